package com.runtime.support;

public final class DecodeIndex {
    public int index;
}
