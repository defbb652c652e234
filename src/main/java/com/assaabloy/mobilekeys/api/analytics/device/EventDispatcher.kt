package com.assaabloy.mobilekeys.api.analytics.device

import com.assaabloy.mobilekeys.api.analytics.AnalyticsEvent
import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig
import com.assaabloy.mobilekeys.api.analytics.coroutines.CoroutineTaskRunner
import com.assaabloy.mobilekeys.api.analytics.dispatch.ReadinessCheck
import com.assaabloy.mobilekeys.api.analytics.events.storage.EventStorage
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stores tracked events and sends them in batches to the analytics server that the authorization names: after the
 * configured record timeout, when the count limit is reached, or when asked to flush.
 */
internal class EventDispatcher(
    private val analyticsEvent: AnalyticsEvent,
    private val config: AnalyticsConfig,
    private val storage: EventStorage,
    private val readiness: ReadinessCheck,
    private val fetcher: AuthorizationSource
) {
    private val runner = CoroutineTaskRunner()
    private val sender = Sender()
    private val callbacks = CopyOnWriteArrayList<() -> Unit>()
    @Volatile private var callback: (() -> Unit)? = null
    @Volatile private var flushScheduled = false

    fun enqueue(id: String, data: JSONObject) {
        runner.post {
            val count = storage.insertEvent(id, data)
            if (count >= config.countLimit) {
                flush()
            } else if (!flushScheduled) {
                flushScheduled = true
                runner.scheduleAfter(config.timeoutMillis, CoroutineTaskRunner.asFunction(FlushCoroutine(this, ::runCallbacks)))
            }
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun flush() {
        runner.schedule(CoroutineTaskRunner.asFunction(FlushCoroutine(this, ::runCallbacks)))
    }

    /** Forgets that a timed send is pending. */
    fun reset() {
        flushScheduled = false
    }

    private fun runCallbacks() {
        callback?.invoke()
        callbacks.forEach { it() }
    }

    /** Sends what is stored. */
    inner class Sender {
        suspend fun flush() {
            if (!readiness.isReady()) {
                return
            }
            val authorization = authorize()
            val url = authorization.url ?: return
            while (true) {
                val batch = storage.loadBatch(config.countLimit)
                if (batch.isEmpty()) {
                    return
                }
                if (!post(url, authorization, batch.json)) {
                    return
                }
                storage.deleteEvents(batch.ids)
            }
        }

        private suspend fun authorize(): AuthorizationResponse = fetcher.requestAuthorization()

        private fun post(url: String, authorization: AuthorizationResponse, json: String): Boolean {
            val connection = URL(url).openConnection() as HttpURLConnection
            return try {
                connection.requestMethod = "POST"
                connection.connectTimeout = config.timeoutMillis
                connection.readTimeout = config.timeoutMillis
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Authorization", authorization.tokenType + " " + authorization.authToken)
                connection.setRequestProperty("X-Source", analyticsEvent.sourceName() + "/" + analyticsEvent.sourceVersion())
                connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                connection.responseCode in 200..299
            } finally {
                connection.disconnect()
            }
        }
    }

    companion object {
        @JvmStatic
        fun stateOf(dispatcher: EventDispatcher): Sender = dispatcher.sender
    }
}
