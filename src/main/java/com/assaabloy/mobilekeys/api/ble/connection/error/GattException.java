package com.assaabloy.mobilekeys.api.ble.connection.error;

import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException;

/** A GATT operation that did not succeed. */
public class GattException extends StringDecodeException {
    public GattException(String message, boolean fatal) {
        super(message, fatal);
    }
}
