package com.assaabloy.mobilekeys.api.ble.connection

// The opening-session lifecycle of an extended scan configuration: its listeners hear when a
// session starts and ends, and when the scan should be cleaned up.
object Lifecycle {

    interface LifecycleListener {
        fun onSessionStarted()
        fun onSessionEnded()
        fun onSessionCleanup()
    }

    fun addListener(configuration: ExtendedScanConfiguration, listener: LifecycleListener) {
        configuration.addListener(listener)
    }
}
