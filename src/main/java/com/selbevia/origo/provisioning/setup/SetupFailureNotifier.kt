/*
 * Packages the failure path of endpoint setup as a suspend function value taking a CoroutineScope,
 * so it can be passed wherever such a lambda is expected.
 */
package com.selbevia.origo.provisioning.setup

import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the last stored environment and reports the setup failure through the caller callback (if any).
 */
internal class SetupFailureNotifier(
    private val mobileKeys: OrigoMobileKeysImpl,
    private val callback: OrigoEndPointSetupCallback?,
    private val setupStatus: OrigoProvisioning.SetupStatus,
    private val helper: ProvisioningClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing happens first and runs even when no callback was given.
        mobileKeys.clearLastStoredEnvironment()
        // With a null callback nothing is reported; otherwise the response carries the given setup
        // status and the exception pairs PROVISIONING_FAILED with the client's sdkName.
        callback?.onRedemptionFailure(
            OrigoEndpointSetupErrorResponse(setupStatus),
            OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, helper.sdkName)
        )
    }
}
