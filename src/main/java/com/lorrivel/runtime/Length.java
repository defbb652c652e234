/*
 * Mutable holder of four public ints with no behaviour.
 */
package com.lorrivel.runtime;

public final class Length {
    public int length;
    public int index;
    public int left;
    public int right;
}
