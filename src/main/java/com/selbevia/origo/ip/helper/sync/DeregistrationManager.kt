package com.selbevia.origo.ip.helper.sync

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.ip.helper.PositionStatus
import com.selbevia.origo.ip.helper.ServiceHelperCallback
import com.selbevia.origo.network.provider.OrigoDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ends the positioning pass: asks the server for the pass status and, once the server reports it
 * gone, clears the local pass data. The outcome goes to the helper's deregistration status.
 */
internal class DeregistrationManager(
    private val callback: ServiceHelperCallback,
    private val passSyncHandler: PassSyncHandler,
    private val sdsProxy: SdsProxy,
    private val provider: OrigoDataProvider,
    private val networkMonitor: NetworkMonitor,
    private val passState: PositionStatus,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : OrigoDataProvider.ErrorCallback {

    fun deregister() {
        networkMonitor.refresh()
        if (!networkMonitor.isConnected()) {
            callback.notifyDeregistrationStatus(OrigoLocationListener.DeregistrationStatus.FAILED, null)
            return
        }
        provider.checkPassStatus(passState.getToken(), this)
    }

    override fun onError(errorCode: OrigoMobileKeysApiErrorCode) {
        if (errorCode == OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR) {
            clear()
            callback.notifyDeregistrationStatus(OrigoLocationListener.DeregistrationStatus.SUCCESS, errorCode)
        } else {
            callback.notifyDeregistrationStatus(OrigoLocationListener.DeregistrationStatus.FAILED, errorCode)
        }
    }

    /** Sends what is still pending. */
    fun flush() {
        passSyncHandler.sync()
    }

    /** Drops the pass state and the stored events. */
    fun clear() {
        passSyncHandler.reset()
        passState.clearCache()
        scope.launch { sdsProxy.removeKey(PassSyncHandler.EVENTS_KEY) }
    }

    fun isActive(): Boolean = passState.isActive()
}
