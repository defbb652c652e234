package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.SymmetricKey;

/**
 * Wraps keyset keys for storage.
 */
public interface KeyProtectionWrapProvider {

    AdfKeysetProtectedKey protect(SymmetricKey key);
}
