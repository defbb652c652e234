/*
 * Runs an Android Bluetooth LE scan on top of BleScanController. It decides when a scan must be
 * restarted from the configured scan mode and the current scanning state, builds one service-UUID
 * filter per configured lock entry, and keeps exactly one registered ScanResultCallback. Each
 * result has its RSSI raised by a lookup-table offset and is handed as a pooled object to
 * setFilter on the scanner executor. onScanStarted and onScanStopped flip isScanning, which
 * changes the mode that the next isScanRequired call computes. Log messages and reflective member
 * names are produced at runtime by companion decode routines, which call static helpers through a
 * shared method cache.
 */
package com.assaabloy.mobilekeys.api.ble.scanner

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.reflect2.PooledScanResult
import com.assaabloy.mobilekeys.api.ble.reflect2.BleScanController
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCallback2
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.runtime.cipher.IndexState
import com.runtime.cipher.PairState
import com.runtime.cipher.RotationState
import com.runtime.cipher.StreamState
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method
import java.util.TreeMap

/**
 * Open for subclassing; buildScanSettings is the hook for changing the default settings used when
 * the configuration supplies none.
 */
open class BleScanner2(
        context: Context,
        executor: Scheduler,
        callback: ScanCallback2,
        config: ScanConfig
) : BleScanController(context, executor, callback, config) {

    /**
     * Shared by all instances; the decode routines here read only the constant seed fields below
     * and cache resolved helper methods in ReflectionCache.methodCache.
     */
    companion object {

        /**
         * Only the low 16 bits of this mask affect results, because maskKey truncates with 0xFFFF
         * after the xor.
         */
        private const val TEA_KEY_MASK = 0x4e3f407314d47848L

        // 0xd6d35beeb685e1d4 as a signed value
        private const val STREAM_KEY_MASK = -0x292ca411497a1e2cL

        /**
         * Seed arrays for the byte-chain name builders; they are never reassigned, and each
         * builder walks its array from a computed position.
         */
        private val classNameBytes: ByteArray? = byteArrayOf()
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed with every character to the per-character helper in decodeShifted.
         */
        private val shiftKey = -1860099674
        /**
         * The mask keys go through maskKey before use, while the round keys are passed as raw char
         * codes to the round helper in decodeTea.
         */
        private val firstMaskKey = '\u6651'
        private val firstRoundKey = '\ub5ad'
        private val secondMaskKey = '\ud795'
        private val secondRoundKey = '\uca3f'

        private val verifierNameBytes: ByteArray? = byteArrayOf()
        private val decoderNameBytes: ByteArray? = byteArrayOf()
        private val decoderNameSeed = 225
        /**
         * Fallback source for decodeStream, read only when streamBytes is null.
         */
        private val streamShorts: ShortArray? = null
        /**
         * These three keys are xored with STREAM_KEY_MASK or passed to a helper before use, so
         * their stored values are never used directly as indexes.
         */
        private val streamIndexKey = -846272488
        private val streamLengthKey = -1232739913
        private val streamPositionKey = -456468662
        private val streamBytes: ByteArray? = byteArrayOf()
        /**
         * Counterparts of the four keys above, consumed by decodeCompanionTea instead of
         * decodeTea.
         */
        private val tableFirstMaskKey = '\u78c6'
        private val tableFirstRoundKey = '\u5e3e'
        private val tableSecondMaskKey = '\u6e83'
        private val tableSecondRoundKey = '\u19e4'

        /**
         * Inputs for decodeMasked and decodeCallbackName; element 2 of the byte array selects the
         * names of several helpers.
         */
        private val callbackNameBytes: ByteArray? = byteArrayOf()
        private val callbackNameSeed = 43
        private val callbackCharTable: CharArray? = charArrayOf()

        /**
         * Reflective signatures need the primitive int class rather than boxed Integer, or
         * getMethod would not match int parameters.
         */
        private val intType: Class<*>
            get() = Int::class.javaPrimitiveType!!

        private val objectType: Class<*>
            get() = Any::class.java

        /**
         * Companion properties initialise in declaration order, so this must stay below
         * classNameBytes, which it reads; the result of the cached helper is cast to
         * Log4KeysLogger.
         */
        private val logger: Log4KeysLogger = run {
            val seed = classNameBytes!![24].toInt()
            val loggerClass = Class.forName(decodeClassName(seed, seed, seed))
            invokeCached(358260692, 0, 755, 43, { "" }, arrayOf<Class<*>>(Class::class.java), loggerClass)
                    as Log4KeysLogger
        }

        // RSSI lower bounds mapped to the correction added to a measured RSSI
        private val rssiDistanceMap = TreeMap<Int, Int>().apply {
            put(-70, 1)
            put(-67, 2)
            put(-64, 3)
            put(-61, 4)
            put(-58, 5)
            put(-55, 6)
            put(-52, 7)
            put(-49, 8)
            put(-46, 9)
            put(-43, 10)
            put(Integer.MIN_VALUE, 0)
        }

        /**
         * Sorts ascending, weakest signal first; plain subtraction cannot overflow for the small
         * dBm range of RSSI values.
         */
        private val rssiComparator = Comparator<ScanResult> { result1, result2 ->
            result1.rssi - result2.rssi
        }

        /**
         * lowerEntry picks the largest key strictly below rssi. For example, -60 gives key -61 and
         * offset 4, -40 gives 10, and exactly -70 falls through to the MIN_VALUE entry and gives
         * 0.
         */
        fun rssiOffset(rssi: Int): Int {
            val entry = rssiDistanceMap.lowerEntry(rssi)
            return entry.value
        }

        /**
         * Builds the four-slot result array: the token, the token (flipped on a match),
         * an empty slot and a code computed through the reflective method cache.
         */
        fun checkSignature(context: Context?, token: Int, seed: Int): Array<Any?> {
            // All three branches share this key, so the verifier helper is resolved once and then
            // reused from the cache.
            val cacheKey: Int = -92680163
            val noFlags = 0
            // Without a context, no lookup is tried: both token slots keep the token unchanged and
            // the helper is called with flags 0.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = token
                second[0] = token
                result[2] = null
                val inverted = token.inv()
                val masked = (token or 0x1945934f).inv()
                // Only result[3] depends on this bitwise mix of the token; slots 0 and 1 hold the
                // raw token.
                val code = -577433786 +
                        ((0xf6bafff8.toInt() or inverted).inv() or (0xebe740b7.toInt() or token).inv()) * 520 +
                        ((0x1418bf48 or inverted).inv() or masked) * -1040 +
                        (masked or ((inverted or 0xe6ba6cb0.toInt()).inv() or 0xe2a240b0.toInt())) * 520
                (result[3] as IntArray)[0] = invokeCached(cacheKey, 0, 1843, 20, { decodeVerifierName(0, 0, 0) },
                        arrayOf(intType, intType, intType), seed, noFlags, code) as Int
                return result
            }
            // Any Throwable anywhere in this reflective chain is swallowed, and control falls
            // through to the default result below.
            try {
                // Builds two expected objects by calling the String constructor of a decoded
                // class, one for each decoded value.
                @Suppress("UNCHECKED_CAST")
                val expectedHolders = java.lang.reflect.Array.newInstance(
                        Class.forName(decodeStream(-70, -1380922932, 125, -2064320972, -100).intern()), 2)
                        as Array<Any?>
                val firstValue = decodeStream(65, -1380922971, 100, -2064320934, -100).intern()
                expectedHolders[0] = Class.forName(decodeStream(-70, -1380922932, 125, -2064320972, -100).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(firstValue)
                val secondValue = decodeStream(-41, -1380922971, -36, -2064320903, -100).intern()
                expectedHolders[1] = Class.forName(decodeStream(-70, -1380922932, 125, -2064320972, -100).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(secondValue)
                // Both the provider object and its key come from no-argument methods called on the
                // context.
                val provider = Class.forName(decodeStream(74, -1380922941, 124, -2064320872, -100).intern())
                        .getMethod(decodeStream(-29, -1380922935, 57, -2064320849, -100).intern())
                        .invoke(context)
                val providerKey = Class.forName(decodeStream(74, -1380922941, 124, -2064320872, -100).intern())
                        .getMethod(decodeCompanionTea("", 14).intern())
                        .invoke(context)
                // Queries the provider with the key and the flag value 64, then reads an array
                // field from the returned record.
                val record = Class.forName(decodeCompanionTea("", 33).intern())
                        .getMethod(decodeStream(31, -1380922935, -115, -2064320832, -100).intern(),
                                String::class.java, intType)
                        .invoke(provider, providerKey, 64)
                val recordClass = Class.forName(decodeCompanionTea("", 30).intern())
                val entries = recordClass.getField(decodeCompanionTea("", 10).intern()).get(record) as Array<*>
                for (entry in entries) {
                    val factoryKey = decodeCompanionTea("", 5).intern()
                    // The factory is looked up again for every entry, through a static method that
                    // takes a decoded key.
                    val factory = Class.forName(decodeStream(126, -1380922932, -126, -2064320818, -100).intern())
                            .getMethod(decodeStream(9, -1380922935, 6, -2064320781, -100).intern(), String::class.java)
                            .invoke(null, factoryKey)
                    val encoded = Class.forName(decodeCompanionTea("", 28).intern())
                            .getMethod(decodeStream(-99, -1380922922, -63, -2064320770, -100).intern())
                            .invoke(entry) as ByteArray
                    val stream = ByteArrayInputStream(encoded)
                    // Each entry is turned into a byte array and parsed through the factory from
                    // an in-memory stream.
                    val parsed = Class.forName(decodeStream(126, -1380922932, -126, -2064320818, -100).intern())
                            .getMethod(decodeStream(66, -1380922935, -4, -2064320759, -100).intern(),
                                    InputStream::class.java)
                            .invoke(factory, stream)
                    // The parsed value is compared with both expected objects through equals; the
                    // first match returns at once.
                    for (index in 0 until 2) {
                        val expected = expectedHolders[index]
                        val actual = Class.forName(decodeCompanionTea("", 34).intern())
                                .getMethod(decodeCompanionTea("", 23).intern())
                                .invoke(parsed)
                        if (expected == actual) {
                            val result = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            result[0] = first
                            val second = IntArray(1)
                            result[1] = second
                            result[3] = IntArray(1)
                            first[0] = token
                            // xor 1 flips the lowest bit, for example 6 becomes 7 and 7 becomes 6;
                            // this branch also passes flags 16 instead of 0.
                            second[0] = token xor 1
                            result[2] = null
                            val inverted = token.inv()
                            val code = ((0xe4c243e or inverted).inv() or (token or 0x1378f845).inv()) * 959 -
                                    2037208511 +
                                    ((inverted or 0x1378f845).inv() or (0xe4c243e or token).inv()) * 959
                            (result[3] as IntArray)[0] = invokeCached(cacheKey, 0, 1843, 20,
                                    { decodeVerifierName(0, 0, 0) },
                                    arrayOf(intType, intType, intType), seed, 16, code) as Int
                            return result
                        }
                    }
                }
            } catch (ignored: Throwable) {
            }
            // Reached when no entry matches or the try block threw; both token slots stay equal
            // and flags are 0.
            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            result[3] = IntArray(1)
            first[0] = token
            second[0] = token
            result[2] = null
            val inverted = token.inv()
            val code = 1291087798 +
                    ((inverted or 0x17ffbe77).inv() or (0xef73758f.toInt() or inverted).inv()) * -184 +
                    (0x6500407 or (0xe9237188.toInt() or inverted).inv() or (0x11afba70 or inverted).inv()) * 184 +
                    783646536
            (result[3] as IntArray)[0] = invokeCached(cacheKey, 0, 1843, 20, { decodeVerifierName(0, 0, 0) },
                    arrayOf(intType, intType, intType), seed, noFlags, code) as Int
            return result
        }

        // Resolves a static helper through the shared method cache and calls it, unwrapping reflective failures
        private fun invokeCached(
                key: Int,
                owner: Int,
                index: Int,
                size: Int,
                name: () -> String,
                parameterTypes: Array<Class<*>>,
                vararg args: Any?
        ): Any? {
            // On a cache miss, the class is loaded from the encoded owner, index and size, the
            // name lambda is evaluated, and the public method is stored under key. Later calls
            // skip name() entirely.
            try {
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = (ReflectionCache.loadClass(owner.toChar(), index, size) as Class<*>)
                            .getMethod(name(), *parameterTypes)
                    ReflectionCache.methodCache.put(key, method)
                }
                // A null receiver means every cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Unwraps InvocationTargetException so callers see the helper's own exception; a
                // Throwable without a cause is rethrown as is.
                throw e.cause ?: e
            }
        }

        /**
         * The char code is xored with the 64-bit mask, and the result keeps 16 bits so that it
         * fits the char arithmetic of the rounds.
         */
        private fun maskKey(key: Char): Int = (key.code.toLong() xor TEA_KEY_MASK).toInt() and 0xFFFF

        /**
         * Decodes chars in pairs with 16 rounds per pair; each half is recomputed by a cached
         * helper from the other half's mix, shift and round key. The input length must be even,
         * because index + 1 is read.
         */
        private fun decodeTea(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val state = PairState()
            val decoded = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < source.size) {
                block[0] = source[state.index]
                block[1] = source[state.index + 1]
                // sum is an Int and steps down by 40503 each round, so it runs 58224, 17721,
                // -22782 and on into negative values.
                var sum = 58224
                repeat(16) {
                    val left = block[0].code
                    val leftMix = (left + sum) xor ((left shl 4) + maskKey(firstMaskKey))
                    block[1] = invokeCached(1531987314, 0, 1397, 19, { decodeMethodName(0, 0, 0) },
                            arrayOf(intType, intType, intType, intType),
                            block[1].code, leftMix, left ushr 5, firstRoundKey.code) as Char
                    val right = block[1].code
                    val rightMix = (right + sum) xor ((right shl 4) + maskKey(secondMaskKey))
                    block[0] = invokeCached(1531987314, 0, 1397, 19, { decodeMethodName(0, 0, 0) },
                            arrayOf(intType, intType, intType, intType),
                            block[0].code, rightMix, right ushr 5, secondRoundKey.code) as Char
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                // The loop relies on this helper to advance state.index; without that the while
                // condition never changes.
                invokeCached(1679226610, 0, 907, 16, { "" }, arrayOf(objectType, objectType), state, state)
            }
            // Truncating to length drops any trailing padding char left over from the even-sized
            // pair output.
            return String(decoded, 0, length)
        }

        /**
         * Adds offset to each char and passes it through a cached helper with shiftKey, then
         * optionally rotates and reverses the whole buffer.
         */
        private fun decodeShifted(rotation: Int, reverse: Boolean, length: Int, encoded: String, offset: Int): String {
            val source = encoded.toCharArray()
            val state = RotationState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source[state.index]
                decoded[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                decoded[position] = invokeCached(-1321112134, 0, 990, 16, { "" }, arrayOf(intType, intType),
                        decoded[position].code, shiftKey) as Char
                // The helper advances state.index, as in decodeTea.
                invokeCached(-1591734987, 1202, 292, 47, { "" }, arrayOf(objectType, objectType), state, state)
            }
            // This is a left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab",
            // because the first two chars move to the end.
            if (rotation > 0) {
                state.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.offset, state.offset)
                System.arraycopy(copy, state.offset, decoded, 0, length - state.offset)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    invokeCached(-1591734987, 1202, 292, 47, { "" }, arrayOf(objectType, objectType), state, state)
                }
                decoded = reversed
            }
            return String(decoded)
        }

        /**
         * The byte count is 44 − 3 × length. Each byte after the first is the previous one minus
         * the next seed byte minus 6, and the first byte is 99 − 2 × value.
         */
        private fun decodeClassName(length: Int, start: Int, value: Int): String {
            var current = 99 - value * 2
            val source = classNameBytes
            var position = 3 - start * 4
            val scaled = length * 3
            val bytes = ByteArray(44 - scaled)
            val last = 43 - scaled
            var index = -1
            if (source == null) {
                current = position + -current - 6
            }
            while (true) {
                index++
                bytes[index] = current.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to one char, so the string length equals the byte
                    // count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current = current + -source!![position] - 6
            }
        }

        /**
         * Produces length × 2 + 1 bytes, starting from value × 4 + 107, with each later byte being
         * the running sum plus the next seed byte.
         */
        private fun decodeMethodName(start: Int, value: Int, length: Int): String {
            var current = value * 4 + 107
            val last = length * 2
            var position = 3 - start * 2
            val source = methodNameBytes
            val bytes = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                current = position + current
            }
            while (true) {
                position++
                bytes[index] = current.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                current = source!![position] + current
            }
        }

        /**
         * Same pair rounds as decodeTea but with the table keys. It shares cache key 1531987314
         * with decodeTea, so whichever routine resolves first fixes the helper for both, and the
         * other name lambda is never used.
         */
        private fun decodeCompanionTea(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val state = PairState()
            val decoded = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < source.size) {
                block[0] = source[state.index]
                block[1] = source[state.index + 1]
                var sum = 58224
                repeat(16) {
                    val left = block[0].code
                    val leftMix = (left + sum) xor ((left shl 4) + maskKey(tableFirstMaskKey))
                    block[1] = invokeCached(1531987314, 0, 1397, 19, { decodeDecoderName(0, -1, 0) },
                            arrayOf(intType, intType, intType, intType),
                            block[1].code, leftMix, left ushr 5, tableFirstRoundKey.code) as Char
                    val right = block[1].code
                    val rightMix = (right + sum) xor ((right shl 4) + maskKey(tableSecondMaskKey))
                    block[0] = invokeCached(1531987314, 0, 1397, 19, { decodeDecoderName(0, -1, 0) },
                            arrayOf(intType, intType, intType, intType),
                            block[0].code, rightMix, right ushr 5, tableSecondRoundKey.code) as Char
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                invokeCached(1679226610, 0, 907, 16, { "" }, arrayOf(objectType, objectType), state, state)
            }
            return String(decoded, 0, length)
        }

        /**
         * Rebuilds a string one char at a time by reading a masked table backwards from a computed
         * position, using bytes when streamBytes exists and shorts otherwise.
         */
        private fun decodeStream(xorKey: Byte, position: Int, shift: Short, start: Int, lengthKey: Int): String {
            val state = StreamState()
            val builder = StringBuilder()
            val lengthSeed = streamLengthKey
            // A helper result of -1 is the signal to read the length from the table instead.
            var length = invokeCached(1387733312, 0, 940, 16, { "" }, arrayOf(intType, intType),
                    lengthKey, lengthSeed) as Int
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                var table = streamBytes
                if (table != null) {
                    val decodedTable = ByteArray(table.size)
                    for (index in table.indices) {
                        decodedTable[index] = invokeCached(42343022, 31443, 1804, 19, {
                            val nameStart = (decoderNameSeed and 7).toByte()
                            val namePosition = (-nameStart).toByte()
                            decodeDecoderName(nameStart.toInt(), namePosition.toInt(), (namePosition + 1).toByte().toInt())
                        }, arrayOf(intType), table[index].toInt()) as Byte
                    }
                    table = decodedTable
                }
                if (table != null) {
                    val original = streamBytes
                    val tableIndex = invokeCached(1387733312, 0, 940, 16, { "" }, arrayOf(intType, intType),
                            start, streamIndexKey) as Int
                    // The table length is unmasked with STREAM_KEY_MASK and then offset by the
                    // unmasked length key, truncated to a byte.
                    length = ((original!![tableIndex].toLong() xor STREAM_KEY_MASK).toInt().toByte() +
                            (streamLengthKey.toLong() xor STREAM_KEY_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((streamShorts!![start + (streamIndexKey.toLong() xor STREAM_KEY_MASK).toInt()].toLong()
                            xor STREAM_KEY_MASK).toInt().toShort() +
                            (streamLengthKey.toLong() xor STREAM_KEY_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below yields an empty string.
            if (length > 0) {
                state.position = start + length - 2 + (streamIndexKey.toLong() xor STREAM_KEY_MASK).toInt() + fromTable
                // The helper writes the first char into state.ch and returns the builder that
                // receives it.
                val appended = invokeCached(931731501, 0, 586, 54, { "" },
                        arrayOf(objectType, intType, intType, objectType),
                        state, position, streamPositionKey, builder)
                (appended as StringBuilder).append(state.ch)
                state.previous = state.ch
                var table = streamBytes
                if (table != null) {
                    val masked = ByteArray(table.size)
                    for (index in table.indices) {
                        masked[index] = (table[index].toLong() xor STREAM_KEY_MASK).toInt().toByte()
                    }
                    table = masked
                }
                val useBytes = if (table != null) 1 else 0
                state.count = 1
                // Each char is the previous char plus ((value + shift) xor xorKey). For example,
                // previous 'a' (97), with value + shift equal to 3 and xorKey 0, gives 100, which
                // is 'd'.
                while (state.count < length) {
                    if (useBytes != 0) {
                        val value = (streamBytes!![state.position--].toLong() xor STREAM_KEY_MASK).toInt().toByte()
                        state.ch = (state.previous.code + ((value + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (streamShorts!![state.position--].toLong() xor STREAM_KEY_MASK).toInt().toShort()
                        state.ch = (state.previous.code + ((value + shift).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.ch)
                    state.previous = state.ch
                    state.count++
                }
            }
            return builder.toString()
        }

        /**
         * Produces length × 2 + 1 bytes, starting at 101 − 2 × start, with each later byte being
         * the previous one minus the next seed byte.
         */
        private fun decodeVerifierName(start: Int, step: Int, length: Int): String {
            var current = 101 - start * 2
            val last = length * 2
            val source = verifierNameBytes
            var position = 3 - step * 2
            val bytes = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                current += -last
            }
            while (true) {
                position++
                bytes[index] = current.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current += -source!![position]
                index = next
            }
        }

        /**
         * Produces length × 2 + 1 bytes, starting at start × 11 + 107, with each later byte being
         * the previous one plus the next seed byte from offset + 5 on.
         */
        private fun decodeDecoderName(start: Int, offset: Int, length: Int): String {
            val size = length * 2 + 1
            val source = decoderNameBytes
            var current = start * 11 + 107
            var position = offset + 4
            val bytes = ByteArray(size)
            var index = 0
            if (source == null) {
                current += position
            }
            while (true) {
                position++
                val next = index + 1
                bytes[index] = current.toByte()
                if (next == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current = source!![position] + current
                index = next
            }
        }

        /**
         * params holds start, length, shift and rotation in that order; chars are sliced from the
         * decoded table and then chained, rotated, reversed and shifted.
         */
        private fun decodeMasked(reverse: Boolean, params: IntArray, encoded: String): String {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes: ByteArray? = (encoded as java.lang.String).getBytes("")
            val state = IndexState()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // Every table char is passed through a cached helper before slicing.
            var table = callbackCharTable
            if (table != null) {
                val decodedTable = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    decodedTable[index] = invokeCached(-202039225, 40677, 1660, 18, {
                        val nameStart = (callbackNameSeed and 7).toByte()
                        val nameLength = (nameStart - 3).toByte()
                        decodeCallbackName(nameStart.toInt(), nameLength.toInt(), nameLength.toInt())
                    }, arrayOf(intType), table[index].code) as Char
                    index++
                }
                table = decodedTable
            }
            var chars = CharArray(length)
            // Requires start + length within the table, or arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val mixed = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val position = state.index
                    // A byte of 1 selects one helper and any other value selects the second; both
                    // receive the current char and the previous output char.
                    if (bytes[state.index].toInt() == 1) {
                        mixed[position] = invokeCached(-422236074, 0, 1902, 20, {
                            val nameByte = (callbackNameBytes!![2] + 1).toByte().toInt()
                            decodeCallbackName(nameByte, nameByte, nameByte)
                        }, arrayOf(intType, intType), chars[state.index].code, previous.code) as Char
                    } else {
                        mixed[position] = invokeCached(555335990, 0, 1187, 19, {
                            val nameByte = (callbackNameBytes!![2] + 1).toByte().toInt()
                            decodeCallbackName(12, nameByte, nameByte)
                        }, arrayOf(intType, intType), chars[state.index].code, previous.code) as Char
                    }
                    // Chaining on the previous output means each char depends on every char before
                    // it.
                    previous = mixed[state.index]
                    invokeCached(-699338306, 0, 2119, 19, {
                        val nameByte = (callbackNameBytes!![2] + 1).toByte().toInt()
                        decodeCallbackName(13, nameByte, nameByte)
                    }, arrayOf(objectType, objectType), state, state)
                }
                chars = mixed
            }
            // This is the same left rotation as in decodeShifted: with length 5 and rotation 2,
            // positions 2 to 4 move to the front.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Subtracts shift from every char, for example 'd' with shift 3 becomes 'a'.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - shift).toChar()
                    state.index++
                }
            }
            return String(chars)
        }

        /**
         * The byte count is 1 − 3 × length, so only a non-positive length yields bytes; for
         * example, length -3 gives 10. The first byte is start + 97, and each later byte adds the
         * next seed byte.
         */
        private fun decodeCallbackName(start: Int, offset: Int, length: Int): String {
            var current = start + 97
            var position = offset * 2 + 4
            val size = 1 - length * 3
            val source = callbackNameBytes
            val bytes = ByteArray(size)
            var index = 0
            if (source == null) {
                val saved = position
                position++
                current = size + saved
            }
            while (true) {
                bytes[index] = current.toByte()
                if (++index == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val value = source!![position]
                position++
                current += value
            }
        }
    }

    /**
     * At most one callback is registered at a time; stopScan must get this same instance to
     * unregister it.
     */
    private var scanCallback: ScanCallback? = null

    var isScanning: Boolean = false
        private set

    /**
     * The mode the current scan was started with; it starts at 0, the value of
     * SCAN_MODE_LOW_POWER.
     */
    private var lastScanLevel = 0

    /**
     * Returns true only when a new scan was actually started; an unchanged mode, a missing scanner
     * or any exception returns false.
     */
    override fun isScanRequired(): Boolean {
        try {
            val scanMode = computeScanMode(isScanning)
            // An unchanged mode while Bluetooth is reported enabled skips the restart and keeps
            // the running scan.
            if (isBluetoothEnabled() && scanMode == lastScanLevel) {
                logger.warn(decodeShifted(24, false, 59, "", 141).intern(), lastScanLevel)
                return false
            }
            val leScanner = leScanner ?: return false

            val uuids = settings.lockServiceCodeUuids()
            logger.debug(decodeShifted(40, false, 41, "", 143).intern(), uuids.keys, scanMode)

            // A single builder is reused, but setServiceUuid overwrites the UUID before each
            // build, so every filter carries its own entry's UUID.
            val filterBuilder = settings.scanFilterBuilder()?.run {
                logger.warn(decodeTea("", 47).intern())
                this
            } ?: ScanFilter.Builder()
            val filters = uuids.values.map {
                filterBuilder.setServiceUuid(ParcelUuid(it.serviceUuid)).build()
            }

            // Settings from the configuration win; buildScanSettings is used only when none are
            // supplied.
            val scanSettings = settings.scanSettings()?.run {
                logger.warn(decodeTea("", 86).intern())
                this
            } ?: buildScanSettings(scanMode).build()

            // Stops the previous callback first so that two callbacks never deliver results at
            // once.
            scanCallback?.let { leScanner.stopScan(it) }
            val callback = ScanResultCallback()
            scanCallback = callback
            leScanner.startScan(filters, scanSettings, callback)
            // Recorded only after startScan returns, so a throwing start leaves the old level in
            // place.
            lastScanLevel = scanMode
            return true
        } catch (e: SecurityException) {
            logger.warn(decodeShifted(31, true, 35, "", 143).intern(), e.message)
            return false
        } catch (e: Exception) {
            logger.warn(decodeShifted(31, true, 35, "", 143).intern(), e.message)
            return false
        }
    }

    /**
     * Read fresh on each access; Android returns no LE scanner while Bluetooth is off, which
     * callers treat as "cannot scan".
     */
    private val leScanner: BluetoothLeScanner?
        get() {
            val adapter = bluetoothAdapter
            return adapter.bluetoothLeScanner
        }

    final override fun isScanAllowed(): Boolean {
        return isBleEnabled() && !isBluetoothEnabled()
    }

    final override fun cancelScan() {
        stopScan()
    }

    /**
     * Always returns true; the callback is cleared only when a scanner was available to unregister
     * it, so a later call can retry.
     */
    @Throws(SecurityException::class)
    override fun stopScan(): Boolean {
        logger.debug(decodeTea("", 12).intern())

        val callback = scanCallback
        if (callback != null) {
            val scanner = leScanner
            if (scanner != null) {
                scanner.stopScan(callback)
                scanCallback = null
            } else {
                logger.warn(decodeTea("", 46).intern())
            }
        }

        return true
    }

    /**
     * Same effect as cancelScan and releaseResources: all three go through stopScan.
     */
    override fun stopScanning() {
        stopScan()
    }

    @Throws(SecurityException::class)
    override fun releaseResources(): Boolean {
        return stopScan()
    }

    /**
     * Clearing isScanning changes the mode computeScanMode picks before the base class
     * reschedules.
     */
    final override fun onScanStopped() {
        logger.debug(decodeShifted(23, true, 37, "", 141).intern())
        isScanning = false
        rescheduleScan()
    }

    final override fun onResume() {
    }

    final override fun onPause() {
    }

    /**
     * Setting isScanning switches power-saving configurations from low-power to balanced mode on
     * the next check.
     */
    final override fun onScanStarted() {
        logger.debug(decodeShifted(23, true, 37, "", 141).intern())
        isScanning = true
        rescheduleScan()
    }

    /**
     * An inner class, so results reach the enclosing scanner's executor and setFilter.
     */
    private inner class ScanResultCallback : ScanCallback() {
        override fun onScanResult(scanState: Int, scanResult: ScanResult) {
            // Moves processing off the Bluetooth callback thread onto the scanner executor.
            scanner.post { processResult(scanResult, this@BleScanner2) }
        }

        override fun onBatchScanResults(list: MutableList<ScanResult>) {
            logger.debug(decodeMasked(false, intArrayOf(), "").intern(), list.size)
            // Sorted in place ascending by RSSI, so the weakest results are posted first and the
            // strongest last.
            list.sortWith(rssiComparator)
            list.forEach {
                scanner.post { processBatchResult(it, this@BleScanner2) }
            }
        }

        /**
         * A failed start is not retried here directly but handed to the base class reschedule.
         */
        override fun onScanFailed(errorCode: Int) {
            logger.error(decodeMasked(false, intArrayOf(), "").intern(), errorCode)
            rescheduleScan()
        }

        /**
         * Single and batched results take the same delivery path.
         */
        private fun processResult(scanResult: ScanResult, scanner: BleScanner2) {
            deliverResult(scanResult, scanner)
        }

        private fun processBatchResult(scanResult: ScanResult, scanner: BleScanner2) {
            deliverResult(scanResult, scanner)
        }

        /**
         * Only SecurityException is caught; other failures from reading the result propagate to
         * the executor.
         */
        private fun deliverResult(scanResult: ScanResult, scanner: BleScanner2) {
            try {
                val device = scanResult.device
                // The table offset is added to the measured RSSI, for example -60 + 4 = -56.
                val distance = rssiOffset(scanResult.rssi)
                val address = device.address

                val rssi = scanResult.rssi + distance
                // scanRecord must be present, or the non-null assertion throws.
                val bytes = scanResult.scanRecord!!.bytes
                // Nanoseconds become milliseconds by integer division, for example 1,500,000,000
                // ns gives 1500 ms.
                val millis = scanResult.timestampNanos / 1000000

                // The pooled object is recycled right after setFilter returns, so it should not be
                // kept beyond that call.
                val advertisement = PooledScanResult.obtain(address, rssi, bytes, millis)
                scanner.setFilter(advertisement)
                advertisement.recycle()
            } catch (e: SecurityException) {
                logger.warn(decodeMasked(true, intArrayOf(), "").intern(), e.message)
            }
        }
    }

    /**
     * Performance mode always uses low latency; power mode uses balanced while scanning and low
     * power otherwise, and any other mode throws.
     */
    private fun computeScanMode(condition: Boolean): Int {
        return when (settings.scanMode()) {
            ScanMode.OPTIMIZE_PERFORMANCE -> ScanSettings.SCAN_MODE_LOW_LATENCY
            ScanMode.OPTIMIZE_POWER_CONSUMPTION -> if (condition)
                ScanSettings.SCAN_MODE_BALANCED
            else
                ScanSettings.SCAN_MODE_LOW_POWER
            else -> throw UnsupportedOperationException(decodeShifted(6, false, 21, "", 147).intern())
        }
    }

    /**
     * A report delay of 0 makes results arrive one by one through onScanResult rather than through
     * onBatchScanResults.
     */
    open fun buildScanSettings(scanMode: Int): ScanSettings.Builder {
        return ScanSettings.Builder()
                .setScanMode(scanMode)
                .setReportDelay(0 /* no batching */)
    }
}
