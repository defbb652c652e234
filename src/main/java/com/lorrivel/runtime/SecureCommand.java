package com.lorrivel.runtime;

/** Working state of a string decoding loop. */
public final class SecureCommand {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
