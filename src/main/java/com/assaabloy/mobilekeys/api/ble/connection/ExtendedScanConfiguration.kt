package com.assaabloy.mobilekeys.api.ble.connection

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

// A scan configuration that also tells listeners of the lifecycle of its opening sessions.
interface ExtendedScanConfiguration : ScanConfiguration {
    fun addListener(listener: Lifecycle.LifecycleListener)
    fun removeListeners()
}
