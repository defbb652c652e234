package com.runtime.cipher;

public final class PairState {
    public int index;
}
