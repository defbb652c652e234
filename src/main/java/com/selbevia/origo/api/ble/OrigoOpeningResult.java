package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;

/**
 * The result of a closed reader connection, as the core reports it.
 */
public class OrigoOpeningResult {
    private final OpeningResult openingResult;

    public OrigoOpeningResult(OpeningResult openingResult) {
        this.openingResult = openingResult;
    }

    public OpeningResult getAamsRef() {
        return openingResult;
    }

    @Override
    public String toString() {
        return String.valueOf(openingResult);
    }
}
