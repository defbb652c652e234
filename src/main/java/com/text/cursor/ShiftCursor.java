package com.text.cursor;

public final class ShiftCursor {
    public char current;
    public int index;
    public int rotation;
}
