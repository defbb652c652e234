package com.common.util;

public final class CounterHolder {
    public int index;
}
