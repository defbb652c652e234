package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * A symmetric authentication keyset: an encryption key and a MAC key under a key number.
 */
public final class SymmetricAuthenticationKeyset implements AuthenticationKeyset {

    private final byte keyReference;
    private final SymmetricKeyPair keys;

    public SymmetricAuthenticationKeyset(KeyNumber keyNumber, SymmetricKeyPair keys) {
        this.keyReference = keyNumber.keyReference(false);
        this.keys = keys;
    }

    @Override
    public SymmetricKeyPair authenticationKeys(EncryptionAlgorithm algorithm) {
        if (keys.encryptionAlgorithm() != algorithm) {
            throw new IllegalArgumentException("Keyset is for " + keys.encryptionAlgorithm() + ", not " + algorithm);
        }
        return keys;
    }

    @Override
    public byte keyReference() {
        return keyReference;
    }
}
