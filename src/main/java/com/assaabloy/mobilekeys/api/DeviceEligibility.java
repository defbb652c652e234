package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.Set;

public interface DeviceEligibility {
    boolean supportsTap();

    boolean supportsTwistAndGo();

    boolean supportsSeamless();

    boolean bleVerified();

    boolean nfcVerified();

    Set<OpeningType> verifiedBleOpeningTypes();

    RssiSensitivity recommendedRssiSensitivity();
}
