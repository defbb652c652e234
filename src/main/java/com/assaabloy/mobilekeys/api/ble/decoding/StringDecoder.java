package com.assaabloy.mobilekeys.api.ble.decoding;

/** The indication a BLE server event listener is asked about; the listener reads nothing of it yet. */
public interface StringDecoder {
}
