/*
 * Holds a positioning provisioning response as a Gson-mapped, serializable data class with site
 * IDs, a tracking ID, a provisioning ID, a service type and a nested credential config. Equality
 * and hashing combine all five properties in declaration order. toString places the property
 * values between literal segments that two private companion decoders rebuild at runtime. Each
 * decoder resolves its per-character helper methods by reflection, caches them in
 * ReflectionCache.methods under fixed integer keys, and rethrows the underlying cause when an
 * invocation fails. decodeName builds the method names for those lookups from nameTable.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.BitPermuter
import com.lorrivel.runtime.Position
import com.protect.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

data class OrigoPositioningResponse(
    @SerializedName("siteIds")
    var siteIds: Set<String>,

    @SerializedName("deviceTrackingId")
    var deviceTrackingId: String,

    @SerializedName("provisioningId")
    var provisioningId: String,

    @SerializedName("serviceType")
    var serviceType: String,

    @SerializedName("cred-config")
    var positioningCredConfig: OrigoPositioningCredConfig
): Serializable {
    /**
     * Shared by every instance and used only by toString. The cached reflective methods live in
     * ReflectionCache.methods, not here.
     */
    companion object {

        /**
         * Byte deltas read by decodeName from index 4 onward. decodeScrambled also reads entry 3
         * directly as the third name argument.
         */
        private val nameTable = byteArrayOf()
        /**
         * Used twice in decodeKeyed: XORed with a fixed constant as the permute key, and passed
         * unchanged as the third long to the per-character helper.
         */
        private val stringKey = -1010986401984597541L
        /**
         * Source characters for decodeScrambled. The whole table is remapped before slicing, and
         * the null check skips that mapping step.
         */
        private val charTable: CharArray? = charArrayOf()

        // Decodes a string literal protected with the keyed permutation scheme
        private fun decodeKeyed(encoded: String?, shift: Int): String {
            // A null encoded string passes null chars to permute.
            val chars = encoded?.toCharArray()
            val permuter = BitPermuter()
            // The permuted array carries a four-character header ahead of the payload. Each
            // payload character i is XORed with header character i % 4, transformed, and written
            // back. Only the payload is returned.
            val decoded = BitPermuter.permute(stringKey xor -0x32CD3832B2363872L, chars, shift)
            // Starting at 4 leaves the header untouched. Because i % 4 is always below 4, later
            // characters are always mixed with the original header values.
            permuter.index = 4
            while (permuter.index < decoded.size) {
                // keyIndex is the zero-based position within the returned string. For index 9 it
                // is 5, and mixed is decoded[9] xor decoded[1].
                permuter.keyIndex = permuter.index - 4
                val target = permuter.index
                val mixed = (decoded[permuter.index].code xor decoded[permuter.index % 4].code).toLong()
                val keyIndex = permuter.keyIndex.toLong()
                val key = stringKey
                val value: Char
                try {
                    // On a cache miss, the class is resolved through loadClass and the three-long
                    // method is looked up and stored. Later characters and later calls then skip
                    // the reflective lookup.
                    var method: Any? = ReflectionCache.methods.get(-1968995427)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0) + 19,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            553 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = owner.getMethod(
                            decodeName(zero, zero, (zero.toInt() or 0x34).toByte()),
                            java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE
                        )
                        ReflectionCache.methods.put(-1968995427, method)
                    }
                    // A null receiver means a static invocation. The result must be a Char, or the
                    // cast throws.
                    value = (method as Method).invoke(null, mixed, keyIndex, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exception, so rethrowing the cause surfaces
                    // the helper's own exception. The wrapper itself is rethrown only when there
                    // is no cause.
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
                decoded[target] = value
                try {
                    // The loop body never changes permuter.index itself, so each pass relies on
                    // this helper, which receives the permuter twice, to move the index forward.
                    var method: Any? = ReflectionCache.methods.get(605513958)
                    if (method == null) {
                        val first = (ViewConfiguration.getJumpTapTimeout() shr 16) + 19
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            first,
                            (-1 - packedPositionForChild.compareTo(0L)).toChar(),
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 553
                        ) as Class<*>
                        val zero: Byte = 0
                        method = owner.getMethod(
                            decodeName(zero, zero, (zero.toInt() or 0x33).toByte()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods.put(605513958, method)
                    }
                    (method as Method).invoke(null, permuter, permuter)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
            }
            // The offset and length skip the four header characters.
            return String(decoded, 4, decoded.size - 4)
        }

        // Decodes a string literal stored as a slice of the shared character table
        private fun decodeScrambled(encoded: String?, reverse: Boolean, params: IntArray): String {
            // The encoded bytes act as one flag per output position. With a null encoded string
            // the chaining stage is skipped entirely.
            val flags = encoded?.toByteArray(charset(""))
            val position = Position()
            // params is read as start, length, shift and rotation, so it must hold at least four
            // entries.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charTable
            if (source != null) {
                val size = source.size
                // The mapped copy replaces source only locally, so charTable keeps its stored
                // contents across calls.
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val current = source[i]
                    val value: Char
                    try {
                        var method: Any? = ReflectionCache.methods.get(-1588967562)
                        if (method == null) {
                            val first = 17 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                first,
                                (1 - elapsedCpuTime.compareTo(0L)).toChar(),
                                66 - packedPositionForChild.compareTo(0L)
                            ) as Class<*>).getMethod("", java.lang.Integer.TYPE)
                            ReflectionCache.methods.put(-1588967562, method)
                        }
                        // Each table character is passed as its int code and must come back as a
                        // Char.
                        value = (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) throw cause
                        throw e
                    }
                    mapped[i] = value
                }
                source = mapped
            }
            var result = CharArray(length)
            // Takes the slice source[start, start + length), so start + length must not exceed the
            // table size.
            System.arraycopy(source, start, result, 0, length)
            if (flags != null) {
                val mixed = CharArray(length)
                position.index = 0
                // The first character is chained with code 0. After that, each character is
                // combined with the previous output character.
                var previous = '\u0000'
                while (position.index < length) {
                    // A flag byte of exactly 1 selects one helper. Any other value selects the
                    // second helper, which has the same (int, int) signature.
                    if (flags[position.index] == 1.toByte()) {
                        val target = position.index
                        val current = result[position.index]
                        val value: Char
                        try {
                            var method: Any? = ReflectionCache.methods.get(-557880600)
                            if (method == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val first = 18 - packedPositionForChild.compareTo(0L)
                                val second = Color.blue(0).toChar()
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.loadClass(
                                    first, second,
                                    elapsedRealtimeNanos.compareTo(0L) + 608
                                ) as Class<*>
                                val zero: Byte = 0
                                method = owner.getMethod(
                                    decodeName(zero, zero, nameTable[3]),
                                    java.lang.Integer.TYPE, java.lang.Integer.TYPE
                                )
                                ReflectionCache.methods.put(-557880600, method)
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) throw cause
                            throw e
                        }
                        mixed[target] = value
                    } else {
                        val target = position.index
                        val current = result[position.index]
                        val value: Char
                        try {
                            var method: Any? = ReflectionCache.methods.get(-912190710)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    18 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 741
                                ) as Class<*>
                                val zero: Byte = 0
                                method = owner.getMethod(
                                    decodeName(zero, zero, zero),
                                    java.lang.Integer.TYPE, java.lang.Integer.TYPE
                                )
                                ReflectionCache.methods.put(-912190710, method)
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) throw cause
                            throw e
                        }
                        mixed[target] = value
                    }
                    // previous takes the transformed value, not the input, so each output depends
                    // on every earlier one.
                    previous = mixed[position.index]
                    // As in decodeKeyed, the loop body does not advance position.index. This
                    // helper, called with the position twice, has to do it.
                    try {
                        var method: Any? = ReflectionCache.methods.get(-1872756627)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                20 - zoomControlsTimeout.compareTo(0L),
                                (30758 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                                684 - KeyEvent.keyCodeFromString("")
                            ) as Class<*>
                            val zero: Byte = 0
                            method = owner.getMethod(
                                decodeName(zero, zero, (zero + 1).toByte()),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods.put(-1872756627, method)
                        }
                        (method as Method).invoke(null, position, position)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) throw cause
                        throw e
                    }
                }
                result = mixed
            }
            // Left rotation by rotation places. For length 5 and rotation 2, "abcde" has
            // copy[0..1] moved to result[3..4] and copy[2..4] moved to result[0..2], giving
            // "cdeab". rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so swapping the two steps would give a different
            // string. For example, "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                position.index = 0
                while (position.index < length) {
                    reversed[position.index] = result[length - position.index - 1]
                    position.index++
                }
                result = reversed
            }
            // Subtracts params[2] (the same value as shift) from every character code. With shift
            // 3, 'd' becomes 'a'. The counter i is mirrored into position.index on each pass.
            if (shift > 0) {
                var i = 0
                while (true) {
                    position.index = i
                    if (position.index >= length) {
                        break
                    }
                    result[position.index] = result[position.index] - params[2]
                    i = position.index + 1
                }
            }
            return String(result)
        }

        // Builds a reflective method name from the name table
        private fun decodeName(first: Byte, second: Byte, third: Byte): String {
            // For first = 0 the index becomes 4 before the first delta is read.
            var index = 3 - first * 2
            var value = third + 66
            // Every call in the companion passes zero for second, so last is 0 and the loop
            // returns after writing one byte, whose value is third + 66.
            val last = 0 - second * 3
            val out = ByteArray(1 + last)
            var pos = 0
            // Each further byte subtracts nameTable[index] from the previous value. The result is
            // truncated to a byte and read as ISO-8859-1, so each byte maps to one character.
            while (true) {
                index++
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value += -nameTable[index]
            }
        }
    }

    /**
     * Compares all five properties by value after an identity shortcut. Set equality ignores
     * iteration order, so two responses with the same site IDs in different orders are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrigoPositioningResponse) return false

        if (siteIds != other.siteIds) return false
        if (deviceTrackingId != other.deviceTrackingId) return false
        if (provisioningId != other.provisioningId) return false
        if (serviceType != other.serviceType) return false
        if (positioningCredConfig != other.positioningCredConfig) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier chain over the same five properties, which keeps it consistent
     * with equals. The properties are var, so changing one after storing the object in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = siteIds.hashCode()
        result = 31 * result + deviceTrackingId.hashCode()
        result = 31 * result + provisioningId.hashCode()
        result = 31 * result + serviceType.hashCode()
        result = 31 * result + positioningCredConfig.hashCode()
        return result
    }

    override fun toString(): String {

        // Six decoded segments alternate with the five properties: three from decodeKeyed with
        // platform-derived shifts, then three from decodeScrambled. Every call decodes again. Only
        // the reflective method lookups are cached between calls.
        return decodeKeyed("", 1 - View.MeasureSpec.getMode(0)) + siteIds + decodeKeyed("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1) + deviceTrackingId + decodeKeyed("", (ViewConfiguration.getEdgeSlop() shr 16) + 1) + provisioningId + decodeScrambled("", true, intArrayOf()) + serviceType + decodeScrambled("", false, intArrayOf()) + positioningCredConfig + decodeScrambled("", false, intArrayOf())
    }
}
