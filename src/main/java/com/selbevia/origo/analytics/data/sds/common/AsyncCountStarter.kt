package com.selbevia.origo.analytics.data.sds.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class AsyncCountStarter : suspend (CoroutineScope) -> Deferred<Int> {
    // Runs the repository count concurrently on the given scope.
    override suspend fun invoke(scope: CoroutineScope): Deferred<Int> =
        scope.async { SecurePreferences.database.countEntries() }
}
