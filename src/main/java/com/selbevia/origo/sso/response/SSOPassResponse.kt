package com.selbevia.origo.sso.response

import com.google.gson.annotations.SerializedName

/**
 * The body of a created pass: its issuance token.
 */
data class SSOPassResponse(
    @SerializedName("issuanceToken") val issuanceToken: IssuanceToken
) {
    data class IssuanceToken(
        @SerializedName("token") val token: String,
        @SerializedName("validity") val validity: Validity?
    )
}
