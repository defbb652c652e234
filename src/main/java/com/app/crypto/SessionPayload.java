package com.app.crypto;

import java.util.Arrays;

/** The bytes a processor was registered with (its identifier). */
public final class SessionPayload {

    final byte[] bytes;

    SessionPayload(byte[] buffer, int offset, int length) {
        bytes = Arrays.copyOfRange(buffer, offset, offset + length);
    }
}
