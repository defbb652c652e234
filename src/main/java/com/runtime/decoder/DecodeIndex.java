package com.runtime.decoder;

public final class DecodeIndex {
    public int index;
    public int position;
}
