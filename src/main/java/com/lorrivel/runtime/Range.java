/*
 * Mutable holder of five public ints, including bounds, without behaviour.
 */
package com.lorrivel.runtime;

public final class Range {
    public int lower;
    public int upper;
    public int index;
    public int key;
    public int length;

    public Range() {
    }
}
