package com.guard.runtime;

public final class KeyedCursor {
    public int key;
    public int position;
}
