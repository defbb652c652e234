package com.assaabloy.mobilekeys.api.ble.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a count next to a mutable list of segments; both fields are public and can be written by
 * any caller.
 */
public final class SegmentBatch {
    public int count;
    public List<Segment> segments = new ArrayList<>();
}
