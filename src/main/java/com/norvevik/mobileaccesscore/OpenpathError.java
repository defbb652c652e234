package com.norvevik.mobileaccesscore;

/**
 * An error reported to the app: its code ("1-101" and the like), the message in US English and in
 * the device language, and the exception behind it, which may be null.
 */
public class OpenpathError {
    public final String code;
    public final String message;
    public final String localizedMessage;
    public final Exception exception;

    public OpenpathError(String code, String message, String localizedMessage, Exception exception) {
        this.code = code;
        this.message = message;
        this.localizedMessage = localizedMessage;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
