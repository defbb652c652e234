package com.assaabloy.mobilekeys.api.ble;

/**
 * How an opening is asked for. Each type has its bit in the "supported opening types" byte of a
 * reader's advertisement (the two highest bits of that byte are the compact and extended flags).
 */
public enum OpeningType {
    PROXIMITY(0x01),
    MOTION(0x02),
    SEAMLESS(0x04),
    PROXIMITY_ENHANCED(0x08),
    APPLICATION_SPECIFIC(0x10);

    private final int supportedBitMask;

    OpeningType(int supportedBitMask) {
        this.supportedBitMask = supportedBitMask;
    }

    public int supportedBitMask() {
        return supportedBitMask;
    }
}
