package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

/**
 * The identity positioning provisioning request.
 */
data class PositioningDataRequest(
    @SerializedName("email") var email: String,
    @SerializedName("phoneNumber") var phoneNumber: String,
    @SerializedName("sdkProperties") var sdkProperties: OrigoSdkProperties,
    @SerializedName("deviceProperties") var deviceProperties: DeviceProperties,
    @SerializedName("identityPositioning") var identityPositioning: IdentityPositioning
)
