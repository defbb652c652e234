/*
 * Holds three strings that Gson fills from the JSON keys blob, cardInstanceId and deepLinkId, and
 * can be passed around as a Serializable. equals and hashCode both use all three fields, so they
 * stay consistent with each other. toString places the field values between text pieces made at
 * runtime by the private decode routine. decode offsets each character, passes it through a helper
 * method found by reflection, and can then rotate and reverse the buffer. Each helper Method is
 * stored in ReflectionCache.methodCache under a fixed key, so the lookup happens only on the first
 * use.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Registers
import com.lorrivel.runtime.internal.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The fields are var, so changing one after the object is put in a hash-based collection changes
 * its hashCode, and the collection may no longer find it.
 */
data class GoogleWallet(@SerializedName("blob") var blob: String,
                        @SerializedName( "cardInstanceId") var cardInstanceId: String,
                        @SerializedName( "deepLinkId") var deepLinkId: String) : Serializable {

    companion object {
        /**
         * Read only by buildMethodName. It is non-null here, so that method never takes its null
         * branch.
         */
        private val nameTable: ByteArray? = byteArrayOf()

        /**
         * Passed unchanged as the second argument to the per-character mixing helper. No code
         * shown here assigns it again.
         */
        private var decodeKey: Int = -1058166017

        // Decodes an obfuscated string, delegating the per-character work to reflectively resolved helpers.
        private fun decode(source: String?, reverse: Boolean, offset: Int, length: Int, shift: Int): String {
            // If source is null, chars!! throws on the first pass of the loop. With length 0 the
            // loop never runs and an empty string is returned.
            val chars = source?.toCharArray()
            val registers = Registers()
            // The buffer is sized by length, not by the source, so length must not be larger than
            // the source's character count.
            var result = CharArray(length)
            registers.index = 0
            while (registers.index < length) {
                registers.current = chars!![registers.index]
                // Adds offset to the character code before mixing. For example, offset 251 and
                // character code 10 give 261.
                result[registers.index] = (offset + registers.current.code).toChar()
                val position = registers.index
                val ch = result[position]
                val key = decodeKey
                val mixed = try {
                    // The first call looks up the Method and stores it under this key, and later
                    // characters reuse the stored Method.
                    var mixMethod = ReflectionCache.methodCache[1448468136]
                    if (mixMethod == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 27,
                            (KeyEvent.keyCodeFromString("") + 29743).toChar(),
                            KeyEvent.normalizeMetaState(0) + 996
                        ) as Class<*>
                        val first: Byte = 0
                        // first is 0 and second is the byte -1, so the call below is
                        // buildMethodName(0, -1, 1).
                        val second = (first - 1).toByte()
                        mixMethod = owner.getMethod(
                            buildMethodName(first.toInt(), second, -second),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[1448468136] = mixMethod
                    }
                    (mixMethod as Method).invoke(null, ch.code, key) as Char
                } catch (t: Throwable) {
                    // Reflection wraps errors thrown by the helper, so this rethrows the helper's
                    // own cause, or the original Throwable if it has none.
                    throw t.cause ?: t
                }
                // Replaces the offset character with the character the helper returns.
                result[position] = mixed
                // The advance helper moves registers.index forward.
                try {
                    var advanceMethod = ReflectionCache.methodCache[1200782592]
                    if (advanceMethod == null) {
                        val owner = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (TextUtils.getOffsetBefore("", 0) + 8476).toChar(),
                            MotionEvent.axisFromString("") + 1024
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        advanceMethod = owner.getMethod(
                            buildMethodName(first.toInt(), second, (second + 1).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1200782592] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, registers, registers)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates the buffer left by shift, so shift must not exceed length. For example,
            // "abcde" with shift 2 becomes "cdeab". A shift of 0 or less skips the rotation.
            if (shift > 0) {
                registers.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - registers.shift, registers.shift)
                System.arraycopy(copy, registers.shift, result, 0, length - registers.shift)
            }
            // Runs after the rotation, so "cdeab" becomes "baedc". Swapping the two steps would
            // give a different result.
            if (reverse) {
                val reversed = CharArray(length)
                registers.index = 0
                while (registers.index < length) {
                    reversed[registers.index] = result[length - registers.index - 1]
                    try {
                        // Uses the same key as the first loop, so whichever loop runs first fills
                        // the cache for both.
                        var advanceMethod = ReflectionCache.methodCache[1200782592]
                        if (advanceMethod == null) {
                            val owner = ReflectionCache.loadClass(
                                19 - Color.argb(0, 0, 0, 0),
                                (Process.getGidForName("") + 8477).toChar(),
                                1023 - ((Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            advanceMethod = owner.getMethod(
                                buildMethodName(first.toInt(), second, (second + 1).toByte().toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1200782592] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, registers, registers)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Builds a helper method name from the name table.
        private fun buildMethodName(count: Int, start: Byte, seed: Int): String {
            // With count 0, exactly one byte is written and the table is never read. Seed 1 gives
            // byte 108, and seed 0 gives 107.
            var value = seed + 107
            val table = nameTable
            // position starts at start + 4 and is incremented before each read, so the first table
            // index read is start + 5.
            var position = start + 4
            val last = count * 2
            val bytes = ByteArray(last + 1)
            var i = 0
            if (table == null) {
                value = position + last
            }
            while (true) {
                bytes[i] = value.toByte()
                val next = i + 1
                // Stops once count * 2 + 1 bytes are written. ISO-8859-1 maps each byte straight
                // to one character.
                if (i == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                val step = table!![position]
                i = next
                // Each later byte is the previous value plus the next table entry, and toByte
                // keeps only the low 8 bits.
                value = step + value
            }
        }
    }

    /**
     * Combines the three field hashes in order with the factor 31, using the same fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = blob.hashCode()
        result = 31 * result + cardInstanceId.hashCode()
        result = 31 * result + deepLinkId.hashCode()
        return result
    }

    override fun toString(): String {
        val blob = this.blob
        val cardInstanceId = this.cardInstanceId
        val deepLinkId = this.deepLinkId
        // 97 only sets the initial size of the builder, which grows as needed.
        val sb = StringBuilder(97)
        // Each decode argument is computed from framework calls when toString runs, and every
        // decoded piece is interned.
        sb.append(
            decode(
                "", true,
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 251,
                17 - TextUtils.indexOf("", '0', 0, 0),
                18 - ((Process.getThreadPriority(0) + 20) shr 6)
            ).intern()
        )
        sb.append(blob)
        // Only the sign of the thread time is used. A positive time makes the length 17, and -1
        // makes it 16.
        val threadTime = SystemClock.currentThreadTimeMillis()
        sb.append(
            decode(
                "", false,
                TextUtils.indexOf("", '0') + 246,
                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 16,
                TextUtils.getTrimmedLength("") + 7
            ).intern()
        )
        sb.append(cardInstanceId)
        // The sign of the packed position decides the offset, which is 240 if positive, 241 if
        // zero and 242 if negative.
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        sb.append(
            decode(
                "", true,
                241 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                ((Process.getThreadPriority(0) + 20) shr 6) + 13,
                8 - (ViewConfiguration.getPressedStateDuration() shr 16)
            ).intern()
        )
        sb.append(deepLinkId)
        // The sign of the maximum volume gives a shift of 1, 0 or -1, and only 1 leads to a
        // rotation in decode.
        val maxVolume = AudioTrack.getMaxVolume()
        sb.append(
            decode(
                "", false,
                ExpandableListView.getPackedPositionGroup(0L) + 196,
                TextUtils.getTrimmedLength("") + 1,
                if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
            ).intern()
        )
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleWallet) return false

        // Compares the fields in declaration order and returns false at the first difference,
        // using String's equals.
        if (blob != other.blob) return false
        if (cardInstanceId != other.cardInstanceId) return false
        if (deepLinkId != other.deepLinkId) return false

        return true
    }
}
