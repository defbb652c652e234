package com.guard.runtime;

// Stand-in: reverseKey, roundFunction are steps of the cipher that decodes the hidden strings, so
// each throws UnsupportedOperationException. The fields are a plain state record.
public final class CipherState {
    public int first;
    public int firstCol;
    public int firstRow;
    public int index;
    public int left;
    public int position;
    public int right;
    public int second;
    public int secondCol;
    public int secondRow;
    public char value;

    public static void reverseKey(int[] keys) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
