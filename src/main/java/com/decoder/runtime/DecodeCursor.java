package com.decoder.runtime;

public final class DecodeCursor {
    public int index;
    public char value;
}
