package com.guard.runtime;

public final class IndexCursor {
    public int length;
    public int position;
}
