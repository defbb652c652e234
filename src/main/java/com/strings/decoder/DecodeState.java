package com.strings.decoder;

// Stand-in: unpack would decode a hidden string, so it throws UnsupportedOperationException. The
// fields are a plain state record.
public final class DecodeState {
    public int index;
    public int keyIndex;

    public static char[] unpack(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
