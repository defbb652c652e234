package com.assaabloy.mobilekeys.api.ble;

/** Asked before a BLE opening is tried. */
public interface AttemptBlePredicate {
    boolean attemptBle();
}
