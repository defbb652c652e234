package com.lorrivel.decode;

/** Working state of a string decoding loop. */
public final class DecodeState2 {
    public int index;
    public int shift;
    public char current;
}
