package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.internal.apdu.ApduSessionHandler;
import com.assaabloy.mobilekeys.api.internal.apdu.StatusWordException;
import com.assaabloy.mobilekeys.api.internal.util.EventReporter;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.Closeable;

/**
 * A reader's session with the Seos applet: passes each APDU on and posts the session's events through its listener.
 */
public final class SeosSession implements Closeable {
    /** The answer to one APDU. */
    public static final class Response {
        private final byte[] bytes;
        private final StatusWord status;

        Response(byte[] bytes, StatusWord status) {
            this.bytes = bytes;
            this.status = status;
        }

        public byte[] toBytes() {
            return bytes;
        }

        public StatusWord status() {
            return status;
        }
    }

    private final ApduSessionHandler handler;
    private final SessionEventListener listener;
    private final EventReporter reporter;

    SeosSession(ApduSessionHandler handler, SessionEventListener listener, EventReporter reporter) {
        this.handler = handler;
        this.listener = listener;
        this.reporter = reporter;
    }

    void open() throws StatusWordException {
        handler.openSession();
        post(listener.onSessionOpenedEvent());
    }

    public Response processApdu(byte[] apdu) {
        try {
            ApduSessionHandler.ApduResponse response = handler.transmit(apdu);
            if (!StatusWord.NO_ERROR.equals(response.getStatus())) {
                post(listener.onSessionInfoEvent(response.getStatus()));
            }
            return new Response(response.getData(), response.getStatus());
        } catch (StatusWordException e) {
            listener.getLogger().warn("APDU failed", e);
            post(listener.onSessionInfoEvent(e.statusWord));
            return new Response(e.statusWord.toBytes(), e.statusWord);
        }
    }

    @Override
    public void close() {
        handler.close();
        listener.reportOnClosed(reporter);
        post(listener.onSessionClosedEvent());
    }

    private void post(Object event) {
        if (event != null) {
            listener.getEventBroadcaster().post(event);
        }
    }
}
