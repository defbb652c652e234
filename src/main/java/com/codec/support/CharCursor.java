package com.codec.support;

public final class CharCursor {
    public int index;
}
