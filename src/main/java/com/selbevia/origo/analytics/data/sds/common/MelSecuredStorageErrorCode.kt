package com.selbevia.origo.analytics.data.sds.common

/**
 * Error codes of the analytics secured storage.
 */
enum class MelSecuredStorageErrorCode {
    MEL_SDS_KEYSTORE_INITIALIZATION_ERROR,
    MEL_SDS_ENCRYPTION_ERROR,
    MEL_SDS_DECRYPTION_ERROR
}
