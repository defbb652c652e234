/*
 * Supplies the values a BLE scan reads: Android scan settings and a filter builder, vendor
 * advertisement data keyed by integer, UUID pairs keyed by lock service code, scan mode, RSSI
 * sensitivity, timeout and cleanup interval, and Bluetooth mode.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

public interface ScanConfig {

	SparseArray<byte[]> defaultAdvertisementVendorData();

	Map<Integer, UuidPair> lockServiceCodeUuids();

	ScanMode scanMode();

	ScanSettings scanSettings();

	ScanFilter.Builder scanFilterBuilder();

	RssiSensitivity rssiSensitivity();

	long scanTimeout();

	long scanCleanupInterval();

	BluetoothMode bluetoothMode();

}
