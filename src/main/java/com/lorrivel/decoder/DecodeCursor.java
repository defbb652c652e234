package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class DecodeCursor {
    public int index;
    public char value;
}
