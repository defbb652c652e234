package com.strings.decoder;

public final class DecodeIndex {
    public int index;
}
