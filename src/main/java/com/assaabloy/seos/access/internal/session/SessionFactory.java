package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

/**
 * Creates {@link SecureChannelOps} from the result of a session establishment.
 */
public final class SessionFactory {

    /** Create new session based on the result of a session establishment */
    public static SecureChannelOps create(SessionEstablishmentResult result) {
        // Every key and the counter come from the establishment result. Argument order must match
        // SecureChannel: algorithm, encryption key, MAC key, KEK encryption key, KEK MAC key,
        // counter.
        return new SecureChannel(result.encryptionAlgorithm(),
                                 result.derivationResult().encryptionKey(),
                                 result.derivationResult().macKey(),
                                 result.derivationResult().kekEncryptionKey(),
                                 result.derivationResult().kekMacKey(),
                                 result.sendSequenceCounter());
    }
}
