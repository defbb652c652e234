package com.assaabloy.seos.access.internal.util;

import java.io.Closeable;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, if any, ignoring failures. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    /** Closes the ASN.1 stream, if any, ignoring failures. */
    public static void close(ASN1OutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
