package com.strings.decoder;

public final class ArrayState {
    public int index;
    public int length;
}
