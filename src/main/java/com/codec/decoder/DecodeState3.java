package com.codec.decoder;

public final class DecodeState3 {
    public int index;
    public int key;
    public int limit;
}
