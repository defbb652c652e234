package com.codec.state;

public final class BlockCursor {
    public int position;
}
