/*
 * Gives each thread its own SimpleDateFormat whose 23-character pattern is built at run time by a
 * pairwise substitution decoder. ThreadLocal runs initialValue on a thread's first get; it calls
 * createFormat, which passes key 57 and the length to decode and builds the formatter with
 * Locale.ENGLISH. decode walks its input two characters at a time, keeping row and column
 * positions in a CipherState. It picks replacements from a key table of width sKeyWidth by whether
 * a pair shares a column, a row or neither, then XORs every output character with a fixed mask.
 * The counters, table and width live in the companion, are shared by all threads and are set once
 * in its init.
 */
package com.assaabloy.mobilekeys.api.internal.logging

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.lorrivel.support.CipherState
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Extends ThreadLocal, so each calling thread gets a separate formatter instead of sharing one
 * SimpleDateFormat, whose mutable parse state makes sharing across threads unsafe.
 */
class ShortDateFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat?>() {
    /**
     * The counters advance around createFormat. sFlowCounter is rewritten from sFlowState + 47
     * afterwards, and createFormat only returns with an even sFlowState, so sFlowCounter stays
     * odd. On the first call sFlowState becomes 52, then 44 inside createFormat, and sFlowCounter
     * becomes 91.
     */
    public override fun initialValue(): SimpleDateFormat? {
        val unused = 2 % 2
        val step = sFlowCounter + 51
        sFlowState = step % 128
        val parity = step % 2
        val format = createFormat()
        val nextStep = sFlowState + 47
        sFlowCounter = nextStep % 128
        val nextParity = nextStep % 2
        return format
    }

    companion object {
        /**
         * Byte table that decodeName reads deltas from; initNameTable sets it to an empty array.
         */
        private var sBytes: ByteArray? = null

        /**
         * init sets this to 0 and initNameTable then sets it to 5. decode derives its name seeds
         * as sPos - 5, which is therefore 0.
         */
        private var sPos = 0

        private var nStepCount = 0

        /**
         * sTimeStamp is set to 1 and never reassigned, so every parity step in decode is computed
         * from 1 and takes the same branch each time; nStepCount only receives the results.
         */
        private var sTimeStamp = 0

        private var sFlowState = 0

        private var sFlowCounter = 0

        /**
         * Key table that decode maps character by character before use; init sets it to an empty
         * array.
         */
        private var sDecryptedKey: CharArray? = null

        /**
         * Raw table width. decode passes its code through the same reflective char mapping used
         * for the table before treating it as the row length.
         */
        private var sKeyWidth = '\u0000'

        /**
         * sPos is zeroed first and then overwritten by initNameTable, so name seeds computed later
         * see 5.
         */
        init {
            sPos = 0
            initNameTable()
            nStepCount = 0
            sTimeStamp = 1
            sFlowState = 0
            sFlowCounter = 1
            sDecryptedKey = CharArray(0)
            sKeyWidth = '\u52e4'
        }

        /**
         * The key is 57 because Color.green(0) is 0. The length is 23 because the scroll delay
         * shifted right by 16 is 0 for any delay under 65536 ms.
         */
        private fun createFormat(): SimpleDateFormat {
            val unused = 2 % 2
            val key = (Color.green(0) + 57).toByte()
            val length = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 23
            val result = arrayOfNulls<Any>(1)
            decode(key, "", length, result)
            val pattern = (result[0] as String).intern()
            val locale = Locale.ENGLISH
            val format = SimpleDateFormat(pattern, locale)
            // sFlowCounter is always odd here (1 on the first call, later values set by
            // initialValue), so step is even and the formatter is returned.
            val step = sFlowCounter + 43
            sFlowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return format
        }

        // Decrypts a string whose character pairs were substituted through a key table of the given width
        private fun decode(key: Byte, encoded: String?, length: Int, result: Array<Any?>) {
            val unused = 2 % 2
            val input = encoded?.toCharArray()
            val state = CipherState()
            var table = sDecryptedKey
            // Each table entry is replaced, through the reflective char mapping, in a fresh array,
            // leaving sDecryptedKey unchanged. With the empty table from init, the loop runs zero
            // times.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val entry = table[i]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(entry.code)
                        // The mapping is resolved once under this key and reused for the width
                        // below, which looks it up under the same key; whichever lookup resolves
                        // first supplies the method for the other.
                        var method = ReflectionCache.methodCache.get(162923692)
                        if (method == null) {
                            val classKey = (TextUtils.indexOf("", "") + 58211).toChar()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolveClass(
                                classKey,
                                841 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 16
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(162923692, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps InvocationTargetException, so the mapping's
                        // own exception reaches the caller.
                        throw e.cause ?: e
                    }
                    mapped[i] = mappedChar
                }
                table = mapped
            }
            val keyWidth = sKeyWidth
            val width = try {
                val args = arrayOf<Any?>(keyWidth.code)
                var method = ReflectionCache.methodCache.get(162923692)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 58211).toChar(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 840,
                        KeyEvent.getDeadChar(0, 0) + 16
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(162923692, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The output holds exactly length characters: the pair loop fills [0, limit), and an
            // odd length fills the last slot separately.
            val output = CharArray(length)
            val limit: Int
            // With sTimeStamp at 1, oddStep is 24, which is even. For length 23, limit becomes 22,
            // pairs cover indexes 0 to 21, and index 22 is the input character minus key.
            if (length % 2 != 0) {
                // An odd trailing character is only shifted by the key
                val oddStep = sTimeStamp + 23
                nStepCount = oddStep % 128
                if (oddStep % 2 != 0) {
                    limit = length + 66
                    output[limit] = (input!![limit].code + key).toChar()
                } else {
                    limit = length - 1
                    output[limit] = (input!![limit].code - key).toChar()
                }
            } else {
                limit = length
            }
            // Pairs are processed only when limit is above 1; a limit of 0 or 1 goes straight to
            // the XOR pass.
            if (limit > 1) {
                state.pos = 0
                while (state.pos < limit) {
                    // With sTimeStamp at 1, step is 90, so the else branch runs and each pair is
                    // input[pos] and input[pos + 1].
                    val step = sTimeStamp + 89
                    nStepCount = step % 128
                    if (step % 2 != 0) {
                        state.first = input!![state.pos]
                        state.second = input[state.pos]
                    } else {
                        state.first = input!![state.pos]
                        state.second = input[state.pos + 1]
                    }
                    if (state.first == state.second) {
                        // Identical pair: both characters are only shifted by the key
                        output[state.pos] = (state.first.code - key).toChar()
                        output[state.pos + 1] = (state.second.code - key).toChar()
                    } else {
                        // This call receives state and the width, and its int result is compared
                        // with state.secondColumn. The row and column fields read in the branches
                        // below are whatever state holds after it.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state
                            )
                            var method = ReflectionCache.methodCache.get(1649662992)
                            if (method == null) {
                                val cipherClass = ReflectionCache.resolveClass(
                                    (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                                    ExpandableListView.getPackedPositionType(0L) + 1286,
                                    27 - Gravity.getAbsoluteGravity(0, 0)
                                ) as Class<*>
                                // The seed is sPos - 5 = 0, so decodeName yields a one-byte name
                                // and reads no table bytes.
                                val seed = (sPos - 5).toByte()
                                val seedCopy = seed
                                val name = arrayOfNulls<Any>(1)
                                decodeName(seed, seedCopy.toInt(), seedCopy, name)
                                method = cipherClass.getMethod(
                                    name[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1649662992, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same column: the first index comes from a second reflective call, the
                        // second from the row-major position secondRow * width + secondColumn.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method = ReflectionCache.methodCache.get(2123651890)
                                if (method == null) {
                                    val classKey = KeyEvent.normalizeMetaState(0).toChar()
                                    val classIndex = ((Process.getThreadPriority(0) + 20) shr 6) + 1006
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val cipherClass = ReflectionCache.resolveClass(
                                        classKey, classIndex,
                                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 14
                                    ) as Class<*>
                                    val seed = (sPos - 5).toByte()
                                    val seedCopy = seed
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(seed, seedCopy.toInt(), (seedCopy + 1).toByte(), name)
                                    method = cipherClass.getMethod(
                                        name[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(2123651890, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major index: with width 5, row 2 column 3 gives 2 * 5 + 3 = 13.
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            // Both indexes address the mapped table built at the start of decode,
                            // so they must stay below its size.
                            output[state.pos] = table!![firstIndex]
                            output[state.pos + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one step back
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstIndex = state.firstRow * width.code + state.firstColumn
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            output[state.pos] = table!![firstIndex]
                            output[state.pos + 1] = table[secondIndex]
                            val rowStep = sTimeStamp + 63
                            nStepCount = rowStep % 128
                            val rowParity = rowStep % 2
                        } else {
                            // Rectangle: the columns are swapped
                            val firstIndex = state.firstRow * width.code + state.secondColumn
                            val secondIndex = state.secondRow * width.code + state.firstColumn
                            output[state.pos] = table!![firstIndex]
                            output[state.pos + 1] = table[secondIndex]
                        }
                    }
                    // Moves past the consumed pair. limit is even on both paths taken with
                    // sTimeStamp at 1, so pos reaches it exactly.
                    state.pos += 2
                    val nextStep = sTimeStamp + 21
                    nStepCount = nextStep % 128
                    val nextParity = nextStep % 2
                }
            }
            // The mask is applied after substitution to all length characters, including the odd
            // trailing one; XOR of two 16-bit values stays within the char range.
            for (i in 0 until length) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            result[0] = String(output)
        }

        // Builds a reflective member name from the byte table
        private fun decodeName(sizeSeed: Byte, offsetSeed: Int, valueSeed: Byte, result: Array<Any?>) {
            // The output holds 1 - 4 * sizeSeed bytes. Callers pass sizeSeed 0, so one byte
            // computed from valueSeed is written and the method returns before reading bytes.
            var index = offsetSeed * 2 + 4
            var value = 122 - valueSeed * 57
            val bytes = sBytes
            val size = 1 - sizeSeed * 4
            val out = ByteArray(size)
            var pos: Int
            // The null-table adjustment moves the start index by one and raises value by size; it
            // is skipped once initNameTable has set sBytes.
            if (bytes == null) {
                index++
                value = size + value
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                out[pos] = value.toByte()
                if (next == size) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                // For longer names, each later byte adds the table byte at the current index,
                // starting at offsetSeed * 2 + 4.
                val delta = bytes!![index]
                index++
                value += delta
                pos = next
            }
        }

        /**
         * Sets the empty name table and sPos to 5; the companion init runs it after zeroing sPos.
         */
        internal fun initNameTable() {
            sBytes = ByteArray(0)
            sPos = 5
        }
    }
}
