package com.codec.state;

public final class RotationState {
    public char current;
    public int index;
    public int rotation;
}
