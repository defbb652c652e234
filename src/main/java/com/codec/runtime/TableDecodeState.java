package com.codec.runtime;

public final class TableDecodeState {
    public int count;
    public char current;
    public int position;
    public char previous;
}
