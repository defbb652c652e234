/*
 * Supplies one shared BLE event listener, chosen on first access: MobileKeysLogger on Android 10
 * (API Q) and later, BleEventLogger below that.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import android.os.Build

object LoggerProvider {

    private val loggerLazy = lazy<BleEventListener> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MobileKeysLogger()
        } else {
            BleEventLogger()
        }
    }

    @JvmStatic
    val logger: BleEventListener
        get() = loggerLazy.value
}
