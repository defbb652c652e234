package com.assaabloy.mobilekeys.common.tools;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the array; null gives null. */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
