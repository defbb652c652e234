package com.lorrivel.runtime;

public final class Registers {
    public int first;
    public int second;
    public int third;
}
