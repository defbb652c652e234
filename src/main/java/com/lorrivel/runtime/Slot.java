package com.lorrivel.runtime;

public final class Slot {

    public char symbol;
    public char marker;
    public int first;
    public int last;

    public Slot() {
    }
}
