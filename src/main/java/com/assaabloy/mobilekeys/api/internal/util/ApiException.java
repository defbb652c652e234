package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

/** Failure inside the SDK, with the internal code that says what went wrong. */
public class ApiException extends RuntimeException {
    private final InternalErrorCode internalErrorCode;

    public ApiException(InternalErrorCode internalErrorCode) {
        this(internalErrorCode, internalErrorCode.name());
    }

    public ApiException(InternalErrorCode internalErrorCode, String message) {
        super(message);
        this.internalErrorCode = internalErrorCode;
    }

    public ApiException(InternalErrorCode internalErrorCode, Throwable cause) {
        super(internalErrorCode.name(), cause);
        this.internalErrorCode = internalErrorCode;
    }

    public ApiException(InternalErrorCode internalErrorCode, Throwable cause, String message) {
        super(message, cause);
        this.internalErrorCode = internalErrorCode;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return internalErrorCode.apiErrorCode();
    }

    /** The internal code, handed on to the application as the exception's status. */
    public InternalErrorCode getErrorStatus() {
        return internalErrorCode;
    }
}
