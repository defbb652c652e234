package com.assaabloy.mobilekeys.api.ble.reflect;

import java.util.Arrays;

/**
 * One frame on the GATT characteristic: a header byte (the kind in the three high bits, the
 * number of segments still to follow in the five low bits), then the data.
 */
public final class Segment {

    public enum Kind {
        SINGLE(0x00),
        FIRST(0x20),
        MIDDLE(0x40),
        LAST(0x60),
        END_OF_TRANSMISSION(0xE0);

        public final int code;

        Kind(int code) {
            this.code = code;
        }

        public static Kind fromCode(byte header) {
            int code = header & 0xE0;
            for (Kind kind : values()) {
                if (kind.code == code) {
                    return kind;
                }
            }
            throw new IllegalArgumentException("Unknown segment kind " + Integer.toHexString(code));
        }
    }

    private final Kind kind;
    private final int remaining;
    private final byte[] data;

    public Segment(Kind kind, int remaining, byte[] data) {
        this.kind = kind;
        this.remaining = remaining & 0x1F;
        this.data = data;
    }

    public Kind getKind() {
        return kind;
    }

    public int getRemaining() {
        return remaining;
    }

    /** The data after the header byte. */
    public byte[] getHeader() {
        return data;
    }

    /** The frame as written to the characteristic. */
    public byte[] getBytes() {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = (byte) (kind.code | remaining);
        System.arraycopy(data, 0, bytes, 1, data.length);
        return bytes;
    }

    public boolean isEndOfTransmission() {
        return kind == Kind.END_OF_TRANSMISSION;
    }

    /** args[0] is a segment; answers whether it ends the transmission. */
    public static Object dispatch(Object[] args, int code, int mask, int seed) {
        return ((Segment) args[0]).isEndOfTransmission();
    }

    @Override
    public String toString() {
        return kind + "(" + remaining + ")" + Arrays.toString(data);
    }
}
