package com.runtime.strings;

public final class BlockCursor {
    public int index;
}
