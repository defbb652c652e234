package com.norvevik.mobileaccesscore;

/**
 * A response handed to the app's event handler. error is null when the call succeeded.
 */
public class OpenpathResponse {
    public OpenpathError error;

    public OpenpathResponse() {
    }

    public OpenpathResponse(OpenpathError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
