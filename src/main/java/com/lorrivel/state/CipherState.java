package com.lorrivel.state;

/** Working state of a string decoding loop. */
public final class CipherState {
    public int position;
    public int count;
    public int sourceIndex;
    public char currentChar;
    public char previousChar;
    public char keyChar;
}
