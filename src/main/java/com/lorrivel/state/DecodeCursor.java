package com.lorrivel.state;

/** Working state of a string decoding loop. */
public final class DecodeCursor {
    public int index;
}
