package com.selbevia.origo.api.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

/**
 * Hears the NFC (host card emulation) sessions with a reader: opened, information, closed.
 */
public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionClosed(int hceSessionClosedReason);

    void onHceSessionInfo(OrigoReaderConnectionInfoType hceInfoType);
}
