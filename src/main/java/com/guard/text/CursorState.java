package com.guard.text;

public final class CursorState {
    public int length;
    public int position;
}
