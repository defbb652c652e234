/*
 * Holds a provisioning status made of a numeric code and an id, filled by Gson through the
 * @SerializedName keys, and gives it value equality, hashing and a text form. Several methods also
 * step two companion counters, sequenceA and sequenceB, modulo 128. Because the counters are
 * shared, their values depend on how many calls were made, in what order, across all instances.
 * toString builds its text from fragments made by decodeString. decodeString produces chars from
 * charTable through methods it looks up by reflection and caches in ReflectionCache.methodCache,
 * then may rotate, reverse and shift them.
 */
package com.selbevia.origo.network.codec

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.lorrivel.runtime.Position
import com.guard.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

class ProvisioningStatus2 {

    /**
     * Mapped from the JSON key "statusCode"; starts at 0, which is what remains if the key never
     * sets it.
     */
    @SerializedName("statusCode")
    private var statusCode: Int = 0

    /**
     * Mapped from the snake_case key "provisioning_id"; null until set.
     */
    @SerializedName("provisioning_id")
    private var provisioningId: String? = null

    /**
     * Returns the stored code and steps the shared counters. Traced from the initial state
     * sequenceA = 0: step = 101, so sequenceB = 101; next = 164, so sequenceA = 36, and 164 is
     * even, so the value is returned.
     */
    fun getStatusCode(): Int {
        val unused = 2 % 2
        val step = sequenceA + 101
        sequenceB = step % 128
        val parity = step % 2
        val value = statusCode
        val next = sequenceB + 63
        sequenceA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Two statuses are equal when their ids match under Kotlin's null-aware != and their codes
     * match. The counters move only on the path where the ids match but the codes differ.
     */
    override fun equals(other: Any?): Boolean {
        val unused = 2 % 2
        if (this === other) return true
        if (other !is ProvisioningStatus2) return false
        if (provisioningId != other.provisioningId) return false
        if (statusCode != other.statusCode) {
            val step = sequenceA + 89
            sequenceB = step % 128
            val parity = step % 2
            val next = sequenceB + 39
            sequenceA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        return true
    }

    /**
     * Combines the id and the code as id hash * 31 + code hash, matching the two fields equals
     * compares. Kotlin's hashCode on a null id gives 0, so id null with code 5 gives 0 * 31 + 5 =
     * 5.
     */
    override fun hashCode(): Int {
        val unused = 2 % 2
        val step = sequenceA + 121
        sequenceB = step % 128
        val parity = step % 2
        val hash = provisioningId.hashCode() * 31 + statusCode.hashCode()
        val next = sequenceB + 41
        sequenceA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return hash
    }

    /**
     * Output has the shape fragment1 + id + fragment2 + code + fragment3, where each fragment
     * comes from decodeString and is interned before use. The capacity of 74 is only an initial
     * size, and the builder grows if the text is longer.
     */
    override fun toString(): String {
        val unused = 2 % 2
        val id = provisioningId
        val code = statusCode
        val builder = StringBuilder(74)
        val result1 = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), result1)
        val withId = builder.append((result1[0] as String).intern()).append(id)
        val result2 = arrayOfNulls<Any>(1)
        decodeString(null, true, intArrayOf(), result2)
        val withCode = withId.append((result2[0] as String).intern()).append(code)
        val result3 = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), result3)
        val text = withCode.append((result3[0] as String).intern()).toString()
        // Advances sequenceA into sequenceB only after the text is complete, so the counter step
        // does not affect what is built.
        val step = sequenceA + 31
        sequenceB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    companion object {
        /**
         * Byte table that decodeName walks to build method names; set by initNameTable.
         */
        private var nameBytes: ByteArray? = null

        private var nameSeed = 0

        /**
         * callCounter and callIndex are stepped only by decodeString, separately from the sequence
         * counters used by the instance methods.
         */
        private var callCounter = 0

        private var callIndex = 0

        /**
         * sequenceA and sequenceB are shared by every instance and reseeded only in init.
         */
        private var sequenceA = 0

        private var sequenceB = 0

        /**
         * Source chars that decodeString maps and then slices by offset and length.
         */
        private var charTable: CharArray? = null

        /**
         * Runs initNameTable first, so nameBytes is set before decodeName can read it, then seeds
         * the counters and the char table.
         */
        init {
            initNameTable()
            callCounter = 0
            callIndex = 1
            sequenceA = 0
            sequenceB = 1
            charTable = charArrayOf()
        }

        /**
         * Decodes an obfuscated string literal taken from [charTable] and stores it in result[0].
         * args holds offset, length, shift and rotation.
         */
        private fun decodeString(
            encoded: String?,
            shouldReverse: Boolean,
            args: IntArray,
            result: Array<Any?>
        ) {
            // A non-null encoded string becomes one byte per char through ISO_8859_1. Each byte
            // then selects, position by position, which of two reflective methods transforms that
            // char.
            var source: Any? = encoded
            val unused = 2 % 2
            val step = callCounter + 111
            callIndex = step % 128
            if (step % 2 == 0) {
                val trap = 52 / 0
                if (encoded != null) {
                    source = encoded.toByteArray(Charsets.ISO_8859_1)
                }
            } else if (encoded != null) {
                source = encoded.toByteArray(Charsets.ISO_8859_1)
            }
            // A null encoded leaves bytes null, which skips the per-char transform pass below.
            val bytes = source as ByteArray?
            val position = Position()
            // Reads args in the order offset, length, shift, rotation, so args must hold at least
            // four entries.
            val offset = args[0]
            val length = args[1]
            val shift = args[2]
            val rotation = args[3]
            // Maps every char of charTable through a single-int method found by reflection,
            // producing a new table before slicing.
            var table = charTable
            if (table != null) {
                val step2 = callIndex + 25
                callCounter = step2 % 128
                val size: Int
                val decoded: CharArray
                if (step2 % 2 != 0) {
                    size = table.size
                    decoded = CharArray(size)
                } else {
                    size = table.size
                    decoded = CharArray(size)
                }
                for (i in 0 until size) {
                    val ch = table[i]
                    decoded[i] = try {
                        val callArgs = arrayOf<Any?>(ch.code)
                        // Each reflective method is cached under a fixed int key. The class is
                        // resolved and the method looked up only on a cache miss, and later calls
                        // reuse the cached Method.
                        var method = ReflectionCache.methodCache[-1588967562]
                        if (method == null) {
                            val first = 17 - TextUtils.indexOf("", "", 0)
                            val second = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.resolveClass(
                                first, second,
                                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 66
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1588967562] = method
                        }
                        (method as Method).invoke(null, *callArgs) as Char
                    } catch (throwable: Throwable) {
                        // Rethrows the cause if there is one, so the exception raised inside the
                        // invoked method surfaces instead of its reflective wrapper.
                        throw throwable.cause ?: throwable
                    }
                }
                table = decoded
            }
            var chars = CharArray(length)
            // Copies the window [offset, offset + length) of the table, so offset + length must
            // not exceed the table size.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val out = CharArray(length)
                position.index = 0
                var previous = '\u0000'
                // Each output char is computed from the current char and the previous output char,
                // so every position depends on the ones before it. The byte at the index, tested
                // against 0 or 1 depending on the parity of step3, picks the method.
                while (position.index < length) {
                    val step3 = callCounter + 35
                    callIndex = step3 % 128
                    if (if (step3 % 2 == 0) bytes[position.index] == 0.toByte() else bytes[position.index] == 1.toByte()) {
                        val at = position.index
                        val current = chars[position.index]
                        out[at] = try {
                            val callArgs = arrayOfNulls<Any>(2)
                            callArgs[1] = previous.code
                            callArgs[0] = current.code
                            var method = ReflectionCache.methodCache[-557880600]
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 609
                                ) as Class<*>
                                method = type.getMethod(
                                    decodeName(0, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-557880600] = method
                            }
                            (method as Method).invoke(null, *callArgs) as Char
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                    } else {
                        val at = position.index
                        val current = chars[position.index]
                        out[at] = try {
                            val callArgs = arrayOfNulls<Any>(2)
                            callArgs[1] = previous.code
                            callArgs[0] = current.code
                            var method = ReflectionCache.methodCache[-912190710]
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val type = ReflectionCache.resolveClass(
                                    20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                                    740 - Process.getGidForName("")
                                ) as Class<*>
                                method = type.getMethod(
                                    decodeName(56, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-912190710] = method
                            }
                            (method as Method).invoke(null, *callArgs) as Char
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                    }
                    // Nothing else in this loop changes position.index, so the loop advances only
                    // through the reflective call below that receives position.
                    previous = out[position.index]
                    try {
                        val callArgs = arrayOfNulls<Any>(2)
                        callArgs[1] = position
                        callArgs[0] = position
                        var method = ReflectionCache.methodCache[-1872756627]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.resolveClass(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                                (30759 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar(),
                                684 - Color.green(0)
                            ) as Class<*>
                            method = type.getMethod(decodeName(55, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1872756627] = method
                        }
                        (method as Method).invoke(null, *callArgs)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                }
                chars = out
            }
            // Rotates left by rotation. For example, length 5 with rotation 2 gives split 3:
            // copy[0..1] moves to chars[3..4] and copy[2..4] to chars[0..2], so "abcde" becomes
            // "cdeab". Rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the chars after rotation, so the two steps apply in that order.
            if (shouldReverse) {
                val step4 = callCounter + 105
                callIndex = step4 % 128
                val parity = step4 % 2
                val reversed = CharArray(length)
                var next = 0
                while (true) {
                    position.index = next
                    if (position.index >= length) {
                        break
                    }
                    reversed[position.index] = chars[length - position.index - 1]
                    next = position.index + 1
                }
                chars = reversed
            }
            // Subtracts args[2], the same value as shift, from every char code; a shift of 0 or
            // less leaves the chars unchanged.
            if (shift > 0) {
                position.index = 0
                val step5 = callCounter + 21
                callIndex = step5 % 128
                val parity = step5 % 2
                while (position.index < length) {
                    chars[position.index] = chars[position.index] - args[2]
                    position.index++
                }
            }
            // Hands back the result through result[0], which callers read and cast to String.
            result[0] = String(chars)
        }

        // Builds a reflective method name from the byte table; each byte is taken as one Latin-1 char.
        private fun decodeName(offset: Int, index: Int, count: Byte): String {
            // The output holds count * 4 + 1 bytes. value starts at 122 - offset, and cursor
            // starts at 3 - index * 4 and is incremented before each byte is written.
            val last = count * 4
            var value = 122 - offset
            var cursor = 3 - index * 4
            val table = nameBytes
            val out = ByteArray(last + 1)
            var i: Int
            // With no table, last is added to value first; when count is 0, last is 0, so value
            // does not change.
            if (table == null) {
                value = last + value
                i = 0
            } else {
                i = 0
            }
            while (true) {
                cursor++
                out[i] = value.toByte()
                val next = i + 1
                // When count is 0, the first pass writes one byte and returns before the table is
                // ever read.
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each later byte is the running value plus the next table entry, so every byte
                // depends on all the entries before it.
                value += table!![cursor]
                i = next
            }
        }

        /**
         * Called from init to set the name table and the seed before any decoding.
         */
        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 211
        }
    }
}
