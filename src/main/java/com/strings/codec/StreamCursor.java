package com.strings.codec;

public final class StreamCursor {
    public int index;
    public int seed;
}
