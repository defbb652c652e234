package com.codec.runtime;

public final class ArrayState {
    public int index;
    public int length;
}
