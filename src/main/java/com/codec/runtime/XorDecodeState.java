package com.codec.runtime;

public final class XorDecodeState {
    public int index;
    public int key;
}
