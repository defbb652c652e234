package com.guard.runtime;

public final class DecodeCursor {
    public int index;
    public int length;
}
