/*
 * Posts an SSO create-pass request and reports the outcome to a CreatePassRequestListener. It can
 * also open the SSO browser screen and read or delete a stored auth token in SecurePreferences.
 * Log messages, storage keys and request parameter names are not literals: the companion object
 * rebuilds them at runtime from its char and byte tables, using helper methods it looks up by
 * reflection. createPass gathers four name/value pairs through buildRequestParams, posts them
 * through OrigoApiClient and sends the reply to handleResponse. The companion's counters are
 * shared by all instances, and every method that runs changes them.
 */
package com.selbevia.origo.sso.issuance

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorrivel.runtime.Record
import com.lorrivel.runtime.SecureCommand
import com.lorrivel.runtime.cache.ReflectionCache
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.api.sds.internal.SecurePreferences
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.PostPairsEndpoint
import com.selbevia.origo.sso.browser.SsoBrowserActivity
import com.selbevia.origo.sso.listener.CreatePassRequestListener
import com.selbevia.origo.sso.response.CreatePassErrorResponse
import com.selbevia.origo.sso.response.CreatePassResponse
import com.selbevia.origo.sso.response.SSOPassResponse
import java.lang.reflect.Method
import java.net.HttpURLConnection
import okhttp3.Response
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

class SsoPassCreator(private val context: Context) {
    /**
     * Static state and helpers shared by every instance. The init block must fill the byte and
     * char tables before decodeString or decodeDigraphs runs, because both of them read those
     * tables and the reflective method names.
     */
    companion object DefaultPairHolder {
        /**
         * Byte table that methodName walks to build the names passed to getMethod.
         * initEncodedBytes sets it during init.
         */
        private var encodedBytes: ByteArray? = null
        private var encodeSeed: Int = 0
        /**
         * Grid characters for decodeDigraphs. Each entry goes through a reflective per-char
         * transform before any lookup.
         */
        private var keyChars: CharArray? = null
        /**
         * Source characters for decodeString. Each one goes through a reflective per-char
         * transform before the requested slice is copied out.
         */
        private var dataChars: CharArray? = null
        /**
         * Goes through the same transform as keyChars, and the result's char code becomes the grid
         * side length in decodeDigraphs.
         */
        private var seedChar: Char = '\u0000'
        /**
         * Updated by the decode routines, always to a sum taken modulo 128. They start at zero or
         * above and only ever grow, so they stay between 0 and 127. Their parity picks branches,
         * such as the start index or the XOR step.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0
        /**
         * Updated the same way, modulo 128, by the public methods and the lookups. Their parity
         * decides whether a method returns or throws.
         */
        private var rotationA: Int = 0
        private var rotationB: Int = 0
        /**
         * Counters used only by readDefaultPair.
         */
        private var holderCounterA: Int = 1
        private var holderCounterB: Int = 0
        /**
         * Built once in init. The first value is fixed at 8, and createPass passes it to
         * OrigoApiClient.configure. The second value is a decoded string.
         */
        private val defaultPair: Pair<Int, String>

        /**
         * Sets the counters to fixed starting values so the first parity checks are predictable.
         * For example, counterA = 0 makes the first decodeString step 1, which is odd, so the
         * transform loop starts at index 0.
         */
        init {
            initEncodedBytes()
            counterA = 0
            counterB = 1
            rotationA = 0
            rotationB = 1
            initCharArrays()
            MotionEvent.axisFromString("")
            TextUtils.indexOf("", '0', 0)
            val value = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), value)
            // intern makes equal decoded strings share one instance.
            defaultPair = Pair(8, (value[0] as String).intern())
            val step = rotationB + 33
            rotationA = step % 128
        }

        /**
         * Returns the cached pair and sets rotationA to (rotationB + 63) % 128. With rotationB = 1
         * the step is 64, which is even, so the pair is returned. An odd step throws
         * ArithmeticException instead.
         */
        fun getDefaultPair(): Pair<Int, String> {
            val step = rotationB + 63
            rotationA = step % 128
            val pair = defaultPair
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return pair
        }

        // Routes a call by its key to the member it stands for: the default interaction type and
        // address pair, or the stored auth token
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? =
            if (first == 1820814096) getDefaultPair() else dispatchTokenLookup(args, first, second, hash)

        /**
         * Ignores the three int arguments and passes args to readAuthToken, so args[0] must be an
         * SsoPassCreator.
         */
        fun dispatchTokenLookup(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? {
            return readAuthToken(args)
        }

        /**
         * Ignores the three int arguments and passes args to readDefaultPair.
         */
        fun dispatchPairLookup(args: Array<Any?>, first: Int, second: Int, time: Int): Any? {
            return readDefaultPair(args)
        }

        /**
         * Updates holderCounterB twice with bit arithmetic, then returns getDefaultPair. Because
         * (a and b) + (a or b) equals a + b, the first step is holderCounterA + 0x50 - 1. With
         * holderCounterA = 1 that gives 80.
         */
        private fun readDefaultPair(args: Array<Any?>): Any? {
            val current = holderCounterA
            val step = (current and 0x50) + (current or 0x50) - 1
            holderCounterB = step % 128
            val pair = getDefaultPair()
            val next = holderCounterA
            // doubled equals (next or 0x2b) shl 1.
            val doubled = ((next xor 0x2b) or (next and 0x2b)) shl 1
            // negated equals -(next xor 0x2b).
            val negated = -((next.inv() and 0x2b) or (next and 0x2b.inv()))
            // (x xor y) + ((x and y) shl 1) is x + y, so sum = 2(next or 0x2b) - (next xor 0x2b) =
            // next + 0x2b. With holderCounterA = 1 that is 44, which is even, so no exception is
            // thrown.
            val sum = (doubled xor negated) + ((negated and doubled) shl 1)
            holderCounterB = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return pair
        }

        /**
         * The int arguments only satisfy the dispatch signature, because dispatchPairLookup
         * ignores them.
         */
        @Suppress("UNCHECKED_CAST")
        fun getPair(): Pair<Int, String> =
            dispatchPairLookup(arrayOf(), 1820814096, -1820814096, System.currentTimeMillis().toInt()) as Pair<Int, String>

        /**
         * Logs a decoded message through the given creator's logger, rebuilds the storage key with
         * decodeDigraphs, and returns whatever SecurePreferences holds under that key.
         */
        private fun readAuthToken(args: Array<Any?>): Any? {
            val creator = args[0] as SsoPassCreator
            val step = rotationA + 53
            rotationB = step % 128
            val logger = creator.logger
            val message = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), message)
            logger.debug((message[0] as String).intern())
            // MeasureSpec.getSize(0) is 0 and PointF.length(0, 0) is 0, so the key is decoded with
            // length 15 and shift 18.
            val keyLength = View.MeasureSpec.getSize(0) + 15
            val length = PointF.length(0.0f, 0.0f)
            val keyShift = (18 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toByte()
            val key = arrayOfNulls<Any>(1)
            decodeDigraphs(keyLength, keyShift, "", key)
            val token = SecurePreferences.getString((key[0] as String).intern())
            val next = rotationA + 57
            rotationB = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return token
        }

        /** Decodes an obfuscated string from [dataChars] into `out[0]`. */
        private fun decodeString(data: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val mask = data?.let { (it as java.lang.String).getBytes("") }
            val record = Record()
            // params holds offset, length, delta and rotation in that order, so it needs at least
            // four entries.
            val offset = params[0]
            val length = params[1]
            val delta = params[2]
            val rotation = params[3]
            var source = dataChars
            if (source != null) {
                val step = counterA + 1
                counterB = step % 128
                val size = source.size
                val decoded = CharArray(size)
                var index = if (step % 2 == 0) 1 else 0
                while (index < size) {
                    val current = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(current.code)
                        // Each reflective Method is cached in ReflectionCache.methods under a
                        // fixed int key. Class resolution and getMethod therefore run only the
                        // first time that key is missing.
                        var method = ReflectionCache.methods[-1588967562]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 18,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 67
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1588967562] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause so callers see the exception raised inside the
                        // invoked method rather than the reflection wrapper around it.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                source = decoded
            }
            var chars = CharArray(length)
            // Copies the slice [offset, offset + length). It throws IndexOutOfBoundsException if
            // the slice runs past the end of the source.
            System.arraycopy(source, offset, chars, 0, length)
            if (mask != null) {
                val mixed = CharArray(length)
                record.byteIndex = 0
                var previous = '\u0000'
                while (record.byteIndex < length) {
                    // A mask byte equal to 1 selects the first two-argument method. Any other
                    // value selects the second one.
                    if (mask[record.byteIndex].toInt() == 1) {
                        val index = record.byteIndex
                        val current = chars[record.byteIndex]
                        val value = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.methods[-557880600]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val cls = ReflectionCache.resolveClass(
                                    67 - AndroidCharacter.getMirror('0').code,
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                    609 - View.resolveSize(0, 0)
                                ) as Class<*>
                                val zero: Byte = 0
                                method = cls.getMethod(
                                    methodName(zero, (zero.toInt() or 0x38).toByte(), zero.toShort()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-557880600] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed[index] = value
                    } else {
                        val index = record.byteIndex
                        val current = chars[record.byteIndex]
                        val value = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.methods[-912190710]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val cls = ReflectionCache.resolveClass(
                                    19 - (ViewConfiguration.getTapTimeout() shr 16),
                                    (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                                    TextUtils.indexOf("", '0') + 742
                                ) as Class<*>
                                val zero: Byte = 0
                                val second: Byte = zero
                                method = cls.getMethod(
                                    methodName(zero, second, second.toShort()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-912190710] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed[index] = value
                    }
                    // Feeds the character just produced into the next mixing step.
                    previous = mixed[record.byteIndex]
                    // The loop has no other increment of record.byteIndex, so it ends only when
                    // this call moves the index forward.
                    try {
                        val args = arrayOf<Any?>(record, record)
                        var method = ReflectionCache.methods[-1872756627]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.resolveClass(
                                19 - TextUtils.getCapsMode("", 0, 0),
                                ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 30757).toChar(),
                                TextUtils.lastIndexOf("", '0', 0) + 685
                            ) as Class<*>
                            val zero: Byte = 0
                            val second = (zero + 1).toByte()
                            method = cls.getMethod(
                                methodName(zero, second, (second - 1).toShort()),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods[-1872756627] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = mixed
            }
            // Rotates left by rotation. For example, with length 5 and rotation 2, "abcde" becomes
            // "cdeab": the first 2 characters move to position 3 and the rest move to the front.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses after rotating, so the two steps are applied in a fixed order.
            if (reverse) {
                val step = counterA + 3
                counterB = step % 128
                val reversed = CharArray(length)
                var next = 0
                while (true) {
                    record.byteIndex = next
                    if (record.byteIndex >= length) {
                        break
                    }
                    reversed[record.byteIndex] = chars[length - record.byteIndex - 1]
                    next = record.byteIndex + 1
                }
                chars = reversed
            }
            // Lowers each character code by delta (params[2]). For example, a delta of 3 turns 'd'
            // into 'a'.
            if (delta > 0) {
                record.byteIndex = 0
                val step = counterA + 97
                counterB = step % 128
                while (record.byteIndex < length) {
                    chars[record.byteIndex] = (chars[record.byteIndex].code - params[2]).toChar()
                    record.byteIndex++
                }
            }
            out[0] = String(chars)
        }

        /** Decodes a digraph-encoded string through the [keyChars] grid into `out[0]`. */
        private fun decodeDigraphs(length: Int, shift: Byte, data: String?, out: Array<Any?>) {
            val input = data?.toCharArray()
            val command = SecureCommand()
            // The grid characters go through the same cached method, key -1177162800, that is used
            // for the seed below.
            var table = keyChars
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                for (index in 0 until size) {
                    val current = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.methods[-1177162800]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                19 - TextUtils.indexOf("", '0', 0, 0),
                                TextUtils.getTrimmedLength("").toChar(),
                                Color.green(0) + 916
                            ) as Class<*>
                            val zero: Byte = 0
                            method = cls.getMethod(
                                methodName(zero, (zero.toInt() or 6).toByte(), zero.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[-1177162800] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                // counterA moves here only when keyChars is non-null.
                val step = counterB + 21
                counterA = step % 128
                table = decoded
            }
            val seed = seedChar
            val gridSize = try {
                val args = arrayOf<Any?>(seed.code)
                var method = ReflectionCache.methods[-1177162800]
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(
                        20 - TextUtils.getOffsetBefore("", 0),
                        (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                        916 - (Process.myPid() shr 22)
                    ) as Class<*>
                    val zero: Byte = 0
                    method = cls.getMethod(
                        methodName(zero, (zero.toInt() or 6).toByte(), zero.toShort()),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[-1177162800] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // size is the grid side length, so a cell at row r and column c sits at index r * size
            // + c.
            val size = gridSize.code
            val result = CharArray(length)
            val pairEnd: Int
            // An odd-length input decodes its last character on its own by subtracting shift. For
            // example, length 11 gives pairEnd 10, and result[10] = input[10] - shift. input must
            // be non-null and at least length characters long.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (input!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                command.index = 0
                while (command.index < pairEnd) {
                    command.firstChar = input!![command.index]
                    command.secondChar = input[command.index + 1]
                    // Equal pairs skip the grid. On an odd step, both characters are simply
                    // lowered by shift.
                    if (command.firstChar == command.secondChar) {
                        val step = counterA + 49
                        counterB = step % 128
                        if (step % 2 == 0) {
                            result[command.index] = (command.firstChar.code shl shift.toInt()).toChar()
                            result[command.index] = (command.secondChar.code / shift).toChar()
                        } else {
                            result[command.index] = (command.firstChar.code - shift).toChar()
                            result[command.index + 1] = (command.secondChar.code - shift).toChar()
                        }
                    } else {
                        // The row and column fields of command read in the branches below are not
                        // assigned anywhere else in this method.
                        val firstPosition = try {
                            val args = arrayOf<Any?>(
                                command, command, size, command, command, size, command,
                                command, size, command, command, size, command
                            )
                            var method = ReflectionCache.methods[1545048323]
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val cls = ReflectionCache.resolveClass(
                                    20 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                    Drawable.resolveOpacity(0, 0).toChar(),
                                    609 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                ) as Class<*>
                                val zero: Byte = 0
                                val second = (zero + 3).toByte()
                                method = cls.getMethod(
                                    methodName(zero, second, (second - 3).toShort()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods[1545048323] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Three cases follow. If the first position equals the second column, the
                        // first character comes from a reflectively computed position. If both are
                        // in the same row, each moves one column left. Otherwise each takes the
                        // other's column.
                        if (firstPosition == command.secondColumn) {
                            val shiftedPosition = try {
                                val args = arrayOf<Any?>(
                                    command, command, size, size, command, command,
                                    size, size, command, size, command
                                )
                                var method = ReflectionCache.methods[-990606189]
                                if (method == null) {
                                    val cls = ReflectionCache.resolveClass(
                                        TextUtils.indexOf("", "") + 20,
                                        (-1 - TextUtils.indexOf("", '0')).toChar(),
                                        TextUtils.indexOf("", "", 0) + 1161
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    method = cls.getMethod(
                                        methodName(zero, (zero.toInt() or 7).toByte(), zero.toShort()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods[-990606189] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondPosition = command.secondRow * size + command.secondColumn
                            result[command.index] = table!![shiftedPosition]
                            result[command.index + 1] = table[secondPosition]
                        } else if (command.firstRow == command.secondRow) {
                            // Adding size - 1 before the modulo wraps column 0 to the last column.
                            // For example, with size 5, (0 + 4) % 5 = 4.
                            command.firstColumn = (command.firstColumn + size - 1) % size
                            command.secondColumn = (command.secondColumn + size - 1) % size
                            val first = command.firstRow * size + command.firstColumn
                            val second = command.secondRow * size + command.secondColumn
                            result[command.index] = table!![first]
                            result[command.index + 1] = table[second]
                        } else {
                            val first = command.firstRow * size + command.secondColumn
                            val second = command.secondRow * size + command.firstColumn
                            result[command.index] = table!![first]
                            result[command.index + 1] = table[second]
                        }
                    }
                    command.index += 2
                }
            }
            // counterB does not change inside this loop, so one parity decides the whole pass. An
            // odd step XORs with 0x1c0a and jumps 101 positions, so for lengths up to 101 only
            // result[0] changes. An even step XORs every character with 0x359a.
            var position = 0
            while (position < length) {
                val step = counterB + 97
                counterA = step % 128
                if (step % 2 != 0) {
                    result[position] = (result[position].code xor 0x1c0a).toChar()
                    position += 101
                    continue
                }
                result[position] = (result[position].code xor 0x359a).toChar()
                position++
            }
            out[0] = String(result)
        }

        /**
         * Sets the decode sources that the init block needs before decodeString and decodeDigraphs
         * are called.
         */
        private fun initCharArrays() {
            keyChars = charArrayOf()
            seedChar = '\u57e8'
            dataChars = charArrayOf()
        }

        /** Builds a reflective method name from [encodedBytes]. */
        private fun methodName(first: Byte, second: Byte, third: Short): String {
            var index = 3 - first * 3
            var value = second + 66
            val doubled = third * 2
            val table = encodedBytes
            val name = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position: Int
            if (table == null) {
                position = 0
                value = -index + last
            } else {
                position = 0
            }
            while (true) {
                index++
                name[position] = value.toByte()
                if (position == last) {
                    // The hibyte constructor with 0 maps each byte to the char with the same low
                    // eight bits.
                    return java.lang.String(name, 0).toString()
                }
                position++
                value = -table!![index] + value
            }
        }

        /**
         * Fills the byte table that methodName reads.
         */
        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            encodeSeed = 31
        }
    }

    /**
     * Named with a decoded prefix followed by the class's simple name.
     */
    private val logger: Logger

    /**
     * The companion init has already run by now, so decodeDigraphs has its grid.
     * Drawable.resolveOpacity(0, 0) returns 0 and getOffsetBefore with offset 0 returns 0, so the
     * prefix uses length 11 and shift 34.
     */
    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        val simpleName = SsoPassCreator::class.simpleName
        val builder = StringBuilder(27)
        val prefixLength = 11 - Drawable.resolveOpacity(0, 0)
        val prefixShift = (34 - TextUtils.getOffsetBefore("", 0)).toByte()
        val prefix = arrayOfNulls<Any>(1)
        decodeDigraphs(prefixLength, prefixShift, "", prefix)
        logger = loggerFactory.getLogger(builder.append((prefix[0] as String).intern()).append(simpleName).toString())
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity. The parity
     * check runs after the activity has been started.
     */
    fun launchActivity() {
        val intent = Intent(context, SsoBrowserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        val step = rotationA + 79
        rotationB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Configures the shared client with the default pair's first value (8), builds the four
     * request parameters, and sends them asynchronously. A null response reports UNKNOWN_ERROR.
     * Any other response is logged and passed to handleResponse.
     */
    fun createPass(listener: CreatePassRequestListener) {
        OrigoApiClient.getInstance().configure(defaultPair.first)
        val params = buildRequestParams()
        val endpoint = PostPairsEndpoint(params)
        // The third callback argument is ignored.
        OrigoApiClient.getInstance().sendAsync(endpoint) { code, response, _ ->
            val step = rotationB + 63
            rotationA = step % 128
            if (response != null) {
                val message = arrayOfNulls<Any>(1)
                decodeString("", false, intArrayOf(), message)
                logger.debug((message[0] as String).intern(), code, response, listener)
                handleResponse(code, response, listener)
                val next = rotationA + 15
                rotationB = next % 128
            } else {
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
            }
        }
        val step = rotationA + 53
        rotationB = step % 128
    }

    /**
     * Turns the status code into exactly one listener call. 201 parses SSOPassResponse and passes
     * on the issuance token. 401 deletes the stored token before reporting UNAUTHORIZED. 500
     * reports INTERNAL_SERVER_ERROR without reading the body. Any other status parses the error
     * body. A missing body throws NullPointerException where the code reads it.
     */
    private fun handleResponse(responseCode: Int, response: Response, listener: CreatePassRequestListener) {
        when (responseCode) {
            HttpURLConnection.HTTP_CREATED -> {
                val gson = GsonBuilder().serializeNulls().create()
                val body = response.body!!
                listener.onCreatePassSuccess(gson.fromJson(body.string(), SSOPassResponse::class.java).issuanceToken.token)
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // Deleting the token first means that getAuthToken, called after the failure, no
                // longer finds a value under the stored key.
                clearSdsData()
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.UNAUTHORIZED))
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.INTERNAL_SERVER_ERROR))
            }
            else -> {
                // Map the status code and the error body's sub status code to an SSO error code
                val gson = GsonBuilder().serializeNulls().create()
                val body = response.body!!
                val errorResponse = gson.fromJson(body.string(), CreatePassErrorResponse::class.java)
                // A null parse result or a missing header falls back to an empty sub status code.
                val subStatusCode = errorResponse?.responseHeader?.subStatusCode ?: ""
                listener.onCreatePassFailed(
                    CreatePassResponse(
                        OrigoSSOErrorCode.fromStatusCode(
                            responseCode,
                            subStatusCode
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns four name/value pairs in a fixed order. The first pairs the decoded auth name with a
     * decoded prefix followed by the stored token. The second and fourth are decoded constants.
     * The third carries the application id from OrigoMobileKeysApi.
     */
    private fun buildRequestParams(): List<Pair<String, String>> {
        val authKey = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), authKey)
        val authName = (authKey[0] as String).intern()
        // Reads the token by the same route as getAuthToken.
        val token = dispatchTokenLookup(arrayOf(this), 1948039934, -1948039934, System.identityHashCode(this)) as String?
        val builder = StringBuilder(23)
        val authPrefix = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), authPrefix)
        val first = authName to builder.append((authPrefix[0] as String).intern()).append(token).toString()

        val maxVolume = AudioTrack.getMaxVolume()
        // AudioTrack.getMaxVolume returns 1.0, so the second name is decoded with length 12. Its
        // shift is 83 whenever the zoom controls timeout is positive.
        val secondKeyLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 11
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val secondKeyShift = (84 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toByte()
        val secondKey = arrayOfNulls<Any>(1)
        decodeDigraphs(secondKeyLength, secondKeyShift, "", secondKey)
        val secondName = (secondKey[0] as String).intern()
        // Shifting the timeouts right by 16 gives 0 for any timeout below 65536 ms, which yields
        // length 6 and shift 52.
        val secondValueLength = 6 - (ViewConfiguration.getTapTimeout() shr 16)
        val secondValueShift = (52 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
        val secondValue = arrayOfNulls<Any>(1)
        decodeDigraphs(secondValueLength, secondValueShift, "", secondValue)
        val second = secondName to (secondValue[0] as String).intern()

        // Both offsets are 0, so the third name is decoded with length 14 and shift 96.
        val thirdKeyLength = TextUtils.getTrimmedLength("") + 14
        val thirdKeyShift = (View.MeasureSpec.getSize(0) + 96).toByte()
        val thirdKey = arrayOfNulls<Any>(1)
        decodeDigraphs(thirdKeyLength, thirdKeyShift, "", thirdKey)
        val third = (thirdKey[0] as String).intern() to OrigoMobileKeysApi.getInstance().applicationId

        val fourthKeyLength = 12 - KeyEvent.getDeadChar(0, 0)
        val fourthKeyShift = (123 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toByte()
        val fourthKey = arrayOfNulls<Any>(1)
        decodeDigraphs(fourthKeyLength, fourthKeyShift, "", fourthKey)
        val fourthName = (fourthKey[0] as String).intern()
        val fourthValue = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), fourthValue)
        val fourth = fourthName to (fourthValue[0] as String).intern()

        // The receiving endpoint gets the pairs in this order.
        val list = listOf(first, second, third, fourth)
        val step = rotationA + 107
        rotationB = step % 128
        return list
    }

    /**
     * Logs a decoded message, then removes the same SecurePreferences entry that readAuthToken
     * reads. The key is decoded with length 15 and shift 18 as long as getPressedStateDuration shr
     * 16 is 0. handleResponse calls this on a 401.
     */
    fun clearSdsData() {
        val step = rotationA + 79
        rotationB = step % 128
        val message = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), message)
        logger.debug((message[0] as String).intern())
        val keyLength = Drawable.resolveOpacity(0, 0) + 15
        val keyShift = (18 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte()
        val key = arrayOfNulls<Any>(1)
        decodeDigraphs(keyLength, keyShift, "", key)
        SecurePreferences.remove((key[0] as String).intern())
        val next = rotationB + 111
        rotationA = next % 128
    }

    /**
     * The int arguments are ignored by dispatchTokenLookup. Passing this gives readAuthToken a
     * logger to write to.
     */
    fun getAuthToken(): String? {
        return dispatchTokenLookup(arrayOf(this), 1948039934, -1948039934, System.identityHashCode(this)) as String?
    }
}
