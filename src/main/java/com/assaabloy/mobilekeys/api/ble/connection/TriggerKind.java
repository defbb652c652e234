package com.assaabloy.mobilekeys.api.ble.connection;

/** How a trigger wants a reader opened: not at all, over BLE, over the network, or over the network with BLE as fallback. */
public enum TriggerKind {
    NONE,
    BLE,
    NETWORK,
    NETWORK_OR_BLE
}
