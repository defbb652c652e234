package com.runtime.decode;

public final class ArrayState {
    public int index;
    public int length;
}
