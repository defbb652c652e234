package com.decoder.state;

public final class DecodeState2 {
    public char current;
    public int index;
    public int position;
    public int rotation;
}
