package com.a.b.keyexchange;

import app.codec.Drain;

/**
 * Private key of the signature family of type 8, of the given size in bits. No caller sets its key material, so it stays uninitialized.
 */
public final class ByteElement extends StringCipher implements Drain {

    public ByteElement(short length) {
        this.byteValue = 8;
        this.shortValue = length;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
