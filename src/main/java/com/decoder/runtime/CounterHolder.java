package com.decoder.runtime;

public final class CounterHolder {
    public int index;
}
