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
import kotlin.reflect.KClass

abstract class BaseGattCallback : BleSession {

    private var connectionChannel: ConnectionChannel? = null
    private var deviceSession: TrackedDevice? = null
    private var gatt: BluetoothGatt? = null
    private var eventCallback: GattEventCallback? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    private lateinit var context: Context
    private lateinit var appServices: Scheduler
    private lateinit var uuidPairs: Map<Int, UuidPair>
    private lateinit var connectionParams: ConnectionParams
    private lateinit var config: BleClientConfig
    private lateinit var connectionMode: BleClientConfig.ConnectionMode
    private lateinit var logger: Log4KeysLogger
    private var lastDeviceId: Int? = null
    private var attempts: Int = 0
    private var sessionState: SessionState? = null

    companion object {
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
                    4 -> handleConnectionLoss(args)
                    else -> getDeviceFilter(args)
                }
            } catch (e: Throwable) {
                throw `rethrow$`(e)
            }
        }
    }
}
