package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class DecodeState3 {
    public int index;
    public int key;
}
