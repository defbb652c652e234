package com.selbevia.origo.wallet

import android.content.Context
import android.content.Intent
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse

/**
 * The intents that open the wallet app, a card in it, and the screen that adds a provisioned
 * card to it.
 */
object WalletIntents {
    const val WALLET_PACKAGE = "com.google.android.apps.walletnfcrel"
    const val EXTRA_CARD_ID = "cardInstanceId"
    const val EXTRA_PROVISION = "provisionResponse"

    @JvmStatic
    fun createWalletIntent(context: Context): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(WALLET_PACKAGE)
            ?: Intent(Intent.ACTION_MAIN).setPackage(WALLET_PACKAGE)
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @JvmStatic
    fun createCardDetailsIntent(context: Context, cardInstanceId: String): Intent =
        createWalletIntent(context).putExtra(EXTRA_CARD_ID, cardInstanceId)

    @JvmStatic
    fun createProvisionIntent(context: Context, provision: OrigoProvisionResponse): Intent =
        Intent(context, WalletSetupActivity::class.java)
            .putExtra(EXTRA_PROVISION, provision)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
