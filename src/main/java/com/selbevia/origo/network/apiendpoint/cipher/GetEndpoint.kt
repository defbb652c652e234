package com.selbevia.origo.network.apiendpoint.cipher

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * A GET of the endpoint path the caller gives, with the given headers.
 */
class GetEndpoint(endPoint: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(endPoint, HttpMethod.GET, "", headers)
