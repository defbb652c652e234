package com.support.decoder;

public final class DecodeState {
    public int count;
    public char current;
    public int index;
    public char previous;
}
