package com.norvevik.mobileaccesscore;

/**
 * Thrown when the terms of use could not be read or checked.
 */
public class OpenpathTermsOfUseException extends Exception {
    public OpenpathTermsOfUseException(String message) {
        super(message);
    }
}
