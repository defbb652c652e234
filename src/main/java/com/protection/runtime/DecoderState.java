package com.protection.runtime;

public final class DecoderState {
    public int index;
}
