package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.Device;

/** The address of a device, or null for none. */
final class DeviceAddress {
    private DeviceAddress() {
    }

    static String from(Device device) {
        return device != null ? device.address() : null;
    }
}
