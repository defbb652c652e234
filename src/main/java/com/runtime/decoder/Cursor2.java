package com.runtime.decoder;

public final class Cursor2 {
    public int index;
    public int position;
    public char value;
}
