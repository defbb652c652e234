package com.selbevia.origo.sso.response

import com.selbevia.origo.api.internal.OrigoSSOErrorCode

/**
 * The outcome of a failed pass creation.
 */
data class CreatePassResponse(
    var status: OrigoSSOErrorCode
)
