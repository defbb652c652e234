package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/** Posted by the NFC service when a reader connection opens, closes or reports information. */
public final class HceConnectionEvent {
    private final Object reader;
    private final ReaderConnectionEventType eventType;
    private final int reason;
    private final ReaderConnectionInfoType infoType;

    public HceConnectionEvent(Object reader, ReaderConnectionEventType eventType, int reason,
            ReaderConnectionInfoType infoType) {
        this.reader = reader;
        this.eventType = eventType;
        this.reason = reason;
        this.infoType = infoType;
    }

    public Object getReader() {
        return reader;
    }

    public ReaderConnectionEventType getEventType() {
        return eventType;
    }

    /** The deactivation reason Android gave, or -1. */
    public int getReason() {
        return reason;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }
}
