package com.selbevia.origo.analytics.device

import android.content.Context
import com.selbevia.origo.analytics.data.remote.MelRemoteApi
import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.scheduling.TaskScheduler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends analytics events to the server: one at once, or the stored ones page by page. An event
 * that cannot be sent is stored for the next flush, and a failed batch stays stored.
 */
internal class EventSender(
    private val context: Context,
    private val builder: MelBuilder,
    private val scheduler: TaskScheduler,
    private val errorListener: ((MelSdkError) -> Unit)?
) {
    private val remote: RemoteApi by lazy { MelRemoteApi(builder) }

    suspend fun send(id: String, payload: JSONObject, timestamp: Long) {
        val sent = try {
            remote.fetchConfig(JSONArray().put(payload).toString()).isSuccessful
        } catch (e: Exception) {
            false
        }
        if (!sent) {
            SecurePreferences.saveEvent(id, payload, timestamp, context.packageName)
            reportFailure()
        }
    }

    suspend fun flush() {
        while (true) {
            val group = SecurePreferences.database.fetchEntries(0)
            if (group.tags.isEmpty()) {
                return
            }
            val sent = try {
                remote.fetchConfig(group.label).isSuccessful
            } catch (e: Exception) {
                false
            }
            if (!sent) {
                reportFailure()
                return
            }
            SecurePreferences.database.removeKeys(group.tags)
        }
    }

    private fun reportFailure() {
        errorListener?.invoke(
            MelSdkError(MelErrorCode.MEL_EVENTS_SYNC_FAILED.name, MelErrorCode.MEL_EVENTS_SYNC_FAILED.message)
        )
    }
}
