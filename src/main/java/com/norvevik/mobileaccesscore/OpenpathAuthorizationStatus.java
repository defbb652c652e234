package com.norvevik.mobileaccesscore;

/**
 * One permission the core needs ("location", "microphone", "bluetooth") and its state: 1 when
 * granted, -1 otherwise.
 */
public class OpenpathAuthorizationStatus {
    public final String type;
    public final int state;

    public OpenpathAuthorizationStatus(String type, int state) {
        this.type = type;
        this.state = state;
    }
}
