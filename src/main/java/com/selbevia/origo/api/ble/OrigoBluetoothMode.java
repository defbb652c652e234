package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/**
 * The Bluetooth role the phone takes toward readers, one for each mode of the core.
 */
public enum OrigoBluetoothMode {
    CENTRAL(BluetoothMode.CENTRAL),
    PERIPHERAL(BluetoothMode.PERIPHERAL),
    DUAL(BluetoothMode.DUAL);

    private final BluetoothMode bluetoothMode;

    OrigoBluetoothMode(BluetoothMode bluetoothMode) {
        this.bluetoothMode = bluetoothMode;
    }

    public BluetoothMode getAamsRef() {
        return bluetoothMode;
    }
}
