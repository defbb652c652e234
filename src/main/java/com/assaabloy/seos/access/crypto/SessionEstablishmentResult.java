package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.internal.session.SessionFactory;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * Outcome of a session establishment: the algorithm, the derived keys and the send sequence counter.
 */
public final class SessionEstablishmentResult {

    private final EncryptionAlgorithm encryptionAlgorithm;
    private final KeyDerivationResult derivationResult;
    private final byte[] sendSequenceCounter;

    public SessionEstablishmentResult(EncryptionAlgorithm encryptionAlgorithm,
                                      KeyDerivationResult derivationResult,
                                      byte[] sendSequenceCounter) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.derivationResult = derivationResult;
        this.sendSequenceCounter = ArrayUtils.copy(sendSequenceCounter);
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public KeyDerivationResult derivationResult() {
        return derivationResult;
    }

    public byte[] sendSequenceCounter() {
        return ArrayUtils.copy(sendSequenceCounter);
    }

    /** The secure channel that runs on these keys. */
    public SecureChannelOps sessionCrypto() {
        return SessionFactory.create(this);
    }
}
