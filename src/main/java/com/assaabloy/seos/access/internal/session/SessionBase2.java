/*
 * Keeps a session's cipher key, its MAC key and an IV taken from randomIfd at construction.
 * encryptData and decryptData both use that same IV with the flag set to true, and cmac delegates
 * to the MAC key. Subclasses reach the keys through the package-private getters.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

abstract class SessionBase2 implements SecureChannelOps {

    private final SymmetricKey cipherKey;
    private final SymmetricKey macKey;

    /**
     * Set to true in the only constructor, so every encrypt and decrypt call passes true.
     */
    private final boolean ivEnabled;
    private final byte[]  iv;


    SessionBase2(SymmetricKey cipherKey, SymmetricKey macKey, byte[] randomIfd) {
        this.cipherKey = cipherKey;
        this.macKey    = macKey;

        this.ivEnabled = true;
        this.iv        = ArrayUtils.copy(randomIfd);
    }


    public final byte[] encryptData(byte[] data) {
        return this.cipherKey.encrypt(data, this.iv, this.ivEnabled);
    }

    @Override
    public final byte[] decryptData(byte[] data) {
        return this.cipherKey.decrypt(data, this.iv, this.ivEnabled);
    }

    final byte[] cmac(byte[] msg) {
        return this.macKey.cmac(msg);
    }


    final SymmetricKey getCipherKey() { return this.cipherKey; }

    final SymmetricKey getMacKey() { return this.macKey; }
}
