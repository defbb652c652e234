package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

/** Opens a reader that supports seamless opening as soon as its RSSI reaches its foreground threshold. */
public class SeamlessOpeningTrigger extends OpeningTrigger {

    @Override
    protected OpeningTriggerAction decide(Context context, Reader reader) {
        RssiConfiguration rssi = rssiConfiguration(reader);
        if (rssi == null || !reader.supportsOpeningType(OpeningType.SEAMLESS)
                || reader.rssi() < rssi.getForeground()) {
            return null;
        }
        return OpeningTriggerAction.openReader(reader, OpeningType.SEAMLESS);
    }
}
