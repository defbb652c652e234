package com.assaabloy.seos.access.domain;

/**
 * Flags of a keyset of kind SHARED_SECRET.
 */
public final class SharedSecretKeysetFlags extends KeysetFlags {

    SharedSecretKeysetFlags(byte[] flags) {
        super(KeyType.SHARED_SECRET, flags);
    }

    static SharedSecretKeysetFlags fromKeysetData(byte[] keysetData) {
        if (getKeyType(keysetData) != KeyType.SHARED_SECRET) {
            throw new IllegalStateException("Not a SharedSecret keyset: " + getKeyType(keysetData));
        }
        return new SharedSecretKeysetFlags(flagsOf(keysetData));
    }
}
