package com.runtime.decoder;

public final class DecodeState4 {
    public char current;
    public int index;
    public int position;
    public char previous;
}
