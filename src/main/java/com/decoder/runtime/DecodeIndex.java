package com.decoder.runtime;

public final class DecodeIndex {
    public int position;
}
