package com.lorrivel.state;

/** Working state of a string decoding loop. */
public final class DecodeState4 {
    public int index;
    public int position;
    public int count;
    public char current;
    public char previous;
    public char value;
}
