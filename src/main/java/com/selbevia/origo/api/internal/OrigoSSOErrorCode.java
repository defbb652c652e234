package com.selbevia.origo.api.internal;

/**
 * Outcomes of the single sign-on and pass requests.
 */
public enum OrigoSSOErrorCode {
    UNAUTHORIZED,
    INTERNAL_SERVER_ERROR,
    REGION_MISMATCHED,
    BROWSER_APP_NOT_SUPPORTED,
    USER_CANCELLED_LOGIN,
    UNKNOWN_ERROR;

    // 401 is an unauthorized request and any 5xx a server failure; the sub status code of the
    // error body refines neither, so every other status is an unknown error.
    public static OrigoSSOErrorCode fromStatusCode(int statusCode, String subStatusCode) {
        if (statusCode == 401) {
            return UNAUTHORIZED;
        }
        if (statusCode >= 500 && statusCode < 600) {
            return INTERNAL_SERVER_ERROR;
        }
        return UNKNOWN_ERROR;
    }
}
