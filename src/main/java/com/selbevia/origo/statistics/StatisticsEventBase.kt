package com.selbevia.origo.statistics

/**
 * Holds the type and parameters of a statistics event; subclasses that count something override
 * [values].
 */
abstract class StatisticsEventBase @JvmOverloads constructor(
    type: StatisticsEvent.EventType,
    parameters: Array<out Map.Entry<String, Any?>>? = null
) : StatisticsEvent {
    override val eventType: StatisticsEvent.EventType = type

    override val parameters: Map<String, Any?> =
        parameters?.associate { it.key to it.value } ?: emptyMap()

    override val values: Map<String, Number>
        get() = emptyMap()
}
