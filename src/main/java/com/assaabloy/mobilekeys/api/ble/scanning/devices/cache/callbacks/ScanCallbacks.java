package com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks;

/** Hears how the content of the scan cache changes as a whole. */
public interface ScanCallbacks {
    void onFirstDeviceFound();

    void onBleReadersInRange();

    void onNoBleReadersInRange();

    void onAllDevicesLost();
}
