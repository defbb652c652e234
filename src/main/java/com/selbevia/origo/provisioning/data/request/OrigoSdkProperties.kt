/*
 * Wraps a single version string, serialised by Gson under "version", with equality, hashing,
 * toString, copy and destructuring written out by hand. Each of these members steps the companion
 * counters stateA and stateB, which every instance shares, so parity checks inside one call depend
 * on what was called before it anywhere in the class. toString places the version between two
 * literals produced by decrypt. decrypt shifts, transforms, rotates and optionally reverses
 * characters, and it resolves its helpers by reflection through ReflectionCache, using names built
 * by decodeName.
 */
package com.selbevia.origo.provisioning.data.request

import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Registers
import com.obfuscation.runtime.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * JSON object used for conveying SDK version information.
 */
class OrigoSdkProperties(version: String) {
    /**
     * A string describing the version of
     * the Origo SDK.
     */
    @SerializedName("version")
    var version: String = version
        get() {
            val zero = 2 % 2
            // From stateA 0, enterStep is 19 and stateB becomes 19. exitStep chains from that
            // result to 112, so stateA ends at 112.
            val enterStep = stateA + 19
            val afterEnter = enterStep % 128
            stateB = afterEnter
            val enterParity = enterStep % 2
            val value = field
            val exitStep = afterEnter + 93
            stateA = exitStep % 128
            val exitParity = exitStep % 2
            return value
        }
        set(value) {
            val zero = 2 % 2
            // stateB is read twice and never changed, so stateA ends at (stateB + 73) % 128. From
            // stateB 1, that is 74.
            val enterStep = stateB + 63
            stateA = enterStep % 128
            val enterParity = enterStep % 2
            field = value
            val exitStep = stateB + 73
            stateA = exitStep % 128
            if (exitStep % 2 != 0) {
                throw NullPointerException()
            }
        }

    override fun equals(other: Any?): Boolean {
        val zero = 2 % 2
        // current is read once. On the wrong-type path it is advanced by 117 from this snapshot,
        // not from the stateA just written.
        var current = stateB
        val enterStep = current + 113
        stateA = enterStep % 128
        val enterParity = enterStep % 2
        // The identity check comes after the first counter step, so even comparing an instance
        // with itself changes stateA.
        if (this === other) {
            return true
        }
        if (other !is OrigoSdkProperties) {
            current += 117
            stateA = current % 128
            if (current % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        // Versions are compared by String content, and only a mismatch moves stateB.
        if (version != other.version) {
            val mismatchStep = stateA + 75
            stateB = mismatchStep % 128
            val mismatchParity = mismatchStep % 2
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val zero = 2 % 2
        val enterStep = stateA + 105
        stateB = enterStep % 128
        if (enterStep % 2 == 0) {
            version.hashCode()
            throw NullPointerException()
        }
        // When this line is reached, the hash is exactly version.hashCode(), so equal versions
        // give equal hashes.
        val hashCode = version.hashCode()
        val exitStep = stateB + 125
        stateA = exitStep % 128
        if (exitStep % 2 != 0) {
            throw NullPointerException()
        }
        return hashCode
    }

    override fun toString(): String {
        val zero = 2 % 2
        val version = this.version
        // 44 is only the initial capacity; the builder grows as needed.
        val builder = StringBuilder(44)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        // The packed position is reduced to its sign, so prefixOffset is 200, 201 or 202.
        val prefixOffset = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 201
        val prefixLength = 27 - Gravity.getAbsoluteGravity(0, 0)
        val prefixRotation = 10 - TextUtils.indexOf("", '0', 0, 0)
        val prefixOut = arrayOfNulls<Any>(1)
        // The prefix is decoded without reversal and the closing literal with it. Each result
        // lands in its own one-slot array.
        decrypt("", false, prefixOffset, prefixLength, prefixRotation, prefixOut)
        val withVersion = builder.append((prefixOut[0] as String).intern()).append(version)
        val closeOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 140
        // MeasureSpec.getMode(0) masks the mode bits of 0, which gives 0, so closeLength is 1.
        val closeLength = 1 - View.MeasureSpec.getMode(0)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Only the thread time's position relative to -1 matters, so closeRotation is -1, 0 or 1.
        // For a one-character string, a rotation of 1 leaves it unchanged, and anything lower
        // skips rotation.
        val closeRotation = if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1
        val closeOut = arrayOfNulls<Any>(1)
        decrypt("", true, closeOffset, closeLength, closeRotation, closeOut)
        val text = withVersion.append((closeOut[0] as String).intern()).toString()
        val exitStep = stateB + 113
        stateA = exitStep % 128
        if (exitStep % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * The default is read through the version getter, so copy() with no argument steps the
     * counters before construction.
     */
    fun copy(version: String = this.version): OrigoSdkProperties {
        val zero = 2 % 2
        val properties = OrigoSdkProperties(version)
        val step = stateA + 105
        stateB = step % 128
        if (step % 2 == 0) {
            val quotient = 54 / 0
        }
        return properties
    }

    /**
     * Supplies version as the single destructured value. Both steps start from the same stateA
     * snapshot, so stateB ends at (stateA + 5) % 128.
     */
    operator fun component1(): String {
        val zero = 2 % 2
        val current = stateA
        val enterStep = current + 117
        stateB = enterStep % 128
        val enterParity = enterStep % 2
        val value = version
        val exitStep = current + 5
        stateB = exitStep % 128
        val exitParity = exitStep % 2
        return value
    }

    companion object {
        /**
         * nameBytes is the table that decodeName reads; initTables assigns it during companion
         * initialisation.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * These counters are stepped only by decrypt, separately from stateA and stateB, which the
         * property and members use.
         */
        private var decryptStateA: Int = 0
        private var decryptStateB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0
        /**
         * cipherKey is passed unchanged to the reflected per-character transform.
         */
        private var cipherKey: Int = 0

        init {
            initTables()
            decryptStateA = 0
            decryptStateB = 1
            stateA = 0
            stateB = 1
            cipherKey = -1058166265
        }

        // Decodes an obfuscated string literal and stores the result in out[0].
        private fun decrypt(text: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int,
                            out: Array<Any?>) {
            val zero = 2 % 2
            val chars = text?.toCharArray()
            val registers = Registers()
            var result = CharArray(length)
            registers.second = 0
            while (registers.second < length) {
                val loopStep = decryptStateB + 117
                decryptStateA = loopStep % 128
                val loopParity = loopStep % 2
                // Each character is shifted by offset, then replaced by the helper's result for
                // that code and cipherKey.
                registers.third = chars!![registers.second]
                result[registers.second] = (offset + registers.third.code).toChar()
                val index = registers.second
                val encoded = result[index]
                val key = cipherKey
                val charValue = try {
                    // The Method is resolved on the first miss, from a class chosen by three
                    // computed arguments, and cached under this key for every later character and
                    // call.
                    var method = ReflectionCache.methodCache[1448468136]
                    if (method == null) {
                        val classId = (ViewConfiguration.getEdgeSlop() shr 16) + 27
                        val classKey = (29742 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(classId, classKey,
                                (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 995) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1448468136] = method
                    }
                    (method as Method).invoke(null, encoded.code, key) as Char
                } catch (e: Throwable) {
                    // Throwing the cause exposes the helper's own exception instead of the
                    // reflection wrapper.
                    throw e.cause ?: e
                }
                result[index] = charValue
                // Steps the loop counter held in registers.
                try {
                    // The loop advances only when this helper moves registers.second; nothing else
                    // increments it.
                    var method = ReflectionCache.methodCache[1200782592]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 19,
                                (8476 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                                MotionEvent.axisFromString("") + 1024) as Class<*>
                        method = cls.getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1200782592] = method
                    }
                    (method as Method).invoke(null, registers, registers)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val exitStep = decryptStateA + 5
                decryptStateB = exitStep % 128
                if (exitStep % 2 == 0) {
                    val one = 2 / 2
                }
            }
            // A positive rotation turns the array left. With length 4 and rotation 1, "wxyz"
            // becomes "xyzw".
            if (rotation > 0) {
                val rotateStep = decryptStateB + 121
                decryptStateA = rotateStep % 128
                val rotateParity = rotateStep % 2
                registers.first = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - registers.first, registers.first)
                System.arraycopy(copy, registers.first, result, 0, length - registers.first)
            }
            // Reversal runs after rotation, so "xyzw" from the example above becomes "wzyx".
            if (reverse) {
                val reversed = CharArray(length)
                registers.second = 0
                while (registers.second < length) {
                    reversed[registers.second] = result[length - registers.second - 1]
                    try {
                        var method = ReflectionCache.methodCache[1200782592]
                        if (method == null) {
                            // This miss path builds the class arguments from other platform calls
                            // but shares the cache key with the loop above, so the first path that
                            // misses decides the cached Method.
                            val cls = ReflectionCache.loadClass(19 - TextUtils.getCapsMode("", 0, 0),
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 8476).toChar(),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 1023) as Class<*>
                            method = cls.getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1200782592] = method
                        }
                        (method as Method).invoke(null, registers, registers)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            // The result String is left in out[0] for toString to cast and intern.
            out[0] = String(result)
        }

        // Builds a reflected method name from the name table.
        private fun decodeName(base: Short, offset: Int, count: Int): String {
            // Entries are consumed in steps of three. With count 0, as both callers pass, bytes
            // has one element and the loop returns after writing value, before any table entry is
            // read.
            val scaledCount = count * 3
            val table = nameBytes
            var tableIndex = 3 - offset * 3
            var value = 108 - base
            val bytes = ByteArray(scaledCount + 1)
            var position = 0
            if (table == null) {
                value += tableIndex
            }
            while (true) {
                bytes[position] = value.toByte()
                tableIndex++
                if (position == scaledCount) {
                    // Masking with 0xFF turns each signed byte into a char code from 0 to 255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                position++
                value = table!![tableIndex] + value
            }
        }

        /**
         * Runs from the companion init, before any decrypt call can reach decodeName.
         */
        private fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 48
        }
    }
}
