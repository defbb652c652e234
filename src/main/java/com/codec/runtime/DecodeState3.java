package com.codec.runtime;

public final class DecodeState3 {
    public int index;
    public int key;
}
