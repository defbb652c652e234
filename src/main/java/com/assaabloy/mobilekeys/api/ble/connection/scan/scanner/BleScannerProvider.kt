package com.assaabloy.mobilekeys.api.ble.connection.scan.scanner

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.connection.BleReaderList
import com.assaabloy.mobilekeys.api.ble.connection.scan.device.ScannerFactory
import com.assaabloy.mobilekeys.api.ble.reflect2.PooledScanResult
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

/** Makes the reader scan of the peripheral role on the same timed scanner the central role uses. */
object BleScannerProvider {
    @JvmStatic
    fun create(
        context: Context,
        scheduler: Scheduler,
        readerList: BleReaderList,
        configuration: ScanConfiguration,
        callback: ScanCallback
    ): BleScanner {
        val scanner = ScannerFactory.create(context, scheduler, object : ScanCallback2 {
            override fun onStarted() = callback.onScanStatus()

            override fun onStopped() = callback.onScanStatus()

            override fun onDeviceFound(result: PooledScanResult) = callback.onScanResultsReady()

            override fun onFailed() = callback.onScanStatus()
        }, configuration as ScanConfig)
        scanner.registerStateReceiver()
        return object : BleScanner {
            override fun resume() = scanner.startScan()

            override fun suspend() = scanner.stop()

            override fun isEnabled(): Boolean = scanner.isBluetoothEnabled()

            override fun close() = scanner.shutdown()
        }
    }
}
