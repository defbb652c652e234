/*
 * Declares keyed registration of location listeners, adding and removing status listeners per
 * location mode, and shutdown.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;

interface LocationRegistry {

    void addListener(String key, LocationService.LocationListener listener);

    void removeStatusListener(Context context, LocationService.LocationMode mode);

    void addStatusListener(Context context, LocationService.LocationMode mode);

    void close();
}
