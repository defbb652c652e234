/*
 * Carries a nullable error code, defaulting to the name of ALL_OK, and an optional message, both
 * exposed read-only.
 */
package com.selbevia.origo.analytics.error

class MelSdkError constructor(
    private val errorCode: String? = MelErrorCode.ALL_OK.name,
    private val errorMessage: String? = null
) {
    val code: String? get() = errorCode
    val msg: String? get() = errorMessage
}
