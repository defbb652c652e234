/*
 * Checked exception that carries a message and, through the second constructor, an underlying
 * cause.
 */
package com.assaabloy.mobilekeys.api.internal.http;

public final class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
