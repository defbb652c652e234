package com.common.support;

public final class CounterHolder {
    public int value;
}
