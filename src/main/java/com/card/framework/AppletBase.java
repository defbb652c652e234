package com.card.framework;

import java.util.Arrays;

// Base of an applet that keeps its records in one buffer of a fixed size, given when it is made.
// dispatchStatic is a stand-in: it picks its target from keys, the way the hidden-string runtime
// hides its calls, so it throws UnsupportedOperationException instead of guessing the target.
public abstract class AppletBase {

    private final byte[] records;
    private byte[] aid;
    private short blockEnd;
    private short linkedStart;
    private short linkedEnd;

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

    // Copies a block that arrived in chunks into the records at offset; the next block goes after it.
    protected final void loadBlock(byte[] block, short offset, short length) {
        System.arraycopy(block, 0, records, offset, length);
        blockEnd = (short) (offset + length);
    }

    protected final short blockOffset() {
        return blockEnd;
    }

    // Joins the blocks loaded in [start, end) into one record.
    protected final void linkBlock(short start, short end) {
        linkedStart = start;
        linkedEnd = end;
    }

    // Writes data over the joined record from offset on.
    protected final void applyData(byte[] data, short offset) {
        putRecord(data, (short) 0, (short) (linkedStart + offset), (short) 0,
            (short) Math.min(data.length, linkedEnd - linkedStart - offset));
    }

    public static Object dispatchStatic(Object[] args, int key1, int key2, int key3) {
        throw new UnsupportedOperationException("hidden call dispatch not available");
    }
}
