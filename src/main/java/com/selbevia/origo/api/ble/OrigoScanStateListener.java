package com.selbevia.origo.api.ble;

/**
 * Hears BLE scanning start and stop.
 */
public interface OrigoScanStateListener {
    void onScanningStarted();

    void onScanningStopped();
}
