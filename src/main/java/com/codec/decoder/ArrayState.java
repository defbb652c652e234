package com.codec.decoder;

public final class ArrayState {
    public int index;
    public int length;
}
