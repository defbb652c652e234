package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/** The SDK's own error codes; each maps onto the code that the application sees. */
public enum InternalErrorCode {
    INTERNAL_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    SERVER_COMMUNICATION_FAILED(MobileKeysApiErrorCode.SERVER_UNREACHABLE),
    UNKNOWN_INVITATION_CODE(MobileKeysApiErrorCode.INVALID_INVITATION_CODE),
    ENDPOINT_ERROR(MobileKeysApiErrorCode.ENDPOINT_ERROR),
    SDK_BUSY(MobileKeysApiErrorCode.SDK_BUSY),
    SECURE_ELEMENT_ERROR(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR),
    API_SESSION_CLOSED(MobileKeysApiErrorCode.API_SESSION_CLOSED),
    DATA_STORAGE_ENCRYPTION_FAILED(MobileKeysApiErrorCode.VAULT_CORRUPT),
    DATA_STORAGE_DECRYPTION_FAILED(MobileKeysApiErrorCode.VAULT_CORRUPT);

    private final MobileKeysApiErrorCode apiErrorCode;

    InternalErrorCode(MobileKeysApiErrorCode apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }

    public MobileKeysApiErrorCode apiErrorCode() {
        return apiErrorCode;
    }

    /** Maps the HTTP status of a failed server answer. */
    public static InternalErrorCode fromStatusCode(int statusCode) {
        if (statusCode == 404 || statusCode == 410) {
            return UNKNOWN_INVITATION_CODE;
        }
        if (statusCode == 409 || statusCode == 423) {
            return SDK_BUSY;
        }
        if (statusCode < 0 || statusCode >= 500) {
            return SERVER_COMMUNICATION_FAILED;
        }
        return ENDPOINT_ERROR;
    }
}
