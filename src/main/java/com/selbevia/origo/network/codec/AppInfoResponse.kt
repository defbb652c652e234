package com.selbevia.origo.network.codec

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer of the application name check.
 */
data class AppInfoResponse(
    @SerializedName("applicationId") val applicationId: String?,
    @SerializedName("name") val name: String?
) : Serializable
