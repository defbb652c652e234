package com.runtime.support;

public final class Cursor {
    public int position;
}
