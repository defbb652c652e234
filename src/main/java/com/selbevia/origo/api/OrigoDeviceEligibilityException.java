package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.DeviceEligibilityException;

/**
 * Thrown when the device's eligibility cannot be found out.
 */
public class OrigoDeviceEligibilityException extends Exception {
    public OrigoDeviceEligibilityException(DeviceEligibilityException cause) {
        super(cause.getMessage(), cause);
    }

    public OrigoDeviceEligibilityException(String message) {
        super(message);
    }
}
