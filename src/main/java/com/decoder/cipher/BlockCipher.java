package com.decoder.cipher;

// Stand-in: reverse, reverseKeys, reverseSubkeys, roundFunction, scramble are steps of the cipher
// that decodes the hidden strings, so each throws UnsupportedOperationException. The fields are a
// plain state record.
public final class BlockCipher {
    public int index;
    public int left;
    public int position;
    public int right;

    public static void reverse(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void reverseSubkeys(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int scramble(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
