package com.common.decoder;

public final class DecodeIndex {
    public int position;
}
