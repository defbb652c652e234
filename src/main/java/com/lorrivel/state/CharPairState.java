package com.lorrivel.state;

/** Working state of a string decoding loop. */
public final class CharPairState {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
