package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;

/** Gives the stored device settings that reader sessions report with their statistics. */
public interface SettingsSource {
    DeviceState getSettingsStore();
}
