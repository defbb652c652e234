package com.runtime.cipher;

public final class StreamState {
    public char ch;
    public int count;
    public int position;
    public char previous;
}
