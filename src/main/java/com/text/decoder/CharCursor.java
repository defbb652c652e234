package com.text.decoder;

public final class CharCursor {
    public int index;
    public int key;
}
