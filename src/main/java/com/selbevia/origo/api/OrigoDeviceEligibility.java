package com.selbevia.origo.api;

/**
 * What the device is found able to do: the BLE opening triggers and NFC.
 */
public interface OrigoDeviceEligibility {
    boolean supportsTap();

    boolean supportsTwistAndGo();

    boolean supportsSeamless();

    boolean bleVerified();

    boolean nfcVerified();
}
