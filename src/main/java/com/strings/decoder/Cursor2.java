package com.strings.decoder;

public final class Cursor2 {
    public int index;
}
