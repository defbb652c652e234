package com.codec.decoder;

public final class DecodeState4 {
    public int count;
    public char current;
    public char currentChar;
    public int cursor;
    public int index;
    public char previous;
    public int previousChar;
    public int step;
}
