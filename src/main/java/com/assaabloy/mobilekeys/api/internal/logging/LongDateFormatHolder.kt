/*
 * Gives each thread its own SimpleDateFormat whose pattern is built at run time instead of being
 * stored as a literal. ThreadLocal runs initialValue on a thread's first get. initialValue calls
 * createFormat, which has decode rebuild an 18-character pattern from sDecryptedKey and mKey, then
 * builds the formatter with Locale.ENGLISH. decode reaches three static methods through
 * reflection, naming them with decodeName and caching them in ReflectionCache.methodCache. All of
 * these steps share the companion's mutable counters and tables, which the companion init sets
 * before any method runs.
 */
package com.assaabloy.mobilekeys.api.internal.logging

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.lorrivel.support.CounterHolder
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Extends ThreadLocal, so each thread that calls get receives its own formatter. SimpleDateFormat
 * keeps mutable parse state and must not be shared between threads.
 */
class LongDateFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat?>() {
    /**
     * ThreadLocal.get calls this once per thread, when the thread has no value yet. sFlowCounter
     * is never reassigned after init, so it stays 1: this method sets sFlowState to 40,
     * createFormat sets it to 12, and the last step here sets it to 28.
     */
    public override fun initialValue(): SimpleDateFormat? {
        val unused = 2 % 2
        val step = sFlowCounter + 39
        sFlowState = step % 128
        val parity = step % 2
        val format = createFormat()
        val nextStep = sFlowCounter + 27
        sFlowState = nextStep % 128
        val nextParity = nextStep % 2
        return format
    }

    companion object {
        /**
         * Byte table that decodeName reads deltas from; initNameTable sets it to an empty array.
         */
        private var sBytes: ByteArray? = null

        private var sPos = 0

        private var nStepCount = 0

        private var sTimeStamp = 0

        private var sFlowState = 0

        /**
         * The step counters are kept modulo 128, so they stay between 0 and 127. sFlowCounter is
         * set to 1 in init and only read after that.
         */
        private var sFlowCounter = 0

        /**
         * Source characters for decode, read from index offset onward, so offset + length must
         * stay within its size; init sets it to an empty array.
         */
        private var sDecryptedKey: CharArray? = null

        /**
         * Fixed 64-bit value passed to the second reflective call for every character.
         */
        private var mKey: Long = 0L

        /**
         * Runs once when the companion loads. initNameTable runs first, so sBytes is non-null
         * before decodeName can be reached and the null-table adjustment there is skipped.
         */
        init {
            initNameTable()
            nStepCount = 0
            sTimeStamp = 1
            sFlowState = 0
            sFlowCounter = 1
            sDecryptedKey = CharArray(0)
            mKey = -7217794555891967326L
        }

        // Decrypts each character of the key table slice through the reflective long cipher
        private fun decode(length: Int, offset: Int, key: Char, result: Array<Any?>) {
            val unused = 2 % 2
            // CounterHolder carries the loop index as an object so the reflective calls can
            // receive it. The same instance serves both loops and is reset to 0 before each one.
            val counter = CounterHolder()
            val values = LongArray(length)
            counter.index = 0
            val step = nStepCount + 53
            sTimeStamp = step % 128
            val parity = step % 2
            // Nothing in this loop body increments counter.index; the loop advances only through
            // the third reflective call, which receives counter twice.
            while (counter.index < length) {
                val index = counter.index
                val encodedChar = sDecryptedKey!![offset + counter.index]
                val longValue = try {
                    val args = arrayOf<Any?>(encodedChar.code)
                    // Each reflective method is looked up under a fixed integer key and stored
                    // after the first resolution. Later characters therefore skip resolveClass,
                    // decodeName and getMethod.
                    var method = ReflectionCache.methodCache.get(-1686882066)
                    if (method == null) {
                        // The class key and both indexes for resolveClass are folded from platform
                        // calls with fixed inputs.
                        val classKey = (47457 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cipherClass = ReflectionCache.resolveClass(
                            classKey,
                            1149 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 20
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameKey = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With sizeSeed 0, decodeName produces a one-byte method name, which is
                        // resolved with a single int parameter.
                        decodeName(seed.toShort(), nameKey, nameKey.toShort(), name)
                        method = cipherClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1686882066, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflective invoke wraps the callee's exception in InvocationTargetException.
                    // Rethrowing the cause lets the original exception reach the caller; failures
                    // with no cause pass through unchanged.
                    throw e.cause ?: e
                }
                // The second call receives the first call's long together with the character's
                // position, mKey and the key char code, matching the three longs and one int given
                // to getMethod.
                val position = counter.index.toLong()
                val cipherKey = mKey
                val decrypted = try {
                    val args = arrayOf<Any?>(longValue, position, cipherKey, key.code)
                    var method = ReflectionCache.methodCache.get(-489853958)
                    if (method == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            (58377 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1021,
                            TextUtils.getOffsetAfter("", 0) + 18
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameKey = (seed + 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), nameKey, (nameKey - 2).toByte().toShort(), name)
                        method = cipherClass.getMethod(
                            name[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-489853958, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The value is stored at the index captured before the calls, because the third
                // call below may move counter.index.
                values[index] = decrypted
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = ReflectionCache.methodCache.get(-1271829362)
                    if (method == null) {
                        val classKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cipherClass = ReflectionCache.resolveClass(
                            classKey,
                            1287 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            27 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameKey = (-seed).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), nameKey, (nameKey - 1).toByte().toShort(), name)
                        method = cipherClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each long to a char with toInt().toChar(), which keeps only
            // the low 16 bits; for example, 0x12345L becomes 0x2345.
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                // nStepCount stays 0, so charStep is 55 and odd. sTimeStamp becomes 55, and each
                // character takes the path below the if block.
                val charStep = nStepCount + 55
                sTimeStamp = charStep % 128
                if (charStep % 2 == 0) {
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method = ReflectionCache.methodCache.get(-1271829362)
                        if (method == null) {
                            val cipherClass = ReflectionCache.resolveClass(
                                View.getDefaultSize(0, 0).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1286,
                                27 - View.combineMeasuredStates(0, 0)
                            ) as Class<*>
                            val seed: Byte = -1
                            val nameKey = (-seed).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed.toShort(), nameKey, (nameKey - 1).toByte().toShort(), name)
                            method = cipherClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1271829362, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                // As in the first loop, counter.index advances only through the reflective call
                // that follows.
                chars[counter.index] = values[counter.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = ReflectionCache.methodCache.get(-1271829362)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val cipherClass = ReflectionCache.resolveClass(
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar(),
                            1286 - KeyEvent.getDeadChar(0, 0),
                            26 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        val seed: Byte = -1
                        val nameKey = (-seed).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), nameKey, (nameKey - 1).toByte().toShort(), name)
                        method = cipherClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The decoded characters become the pattern string, handed back through result[0].
            result[0] = String(chars)
        }

        /**
         * Decodes with length 18 (the empty-string search yields 0), offset 0 (Color.red of 0) and
         * key char 0 (absolute gravity of 0), then builds the formatter.
         */
        private fun createFormat(): SimpleDateFormat {
            val unused = 2 % 2
            val length = TextUtils.indexOf("", "", 0) + 18
            val red = Color.red(0)
            val key = Gravity.getAbsoluteGravity(0, 0).toChar()
            val result = arrayOfNulls<Any>(1)
            decode(length, red, key, result)
            // intern returns one pooled String for equal contents, so threads that decode the
            // pattern separately pass the same instance.
            val pattern = (result[0] as String).intern()
            // Locale.ENGLISH fixes month names, day names and symbols regardless of the device
            // locale.
            val locale = Locale.ENGLISH
            val format = SimpleDateFormat(pattern, locale)
            // sFlowCounter stays 1, so step is 12, which is even, and the format is returned;
            // sFlowState ends at 12.
            val step = sFlowCounter + 11
            sFlowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return format
        }

        // Builds a reflective member name from the byte table
        private fun decodeName(offsetSeed: Short, valueSeed: Byte, sizeSeed: Short, result: Array<Any?>) {
            // The output holds 1 - 2 * sizeSeed bytes. Every caller here passes sizeSeed 0, so out
            // holds one byte equal to valueSeed + 71, and the method returns after that first
            // write without reading bytes.
            var value = valueSeed + 71
            val bytes = sBytes
            val doubled = sizeSeed * 2
            var index = offsetSeed + 4
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var pos = -1
            // value is raised by -last only when there is no table; after init sBytes is non-null,
            // so this step is skipped.
            if (bytes == null) {
                value += -last
            }
            while (true) {
                pos++
                index++
                out[pos] = value.toByte()
                if (pos == last) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                // For longer names, each following byte is the previous value minus the table byte
                // at the current index, starting at offsetSeed + 5.
                value += -bytes!![index]
            }
        }

        /**
         * Resets the name table to an empty array and sPos to 164. The companion init calls it
         * before the counters are assigned.
         */
        internal fun initNameTable() {
            sBytes = ByteArray(0)
            sPos = 164
        }
    }
}
