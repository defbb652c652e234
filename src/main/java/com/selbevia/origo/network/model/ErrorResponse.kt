/*
 * Holds an error payload that Gson fills from the JSON keys statusCode, errorCode, url and
 * traceId, with equals, hashCode and toString written over those four fields. toString builds its
 * text from label strings that decode produces at run time, appending each field after its label.
 * decode turns a seeded char sequence into a string by a per-character pass, and its two helper
 * methods are found by reflection on first use and cached in ReflectionCache.methodCache, with
 * decodeName supplying their names. The companion counters firstSecret/secondSecret and
 * firstState/secondState are shared by every instance and stepped modulo 128 by the methods.
 */
package com.selbevia.origo.network.model

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorrivel.runtime.BitPermuter
import com.guard.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class ErrorResponse {

    /**
     * Gson fills each field from the JSON key in its annotation, and a key absent from the payload
     * leaves the field null.
     */
    @SerializedName("statusCode")
    private var statusCode: String? = null

    @SerializedName("errorCode")
    private var errorCode: String? = null

    @SerializedName("url")
    private var url: String? = null

    @SerializedName("traceId")
    private var traceId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any object that is not an ErrorResponse, null included, is unequal. The counter step in
        // this branch only advances shared state.
        if (other !is ErrorResponse) {
            (firstSecret + 33).let {
                secondSecret = it % 128
            }
            return false
        }

        // Fields are compared in declaration order, and a mismatch in statusCode, url or traceId
        // ends the check with false at that point.
        if (statusCode != other.statusCode) return false
        if (errorCode == other.errorCode) {
            if (url != other.url) {
                (firstSecret + 81).let {
                    secondSecret = it % 128
                }
                return false
            }
            if (traceId != other.traceId) return false

            return true
        }

        return (secondSecret + 37).let {
            firstSecret = it % 128
            it % 2 != 0
        }
    }

    override fun hashCode(): Int {
        val result = (firstSecret + 111).let {
            secondSecret = it % 128
            if (it % 2 == 0) {
                ((((statusCode!!.hashCode() ushr 122) * errorCode!!.hashCode()) shl 112) * url!!.hashCode() shl 77) shr traceId!!.hashCode()
            } else {
                ((statusCode.hashCode() * 31 + errorCode.hashCode()) * 31 + url.hashCode()) * 31 + traceId.hashCode()
            }
        }

        (secondSecret + 67).let {
            firstSecret = it % 128
            if (it % 2 != 0) throw ArithmeticException("/ by zero")
        }

        return result
    }

    override fun toString(): String {
        // 124 is only the initial capacity, and the builder grows if the text runs longer.
        val stringBuilder = StringBuilder(124)

        val part0 = arrayOfNulls<Any>(1)
        // Each label is decoded into a one-slot array, read back as a String and interned, so
        // repeated toString calls share one instance per distinct label text.
        decode("", ViewConfiguration.getJumpTapTimeout() shr 16, part0)
        stringBuilder.append((part0[0] as String).intern()).append(statusCode)

        val threadTime = SystemClock.currentThreadTimeMillis()
        val part1 = arrayOfNulls<Any>(1)
        // The seed is 1 minus the sign of the thread CPU time, so a reading of 0 or more gives 0,
        // -1 gives 1, and anything below -1 gives 2.
        decode("", 1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), part1)
        stringBuilder.append((part1[0] as String).intern()).append(errorCode)

        val minVolume = AudioTrack.getMinVolume()
        val part2 = arrayOfNulls<Any>(1)
        // The seed is the sign of the minimum volume, which is 1, 0 or -1.
        decode("", if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1, part2)
        stringBuilder.append((part2[0] as String).intern()).append(url)

        val part3 = arrayOfNulls<Any>(1)
        decode("", Process.myTid() shr 22, part3)
        stringBuilder.append((part3[0] as String).intern()).append(traceId)

        val part4 = arrayOfNulls<Any>(1)
        decode("", KeyEvent.getDeadChar(0, 0), part4)
        val text = stringBuilder.append((part4[0] as String).intern()).toString()

        (firstSecret + 83).let {
            secondSecret = it % 128
            if (it % 2 == 0) throw NullPointerException()
        }

        return text
    }

    companion object
{
        // decodeName reads name bytes from buf. Because buf starts empty, only calls whose size
        // leaves nothing to read can complete.
        private var buf: ByteArray? = ByteArray(0)
        private var offset = 168
        private var firstState = 0
        private var secondState = 1
        // These counters are stepped by equals, hashCode and toString. Because the sums are never
        // negative, % 128 keeps them in 0..127.
        private var firstSecret = 0
        private var secondSecret = 1
        // The key is mixed into the permute seed and is also passed unchanged to each
        // per-character call in decode.
        private var key = 7901998034975103428L

        // Decodes an obfuscated literal and stores it in result[0].
        private fun decode(encoded: String?, seed: Int, result: Array<Any?>) {
            (secondState + 83).let {
                firstState = it % 128
                if (it % 2 != 0) throw NullPointerException()
            }

            val chars = encoded?.toCharArray()
            val permuter = BitPermuter()
            // permute receives the key xored with a fixed constant, the chars and the seed, and
            // returns the working array. Its first four chars act as a repeating mask and are
            // dropped from the result.
            val decoded = BitPermuter.permute(key xor -0x32cd3832b2363872L, chars, seed)
            // Work starts at index 4 because positions 0..3 hold the mask, which the loop reads
            // but never overwrites.
            permuter.index = 4

            (firstState + 47).let {
                secondState = it % 128
            }

            while (permuter.index < decoded.size) {
                permuter.base = permuter.index - 4
                val position = permuter.index
                // Each char is xored with mask char index % 4. For example, index 6 uses mask slot
                // 2 and gets base 2.
                val mixed = (decoded[permuter.index].code xor decoded[permuter.index % 4].code).toLong()
                val base = permuter.base.toLong()
                val currentKey = key

                // The per-character transform is a static method taking three longs and returning
                // a char. It is found once by reflection and cached under a fixed key, so later
                // chars skip the loadClass and getMethod lookup.
                val value = try {
                    var method: Any? = ReflectionCache.methodCache[-1968995427]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 20,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            553 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        method = type.getMethod(
                            decodeName(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-1968995427] = method
                    }
                    (method as Method).invoke(null, mixed, base, currentKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps anything the target throws in InvocationTargetException.
                    // Rethrowing the cause surfaces the original exception, or the Throwable
                    // itself when it has no cause.
                    throw e.cause ?: e
                }
                decoded[position] = value

                // The loop body never advances permuter.index itself. This second cached helper
                // receives the permuter twice, and the loop ends only once that call moves the
                // index to decoded.size or beyond.
                try {
                    var method: Any? = ReflectionCache.methodCache[605513958]
                    if (method == null) {
                        val nameLength = 19 - Drawable.resolveOpacity(0, 0)
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            nameLength,
                            (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 553
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(
                            decodeName(first.toInt(), second.toInt(), second.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[605513958] = method
                    }
                    (method as Method).invoke(null, permuter, permuter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The four mask chars are dropped, leaving decoded.size - 4 chars, so the working
            // array must hold at least four.
            result[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective member name from the seed bytes.
        private fun decodeName(seed: Int, base: Int, size: Int): String {
            // The output holds 1 - 2*size bytes, so size 0 gives one byte and a positive size
            // cannot produce an array. The first byte is base + 117, and data is read from index 4
            // - seed*4.
            var value = base + 117
            val data = buf
            val doubled = size * 2
            var dataIndex = 4 - seed * 4
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var step: Int
            var outIndex: Int

            // In the non-null branch the first byte is written here. After that, each later byte
            // is the previous value minus the next buf byte.
            if (data == null) {
                step = value
                outIndex = 0
                value = dataIndex
            } else {
                out[0] = value.toByte()
                outIndex = 1
                // When size is 0, last is 0, so the name is this single byte and buf is never
                // read.
                if (0 == last) return String(out, Charsets.ISO_8859_1)
                step = data[dataIndex].toInt()
            }

            // Each pass subtracts the current step from the running value and stores its low byte.
            // The loop stops after writing the slot whose index equals last.
            while (true) {
                dataIndex++
                value -= step
                val current = outIndex
                out[current] = value.toByte()
                outIndex = current + 1
                if (current == last) break
                step = data!![dataIndex].toInt()
            }

            return String(out, Charsets.ISO_8859_1)
        }
    }

}
