/*
 * Migrates an encrypted record kept in private SharedPreferences into a newly encrypted layout and
 * reports the result through status(). status() goes through dispatch() into readCheck(), which
 * decrypts the stored record with the DataCipher from chooseCipher(), splits it into fixed-size
 * chunks with chunk(), writes them back through reencrypt() and only then removes the legacy
 * entries. Preference key names, the file name and log messages are not literals; they are built
 * at run time by decodeRotated() and decodeTable(). Several helper methods are resolved
 * reflectively and cached in ReflectionCache under fixed integer keys.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.keystore.EncryptedPayload.Encoding
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider.ItemOutcome
import com.assaabloy.mobilekeys.api.internal.crypto.tlv.TlvObject
import com.assaabloy.mobilekeys.api.internal.crypto.tlv.TlvReader
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.FluentOutputStream
import com.codec.state.IndexState
import com.codec.state.RotationState
import java.io.IOException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.zip.Adler32

/**
 * Serves as an EndpointStatusProvider whose only public entry point is status(); every other step
 * is private and runs in the order readCheck() sets.
 */
class SecureKeyStore(private val context: Context) : EndpointStatusProvider {
    private val logger: Log4KeysLogger

    /**
     * The reflective lookup runs once per cache key: after the first SecureKeyStore is built,
     * ReflectionCache holds the Method and later instances reuse it.
     */
    init {
        // The logger factory is resolved reflectively and cached
        logger = try {
            var method = ReflectionCache.cache[358260692]
            if (method == null) {
                val slop = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                method = (ReflectionCache.loadClass(slop,
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 754,
                        Color.green(0) + 43) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache[358260692] = method
            }
            (method as Method).invoke(null, SecureKeyStore::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Rethrows the wrapped cause when there is one, so a failure inside the invoked method
            // reaches the caller as its own exception type rather than as the reflection wrapper.
            throw e.cause ?: e
        }
    }

    /**
     * Has no backing field: each read calls getSharedPreferences again with MODE_PRIVATE, so every
     * caller gets the same named file but no instance is held by this class.
     */
    private val sharedPreferences: SharedPreferences
        private get() = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)

    /**
     * Declared to throw ApiException, yet readCheck() catches the ApiException raised by
     * decryption itself and maps that failure to ItemOutcome.FAILED.
     */
    @Throws(ApiException::class)
    override fun status(): ItemOutcome {
        // The constant pair plus this object's identity hash decides which branch dispatch()
        // takes. The result is cast to ItemOutcome, so the pair must lead to readCheck() or the
        // cast throws ClassCastException.
        return dispatch(arrayOf<Any?>(this), 975008063, -975008062, System.identityHashCode(this)) as ItemOutcome
    }

    private fun cipherFor(prefs: SharedPreferences): DataCipher {
        // Same routing as status(), but the result is cast to DataCipher, so this pair must lead
        // to chooseCipher(); readCheck() passes the same constants when it needs a cipher.
        return dispatch(arrayOf<Any?>(this, prefs), 2012386854, -2012386854, System.identityHashCode(this)) as DataCipher
    }

    /**
     * Picks the cipher from what is already stored. If the preference under the run-time-built key
     * holds a string, the preference-backed cipher is used; otherwise the Android keystore one is
     * used.
     */
    private fun chooseCipher(prefs: SharedPreferences): DataCipher {
        val keyName = arrayOfNulls<Any>(1)
        val first = TextUtils.getOffsetAfter("", 0) + 9
        val uptimeMillis = SystemClock.uptimeMillis()
        val length = 12 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
        val offset = 112 - (Process.myTid() shr 22)
        decodeRotated(first, true, length, "", offset, keyName)
        // Only the presence of the value counts here; its content is not read, and a missing or
        // null entry both fall through to keystoreCipher().
        if (prefs.getString((keyName[0] as String).intern(), null) != null) {
            return preferencesCipher(prefs)
        }
        return keystoreCipher()
    }

    /**
     * Builds a new Handle around an AndroidKeyStoreProvider on every call, bound to this
     * instance's Context.
     */
    private fun keystoreCipher(): DataCipher {
        return Handle(AndroidKeyStoreProvider(context))
    }

    /**
     * Splits a decrypted record into zero-padded buffers: first a chunkSize buffer holding the
     * header, then one maxChunkSize buffer for each tag-97 TLV object that follows. Errors are
     * logged rather than thrown, and the buffers gathered so far are returned.
     */
    private fun chunk(enc: ByteArray): Array<ByteArray> {
        val chunks = ArrayList<ByteArray>()
        try {
            val first = ByteArray(chunkSize)
            // If enc is shorter than headerSize, copyOfRange pads the copy with zeros, so the
            // first chunk always gets headerSize bytes of header followed by zero fill up to
            // chunkSize.
            val header = Arrays.copyOfRange(enc, 0, headerSize.toInt())
            for (i in header.indices) {
                first[i] = header[i]
            }
            // The header chunk is added before the tail is parsed. For example, an input of 100
            // bytes makes the copy below throw, the outer catch logs it, and the result holds only
            // this one chunk.
            chunks.add(first)
            // The tail starts at headerSize + 1, so the single byte at index headerSize belongs to
            // neither the header chunk nor any TLV chunk.
            val remaining = Arrays.copyOfRange(enc, headerSize + 1, enc.size)
            val reader = TlvReader(remaining)
            try {
                var tlv: TlvObject? = reader.readObject()
                // Parsing stops at end of input or at the first object whose tag is not 97;
                // anything after that object is dropped without a log entry.
                while (tlv != null && tlv.tag == 97) {
                    val next = ByteArray(maxChunkSize)
                    val tlvBytes = FluentOutputStream()
                    val value = TlvObject.bytesOf(arrayOf<Any?>(tlv), -1011067217, 1011067217,
                            System.identityHashCode(tlv)) as ByteArray
                    // Each object is written again as tag byte 97, a two-byte length and the value
                    // bytes, then copied into a fresh Short.MAX_VALUE buffer whose unused tail
                    // stays zero.
                    tlvBytes.write(97.toByte())
                    tlvBytes.writeLength(value.size, 2)
                    tlvBytes.write(value)
                    val arr = tlvBytes.toByteArray()
                    for (i in arr.indices) {
                        next[i] = arr[i]
                    }
                    chunks.add(next)
                    tlv = reader.readObject()
                }
            } catch (e: IOException) {
                val message = arrayOfNulls<Any>(1)
                decodeTable(true, intArrayOf(), "", message)
                // A read error keeps the chunks found so far, and the log records how many there
                // are and the size of the tail that was parsed.
                logger.error((message[0] as String).intern(), chunks.size, remaining.size)
            }
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            val first = 30 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val length = -16777170 - Color.rgb(0, 0, 0)
            val uptimeMillis = SystemClock.uptimeMillis()
            val offset = 111 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
            decodeRotated(first, false, length, "", offset, message)
            logger.error((message[0] as String).intern(), e)
        }
        // The array is empty only when the exception came before the header chunk was added;
        // readCheck() treats that case as FAILED.
        return chunks.toTypedArray()
    }

    /**
     * Runs one migration attempt. It returns SKIPPED when the stored retry count is zero or less
     * (a missing entry reads as 0), FAILED when decryption, chunking, writing or cleanup fails,
     * and MIGRATED only when both the new entries and the legacy removals commit.
     */
    private fun readCheck(): ItemOutcome {
        val prefs = sharedPreferences
        val retryAttempts = prefs.getInt(retryCountKey, 0)
        if (retryAttempts <= 0) {
            return ItemOutcome.SKIPPED
        }
        // Calls dispatch() with the same constants as cipherFor(), so the cipher chosen by
        // chooseCipher() is used both to decrypt the old record and to encrypt the new one.
        val writeCipher = dispatch(arrayOf<Any?>(this, prefs), 2012386854, -2012386854,
                System.identityHashCode(this)) as DataCipher
        val warning = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", warning)
        logger.warn((warning[0] as String).intern())
        // A null result means the stored salt and all three fallback salts failed to decrypt; that
        // case ends here with FAILED.
        val stored = decryptStored(prefs, writeCipher)
        if (stored == null) {
            val message = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", message)
            logger.error((message[0] as String).intern())
            return ItemOutcome.FAILED
        }
        val chunks = chunk(stored)
        if (!Arrays.equals(arrayOf<ByteArray>(), chunks)) {
            // Legacy entries are removed only after reencrypt() has committed, so a failed write
            // leaves the old record in place for the next attempt.
            if (reencrypt(chunks, prefs, writeCipher)) {
                // Removing the retry count also makes later calls return SKIPPED, because getInt
                // then falls back to 0.
                if (!clearLegacyEntries(prefs)) {
                    return ItemOutcome.FAILED
                }
                return ItemOutcome.MIGRATED
            }
            val message = arrayOfNulls<Any>(1)
            val first = TextUtils.getOffsetAfter("", 0) + 42
            val length = (ViewConfiguration.getEdgeSlop() shr 16) + 61
            val offset = 107 - (ViewConfiguration.getEdgeSlop() shr 16)
            decodeRotated(first, true, length, "", offset, message)
            logger.error((message[0] as String).intern())
            return ItemOutcome.FAILED
        }
        val message = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", message)
        logger.error((message[0] as String).intern())
        return ItemOutcome.FAILED
    }

    /**
     * Reads the stored cipher text, MAC and salt, then tries to decrypt with the stored salt first
     * and with each fallbackKeys entry in array order after that. It returns the first result that
     * is not null, or null when every attempt fails.
     */
    private fun decryptStored(prefs: SharedPreferences, dataCipher: DataCipher): ByteArray? {
        val storedCipher = prefs.getString(cipherKey, null)
        val storedMac = prefs.getString(macKey, null)
        var data = decryptWith(storedCipher, dataCipher, storedMac, prefs.getString(saltKey, null))
        if (data == null) {
            // Retry with each of the fallback salts
            for (fallback in fallbackKeys) {
                // The cipher text and MAC stay the same here; only the salt value changes between
                // attempts.
                data = decryptWith(storedCipher, dataCipher, storedMac, fallback)
                if (data != null) {
                    return data
                }
            }
        }
        return data
    }

    /**
     * Wraps the three strings in an EncryptedPayload with LEGACY encoding for both the cipher text
     * and the MAC. An ApiException is logged and turned into null, while any other exception
     * reaches the caller.
     */
    private fun decryptWith(cipherText: String?, dataCipher: DataCipher, mac: String?, salt: String?): ByteArray? {
        return try {
            dataCipher.decrypt(EncryptedPayload(cipherText, Encoding.LEGACY, mac, Encoding.LEGACY, salt))
        } catch (e: ApiException) {
            val message = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", message)
            logger.error((message[0] as String).intern(), e)
            null
        }
    }

    companion object {
        /**
         * These fields are declared above the init block because Kotlin runs companion
         * initializers in textual order, and the decoders called from init read nameBytes,
         * nameSeed, charTable and charKey.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        private val nameSeed = 222
        private val charTable: CharArray? = charArrayOf()
        private val charKey = -1860099686
        /**
         * The next five names and the fallback array are assigned once in init, from decoder
         * output, before any instance method can use them.
         */
        private val prefsFileName: String
        private val cipherKey: String
        private val macKey: String
        private val retryCountKey: String
        private val saltKey: String
        /**
         * Holds three candidate salt values that decryptStored() tries after the stored salt
         * fails.
         */
        private val fallbackKeys: Array<String?>

        /**
         * Each decoder call writes its result into a one-element array; intern() makes equal
         * results share one String instance.
         */
        init {
            val fileName = arrayOfNulls<Any>(1)
            decodeTable(true, intArrayOf(), "", fileName)
            prefsFileName = (fileName[0] as String).intern()

            val cipherName = arrayOfNulls<Any>(1)
            decodeRotated((ViewConfiguration.getFadingEdgeLength() shr 16) + 4, true,
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 10, "",
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 121, cipherName)
            cipherKey = (cipherName[0] as String).intern()

            val macName = arrayOfNulls<Any>(1)
            decodeRotated(2 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), false,
                    14 - ImageFormat.getBitsPerPixel(0), "", TextUtils.getCapsMode("", 0, 0) + 118, macName)
            macKey = (macName[0] as String).intern()

            val retryName = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", retryName)
            retryCountKey = (retryName[0] as String).intern()

            val saltName = arrayOfNulls<Any>(1)
            decodeRotated(8 - ImageFormat.getBitsPerPixel(0), true, (Process.myPid() shr 22) + 11, "",
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 112, saltName)
            saltKey = (saltName[0] as String).intern()

            // The fallback order is fixed here, and decryptStored() stops at the first of these
            // that decrypts.
            val fallbacks = arrayOfNulls<String>(3)
            val firstFallback = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", firstFallback)
            fallbacks[0] = (firstFallback[0] as String).intern()
            val secondFallback = arrayOfNulls<Any>(1)
            val secondRotation = 1 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            val secondLength = 14 - Color.green(0)
            val maxVolume = AudioTrack.getMaxVolume()
            val secondOffset = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 87
            decodeRotated(secondRotation, false, secondLength, "", secondOffset, secondFallback)
            fallbacks[1] = (secondFallback[0] as String).intern()
            val thirdFallback = arrayOfNulls<Any>(1)
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val thirdRotation = 11 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
            val thirdLength = 14 - (ViewConfiguration.getLongPressTimeout() shr 16)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val thirdOffset = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 88
            decodeRotated(thirdRotation, false, thirdLength, "", thirdOffset, thirdFallback)
            fallbacks[2] = (thirdFallback[0] as String).intern()
            fallbackKeys = fallbacks
        }

        /**
         * The header chunk is sized by chunkSize, and headerSize bytes of it are filled from the
         * record, so headerSize must not exceed chunkSize.
         */
        private val chunkSize = 512
        /**
         * Each TLV chunk is a 32767-byte buffer, which bounds how large one re-encoded object can
         * be before the copy into it fails.
         */
        private val maxChunkSize = Short.MAX_VALUE.toInt()
        private val headerSize: Short = 134

        /**
         * Routes a call by the value of a bitwise and arithmetic expression over first, second and
         * hash. A result other than 1 calls chooseCipher(args[1]); exactly 1 calls readCheck().
         * args[0] must be a SecureKeyStore, and the chooseCipher branch also needs args[1] to be a
         * SharedPreferences.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any {
            val inverted = first.inv()
            val shared = (hash.inv() or inverted).inv()
            return if (first * -337 + second * 339 +
                    ((second.inv() or first).inv() or shared or (first or hash).inv()) * -338 +
                    (inverted or second).inv() * 338 +
                    ((first or second or hash).inv() or shared) * 338 != 1) {
                (args[0] as SecureKeyStore).chooseCipher(args[1] as SharedPreferences)
            } else {
                (args[0] as SecureKeyStore).readCheck()
            }
        }

        /**
         * Builds a Handle over a StoredKeyProvider that reads from the given preferences, in
         * contrast to keystoreCipher()'s Android keystore provider.
         */
        private fun preferencesCipher(prefs: SharedPreferences): DataCipher {
            return Handle(StoredKeyProvider(prefs))
        }

        /**
         * Computes one Adler-32 value over every chunk in array order, zero padding included, so
         * the same bytes split the same way always give the same checksum.
         */
        private fun checksum(chunks: Array<ByteArray>): Long {
            val adler = Adler32()
            adler.reset()
            for (chunk in chunks) {
                adler.update(chunk, 0, chunk.size)
            }
            return adler.value
        }

        /**
         * Writes the re-encrypted record. It computes the checksum, decrypts any old wrapped key
         * found under the cipher name, gets a new salt from resolveName(oldSalt), encrypts the
         * chunks, and stages cipher text, MAC, salt, checksum and, when present, the rewrapped key
         * in one editor. It returns commit()'s result.
         */
        private fun reencrypt(chunks: Array<ByteArray>, prefs: SharedPreferences, dataCipher: DataCipher): Boolean {
            val chunkCheck = checksum(chunks)
            val saltName = arrayOfNulls<Any>(1)
            decodeRotated(9 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), true,
                    10 - TextUtils.indexOf("", '0', 0), "", 112 - View.MeasureSpec.makeMeasureSpec(0, 0), saltName)
            val saltKeyName = (saltName[0] as String).intern()
            var oldKks: ByteArray? = null
            val oldSalt = prefs.getString(saltKeyName, null)
            val cipherName = arrayOfNulls<Any>(1)
            decodeTable(true, intArrayOf(), "", cipherName)
            val oldCipher = prefs.getString((cipherName[0] as String).intern(), null)
            if (oldCipher != null) {
                val macName = arrayOfNulls<Any>(1)
                decodeRotated(-16777210 - Color.rgb(0, 0, 0), true,
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 16, "", 116 - Color.alpha(0), macName)
                val hashKey = prefs.getString((macName[0] as String).intern(), null)
                // This decrypt call is not caught here, so an ApiException from it leaves
                // reencrypt() before anything is staged or committed.
                oldKks = dataCipher.decrypt(EncryptedPayload(oldCipher, Encoding.LEGACY, hashKey, Encoding.LEGACY, oldSalt))
            }
            // The new salt depends on the old one, which may be null when no salt entry exists.
            val newSalt = dataCipher.resolveName(oldSalt)
            val encryptionKeyGen = dataCipher.encrypt(chunks, newSalt)
            val writer = prefs.edit()
            val newCipherName = arrayOfNulls<Any>(1)
            decodeTable(true, intArrayOf(), "", newCipherName)
            // New values are stored with Encoding.CURRENT, while the reads above used LEGACY; this
            // is what moves the record to the new format.
            writer.putString((newCipherName[0] as String).intern(), encryptionKeyGen.encodedCipherText(Encoding.CURRENT))
            val newMacName = arrayOfNulls<Any>(1)
            decodeRotated(11 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), false,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 16, "",
                    117 - TextUtils.lastIndexOf("", '0'), newMacName)
            writer.putString((newMacName[0] as String).intern(), encryptionKeyGen.encodedMac(Encoding.CURRENT))
            val newSaltName = arrayOfNulls<Any>(1)
            val length = PointF.length(0.0f, 0.0f)
            decodeRotated(9 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), true,
                    TextUtils.getTrimmedLength("") + 11, "", 112 - (ViewConfiguration.getEdgeSlop() shr 16), newSaltName)
            writer.putString((newSaltName[0] as String).intern(), newSalt)
            val checksumName = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", checksumName)
            writer.putLong((checksumName[0] as String).intern(), chunkCheck)
            if (oldKks != null) {
                // The old key material is encrypted again under the new salt, so it stays readable
                // alongside the record that was just encrypted.
                val rekey = dataCipher.wrapKey(oldKks, newSalt)
                val rekeyCipherName = arrayOfNulls<Any>(1)
                decodeTable(true, intArrayOf(), "", rekeyCipherName)
                writer.putString((rekeyCipherName[0] as String).intern(), rekey.encodedCipherText(Encoding.CURRENT))
                val rekeyMacName = arrayOfNulls<Any>(1)
                decodeRotated(6 - KeyEvent.normalizeMetaState(0), true,
                        (ViewConfiguration.getTapTimeout() shr 16) + 16, "", 116 - Color.alpha(0), rekeyMacName)
                writer.putString((rekeyMacName[0] as String).intern(), rekey.encodedMac(Encoding.CURRENT))
            }
            // commit() writes synchronously and applies all staged entries together, so a false
            // result means none of them were saved.
            return writer.commit()
        }

        /**
         * Removes the legacy cipher text, MAC and retry count in a single commit. The salt entry
         * is left in place.
         */
        private fun clearLegacyEntries(prefs: SharedPreferences): Boolean {
            val writer = prefs.edit()
            writer.remove(cipherKey)
            writer.remove(macKey)
            writer.remove(retryCountKey)
            return writer.commit()
        }

        /**
         * Builds a string of the given length: each source char plus offset is passed through a
         * reflectively resolved (int, int) method with charKey. The array is then rotated left by
         * rotation and, if reverse is set, reversed. The result goes into out[0].
         */
        private fun decodeRotated(rotation: Int, reverse: Boolean, length: Int, data: String?, offset: Int,
                out: Array<Any?>) {
            val source = data?.toCharArray()
            val state = RotationState()
            var chars = CharArray(length)
            state.index = 0
            // The loop body never changes state.index itself, so the reflective call below that
            // receives state is what moves the loop forward.
            while (state.index < length) {
                state.current = source!![state.index]
                chars[state.index] = (offset + state.current.code).toChar()
                val at = state.index
                val current = chars[at]
                try {
                    var method = ReflectionCache.cache[-1321112134]
                    if (method == null) {
                        method = (ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                990 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                TextUtils.indexOf("", '0', 0) + 17) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1321112134] = method
                    }
                    chars[at] = (method as Method).invoke(null, current.code, charKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                try {
                    var method = ReflectionCache.cache[-1591734987]
                    if (method == null) {
                        val owner = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1202).toChar()
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(owner,
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 291,
                                47 - TextUtils.getOffsetAfter("", 0)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1591734987] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation positions: with "abcde" and rotation 2, copy[2..4] moves to
            // the front and copy[0..1] to the end, giving "cdeab". Rotation must be between 0 and
            // length.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversal happens after rotation, so "cdeab" from the example becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var method = ReflectionCache.cache[-1591734987]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val owner = (1203 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                            val index = ((Process.getThreadPriority(0) + 20) shr 6) + 292
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(owner, index,
                                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 46) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[-1591734987] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            out[0] = String(chars)
        }

        /**
         * Builds a string from charTable. First every table char is passed through a reflective
         * (int) method, then count chars starting at start are copied out. When data is given,
         * each char is mapped by one of two reflective (int, int) methods, chosen by the data byte
         * and given the previous decoded char. Rotation, reversal and shift then follow.
         */
        private fun decodeTable(reverse: Boolean, params: IntArray, data: String?, out: Array<Any?>) {
            val bytes = data?.toByteArray(charset(""))
            val state = IndexState()
            // params must hold at least four values, in the order start, count, shift, rotation.
            val start = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // When charTable is null, table stays null and the arraycopy below throws.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var i = 0
                while (i < length) {
                    val c = table[i]
                    try {
                        var method = ReflectionCache.cache[-202039225]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                    (40676 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                    1660 - KeyEvent.keyCodeFromString(""), 18 - Color.red(0)) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName((nameSeed and 0x2b).toByte(), 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-202039225] = method
                        }
                        decoded[i] = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i++
                }
                table = decoded
            }
            var chars = CharArray(count)
            // start + count must stay within the decoded table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, count)
            if (bytes != null) {
                val decoded = CharArray(count)
                state.index = 0
                // Each char is decoded using the char produced just before it, so the chars depend
                // on each other and must be processed strictly in order starting from index 0.
                var previous = '\u0000'
                while (state.index < count) {
                    // A data byte equal to 1 selects one method; any other value selects the
                    // second. Both get the current char and the previous decoded char.
                    if (bytes[state.index].toInt() == 1) {
                        val at = state.index
                        val c = chars[state.index]
                        try {
                            var method = ReflectionCache.cache[-422236074]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                        View.MeasureSpec.getMode(0) + 1902,
                                        20 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(13, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-422236074] = method
                            }
                            decoded[at] = (method as Method).invoke(null, c.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val at = state.index
                        val c = chars[state.index]
                        try {
                            var method = ReflectionCache.cache[555335990]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                        View.resolveSize(0, 0) + 1187,
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 19) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(1, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType)
                                ReflectionCache.cache[555335990] = method
                            }
                            decoded[at] = (method as Method).invoke(null, c.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The value saved here is the decoded char, not the input char, so each step
                    // builds on the output of the step before.
                    previous = decoded[state.index]
                    try {
                        var method = ReflectionCache.cache[-699338306]
                        if (method == null) {
                            val ownerKey = KeyEvent.normalizeMetaState(0).toChar()
                            val index = -16775097 - Color.rgb(0, 0, 0)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val owner = ReflectionCache.loadClass(ownerKey, index,
                                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 18) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache[-699338306] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Same left rotation as in decodeRotated(): with count 4 and rotation 1, "wxyz"
            // becomes "xyzw".
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val tail = count - rotation
                System.arraycopy(copy, 0, chars, tail, rotation)
                System.arraycopy(copy, rotation, chars, 0, tail)
            }
            // This loop advances its own index, unlike the data loop above, which relies on the
            // reflective call to do it.
            if (reverse) {
                val reversed = CharArray(count)
                state.index = 0
                while (state.index < count) {
                    reversed[state.index] = chars[count - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Shift is applied last: a shift of 1 turns each char into the code point one below
            // it, so the "xyzw" then reversed to "wzyx" would become "vyxw".
            if (shift > 0) {
                state.index = 0
                while (state.index < count) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index = state.index + 1
                }
            }
            out[0] = String(chars)
        }

        /**
         * Fills count * 4 + 1 bytes, starting from 110 - seed and subtracting one nameBytes entry
         * for each further byte. The bytes are then turned into a String with high byte 0, so each
         * byte maps to one char from 0 to 255.
         */
        private fun decodeName(seed: Byte, count: Short, start: Short, out: Array<Any?>) {
            var index = 4 - start * 3
            var value = 110 - seed
            val source = nameBytes
            // With count 0, as every call in this class passes, size is 1, so the loop writes one
            // byte and returns before nameBytes is read.
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            var i = 0
            // This branch runs only when nameBytes is null; it moves the read position forward by
            // one and replaces value with size minus value.
            if (source == null) {
                index++
                value = -value + size
            }
            while (true) {
                val next = i + 1
                bytes[i] = value.toByte()
                // The test comes after the write, so the last byte is written before the string is
                // built and out[0] is filled.
                if (next == size) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = source!![index]
                index++
                value = -step + value
                i = next
            }
        }
    }
}
