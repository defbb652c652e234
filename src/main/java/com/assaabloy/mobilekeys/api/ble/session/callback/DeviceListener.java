/*
 * Reports a TrackedDevice's session being opened, closed or failing.
 */
package com.assaabloy.mobilekeys.api.ble.session.callback;

import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice;

public interface DeviceListener {
    void onSessionOpened(TrackedDevice trackedDevice);
    void onSessionClosed(TrackedDevice trackedDevice);
    void onSessionFailed(TrackedDevice trackedDevice);
}
