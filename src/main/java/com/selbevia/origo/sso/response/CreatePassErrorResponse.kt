/*
 * A data holder for one ResponseHeader. Equality depends on that header alone, and toString wraps
 * the header's text between a prefix and a suffix that are built at runtime. The companion's
 * decodeString builds each character in steps. It adds a shift, passes the result through a static
 * method found by reflection, and advances a Registers object through a second static method found
 * the same way. Both methods are cached in ReflectionCache.methods and named by decodeName. It
 * then optionally rotates and reverses the characters and writes the finished string into the
 * caller's one-slot array.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Registers
import com.protection.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

data class CreatePassErrorResponse(val responseHeader: ResponseHeader) {
    /**
     * Returns true at once for the same reference, and false for anything that is not a
     * CreatePassErrorResponse. Otherwise the result rests only on responseHeader's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is CreatePassErrorResponse) {
                return false
            }
            if (responseHeader != other.responseHeader) {
                return false
            }
        } else {
            return true
        }
        return true
    }

    override fun toString(): String {
        val header = responseHeader
        val builder = StringBuilder(56)
        // Each decode call gets its shift, length and rotation from platform calls. These values
        // must stay paired with their matching decodeString call.
        val prefixShift = KeyEvent.getDeadChar(0, 0) + 141
        val prefixLength = 39 - KeyEvent.normalizeMetaState(0)
        val prefixRotation = 20 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val prefix = arrayOfNulls<Any>(1)
        decodeString("", false, prefixShift, prefixLength, prefixRotation, prefix)
        // The cast works because decodeString always fills out[0] before it returns. The header is
        // appended through its own toString.
        val withHeader = builder.append((prefix[0] as String).intern()).append(header)
        val suffixShift = 81 - TextUtils.lastIndexOf("", '0', 0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // suffixLength is the sign of the scroll friction: 1 if positive, 0 if zero, -1 if
        // negative.
        val suffixLength = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val complexToFloat = TypedValue.complexToFloat(0)
        // suffixRotation is 1 minus the sign of complexToFloat(0), so a result of 0.0 gives a
        // rotation of 1.
        val suffixRotation = 1 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val suffix = arrayOfNulls<Any>(1)
        decodeString("", true, suffixShift, suffixLength, suffixRotation, suffix)
        return withHeader.append((suffix[0] as String).intern()).toString()
    }

    private companion object {

        /**
         * decodeName subtracts successive bytes of this table to produce each name byte after the
         * first.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed as the second argument to the per-character transform method for every character.
         */
        private var decodeKey: Int = -1058166195

        // Decodes an encoded string and stores the result in out[0].
        private fun decodeString(encoded: String?, reverse: Boolean, shift: Int, length: Int, rotation: Int, out: Array<Any?>) {
            // If encoded is null, chars is null, and the first loop pass throws on the !! whenever
            // length is positive.
            val chars = encoded?.toCharArray()
            val registers = Registers()
            var result = CharArray(length)
            registers.index = 0

            // The body never increments registers.index itself, so the loop only moves forward
            // through the reflective call at the end of each pass. A length of 0 skips the loop.
            while (registers.index < length) {
                registers.current = chars!![registers.index]
                // toChar keeps only the low 16 bits of shift plus the code.
                result[registers.index] = (shift + registers.current.code).toChar()
                val position = registers.index
                val value = result[position]
                val key = decodeKey
                val transformed: Char
                try {
                    // On a cache miss, this loads the class, looks up a static method taking two
                    // ints and stores it under the same key, so later characters skip the lookup.
                    var method = ReflectionCache.methods[1448468136]
                    if (method == null) {
                        val classId = Color.alpha(0) + 27
                        val classKey = (ExpandableListView.getPackedPositionType(0L) + 29743).toChar()
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val holder = ReflectionCache.loadClass(
                            classId, classKey,
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 997
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = holder.getMethod(
                            decodeName(first.toShort(), second.toInt(), second),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[1448468136] = method
                    }
                    transformed = (method as Method).invoke(null, value.code, key) as Char
                } catch (e: Throwable) {
                    // Invoke wraps exceptions thrown by the target in a wrapper whose cause is the
                    // original. This rethrows that cause, or the throwable itself when it has
                    // none.
                    throw e.cause ?: e
                }
                result[position] = transformed
                try {
                    // Called with registers as both arguments. The loop relies on this call to
                    // advance registers.index.
                    var method = ReflectionCache.methods[1200782592]
                    if (method == null) {
                        val classId = 19 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val classKey = (8476 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val holder = ReflectionCache.loadClass(
                            classId, classKey,
                            1024 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        method = holder.getMethod(
                            decodeName(first.toShort(), second.toInt(), second),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods[1200782592] = method
                    }
                    (method as Method).invoke(null, registers, registers)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // This rotates left by rotation. For example, with length 5 and rotation 2, "abcde"
            // becomes "cdeab": copy[2..4] moves to the front and copy[0..1] moves to the end.
            if (rotation > 0) {
                registers.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - registers.offset, registers.offset)
                System.arraycopy(copy, registers.offset, result, 0, length - registers.offset)
            }

            // charArray[i] takes result[length-1-i], so "abc" becomes "cba". As in the first loop,
            // the index only advances through the reflective call.
            if (reverse) {
                val charArray = CharArray(length)
                registers.index = 0
                while (registers.index < length) {
                    charArray[registers.index] = result[length - registers.index - 1]
                    try {
                        var method = ReflectionCache.methods[1200782592]
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19
                            val classKey = (TextUtils.indexOf("", "", 0) + 8476).toChar()
                            val length2d = PointF.length(0.0f, 0.0f)
                            val holder = ReflectionCache.loadClass(
                                classId, classKey,
                                (if (length2d > 0.0f) 1 else if (length2d == 0.0f) 0 else -1) + 1023
                            ) as Class<*>
                            val first: Byte = 1
                            val second = (first - 1).toByte()
                            method = holder.getMethod(
                                decodeName(first.toShort(), second.toInt(), second),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods[1200782592] = method
                        }
                        (method as Method).invoke(null, registers, registers)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // result is replaced only after the whole reversed array is filled.
                result = charArray
            }

            out[0] = String(result)
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(first: Short, count: Int, start: Byte): String {
            // The first byte is 108 minus first. Each later byte is the previous value minus the
            // next nameBytes entry.
            var value = 108 - first
            // Both call sites pass count 0, so size is 1. The loop then returns after its first
            // write, before it reads source.
            val size = count * 2 + 1
            val source = nameBytes
            var position = 3 - start * 2
            val result = ByteArray(size)
            var written = 0
            if (source == null) {
                // A null table lowers the starting value by size before anything is written.
                value += -size
            }
            while (true) {
                // position is incremented before any read, so the first table index used is 4 -
                // start*2.
                position++
                result[written] = value.toByte()
                written++
                if (written == size) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has size
                    // characters.
                    return String(result, Charsets.ISO_8859_1)
                }
                value += -source!![position]
            }
        }
    }
}
