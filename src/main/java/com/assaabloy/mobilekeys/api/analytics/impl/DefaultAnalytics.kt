/*
 * Creates analytics events by sending category, action and attributes as a POST through the one
 * AnalyticsHttpClient built with the instance, and returns that client's result.
 */
package com.assaabloy.mobilekeys.api.analytics.impl

import com.assaabloy.mobilekeys.api.analytics.dispatch.AnalyticsHttpClient
import com.assaabloy.mobilekeys.api.analytics.dispatch.AnalyticsResult
import com.assaabloy.mobilekeys.api.analytics.dispatch.EventTypes

class DefaultAnalytics : EventFactory {
    private var mokoSender = AnalyticsHttpClient('\u0000')

    override fun createEvent(category: String, action: String, attributes: Map<String, String>): AnalyticsResult {
        return mokoSender.send(category, action, EventTypes.HttpMethod.POST, attributes)
    }
}
