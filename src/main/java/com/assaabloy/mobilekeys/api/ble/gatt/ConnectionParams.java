/*
 * Callbacks taking a TrackedDevice: status codes (returns a boolean result), state changes, and
 * entering or leaving a SessionState.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice;

public interface ConnectionParams {
    boolean onStatusReceived(TrackedDevice event, int status);
    void onStateChanged(TrackedDevice event, SessionState newState);
    void onStateEntered(SessionState newState);
    void onStateExited(TrackedDevice event, SessionState oldState);
}
