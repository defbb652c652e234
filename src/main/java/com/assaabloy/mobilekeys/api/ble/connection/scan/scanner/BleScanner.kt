package com.assaabloy.mobilekeys.api.ble.connection.scan.scanner

/** The reader scan of the peripheral connection manager. */
interface BleScanner {
    fun resume()

    fun suspend()

    fun isEnabled(): Boolean

    fun close()
}
