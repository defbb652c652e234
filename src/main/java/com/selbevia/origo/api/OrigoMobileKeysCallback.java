package com.selbevia.origo.api;

/**
 * Receives the outcome of a mobile-keys transaction: completion, or failure with its cause.
 */
public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception);
}
