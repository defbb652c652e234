package com.lorrivel.support;

/** Working state of a string decoding loop. */
public final class DecodeState {
    public int index;
}
