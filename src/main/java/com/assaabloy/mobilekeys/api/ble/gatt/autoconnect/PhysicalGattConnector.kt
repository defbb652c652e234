/*
 * Opens the GATT link as GattConnector does, but through the connectGatt overload that also takes
 * a preferred PHY value from config. Everything else, including the constructor arguments, goes
 * unchanged to GattConnector.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.autoconnect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.gatt.ConnectionParams
import com.assaabloy.mobilekeys.api.ble.gatt.GattEventLogger
import com.assaabloy.mobilekeys.api.ble.gatt.connect.GattConnector
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

/**
 * Connects like [GattConnector], additionally passing the configured PHY flags.
 */
class PhysicalGattConnector(
    context: Context,
    scheduler: Scheduler,
    serviceUuids: Map<Int, UuidPair>,
    connectionParams: ConnectionParams,
    config: BleClientConfig,
    connectionMode: BleClientConfig.ConnectionMode
) : GattConnector(context, scheduler, serviceUuids, connectionParams, config, connectionMode) {

    override fun connectGatt(
        device: BluetoothDevice,
        callback: GattEventLogger
    ): BluetoothGatt? {
        // The five-argument connectGatt with a PHY value exists only from Android API level 26.
        // All three connection settings are read from config on each call.
        return device.connectGatt(
            context,
            config.autoConnect(),
            callback as BluetoothGattCallback,
            config.transportFlags(),
            config.physicalFlags()
        )
    }

}
