package com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.legacy

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.connection.BleReaderList
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralController
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

/**
 * Stand-in: the peripheral role for Android 12 and before (BluetoothLeAdvertiser.startAdvertising). The service the phone advertises and the GATT
 * characteristics a reader writes its frames to are named only by hidden strings, which are not
 * decoded here, so starting throws UnsupportedOperationException. Stopping has nothing to stop.
 */
class LegacyPeripheralController(
    scheduler: Scheduler,
    context: Context,
    callback: PeripheralCallback,
    readerList: BleReaderList
) : PeripheralController(scheduler, context, callback, readerList) {

    override fun start() {
        throw UnsupportedOperationException("peripheral service UUIDs are hidden strings")
    }

    override fun stop() {
    }

    override fun cancelConnection() {
    }
}
