package com.app.cipher;

/** Working state of a string decoding loop. */
public final class CipherState {
    public int index;
    public char first;
    public char second;
    public int row1;
    public int row2;
    public int col1;
    public int col2;
}
