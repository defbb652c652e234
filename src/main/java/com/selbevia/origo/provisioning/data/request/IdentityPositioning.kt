/*
 * Holds a type string and an SDK version string, serialised by Gson under the keys "type" and
 * "sdkVersion", with equality, hashing, copying and destructuring written out by hand. Every
 * accessor and member function first steps two counters, stateA and stateB. These counters live in
 * the companion object and are shared by all instances, so each parity check depends on the order
 * of earlier calls across the whole class. toString builds its text from three literals produced
 * by decrypt. decrypt resolves its per-character helpers by reflection, names them through
 * decodeName, and keeps the resolved Method objects in ReflectionCache.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Registers
import com.obfuscation.runtime.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class IdentityPositioning(type: String, sdkVersion: String) {
    /**
     * The getter reads the backing field only after stepping stateB from stateA, and neither
     * parity value it computes affects the returned string.
     */
    @SerializedName("type")
    var type: String = type
        get() {
            val zero = 2 % 2
            val current = stateA
            // With stateA at its initial 0, enterStep is 95 and stateB becomes 95. exitStep is
            // taken from the same snapshot as 91, so stateB ends at 91 whatever the first write
            // was.
            val enterStep = current + 95
            stateB = enterStep % 128
            val enterParity = enterStep % 2
            val value = field
            val exitStep = current + 91
            stateB = exitStep % 128
            val exitParity = exitStep % 2
            return value
        }
        set(value) {
            val zero = 2 % 2
            // The setter reads stateA but never writes it, so repeated sets see the same step
            // until another member moves stateA.
            val step = stateA + 121
            stateB = step % 128
            if (step % 2 == 0) {
                field = value
                throw NullPointerException()
            }
            field = value
        }

    /**
     * Unlike type, this getter reads stateB and writes stateA, so reading sdkVersion shifts the
     * parity later seen by the type setter, equals, hashCode, copy and both component functions.
     */
    @SerializedName("sdkVersion")
    var sdkVersion: String = sdkVersion
        get() {
            val zero = 2 % 2
            // From the initial stateB of 1, step is 20 and stateA becomes 20.
            val step = stateB + 19
            stateA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }
        set(value) {
            val zero = 2 % 2
            val step = stateA + 87
            stateB = step % 128
            if (step % 2 == 0) {
                field = value
                throw NullPointerException()
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val zero = 2 % 2
        // Comparing an instance with itself returns true before either counter is touched.
        if (this === other) {
            return true
        }
        // Any object that is not an IdentityPositioning, null included, returns false here, and
        // this path writes only stateB.
        if (other !is IdentityPositioning) {
            val step = stateA + 59
            stateB = step % 128
            val parity = step % 2
            return false
        }
        // String inequality compares content, so a differing type returns false at once.
        if (type != other.type) {
            return false
        }
        if (sdkVersion == other.sdkVersion) {
            return true
        }
        val mismatchStep = stateB + 63
        stateA = mismatchStep % 128
        return mismatchStep % 2 != 0
    }

    override fun hashCode(): Int {
        val zero = 2 % 2
        val enterStep = stateA + 113
        stateB = enterStep % 128
        // The formula depends on the parity of stateA + 113. From the initial stateA of 0 the sum
        // is 113, which is odd, so the result is type.hashCode() * 31 + sdkVersion.hashCode().
        val result = if (enterStep % 2 == 0) {
            (type.hashCode() + 102) shl sdkVersion.hashCode()
        } else {
            type.hashCode() * 31 + sdkVersion.hashCode()
        }
        // exitStep is computed from stateA again rather than chained from enterStep, so stateB
        // ends at (stateA + 83) % 128.
        val exitStep = stateA + 83
        stateB = exitStep % 128
        val exitParity = exitStep % 2
        return result
    }

    override fun toString(): String {
        val zero = 2 % 2
        val type = this.type
        val sdkVersion = this.sdkVersion
        // 71 is only the initial capacity; StringBuilder grows if the decoded pieces and the two
        // fields need more room.
        val builder = StringBuilder(71)
        // Each decrypt call takes an offset, a length and a rotation, each built from a small
        // constant plus a platform call's result. Any fling velocity below 65536 shifts to 0,
        // which gives an offset of 149.
        val typeOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 149
        val typeLength = TextUtils.indexOf("", "", 0) + 25
        // Color.alpha(0) takes the top byte of 0, which is 0, so the rotation is 13.
        val typeRotation = Color.alpha(0) + 13
        val typeOut = arrayOfNulls<Any>(1)
        // decrypt leaves its string in typeOut[0] instead of returning it, and intern then yields
        // the pooled instance for equal content.
        decrypt("", true, typeOffset, typeLength, typeRotation, typeOut)
        val withType = builder.append((typeOut[0] as String).intern()).append(type)
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The nested if reduces the coordinate to its sign, -1, 0 or 1, so versionOffset is 138,
        // 139 or 140.
        val versionOffset = (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 139
        val minVolume = AudioTrack.getMinVolume()
        // The sign of the minimum volume likewise makes versionLength 12, 13 or 14.
        val versionLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 13
        val versionRotation = ExpandableListView.getPackedPositionGroup(0L) + 12
        val versionOut = arrayOfNulls<Any>(1)
        decrypt("", false, versionOffset, versionLength, versionRotation, versionOut)
        val withVersion = withType.append((versionOut[0] as String).intern()).append(sdkVersion)
        // Color.red(0) is 0, so the closing literal is one character long.
        val closeOffset = 88 - (ViewConfiguration.getTapTimeout() shr 16)
        val closeLength = Color.red(0) + 1
        val closeRotation = TextUtils.indexOf("", "", 0) + 1
        val closeOut = arrayOfNulls<Any>(1)
        decrypt("", true, closeOffset, closeLength, closeRotation, closeOut)
        // The pieces are appended in this order: first literal, type, second literal, sdkVersion,
        // closing literal.
        val text = withVersion.append((closeOut[0] as String).intern()).toString()
        val exitStep = stateB + 103
        stateA = exitStep % 128
        if (exitStep % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * The defaults are read through the counter-stepping getters, so copy() with no arguments
     * moves stateA and stateB before the new instance is built.
     */
    fun copy(type: String = this.type, sdkVersion: String = this.sdkVersion): IdentityPositioning {
        val zero = 2 % 2
        val positioning = IdentityPositioning(type, sdkVersion)
        val step = stateA + 9
        stateB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return positioning
    }

    /**
     * Supplies the second value of a destructuring declaration such as val (t, v) = positioning.
     */
    operator fun component2(): String {
        val zero = 2 % 2
        val step = stateA + 101
        stateB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return sdkVersion
    }

    /**
     * Both steps start from the same stateA snapshot, so stateB ends at (stateA + 111) % 128.
     */
    operator fun component1(): String {
        val zero = 2 % 2
        val current = stateA
        val enterStep = current + 101
        stateB = enterStep % 128
        if (enterStep % 2 == 0) {
            throw NullPointerException()
        }
        val value = type
        val exitStep = current + 111
        stateB = exitStep % 128
        if (exitStep % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {
        /**
         * nameBytes is the table that decodeName walks; initTables assigns it during companion
         * initialisation.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * decryptStateA and decryptStateB are stepped only inside decrypt, apart from stateA and
         * stateB, which the properties and members use.
         */
        private var decryptStateA: Int = 0
        private var decryptStateB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0
        /**
         * cipherKey is passed unchanged as the second argument of the reflected per-character
         * transform.
         */
        private var cipherKey: Int = 0

        init {
            // initTables runs first, so nameBytes is set before any later decrypt call can reach
            // decodeName.
            initTables()
            decryptStateA = 0
            decryptStateB = 1
            stateA = 0
            stateB = 1
            cipherKey = -1058166197
        }

        // Decodes an obfuscated string literal and stores the result in out[0].
        private fun decrypt(text: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int,
                            out: Array<Any?>) {
            val zero = 2 % 2
            val chars = text?.toCharArray()
            val registers = Registers()
            var result = CharArray(length)
            // registers.second is the character index. The loop exits only when the reflected
            // helper invoked at the end of each pass has advanced it to length.
            registers.second = 0
            while (registers.second < length) {
                registers.third = chars!![registers.second]
                // Each character is first shifted by offset, then replaced by the reflected
                // helper's result for that shifted code and cipherKey.
                result[registers.second] = (offset + registers.third.code).toChar()
                val index = registers.second
                val encoded = result[index]
                val key = cipherKey
                val charValue = try {
                    // On a cache miss the class is loaded, the static two-int method named by
                    // decodeName is found, and it is stored under the same key, so later
                    // characters and later calls skip the lookup.
                    var method = ReflectionCache.methodCache[1448468136]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(27 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (View.resolveSize(0, 0) + 29743).toChar(),
                                996 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1448468136] = method
                    }
                    (method as Method).invoke(null, encoded.code, key) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps InvocationTargetException, so callers see the
                    // helper's own exception. A throwable with no cause is rethrown as it is.
                    throw e.cause ?: e
                }
                result[index] = charValue
                // Steps the loop counter held in registers.
                try {
                    var method = ReflectionCache.methodCache[1200782592]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(19 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                (KeyEvent.normalizeMetaState(0) + 8476).toChar(),
                                1023 - TextUtils.getTrimmedLength("")) as Class<*>
                        method = cls.getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1200782592] = method
                    }
                    (method as Method).invoke(null, registers, registers)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // A positive rotation turns the array left. With length 5 and rotation 2, "abcde"
            // becomes "cdeab": "ab" moves to the end and "cde" to the front. A rotation of zero or
            // less leaves the order unchanged.
            if (rotation > 0) {
                registers.first = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - registers.first, registers.first)
                System.arraycopy(copy, registers.first, result, 0, length - registers.first)
            }
            // Reversal runs after rotation, so "cdeab" from the example above becomes "baedc". The
            // reflected helper again advances registers.second for each character.
            if (reverse) {
                val reverseStep = decryptStateA + 69
                decryptStateB = reverseStep % 128
                val reverseParity = reverseStep % 2
                val reversed = CharArray(length)
                registers.second = 0
                while (registers.second < length) {
                    reversed[registers.second] = result[length - registers.second - 1]
                    try {
                        var method = ReflectionCache.methodCache[1200782592]
                        if (method == null) {
                            // This cache-miss path computes the class arguments from different
                            // platform calls but stores the result under the same key, so
                            // whichever path misses first decides the cached Method.
                            val classId = (KeyEvent.getMaxKeyCode() shr 16) + 19
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val cls = ReflectionCache.loadClass(classId,
                                    (8477 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                    1024 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)) as Class<*>
                            method = cls.getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1200782592] = method
                        }
                        (method as Method).invoke(null, registers, registers)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val loopStep = decryptStateA + 125
                    decryptStateB = loopStep % 128
                    val loopParity = loopStep % 2
                }
                result = reversed
            }
            // The finished characters become the String left in out[0], which toString casts back
            // to String.
            out[0] = String(result)
        }

        // Builds a reflected method name from the name table.
        private fun decodeName(base: Byte, offset: Int, count: Short): String {
            // value starts at 108 minus base, and each later byte is the previous value minus the
            // next table entry. With count 0, as both callers pass, the array holds one byte and
            // the loop returns after writing it, without reading the table.
            var value = 108 - base
            val scaledCount = count * 4
            val table = nameBytes
            var tableIndex = 4 - offset * 4
            val bytes = ByteArray(1 - scaledCount)
            val last = 0 - scaledCount
            var position = -1
            if (table == null) {
                val previous = tableIndex
                tableIndex++
                value = last + -previous
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Masking with 0xFF maps each signed byte to a char code from 0 to 255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                val delta = table!![tableIndex]
                tableIndex++
                value += -delta
            }
        }

        /**
         * Must run before decodeName reads nameBytes; the companion init guarantees this by
         * calling it first.
         */
        private fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 162
        }
    }
}
