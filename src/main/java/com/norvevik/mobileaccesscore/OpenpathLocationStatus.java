package com.norvevik.mobileaccesscore;

/**
 * Location services and location permissions as the core sees them.
 */
public class OpenpathLocationStatus {
    public final boolean isLocationOn;
    public final boolean hasLocationPermission;
    public final boolean hasBackgroundLocationPermission;
    public final boolean isPreciseLocationOn;
    public final String locationPermissionSetting;

    public OpenpathLocationStatus(boolean isLocationOn, boolean hasLocationPermission, boolean hasBackgroundLocationPermission,
                                  boolean isPreciseLocationOn, String locationPermissionSetting) {
        this.isLocationOn = isLocationOn;
        this.hasLocationPermission = hasLocationPermission;
        this.hasBackgroundLocationPermission = hasBackgroundLocationPermission;
        this.isPreciseLocationOn = isPreciseLocationOn;
        this.locationPermissionSetting = locationPermissionSetting;
    }
}
