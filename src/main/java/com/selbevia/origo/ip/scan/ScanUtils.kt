/*
 * Provides scan helpers: epoch-millisecond timestamps, a device name taken from a BLE reader's
 * scan response bytes, and a URI with a fixed wrapper removed. The current time is built by
 * formatting now in a run-time-decoded time zone and pattern, then parsing it back through
 * parseTimestamp. The logger prefix, zone ids, date patterns and the parse-failure message are
 * produced by decryptString or decryptStringWithKey. Both route per-character work through helper
 * methods that are looked up by reflection once and cached in ReflectionCache under integer ids.
 * The init block must fill decodeKey, decodeOffset, mixKey and charMap before any decode runs,
 * because the logger name is itself decoded there.
 */
package com.selbevia.origo.ip.scan

import com.lorrivel.runtime.Pair2
import com.lorrivel.runtime.Position
import com.guard.runtime.reflect.ReflectionCache
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.logger.OrigoLogger

import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.slf4j.Logger

object ScanUtils {
    private var decodeKey: ByteArray? = null
    private var decodeOffset = 0
    private var mixKey: Long = 0L
    private var charMap: CharArray? = null

    private val logger: Logger

    /**
     * The order matters: decryptString reads mixKey and decodeName reads decodeKey, so both init
     * helpers must run before the logger prefix is decoded, and the logger is assigned last.
     */
    init {
        initDecodeState()
        initKeys()
        val loggerFactory = OrigoLogger.getLoggerFactory()
        val simpleName = ScanUtils::class.simpleName
        val prefixOut = arrayOfNulls<Any>(1)
        decryptString("", 23447, prefixOut)
        logger = loggerFactory.getLogger((prefixOut[0] as String).intern() + simpleName)
    }

    private fun initDecodeState() { decodeKey = byteArrayOf(); decodeOffset = 18 }
    private fun initKeys() { mixKey = 9219613449716004329L; charMap = charArrayOf() }

    /**
     * The key, check and identityHash arguments are ignored; args is forwarded to nowMillis, which
     * requires args[0] to be a ScanUtils.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, check: Int, identityHash: Int): Any? = nowMillis(args)

    /**
     * The cast to Long holds because nowMillis returns the Long produced by parseTimestamp.
     */
    fun currentTimestamp(): Long =
        dispatch(arrayOf<Any?>(this), -393772299, 393772299, System.identityHashCode(this)) as Long

    @JvmStatic
    fun systemTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Formatting to a string and parsing it back keeps only the fields the decoded patterns carry,
     * so the result's precision is set by those patterns rather than by Date().
     */
    private fun nowMillis(args: Array<Any?>): Any {
        val target = args[0] as ScanUtils
        val c: Calendar = Calendar.getInstance()
        c.time = Date()
        val zoneOut = arrayOfNulls<Any>(1)
        decryptString("", 57373, zoneOut)
        c.timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())
        val now: Date = c.time
        val patternOut = arrayOfNulls<Any>(1)
        decryptStringWithKey("", true, intArrayOf(), patternOut)
        val formatter: DateFormat = SimpleDateFormat((patternOut[0] as String).intern())
        val formatterZoneOut = arrayOfNulls<Any>(1)
        decryptString("", 57373, formatterZoneOut)
        formatter.timeZone = TimeZone.getTimeZone((formatterZoneOut[0] as String).intern())
        val current: String = formatter.format(now)
        val parsePatternOut = arrayOfNulls<Any>(1)
        decryptStringWithKey("", true, intArrayOf(), parsePatternOut)
        return target.parseTimestamp(current, (parsePatternOut[0] as String).intern())
    }

    /**
     * Parsing uses the English locale and the decoded zone. A ParseException is logged at debug
     * level together with the input and replaced by the current time instead of being thrown.
     */
    fun parseTimestamp(timestamp: String, format: String): Long {
        val formatter: DateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val zoneOut = arrayOfNulls<Any>(1)
        decryptString("", 57373, zoneOut)
        formatter.timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())

        return try {
            val date = formatter.parse(timestamp)
            date!!.time
        } catch (e: ParseException) {
            val messageOut = arrayOfNulls<Any>(1)
            decryptStringWithKey("", true, intArrayOf(), messageOut)
            logger.debug((messageOut[0] as String).intern() + timestamp)
            ScanUtils.currentTimestamp()
        }
    }

    /**
     * Each header byte is split into nibbles: the high nibble is the entry type and the low nibble
     * is the count of bytes that follow. For example, 0x25 gives type 2 and length 5, so up to 5
     * following bytes are returned as UTF-8. A null response or no type-2 entry returns an empty
     * string.
     */
    @JvmStatic
    fun extractDeviceName(reader: OrigoReader): String {
        // Get the optional scan response data
        val scanResponseData = reader.optionalScanResponseData ?: return ""

        // Parse the advertising data
        val buffer = ByteBuffer.wrap(scanResponseData)
        while (buffer.hasRemaining()) {
            val length = buffer.get()
            val type = length.toInt() and 0xFF ushr 4 // Extract the type from the first 4 bits
            if (type == 0x02.toByte().toInt()) {
                val nameBytes = buffer.slice()
                val nameLength = length.toInt() and 0x0F // Extract the length from the last 4 bits
                // The limit is clamped to what is left in the buffer, so a length nibble larger
                // than the remaining data yields a shorter name instead of an underflow.
                nameBytes.limit(minOf(nameBytes.limit(), nameLength))
                buffer.position(buffer.position() + nameBytes.limit())
                return String(nameBytes.remaining().let { ByteArray(it) }.apply { nameBytes.get(this) }, Charsets.UTF_8)
            }
            // Entries of other types are skipped by their low-nibble length, clamped to the
            // remaining bytes so position never passes the limit.
            buffer.position(buffer.position() + minOf(buffer.remaining(), length.toInt() and 0x0F))
        }
        return ""
    }

    /**
     * Drops the first 5 and last 4 characters, then trims. Input shorter than 9 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun stripWrapper(uri: String): String = uri.substring(5, uri.length - 4).trim()

    // Looks up a cached helper method on first use and calls it statically, unwrapping reflective failures
    private fun invokeCached(id: Int, lookup: () -> Method, vararg args: Any?): Any? {
        try {
            var method = ReflectionCache.methods[id]
            if (method == null) {
                method = lookup()
                ReflectionCache.methods[id] = method
            }
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrowing the cause surfaces the helper's own exception rather than the reflective
            // wrapper around it.
            throw e.cause ?: e
        }
    }

    /**
     * The loops in decryptString have no other increment, so they finish only when this cached
     * helper moves state.right forward.
     */
    private fun advance(state: Pair2) {
        invokeCached(1049858680, {
            (ReflectionCache.loadClass(19, 22312.toChar(), 1277) as Class<*>)
                .getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
        }, state, state)
    }

    /**
     * Builds a name of length*2+1 chars. It starts at 122 - variant, lowered by size when
     * decodeKey is null, and subtracts successive decodeKey bytes from index 4 - offset*2 onward.
     * With length 0, as every caller here passes, size is 1, so the loop returns after one char
     * and decodeKey is never read. For example, variant 1 yields a single char of code 121.
     */
    private fun decodeName(variant: Byte, length: Int, offset: Int): String {
        var keyIndex = 3 - offset * 2
        val size = length * 2 + 1
        var key = 122 - variant
        val source = decodeKey
        val arr = ByteArray(size)
        if (source == null) {
            key += -size
        }
        var idx = 0
        while (true) {
            keyIndex++
            arr[idx++] = key.toByte()
            if (idx == size) {
                // Each byte becomes one char with a zero high byte
                return String(CharArray(size) { (arr[it].toInt() and 0xFF).toChar() })
            }
            key += -source!![keyIndex]
        }
    }

    /**
     * Each input char code is mixed with the shared Pair2 through a cached helper and XORed with
     * mixKey combined with a fixed constant. A second pass keeps the low 16 bits of each Long as a
     * char, and the string is written to out[0] for the caller to intern.
     */
    private fun decryptString(encoded: String, key: Int, out: Array<Any?>) {
        val chars = encoded.toCharArray()
        val state = Pair2()
        state.left = key
        val length = chars.size
        val decryptedTemp = LongArray(length)
        state.right = 0
        while (state.right < chars.size) {
            val index = state.right
            val mixed = invokeCached(3800629, {
                (ReflectionCache.loadClass(27, 29743.toChar(), 996) as Class<*>)
                    .getMethod(decodeName(6, 0, 0), Integer.TYPE, Any::class.java, Any::class.java)
            }, chars[index].code, state, state) as Long
            decryptedTemp[index] = mixed xor (mixKey xor 0x3869ca66c53ccf15L)
            advance(state)
        }
        val result = CharArray(length)
        state.right = 0
        while (state.right < chars.size) {
            result[state.right] = decryptedTemp[state.right].toInt().toChar()
            advance(state)
        }
        out[0] = String(result)
    }

    /**
     * Here keys holds start, length, shift and rotation in that order. The optional charMap remap,
     * the window copy, the byte-driven chaining, the rotation, the reversal and the shift run in
     * that fixed sequence.
     */
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun decryptStringWithKey(
        encoded: String?,
        reverse: Boolean,
        keys: IntArray,
        out: Array<Any?>
    ) {
        val bytes: ByteArray? = if (encoded != null) (encoded as java.lang.String).getBytes("") else null

        val position = Position()
        // keys must hold at least four entries, or these reads throw
        // ArrayIndexOutOfBoundsException.
        val start = keys[0]
        val length = keys[1]
        val shift = keys[2]
        val rotation = keys[3]
        var source = charMap
        if (source != null) {
            val mapped = CharArray(source.size)
            for (k in source.indices) {
                mapped[k] = invokeCached(-1588967562, {
                    (ReflectionCache.loadClass(17, '\u0000', 67) as Class<*>).getMethod("", Integer.TYPE)
                }, source[k].code) as Char
            }
            source = mapped
        }

        var subArray = CharArray(length)
        // start + length must lie within the mapped charMap, or arraycopy throws.
        System.arraycopy(source!!, start, subArray, 0, length)

        if (bytes != null) {
            val temp = CharArray(length)
            position.index = 0
            var previous = '\u0000'
            while (position.index < length) {
                val index = position.index
                // A flag byte of 1 selects one helper and any other value selects the other. Both
                // take the previously produced char, so each output depends on the one before it.
                if (bytes[index] == 1.toByte()) {
                    temp[index] = invokeCached(-557880600, {
                        (ReflectionCache.loadClass(19, '\u0000', 609) as Class<*>)
                            .getMethod(decodeName(0, 0, 0), Integer.TYPE, Integer.TYPE)
                    }, subArray[index].code, previous.code) as Char
                } else {
                    temp[index] = invokeCached(-912190710, {
                        (ReflectionCache.loadClass(19, '\u0000', 741) as Class<*>)
                            .getMethod(decodeName(56, 0, 0), Integer.TYPE, Integer.TYPE)
                    }, subArray[index].code, previous.code) as Char
                }
                previous = temp[position.index]
                invokeCached(-1872756627, {
                    (ReflectionCache.loadClass(19, 30758.toChar(), 684) as Class<*>)
                        .getMethod(decodeName((decodeOffset or 0x25).toByte(), 0, 0), Any::class.java, Any::class.java)
                }, position, position)
            }
            subArray = temp
        }

        if (rotation > 0) {
            val tmp = CharArray(length)
            System.arraycopy(subArray, 0, tmp, 0, length)
            // This is a left rotation by rotation places. For example, with length 5 and rotation
            // 2, "abcde" becomes "cdeab" because the first two chars move to positions 3 and 4.
            val splitIndex = length - rotation
            System.arraycopy(tmp, 0, subArray, splitIndex, rotation)
            System.arraycopy(tmp, rotation, subArray, 0, splitIndex)
        }

        if (reverse) {
            val rev = CharArray(length)
            position.index = 0
            while (position.index < length) {
                rev[position.index] = subArray[length - position.index - 1]
                position.index++
            }
            subArray = rev
        }

        if (shift > 0) {
            position.index = 0
            while (position.index < length) {
                // Each code is lowered by shift; for example, shift 3 turns code 100 into 97.
                subArray[position.index] = (subArray[position.index].code - shift).toChar()
                position.index++
            }
        }

        out[0] = String(subArray)
    }
}
