package com.codec.state;

public final class DecodeCursor {
    public char currentChar;
    public int index;
}
