package com.selbevia.origo.network.apiendpoint

/**
 * A POST that carries its parameters as form fields.
 *
 * Stand-in for the path: the endpoint's path is a hidden string in the shipped code, so [path]
 * throws UnsupportedOperationException; the form body is built for real.
 */
class PostPairsEndpoint(params: List<Pair<String, String>>) :
    OrigoApiEndpoint("", HttpMethod.POST, formBody(params), emptyList(), FORM_CONTENT_TYPE) {

    override val path: String
        get() = throw UnsupportedOperationException("hidden endpoint path")

    companion object {
        const val FORM_CONTENT_TYPE = "application/x-www-form-urlencoded"

        fun formBody(params: List<Pair<String, String>>): String =
            params.joinToString("&") {
                java.net.URLEncoder.encode(it.first, "UTF-8") + "=" + java.net.URLEncoder.encode(it.second, "UTF-8")
            }
    }
}
