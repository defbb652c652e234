/*
 * Removes two stored keys, reads the remaining entry count, reports the retention-expired error,
 * resets the handler and logs a message, all within a single withLock block on the handler's
 * mutex. Every key, query and log text is produced by decryptString in the companion.
 * decryptString first rebuilds a character table and a width char through reflective methods that
 * it looks up once and keeps in MethodCache. It then decodes the input pair by pair against that
 * table. methodName builds the names used in those reflective lookups from keyBytes.
 */
package com.selbevia.origo.ip.helper.sync

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.strings.CipherState
import com.guard.strings.cache.MethodCache
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Runs while holding the handler's mutex: removes two stored keys, records how many
 * entries are left, reports an expired retention period and resets the handler.
 */
internal class LockedSyncAction(
    private val session: PassSyncHandler
) : suspend (CoroutineScope) -> Unit {

    /**
     * Holding the lock means the removal, the count, the error report and the reset do not
     * interleave with other code that locks the same session.mutex.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        session.mutex.withLock {
            val proxy = session.sdsProxy
            // decryptString hands back its result through slot 0 of this one-element array, and
            // the String cast below relies on that slot having been filled.
            val out = arrayOfNulls<Any>(1)
            // View.combineMeasuredStates(0, 0) is 0, so the shift passed here is 98.
            decryptString(
                16 - TextUtils.indexOf("", ""),
                (View.combineMeasuredStates(0, 0) + 98).toByte(),
                "",
                out
            )
            // intern returns the pooled instance of the decoded string.
            val firstKey = (out[0] as String).intern()
            // For any pressed-state duration under 65536 the shift right gives 0, so the length is
            // 15.
            val pressedStateShift = 15 - (ViewConfiguration.getPressedStateDuration() shr 16)
            // complexToFraction of data 0 is 0.0f, so the sign term is 0 and the shift below comes
            // out as 101.
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val out1 = arrayOfNulls<Any>(1)
            decryptString(
                pressedStateShift,
                ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 101).toByte(),
                "",
                out1
            )
            val secondKey = (out1[0] as String).intern()
            // Both keys are removed before fetchKeys runs, so the count stored below is taken
            // after the removal.
            proxy.removeKeys(listOf(firstKey, secondKey))

            val entriesProxy = session.sdsProxy
            val out2 = arrayOfNulls<Any>(1)
            // Color.blue(0) is 0, so this string is decoded with a length of 16.
            decryptString(
                Color.blue(0) + 16,
                (97 - ExpandableListView.getPackedPositionChild(0L)).toByte(),
                "",
                out2
            )
            val entries = entriesProxy.fetchKeys((out2[0] as String).intern())

            // The count is stored first, then the listener is notified, and resetState runs only
            // after that.
            session.entryCount = entries.size
            session.errorListener.onLocationError(OrigoLocationErrorCodes.ORIGO_RETENTION_PERIOD_EXPIRED)
            session.resetState()
            val logger = session.logger
            val out3 = arrayOfNulls<Any>(1)
            // Color.argb(0, 0, 0, 0) and combineMeasuredStates(0, 0) are both 0, giving a length
            // of 40 and a shift of 69.
            decryptString(
                Color.argb(0, 0, 0, 0) + 40,
                (69 - View.combineMeasuredStates(0, 0)).toByte(),
                "",
                out3
            )
            logger.info((out3[0] as String).intern())
        }
    }

    companion object {
        /**
         * Companion state is shared by every call: methodName reads keyBytes, and decryptString
         * reads charTable and charKey without ever writing them.
         */
        private var keyBytes: ByteArray? = byteArrayOf()
        private var charTable: CharArray? = charArrayOf()
        private var charKey: Char = '\u57e8'

        /**
         * Decodes [encoded] into [out] (index 0): character pairs are looked up in a
         * substitution table, then every character is xored with a fixed mask.
         */
        private fun decryptString(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            // If encoded is null, input stays null, and any length above 0 then throws
            // NullPointerException at the input!! reads below.
            val input = encoded?.toCharArray()
            // CipherState carries the current position, the two characters and their rows and
            // columns. It is also passed as an argument to the reflective calls.
            val state = CipherState()
            var table = charTable
            if (table != null) {
                // Each table character is mapped through a reflective single-int method. The
                // mapped copy replaces only the local table, and charTable stays as it was.
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val mappedChar = try {
                        // Cache id -1177162800 is also used for the key lookup below, so whichever
                        // lookup runs first stores the Method and the other one reuses it.
                        var mapper = MethodCache.cache.get(-1177162800)
                        if (mapper == null) {
                            val classId = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = MethodCache.loadClass(
                                classId,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                916 - TextUtils.getTrimmedLength("")
                            ) as Class<*>
                            mapper = owner.getMethod(methodName(0, 0, 3), Int::class.javaPrimitiveType)
                            MethodCache.cache.put(-1177162800, mapper)
                        }
                        (mapper as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException, and rethrowing the cause surfaces the
                        // original exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // The key is charKey passed through the same mapper, and key.code serves as the
            // table's row width: index = row * width + column.
            val key = try {
                var mapper = MethodCache.cache.get(-1177162800)
                if (mapper == null) {
                    val owner = MethodCache.loadClass(
                        20 - TextUtils.getCapsMode("", 0, 0),
                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                        916 - TextUtils.getTrimmedLength("")
                    ) as Class<*>
                    mapper = owner.getMethod(methodName(0, 0, 3), Int::class.javaPrimitiveType)
                    MethodCache.cache.put(-1177162800, mapper)
                }
                (mapper as Method).invoke(null, charKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // For a length of 15, seven pairs are decoded and the last character is only shifted;
            // for a length of 16, all eight pairs go through the loop.
            val result = CharArray(length)
            val pairedLength: Int
            if (length % 2 != 0) {
                // An odd trailing character is only shifted.
                pairedLength = length - 1
                result[pairedLength] = (input!![pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            // A pairedLength of 0 skips the loop, so a length of 1 yields only the shifted last
            // character.
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.firstChar = input!![state.position]
                    state.secondChar = input[state.position + 1]
                    // Two equal characters are not looked up in the table; each one is only
                    // shifted.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (state.firstChar.code - shift).toChar()
                        result[state.position + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // The reflective call receives state and the width, and its Int result is
                        // compared with state.secondColumn to pick the same-column case.
                        val column = try {
                            var mapper = MethodCache.cache.get(1545048323)
                            if (mapper == null) {
                                val owner = MethodCache.loadClass(
                                    View.MeasureSpec.getMode(0) + 19,
                                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                    608 - TextUtils.lastIndexOf("", '0')
                                ) as Class<*>
                                mapper = owner.getMethod(
                                    methodName(0, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                MethodCache.cache.put(1545048323, mapper)
                            }
                            val args = arrayOf<Any?>(
                                state, state, key.code, state, state, key.code,
                                state, state, key.code, state, state, key.code, state
                            )
                            (mapper as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In the same-column case the first index comes from another reflective
                        // call, while the second is computed directly from secondRow and
                        // secondColumn.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                var mapper = MethodCache.cache.get(-990606189)
                                if (mapper == null) {
                                    val classId = 19 - KeyEvent.getModifierMetaStateMask().toByte()
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val owner = MethodCache.loadClass(
                                        classId,
                                        ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar(),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 1161
                                    ) as Class<*>
                                    // The name seed is keyBytes.size truncated to a byte, and with
                                    // a count of 0 only that seed reaches the name.
                                    mapper = owner.getMethod(
                                        methodName(0, 0, keyBytes!!.size.toByte().toInt()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    MethodCache.cache.put(-990606189, mapper)
                                }
                                val args = arrayOf<Any?>(
                                    state, state, key.code, key.code, state, state,
                                    key.code, key.code, state, key.code, state
                                )
                                (mapper as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: step both columns back by one.
                            state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                            state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                            val firstIndex = state.firstRow * key.code + state.firstColumn
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else {
                            // Different row and column: swap the columns.
                            val firstIndex = state.firstRow * key.code + state.secondColumn
                            val secondIndex = state.secondRow * key.code + state.firstColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        }
                    }
                    // The position advances one whole pair at a time, which is why pairedLength is
                    // kept even.
                    state.position += 2
                }
            }
            // This runs over all length characters after pairing, so the shifted, equal-pair and
            // table paths all end with the same xor. Because Char is 16 bits, the result always
            // stays a valid Char.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        /** Builds a reflective method name from [keyBytes]. */
        private fun methodName(count: Byte, offset: Short, seed: Int): String {
            // The first output byte is seed + 69, and each following byte is the previous one
            // minus the next source byte, read from index offset*3 + 4.
            var value = seed + 69
            // The name has count*4 + 1 bytes. With count 0 the loop returns at position 0 before
            // reading source, so methodName(0, 0, 3) yields one char with code 72 when keyBytes is
            // not null.
            val last = count * 4
            var index = offset * 3 + 4
            val source = keyBytes
            val result = ByteArray(last + 1)
            var position = -1
            if (source == null) {
                // A null keyBytes first turns value into index minus value and advances index;
                // with count 0 and seed 3 that gives 4 - 72 = -68.
                value = index++ + -value
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // Masking with 0xff maps each signed byte to a char from 0 to 255, so -68
                    // becomes code 188.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // The source byte is negated, so each step subtracts it, and the sum wraps when it
                // is narrowed with toByte.
                val step = -source!![index]
                index++
                value += step
            }
        }
    }
}
