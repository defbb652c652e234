package com.assaabloy.seos.access.domain;

/**
 * Number of a keyset in an ADF (0 to 15). The key reference sent to the card carries the number in the
 * low bits and a flag for a global (card-level) key in the high bit; the keyset object's tag is 0xC0
 * plus the number. The tree does not name these encodings; they are chosen here.
 */
public final class KeyNumber {

    private static final int GLOBAL_FLAG = 0x80;
    private static final int KEYSET_TAG_BASE = 0xC0;
    private static final int MAX_NUMBER = 0x0F;

    private final int number;

    public KeyNumber(int number) {
        if (number < 0 || number > MAX_NUMBER) {
            throw new IllegalArgumentException("Key number out of range: " + number);
        }
        this.number = number;
    }

    public static KeyNumber fromSeosTag(SeosTag seosTag) {
        return new KeyNumber(seosTag.tag() - KEYSET_TAG_BASE);
    }

    public byte keyReference(boolean global) {
        return (byte) (global ? number | GLOBAL_FLAG : number);
    }

    public SeosTag seosTag() {
        return new SeosTag(KEYSET_TAG_BASE + number);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyNumber && ((KeyNumber) o).number == number;
    }

    @Override
    public int hashCode() {
        return number;
    }

    @Override
    public String toString() {
        return "KeyNumber{" + number + '}';
    }
}
