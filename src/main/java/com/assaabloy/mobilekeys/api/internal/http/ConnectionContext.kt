package com.assaabloy.mobilekeys.api.internal.http

/**
 * The SDK's HTTP transport to the server: each call sends one request and gives the answer as a [Record].
 * A failed exchange throws [StorageException].
 */
interface ConnectionContext {
    /** HTTP request methods; the name is sent as the method of the request. */
    enum class ChannelMode {
        GET,
        POST,
        PUT,
        DELETE
    }

    @Throws(StorageException::class)
    fun sendRequestWithBody(url: String, body: String?, method: ChannelMode, authorization: String?): Record

    @Throws(StorageException::class)
    fun createRequestTask(url: String, method: ChannelMode): () -> Record

    @Throws(StorageException::class)
    fun sendRequestWithHeaders(url: String, method: ChannelMode, authorization: String?,
                               headers: Map<String, String>): Record

    @Throws(StorageException::class)
    fun executeRequest(url: String, contentType: String, body: String?, method: ChannelMode,
                       authorization: String?, headers: Map<String, String>): Record
}
