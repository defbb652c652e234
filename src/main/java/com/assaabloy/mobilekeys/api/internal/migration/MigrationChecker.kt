/*
 * Checks a list of endpoint status providers for migration and turns the result into the task
 * handed to the retry layer. getTask asks each provider for its status in list order and collects
 * the names of providers that report MIGRATED. At the first FAILED outcome or ApiException,
 * reportError logs the failure, reports an error event and throws MigrationException. When at
 * least one item migrated and a statistics reporter exists, a pending event with the collected
 * names is sent, and the returned task wraps the callback when one is given. Log and exception
 * texts come from the companion's decode routine, and companion counters are static state advanced
 * along each path.
 */
package com.assaabloy.mobilekeys.api.internal.migration

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.retry.CallbackOutcome
import com.assaabloy.mobilekeys.api.internal.retry.ReflectiveStringDecoder
import com.assaabloy.mobilekeys.api.internal.retry.Task2
import com.assaabloy.mobilekeys.api.internal.retry.TaskProvider
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState
import com.assaabloy.mobilekeys.api.internal.statistics.MigrationErrorEvent
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter
import com.assaabloy.mobilekeys.api.internal.statistics.MigrationPendingEvent
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.common.util.text.ClassNames
import com.strings.cipher.CipherState

import java.lang.reflect.Method

/**
 * Acts as a TaskProvider. Both statistics and callback may be null; each null skips its reporting
 * or wrapping step, and items is walked in its own order.
 */
class MigrationChecker(
    private val items: List<EndpointStatusProvider>,
    private val statistics: StatisticsReporter?,
    private val callback: MobileKeysCallback?,
    private val config: DeviceState
) : TaskProvider {
    // The logger is obtained through a reflectively resolved factory method
    private val logger: Log4KeysLogger = try {
        // The resolved factory Method is stored in ReflectionCache under a fixed key, so the class
        // lookup and getMethod run only while that cache slot is empty.
        var method = ReflectionCache.cache[358260692]
        if (method == null) {
            method = (ReflectionCache.loadClass(Color.green(0).toChar(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 755,
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 43) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.cache[358260692] = method
        }
        (method as Method).invoke(null, MigrationChecker::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Unwraps the target exception of a failed reflective call so the factory's own error
        // propagates; with no cause the reflective failure itself is rethrown, and construction
        // fails either way.
        throw e.cause ?: e
    }

    /**
     * Returns Nothing because every path throws, which is what stops getTask at the first failing
     * item. The error event carries the names migrated before the failure, the failing path and
     * the device name from config.
     */
    private fun reportError(updated: List<String>, path: String, cause: ApiException?): Nothing {
        logger.error(decode((View.MeasureSpec.getMode(0) + 47).toByte(), "", 10 - View.getDefaultSize(0, 0)).intern() + path +
            decode((33 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toByte(), "", 7 - Color.argb(0, 0, 0, 0)).intern())
        if (statistics != null) {
            statistics.report(MigrationErrorEvent(updated, path, config.getDeviceName()))
            // Taking the remainder modulo 128 keeps flowPhase within 0..127; for example flowTurn
            // 100 gives 177 % 128 = 49.
            val turn = flowTurn + 77
            flowPhase = turn % 128
        }
        // A non-null cause comes from an ApiException thrown by status() and is attached to the
        // MigrationException; a FAILED outcome arrives with null and produces an exception without
        // a cause.
        if (cause != null) throw MigrationException(decode((-16777173 - Color.rgb(0, 0, 0)).toByte(), "",
            36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern() + path, cause)
        else throw MigrationException(decode(((ViewConfiguration.getEdgeSlop() shr 16) + 43).toByte(), "",
            35 - TextUtils.lastIndexOf("", '0', 0)).intern() + path)
    }

    /**
     * Exceptions from reportError escape this method unchanged, so no task is returned once any
     * item fails.
     */
    override fun getTask(): Task2 {
        logger.debug(items.size.toString() + decode((98 - View.resolveSizeAndState(0, 0, 0)).toByte(), "",
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 13).intern())
        // Set only when at least one item migrated, so it always equals updated.isNotEmpty() by
        // the time it is checked.
        var pending = false
        val updated = mutableListOf<String>()
        // Inside this lambda return@forEach works as a continue: it skips the counter update at
        // the end of the body and moves to the next item.
        items.forEach {
            logger.debug(decode((TextUtils.indexOf("", "") + 20).toByte(), "", 19 - View.resolveSizeAndState(0, 0, 0)).intern() +
                ClassNames.nameOf(it))
            try {
                // Outcomes other than SKIPPED, MIGRATED and FAILED go to the else branch and are
                // ignored without logging.
                when(it.status()) {
                    EndpointStatusProvider.ItemOutcome.SKIPPED -> logger.debug(decode((114 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toByte(), "",
                        Color.red(0) + 19).intern() + ClassNames.nameOf(it))
                    // Names are appended in list order, so the error and pending events list
                    // migrated items in the order they were checked.
                    EndpointStatusProvider.ItemOutcome.MIGRATED -> {
                        updated += ClassNames.nameOf(it)
                        return@forEach
                    }
                    // Throws through reportError, so later items are never asked for their status.
                    EndpointStatusProvider.ItemOutcome.FAILED -> reportError(updated, ClassNames.nameOf(it), null)
                    else -> return@forEach
                }
            }
            catch(e: ApiException) { reportError(updated, ClassNames.nameOf(it), e) }
            // Reached only after a SKIPPED outcome, since every other branch returns from the
            // lambda or throws.
            val turn = flowPhase + 17
            flowTurn = turn % 128
        }
        // Any duplicate provider names stay in updated as separate entries, since a list rather
        // than a set collects them.
        if (updated.isNotEmpty()) {
            val turn = flowTurn + 9
            flowPhase = turn % 128
            pending = true
        }
        if (pending) {
            if (statistics != null) {
                // The event is only built when a reporter exists; without one the migrated names
                // are dropped after this point.
                statistics.report(MigrationPendingEvent(updated))
                val turn = flowPhase + 71
                flowTurn = turn % 128
            }
        }
        // Returns a CallbackOutcome around the callback when one was supplied; otherwise a new
        // ReflectiveStringDecoder is the task.
        return callback?.let { CallbackOutcome(it) } ?: ReflectiveStringDecoder()
    }

    /**
     * All fields here are static, so the counters are shared by every instance and every call of
     * getTask and decode.
     */
    companion object {
        // Branch counters carried along the control flow
        private var decodeTurn = 0
        private var decodePhase = 1
        private var flowTurn = 0
        private var flowPhase = 1
        private val nameBytes = ByteArray(0)
        private val nameSeed = 47
        private val alphabet = CharArray(0)
        private val gridKey = '\u52e6'

        // Decodes an obfuscated string literal; character pairs are mapped through a character grid
        private fun decode(shift: Byte, encoded: String, length: Int): String {
            // When decodeTurn + 47 is even the call throws NullPointerException before any
            // decoding; with decodeTurn at 0 the sum 47 is odd and decoding continues.
            val start = decodeTurn + 47
            decodePhase = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            // The encoded characters are read pairwise below, while table is the grid that pair
            // positions index into.
            val chars = encoded.toCharArray()
            val state = CipherState()
            var table = alphabet
            val step = decodePhase + 1
            decodeTurn = step % 128
            val tableSize = table.size
            val mapped = CharArray(tableSize)
            var position = 0
            // Each table character is mapped through a reflectively resolved int-to-char method,
            // and the mapped array replaces table once the loop ends.
            while (position < tableSize) {
                val turn = decodeTurn + 21
                decodePhase = turn % 128
                val original = table[position]
                val mappedChar = try {
                    var method = ReflectionCache.cache[162923692]
                    if (method == null) {
                        method = (ReflectionCache.loadClass((TextUtils.indexOf("", '0') + 58212).toChar(), Color.blue(0) + 840,
                            16 - ((Process.getThreadPriority(0) + 20) shr 6)) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache[162923692] = method
                    }
                    (method as Method).invoke(null, original.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mapped[position] = mappedChar
                position++
                val next = decodePhase + 33
                decodeTurn = next % 128
            }
            table = mapped

            // Uses the same cache key as the table loop, so the Method resolved there is reused
            // here; gridWidth is the row length used in every row * gridWidth + column index
            // below.
            val gridWidth = try {
                var method = ReflectionCache.cache[162923692]
                if (method == null) {
                    method = (ReflectionCache.loadClass(((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 58211).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 840,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 16) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache[162923692] = method
                }
                ((method as Method).invoke(null, gridKey.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // An odd length leaves one character outside the pairs; the branch chosen here sets
            // pairLimit and decodes that lone character by itself. In the length - 1 branch,
            // length 7 gives pairLimit 6, out[6] = chars[6] - shift, and pairs at 0-1, 2-3 and
            // 4-5.
            val out = CharArray(length)
            val pairLimit: Int
            if (length % 2 != 0) {
                val parity = decodePhase + 9
                decodeTurn = parity % 128
                if (parity % 2 != 0) {
                    pairLimit = length + 61
                    out[pairLimit] = (chars[pairLimit].code % shift).toChar()
                } else {
                    pairLimit = length - 1
                    out[pairLimit] = (chars[pairLimit].code - shift).toChar()
                }
            } else {
                // An even length is decoded entirely as pairs.
                pairLimit = length
            }

            if (pairLimit > 1) {
                state.index = 0
                // state holds the current pair index, its two characters and their rows and
                // columns; the index advances by 2 after every pair, including pairs that leave
                // through return@pair.
                while (state.index < pairLimit) {
                    val pairStep = decodeTurn + 103
                    decodePhase = pairStep % 128
                    run pair@{
                        if (pairStep % 2 == 0) {
                            state.first = chars[state.index]
                            state.second = chars[state.index % 1]
                            // Two equal characters skip the grid lookup: each is shifted down by
                            // shift instead.
                            if (state.first == state.second) {
                                out[state.index] = (state.first.code - shift).toChar()
                                out[state.index + 1] = (state.second.code - shift).toChar()
                                return@pair
                            }
                        } else {
                            state.first = chars[state.index]
                            state.second = chars[state.index + 1]
                            if (state.first == state.second) {
                                out[state.index] = (state.first.code - shift).toChar()
                                out[state.index + 1] = (state.second.code - shift).toChar()
                                return@pair
                            }
                        }
                        // secondColumn, firstRow and secondRow used below are read from state,
                        // which is passed into this call together with gridWidth.
                        val firstColumn = try {
                            var method = ReflectionCache.cache[1649662992]
                            if (method == null) {
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val ownerKey = (1 - globalActionKeyTimeout.compareTo(0L)).toChar()
                                val ownerOffset = 1286 - TextUtils.indexOf("", "", 0)
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val owner = ReflectionCache.loadClass(ownerKey, ownerOffset,
                                    elapsedCpuTime.compareTo(0L) + 26) as Class<*>
                                val zero: Byte = 0
                                val same: Byte = zero
                                method = owner.getMethod(methodName(zero.toInt(), same.toInt(), (same + 1).toByte()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.cache[1649662992] = method
                            }
                            (method as Method).invoke(null, state, state, gridWidth, state, state, gridWidth,
                                state, state, gridWidth, state, state, gridWidth, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When both characters share a column, the first output index comes from a
                        // second reflective helper and the second from the usual row-major
                        // formula.
                        if (firstColumn == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.cache[2123651890]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0).toChar(),
                                        1006 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        View.resolveSize(0, 0) + 15) as Class<*>
                                    val zero: Byte = 0
                                    val same: Byte = zero
                                    method = owner.getMethod(methodName(zero.toInt(), same.toInt(), same),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.cache[2123651890] = method
                                }
                                (method as Method).invoke(null, state, state, gridWidth, gridWidth, state, state,
                                    gridWidth, gridWidth, state, gridWidth, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one step left with wraparound; adding
                            // gridWidth - 1 before % avoids a negative result. With gridWidth 5,
                            // column 0 becomes (0 + 4) % 5 = 4.
                            state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                            state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
                            val firstIndex = state.firstRow * gridWidth + state.firstColumn
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else {
                            // Different row and column: the columns are swapped. With gridWidth 5,
                            // pair positions (1, 2) and (3, 0) read table indices 1 * 5 + 0 = 5
                            // and 3 * 5 + 2 = 17.
                            val firstIndex = state.firstRow * gridWidth + state.secondColumn
                            val secondIndex = state.secondRow * gridWidth + state.firstColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }

            var index = 0
            // A final XOR pass whose branch depends on the parity of decodeTurn + 91: one branch
            // XORs with one constant and jumps ahead 26 positions, the other uses a different
            // constant and moves one position.
            while (index < length) {
                val turn = decodeTurn + 91
                decodePhase = turn % 128
                if (turn % 2 == 0) {
                    out[index] = (out[index].code xor 0x27a).toChar()
                    index += 26
                    continue
                }
                out[index] = (out[index].code xor 0x359a).toChar()
                index++
            }
            return String(out)
        }

        // Builds a reflective method name from the byte table
        private fun methodName(offset: Int, halfLength: Int, base: Byte): String {
            // Builds halfLength * 2 + 1 bytes from a running value that starts at base * 57 + 65;
            // each later byte subtracts nameBytes[position] from the previous value, with position
            // starting at 3 - offset * 3 and advancing once per byte.
            val source = nameBytes
            val last = halfLength * 2
            var position = 3 - offset * 3
            var value = base * 57 + 65
            val bytes = ByteArray(last + 1)
            var index = 0
            while (true) {
                position++
                bytes[index] = value.toByte()
                // With halfLength 0 the method returns after writing one byte and never reads
                // nameBytes.
                if (index == last) {
                    // Masking with 0xff maps negative bytes to char codes 128..255 instead of
                    // sign-extending them.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value = -source[position] + value
            }
        }
    }
}
