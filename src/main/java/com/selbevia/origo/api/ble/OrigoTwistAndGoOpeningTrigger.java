package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;

/**
 * Opens a reader when the phone is twisted near it.
 */
public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(Context context) {
        super(new TwistAndGoOpeningTrigger(context));
    }
}
