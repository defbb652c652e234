/*
 * Per-session callbacks: set or apply a SessionState, check and turn a StringDecoder into a
 * ConnectionChannel, match a device address, and handle timeout or cancellation.
 */
package com.assaabloy.mobilekeys.api.ble.server;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.decoding.StringDecoder;
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel;

public interface BleEventListener {

    void setState(SessionState status);
    boolean isAccepted(StringDecoder indication);
    ConnectionChannel prepareResult(StringDecoder indication);
    void applyState(StringDecoder indication, SessionState pendingState);
    boolean matchesDevice(String address);
    void onTimeout();
    void cancel();

}
