package com.a.b.keyexchange;

import app.codec.Input;
import app.codec.Reader2;

/**
 * Modulus and exponent key of the given size in bits: private (type 5) or public (type 4). No
 * caller sets its key material, so it stays uninitialized.
 */
public final class RsaKeyGenerator extends StringCipher implements Input, Reader2 {

    public RsaKeyGenerator(boolean isPrivate, short length) {
        this.byteValue = (byte) (isPrivate ? 5 : 4);
        this.shortValue = length;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
