package com.protection.decoder;

// Stand-in: prepare would decode a hidden string, so it throws UnsupportedOperationException. The
// fields are a plain state record.
public final class DecodeState {
    public int offset;
    public int position;

    public static char[] prepare(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
