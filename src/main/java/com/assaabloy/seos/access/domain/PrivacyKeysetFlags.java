package com.assaabloy.seos.access.domain;

/**
 * Flags of a keyset of kind PRIVACY_KEY.
 */
public final class PrivacyKeysetFlags extends KeysetFlags {

    PrivacyKeysetFlags(byte[] flags) {
        super(KeyType.PRIVACY_KEY, flags);
    }

    static PrivacyKeysetFlags fromKeysetData(byte[] keysetData) {
        if (getKeyType(keysetData) != KeyType.PRIVACY_KEY) {
            throw new IllegalStateException("Not a Privacy keyset: " + getKeyType(keysetData));
        }
        return new PrivacyKeysetFlags(flagsOf(keysetData));
    }
}
