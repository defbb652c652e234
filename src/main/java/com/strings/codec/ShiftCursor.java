package com.strings.codec;

public final class ShiftCursor {
    public char current;
    public int index;
    public int rotation;
}
