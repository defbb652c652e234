package com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.connection.BleReaderList
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

/** Lets the phone be found and connected to by readers (the peripheral role). */
abstract class PeripheralController(
    protected val scheduler: Scheduler,
    protected val context: Context,
    protected val callback: PeripheralCallback,
    protected val readerList: BleReaderList
) {
    abstract fun start()

    abstract fun stop()

    /** Drops the reader that is connected now, if any. */
    abstract fun cancelConnection()

    fun close() {
        stop()
    }

    companion object {
        /** Starts the controller in args[0] when Bluetooth LE is on. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? {
            val controller = args[0] as PeripheralController
            if (BleSupportHelper.isBleEnabled(controller.context)) {
                controller.start()
            }
            return null
        }
    }
}
