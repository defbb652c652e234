package com.assaabloy.mobilekeys.api.ble.reflect;

/** The data of an end-of-transmission segment, with the payload the configuration expects there. */
public final class ReflectiveDecoder {
    private final byte[] header;
    private byte[] payload;

    public ReflectiveDecoder(byte[] header) {
        this.header = header;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }
}
