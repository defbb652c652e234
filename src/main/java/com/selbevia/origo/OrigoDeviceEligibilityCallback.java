package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.selbevia.origo.api.OrigoDeviceEligibility;

/**
 * The device eligibility found by the mobile-keys core, handed on as the facade's type.
 */
public class OrigoDeviceEligibilityCallback implements OrigoDeviceEligibility {
    private final DeviceEligibility eligibility;

    public OrigoDeviceEligibilityCallback(DeviceEligibility eligibility) {
        this.eligibility = eligibility;
    }

    @Override
    public boolean supportsTap() {
        return eligibility.supportsTap();
    }

    @Override
    public boolean supportsTwistAndGo() {
        return eligibility.supportsTwistAndGo();
    }

    @Override
    public boolean supportsSeamless() {
        return eligibility.supportsSeamless();
    }

    @Override
    public boolean bleVerified() {
        return eligibility.bleVerified();
    }

    @Override
    public boolean nfcVerified() {
        return eligibility.nfcVerified();
    }
}
