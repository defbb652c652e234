/*
 * Renders a status header of three strings as text. toString joins the three fields with four
 * separator strings, each produced by decode at call time. decode walks its input one character at
 * a time, working on private copies of a key and a table. At each step it calls four static
 * methods that it looks up by reflection and caches, and it shares a CharCell with them as its
 * loop state. buildString produces the method names for those lookups, stepping through the
 * companion's byte array.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.CharCell
import com.guard.runtime.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * A data class, so equals, hashCode and copy come from the three constructor fields, and
 * Serializable lets instances be serialized as a whole; the override below replaces the generated
 * toString.
 */
data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String
) : Serializable {

    override fun toString(): String {
        // Each separator is decoded again on every call, because its char and int arguments come
        // from platform calls made on the spot; intern() returns the pooled instance of each
        // result.
        return decode("", "\u0000\u0000\u0000\u0000", "", (10522 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(), Color.red(0)).intern() + statusCode + decode("", "\u0000\u0000\u0000\u0000", "", (ExpandableListView.getPackedPositionForGroup(0).sign + 9262).toChar(), View.MeasureSpec.getSize(0)).intern() + statusMessage + decode("", "\u0000\u0000\u0000\u0000", "", (28247 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(), CdmaCellLocation.convertQuartSecToDecDegrees(0).let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }).intern() + subStatusCode + decode("", "\u0000\u0000\u0000\u0000", "", ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 46057).toChar(), TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 974705648).intern()
    }

    // Decodes an obfuscated string; the mixing steps are resolved reflectively and cached.
    private fun decode(input: String, table: String, key: String, c: Char, i: Int): String {
        // keyCopy and tableCopy are the working arrays that the loop changes; the key needs at
        // least one char and the table at least three for the two seeding steps below.
        val keyChars: CharArray = key.toCharArray()
        val tableChars: CharArray = table.toCharArray()
        val inputChars: CharArray = input.toCharArray()
        val AVector: CharCell = CharCell()
        val keyCopy: CharArray = CharArray(keyChars.size)
        val tableCopy: CharArray = CharArray(tableChars.size)
        System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
        // Seeds the work: the first key char is XORed with c, and table slot 2 is raised by the
        // low 16 bits of i.
        keyCopy[0] = (keyCopy[0].code xor c.code).toChar()
        tableCopy[2] = (tableCopy[2].code + i.toChar().code).toChar()
        val output: CharArray = CharArray(inputChars.size)
        // AVector.slot is the loop index, and the same CharCell object is passed to every
        // reflected call, so those calls share it as state.
        AVector.slot = 0
        while (AVector.slot < inputChars.size) {
            val tableIndex: Int = try {
                // Each lookup is stored under its own fixed int key in ReflectionCache.cache, so
                // loadClass and getMethod run only when that entry is missing and later iterations
                // reuse the Method.
                var method = ReflectionCache.cache.get(1831263330)
                if (method == null) {
                    val holder = ReflectionCache.loadClass(
                        SystemClock.uptimeMillis().sign + 15,
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 27532).toChar(),
                        240 - Color.green(0)
                    ) as Class<*>
                    val base: Byte = zeroIndex.toByte()
                    method = holder.getMethod(
                        buildString(base, (base + 3).toByte(), zeroIndex.toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.cache.put(1831263330, method)
                }
                (method as Method).invoke(null, AVector) as Int
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception, so its cause is rethrown when present;
                // otherwise the caught throwable itself propagates.
                throw e.cause ?: e
            }
            val keyIndex: Int = try {
                var method = ReflectionCache.cache.get(1007947838)
                if (method == null) {
                    val holder = ReflectionCache.loadClass(
                        ImageFormat.getBitsPerPixel(0) + 20,
                        Color.argb(0, 0, 0, 0).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 1316
                    ) as Class<*>
                    val base: Byte = zeroIndex.toByte()
                    method = holder.getMethod(
                        buildString(base, (base + 1).toByte(), zeroIndex.toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.cache.put(1007947838, method)
                }
                (method as Method).invoke(null, AVector) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The key is indexed modulo 4, so once the input has more than three chars the key
            // must hold four.
            val mixed: Int = keyCopy[AVector.slot % 4].code * 32718
            // tableIndex is used unchecked, so the reflected method must return a value inside
            // tableCopy.
            val tableChar: Char = tableCopy[tableIndex]
            try {
                var method = ReflectionCache.cache.get(488984776)
                if (method == null) {
                    val holder = ReflectionCache.loadClass(
                        Color.argb(0, 0, 0, 0) + 26,
                        (56045 - TextUtils.indexOf("", "", 0)).toChar(),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 472
                    ) as Class<*>
                    val base: Byte = zeroIndex.toByte()
                    method = holder.getMethod(
                        buildString(base, base, base.toInt()),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(488984776, method)
                }
                (method as Method).invoke(null, AVector, mixed, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixedKey: Int = keyCopy[keyIndex].code * 32718
            val tableChar2: Char = tableCopy[tableIndex]
            val replacement: Char = try {
                var method = ReflectionCache.cache.get(551981943)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val holder = ReflectionCache.loadClass(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                        534 - packedPosition.sign
                    ) as Class<*>
                    method = holder.getMethod(
                        buildString(zeroIndex.toByte(), keyBytes.size.toByte(), zeroIndex.toByte().toInt()),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(551981943, method)
                }
                (method as Method).invoke(null, mixedKey, tableChar2.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The table write and the key write both use keyIndex, so the next iteration reads the
            // updated arrays; the key slot takes whatever AVector.value holds after the calls
            // above.
            tableCopy[keyIndex] = replacement
            keyCopy[keyIndex] = AVector.value
            val position: Int = AVector.slot
            val inputChar: Char = inputChars[AVector.slot]
            // Each output char is the updated key char XORed with the input char and with three
            // terms built from keyLong, keyInt and keyChar. Each of those is first XORed with the
            // same mask, and the combined result is truncated to a Char.
            output[position] = (
                    keyCopy[keyIndex].code.toLong() xor inputChar.code.toLong() xor (keyLong xor 0x77775a77d4225f18L) xor (
                            keyInt.toLong() xor 0x77775a77d4225f18L
                        ).toInt()
                        .toLong() xor (
                            keyChar.code.toLong() xor 0x77775a77d4225f18L
                        ).toInt().toChar().code.toLong()
                    ).toInt().toChar()
            // Advancing the shared slot both ends the loop and moves the next key position.
            AVector.slot++
        }
        return String(output)
    }

    /**
     * The key fields are private mutable vars held in the companion, so every instance and every
     * decode call reads the same values.
     */
    companion object {
        private var keyBytes: ByteArray = ByteArray(0)
        private var keyChar: Char = '\ud09d'
        private var keyInt: Int = -735944936
        private var keyLong: Long = 8608448683448622872L
        private var zeroIndex: Int = 0

        // Builds a reflective method name by walking the byte table.
        private fun buildString(halfLength: Byte, start: Byte, offset: Int): String {
            val source: ByteArray = keyBytes
            val length: Int = halfLength * 2 + 1
            // The first char is start + 98. Each later char is the previous value minus the next
            // source byte, so source must hold length - 1 bytes from sourceIndex on.
            var current: Int = start + 98
            // sourceIndex starts at 4 - offset * 2, so offset 1 begins reading at index 2 and
            // offset 0 at index 4.
            var sourceIndex: Int = 4 - offset * 2
            val bytes: ByteArray = ByteArray(length)
            var written: Int = 0
            bytes[written++] = current.toByte()
            while (written != length) {
                val step: Byte = source[sourceIndex]
                sourceIndex++
                current -= step
                bytes[written++] = current.toByte()
            }
            // Masking with 0xff maps each byte to a char from 0 to 255, so negative bytes are not
            // sign-extended.
            return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
        }
    }
}
