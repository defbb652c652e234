/*
 * Opens and watches Bluetooth LE GATT connections on top of BaseGattCallback, and writes warnings
 * through a logger that is built by calling a factory method found by reflection. connectGatt
 * connects through the platform, then calls a parameterless method on the returned BluetoothGatt.
 * That method's name comes from decodeStream, and any failure is logged instead of propagated. The
 * status callbacks log messages built by decodeStream. The companion holds mutable counters and
 * keys that every instance shares, and all decode helpers reuse them. Each reflectively resolved
 * Method is stored in ReflectionCache under a fixed integer key, so only the first call in the
 * process resolves it and later calls reuse the cached entry.
 */
package com.assaabloy.mobilekeys.api.ble.gatt2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.gatt.BaseGattCallback
import com.assaabloy.mobilekeys.api.ble.gatt.ConnectionParams
import com.assaabloy.mobilekeys.api.ble.gatt.GattEventLogger
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.runtime.decoder.Cursor2
import com.runtime.decoder.DecodeCursor

import java.lang.reflect.Method

/**
 * Every constructor argument goes unchanged to BaseGattCallback. The context and config used in
 * connectGatt are inherited from there, not declared in this class.
 */
open class BleGattClient(
    context: Context,
    scheduler: Scheduler,
    uuidMap: Map<Int, UuidPair>,
    connectionParams: ConnectionParams,
    config: BleClientConfig,
    deviceMode: BleClientConfig.ConnectionMode
) : BaseGattCallback(context, scheduler, uuidMap, connectionParams, config, deviceMode) {

    // The logger is obtained through a reflectively resolved factory method
    private val logger3: Log4KeysLogger = try {
        // The cache is checked first, so the class lookup and getMethod below run only on a miss.
        // The cached Method is shared by every instance.
        var method = ReflectionCache.cache.get(358260692)
        if (method == null) {
            // The class comes from ReflectionCache.resolveClass with three computed arguments. The
            // method looked up takes a single Class parameter, and it is invoked statically (null
            // receiver) with this class's Class object. Its result must be a Log4KeysLogger, or
            // the cast throws.
            method = (ReflectionCache.resolveClass(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                View.resolveSize(0, 0) + 755,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 43
            ) as Class<*>).getMethod("", Class::class.java)
            // Storing the Method lets later instances build their logger without repeating the
            // lookup.
            ReflectionCache.cache.put(358260692, method)
        }
        (method as Method).invoke(null, BleGattClient::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Method.invoke wraps the target's exception in InvocationTargetException, so the cause is
        // rethrown to expose the real failure. An exception without a cause is rethrown unchanged.
        throw e.cause ?: e
    }

    /**
     * These properties live once per process and are read and written by every instance without
     * any synchronization. Calls from several threads can therefore interleave their counter
     * updates.
     */
    companion object {

        /**
         * Byte table read by decodeName. It is set only by initDecodeTable.
         */
        private var decodeBytes: ByteArray? = null
        private var decodeSeed = 0

        /**
         * Kotlin runs companion initializers in textual order. Because decodeBytes and decodeSeed
         * are declared above this block, their assignments in initDecodeTable are not overwritten
         * afterwards.
         */
        init {
            initDecodeTable()
        }

        /**
         * Paired counters. Each update sets one counter to the other plus a constant, modulo 128,
         * so both stay in 0..127. The parity of the unreduced sum decides several branches below.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callCounterA = 0
        private var callCounterB = 1
        /**
         * Stream keys. decodeStream XORs each with the same 64-bit constant before mixing it into
         * the output.
         */
        private var streamKeyLong = 1080560914056155102L
        private var streamKeyInt = 545066974
        private var streamKeyChar = '\uca8a'
        /**
         * Block keys. decodeBlock XORs blockKey0 and blockKey2 with a constant before use, while
         * blockKey1 and blockKey3 are passed as they are to the reflective round function.
         */
        private var blockKey2 = '\u93fc'
        private var blockKey3 = '\uf62d'
        private var blockKey0 = '\u8ba1'
        private var blockKey1 = '\uad20'

        /**
         * It is internal, so code in the same module can call it again to reset the table and
         * seed.
         */
        internal fun initDecodeTable() {
            decodeBytes = byteArrayOf()
            decodeSeed = 25
        }

        /**
         * It returns 1, 0 or -1. A NaN fails both comparisons, so it gives -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Long variant with the same -1, 0 or 1 result. It is used where the input is a long or a
         * packed position.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decodes a block-enciphered string, two chars per step over 16 rounds
        private fun decodeBlock(source: String?, length: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (source != null) {
                val step = decodeCounterB + 53
                decodeCounterA = step % 128
                chars = source.toCharArray()
            } else {
                chars = null
            }
            val cursor = DecodeCursor()
            // A null source leaves chars null, so this assertion throws NullPointerException.
            // Callers must pass a non-null string.
            val input = chars!!
            val result = CharArray(input.size)
            cursor.index = 0
            val pair = CharArray(2)
            val startStep = decodeCounterA + 109
            decodeCounterB = startStep % 128
            // Each pass reads index and index + 1, so an odd-length input would read past the end
            // on its last pair. Nothing in this loop increments cursor.index, so progress depends
            // entirely on the reflective call at the end of the pass.
            while (cursor.index < input.size) {
                pair[0] = input[cursor.index]
                pair[1] = input[cursor.index + 1]
                // The round constant starts at 58224 and drops by 40503 after each round. It goes
                // 58224, 17721, -22782, and so on, ending at 58224 - 16 * 40503 = -589824. It is
                // an Int, so it is never reduced to char range.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val roundStep = decodeCounterA + 9
                    decodeCounterB = roundStep % 128
                    val right = pair[1]
                    val left = pair[0]
                    // The left char is mixed as (left + sum) XOR ((left shl 4) + masked key), and
                    // left ushr 5 is passed separately. The reflective function combines both with
                    // the old right char and blockKey1.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (blockKey0.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val key1 = blockKey1
                    val newRight: Char
                    try {
                        // Both halves of a round use cache key 1531987314. Whichever lookup runs
                        // first fills the cache, and the other half then reuses that Method, even
                        // though its own resolveClass arguments differ.
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1397,
                                TextUtils.lastIndexOf("", '0') + 20
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // The name comes from decodeName with count 0, so it is built from a
                            // single byte. See decodeName.
                            decodeName(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte().toShort(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        // The invoked method must return a Char. Any other return type makes the
                        // cast throw ClassCastException.
                        newRight = (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, key1.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = newRight
                    val oldLeft = pair[0]
                    // Mirrors the right-half step, this time using the freshly computed right
                    // char, blockKey2 and blockKey3 to rewrite the left char.
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (blockKey2.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val key3 = blockKey3
                    val newLeft: Char
                    try {
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.resolveClass(
                                (1 - signOf(maxVolume)).toChar(),
                                Color.rgb(0, 0, 0) + 16778613,
                                TextUtils.getOffsetBefore("", 0) + 19
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte().toShort(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        newLeft = (method as Method).invoke(null, oldLeft.code, mixedRight, shiftedRight, key3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
                // The transformed pair goes back to the same two positions it was read from, so
                // result lines up index by index with the input.
                result[cursor.index] = pair[0]
                result[cursor.index + 1] = pair[1]
                try {
                    var method = ReflectionCache.cache.get(1679226610)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 907,
                            -16777200 - Color.rgb(0, 0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1679226610, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The String constructor throws IndexOutOfBoundsException if length is larger than the
            // input size. A smaller length drops the trailing decoded chars.
            out[0] = String(result, 0, length)
        }

        // Decodes a stream-enciphered string using a key and a substitution table
        private fun decodeStream(
            keyOffset: Int,
            table: String?,
            keyMask: Char,
            encoded: String?,
            key: String?,
            out: Array<Any?>
        ) {
            // A null key, table or encoded string leaves its array null. The non-null assertions
            // further down then throw NullPointerException, so all three must be non-null.
            val keyChars: CharArray?
            if (key != null) {
                val step = decodeCounterB + 87
                decodeCounterA = step % 128
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            val encodedChars: CharArray?
            if (encoded != null) {
                val step = decodeCounterA + 63
                decodeCounterB = step % 128
                // When the counter sum is even, the char array is built and discarded, and
                // NullPointerException is thrown before any decoding happens.
                if (step % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                encodedChars = encoded.toCharArray()
            } else {
                encodedChars = null
            }
            val tableChars: CharArray?
            if (table != null) {
                tableChars = table.toCharArray()
                val step = decodeCounterA + 3
                decodeCounterB = step % 128
            } else {
                tableChars = null
            }
            val cursor = Cursor2()
            // The key and table are copied into working arrays, and only those copies are mutated
            // during the loop.
            val length = keyChars!!.size
            val keyState = CharArray(length)
            val tableLength = tableChars!!.size
            val tableState = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyState, 0, length)
            System.arraycopy(tableChars, 0, tableState, 0, tableLength)
            // Only the first key char is masked, and only the third table char is shifted. The
            // table therefore needs at least three chars. keyOffset is truncated to its low 16
            // bits before the addition, so an offset of 65537 adds 1.
            keyState[0] = (keyState[0].code xor keyMask.code).toChar()
            tableState[2] = (tableState[2].code + keyOffset.toChar().code).toChar()
            val outputLength = encodedChars!!.size
            val output = CharArray(outputLength)
            cursor.index = 0
            // Produces one output char per encoded char. The two indices first and second come
            // from reflective calls on the cursor and are used to index tableState and keyState,
            // so they must fall inside those arrays.
            while (cursor.index < outputLength) {
                val loopStep = decodeCounterB + 89
                decodeCounterA = loopStep % 128
                val first: Int
                val second: Int
                try {
                    var method = ReflectionCache.cache.get(-2147178761)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.resolveClass(
                            signOf(complexToFloat).toChar(),
                            1378 - signOf(minVolume),
                            TextUtils.lastIndexOf("", '0') + 20
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), minusOne.toInt(), (minusOne.toInt() and 9).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(-2147178761, method)
                    }
                    // The cached Method must return an Int. It is read once per position and used
                    // as the table index.
                    first = (method as Method).invoke(null, cursor) as Int
                    var secondMethod = ReflectionCache.cache.get(-1346553599)
                    if (secondMethod == null) {
                        val classKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val classIndex = View.resolveSizeAndState(0, 0, 0) + 1530
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.resolveClass(classKey, classIndex, signOf(minVolume) + 18) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), minusOne.toInt(), (minusOne.toInt() and 7).toByte().toShort(), name)
                        secondMethod = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(-1346553599, secondMethod)
                    }
                    second = (secondMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key is read cyclically with index % 4, so this step needs a key of at least
                // four chars. For index 5, it multiplies keyState[1] by 32718.
                val keyProduct = keyState[cursor.index % 4].code * 32718
                val tableChar = tableState[first]
                try {
                    var method = ReflectionCache.cache.get(-1500492389)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.resolveClass(
                            signOf(packedPositionForGroup).toChar(),
                            2022 - signOf(elapsedRealtime),
                            20 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), minusOne.toInt(), (minusOne.toInt() and 8).toByte().toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1500492389, method)
                    }
                    (method as Method).invoke(null, cursor, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondProduct = keyState[second].code * 32718
                // This reads tableState[first] again, not tableState[second]. The substitution
                // below is fed the same table entry as the step above, but with a different key
                // product.
                val secondTableChar = tableState[first]
                val substituted: Char
                try {
                    var method = ReflectionCache.cache.get(-1551595854)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            2243 - AndroidCharacter.getMirror('0').code,
                            19 - TextUtils.getCapsMode("", 0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1551595854, method)
                    }
                    substituted = (method as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The substitution result and cursor.value overwrite slot second in both working
                // arrays. Later positions therefore depend on earlier ones and must be processed
                // in order.
                tableState[second] = substituted
                keyState[second] = cursor.value
                val position = cursor.index
                val encodedChar = encodedChars[cursor.index]
                // Each output char is the updated key char XOR the encoded char XOR the three
                // masked stream keys. The Long result is narrowed back to a Char.
                val mixed = (keyState[second].code xor encodedChar.code).toLong() xor (streamKeyLong xor 0xefeec6d207d0fdeL)
                output[position] = ((streamKeyInt.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong() xor mixed
                        xor (streamKeyChar.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
                cursor.index++
            }
            val decoded = String(output)
            val endStep = decodeCounterA + 7
            decodeCounterB = endStep % 128
            // As at the start, an even counter sum throws NullPointerException, so out[0] is
            // written only on the odd branch.
            if (endStep % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = decoded
        }

        // Builds a member name from the byte table
        private fun decodeName(count: Int, start: Int, seed: Short, out: Array<Any?>) {
            var index = start + 4
            var value = seed + 107
            val table = decodeBytes
            val last = count * 4
            val bytes = ByteArray(last + 1)
            var position: Int
            if (table == null) {
                // With no table, the starting value is lowered by the last position.
                value += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                // The exit check comes after the write. With count 0, exactly one byte is written
                // and the method returns before it reads the table.
                if (position == last) {
                    // This deprecated String constructor builds each char from the zero high byte
                    // and the unsigned low byte, so each char is in 0..255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                value += -table!![index]
                position = next
            }
        }
    }

    /**
     * The result depends only on the parity of the shared counter sum. The gatt argument is
     * ignored.
     */
    override fun hasGatt(gatt: BluetoothGatt): Boolean {
        val step = callCounterB + 39
        callCounterA = step % 128
        return step % 2 != 0
    }

    /**
     * The callback must really be a BluetoothGattCallback, or the cast throws ClassCastException.
     * autoConnect comes from the inherited config.
     */
    override fun connectGatt(device: BluetoothDevice, callback: GattEventLogger): BluetoothGatt? {
        val step = callCounterB + 113
        callCounterA = step % 128
        val gatt: BluetoothGatt = device.connectGatt(context, config.autoConnect(), callback as BluetoothGattCallback)
        // This runs right after connecting and before the counter check, so the reflective call is
        // attempted on every connection.
        invokeGattMethod(gatt)
        // The gatt is returned only when the counter sum is even. Otherwise NullPointerException
        // is thrown after the connection has already been opened.
        if (step % 2 == 0) {
            return gatt
        }
        throw NullPointerException()
    }

    // Invokes a parameterless method on the GATT object by reflection
    private fun invokeGattMethod(gatt: BluetoothGatt) {
        val step = callCounterA + 101
        callCounterB = step % 128
        try {
            val name = arrayOfNulls<Any>(1)
            decodeStream(
                (KeyEvent.getMaxKeyCode() shr 16) + 44345651,
                "\u0000\u0000\u0000\u0000",
                Color.red(0).toChar(),
                "",
                "",
                name
            )
            // The decoded name is interned and looked up as a public method with no parameters on
            // the gatt's runtime class, which getMethod searches including inherited members.
            val localMethod = gatt.javaClass.getMethod((name[0] as String).intern())
            localMethod.invoke(gatt)
        }
        catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            // The warning text is produced by decodeBlock. Its length argument must not exceed the
            // decoded input length.
            decodeBlock("", (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 44, message)
            logger3.warn((message[0] as String).intern())
            // The early return skips the final counter check, so a failed call never throws here.
            return
        }
        // After a successful call, an even counter sum throws NullPointerException back to
        // connectGatt.
        val endStep = callCounterA + 111
        callCounterB = endStep % 128
        if (endStep % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Logs a decoded prefix followed by the status number and a closing parenthesis.
     */
    override fun notifyStatus(status: Int) {
        val message = arrayOfNulls<Any>(1)
        decodeStream(
            -64218746 - (ViewConfiguration.getJumpTapTimeout() shr 16),
            "\u0000\u0000\u0000\u0000",
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            "",
            "",
            message
        )
        logger3.warn(StringBuilder().append((message[0] as String).intern()).append(status).append(')').toString())
        val step = callCounterB + 27
        callCounterA = step % 128
        // The counter check runs after logging, so the warning is written even when the method
        // then throws.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onStatusChanged(gatt: BluetoothGatt, status: Int) {
        // A status of -1 skips the warning, but the counter check below still runs.
        if (status != -1) {
            val message = arrayOfNulls<Any>(1)
            decodeStream(
                AndroidCharacter.getMirror('0').code - 48,
                "\u0000\u0000\u0000\u0000",
                ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                "",
                "",
                message
            )
            logger3.warn((message[0] as String).intern())
            val logStep = callCounterA + 65
            callCounterB = logStep % 128
        }
        // Runs for every status. An odd sum throws NullPointerException to the caller.
        val step = callCounterB + 95
        callCounterA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }
}
