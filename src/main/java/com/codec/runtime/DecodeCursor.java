package com.codec.runtime;

public final class DecodeCursor {
    public int index;
    public char value;
}
