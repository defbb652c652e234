package com.selbevia.origo.analytics.data.remote

/**
 * The HTTP methods the analytics requests use; the name is the method sent.
 */
enum class HttpClient {
    GET,
    POST
}
