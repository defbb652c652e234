package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

/** Opens a reader when the phone is held at it: its RSSI reaches the reader's at-door threshold. */
public class TapOpeningTrigger extends OpeningTrigger {

    private final Context context;

    public TapOpeningTrigger(Context context) {
        this.context = context;
    }

    @Override
    protected OpeningTriggerAction decide(Context context, Reader reader) {
        RssiConfiguration rssi = rssiConfiguration(reader);
        if (rssi == null || reader.rssi() < rssi.getAtDoor()) {
            return null;
        }
        if (reader.isEnhancedTapSupported()) {
            return OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED);
        }
        if (!reader.supportsOpeningType(OpeningType.PROXIMITY)) {
            return null;
        }
        return OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY);
    }
}
