/*
 * Receives a failed GATT operation together with the StringDecodeException that describes it.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.task;

import android.bluetooth.BluetoothGatt;

import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException;

public interface BleSession {

    void onOperationFailed(BluetoothGatt gatt, StringDecodeException exception);

}
