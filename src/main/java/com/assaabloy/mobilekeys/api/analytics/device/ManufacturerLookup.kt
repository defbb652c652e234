/*
 * Supplies the device manufacturer as a no-argument lambda through the shared instance built in
 * the companion initializer. invoke delegates to readManufacturer, which returns
 * Build.MANUFACTURER when it is non-null and otherwise produces a fallback through decodeString.
 * decodeString gets a length and a start position from helpers that it resolves by reflection and
 * caches in ReflectionCache. It then builds the text one character at a time from the companion's
 * byte or short tables, xor-ing each value with XOR_MASK. The initializer must fill the tables and
 * keys before creating the instance, and the phase and cycle counters are shared state updated
 * modulo 128.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.lorrivel.decoder.DecodeState4
import java.lang.reflect.Method

/**
 * Lambda that returns the device manufacturer from [Build.MANUFACTURER].
 *
 * When the manufacturer is missing, a string decoded from the packed tables is returned instead.
 */
internal class ManufacturerLookup internal constructor() : () -> String {

    /**
     * Apart from the counter update, the result is exactly what readManufacturer returns.
     */
    override fun invoke(): String {
        val entry = phaseA + 5
        phaseB = entry % 128
        val manufacturer = readManufacturer()
        if (entry % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        val exit = phaseB + 39
        phaseA = exit % 128
        return manufacturer
    }

    companion object {
        /**
         * Table values and the dataOffset and dataDelta keys are xor-ed with this mask before use,
         * after being widened to Long and then truncated back.
         */
        private const val XOR_MASK = -0x292ca411497a1e2cL

        /**
         * Source bytes for buildMethodName, where each later character is the running value minus
         * the next byte.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameBase: Int = 0
        /**
         * Primary table read by decodeString; when it is null, the length and the characters come
         * from shortData instead.
         */
        private var data: ByteArray? = null
        private var dataOffset: Int = 0
        private var dataDelta: Int = 0
        /**
         * Passed as the key argument to the reflective helper that produces the first character.
         */
        private var stepKey: Int = 0
        private var shortData: ShortArray? = null
        private var cycleA: Int = 0
        private var cycleB: Int = 0
        private var phaseA: Int = 0
        private var phaseB: Int = 0

        @JvmField
        val instance: ManufacturerLookup

        /**
         * The tables and keys are set before the instance is published, so a decode reached
         * through instance sees initialized data.
         */
        init {
            initMethodNameTable()
            cycleA = 0
            cycleB = 1
            phaseA = 0
            phaseB = 1
            initKeys()
            instance = ManufacturerLookup()
            val check = phaseB + 77
            phaseA = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        private fun readManufacturer(): String {
            val entry = phaseB + 71
            phaseA = entry % 128
            if (entry % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // Only a null manufacturer takes the decode path, and any non-null value is returned
            // unchanged.
            if (Build.MANUFACTURER == null) {
                val next = phaseA + 27
                phaseB = next % 128
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                // A one-slot array receives the result, because decodeString returns nothing and
                // writes out[0] instead.
                val out = arrayOfNulls<Any>(1)
                // The counter's parity picks one of two argument sets, and both build the mask,
                // step, shift, offset and lengthKey from platform calls.
                if (next % 2 == 0) {
                    val step = (KeyEvent.getMaxKeyCode() + 118) * 397611819
                    val shift = KeyEvent.keyCodeFromString("").toShort()
                    val offset = -2076054263 shr TextUtils.lastIndexOf("", '\n')
                    val lengthKey = 9 / ExpandableListView.getPackedPositionGroup(1L)
                    decodeString((100 ushr zoomControlsTimeout.compareTo(1L)).toByte(), step, shift, offset, lengthKey, out)
                } else {
                    val step = (KeyEvent.getMaxKeyCode() shr 16) + 397611819
                    val shift = KeyEvent.keyCodeFromString("").toShort()
                    val offset = TextUtils.lastIndexOf("", '0') - 2076054263
                    val lengthKey = ExpandableListView.getPackedPositionGroup(0L) - 102
                    decodeString((zoomControlsTimeout.compareTo(0L) + 97).toByte(), step, shift, offset, lengthKey, out)
                }
                // intern returns the pooled canonical String, so repeated fallbacks share one
                // instance.
                return (out[0] as String).intern()
            }
            val manufacturer = Build.MANUFACTURER
            val exit = phaseB + 15
            phaseA = exit % 128
            if (exit % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return manufacturer
        }

        /**
         * Decodes a string from the packed tables into `out[0]`, using helper methods resolved by reflection.
         */
        @JvmStatic
        private fun decodeString(mask: Byte, step: Int, shift: Short, offset: Int, lengthKey: Int, out: Array<Any?>) {
            // state carries the index, count, current and previous characters across the
            // reflective first-character step and the loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val delta = dataDelta
            // The helper combines lengthKey and dataDelta into the initial count, and a result of
            // -1 means the length must instead be read from the tables below.
            var count: Int = try {
                val args = arrayOf<Any?>(lengthKey, delta)
                // Each method is cached in ReflectionCache under a numeric key, so the class
                // lookup and getMethod run only on the first use of that key; the offset lookup
                // below reuses this key.
                var method = ReflectionCache.methods.get(1387733312)
                if (method == null) {
                    val marker = TextUtils.indexOf("", "", 0, 0).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        marker,
                        threadTime.compareTo(-1L) + 939,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 16
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methods.put(1387733312, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps the helper's own exception, so its cause is rethrown to surface
                // the original error, and the wrapper is rethrown when there is no cause.
                throw e.cause ?: e
            }

            val fromTable: Int
            if (count == -1) {
                fromTable = 1
            } else {
                val next = cycleB + 63
                cycleA = next % 128
                fromTable = 0
            }

            if (fromTable != 0) {
                var table = data
                if (table != null) {
                    // Each byte of data goes through a reflective single-argument helper into a
                    // fresh array, and data itself is left unchanged.
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        val next = cycleA + 49
                        cycleB = next % 128
                        val value = table[index]
                        val converted: Byte = try {
                            var method = ReflectionCache.methods.get(42343022)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    (31443 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                                    1804 - Color.green(0),
                                    TextUtils.getTrimmedLength("") + 19
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                // buildMethodName writes the helper's name into name[0] before
                                // getMethod resolves it with one int parameter.
                                buildMethodName(0, 0, 0, name)
                                method = type.getMethod(name[0] as String, Int::class.java)
                                ReflectionCache.methods.put(42343022, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = converted
                    }
                    table = decoded
                }
                if (table != null) {
                    val next = cycleB + 89
                    cycleA = next % 128
                    val source = data
                    val base = dataOffset
                    // The helper maps offset and the stored dataOffset to the index in data whose
                    // byte holds the length.
                    val position: Int = try {
                        val args = arrayOf<Any?>(offset, base)
                        var method = ReflectionCache.methods.get(1387733312)
                        if (method == null) {
                            val marker = TextUtils.getTrimmedLength("").toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.resolveClass(
                                marker,
                                941 - elapsedCpuTime.compareTo(0L),
                                ExpandableListView.getPackedPositionChild(0L) + 17
                            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                            ReflectionCache.methods.put(1387733312, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the unmasked byte plus the unmasked dataDelta, wrapped to a
                    // signed byte. For example, unmasked values 100 and 50 give 150, which wraps
                    // to -106 and so yields an empty result.
                    count = ((source!![position].toLong() xor XOR_MASK).toInt().toByte() +
                            (dataDelta.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // Same computation on shortData, indexed by offset plus the unmasked
                    // dataOffset and wrapped to a signed short.
                    count = ((shortData!![offset + (dataOffset.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort() +
                            (dataDelta.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }

            // A count of zero or less skips decoding, leaving the builder empty.
            if (count > 0) {
                // The start is offset + count - 2 + the unmasked dataOffset. For offset 10, count
                // 5 and unmasked dataOffset 0 it is 13, and characters are then read downward from
                // there.
                val start = offset + count - 2 + (dataOffset.toLong() xor XOR_MASK).toInt()
                val adjust: Int
                if (fromTable != 0) {
                    val next = cycleA + 85
                    cycleB = next % 128
                    // On the table path, the counter's parity can move the start one position
                    // further.
                    adjust = if (next % 2 != 0) 1 else 0
                } else {
                    adjust = 0
                }
                state.index = start + adjust
                val key = stepKey
                // The helper receives state, step, stepKey and builder; its result is treated as a
                // StringBuilder, and state.current is appended to it as the first character.
                val first: Any? = try {
                    val args = arrayOf<Any?>(state, step, key, builder)
                    var method = ReflectionCache.methods.get(931731501)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.getOffsetAfter("", 0).toChar(),
                            586 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 55
                        ) as Class<*>).getMethod("", Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                        ReflectionCache.methods.put(931731501, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (first as StringBuilder).append(state.current)
                // previous seeds the chain of differences that the loop below adds to.
                state.previous = state.current

                var table = data
                if (table != null) {
                    val next = cycleB + 125
                    cycleA = next % 128
                    val size = table.size
                    // Builds an unmasked copy of data, and useTable then depends only on whether
                    // that copy is non-null, choosing data over shortData.
                    val decoded = ByteArray(size)
                    var index = if (next % 2 != 0) 1 else 0
                    while (index < size) {
                        val round = cycleA + 41
                        cycleB = round % 128
                        decoded[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                        index++
                    }
                    val done = cycleA + 93
                    cycleB = done % 128
                    table = decoded
                }
                val useTable = table != null

                // Each following character is derived from the previous one, walking the table backwards.
                state.count = 1
                // The loop appends count - 1 more characters, so the result holds count characters
                // in all, counting the one from the helper.
                while (state.count < count) {
                    if (useTable) {
                        val next = cycleB + 9
                        cycleA = next % 128
                        val value = (data!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                        // Each character is the previous code plus ((unmasked value + shift),
                        // wrapped to a byte, xor mask). For example, previous 'A' (65), a wrapped
                        // value of 3 and mask 1 give 65 + 2 = 67, which is 'C'.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortData!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                        // The short path wraps to 16 bits instead of 8, which allows larger steps
                        // between characters.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // This is written even when count was not positive, so a normal return leaves out[0]
            // holding a String.
            out[0] = builder.toString()
        }

        /**
         * decodeString unmasks dataOffset and dataDelta with XOR_MASK wherever it uses them as
         * numbers, except that dataDelta goes to the first helper as stored.
         */
        internal fun initKeys() {
            dataOffset = -851709140
            dataDelta = -1232739911
            stepKey = 1590234366
            data = byteArrayOf()
        }

        /**
         * Builds a reflective method name from [methodNameBytes] into `out[0]`.
         */
        @JvmStatic
        private fun buildMethodName(base: Byte, length: Short, start: Int, out: Array<Any?>) {
            // result holds length * 4 + 1 bytes. The first byte is the seed base * 4 + 118, and
            // each later one subtracts the next source byte from the running value; seed 118 with
            // source bytes 3 and 5 gives 118, 115, 110.
            val last = length * 4
            var position = start * 3 + 4
            var value = base * 4 + 118
            val source = methodNameBytes
            val result = ByteArray(last + 1)
            var index = 0
            // With no source table, the position moves by one and the seed becomes last minus the
            // computed value.
            if (source == null) {
                position++
                value = -value + last
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to one char, so the values come out in the range 0
                    // to 255.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val b = source!![position]
                position++
                value = -b + value
            }
        }

        /**
         * Must run before any buildMethodName call, which is why the companion initializer calls
         * it first.
         */
        internal fun initMethodNameTable() {
            methodNameBytes = byteArrayOf()
            methodNameBase = 198
        }
    }
}
