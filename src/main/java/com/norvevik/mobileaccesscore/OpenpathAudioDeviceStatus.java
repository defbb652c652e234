package com.norvevik.mobileaccesscore;

/**
 * Whether wired headphones and whether a Bluetooth audio device are connected.
 */
public class OpenpathAudioDeviceStatus {
    public final boolean isHeadphoneOn;
    public final boolean isBluetoothOn;

    public OpenpathAudioDeviceStatus(boolean isHeadphoneOn, boolean isBluetoothOn) {
        this.isHeadphoneOn = isHeadphoneOn;
        this.isBluetoothOn = isBluetoothOn;
    }
}
