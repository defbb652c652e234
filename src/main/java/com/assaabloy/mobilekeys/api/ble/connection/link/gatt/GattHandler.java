package com.assaabloy.mobilekeys.api.ble.connection.link.gatt;

import com.assaabloy.mobilekeys.api.ble.connection.link.handler.ReaderRegistry;

/** The reader registry the mode controller hands to the scan controller. */
public final class GattHandler implements ReaderRegistry {
}
