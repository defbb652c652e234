/*
 * Public mutable pair of ints for a count and an index.
 */
package com.lorrivel.runtime;

public final class Counter {
    public int count;
    public int index;
}
