package com.decoder.state;

public final class ArrayState {
    public int index;
    public int length;
}
