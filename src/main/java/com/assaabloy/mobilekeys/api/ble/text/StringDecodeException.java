package com.assaabloy.mobilekeys.api.ble.text;

/** A failure of a BLE session step; fatal ones end the session. */
public class StringDecodeException extends RuntimeException {
    private final boolean fatal;

    public StringDecodeException(String message) {
        this(message, false);
    }

    public StringDecodeException(String message, boolean fatal) {
        super(message);
        this.fatal = fatal;
    }

    public boolean isFatal() {
        return fatal;
    }
}
