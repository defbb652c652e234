package com.assaabloy.mobilekeys.api;

/**
 * Exception that the SDK hands to the application; it carries an error code, and optionally a cause and the status
 * (status word or internal status) that led to it.
 */
public class MobileKeysException extends Exception {
    private final MobileKeysApiErrorCode errorCode;
    private final Object errorStatus;

    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause, Object errorStatus) {
        this(errorCode.name(), errorCode, cause, errorStatus);
    }

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, Object errorStatus) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public MobileKeysException(MobileKeysApiErrorCode errorCode, String message) {
        this(message, errorCode, null, null);
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    public Object getErrorStatus() {
        return errorStatus;
    }

    /** The message of the cause, or this exception's own message when there is no cause. */
    public String getCauseMessage() {
        Throwable cause = getCause();
        return cause != null ? cause.getMessage() : getMessage();
    }
}
