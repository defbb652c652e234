package com.text.decoder;

public final class MaskCursor {
    public int index;
}
