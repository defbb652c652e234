/*
 * Runs one phone-to-reader opening over Bluetooth LE, from scanning through connection to
 * shutdown. startScanning builds the reader list, scanner, statistics collector, peripheral
 * controller, keep-alive helper and Bluetooth state receiver. Once a peripheral is found,
 * attemptBle and openReader decide whether to connect, claim a session from the connection
 * supervisor and create a channel. That channel reports back through writeHeader, writePayload,
 * writeFooter and setListener, which feed the current OpeningSession's report and post opened,
 * closed or failed events. openingSession, waitingForScan and pendingCallback are shared by these
 * paths: shutdown waits while the session's device still holds a registry session and completes
 * when onDisconnect releases it.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralController
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralTransport
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.legacy.LegacyPeripheralController
import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.modern.Api33PeripheralController
import com.assaabloy.mobilekeys.api.ble.connection.scan.scanner.BleScanner
import com.assaabloy.mobilekeys.api.ble.connection.scan.scanner.BleScannerProvider
import com.assaabloy.mobilekeys.api.ble.connection.scan.scanner.ScanCallback
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.CommandListener
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel
import com.assaabloy.mobilekeys.api.ble.text.ConnectionFactory
import com.assaabloy.mobilekeys.api.ble.text.PacketSink
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.assaabloy.mobilekeys.api.internal.ConnectionSupervisor
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.ReporterProvider
import com.assaabloy.mobilekeys.api.internal.StatisticsSource
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.api.internal.executor.LooperExecutor
import com.assaabloy.mobilekeys.api.internal.monitor.KeepAliveHelper
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent
import com.assaabloy.mobilekeys.api.internal.util.StatisticsCollector
import com.codec.support.BlockState
import com.codec.support.CharCursor
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * Implements the scanner, peripheral, packet-sink, reader-connection, Bluetooth-state and
 * keep-alive callbacks itself, so every helper it builds reports back to this one instance. The
 * executor is used for queued start, stop and shutdown work and is handed to the scanner,
 * controllers and connections. listenerHolder.handle is where readers are looked up by address.
 */
internal class BleConnectionManager(
    private val executor: LooperExecutor,
    private val transport: PeripheralTransport,
    private val connectionFactory: ConnectionFactory,
    private val readerFactory: ChannelProvider,
    private val listenerHolder: BleModeController.StateHolder
) : BluetoothStateChangeReceiver.BluetoothStateChangedListener,
    ReaderConnectionListener,
    PacketSink,
    ScanCallback,
    PeripheralCallback,
    KeepAliveHelper.Listener {
    /**
     * Set in startScanningWithCallback and null before that. Event posting passes it to
     * EventDispatcher, and the NFC check in onActionMatched reads it.
     */
    private var context: Context? = null
    /**
     * Elapsed-realtime stamp written by stopScanningNow and passed to recordSession for each
     * finished opening. It stays 0 until the first stop.
     */
    private var lastTimeoutMillis: Long = 0L
    /**
     * The single in-flight opening, replaced by each openReader and cleared by stopScanningNow.
     * The packet callbacks ignore their data, or log an error, while it is null.
     */
    private var openingSession: OpeningSession? = null
    private var connectionController: PeripheralController? = null
    /**
     * True while a shutdown is held back until the session's device disconnects. A second shutdown
     * during the wait returns at once, and onDisconnect retries the shutdown when this is set.
     * Only startScanningWithCallback resets it to false.
     */
    private var waitingForScan: Boolean = false
    /**
     * Callback saved by a held-back shutdown. It runs in place of the retrying call's own
     * callback, which is null when the retry comes from shutdownWithoutCallback.
     */
    private var pendingCallback: (() -> Unit)? = null
    /**
     * These three are assigned only in startScanningWithCallback. scanController is guarded with
     * isInitialized in the shutdown, Bluetooth and close paths. readerList and statisticsCollector
     * are read unguarded by attemptBle, openReader and writeHeader, so scanning must have started
     * before those run.
     */
    private lateinit var readerList: BleReaderList
    private lateinit var scanController: BleScanner
    private lateinit var statisticsCollector: StatisticsCollector
    /**
     * Set by startScanning when the executor is not disabled, and cleared only at the end of a
     * completed shutdown.
     */
    private var bleAttempted: Boolean = false
    /**
     * Set by stopScanning under the same executor check, and cleared together with bleAttempted.
     */
    private var nfcAttempted: Boolean = false
    private var keepAliveHelper: KeepAliveHelper? = null
    /**
     * Decides the Bluetooth mode branches. While it is null, the Bluetooth callbacks do nothing,
     * isEnhancedTapAllowed returns true and attemptBle returns the default.
     */
    private var scanConfiguration: ScanConfiguration? = null

    private var bluetoothStateReceiver: BluetoothStateChangeReceiver? = null

    // The logger factory is looked up reflectively and cached.
    private val logger: Log4KeysLogger = try {
        // The Method is cached under a fixed slot key. Only the first construction resolves it;
        // later ones reuse it and invoke it statically with this class as the argument.
        val lookup = ReflectionCache.methods[358260692]
            ?: (ReflectionCache.resolveClass(0.toChar(), 755, 43) as Class<*>)
                .getMethod("", Class::class.java)
                .also { ReflectionCache.methods[358260692] = it }
        (lookup as Method).invoke(null, BleConnectionManager::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Rethrows the wrapped cause when there is one, so the caller sees the real error and
        // construction fails if no logger can be obtained.
        throw e.cause ?: e
    }

    /**
     * Immutable triple tying the peripheral, the trigger action and its session report together
     * for one reader connection, with value equality over all three.
     */
    private class OpeningSession(
        device: Device,
        action: OpeningTriggerAction,
        report: BleSessionReport
    ) {
        val device: Device
        val opening: OpeningTriggerAction
        val report: BleSessionReport

        init {
            this.device = device
            this.opening = action
            this.report = report
        }

        /**
         * Equal only to another OpeningSession whose device, action and report all compare equal
         * with ==.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj !is OpeningSession) {
                return false
            }
            return this.device == obj.device &&
                    this.opening == obj.opening &&
                    this.report == obj.report
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier combination, wrapping on Int overflow. For example, field
            // hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
            return ((this.device.hashCode() * 31) + this.opening.hashCode()) * 31 + this.report.hashCode()
        }

        override fun toString(): String {
            // Joins decoded field labels with the three field values and a closing parenthesis.
            // Each label is truncated to the given length.
            return decodeText(intArrayOf(), 25).intern() + this.device +
                    decodeText(intArrayOf(), 10).intern() + this.opening +
                    decodeText(intArrayOf(), 9).intern() + this.report + ")"
        }

        companion object {
            private val keyTable: IntArray = intArrayOf()
            private val nameTable: ByteArray = byteArrayOf()

            @JvmStatic
            fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? {
                return (args[0] as OpeningSession).device
            }

            // Decodes packed text blocks with a round-based block cipher.
            private fun decodeText(data: IntArray, length: Int): String {
                try {
                    val state = BlockState()
                    val block = CharArray(4)
                    val output = CharArray(data.size * 2)
                    // The masked keyTable entries are unmasked one by one through the reflective
                    // unmaskKey, then copied into keys, which the rounds index from 0 to 17.
                    val unmasked = IntArray(keyTable.size) { unmaskKey(keyTable[it]) }
                    val keys = IntArray(unmasked.size)
                    val unmaskedCopy = IntArray(keyTable.size) { unmaskKey(keyTable[it]) }
                    System.arraycopy(unmaskedCopy, 0, keys, 0, unmasked.size)
                    state.position = 0
                    while (state.position < data.size) {
                        block[0] = (data[state.position] shr 16).toChar()
                        block[1] = data[state.position].toChar()
                        block[2] = (data[state.position + 1] shr 16).toChar()
                        block[3] = data[state.position + 1].toChar()
                        // Splitting each int into two 16-bit chars and re-packing them restores
                        // the int. For example, 0x00410042 becomes chars 0x0041 and 0x0042, then
                        // left = 0x00410042 again.
                        state.left = (block[0].code shl 16) + block[1].code
                        state.right = (block[2].code shl 16) + block[3].code
                        BlockState.reverse(keys)
                        // Each round mixes the key-xored left half, feeds it through the
                        // reflective round function, then moves right into left and the result
                        // into right.
                        for (round in 0 until 16) {
                            state.left = state.left xor keys[round]
                            val mixed = BlockState.mix(state.left)
                            val roundFunction = ReflectionCache.methods[-2017208632]
                                ?: (ReflectionCache.resolveClass(0.toChar(), 956, 17) as Class<*>)
                                    .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                    .also { ReflectionCache.methods[-2017208632] = it }
                            val result = (roundFunction as Method).invoke(null, state, mixed, state, state) as Int
                            state.left = state.right
                            state.right = result
                        }
                        // After the rounds, the halves are swapped once more and then whitened
                        // with keys 16 and 17, in that order.
                        val swap = state.left
                        state.left = state.right
                        state.right = swap
                        state.right = state.right xor keys[16]
                        state.left = state.left xor keys[17]
                        block[0] = (state.left ushr 16).toChar()
                        block[1] = state.left.toChar()
                        block[2] = (state.right ushr 16).toChar()
                        block[3] = state.right.toChar()
                        BlockState.reverse(keys)
                        // Writes the four decoded chars at position*2 onwards, so consecutive
                        // pairs of ints fill consecutive runs of four output chars.
                        output[state.position * 2] = block[0]
                        output[state.position * 2 + 1] = block[1]
                        output[state.position * 2 + 2] = block[2]
                        output[state.position * 2 + 3] = block[3]
                        advanceBlock(state)
                    }
                    // The catch unwraps reflective invocation wrappers so callers see the
                    // underlying exception.
                    return String(output, 0, length)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            /**
             * Unmasks one key through a cached static Method that takes and returns an int.
             */
            private fun unmaskKey(value: Int): Int {
                val unmask = ReflectionCache.methods[1559710604]
                    ?: (ReflectionCache.resolveClass(0.toChar(), 1863, 19) as Class<*>)
                        .getMethod(decodeMethodName(0, 1, 0), Int::class.javaPrimitiveType)
                        .also { ReflectionCache.methods[1559710604] = it }
                return (unmask as Method).invoke(null, value) as Int
            }

            /**
             * Moves state.position forward through a cached static Method. This is the only thing
             * that ends the decode loop.
             */
            private fun advanceBlock(state: BlockState) {
                val advance = ReflectionCache.methods[1249939603]
                    ?: (ReflectionCache.resolveClass(0.toChar(), 1168, 19) as Class<*>)
                        .getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        .also { ReflectionCache.methods[1249939603] = it }
                (advance as Method).invoke(null, state, state)
            }

            /**
             * Builds a name by delta steps: the first byte is 69 - 2*shift, and each later byte
             * subtracts the next nameTable entry, starting at base*4 + 4. With count 0 the name is
             * one byte computed from shift alone, and nameTable is never read.
             */
            private fun decodeMethodName(base: Int, shift: Int, count: Int): String {
                var value = 69 - shift * 2
                val length = count * 4 + 1
                var index = base * 4 + 4
                val bytes = ByteArray(length)
                var written = 0
                bytes[written++] = value.toByte()
                while (written != length) {
                    val step = nameTable[index]
                    index++
                    value -= step
                    bytes[written++] = value.toByte()
                }
                return String(bytes, Charsets.ISO_8859_1)
            }
        }
    }

    /**
     * bleAttempted is set on the caller's thread before anything is queued. The Boolean result of
     * the dispatch is discarded.
     */
    fun startScanning(context2: Context, configuration: ScanConfiguration) {
        if (!this.executor.isDisabled()) {
            this.bleAttempted = true
        }
        // Runs the task on the executor.
        LooperExecutor.dispatch(
            arrayOf<Any?>(this.executor, Runnable { this.startScanningWithCallback(context2, configuration) }),
            -1348905254, 1348905256, System.identityHashCode(this.executor)
        ) as Boolean
    }

    /**
     * Order matters: the reader list must exist before the scanner and controller, which both
     * receive it. The peripheral controller is chosen by SDK level and started before it is
     * stored. The keep-alive helper and Bluetooth receiver are registered last. The reader list
     * comes from the lock service code UUID keys of the API's own scan configuration, not from the
     * argument.
     */
    private fun startScanningWithCallback(context2: Context, scanConfiguration2: ScanConfiguration) {
        this.logger.info(decodeString(34, 350, 681.toChar()).intern())
        this.context = context2
        this.waitingForScan = false
        this.scanConfiguration = scanConfiguration2
        this.readerList = BleReaderList(
            MobileKeysApi.getInstance().getReaderConnectionController()
                .getScanConfiguration()
                .lockServiceCodeUuids()
                .keys
                .toList()
        )
        this.scanController = BleScannerProvider.create(
            context2, this.executor, this.readerList,
            scanConfiguration2, this
        )
        // The !! throws if the MobileKeys instance implements neither StatisticsSource nor
        // ReporterProvider, aborting the rest of the start.
        val statistics = getStatisticsSource()!!.getStatisticsReporter()
        val settings = getSettingsSource()!!.getDeviceState()
        this.statisticsCollector = StatisticsCollector(statistics, settings)
        // SDK 33 and above uses the Api33 controller; older releases use the legacy one. Both get
        // the same executor, context, callback and reader list.
        val controller = if (Build.VERSION.SDK_INT >= 33) {
            Api33PeripheralController(
                this.executor, context2, this, this.readerList
            )
        } else {
            LegacyPeripheralController(
                this.executor, context2, this,
                this.readerList
            )
        }
        // Passes the new controller to PeripheralController.dispatch with keys summing to zero.
        // onBluetoothEnabled repeats this same call.
        PeripheralController.dispatch(arrayOf<Any?>(controller), 762733807, -762733807, System.identityHashCode(controller))
        this.connectionController = controller
        this.keepAliveHelper = KeepAliveHelper(context2, this).also {
            it.start()
        }
        this.bluetoothStateReceiver = BluetoothStateChangeReceiver(
            this, context2
        ).also {
            it.register()
        }
    }

    /**
     * nfcAttempted is set here on the caller's thread, and the stop itself is queued on the
     * executor.
     */
    fun stopScanning() {
        if (!this.executor.isDisabled()) {
            this.nfcAttempted = true
        }
        LooperExecutor.dispatch(
            arrayOf<Any?>(this.executor, Runnable { this.stopScanningNow() }),
            -1348905254, 1348905256, System.identityHashCode(this.executor)
        ) as Boolean
    }

    /**
     * Dropping openingSession means later packet callbacks are ignored, and a following shutdown
     * no longer waits for a disconnect. The lateinit scanController throws if scanning never
     * started.
     */
    private fun stopScanningNow() {
        this.logger.info(decodeString(34, 384, 0.toChar()).intern())
        val scanner = this.scanController
        this.openingSession = null
        this.lastTimeoutMillis = SystemClock.elapsedRealtime()
        scanner.resume()
    }

    fun shutdown(callback: (() -> Unit)?) {
        LooperExecutor.dispatch(
            arrayOf<Any?>(this.executor, Runnable { this.performShutdown(callback) }),
            -1348905254, 1348905256, System.identityHashCode(this.executor)
        ) as Boolean
    }

    /**
     * The keep-alive helper and Bluetooth receiver are stopped before the wait check, so a
     * held-back shutdown has already released them and its retry calls stop and unRegister again.
     */
    private fun performShutdown(callback: (() -> Unit)?) {
        this.keepAliveHelper?.stop()
        this.bluetoothStateReceiver?.unRegister()
        val session = this.openingSession
        // An open reader connection delays the shutdown until it disconnects.
        if (session != null && getConnectionRegistry().hasSession(session.device)) {
            // A repeat shutdown while waiting returns without saving its callback, so only the
            // first waiting callback survives.
            if (this.waitingForScan) {
                this.logger.debug(decodeString(36, 418, 16422.toChar()).intern())
                return
            }
            this.logger.debug(decodeString(68, 454, 10887.toChar()).intern())
            this.waitingForScan = true
            this.pendingCallback = callback
            return
        }
        // Guarded because shutdown may be queued before startScanning ever assigned the scanner.
        if (this::scanController.isInitialized) {
            this.scanController.suspend()
        }
        this.logger.info(decodeString(36, 522, 9294.toChar()).intern())
        val controller = this.connectionController
        if (controller != null) {
            controller.stop()
            this.connectionController = null
        }
        // Clearing pendingCallback before invoking it means each saved callback runs at most once.
        // Example: shutdown(cb) waits, and the disconnect-triggered retry passes null, so cb runs
        // then.
        val pending = this.pendingCallback
        this.pendingCallback = null
        if (pending != null) {
            pending.invoke()
        } else if (callback != null) {
            callback.invoke()
        }
        this.bleAttempted = false
        this.nfcAttempted = false
    }

    /**
     * Reports false until scanning has started and the scanner exists.
     */
    fun isScanning(): Boolean {
        if (this::scanController.isInitialized) {
            return this.scanController.isEnabled()
        }
        return false
    }

    fun isBleAttempted(): Boolean {
        return this.bleAttempted
    }

    fun isNfcAttempted(): Boolean {
        return this.nfcAttempted
    }

    /**
     * Only PERIPHERAL mode restarts the controller and resumes the scanner here. Other modes, or a
     * null configuration, leave everything as it is.
     */
    override fun onBluetoothEnabled() {
        val config = this.scanConfiguration
        if (config != null && config.bluetoothMode() == BluetoothMode.PERIPHERAL) {
            this.connectionController?.let {
                PeripheralController.dispatch(arrayOf<Any?>(it), 762733807, -762733807, System.identityHashCode(it))
            }
            if (this::scanController.isInitialized) {
                this.scanController.resume()
            }
        }
    }

    /**
     * DUAL mode queues a full shutdown with no callback. PERIPHERAL mode stops only the controller
     * and scanner, leaving the receiver registered so onBluetoothEnabled can restart them. Any
     * other case does nothing.
     */
    override fun onBluetoothDisabling() {
        val config = this.scanConfiguration
        if (config != null && config.bluetoothMode() == BluetoothMode.DUAL) {
            shutdownWithoutCallback(this)
        } else {
            val config2 = this.scanConfiguration
            if (config2 != null && config2.bluetoothMode() == BluetoothMode.PERIPHERAL) {
                this.connectionController?.stop()
                if (this::scanController.isInitialized) {
                    this.scanController.suspend()
                }
            }
        }
    }

    override fun onBluetoothDisabled() {
    }

    override fun onBluetoothStateChanged() {
        this.logger.debug(decodeString(13, 0, 54518.toChar()).intern())
    }

    override fun onBluetoothEnabledNotified() {
        this.logger.debug(decodeString(13, 13, 0.toChar()).intern())
    }

    /**
     * Outside DUAL mode, every address is allowed. In DUAL mode, the address must match a known
     * reader that supports enhanced tap, so an unknown address returns false.
     */
    override fun isEnhancedTapAllowed(address: String): Boolean {
        val config = this.scanConfiguration
        if (config != null && config.bluetoothMode() == BluetoothMode.DUAL) {
            val reader = this.listenerHolder.handle?.findByAddress(address) as Reader?
            return if (reader != null) reader.isEnhancedTapSupported() else false
        }
        return true
    }

    /**
     * A reader missing from the holder is replaced by a DiscoveredReader built from the
     * peripheral's address, name and the lock service codes. The configured predicate decides for
     * PROXIMITY_ENHANCED openings, and the default constant applies without one.
     */
    override fun attemptBle(blePeripheral: Device): Boolean {
        val reader: Reader = (this.listenerHolder.handle?.findByAddress(blePeripheral.address()) as Reader?)
            ?: DiscoveredReader(blePeripheral.address(), blePeripheral.getName(), this.readerList.getLockServiceCodes())
        val config = this.scanConfiguration
        if (config != null) {
            val predicate = config.attemptBlePredicate()
            if (predicate != null) {
                return predicate.attemptBle(
                    reader,
                    OpeningType.PROXIMITY_ENHANCED
                )
            }
        }
        return ScanConfiguration.DEFAULT_ATTEMPT_BLE
    }

    /**
     * Returns null, so no connection is made, when the supervisor refuses a session for this
     * device. Otherwise it replaces any previous OpeningSession, records two statistics events and
     * posts the opened event before the channel exists. The !! on scanConfiguration and the cast
     * to BleClientConfig throw if the configuration is missing or of another type.
     */
    override fun openReader(blePeripheral: Device): ConnectionChannel? {
        if (!getConnectionRegistry().requestSession(blePeripheral)) {
            return null
        }
        val reader: Reader = (this.listenerHolder.handle?.findByAddress(blePeripheral.address()) as Reader?)
            ?: DiscoveredReader(blePeripheral.address(), blePeripheral.getName(), this.readerList.getLockServiceCodes())
        val action = OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED)
        this.openingSession = OpeningSession(
            blePeripheral as Device,
            action, BleSessionReport(action)
        )
        val collector = this.statisticsCollector
        collector.recorder.record(StatisticsEvent.Type.OPENING_TRIGGERED)
        collector.recorder.record(StatisticsEvent.Type.BLE_OPENING)
        this.logger.debug(decodeString(34, 26, 0.toChar()).intern(), blePeripheral.address())
        onReaderConnectionOpened(action.reader(), action.openingType())
        return this.connectionFactory.createConnection(
            this.scanConfiguration!!.readerConnectionParams as BleClientConfig,
            this,
            this.executor, this.readerFactory
        )
    }

    /**
     * CLOSED closes the report. Any other state is logged under a prefix with its enum name made
     * readable: WAITING_FOR_ACK becomes "W" + "aiting for ack". Without a session, only an error
     * is logged.
     */
    override fun onSessionStarted(state: SessionState) {
        val session = this.openingSession
        if (session != null) {
            if (state == SessionState.CLOSED) {
                session.report.onClose()
                return
            }
            val name = state.name
            val firstChar = name.first().toString()
            val rest = name.drop(1).lowercase().replace('_', ' ')
            session.report.logEvent(decodeString(15, 101, 0.toChar()).intern() + firstChar.uppercase() + rest)
            return
        }
        this.logger.error(decodeString(41, 60, 0.toChar()).intern())
    }

    /**
     * The report is told of every disconnect, but the registry session is released only when the
     * same Device instance is passed (identity, not equals). Only then does a waiting shutdown
     * resume.
     */
    override fun onDisconnect(blePeripheral: Device?, lastState: SessionState) {
        val device = blePeripheral as Device?
        this.logger.debug(decodeString(41, 116, 3658.toChar()).intern(), DeviceFormatter.describe(device))
        val session = this.openingSession
        if (session != null) {
            session.report.onDisconnect(lastState)
            if (device === session.device) {
                getConnectionRegistry().releaseSession(blePeripheral, 0L)
                if (this.waitingForScan) {
                    shutdownWithoutCallback(this)
                }
            }
        }
    }

    /**
     * The header bytes are parsed as an OpeningResponse. SUCCESS posts a closed event carrying the
     * payload; any other status posts a failed event. Statistics are recorded either way, together
     * with the last stop time.
     */
    override fun writeHeader(response: ByteArray) {
        val session = this.openingSession
        if (session == null) {
            this.logger.error(decodeString(47, 157, 33533.toChar()).intern())
            return
        }
        val openingResponse = OpeningResponse(response)
        session.report.onEotReceived(openingResponse)
        if (openingResponse.openingStatus == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(session.opening.reader(), OpeningResult(openingResponse.openingStatus, openingResponse.payload, session.opening.openingType()))
        } else {
            onReaderConnectionFailed(session.opening.reader(), session.opening.openingType(), openingResponse.openingStatus)
        }
        this.statisticsCollector.recordSession(session.report, this.lastTimeoutMillis)
    }

    /**
     * Outgoing fragments go to the session report, and are dropped when no session is open.
     */
    override fun writeFooter(response: ByteArray) {
        this.openingSession?.report?.sendingFragment(response)
    }

    /**
     * Incoming fragments go to the session report, and are dropped when no session is open.
     */
    override fun writePayload(response: ByteArray) {
        this.openingSession?.report?.fragmentReceived(response)
    }

    /**
     * Cancels the controller's connection, records the timeout reason and posts a TIMED_OUT
     * failure. Without a session, the reader and opening type in that event are null.
     */
    override fun setListener(reason: CommandListener) {
        this.connectionController?.cancelConnection()
        this.openingSession?.report?.onTimeout(reason)
        onReaderConnectionFailed(
            this.openingSession?.opening?.reader(),
            this.openingSession?.opening?.openingType(), OpeningStatus.TIMED_OUT
        )
    }

    /**
     * Each event is posted through an EventDispatcher fetched by dispatch with the stored context,
     * which is null before scanning starts.
     */
    override fun onReaderConnectionOpened(reader: Reader, openingType: OpeningType) {
        (EventDispatcher.dispatch(arrayOf<Any?>(this.context), -2052387154, 2052387154, System.currentTimeMillis().toInt()) as EventDispatcher)
            .post(ReaderConnectionEvent.opened(reader, openingType))
    }

    override fun onReaderConnectionClosed(reader: Reader?, openingResult: OpeningResult) {
        (EventDispatcher.dispatch(arrayOf<Any?>(this.context), -2052387154, 2052387154, System.currentTimeMillis().toInt()) as EventDispatcher)
            .post(ReaderConnectionEvent.closed(reader, openingResult))
    }

    override fun onReaderConnectionFailed(reader: Reader?, openingType: OpeningType?, openingStatus: OpeningStatus) {
        (EventDispatcher.dispatch(arrayOf<Any?>(this.context), -2052387154, 2052387154, System.currentTimeMillis().toInt()) as EventDispatcher)
            .post(ReaderConnectionEvent.failed(reader, openingType, openingStatus))
    }

    /**
     * Log-only callback with no state change.
     */
    override fun onKeyStoreUpdated() {
        this.logger.debug(decodeString(20, 204, 14957.toChar()).intern())
    }

    /**
     * Log-only callback with no state change.
     */
    override fun onScanResultsReady() {
        this.logger.debug(decodeString(20, 224, 0.toChar()).intern())
    }

    /**
     * Log-only callback with no state change.
     */
    override fun onScanStatus() {
        this.logger.debug(decodeString(24, 244, 373.toChar()).intern())
    }

    /**
     * Log-only callback with no state change.
     */
    override fun onPeripheralStatus() {
        this.logger.debug(decodeString(26, 324, 12063.toChar()).intern())
    }

    /**
     * Acts only in DUAL mode with NFC HCE enabled. readConnectingStopsScanning is evaluated only
     * when attemptNfc is true, and both must hold before the queued shutdown.
     */
    override fun onActionMatched() {
        val config = this.scanConfiguration
        if (config != null && config.bluetoothMode() == BluetoothMode.DUAL && NfcSupportHelper.isNfcHceEnabled(this.context)) {
            if (attemptNfc() && readConnectingStopsScanning()) {
                shutdownWithoutCallback(this)
            }
        }
    }

    private fun attemptNfc(): Boolean {
        return MobileKeysApi.getInstance().getReaderConnectionController().getNfcParameters().attemptNfcPredicate().attemptNfc()
    }

    /**
     * No holder means false, and no enhanced-tap reader (including an empty list) means true.
     * Otherwise every enhanced reader must prefer NFC tap. Example: A is enhanced and prefers NFC,
     * B is not enhanced; the filter keeps [A], so the result is true.
     */
    private fun readConnectingStopsScanning(): Boolean {
        val registry = this.listenerHolder.handle ?: return false
        val readers = registry.devicesList
        val enhancedReaders = readers.filter { (it as Reader).isEnhancedTapSupported() }
        return if (enhancedReaders.isEmpty()) true else enhancedReaders.all { (it as Reader).isNfcTapPreferred() }
    }

    /**
     * Runs directly on the calling thread rather than the executor, and leaves both references in
     * place.
     */
    fun close() {
        this.connectionController?.close()
        if (this::scanController.isInitialized) {
            this.scanController.close()
        }
    }

    companion object {
        // Packed table the log messages are decoded from.
        private val table: CharArray = CharArray(558).also {
            // Each char is read from two bytes in ByteBuffer's default big-endian order, so the
            // source must supply at least 1116 bytes for the 558 chars.
            ByteBuffer.wrap("".toByteArray(Charsets.ISO_8859_1)).asCharBuffer().get(it, 0, 558)
        }
        /**
         * Passed as the third argument of the unmask call in decodeString.
         */
        private const val mask: Long = -6334795397600349489L
        private val nameTable: ByteArray = byteArrayOf()

        // The two keys add up to the number of the call to run.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? {
            // The keys are summed to pick the call. For example, 3 and -2 sum to 1, which forwards
            // args[1] to writePayload. Any sum outside 1 to 7 falls through to
            // onBluetoothStateChanged. Every case except 4 expects the manager in args[0].
            return when (first + second) {
                1 -> {
                    (args[0] as BleConnectionManager).writePayload(args[1] as ByteArray)
                    null
                }
                2 -> {
                    (args[0] as BleConnectionManager).close()
                    null
                }
                3 -> (args[0] as BleConnectionManager).isNfcAttempted()
                4 -> getConnectionRegistry()
                5 -> {
                    (args[0] as BleConnectionManager).onDisconnect(args[1] as Device?, args[2] as SessionState)
                    null
                }
                6 -> {
                    @Suppress("UNCHECKED_CAST")
                    (args[0] as BleConnectionManager).performShutdown(args[1] as (() -> Unit)?)
                    null
                }
                7 -> {
                    (args[0] as BleConnectionManager).onScanResultsReady()
                    null
                }
                else -> {
                    (args[0] as BleConnectionManager).onBluetoothStateChanged()
                    null
                }
            }
        }

        @JvmStatic
        fun shutdownWithoutCallback(manager: BleConnectionManager) {
            manager.shutdown(null)
        }

        private fun getMobileKeys(): MobileKeys {
            return MobileKeysApi.getInstance().getMobileKeys()
        }

        /**
         * Returns null when the MobileKeys instance is not a StatisticsSource; the caller's !!
         * turns that into an exception.
         */
        private fun getStatisticsSource(): StatisticsSource? {
            val keys = getMobileKeys()
            if (keys is StatisticsSource) {
                return keys
            }
            return null
        }

        /**
         * Returns null when the MobileKeys instance is not a ReporterProvider; the caller's !!
         * turns that into an exception.
         */
        private fun getSettingsSource(): ReporterProvider? {
            val keys = getMobileKeys()
            if (keys is ReporterProvider) {
                return keys
            }
            return null
        }

        /**
         * Invokes a cached no-argument instance method on the MobileKeys object. The cast throws
         * ClassCastException if the result is not a ConnectionSupervisor.
         */
        private fun getConnectionRegistry(): ConnectionSupervisor {
            val keys = getMobileKeys()
            val registry: Any? = try {
                val accessor = ReflectionCache.methods[1951673380]
                    ?: (ReflectionCache.resolveClass(0.toChar(), 44, 45) as Class<*>)
                        .getMethod("")
                        .also { ReflectionCache.methods[1951673380] = it }
                (accessor as Method).invoke(keys)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            return registry as ConnectionSupervisor
        }

        /**
         * Each message occupies length chars of table starting at offset, and the messages sit
         * back to back. For example, the stop message reads 350 to 383 with length 34 at 350, and
         * the next starts at 384. The last ends exactly at 522 + 36 = 558. Each char is turned
         * into a long, unmasked with its index, the mask and key, then narrowed.
         */
        private fun decodeString(length: Int, offset: Int, key: Char): String {
            try {
                val cursor = CharCursor()
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val slot = cursor.index
                    val encoded = table[offset + cursor.index]
                    val toCode = ReflectionCache.methods[-1686882066]
                        ?: (ReflectionCache.resolveClass(47457.toChar(), 1149, 19) as Class<*>)
                            .getMethod(decodeMemberName(0, 0, 2), Int::class.javaPrimitiveType)
                            .also { ReflectionCache.methods[-1686882066] = it }
                    val code = (toCode as Method).invoke(null, encoded.code) as Long
                    val position = cursor.index.toLong()
                    val unmask = ReflectionCache.methods[-489853958]
                        ?: (ReflectionCache.resolveClass(58377.toChar(), 1021, 18) as Class<*>)
                            .getMethod(
                                decodeMemberName(0, 0, 0),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            .also { ReflectionCache.methods[-489853958] = it }
                    values[slot] = (unmask as Method).invoke(null, code, position, mask, key.code) as Long
                    stepCursor(cursor)
                }
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    // Keeps only the low 16 bits of each unmasked value as the output char.
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    stepCursor(cursor)
                }
                return String(chars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Advances cursor.index through a cached static Method. Both loops in decodeString depend
         * on it to terminate.
         */
        private fun stepCursor(cursor: CharCursor) {
            val step = ReflectionCache.methods[-1271829362]
                ?: (ReflectionCache.resolveClass(0.toChar(), 1286, 27) as Class<*>)
                    .getMethod(decodeMemberName(0, 0, 1), Any::class.java, Any::class.java)
                    .also { ReflectionCache.methods[-1271829362] = it }
            (step as Method).invoke(null, cursor, cursor)
        }

        /**
         * With base 0 the array holds one byte, and the loop breaks at position 0 before reading
         * nameTable, so the name is the single byte 73 - seed. Larger bases make the array size
         * non-positive.
         */
        private fun decodeMemberName(base: Int, shift: Int, seed: Int): String {
            var index = 3 - shift * 3
            val offset = base * 3
            var value = 73 - seed
            val bytes = ByteArray(1 - offset)
            val last = 0 - offset
            var position = 0
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    break
                }
                position++
                value = -nameTable[index] + value
            }
            return String(bytes, Charsets.ISO_8859_1)
        }
    }
}
