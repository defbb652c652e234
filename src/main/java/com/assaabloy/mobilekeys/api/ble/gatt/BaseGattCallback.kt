package com.assaabloy.mobilekeys.api.ble.gatt

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel
import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException
import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice
import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.assaabloy.mobilekeys.common.util.system.UnsupportedServiceException
import java.util.UUID
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.common.tools.HexUtils
import kotlin.Pair
import java.nio.ByteBuffer
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.DecodeCursor
import java.lang.reflect.Method
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import kotlin.reflect.KClass
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2

// BLE session over a GATT connection: reacts to connection state changes, writes bytes to
// the characteristic, closes the link and retries lost connections.
// Stand-ins: the string decoders (decode, buildText, decodeName, decodeString, decodeMethodName)
// and loadDecodeKey would have to decode hidden strings and keys, so they throw
// UnsupportedOperationException; the class cannot initialise until the hidden-string runtime
// supplies them.
abstract class BaseGattCallback : BleSession {


    private var connectionChannel: ConnectionChannel? = null
    private var deviceSession: TrackedDevice? = null
    private var gatt: BluetoothGatt? = null
    private var eventCallback: GattEventLogger? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    protected lateinit var context: Context
    private lateinit var appServices: Scheduler
    private lateinit var uuidPairs: Map<Int, UuidPair>
    private lateinit var connectionParams: ConnectionParams
    private lateinit var clientConfig: BleClientConfig
    private lateinit var connectionMode: BleClientConfig.ConnectionMode
    private val logger: Log4KeysLogger = LoggerFactory2.createLogger(BaseGattCallback::class.java)
    private var lastDeviceId: Int? = null
    private var attempts: Int = 0
    private var sessionState: SessionState? = null

    protected constructor(
        context: Context,
        appServices: Scheduler,
        uuidPairs: Map<Int, UuidPair>,
        connectionParams: ConnectionParams,
        config: BleClientConfig,
        connectionMode: BleClientConfig.ConnectionMode
    ) {
        this.context = context
        this.appServices = appServices
        this.uuidPairs = uuidPairs
        this.connectionParams = connectionParams
        this.clientConfig = config
        this.connectionMode = connectionMode
    }

    constructor(
        context: Context,
        callback: ConnectionParams,
        config: BleClientConfig,
        connectionMode: ConnectionMode,
    ) {
        this.context = context
        this.connectionParams = callback
        this.clientConfig = config
        this.connectionMode = connectionMode
    }

    companion object {
        private var charTable: CharArray? = null
        private var decodeBytes: ByteArray? = null
        private var decodeOffset: Int = 0
        private var decodeKey: Long = 0
        private var decodeChars: CharArray? = null
        private var decodeCounter: Int = 0
        private var decodeToggle: Int = 0
        private var branchCounter: Int = 0
        private var branchIndex: Int = 0
        private val NOTIFICATION_DESCRIPTOR_UUID: UUID
        private val MAX_ATTEMPTS: Int

        init {
            initStatics()
            decodeCounter = 0
            decodeToggle = 1
            branchCounter = 0
            branchIndex = 1
            loadDecodeKey()
            val descriptorName = arrayOfNulls<Any>(1)
            decode(
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 36,
                2060 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                descriptorName
            )
            NOTIFICATION_DESCRIPTOR_UUID = UUID.fromString((descriptorName[0] as String).intern())
            MAX_ATTEMPTS = 3
            branchIndex = (branchCounter + 45) % 128
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, code: Int, mask: Int, seed: Int): Any? {
            try {
                val notMask = mask.inv()
                // The three selector arguments combine into the handler number.
                val selector = code * -167 + mask * -167 +
                        ((code.inv() or notMask).inv() or (notMask or seed).inv()) * 336 +
                        ((mask or code).inv() or (code or seed).inv()) * -168 +
                        ((code or seed.inv()).inv() or notMask) * 168
                return when (selector) {
                    1 -> {
                        val context = args[0] as Context
                        val address = args[1] as String
                        val applicationContext: Context = context.applicationContext
                        val serviceLookup: (String) -> Any? = { name -> applicationContext.getSystemService(name) }
                        val serviceClass: KClass<*> = BluetoothManager::class
                        val systemService: Any? = when {
                            serviceClass == PowerManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    TextUtils.getOffsetAfter("", 0) + 5,
                                    1770 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                                    (15539 - View.resolveSize(0, 0)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == WindowManager::class -> {
                                val step = branchCounter + 69
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    View.combineMeasuredStates(0, 0) + 6,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1775,
                                    (54906 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).toChar(),
                                    name
                                )
                                val found = serviceLookup((name[0] as String).intern())
                                val nextStep = branchCounter + 107
                                branchIndex = nextStep % 128
                                found
                            }
                            serviceClass == LayoutInflater::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 15,
                                    SystemClock.uptimeMillis().compareTo(0L) + 1780,
                                    (56379 - TextUtils.lastIndexOf("", '0')).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == ActivityManager::class -> {
                                val step = branchCounter + 125
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    8 - View.getDefaultSize(0, 0),
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1796,
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == AlarmManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    ViewConfiguration.getScrollFriction().compareTo(0.0f) + 4,
                                    1804 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == NotificationManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    12 - TextUtils.getOffsetBefore("", 0),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1809,
                                    PointF.length(0.0f, 0.0f).compareTo(0.0f).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == KeyguardManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    8 - View.MeasureSpec.getMode(0),
                                    TextUtils.getCapsMode("", 0, 0) + 1821,
                                    TextUtils.getOffsetAfter("", 0).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == LocationManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    View.MeasureSpec.getMode(0) + 8,
                                    KeyEvent.getDeadChar(0, 0) + 1829,
                                    (62601 - Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == SearchManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    6 - Gravity.getAbsoluteGravity(0, 0),
                                    1836 - ExpandableListView.getPackedPositionChild(0L),
                                    Color.blue(0).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == Vibrator::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    7 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                    1842 - TextUtils.indexOf("", '0', 0),
                                    (1 - AudioTrack.getMaxVolume().compareTo(0.0f)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == ConnectivityManager::class -> {
                                val step = branchIndex + 77
                                branchCounter = step % 128
                                val name = arrayOfNulls<Any>(1)
                                if (step % 2 == 0) {
                                    decode(
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 12,
                                        1852 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                                        (35826 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                        name
                                    )
                                } else {
                                    decode(
                                        85 shr View.MeasureSpec.makeMeasureSpec(0, 1),
                                        19785 ushr ViewConfiguration.getScrollFriction().compareTo(0.0f),
                                        (35826 - ViewConfiguration.getScrollBarFadeDuration() * 92).toChar(),
                                        name
                                    )
                                }
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == WifiManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    4 - Drawable.resolveOpacity(0, 0),
                                    AudioTrack.getMaxVolume().compareTo(0.0f) + 1862,
                                    (17463 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == AudioManager::class -> {
                                val step = branchCounter + 95
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    5 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                    1867 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                                    (Drawable.resolveOpacity(0, 0) + 14059).toChar(),
                                    name
                                )
                                val found = serviceLookup((name[0] as String).intern())
                                val nextStep = branchIndex + 43
                                branchCounter = nextStep % 128
                                found
                            }
                            serviceClass == MediaRouter::class -> {
                                val step = branchCounter + 117
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                if (step % 2 != 0) {
                                    decode(
                                        12 - (ViewConfiguration.getEdgeSlop() shr 16),
                                        TextUtils.lastIndexOf("", '0', 0) + 1873,
                                        (7717 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                                        name
                                    )
                                } else {
                                    decode(
                                        76 - ViewConfiguration.getEdgeSlop() / 58,
                                        6632 - TextUtils.lastIndexOf("", '~', 1),
                                        (4808 ushr (KeyEvent.getMaxKeyCode() shl 125)).toChar(),
                                        name
                                    )
                                }
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == TelephonyManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    Color.green(0) + 5,
                                    TextUtils.getOffsetBefore("", 0) + 1884,
                                    (61325 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == InputMethodManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    TextUtils.indexOf("", '0') + 13,
                                    TextUtils.getCapsMode("", 0, 0) + 1889,
                                    (View.getDefaultSize(0, 0) + 9536).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == UiModeManager::class -> {
                                val step = branchCounter + 101
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    6 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    SystemClock.uptimeMillis().compareTo(0L) + 1900,
                                    (46667 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == DownloadManager::class -> {
                                val step = branchIndex + 73
                                branchCounter = step % 128
                                val name = arrayOfNulls<Any>(1)
                                if (step % 2 == 0) {
                                    decode(
                                        TextUtils.indexOf("", "", 0, 0) + 8,
                                        TypedValue.complexToFloat(0).compareTo(0.0f) + 1907,
                                        (37359 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                                        name
                                    )
                                } else {
                                    decode(
                                        74 ushr TextUtils.indexOf("", "", 1, 0),
                                        TypedValue.complexToFloat(0).compareTo(1.0f) * 29702,
                                        (37359 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                                        name
                                    )
                                }
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == BluetoothManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    9 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    1916 - AudioTrack.getMaxVolume().compareTo(0.0f),
                                    (AudioTrack.getMaxVolume().compareTo(0.0f) + 5703).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == BatteryManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    14 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    KeyEvent.keyCodeFromString("") + 1924,
                                    Color.green(0).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == JobScheduler::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    13 - SystemClock.elapsedRealtime().compareTo(0L),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 1938,
                                    TextUtils.indexOf("", "").toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == SubscriptionManager::class -> {
                                val step = branchCounter + 101
                                branchIndex = step % 128
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    29 - TextUtils.indexOf("", '0', 0),
                                    1950 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    (TextUtils.lastIndexOf("", '0') + 6887).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            serviceClass == NetworkStatsManager::class -> {
                                val name = arrayOfNulls<Any>(1)
                                decode(
                                    8 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1979,
                                    (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                    name
                                )
                                serviceLookup((name[0] as String).intern())
                            }
                            else -> throw UnsupportedServiceException(BluetoothManager::class.simpleName!!)
                        }
                        if (systemService == null) {
                            val failure = arrayOfNulls<Any>(1)
                            decode(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 71,
                                TypedValue.complexToFloat(0).compareTo(0.0f) + 1988,
                                (1706 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).toChar(),
                                failure
                            )
                            throw NullPointerException((failure[0] as String).intern())
                        }
                        val device: BluetoothDevice = (systemService as BluetoothManager).adapter.getRemoteDevice(address)
                        device
                    }
                    2 -> {
                        val callback = args[0] as BaseGattCallback
                        val gatt = args[1] as BluetoothGatt
                        val step = branchIndex + 39
                        branchCounter = step % 128
                        val uuid = callback.currentCharacteristicUuid()
                        val service: BluetoothGattService? = gatt.getService(callback.serviceUuid())
                        if (service == null) {
                            val failure = arrayOfNulls<Any>(1)
                            decode(
                                TextUtils.indexOf("", '0', 0) + 68,
                                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1295,
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                failure
                            )
                            throw StringDecodeException((failure[0] as String).intern(), true)
                        }
                        val characteristic: BluetoothGattCharacteristic? = service.getCharacteristic(uuid)
                        if (characteristic == null) {
                            val failure = arrayOfNulls<Any>(1)
                            decode(
                                37 - ExpandableListView.getPackedPositionGroup(0L),
                                1363 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                                (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
                                failure
                            )
                            throw StringDecodeException((failure[0] as String).intern() + uuid, true)
                        }
                        callback.characteristic = characteristic
                        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        val uuidLog = arrayOfNulls<Any>(1)
                        decode(
                            TextUtils.indexOf("", "", 0) + 42,
                            1447 - AndroidCharacter.getMirror('0').code,
                            (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
                            uuidLog
                        )
                        callback.logger.debug((uuidLog[0] as String).intern() + uuid)
                        gatt.setCharacteristicNotification(characteristic, true)
                        val descriptorUuid = NOTIFICATION_DESCRIPTOR_UUID
                        val descriptor = characteristic.getDescriptor(descriptorUuid)
                        val descriptorLog = arrayOfNulls<Any>(1)
                        decode(
                            39 - TypedValue.complexToFloat(0).compareTo(0.0f),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1441,
                            ((ViewConfiguration.getTouchSlop() shr 8) + 27543).toChar(),
                            descriptorLog
                        )
                        callback.logger.debug((descriptorLog[0] as String).intern() + descriptor.characteristic.uuid)
                        if (Build.VERSION.SDK_INT >= 33) {
                            val result = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                            val resultLog = arrayOfNulls<Any>(1)
                            decode(
                                16 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1480,
                                (MotionEvent.axisFromString("") + 22164).toChar(),
                                resultLog
                            )
                            callback.logger.debug((resultLog[0] as String).intern() + result)
                            if (result != 0) {
                                val failure = arrayOfNulls<Any>(1)
                                decode(
                                    View.resolveSizeAndState(0, 0, 0) + 82,
                                    Color.alpha(0) + 1496,
                                    (View.getDefaultSize(0, 0) + 60593).toChar(),
                                    failure
                                )
                                throw StringDecodeException((failure[0] as String).intern() + descriptorUuid)
                            }
                            val nextStep = branchIndex + 49
                            branchCounter = nextStep % 128
                            branchIndex = (branchCounter + 119) % 128
                        } else {
                            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            val written = gatt.writeDescriptor(descriptor)
                            val resultLog = arrayOfNulls<Any>(1)
                            decode(
                                16 - View.getDefaultSize(0, 0),
                                Gravity.getAbsoluteGravity(0, 0) + 1480,
                                (ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 22163).toChar(),
                                resultLog
                            )
                            callback.logger.debug((resultLog[0] as String).intern() + written)
                            if (!written) {
                                val failure = arrayOfNulls<Any>(1)
                                decode(
                                    82 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1496,
                                    (60593 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                    failure
                                )
                                throw StringDecodeException((failure[0] as String).intern() + descriptorUuid)
                            }
                        }
                        callback.setState(SessionState.SUBSCRIBING)
                        null
                    }
                    3 -> getConnectionConfig(args)
                    4 -> getSessionChannel(args)
                    else -> handleConnectionLoss(args)
                }
            } catch (e: Throwable) {
                throw rethrow<RuntimeException>(e)
            }
        }


        // Retries the connection while attempts remain, otherwise gives up with an exception.
        private fun handleConnectionLoss(args: Array<Any?>): Any? {
            // args must be {BaseGattCallback, Number status}, as built in
            // handleConnectionStateChange.
            val utils: BaseGattCallback = args[0] as BaseGattCallback
            val status = (args[1] as Number).toInt()
            val bluetoothgatt = utils.gatt
            val connection = utils.connectionChannel
            // Without both a GATT handle and a channel there is nothing to tear down or reconnect;
            // this is logged as an error and returns without changing state.
            if (bluetoothgatt != null && connection != null) {
                val pair: Pair<BluetoothGatt, ConnectionChannel> = Pair(bluetoothgatt, connection)
                val (gatt1, connection1) = pair
                val device: TrackedDevice? = utils.deviceSession
                // With no device to reconnect to the loss is logged and no retry is made, and no
                // exception is thrown.
                if (device != null) {
                    // Retries while attempts is above zero; attempts is not decremented here.
                    if (utils.attempts > 0) {
                        val slot = arrayOfNulls<Any>(1)
                        buildText(
                            KeyEvent.getDeadChar(0, 0) + 40,
                            809 - View.resolveSize(0, 0),
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            slot
                        )
                        utils.logger.warn(
                            (slot[0] as String).intern(),
                            GattErrors.gattConnectionStatusToMessage(status)
                        )
                        // The old channel and GATT are disconnected and closed before
                        // reconnecting, so the stale handle is not reused.
                        connection1.disconnect()
                        gatt1.disconnect()
                        gatt1.close()
                        // Only before the last remaining attempt is there a 200 ms pause; an
                        // interrupt is logged and the reconnect still goes ahead.
                        if (utils.attempts == 1) {
                            try {
                                val retrySlot = arrayOfNulls<Any>(1)
                                buildText(
                                    TextUtils.indexOf("", "", 0, 0) + 71,
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 850,
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                    retrySlot
                                )
                                utils.logger.warn((retrySlot[0] as String).intern())
                                Thread.sleep(200)
                            } catch (
                                exception: InterruptedException
                            ) {
                                val errorSlot = arrayOfNulls<Any>(1)
                                buildText(
                                    (android.os.Process.myPid() shr 22) + 37,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 920,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                    errorSlot
                                )
                                utils.logger.error((errorSlot[0] as String).intern(), exception)
                            }
                        }
                        // Reconnects to the same device over the same channel.
                        utils.connect(device, connection1)
                        return null
                    } else {
                        val slot = arrayOfNulls<Any>(1)
                        buildText(
                            Color.alpha(0) + 45,
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 956,
                            (android.os.Process.myTid() shr 22).toChar(),
                            slot
                        )
                        utils.logger.error((slot[0] as String).intern(), MAX_ATTEMPTS)
                        // Out of attempts: the session is marked DISCONNECTED and the budget is
                        // reset to MAX_ATTEMPTS before throwing, so a later connect starts fresh.
                        utils.setState(SessionState.DISCONNECTED)
                        utils.attempts = MAX_ATTEMPTS
                        val prefixSlot = arrayOfNulls<Any>(1)
                        buildText(
                            23 - android.os.Process.getGidForName(""),
                            1002 - Color.blue(0),
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                            prefixSlot
                        )
                        val prefix = (prefixSlot[0] as String).intern()
                        val suffixSlot = arrayOfNulls<Any>(1)
                        buildText(
                            8 - TextUtils.indexOf("", '0', 0),
                            Color.argb(0, 0, 0, 0) + 1026,
                            View.combineMeasuredStates(0, 0).toChar(),
                            suffixSlot
                        )
                        // The message includes MAX_ATTEMPTS between the two logged parts, e.g. with
                        // MAX_ATTEMPTS = 3 the number 3 appears in the text.
                        throw StringDecodeException(
                            prefix + MAX_ATTEMPTS + (suffixSlot[0] as String).intern(), true
                        )
                    }
                } else {
                    val slot = arrayOfNulls<Any>(1)
                    buildText(
                        TextUtils.getOffsetAfter("", 0) + 30,
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 779,
                        (View.MeasureSpec.getSize(0) + 37118).toChar(),
                        slot
                    )
                    utils.logger.error((slot[0] as String).intern())
                    return null
                }
            }
            val slot = arrayOfNulls<Any>(1)
            buildText(
                KeyEvent.getDeadChar(0, 0) + 82,
                Color.green(0) + 697,
                KeyEvent.normalizeMetaState(0).toChar(),
                slot
            )
            utils.logger.error((slot[0] as String).intern())
            return null
        }

      private var nameBytes: ByteArray? = null
      private var nameKey = 0
      private var branchParity = 0

      private fun findDevice(context: Context, address: String): BluetoothDevice? {
         return dispatch(arrayOf<Any?>(context, address), -417926913, 417926914,
            System.currentTimeMillis().toInt()) as BluetoothDevice?
      }

      internal fun initNameBytes() {
         nameBytes = byteArrayOf()
         nameKey = 39
      }

      // Builds a string whose bytes are the running sum of nameBytes, starting at the given base
      private fun decodeLocalString(shift: Short, halfLength: Short, base: Int, out: Array<Any?>) {
         var current = 73 - base
         var source = 4 - shift * 4
         val bytes = nameBytes
         val last = halfLength * 2
         val decoded = ByteArray(last + 1)
         var written: Int
         if (bytes == null) {
            var next = source
            next++
            written = 0
            current = source + last
            source = next
         } else {
            written = 0
         }
         while (true) {
            decoded[written] = current.toByte()
            val next = written + 1
            if (written == last) {
               out[0] = java.lang.String(decoded, 0).toString()
               return
            }
            val step = bytes!![source]
            source++
            written = next
            current = step + current
         }
      }

      // Sets the emptied string tables.
      private fun initStatics() {
         decodeBytes = byteArrayOf()
         decodeChars = CharArray(0)
         charTable = CharArray(0)
      }

      // Stand-in: the key is hidden.
      private fun loadDecodeKey() {
         throw UnsupportedOperationException("hidden decode key")
      }

      // Stand-in: decodes a hidden string into out[0].
      private fun decode(length: Int, offset: Int, key: Char, out: Array<Any?>) {
         throw UnsupportedOperationException("hidden string")
      }

      // Stand-in: decodes a hidden string into out[0].
      private fun buildText(length: Int, offset: Int, key: Char, out: Array<Any?>) {
         throw UnsupportedOperationException("hidden string")
      }

      private fun getConnectionConfig(args: Array<Any?>): Any? = (args[0] as BaseGattCallback).clientConfig

      private fun getSessionChannel(args: Array<Any?>): Any? = (args[0] as BaseGattCallback).connectionChannel

      // Throws any throwable without wrapping it
      @Suppress("UNCHECKED_CAST")
      private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
         throw thrown as T
      }

    private var clockOffset: Long = 0
    private lateinit var decodeBuffer: CharArray

    // Unpacks the string table into the decode buffer and sets the decode key.
    @JvmStatic
    internal fun initTables() {
      val chars = CharArray(2095)
      ByteBuffer.wrap(""
          .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(chars, 0, 2095)
      decodeBuffer = chars
      clockOffset = -2141478453078237544L
    }
    }


    /**
     * Waits 100 ms before asking the stack to disconnect; an interrupt or runtime error during the
     * wait or the call is swallowed, so the state may stay DISCONNECTING without a disconnect
     * being issued.
     */
    fun disconnect() {
        val gatt = this.gatt
        if (gatt != null) {
            try {
                Thread.sleep(100)
                val slot = arrayOfNulls<Any>(1)
                buildText(
                    View.resolveSize(0, 0) + 18,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 229,
                    ((ViewConfiguration.getTouchSlop() shr 8) + 31817).toChar(),
                    slot
                )
                logger.debug((slot[0] as String).intern())
                // State is set before gatt.disconnect() so the disconnect callback sees
                // DISCONNECTING rather than an earlier state.
                setState(SessionState.DISCONNECTING)
                gatt.disconnect()
            } catch (e: RuntimeException) {
            } catch (e: InterruptedException) {
            }
        } else {
            // Without a GATT handle there is nothing to disconnect; this is only logged and no
            // state changes.
            val slot = arrayOfNulls<Any>(1)
            buildText(
                51 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                (KeyEvent.getMaxKeyCode() shr 16) + 178,
                TextUtils.getOffsetAfter("", 0).toChar(),
                slot
            )
            logger.warn((slot[0] as String).intern())
        }
    }

    /**
     * Returns true only when a GATT handle existed and close() ran without a runtime error. False
     * covers both "never connected" and "close failed".
     */
    fun close(): Boolean {
        val gatt = this.gatt
        return if (gatt != null) {
            try {
                val slot = arrayOfNulls<Any>(1)
                buildText(
                    ExpandableListView.getPackedPositionChild(0L) + 59,
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 293,
                    PointF.length(0.0f, 0.0f).compareTo(0.0f).toChar(),
                    slot
                )
                logger.debug((slot[0] as String).intern())
                // Reports GATT_SUCCESS through onStatusChanged before the handle is released,
                // because after gatt.close() the object can no longer be used.
                onStatusChanged(gatt, BluetoothGatt.GATT_SUCCESS)

                val closeSlot = arrayOfNulls<Any>(1)
                buildText(
                    12 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    351 - Gravity.getAbsoluteGravity(0, 0),
                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    closeSlot
                )
                logger.debug((closeSlot[0] as String).intern())
                gatt.close()
                true
            } catch (e: RuntimeException) {
                false
            } finally {
                this.gatt = null
                eventCallback = null
                deviceSession = null
                // The channel is told to disconnect before its reference is dropped, so it is not
                // left open with no owner.
                if (connectionChannel != null) connectionChannel!!.disconnect()
                connectionChannel = null
                // Restores the retry budget so a later connect starts with the full number of
                // attempts.
                attempts = MAX_ATTEMPTS
                setState(SessionState.CLOSED)
            }
        } else {
            val slot = arrayOfNulls<Any>(1)
            buildText(
                46 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                247 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                View.combineMeasuredStates(0, 0).toChar(),
                slot
            )
            logger.warn((slot[0] as String).intern())
            false
        }
    }

    /**
     * Writes without waiting for a response. Any failure, including a missing characteristic,
     * throws StringDecodeException, after the state has already been set to TRANSMIT.
     */
    private fun sendBytes(gatt: BluetoothGatt, bytes: ByteArray) {
        setState(SessionState.TRANSMIT)
        val characteristic = this.characteristic
        if (characteristic != null) {
            // On API 33 and later the value is passed to writeCharacteristic and success is a
            // status code; older releases take the value from the characteristic and report
            // success as a boolean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (gatt.writeCharacteristic(
                        characteristic,
                        bytes,
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    ) != BluetoothStatusCodes.SUCCESS
                ) {
                    val slot = arrayOfNulls<Any>(1)
                    buildText(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 45,
                        411 - TextUtils.indexOf("", "", 0),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        slot
                    )
                    // The message ends with the hex of the payload, e.g. bytes {0x01, 0xAB} append
                    // "01AB", so the failed frame can be seen in logs.
                    throw StringDecodeException((slot[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
            } else {
                // Must be set before writeCharacteristic on older releases, which send whatever
                // value the characteristic holds.
                characteristic.value = bytes
                if (!gatt.writeCharacteristic(characteristic)) {
                    val slot = arrayOfNulls<Any>(1)
                    buildText(
                        45 - View.resolveSizeAndState(0, 0, 0),
                        412 - SystemClock.uptimeMillis().compareTo(0L),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        slot
                    )
                    throw StringDecodeException((slot[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
            }

            val slot = arrayOfNulls<Any>(1)
            buildText(
                (ViewConfiguration.getEdgeSlop() shr 16) + 31,
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 456,
                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                slot
            )
            logger.debug((slot[0] as String).intern(), HexUtils.toHex(bytes))
        } else {
            val slot = arrayOfNulls<Any>(1)
            buildText(
                View.getDefaultSize(0, 0) + 48,
                AndroidCharacter.getMirror('0').code + 315,
                (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                slot
            )
            throw StringDecodeException((slot[0] as String).intern(), true)
        }
    }

    /**
     * Callbacks for another GATT or for a session that is not open are logged and dropped, so a
     * late event cannot change the state of a closed session.
     */
    fun handleConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (!isForDevice(gatt)) {
            val slot = arrayOfNulls<Any>(1)
            buildText(
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 83,
                487 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                (KeyEvent.getDeadChar(0, 0) + 19756).toChar(),
                slot
            )
            logger.warn((slot[0] as String).intern())
            return
        }
        if (!isOpen()) {
            val slot = arrayOfNulls<Any>(1)
            buildText(
                TextUtils.indexOf("", "", 0) + 70,
                View.MeasureSpec.makeMeasureSpec(0, 0) + 570,
                (35612 - View.MeasureSpec.getSize(0)).toChar(),
                slot
            )
            logger.warn((slot[0] as String).intern())
            return
        }
        val slot = arrayOfNulls<Any>(1)
        buildText(
            KeyEvent.normalizeMetaState(0) + 26,
            TextUtils.indexOf("", "") + 640,
            (55402 - View.resolveSize(0, 0)).toChar(),
            slot
        )
        logger.debug(
            (slot[0] as String).intern(),
            sessionState!!.toString(),
            GattErrors.connectionStateToString(newState)
        )
        // A connect only counts with GATT_SUCCESS; a CONNECTED report with an error status falls
        // through to the unhandled-state warning.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {   // Handle connection
            handleConnected(gatt)
            return
        }
        // Checked before the plain disconnect branch: when the current state allows it, a lost
        // link is retried through handleConnectionLoss with the status instead of being ended.
        if (newState == BluetoothProfile.STATE_DISCONNECTED && sessionState!!
                .canReconnect()
        ) {      // Handle reconnection
            // Passes this session and the status, which handleConnectionLoss reads as args[0] and
            // args[1].
            dispatch(arrayOf<Any?>(this, status), -186612348, 186612348, status)

            return
        }
        // Reached when the state does not allow a reconnect, so the disconnect is final.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {          // Handle disconnect
            handleDisconnect(status)
            return
        }
        val warnSlot = arrayOfNulls<Any>(1)
        buildText(
            31 - Color.green(0),
            ExpandableListView.getPackedPositionType(0L) + 666,
            (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
            warnSlot
        )
        // Any other newState, e.g. CONNECTING or DISCONNECTING, is only logged and changes
        // nothing.
        logger.warn((warnSlot[0] as String).intern() + newState)     // Unhandled state, just log it
    }


    /**
     * Connection priority is requested only in HIGH_PRIORITY mode. Listeners hear of the
     * connection, with the current attempt count, before service discovery starts.
     */
    private fun handleConnected(gatt: BluetoothGatt) {
        setState(SessionState.CONNECTED)
        if (connectionMode == ConnectionMode.HIGH_PRIORITY) {
            onStatusChanged(gatt, config.connectionPriority)
        }
        connectionParams.onStatusReceived(deviceSession, attempts)
        startDiscovery(gatt)
    }


   private var mCurrentState = 0

   @Throws(StringDecodeException::class)
   private fun startServiceDiscovery(gatt: BluetoothGatt) {
      dispatch(arrayOf<Any?>(this, gatt), 1804989295, -1804989293, System.identityHashCode(this))
   }

   private fun setState(state: Int) {
      dispatch(arrayOf<Any?>(this, state), -186612348, 186612348, state)
   }

   protected val config: BleClientConfig
      get() = dispatch(arrayOf<Any?>(this), -361063929, 361063932,
         System.identityHashCode(this)) as BleClientConfig

   protected val session: ConnectionChannel?
      get() = dispatch(arrayOf<Any?>(this), 1627515203, -1627515199,
         System.identityHashCode(this)) as ConnectionChannel?

   // Asks for a larger MTU when the configuration wants one; true when a request was made.
   protected abstract fun hasGatt(gatt: BluetoothGatt): Boolean

   // Requests the given connection priority (-1: none).
   protected abstract fun onStatusChanged(gatt: BluetoothGatt, status: Int)

   protected abstract fun connectGatt(device: BluetoothDevice, callback: GattEventLogger): BluetoothGatt?

   // Hands the usable payload size of the link to the channel.
   protected abstract fun notifyStatus(status: Int)

   protected fun setState(state: SessionState) {
      sessionState = state
      connectionParams.onStateEntered(state)
   }

   fun isOpen(): Boolean {
      val state = sessionState
      return state != null && state != SessionState.CLOSED && state != SessionState.DISCONNECTED
   }

   private fun isForDevice(gatt: BluetoothGatt): Boolean = this.gatt === gatt

   private fun serviceUuid(): UUID = uuidPairs.getValue(lastDeviceId ?: uuidPairs.keys.first()).serviceUuid

   private fun currentCharacteristicUuid(): UUID =
      uuidPairs.getValue(lastDeviceId ?: uuidPairs.keys.first()).characteristicUuid

   /**
    * Opens the GATT link to the device for the channel; a lost link is retried while attempts
    * remain (see handleConnectionLoss).
    */
   fun connect(device: TrackedDevice, channel: ConnectionChannel): Boolean {
      if (deviceSession !== device) {
         attempts = MAX_ATTEMPTS
      }
      deviceSession = device
      connectionChannel = channel
      attempts--
      setState(SessionState.CONNECTING)
      val bluetoothDevice = dispatch(arrayOf<Any?>(context, device.address()), -417926913, 417926914,
         System.currentTimeMillis().toInt()) as BluetoothDevice
      val callback = GattCallbackWrapperImpl(appServices, this)
      eventCallback = callback
      val opened = connectGatt(bluetoothDevice, callback)
      gatt = opened
      return opened != null
   }

   fun connectedDevice(): TrackedDevice? = deviceSession

   // Drops the link and the channel of a session that is over.
   fun release() {
      if (gatt != null) {
         close()
      }
      connectionChannel = null
      deviceSession = null
   }

   private fun startDiscovery(gatt: BluetoothGatt) {
      setState(SessionState.DISCOVERING_SERVICES)
      gatt.discoverServices()
   }

   fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
      if (!isForDevice(gatt)) {
         return
      }
      if (status != BluetoothGatt.GATT_SUCCESS) {
         throw StringDecodeException(GattErrors.gattConnectionStatusToMessage(status), true)
      }
      startServiceDiscovery(gatt)
   }

   // A descriptor or characteristic write finished: after subscribing the MTU is asked for, and
   // the channel is opened once no MTU request is pending.
   fun onConnectionReady(gatt: BluetoothGatt) {
      if (!isForDevice(gatt)) {
         return
      }
      if (sessionState == SessionState.SUBSCRIBING) {
         if (!hasGatt(gatt)) {
            openChannel(gatt)
         }
         return
      }
      sendNext(gatt)
   }

   fun handleMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
      if (!isForDevice(gatt)) {
         return
      }
      if (status == BluetoothGatt.GATT_SUCCESS) {
         // Three bytes of each ATT packet are its own header.
         notifyStatus(mtu - 3)
      }
      openChannel(gatt)
   }

   private fun openChannel(gatt: BluetoothGatt) {
      setState(SessionState.OPEN)
      connectionChannel?.open()
      sendNext(gatt)
   }

   // Writes the next segment the channel has queued for the reader, if any.
   private fun sendNext(gatt: BluetoothGatt) {
      val frame = connectionChannel?.receive() ?: return
      sendBytes(gatt, frame)
   }

   fun onDataReceived(gatt: BluetoothGatt, value: ByteArray) {
      if (!isForDevice(gatt)) {
         return
      }
      connectionChannel?.send(value)
      sendNext(gatt)
   }

   private fun handleDisconnect(status: Int) {
      val state = sessionState ?: SessionState.DISCONNECTED
      setState(SessionState.DISCONNECTED)
      connectionParams.onStateExited(deviceSession, state)
      close()
   }

   override fun onOperationFailed(gatt: BluetoothGatt, exception: StringDecodeException) {
      logger.error(exception.message, exception)
      connectionParams.onStateChanged(deviceSession, sessionState ?: SessionState.CONNECTING)
      close()
   }


   class ConstantDecoder private constructor() {

      companion object {
         // Sets the emptied string tables.
         private fun initCharTables() {
            secondaryBytes = byteArrayOf()
         }

         private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
         }

         // Stand-in: decodes a hidden method name into out[0].
         private fun decodeName(seed: Byte, offset: Int, key: Byte, out: Array<Any?>) {
            throw UnsupportedOperationException("hidden name")
         }

         // Stand-in: decodes a hidden string into out[0].
         private fun decodeString(seed: Int, table: String, key: Char, input: String, keyText: String, out: Array<Any?>) {
            throw UnsupportedOperationException("hidden string")
         }

         // Stand-in: decodes a hidden method name into out[0].
         private fun decodeMethodName(seed: Int, offset: Int, key: Int, out: Array<Any?>) {
            throw UnsupportedOperationException("hidden name")
         }

         private var encodedBytes: ByteArray? = null
         private var encodedKey = 0
         private var secondaryBytes: ByteArray? = null
         private var secondaryKey = 0
         private var savedIndex = 0
         private var savedFlag = 0
         private var index = 0
         private var offset = 0
         private var xorKey = 0L
         private var counter = 0
         private var mask = 0.toChar()

         init {
            initCharTables()
            savedIndex = 0
            savedFlag = 1
            initEncodedBytes()
            index = 0
            offset = 1
            xorKey = -6142434000512464352L
            counter = 545066974
            mask = '\u0fde'
         }

         private fun decode(shift: Int, tableText: String?, firstMask: Char, input: String?, keyText: String?,
                            out: Array<Any?>) {
            try {
               val parity = 2 % 2
               var step = savedIndex
               val entry = step + 53
               savedFlag = entry % 128
               if (entry % 2 == 0) {
                  throw NullPointerException()
               }
               val keyChars: CharArray?
               if (keyText != null) {
                  step += 19
                  savedFlag = step % 128
                  val stepParity = step % 2
                  keyChars = keyText.toCharArray()
               } else {
                  keyChars = null
               }
               val inputChars: CharArray? = input?.toCharArray()
               val tableChars: CharArray?
               if (tableText != null) {
                  val tableStep = savedFlag + 99
                  savedIndex = tableStep % 128
                  if (tableStep % 2 != 0) {
                     tableText.toCharArray()
                     throw NullPointerException()
                  }
                  tableChars = tableText.toCharArray()
               } else {
                  tableChars = null
               }
               val cursor = DecodeCursor()
               val keyLength = keyChars!!.size
               val keyCopy = CharArray(keyLength)
               val tableLength = tableChars!!.size
               val tableCopy = CharArray(tableLength)
               System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
               System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
               keyCopy[0] = (keyCopy[0].code xor firstMask.code).toChar()
               tableCopy[2] = tableCopy[2] + shift
               val inputLength = inputChars!!.size
               val output = CharArray(inputLength)
               cursor.position = 0
               while (cursor.position < inputLength) {
                  val loopStep = savedFlag + 5
                  savedIndex = loopStep % 128
                  val loopParity = loopStep % 2
                  val tableIndex: Int
                  val swapIndex: Int
                  try {
                     val firstArgs = arrayOf<Any?>(cursor)
                     var firstMethod = ReflectionCache.methodCache.get(-2147178761)
                     if (firstMethod == null) {
                        val classKey = Drawable.resolveOpacity(0, 0).toChar()
                        val classOffset = 1378 - Color.blue(0)
                        val zeroLength = PointF.length(0.0f, 0.0f)
                        val cls = ReflectionCache.resolveClass(classKey, classOffset,
                           19 - (if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1)) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), seedCopy, names)
                        firstMethod = cls.getMethod(names[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-2147178761, firstMethod)
                     }
                     tableIndex = (firstMethod as Method).invoke(null, *firstArgs) as Int
                     val secondArgs = arrayOf<Any?>(cursor)
                     var secondMethod = ReflectionCache.methodCache.get(-1346553599)
                     if (secondMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.resolveClass((1
                              - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                           (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1530,
                           View.resolveSize(0, 0) + 18) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), (seedCopy + 2).toByte(), names)
                        secondMethod = cls.getMethod(names[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-1346553599, secondMethod)
                     }
                     swapIndex = (secondMethod as Method).invoke(null, *secondArgs) as Int
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  val keyProduct = keyCopy[cursor.position % 4].code * 32718
                  val tableChar = tableCopy[tableIndex]
                  try {
                     val args = arrayOfNulls<Any>(3)
                     args[2] = tableChar.code
                     args[1] = keyProduct
                     args[0] = cursor
                     var advanceMethod = ReflectionCache.methodCache.get(-1500492389)
                     if (advanceMethod == null) {
                        val classKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val classOffset = 2021 - Color.blue(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.resolveClass(classKey, classOffset,
                           (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), (seedCopy + 1).toByte(), names)
                        advanceMethod = cls.getMethod(names[0] as String, Any::class.java,
                           Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1500492389, advanceMethod)
                     }
                     (advanceMethod as Method).invoke(null, *args)
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  val swapProduct = keyCopy[swapIndex].code * 32718
                  val swapTableChar = tableCopy[tableIndex]
                  val mixedChar: Char
                  try {
                     val args = arrayOfNulls<Any>(2)
                     args[1] = swapTableChar.code
                     args[0] = swapProduct
                     var mixMethod = ReflectionCache.methodCache.get(-1551595854)
                     if (mixMethod == null) {
                        mixMethod = (ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode()
                              shr 16).toChar(), 2195 - (ViewConfiguration.getLongPressTimeout() shr 16),
                           18 - android.os.Process.getGidForName("")) as Class<*>).getMethod("",
                           Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1551595854, mixMethod)
                     }
                     mixedChar = (mixMethod as Method).invoke(null, *args) as Char
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  tableCopy[swapIndex] = mixedChar
                  keyCopy[swapIndex] = cursor.current
                  val position = cursor.position
                  val inputChar = inputChars[cursor.position]
                  val mixed = (keyCopy[swapIndex].code xor inputChar.code).toLong() xor (xorKey xor 0xefeec6d207d0fdeL)
                  val counterPart = (counter.toLong() xor 0xefeec6d207d0fdeL).toInt()
                  val maskPart = (mask.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar()
                  output[position] = (counterPart.toLong() xor mixed xor maskPart.code.toLong()).toInt().toChar()
                  cursor.position++
               }
               out[0] = String(output)
            } catch (error: Throwable) {
               throw rethrow<RuntimeException>(error)
            }
         }

            private var lastStep: Int = 0
            private var step: Int = 0
            private var baseCount: Int = 0
            private var baseChar: Char = '\u0000'

            // Each result holds the input, a check value, an optional detail string and a computed code.
            @JvmStatic
            fun evaluate(value: Int, key: Int): Array<Any?> {
                val remainder = 2 % 2
                lateinit var result: Array<Any?>
                try {
                    val methodNames = arrayOfNulls<String>(2)
                    val firstSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1701110514
                    val firstKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 37186).toChar()
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstSeed, "", firstKey, "", "", firstOut)
                    methodNames[0] = (firstOut[0] as String).intern()
                    val secondSeed = KeyEvent.getMaxKeyCode() shr 16
                    val secondKey = (21538 - View.MeasureSpec.getSize(0)).toChar()
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondSeed, "", secondKey, "", "", secondOut)
                    methodNames[1] = (secondOut[0] as String).intern()
                    var index = 0
                    while (true) {
                        if (index >= 2) {
                            result = arrayOfNulls(4)
                            val inputHolder = IntArray(1)
                            result[0] = inputHolder
                            val checkHolder = IntArray(1)
                            result[1] = checkHolder
                            result[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value
                            result[2] = null
                            val masked = (0xfa19ac7b.toInt() or value).inv()
                            val notValue = value.inv()
                            val checkCode = -1533789922 + (0xa05304 or masked) * -280 +
                                (masked or (0xb97f7d or value).inv()) * 140 +
                                ((0xfab9ff7f.toInt() or value).inv() or (0xff5facfb.toInt() or notValue).inv() or
                                    (notValue or 0x5ff7ffd).inv()) * 140
                            val code = try {
                                val args = arrayOf<Any?>(key, 0, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val ownerClass = ReflectionCache.loadClass(
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        1843 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        20 - TextUtils.getOffsetAfter("", 0)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (result[3] as IntArray)[0] = code
                            val counter = step + 15
                            lastStep = counter % 128
                            val parity = counter % 2
                            break
                        }

                        val methodName = methodNames[index]
                        val classSeed = Drawable.resolveOpacity(0, 0)
                        val classKey = (35267 - TextUtils.indexOf("", "", 0)).toChar()
                        val classOut = arrayOfNulls<Any>(1)
                        decodeString(classSeed, "", classKey, "", "", classOut)
                        val probeClass = Class.forName((classOut[0] as String).intern())
                        if (probeClass.getMethod(methodName).invoke(probeClass) as Boolean) {
                            result = arrayOfNulls(4)
                            val inputHolder = IntArray(1)
                            result[0] = inputHolder
                            val checkHolder = IntArray(1)
                            result[1] = checkHolder
                            result[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value xor 1
                            result[2] = null
                            val notValue = value.inv()
                            val checkCode = 240273909 +
                                ((0xcbd73111.toInt() or notValue).inv() or (value or 0xd1040518.toInt()).inv()) * 333 +
                                ((notValue or 0xd1040518.toInt()).inv() or (0xcbd73111.toInt() or value).inv()) * 333
                            val code = try {
                                val args = arrayOf<Any?>(key, 16, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val ownerClass = ReflectionCache.loadClass(
                                        KeyEvent.normalizeMetaState(0).toChar(),
                                        ExpandableListView.getPackedPositionGroup(0L) + 1843,
                                        20 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (result[3] as IntArray)[0] = code
                            break
                        }
                        index++
                    }
                } catch (e2: Exception) {
                    result = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    result[0] = inputHolder
                    val checkHolder = IntArray(1)
                    result[1] = checkHolder
                    result[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value xor 2
                    result[2] = null
                    val checkCode = 1000339196 + (value.inv() or 0xfdfffeef.toInt()).inv() * 433 +
                        ((0x2145111 or value).inv() or 0xf8bedae7.toInt()) * -433 +
                        ((0xf8bedae7.toInt() or value).inv() or 0x145001) * 433
                    val code = try {
                        val args = arrayOf<Any?>(key, 16, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val ownerClass = ReflectionCache.loadClass(
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                TextUtils.indexOf("", '0') + 1844,
                                Color.green(0) + 20
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e3: Throwable) {
                        throw e3.cause ?: e3
                    }
                    (result[3] as IntArray)[0] = code
                }
                if (value != (result[1] as IntArray)[0]) {
                    val counter = lastStep + 15
                    step = counter % 128
                    if (counter % 2 == 0) {
                        val trap = 4 / 0
                    }
                    return result
                }

                val timeValue = try {
                    var method: Any? = ReflectionCache.methodCache.get(1080681465)
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 2001,
                            AndroidCharacter.getMirror('0').code - 28
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(1, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String)
                        ReflectionCache.methodCache.put(1080681465, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                val constant = -53240340L
                val widened = value.toLong()
                val allBits = -1L
                val notTime = timeValue xor allBits
                val factor = 676L
                val notWidened = widened xor allBits
                val mixed = 677 * constant + -675 * timeValue + -676 * (constant or widened or notTime) +
                    (((notTime or constant) xor allBits) or ((notWidened or constant) xor allBits)) * factor +
                    factor * ((((constant xor allBits) or notTime) xor allBits) or
                        ((notTime or notWidened) xor allBits) or
                        ((constant or timeValue or widened) xor allBits)) + 80955873
                val inverted = value.inv()
                val probeResult: Array<Any?>
                if ((((mixed shr 32).toInt() and (-45056124 + ((0x44c06b81 or inverted).inv() or 0x65953ed3) * -933 +
                        ((0x65953ed3 or inverted).inv() or 0x404100) * 933 - 1491408859)) or
                        (mixed.toInt() and ((0xffbab6ee.toInt() or value).inv() * 521 - 866981352 +
                            ((0xffbab6ee.toInt() or inverted).inv() or 0x9000084) * 521))) == 1
                ) {
                    probeResult = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    probeResult[0] = inputHolder
                    val checkHolder = IntArray(1)
                    probeResult[1] = checkHolder
                    probeResult[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value xor 0xa
                    probeResult[2] = null
                    val maskedInverse = (0x2379d42c or inverted).inv()
                    val checkCode = 338579446 + (0xc0822bd2.toInt() or maskedInverse) * -712 +
                        ((0x3f7dd42d or inverted).inv() or (0xe3fbfffe.toInt() or value).inv()) * -712 +
                        (maskedInverse or 0x1e4d0025) * 712
                    val code = try {
                        val args = arrayOf<Any?>(key, 16, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val ownerClass = ReflectionCache.loadClass(
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                1843 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (android.os.Process.myPid() shr 22) + 20
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e2: Throwable) {
                        throw e2.cause ?: e2
                    }
                    (probeResult[3] as IntArray)[0] = code
                } else {
                    probeResult = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    probeResult[0] = inputHolder
                    val checkHolder = IntArray(1)
                    probeResult[1] = checkHolder
                    probeResult[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value
                    probeResult[2] = null
                    val checkCode = -1698827390 + (0xcdfff51b.toInt() or value) * -381 +
                        ((0xc9abc519.toInt() or inverted).inv() or 0xdd5340b) * 381 + 1779447124
                    val code = try {
                        val args = arrayOf<Any?>(key, 0, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val classKey = Color.green(0).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val ownerClass = ReflectionCache.loadClass(
                                classKey,
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1842,
                                20 - Color.alpha(0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e2: Throwable) {
                        throw e2.cause ?: e2
                    }
                    (probeResult[3] as IntArray)[0] = code
                }
                if (value != (probeResult[1] as IntArray)[0]) {
                    return probeResult
                }

                // Keeps the first line of the file unless it matches the expected value.
                var detail: String? = null
                try {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val pathSeed = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                    val pathKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 19897).toChar()
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(pathSeed, "", pathKey, "", "", pathOut)
                    val path = (pathOut[0] as String).intern()
                    val file = File(path)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        val matches = try {
                            detail = bufferedReader.readLine()
                            val expectedSeed = -962959667 - TextUtils.lastIndexOf("", '0')
                            val expectedKey = (62574 - TextUtils.getOffsetAfter("", 0)).toChar()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                            detail!! == (expectedOut[0] as String).intern()
                        } catch (e2: Throwable) {
                            reader.close()
                            bufferedReader.close()
                            throw e2
                        }
                        reader.close()
                        bufferedReader.close()
                        if (matches) {
                            val counter = lastStep + 81
                            step = counter % 128
                            val parity = counter % 2
                            detail = null
                        }
                    }
                } catch (e2: Exception) {
                    detail = null
                }

                val secondMatches = try {
                    val pathSeed = Color.alpha(0) - 2130666779
                    val pathKey = (42025 - View.resolveSizeAndState(0, 0, 0)).toChar()
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(pathSeed, "", pathKey, "", "", pathOut)
                    val path = (pathOut[0] as String).intern()
                    val file = File(path)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        val matches = try {
                            val line: String? = bufferedReader.readLine()
                            val expectedSeed = -1704699163 - Color.argb(0, 0, 0, 0)
                            val expectedKey = (KeyEvent.keyCodeFromString("") + 5194).toChar()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                            line!! == (expectedOut[0] as String).intern()
                        } finally {
                            reader.close()
                            bufferedReader.close()
                        }
                        val counter = lastStep + 93
                        step = counter % 128
                        val parity = counter % 2
                        matches
                    } else {
                        false
                    }
                } catch (e2: Exception) {
                    false
                }
                if (secondMatches) {
                    val thirdMatches = try {
                        val pathSeed = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                        val pathKey = Drawable.resolveOpacity(0, 0).toChar()
                        val pathOut = arrayOfNulls<Any>(1)
                        decodeString(pathSeed, "", pathKey, "", "", pathOut)
                        val path = (pathOut[0] as String).intern()
                        val file = File(path)
                        if (file.canRead()) {
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            try {
                                val line: String? = bufferedReader.readLine()
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val expectedSeed = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) -
                                    1704699164
                                val expectedKey = (Color.red(0) + 5194).toChar()
                                val expectedOut = arrayOfNulls<Any>(1)
                                decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                                line!! == (expectedOut[0] as String).intern()
                            } finally {
                                reader.close()
                                bufferedReader.close()
                            }
                        } else {
                            false
                        }
                    } catch (e2: Exception) {
                        false
                    }
                    if (thirdMatches) {
                        val counter = lastStep + 105
                        step = counter % 128
                        // Deliberate failure on this counter parity.
                        if (counter % 2 == 0) {
                            throw NullPointerException()
                        }
                        if (detail != null) {
                            val flagged = arrayOfNulls<Any>(4)
                            val inputHolder = IntArray(1)
                            flagged[0] = inputHolder
                            val checkHolder = IntArray(1)
                            flagged[1] = checkHolder
                            flagged[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value xor 0x14
                            flagged[2] = detail
                            val checkCode = ((0xffd7f67b.toInt() or value).inv() or 0x2840260) * 501 - 898003246 +
                                (0xffd7f67b.toInt() or inverted).inv() * 501
                            val code = try {
                                val args = arrayOf<Any?>(key, 16, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val ownerClass = ReflectionCache.loadClass(
                                        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                        1843 - ExpandableListView.getPackedPositionGroup(0L),
                                        Color.alpha(0) + 20
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (flagged[3] as IntArray)[0] = code
                            return flagged
                        }
                    }
                }

                val fallback = arrayOfNulls<Any>(4)
                val inputHolder = IntArray(1)
                fallback[0] = inputHolder
                val checkHolder = IntArray(1)
                fallback[1] = checkHolder
                fallback[3] = IntArray(1)
                inputHolder[0] = value
                checkHolder[0] = value
                fallback[2] = null
                val finalMask = (value or 0xc5bfcb88.toInt()).inv()
                val finalCode = (0xc092c380.toInt() or finalMask) * -196 + 2131778534 + (finalMask or 0x52d0808) * 196
                val code = try {
                    val args = arrayOf<Any?>(key, 0, finalCode)
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1843,
                            ExpandableListView.getPackedPositionChild(0L) + 21
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                (fallback[3] as IntArray)[0] = code
                return fallback
            }
      }
   }
}
