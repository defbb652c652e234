/*
 * Holds three strings that Gson serializes under the keys type, sessionId and version, and builds
 * a toString text that puts a label before each value and a suffix at the end. Each label comes
 * from decode. decode turns each input char into a long through a method found by reflection, XORs
 * that long with a fixed mask and keeps the low 16 bits as a char. The Method handles are stored
 * in ReflectionCache.methods under fixed integer keys, so the class lookup and getMethod call run
 * only the first time. methodName supplies the names passed to getMethod.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorrivel.runtime.Pair2
import com.lorrivel.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

data class GoogleWallet(
    @SerializedName("type")
    var type: String,
    @SerializedName("sessionId")
    var sessionId: String,
    @SerializedName("version")
    var version: String
) {
    /**
     * The labels and values are appended in a fixed order: type label, type, sessionId label,
     * sessionId, version label, version, suffix. decode returns each label through slot 0 of a
     * one-element array, and the text is interned before it is appended.
     */
    override fun toString(): String {
        val type = this.type
        val sessionId = this.sessionId
        val version = this.version
        // 89 is only the starting capacity, and the builder grows if the text is longer.
        val builder = StringBuilder(89)

        // The labels between the values are decoded at runtime.
        val typeLabel = arrayOfNulls<Any>(1)
        decode("", View.MeasureSpec.getMode(0) + 8623, typeLabel)
        val withType = builder.append((typeLabel[0] as String).intern()).append(type)

        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The nested if maps the timeout's sign to -1, 0 or 1. A positive timeout gives 35934 - 1
        // = 35933, zero gives 35934, and a negative timeout gives 35935.
        val sessionIdKey = 35934 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
        val sessionIdLabel = arrayOfNulls<Any>(1)
        decode("", sessionIdKey, sessionIdLabel)
        val withSessionId = withType.append((sessionIdLabel[0] as String).intern()).append(sessionId)

        val versionLabel = arrayOfNulls<Any>(1)
        decode("", 60659 - Color.green(0), versionLabel)
        val withVersion = withSessionId.append((versionLabel[0] as String).intern()).append(version)

        val suffix = arrayOfNulls<Any>(1)
        decode("", TextUtils.indexOf("", '0', 0, 0) + 37442, suffix)
        return withVersion.append((suffix[0] as String).intern()).toString()
    }

    private companion object {
        /**
         * The mask XORed into every decoded value in decode is SEED xor 0x3869ca66c53ccf15L, not
         * SEED alone.
         */
        private const val SEED = 4116545402365068344L

        private val NAME_BYTES = byteArrayOf()

        /**
         * Two passes over the chars. The first stores one transformed long per position, and the
         * second converts each long to a char. state carries the key and the current index between
         * the reflective calls.
         */
        private fun decode(encoded: String, key: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = Pair2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            try {
                while (state.index < chars.size) {
                    val position = state.index
                    val c = chars[state.index]
                    // A cache miss loads the class, resolves the method and stores it back, so
                    // later chars and later calls reuse the same handle.
                    var transform = ReflectionCache.methods[3800629]
                    if (transform == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val cls = ReflectionCache.loadClass(
                            28 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                            (-16747473 - Color.rgb(0, 0, 0)).toChar(),
                            Color.green(0) + 996
                        ) as Class<*>
                        transform = cls.getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[3800629] = transform
                    }
                    // The call is static because the receiver is null. It gets the char code plus
                    // state twice, and its result must be a Long or the cast fails.
                    val value = (transform as Method).invoke(null, c.code, state, state) as Long
                    values[position] = value xor (SEED xor 0x3869ca66c53ccf15L)

                    var advance = ReflectionCache.methods[1049858680]
                    if (advance == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.loadClass(
                            19 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (KeyEvent.keyCodeFromString("") + 22312).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1277
                        ) as Class<*>
                        advance = cls.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                }

                val result = CharArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    // toInt().toChar() keeps the low 16 bits of the masked long.
                    result[state.index] = values[state.index].toInt().toChar()
                    var advance = ReflectionCache.methods[1049858680]
                    if (advance == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 18,
                            (22312 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                            1277 - TextUtils.getTrimmedLength("")
                        ) as Class<*>
                        advance = cls.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                }
                out[0] = String(result)
            } catch (e: Throwable) {
                // Method.invoke wraps errors from the target in InvocationTargetException, so its
                // cause is rethrown when present.
                throw e.cause ?: e
            }
        }

        // Builds a method name from NAME_BYTES; each byte becomes one char with a zero high byte.
        private fun methodName(lengthArg: Int, startArg: Int, seedArg: Int): String {
            // With startArg 0 and seedArg 0 the start value is 116, and with seedArg 1 it is 121.
            var index = startArg * 4 + 4
            var value = seedArg * 5 + 116
            val bytes = NAME_BYTES
            // With lengthArg 0 the length is 1. The loop writes one byte and returns before any
            // NAME_BYTES element is read.
            val length = 1 - lengthArg * 2
            val result = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // Masking with 0xff keeps negative bytes as chars from 128 to 255 rather than
                    // sign-extending them.
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                value += bytes[index]
                index++
                position = next
            }
        }
    }
}
