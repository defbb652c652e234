package com.assaabloy.mobilekeys.api.analytics.device2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.assaabloy.mobilekeys.api.analytics.AnalyticsEvent

/** Facts about the device that analytics needs. */
object DeviceEnvironment {
    /** The key under which one source's analytics instance is kept: its name and version. */
    @JvmStatic
    fun eventKey(event: AnalyticsEvent): String = event.sourceName() + ":" + event.sourceVersion()

    /** Whether the device has a network connection that reaches the internet. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
