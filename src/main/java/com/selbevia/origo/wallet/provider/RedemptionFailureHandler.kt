/*
 * Suspend block that reports a failed redemption. It clears the implementation's last stored
 * environment, then passes any callback an error response built from the given setup status, along
 * with a PROVISIONING_FAILED exception.
 */
package com.selbevia.origo.wallet.provider

import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.CoroutineScope

internal class RedemptionFailureHandler(
    private val impl: OrigoMobileKeysImpl,
    private val callback: OrigoEndPointSetupCallback?,
    private val setupStatus: OrigoProvisioning.SetupStatus,
    private val provider: OrigoWalletDataProvider,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This runs even when callback is null, and it runs before the callback, so a listener
        // sees the environment already cleared.
        impl.clearLastStoredEnvironment()
        callback?.onRedemptionFailure(
            OrigoEndpointSetupErrorResponse(setupStatus),
            OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, provider.deviceTag),
        )
    }
}
