package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * A BER-TLV tag of one or more bytes, held as its big-endian number (0x86, 0x7F49, ...).
 */
public final class SeosTag {

    private final int tag;

    public SeosTag(int tag) {
        if (tag < 0 || tag > 0xFFFFFF) {
            throw new IllegalArgumentException("Tag out of range: " + tag);
        }
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    /** The tag bytes, without leading zero bytes. */
    public byte[] toBytes() {
        int size = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (tag >> (8 * (size - 1 - i)));
        }
        return bytes;
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeosTag && ((SeosTag) o).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return "SeosTag{" + toHexString() + '}';
    }
}
