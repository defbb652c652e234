package com.assaabloy.mobilekeys.api.internal;

/** The kind of reader connection an APDU session serves. */
public enum ReaderSettings {
    HCE,
    BLE,
    NETWORK
}
