package com.selbevia.origo.analytics.pipeline

import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the stored value and passes it on to the tracker's id generator.
 */
internal class SendLambda(private val eventTracker: EventTracker) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = SecurePreferences.loadValue()
        eventTracker.eventIdGenerator.update(value)
    }
}
