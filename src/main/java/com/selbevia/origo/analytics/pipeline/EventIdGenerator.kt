package com.selbevia.origo.analytics.pipeline

/**
 * Numbers the analytics events in sequence, carrying on from the last number stored.
 */
internal class EventIdGenerator {
    private var last = 0L

    @Synchronized
    fun update(value: Long) {
        last = value
    }

    @Synchronized
    fun next(): Long = ++last
}
