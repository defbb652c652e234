package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

/**
 * What a selection on the card found: the selected ADF, the card's algorithms and its diversifier.
 */
public final class SelectionResult {

    private final Oid selectedAdf;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final HashAlgorithm hashAlgorithm;
    private final Diversifier diversifier;

    public SelectionResult(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, Oid selectedAdf,
                           Diversifier diversifier) {
        this.selectedAdf = selectedAdf;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.hashAlgorithm = hashAlgorithm;
        this.diversifier = diversifier;
    }

    public Oid selectedAdf() {
        return selectedAdf;
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public HashAlgorithm hashAlgorithm() {
        return hashAlgorithm;
    }

    public Diversifier diversifier() {
        return diversifier;
    }
}
