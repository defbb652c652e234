package com.lorrivel.runtime;

/** Working state of a string decoding loop. */
public final class CounterHolder {
    public int index;
}
