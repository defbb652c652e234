package com.assaabloy.seos.access.internal.util;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** A copy of the array, or null for null. */
    public static byte[] copy(byte[] array) {
        return array != null ? Arrays.copyOf(array, array.length) : null;
    }
}
