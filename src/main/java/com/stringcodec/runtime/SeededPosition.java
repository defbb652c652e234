package com.stringcodec.runtime;

public final class SeededPosition {
    public int index;
    public int seed;
}
