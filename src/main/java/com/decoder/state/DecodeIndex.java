package com.decoder.state;

public final class DecodeIndex {
    public int index;
    public int position;
}
