package com.assaabloy.mobilekeys.api.ble.connection

import com.assaabloy.mobilekeys.api.ble.Device

/** How a device is written in the log. */
internal object DeviceFormatter {
    @JvmStatic
    fun describe(device: Device?): String = device?.toString() ?: "null"
}
