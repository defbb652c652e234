package com.stringguard.decoder;

public final class DecodeCursor {
    public char current;
    public int index;
}
