package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;

import java.util.List;

/**
 * A keyset object whose keys are symmetric keys.
 */
public abstract class SymmetricKeysetObject extends KeysetObject<KeysetFlags> {

    protected SymmetricKeysetObject(KeyNumber keyNumber, KeysetFlags flags) {
        super(keyNumber, flags);
    }

    /** The keys of the keyset for the given algorithm. */
    protected abstract List<SymmetricKey> keys(EncryptionAlgorithm algo);
}
