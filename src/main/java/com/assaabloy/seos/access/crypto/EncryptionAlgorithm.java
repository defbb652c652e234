package com.assaabloy.seos.access.crypto;

/**
 * Symmetric encryption algorithms of a Seos card, with their sizes in bytes. The tree names no algorithm
 * identifier values; the ones here are chosen.
 */
public enum EncryptionAlgorithm {
    AES_128((byte) 0x09, 16, 16);

    private final byte algorithmId;
    private final int keySize;
    private final int blockSize;

    EncryptionAlgorithm(byte algorithmId, int keySize, int blockSize) {
        this.algorithmId = algorithmId;
        this.keySize = keySize;
        this.blockSize = blockSize;
    }

    /** Identifier of the algorithm as the card names it in selection and key derivation data. */
    public byte algorithmId() {
        return algorithmId;
    }

    public int keySize() {
        return keySize;
    }

    public int blockSize() {
        return blockSize;
    }
}
