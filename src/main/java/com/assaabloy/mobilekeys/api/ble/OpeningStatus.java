package com.assaabloy.mobilekeys.api.ble;

/** Outcome of an opening session with a reader. */
public enum OpeningStatus {
    SUCCESS,
    BUSY,
    TIMED_OUT,
    REJECTED,
    READER_ANTI_PASSBACK,
    READER_FAILURE,
    BLUETOOTH_COMMUNICATION_FAILED
}
