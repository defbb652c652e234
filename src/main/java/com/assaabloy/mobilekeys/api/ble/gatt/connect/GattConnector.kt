/*
 * Supplies GattConnectionHandler with the call that opens the Bluetooth GATT link, taking the
 * connection settings from config. The class is open so a subclass can replace just this step.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.gatt.ConnectionParams
import com.assaabloy.mobilekeys.api.ble.gatt.GattEventLogger
import com.assaabloy.mobilekeys.api.ble.gatt.session.GattConnectionHandler
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

open class GattConnector(
    context: Context,
    scheduler: Scheduler,
    serviceUuids: Map<Int, UuidPair>,
    connectionParams: ConnectionParams,
    config: BleClientConfig,
    connectionMode: BleClientConfig.ConnectionMode,
) : GattConnectionHandler(context, scheduler, serviceUuids, connectionParams, config, connectionMode) {

    override fun connectGatt(
        device: BluetoothDevice,
        callback: GattEventLogger
    ): BluetoothGatt? {
        // When autoConnect is false, Android connects directly. When it is true, Android connects
        // once the device becomes available. The logger must be a BluetoothGattCallback at
        // runtime, or the cast throws ClassCastException.
        return device.connectGatt(context, config.autoConnect(), callback as BluetoothGattCallback, config.transportFlags())
    }

}
