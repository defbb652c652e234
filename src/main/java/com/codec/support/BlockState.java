package com.codec.support;

// Stand-in: mix, reverse are steps of the cipher that decodes the hidden strings, so each throws
// UnsupportedOperationException. The fields are a plain state record.
public final class BlockState {
    public int left;
    public int position;
    public int right;

    public static int mix(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void reverse(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
