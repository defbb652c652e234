/*
 * Moves key data from a plain SharedPreferences file into an encrypted SharedPreferences store and
 * reports the result as an ItemOutcome. status() first checks the plain store for one stored value
 * and then opens the encrypted store. It passes a DataCipher built over the plain preferences to
 * saveState, which decrypts a chunked key set and an optional single key, writes them with a
 * SHA-256 hash of the chunks into one editor, and commits. After a successful commit, or after an
 * ApiException during the copy, clearStore resets the cipher, empties the plain store and deletes
 * a preferences file by name. Preference names and log messages come from companion helpers that
 * resolve methods reflectively and cache them in ReflectionCache under integer keys.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.ExceptionStatistic
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.util.ByteArrayCodec
import com.assaabloy.mobilekeys.api.internal.eligibility.SecurePrefsStore
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.seos.access.internal.util.HexUtils
import com.decoder.state.DecodeState3
import com.decoder.state.DecodeCursor

import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

/**
 * Copies key data kept in plain shared preferences into the encrypted preferences store,
 * using a [DataCipher] to read the stored values, and clears the old store afterwards.
 */
class KeyStage(
    private val context: Context,
    private val statistics: StatisticsReporter
) : EndpointStatusProvider {

    // The logger is obtained through a reflectively resolved factory method.
    private val logger: Log4KeysLogger = try {
        // The factory method is cached in ReflectionCache under a fixed integer key, so the class
        // load and getMethod lookup run only when no entry exists yet, and later KeyStage
        // instances reuse it.
        var method = ReflectionCache.methods.get(358260692)
        if (method == null) {
            method = (ReflectionCache.loadClass(
                (Process.myTid() shr 22).toChar(),
                ImageFormat.getBitsPerPixel(0) + 756,
                ImageFormat.getBitsPerPixel(0) + 44
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methods.put(358260692, method)
        }
        (method as Method).invoke(null, KeyStage::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Method.invoke wraps anything thrown by the target in InvocationTargetException, so the
        // cause is rethrown to surface the real failure; construction of KeyStage fails when the
        // logger cannot be obtained.
        throw e.cause ?: e
    }

    /**
     * Moves pre-existing key data into the encrypted store, if there is any.
     *
     * @return The resulting [EndpointStatusProvider.ItemOutcome]:
     *         - [EndpointStatusProvider.ItemOutcome.MIGRATED]: stored data was copied and the old store cleared
     *         - [EndpointStatusProvider.ItemOutcome.SKIPPED]: no stored data was found
     *         - [EndpointStatusProvider.ItemOutcome.NOT_MIGRATED]: the encrypted store could not be committed
     *
     * @throws ApiException
     *         with [InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED] if encrypted preferences cannot
     *         be opened or the stored data cannot be read or written
     */
    override fun status(): EndpointStatusProvider.ItemOutcome {
        // The plain store is opened before anything else because its contents decide whether a
        // migration is attempted, and it is also read for the statistic on failure.
        val preferences = openPreferences(context)
        // Only the presence of one string entry is checked, and an empty string still counts as
        // present. When the entry is null, nothing is written and the encrypted store is never
        // opened.
        if (!hasStoredData(preferences)) {
            return EndpointStatusProvider.ItemOutcome.SKIPPED
        } else {
            try {
                // This is opened inside the try, so a GeneralSecurityException or IOException from
                // the secure store goes through the same logging, reporting and wrapping path as a
                // failing copy.
                val encryptedPreferences: SharedPreferences = openEncryptedPreferences(context)
                logger.warn(decodeString("", 38197 - AndroidCharacter.getMirror('0').code).intern())
                // saveState returns the editor's commit result. True maps to MIGRATED and false to
                // NOT_MIGRATED, and in the false case the plain store is not cleared.
                if (saveState(
                        createStore(preferences),
                        preferences,
                        encryptedPreferences
                    )
                ) {
                    return EndpointStatusProvider.ItemOutcome.MIGRATED
                } else {
                    return EndpointStatusProvider.ItemOutcome.NOT_MIGRATED
                }
            } catch (e: Exception) {
                // Security and I/O failures are logged and also reported as a DATA_MIGRATION
                // exception statistic. Any other exception, such as a ClassCastException from the
                // secure store call, is only logged.
                if (e is GeneralSecurityException || e is IOException) {
                    logger.error(
                        decodeKeyOf(
                            ViewConfiguration.getTapTimeout() shr 16,
                            "",
                            (Color.alpha(0) + 64959).toChar(),
                            "",
                            ""
                        ).intern(), e
                    )
                    // For input 0 the conversion yields 0.0, so degreesSign is 0 and the seed
                    // passed below is 39839.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                    // The third argument is a value read from the plain store, and it is null when
                    // that entry is absent.
                    statistics.report(
                        ExceptionStatistic(
                            e,
                            ExceptionStatistic.ExceptionCategory.DATA_MIGRATION,
                            preferences.getString(decodeString("", degreesSign + 39839).intern(), null)
                        )
                    )
                } else {
                    // complexToFraction with data 0 yields 0.0f, so the computed sign is 0.
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    logger.error(
                        decodeKeyOf(
                            if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1,
                            "",
                            (64959 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            "",
                            ""
                        ).intern(), e
                    )
                }
                // Every caught exception, including one only logged and an ApiException from
                // saveState, is rethrown wrapped with DATA_STORAGE_DECRYPTION_FAILED, so callers
                // see a single error code.
                throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
            }
        }
    }

    /**
     * The cipher wraps a StoredKeyProvider over the same plain preferences, and clearStore later
     * resets it.
     */
    private fun createStore(sharedPreferences: SharedPreferences): DataCipher {
        return Handle(StoredKeyProvider(sharedPreferences))
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. clearStore passes the same offset and mask to decodeKeyOf,
     * so it deletes this same file.
     */
    private fun openPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            decodeKeyOf(
                -1917751943 - Color.blue(0),
                "",
                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                "",
                ""
            ).intern(), 0
        )
    }

    /**
     * Both names are computed on each call and interned before they are handed to the secure
     * store.
     */
    private fun openEncryptedPreferences(context: Context): SharedPreferences {
        val name = decodeKeyOf(
            ExpandableListView.getPackedPositionGroup(0L),
            "",
            View.MeasureSpec.getSize(0).toChar(),
            "",
            ""
        ).intern()
        val fileName = decodeString("", 52321 - (Process.myPid() shr 22)).intern()
        // dispatch takes its arguments as an array plus three ints, and its result is cast to
        // SharedPreferences. A different return type would fail here with ClassCastException,
        // which status only logs before wrapping.
        return SecurePrefsStore.dispatch(
            arrayOf<Any?>(context, name, fileName),
            670732214,
            -670732212,
            System.currentTimeMillis().toInt()
        ) as SharedPreferences
    }

    /**
     * The shifted tap timeout is 0 for any timeout below 65536 ms, giving seed 48299. saveState
     * uses the same seed for the primary key-set value, so this checks the very entry that is
     * later decrypted.
     */
    private fun hasStoredData(preferences: SharedPreferences): Boolean {
        return preferences.getString(
            decodeString("", (ViewConfiguration.getTapTimeout() shr 16) + 48299).intern(),
            null
        ) != null
    }

    private fun saveState(
        dataCipher: DataCipher,
        preferences: SharedPreferences,
        encryptedPreferences: SharedPreferences
    ): Boolean {
        // Logs the runtime simple class name of the cipher in use, which for createStore is
        // Handle.
        logger.debug(
            decodeKeyOf(
                922471052 - TextUtils.lastIndexOf("", '0'),
                "",
                (Color.blue(0) + 3897).toChar(),
                "",
                ""
            ).intern(),
            dataCipher.javaClass.simpleName
        )

        // The commit result is kept outside the try so that clearing the plain store happens only
        // after the try has finished without an exception.
        val commit: Boolean
        try {
            // The key identifier is passed with both payloads below, so the chunked set and the
            // single key are decrypted under the same identifier.
            val keyIdentifier = preferences.getString(
                decodeString("", TextUtils.indexOf("", '0', 0, 0) + 23252).intern(), null
            )
            val keySetPrimary = preferences.getString(
                decodeString("", Color.alpha(0) + 48299).intern(), null
            )
            val zoomTimeoutSign = ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
            // The secondary key-set value may be null; EncryptedPayload receives it as it is.
            val keySetSecondary = preferences.getString(
                decodeKeyOf(
                    -1 - ExpandableListView.getPackedPositionChild(0L),
                    "",
                    (16878 - zoomTimeoutSign).toChar(),
                    "",
                    ""
                ).intern(), null
            )
            // Both stored values are tagged with LEGACY encoding. The result is iterated as byte
            // arrays, one per chunk.
            val keys = dataCipher.decryptChunks(
                EncryptedPayload(
                    keySetPrimary,
                    EncryptedPayload.Encoding.LEGACY,
                    keySetSecondary,
                    EncryptedPayload.Encoding.LEGACY,
                    keyIdentifier
                )
            )
            val editor = encryptedPreferences.edit()
            // All chunks are stored together as one string produced by ByteArrayCodec.
            editor.putString(
                decodeKeyOf(
                    ViewConfiguration.getScrollDefaultDelay() shr 16,
                    "",
                    (Process.getGidForName("") + 28799).toChar(),
                    "",
                    ""
                ).intern(),
                ByteArrayCodec.encode(keys)
            )
            val hashKey = decodeKeyOf(
                -1577287583 - KeyEvent.keyCodeFromString(""),
                "",
                TextUtils.indexOf("", "").toChar(),
                "",
                ""
            ).intern()
            // The digest covers the chunks in iteration order with no separators. SHA-256 gives 32
            // bytes, and Base64 turns them into a 44-character string.
            val digest = SHA256Digest()
            for (part in keys) {
                digest.update(part, 0, part.size)
            }
            val hash = ByteArray(digest.digestSize)
            digest.doFinal(hash, 0)
            editor.putString(hashKey, Base64.toBase64String(hash))
            // The single key is optional. When this entry is null, only the chunks and their hash
            // are written.
            val singleKeyPrimary = preferences.getString(
                decodeString("", TextUtils.indexOf("", "", 0, 0) + 65179).intern(), null
            )
            if (singleKeyPrimary != null) {
                val singleKeySecondary = preferences.getString(
                    decodeString("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 17077).intern(), null
                )
                // The single key is hex encoded before storing, so for example 16 key bytes become
                // 32 hex characters.
                val key = dataCipher.decrypt(
                    EncryptedPayload(
                        singleKeyPrimary,
                        EncryptedPayload.Encoding.LEGACY,
                        singleKeySecondary,
                        EncryptedPayload.Encoding.LEGACY,
                        keyIdentifier
                    )
                )
                editor.putString(
                    decodeString("", 53377 - ExpandableListView.getPackedPositionType(0L)).intern(),
                    HexUtils.toHex(key)
                )
            }
            // commit() writes synchronously and returns whether it succeeded, so every put above
            // lands in one write or none does.
            commit = editor.commit()
        } catch (e: Exception) {
            // Only an ApiException clears the plain store before the rethrow. Other exceptions
            // leave the plain data in place.
            if (e is ApiException) {
                clearStore(dataCipher, preferences)
            }
            throw e
        }
        // Clearing waits for a successful commit so that the plain data is not removed before the
        // encrypted copy exists.
        if (commit) {
            clearStore(dataCipher, preferences)
        }
        return commit
    }

    /**
     * The steps run in a fixed order: reset the cipher, empty the plain store with a synchronous
     * commit, then have SecurePrefsStore delete the named preferences file.
     */
    private fun clearStore(dataCipher: DataCipher, preferences: SharedPreferences) {
        dataCipher.reset()
        preferences.edit().clear().commit()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // The offset comes to -1917751943 and the mask char to 0, the same values openPreferences
        // uses, so the plain preferences file itself is deleted.
        val name = decodeKeyOf(
            -1917751943 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            "",
            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
            "",
            ""
        ).intern()
        SecurePrefsStore.deletePreferences(context, name, logger)
    }

    companion object {

        /**
         * The four masks are combined by XOR with fixed constants inside the decoders. The
         * constants and masks are not changed anywhere in the shown code.
         */
        private var keyMask1: Long = (((-6880072597243664187L)).toLong() + 0)
        private var keyMask2: Long = (((1080560914056155102L)).toLong() + 0)
        private var keyMask3: Int = (545066974.toLong() + 0).toInt()
        private var keyMask4: Char = ((13229L and 0xffffffffL) + 0).toInt().toChar()
        /**
         * decodeTable reads step values from this table; it is assigned an empty array both here
         * and in init.
         */
        private var localStringTable: ByteArray = byteArrayOf()

        init {
            localStringTable = byteArrayOf()
        }

        /**
         * A static entry point that casts the first argument to KeyStage and runs status(). The
         * three int arguments are not used.
         */
        @JvmStatic
        fun call(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            return (args[0] as KeyStage).status()
        }

        /**
         * Decodes an encoded string with the given seed, using reflectively resolved helpers.
         */
        private fun decodeString(decoded: String, decodedLength: Int): String {
            // Two passes run over the input. The first turns each char into a long through a
            // reflective helper sharing the DecodeState3 object, and the second narrows each long
            // to a char.
            val encodedChar = decoded.toCharArray()
            val decode = DecodeState3()
            decode.decodedLength = decodedLength
            val length = encodedChar.size
            val keyList = LongArray(length)
            decode.index = 0
            // decode.index is advanced only by the helper cached under 839647612, so each pass
            // relies on that call to move to the next position.
            while (decode.index < encodedChar.size) {
                val position = decode.index
                val current = encodedChar[decode.index]
                val encrypted = try {
                    var method = ReflectionCache.methods.get(19467782)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0).toChar(),
                            KeyEvent.normalizeMetaState(0) + 2233,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 19
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(19467782, method)
                    }
                    (method as Method).invoke(null, current.code, decode, decode) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The helper's result is XORed with a value derived from keyMask1 before it is
                // kept for the second pass.
                keyList[position] = encrypted xor (keyMask1 xor 0x2c16bbe08905f4efL)
                try {
                    var method = ReflectionCache.methods.get(839647612)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0).toChar(),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1006,
                            15 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        ) as Class<*>).getMethod(decodeTable(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(839647612, method)
                    }
                    (method as Method).invoke(null, decode, decode)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val output = CharArray(length)
            decode.index = 0
            while (decode.index < encodedChar.size) {
                // toInt().toChar() keeps only the low 16 bits of each stored long.
                output[decode.index] = keyList[decode.index].toInt().toChar()
                try {
                    // This uses the same cache key as the first pass, so whichever loop resolves
                    // the method first fills the cache for the other.
                    var method = ReflectionCache.methods.get(839647612)
                    if (method == null) {
                        val realtimeSign = SystemClock.elapsedRealtime().compareTo(0L)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                        method = (ReflectionCache.loadClass(
                            (1 - realtimeSign).toChar(),
                            1006 - (ViewConfiguration.getEdgeSlop() shr 16),
                            16 - frictionSign
                        ) as Class<*>).getMethod(decodeTable(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(839647612, method)
                    }
                    (method as Method).invoke(null, decode, decode)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return output.concatToString()
        }

        /**
         * Decodes [data] with the given key and table strings, using reflectively resolved helpers.
         */
        private fun decodeKeyOf(offset: Int, table: String, mask: Char, data: String, key: String): String {
            // The key and table are copied so the caller's strings are never altered. Each
            // position then runs four reflective calls that share the DecodeCursor.
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val cursor = DecodeCursor()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Only the first key char is XORed with the mask, and the offset shifts only the table
            // char at index 2.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            // offset.toChar() keeps the low 16 bits, so only those bits of the large negative
            // offsets passed in take effect.
            tableCopy[2] = tableCopy[2] + offset.toChar().code
            val dataLength = dataChars.size
            val output = CharArray(dataLength)
            cursor.index = 0
            while (cursor.index < dataLength) {
                // The two cursor-based calls choose which table slot is read and which key and
                // table slot is replaced in this round.
                val tableIndex = try {
                    var method = ReflectionCache.methods.get(-2147178761)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            1378 - (Process.myTid() shr 22),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 19
                        ) as Class<*>).getMethod(decodeTable(42, 0, 0), Any::class.java)
                        ReflectionCache.methods.put(-2147178761, method)
                    }
                    (method as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapIndex = try {
                    var method = ReflectionCache.methods.get(-1346553599)
                    if (method == null) {
                        val nanosSign = SystemClock.elapsedRealtimeNanos().compareTo(0L)
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                            1530 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            nanosSign + 17
                        ) as Class<*>).getMethod(decodeTable(40, 0, 0), Any::class.java)
                        ReflectionCache.methods.put(-1346553599, method)
                    }
                    (method as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key is indexed modulo 4, so only its first four chars feed this product; for
                // example, position 5 reads keyCopy[1].
                val scaled = keyCopy[cursor.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = ReflectionCache.methods.get(-1500492389)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                            2020 - KeyEvent.getModifierMetaStateMask().toByte(),
                            KeyEvent.keyCodeFromString("") + 20
                        ) as Class<*>).getMethod(
                            decodeTable(41, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-1500492389, method)
                    }
                    (method as Method).invoke(null, cursor, scaled, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixed = keyCopy[swapIndex].code * 32718
                val mixedChar = tableCopy[tableIndex]
                val replaced = try {
                    var method = ReflectionCache.methods.get(-1551595854)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.alpha(0).toChar(),
                            View.combineMeasuredStates(0, 0) + 2195,
                            19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1551595854, method)
                    }
                    (method as Method).invoke(null, mixed, mixedChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing into the same swapIndex slot of both arrays makes each later position
                // depend on all the earlier ones.
                tableCopy[swapIndex] = replaced
                keyCopy[swapIndex] = cursor.value
                // The output char is the updated key char XOR the data char XOR three mask-derived
                // values, and the final toChar() keeps the low 16 bits.
                output[cursor.index] = (keyCopy[swapIndex].code.toLong()
                    xor dataChars[cursor.index].code.toLong()
                    xor (keyMask2 xor 0xefeec6d207d0fdeL)
                    xor (keyMask3.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong()
                    xor (keyMask4.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
                // The cursor index advances here, after the output char for the current position
                // is written.
                cursor.index++
            }
            return output.concatToString()
        }

        /**
         * Builds a short name from the local byte table.
         */
        private fun decodeTable(decoded: Byte, idx: Byte, endIndex: Short): String {
            // The result length is 1 - 3*idx, so idx 0 gives a one-byte array.
            val valueOffset = idx * 3
            val colourOffsets = localStringTable
            var offset = decoded + 74
            var decodedIndex = endIndex * 4 + 4
            val decodedArray = ByteArray(1 - valueOffset)
            val lastIndex = 0 - valueOffset
            var decodedArrayIndex = 0
            if (colourOffsets == null) {
                decodedIndex++
                offset = lastIndex + offset
            }
            // For idx 0, lastIndex is 0 and the loop stops right after the first write. The result
            // is then a single byte equal to decoded + 74, and the table is never read.
            while (true) {
                decodedArray[decodedArrayIndex] = offset.toByte()
                if (decodedArrayIndex == lastIndex) break
                decodedArrayIndex++
                val step = colourOffsets[decodedIndex]
                decodedIndex++
                offset += step
            }
            // ISO-8859-1 maps each byte to exactly one char, so the string length equals the array
            // length.
            return String(decodedArray, Charsets.ISO_8859_1)
        }
    }

}
