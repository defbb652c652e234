package com.runtime.cipher;

public final class IndexState {
    public int index;
}
