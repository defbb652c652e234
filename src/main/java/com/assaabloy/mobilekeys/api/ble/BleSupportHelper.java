package com.assaabloy.mobilekeys.api.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the device has BLE, whether it is on, and whether the app may use it. */
public final class BleSupportHelper {

    private BleSupportHelper() {
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBleEnabled(Context context) {
        if (!supportsBle(context)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /** Scanning needs the scan permission, advertising the advertise permission (Android 12 and later). */
    public static boolean hasBlePermission(Context context, BluetoothMode mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        boolean allowed = granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        if (mode.central) {
            allowed &= granted(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        if (mode.peripheral) {
            allowed &= granted(context, Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        return allowed;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
