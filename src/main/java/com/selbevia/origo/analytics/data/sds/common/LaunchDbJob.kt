/*
 * A suspend function object that launches a purgeBefore call in the caller's scope and returns its
 * Job without awaiting it.
 */
package com.selbevia.origo.analytics.data.sds.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LaunchDbJob(private val delayMill: Long) : suspend (CoroutineScope) -> Job {
    override suspend fun invoke(coroutineScope: CoroutineScope): Job {
        return coroutineScope.launch {
            // delayMill, fixed at construction, is passed through unchanged on every invocation.
            SecurePreferences.database.purgeBefore(delayMill)
        }
    }
}
