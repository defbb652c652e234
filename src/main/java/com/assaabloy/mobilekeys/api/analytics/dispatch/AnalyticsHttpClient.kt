package com.assaabloy.mobilekeys.api.analytics.dispatch

/**
 * Stand-in: sends one analytics event to the analytics server. The server's address is a hidden string, so sending
 * is not written and throws.
 */
class AnalyticsHttpClient(@Suppress("UNUSED_PARAMETER") marker: Char) {
    fun send(category: String, action: String, method: EventTypes.HttpMethod, attributes: Map<String, String>): AnalyticsResult {
        throw UnsupportedOperationException("the analytics server address is a hidden string")
    }
}
