package com.assaabloy.mobilekeys.api.internal;

import android.os.SystemClock;

/**
 * Lets one reader session run at a time (NFC, BLE or network reader). A released session may keep the others out for
 * a back-off time.
 */
public final class ConnectionSupervisor {
    private Object owner;
    private long blockedUntil;

    /** Gives the session to the owner if no other owner holds it and no back-off is running. */
    public synchronized boolean requestSession(Object requester) {
        if (owner == requester) {
            return true;
        }
        if (owner != null || SystemClock.elapsedRealtime() < blockedUntil) {
            return false;
        }
        owner = requester;
        return true;
    }

    public synchronized boolean hasSession(Object requester) {
        return owner == requester;
    }

    /** Releases the owner's session; others may take it after backOffMillis. False if the owner did not hold it. */
    public synchronized boolean releaseSession(Object requester, long backOffMillis) {
        if (owner != requester) {
            return false;
        }
        owner = null;
        blockedUntil = SystemClock.elapsedRealtime() + Math.max(0L, backOffMillis);
        return true;
    }
}
