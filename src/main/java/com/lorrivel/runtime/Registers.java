/*
 * Mutable holder of public int and char fields with no methods of its own.
 */
package com.lorrivel.runtime;

public final class Registers {
    public int first;
    public int second;
    public char third;
    public int index;
    public int offset;
    public int rotation;
    public int shift;
    public char current;
    public char source;
}
