package com.decoder.support;

public final class ArrayState {
    public int index;
    public int length;
}
