package com.runtime.decode;

public final class DecodeState2 {
    public char current;
    public int index;
    public int shift;
}
