/*
 * Adapts the MelAnalyticsBaseApi calls to one EventTracker engine, which is built with the given
 * context, builder, error listener and Dispatchers.IO and started as soon as the presenter is
 * constructed. Each public method forwards, directly or through a private helper, to exactly one
 * engine method, and only event tracking checks builder.isEnabled.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.pipeline.EventTracker
import com.selbevia.origo.analytics.pipeline.EventTracker2
import com.selbevia.origo.analytics.error.MelSdkError
import kotlinx.coroutines.Dispatchers

internal class MelAnalyticsPresenter(
    private val context: Context,
    private val builder: MelBuilder,
    errorListener: ((MelSdkError) -> Unit)?
) : MelAnalyticsBaseApi() {

    /**
     * Must stay above the init block, because Kotlin runs property initializers and init blocks in
     * text order, so start would otherwise run before engine is assigned.
     */
    private val engine: EventTracker2 =
        EventTracker(context, builder, errorListener, Dispatchers.IO)

    init {
        // Starting during construction means the engine is running before any track call can reach
        // it.
        initialize()
    }

    private fun initialize() = engine.start()

    override fun track(eventName: String, properties: Map<String, Any>?, endTiming: Boolean) =
        trackInternal(eventName, properties, endTiming)

    private fun trackInternal(
        eventName: String,
        properties: Map<String, Any>?,
        endTiming: Boolean
    ) {
        // isEnabled is read on every call, so events sent while it is false are dropped, not
        // queued.
        if (builder.isEnabled) engine.trackEvent(eventName, properties, endTiming)
    }

    override fun registerSuperProperties(superProperties: Map<String, Any>) =
        engine.setUserProperties(superProperties)

    override fun unregisterAllSuperProperties() = resetInternal()

    override fun clearAllData() = clearInternal()

    override fun unregisterSuperProperty(superPropertyName: String) =
        unregisterSuperPropertyInternal(superPropertyName)

    override fun timeEvent(eventName: String) = timeEventInternal(eventName)

    override fun deleteExpiredData() = deleteExpiredInternal()

    override fun setEnabled(enabled: Boolean) = setEnabledInternal(enabled)

    private fun timeEventInternal(eventName: String) = engine.setScreenName(eventName)

    private fun resetInternal() = engine.clearUserProperties()

    private fun deleteExpiredInternal() = engine.purgeExpiredEvents()

    private fun setEnabledInternal(enabled: Boolean) = engine.setOptOut(enabled)

    private fun syncInternal() = engine.flush()

    override fun syncEvents() = this@MelAnalyticsPresenter.syncInternal()

    private fun clearInternal() = engine.reset()

    private fun unregisterSuperPropertyInternal(superPropertyName: String) =
        engine.setUserId(superPropertyName)
}
