package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;

/**
 * Opens a reader when the phone is tapped against it.
 */
public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTapOpeningTrigger(Context context) {
        super(new TapOpeningTrigger(context));
    }
}
