package com.guard.runtime;

public final class LoopIndex {
    public int value;
}
