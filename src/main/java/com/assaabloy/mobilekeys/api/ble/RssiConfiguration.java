package com.assaabloy.mobilekeys.api.ble;

/** RSSI thresholds a reader advertises for its opening types. */
public final class RssiConfiguration {
    private final int sensitivity;
    private final int foreground;
    private final int atDoor;
    private final int extended;

    public RssiConfiguration(int sensitivity, int foreground, int atDoor, int extended) {
        this.sensitivity = sensitivity;
        this.foreground = foreground;
        this.atDoor = atDoor;
        this.extended = extended;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getForeground() {
        return foreground;
    }

    public int getAtDoor() {
        return atDoor;
    }

    public int getExtended() {
        return extended;
    }
}
