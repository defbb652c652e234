package com.runtime.codec;

public final class DecodeState4 {
    public int count;
    public char current;
    public int index;
    public int previous;
}
