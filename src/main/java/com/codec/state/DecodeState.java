package com.codec.state;

// Stand-in: prepare would decode a hidden string, so it throws UnsupportedOperationException. The
// fields are a plain state record.
public final class DecodeState {
    public int count;
    public char current;
    public int offset;
    public int position;
    public char previous;

    public static char[] prepare(long key, char[] source, int length) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
