package com.selbevia.origo.network.apiendpoint.cipher

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * Redeems an issuance token: a POST of the token with the given headers.
 *
 * Stand-in for the path: it is decoded from a hidden string in the shipped code, so [path]
 * throws UnsupportedOperationException.
 */
class DecodedUrlEndpoint(token: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint("", HttpMethod.POST, token, headers) {

    override val path: String
        get() = throw UnsupportedOperationException("hidden endpoint path")
}
