package com.selbevia.origo.analytics.data.sds.common

/**
 * Exception carrying a secured storage error code and a cause message.
 *
 * @property melSecuredFileStorageErrorErrorCode error code
 * @property causeMessage message describing the cause
 */
class MelMobileKeysException(
    val melSecuredFileStorageErrorErrorCode: MelSecuredStorageErrorCode,
    val causeMessage: String?
) : Exception()
