package com.decoder.runtime;

public final class DecodeState3 {
    public int index;
    public int seed;
}
