package com.assaabloy.mobilekeys.api.ble.connection

import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent

/** A line of the BLE log reported as a statistics event: when, what, and how long since the last one. */
internal class LogEvent(
    private val date: String,
    private val action: String,
    private val delta: Long
) : StatisticsEvent() {
    override fun name(): String = "BLE_LOG"

    override fun values(): Map<String, Any> = mapOf("date", date, "action", action, "delta", delta)
}
