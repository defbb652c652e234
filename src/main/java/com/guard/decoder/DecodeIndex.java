package com.guard.decoder;

public final class DecodeIndex {
    public int index;
}
