package com.selbevia.origo.ip.helper.sync

import com.selbevia.origo.ip.helper.OrigoServiceHelper
import com.selbevia.origo.ip.helper.PositionStatus
import com.selbevia.origo.network.codec.CredentialUpdateEvent
import com.selbevia.origo.network.provider.OrigoDataProvider

/**
 * On a pass update, fetches the new positioning configuration for the pass token, stores it in
 * the pass state and asks the helper for the credential update.
 */
internal class CredentialUpdateListener(
    private val provider: OrigoDataProvider,
    private val serviceHelper: OrigoServiceHelper,
    private val passState: PositionStatus
) : OrigoDataProvider.ResultCallback {

    fun onPassUpdated() {
        provider.requestIssuanceToken(passState.getToken(), this)
    }

    override fun onResult(config: Any) {
        passState.setPositionConfig(config as CredentialUpdateEvent)
        serviceHelper.requestAction(OrigoServiceHelper.ActionType.CREDENTIAL_UPDATE)
    }
}
