package com.runtime.cipher;

public final class RotationState {
    public char current;
    public int index;
    public int offset;
}
