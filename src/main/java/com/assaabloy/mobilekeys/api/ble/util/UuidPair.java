package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

/** The GATT service of a lock service code and the characteristic frames are exchanged on. */
public final class UuidPair {
    public final UUID service;
    public final UUID characteristic;

    public UuidPair(UUID service, UUID characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }
}
