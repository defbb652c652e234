package com.assaabloy.seos.access.crypto;

/**
 * A symmetric key that encrypts, decrypts and computes CMACs.
 */
public interface SymmetricKey {

    EncryptionAlgorithm encryptionAlgorithm();

    /**
     * CBC encryption of whole blocks (the caller pads).
     *
     * @param iv        the initial vector
     * @param ivEnabled true: chain from {@code iv}; false: from a zero block
     */
    byte[] encrypt(byte[] data, byte[] iv, boolean ivEnabled);

    /** CBC decryption of whole blocks, the reverse of {@link #encrypt}. */
    byte[] decrypt(byte[] data, byte[] iv, boolean ivEnabled);

    /** The full-length CMAC of the message. */
    byte[] cmac(byte[] message);
}
