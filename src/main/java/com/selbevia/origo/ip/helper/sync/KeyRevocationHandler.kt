package com.selbevia.origo.ip.helper.sync

import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.ip.helper.PositionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drops the positioning keys of a revoked pass: the stored pass events go, the pass state is
 * deactivated, and the result is handed to the given barrier.
 */
internal class KeyRevocationHandler(
    private val sdsProxy: SdsProxy,
    private val api: OrigoMobileKeysApi,
    private val passState: PositionStatus,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {

    fun revokeKeys(barrier: (Boolean) -> Unit) {
        scope.launch {
            val success = try {
                sdsProxy.removeKey(PassSyncHandler.EVENTS_KEY)
                passState.setActive(false)
                true
            } catch (e: Exception) {
                false
            }
            barrier(success)
        }
    }

    fun cleanUp() {
        passState.clearCache()
    }
}
