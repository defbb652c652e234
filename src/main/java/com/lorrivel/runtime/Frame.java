package com.lorrivel.runtime;

public final class Frame {

    public int start;
    public char head;
    public char tail;
    public int width;
    public int height;
    public int depth;
    public int offset;

    public Frame() {
    }
}
