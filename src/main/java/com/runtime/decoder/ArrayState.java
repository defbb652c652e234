package com.runtime.decoder;

public final class ArrayState {
    public int count;
    public int index;
    public int length;
}
