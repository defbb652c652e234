package com.protection.decoder;

public final class TableState {
    public int index;
    public int length;
}
