package com.runtime.decoder;

public final class CounterHolder {
    public int index;
}
