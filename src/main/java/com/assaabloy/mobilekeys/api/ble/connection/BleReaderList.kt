package com.assaabloy.mobilekeys.api.ble.connection

/** The lock service codes of the readers the peripheral role answers. */
class BleReaderList(private val lockServiceCodes: List<Int>) {
    fun getLockServiceCodes(): List<Int> = lockServiceCodes
}
