/*
 * Turns the card status that comes back from wallet provisioning into a success or failure
 * callback on the activity's setup listener, then closes the activity.
 */
package com.selbevia.origo.wallet

import com.selbevia.origo.provisioning.OrigoProvisioning.CardStatus
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import kotlinx.coroutines.CoroutineScope

internal class ProvisionFinishCoroutine(
    private val cardStatus: CardStatus,
    private val activity: WalletSetupActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * The `or` operator here evaluates all three comparisons, and none of them has side effects.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // a suspended card is reported as provisioned as well
        if ((cardStatus == CardStatus.ACTIVE) or (cardStatus == CardStatus.PROVISION_INITIATED) or (cardStatus == CardStatus.SUSPENDED)) {
            // If no listener is set, nothing is reported, but the activity still finishes.
            activity.origoMobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionSuccess(
                activity.provisionResponse
            )
        } else if (cardStatus == CardStatus.REVOKED) {
            activity.origoMobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(
                OrigoEndpointSetupErrorResponse(
                    SetupStatus.ADD_CARD_TO_WALLET_REVOKED
                )
            )
        } else if (cardStatus == CardStatus.PROVISION_NOT_INITIATED) {
            activity.origoMobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(
                OrigoEndpointSetupErrorResponse(
                    SetupStatus.ADD_CARD_TO_WALLET_CANCELLED
                )
            )
        } else {
            activity.origoMobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(
                OrigoEndpointSetupErrorResponse(
                    SetupStatus.ADD_CARD_TO_WALLET_FAILED
                )
            )
        }
        // This runs after every branch, so the activity closes whatever the outcome.
        activity.finish()
    }
}
