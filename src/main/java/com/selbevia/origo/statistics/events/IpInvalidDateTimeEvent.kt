/*
 * Defines a statistics event of type IP_INVALID_DATE_TIME_DETECTED whose single parameter pairs a
 * computed key string with the caller's reason. The key is not a literal: reasonEntry hands four
 * packed ints to decryptKey, which turns them into characters through sixteen Feistel-style rounds
 * and keeps the first length of them. The round functions and key transforms are found by
 * reflection and cached in ReflectionCache.methods, and methodName builds their names from
 * nameTable. The companion's init block must run first, because it fills nameTable and roundKeys
 * and sets the branch counters that the decoding steps read and rewrite.
 */
package com.selbevia.origo.statistics.events

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.WordState
import com.lorrivel.runtime.reflect.ReflectionCache
import com.selbevia.origo.statistics.StatisticsEvent
import com.selbevia.origo.statistics.StatisticsEventBase
import java.lang.reflect.Method
import java.util.AbstractMap

/**
 * Every instance has the same event type and a one-element parameter array; only the entry's value
 * varies with reason, while its key comes from reasonEntry.
 */
class IpInvalidDateTimeEvent(
    reason: String,
) : StatisticsEventBase(
    type = StatisticsEvent.EventType.IP_INVALID_DATE_TIME_DETECTED,
    parameters = arrayOf(
        reasonEntry(reason)
    )
) {

    /**
     * Has only a private no-argument constructor and a Byte constructor that delegates to it; the
     * init block creates one instance and keeps no reference to it.
     */
    class IpEventMarker private constructor() {
        constructor(marker: Byte) : this()
    }

    private companion object {
        /**
         * Byte table that methodName reads while building names; initNameTable sets it to an empty
         * array.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * Round keys that decryptKey transforms before use; initRoundKeys sets it to an empty
         * array, and decryptKey never writes it back.
         */
        private var roundKeys: IntArray? = null
        /**
         * branchLow and branchHigh are rewritten as (other counter + constant) % 128, so both stay
         * in 0..127, and the parity of each new step picks a branch.
         */
        private var branchLow = 0
        private var branchHigh = 0
        private var seedState = 0
        private var seedStep = 0

        /**
         * The order matters: nameTable must exist before any methodName call and roundKeys before
         * decryptKey, and both are set here before reasonEntry can run from a constructor.
         */
        init {
            initNameTable()
            branchLow = 0
            branchHigh = 1
            seedState = 0
            seedStep = 1
            initRoundKeys()
            ExpandableListView.getPackedPositionType(0L)
            IpEventMarker(0.toByte())
            // seedStep was set to 1 just above, so step is 32 and seedState becomes 32 % 128 = 32.
            val step = seedStep + 31
            seedState = step % 128
            val parity = step % 2
        }

        private fun reasonEntry(reason: String): Map.Entry<String, String> {
            val data = intArrayOf(-432328215, 135259696, 681552787, 1168497262)
            // Drawable.resolveOpacity returns its argument when both arguments are equal, so this
            // is 7 - 0 = 7: the first seven of the eight characters that the four words produce.
            val length = 7 - Drawable.resolveOpacity(0, 0)
            val out = arrayOfNulls<Any>(1)
            decryptKey(data, length, out)
            // Interning lets every event built here share one key instance.
            val key = (out[0] as String).intern()
            return AbstractMap.SimpleEntry(key, reason)
        }

        // Decodes the packed words into out[0], using round keys resolved through reflection.
        // Reflection failures are rethrown as their cause when one is present.
        private fun decryptKey(data: IntArray, length: Int, out: Array<Any?>) {
            val unused = 2 % 2
            // state carries the block halves (left, right) and the block index xInit, and the
            // reflective helpers receive it as an argument.
            val state = WordState()
            // Holds the four 16-bit halves of the current pair of words.
            val block = CharArray(4)
            // Each input int yields two chars, so the output buffer is twice data.size; for four
            // words that is eight chars.
            val chars = CharArray(data.size * 2)
            // First pass: each round key is replaced by the result of a reflectively resolved
            // one-int static method, and keys then points at that mapped copy.
            var keys = roundKeys
            if (keys != null) {
                val count = keys.size
                val mapped = IntArray(count)
                for (index in 0 until count) {
                    val key = keys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        // The Method is resolved once and stored under this id; later calls,
                        // including those in the second pass, reuse the cached entry.
                        var method: Any? = ReflectionCache.methods.get(-541361559)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 18,
                                (41419 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                186 - (Process.myPid() shr 22)
                            ) as Class<*>
                            val first = 1.toByte()
                            val second = (-first).toByte()
                            // Here size is second + 1 = 0, so methodName returns a one-character
                            // name without reading nameTable.
                            method = type.getMethod(
                                methodName(first.toInt(), second.toShort(), (second + 1).toByte().toShort()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-541361559, method)
                        }
                        // The invocation is static: the receiver is null and the boxed key is the
                        // only argument.
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                val step = branchLow + 51
                branchHigh = step % 128
                if (step % 2 == 0) {
                    val unusedHalf = 4 / 2
                }
                keys = mapped
            }
            // keyCount comes from the first pass, and arraycopy below copies that many entries
            // from the second pass's result into expanded.
            val keyCount = keys!!.size
            val expanded = IntArray(keyCount)
            // Second pass over the same roundKeys; its result, not the first pass's, is what fills
            // expanded.
            var source = roundKeys
            if (source != null) {
                val step = branchLow + 55
                branchHigh = step % 128
                val sourceCount: Int
                val mapped: IntArray
                var index: Int
                // The parity of step decides whether mapping starts at index 1 or at index 0.
                if (step % 2 == 0) {
                    sourceCount = source.size
                    mapped = IntArray(sourceCount)
                    index = 1
                } else {
                    sourceCount = source.size
                    mapped = IntArray(sourceCount)
                    index = 0
                }
                while (index < sourceCount) {
                    val toggle = branchHigh + 69
                    branchLow = toggle % 128
                    // The parity of toggle picks which of two lookups of the same cached method
                    // runs for this index.
                    if (toggle % 2 != 0) {
                        val key = source[index]
                        val value: Int
                        try {
                            val args = arrayOf<Any?>(key)
                            var method: Any? = ReflectionCache.methods.get(-541361559)
                            if (method == null) {
                                val classId = 18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                val minVolume = AudioTrack.getMinVolume()
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ReflectionCache.loadClass(
                                    classId,
                                    (41419 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 185
                                ) as Class<*>
                                val first = 1.toByte()
                                val second = (-first).toByte()
                                method = type.getMethod(
                                    methodName(first.toInt(), second.toShort(), (second + 1).toByte().toShort()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(-541361559, method)
                            }
                            value = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                    } else {
                        val key = source[index]
                        val value: Int
                        try {
                            val args = arrayOf<Any?>(key)
                            var method: Any? = ReflectionCache.methods.get(-541361559)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    View.resolveSizeAndState(0, 0, 0) + 18,
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 41420).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 186
                                ) as Class<*>
                                val first = 1.toByte()
                                val second = (-first).toByte()
                                method = type.getMethod(
                                    methodName(first.toInt(), second.toShort(), (second + 1).toByte().toShort()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(-541361559, method)
                            }
                            value = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index++
                    }
                    val next = branchHigh + 13
                    branchLow = next % 128
                    val nextParity = next % 2
                }
                source = mapped
            }
            // expanded holds the transformed keys; WordState.mixKeys is called on it before the
            // rounds and again after each block.
            System.arraycopy(source, 0, expanded, 0, keyCount)
            state.xInit = 0
            // Each pass handles two ints as one block, split into left and right halves.
            while (state.xInit < data.size) {
                // Splitting an int into its high and low 16-bit chars and joining them again gives
                // back the same int, so left equals data[xInit] and right equals data[xInit + 1].
                block[0] = (data[state.xInit] shr 16).toChar()
                block[1] = data[state.xInit].toChar()
                block[2] = (data[state.xInit + 1] shr 16).toChar()
                block[3] = data[state.xInit + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                WordState.mixKeys(expanded)
                // Sixteen rounds: left is keyed with expanded[round] and passed through mixWord
                // and the reflective round function, then the old right becomes left and the
                // function's result becomes right.
                for (round in 0 until 16) {
                    val step = branchLow + 117
                    branchHigh = step % 128
                    val parity = step % 2
                    state.left = state.left xor expanded[round]
                    val mixed = WordState.mixWord(state.left)
                    val value: Int
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        // This four-argument method receives state three times and mixed once, and
                        // its int result becomes the new right half; it is cached after the first
                        // lookup.
                        var method: Any? = ReflectionCache.methods.get(-1302511430)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                21 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                ((ViewConfiguration.getTapTimeout() shr 16) + 14110).toChar(),
                                936 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            ) as Class<*>
                            val first = 0.toByte()
                            val second = (first - 1).toByte()
                            method = type.getMethod(
                                methodName(first.toInt(), second.toShort(), (second + 1).toByte().toShort()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods.put(-1302511430, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // After the rounds, the halves are swapped back and keyed with expanded[16] and
                // expanded[17], so expanded must hold at least 18 entries.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor expanded[16]
                state.left = state.left xor expanded[17]
                val finalLeft = state.left
                val finalRight = state.right
                // The halves go back into four chars and are stored at 2*xInit onward; a block at
                // xInit 2 fills chars 4 to 7.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                WordState.mixKeys(expanded)
                chars[state.xInit * 2] = block[0]
                chars[state.xInit * 2 + 1] = block[1]
                chars[state.xInit * 2 + 2] = block[2]
                chars[state.xInit * 2 + 3] = block[3]
                // Nothing else in the loop body changes state.xInit, so moving on to the next
                // block depends on this two-argument call on state.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = ReflectionCache.methods.get(-1353484797)
                    if (method == null) {
                        val classId = 19 - Gravity.getAbsoluteGravity(0, 0)
                        val classKey = (22846 - AndroidCharacter.getMirror('0').code).toChar()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            666 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        ) as Class<*>
                        val second = (-1).toByte()
                        method = type.getMethod(
                            methodName(52, second.toShort(), (second + 1).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods.put(-1353484797, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars become the result, and any further chars from the last
            // block are dropped.
            out[0] = String(chars, 0, length)
        }

        private fun initRoundKeys() {
            roundKeys = intArrayOf()
        }

        // Builds a reflective method name from the name table.
        private fun methodName(offset: Int, start: Short, size: Short): String {
            val table = nameTable
            // The first byte is 120 - offset, plus position when nameTable is null; each later
            // byte adds the next table entry to the running value.
            var value = 120 - offset
            // count = 1 - size * 4, so size 0 gives a one-byte name and size -1 gives five bytes.
            val count = 1 - size * 4
            var position = start + 4
            val bytes = ByteArray(count)
            var index = 0
            if (table == null) {
                value += position
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == count) {
                    // This String constructor uses each byte as a char's low eight bits with high
                    // byte 0.
                    return java.lang.String(bytes, 0) as String
                }
                // position is incremented before the read, so the first table entry used is start
                // + 5.
                position++
                value += table!![position]
                index = next
            }
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 108
        }
    }
}
