package com.codec.state;

public final class DecoderState {
    public char current;
    public int index;
    public int shift;
}
