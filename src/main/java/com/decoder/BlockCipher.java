package com.decoder;

// Stand-in: permuteKeys, transform are steps of the cipher that decodes the hidden strings, so each
// throws UnsupportedOperationException. The fields are a plain state record.
public final class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static void permuteKeys(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int transform(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
