package com.lorrivel.decoder;

/** Working state of a string decoding loop. */
public final class CounterHolder {
    public int index;
}
