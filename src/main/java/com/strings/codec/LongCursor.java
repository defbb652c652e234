package com.strings.codec;

public final class LongCursor {
    public int index;
}
