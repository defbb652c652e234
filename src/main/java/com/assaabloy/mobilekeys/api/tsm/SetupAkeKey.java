package com.assaabloy.mobilekeys.api.tsm;

/** The key that authenticates the endpoint setup (AKE) with the server, and how it is protected on the device. */
public class SetupAkeKey {
    private final byte[] key;
    private final int protectionType;

    public SetupAkeKey(byte[] key, int protectionType) {
        this.key = key.clone();
        this.protectionType = protectionType;
    }

    public byte[] key() {
        return key.clone();
    }

    public int protectionType() {
        return protectionType;
    }
}
