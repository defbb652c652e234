/*
 * Wraps the SSO error code given to listener callbacks; equality and hash use only the mutable
 * status, so changing it changes the hash.
 */
package com.selbevia.origo.sso.response

import com.selbevia.origo.api.internal.OrigoSSOErrorCode

data class AuthResponse(
    var status: OrigoSSOErrorCode
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResponse) return false
        return status == other.status
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }
}
