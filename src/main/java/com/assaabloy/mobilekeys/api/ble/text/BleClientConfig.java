package com.assaabloy.mobilekeys.api.ble.text;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/** How the phone connects to a reader over GATT, and the timeouts of the session. */
public class BleClientConfig {

    /** HIGH_PRIORITY asks the stack for a high connection priority once connected. */
    public enum ConnectionMode {
        NORMAL,
        HIGH_PRIORITY
    }

    private boolean autoConnect = false;
    private boolean negotiateMtu = false;
    private int transportFlags = BluetoothDevice.TRANSPORT_LE;
    private int physicalFlags = BluetoothDevice.PHY_LE_1M_MASK;
    private int connectionPriority = BluetoothGatt.CONNECTION_PRIORITY_HIGH;
    private long connectionTimeout = 5_000L;
    private long disconnectionTimeout = 1_000L;
    private long apduTimeout = 5_000L;
    private long apduFragmentTimeout = 1_000L;
    private byte[] eotPayload = new byte[0];

    public boolean autoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean shouldNegotiateMtu() {
        return negotiateMtu;
    }

    public void setNegotiateMtu(boolean negotiateMtu) {
        this.negotiateMtu = negotiateMtu;
    }

    public int transportFlags() {
        return transportFlags;
    }

    public int physicalFlags() {
        return physicalFlags;
    }

    public int getConnectionPriority() {
        return connectionPriority;
    }

    public void setConnectionPriority(int connectionPriority) {
        this.connectionPriority = connectionPriority;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public long getDisconnectionTimeout() {
        return disconnectionTimeout;
    }

    public long getApduTimeout() {
        return apduTimeout;
    }

    public long getApduFragmentTimeout() {
        return apduFragmentTimeout;
    }

    public byte[] getEotPayload() {
        return eotPayload;
    }

    public void setEotPayload(byte[] eotPayload) {
        this.eotPayload = eotPayload;
    }
}
