/*
 * Caches one AnalyticsInstances per key that DeviceEnvironment.eventKey derives from the event, so
 * repeated getInstance calls whose events map to the same key share one AnalyticsTracker.
 */
package com.assaabloy.mobilekeys.api.analytics

import android.content.Context
import com.assaabloy.mobilekeys.api.analytics.device.AnalyticsTracker
import com.assaabloy.mobilekeys.api.analytics.device2.DeviceEnvironment

class AnalyticsInstances private constructor(context: Context, event: AnalyticsEvent) {
    // Instance State
    val tracker = AnalyticsTracker(context, event)

    // Static State
    companion object Factory {
        // One shared instance per event key
        private val instances = mutableMapOf<String, AnalyticsInstances>()

        @JvmStatic fun getInstance(context: Context, event: AnalyticsEvent): AnalyticsInstances {
            val eventKey = DeviceEnvironment.eventKey(event)

            // A cached hit returns early, so the context and event passed on later calls are
            // ignored and the tracker keeps those from the first call.
            instances[eventKey]?.let {
                return it
            }

            return AnalyticsInstances(context, event).also { instances[eventKey] = it }
        }
    }
}
