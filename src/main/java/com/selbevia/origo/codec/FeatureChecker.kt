/*
 * Answers two PackageManager.hasSystemFeature queries whose feature names are produced at run time
 * by decryptString rather than written as literals. decryptString runs the keys table through a
 * reflected per-word transform twice: once for the round-key copy and once for the schedule. It
 * then passes each pair of input ints through a 16-round Feistel network on a shared WordState and
 * cuts the text to the requested length. Reflected helpers are resolved once per id through
 * ReflectionCache, with their names rebuilt from keyBytes by decodeString. initKeys runs in the
 * init block, so keys is set before any check.
 */
package com.selbevia.origo.codec

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.WordState
import com.lorrivel.runtime.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

/**
 * Object-wide state: the counters and keys are shared by both feature checks.
 */
object FeatureChecker {

    private val keyBytes: ByteArray? = byteArrayOf()
    private var decodeStep: Int = 0
    private var decodeTick: Int = 1
    private var checkStep: Int = 0
    private var checkTick: Int = 1
    /**
     * Source key words. decryptString reads schedule[16] and schedule[17], so this table needs at
     * least 18 entries.
     */
    private var keys: IntArray? = null

    init {
        // Must run before any check, because decryptString dereferences the transformed keys.
        initKeys()
        val step = checkStep + 39
        checkTick = step % 128
        if (step % 2 == 0) {
            val halt = 59 / 0
        }
    }

    /**
     * Decrypts a feature name, interns it and asks the package manager; length sets how many
     * decrypted chars are kept.
     */
    @JvmStatic
    fun hasPrimaryFeature(context: Context): Boolean {
        val step = checkTick + 121
        checkStep = step % 128
        val packageManager = context.packageManager
        val parts = intArrayOf()
        // makeMeasureSpec(0, 0) packs size 0 and mode 0 into 0, so the name keeps 20 chars.
        val length = 20 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val out = arrayOfNulls<Any>(1)
        decryptString(parts, length, out)

        val hasFeature = packageManager.hasSystemFeature((out[0] as String).intern())
        // Reads checkTick and writes checkStep, so checkTick keeps its initial value.
        val endStep = checkTick + 43
        checkStep = endStep % 128
        if (endStep % 2 != 0) {
            throw NullPointerException()
        }
        return hasFeature
    }

    @JvmStatic
    fun hasSecondaryFeature(context: Context): Boolean {
        val step = checkTick + 121
        checkStep = step % 128
        val packageManager = context.packageManager
        val parts = intArrayOf()
        // The name length here comes from a KeyEvent code lookup plus 26.
        val length = KeyEvent.keyCodeFromString("") + 26
        val out = arrayOfNulls<Any>(1)
        decryptString(parts, length, out)

        val hasFeature = packageManager.hasSystemFeature((out[0] as String).intern())
        val endStep = checkTick + 95
        checkStep = endStep % 128
        if (endStep % 2 != 0) {
            throw NullPointerException()
        }
        return hasFeature
    }

    // Block decryption over 32-bit halves; the key transform, round function and block advance are resolved by reflection.
    private fun decryptString(input: IntArray, length: Int, out: Array<Any?>) {
        // w carries the two 32-bit halves w0 and w1 and the block position index across the
        // reflected calls.
        val w = WordState()
        val parts = CharArray(4)
        // Each input int yields two chars, so output is twice the input size; the final string
        // keeps only the first length chars.
        val output = CharArray(input.size * 2)

        var roundKeys = keys
        if (roundKeys != null) {
            val step = decodeTick + 5
            decodeStep = step % 128
            val count = roundKeys.size
            val transformed = IntArray(count)
            var i = if (step % 2 != 0) 1 else 0
            while (i < count) {
                val key = roundKeys[i]
                val value = try {
                    var method = ReflectionCache.methods.get(-541361559)
                    if (method == null) {
                        val classId = 18 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val classTag = (41419 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(
                            classId, classTag,
                            187 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(
                            decodeString(zero, (zero.toInt() or 0x33).toByte().toShort(), zero.toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-541361559, method)
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[i] = value
                i++
                val loopStep = decodeTick + 51
                decodeStep = loopStep % 128
            }
            roundKeys = transformed
        }

        // Only the size of the transformed round keys is used; the schedule contents come from the
        // second transform pass below.
        val scheduleLength = roundKeys!!.size
        val schedule = IntArray(scheduleLength)
        var sourceKeys = keys
        if (sourceKeys != null) {
            val step = decodeTick + 91
            decodeStep = step % 128
            val count = sourceKeys.size
            val transformed = IntArray(count)
            for (i in 0 until count) {
                val key = sourceKeys[i]
                val value = try {
                    var method = ReflectionCache.methods.get(-541361559)
                    if (method == null) {
                        // Different class arguments are used here than in the first pass, but both
                        // passes read and write the same cache id, so whichever pass resolves
                        // first is reused by the other.
                        val cls = ReflectionCache.loadClass(
                            18 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (41419 - (Process.myPid() shr 22)).toChar(),
                            186 - ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(
                            decodeString(zero, (zero.toInt() or 0x33).toByte().toShort(), zero.toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-541361559, method)
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            sourceKeys = transformed
        }
        System.arraycopy(sourceKeys, 0, schedule, 0, scheduleLength)

        w.index = 0
        // w.index is not advanced in this loop body; the reflected call at the end of each block
        // moves it.
        while (w.index < input.size) {
            // Each block is two ints split into four 16-bit chars and rejoined into halves; for
            // example, an int x becomes (x shr 16, low 16 bits), which rejoins to x.
            parts[0] = (input[w.index] shr 16).toChar()
            parts[1] = input[w.index].toChar()
            parts[2] = (input[w.index + 1] shr 16).toChar()
            parts[3] = input[w.index + 1].toChar()

            w.w0 = (parts[0].code shl 16) + parts[1].code
            w.w1 = (parts[2].code shl 16) + parts[3].code

            // Called before the rounds and again after the block, so each block starts from the
            // same schedule state if the second call undoes the first.
            WordState.reverseWords(schedule)
            // Each of the 16 rounds XORs the left half with a schedule word, mixes it, combines it
            // through the reflected round function, and then shifts the halves so the result
            // becomes the new right half.
            for (r in 0 until 16) {
                w.w0 = w.w0 xor schedule[r]
                val mixed = WordState.sboxMix(w.w0)
                val next = try {
                    var method = ReflectionCache.methods.get(-1302511430)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            20 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 14110).toChar(),
                            TextUtils.getTrimmedLength("") + 936
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(
                            decodeString(zero, keyBytes!![3].toShort(), zero.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods.put(-1302511430, method)
                    }
                    (method as Method).invoke(null, w, mixed, w, w) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                w.w0 = w.w1
                w.w1 = next
            }

            // Undoes the final half swap, then XORs the halves with schedule[17] and schedule[16].
            val t1 = w.w0
            w.w0 = w.w1
            w.w1 = t1
            w.w1 = w.w1 xor schedule[16]
            w.w0 = w.w0 xor schedule[17]

            // ushr keeps the top 16 bits unsigned, so negative halves still split correctly into
            // two chars.
            parts[0] = (w.w0 ushr 16).toChar()
            parts[1] = w.w0.toChar()
            parts[2] = (w.w1 ushr 16).toChar()
            parts[3] = w.w1.toChar()

            WordState.reverseWords(schedule)

            // The block at int position index is written to char positions 2*index through 2*index
            // + 3.
            output[w.index * 2] = parts[0]
            output[w.index * 2 + 1] = parts[1]
            output[w.index * 2 + 2] = parts[2]
            output[w.index * 2 + 3] = parts[3]

            try {
                var method = ReflectionCache.methods.get(-1353484797)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val cls = ReflectionCache.loadClass(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 22797).toChar(),
                        Color.rgb(0, 0, 0) + 16777881
                    ) as Class<*>
                    val zero: Byte = 0
                    method = cls.getMethod(
                        decodeString(zero, zero.toShort(), zero.toInt()),
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.methods.put(-1353484797, method)
                }
                (method as Method).invoke(null, w, w)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // String(char[], 0, length) throws if length exceeds output.size.
        val text = String(output, 0, length)
        val endStep = decodeStep + 25
        decodeTick = endStep % 128
        out[0] = text
    }

    private fun initKeys() {
        keys = intArrayOf()
    }

    // Rebuilds a method name from the key bytes.
    private fun decodeString(offset: Byte, base: Short, count: Int): String {
        // Builds count*2 + 1 bytes. The first byte is base + 68, and each later byte adds keyBytes
        // starting at index offset*4 + 4. For example, count 0 with base 0 yields the single byte
        // 68 without reading the table.
        val lastIndex = count * 2
        var keyIndex = offset * 4 + 4
        var value = base + 68
        val bytes = keyBytes
        val out = ByteArray(lastIndex + 1)
        var idx = 0
        // When keyBytes is null, the start index moves by one and the first byte gains lastIndex.
        if (bytes == null) {
            keyIndex++
            value = lastIndex + value
        }

        while (true) {
            out[idx] = value.toByte()
            if (idx == lastIndex) {
                break
            }
            idx++
            val delta = bytes!![keyIndex]
            keyIndex++
            value += delta
        }
        // Each byte maps to the char with its unsigned code under ISO_8859_1.
        return String(out, StandardCharsets.ISO_8859_1)
    }
}
