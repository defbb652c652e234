package com.selbevia.origo.analytics.data.sds.common

import com.selbevia.origo.analytics.data.SdsEntityGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Starts an async fetch of one page from the SDS database in the given scope and
 * returns the Deferred result without awaiting it.
 */
internal class PageLoader(private var pageNumber: Int) : suspend (CoroutineScope) -> Deferred<SdsEntityGroup?> {
    override suspend fun invoke(scope: CoroutineScope): Deferred<SdsEntityGroup?> =
        scope.async { SecurePreferences.database.fetchEntries(pageNumber) }
}
