package com.assaabloy.mobilekeys.api.internal.keystore;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/** Encrypts data into an {@link EncryptedPayload} under a name, and back. */
interface Cipher2 {
    EncryptedPayload wrapKey(byte[] data, String name) throws ApiException;

    byte[] unwrapKey(EncryptedPayload payload) throws ApiException;

    /** Forgets the key material the cipher holds. */
    void reset();

    /** The name (salt) to encrypt under next, given the one in use; null when the cipher needs none. */
    String resolveName(String name);
}
