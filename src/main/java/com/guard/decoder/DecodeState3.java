package com.guard.decoder;

public final class DecodeState3 {
    public int index;
    public int key;
}
