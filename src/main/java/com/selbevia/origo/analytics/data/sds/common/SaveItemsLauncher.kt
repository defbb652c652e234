package com.selbevia.origo.analytics.data.sds.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a child coroutine in the given scope that removes the stored entries
 * for [items] through the shared database repository.
 */
internal class SaveItemsLauncher(private val items: List<String>) : suspend (CoroutineScope) -> Job {
    override suspend fun invoke(scope: CoroutineScope): Job = scope.launch {
        SecurePreferences.database.removeKeys(items)
    }
}
