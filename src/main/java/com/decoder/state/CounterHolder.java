package com.decoder.state;

public final class CounterHolder {
    public int index;
}
