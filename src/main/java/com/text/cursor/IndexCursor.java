package com.text.cursor;

public final class IndexCursor {
    public int index;
}
