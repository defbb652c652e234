/*
 * Checked exception that carries only a message string and no cause.
 */
package com.selbevia.origo.analytics.error;

public final class MelEventTrackException extends Exception {

    public MelEventTrackException(String msg) {
        super(msg);
    }
}
