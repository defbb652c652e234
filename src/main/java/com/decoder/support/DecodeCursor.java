package com.decoder.support;

public final class DecodeCursor {
    public char currentChar;
    public int index;
}
