/*
 * Answers whether analytics dispatch is ready by asking DeviceEnvironment, on each call, whether
 * the device has network available.
 */
package com.assaabloy.mobilekeys.api.analytics.dispatch

import android.content.Context
import com.assaabloy.mobilekeys.api.analytics.device2.DeviceEnvironment

/**
 * ReadinessCheck that delegates to DeviceEnvironment.
 */
class AndroidServiceCheck(private val context: Context) : ReadinessCheck {
    override fun isReady(): Boolean = DeviceEnvironment.isNetworkAvailable(context)
}
