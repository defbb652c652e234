package com.guard.decoder;

public final class DecodeState4 {
    public int counter;
    public char current;
    public char currentChar;
    public int index;
    public int position;
    public char previous;
    public char previousChar;
}
