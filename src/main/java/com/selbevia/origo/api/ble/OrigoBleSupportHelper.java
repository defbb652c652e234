package com.selbevia.origo.api.ble;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the device has the hardware for BLE openings.
 */
public final class OrigoBleSupportHelper {
    private OrigoBleSupportHelper() {
    }

    public static boolean hardwareSupportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
