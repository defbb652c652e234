package com.a.b.keyexchange;

import app.codec.Collector;

/**
 * Private key in CRT form (type 6) of the given size in bits. No caller sets its key material, so it stays uninitialized.
 */
public final class ShortElement extends StringCipher implements Collector {

    public ShortElement(short length) {
        this.byteValue = 6;
        this.shortValue = length;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
