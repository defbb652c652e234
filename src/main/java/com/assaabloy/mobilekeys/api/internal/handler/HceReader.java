package com.assaabloy.mobilekeys.api.internal.handler;

/** The reader at the other end of an NFC (host card emulation) connection; Android does not tell which it is. */
public final class HceReader {
    public String getName() {
        return "NFC";
    }

    @Override
    public String toString() {
        return getName();
    }
}
