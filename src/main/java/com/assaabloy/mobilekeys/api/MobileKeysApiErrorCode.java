package com.assaabloy.mobilekeys.api;

/**
 * Error codes that the SDK reports to the application through {@link MobileKeysException}.
 */
public enum MobileKeysApiErrorCode {
    INTERNAL_ERROR,
    SERVER_UNREACHABLE,
    INVALID_INVITATION_CODE,
    ENDPOINT_NOT_SETUP,
    ENDPOINT_ERROR,
    SDK_BUSY,
    SECURE_ELEMENT_ERROR,
    API_SESSION_CLOSED,
    DEVICE_NOT_ELIGIBLE,
    VAULT_CORRUPT,
    SDK_INCOMPATIBLE
}
