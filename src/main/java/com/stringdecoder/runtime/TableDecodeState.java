package com.stringdecoder.runtime;

public final class TableDecodeState {
    public int index;
    public int length;
}
