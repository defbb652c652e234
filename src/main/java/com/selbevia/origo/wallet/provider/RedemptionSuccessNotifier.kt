/*
 * Suspend block that tells an optional setup callback that redemption succeeded, always with the
 * Google Wallet target; a null callback makes it do nothing.
 */
package com.selbevia.origo.wallet.provider

import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.CoroutineScope

internal class RedemptionSuccessNotifier(
    private val callback: OrigoEndPointSetupCallback?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback?.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET)
    }
}
