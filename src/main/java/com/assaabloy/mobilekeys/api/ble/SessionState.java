package com.assaabloy.mobilekeys.api.ble;

/** States of a GATT session with a reader, in the order a session passes through them. */
public enum SessionState {
    CONNECTING(true),
    CONNECTED(true),
    REQUEST_CONNECTION_PRIORITY(true),
    DISCOVERING_SERVICES(true),
    SUBSCRIBING(true),
    REQUESTING_MTU_UPDATE(true),
    OPEN(false),
    TRANSMIT(false),
    DISCONNECTING(false),
    DISCONNECTED(false),
    CLOSED(false);

    private final boolean reconnect;

    SessionState(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /** A link lost while the session is still being set up is retried; once frames flow it is not. */
    public boolean canReconnect() {
        return reconnect;
    }
}
