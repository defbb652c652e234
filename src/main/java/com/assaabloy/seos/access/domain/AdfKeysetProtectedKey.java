package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * A keyset key in protected (wrapped) form.
 */
public final class AdfKeysetProtectedKey {

    private final byte[] protectedKey;

    public AdfKeysetProtectedKey(byte[] protectedKey) {
        this.protectedKey = ArrayUtils.copy(protectedKey);
    }

    public byte[] protectedKey() {
        return ArrayUtils.copy(protectedKey);
    }
}
