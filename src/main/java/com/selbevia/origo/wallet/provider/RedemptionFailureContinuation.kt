package com.selbevia.origo.wallet.provider

import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.ResponseHeader
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a failed redemption whose status comes from the server's response header (if it
 * could be read), after clearing the stored environment.
 */
internal class RedemptionFailureContinuation(
    private val responseHeader: AtomicReference<ResponseHeader?>,
    private val impl: OrigoMobileKeysImpl,
    private val callback: com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback?,
    private val provider: OrigoWalletDataProvider,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val header = responseHeader.get()
        impl.clearLastStoredEnvironment()
        callback?.onRedemptionFailure(
            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.fromStatusCode(header?.statusCode)),
            OrigoMobileKeysException(
                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                header?.statusMessage ?: provider.deviceTag
            ),
        )
    }
}
