package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class CipherState {
    public int position;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
