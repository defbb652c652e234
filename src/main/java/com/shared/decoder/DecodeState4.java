package com.shared.decoder;

public final class DecodeState4 {
    public char current;
    public int index;
    public char previous;
    public int step;
}
