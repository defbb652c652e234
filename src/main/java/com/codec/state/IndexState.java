package com.codec.state;

public final class IndexState {
    public int index;
}
