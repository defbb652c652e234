/*
 * Suspend block that ignores the CoroutineScope it receives and sets the provider's cardsLoaded
 * flag around one static dispatch call on that provider.
 */
package com.selbevia.origo.wallet.provider

import kotlinx.coroutines.CoroutineScope

internal class ProvisioningRunner(private val provider: OrigoWalletDataProvider) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag stays set while the provider's dispatched work runs
        provider.cardsLoaded = true
        OrigoWalletDataProvider.dispatch(
            arrayOf<Any?>(provider),
            2075476285,
            -2075476283,
            System.currentTimeMillis().toInt(),
        )
        // The reset happens only if dispatch returns normally, so an exception leaves the flag
        // true.
        provider.cardsLoaded = false
    }
}
