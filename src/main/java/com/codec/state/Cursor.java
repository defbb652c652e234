package com.codec.state;

public final class Cursor {
    public int index;
}
