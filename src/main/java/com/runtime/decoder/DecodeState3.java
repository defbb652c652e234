package com.runtime.decoder;

public final class DecodeState3 {
    public int index;
    public int key;
    public int position;
    public int seed;
}
