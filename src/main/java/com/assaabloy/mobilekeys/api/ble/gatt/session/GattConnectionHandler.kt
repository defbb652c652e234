/*
 * Manages a Bluetooth GATT client session. It opens the GATT connection, requests an MTU of 517
 * when the config asks for negotiation, requests a connection priority and passes a chunk size to
 * the current session. A private companion object holds counters that all overrides share; each
 * override advances them modulo 128 and uses their parity to pick a branch. Helpers there find
 * static methods by reflection through ReflectionCache, keyed by fixed integers, so each lookup
 * runs only once. Log texts are built at run time by decodeStringDynamic, and the logger comes
 * from a reflected factory when an instance is created.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.gatt.ConnectionParams
import com.assaabloy.mobilekeys.api.ble.gatt.GattEventLogger
import com.assaabloy.mobilekeys.api.ble.gatt2.BleGattClient
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.runtime.decoder.BlockCipher

import java.lang.reflect.Method

/**
 * Passes all constructor arguments unchanged to BleGattClient and only overrides the connection,
 * MTU, priority and chunk-size steps.
 */
open class GattConnectionHandler(
    context: Context,
    scheduler: Scheduler,
    uuidMap: Map<Int, UuidPair>,
    connectionParams: ConnectionParams,
    config: BleClientConfig,
    connectionMode: BleClientConfig.ConnectionMode,
) : BleGattClient(
    context,
    scheduler,
    uuidMap,
    connectionParams,
    config,
    connectionMode
) {

    companion object {
        /**
         * Holds process-wide mutable state shared by every handler instance, so counter updates
         * from one connection affect the branch choices of the others.
         */
        private object transform {
            /**
             * Byte table read by decodeStr; each output byte after the first subtracts one entry
             * from a running value.
             */
            var token: ByteArray? = null
            var offset = 0
            var index = 0
            var secState = 0
            var flowCounter = 0
            var flowState = 0
            /**
             * Round-key source for decodeStringDynamic; it starts as an empty array, so the keys
             * must be filled before any block can be processed.
             */
            var combined: IntArray? = null

            /**
             * Runs once, on first access to the object, before any handler method reads the
             * counters.
             */
            init {
                initTables()
                index = 0
                secState = 1
                flowCounter = 0
                flowState = 1
                combined = IntArray(0)
            }

            fun initTables() {
                token = ByteArray(0)
                offset = 62
            }

            // Builds a short name from the byte table; each byte becomes the low half of a char
            fun decodeStr(seed: Int, width: Short, key: Int): String {
                // The table cursor starts at width*2+4, and the output length is 1-2*key. With key
                // 0 the result is one byte long and the loop returns before it reads the table.
                var counter = width * 2 + 4
                val memoKey = key * 2
                val table = token
                var entropy = seed * 2 + 67
                val out = ByteArray(1 - memoKey)
                val size = 0 - memoKey
                var pos = -1
                if (table == null) {
                    entropy += -size
                    counter++
                }
                while (true) {
                    pos++
                    out[pos] = entropy.toByte()
                    if (pos == size) {
                        // Masking with 0xFF turns each signed byte into a char from 0 to 255
                        // instead of sign-extending negative bytes.
                        return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                    }
                    entropy += -table!![counter]
                    counter++
                }
            }

            /**
             * Looks up a static method that takes a Class, caches it under 358260692, and calls it
             * with this handler's class to get the logger. The class-lookup arguments come from
             * platform calls at run time; the sign of the maximum audio volume (-1, 0 or 1) is
             * added to the second argument.
             */
            fun callLoggerFactory(): Log4KeysLogger {
                try {
                    var method: Any? = ReflectionCache.cache.get(358260692)
                    if (method == null) {
                        val seed = View.getDefaultSize(0, 0).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.resolveClass(
                            seed,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 754,
                            43 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>).getMethod("", Class::class.java)
                        ReflectionCache.cache.put(358260692, method)
                    }
                    return (method as Method).invoke(null, GattConnectionHandler::class.java) as Log4KeysLogger
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // to give callers the original exception; if there is no cause, the error
                    // itself is rethrown.
                    throw e.cause ?: e
                }
            }

            // Deciphers the packed char pairs block by block with the translated round keys
            fun decodeStringDynamic(input: IntArray, length: Int): String {
                val state = BlockCipher()
                val shared = CharArray(4)
                val out = CharArray(input.size * 2)

                // When combined is set, each key goes through a static int-to-int method found by
                // reflection. All three lookup paths store it under 1559710604, so the first one
                // to resolve it serves the others.
                var keys = combined
                if (keys != null) {
                    val translated = IntArray(keys.size)
                    for (idx in 0 until keys.size) {
                        val value = keys[idx]
                        try {
                            var method: Any? = ReflectionCache.cache.get(1559710604)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    View.combineMeasuredStates(0, 0).toChar(),
                                    1863 - TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19
                                ) as Class<*>
                                method = owner.getMethod(decodeStr(0, 0, 0), Int::class.java)
                                ReflectionCache.cache.put(1559710604, method)
                            }
                            translated[idx] = (method as Method).invoke(null, value) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    keys = translated
                }
                // Only the first size entries of the second translated copy reach arr. The rounds
                // read arr[0] to arr[17], so the key array needs at least 18 entries.
                val size = keys!!.size
                val arr = IntArray(size)

                var source = combined
                if (source != null) {
                    val step = secState + 47
                    index = step % 128
                    val count = source.size
                    val translated = IntArray(count)
                    var i = 0
                    // Only the parity of secState+61 picks the lookup path. secState does not
                    // change inside this loop, so every element takes the same branch.
                    while (i < count) {
                        val branch = secState + 61
                        index = branch % 128
                        if (branch % 2 != 0) {
                            val value = source[i]
                            try {
                                var method: Any? = ReflectionCache.cache.get(1559710604)
                                if (method == null) {
                                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                    val owner = ReflectionCache.resolveClass(
                                        (if (convertQuartSecToDecDegrees > 0.0) 1
                                        else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar(),
                                        packedPositionForChild.compareTo(0L) + 1864,
                                        TextUtils.lastIndexOf("", '0', 0) + 20
                                    ) as Class<*>
                                    method = owner.getMethod(decodeStr(0, 0, 0), Int::class.java)
                                    ReflectionCache.cache.put(1559710604, method)
                                }
                                translated[i] = (method as Method).invoke(null, value) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        } else {
                            val value = source[i]
                            try {
                                var method: Any? = ReflectionCache.cache.get(1559710604)
                                if (method == null) {
                                    val seed = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                                    val width = 1911 - AndroidCharacter.getMirror('0').code
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val owner = ReflectionCache.resolveClass(
                                        seed,
                                        width,
                                        20 - zoomControlsTimeout.compareTo(0L)
                                    ) as Class<*>
                                    method = owner.getMethod(decodeStr(0, 0, 0), Int::class.java)
                                    ReflectionCache.cache.put(1559710604, method)
                                }
                                translated[i] = (method as Method).invoke(null, value) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            i++
                        }
                    }
                    source = translated
                }
                // Both passes read the same combined array, so arr holds the keys from the second
                // translation, not from the first.
                System.arraycopy(source, 0, arr, 0, size)

                // Blocks are read from input in pairs of ints. Nothing in this method moves
                // state.position forward except the reflected call at the end of each block.
                state.position = 0
                val next = index + 117
                secState = next % 128
                val r = shared
                while (state.position < input.size) {
                    val branch = secState + 125
                    index = branch % 128
                    r[0] = (input[state.position] shr 16).toChar()
                    r[1] = input[state.position].toChar()
                    r[2] = (input[state.position + 1] shr 16).toChar()
                    r[3] = input[state.position + 1].toChar()
                    state.left = (r[0].code shl 16) + r[1].code
                    state.right = (r[2].code shl 16) + r[3].code
                    // This call is paired with the one after the block, so every block starts from
                    // the same key arrangement in arr.
                    BlockCipher.reverseKeys(arr)
                    // Each of the 16 rounds XORs the left half with one key and runs the round
                    // function on it. A reflected four-argument method combines that result with
                    // the state, and then the halves swap.
                    for (round in 0 until 16) {
                        state.left = state.left xor arr[round]
                        val mixed = BlockCipher.roundFunction(state.left)
                        val result: Int
                        try {
                            var method: Any? = ReflectionCache.cache.get(-2017208632)
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    View.getDefaultSize(0, 0).toChar(),
                                    955 - TextUtils.indexOf("", '0'),
                                    -16777199 - Color.rgb(0, 0, 0)
                                ) as Class<*>).getMethod("", Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(-2017208632, method)
                            }
                            result = (method as Method).invoke(null, state, mixed, state, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = result
                    }
                    // This undoes the swap from the last round, and keys 16 and 17 are then XORed
                    // onto the right and left halves.
                    val yi = state.left
                    state.left = state.right
                    state.right = yi
                    state.right = state.right xor arr[16]
                    state.left = state.left xor arr[17]
                    r[0] = (state.left ushr 16).toChar()
                    r[1] = state.left.toChar()
                    r[2] = (state.right ushr 16).toChar()
                    r[3] = state.right.toChar()
                    BlockCipher.reverseKeys(arr)
                    // Each block of two input ints fills four chars starting at position*2, so out
                    // has exactly twice as many chars as input.
                    out[state.position * 2] = r[0]
                    out[state.position * 2 + 1] = r[1]
                    out[state.position * 2 + 2] = r[2]
                    out[state.position * 2 + 3] = r[3]
                    try {
                        var method: Any? = ReflectionCache.cache.get(1249939603)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 1169,
                                TextUtils.lastIndexOf("", '0', 0, 0) + 20
                            ) as Class<*>
                            method = owner.getMethod(decodeStr(1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1249939603, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Only the first length chars are returned, so length must not exceed twice
                // input.size.
                return String(out, 0, length)
            }
        }
    }

    /**
     * Created once per instance during construction, before any override can log.
     */
    private val logger: Log4KeysLogger = transform.callLoggerFactory()

    override fun connectGatt(device: BluetoothDevice, parser: GattEventLogger): BluetoothGatt? {
        // Starting from the initial flowCounter of 0, step is 79, which is odd, so the normal
        // connect path is taken.
        val step = transform.flowCounter + 79
        transform.flowState = step % 128
        if (step % 2 == 0) {
            device.connectGatt(context, config.autoConnect(), parser as BluetoothGattCallback)
            throw NullPointerException()
        }
        // The callback is the given logger cast to BluetoothGattCallback, so a parser that does
        // not extend it fails with ClassCastException. Whether auto-connect is used comes from the
        // config.
        return device.connectGatt(context, config.autoConnect(), parser as BluetoothGattCallback)
    }

    /**
     * Returns false without sending any request when the config turns MTU negotiation off.
     * Otherwise it returns whether requestMtu started. 517 is the largest MTU that Android's
     * requestMtu accepts.
     */
    final override fun hasGatt(gatt: BluetoothGatt): Boolean {
        // With the initial flowState of 1, step is 62, which is even, so the else-if path checks
        // the config.
        val step = transform.flowState + 61
        transform.flowCounter = step % 128
        if (step % 2 != 0) {
            val shouldNegotiateMtu = config.shouldNegotiateMtu()
            val trap = 45 / 0
            if (!shouldNegotiateMtu) {
                val next = transform.flowCounter + 107
                transform.flowState = next % 128
                return false
            }
        } else if (!config.shouldNegotiateMtu()) {
            val next = transform.flowCounter + 107
            transform.flowState = next % 128
            return false
        }
        logger.debug(transform.decodeStringDynamic(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 25).intern(), 517)
        // The state is set before requestMtu so that it already shows the pending update when the
        // MTU callback arrives.
        setState(SessionState.REQUESTING_MTU_UPDATE)
        return gatt.requestMtu(517)
    }

    /**
     * A status of -1 only advances the counters and requests nothing. Any other value is logged by
     * its priority name and passed directly to requestConnectionPriority as the priority.
     */
    final override fun onStatusChanged(gatt: BluetoothGatt, status: Int) {
        val step = transform.flowState + 43
        transform.flowCounter = step % 128
        if (status == -1) {
            val next = transform.flowCounter + 23
            transform.flowState = next % 128
            return
        }
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        logger.debug(transform.decodeStringDynamic(intArrayOf(), packedPositionForGroup.compareTo(0L) + 34).intern(),
            GattErrors.connectionPriorityToString(status))
        // The state is changed before the request, for the same reason as with the MTU update.
        setState(SessionState.REQUEST_CONNECTION_PRIORITY)
        gatt.requestConnectionPriority(status)
    }

    /**
     * Forwards the chunk size to the current session when there is one. With no session, only the
     * counters change.
     */
    final override fun notifyStatus(chunkSize: Int) {
        val step = transform.flowState + 105
        transform.flowCounter = step % 128
        if (step % 2 != 0) {
            session
            throw NullPointerException()
        }
        // The session is read once into a local so that the null check and the call use the same
        // object.
        val channel = session
        if (channel != null) {
            channel.setChunkSize(chunkSize)
            return
        }
        val next = transform.flowCounter + 13
        transform.flowState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

}
