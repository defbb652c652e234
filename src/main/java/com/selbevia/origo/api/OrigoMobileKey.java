package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * A mobile key of the device: either a key of the mobile-keys core, or a key known only by its
 * identifier in the core.
 */
public class OrigoMobileKey {
    private final MobileKey mobileKey;
    private final String aamsRef;

    public OrigoMobileKey(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
        this.aamsRef = mobileKey.getIdentifier();
    }

    public OrigoMobileKey(String aamsRef) {
        this.mobileKey = null;
        this.aamsRef = aamsRef;
    }

    // The identifier the mobile-keys core knows the key by.
    public String getAamsRef() {
        return aamsRef;
    }

    // A key known only by its identifier has no card number.
    public String getCardNumber() {
        return mobileKey != null ? mobileKey.getCardNumber() : null;
    }
}
