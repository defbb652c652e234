package com.text.decoder;

public final class ArrayState {
    public int length;
    public int position;
}
