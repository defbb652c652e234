package com.strings.decoder;

public final class DecodeCursor {
    public char carry;
    public int index;
    public int position;
    public char value;
}
