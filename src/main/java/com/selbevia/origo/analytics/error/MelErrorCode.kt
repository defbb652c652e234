package com.selbevia.origo.analytics.error

/**
 * Outcomes of the analytics SDK's checks and requests, each with the message it reports.
 */
enum class MelErrorCode(val message: String) {
    ALL_OK("No error"),
    MEL_INVALID_APP_ID("The application id is empty"),
    MEL_INVALID_API_KEY("The API key is empty"),
    MEL_INVALID_INVITATION_CODE("The invitation code is empty"),
    MEL_INVALID_BATCH_LIMIT("The batch limit is out of range"),
    MEL_INVALID_RETRY_LIMIT("The retry count is out of range"),
    MEL_INVALID_BATCH_SYNC_INTERVAL("The batch sync interval is out of range"),
    MEL_INVALID_DATA_STORAGE_LIMIT("The data storage limit is out of range"),
    MEL_INVALID_DATA_STORAGE_TIME_LIMIT("The data storage time limit is out of range"),
    MEL_REGIONAL_CODE_ENVIRONMENT("The region differs from the one stored earlier"),
    MEL_NETWORK_NOT_AVAILABLE("No network is available"),
    MEL_DATA_STORAGE_LIMIT_REACHED("The data storage limit is reached"),
    MEL_LOGIN_FAILED("Login failed"),
    MEL_REGISTRATION_FAILED("Registration failed"),
    MEL_EVENTS_SYNC_FAILED("Sending the events failed")
}
