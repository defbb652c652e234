package com.selbevia.origo.api;

/**
 * Registered with OrigoMobileKeys.addListener to follow the mobile keys of the device.
 */
public interface OrigoMobileKeysListener {
}
