package com.assaabloy.seos.access.domain;

/**
 * Flags of a keyset of kind AUTHENTICATION_KEY or AUTHENTICATION_KEY_AKE.
 */
public final class AuthenticationKeysetFlags extends KeysetFlags {

    AuthenticationKeysetFlags(KeyType keyType, byte[] flags) {
        super(keyType, flags);
    }

    static AuthenticationKeysetFlags fromKeysetData(byte[] keysetData) {
        return new AuthenticationKeysetFlags(getKeyType(keysetData), flagsOf(keysetData));
    }
}
