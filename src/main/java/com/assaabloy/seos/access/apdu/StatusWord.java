package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * The two status bytes (SW1 SW2) that end an APDU response.
 */
public final class StatusWord {

    public static final StatusWord NO_ERROR = new StatusWord(0x9000);
    public static final StatusWord WRONG_LENGTH = new StatusWord(0x6700);
    public static final StatusWord FILE_NOT_FOUND = new StatusWord(0x6A82);
    public static final StatusWord UNKNOWN = new StatusWord(0x6F00);

    private final int value;

    public StatusWord(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new IllegalArgumentException("Status word out of range: " + value);
        }
        this.value = value;
    }

    /** The status word of the two bytes. */
    public static StatusWord parse(byte[] bytes) {
        if (bytes == null || bytes.length != 2) {
            throw new IllegalArgumentException("A status word is two bytes");
        }
        return new StatusWord(((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public byte[] toBytes() {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StatusWord && ((StatusWord) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "StatusWord{" + toHexString() + '}';
    }
}
