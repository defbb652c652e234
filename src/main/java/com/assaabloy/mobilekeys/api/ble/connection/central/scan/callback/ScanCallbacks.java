package com.assaabloy.mobilekeys.api.ble.connection.central.scan.callback;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/** Hears of the Bluetooth state and of changes of the configured Bluetooth mode. */
public interface ScanCallbacks {
    void onBluetoothEnabledNotified();

    void onBluetoothStateChanged();

    void onModeChanged(BluetoothMode oldMode, BluetoothMode newMode);
}
