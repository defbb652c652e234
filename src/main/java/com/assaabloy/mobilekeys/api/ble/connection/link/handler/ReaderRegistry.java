package com.assaabloy.mobilekeys.api.ble.connection.link.handler;

/** Where the scan controller's readers are kept; the controller asks it for nothing yet. */
public interface ReaderRegistry {
}
