package com.selbevia.origo.statistics

/**
 * A statistics event of the mobile keys: its type, the parameters sent with it and the numbers
 * it counts.
 */
interface StatisticsEvent {
    enum class EventType {
        UNLOCK,
        KEY_ISSUED,
        KEY_REVOKED,
        KEY_UPDATED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED,
        IP_KEY_ISSUED,
        IP_KEY_REVOKED,
        IP_KEY_EXPIRED,
        IP_INVALID_DATE_TIME_DETECTED,
        CUSTOMER_RATING,
        CUSTOMER_FEEDBACK
    }

    val eventType: EventType

    val parameters: Map<String, Any?>

    val values: Map<String, Number>
}
