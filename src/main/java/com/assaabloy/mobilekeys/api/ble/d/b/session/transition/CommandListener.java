package com.assaabloy.mobilekeys.api.ble.d.b.session.transition;

/** The timers of a channel; the one that runs out tells why the channel was closed. */
public enum CommandListener {
    ACTIVE("active", "connection"),
    IDLE("idle", "disconnection"),
    PENDING("pending", "apdu"),
    CLOSING("closing", "apdu fragment");

    public final String label;
    public final String command;

    CommandListener(String label, String command) {
        this.label = label;
        this.command = command;
    }
}
