package com.stringguard.decoder;

// Stand-in: feistel, reverseKeys are steps of the cipher that decodes the hidden strings, so each
// throws UnsupportedOperationException. The fields are a plain state record.
public final class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static int feistel(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
