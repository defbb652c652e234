package com.selbevia.origo.ip.helper.sync

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.ip.helper.PositionStatus
import com.selbevia.origo.ip.helper.ServiceHelperCallback
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.PostEndpoint
import com.selbevia.origo.network.codec.ProvisioningStatus
import com.selbevia.origo.network.model.SyncRequest
import com.selbevia.origo.network.model.TraceBatch
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.Logger

/**
 * Keeps the positioning events of the pass and sends them to the server: events are stored as
 * they come, a sync run sends what is stored and hands the result code to [ErrorActionHandler].
 * One run at a time; a run that gets no answer ends through the timeout.
 */
internal class PassSyncHandler(
    val sdsProxy: SdsProxy,
    val reusedLocationServiceHelper: ServiceHelperCallback,
    private val networkMonitor: NetworkMonitor,
    private val passState: PositionStatus,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    companion object {
        const val EVENTS_KEY = "ip_pass_events"
        private const val PENDING = 0
        const val SYNC_TIMEOUT_MS = 30_000L
        const val SYNC_INTERVAL_MS = 15 * 60_000L
        const val MAX_RETRIES = 3

        /** Maps the answer of a sync run (-1: none) and the status code of its body to a result code. */
        fun resultCode(httpCode: Int, statusCode: Int?): OrigoInternalIPApiErrorCodes = when {
            httpCode == -1 -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY
            statusCode == 615 || statusCode == 622 -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED
            statusCode == 620 -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED
            httpCode in 200..299 -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR
            httpCode == 503 -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY
            else -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR
        }
    }

    val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(PassSyncHandler::class.java.simpleName)
    val errorListener: ServiceHelperCallback get() = reusedLocationServiceHelper
    val mutex = Mutex()
    val handler = Handler(Looper.getMainLooper())
    var timer = Timer()
    val timeoutRunnable = Runnable { finish() }

    @Volatile
    var entryCount: Int = 0

    @Volatile
    var syncing: Boolean = false
        private set

    @Volatile
    var retryCount: Int = 0
        private set

    /** Starts the periodic sync of an active pass. */
    fun initialize() {
        if (!passState.isActive()) return
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() = sync()
        }, SYNC_INTERVAL_MS, SYNC_INTERVAL_MS)
    }

    /** Stores an event and sends it at once when the network is up. */
    fun submit(request: SyncRequest) {
        scope.launch {
            mutex.withLock {
                sdsProxy.saveEntity(request.dateTime, request, EVENTS_KEY)
                entryCount++
            }
            if (networkMonitor.isConnected()) sync()
        }
    }

    private var runStartedAt = 0L

    /**
     * Starts a sync run unless the pass is not active or a run started less than
     * [SYNC_TIMEOUT_MS] ago is still open (a run left open by a temporary outage ends that way).
     */
    fun sync() {
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (!passState.isActive() || (syncing && now - runStartedAt < SYNC_TIMEOUT_MS)) return
            syncing = true
            runStartedAt = now
        }
        val deadline = passState.getDeadline()
        if (deadline > 0L && deadline < System.currentTimeMillis()) {
            scope.launch(block = LockedSyncAction(this))
            return
        }
        handler.postDelayed(timeoutRunnable, SYNC_TIMEOUT_MS)
        scope.launch {
            val code = upload()
            ErrorActionHandler(code, this@PassSyncHandler).invoke(this)
        }
    }

    private suspend fun upload(): OrigoInternalIPApiErrorCodes {
        val entries = mutex.withLock {
            sdsProxy.loadKeys(PENDING, EVENTS_KEY).map { Gson().fromJson(it, SyncRequest::class.java) }
        }
        val batch = TraceBatch(Thread.currentThread().id.toString(), Process.myPid().toString(), entries)
        val response = OrigoApiClient.getInstance().execute2(PostEndpoint(Gson().toJson(batch), emptyList()))
            ?: return resultCode(-1, null)
        val body = response.body?.string()
        val status = if (body.isNullOrEmpty()) null
        else try {
            GsonBuilder().serializeNulls().create().fromJson(body, ProvisioningStatus::class.java)?.statusCode()
        } catch (e: JsonParseException) {
            null
        }
        val code = resultCode(response.code, status)
        if (code == OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR) {
            mutex.withLock {
                val remaining = sdsProxy.loadKeys(PENDING, EVENTS_KEY)
                    .map { Gson().fromJson(it, SyncRequest::class.java) }
                    .filter { left -> entries.none { it.dateTime == left.dateTime } }
                sdsProxy.removeKey(EVENTS_KEY)
                remaining.forEach { sdsProxy.saveEntity(it.dateTime, it, EVENTS_KEY) }
                entryCount = remaining.size
            }
        }
        return code
    }

    /** Ends a run that succeeded. */
    fun finishSync() {
        handler.removeCallbacks(timeoutRunnable)
        retryCount = 0
        passState.setStartTime(System.currentTimeMillis())
        syncing = false
    }

    /** Ends a run that did not succeed. */
    fun finish() {
        handler.removeCallbacks(timeoutRunnable)
        syncing = false
    }

    /** Runs again, at most [MAX_RETRIES] times in a row. */
    fun retry() {
        if (retryCount >= MAX_RETRIES) return
        retryCount++
        sync()
    }

    fun resetState() {
        handler.removeCallbacks(timeoutRunnable)
        timer.cancel()
        entryCount = 0
        retryCount = 0
        syncing = false
    }

    fun reset() {
        resetState()
        clearIpData()
    }

    /** The device clock is off: no runs until the pass is updated again. */
    fun onInvalidDateTime() {
        finish()
        timer.cancel()
    }

    fun clearIpData() {
        scope.launch {
            mutex.withLock {
                sdsProxy.removeKey(EVENTS_KEY)
                entryCount = 0
            }
        }
    }

    fun onCredentialUpdated() {
        passState.setActive(true)
        initialize()
        sync()
    }
}
