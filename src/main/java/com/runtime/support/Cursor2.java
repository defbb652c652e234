package com.runtime.support;

public final class Cursor2 {
    public int position;
}
