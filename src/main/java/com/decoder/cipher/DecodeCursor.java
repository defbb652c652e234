package com.decoder.cipher;

public final class DecodeCursor {
    public char nextChar;
    public int position;
}
