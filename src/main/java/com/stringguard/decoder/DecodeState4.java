package com.stringguard.decoder;

public final class DecodeState4 {
    public int count;
    public char currentChar;
    public int position;
    public char previousChar;
}
