package com.selbevia.origo.network.codec

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The positioning configuration of a pass as the issuance token call returns it.
 */
data class CredentialUpdateEvent(
    @SerializedName("token") val token: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("duration") val duration: Long,
    @SerializedName("deadline") val deadline: Long,
    @SerializedName("retryCount") val retryCount: Int,
    @SerializedName("enabled") val enabled: Boolean
) : Serializable
