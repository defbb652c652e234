package com.support.decoder;

// Stand-in: expandKey, mix, reorder, substitute are steps of the cipher that decodes the hidden
// strings, so each throws UnsupportedOperationException. The fields are a plain state record.
public final class BlockCipher {
    public int high;
    public int index;
    public int left;
    public int low;
    public int position;
    public int right;

    public static void expandKey(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int mix(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void reorder(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int substitute(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
