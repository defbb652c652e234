package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.apdu.ApduSessionHandler;
import com.assaabloy.mobilekeys.api.internal.apdu.StatusWordException;
import com.assaabloy.mobilekeys.api.internal.util.EventReporter;

/** Opens the reader sessions of the NFC service and the network readers. */
public final class NetworkSessions {
    private NetworkSessions() {
    }

    public static SeosSession openSession(MobileKeys mobileKeys, SessionEventListener listener, ReaderSettings settings) {
        MobileKeysImpl impl = (MobileKeysImpl) mobileKeys;
        SeosSession session = new SeosSession(new ApduSessionHandler(mobileKeys, settings), listener,
                new EventReporter(impl.getStatisticsReporter(), impl.getDeviceState()));
        try {
            session.open();
        } catch (StatusWordException e) {
            listener.getLogger().warn("could not open the reader session", e);
        }
        return session;
    }
}
