package com.protection.decoder;

public final class DecodeState4 {
    public int counter;
    public char currentChar;
    public int index;
    public char previousChar;
}
