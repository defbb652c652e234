/*
 * Formats a Date with a SimpleDateFormat whose pattern is not a literal but is produced at run
 * time by decryptChars. decryptChars walks the ciphertext one char at a time and XORs each char
 * with a running key state. That state is held in working copies of the nonce and key strings and
 * in a shared CharCell. Four helper methods are looked up by reflection through ReflectionCache;
 * each is resolved once and cached under a fixed integer id, and its name is rebuilt by
 * decodeString from keyBytes. The step and tick counters are object-wide mutable fields that every
 * call updates.
 */
package com.selbevia.origo.codec

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.lorrivel.runtime.CharCell
import com.lorrivel.runtime.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date

/**
 * As a singleton, its counters and key fields are shared by every caller of formatDate.
 */
object DateFormatter {

    /**
     * Byte table read by decodeString; each method name is a running sum over consecutive entries
     * of this array.
     */
    private val keyBytes: ByteArray? = byteArrayOf()
    /**
     * Each counter update adds a fixed constant to one counter and stores the remainder modulo 128
     * in another, so after the first update the values stay in 0..127.
     */
    private var decodeStep: Int = 0
    private var decodeTick: Int = 1
    private var formatStep: Int = 0
    private var formatTick: Int = 1
    /**
     * These three fields are folded into every plaintext char after being XORed with one shared
     * 64-bit constant, so changing any of them changes the decrypted pattern.
     */
    private var keyLong: Long = 8877998876532371226L
    private var keyInt: Int = -735944936
    private var keyChar: Char = '\u5f18'

    /**
     * Decrypts the pattern into a one-slot array, interns it and formats date with a new
     * SimpleDateFormat, so the default locale applies on each call.
     */
    @JvmStatic
    fun formatDate(date: Date): String {
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // Takes the sign of the since-boot clock (-1, 0 or 1) and adds 62979; for example, a
        // positive clock gives 62980, which is XORed into the first nonce char.
        val nonceMask = ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 62979).toChar()
        // Derived from a TextUtils.indexOf search; decryptChars adds it to the third key char.
        val saltShift = -1 - TextUtils.indexOf("", '0', 0, 0)
        // decryptChars hands back its result through this one-element array instead of a return
        // value.
        val out = arrayOfNulls<Any>(1)
        decryptChars("", "", "", nonceMask, saltShift, out)

        // Interning makes equal patterns share one String instance.
        val pattern = (out[0] as String).intern()

        val format = SimpleDateFormat(pattern)
        val formatted = format.format(date)
        // Reads formatTick but writes formatStep, so formatTick itself never changes here.
        val step = formatTick + 65
        formatStep = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return formatted
    }

    // Stream decryption; the index, state update and mixing steps are resolved by reflection.
    private fun decryptChars(encoded: String, keyStr: String, nonceStr: String, nonceMask: Char, saltShift: Int, out: Array<Any?>) {
        val step = decodeStep + 55
        decodeTick = step % 128
        // Working copies are edited below, so the arrays from the string arguments stay as they
        // were.
        val nonce = nonceStr.toCharArray()
        val keyStrChars = keyStr.toCharArray()
        val encodedStep = decodeStep + 117
        decodeTick = encodedStep % 128
        val ciphertext = encoded.toCharArray()
        if (encodedStep % 2 == 0) {
            val halt = 39 / 0
        }
        // The shared cell passed to every reflected helper: slot is the current ciphertext
        // position, and cell is read after the helper calls and becomes the new nonce char.
        val w = CharCell()
        val nonceCopy = CharArray(nonce.size)
        val saltCopy = CharArray(keyStrChars.size)
        System.arraycopy(nonce, 0, nonceCopy, 0, nonce.size)
        System.arraycopy(keyStrChars, 0, saltCopy, 0, keyStrChars.size)
        // Perturbs nonce char 0 with nonceMask and key char 2 with saltShift. The nonce therefore
        // needs at least one char and the key at least three.
        nonceCopy[0] = (nonceCopy[0].code xor nonceMask.code).toChar()
        saltCopy[2] = (saltCopy[2].code + saltShift.toChar().code).toChar()
        val plaintextChars = CharArray(ciphertext.size)
        w.slot = 0
        // Produces one plaintext char per ciphertext char, so the output has the same length as
        // the input.
        while (w.slot < ciphertext.size) {
            val loopStep = decodeTick + 69
            decodeStep = loopStep % 128

            val keyIndex = try {
                // On a cache miss, the class is loaded from three derived numbers, the method is
                // found by its rebuilt name, and the result is stored under the same id so later
                // iterations skip the lookup.
                var method = ReflectionCache.methods.get(1831263330)
                if (method == null) {
                    // PointF.length(0,0) is 0, so both of its sign terms are 0; for example, the
                    // first class argument becomes 16.
                    val firstLength = PointF.length(0.0f, 0.0f)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val secondLength = PointF.length(0.0f, 0.0f)
                    val cls = ReflectionCache.loadClass(
                        (if (firstLength > 0.0f) 1 else if (firstLength == 0.0f) 0 else -1) + 16,
                        (27533 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                        240 - (if (secondLength > 0.0f) 1 else if (secondLength == 0.0f) 0 else -1)
                    ) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    method = cls.getMethod(
                        decodeString(zero.toInt(), one.toShort(), (one - 1).toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methods.put(1831263330, method)
                }
                (method as Method).invoke(null, w) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the helper's exception in InvocationTargetException;
                // rethrowing the cause exposes the helper's own exception.
                throw e.cause ?: e
            }

            // Used as an index into both the nonce and key copies, so it must stay within both
            // arrays.
            val mixIndex = try {
                var method = ReflectionCache.methods.get(1007947838)
                if (method == null) {
                    val classId = (ViewConfiguration.getScrollBarSize() shr 8) + 19
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val cls = ReflectionCache.loadClass(
                        classId,
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                        1315 - ImageFormat.getBitsPerPixel(0)
                    ) as Class<*>
                    val zero: Byte = 0
                    val three = (zero + 3).toByte()
                    method = cls.getMethod(
                        decodeString(zero.toInt(), three.toShort(), (three - 3).toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methods.put(1007947838, method)
                }
                (method as Method).invoke(null, w) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Indexing the nonce by slot modulo 4 uses it cyclically, so the nonce needs at least
            // four chars.
            val scaled = nonceCopy[w.slot % 4].code * 32718
            val saltChar = saltCopy[keyIndex]
            // The return value of this update call is not read; its effect shows up only through
            // w.cell afterwards.
            try {
                var method = ReflectionCache.methods.get(488984776)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass(
                        27 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        (56046 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                        471 - TextUtils.indexOf("", '0', 0, 0)
                    ) as Class<*>
                    // The size of keyBytes is passed as the name base, so the length of the table
                    // also shapes this method name.
                    val size = keyBytes!!.size.toByte()
                    method = cls.getMethod(
                        decodeString(0, size.toShort(), (size - 4).toByte().toInt()),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(488984776, method)
                }
                (method as Method).invoke(null, w, scaled, saltChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val scaledMix = nonceCopy[mixIndex].code * 32718
            val updatedSalt = saltCopy[keyIndex]
            val maskedChar = try {
                var method = ReflectionCache.methods.get(551981943)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        Color.argb(0, 0, 0, 0) + 19,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 534
                    ) as Class<*>
                    val zero: Byte = 0
                    method = cls.getMethod(
                        decodeString(zero.toInt(), zero.toShort(), zero.toInt()),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(551981943, method)
                }
                (method as Method).invoke(null, scaledMix, updatedSalt.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Writing the masked char into the key copy and w.cell into the nonce copy makes each
            // later position depend on the earlier chars.
            saltCopy[mixIndex] = maskedChar
            nonceCopy[mixIndex] = w.cell
            val index = w.slot
            val encodedChar = ciphertext[w.slot]
            // XORs the new nonce char, the ciphertext char and the three key fields. The int and
            // char fields are truncated after their XOR, and only the low 16 bits are kept as the
            // plaintext char.
            plaintextChars[index] = (nonceCopy[mixIndex].code.toLong() xor encodedChar.code.toLong() xor
                    (keyLong xor 0x77775a77d4225f18L) xor
                    (keyInt.toLong() xor 0x77775a77d4225f18L).toInt().toLong() xor
                    (keyChar.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong()).toInt().toChar()
            w.slot++
            val endStep = decodeStep + 117
            decodeTick = endStep % 128
        }
        // Only the complete plaintext is published; out is written once, after the loop.
        out[0] = String(plaintextChars)
    }

    // Rebuilds a method name from the key bytes.
    private fun decodeString(count: Int, base: Short, start: Int): String {
        // Builds n = 2*count + 1 bytes. The first byte is 102 - base, and each later byte adds
        // keyBytes[++i], starting just after index 3 - 3*start. For example, count 0 with base 1
        // gives one byte of value 101 and never reads the table.
        val n = (count * 2) + 1
        var value = (102 - base)
        var i = (3 - (start * 3))
        val bytes = keyBytes
        val out = ByteArray(n)
        var j: Int
        // When keyBytes is null, the first byte is n + i instead of 102 - base.
        if (bytes == null) {
            j = 0
            value = n + i
        } else {
            j = 0
        }
        while (true) {
            out[j++] = value.toByte()
            if (j == n) break
            value += bytes!![++i]
        }
        // ISO_8859_1 maps every byte to the char of the same unsigned code, so each value 0..255
        // survives.
        return String(out, StandardCharsets.ISO_8859_1)
    }
}
