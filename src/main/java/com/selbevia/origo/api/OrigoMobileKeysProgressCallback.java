package com.selbevia.origo.api;

/**
 * A transaction callback that also hears the progress events of a running transaction.
 */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {
    void handleMobileKeysTransactionProgress(OrigoProgressEvent progressEvent);
}
