/*
 * Hands out one shared DefaultAnalytics, created on first request by a synchronized Kotlin lazy
 * and reused on every later call.
 */
package com.assaabloy.mobilekeys.api.analytics.provider

import com.assaabloy.mobilekeys.api.analytics.impl.DefaultAnalytics
import com.assaabloy.mobilekeys.api.analytics.impl.EventFactory

object AnalyticsProvider {
    private val lazyAnalytics = lazy { DefaultAnalytics() }

    @JvmStatic
    fun getAnalytics() : EventFactory = lazyAnalytics.value
}
