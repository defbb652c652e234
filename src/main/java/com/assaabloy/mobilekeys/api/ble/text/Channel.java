/*
 * Channel that reports open and ready state, transforms request bytes and reads data.
 */
package com.assaabloy.mobilekeys.api.ble.text;

public interface Channel {

    boolean isOpen();

    void close();

    boolean isReady();

    byte[] transform(byte[] request);

    byte[] readData();
}
