package com.a.b.keyexchange;

import app.codec.ErrorCodes;

/**
 * Public key of the signature family of type 7, of the given size in bits. No caller sets its key material, so it stays uninitialized.
 */
public final class LongElement extends StringCipher implements ErrorCodes {

    public LongElement(short length) {
        this.byteValue = 7;
        this.shortValue = length;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
