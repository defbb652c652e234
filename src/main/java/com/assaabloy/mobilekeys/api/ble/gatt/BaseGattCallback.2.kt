package com.assaabloy.mobilekeys.api.ble.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice
import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel
import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.assaabloy.mobilekeys.common.tools.HexUtils

import kotlin.Pair

// BLE session over a GATT connection: reacts to connection state changes, writes bytes to
// the characteristic, closes the link and retries lost connections.
abstract class BaseGattCallback protected constructor(
    context: Context,
    appServices: Scheduler,
    callback: ConnectionParams,
    config: BleClientConfig,
    connectionMode: ConnectionMode,
    logger: Log4KeysLogger
) : BleSession {
    private val context: Context = context
    private val appServices: Scheduler = appServices
    private val callback: ConnectionParams = callback
    private val config: BleClientConfig = config
    private val connectionMode: ConnectionMode = connectionMode
    private val logger: Log4KeysLogger = logger
    private var gatt: BluetoothGatt? = null
    private var callback2: ConnectionChannel? = null
    private var deviceSession: TrackedDevice? = null
    private var callback3: GattEventLogger? = null
    private var attempts = 0
    private var characteristic: BluetoothGattCharacteristic? = null

    private var state: SessionState? = null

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
                callback3 = null
                deviceSession = null
                // The channel is told to disconnect before its reference is dropped, so it is not
                // left open with no owner.
                if (callback2 != null) callback2!!.disconnect()
                callback2 = null
                // Restores the retry budget so a later connect starts with the full number of
                // attempts.
                attempts = maxAttempts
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
            state!!.toString(),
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
        if (newState == BluetoothProfile.STATE_DISCONNECTED && state!!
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
        callback.onConnected(deviceSession, attempts)
        startDiscovery(gatt)
    }

    companion object {
        private val maxAttempts: Int

        // Retries the connection while attempts remain, otherwise gives up with an exception.
        private fun handleConnectionLoss(args: Array<Any?>): Any? {
            // args must be {BaseGattCallback, Number status}, as built in
            // handleConnectionStateChange.
            val utils: BaseGattCallback = args[0] as BaseGattCallback
            val status = (args[1] as Number).toInt()
            val bluetoothgatt = utils.gatt
            val connection = utils.callback2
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
                        utils.logger.error((slot[0] as String).intern(), maxAttempts)
                        // Out of attempts: the session is marked DISCONNECTED and the budget is
                        // reset to maxAttempts before throwing, so a later connect starts fresh.
                        utils.setState(SessionState.DISCONNECTED)
                        utils.attempts = maxAttempts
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
                        // The message includes maxAttempts between the two logged parts, e.g. with
                        // maxAttempts = 3 the number 3 appears in the text.
                        throw StringDecodeException(
                            prefix + maxAttempts + (suffixSlot[0] as String).intern(), true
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
    }
}
