package com.support.decoder;

public final class ArrayState {
    public int index;
    public int length;
    public int position;
    public int total;
}
