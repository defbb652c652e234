package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventReceiver;

/**
 * Registered with OrigoMobileKeys.addListener to follow the mobile keys of the device; the
 * mobile-keys core posts its events to it.
 */
public interface OrigoMobileKeysListener extends EventReceiver {
}
