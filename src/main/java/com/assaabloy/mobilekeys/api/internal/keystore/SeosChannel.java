package com.assaabloy.mobilekeys.api.internal.keystore;

import java.io.IOException;

/**
 * Stand-in: the channel to the software Seos applet that holds the keys. The applet engine is not part of the sources
 * that can be had here, so every exchange fails with an IOException.
 */
public final class SeosChannel {
    private final StoredKeyProvider keyProvider;

    public SeosChannel(StoredKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /** Sends one APDU to the applet and gives its answer. */
    public byte[] transmit(byte[] apdu) throws IOException {
        throw new IOException("no Seos applet engine is available");
    }

    /** Deletes the applet's stored vault; false when it could not. */
    public boolean removeVault() {
        return false;
    }
}
