package com.decoder.state;

public final class DecodeCursor {
    public char current;
    public int index;
    public int position;
    public char value;
}
