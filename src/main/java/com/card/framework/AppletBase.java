package com.card.framework;

import java.util.Arrays;

// Base of an applet that keeps its records in one buffer of a fixed size, given when it is made.
// dispatchStatic is a stand-in: it picks its target from keys, the way the hidden-string runtime
// hides its calls, so it throws UnsupportedOperationException instead of guessing the target.
public abstract class AppletBase {

    private final byte[] records;
    private byte[] aid;

    protected AppletBase(short size) {
        records = new byte[size];
    }

    // Registers the applet under the AID held in bArray[bOffset .. bOffset + bLength).
    public final void register(byte[] bArray, short bOffset, byte bLength) {
        aid = Arrays.copyOfRange(bArray, bOffset, bOffset + bLength);
    }

    public void writeRecord(short offset, short msgType, short payloadLen, byte[] payload, short payloadOffset) {
        putRecord(payload, payloadOffset, offset, msgType, payloadLen);
    }

    // Copies payloadLen bytes of the record at offset into payload at payloadOffset; returns the end offset.
    public short readRecord(short offset, short msgType, byte[] payload, short payloadOffset, short payloadLen) {
        System.arraycopy(records, offset, payload, payloadOffset, payloadLen);
        return (short) (payloadOffset + payloadLen);
    }

    // Plain records are kept as written: there is nothing to redo.
    public void updateRecord(short offset, short msgType, short payloadLen) {
    }

    protected final void putRecord(byte[] source, short sourceOffset, short offset, short msgType, short length) {
        System.arraycopy(source, sourceOffset, records, offset, length);
    }

    public static Object dispatchStatic(Object[] args, int key1, int key2, int key3) {
        throw new UnsupportedOperationException("hidden call dispatch not available");
    }
}
