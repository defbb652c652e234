/*
 * Declares what an analytics API must implement: super properties, event timing and tracking, data
 * clearing, syncing, deleting expired data and enabling. Track alone has a body, and it is empty,
 * so a subclass that does not override it drops every tracked event.
 */
package com.selbevia.origo.analytics.presentation

import com.selbevia.origo.analytics.error.MelEventTrackException

abstract class MelAnalyticsBaseApi {

    constructor()

    @Throws(MelEventTrackException::class)
    abstract fun registerSuperProperties(properties: Map<String, Any>)

    @Throws(MelEventTrackException::class)
    abstract fun unregisterSuperProperty(propertyName: String)

    abstract fun unregisterAllSuperProperties()

    /** Base implementation does nothing. */
    @JvmOverloads
    @Throws(MelEventTrackException::class)
    open fun track(eventName: String, properties: Map<String, Any>?, trackTimedEvent: Boolean = true) {}

    @Throws(MelEventTrackException::class)
    abstract fun timeEvent(eventName: String)

    abstract fun clearAllData()

    abstract fun syncEvents()

    abstract fun deleteExpiredData()

    abstract fun setEnabled(enabled: Boolean)
}
