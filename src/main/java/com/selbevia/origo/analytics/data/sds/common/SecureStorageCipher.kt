/*
 * Encrypts and decrypts strings for secure storage with a key held in the platform KeyStore.
 * Construction reads or creates an alias and an IV string in SecurePreferences, then looks up the
 * key under that alias or generates one. The three fields are set in declaration order, so the
 * alias exists before the key lookup. encrypt and decrypt each build a fresh Cipher, initialise it
 * with the stored key and an IvParameterSpec made from the IV string's bytes, and move data
 * through UTF-8 and Base64. Failures surface as MelMobileKeysException with an encryption,
 * decryption or keystore error code, while the companion holds the shared KeyStore and the
 * routines that build the names, charset and algorithm strings these calls use.
 */
package com.selbevia.origo.analytics.data.sds.common

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Counter
import com.lorrivel.runtime.Position
import com.decoder.runtime.SeededPosition
import com.decoder.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.bridge.DeviceUtils
import java.io.IOException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import kotlin.math.sign
import kotlin.text.Charsets

/**
 * Handles cryptographic operations for secure storage.
 * Manages key generation, encryption, and decryption.
 */
class SecureStorageCipher {
    /**
     * Property initialisers run top to bottom, so alias is ready before secretKey is looked up
     * with it; a null from getOrCreateAlias becomes an empty alias.
     */
    private val alias: String = getOrCreateAlias() ?: ""
    /**
     * Read once per instance; its bytes become the IvParameterSpec for every encrypt and decrypt
     * call, so both directions use the same IV for the life of the instance.
     */
    private val iv: String = getOrCreateIv() ?: ""
    /**
     * Null when neither lookup nor generation yields a key; encrypt then fails with an encryption
     * error, while decrypt returns null.
     */
    private val secretKey: Key? = getStoredKey(alias)

    /**
     * Gets or creates an alias from SecurePreferences.
     */
    private fun getOrCreateAlias(): String? {

        // Any exception while reading or writing the preference is caught and dropped, so the
        // final read below still runs and may return an empty string.
        try {
            // The preference name comes from decodePairs, whose second argument fixes how many
            // decoded characters are kept.
            val existingAlias = SecurePreferences.getStringOrEmpty(decodePairs("", KeyEvent.getModifierMetaStateMask().toByte() + 17).intern())
            if (TextUtils.isEmpty(existingAlias)) {
                // A random token is stored only when no alias exists, so later runs reuse the same
                // alias and therefore the same KeyStore entry.
                SecurePreferences.putString(decodePairs("", (ViewConfiguration.getEdgeSlop() shr 16) + 16).intern(), DeviceUtils.randomToken())
            }
        } catch (e: Exception) {
            e.message
        }
        
        // Reads the value back instead of returning the token directly, so the caller gets
        // whatever SecurePreferences actually holds.
        return SecurePreferences.getStringOrEmpty(decodePairs("", 16 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
    }

    /**
     * Gets or creates an IV from SecurePreferences.
     */
    private fun getOrCreateIv(): String? {
        // Unlike getOrCreateAlias there is no try here, so an exception from SecurePreferences
        // propagates out of the constructor.
        val existingIv = SecurePreferences.getStringOrEmpty(decodeTable("", false, intArrayOf()).intern())
        // A stored IV is never replaced; only an empty or missing value gets a new token, which
        // keeps earlier ciphertexts decryptable.
        if (TextUtils.isEmpty(existingIv)) {
            SecurePreferences.putString(decodeTable("", false, intArrayOf()).intern(), DeviceUtils.randomToken())
        }
        return SecurePreferences.getStringOrEmpty(decodeTable("", false, intArrayOf()).intern())
    }

    /**
     * Returns the key stored under the alias, generating a new one when it is missing.
     */
    private fun getStoredKey(alias: String): Key? {
        var key: Key? = null
        try {
            // KeyStore.getKey returns null when no entry exists under the alias; no password is
            // passed.
            key = getKeyStore().getKey(alias, null)
            // Both checks must pass for the existing key to be reused; otherwise a new key is
            // generated under the same alias.
            if (key != null && getKeyStore().containsAlias(alias)) {
                return key
            }

            // Exceptions outside the catch list, such as NoSuchAlgorithmException from
            // KeyGenerator.getInstance, are not caught here and reach the constructor.
            key = generateKey(alias)
        } catch (e: UnrecoverableKeyException) {
            // The listed exceptions are swallowed, and key keeps whatever value it had, null if
            // getKey itself failed.
            e.message
        } catch (e: NoSuchPaddingException) {
            e.message
        } catch (e: KeyStoreException) {
            e.message
        } catch (e: InvalidKeyException) {
            e.message
        } catch (e: InvalidAlgorithmParameterException) {
            e.message
        }
        return key
    }

    /**
     * Encrypts a string with the stored key and returns it Base64 encoded.
     */
    fun encrypt(str: String): String {
        var encrypted = ""
        // Every failure, including the missing-key case thrown below and the RuntimeException
        // wrappers from encryptData, is rethrown as MelMobileKeysException with
        // MEL_SDS_ENCRYPTION_ERROR and the original message.
        try {
            val key = secretKey
            if (key != null) {
                encrypted = encryptData(str, key, alias)
            } else {
                throw IllegalStateException("Secret key unavailable")
            }
        } catch (e: Exception) {
            throw MelMobileKeysException(MelSecuredStorageErrorCode.MEL_SDS_ENCRYPTION_ERROR, e.message)
        }
        return encrypted
    }

    /**
     * alias is passed only so that the InvalidKeyException message can report it together with the
     * key's algorithm, format and encoded length.
     */
    private fun encryptData(toEncrypt: String, key: Key, alias: String): String {
        return try {
            val cipher = getCipher()
            // The IV string is turned into bytes with a charset named by decodePairs; decrypt
            // builds its IV the same way, and the two must stay in step or ciphertexts will not
            // round-trip.
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv.toByteArray(Charset.forName(decodePairs("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 5).intern()))))
            val encryptedBytes = cipher.doFinal(toEncrypt.toByteArray(Charsets.UTF_8))
            // Base64.DEFAULT wraps long output with line breaks, which Base64.decode in
            // decryptWithKey accepts.
            Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
        } catch (e: InvalidKeyException) {
            // Assembles a diagnostic from fixed pieces, the alias, the key's algorithm and format,
            // and the encoded length; when key.encoded is null a fixed text replaces the length.
            throw RuntimeException(decodeTable("", false, intArrayOf()).intern() + alias + decodeTable("", false, intArrayOf()).intern() + key.algorithm + decodeTable("", false, intArrayOf()).intern() + key.format + decodeTable("", false, intArrayOf()).intern() + (key.encoded?.size?.toString() ?: decodeTable("", false, intArrayOf()).intern()), e)
        } catch (e2: GeneralSecurityException) {
            // Other security and IO failures are wrapped as they are, and encrypt then rewraps
            // them with the encryption error code.
            throw RuntimeException(e2)
        } catch (e3: IOException) {
            throw RuntimeException(e3)
        }
    }

    /**
     * Decrypts a Base64 encoded string with the stored key.
     */
    @Throws(MelMobileKeysException::class)
    fun decrypt(str: String): String? {
        try {
            // A missing key yields null rather than an exception, unlike encrypt.
            val key = secretKey ?: return null
            return decryptWithKey(str, key, IvParameterSpec(iv.toByteArray(Charset.forName(decodePairs("", 5 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern()))))
        } catch (e: Exception) {
            // MelMobileKeysException is built without a message, so its own message is null; for
            // those the causeMessage is carried over instead, for example the text from a failed
            // cipher.doFinal inside decryptWithKey.
            throw MelMobileKeysException(
                MelSecuredStorageErrorCode.MEL_SDS_DECRYPTION_ERROR,
                (e as? MelMobileKeysException)?.causeMessage ?: e.message
            )
        }
    }

    /**
     * Reverses encryptData: Base64 text to bytes, cipher.doFinal, then bytes to a UTF-8 string.
     * Base64.decode throws IllegalArgumentException on malformed input, which is not caught here
     * and reaches the generic handler in decrypt.
     */
    @Throws(MelMobileKeysException::class)
    private fun decryptWithKey(
        toDecrypt: String,
        key: Key,
        iv: IvParameterSpec
    ): String {
        return try {
            val cipher = getCipher()
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            val decodedBytes = Base64.decode(toDecrypt, Base64.DEFAULT)
            val decryptedBytes = cipher.doFinal(decodedBytes)
            String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            // The message comes from the exception's cause, so an exception with no cause gives a
            // null causeMessage.
            throw MelMobileKeysException(
                MelSecuredStorageErrorCode.MEL_SDS_DECRYPTION_ERROR,
                e.cause?.getLocalizedMessage()
            )
        } catch (e2: IOException) {
            throw MelMobileKeysException(
                MelSecuredStorageErrorCode.MEL_SDS_DECRYPTION_ERROR,
                e2.cause?.getLocalizedMessage()
            )
        }
    }

    /**
     * Creates the Cipher used for encryption and decryption.
     */
    private fun getCipher(): Cipher {
        // A new Cipher on every call, so no cipher state is shared between encrypt and decrypt
        // calls or across threads.
        return Cipher.getInstance(decodeTable("", true, intArrayOf()).intern())
    }

    /**
     * Generates a new key in the KeyStore.
     */
    private fun generateKey(alias: String): Key {
        // The algorithm name comes from decodeTable and the provider name from decodePairs.
        val keyGen = KeyGenerator.getInstance(decodeTable("", true, intArrayOf()).intern(), decodePairs("", (Process.myTid() shr 22) + 15).intern())
        // Purpose 3 combines KeyProperties.PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2), so the
        // same key serves both directions.
        val builder = KeyGenParameterSpec.Builder(alias, 3)
        builder.setBlockModes(*arrayOf(decodePairs("", ViewConfiguration.getZoomControlsTimeout().sign + 2).intern()))
        builder.setEncryptionPaddings(*arrayOf(decodeTable("", true, intArrayOf()).intern()))
        builder.setUserAuthenticationRequired(false)
        // With randomized encryption required, the Android keystore rejects a caller-supplied IV
        // for encryption, and encryptData always passes its own IvParameterSpec.
        builder.setRandomizedEncryptionRequired(false)
        builder.setKeySize(128)
        keyGen.init(builder.build())
        return keyGen.generateKey()
    }

    companion object {
        /**
         * Byte sources for buildName and buildStoreName; they start empty, and decodeLongs reads
         * storeNameBytes[0].
         */
        private var nameBytes: ByteArray? = ByteArray(0)
        private var storeNameBytes: ByteArray? = ByteArray(0)

            /**
             * Constants mixed into every decodePairs round: D and A feed the first and second
             * mixes, while B and C are passed to the reflected calls.
             */
            private var keyCharA: Char = '\u7afd'
            private var keyCharB: Char = '\u85f1'
            private var keyCharC: Char = '\ub14f'
            private var keyCharD: Char = '\u17b2'
            /**
             * Source for decodeTable: every entry is passed through a reflected method, then a
             * slice given by offset and length is taken.
             */
            private var charTable: CharArray = CharArray(0)
            /**
             * XOR mask for decodeLongs, combined with a fixed constant before use.
             */
            private var longKey: Long = -3095601412459417114L

        /**
         * Holds the shared KeyStore instance.
         * Thread-safe lazy initialization is handled by the delegate.
         */
        private val keyStoreLazy: Lazy<KeyStore> = lazy {
            // If loadKeyStore throws, Kotlin's lazy does not cache the failure, so the next
            // getKeyStore call tries again.
            loadKeyStore()
        }

        /**
         * Creates and loads a new KeyStore instance.
         */
        fun newKeyStore(): KeyStore {
            // Bypasses the cached instance and returns a separately loaded KeyStore on each call.
            return loadKeyStore()
        }

        /**
         * The first call loads the store, and later calls, including every getStoredKey, share
         * that instance.
         */
        fun getKeyStore(): KeyStore {
            return keyStoreLazy.value
        }

        private fun loadKeyStore(): KeyStore {
            return try {
                // The store type comes from decodeLongs, and load(null) initialises a store that
                // has no input stream to read.
                val newInstance = KeyStore.getInstance(decodeLongs("", 40577 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern())
                newInstance.load(null)
                newInstance
            } catch (e: Exception) {
                // Any failure, including an unknown store type, becomes a keystore initialisation
                // error.
                throw MelMobileKeysException(
                    MelSecuredStorageErrorCode.MEL_SDS_KEYSTORE_INITIALIZATION_ERROR,
                    e.message
                )
            }
        }

        /**
         * Decodes an obfuscated string by running 16 rounds over each pair of characters.
         */
        private fun decodePairs(encoded: String, length: Int): String {
            // Works on two characters at a time, so the input length must be even. Each pair goes
            // through 16 rounds in which each half is updated from the other, then is written back
            // at the same positions.
            val chars = encoded.toCharArray()
            val counter = Counter()
            val decoded = CharArray(chars.size)
            counter.index = 0
            val pair = CharArray(2)
            while (counter.index < chars.size) {
                pair[0] = chars[counter.index]
                pair[1] = chars[counter.index + 1]
                // delta drops by 40503 after every round, so each round mixes in a different
                // value; the second round uses 58224 - 40503 = 17721.
                var delta = 58224
                repeat(16) {
                    val first = pair[0]
                    // Combines the first character, the round's delta and that character shifted
                    // left by 4 plus a value from keyCharD; the result goes to the reflected
                    // method along with the second character.
                    val mixedFirst = (first.code + delta) xor ((first.code shl 4) + (keyCharD.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt().toChar().code)
                    try {
                        // The reflected method is resolved once and cached in
                        // ReflectionCache.methods under a fixed key; both halves share that entry,
                        // so whichever runs first fills it.
                        var method = ReflectionCache.methods[-267867185]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(Color.alpha(0) + 27, Color.blue(0).toChar(), Color.green(0) + 427) as Class<*>
                            val zero: Byte = 0
                            method = type.getMethod(buildName(zero.toInt(), (zero.toInt() or 0x27).toByte(), zero), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-267867185] = method
                        }
                        pair[1] = (method as Method).invoke(null, pair[1].code, mixedFirst, first.code ushr 5, keyCharB.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps failures in InvocationTargetException, and
                        // rethrowing the cause lets the underlying exception reach the caller.
                        throw e.cause ?: e
                    }
                    val second = pair[1]
                    val mixedSecond = (second.code + delta) xor ((second.code shl 4) + (keyCharA.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt().toChar().code)
                    try {
                        var method = ReflectionCache.methods[-267867185]
                        if (method == null) {
                            val type = ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 27, KeyEvent.getDeadChar(0, 0).toChar(), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 427) as Class<*>
                            val zero: Byte = 0
                            method = type.getMethod(buildName(zero.toInt(), (zero.toInt() or 0x27).toByte(), zero), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-267867185] = method
                        }
                        pair[0] = (method as Method).invoke(null, pair[0].code, mixedSecond, second.code ushr 5, keyCharC.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    delta -= 40503
                }
                // Both characters are stored before the counter moves, because the index names the
                // slots to write.
                decoded[counter.index] = pair[0]
                decoded[counter.index + 1] = pair[1]
                try {
                    // Nothing else in the loop changes counter.index, so this reflected call
                    // taking the counter twice is what moves the loop forward.
                    var method = ReflectionCache.methods[1019383188]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(19 - Gravity.getAbsoluteGravity(0, 0), TextUtils.indexOf("", "", 0).toChar(), 856 - ExpandableListView.getPackedPositionForChild(0, 0).sign) as Class<*>
                        val zero: Byte = 0
                        method = type.getMethod(buildName(zero.toInt(), (zero.toInt() or 0x2d).toByte(), zero), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1019383188] = method
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned, so length must not exceed the decoded
            // size or the String constructor throws.
            return String(decoded, 0, length)
        }

        /**
         * Decodes an obfuscated string from a slice of the character table.
         */
        private fun decodeTable(encoded: String?, reverse: Boolean, params: IntArray): String {
            val bytes = encoded?.toByteArray(Charset.forName(""))
            val position = Position()
            // params holds offset, length, shift and rotation in that order and needs at least
            // four entries.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            val unpacked = CharArray(table.size)
            for (i in table.indices) {
                try {
                    var method = ReflectionCache.methods[-1588967562]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 17, (TextUtils.lastIndexOf("", '0') + 1).toChar(), ExpandableListView.getPackedPositionForGroup(0).sign + 67) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1588967562] = method
                    }
                    unpacked[i] = (method as Method).invoke(null, table[i].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            table = unpacked
            var result = CharArray(length)
            System.arraycopy(table, offset, result, 0, length)
            // When encoded is null, the mixing stage is skipped and the raw slice goes on to
            // rotation, reversal and shift.
            if (bytes != null) {
                val mixed = CharArray(length)
                position.index = 0
                var last = '\u0000'
                while (position.index < length) {
                    val at = position.index
                    val current = result[position.index]
                    // A byte of exactly 1 picks the first mixer and any other value picks the
                    // second. Both get the current character and the previous mixed output, so
                    // each result depends on everything before it.
                    if (bytes[position.index] == 1.toByte()) {
                        try {
                            var method = ReflectionCache.methods[-557880600]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(19 - TextUtils.getTrimmedLength(""), (TextUtils.lastIndexOf("", '0') + 1).toChar(), -16776607 - Color.rgb(0, 0, 0)) as Class<*>
                                val zero: Byte = 0
                                method = type.getMethod(buildName(zero.toInt(), (zero.toInt() or 0x38).toByte(), zero), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-557880600] = method
                            }
                            mixed[at] = (method as Method).invoke(null, current.code, last.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        try {
                            var method = ReflectionCache.methods[-912190710]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(18 - MotionEvent.axisFromString(""), Color.alpha(0).toChar(), 741 - Color.green(0)) as Class<*>
                                val zero: Byte = 0
                                method = type.getMethod(buildName(zero.toInt(), zero, zero), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-912190710] = method
                            }
                            mixed[at] = (method as Method).invoke(null, current.code, last.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    last = mixed[position.index]
                    try {
                        // The position only advances through this reflected call, so the loop
                        // depends on it to finish.
                        var method = ReflectionCache.methods[-1872756627]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(SystemClock.elapsedRealtimeNanos().sign + 18, (30757 - ImageFormat.getBitsPerPixel(0)).toChar(), 684 - View.combineMeasuredStates(0, 0)) as Class<*>
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            method = type.getMethod(buildName(zero.toInt(), one, (one - 1).toByte()), Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1872756627] = method
                        }
                        (method as Method).invoke(null, position, position)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = mixed
            }
            // Rotation moves the first rotation characters to the end: with length 5 and rotation
            // 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so the two steps are not interchangeable.
            if (reverse) {
                val reversed = CharArray(length)
                position.index = 0
                while (position.index < length) {
                    reversed[position.index] = result[length - position.index - 1]
                    position.index = position.index + 1
                }
                result = reversed
            }
            // Each character is lowered by shift; with shift 3, 'd' becomes 'a'.
            if (shift > 0) {
                position.index = 0
                while (position.index < length) {
                    result[position.index] = (result[position.index].code - params[2]).toChar()
                    position.index = position.index + 1
                }
            }
            return String(result)
        }

        /**
         * Decodes an obfuscated string whose characters are derived from seeded long values.
         */
        private fun decodeLongs(encoded: String, seed: Int): String {
            // Runs two passes. The first turns each input character into a long through a
            // reflected method that also receives the seeded state, and the second narrows each
            // long to a char.
            val chars = encoded.toCharArray()
            val state = SeededPosition()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val at = state.index
                val current = chars[state.index]
                val value: Long
                try {
                    var method = ReflectionCache.methods[3800629]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(27 - ExpandableListView.getPackedPositionGroup(0L), (TextUtils.indexOf("", '0', 0) + 29744).toChar(), 996 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>
                        // The method name is built from storeNameBytes[0] and its negation, then
                        // resolved once and cached.
                        val first = (-storeNameBytes!![0]).toByte()
                        val second = (first + 1).toByte()
                        method = type.getMethod(buildStoreName(first.toInt(), second.toShort(), second), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[3800629] = method
                    }
                    value = (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only the low 16 bits of each masked value survive the later toInt().toChar()
                // narrowing.
                values[at] = value xor (longKey xor 0x3869ca66c53ccf15L)
                try {
                    // The state is advanced through a reflected call, since the loop body never
                    // changes state.index itself.
                    var method = ReflectionCache.methods[1049858680]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1), (22312 - ExpandableListView.getPackedPositionType(0L)).toChar(), SystemClock.elapsedRealtimeNanos().sign + 1276) as Class<*>
                        val first = storeNameBytes!![0]
                        method = type.getMethod(buildStoreName((-first).toByte().toInt(), first.toShort(), (first - 1).toByte()), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            // The index is reset so the second pass walks the same positions with the same cached
            // advance method.
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods[1049858680]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), (ExpandableListView.getPackedPositionGroup(0L) + 22312).toChar(), 1277 - KeyEvent.keyCodeFromString("")) as Class<*>
                        val first = storeNameBytes!![0]
                        method = type.getMethod(buildStoreName((-first).toByte().toInt(), first.toShort(), (first - 1).toByte()), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        /**
         * Builds a reflected method name from the name bytes.
         */
        private fun buildName(start: Int, base: Byte, size: Byte): String {
            // Starts from base + 66 and subtracts the next source byte for every later character.
            // Every call in this class passes size 0, so last is 0 and the loop writes one
            // character without reading the source.
            var value = base + 66
            val scaledSize = size * 3
            var offset = 3 - start * 3
            val source = nameBytes
            val bytes = ByteArray(1 - scaledSize)
            val last = 0 - scaledSize
            var index = 0
            // With no source bytes, the starting value is negated and offset by last.
            if (source == null) {
                value = -value + last
            }
            while (true) {
                bytes[index] = value.toByte()
                offset++
                if (index == last) {
                    // Each byte is read as unsigned, 0 to 255, so values above 127 map to the
                    // matching Latin-1 characters.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += -source!![offset]
                index++
            }
        }

        /**
         * Builds a reflected method name from the key store name bytes.
         */
        private fun buildStoreName(start: Int, base: Short, size: Byte): String {
            // Builds last + 1 characters, starting from base * 5 + 116; with size 1, last is 4 and
            // five characters are built.
            var offset = start + 4
            val source = storeNameBytes
            val last = size * 4
            var value = base * 5 + 116
            val bytes = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                value += -last
            }
            while (true) {
                // offset is incremented before it is used, so the first subtraction reads
                // source[start + 5].
                offset++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -source!![offset]
            }
        }
    }
}
