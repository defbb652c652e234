package com.codec.core;

public final class Cursor2 {
    public int index;
}
