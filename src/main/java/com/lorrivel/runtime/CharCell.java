/*
 * Mutable holder of two chars and two ints, with no behaviour of its own.
 */
package com.lorrivel.runtime;

public final class CharCell {
    public char cell;
    public int slot;
    public int index;
    public char value;

    public CharCell() {
    }
}
