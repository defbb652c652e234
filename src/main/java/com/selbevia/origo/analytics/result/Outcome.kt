package com.selbevia.origo.analytics.result

import com.selbevia.origo.analytics.error.MelSdkError

/**
 * The result of an analytics request: its data, or the error it failed with.
 */
sealed class Outcome<out T> {
    data class Success<out T>(val data: T) : Outcome<T>()

    /** The HTTP status code comes with failures of a server answer. */
    data class Failure(val error: MelSdkError, val statusCode: Int? = null) : Outcome<Nothing>()
}
