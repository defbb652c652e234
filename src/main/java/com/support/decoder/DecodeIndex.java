package com.support.decoder;

public final class DecodeIndex {
    public int index;
}
