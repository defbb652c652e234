package com.lorrivel.runtime;

public final class Length {
    public int length;
}
