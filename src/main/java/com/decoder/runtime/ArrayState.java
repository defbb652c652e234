package com.decoder.runtime;

public final class ArrayState {
    public int index;
    public int length;
}
