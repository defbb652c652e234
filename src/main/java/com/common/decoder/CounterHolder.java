package com.common.decoder;

public final class CounterHolder {
    public int count;
}
