package com.app.crypto;

/** A response to a command: the response data followed by the two status-word bytes. */
public class SecureChannel {

    final byte[] bytes;

    public SecureChannel(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
