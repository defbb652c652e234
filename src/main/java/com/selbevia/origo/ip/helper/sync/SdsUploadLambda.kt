/*
 * Uploads a list of reader limits through the SDS proxy as a coroutine body: invoke fetches the
 * API from the loader, builds a text argument with decryptChars and passes it to saveEntity.
 * decryptChars rebuilds a string from pair-wise table lookups followed by an XOR, and writes the
 * result into a one-slot array instead of returning it. Reflective helpers are resolved on first
 * use, named by methodName from running sums over methodNameData, and kept in ReflectionCache
 * under fixed integer keys so later calls skip the lookup. All companion state is shared by every
 * instance.
 */
package com.selbevia.origo.ip.helper.sync

import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.network.codec.SiteGroup
import com.lorrivel.runtime.Frame
import com.stringcipher.runtime.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * A suspend function object, so it can be passed directly to a coroutine builder as its block; the
 * scope argument is never read.
 */
internal class SdsUploadLambda(
    private val loader: ItemListLoader,
    private val context: Long,
    private val sdsAddArgs: List<SiteGroup.ReaderLimit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val api: SdsProxy = ItemListLoader.getApi(this.loader)
        // One-element holder that decryptChars fills at index 0; the cast to String below relies
        // on that slot having been set.
        val out = arrayOfNulls<Any>(1)
        decryptChars(TextUtils.indexOf("", '0') + 16, ((ViewConfiguration.getLongPressTimeout() shr 16) + 53).toByte(), "", out)
        // intern returns the pooled instance of the decoded text, so equal results share one
        // String object.
        api.saveEntity(this.context, this.sdsAddArgs, (out[0] as String).intern())
    }

    companion object {
        /**
         * Byte differences that methodName adds up to form method names; several lookups also take
         * their arguments from its size or its element at index 3.
         */
        private var methodNameData: ByteArray? = byteArrayOf()
        private var methodNameSeed: Int = 240
        /**
         * Substitution grid read row by row; each char is passed through a reflective mapping
         * before decoding uses it.
         */
        private var cipherTable: CharArray? = charArrayOf()
        /**
         * Passed through the same mapping as the grid chars to give the grid width.
         */
        private var tableKey: Char = '\u57e9'

        // Rethrows the underlying cause of a failed reflective call.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Any throwable with a cause is replaced by that cause, not only failures raised
                // inside the reflective call.
                throw e.cause ?: e
            }

        /**
         * Decodes into out[0]. An odd trailing char and any pair of equal chars are only shifted
         * down by offset, other pairs are replaced by grid entries, and then every char is XORed
         * with 0x359a. Precondition: input holds at least length chars.
         */
        private fun decryptChars(length: Int, offset: Byte, input: String?, out: Array<Any?>) {
            val chars = input?.toCharArray()
            val frame = Frame()
            // When cipherTable is null no mapping runs and table stays null, so only the odd tail
            // and equal pairs can be decoded without reading the grid.
            var table = cipherTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val code = table[index].code
                    mapped[index] = unwrapped {
                        // Shares its cache key with the width lookup below, so whichever runs
                        // first resolves the method and the other reuses it.
                        var method = ReflectionCache.cache.get(-1177162800)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                AndroidCharacter.getMirror('0').code - 28,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                View.MeasureSpec.getMode(0) + 916
                            ) as Class<*>
                            // The name arguments come from methodNameData element 3, with the
                            // second value one less than the first.
                            val first = (-methodNameData!![3]).toByte()
                            val second = (first - 1).toByte()
                            method = type.getMethod(methodName(first.toInt(), second.toInt(), second), Int::class.java)
                            ReflectionCache.cache.put(-1177162800, method)
                        }
                        (method as Method).invoke(null, code) as Char
                    }
                    index++
                }
                table = mapped
            }
            // The grid width of the substitution table
            val width: Char = unwrapped {
                var method = ReflectionCache.cache.get(-1177162800)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        ViewConfiguration.getGlobalActionKeyTimeout().sign + 19,
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        916 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    ) as Class<*>
                    val first = (-methodNameData!![3]).toByte()
                    val second = (first - 1).toByte()
                    method = type.getMethod(methodName(first.toInt(), second.toInt(), second), Int::class.java)
                    ReflectionCache.cache.put(-1177162800, method)
                }
                (method as Method).invoke(null, tableKey.code) as Char
            }
            val decoded = CharArray(length)
            val pairEnd: Int
            // With an odd length the last char has no partner and is decoded alone; for example,
            // length 5 decodes pairs at 0 and 2 and the single char at 4.
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (chars!![pairEnd].code - offset).toChar()
            } else {
                pairEnd = length
            }
            // pairEnd is always even, so position + 1 stays in range; a pairEnd of 0 skips the
            // loop.
            if (pairEnd > 1) {
                // frame carries position, both chars and their grid coordinates, so the reflective
                // helpers get all pair state through one object.
                frame.position = 0
                while (frame.position < pairEnd) {
                    frame.firstChar = chars!![frame.position]
                    frame.secondChar = chars[frame.position + 1]
                    if (frame.firstChar == frame.secondChar) {
                        decoded[frame.position] = (frame.firstChar.code - offset).toChar()
                        decoded[frame.position + 1] = (frame.secondChar.code - offset).toChar()
                    } else {
                        // Receives frame and width. The row and column fields read after this call
                        // are never assigned in this method before it, so they hold whatever frame
                        // contains once it returns. The result is compared with secondColumn to
                        // detect a shared column.
                        val column: Int = unwrapped {
                            val args = arrayOf<Any?>(
                                frame, frame, width.code, frame, frame, width.code, frame,
                                frame, width.code, frame, frame, width.code, frame
                            )
                            var method = ReflectionCache.cache.get(1545048323)
                            if (method == null) {
                                val classId = AndroidCharacter.getMirror('0').code - 29
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val type = ReflectionCache.loadClass(
                                    classId,
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                    609 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                ) as Class<*>
                                val first = methodNameData!!.size.toByte()
                                val second = (first - 4).toByte()
                                method = type.getMethod(
                                    methodName(first.toInt(), second.toInt(), second),
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                    Int::class.java, Any::class.java, Any::class.java, Int::class.java, Any::class.java
                                )
                                ReflectionCache.cache.put(1545048323, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        }
                        // Same column: the first index comes from another reflective call over
                        // frame and width, and the second is computed directly.
                        if (column == frame.secondColumn) {
                            val firstIndex: Int = unwrapped {
                                val args = arrayOf<Any?>(
                                    frame, frame, width.code, width.code, frame, frame,
                                    width.code, width.code, frame, width.code, frame
                                )
                                var method = ReflectionCache.cache.get(-990606189)
                                if (method == null) {
                                    val classId = KeyEvent.getModifierMetaStateMask().toByte() + 21
                                    val marker = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val type = ReflectionCache.loadClass(
                                        classId, marker,
                                        1162 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                    ) as Class<*>
                                    val first = (methodNameData!![3] + 1).toByte()
                                    val second = first
                                    method = type.getMethod(
                                        methodName(first.toInt(), second.toInt(), second),
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Int::class.java, Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java
                                    )
                                    ReflectionCache.cache.put(-990606189, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            }
                            // Row-major index; row 2, column 3 in a width 5 grid gives 2 * 5 + 3 =
                            // 13.
                            val secondIndex = frame.secondRow * width.code + frame.secondColumn
                            decoded[frame.position] = table!![firstIndex]
                            decoded[frame.position + 1] = table[secondIndex]
                        } else if (frame.firstRow == frame.secondRow) {
                            // Same row: each column moves one place left with wrap-around, and it
                            // is written back into frame. Adding width - 1 instead of subtracting
                            // 1 keeps the value non-negative; column 0 with width 5 gives (0 + 4)
                            // % 5 = 4.
                            frame.firstColumn = (frame.firstColumn + width.code - 1) % width.code
                            frame.secondColumn = (frame.secondColumn + width.code - 1) % width.code
                            val firstIndex = frame.firstRow * width.code + frame.firstColumn
                            val secondIndex = frame.secondRow * width.code + frame.secondColumn
                            decoded[frame.position] = table!![firstIndex]
                            decoded[frame.position + 1] = table[secondIndex]
                        } else {
                            // Different row and column: each char takes the other's column within
                            // its own row; rows 1 and 3 with columns 2 and 4 in width 5 give
                            // indexes 1*5+4 = 9 and 3*5+2 = 17.
                            val firstIndex = frame.firstRow * width.code + frame.secondColumn
                            val secondIndex = frame.secondRow * width.code + frame.firstColumn
                            decoded[frame.position] = table!![firstIndex]
                            decoded[frame.position + 1] = table[secondIndex]
                        }
                    }
                    frame.position += 2
                }
            }
            var index = 0
            while (index < length) {
                // Runs after the grid step and covers every position, including the odd tail and
                // equal pairs.
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
                index++
            }
            out[0] = String(decoded)
        }

        // Builds a reflective method name from the running sums over methodNameData.
        private fun methodName(start: Int, position: Int, count: Byte): String {
            // The first byte is 73 - start; each later byte adds the next methodNameData element
            // to the running value, so the data holds differences between successive bytes.
            var current = 73 - start
            val data = methodNameData
            // The name has count * 3 + 1 bytes; count 2 gives 7.
            val last = count * 3
            // index is incremented before each read, so the first element read is at 4 - 2 *
            // position; position 0 with count 2 reads elements 4 through 9.
            var index = 3 - position * 2
            val bytes = ByteArray(last + 1)
            if (data == null) {
                current += last
            }
            var i = 0
            while (true) {
                // toByte keeps the low 8 bits, so the running sum wraps modulo 256.
                bytes[i] = current.toByte()
                index++
                val next = i + 1
                // The exit check comes before the next read, so the final byte does not consume
                // another data element.
                if (i == last) {
                    // Each byte maps to a char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                current += data!![index]
                i = next
            }
        }
    }
}
