package com.lorrivel.state;

/** Working state of a string decoding loop. */
public final class Cursor2 {
    public int index;
}
