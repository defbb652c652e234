package com.norvevik.mobileaccesscore;

/**
 * Whether wired headphones and whether a Bluetooth audio device are connected.
 */
public class OpenpathAudioDeviceStatus {
    public final boolean isAudioJackDeviceConnected;
    public final boolean isBluetoothDeviceConnected;

    public OpenpathAudioDeviceStatus(boolean isAudioJackDeviceConnected, boolean isBluetoothDeviceConnected) {
        this.isAudioJackDeviceConnected = isAudioJackDeviceConnected;
        this.isBluetoothDeviceConnected = isBluetoothDeviceConnected;
    }
}
