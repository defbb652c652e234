package com.assaabloy.mobilekeys.api.ble.connection.params;

import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig;

/** How a reader connection is timed: openings ask for a high connection priority. */
public final class TimingProvider {
    public BleClientConfig.ConnectionMode timing() {
        return BleClientConfig.ConnectionMode.HIGH_PRIORITY;
    }
}
