package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class Cursor2 {
    public int position;
}
