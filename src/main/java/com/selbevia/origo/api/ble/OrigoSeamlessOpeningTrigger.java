package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;

/**
 * Opens a reader as the phone comes near it, with no gesture.
 */
public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoSeamlessOpeningTrigger() {
        super(new SeamlessOpeningTrigger());
    }
}
