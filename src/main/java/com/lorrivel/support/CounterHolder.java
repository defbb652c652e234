package com.lorrivel.support;

/** Working state of a string decoding loop. */
public final class CounterHolder {
    public int index;
}
