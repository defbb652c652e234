package com.app.crypto;

/** The response that {@link SessionManager} builds from a processor's output. */
public final class ResponseWrapper extends SecureChannel {

    public ResponseWrapper(byte[] bytes) {
        super(bytes);
    }
}
