/*
 * Builds a MelRemoteApi from the given MelBuilder and exposes event fetching as a cold Flow, so
 * every collection calls SyncFetchBlock.collectOnce again for the query, which emits the result.
 */
package com.selbevia.origo.analytics.device

import com.selbevia.origo.analytics.result.Outcome
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.data.remote.MelRemoteApi
import com.selbevia.origo.analytics.presentation.MelBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

internal class EventSyncSource(
    private val builder: MelBuilder
) {
    private val remote: RemoteApi = MelRemoteApi(builder)

    fun fetchEvents(query: String): Flow<Outcome<JSONObject>> = flow {
        SyncFetchBlock.collectOnce(remote, query, this)
    }
}
