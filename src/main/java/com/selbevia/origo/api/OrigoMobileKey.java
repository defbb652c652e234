package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * A mobile key of the device: either a key of the mobile-keys core, or a key known only by its
 * card number.
 */
public class OrigoMobileKey {
    private final MobileKey mobileKey;
    private final String cardNumber;

    public OrigoMobileKey(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
        this.cardNumber = null;
    }

    public OrigoMobileKey(String cardNumber) {
        this.mobileKey = null;
        this.cardNumber = cardNumber;
    }

    public MobileKey getAamsRef() {
        return mobileKey;
    }

    public String getCardNumber() {
        return mobileKey != null ? mobileKey.getCardNumber() : cardNumber;
    }
}
