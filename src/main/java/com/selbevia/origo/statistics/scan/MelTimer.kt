/*
 * Measures the time between a call to reportStart and a later call to reportDuration and stores
 * the elapsed milliseconds, as a decimal string, in StatisticsMelEvent.parameters. The start time
 * sits in the companion object, so every caller shares it and the two calls must come in that
 * order. The parameter key comes from decode, which permutes a character buffer with BitPermuter
 * and then rewrites each character through helper methods that it looks up by reflection and keeps
 * in ReflectionCache.
 */
package com.selbevia.origo.statistics.scan

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.statistics.StatisticsMelEvent
import com.lorrivel.runtime.BitPermuter
import com.obfuscation.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

class MelTimer {

    companion object StringDecoder {
        /**
         * Zero means no start is recorded, and reportDuration then stores nothing.
         */
        private var lastTime: Long = 0L
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameSeed = 2
        /**
         * Used twice in decode: XORed with a constant as the permute argument, and passed
         * unchanged as the third argument of the character helper.
         */
        private val speedMultiplier: Long = -1248178717610558638

        /**
         * Records the last accessed time.
         */
        private fun recordTime(time: Long) {
            lastTime = time
        }

        /**
         * Returns the last accessed time.
         */
        private fun loadTime() = lastTime

        /**
         * Set the last time to current system time.
         */
        @JvmStatic
        fun reportStart() {
            recordTime(System.currentTimeMillis())
        }

        /**
         * Stores the elapsed time since the last recorded time, if there is one, and resets the last time to 0.
         */
        @JvmStatic
        fun reportDuration() {
            val currentTime = System.currentTimeMillis()
            // Nothing is stored unless a start exists and the clock moved strictly forward; for
            // example, a start at 1000 and a current time of 1250 store "250", while equal times
            // store nothing.
            if (loadTime() != 0L && currentTime != 0L && currentTime > loadTime()) {
                val elapsed = (currentTime - loadTime()).toString()
                // intern() returns the canonical String instance for the decoded key.
                StatisticsMelEvent.parameters[decode("", ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).intern()] = elapsed
            }
            // The reset runs whether or not a value was stored, so each measured duration needs
            // its own reportStart.
            recordTime(0L)
        }

        /**
         * Decodes a protected string through the reflective helpers of the protection runtime.
         */
        private fun decode(text: String?, seed: Int): String {
            val chars = text?.toCharArray()
            val state = BitPermuter()
            // The first four buffer entries act as a key: each later entry is mixed with entry
            // index % 4, and the returned string leaves them out.
            val buffer = BitPermuter.permute(speedMultiplier xor 0xcd32c7cd4dc9c78eUL.toLong(), chars, seed)
            state.index = 4
            while (state.index < buffer.size) {
                state.outIndex = state.index - 4
                val index = state.index
                // For example, index 6 is XORed with buffer[2]; the loop only writes from index 4
                // on, so the four key entries never change.
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val position = state.outIndex.toLong()
                try {
                    // The Method is resolved once under a fixed cache key and reused on every
                    // later character.
                    var charMethod = ReflectionCache.cache[-1968995427]
                    if (charMethod == null) {
                        val holder = ReflectionCache.loadClass(
                            Color.red(0) + 19,
                            (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(),
                            553 - TextUtils.indexOf("", "", 0)
                        ) as Class<*>
                        val nameByte = (nameSeed - 2).toByte()
                        charMethod = holder.getMethod(
                            methodName(nameByte, nameByte.toInt(), nameByte),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-1968995427] = charMethod
                    }
                    // The result replaces the character in place; position is its index in the
                    // output string.
                    buffer[index] = (charMethod as Method).invoke(null, mixed, position, speedMultiplier) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so the helper's own exception surfaces rather than the
                    // reflection wrapper.
                    throw e.cause ?: e
                }
                // lets the runtime move the permuter to the next character
                try {
                    var advanceMethod = ReflectionCache.cache[605513958]
                    if (advanceMethod == null) {
                        val holder = ReflectionCache.loadClass(
                            19 - View.MeasureSpec.getSize(0),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            View.getDefaultSize(0, 0) + 553
                        ) as Class<*>
                        val nameByte = (nameSeed - 2).toByte()
                        advanceMethod = holder.getMethod(
                            methodName(nameByte, nameByte.toInt(), (nameByte + 1).toByte()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache[605513958] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The output length is buffer.size - 4.
            return String(buffer, 4, buffer.size - 4)
        }

        /**
         * Builds the name of a runtime helper method from [nameBytes].
         */
        private fun methodName(first: Byte, second: Int, third: Byte): String {
            // With first at 0, as decode passes it, length is 1, and the loop returns after
            // writing one byte without reading the table.
            val length = 1 - first * 2
            val table = nameBytes
            var value = 118 - third
            var index = 3 - second * 4
            val out = ByteArray(length)
            var pos = 0
            // With no table, the first byte comes from index + length rather than from third.
            if (table == null) {
                value = index + length
            }
            while (true) {
                val next = pos + 1
                out[pos] = value.toByte()
                index++
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // The table is read only when more than one byte is needed.
                val step = table!![index]
                pos = next
                value = step + value
            }
        }
    }
}
