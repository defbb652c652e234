package com.text.cursor;

public final class KeyedCursor {
    public int index;
    public int key;
}
