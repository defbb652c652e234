package com.protection.decoder;

public final class ArrayState {
    public char current;
    public int index;
    public int offset;
}
