package com.runtime.decoder;

public final class DecodeCursor {
    public int index;
    public int position;
    public char result;
}
