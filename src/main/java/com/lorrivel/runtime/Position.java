/*
 * Mutable holder of three public ints with no behaviour.
 */
package com.lorrivel.runtime;

public final class Position {
    public int index;
    public int seed;
    public int value;
}
