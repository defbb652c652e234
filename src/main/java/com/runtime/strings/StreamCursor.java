package com.runtime.strings;

public final class StreamCursor {
    public int index;
    public int key;
}
