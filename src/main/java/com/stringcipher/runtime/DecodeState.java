package com.stringcipher.runtime;

public final class DecodeState {
    public int index;
    public int key;
}
