package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class DecodeState2 {
    public int pos;
    public int rotate;
    public char current;
}
