/*
 * Holds an end and a start date-time string as an immutable value, with getters, destructuring,
 * copy, equality, hashing and a text form. Every accessor and override also reassigns the
 * companion counters tokenCounter and flagCounter from each other plus fixed offsets, modulo 128,
 * so all instances share that state. toString builds its labels at run time through three
 * decodeChars calls. Each call turns cipherChars entries into characters through methods looked up
 * by reflection, whose names decryptString produces from keyBytes. initKeys must run before
 * decryptString reads keyBytes and keySeed.
 */
package com.selbevia.origo.sso.response

import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Length
import com.lorrivel.runtime.loader.ReflectionCache
import java.lang.reflect.Method

/**
 * The end value comes first in the constructor, so component1 yields the end and component2 yields
 * the start.
 */
class Validity(
    private val endDateTime: String,
    private val startDateTime: String
) {
    /**
     * Returns the stored end value. tokenCounter is set twice from the same flagCounter snapshot,
     * and only the second value is kept. For example, flagCounter 1 gives 122, then 112.
     */
    fun getEndDateTime(): String {
        val i = 2 % 2
        val flag = flagCounter
        val step = flag + 121
        tokenCounter = step % 128
        val parity = step % 2
        val endDateTime = this.endDateTime
        val next = flag + 111
        tokenCounter = next % 128
        if (next % 2 != 0) {
            val trap = 86 / 0
        }
        return endDateTime
    }

    /**
     * Same pattern as getEndDateTime with offsets 37 and 31. For example, flagCounter 1 leaves
     * tokenCounter at 32.
     */
    fun getStartDateTime(): String {
        val i = 2 % 2
        val flag = flagCounter
        val step = flag + 37
        tokenCounter = step % 128
        val parity = step % 2
        val startDateTime = this.startDateTime
        val next = flag + 31
        tokenCounter = next % 128
        if (next % 2 != 0) {
            val trap = 19 / 0
        }
        return startDateTime
    }

    companion object {
        /**
         * Stays null until initKeys runs. decryptString reads bytes from it, and decodeChars uses
         * its size to derive decryptString arguments.
         */
        private var keyBytes: ByteArray? = null
        /**
         * Only its low three bits are used, as the base argument that decodeChars passes to
         * decryptString.
         */
        private var keySeed: Int = 0x0

        /**
         * Runs when the companion is first loaded, so keyBytes and keySeed are set before any
         * decodeChars call can reach decryptString.
         */
        init {
            initKeys()
        }

        // Branch-state counters
        private var cursor = 0.div(1)
        private var offset = 1
        private var tokenCounter = 0.div(1)
        private var flagCounter = 1
        /**
         * decodeChars reads count consecutive entries from this array, beginning at its start
         * argument.
         */
        private val cipherChars = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second reflected call, for every
         * character.
         */
        private val cipherKey = 3970957452580470781L

        private fun initKeys() {
            keyBytes = ByteArray(0)
            keySeed = 169
        }

        // Decodes count chars of cipherChars, beginning at start, into out[0]
        private fun decodeChars(key: Char, count: Int, start: Int, out: Array<Any?>) {
            val i = 2 % 2
            // Serves as the loop index in both passes. Neither loop increments it directly; the
            // method cached under -142090235 receives the same object twice and is what moves it
            // forward.
            val index = Length()
            val values = LongArray(count)
            index.length = 0
            // First pass: each encoded char goes through one reflected method, which maps an Int
            // to a Long. The result is then mixed by a second method with the position, cipherKey
            // and the key char. The outcome is stored in values at the position read before the
            // index advances.
            while (index.length < count) {
                val position = index.length
                val encoded = cipherChars[start + index.length]
                val mixed: Long = try {
                    // Each Method is cached under a fixed integer key. The class load and the name
                    // decoding therefore happen only on the first call for that key.
                    var method = ReflectionCache.cache.get(-1277208112)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val holder = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 20,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            TextUtils.indexOf("", '0', 0) + 1142
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        method = holder.getMethod(
                            decryptString(first.toInt(), second, second.toShort()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1277208112, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // when present to surface the original failure.
                    throw e.cause ?: e
                }
                val step = index.length.toLong()
                val secret = cipherKey
                val result: Long = try {
                    var method = ReflectionCache.cache.get(-1943066621)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val holder = ReflectionCache.loadClass(
                            19 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (TextUtils.lastIndexOf("", '0', 0) + 2983).toChar(),
                            1221 - KeyEvent.normalizeMetaState(0)
                        ) as Class<*>
                        val first = (keySeed and 7).toByte()
                        val second = (first - 1).toByte()
                        method = holder.getMethod(
                            decryptString(first.toInt(), second, second.toShort()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1943066621, method)
                    }
                    (method as Method).invoke(null, mixed, step, secret, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = result
                try {
                    var method = ReflectionCache.cache.get(-142090235)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 2982).toChar(),
                            1221 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val first = keyBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        method = holder.getMethod(
                            decryptString(first.toInt(), second, second.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-142090235, method)
                    }
                    (method as Method).invoke(null, index, index)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass: each Long is narrowed to Int and then to Char, which keeps only the low
            // 16 bits. For example, 0x10041 becomes 'A' (0x41).
            val chars = CharArray(count)
            index.length = 0
            while (index.length < count) {
                val step = offset + 69
                cursor = step % 128
                val parity = step % 2
                chars[index.length] = values[index.length].toInt().toChar()
                try {
                    // Uses the same cache key as the first pass, so the index-advancing method
                    // found there is reused here.
                    var method = ReflectionCache.cache.get(-142090235)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            19 - (android.os.Process.myPid() shr 22),
                            (2982 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L) + 1221
                        ) as Class<*>
                        val first = keyBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        method = holder.getMethod(
                            decryptString(first.toInt(), second, second.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-142090235, method)
                    }
                    (method as Method).invoke(null, index, index)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val next = offset + 27
                cursor = next % 128
                val nextParity = next % 2
            }
            // Callers pass a one-element array and cast this slot back to String.
            out[0] = String(chars)
        }

        /**
         * Builds size * 3 + 1 bytes. The first byte is value (base + 109), and each later byte
         * adds the next keyBytes entry, read from start * 4 + 4 onward, to the running value. For
         * example, size 1 gives 4 bytes and reads three entries. Size 0 gives 1 byte and reads
         * none.
         */
        private fun decryptString(base: Int, start: Byte, size: Short): String {
            val source = keyBytes
            var index = start * 4 + 4
            var value = base + 109
            val length = size * 3 + 1
            val bytes = ByteArray(length)
            var position: Int
            if (source == null) {
                val previous = index
                index++
                value += previous
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // length.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val current = source!![index]
                index++
                value = current + value
                position = next
            }
        }
    }

    /**
     * Checks identity first, then type, then compares the end before the start. flagCounter is set
     * from tokenCounter + 29 on entry. An end mismatch also updates tokenCounter before returning
     * false.
     */
    override fun equals(other: Any?): Boolean {
        val i = 2 % 2
        val step = tokenCounter + 29
        flagCounter = step % 128
        if (step % 2 == 0) {
            null!!.hashCode()
        }
        if (this === other) return true
        if (other !is Validity) {
            return false
        }
        if (endDateTime != other.endDateTime) {
            val next = flagCounter + 57
            tokenCounter = next % 128
            val parity = next % 2
            return false
        }
        if (startDateTime != other.startDateTime) {
            return false
        }
        return true
    }

    /**
     * The formula depends on the parity of tokenCounter + 55, that is, on shared counter state at
     * call time rather than on the object. For example, tokenCounter 0 gives 55, which is odd, so
     * the result is end.hashCode() * 31 + start.hashCode(). An even step gives (end.hashCode() +
     * 51) * start.hashCode().
     */
    override fun hashCode(): Int {
        val i = 2 % 2
        val step = tokenCounter + 55
        flagCounter = step % 128
        val result = if (step % 2 == 0) {
            (endDateTime.hashCode() + 51) * startDateTime.hashCode()
        } else {
            endDateTime.hashCode() * 31 + startDateTime.hashCode()
        }
        // Overwrites the flagCounter value set above, so after the call it holds (tokenCounter +
        // 115) % 128.
        val next = tokenCounter + 115
        flagCounter = next % 128
        val parity = next % 2
        return result
    }

    /**
     * Produces a decoded label, then the end, a second label, the start and a third label, in that
     * order. Each label's key, count and start offset are computed from platform calls before
     * being passed to decodeChars.
     */
    override fun toString(): String {
        val i = 2 % 2
        val endDateTime = this.endDateTime
        val startDateTime = this.startDateTime
        // 70 is only the initial capacity; the builder grows if the joined text is longer.
        val builder = StringBuilder(70)
        val minVolume = AudioTrack.getMinVolume()
        val firstKey = (1020 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
        val firstCount = 20 - TextUtils.indexOf("", '0')
        val pointLength = PointF.length(0.0f, 0.0f)
        val firstStart = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
        val firstOut = arrayOfNulls<Any>(1)
        decodeChars(firstKey, firstCount, firstStart, firstOut)
        // intern returns the canonical pooled instance of each decoded label before it is
        // appended.
        val withEnd = builder.append((firstOut[0] as String).intern()).append(endDateTime)
        val secondKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val secondCount = 17 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)
        val secondStart = 21 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val secondOut = arrayOfNulls<Any>(1)
        decodeChars(secondKey, secondCount, secondStart, secondOut)
        val withStart = withEnd.append((secondOut[0] as String).intern()).append(startDateTime)
        val thirdKey = (48775 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
        val thirdCount = (ViewConfiguration.getTouchSlop() shr 8) + 1
        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
        val thirdStart = (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 36
        val thirdOut = arrayOfNulls<Any>(1)
        decodeChars(thirdKey, thirdCount, thirdStart, thirdOut)
        val text = withStart.append((thirdOut[0] as String).intern()).toString()
        val next = tokenCounter + 61
        flagCounter = next % 128
        if (next % 2 == 0) {
            val trap = 4 / 0
        }
        return text
    }

    /**
     * Each default reads the current field, so omitted arguments keep this instance's values. A
     * new instance is always built, because both fields are read-only.
     */
    fun copy(
        endDateTime: String = run {
            val step = flagCounter + 55
            tokenCounter = step % 128
            val value = this.endDateTime
            flagCounter = (tokenCounter + 69) % 128
            value
        },
        startDateTime: String = run {
            val value = this.startDateTime
            tokenCounter = (flagCounter + 57) % 128
            value
        }
    ): Validity {
        val i = 2 % 2
        val validity = Validity(endDateTime, startDateTime)
        val step = flagCounter + 121
        tokenCounter = step % 128
        if (step % 2 != 0) {
            null!!.hashCode()
        }
        return validity
    }

    /**
     * Returns the start value, the second constructor parameter. flagCounter ends at tokenCounter
     * + 13 after tokenCounter was set from flagCounter + 91.
     */
    operator fun component2(): String {
        val i = 2 % 2
        val step = flagCounter + 91
        tokenCounter = step % 128
        val parity = step % 2
        val startDateTime = this.startDateTime
        val next = tokenCounter + 13
        flagCounter = next % 128
        if (next % 2 == 0) {
            null!!.hashCode()
        }
        return startDateTime
    }

    /**
     * Returns the end value. As in getEndDateTime, both tokenCounter assignments use the same
     * flagCounter snapshot, so only flagCounter + 39 remains. For example, flagCounter 1 leaves
     * 40.
     */
    operator fun component1(): String {
        val i = 2 % 2
        val flag = flagCounter
        val step = flag + 31
        tokenCounter = step % 128
        val parity = step % 2
        val endDateTime = this.endDateTime
        val next = flag + 39
        tokenCounter = next % 128
        val nextParity = next % 2
        return endDateTime
    }
}
