package com.decoder.state;

public final class CipherState {
    public char first;
    public char firstChar;
    public int firstColumn;
    public int firstRow;
    public int position;
    public char second;
    public char secondChar;
    public int secondColumn;
    public int secondRow;
}
