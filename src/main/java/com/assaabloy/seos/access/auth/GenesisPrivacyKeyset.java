package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The privacy keyset of a Seos that holds no ADF yet.
 *
 * Stand-in: the genesis keys are card constants that no file of the tree holds; privacyKeys throws
 * UnsupportedOperationException until they are supplied.
 */
public final class GenesisPrivacyKeyset implements PrivacyKeyset {

    private static final byte GENESIS_KEY_REFERENCE = 0x00;

    public GenesisPrivacyKeyset() {
    }

    @Override
    public SymmetricKeyPair privacyKeys(EncryptionAlgorithm algorithm) {
        throw new UnsupportedOperationException("Genesis privacy keys are not in the source tree");
    }

    @Override
    public byte keyReference() {
        return GENESIS_KEY_REFERENCE;
    }
}
