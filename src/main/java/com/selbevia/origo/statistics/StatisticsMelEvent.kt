package com.selbevia.origo.statistics

/**
 * A statistics event for the analytics pipeline: its type and the parameters sent with it.
 */
interface StatisticsMelEvent {
    enum class EventType {
        UNLOCK,
        KEY_ISSUED,
        KEY_REVOKED,
        KEY_UPDATED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED,
        IP_KEY_ISSUED,
        IP_KEY_REVOKED,
        IP_INVALID_DATE_TIME_DETECTED,
        CUSTOMER_RATING,
        CUSTOMER_FEEDBACK
    }

    val eventType: EventType

    val parameters: Map<String, Any?>

    companion object {
        /** Properties the application adds to its unlock events (trackAppUnlockProperties). */
        @JvmField
        val appUnlockProperties: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

        /** Properties measured by the SDK itself (MelTimer's durations), sent with unlock events. */
        @JvmField
        val properties: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()
    }
}
