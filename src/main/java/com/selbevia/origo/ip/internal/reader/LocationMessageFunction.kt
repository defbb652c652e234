/*
 * Wraps a handler object as a one-argument function that passes each String it receives to
 * OrigoReaderHandle.handleLocationChanges. The two name strings handed to the
 * FunctionReferenceImpl constructor come from decodeAt, which runs a character-table decoder in
 * the companion. The decoder copies a slice of the table and maps each char through static methods
 * loaded by reflection and cached by integer key. It can then rotate, reverse and shift the slice
 * before returning the text through a one-element array. The counters in the companion are shared
 * by every instance and updated on each call.
 */
package com.selbevia.origo.ip.internal.reader

import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protection.runtime.DecoderState
import com.protection.runtime.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.sign

/**
 * Bound function reference that forwards location messages to an [OrigoReaderHandle].
 */
internal class LocationMessageFunction(handler: Any) : FunctionReferenceImpl(1, handler, OrigoReaderHandle::class.java, decodeAt(false), decodeAt(true), 0), Function1<String, Any?> {

    /**
     * Forwards siteId to the receiver and steps indexA; the parity of indexB + 31 and then indexB
     * + 21 decides whether the call ends by throwing, after the forward has already happened.
     */
    private fun handleMessage(siteId: String) {
        val counter = indexB + 31
        indexA = counter % 128
        if (counter % 2 != 0) {
            (this.receiver as OrigoReaderHandle).handleLocationChanges(siteId)
            throw NullPointerException()
        }
        (this.receiver as OrigoReaderHandle).handleLocationChanges(siteId)
        val next = indexB + 21
        indexA = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Trace with indexA = 0: counter = 33, so indexB = 33 and flag = 1. handleMessage then sets
     * indexA to 64 and then 54, both even, so it returns normally. flag is not 0, so indexB ends
     * as (54 + 17) % 128 = 71.
     */
    override fun invoke(p1: String) {
        val counter = indexA + 33
        indexB = counter % 128
        val flag = counter % 2
        handleMessage(p1)
        if (flag == 0) {
            throw NullPointerException()
        }
        indexB = (indexA + 17) % 128
    }

    /**
     * Process-wide state: indexA and indexB drive the invoke parity checks, tokenPosA and
     * tokenPosB are stepped by the decoder, and encodedChars and keyBytes are its inputs.
     */
    companion object {
        private var keyOffset = 47
        private var tokenPosA = 0
        private var tokenPosB = 1
        private var indexA = 0
        private var indexB = 1
        private var encodedChars = charArrayOf()
        private var keyBytes: ByteArray? = byteArrayOf()

        /**
         * Interning makes equal decoded names share one String instance; z0 selects the reversal
         * step in decodeString.
         */
        private fun decodeAt(z0: Boolean): String {
            val out = arrayOfNulls<Any>(1)
            decodeString("", z0, intArrayOf(), out)
            return (out[0] as String).intern()
        }

        // Decodes a string from the packed character table; the result is stored in out[0].
        private fun decodeString(str: String?, z0: Boolean, intArray: IntArray, out: Array<Any?>) {
            var counter = tokenPosA + 93
            tokenPosB = counter % 128

            // When present, these bytes pick, per position, which of the two mapping methods
            // handles that char.
            val bytes: ByteArray? = if (str != null) (str as java.lang.String).getBytes("") else null
            val state = DecoderState()
            // Layout of intArray: [0] is the offset into the table, [1] the slice length, [2] the
            // amount subtracted from each char, and [3] the rotation point.
            val x: Int = intArray[0]
            val y: Int = intArray[1]
            val start: Int = intArray[2]
            val decryptStart: Int = intArray[3]

            var constChars: CharArray = encodedChars
            val decodedChars = CharArray(constChars.size)
            for (position in constChars.indices) {
                val ch = constChars[position]
                val charValue = try {
                    // The Method is looked up once per key and then reused from methodCache, so
                    // later calls skip loadClass and getMethod.
                    var method = ReflectionCache.methodCache.get(-1588967562)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0, 0) + 18,
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 68
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1588967562, method)
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap failures in InvocationTargetException; rethrowing the
                    // cause lets callers see the underlying exception.
                    throw e.cause ?: e
                }
                decodedChars[position] = charValue
            }
            constChars = decodedChars

            var arrayMain = CharArray(y)
            // Only y chars starting at offset x are kept from the fully mapped table.
            System.arraycopy(constChars, x, arrayMain, 0, y)

            if (bytes != null) {
                val charactersArray = CharArray(y)
                state.index = 0
                // previous carries the last output char into the next mapping call, chaining each
                // char to the one before; it starts at the zero char.
                var previous = '\u0000'
                while (state.index < y) {
                    val index = state.index
                    val current = arrayMain[state.index]
                    // A byte of exactly 1 selects the first mapping method; any other value
                    // selects the second.
                    if (bytes[state.index] == 1.toByte()) {
                        charactersArray[index] = try {
                            var method = ReflectionCache.methodCache.get(-557880600)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    19 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    View.combineMeasuredStates(0, 0).toChar(),
                                    SystemClock.elapsedRealtimeNanos().sign + 608
                                ) as Class<*>
                                method = type.getMethod(decodeName(0, 0x38, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-557880600, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        charactersArray[index] = try {
                            var method = ReflectionCache.methodCache.get(-912190710)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    20 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                                    TextUtils.indexOf("", "", 0).toChar(),
                                    741 - (ViewConfiguration.getScrollBarSize() shr 8)
                                ) as Class<*>
                                method = type.getMethod(decodeName(0, 0, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-912190710, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = charactersArray[state.index]
                    // Advances the decoder position.
                    try {
                        var method = ReflectionCache.methodCache.get(-1872756627)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                67 - AndroidCharacter.getMirror('0').code,
                                (ExpandableListView.getPackedPositionChild(0L) + 30759).toChar(),
                                684 - ExpandableListView.getPackedPositionForGroup(0).sign
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 1, -1), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1872756627, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                arrayMain = charactersArray
            }

            // Rotation example: with y = 5 and decryptStart = 2, strength = 3. tmp[0..1] moves to
            // positions 3 and 4, and tmp[2..4] moves to positions 0 to 2, so "abcde" becomes
            // "cdeab".
            if (decryptStart > 0) {
                val tmp = CharArray(y)
                System.arraycopy(arrayMain, 0, tmp, 0, y)
                val strength = y - decryptStart
                System.arraycopy(tmp, 0, arrayMain, strength, decryptStart)
                System.arraycopy(tmp, decryptStart, arrayMain, 0, strength)
                counter = tokenPosB + 5
                tokenPosA = counter % 128
            }

            // Reverses the slice in place of the old array, e.g. "abc" becomes "cba".
            if (z0) {
                val tmp = CharArray(y)
                state.index = 0
                while (state.index < y) {
                    tmp[state.index] = arrayMain[y - state.index - 1]
                    state.index = state.index + 1
                }
                arrayMain = tmp
            }

            // Subtracts intArray[2] from every char, e.g. 'd' with a shift of 3 becomes 'a'.
            if (start > 0) {
                state.index = 0
                while (state.index < y) {
                    arrayMain[state.index] = arrayMain[state.index] - intArray[2]
                    state.index = state.index + 1
                }
            }

            val result = String(arrayMain)
            counter = tokenPosA + 61
            tokenPosB = counter % 128
            // The result goes back through out[0] because the method itself returns Unit.
            out[0] = result
        }

        // Builds a reflective member name from the key bytes.
        private fun decodeName(x: Byte, y: Int, z: Int): String {
            // The output length is 1 - 4x, so x = 0 yields a single byte. The loop writes
            // startNum, then returns once localPosition reaches startPoint.
            var index = z + 4
            val bytes = keyBytes
            var startNum = y + 66
            val scaled = x * 4
            val decodedBytes = ByteArray(1 - scaled)
            val startPoint = 0 - scaled
            var localPosition = 0
            // With no key bytes, the starting value is offset by startPoint instead.
            if (bytes == null) {
                startNum += startPoint
            }
            while (true) {
                index++
                decodedBytes[localPosition] = startNum.toByte()
                if (localPosition == startPoint) {
                    return String(decodedBytes, Charsets.ISO_8859_1)
                }
                // Each further byte is a running sum of key bytes, read from index z + 5 upward;
                // with x = 0 this line is never reached.
                val next = bytes!![index]
                localPosition++
                startNum += next
            }
        }
    }
}
