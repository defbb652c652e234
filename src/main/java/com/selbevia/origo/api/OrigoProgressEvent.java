package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;

/**
 * A progress event of the mobile-keys core, handed on to the caller.
 */
public class OrigoProgressEvent {
    private final ProgressEvent progressEvent;

    public OrigoProgressEvent(ProgressEvent progressEvent) {
        this.progressEvent = progressEvent;
    }

    public ProgressType progressType() {
        return progressEvent.progressType();
    }

    public ProgressEvent getAamsRef() {
        return progressEvent;
    }

    @Override
    public String toString() {
        return String.valueOf(progressEvent);
    }
}
