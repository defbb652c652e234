package com.guard.text;

public final class StreamState {
    public int index;
    public char value;
}
