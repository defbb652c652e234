/*
 * Holds an auth token with its type, lifetime, capture and buffer times, optional URL and display
 * name.
 */
package com.assaabloy.mobilekeys.api.analytics

class AuthorizationResponse(
    val authToken: String,
    val expiresIn: Long,
    var tokenType: String,
    var url: String? = null,
    var capturedTime: Long,
    var bufferTime: Long,
    var displayName: String? = null
)
