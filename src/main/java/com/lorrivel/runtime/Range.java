package com.lorrivel.runtime;

public final class Range {
    public int lower;
    public int upper;

    public Range() {
    }
}
