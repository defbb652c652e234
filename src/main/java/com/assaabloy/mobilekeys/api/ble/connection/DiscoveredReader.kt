package com.assaabloy.mobilekeys.api.ble.connection

import com.assaabloy.mobilekeys.api.ble.Movement
import com.assaabloy.mobilekeys.api.ble.Reader

/**
 * A reader that connected to the phone without having been seen in a scan: it has an address, a
 * name and the lock service codes it may serve, but no advertisement and no RSSI history.
 */
internal class DiscoveredReader(
    address: String,
    name: String?,
    val lockServiceCodes: List<Int>
) : Reader(address, name, null) {
    override fun rssi(): Int = 0

    override fun rawRssi(): Int = 0

    override fun lastScanTimeStamp(): Long = 0L

    override fun scanHistory(): Collection<Long> = emptyList()

    override fun getMovement(): Movement = Movement.STATIC
}
