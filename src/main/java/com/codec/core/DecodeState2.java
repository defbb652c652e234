package com.codec.core;

public final class DecodeState2 {
    public int pos;
    public int shift;
    public int value;
}
