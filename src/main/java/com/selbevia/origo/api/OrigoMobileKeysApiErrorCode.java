package com.selbevia.origo.api;

/**
 * Error codes of the facade's own requests (provisioning and its server calls).
 */
public enum OrigoMobileKeysApiErrorCode {
    ORIGO_NO_ERROR,
    PROVISIONING_FAILED,
    REGION_MISMATCHED,
    ORIGO_ENVIRONMENT_MISMATCH_ERROR;

    // A 2xx HTTP status is success; any other status is a failed provisioning request.
    public static OrigoMobileKeysApiErrorCode origoApiErrorCode(int httpStatus) {
        return httpStatus >= 200 && httpStatus < 300 ? ORIGO_NO_ERROR : PROVISIONING_FAILED;
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForIsAppNameValid(int httpStatus) {
        return origoApiErrorCode(httpStatus);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForRedeemIssuanceToken(int httpStatus) {
        return origoApiErrorCode(httpStatus);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForReaderPSNs(int httpStatus) {
        return origoApiErrorCode(httpStatus);
    }
}
