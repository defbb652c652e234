/*
 * Holds an organization's id and name as a Gson-mapped, serializable value whose equality and hash
 * depend on both fields. Its text form is built from fixed pieces that a private block decoder
 * produces at run time, with the id and name appended unchanged between them. The decoder
 * transforms a key through a method loaded by reflection, runs each pair of encoded ints through
 * sixteen rounds, and passes a shared WordState to further reflective helpers. Each resolved
 * Method is cached in ReflectionCache.methods under a fixed key, so the class and method lookup
 * runs only when that key is still empty.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lorrivel.runtime.WordState
import com.protect.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Both properties are var, so changing either one after the object is stored in a hash-based
 * collection changes its hashCode.
 */
data class Organization(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String,
) : Serializable {

    companion object {
        /** Encoded bytes from which [methodName] builds reflective method names. */
        private val methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * 188 and 0x77 gives 52, the offset passed to methodName when resolving the block-advance
         * helper in decode.
         */
        private const val methodNameSeed = 188

        /** Key schedule used by [decode]. */
        private val cipherKey: IntArray? = intArrayOf()

        /** Builds the name of a reflectively resolved helper method. */
        private fun methodName(offset: Int, start: Int, count: Byte): String {
            // Starts from 120 - offset and builds count * 3 + 1 bytes, each one the previous value
            // minus the next source byte read from index start * 4 + 4. With count 0, the single
            // byte is written and returned before any source byte is read, so a call such as
            // methodName(1, 0, 0) yields one character with code 119.
            val source = methodNameBytes
            var index = start * 4 + 4
            var value = 120 - offset
            val last = count * 3
            val out = ByteArray(last + 1)
            var pos: Int
            // The null branch skips one source byte and starts from last minus the value instead.
            if (source == null) {
                index++
                value = -value + last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                out[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length is count
                    // * 3 + 1.
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = source!![index]
                index++
                value = -step + value
                pos = next
            }
        }

        /**
         * Decrypts [encoded] block by block and stores the first [charCount]
         * characters of the plain text in `result[0]`.
         */
        private fun decode(encoded: IntArray, charCount: Int, result: Array<Any?>) {
            val state = WordState()
            val block = CharArray(4)
            // Each int becomes two 16-bit chars, so two encoded ints fill four output chars.
            val output = CharArray(encoded.size * 2)

            // Each key word is passed through a reflectively resolved transform.
            var key = cipherKey
            if (key != null) {
                val transformed = IntArray(key.size)
                for (i in key.indices) {
                    val word = try {
                        // Both key passes share this cache key, so whichever pass runs first
                        // resolves the method for the other.
                        var method = ReflectionCache.methods[-541361559]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0, 0) + 18,
                                (41419 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 186,
                            ) as Class<*>
                            method = type.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-541361559] = method
                        }
                        (method as Method).invoke(null, key[i]) as Int
                    } catch (t: Throwable) {
                        // Rethrows the cause so that an exception raised inside the invoked method
                        // reaches the caller without its reflective wrapper.
                        throw t.cause ?: t
                    }
                    transformed[i] = word
                }
                key = transformed
            }
            // Only the length comes from the first pass; the words copied into schedule come from
            // the second pass below. The rounds read schedule[0] through schedule[17], so the key
            // must hold at least 18 words.
            val keyLength = key!!.size
            val schedule = IntArray(keyLength)

            var keyCopy = cipherKey
            if (keyCopy != null) {
                val transformed = IntArray(keyCopy.size)
                for (i in keyCopy.indices) {
                    val word = try {
                        var method = ReflectionCache.methods[-541361559]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val classId = 19 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            val marker = (41418 - Process.getGidForName("")).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.loadClass(
                                classId,
                                marker,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 185,
                            ) as Class<*>
                            method = type.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-541361559] = method
                        }
                        (method as Method).invoke(null, keyCopy[i]) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    transformed[i] = word
                }
                keyCopy = transformed
            }
            System.arraycopy(keyCopy, 0, schedule, 0, keyLength)

            state.index = 0
            // The loop never advances state.index itself. It relies on the helper invoked at the
            // end of each block, and it reads encoded[state.index + 1], so encoded holds ints in
            // pairs.
            while (state.index < encoded.size) {
                // Splits each int into its upper and lower 16 bits; for example, 0x00410042 gives
                // 0x0041 and 0x0042.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                // Rejoining the two chars restores the original int bits, including for negative
                // values.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The rounds read the key words in reverse order. The matching reverse after the
                // block restores the order, so every block starts from the same schedule.
                WordState.reverseWords(schedule)
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = WordState.sboxMix(state.left)
                    // The helper's result becomes the new right half, while the old right half
                    // moves to the left.
                    val next = try {
                        var method = ReflectionCache.methods[-1302511430]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                19 - TextUtils.lastIndexOf("", '0', 0, 0),
                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 14110).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 936,
                            ) as Class<*>
                            method = type.getMethod(
                                methodName(0, 0, 0),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java,
                            )
                            ReflectionCache.methods[-1302511430] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the last round's swap before the two remaining key words are mixed in.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor schedule[16]
                state.left = state.left xor schedule[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                WordState.reverseWords(schedule)
                // state.index counts ints, so a block at index i fills chars 2i through 2i + 3.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // Moves the state on to the next block.
                try {
                    var method = ReflectionCache.methods[-1353484797]
                    if (method == null) {
                        val classId = 19 - KeyEvent.keyCodeFromString("")
                        val cpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            classId,
                            ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 22797).toChar(),
                            664 - MotionEvent.axisFromString(""),
                        ) as Class<*>
                        method = type.getMethod(
                            methodName((methodNameSeed and 0x77).toByte().toInt(), 0, 0),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methods[-1353484797] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Keeps only charCount chars; in toString's last call, Color.green(0) is 0, so one of
            // the four decoded chars is kept.
            result[0] = String(output, 0, charCount)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Compares both fields, which matches the two fields mixed into hashCode.
        if (this === other) return true
        if (other !is Organization) return false
        if (this.id != other.id) return false
        if (this.name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, an id hash of 1 and a name hash of 2 give 31 * 1 + 2 = 33.
        val result = id.hashCode()
        return 31 * result + name.hashCode()
    }

    override fun toString(): String {
        val organizationId = id
        val organizationName = name
        // 56 is only the starting capacity; the builder grows if the decoded pieces plus id and
        // name are longer.
        return StringBuilder(56).apply {
            // decode returns its text through the first slot of a one-element array, and each
            // piece is interned before it is appended.
            val head = arrayOfNulls<Any>(1)
            decode(intArrayOf(), 16 - KeyEvent.keyCodeFromString(""), head)
            this.append((head[0] as String).intern())
            this.append(organizationId)
            val middle = arrayOfNulls<Any>(1)
            decode(intArrayOf(), 7 - (ViewConfiguration.getDoubleTapTimeout() shr 16), middle)
            this.append((middle[0] as String).intern())
            this.append(organizationName)
            val tail = arrayOfNulls<Any>(1)
            decode(intArrayOf(670520579, -384744551), Color.green(0) + 1, tail)
            this.append((tail[0] as String).intern())
        }.toString()
    }
}
