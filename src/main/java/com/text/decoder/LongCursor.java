package com.text.decoder;

public final class LongCursor {
    public int index;
}
