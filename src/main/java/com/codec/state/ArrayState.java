package com.codec.state;

public final class ArrayState {
    public int index;
    public int length;
}
