package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.SymmetricKey;

/**
 * Unwraps keyset keys from storage.
 */
public interface KeyProtectionUnwrapProvider {

    SymmetricKey unwrap(AdfKeysetProtectedKey key);
}
