package com.assaabloy.mobilekeys.common.tools;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** The two bytes of the value, high byte first. */
    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
