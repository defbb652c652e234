package com.assaabloy.seos.access.crypto;

/**
 * Hash algorithms of a Seos card. The tree names no algorithm identifier values; the ones here are chosen.
 */
public enum HashAlgorithm {
    SHA_1((byte) 0x06),
    SHA_256((byte) 0x07);

    private final byte algorithmId;

    HashAlgorithm(byte algorithmId) {
        this.algorithmId = algorithmId;
    }

    /** Identifier of the algorithm as the card names it in selection and key derivation data. */
    public byte algorithmId() {
        return algorithmId;
    }
}
