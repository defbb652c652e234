package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;

/**
 * A way of opening a reader over BLE; each wraps the trigger of the mobile-keys core.
 */
public abstract class OrigoOpeningTrigger {
    private final OpeningTrigger openingTrigger;

    protected OrigoOpeningTrigger(OpeningTrigger openingTrigger) {
        this.openingTrigger = openingTrigger;
    }

    public OpeningTrigger getAamsRef() {
        return openingTrigger;
    }
}
