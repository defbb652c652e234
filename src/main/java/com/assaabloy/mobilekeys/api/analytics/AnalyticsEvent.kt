package com.assaabloy.mobilekeys.api.analytics

/** Who sends analytics: the source's name and version, and optionally how it gets its authorization. */
interface AnalyticsEvent {
    fun sourceName(): String

    fun sourceVersion(): String

    /** The source of authorization tokens, or null for the default one. */
    fun authorizationSource(): AuthorizationSource?
}
