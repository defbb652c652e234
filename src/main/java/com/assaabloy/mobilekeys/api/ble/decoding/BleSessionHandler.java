/*
 * Callbacks for scan start and stop and for pause and resume.
 */
package com.assaabloy.mobilekeys.api.ble.decoding;

public interface BleSessionHandler {
    void onScanStopped();
    void onScanStarted();
    void onResume();
    void onPause();
}
