package com.assaabloy.seos.access.util;

/**
 * Unchecked failure of a Seos operation: bad data, a failed check or a protocol error.
 */
public class SeosException extends RuntimeException {

    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
