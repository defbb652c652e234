package com.protection.decoder;

public final class CharCipherState {
    public int index;
    public int key;
}
