package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

/**
 * The endpoint provisioning request of an invitation code.
 */
data class ProvisonDataRequest(
    @SerializedName("applicationId") var applicationId: String,
    @SerializedName("deviceProperties") var deviceProperties: DeviceProperties,
    @SerializedName("googleWallet") var googleWallet: GoogleWallet?,
    @SerializedName("invitationCode") var invitationCode: String,
    @SerializedName("requestedServices") var requestedServices: List<String>,
    @SerializedName("sdkProperties") var sdkProperties: OrigoSdkProperties,
    @SerializedName("pushId") var pushId: String,
    @SerializedName("identityPositioning") var identityPositioning: IdentityPositioning?,
    @SerializedName("seosTsm") var seosTsm: SeosTsm?
)
