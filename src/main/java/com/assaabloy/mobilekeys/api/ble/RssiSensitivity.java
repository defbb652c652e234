package com.assaabloy.mobilekeys.api.ble;

/** Offset added to every filtered RSSI of a reader: a higher sensitivity opens from further away. */
public enum RssiSensitivity {
    LOW(-5),
    NORMAL(0),
    HIGH(5);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
