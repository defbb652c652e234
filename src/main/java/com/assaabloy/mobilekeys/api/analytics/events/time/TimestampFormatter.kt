package com.assaabloy.mobilekeys.api.analytics.events.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Writes event times as ISO 8601 in UTC with milliseconds, e.g. 2024-01-31T12:00:00.000Z. */
object TimestampFormatter {
    @JvmStatic
    fun format(timestampMillis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(timestampMillis))
    }
}
