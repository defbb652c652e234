/*
 * Receives scan start, stop and failure events, and each device found as a pooled result.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2;

public interface ScanCallback2 {

	void onStarted();

	void onStopped();

	void onDeviceFound(PooledScanResult result);

	void onFailed();

}
