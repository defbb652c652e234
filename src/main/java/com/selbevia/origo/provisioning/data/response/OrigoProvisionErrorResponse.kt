package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The body of a failed provisioning call.
 */
data class OrigoProvisionErrorResponse(
    @SerializedName("responseHeader") val responseHeader: ResponseHeader?
) : Serializable
