/*
 * Wraps text as a suspend function that launches, in the caller's scope, a coroutine deleting that
 * entry.
 */
package com.selbevia.origo.analytics.data.sds.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LaunchJobLambda(private val text: String) : suspend (CoroutineScope) -> Job {
    /**
     * Returns without waiting; join the Job to await deletion.
     */
    override suspend fun invoke(scope: CoroutineScope): Job = scope.launch {
        SecurePreferences.database.deleteEntry(text)
    }
}
