package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import com.selbevia.origo.provisioning.OrigoProvisioning
import java.io.Serializable

/**
 * The answer of a provisioning call: the organization and the provisioned parts (wallet card,
 * Seos invitation, identity positioning), plus the local state of a wallet card.
 */
data class OrigoProvisionResponse(
    @SerializedName("responseHeader") val responseHeader: ResponseHeader?,
    @SerializedName("organization") val organization: Organization?,
    @SerializedName("provisioningData") val provisioningData: ProvisioningData
) : Serializable {

    var cardStatus: OrigoProvisioning.CardStatus? = null
    var generatedTime: Long = 0L

    data class ProvisioningData(
        @SerializedName("googleWallet") val googleWallet: GoogleWallet,
        @SerializedName("seosTsm") val seosTsm: SeosTsm?,
        @SerializedName("identityPositioning") val origoPositioningResponse: OrigoPositioningResponse?
    ) : Serializable

    data class SeosTsm(
        @SerializedName("invitationToken") val invitationToken: String?
    ) : Serializable
}
