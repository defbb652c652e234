package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * Information a reader session reports while it is open, one for each type of the core.
 */
public enum OrigoReaderConnectionInfoType {
    UNKNOWN;

    public static OrigoReaderConnectionInfoType from(ReaderConnectionInfoType type) {
        for (OrigoReaderConnectionInfoType value : values()) {
            if (type != null && value.name().equals(type.name())) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
