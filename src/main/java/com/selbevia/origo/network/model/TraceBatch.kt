/*
 * Carries a thread id, a process id and a list of SyncRequest entries, which Gson maps under the
 * keys tid, pid and data, with equals, hashCode and toString written over those fields. toString
 * joins labels produced at run time by decode with the field values. decode runs a 16-round
 * pairwise mixing pass over its input chars. It calls helpers that are loaded by reflection,
 * cached in ReflectionCache.methodCache after the first lookup, and named by decodeName. The
 * companion counters are shared by every instance and advanced modulo 128 as the methods run.
 */
package com.selbevia.origo.network.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.lorrivel.runtime.Counter
import com.guard.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class TraceBatch(threadId: String, processId: String, entries: List<SyncRequest>) {

    /**
     * Gson uses the short keys tid, pid and data rather than the property names.
     */
    @SerializedName("tid")
    private var threadId: String = threadId

    @SerializedName("pid")
    private var processId: String = processId

    @SerializedName("data")
    private var entries: List<SyncRequest> = entries

    override fun equals(other: Any?): Boolean {
        (indexA + 99).let {
            indexB = it % 128
            if (it % 2 == 0) throw NullPointerException()
        }

        if (this === other) return true
        // Fields are compared in the order threadId, processId, entries, stopping at the first
        // mismatch. entries uses List equality, so both order and each SyncRequest's equals
        // matter.
        if (other !is TraceBatch) return false

        if (threadId != other.threadId) {
            (indexB + 25).let {
                indexA = it % 128
            }
            return false
        }

        if (processId != other.processId) {
            (indexA + 11).let {
                indexB = it % 128
            }
            return false
        }

        if (entries != other.entries) return false

        return true
    }

    override fun hashCode(): Int {
        // The formula depends on whether indexA + 53 is even. In the odd case the three hashes are
        // folded with the multiplier 31.
        val result = (indexA + 53).let {
            indexB = it % 128
            if (it % 2 == 0) {
                (threadId.hashCode() * 22 * processId.hashCode() + 75) ushr entries.hashCode()
            }
            else {
                (threadId.hashCode() * 31 + processId.hashCode()) * 31 + entries.hashCode()
            }
        }

        (indexA + 61).let {
            indexB = it % 128
            if (it % 2 == 0) throw NullPointerException()
        }

        return result
    }

    override fun toString(): String {
        // 117 is only the initial capacity, and the builder grows as needed.
        val stringBuilder = StringBuilder(117)

        val part0 = arrayOfNulls<Any>(1)
        decode("", Drawable.resolveOpacity(0, 0) + 30, part0)
        stringBuilder.append((part0[0] as String).intern()).append(threadId)

        val uptime = SystemClock.uptimeMillis()
        val part1 = arrayOfNulls<Any>(1)
        // The length is 18 minus the sign of the uptime: 17 for a positive reading, 18 at zero and
        // 19 if negative.
        decode("", 18 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1), part1)
        stringBuilder.append((part1[0] as String).intern()).append(processId)

        val part2 = arrayOfNulls<Any>(1)
        decode("", 21 - Color.red(0), part2)
        stringBuilder.append((part2[0] as String).intern()).append(entries)

        val complex = TypedValue.complexToFloat(0)
        val part3 = arrayOfNulls<Any>(1)
        // The length is 1 minus the sign of complexToFloat(0).
        decode("", 1 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1), part3)
        val text = stringBuilder.append((part3[0] as String).intern()).toString()

        (indexB + 83).let {
            indexA = it % 128
        }

        return text
    }

    companion object
{
        // decodeName adds successive buf bytes. While buf is empty, it can only serve names of
        // size 0, because those return before any read.
        private var buf: ByteArray? = ByteArray(0)
        private var offset = 158
        private var firstState = 0
        private var secondState = 1
        // These counters are stepped by equals, hashCode and toString and kept in 0..127 by % 128.
        private var indexA = 0
        private var indexB = 1
        // keyJ and keyE feed the mixing terms of the right-half and left-half updates. keyH and
        // keyC are passed as the round key to the helper for those same updates.
        private var keyE = '\u2d06'
        private var keyC = '\u5b5b'
        private var keyJ = '\u7403'
        private var keyH = '\ufed5'

        // Decodes an obfuscated literal of the given length and stores it in result[0].
        private fun decode(encoded: String?, length: Int, result: Array<Any?>) {
            (firstState + 3).let {
                secondState = it % 128
            }

            val chars = encoded?.toCharArray()
            val counter = Counter()
            val output = CharArray(chars!!.size)
            counter.index = 0
            val pair = CharArray(2)

            while (counter.index < chars.size) {
                (secondState + 105).let {
                    firstState = it % 128
                }
                pair[0] = chars[counter.index]
                pair[1] = chars[counter.index + 1]
                // sum starts at 58224 and drops by 40503 each round, giving for example 58224,
                // 17721 and -22782 in rounds 0 to 2.
                var sum = 58224
                var round = 0

                // Each of the 16 rounds first updates the right half from the left, then updates
                // the left half from the new right, both through the same reflective helper.
                while (round < 16) {
                    (firstState + 79).let {
                        secondState = it % 128
                    }
                    val right = pair[1]
                    val left = pair[0]
                    // The mixing term adds sum to the left char and xors the result with the left
                    // char shifted left by 4 plus a key-derived char. The left char shifted right
                    // by 5 is passed separately.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (keyJ.code.toLong() xor -0x7dba7c66fc0db526L).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val roundKeyH = keyH

                    // The helper is a static method taking four ints and returning a char. It is
                    // looked up once and kept in ReflectionCache.methodCache under -267867185.
                    val newRight = try {
                        var method: Any? = ReflectionCache.methodCache[-267867185]
                        if (method == null) {
                            val uptime = SystemClock.uptimeMillis()
                            val nameLength = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 26
                            val flag = TextUtils.indexOf("", "", 0, 0).toChar()
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.loadClass(
                                nameLength,
                                flag,
                                428 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = type.getMethod(
                                decodeName(first.toInt(), second, second.toInt()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-267867185] = method
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, roundKeyH.code) as Char
                    } catch (e: Throwable) {
                        // This unwraps the InvocationTargetException from reflection so the
                        // helper's own exception propagates, or the Throwable itself when it has
                        // no cause.
                        throw e.cause ?: e
                    }
                    pair[1] = newRight

                    val currentLeft = pair[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (keyE.code.toLong() xor -0x7dba7c66fc0db526L).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val roundKeyC = keyC

                    val newLeft = try {
                        // This update shares the cache slot with the right-half update, so
                        // whichever lookup runs first supplies the method for both, and this block
                        // then skips loadClass.
                        var method: Any? = ReflectionCache.methodCache[-267867185]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.loadClass(
                                28 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                427 - KeyEvent.normalizeMetaState(0)
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = type.getMethod(
                                decodeName(first.toInt(), second, second.toInt()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-267867185] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, roundKeyC.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }

                // After all rounds, the pair is written to the same two output positions it was
                // read from.
                output[counter.index] = pair[0]
                output[counter.index + 1] = pair[1]

                // The loop never advances counter.index except through this helper, which receives
                // the counter twice. The outer loop ends only once that call moves the index to
                // chars.size or past it.
                try {
                    var method: Any? = ReflectionCache.methodCache[1019383188]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            19 - Gravity.getAbsoluteGravity(0, 0),
                            (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            857 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (-first).toByte()
                        method = type.getMethod(
                            decodeName(first.toInt(), second, (second - 1).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1019383188] = method
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                (secondState + 119).let {
                    firstState = it % 128
                }
            }

            // Only the first length chars of the processed output are kept.
            val decoded = String(output, 0, length)
            (firstState + 51).let {
                secondState = it % 128
            }
            result[0] = decoded
        }

        // Builds a reflective member name from the seed bytes.
        private fun decodeName(start: Int, seed: Byte, size: Int): String {
            val data = buf
            // The output has size*4 + 1 bytes. The first byte is seed*6 + 105, raised by last when
            // buf is null. Each later byte adds the next buf byte to the previous value, with the
            // first read at buf[start + 5].
            var dataIndex = start + 4
            var value = seed * 6 + 105
            val last = size * 4
            val out = ByteArray(last + 1)
            var outIndex = -1

            if (data == null) {
                value += last
            }

            while (true) {
                outIndex++
                out[outIndex] = value.toByte()
                dataIndex++
                if (outIndex == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += data!![dataIndex]
            }
        }
    }

}
