/*
 * Link that connects, sends and receives byte payloads in a set chunk size, and checks device
 * pairing.
 */
package com.assaabloy.mobilekeys.api.ble.text;

import com.assaabloy.mobilekeys.api.ble.Device;

public interface ConnectionChannel {

    boolean isConnected();

    void disconnect();

    void setChunkSize(int chunkSize);

    void send(byte[] payload);

    byte[] receive();

    void open();

    boolean isPaired(Device device);
}
