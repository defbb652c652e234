package com.guard.runtime;

public final class DecoderState {
    public int index;
}
