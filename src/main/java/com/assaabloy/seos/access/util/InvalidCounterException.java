package com.assaabloy.seos.access.util;

/**
 * Thrown when a cryptogram was made for another send sequence counter than the expected one.
 */
public class InvalidCounterException extends SeosException {

    private final short actualSendSequenceCounter;

    public InvalidCounterException(short actualSendSequenceCounter) {
        super("Invalid send sequence counter: " + actualSendSequenceCounter);
        this.actualSendSequenceCounter = actualSendSequenceCounter;
    }

    public short actualSendSequenceCounter() {
        return actualSendSequenceCounter;
    }
}
