/*
 * Mutable holder of eight public int fields with no behaviour of its own.
 */
package com.lorrivel.runtime;

public final class Pair2 {
    public int left;
    public int right;
    public int index;
    public int key;
    public int length;
    public int seed;
    public int x;
    public int y;

    public Pair2() {
    }
}
