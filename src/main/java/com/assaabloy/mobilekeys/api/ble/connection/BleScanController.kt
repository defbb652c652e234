/*
 * Coordinates BLE scanning for readers and handles one reader opening at a time, with all
 * state-changing work posted onto the single LooperExecutor `taskRunner`. startScan builds a
 * ScanSession that holds the tracker, trigger mediator, statistics collector, timed scanner and
 * GATT connection handle, and almost every later callback reads it. Scan results pass from
 * onDeviceFound through the tracker to the trigger mediator, which chooses a network opening, a
 * BLE opening or nothing. A BLE opening takes the shared session lock, connects through the
 * connection handle and reports into a fresh BleSessionReport. Session-ending callbacks call
 * finishSession, which releases the lock and then either restarts scanning or runs a stop that was
 * deferred while the lock was held.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import com.assaabloy.mobilekeys.api.ble.gatt.BaseGattCallback
import com.assaabloy.mobilekeys.api.ble.text.PacketSink
import com.assaabloy.mobilekeys.api.ble.connection.link.handler.ReaderRegistry
import com.assaabloy.mobilekeys.api.ble.gatt.connect.GattConnector
import com.assaabloy.mobilekeys.api.ble.connection.params.TimingProvider
import com.assaabloy.mobilekeys.api.ble.scanning.timed.TimedBleScanner
import com.assaabloy.mobilekeys.api.ble.reflect2.PooledScanResult
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.ble.connection.scan.device.ScannerFactory
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.DeviceListener
import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice
import com.assaabloy.mobilekeys.api.ble.connection.scan.device.callback.ScanCallbacks
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.ConnectionFactory
import com.assaabloy.mobilekeys.api.ble.gatt.ConnectionParams
import com.assaabloy.mobilekeys.api.ble.text.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.CommandListener
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReporterProvider
import com.assaabloy.mobilekeys.api.internal.InternalReaderConnectionController
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.ConnectionSupervisor
import com.assaabloy.mobilekeys.api.internal.StatisticsSource
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent
import com.assaabloy.mobilekeys.api.internal.executor.LooperExecutor
import com.assaabloy.mobilekeys.api.internal.util.StatisticsCollector
import com.selbevia.origo.R
import com.text.cursor.IndexCursor
import com.text.cursor.KeyedCursor
import com.text.cursor.ShiftCursor
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Locale

/**
 * One object implements every scanner, tracker, connection-state and packet listener interface, so
 * all of those callbacks land here and share the fields below; the constructor only stores
 * collaborators, and nothing works until startScan's posted task has built activeSession.
 */
class BleScanController(
    private val taskRunner: LooperExecutor,
    private val scanListener: ScanCallbacks,
    private val readerConnector: ScannerFactory,
    private val readerRegistry: ReaderRegistry,
    private val openingPolicy: ConnectionFactory,
    private val timeoutPolicy: ChannelProvider,
    private var trackerRegistry: BleModeController.StateHolder
) : BleScanner,
    ReaderConnectionListener,
    ConnectionParams,
    DeviceListener,
    com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.ScanCallbacks,
    ScanCallback2,
    PacketSink {

    /**
     * Assigned only inside initScanSession on the looper thread. listReaders and the off-looper
     * branch of stopScanWithCallback check isInitialized; every other member assumes it is already
     * set and throws UninitializedPropertyAccessException otherwise.
     */
    private lateinit var activeSession: ScanSession

    /**
     * Replaced by each connectToReader call that passes the lock and predicate checks; the status,
     * state, packet and timeout callbacks all write into whichever report was created last.
     */
    private lateinit var sessionReport: BleSessionReport

    /**
     * Set only after connectionHandle.connect succeeds and kept until the next successful connect;
     * callbacks read it with ?. so an absent action yields a null reader and type in published
     * events.
     */
    private var pendingAction: OpeningTriggerAction? = null

    /**
     * Stamped in retryScanIfIdle when scanning is restarted and passed to recordSession as the
     * start time of each recorded session.
     */
    private var connectStartTime = 0L

    /**
     * Callback saved by a deferred stop; finishStop invokes it in preference to its own argument.
     */
    private var pendingCallback: (() -> Unit)? = null

    // Set when a stop was requested while a reader session held the lock.
    private var stopPending = false

    // The logger factory is resolved reflectively and cached.
    private val logger: Log4KeysLogger = try {
        // Looks up a cached Method under a fixed key, resolves and stores it on first use, then
        // calls it statically with this class to obtain the logger; any failure aborts
        // construction.
        var method = ReflectionCache.methods.get(358260692)
        if (method == null) {
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            method = (ReflectionCache.resolveClass(
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                754 - TextUtils.indexOf("", '0', 0),
                43 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methods.put(358260692, method)
        }
        (method as Method).invoke(null, BleScanController::class.java) as Log4KeysLogger
    } catch (t: Throwable) {
        // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown to
        // surface the underlying exception; the same unwrapping is repeated at every reflective
        // call below.
        throw t.cause ?: t
    }

    /**
     * Returning this routes the connection-listener calls back into the on* methods of this class.
     */
    override fun getReaderConnectionListener(): ReaderConnectionListener {
        return this
    }

    /**
     * Walks the tracker's current device list and stops at the first reader supporting enhanced
     * tap; an empty list returns false.
     */
    fun isEnhancedTapReaderAvailable(): Boolean {
        for (reader in activeSession.tracker.devicesList) {
            if (reader.isEnhancedTapSupported) {
                return true
            }
        }
        return false
    }

    /**
     * Posting means the session is built on the looper thread and this returns before it exists,
     * so a caller that immediately uses other members may still find activeSession unset.
     */
    fun startScan(context: Context, configuration: ScanConfiguration) {
        taskRunner.post { initScanSession(context, configuration) }
    }

    /**
     * Builds every per-session component and then publishes it; the GATT connector and tracker get
     * this controller as their callback, so their events arrive in the overrides further down.
     */
    private fun initScanSession(context: Context, configuration: ScanConfiguration) {
        val timingProvider = TimingProvider()
        val runner = taskRunner
        val lockServiceCodeUuids = configuration.lockServiceCodeUuids()
        val readerConnectionParams = configuration.readerConnectionParams as BleClientConfig
        val timing = timingProvider.timing()
        val connectionHandler = GattConnector(
            context,
            runner,
            lockServiceCodeUuids,
            this,
            readerConnectionParams,
            timing
        )
        // The root trigger is given this controller before it is stored as the session's
        // triggerMediator, so its later start, stop and scan evaluations can call back into open
        // and openNetwork.
        configuration.rootOpeningTrigger.create(this)
        val trackerRunner = taskRunner
        val signalFilterCreator = configuration.readerScanningParams.signalFilterCreator
        val tracker = createTracker(configuration, trackerRunner, signalFilterCreator)
        val rootOpeningTrigger = configuration.rootOpeningTrigger
        // Statistics draw on the reporter and device state of the mobileKeys singleton, reached
        // through casts that throw ClassCastException if the implementation lacks those
        // interfaces.
        val statistics = StatisticsCollector(statisticsStore(), configStore())
        // The configuration must also be a ScanConfig; the cast throws otherwise, and
        // createTracker relies on the same cast.
        val scanner = ScannerFactory.create(
            context,
            taskRunner,
            this,
            configuration as ScanConfig
        )
        scanner.registerStateReceiver()
        // After this assignment every later callback, including ones for the previous session,
        // operates on the new session's components.
        activeSession = ScanSession(
            timingProvider,
            context,
            tracker,
            rootOpeningTrigger,
            statistics,
            configuration,
            scanner,
            connectionHandler
        )
        // The filter is built but not registered here.
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // Both action texts come from decode and are interned, so repeated builds share one String
        // instance per text.
        val filter = IntentFilter(
            decode(
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 94,
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 517,
                (TextUtils.indexOf("", '0', 0, 0) + 9972).toChar()
            ).intern()
        )
        filter.addAction(
            decode(
                (ViewConfiguration.getScrollBarSize() shr 8) + 48,
                Color.green(0) + 611,
                (45070 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
            ).intern()
        )
        // Publishes the tracker to the shared state holder; finishStop sets it back to null.
        trackerRegistry.handle = activeSession.tracker
        val complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        logger.info(
            decode(
                KeyEvent.keyCodeFromString("") + 31,
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 659,
                (if (complexToFraction1 > 0.0f) 1 else if (complexToFraction1 == 0.0f) 0 else -1).toChar()
            ).intern()
        )
    }

    /**
     * Posted so the idle check and the scanner start run on the looper thread; finishSession and a
     * failed connect in connectToReader use it to resume after an opening.
     */
    fun restartScan() {
        taskRunner.post { retryScanIfIdle() }
    }

    /**
     * Only starts the scanner when it reports it is not scanning, so repeated restart requests
     * while a scan runs have no effect and do not move connectStartTime.
     */
    private fun retryScanIfIdle() {
        if (!isScanning()) {
            logger.info(
                decode(
                    View.getDefaultSize(0, 0) + 31,
                    View.combineMeasuredStates(0, 0) + 690,
                    (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar()
                ).intern()
            )
            // Taken before startScan so the recorded session start reflects the moment scanning
            // resumed.
            connectStartTime = SystemClock.elapsedRealtime()
            activeSession.scanner.startScan()
        }
    }

    /**
     * Off the looper thread the scanner is flagged stopped at once, so onDeviceFound drops results
     * that arrive before the posted finishStop runs; on the looper thread the flag is left alone
     * because finishStop follows in order.
     */
    fun stopScanWithCallback(callback: (() -> Unit)?) {
        if (!taskRunner.isOnLooperThread()) {
            if (::activeSession.isInitialized) {
                activeSession.scanner.setStopped(true)
            }
        }
        // Always posted, even from the looper thread, so the teardown runs after the task
        // currently executing.
        taskRunner.post { finishStop(callback) }
    }

    /**
     * If this controller holds the session lock the stop is deferred: stopPending and the callback
     * are stored and finishSession later calls stopScanWithCallback(null). Example: stop(C) during
     * an opening stores C, the session ends, finishStop(null) tears down and then runs C.
     */
    private fun finishStop(callback: (() -> Unit)?) {
        if (sessionLock().hasSession(this)) {
            logger.debug(
                decode(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 68,
                    720 - ImageFormat.getBitsPerPixel(0),
                    (38191 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                ).intern()
            )
            stopPending = true
            pendingCallback = callback
            return
        }
        // Teardown order: stop the scanner, mark the session disconnected so late results are
        // dropped, destroy the mediator, shut the scanner down, release the connection, clear the
        // tracker, then unpublish it.
        activeSession.scanner.stop()
        val complexToFloat = TypedValue.complexToFloat(0)
        logger.info(
            decode(
                33 - Drawable.resolveOpacity(0, 0),
                789 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                (29192 - Color.argb(0, 0, 0, 0)).toChar()
            ).intern()
        )
        val session = activeSession
        // The flag is never cleared on this session object; only a new ScanSession from startScan
        // starts with it false.
        session.markDisconnected()
        session.triggerMediator.destroy()
        session.scanner.shutdown()
        session.connectionHandle.release()
        session.tracker.clear()
        trackerRegistry.handle = null
        // Cleared before invoking so a stored callback runs at most once; if both a stored and an
        // argument callback exist, only the stored one runs.
        val pending = pendingCallback
        pendingCallback = null
        if (pending != null) {
            pending.invoke()
        } else if (callback != null) {
            callback.invoke()
        }
        // Reset last so that scan results for a session built by a later startScan are accepted
        // again.
        activeSession.scanner.setStopped(false)
    }

    /**
     * Drops the result unless three gates pass in turn: no stop requested, session not
     * disconnected, and Bluetooth enabled; each failing gate logs its own warning and returns.
     */
    override fun onDeviceFound(scanResult: PooledScanResult) {
        val stopRequested = activeSession.scanner.isStopped()
        if (!stopRequested) {
            if (!activeSession.isDisconnected()) {
                if (BleSupportHelper.isBleEnabled(activeSession.context)) {
                    val session = activeSession
                    // Read before the tracker update so the decision below reflects the connection
                    // state at the time the result arrived.
                    val connectionOpen = session.connectionHandle.isOpen()
                    // The tracker is updated even while a connection is open; only trigger
                    // evaluation is skipped then.
                    val reader = session.tracker.addOrUpdate(scanResult)
                    if (!connectionOpen) {
                        // The mediator turns the updated reader into a snapshot whose kind selects
                        // the path below; any other kind falls through to the plain return.
                        val snapshot = session.triggerMediator.onScanReceivedInternal(session.context, reader)
                        val kind = snapshot.kind()
                        val action = snapshot.action()
                        // NETWORK_OR_BLE passes withKeys = true so a failed network opening falls
                        // back to a BLE opening; plain NETWORK gets no fallback.
                        if (kind == TriggerKind.NETWORK || kind == TriggerKind.NETWORK_OR_BLE) {
                            openNetwork(reader, action.openingType(), kind == TriggerKind.NETWORK_OR_BLE)
                            return
                        }
                        if (kind == TriggerKind.BLE) {
                            // A BLE trigger starts a connection unless one is in progress;
                            // otherwise the mediator is told the opening finished as BUSY.
                            if (!isConnectionInProgress(reader)) {
                                connectToReader(action)
                                return
                            }
                            session.triggerMediator.sessionFinished(
                                action.readerAddress,
                                OpeningStatus.BUSY,
                                action.openingType()
                            )
                        }
                        return
                    }
                    // Reached when a connection is already open: the result stays in the tracker
                    // but starts no opening.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    logger.warn(
                        decode(
                            54 - elapsedRealtime.compareTo(0L),
                            KeyEvent.keyCodeFromString("") + 103,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ).intern()
                    )
                    return
                }
            }
            // Reached when the session has been torn down or Bluetooth is off.
            logger.warn(
                decode(
                    Color.rgb(0, 0, 0) + 16777273,
                    TextUtils.getCapsMode("", 0, 0) + 46,
                    (37699 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                ).intern()
            )
            return
        }
        // Reached when a stop was requested, including the immediate flag set by
        // stopScanWithCallback from another thread.
        logger.warn(
            decode(
                View.MeasureSpec.makeMeasureSpec(0, 0) + 46,
                ViewConfiguration.getMinimumFlingVelocity() shr 16,
                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
            ).intern()
        )
    }

    /**
     * Scanner start is fanned out in order to the tracker, the mediator and then the event bus as
     * a scanning-started event.
     */
    override fun onStarted() {
        val session = activeSession
        session.tracker.startScan()
        session.triggerMediator.start()
        EventDispatcher.getInstance(session.context).post(ScanStateEvent.scanningStarted())
    }

    /**
     * Mirror of onStarted for a stopped scan, ending with a scanning-stopped event.
     */
    override fun onStopped() {
        val session = activeSession
        session.tracker.stopScan()
        session.triggerMediator.stop()
        EventDispatcher.getInstance(session.context).post(ScanStateEvent.scanningStopped())
    }

    /**
     * A scanner failure only empties the tracker; the mediator and scan listener are not notified
     * here.
     */
    override fun onFailed() {
        activeSession.tracker.clear()
    }

    /**
     * Returns an empty list before the first session exists, otherwise the tracker's device list.
     */
    override fun listReaders(): List<Reader> {
        if (::activeSession.isInitialized) {
            return activeSession.tracker.devicesList
        }
        return emptyList()
    }

    /**
     * The in-progress check runs on the calling thread and again in connectToReader on the looper,
     * since the connection state can change before the posted task runs.
     */
    override fun open(reader: Reader, OpeningType: OpeningType) {
        if (canOpenReader(reader)) {
            taskRunner.post { openReaderAction(reader, OpeningType) }
        }
    }

    private fun openReaderAction(reader: Reader, type: OpeningType) {
        val action = OpeningTriggerAction.openReader(reader, type)
        connectToReader(action)
    }

    /**
     * Posted so the synchronous network call in tryNetworkOpen runs on the looper thread.
     */
    override fun openNetwork(reader: Reader, OpeningType: OpeningType, withKeys: Boolean) {
        taskRunner.post { dispatchNetworkOpen(reader, withKeys, OpeningType) }
    }

    // Falls back to a BLE opening when the network opening did not succeed.
    private fun dispatchNetworkOpen(reader: Reader, withKeys: Boolean, type: OpeningType) {
        // Example: the reader lacks network support, so tryNetworkOpen returns false; with
        // withKeys true the opening is retried over BLE through open, with false it simply ends.
        if (!tryNetworkOpen(reader) && withKeys) {
            open(reader, type)
        }
    }

    /**
     * Returns false without any network call when the reader has no network support or no network
     * is available; otherwise blocks the looper thread until the synchronous open returns.
     */
    private fun tryNetworkOpen(reader: Reader): Boolean {
        if (!reader.isNetworkSupported || !NetworkTriggerHelper.isNetworkAvailable(activeSession.context)) {
            return false
        }
        // Requires the API's reader connection controller to be an
        // InternalReaderConnectionController; the cast throws otherwise.
        val controller = (MobileKeysApi.getInstance().readerConnectionController as InternalReaderConnectionController)
            .networkReaderController()
        // The URI is the scheme string resource, then a fixed text from decode, then the reader's
        // network address.
        return controller.openNetworkReaderSynchronous(
            Uri.parse(
                activeSession.context.getString(R.string.networkreaderscheme) +
                    decode(
                        ImageFormat.getBitsPerPixel(0) + 4,
                        156 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                    ).intern() +
                    reader.networkAddress()
            )
        )
    }

    private fun canOpenReader(reader: Reader): Boolean {
        return !isConnectionInProgress(reader)
    }

    /**
     * True only when the connection handle has a Reader as its device and is open; the requested
     * reader is not compared, so being connected to reader A makes a request for reader B count as
     * in progress.
     */
    private fun isConnectionInProgress(reader: Reader): Boolean {
        val device = activeSession.connectionHandle.connectedDevice()
        val current = if (device is Reader) device else null
        if (current == null) {
            return false
        }
        val open = activeSession.connectionHandle.isOpen()
        if (open) {
            // The warning carries both the connected reader and the requested one.
            logger.warn(
                decode(
                    Process.getGidForName("") + 79,
                    (ViewConfiguration.getScrollBarSize() shr 8) + 159,
                    (24775 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar()
                ).intern(),
                current,
                reader
            )
        }
        return open
    }

    /**
     * Takes the session lock, rechecks that no connection is open, asks the configured predicate
     * whether BLE should be tried, then connects. On success the lock stays held until
     * finishSession; on every other path it is released at the end.
     */
    private fun connectToReader(action: OpeningTriggerAction) {
        val reader = action.reader()
        val type = action.openingType()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        logger.debug(
            decode(
                TextUtils.getOffsetBefore("", 0) + 28,
                237 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
            ).intern() + action.action() +
                decode(
                    (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 13,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 265,
                    Color.green(0).toChar()
                ).intern() + type
        )
        // A refused request means another holder owns the lock, so nothing is released; the caller
        // sees a BUSY failure event.
        if (!sessionLock().requestSession(this)) {
            logger.warn(
                decode(
                    Color.green(0) + 54,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 278,
                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                ).intern()
            )
            onReaderConnectionFailed(reader, type, OpeningStatus.BUSY)
            return
        }
        if (canOpenReader(reader)) {
            if (getScanConfiguration().attemptBlePredicate().attemptBle(reader, type)) {
                // When connecting does not stop scanning, results keep arriving and take the
                // connection-open warning path in onDeviceFound.
                if (activeSession.configuration.connectingToReaderStopsScanning()) {
                    activeSession.scanner.cancelScan()
                } else {
                    logger.info(
                        decode(
                            TextUtils.indexOf("", "", 0, 0) + 52,
                            Color.blue(0) + 332,
                            TextUtils.indexOf("", "").toChar()
                        ).intern()
                    )
                }
                // A fresh report per attempt keeps packet and state callbacks of this connection
                // apart from earlier ones.
                sessionReport = BleSessionReport(action)
                // The connection gets this controller as its packet sink, so writeHeader,
                // writePayload, writeFooter and setListener receive its output.
                val readerSession = openingPolicy.createConnection(
                    getScanConfiguration().readerConnectionParams as BleClientConfig,
                    this,
                    taskRunner,
                    timeoutPolicy
                )
                val connectionHandle = activeSession.connectionHandle
                // pendingAction and statistics change only after connect accepts the reader; a
                // refused connect posts a scan restart and then reaches the lock release below,
                // which runs first because the restart is posted.
                if (connectionHandle.connect(reader, readerSession)) {
                    pendingAction = action
                    val statistics = activeSession.statistics
                    statistics.recorder.record(StatisticsEvent.Type.OPENING_STARTED)
                    statistics.recorder.record(StatisticsEvent.Type.CONNECTION_STARTED)
                    onReaderConnectionOpened(reader, type)
                    return
                }
                restartScan()
            }
        }
        // Reached when the connect failed, the reader was busy or the predicate declined BLE; the
        // second argument is a zero delay.
        sessionLock().releaseSession(this, 0L)
    }

    /**
     * Throws if called before the first session exists.
     */
    override fun getScanConfiguration(): ScanConfiguration {
        return activeSession.configuration
    }

    /**
     * Records the raw connect status in the current report and always reports it handled.
     */
    override fun onStatusReceived(device: TrackedDevice?, state: Int): Boolean {
        sessionReport.onConnect(state)
        return true
    }

    /**
     * CLOSED closes the report; every other state is logged into the report with a label built
     * from the enum name.
     */
    override fun onStateEntered(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport.onClose()
            return
        }
        val report = sessionReport
        val format = decode(
            18 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            383 - TextUtils.lastIndexOf("", '0'),
            View.resolveSizeAndState(0, 0, 0).toChar()
        ).intern()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // State name with only its first letter in upper case.
        val label = state.name.substring(0, 1).uppercase(Locale.ROOT) +
            state.name.lowercase(Locale.ROOT).substring(1).replace(
                decode(
                    1 - ExpandableListView.getPackedPositionGroup(0L),
                    401 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                    (ExpandableListView.getPackedPositionType(0L) + 37326).toChar()
                ).intern(),
                decode(
                    1 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 402,
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                ).intern()
            )
        // String.format here uses the default locale.
        report.logEvent(String.format(format, label))
    }

    /**
     * A state change reported here is handled as a communication failure: failure event, report
     * closed, statistics recorded, mediator told, then finishSession releases the lock.
     */
    override fun onStateChanged(device: TrackedDevice?, state: SessionState) {
        // DeviceAddress.from accepts a null device, but the cast to Reader below throws if the
        // device is null or not a Reader.
        val readerAddress = DeviceAddress.from(device as Device?)
        val uptimeMillis = SystemClock.uptimeMillis()
        val uptimeMillis1 = SystemClock.uptimeMillis()
        logger.warn(
            decode(
                uptimeMillis.compareTo(0L) + 40,
                404 - uptimeMillis1.compareTo(0L),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
            ).intern() + readerAddress +
                decode(
                    10 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    444 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                ).intern() + state.name
        )
        val reader = device as Reader
        onReaderConnectionFailed(reader, pendingAction?.openingType(), OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionReport.onDisconnect(state)
        sessionReport.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        // The session length is measured from connectStartTime, the last scan restart.
        activeSession.statistics.recordSession(sessionReport, connectStartTime)
        activeSession.triggerMediator.sessionFinished(
            readerAddress,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            pendingAction?.openingType()
        )
        finishSession()
    }

    /**
     * A state exit closes out the connection without publishing a failure: it records the
     * disconnect state in the report and ends the session.
     */
    override fun onStateExited(device: TrackedDevice?, state: SessionState) {
        val readerAddress = DeviceAddress.from(device as Device?)
        val minVolume = AudioTrack.getMinVolume()
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        logger.debug(
            decode(
                39 - Color.red(0),
                454 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                KeyEvent.getDeadChar(0, 0).toChar()
            ).intern() + readerAddress +
                decode(
                    11 - currentThreadTimeMillis.compareTo(-1L),
                    TextUtils.indexOf("", "", 0, 0) + 444,
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
                ).intern() + state.name
        )
        sessionReport.onDisconnect(state)
        finishSession()
    }

    /**
     * Treats the header bytes as the opening response: records it, closes the connection, records
     * statistics, tells the mediator using the report's status, then publishes closed on SUCCESS
     * or failed with the response status otherwise.
     */
    override fun writeHeader(bytes: ByteArray) {
        val response = OpeningResponse(bytes)
        sessionReport.onEotReceived(response)
        activeSession.connectionHandle.close()
        activeSession.statistics.recordSession(sessionReport, connectStartTime)
        val trigger = activeSession.triggerMediator
        val readerAddress = pendingAction?.readerAddress
        val openingStatus = sessionReport.openingStatus
        // The mediator receives sessionReport.openingStatus, while the events below use
        // response.openingStatus.
        trigger.sessionFinished(readerAddress, openingStatus, pendingAction?.openingType())
        if (response.openingStatus == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(
                pendingAction?.reader(),
                OpeningResult(response.openingStatus, response.payload, pendingAction?.openingType())
            )
            return
        }
        onReaderConnectionFailed(pendingAction?.reader(), pendingAction?.openingType(), response.openingStatus)
    }

    /**
     * Payload bytes are only passed to the report as a received fragment.
     */
    override fun writePayload(bytes: ByteArray) {
        sessionReport.fragmentReceived(bytes)
    }

    /**
     * Footer bytes are only passed to the report as a fragment being sent.
     */
    override fun writeFooter(bytes: ByteArray) {
        sessionReport.sendingFragment(bytes)
    }

    /**
     * Handled as a timeout: the command goes to the report, the connection is closed and released,
     * a TIMED_OUT failure is published and the session ends.
     */
    override fun setListener(command: CommandListener) {
        sessionReport.onTimeout(command)
        activeSession.connectionHandle.close()
        activeSession.connectionHandle.release()
        val reader = pendingAction?.reader()
        val type = pendingAction?.openingType()
        onReaderConnectionFailed(reader, type, OpeningStatus.TIMED_OUT)
        logger.debug(
            decode(
                23 - MotionEvent.axisFromString(""),
                493 - (ViewConfiguration.getPressedStateDuration() shr 16),
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
            ).intern()
        )
        finishSession()
    }

    /**
     * Releasing the lock first lets a deferred stop proceed: the finishStop posted by
     * stopScanWithCallback(null) then finds no session held and tears down instead of deferring
     * again. Without a pending stop, scanning restarts.
     */
    private fun finishSession() {
        sessionLock().releaseSession(this, 0L)
        if (stopPending) {
            stopPending = false
            stopScanWithCallback(null)
            return
        }
        restartScan()
    }

    /**
     * Posted so the connection check and reschedule run on the looper thread.
     */
    fun resumeScan() {
        taskRunner.post { resumeIfIdle() }
    }

    /**
     * Reschedules the scan only while no connection is open, so an opening in progress is never
     * interrupted by a rescheduled scan.
     */
    private fun resumeIfIdle() {
        if (!activeSession.connectionHandle.isOpen()) {
            activeSession.scanner.rescheduleScan()
        }
    }

    /**
     * Readers coming into range are forwarded in order to the mediator, the timed scanner and the
     * external scan listener.
     */
    override fun onBleReadersInRange() {
        activeSession.triggerMediator.readersInRange()
        activeSession.scanner.onScanStarted()
        scanListener.onScanStarted()
    }

    /**
     * Mirror of onBleReadersInRange for no readers in range.
     */
    override fun onNoBleReadersInRange() {
        activeSession.triggerMediator.noReadersInRange()
        activeSession.scanner.onScanStopped()
        scanListener.onScanStopped()
    }

    /**
     * Losing every tracked device is reported to the scan listener as an interruption.
     */
    override fun onAllDevicesLost() {
        scanListener.onScanInterrupted()
    }

    /**
     * The first device found after a loss is reported to the scan listener as a resume.
     */
    override fun onFirstDeviceFound() {
        scanListener.onScanResumed()
    }

    /**
     * Each device event casts to Reader, so the tracker must only report Reader instances or a
     * ClassCastException follows.
     */
    override fun onDeviceAdded(device: TrackedDevice) {
        publishEvent(ReaderVisibilityEvent.readerAppeared(device as Reader))
    }

    override fun onDeviceUpdated(device: TrackedDevice) {
        publishEvent(ReaderVisibilityEvent.readerUpdated(device as Reader))
    }

    override fun onDeviceRemoved(device: TrackedDevice) {
        publishEvent(ReaderVisibilityEvent.readerDisappeared(device as Reader))
    }

    /**
     * Connection outcomes are published as events rather than passed to a listener object.
     */
    override fun onReaderConnectionOpened(reader: Reader?, type: OpeningType) {
        publishEvent(ReaderConnectionEvent.opened(reader, type))
    }

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        publishEvent(ReaderConnectionEvent.closed(reader, result))
    }

    /**
     * Reader and type may be null when pendingAction is absent; only the status is always present.
     */
    override fun onReaderConnectionFailed(
        reader: Reader?,
        type: OpeningType?,
        status: OpeningStatus
    ) {
        publishEvent(ReaderConnectionEvent.failed(reader, type, status))
    }

    /**
     * All events go through the session context's dispatcher, so publishing needs an initialized
     * session.
     */
    private fun publishEvent(event: Any) {
        EventDispatcher.getInstance(activeSession.context).post(event)
    }

    private fun isScanning(): Boolean {
        return activeSession.scanner.isScanning
    }

    /**
     * The controller is passed twice, as the tracker's device listener and as its scan callbacks,
     * which feeds onDeviceAdded, onBleReadersInRange and the other tracker callbacks above.
     */
    private fun createTracker(
        configuration: ScanConfiguration,
        runner: LooperExecutor,
        creator: SignalFilterCreator
    ): FilterReaderFactory {
        return FilterReaderFactory(configuration as ScanConfig, runner, this, this, creator)
    }

    /**
     * Holds the components of one scan session plus a disconnected flag; every field except the
     * flag is fixed at construction.
     */
    class ScanSession(
        private val timingProvider: TimingProvider,
        val context: Context,
        val tracker: FilterReaderFactory,
        val triggerMediator: OpeningTriggerMediator,
        val statistics: StatisticsCollector,
        val configuration: ScanConfiguration,
        val scanner: TimedBleScanner,
        val connectionHandle: BaseGattCallback
    ) {
        /**
         * Set by markDisconnected during finishStop and read by onDeviceFound to drop results for
         * a torn-down session.
         */
        private var disconnected: Boolean = false

        fun markDisconnected() {
            disconnected = true
        }

        fun isDisconnected(): Boolean = disconnected

        /**
         * Compares all eight components and the flag, including the private timingProvider, so two
         * sessions are equal only when built from identical parts and in the same disconnected
         * state.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ScanSession) {
                return false
            }
            if (timingProvider != other.timingProvider) {
                return false
            }
            if (context != other.context) {
                return false
            }
            if (tracker != other.tracker) {
                return false
            }
            if (triggerMediator != other.triggerMediator) {
                return false
            }
            if (statistics != other.statistics) {
                return false
            }
            if (configuration != other.configuration) {
                return false
            }
            if (scanner != other.scanner) {
                return false
            }
            if (connectionHandle != other.connectionHandle) {
                return false
            }
            return disconnected == other.disconnected
        }

        /**
         * Folds the eight component hashes with multiplier 31 and adds the flag last. Example: if
         * every component hashed to 0 the result is 0, or 1 once disconnected; the hash therefore
         * changes after markDisconnected, so a session should not be a hash key across that call.
         */
        override fun hashCode(): Int {
            val result = (((((((timingProvider.hashCode() * 31 + context.hashCode()) * 31 + tracker.hashCode()) * 31 +
                triggerMediator.hashCode()) * 31 + statistics.hashCode()) * 31 + configuration.hashCode()) * 31 +
                scanner.hashCode()) * 31 + connectionHandle.hashCode()) * 31
            return result + (if (disconnected) 1 else 0)
        }

        /**
         * Interleaves each field with fixed label texts from decodeShifted and decodeKeyed and
         * closes with ')'.
         */
        override fun toString(): String {
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            return StringBuilder()
                .append(
                    decodeShifted(
                        TextUtils.indexOf("", '0', 0) + 3,
                        true,
                        (ViewConfiguration.getTouchSlop() shr 8) + 22,
                        "",
                        KeyEvent.getModifierMetaStateMask().toByte() + 200
                    ).intern()
                )
                .append(timingProvider)
                .append(decodeKeyed("", TextUtils.indexOf("", '0', 0, 0) + 40764).intern())
                .append(context)
                .append(
                    decodeShifted(
                        61 - AndroidCharacter.getMirror('0').code,
                        false,
                        Drawable.resolveOpacity(0, 0) + 16,
                        "",
                        TextUtils.getOffsetBefore("", 0) + 198
                    ).intern()
                )
                .append(tracker)
                .append(decodeKeyed("", Color.rgb(0, 0, 0) + 16807005).intern())
                .append(triggerMediator)
                .append(decodeKeyed("", 10860 - currentThreadTimeMillis.compareTo(-1L)).intern())
                .append(statistics)
                .append(decodeKeyed("", TextUtils.getOffsetBefore("", 0) + 60427).intern())
                .append(configuration)
                .append(
                    decodeShifted(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 10,
                        true,
                        17 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                        "",
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 194
                    ).intern()
                )
                .append(scanner)
                .append(decodeKeyed("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 62119).intern())
                .append(connectionHandle)
                .append(decodeKeyed("", 59863 - KeyEvent.getDeadChar(0, 0)).intern())
                .append(disconnected)
                .append(')')
                .toString()
        }

        private companion object {
            /**
             * A non-null empty array; methodName reads deltas from it only when asked for more
             * than one byte.
             */
            private val methodNameBytes: ByteArray? = byteArrayOf()
            private val shiftKey = -1860099597
            private val mixKey = 31982244404853682L

            // Decodes an encoded text through reflectively resolved helpers.
            private fun decodeKeyed(text: String, key: Int): String {
                val chars = text.toCharArray()
                val cursor = KeyedCursor()
                cursor.key = key
                val length = chars.size
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < chars.size) {
                    val index = cursor.index
                    val encoded = chars[cursor.index]
                    val mixed = try {
                        var method = ReflectionCache.methods.get(19467782)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 2234,
                                18 - TextUtils.indexOf("", '0', 0, 0)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(19467782, method)
                        }
                        (method as Method).invoke(null, encoded.code, cursor, cursor) as Long
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The mask is the same for every character of every call, since both operands
                    // are constants.
                    values[index] = mixed xor (mixKey xor 0x2c16bbe08905f4efL)
                    try {
                        var method = ReflectionCache.methods.get(839647612)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                KeyEvent.keyCodeFromString("") + 1006,
                                15 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            ) as Class<*>).getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            // The same cache key is looked up again in the second loop, so the
                            // method resolved here is reused there.
                            ReflectionCache.methods.put(839647612, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                val decoded = CharArray(length)
                cursor.index = 0
                while (cursor.index < chars.size) {
                    // toInt().toChar() keeps only the low 16 bits of each long.
                    decoded[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        var method = ReflectionCache.methods.get(839647612)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                Drawable.resolveOpacity(0, 0).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 1006,
                                15 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            ) as Class<*>).getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(839647612, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                return String(decoded)
            }

            // Shifts, mixes, rotates and optionally reverses an encoded text.
            private fun decodeShifted(rotation: Int, reverse: Boolean, length: Int, text: String, shift: Int): String {
                val chars = text.toCharArray()
                val cursor = ShiftCursor()
                var result = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    cursor.current = chars[cursor.index]
                    result[cursor.index] = (shift + cursor.current.code).toChar()
                    val index = cursor.index
                    val shifted = result[index]
                    val mixed = try {
                        var method = ReflectionCache.methods.get(-1321112134)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                Color.green(0) + 990,
                                16 - KeyEvent.getDeadChar(0, 0)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1321112134, method)
                        }
                        (method as Method).invoke(null, shifted.code, shiftKey) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    result[index] = mixed
                    try {
                        var method = ReflectionCache.methods.get(-1591734987)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.resolveClass(
                                (1202 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                                292 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                zoomControlsTimeout.compareTo(0L) + 46
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1591734987, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // A left rotation by rotation places. Example: length 5, rotation 2, "abcde":
                // copy[2..5) moves to the front and copy[0..2) to the end, giving "cdeab".
                if (rotation > 0) {
                    cursor.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                    System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
                }
                // Builds the reversed copy; continuing the example, "cdeab" becomes "baedc". The
                // cached helper again advances cursor.index.
                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    while (cursor.index < length) {
                        reversed[cursor.index] = result[length - cursor.index - 1]
                        try {
                            var method = ReflectionCache.methods.get(-1591734987)
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1203).toChar(),
                                    292 - TextUtils.getOffsetBefore("", 0),
                                    47 - TextUtils.indexOf("", "", 0, 0)
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(-1591734987, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    result = reversed
                }
                return String(result)
            }

            /**
             * Emits 1 - count * 3 bytes: the first is current, each later one adds the next delta
             * from methodNameBytes. Every call in this code passes count 0, so the length is 1 and
             * the loop returns after one byte without reading the table.
             */
            private fun methodName(seed: Short, count: Byte, base: Short): String {
                var position = 3 - seed * 4
                var current = 74 - base * 3
                val bytes = methodNameBytes
                val length = 1 - count * 3
                val out = ByteArray(length)
                var index: Int
                if (bytes == null) {
                    index = 0
                    current = position + length
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    val next = index + 1
                    out[index] = current.toByte()
                    if (next == length) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    // Only reached when more than one byte is requested; a null table would throw
                    // here.
                    val delta = bytes!![position]
                    index = next
                    current += delta
                }
            }
        }
    }

    companion object {
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private lateinit var encodedChars: CharArray
        private var decodeKey = 0L

        /**
         * Runs once when the companion is initialized, so encodedChars and decodeKey are ready
         * before any decode call.
         */
        init {
            loadEncodedChars()
        }

        /**
         * Wraps the bytes in a big-endian ByteBuffer viewed as chars, so each pair of bytes forms
         * one char; get throws BufferUnderflowException if fewer than 822 chars are available.
         */
        private fun loadEncodedChars() {
            val chars = CharArray(822)
            ByteBuffer.wrap("".toByteArray(charset(""))).asCharBuffer().get(chars, 0, 822)
            encodedChars = chars
            decodeKey = -4748898222449965378L
        }

        // Decodes a text stored in the encoded character table through reflectively resolved helpers.
        private fun decode(length: Int, offset: Int, key: Char): String {
            val cursor = IndexCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                val encoded = encodedChars[offset + cursor.index]
                val mixed = try {
                    var method = ReflectionCache.methods.get(-1686882066)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.resolveClass(
                            (47456 - packedPositionForChild.compareTo(0L)).toChar(),
                            1149 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            19 - KeyEvent.getDeadChar(0, 0)
                        ) as Class<*>).getMethod(methodName(0, 2, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1686882066, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // The position feeds the second helper, so the same table char can produce
                // different output at different positions.
                val position = cursor.index.toLong()
                val value = try {
                    var method = ReflectionCache.methods.get(-489853958)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass(
                            (packedPositionForChild.compareTo(0L) + 58378).toChar(),
                            1020 - TextUtils.lastIndexOf("", '0'),
                            18 - TextUtils.getOffsetAfter("", 0)
                        ) as Class<*>).getMethod(
                            methodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-489853958, method)
                    }
                    (method as Method).invoke(null, mixed, position, decodeKey, key.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                values[index] = value
                // This helper advances cursor.index; without it the loop would not progress.
                try {
                    var method = ReflectionCache.methods.get(-1271829362)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            1287 - zoomControlsTimeout.compareTo(0L),
                            View.getDefaultSize(0, 0) + 27
                        ) as Class<*>).getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val chars = CharArray(length)
            cursor.index = 0
            // Second pass narrows each computed long to its low 16 bits; the cached advance helper
            // again moves the cursor.
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(-1271829362)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.resolveClass(
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            1286 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            TextUtils.getOffsetAfter("", 0) + 27
                        ) as Class<*>).getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(chars)
        }

        /**
         * Emits count * 3 + 1 bytes, starting from 73 - base and subtracting each next delta from
         * methodNameBytes. All calls here pass count 0, so each result is a single byte and the
         * table is not read.
         */
        private fun methodName(seed: Short, base: Byte, count: Int): String {
            val bytes = methodNameBytes
            val length = count * 3 + 1
            var current = 73 - base
            var position = 3 - seed * 2
            val out = ByteArray(length)
            var index: Int
            if (bytes == null) {
                index = 0
                current = -position + length
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                out[index] = current.toByte()
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                val delta = bytes!![position]
                index = next
                current = -delta + current
            }
        }

        /**
         * The MobileKeys instance held by the API singleton; the session lock and statistics
         * sources are all reached through it.
         */
        private fun mobileKeys(): MobileKeys {
            return MobileKeysApi.getInstance().mobileKeys
        }

        // The session lock is fetched reflectively from the MobileKeys implementation.
        private fun sessionLock(): ConnectionSupervisor {
            val keys = mobileKeys()
            return try {
                // Resolved once under a fixed cache key, then invoked on the MobileKeys instance
                // with no arguments and cast to ConnectionSupervisor; requestSession, hasSession
                // and releaseSession all go through the object returned here.
                var method = ReflectionCache.methods.get(1951673380)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 44,
                        ExpandableListView.getPackedPositionType(0L) + 45
                    ) as Class<*>).getMethod("")
                    ReflectionCache.methods.put(1951673380, method)
                }
                (method as Method).invoke(keys) as ConnectionSupervisor
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        /**
         * Requires the MobileKeys implementation to also be a StatisticsSource; the cast throws
         * otherwise.
         */
        private fun statisticsStore() = (mobileKeys() as StatisticsSource).getStatisticsReporter()

        /**
         * Requires the MobileKeys implementation to also be a ReporterProvider, whose device state
         * is passed to the statistics collector.
         */
        private fun configStore() = (mobileKeys() as ReporterProvider).getDeviceState()
    }
}
