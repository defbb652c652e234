package com.decoder.runtime;

// Stand-in: decode, prepare would decode a hidden string, so each throws
// UnsupportedOperationException. The fields are a plain state record.
public final class DecodeState {
    public int index;
    public int offset;
    public int outIndex;

    public static char[] decode(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }

    public static char[] prepare(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
