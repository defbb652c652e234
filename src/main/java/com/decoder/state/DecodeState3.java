package com.decoder.state;

public final class DecodeState3 {
    public int decodedLength;
    public int index;
}
