package com.assaabloy.mobilekeys.api.ble.connection.scan.device;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCallback2;
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig;
import com.assaabloy.mobilekeys.api.ble.scanning.timed.TimedBleScanner;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;

/** Makes the BLE scanner of a scan session. */
public interface ScannerFactory {

    static TimedBleScanner create(Context context, Scheduler scheduler, ScanCallback2 listener, ScanConfig config) {
        return new TimedBleScanner(context, scheduler, listener, config);
    }
}
