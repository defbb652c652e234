package com.strings.decoder;

public final class DecodeState3 {
    public int index;
    public int key;
    public int mIndex;
    public int mOffset;
}
