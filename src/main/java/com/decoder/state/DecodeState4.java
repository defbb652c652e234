package com.decoder.state;

public final class DecodeState4 {
    public int count;
    public char current;
    public int position;
    public char previous;
}
