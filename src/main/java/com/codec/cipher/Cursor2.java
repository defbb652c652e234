package com.codec.cipher;

public final class Cursor2 {
    public int index;
}
