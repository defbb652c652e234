/*
 * Four callbacks: begin, retry, reset and finish.
 */
package com.assaabloy.mobilekeys.api.ble.session.callback;

public interface ScanCallbacks {
    void begin();
    void retry();
    void reset();
    void finish();
}
