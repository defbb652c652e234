package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * The card's diversifier, used to derive card-unique keys.
 */
public final class Diversifier {

    private final byte[] value;

    public Diversifier(byte[] value) {
        this.value = ArrayUtils.copy(value);
    }

    public byte[] value() {
        return ArrayUtils.copy(value);
    }

    @Override
    public String toString() {
        return "Diversifier{" + HexUtils.toHex(value) + '}';
    }
}
