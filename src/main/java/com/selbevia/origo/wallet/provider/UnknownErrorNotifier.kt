/*
 * Suspend block that reports a redemption failure with the fixed UNKNOWN_ERROR setup status;
 * unlike RedemptionFailureHandler, it clears no stored environment.
 */
package com.selbevia.origo.wallet.provider

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.CoroutineScope

internal class UnknownErrorNotifier(
    private val callback: OrigoEndPointSetupCallback?,
    private val provider: OrigoWalletDataProvider,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With a null callback this does nothing; otherwise the exception carries
        // PROVISIONING_FAILED and the provider's deviceTag, read when the block runs.
        callback?.onRedemptionFailure(
            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR),
            OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, provider.deviceTag),
        )
    }
}
