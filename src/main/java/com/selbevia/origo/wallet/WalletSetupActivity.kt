package com.selbevia.origo.wallet

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that follows a card being added to the wallet: it reads the card's status and reports
 * the outcome to the wallet setup callback through [ProvisionFinishCoroutine], then closes.
 */
class WalletSetupActivity : ComponentActivity() {

    lateinit var origoMobileKeys: OrigoMobileKeysImpl
    lateinit var provisionResponse: OrigoProvisionResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        origoMobileKeys = OrigoMobileKeysApi.getInstance().origoMobileKeysImpl as OrigoMobileKeysImpl
        @Suppress("DEPRECATION")
        provisionResponse = intent.getSerializableExtra(WalletIntents.EXTRA_PROVISION) as OrigoProvisionResponse
        MainScope().launch {
            val status = withContext(Dispatchers.IO) { origoMobileKeys.origoWalletDataProvider.getCardStatus() }
            ProvisionFinishCoroutine(status, this@WalletSetupActivity).invoke(this)
        }
    }
}
