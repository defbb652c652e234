package com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks;

import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice;

/** Hears of the devices the scan cache adds, updates and drops. */
public interface DeviceListener {
    void onDeviceAdded(TrackedDevice device);

    void onDeviceUpdated(TrackedDevice device);

    void onDeviceRemoved(TrackedDevice device);
}
