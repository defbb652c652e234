/*
 * Checks a wrapped key kept in shared preferences and, when it is shorter than 32767 bytes, pads
 * it, wraps it again and writes it back, reporting the result to migration code through
 * EndpointStatusProvider. The preference file name, every preference name and the log message are
 * rebuilt at run time by decodeString, which calls decodeName to get the method names of
 * reflective helpers. Each reflective Method is stored in ReflectionCache.cache under a fixed
 * integer key, so it is looked up once per process. The companion's init fills both tables before
 * the instance fields, which depend on decodeString, are built.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.decoder.state.DecodeIndex
import java.lang.reflect.Method

/**
 * The context is kept so that createKeyProvider can pass it to AndroidKeyStoreProvider each time a
 * migration runs.
 */
class PreferenceKeyStore(private val context: Context) : EndpointStatusProvider {
    // The logger is obtained through a reflectively resolved factory method
    private val logger: Log4KeysLogger = try {
        ((ReflectionCache.cache[358260692] ?: (ReflectionCache.loadClass(
            (android.os.Process.myTid() shr 22).toChar(),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 755,
            43 - CdmaCellLocation.convertQuartSecToDecDegrees(0).let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }
        ) as Class<*>).getMethod("", Class::class.java).also { ReflectionCache.cache[358260692] = it }) as Method)
            .invoke(null, PreferenceKeyStore::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // The invoked method's own exception comes wrapped, for example in an
        // InvocationTargetException, so the cause is rethrown to show callers the underlying
        // failure.
        throw (if (e.cause != null) e.cause!! else e)
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE, and the file name is interned so repeated decodes share one
     * String instance.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        (arrayOfNulls<Any>(1).also { decodeString(true, intArrayOf(), "", it) }[0] as String).intern(), 0)

    /**
     * Can be built from outside only through the Byte constructor, which ignores its argument; the
     * companion init makes one instance and does not keep it.
     */
    class Marker2 private constructor() : Any() {
        constructor(flag: Byte) : this() {
        }
    }

    companion object : Any() {
        /**
         * Serves both as the length below which a stored key is migrated and as the length it is
         * padded to.
         */
        private val maxBlobSize = 32767

        /**
         * Stays null until initTableBytes runs; decodeName reads it as the source of the
         * increments between name bytes.
         */
        private var tableBytes: ByteArray? = null
        private fun initTableBytes() {
            tableBytes = byteArrayOf()
        }

        /**
         * Character table that decodeString maps and slices; it must be filled before the first
         * decode.
         */
        private var keyChars: CharArray? = null;
        private fun initKeyChars() {
            keyChars = charArrayOf()
        }

        /**
         * Runs when the class loads, before any instance field calls decodeString, so both tables
         * are set first.
         */
        init {
            initTableBytes()
            initKeyChars()
            Marker2(0)
        }

        // Rebuilds a string from the key character table; the result is stored in out[0]
        private fun decodeString(reverse: Boolean, params: IntArray, encoded: String?, out: Array<Any?>) {
            // A non-null encoded string gives one mask byte per output character, and that byte
            // picks how the character is rebuilt.
            val mask: ByteArray? = if (encoded != null) encoded.toByteArray(charset("")) else null
            val cursor: DecodeIndex = DecodeIndex()
            // params must hold at least four entries: the offset into the table, the output
            // length, a code-point shift and a rotation count.
            val offset: Int = params[0]
            val length: Int = params[1]
            val shift: Int = params[2]
            val rotation: Int = params[3]
            val sourceTable: CharArray? = keyChars
            val table: CharArray? = if (sourceTable != null) {
                val size: Int = sourceTable.size
                val mapped: CharArray = CharArray(size)
                var index: Int = 0
                while (index < size) {
                    try {
                        // Each table entry goes through a reflective Int-to-Char method, and the
                        // whole table is remapped on every call before the slice is taken.
                        mapped[index] = (((ReflectionCache.cache[-202039225] ?: (ReflectionCache.loadClass(
                            (40676 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            (android.os.Process.myTid() shr 22) + 1660,
                            18 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        ) as Class<*>).getMethod(arrayOfNulls<Any>(
                            1
                        ).also {
                            decodeName(0, 10, 0, it)
                        }[0] as String, Int::class.java).also { ReflectionCache.cache[-202039225] = it }) as Method).invoke(null, sourceTable[index].code) as Char)
                        index += 1
                    } catch (e: Throwable) {
                        throw (if (e.cause != null) e.cause!! else e)
                    }
                }
                mapped
            } else {
                sourceTable
            }
            val chars: CharArray = CharArray(length)
            // offset + length must stay within the table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            var result: CharArray = chars
            if (mask != null) {
                val decoded: CharArray = CharArray(length)
                var previous: Char = '\u0000'
                cursor.position = 0
                while (cursor.position < length) {
                    // A mask byte of 1 selects one reflective combiner and any other value selects
                    // the other; both take the current char and the previously decoded char.
                    if (mask[cursor.position].toInt() == 1) {
                        try {
                            decoded[cursor.position] = (((ReflectionCache.cache[-422236074] ?: (ReflectionCache.loadClass(
                                View.MeasureSpec.getSize(0).toChar(),
                                1902 - TextUtils.indexOf("", "", 0),
                                20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            ) as Class<*>).getMethod(arrayOfNulls<Any>(
                                1
                            ).also {
                                decodeName(0, 13, 0, it)
                            }[0] as String, Int::class.java, Int::class.java).also { ReflectionCache.cache[-422236074] = it }) as Method).invoke(
                               null, chars[cursor.position].code, previous.code) as Char)
                        } catch (e: Throwable) {
                            throw (if (e.cause != null) e.cause!! else e)
                        }
                    } else {
                        try {
                            val packedPositionForGroup: Long = ExpandableListView.getPackedPositionForGroup(0)
                            val zoomControlsTimeout: Long = ViewConfiguration.getZoomControlsTimeout()
                            decoded[cursor.position] = (((ReflectionCache.cache[555335990] ?: (ReflectionCache.loadClass(
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1186,
                                View.resolveSize(0, 0) + 19
                            ) as Class<*>).getMethod(
                                arrayOfNulls<Any>(1).also { decodeName(0, 1, 0, it) }[0] as String,
                                Int::class.java, Int::class.java).
                            also { ReflectionCache.cache[555335990] = it }) as Method).invoke(null, chars[cursor.position].code, previous.code) as
                                    Char
                            )
                        } catch (e: Throwable) {
                            throw (if (e.cause != null) e.cause!! else e)
                        }
                    }

                    // The chain carries the decoded output, not the raw input, so each character
                    // depends on all the ones before it.
                    previous = decoded[cursor.position]
                    // The loop has no increment of its own, so it ends only if this call advances
                    // cursor.position.
                    try {
                        ((ReflectionCache.cache[-699338306] ?: (ReflectionCache.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            2118 - TextUtils.indexOf("", '0', 0),
                            (android.os.Process.myPid() shr 22) + 19
                        ) as Class<*>).getMethod(
                            arrayOfNulls<Any>(1).also { decodeName(0, 0, 0, it) }[0] as String,
                            Any::class.java, Any::class.java).also {
                            ReflectionCache.cache[-699338306] = it
                        }) as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw (if (e.cause != null) e.cause!! else e)
                    }
                }

                result = decoded
            }

            // Rotates left by rotation places: for "abcde" with rotation 2, split is 3 and the
            // result is "cdeab". Rotation must not exceed length, or split turns negative.
            if (rotation > 0) {
                val copy: CharArray = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split: Int = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }

            // Reversal comes after rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed: CharArray = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = result[length - cursor.position - 1]
                    cursor.position = cursor.position + 1
                }

                result = reversed
            }

            // Subtracts shift from every code point, so 'd' with a shift of 3 becomes 'a'.
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    result[cursor.position] = (result[cursor.position].code - shift).toChar()
                    cursor.position = cursor.position + 1
                }
            }

            out[0] = String(result)
        }


        // Builds a reflective member name from the byte table; the result is stored in out[0]
        private fun decodeName(count: Int, base: Byte, start: Short, out: Array<Any?>) {
            val table = tableBytes
            // The output holds count * 2 + 1 bytes, so a count of 0 gives a single byte and never
            // reads the table.
            val last: Int = count * 2
            // With start 0, reading begins at table index 4, because pos is increased before each
            // read.
            var pos: Int = 3 - start * 3
            var value: Int = 110 - base

            val bytes = ByteArray(last + 1)
            var index = 0
            // With no table, the first byte becomes pos + last instead of 110 - base.
            if (table == null) value = pos + last
            while (true) {
                pos++
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to one char of the same value, so the name keeps
                    // its byte values.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous byte plus the next table entry, so with count 1
                // and start 0 the bytes are v, v + table[4] and v + table[4] + table[5].
                index++
                value += table!![pos]
            }
        }

    }

    /**
     * Migrates only when the first named entry exists and the second is missing; in every other
     * case it returns SKIPPED without touching storage.
     */
    override fun status(): EndpointStatusProvider.ItemOutcome {
        if (prefs.getString((arrayOfNulls<Any>(1).also { decodeString(false, intArrayOf(), "", it) }[0] as String).intern(), null) != null &&
            prefs.getString((arrayOfNulls<Any>(1).also { decodeString(false, intArrayOf(), "", it) }[0] as String).intern(), null) == null) {
            val cm: DataCipher = createKeyProvider()
            val ek = prefs.getString((arrayOfNulls<Any>(1).also { decodeString(false, intArrayOf(), "", it) }[0] as String).intern(), null)
            val aes = prefs.getString((arrayOfNulls<Any>(1).also { decodeString(true, intArrayOf(), "", it) }[0] as String).intern(), null)
            // Both strings use Encoding.CURRENT, matching the encoding used when writing the new
            // values back.
            val cryptoKey: EncryptedPayload = EncryptedPayload(ek, EncryptedPayload.Encoding.CURRENT, aes, EncryptedPayload.Encoding.CURRENT, null)
            val key: ByteArray = cm.decrypt(cryptoKey)
            // A key already at 32767 bytes or longer is left as it is and reported as SKIPPED.
            if (key.size < maxBlobSize) {
                logger.warn((arrayOfNulls<Any>(1).also { decodeString(true, intArrayOf(), "", it) }[0] as String).intern(), key.size, maxBlobSize)
                // copyOf adds trailing zero bytes, so a 16-byte key becomes 32767 bytes: the
                // original 16 followed by 32751 zeros.
                val padded = key.copyOf(maxBlobSize)
                val reEncrypted = cm.wrapKey(padded, null)
                val e = prefs.edit()
                // The cipher text and the MAC are written in one editor, so commit stores both or
                // neither.
                e.putString((arrayOfNulls<Any>(1).also { decodeString(false, intArrayOf(), "", it) }[0] as String).intern(), reEncrypted.encodedCipherText(EncryptedPayload.Encoding.CURRENT))
                e.putString((arrayOfNulls<Any>(1).also { decodeString(true, intArrayOf(), "", it) }[0] as String).intern(), reEncrypted.encodedMac(EncryptedPayload.Encoding.CURRENT))
                // commit writes synchronously and returns false if the write fails, which turns
                // into FAILED.
                return if (e.commit()) {
                    EndpointStatusProvider.ItemOutcome.MIGRATED
                } else {
                    EndpointStatusProvider.ItemOutcome.FAILED
                }
            }

            return EndpointStatusProvider.ItemOutcome.SKIPPED
        }

        return EndpointStatusProvider.ItemOutcome.SKIPPED
    }

    private fun createKeyProvider(): DataCipher {
        // A new provider is made for each call, so nothing is reused between status calls.
        return Handle(AndroidKeyStoreProvider(context))
    }
}
