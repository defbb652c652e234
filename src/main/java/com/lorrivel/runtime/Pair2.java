package com.lorrivel.runtime;

public final class Pair2 {
    public int left;
    public int right;

    public Pair2() {
    }
}
