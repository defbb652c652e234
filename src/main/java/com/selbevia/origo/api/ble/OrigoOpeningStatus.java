package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

/**
 * How an opening ended, one for each opening status of the core.
 */
public enum OrigoOpeningStatus {
    SUCCESS,
    TIMED_OUT,
    BUSY,
    REJECTED,
    READER_FAILURE,
    READER_ANTI_PASSBACK,
    BLUETOOTH_COMMUNICATION_FAILED,
    UNKNOWN;

    public static OrigoOpeningStatus from(OpeningStatus openingStatus) {
        for (OrigoOpeningStatus value : values()) {
            if (openingStatus != null && value.name().equals(openingStatus.name())) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
