package com.a.b.keyexchange;

import app.codec.ByteSink;
import app.codec.StatusWordException;

/**
 * Secret key of the given type and size in bits (size / 8 key bytes). writeBytes sets the key
 * from the bytes at the offset; readByte copies it out and returns its length in bytes.
 */
public final class TaggedElement extends StringCipher implements ByteSink {

    private final byte[] key;
    private boolean initialized;

    public TaggedElement(byte type, short length) {
        this.byteValue = type;
        this.shortValue = length;
        this.key = new byte[length / 8];
    }

    @Override
    public void writeBytes(byte[] delta, short offset) throws StatusWordException {
        System.arraycopy(delta, offset, key, 0, key.length);
        initialized = true;
    }

    /** @throws StatusWordException with reason 2 if no key was set */
    @Override
    public byte readByte(byte[] delta, short offset) throws StatusWordException {
        if (!initialized) {
            StatusWordException.throwStatus((short) 2);
        }
        System.arraycopy(key, 0, delta, offset, key.length);
        return (byte) key.length;
    }

    @Override
    public boolean isValid() {
        return initialized;
    }
}
