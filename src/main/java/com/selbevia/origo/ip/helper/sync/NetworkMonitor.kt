package com.selbevia.origo.ip.helper.sync

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Tracks whether the device has a working network connection; [refresh] reads it anew.
 */
class NetworkMonitor(private val connectivityManager: ConnectivityManager) {

    @Volatile
    private var connected: Boolean = false

    fun refresh() {
        val network = connectivityManager.activeNetwork
        val capabilities = if (network == null) null else connectivityManager.getNetworkCapabilities(network)
        connected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isConnected(): Boolean = connected
}
