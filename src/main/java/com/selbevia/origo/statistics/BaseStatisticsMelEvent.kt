package com.selbevia.origo.statistics

/**
 * Holds the type and parameters of an analytics statistics event.
 */
abstract class BaseStatisticsMelEvent @JvmOverloads constructor(
    type: StatisticsMelEvent.EventType,
    parameters: Array<out Map.Entry<String, Any?>>? = null
) : StatisticsMelEvent {
    override val eventType: StatisticsMelEvent.EventType = type

    override val parameters: Map<String, Any?> =
        parameters?.associate { it.key to it.value } ?: emptyMap()
}
