package com.selbevia.origo.network.apiendpoint

/**
 * One call of the API: its path under the client's base URL, method, body, headers and content
 * type. A body that is empty under the default content type is not sent.
 */
abstract class OrigoApiEndpoint(
    open val path: String,
    val httpMethod: HttpMethod,
    private val body: String = "",
    val headers: List<Pair<String, String>>? = null,
    val contentType: String = DEFAULT_CONTENT_TYPE
) {
    enum class HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    val defaultContentType: String
        get() = DEFAULT_CONTENT_TYPE

    fun requestBody(): String = body

    companion object {
        const val DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8"

        // Routes a call by its key to the member it stands for: the endpoint's request body
        @JvmStatic
        fun dispatchGetBody(args: Array<Any?>, key: Int, check: Int, salt: Int): Any =
            (args[0] as OrigoApiEndpoint).requestBody()
    }
}
