package com.norvevik.mobileaccesscore;

import java.util.List;

/**
 * Source of the proximity samples that go along with an unlock request as "prox".
 */
interface ProximityTracker {
    List<String> getProximityData();
}
