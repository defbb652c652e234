package com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel

/** What the advertising peripheral asks of its owner when a reader connects to the phone. */
interface PeripheralCallback {
    fun isEnhancedTapAllowed(address: String): Boolean

    fun attemptBle(blePeripheral: Device): Boolean

    /** The channel of the session with the connected reader, or null when it may not be opened. */
    fun openReader(blePeripheral: Device): ConnectionChannel?

    fun onSessionStarted(state: SessionState)

    fun onDisconnect(blePeripheral: Device?, lastState: SessionState)

    fun onPeripheralStatus()

    fun onBluetoothStateChanged()

    fun onBluetoothEnabledNotified()
}
