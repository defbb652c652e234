package com.norvevik.mobileaccesscore;

/**
 * A reader in BLE range: its id, name (null when unknown), last RSSI and average RSSI in dBm.
 */
public class OpenpathReader {
    public final int id;
    public String name;
    public final int rssi;
    public final double averageRssi;

    public OpenpathReader(int id, int rssi, double averageRssi) {
        this.id = id;
        this.rssi = rssi;
        this.averageRssi = averageRssi;
    }

    public void setName(String name) {
        this.name = name;
    }
}
