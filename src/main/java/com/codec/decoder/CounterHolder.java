package com.codec.decoder;

public final class CounterHolder {
    public int index;
}
