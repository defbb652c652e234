package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

/** What the reader scan looks for and how it opens readers. */
public interface ScanConfiguration extends ScanConfig {

    /** Whether BLE is tried when nothing else decides. */
    boolean DEFAULT_ATTEMPT_BLE = true;

    boolean connectingToReaderStopsScanning();

    void setBluetoothModeIfSupported(BluetoothMode bluetoothMode);

    void setScanMode(ScanMode scanMode);

    long scanCleanupInterval();

    void setLockServiceCodes(int... codes);

    void setRssiSensitivity(RssiSensitivity rssiSensitivity);

    long scanTimeout();

    AttemptBlePredicate attemptBlePredicate();

    BluetoothMode bluetoothMode();

    boolean allowBackgroundScanning();

    ScanFilter.Builder scanFilterBuilder();

    ScanSettings scanSettings();

    SparseArray<byte[]> defaultAdvertisementVendorData();

    RssiSensitivity rssiSensitivity();

    OpeningTriggerMediator getRootOpeningTrigger();

    ScanMode scanMode();

    Map<Integer, UuidPair> lockServiceCodeUuids();

    ReaderConnectionParams getReaderConnectionParams();

    ReaderScanningParams getReaderScanningParams();
}
