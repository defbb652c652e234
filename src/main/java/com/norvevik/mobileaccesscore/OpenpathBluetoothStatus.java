package com.norvevik.mobileaccesscore;

/**
 * Bluetooth as the core sees it: on, restarting, permitted, and the permission setting.
 */
public class OpenpathBluetoothStatus {
    public final boolean isBluetoothOn;
    public final boolean isBluetoothRestarting;
    public final boolean hasBluetoothPermissions;
    public final String bluetoothPermissionSetting;

    public OpenpathBluetoothStatus(boolean isBluetoothOn, boolean isBluetoothRestarting, boolean hasBluetoothPermissions,
                                   String bluetoothPermissionSetting) {
        this.isBluetoothOn = isBluetoothOn;
        this.isBluetoothRestarting = isBluetoothRestarting;
        this.hasBluetoothPermissions = hasBluetoothPermissions;
        this.bluetoothPermissionSetting = bluetoothPermissionSetting;
    }
}
