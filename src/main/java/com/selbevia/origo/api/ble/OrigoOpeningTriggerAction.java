package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;

/**
 * An opening an opening trigger asks for, as the mobile-keys core reports it.
 */
public class OrigoOpeningTriggerAction {
    private final OpeningTriggerAction openingTriggerAction;

    public OrigoOpeningTriggerAction(OpeningTriggerAction openingTriggerAction) {
        this.openingTriggerAction = openingTriggerAction;
    }

    public OpeningTriggerAction getAamsRef() {
        return openingTriggerAction;
    }
}
