package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class DecodeState4 {
    public int index;
    public int count;
    public char current;
    public char previous;
}
