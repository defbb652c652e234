package com.assaabloy.mobilekeys.api.ble;

/** Direction of a reader relative to the phone, from the change of its filtered RSSI. */
public enum Movement {
    TOWARDS,
    AWAY,
    STATIC
}
