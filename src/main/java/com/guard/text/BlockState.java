package com.guard.text;

// Stand-in: scramble, shuffleKeys are steps of the cipher that decodes the hidden strings, so each
// throws UnsupportedOperationException. The fields are a plain state record.
public final class BlockState {
    public int index;
    public int left;
    public int right;

    public static int scramble(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static void shuffleKeys(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
