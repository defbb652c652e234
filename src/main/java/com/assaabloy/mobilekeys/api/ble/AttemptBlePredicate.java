package com.assaabloy.mobilekeys.api.ble;

/** Asked before a BLE opening of a reader is tried. */
public interface AttemptBlePredicate {
    boolean attemptBle(Reader reader, OpeningType openingType);
}
