package com.codec.decoder;

// Stand-in: decryptString would decode a hidden string, so it throws UnsupportedOperationException.
// The fields are a plain state record.
public final class DecodeState {
    public int index;
    public int previousIndex;

    public static char[] decryptString(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
