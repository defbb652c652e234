package com.selbevia.origo.statistics

/**
 * Holds the type and values of an analytics statistics event.
 */
abstract class BaseStatisticsMelEvent @JvmOverloads constructor(
    type: StatisticsMelEvent.EventType,
    parameters: Array<out Map.Entry<String, Any?>>? = null
) : StatisticsMelEvent {
    override val eventType: StatisticsMelEvent.EventType = type

    private val values: MutableMap<String, Any?> =
        parameters?.associateTo(LinkedHashMap()) { it.key to it.value } ?: LinkedHashMap()

    override val entries: Map<String, Any?>
        get() = values

    /**
     * Finishes the event: the values the SDK measured and the application's unlock properties
     * are added to it, without replacing its own.
     */
    protected fun complete() {
        for ((key, value) in StatisticsMelEvent.parameters) values.putIfAbsent(key, value)
        for ((key, value) in StatisticsMelEvent.appUnlockProperties) values.putIfAbsent(key, value)
    }
}
