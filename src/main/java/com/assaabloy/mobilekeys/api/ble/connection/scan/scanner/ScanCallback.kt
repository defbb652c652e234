package com.assaabloy.mobilekeys.api.ble.connection.scan.scanner

/** Hears of the reader scan that runs beside the peripheral role. */
interface ScanCallback {
    fun onScanResultsReady()

    fun onScanStatus()

    /** A reader action (an NFC or BLE opening) was matched while the peripheral runs. */
    fun onActionMatched()
}
