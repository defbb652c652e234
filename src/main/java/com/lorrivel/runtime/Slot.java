/*
 * Mutable holder of public char and int fields, including current and previous chars, with no
 * behaviour of its own.
 */
package com.lorrivel.runtime;

public final class Slot {

    public char symbol;
    public char marker;
    public int first;
    public int last;
    public int index;
    public int position;
    public int count;
    public int counter;
    public char current;
    public char previous;

    public Slot() {
    }
}
