package com.guard.runtime;

public final class CharCursor {
    public int position;
}
