/*
 * Listens for one broadcast action and calls the listener when the broadcast carries an integer
 * extra equal to 3. The action name and the extra key are produced at run time by decodeString,
 * which runs int words through a 16-round BlockCipher loop whose helpers are reached by reflection
 * and cached in ReflectionCache. buildString assembles those helpers' method names from
 * encodedBytes. The companion counters lastState, nextState, flowStateA and flowStateB are shared
 * by every instance, advance modulo 128, and decide by their parity which branch runs.
 */
package com.assaabloy.mobilekeys.api.internal.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.lorrivel.block.BlockCipher
import java.lang.reflect.Method

/**
 * BroadcastReceiver that notifies its listener when a matching broadcast with state 3 arrives.
 */
class ActionReceiver(
    private val context: Context,
    private val listener: ActionListener
) : BroadcastReceiver() {
    /**
     * Set true only after registerReceiver returns and false only after unregisterReceiver
     * returns, so a failed call leaves it unchanged.
     */
    private var registered = false

    /**
     * Implemented by the owner and called from onReceive once both the action and the extra check
     * pass.
     */
    interface ActionListener {
        fun onActionMatched()
    }

    /**
     * A broadcast without the extra never matches: getIntExtra falls back to 0 or 1, and neither
     * equals 3.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        val entry = lastState + 41
        nextState = entry % 128
        val action = intent.action
        val actionHolder = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), (ViewConfiguration.getTouchSlop() shr 8) + 40, actionHolder)
        // Kotlin's == compares string content, so intern() does not change whether the action
        // matches.
        if (action == (actionHolder[0] as String).intern()) {
            val step = nextState + 73
            lastState = step % 128
            // The parity of step picks the branch, for example nextState 0 gives step 73, which is
            // odd, so the first branch runs.
            if (step % 2 != 0) {
                val extraHolder = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), TextUtils.lastIndexOf("", 'i', 0) * 11, extraHolder)
                // This branch defaults a missing extra to 0, which returns early.
                if (intent.getIntExtra((extraHolder[0] as String).intern(), 0) != 3) {
                    return
                }
            } else {
                val extraHolder = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), TextUtils.lastIndexOf("", '0', 0) + 32, extraHolder)
                // This branch defaults a missing extra to 1, which also returns early.
                if (intent.getIntExtra((extraHolder[0] as String).intern(), 1) != 3) {
                    return
                }
            }

            // Reached only after the action matched and the extra read exactly 3.
            listener.onActionMatched()
        }
    }

    /**
     * The counters advance even when the receiver is already registered; the filter is built only
     * when registered is false.
     */
    fun register() {
        var state = (nextState + 9) % 128
        lastState = state
        if (!this.registered) {
            state += 107
            nextState = state % 128
            try {
                // An IllegalArgumentException here is swallowed and leaves registered false, so a
                // later register call tries again.
                context.registerReceiver(this, createFilter())
                this.registered = true
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Does nothing when not registered.
     */
    fun unregister() {
        if (this.registered) {
            val step = lastState + 109
            nextState = step % 128
            try {
                context.unregisterReceiver(this)
                this.registered = false
            } catch (e: IllegalArgumentException) {
                // Returning here keeps registered true and skips the counter update below.
                return
            }
            val next = nextState + 3
            lastState = next % 128
        }
    }

    /**
     * All state here is per class, so every ActionReceiver instance reads and advances the same
     * counters.
     */
    companion object {
        private var encodedBytes: ByteArray? = null
        private val seed: Int

        init {
            encodedBytes = byteArrayOf()
            seed = 151
        }

        /**
         * flowStateA is only written, always from flowStateB plus a constant modulo 128, and
         * flowStateB is never reassigned.
         */
        private var flowStateA = 0
        private var flowStateB = 1
        private var lastState = 0
        private var nextState = 1
        /**
         * Raw key words; decodeString maps each through a reflective int-to-int method before
         * using them as the cipher schedule.
         */
        private var keyWords: IntArray? = intArrayOf()

        /**
         * Creates the IntentFilter used for registering the BroadcastReceiver.
         */
        private fun createFilter(): IntentFilter {
            val s = IntentFilter()
            val nanos = SystemClock.elapsedRealtimeNanos()
            val actionHolder = arrayOfNulls<Any>(1)
            // elapsedRealtimeNanos is positive on a running device, so the sign term is 1 and the
            // length passed is 41 - 1 = 40.
            decodeString(intArrayOf(), 41 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1), actionHolder)
            s.addAction((actionHolder[0] as String).intern())
            val step = nextState + 125
            lastState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

        /**
         * Decodes the given words with the block cipher and stores the first stringLength chars in outputBuffer[0].
         */
        private fun decodeString(inputBuffer: IntArray, stringLength: Int, outputBuffer: Array<Any?>) {
            // Decoding runs in three stages: convert the key words, copy them into a schedule,
            // then decipher the input two ints at a time.
            val s = BlockCipher()
            val chars = CharArray(4)
            val arrayOfChar = CharArray(inputBuffer.size * 2)
            var keys = keyWords
            if (keys != null) {
                val keyCount = keys.size
                val converted = IntArray(keyCount)
                val step = flowStateB + 109
                flowStateA = step % 128
                for (index in 0 until keyCount) {
                    val next = flowStateB + 53
                    flowStateA = next % 128
                    val keyWord = keys[index]
                    val value = try {
                        // A cache hit skips resolving the class and rebuilding the method name, so
                        // only the first call does that work.
                        var method: Any? = ReflectionCache.methodCache.get(1559710604)
                        if (method == null) {
                            // With zero arguments these calls return 0, 0 and 0.0, so resolveClass
                            // receives char 0, offset 1863 and 19.
                            val marker = ExpandableListView.getPackedPositionGroup(0L).toChar()
                            val offset = View.getDefaultSize(0, 0) + 1863
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.resolveClass(
                                marker, offset,
                                19 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            ) as Class<*>
                            val code = encodedBytes!![2]
                            val shortCode = code.toShort()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildString((-code).toByte(), shortCode, (shortCode - 1).toByte(), nameHolder)
                            method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, keyWord) as Int
                    } catch (t: Throwable) {
                        // Method.invoke wraps errors thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        throw t.cause ?: t
                    }
                    converted[index] = value
                }
                keys = converted
            }
            // The schedule length comes from the first conversion, and arraycopy below copies that
            // many entries from the second.
            val length = keys!!.size
            val schedule = IntArray(length)
            var source = keyWords
            if (source != null) {
                val step = flowStateB + 35
                flowStateA = step % 128
                val sourceLength = source.size
                val converted = IntArray(sourceLength)
                // When step is odd the loop starts at index 1, so converted[0] stays 0 in the
                // copied schedule.
                var index = if (step % 2 != 0) 1 else 0
                while (index < sourceLength) {
                    val next = flowStateB + 85
                    flowStateA = next % 128
                    val keyWord = source[index]
                    val value = try {
                        var method: Any? = ReflectionCache.methodCache.get(1559710604)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                Color.green(0).toChar(),
                                1863 - (ViewConfiguration.getScrollBarSize() shr 8),
                                KeyEvent.normalizeMetaState(0) + 19
                            ) as Class<*>
                            val code = encodedBytes!![2]
                            val shortCode = code.toShort()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildString((-code).toByte(), shortCode, (shortCode - 1).toByte(), nameHolder)
                            method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, keyWord) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    converted[index] = value
                    index++
                }
                source = converted
            }
            System.arraycopy(source, 0, schedule, 0, length)
            s.index = 0
            // Nothing in this loop body changes s.index except the reflective call at its end.
            while (s.index < inputBuffer.size) {
                // Splitting each int into high and low 16-bit chars and recombining them restores
                // the original bits, for example 0x12345678 becomes 0x1234 and 0x5678 and then
                // 0x12345678 again.
                chars[0] = (inputBuffer[s.index] shr 16).toChar()
                chars[1] = inputBuffer[s.index].toChar()
                chars[2] = (inputBuffer[s.index + 1] shr 16).toChar()
                chars[3] = inputBuffer[s.index + 1].toChar()
                s.left = (chars[0].code shl 16) + chars[1].code
                s.right = (chars[2].code shl 16) + chars[3].code
                // The schedule is passed to keySchedule before and after each block, so every
                // block starts from the schedule the previous block left.
                BlockCipher.keySchedule(schedule)
                var i = 0
                // Sixteen Feistel-style rounds: left is mixed with a subkey and transformed,
                // combined with the cipher state reflectively, and the halves swap.
                while (i < 16) {
                    s.left = s.left xor schedule[i]
                    val transformed = BlockCipher.transform(s.left)
                    val mixed = try {
                        var method: Any? = ReflectionCache.methodCache.get(-2017208632)
                        if (method == null) {
                            val marker = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            val offset = (ViewConfiguration.getTapTimeout() shr 16) + 956
                            val uptime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.resolveClass(
                                marker, offset,
                                (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 16
                            ) as Class<*>).getMethod(
                                "", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache.put(-2017208632, method)
                        }
                        (method as Method).invoke(null, s, transformed, s, s) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    s.left = s.right
                    s.right = mixed
                    i++
                }
                // Undoes the last round's swap, then applies schedule[16] and schedule[17], so the
                // schedule needs at least 18 entries.
                val t = s.left
                s.left = s.right
                s.right = t
                s.right = s.right xor schedule[16]
                s.left = s.left xor schedule[17]
                chars[0] = (s.left ushr 16).toChar()
                chars[1] = s.left.toChar()
                chars[2] = (s.right ushr 16).toChar()
                chars[3] = s.right.toChar()
                BlockCipher.keySchedule(schedule)
                // Each block's four chars are written starting at position s.index * 2.
                arrayOfChar[s.index * 2] = chars[0]
                arrayOfChar[s.index * 2 + 1] = chars[1]
                arrayOfChar[s.index * 2 + 2] = chars[2]
                arrayOfChar[s.index * 2 + 3] = chars[3]
                // Advances the cipher's index to the next block
                try {
                    var method: Any? = ReflectionCache.methodCache.get(1249939603)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            1168 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            KeyEvent.getDeadChar(0, 0) + 19
                        ) as Class<*>
                        // The method name is derived from the negated third byte of encodedBytes,
                        // the same byte the other two lookups use.
                        val code = (-encodedBytes!![2]).toByte()
                        val nextCode = (code + 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildString(code, nextCode.toShort(), nextCode, nameHolder)
                        method = type.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1249939603, method)
                    }
                    (method as Method).invoke(null, s, s)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // stringLength must not exceed arrayOfChar's size, or the String constructor throws
            // IndexOutOfBoundsException.
            outputBuffer[0] = String(arrayOfChar, 0, stringLength)
        }

        /**
         * Builds a string from the encoded bytes and stores it in outputBuffer[0].
         */
        private fun buildString(offset: Byte, charLen: Short, strIdx: Byte, outputBuffer: Array<Any?>) {
            // The first output byte comes from charLen, for example charLen 10 gives 69 - 20 = 49.
            var value = 69 - charLen * 2
            var position = offset + 4
            // Output holds strIdx * 4 + 1 bytes, for example strIdx 2 gives 9.
            val size = strIdx * 4 + 1
            val source = encodedBytes
            val result = ByteArray(size)
            var j = 0
            if (source == null) {
                value = position + -value
            }
            while (true) {
                val next = j + 1
                result[j] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has as many
                    // chars as result has bytes.
                    outputBuffer[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                val b = source!![position]
                j = next
                // Each later byte is the running value minus the next byte of encodedBytes, read
                // from offset + 5 onward.
                value += -b
            }
        }
    }
}
