package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

/**
 * How an opening was started, one for each opening type of the core.
 */
public enum OrigoOpeningType {
    PROXIMITY,
    MOTION,
    SEAMLESS,
    PROXIMITY_ENHANCED,
    UNKNOWN;

    public static OrigoOpeningType from(OpeningType openingType) {
        for (OrigoOpeningType value : values()) {
            if (openingType != null && value.name().equals(openingType.name())) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
