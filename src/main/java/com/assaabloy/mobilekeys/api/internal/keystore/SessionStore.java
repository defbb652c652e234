package com.assaabloy.mobilekeys.api.internal.keystore;

/**
 * Interface for storing and loading data chunks.
 */

public interface SessionStore {
    /**
     * @param chunks array of data chunks
     */
    boolean store(byte[][] chunks);

    /**
     * @return {@link ByteArrayHolder} instance
     */
    ByteArrayHolder load();

    void reset();

}
