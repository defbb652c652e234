package com.codec.runtime;

public final class DecodeIndex {
    public int position;
}
