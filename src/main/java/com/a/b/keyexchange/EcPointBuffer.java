package com.a.b.keyexchange;

import app.codec.StatusWordException;

import java.util.Arrays;

/** An encoded EC point, set once and read back. */
public final class EcPointBuffer {

    public byte[] point;
    public boolean initialized;

    /** Keeps a copy of data[offset..offset+length). */
    public void setPoint(byte[] data, short offset, short length) throws StatusWordException {
        point = Arrays.copyOfRange(data, offset, offset + length);
        initialized = true;
    }

    /**
     * Copies the point into out at offset.
     *
     * @return the length of the point
     * @throws StatusWordException with reason 2 if no point was set
     */
    public short getPoint(byte[] out, short offset) throws StatusWordException {
        if (!initialized) {
            StatusWordException.throwStatus((short) 2);
        }
        System.arraycopy(point, 0, out, offset, point.length);
        return (short) point.length;
    }
}
