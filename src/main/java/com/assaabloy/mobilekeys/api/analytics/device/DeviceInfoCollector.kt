package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.os.Build
import org.json.JSONObject

/** Adds the device's facts to each analytics event. */
internal class DeviceInfoCollector(private val context: Context) {
    fun addDeviceProperties(payload: JSONObject) {
        payload.put("os", "Android")
        payload.put("os_version", Build.VERSION.RELEASE)
        payload.put("manufacturer", ManufacturerLookup.instance())
        payload.put("model", Build.MODEL)
        payload.put("app_package", context.packageName)
    }
}
