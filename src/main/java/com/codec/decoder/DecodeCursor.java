package com.codec.decoder;

public final class DecodeCursor {
    public int index;
    public char value;
}
