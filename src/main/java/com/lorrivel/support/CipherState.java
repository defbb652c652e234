package com.lorrivel.support;

/** Working state of a string decoding loop. */
public final class CipherState {
    public int pos;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
