/*
 * Copies up to three string entries from a plain SharedPreferences file into a secure
 * SharedPreferences and removes each copied entry from the plain file. status() hands off to
 * migrateData(). migrateData() opens the plain store, asks hasLegacyData() whether any known key
 * is present, opens the secure store through createSecurePreferences(), moves each key with
 * copyPreference(), and commits both editors. Preference file names, keys and log text are not
 * literals: decodeString() and decodeChars() build them at run time, using static methods that are
 * looked up by reflection and cached in ReflectionCache.methods. The companion counters are shared
 * by every instance, and each call updates them modulo 128.
 */
package com.assaabloy.mobilekeys.api.internal.eligibility

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.statistics.ExceptionStatistic
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.eligibility.SecurePrefsStore
import com.protection.decoder.DecodeCursor
import com.protection.decoder.DecodeState
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import kotlin.math.sign

/**
 * Moves known entries from the plain shared preferences into the secure preferences,
 * removing each moved entry from the plain store.
 */
class PreferencesMigrator(private val context: Context, private val statistics: StatisticsReporter
) : EndpointStatusProvider {

    /**
     * Returns MIGRATED only when the copy and both commits finish without an exception. Every
     * other path through migrateData() gives NOT_MIGRATED.
     */
    @Throws(ApiException::class)
    override fun status(): EndpointStatusProvider.ItemOutcome {
        // The counter is read and rewritten before the real work. For example, callTock 23 gives
        // check 92, which is even, so the outcome is returned.
        val check = callTock + 69
        callTick = check % 128
        val outcome = migrateData()
        // The parity test comes after migrateData(), so any commits have already happened by the
        // time this branch is reached.
        if (check % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return outcome
    }

    /**
     * Order matters here: the plain store is opened and checked first, and the secure store is
     * only created when legacy data exists. This avoids building the secure store when there is
     * nothing to move.
     */
    private fun migrateData(): EndpointStatusProvider.ItemOutcome {
        val check = callTock + 97
        callTick = check % 128
        val legacyPreferences = openPreferences(context)
        // When no known key is present, both stores are left untouched and the method drops
        // straight through to NOT_MIGRATED.
        if (hasLegacyData(legacyPreferences)) {
            val next = callTick + 107
            callTock = next % 128
            try {
                // The three trailing int arguments are passed through unchanged. Only args[0] (the
                // context) is read by createSecurePreferences().
                val securePreferences = (createSecurePreferences(arrayOf<Any?>(context), -396818090, 396818090,
                        System.currentTimeMillis().toInt()) as SharedPreferences).edit()
                // Removals go into this editor but stay pending until the commit below. A failure
                // before then leaves the plain file unchanged.
                val unsecurePreferencesEditor = legacyPreferences.edit()
                val firstKey = arrayOfNulls<Any>(1)
                decodeChars(Color.argb(0, 0, 0, 0), "", (TextUtils.indexOf("", '0', 0, 0) + 50391).toChar(),
                        "",
                        "", firstKey)
                // Each of the three keys is decoded and interned, then moved the same way. A key
                // missing from the plain store is skipped without any effect on either editor.
                copyPreference((firstKey[0] as String).intern(), legacyPreferences, unsecurePreferencesEditor, securePreferences)
                val secondKey = arrayOfNulls<Any>(1)
                decodeString("",
                        ViewConfiguration.getGlobalActionKeyTimeout().sign - 1, secondKey)
                copyPreference((secondKey[0] as String).intern(), legacyPreferences, unsecurePreferencesEditor, securePreferences)
                val thirdKey = arrayOfNulls<Any>(1)
                decodeString("",
                        ExpandableListView.getPackedPositionGroup(0L), thirdKey)
                copyPreference((thirdKey[0] as String).intern(), legacyPreferences, unsecurePreferencesEditor, securePreferences)
                // The secure editor is committed before the plain one, so the removals are written
                // after the copies. The boolean results of commit() are not checked.
                securePreferences.commit()
                unsecurePreferencesEditor.commit()
                return EndpointStatusProvider.ItemOutcome.MIGRATED
            } catch (e: Exception) {
                // Only security and I/O failures are logged and reported. Any other exception is
                // caught silently and still ends in NOT_MIGRATED.
                if (e is GeneralSecurityException || e is IOException) {
                    val message = arrayOfNulls<Any>(1)
                    decodeString("",
                            ViewConfiguration.getScrollBarSize() shr 8, message)
                    logger.error((message[0] as String).intern(), e)
                    val category = ExceptionStatistic.ExceptionCategory.PREFERENCES_MIGRATION
                    val detailKey = arrayOfNulls<Any>(1)
                    decodeString("",
                            Color.red(0), detailKey)
                    // The statistic's detail comes from the plain store under a decoded key. It is
                    // null when that entry is absent.
                    val detail = legacyPreferences.getString((detailKey[0] as String).intern(), null)
                    statistics.report(ExceptionStatistic(e, category, detail))
                }
            }
        }
        // Reached when there is no legacy data, or when the try block failed.
        return EndpointStatusProvider.ItemOutcome.NOT_MIGRATED
    }

    /**
     * All state lives here, so every PreferencesMigrator instance shares the counters, the
     * decoding keys and the logger.
     */
    companion object {
        /**
         * Filled by initKeyBytes(). decodeBytes() reads it only when asked for more than one byte.
         */
        private var keyBytes: ByteArray? = null
        private var keyBytesLength = 0
        /**
         * The three result masks are read only in the last step of decodeChars(). Each is XORed
         * with the same 64-bit constant before use.
         */
        private var resultMaskLong = 0L
        private var resultMaskInt = 0
        private var resultMaskChar = '\u0000'
        /**
         * Used twice in decodeString(): once XORed into DecodeState.prepare(), and once passed
         * unchanged to the per-character method.
         */
        private var stringKeySeed = 0L
        /**
         * Advanced by the decode helpers, kept in 0..127 by the modulo.
         */
        private var decoderTick = 0
        private var decoderTock = 0
        /**
         * Advanced by status(), migrateData(), the store helpers and copyPreference(), always kept
         * in 0..127.
         */
        private var callTick = 0
        private var callTock = 0
        /**
         * Resolved by reflection in init, so a failure there stops the class from loading.
         */
        private val logger: Log4KeysLogger

        /**
         * Order is required here: the key bytes and masks must be set before anything decodes, and
         * the counters start at 0 and 1.
         */
        init {
            initKeyBytes()
            decoderTick = 0
            decoderTock = 1
            callTick = 0
            callTock = 1
            initKeys()
            ViewConfiguration.getWindowTouchSlop()
            ViewConfiguration.getKeyRepeatTimeout()
            logger = try {
                // Each reflective method is cached under a fixed int key. The class lookup and
                // getMethod() run only on the first use; later calls reuse the stored Method.
                var method = ReflectionCache.methods[358260692]
                if (method == null) {
                    method = (ReflectionCache.loadClass(Color.green(0).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 755, 43 - View.MeasureSpec.getSize(0)) as Class<*>)
                            .getMethod("", Class::class.java)
                    ReflectionCache.methods[358260692] = method
                }
                (method as Method).invoke(null, PreferencesMigrator.Companion::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps the InvocationTargetException from Method.invoke,
                // so callers see the exception the target threw.
                throw e.cause ?: e
            }
            // With callTick at 0 after the resets, check is 23, which is odd. So the first load
            // sets callTock to 23 and continues.
            val check = callTick + 23
            callTock = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Builds a three-slot argument array [context, decoded name, decoded alias] and passes it
         * to SecurePrefsStore.dispatch(). The result is cast to SharedPreferences, so a result of
         * any other type raises ClassCastException.
         */
        @JvmStatic
        fun createSecurePreferences(args: Array<Any?>, dispatchKey: Int, dispatchMask: Int, seed: Int): Any {
            val factoryArgs = arrayOfNulls<Any>(3)
            val context = args[0] as Context
            factoryArgs[0] = context
            val check = callTock + 29
            callTick = check % 128
            val minVolume = AudioTrack.getMinVolume()
            // This reduces to 193410124 minus the sign of the minimum volume (1, 0 or -1), and the
            // result seeds decodeChars() for the name.
            val nameSeed = 193410124 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val nameMask = (TextUtils.indexOf("", '0', 0, 0) + 9424).toChar()
            val name = arrayOfNulls<Any>(1)
            decodeChars(nameSeed, "", nameMask,
                    "",
                    "", name)
            factoryArgs[1] = (name[0] as String).intern()
            val aliasSeed = -440103286 - View.resolveSizeAndState(0, 0, 0)
            val aliasMask = (ViewConfiguration.getTapTimeout() shr 16).toChar()
            val alias = arrayOfNulls<Any>(1)
            decodeChars(aliasSeed, "", aliasMask,
                    "",
                    "", alias)
            factoryArgs[2] = (alias[0] as String).intern()
            // Whatever dispatch() throws reaches migrateData(), which expects
            // GeneralSecurityException or IOException there.
            val preferences = SecurePrefsStore.dispatch(factoryArgs, 670732214, -670732212,
                    System.currentTimeMillis().toInt()) as SharedPreferences
            val next = callTick + 21
            callTock = next % 128
            return preferences
        }

        /**
         * Applies the same fixed arguments migrateData() uses. It declares the checked exceptions
         * the secure store may raise.
         */
        @Throws(GeneralSecurityException::class, IOException::class)
        private fun openSecurePreferences(context: Context): SharedPreferences {
            return createSecurePreferences(arrayOf<Any?>(context), -396818090, 396818090,
                    System.currentTimeMillis().toInt()) as SharedPreferences
        }

        /**
         * Chooses between two decode masks and two file modes according to counter parity. Both
         * branches decode the name with the same seed.
         */
        private fun openPreferences(context: Context): SharedPreferences {
            val check = callTock + 103
            callTick = check % 128
            val nameSeed = TextUtils.getTrimmedLength("")
            val sharedPreferences: SharedPreferences
            // An odd check uses the mask from group 1 and mode 1. An even check uses group 0 and
            // mode 0, which is Context.MODE_PRIVATE.
            if (check % 2 != 0) {
                val nameMask = ExpandableListView.getPackedPositionForGroup(1).sign.toChar()
                val name = arrayOfNulls<Any>(1)
                decodeChars(nameSeed, "", nameMask,
                        "",
                        "", name)
                sharedPreferences = context.getSharedPreferences((name[0] as String).intern(), 1)
            } else {
                val nameMask = ExpandableListView.getPackedPositionForGroup(0).sign.toChar()
                val name = arrayOfNulls<Any>(1)
                decodeChars(nameSeed, "", nameMask,
                        "",
                        "", name)
                sharedPreferences = context.getSharedPreferences((name[0] as String).intern(), 0)
            }
            val next = callTock + 91
            callTick = next % 128
            return sharedPreferences
        }

        /**
         * The result is true when the second or third key has a value, or when the first key has a
         * value and the counter sum is odd. If the first key has a value but the sum is even, the
         * second and third keys decide.
         */
        private fun hasLegacyData(legacyPreferences: SharedPreferences): Boolean {
            val firstKey = arrayOfNulls<Any>(1)
            decodeString("", (Process.getThreadPriority(0) + 20) shr 6, firstKey)
            // A hit on the first key returns at once only on an odd sum. Otherwise it falls
            // through to the second key.
            if (legacyPreferences.getString((firstKey[0] as String).intern(), null) != null) {
                val check = callTick + 57
                callTock = check % 128
                if (check % 2 != 0) {
                    return true
                }
            }
            // The seed is the sign of packed group 0, and the mask adds the touch slop shifted
            // right by 8 to 50390.
            val secondSeed = ExpandableListView.getPackedPositionForGroup(0).sign
            val secondMask = ((ViewConfiguration.getTouchSlop() shr 8) + 50390).toChar()
            val secondKey = arrayOfNulls<Any>(1)
            decodeChars(secondSeed, "", secondMask,
                    "",
                    "", secondKey)
            if (legacyPreferences.getString((secondKey[0] as String).intern(), null) != null) {
                val check = callTock + 21
                callTick = check % 128
            } else {
                val thirdKey = arrayOfNulls<Any>(1)
                decodeString("",
                        ViewConfiguration.getDoubleTapTimeout() shr 16, thirdKey)
                // Only when both the second and third lookups are null does the method report no
                // legacy data.
                if (legacyPreferences.getString((thirdKey[0] as String).intern(), null) == null) {
                    val check = callTick + 25
                    callTock = check % 128
                    return false
                }
            }
            // Reached after a hit on the second or the third key.
            return true
        }

        /**
         * Moves one string value: it puts the value into the secure editor and removes the key
         * through the legacy editor. Neither change is written until migrateData() commits.
         */
        private fun copyPreference(key: String, legacyPreferences: SharedPreferences, legacyPreferencesEditor: SharedPreferences.Editor, securePreferencesEditor: SharedPreferences.Editor) {
            val check = callTock + 75
            callTick = check % 128
            // On an odd sum, the value is read and NullPointerException is thrown before any
            // editor is touched.
            if (check % 2 != 0) {
                legacyPreferences.getString(key, null)
                throw NullPointerException()
            }
            val securePreference = legacyPreferences.getString(key, null)
            // A null value means the key is absent (or not stored as a string) in the plain store,
            // so nothing is copied or removed.
            if (securePreference != null) {
                securePreferencesEditor.putString(key, securePreference)
                // The removal is queued only after the put, which pairs each removal with a copy
                // in the same pass.
                legacyPreferencesEditor.remove(key)
                return
            }
            val next = callTock + 93
            callTick = next % 128
        }

        /**
         * Sets the three result masks and the string key seed that the decode helpers read. It
         * must run before any decoding.
         */
        private fun initKeys() {
            resultMaskLong = 1080560914056155102L
            resultMaskInt = 545066974
            resultMaskChar = '\u0373'
            stringKeySeed = 3859510950640486161L
        }

        /**
         * The array and the stored length are set separately. decodeBytes() reads the array
         * directly and does not use keyBytesLength.
         */
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyBytesLength = 156
        }

        // Decodes a protected string; the result is stored in out[0].
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            // The decoder counters advance on every call, whether or not encoded is null.
            val check = decoderTick + 37
            var next = check % 128
            decoderTock = next
            val chars: CharArray?
            if (encoded != null) {
                next += 107
                decoderTick = next % 128
                if (next % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState()
            // prepare() returns the working array. Its first four characters act as a header: they
            // are read as keys and never decoded.
            val decoded = DecodeState.prepare(stringKeySeed xor 0x28fcb50c7cf4d4cbL, chars, seed)
            // Decoding starts at index 4, and offset counts from 0 at that point. For example,
            // position 6 gives offset 2.
            state.position = 4
            while (state.position < decoded.size) {
                state.offset = state.position - 4
                val position = state.position
                // Each character is XORed with one of the four header characters chosen by
                // position modulo 4. Position 6, for instance, uses header index 2.
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val stepOffset = state.offset.toLong()
                val keySeed = stringKeySeed
                val charValue: Char
                try {
                    var method = ReflectionCache.methods[-255104783]
                    if (method == null) {
                        val classMask = (64683 - Color.blue(0)).toChar()
                        val classIndex = View.combineMeasuredStates(0, 0) + 1586
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(classMask, classIndex,
                                elapsedRealtime.sign + 18) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 5, name)
                        method = owner.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methods[-255104783] = method
                    }
                    // The reflected method maps the mixed value, the offset and the key seed to
                    // the decoded character, which overwrites the current slot.
                    charValue = (method as Method).invoke(null, mixed, stepOffset, keySeed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                // The loop never increments position itself. This call, which receives the state,
                // is what moves it forward and lets the loop end.
                try {
                    var method = ReflectionCache.methods[1413830415]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 1863,
                                19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 7, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[1413830415] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The header is dropped. For example, a working array of size 9 yields a 5-character
            // string from indices 4 to 8.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Decodes protected character data; the result is stored in out[0].
        private fun decodeChars(seed: Int, keyText: String?, mask: Char, dataText: String?, maskText: String?, out: Array<Any?>) {
            // The maskText, keyText and dataText arguments must be non-null, because the !! checks
            // below throw NullPointerException otherwise.
            val maskChars: CharArray? = if (maskText != null) {
                val check = decoderTick + 117
                decoderTock = check % 128
                if (check % 2 == 0) {
                    maskText.toCharArray()
                    throw ArithmeticException("/ by zero")
                }
                maskText.toCharArray()
            } else {
                null
            }
            val dataChars = dataText?.toCharArray()
            val keyChars: CharArray? = if (keyText != null) {
                val check = decoderTock + 125
                decoderTick = check % 128
                keyText.toCharArray()
            } else {
                null
            }
            val cursor = DecodeCursor()
            // The mask needs at least four characters, since index % 4 is read. The key needs at
            // least three, since keyCopy[2] is changed.
            val maskLength = maskChars!!.size
            val maskCopy = CharArray(maskLength)
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            // Working copies are made so the seed and mask adjustments, and the per-step writes,
            // never touch the caller's arrays.
            System.arraycopy(maskChars, 0, maskCopy, 0, maskLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            // Only mask character 0 takes the mask argument, and only key character 2 takes the
            // seed. Both changes feed every later step.
            maskCopy[0] = (maskCopy[0].code xor mask.code).toChar()
            keyCopy[2] = (keyCopy[2].code + seed).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            cursor.index = 0
            // The cursor index runs once per data character, so the result always has the same
            // length as dataText.
            while (cursor.index < dataLength) {
                val keyIndex: Int
                val maskIndex: Int
                try {
                    var method = ReflectionCache.methods[-2147178761]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(View.getDefaultSize(0, 0).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1378,
                                19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 2, name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods[-2147178761] = method
                    }
                    // Two reflected calls read the cursor and return a key index and a mask index.
                    // These indexes must fall inside the copied key and mask arrays.
                    keyIndex = (method as Method).invoke(null, cursor) as Int
                    var indexMethod = ReflectionCache.methods[-1346553599]
                    if (indexMethod == null) {
                        val classMask = Gravity.getAbsoluteGravity(0, 0).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(classMask,
                                elapsedRealtime.sign + 1529,
                                18 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, name)
                        indexMethod = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods[-1346553599] = indexMethod
                    }
                    maskIndex = (indexMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The product uses the mask character at index % 4. For example, index 5 reads
                // maskCopy[1].
                val product = maskCopy[cursor.index % 4].code * 32718
                val keyChar = keyCopy[keyIndex]
                // This call passes the cursor together with the product and the key character.
                // cursor.current, read below, is expected to be set by it.
                try {
                    var method = ReflectionCache.methods[-1500492389]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val classMask = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                        val classIndex = (ViewConfiguration.getPressedStateDuration() shr 16) + 2021
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(classMask, classIndex,
                                21 - elapsedCpuTime.sign) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 1, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1500492389] = method
                    }
                    (method as Method).invoke(null, cursor, product, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val maskProduct = maskCopy[maskIndex].code * 32718
                val nextKeyChar = keyCopy[keyIndex]
                val mixedChar: Char
                try {
                    var method = ReflectionCache.methods[-1551595854]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val classMask = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        val classIndex = 2195 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(classMask, classIndex,
                                20 - elapsedRealtime.sign) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1551595854] = method
                    }
                    // The second mix combines the product from maskIndex with the key character,
                    // and its result is written back into keyCopy at maskIndex.
                    mixedChar = (method as Method).invoke(null, maskProduct, nextKeyChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Updating both working arrays makes every later character depend on the ones
                // decoded before it.
                keyCopy[maskIndex] = mixedChar
                maskCopy[maskIndex] = cursor.current
                val index = cursor.index
                val dataChar = dataChars[cursor.index]
                // The output character XORs the updated mask character with the data character and
                // then with the three adjusted masks. Only the low 16 bits survive the final
                // toChar().
                val combined = (maskCopy[maskIndex].code xor dataChar.code).toLong() xor (resultMaskLong xor 0xefeec6d207d0fdeL)
                result[index] = ((resultMaskInt.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong() xor combined xor
                        (resultMaskChar.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
                // The index is advanced here, after it has been used to place the result.
                cursor.index++
            }
            // The result is returned through out[0], as in the other decode helpers.
            out[0] = String(result)
        }

        // Builds a short string from the key bytes; the result is stored in out[0].
        private fun decodeBytes(lengthSeed: Short, offsetSeed: Short, valueSeed: Byte, out: Array<Any?>) {
            // The length is 1 - 4*lengthSeed and the offset is 4 - 4*offsetSeed. For example,
            // lengthSeed -1 gives length 5, while any positive lengthSeed makes the array size
            // negative and throws.
            val source = keyBytes
            var offset = 4 - offsetSeed * 4
            val length = 1 - lengthSeed * 4
            var value = valueSeed + 114
            val bytes = ByteArray(length)
            var written: Int
            // When the source is null, the start value becomes offset plus length and the offset
            // moves ahead by one. When it is present, the start value stays valueSeed + 114.
            if (source == null) {
                var nextOffset = offset
                nextOffset++
                written = 0
                value = offset + length
                offset = nextOffset
            } else {
                written = 0
            }
            // Every pass stores the running value as a byte. With length 1, it returns after the
            // first byte and never reads the source.
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte adds a source byte to the running value. A null source reaches
                // here only when length is above 1, and then !! throws.
                val step = source!![offset]
                offset++
                written = next
                value = step + value
            }
        }
    }
}
