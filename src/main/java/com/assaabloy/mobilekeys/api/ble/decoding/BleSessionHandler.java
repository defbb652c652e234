package com.assaabloy.mobilekeys.api.ble.decoding;

public interface BleSessionHandler {
    void onStop();
    void onStart();
    void onResume();
    void onPause();
}
