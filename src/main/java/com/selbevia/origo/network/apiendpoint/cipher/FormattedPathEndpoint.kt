package com.selbevia.origo.network.apiendpoint.cipher

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * The data status check: a GET of the endpoint path the caller gives, with the given headers.
 */
class FormattedPathEndpoint(endPoint: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(endPoint, HttpMethod.GET, "", headers)
