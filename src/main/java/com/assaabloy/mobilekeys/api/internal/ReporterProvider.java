package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;

/** Gives the device state that statistics reports describe. */
public interface ReporterProvider {
    DeviceState getDeviceState();
}
