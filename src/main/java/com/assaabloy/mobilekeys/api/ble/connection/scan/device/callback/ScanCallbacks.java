package com.assaabloy.mobilekeys.api.ble.connection.scan.device.callback;

/** Hears how the reader scan runs. */
public interface ScanCallbacks {
    void onScanStarted();

    void onScanStopped();

    void onScanInterrupted();

    void onScanResumed();
}
