/*
 * Copies a 16-byte value from a file, opened through a reflected context method under a computed
 * name, into secure shared preferences as a hex string, and reports SKIPPED, MIGRATED or FAILED
 * through status(). The class, method, field and preference names it uses are produced at run time
 * by decodeString, decryptPairs, decodeShifted, buildName and buildMethodName, all of which read
 * static tables, seeds and keys that the companion init fills first. Resolved Method objects are
 * cached in ReflectionCache.methods under fixed int keys, so a lookup runs only while its key is
 * absent. verifyEnvironment is a separate static check that returns a four-slot array whose second
 * slot differs from the token when certain context flags or device conditions hold.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState
import com.assaabloy.mobilekeys.api.internal.eligibility.SecurePrefsStore
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.statistics.ExceptionStatistic
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.HexUtils
import com.runtime.decoder.CounterHolder
import com.runtime.decoder.Cursor2
import com.runtime.decoder.DecodeState2
import java.io.Closeable
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.security.GeneralSecurityException

/**
 * Stores a 16-byte value, read from a reflectively opened stream, in secure preferences.
 */
class SecureKeyStore2(context: Context, statisticsSink: StatisticsReporter, deviceInfo: DeviceState) : EndpointStatusProvider {
    /**
     * Static state shared by the name and string routines; every SecureKeyStore2 instance reads
     * the same tables, seeds, keys and counters.
     */
    companion object {
        /**
         * Byte table read by buildName, where each output byte after the first subtracts one
         * entry; initStringTable assigns it during init.
         */
        private var stringTable: ByteArray? = null
        /**
         * verifyEnvironment masks this with 7 to seed buildName; init first sets it to 0, then
         * initStringTable overwrites it.
         */
        private var stringSeed = 0
        /**
         * Byte table read by buildMethodName, which adds one entry per output byte; decodeString
         * also reads its element at index 1 to derive name seeds and biases.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * Second argument of the per-character reflected call in decodeShifted; only
         * initCharOffset assigns it.
         */
        private var charOffset = 0
        /**
         * These counters are advanced by constants and reduced mod 128 in many methods, so each
         * stays within 0..127.
         */
        private var decodeFlowA = 0
        private var decodeFlowB = 0
        private var flowA = 0
        private var flowB = 0
        /**
         * Round keys for decryptPairs: A and C enter the shifted terms after their codes are xored
         * with a 64-bit constant and cut to 16 bits, while B and D go directly to the reflected
         * half-round call.
         */
        private var roundKeyC = '\u0000'
        private var roundKeyD = '\u0000'
        private var roundKeyA = '\u0000'
        private var roundKeyB = '\u0000'
        /**
         * Source characters for decodeString, indexed from each call's start argument.
         */
        private var encodedChars = CharArray(0)
        /**
         * Passed unchanged as the third argument of the mixing call in decodeString for every
         * character.
         */
        private var longKey = 0L

        /**
         * Runs once when the companion is first used, after the property initializers above, so
         * these assignments are the values the routines see. nameTable is nulled before
         * initNameTable sets it, and stringSeed is reset before initStringTable sets it again.
         */
        init {
            stringSeed = 0
            nameTable = null
            initNameTable()
            decodeFlowA = 0
            decodeFlowB = 1
            initStringTable()
            flowA = 0
            flowB = 1
            initCharOffset()
            roundKeyC = '\u305c'
            roundKeyD = '\u09cf'
            roundKeyA = '\uf54a'
            roundKeyB = '\u4bc8'
            encodedChars = charArrayOf()
            longKey = -3352946937301258080L
        }

        /**
         * Returns whatever SecurePrefsStore.dispatch builds from a three-slot argument array
         * holding the context and two computed strings, cast to SharedPreferences. The first
         * string comes from decodeString and the second from decryptPairs, and both are interned
         * before being stored. Two fixed int constants and the current time, truncated to Int, are
         * passed along unchanged.
         */
        @Throws(GeneralSecurityException::class, IOException::class)
        private fun openPreferences(context: Context): SharedPreferences {
            val entry = flowB + 57
            flowA = entry % 128
            // Each length or start adds a platform value shifted right by 16, which is 0 for any
            // value below 65536; in that case the first name has length 34 and starts at 110.
            val firstLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 34
            val firstStart = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 110
            // compareTo yields -1, 0 or 1, so the key char has one of those codes; a result of 0.0
            // gives the char with code 0.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val firstKey = degrees.compareTo(0.0).toChar()
            val args = arrayOfNulls<Any>(3)
            args[0] = context
            val firstArg = arrayOfNulls<Any>(1)
            decodeString(firstLength, firstStart, firstKey, firstArg)
            // intern() stores the pooled instance, so equal names share one String object.
            args[1] = (firstArg[0] as String).intern()
            val secondLength = (ViewConfiguration.getLongPressTimeout() shr 16) + 11
            val secondArg = arrayOfNulls<Any>(1)
            decryptPairs("", secondLength, secondArg)
            args[2] = (secondArg[0] as String).intern()
            // A null or differently typed return from dispatch makes this cast throw instead of
            // returning.
            val preferences = SecurePrefsStore.dispatch(args, 670732214, -670732212,
                    System.currentTimeMillis().toInt()) as SharedPreferences
            val exit = flowB + 1
            flowA = exit % 128
            if (exit % 2 != 0) {
                44 / 0
            }
            return preferences
        }

        /**
         * Produces a string of length chars into out[0] in two passes. Pass one turns each char of
         * encodedChars from start onward into a long through two reflected static calls: the first
         * expands the char code, the second mixes that result with the position, longKey and key.
         * Pass two keeps the low 16 bits of each long as a char. start + length must stay within
         * encodedChars, or the array read throws.
         */
        private fun decodeString(length: Int, start: Int, key: Char, out: Array<Any?>) {
            // The loop index lives in a CounterHolder because the reflected call at the end of
            // each iteration receives the holder, and the loop ends only if that call moves index
            // forward; nothing else in the loop changes it.
            val counter = CounterHolder()
            val values = LongArray(length)
            counter.index = 0
            // A length of 0 skips both loops and every reflected call, yielding an empty string.
            while (counter.index < length) {
                // index is captured before the reflected calls, so values is written at the
                // position this iteration started with.
                val index = counter.index
                val encoded = encodedChars[start + counter.index]
                val expanded = try {
                    // The Method is looked up once and cached under this key; later characters and
                    // later calls reuse it.
                    var method = ReflectionCache.methods.get(-1686882066)
                    if (method == null) {
                        val cls = ReflectionCache.load((47457 - (Process.myTid() shr 22)).toChar(),
                                1148 - TextUtils.indexOf("", '0', 0), 18 - Process.getGidForName("")) as Class<*>
                        // All three name builds in this method use nameTable[1] + 1 as seed and
                        // offset, differing only in the value ORed into the bias: 0x24, 0x22 or
                        // 0x23.
                        val seed = nameTable!![1]
                        val first = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(first.toShort(), (first.toInt() or 0x24).toByte(), (seed + 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1686882066, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a failure of the target in InvocationTargetException;
                    // rethrowing the cause hands callers the exception the target raised, and a
                    // throwable with no cause is rethrown as it is.
                    throw e.cause ?: e
                }
                // The index is widened to Long to match the second parameter of the mixing method.
                val position = counter.index.toLong()
                val mixKey = longKey
                val mixed = try {
                    var method = ReflectionCache.methods.get(-489853958)
                    if (method == null) {
                        val cls = ReflectionCache.load((58377 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 1021,
                                18 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>
                        val seed = nameTable!![1]
                        val first = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(first.toShort(), (first.toInt() or 0x22).toByte(), (seed + 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-489853958, method)
                    }
                    (method as Method).invoke(null, expanded, position, mixKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = mixed
                try {
                    // This key is shared with the lookup in the second loop, so whichever loop
                    // runs first resolves the method and the other reuses it.
                    var method = ReflectionCache.methods.get(-1271829362)
                    if (method == null) {
                        val cls = ReflectionCache.load(KeyEvent.keyCodeFromString("").toChar(),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 1286,
                                ((Process.getThreadPriority(0) + 20) shr 6) + 27) as Class<*>
                        val seed = nameTable!![1]
                        val first = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(first.toShort(), (first.toInt() or 0x23).toByte(), (seed + 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass: chars[i] takes the low 16 bits of values[i], and any higher bits of the
            // long are dropped.
            val chars = CharArray(length)
            // counter is reset because the first loop left index at length.
            counter.index = 0
            val entry = decodeFlowA + 111
            decodeFlowB = entry % 128
            while (counter.index < length) {
                val step = decodeFlowB + 17
                decodeFlowA = step % 128
                chars[counter.index] = values[counter.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(-1271829362)
                    if (method == null) {
                        val cls = ReflectionCache.load((ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                TextUtils.lastIndexOf("", '0') + 1287, 27 - View.MeasureSpec.getMode(0)) as Class<*>
                        val seed = nameTable!![1]
                        val first = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(first.toShort(), (first.toInt() or 0x23).toByte(), (seed + 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Results go into out[0] instead of being returned; every caller in this class passes
            // a fresh one-slot array and reads slot 0 afterwards.
            out[0] = String(chars)
        }

        /**
         * Transforms s two chars at a time with a 16-round Feistel-style network and writes the
         * first length chars of the output into out[0]. Each round first replaces the right char
         * from the left char, sum and keys A and B, then replaces the left char from the new right
         * char with keys C and D; the combining step is a reflected four-int call. s must be
         * non-null, of even length and at least length chars long.
         */
        private fun decryptPairs(s: String?, length: Int, out: Array<Any?>) {
            val entry = decodeFlowA + 93
            var next = entry % 128
            decodeFlowB = next
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            // A null s leaves chars null, and the !! below then throws NullPointerException.
            val chars: CharArray?
            if (s != null) {
                next += 71
                decodeFlowA = next % 128
                if (next % 2 != 0) {
                    chars = s.toCharArray()
                    71 / 0
                } else {
                    chars = s.toCharArray()
                }
            } else {
                chars = null
            }
            val source = chars!!
            // cursor.position changes only through the reflected (cursor, cursor) call after each
            // pair, so the loop depends on that call to move forward.
            val cursor = Cursor2()
            val result = CharArray(source.size)
            cursor.position = 0
            // block holds the current pair: index 0 is the left char, index 1 the right.
            val block = CharArray(2)
            while (cursor.position < source.size) {
                val step = decodeFlowB + 13
                decodeFlowA = step % 128
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 per round: after round 1 it is 17721, and
                // after all 16 it is 58224 - 16 × 40503 = -589824, well inside Int range.
                var sum = 58224
                var round = 0
                // 16 rounds over each pair of chars
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // Left term: (left + sum) xor ((left shl 4) + k), where k is the low 16 bits
                    // of roundKeyA's code xored with the 64-bit constant.
                    val mixLeft = (left.code + sum) xor
                            ((left.code shl 4) + (roundKeyA.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    // ushr 5 on a 16-bit char code gives a value from 0 to 2047.
                    val shiftedLeft = left.code ushr 5
                    val keyB = roundKeyB
                    val newRight = try {
                        // Both half-rounds use this cache key, so the method resolved here is
                        // reused for the left update.
                        var method = ReflectionCache.methods.get(1531987314)
                        if (method == null) {
                            val group = ExpandableListView.getPackedPositionGroup(0L).toChar()
                            val start = 1397 - Gravity.getAbsoluteGravity(0, 0)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.load(group, start, packedPositionForGroup.compareTo(0L) + 19) as Class<*>
                            val first = (nameTable!![1] + 1).toByte()
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(first.toShort(), second, second.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1531987314, method)
                        }
                        (method as Method).invoke(null, right.code, mixLeft, shiftedLeft, keyB.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right char is stored before the left update, which must see it.
                    block[1] = newRight
                    val currentLeft = block[0]
                    // The left update uses the right char computed in this round, not the one the
                    // round began with; swapping the two halves would give a different result.
                    val mixRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (roundKeyC.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val keyD = roundKeyD
                    val newLeft = try {
                        var method = ReflectionCache.methods.get(1531987314)
                        if (method == null) {
                            val cls = ReflectionCache.load((ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 1397, (ViewConfiguration.getTouchSlop() shr 8) + 19) as Class<*>
                            val first = (nameTable!![1] + 1).toByte()
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(first.toShort(), second, second.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1531987314, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, mixRight, shiftedRight, keyD.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // sum changes only after both halves, so each round's two updates use the same
                    // sum.
                    sum -= 40503
                    round++
                }
                // A pair's output is written back to the same two positions it was read from.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                try {
                    var method = ReflectionCache.methods.get(1679226610)
                    if (method == null) {
                        val key = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        val start = 907 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.load(key, start, 17 - globalActionKeyTimeout.compareTo(0L)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1679226610, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; a length larger than s.length makes this
            // constructor throw.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds a string of length chars into out[0]. Each char of s is shifted by offset, then
         * passed with charOffset through a reflected two-int call; afterwards the array may be
         * rotated left by rotation and then reversed. If the per-char step gives abcde, rotation 2
         * yields cdeab and reversing that yields baedc. s must hold at least length chars, and a
         * null s throws at the !! on the first char when length is positive.
         */
        private fun decodeShifted(length: Int, offset: Int, reverse: Boolean, s: String?, rotation: Int, out: Array<Any?>) {
            val source = s?.toCharArray()
            val state = DecodeState2()
            // result is a var because the reverse step replaces it with a new array.
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                // offset is added to the code and truncated to 16 bits by toChar, so sums past
                // 65535 wrap.
                result[state.index] = (offset + state.current.code).toChar()
                val index = state.index
                val shifted = result[index]
                val shiftKey = charOffset
                // The reflected call receives the char already shifted by offset, and its Char
                // result replaces it.
                val adjusted = try {
                    var method = ReflectionCache.methods.get(-1321112134)
                    if (method == null) {
                        method = (ReflectionCache.load(KeyEvent.normalizeMetaState(0).toChar(),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 990,
                                ExpandableListView.getPackedPositionChild(0L) + 17) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1321112134, method)
                    }
                    (method as Method).invoke(null, shifted.code, shiftKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[index] = adjusted
                // The loop ends only if this call advances state.index, since nothing else in the
                // loop changes it.
                try {
                    var method = ReflectionCache.methods.get(-1591734987)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.load((1203 - elapsedCpuTime.compareTo(0L)).toChar(),
                                292 - packedPositionForGroup.compareTo(0L),
                                47 - KeyEvent.keyCodeFromString("")) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1591734987, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotation runs only for positive values and needs rotation ≤ length, or the arraycopy
            // bounds throw; rotation equal to length leaves the order unchanged.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                // A copy is needed because both arraycopy calls write into result while reading
                // the original order.
                System.arraycopy(result, 0, copy, 0, length)
                // The first shift chars move to the end, and the remaining ones move to the front.
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so with both enabled the output is the reverse of the
            // rotated array.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methods.get(-1591734987)
                        if (method == null) {
                            val key = (TextUtils.getTrimmedLength("") + 1202).toChar()
                            val start = 292 - Gravity.getAbsoluteGravity(0, 0)
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.load(key, start, elapsedCpuTime.compareTo(0L) + 46) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1591734987, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /**
         * Sets charOffset; init calls it after initStringTable and before the round keys are
         * assigned.
         */
        @JvmStatic
        internal fun initCharOffset() {
            charOffset = -1860099840
        }

        /**
         * Builds a four-slot result from [token] and [nonce], depending on the context's flags and reflected device state.
         */
        @JvmStatic
        fun verifyEnvironment(context: Context?, token: Int, nonce: Int): Array<Any?> {
            // A null context skips every device query: slot 1 equals token and slot 3 comes from
            // the reflected three-int call with middle argument 0. On every path slot 0 holds
            // token, slot 1 holds token or token xor a flag (1 or 0xa), slot 2 is null and slot 3
            // holds the reflected value. The middle argument is 16 exactly on the two paths where
            // slot 1 differs from token.
            if (context == null) {
                val result = arrayOf<Any?>(intArrayOf(token), intArrayOf(token), null, IntArray(1))
                // mask depends only on token; each path has its own formula, and Int arithmetic
                // wraps on overflow.
                val mask = 377110770 + ((0xfad2abf7.toInt() or token).inv() or (token.inv() or 0xffff7ffe.toInt()).inv()) * -318 +
                        ((0x2f3d561e or token).inv() or 0xd0c229e0.toInt()) * -318 +
                        ((token or 0xd0c2a9e1.toInt()).inv() or 0x2a108217) * 318
                val value = try {
                    var method = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val cls = ReflectionCache.load(TextUtils.getOffsetAfter("", 0).toChar(),
                                1842 - Process.getGidForName(""), TextUtils.indexOf("", '0', 0, 0) + 21) as Class<*>
                        // The name is built from the size of stringTable and an offset four below
                        // it, the same way on every path that resolves this key.
                        val first = stringTable!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, nonce, 0, mask) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = value
                return result
            }
            // Two names from decryptPairs select a class and a no-argument method, which is
            // invoked on context; its return value is the object whose int field is tested below.
            val queried = try {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val classLength = scrollFriction.compareTo(0.0f) + 22
                val className = arrayOfNulls<Any>(1)
                decryptPairs("", classLength, className)
                val contextClass = Class.forName((className[0] as String).intern())
                val complexToFloat = TypedValue.complexToFloat(0)
                val methodLength = complexToFloat.compareTo(0.0f) + 18
                val methodName = arrayOfNulls<Any>(1)
                decryptPairs("", methodLength, methodName)
                contextClass.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The holder class name comes from decodeString and the field name from decryptPairs;
            // getField finds only public fields, and getInt throws if the field cannot be read as
            // an int.
            val holderLength = 34 - TextUtils.getOffsetBefore("", 0)
            val pointLength = PointF.length(0.0f, 0.0f)
            val holderStart = 144 - pointLength.compareTo(0.0f)
            val holderKey = (ExpandableListView.getPackedPositionGroup(0L) + 17709).toChar()
            val holderName = arrayOfNulls<Any>(1)
            decodeString(holderLength, holderStart, holderKey, holderName)
            val holderClass = Class.forName((holderName[0] as String).intern())
            val fieldLength = KeyEvent.getModifierMetaStateMask().toByte() + 6
            val fieldName = arrayOfNulls<Any>(1)
            decryptPairs("", fieldLength, fieldName)
            val result: Array<Any?>
            // bit 2 of the queried int field decides the first result
            if ((holderClass.getField((fieldName[0] as String).intern()).getInt(queried) and 2) != 0) {
                // The test uses mask value 2. When that bit is set, slot 1 becomes token xor 1,
                // which differs from token, so the check after this if returns this array at once.
                result = arrayOf(intArrayOf(token), intArrayOf(token xor 1), null, IntArray(1))
                val inverse = token.inv()
                val mask = -113036705 + ((0x36c47955 or inverse).inv() or 0xc40eb2a3.toInt()) * -983 +
                        ((inverse or 0xc40eb2a3.toInt()).inv() or 0x32c04954) * 983
                val value = try {
                    var method = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.load((-1 - packedPositionForChild.compareTo(0L)).toChar(),
                                1844 - elapsedRealtime.compareTo(0L), 68 - AndroidCharacter.getMirror('0').code) as Class<*>
                        val first = stringTable!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, nonce, 16, mask) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = value
            } else {
                // The unflagged branch keeps slot 1 equal to token, so execution goes on to the
                // feature checks.
                result = arrayOf(intArrayOf(token), intArrayOf(token), null, IntArray(1))
                val inverse = token.inv()
                val mask = 330570082 + (token or 0x4884070) * 988 +
                        ((0x24c94877 or inverse).inv() or 0xc0228388.toInt()) * -1976 +
                        (0x4884070 or (0x1f9c7470 or token).inv() or (inverse or 0xe0638b8f.toInt()).inv()) * 988
                val value = try {
                    var method = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val cls = ReflectionCache.load((ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                                1842 - Process.getGidForName(""), TextUtils.getCapsMode("", 0, 0) + 20) as Class<*>
                        val first = stringTable!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, nonce, 0, mask) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = value
                val step = flowB + 61
                flowA = step % 128
            }
            // Only the flagged branch reaches this return, because the other branch always leaves
            // slot 1 equal to token.
            if ((result[1] as IntArray)[0] != token) {
                val step = flowA + 55
                flowB = step % 128
                return result
            }
            // A no-argument static method supplies a Set; the unchecked cast does not check
            // elements, and a return that is not a Set throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val features = try {
                var method = ReflectionCache.methods.get(-1309175216)
                if (method == null) {
                    val cls = ReflectionCache.load(Gravity.getAbsoluteGravity(0, 0).toChar(),
                            View.combineMeasuredStates(0, 0) + 1530, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18) as Class<*>
                    val first = stringTable!!.size.toByte()
                    val second = (first - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    buildName(first.toShort(), second.toShort(), second.toInt(), name)
                    method = cls.getMethod(name[0] as String)
                    ReflectionCache.methods.put(-1309175216, method)
                }
                (method as Method).invoke(null) as Set<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Membership is tested against a static field of a loaded class, named by buildName
            // seeded from stringSeed and 7; a second class and field are tried only when the first
            // value is not in the set.
            val firstHolder = ReflectionCache.load(View.resolveSizeAndState(0, 0, 0).toChar(), 1530 - Color.red(0),
                    ExpandableListView.getPackedPositionGroup(0L) + 18) as Class<*>
            val firstSeed = (stringSeed and 7).toByte()
            val firstOffset = (firstSeed - 2).toByte()
            val firstField = arrayOfNulls<Any>(1)
            buildName(firstSeed.toShort(), firstOffset.toShort(), firstOffset.toInt(), firstField)
            var matched = features.contains(firstHolder.getField(firstField[0] as String).get(null))
            if (!matched) {
                val secondHolder = ReflectionCache.load((ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 1530, (ViewConfiguration.getPressedStateDuration() shr 16) + 18) as Class<*>
                val secondSeed = stringTable!!.size.toByte()
                val secondOffset = (secondSeed - 4).toByte()
                val secondField = arrayOfNulls<Any>(1)
                buildName(secondSeed.toShort(), secondOffset.toShort(), secondOffset.toInt(), secondField)
                matched = features.contains(secondHolder.getField(secondField[0] as String).get(null))
            }
            // A match returns early only on API level 30; on other levels matched has no further
            // effect, and the SDK-dependent comparison below decides.
            if (matched && Build.VERSION.SDK_INT == 30) {
                val sdkResult = arrayOf<Any?>(intArrayOf(token), intArrayOf(token), null, IntArray(1))
                val mask = -780271002 + ((0xfe328708.toInt() or token).inv() or 0x14d5807) * 1504 +
                        (token or 0xff7fdf0f.toInt()).inv() * -1504 - 1924552576
                val value = try {
                    var method = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val key = Color.alpha(0).toChar()
                        val start = 1843 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = ReflectionCache.load(key, start, 21 - globalActionKeyTimeout.compareTo(0L)) as Class<*>
                        val first = stringTable!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, nonce, 0, mask) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (sdkResult[3] as IntArray)[0] = value
                return sdkResult
            }
            // any failure while querying counts as no match
            val equals = try {
                // Above API 33 the test is numeric: a string from decodeString goes to a reflected
                // static method returning Long, and that value is mixed with token. At API 33 or
                // below, a reflected value is compared with a decoded string.
                if (Build.VERSION.SDK_INT > 33) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val queryLength = complexToFloat.compareTo(0.0f) + 28
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val queryStart = 179 - globalActionKeyTimeout.compareTo(0L)
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val queryKey = (-1 - packedPositionForChild.compareTo(0L)).toChar()
                    val query = arrayOfNulls<Any>(1)
                    decodeString(queryLength, queryStart, queryKey, query)
                    val s = (query[0] as String).intern()
                    val longValue = try {
                        var method = ReflectionCache.methods.get(2028288649)
                        if (method == null) {
                            val cls = ReflectionCache.load(((ViewConfiguration.getFadingEdgeLength() shr 16) + 64511).toChar(),
                                    TextUtils.getOffsetBefore("", 0) + 1454, 19 - View.combineMeasuredStates(0, 0)) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildName(0, 0, 0, name)
                            method = cls.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methods.put(2028288649, method)
                        }
                        (method as Method).invoke(null, s) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // bias, factor and allOnes are fixed operands; xor with allOnes is bitwise
                    // NOT, so inverted is the complement of longValue.
                    val bias = -262345796L
                    val factor = -502L
                    val allOnes = -1L
                    val inverted = longValue xor allOnes
                    val widened = token.toLong()
                    // mixed combines longValue, token and bias through bitwise terms and Long
                    // arithmetic, which wraps on overflow.
                    val mixed = -501 * bias + 503 * longValue +
                            (((inverted or widened) xor allOnes) or ((longValue or bias) xor allOnes)) * factor +
                            factor * ((inverted or (widened xor allOnes) or bias) xor allOnes) +
                            502 * (inverted or ((widened or (bias xor allOnes)) xor allOnes)) + 918657201
                    val inverse = token.inv()
                    // The high and low halves of mixed are each ANDed with a token-derived mask
                    // and ORed together; only a result of exactly 1 counts as a match.
                    if ((((mixed shr 32).toInt() and (((0xfbff7ff5.toInt() or token).inv() or 0x80511540.toInt()) * 501 +
                                    1644243928 + (0xfbff7ff5.toInt() or inverse).inv() * 501)) or
                                (mixed.toInt() and (1750464513 + ((0x24d04a5c or inverse).inv() or 0x100a0101) * 98 +
                                    ((inverse or 0x30da0b4d).inv() or 0x24d04a5c or (0xcf25f4b2.toInt() or token).inv()) * -49 +
                                    ((0x24d04a5c or token).inv() or 0x20d00a4c) * 49))) == 1) {
                        true
                    } else {
                        val step = flowB + 113
                        flowA = step % 128
                        false
                    }
                } else {
                    // At API 33 or below, a string from decryptPairs is passed to a reflected
                    // static String method.
                    val queryLength = 13 - TextUtils.getTrimmedLength("")
                    val query = arrayOfNulls<Any>(1)
                    decryptPairs("", queryLength, query)
                    val s1 = (query[0] as String).intern()
                    // The result may be of any type; Kotlin == calls equals, so a null result
                    // never matches the decoded string.
                    val reported = try {
                        var method = ReflectionCache.methods.get(750495215)
                        if (method == null) {
                            val cls = ReflectionCache.load((15698 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                    View.MeasureSpec.getMode(0) + 1642, TextUtils.lastIndexOf("", '0', 0, 0) + 19) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildName(3, 0, 0, name)
                            method = cls.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methods.put(750495215, method)
                        }
                        (method as Method).invoke(null, s1)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The expected string has length 1 when the shifted platform value is below
                    // 65536.
                    val expectedLength = (ViewConfiguration.getEdgeSlop() shr 16) + 1
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val expectedStart = 206 - degrees.compareTo(0.0)
                    val expectedKey = KeyEvent.getDeadChar(0, 0).toChar()
                    val expected = arrayOfNulls<Any>(1)
                    decodeString(expectedLength, expectedStart, expectedKey, expected)
                    reported == (expected[0] as String).intern()
                }
            } catch (e: Exception) {
                false
            }
            // A match sets slot 1 to token xor 0xa and calls with middle argument 16.
            if (equals) {
                val step = flowA + 93
                flowB = step % 128
                val matchResult = arrayOf<Any?>(intArrayOf(token), intArrayOf(token xor 0xa), null, IntArray(1))
                val inverse = token.inv()
                val mask = ((0xbf7779f or inverse).inv() or (0xfcebcff3.toInt() or token).inv()) * 988 + 2003392994 +
                        ((inverse or 0xfcebcff3.toInt()).inv() or ((token or 0x3b6738c).inv() or 0x8410413)) * 988
                val value = try {
                    var method = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val key = KeyEvent.keyCodeFromString("").toChar()
                        val start = 1843 - (KeyEvent.getMaxKeyCode() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.load(key, start, 21 - scrollFriction.compareTo(0.0f)) as Class<*>
                        val first = stringTable!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, nonce, 16, mask) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matchResult[3] as IntArray)[0] = value
                return matchResult
            }
            // No condition held, so slot 1 equals token and the middle argument is 0.
            val plainResult = arrayOf<Any?>(intArrayOf(token), intArrayOf(token), null, IntArray(1))
            val inverse = token.inv()
            // outer is computed once and shared by two terms of the mask.
            val outer = (0x28a36048 or inverse).inv()
            val mask = -496689826 + ((0xdc8973be.toInt() or inverse).inv() or 0x20220040) * -1188 +
                    ((token or 0x23768c41).inv() or 0x20220040 or outer) * 594 +
                    ((0x23768c41 or inverse).inv() or 0xd40813b6.toInt() or outer) * 594
            val value = try {
                var method = ReflectionCache.methods.get(-92680163)
                if (method == null) {
                    val cls = ReflectionCache.load((ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            TextUtils.lastIndexOf("", '0') + 1844, 20 - Color.argb(0, 0, 0, 0)) as Class<*>
                    val first = stringTable!!.size.toByte()
                    val second = (first - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    buildName(first.toShort(), second.toShort(), second.toInt(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-92680163, method)
                }
                (method as Method).invoke(null, nonce, 0, mask) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (plainResult[3] as IntArray)[0] = value
            val step = flowB + 109
            flowA = step % 128
            return plainResult
        }

        /**
         * Sets stringTable and stringSeed; init calls it after initNameTable.
         */
        @JvmStatic
        internal fun initStringTable() {
            stringTable = byteArrayOf()
            stringSeed = 250
        }

        /**
         * Sets nameTable and nameSeed; init runs it first of the three init helpers.
         */
        @JvmStatic
        internal fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 6
        }

        /**
         * Writes a name of 1 - 4 × count bytes into out[0], decoded as ISO-8859-1 so each byte
         * maps to one char. The first byte is seed + 97, minus the size when the table is null;
         * each later byte subtracts the table entry at the next index, starting at 4 - 4 × offset.
         * For count 0 the size is 1, so only the first byte is written and the table is never
         * read; a count of 1 or more gives a non-positive size.
         */
        private fun buildName(seed: Short, offset: Short, count: Int, out: Array<Any?>) {
            val size = 1 - count * 4
            val table = stringTable
            var index = 3 - offset * 4
            var value = seed + 97
            val bytes = ByteArray(size)
            var written = 0
            if (table == null) {
                value += -size
            }
            while (true) {
                // index is incremented before each write, so the first table read uses 4 - 4 ×
                // offset.
                index++
                bytes[written] = value.toByte()
                // The method returns right after the size-th byte, so the table is read size - 1
                // times.
                if (++written == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // The running Int may leave byte range; only its low 8 bits are stored at the next
                // write.
                value += -table!![index]
            }
        }

        /**
         * Writes seed × 4 + 1 bytes into out[0] as ISO-8859-1. The first byte is 107 - bias, and
         * each later byte adds the next nameTable entry, read from offset × 2 + 4 onward. When the
         * table is null, the start index moves up by one and the first value gains seed × 4. For
         * seed 0 only one byte is written and the table is not read.
         */
        private fun buildMethodName(seed: Short, bias: Byte, offset: Int, out: Array<Any?>) {
            val last = seed * 4
            val table = nameTable
            var value = 107 - bias
            var index = offset * 2 + 4
            val bytes = ByteArray(last + 1)
            // written starts at -1 so the pre-increment puts the first byte at index 0.
            var written = -1
            if (table == null) {
                index++
                value += last
            }
            while (true) {
                written++
                bytes[written] = value.toByte()
                // Stopping when written equals last writes last + 1 bytes in total and reads last
                // table entries.
                if (written == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = table!![index]
                index++
                value += step
            }
        }
    }

    /**
     * Constructor arguments kept for status(): context opens the file and preferences, and
     * statisticsSink with deviceInfo serve storage error reports.
     */
    private val context = context
    private val statisticsSink = statisticsSink
    private val deviceInfo = deviceInfo
    /**
     * Obtained in init from a reflected static method that is given this class.
     */
    private val logger: Log4KeysLogger
    /**
     * Passed to both reflected context calls in status(); decryptPairs produces it in init.
     */
    private val prefsName: String

    /**
     * Both fields are set here, so a failing reflected call or name build makes construction
     * throw; the companion has to be initialised before either step runs.
     */
    init {
        logger = try {
            var method = ReflectionCache.methods.get(358260692)
            if (method == null) {
                method = (ReflectionCache.load((ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        755 - View.getDefaultSize(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0) + 43) as Class<*>)
                        .getMethod("", Class::class.java)
                ReflectionCache.methods.put(358260692, method)
            }
            (method as Method).invoke(null, SecureKeyStore2::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val nameLength = ExpandableListView.getPackedPositionChild(0L) + 12
        val name = arrayOfNulls<Any>(1)
        decryptPairs("", nameLength, name)
        prefsName = (name[0] as String).intern()
    }

    /**
     * Opens the stream, reads exactly 16 bytes, stores them as hex under a decrypted key in secure
     * preferences, and after a successful commit calls a second reflected context method with
     * prefsName while the stream is still open. The result is MIGRATED after a commit, FAILED when
     * commit returns false, and SKIPPED when a FileNotFoundException arises; other exceptions are
     * logged and rethrown as ApiException with DATA_STORAGE_ENCRYPTION_FAILED.
     */
    override fun status(): EndpointStatusProvider.ItemOutcome {
        val outcome = try {
            val opened = try {
                val classLength = 23 - ExpandableListView.getPackedPositionType(0L)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val classShift = elapsedRealtime.compareTo(0L) + 250
                val classRotation = Color.red(0) + 10
                val className = arrayOfNulls<Any>(1)
                // With reverse false, decodeShifted only shifts and rotates the class name; the
                // method name below is also reversed.
                decodeShifted(classLength, classShift, false, "", classRotation, className)
                val contextClass = Class.forName(className[0] as String)
                val methodLength = Gravity.getAbsoluteGravity(0, 0) + 13
                val methodShift = Color.argb(0, 0, 0, 0) + 253
                val methodRotation = 8 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                val methodName = arrayOfNulls<Any>(1)
                decodeShifted(methodLength, methodShift, true, "", methodRotation, methodName)
                contextClass.getMethod(methodName[0] as String, String::class.java).invoke(context, prefsName)
            } catch (e: Throwable) {
                // Unwrapping the invocation cause lets a FileNotFoundException from the reflected
                // open reach the outer catch as itself, which the SKIPPED check needs.
                throw e.cause ?: e
            }
            (opened as Closeable).use { closeable ->
                val stream: InputStream = closeable as FileInputStream
                // A single read call: any count other than 16, including -1 at end of stream or a
                // short read, fails, even if the file holds more bytes.
                val bytes = ByteArray(16)
                if (stream.read(bytes) != 16) {
                    val messageLength = TextUtils.indexOf("", '0') + 47
                    val messageStart = ViewConfiguration.getWindowTouchSlop() shr 8
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val messageKey = (scrollFriction.compareTo(0.0f) - 1).toChar()
                    val message = arrayOfNulls<Any>(1)
                    decodeString(messageLength, messageStart, messageKey, message)
                    throw ApiException(InternalErrorCode.INTERNAL_ERROR, (message[0] as String).intern())
                }
                // openPreferences runs only after a full 16-byte read, so a short read never
                // touches the preferences.
                val editor = openPreferences(context).edit()
                val keyLength = KeyEvent.getModifierMetaStateMask().toByte() + 22
                val key = arrayOfNulls<Any>(1)
                decryptPairs("", keyLength, key)
                // commit writes synchronously and returns whether it succeeded; only true leads on
                // to the second reflected call and MIGRATED.
                if (editor.putString((key[0] as String).intern(), HexUtils.toHex(bytes)).commit()) {
                    try {
                        val classLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 23
                        val classShift = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 251
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val classRotation = complexToFloat.compareTo(0.0f) + 10
                        val className = arrayOfNulls<Any>(1)
                        decodeShifted(classLength, classShift, false, "", classRotation, className)
                        val contextClass = Class.forName(className[0] as String)
                        val methodLength = 10 - TextUtils.indexOf("", "", 0, 0)
                        val methodShift = 251 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val methodRotation = KeyEvent.normalizeMetaState(0) + 3
                        val methodName = arrayOfNulls<Any>(1)
                        decodeShifted(methodLength, methodShift, true, "", methodRotation, methodName)
                        // The Boolean result is cast but not otherwise used, so MIGRATED follows
                        // whatever the call returns, as long as it does not throw.
                        contextClass.getMethod(methodName[0] as String, String::class.java).invoke(context, prefsName) as Boolean
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    EndpointStatusProvider.ItemOutcome.MIGRATED
                } else {
                    // A failed commit yields null, which becomes FAILED after use has closed the
                    // stream.
                    null
                }
            }
        } catch (e: Exception) {
            // Checked before the IOException test because FileNotFoundException is an IOException;
            // reversing the order would report a missing file as a storage error.
            if (e is FileNotFoundException) {
                return EndpointStatusProvider.ItemOutcome.SKIPPED
            }
            val securityOrIo: Boolean
            if (e is GeneralSecurityException) {
                val step = flowA + 67
                flowB = step % 128
                securityOrIo = true
            } else {
                securityOrIo = e is IOException
            }
            // Security and I/O failures are logged and also reported as a STORAGE statistic with
            // the device's report context; any other exception is only logged.
            if (securityOrIo) {
                val messageLength = Color.argb(0, 0, 0, 0) + 64
                val messageStart = 46 - TextUtils.indexOf("", "", 0, 0)
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val messageKey = (complexToFraction.compareTo(0.0f) + 8037).toChar()
                val message = arrayOfNulls<Any>(1)
                decodeString(messageLength, messageStart, messageKey, message)
                logger.error((message[0] as String).intern(), e)
                statisticsSink.report(ExceptionStatistic(e, ExceptionStatistic.ExceptionCategory.STORAGE, deviceInfo.reportContext()))
            } else {
                val messageLength = 64 - TextUtils.getOffsetBefore("", 0)
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val messageStart = packedPositionForChild.compareTo(0L) + 47
                val messageKey = (8037 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                val message = arrayOfNulls<Any>(1)
                decodeString(messageLength, messageStart, messageKey, message)
                logger.error((message[0] as String).intern(), e)
            }
            // Every exception caught here other than a FileNotFoundException leaves as this
            // ApiException, carrying the original as its cause.
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        }
        // null comes only from the failed-commit branch; an exception never reaches this check.
        if (outcome == null) {
            val step = flowA + 91
            flowB = step % 128
            return EndpointStatusProvider.ItemOutcome.FAILED
        }
        val step = flowB + 99
        flowA = step % 128
        if (step % 2 != 0) {
            87 / 0
        }
        return outcome
    }

}
