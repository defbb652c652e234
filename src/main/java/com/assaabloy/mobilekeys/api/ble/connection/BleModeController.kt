package com.assaabloy.mobilekeys.api.ble.connection

import com.assaabloy.mobilekeys.api.ble.Reader
import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.BluetoothMode.CENTRAL
import com.assaabloy.mobilekeys.api.ble.BluetoothMode.DUAL
import com.assaabloy.mobilekeys.api.ble.BluetoothMode.PERIPHERAL
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.reflect2.BleConnectionFactory
import com.assaabloy.mobilekeys.api.ble.connection.central.scan.callback.ScanCallbacks
import com.assaabloy.mobilekeys.api.ble.connection.scan.device.callback.ScanCallbacks as ScanStateCallbacks
import com.assaabloy.mobilekeys.api.ble.connection.link.gatt.GattHandler
import com.assaabloy.mobilekeys.api.ble.connection.link.server.MelSdsDaoImpl
import com.assaabloy.mobilekeys.api.ble.text.ConnectionFactory
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.assaabloy.mobilekeys.api.internal.ReaderSettings
import com.assaabloy.mobilekeys.api.internal.apdu.ApduSessionHandler
import com.assaabloy.mobilekeys.api.internal.executor.LooperExecutor
import com.assaabloy.mobilekeys.common.closeables.BackgroundTask
import com.assaabloy.mobilekeys.common.closeables.ScreenStateUtils
import java.util.concurrent.Semaphore

class BleModeController(
    private val context: Context,
    val scanConfiguration: ScanConfiguration,
    private val transport: LooperExecutor,
    private val mobileKeys: MobileKeys
) : ScanCallbacks, ScanStateCallbacks, Lifecycle.LifecycleListener, ScreenOnOffReceiver.ScreenOnOffListener {
    private var centralHandler: BleScanController? = null
    private var peripheralHandler: BleConnectionManager? = null
    private var stateHolder: StateHolder = StateHolder()
    private var screenReceiver: ScreenOnOffReceiver? = null

    private fun createPeripheralHandler(
        transport: LooperExecutor, mobileKeys: MobileKeys
    ): BleConnectionManager {
        return BleConnectionManager(
            transport,
            MelSdsDaoImpl(),
            ConnectionFactory(),
            ApduSessionHandler(mobileKeys, ReaderSettings.BLE),
            stateHolder
        )
    }

    private fun createCentralHandler(
        transport: LooperExecutor, mobileKeys: MobileKeys
    ): BleScanController {
        return BleScanController(
            transport,
            this,
            BleConnectionFactory(),
            GattHandler(),
            ConnectionFactory(),
            ApduSessionHandler(mobileKeys, ReaderSettings.BLE),
            stateHolder
        )
    }

    /**
     * Reconfigures the current connection, as defined by the [ScanConfiguration]. First sets the
     * appropriate handlers based on the [ScanConfiguration] then activates the configured
     * Bluetooth services.
     */
    fun reconfigure() {
        setupHandlers(scanConfiguration.bluetoothMode())
        startHandlers(scanConfiguration.bluetoothMode())
    }

    /**
     * Invokes the appropriate method for setting up the handlers as defined by the input
     * [BluetoothMode]
     *
     * @param mode - the [BluetoothMode] defining what handlers to set up
     */
    private fun setupHandlers(mode: BluetoothMode) {
        if (mode.central) {
            centralHandler = createCentralHandler(transport, mobileKeys)
        }

        if (mode.peripheral) {
            peripheralHandler = createPeripheralHandler(transport, mobileKeys)
            if (scanConfiguration.bluetoothMode() == DUAL) {
                screenReceiver = ScreenOnOffReceiver(this@BleModeController, context).apply {
                    register()
                }
            }
        }
    }

    /**
     * Invokes the appropriate start method for already set up handlers as defined by the input
     * [BluetoothMode]
     *
     * @param mode - the [BluetoothMode] defining what handlers to start
     */
    private fun startHandlers(mode: BluetoothMode) {
        if (mode.central) {
            centralHandler?.startScan(context, scanConfiguration)
        }

        if (mode.peripheral) {
            if (mode == PERIPHERAL) {
                peripheralHandler?.startScanning(context, scanConfiguration)
            } else {
                //do nothing here, is in Dual mode
            }
        }
    }

    /**
     * Stops the appropriate services as defined by the input [BluetoothMode]
     *
     * @param mode - the [BluetoothMode] defining what services to stop
     */
    fun stopHandlers(mode: BluetoothMode, shouldCompleteSession: Boolean) {

        if (shouldCompleteSession && scanConfiguration is ExtendedScanConfiguration) {
            Lifecycle.addListener(scanConfiguration, this)
        }

        if (mode.central) {
            centralHandler?.stopScanWithCallback(null)
        } else {
            peripheralHandler?.stopScanning()
        }
    }

    /** The readers that the central scan sees now. */
    fun listReaders(): List<Reader> = centralHandler?.listReaders() ?: emptyList()

    fun stopAll(
        bluetoothMode: BluetoothMode = scanConfiguration.bluetoothMode(),
        shouldCompleteSession: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        screenReceiver?.unRegister()
        if (shouldCompleteSession && scanConfiguration is ExtendedScanConfiguration) {
            scanConfiguration.removeListeners()
        }

        val count = listOf(bluetoothMode.peripheral, bluetoothMode.central).count { it }
        val semaphore = Semaphore(count)

        if (bluetoothMode.central && centralHandler != null) {
            semaphore.acquire()
            centralHandler!!.stopScanWithCallback {
                semaphore.release()
            }
        }

        if (bluetoothMode.peripheral && peripheralHandler != null) {
            semaphore.acquire()
            peripheralHandler!!.shutdown {
                semaphore.release()
            }
        }

        if (callback != null) {
            // waits in the background until every stopped handler has released its permit
            val releaseFunc: () -> Unit = {
                semaphore.acquire(count)
                transport.post(Runnable { callback() })
            }
            BackgroundTask(releaseFunc).execute()
        }
    }


    override fun onBluetoothEnabledNotified() {
        //in reverse mode and we should inspect NFC and BT and screen state.
        if (scanConfiguration.bluetoothMode() == DUAL) {

            if (peripheralHandler != null && !peripheralHandler!!.isScanning()) {
                // if nfc enabled - then check different cases
                if (NfcSupportHelper.isNfcHceEnabled(context)) {
                    // if NFC shall be attempted and may be used now (allowed with screen off or
                    // screen is on) - then do nothing now

                    if (MobileKeysApi.getInstance().readerConnectionController
                            .nfcParameters.attemptNfcPredicate().attemptNfc() &&
                        (MobileKeysApi.getInstance().readerConnectionController
                            .nfcParameters.attemptNfcWithScreenOff()
                                || ScreenStateUtils.isScreenInteractive(context))) {
                        // in NFC state - do nothing
                        return
                    }
                }
                if (!peripheralHandler!!.isBleAttempted()) {
                    peripheralHandler!!.startScanning(context, scanConfiguration)
                }

                if (!peripheralHandler!!.isNfcAttempted()) {
                    peripheralHandler?.stopScanning()
                }
            }
            // else do nothing, just fallback...
        }
    }

    /**
     * Called when the Bluetooth state has changed
     */
    override fun onBluetoothStateChanged() {
        if (scanConfiguration.bluetoothMode() == DUAL) {
            if (peripheralHandler != null && peripheralHandler!!.isScanning()) {
                peripheralHandler!!.onActionMatched()
            }
        }
    }

    override fun onSessionCleanup() {
        if (scanConfiguration.bluetoothMode().central) {
            centralHandler?.stopScanWithCallback(null)
        }

        if (scanConfiguration.bluetoothMode().peripheral) {
            if (peripheralHandler != null) {
                if (scanConfiguration.bluetoothMode() == DUAL) {
                    peripheralHandler?.onActionMatched()
                } else {
                    peripheralHandler!!.stopScanning()
                }
            }
        }
    }

    // The scan controller tells when readers come into range (a peripheral may be wanted, as when
    // Bluetooth comes on) and when they are gone (as when the Bluetooth state changes).
    override fun onScanStarted() {
        onBluetoothEnabledNotified()
    }

    override fun onScanStopped() {
        onBluetoothStateChanged()
    }

    override fun onScanInterrupted() {
    }

    override fun onScanResumed() {
    }

    override fun onSessionStarted() {

    }

    override fun onSessionEnded() {

    }

    override fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        if (oldMode == newMode) {
            return
        }
        //cleanly transition to new mode
        if (oldMode == CENTRAL && newMode == DUAL) {
            //setup the peripheral next to the central handler
            setupHandlers(PERIPHERAL)

            transport.post(Runnable {
                checkCentral()
            })
        } else if (oldMode == DUAL && newMode == CENTRAL) {
            stopAll(bluetoothMode = PERIPHERAL, shouldCompleteSession = false)
        } else {
            stopAll(bluetoothMode = oldMode)

            reconfigure()
            stopHandlers(scanConfiguration.bluetoothMode(),
                shouldCompleteSession = true)
        }
    }

    override fun onScreenOff() {
        if (scanConfiguration.bluetoothMode() == DUAL) {
            if (peripheralHandler != null && centralHandler != null) {
                if (!peripheralHandler!!.isScanning()) {
                    // NFC is not attempted while the screen is off, so fall back to BLE
                    if (NfcSupportHelper.isNfcHceEnabled(context) &&
                        MobileKeysApi.getInstance().readerConnectionController
                            .nfcParameters.attemptNfcPredicate().attemptNfc() &&
                        !MobileKeysApi.getInstance().readerConnectionController
                            .nfcParameters.attemptNfcWithScreenOff()) {

                        if (centralHandler!!.isEnhancedTapReaderAvailable()) {

                            if (!peripheralHandler!!.isBleAttempted()) {
                                peripheralHandler!!.startScanning(context, scanConfiguration)
                            }
                            if (!peripheralHandler!!.isNfcAttempted()) {
                                peripheralHandler?.stopScanning()
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onScreenOn() {
        if (scanConfiguration.bluetoothMode() == DUAL) {
            if (peripheralHandler != null && NfcSupportHelper.isNfcHceEnabled(context)) {
                if (MobileKeysApi.getInstance().readerConnectionController
                        .nfcParameters.attemptNfcPredicate().attemptNfc()) {
                    peripheralHandler!!.onActionMatched()
                }
            }
        }

    }

    private fun checkCentral() {
        if (!NfcSupportHelper.isNfcHceEnabled(context)) {
            if (BleSupportHelper.isBleEnabled(context)
                && centralHandler != null && centralHandler!!.isEnhancedTapReaderAvailable()) {
                startHandlers(PERIPHERAL)
                stopHandlers(PERIPHERAL, shouldCompleteSession = false)
            }
        }
    }

    data class StateHolder(var handle: FilterReaderFactory? = null)
}
