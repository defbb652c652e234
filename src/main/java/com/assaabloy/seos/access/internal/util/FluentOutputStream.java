package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array builder whose writes chain; lengths are written in BER-TLV form.
 */
public class FluentOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] bytes) {
        if (bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
        return this;
    }

    public FluentOutputStream write(byte b) {
        out.write(b);
        return this;
    }

    /** Writes a BER-TLV length: one byte below 0x80, else 0x81/0x82/0x83 and the length bytes. */
    public FluentOutputStream writeLength(int length) {
        if (length < 0x80) {
            return write((byte) length);
        }
        int size = length <= 0xFF ? 1 : length <= 0xFFFF ? 2 : 3;
        return writeLength(length, size);
    }

    /** Writes a BER-TLV length in the long form with the given number of length bytes. */
    public FluentOutputStream writeLength(int length, int size) {
        write((byte) (0x80 | size));
        for (int i = size - 1; i >= 0; i--) {
            write((byte) (length >> (8 * i)));
        }
        return this;
    }

    public int size() {
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
