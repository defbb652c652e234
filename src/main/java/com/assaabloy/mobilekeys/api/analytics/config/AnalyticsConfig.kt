/*
 * Loads three integer limits (a record timeout, a queue size and a record count) from the host
 * app's manifest meta-data and keeps them in one lazily created, process-wide instance.
 * getInstance calls loadConfig, which reads the package meta-data and passes it to the private
 * constructor; the constructor's init block reads each limit and rejects values above the
 * defaults. The companion also turns encoded strings into names with decode, decipher and the
 * three byte-table decoders. It resolves helper methods through ReflectionCache, caching each
 * under a fixed integer id. runIntegrityCheck inspects the context, a set of entries and a
 * property, then returns a four-cell array whose numeric cells are one-element IntArrays.
 */
package com.assaabloy.mobilekeys.api.analytics.config

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.codec.state.BlockCursor
import com.codec.state.DecodeState
import java.lang.reflect.Method

/**
 * Callers can read the three properties but cannot change them, because their setters are private
 * and only the init block assigns them, so every reader sees the values loaded once.
 */
class AnalyticsConfig private constructor(metaData: Bundle?) {
    /**
     * Stays at 60_000 unless meta-data supplies an int; unlike the two limits below, it has no
     * upper bound, and zero or negative values are accepted.
     */
    var timeoutMillis = DEFAULT_RECORD_TIMEOUT_MS
        private set

    /**
     * Meta-data may lower this below 80, but a larger value makes init throw; 80 itself is allowed
     * because the check uses a strict greater-than.
     */
    var sizeLimit = DEFAULT_MAX_QUEUE_SIZE
        private set

    /**
     * Meta-data may lower this below 40; any value above 40 makes init throw, and zero or negative
     * values are not rejected.
     */
    var countLimit = DEFAULT_MAX_RECORD_COUNT
        private set

    /**
     * Passes a null bundle so init skips all meta-data reads and the three defaults stay as they
     * are; loadConfig uses it when the package cannot be found.
     */
    private constructor() : this(null)

    /**
     * Bundle.getInt(key, default) returns the current default when the key is missing or holds a
     * non-int, so each property changes only when a matching int entry exists.
     */
    init {
        if (metaData != null) {
            // The length argument comes from a platform call rather than a literal, and decode
            // hands it to DecodeState.prepare; the returned key is interned, so equal keys share
            // one String instance.
            val timeoutKey = decode("", ViewConfiguration.getEdgeSlop() shr 16).intern()
            timeoutMillis = metaData.getInt(timeoutKey, timeoutMillis)

            val sizeKey = decode("", TextUtils.indexOf("", "")).intern()
            sizeLimit = metaData.getInt(sizeKey, sizeLimit)

            val countKey = decode("", ViewConfiguration.getScrollFriction().compareTo(0.0f) - 1).intern()
            countLimit = metaData.getInt(countKey, countLimit)

            // Runs after both limits are read. For example, a size of 100 throws here, so
            // construction fails inside getInstance, instance stays null and the next getInstance
            // call tries again.
            if (sizeLimit > DEFAULT_MAX_QUEUE_SIZE || countLimit > DEFAULT_MAX_RECORD_COUNT) {
                throw RuntimeException(decode("", Color.green(0)).intern())
            }
        }
    }

    /**
     * Shared by every caller in the process. Its init block must finish filling the key and byte
     * tables before decode or any decoder runs; that holds because the first decode happens in the
     * constructor, which loadConfig calls only after the companion is initialized.
     */
    companion object Holder {
        /**
         * These defaults are both the starting values and the upper bounds: the init block
         * compares the two limits against them.
         */
        private const val DEFAULT_RECORD_TIMEOUT_MS = 60_000
        private const val DEFAULT_MAX_QUEUE_SIZE = 80
        private const val DEFAULT_MAX_RECORD_COUNT = 40

        /**
         * Read and written only inside getInstance's synchronized block on the companion object,
         * so two threads cannot create two instances.
         */
        private var instance: AnalyticsConfig? = null

        /**
         * decode uses it in two ways: XORed with a constant for DecodeState.prepare, and raw as
         * the third argument of the per-character helper.
         */
        private var key = 0L

        /**
         * Each decoder builds output bytes by adding successive entries of its table to a running
         * value, so a table is read only when more than one output byte is requested.
         */
        private var nameBytes: ByteArray? = null
        private var lookupNameBytes: ByteArray? = null
        private var cipherNameBytes: ByteArray? = null

        /**
         * decipher uses these constants: the first pair in the first half of each round and the
         * second pair in the second half. Each shift key is XORed with a long constant and
         * truncated to a char before use.
         */
        private val secondShiftKey = '\u0953'
        private val secondMixKey = '\u7ceb'
        private val firstShiftKey = '\ub5ee'
        private val firstMixKey = '\u89a9'

        /**
         * The calls only assign fields, so their order does not matter among themselves; what
         * matters is that all four finish before any decoder reads key or a table.
         */
        init {
            initNameBytes()
            initKey()
            initCipherNameBytes()
            initLookupNameBytes()
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        private fun initKey() {
            key = 8019454894958909627L
        }

        private fun initLookupNameBytes() {
            lookupNameBytes = byteArrayOf()
        }

        private fun initCipherNameBytes() {
            cipherNameBytes = byteArrayOf()
        }

        /**
         * Stores the application context's result, so the instance never holds an Activity and any
         * context from the same app yields the same object. The first successful call decides the
         * values for the whole process.
         */
        @JvmStatic
        fun getInstance(context: Context) = synchronized(AnalyticsConfig) {
            if (instance == null) {
                instance = loadConfig(context.applicationContext)
            }
            instance!!
        }

        /**
         * On API 33 (TIRAMISU) and later it uses the ApplicationInfoFlags overload, and earlier
         * versions use the int-flags overload; both request GET_META_DATA so that ai.metaData is
         * filled in.
         */
        private fun loadConfig(appContext: Context): AnalyticsConfig {
            val packageName = appContext.packageName
            return try {
                val packageManager = appContext.packageManager
                val ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                }

                // A null metaData becomes an empty Bundle, so the constructor still takes its
                // meta-data branch; every getInt then returns its default and the range check
                // passes, which matches the no-argument constructor's result.
                val metaData = ai.metaData ?: Bundle()
                AnalyticsConfig(metaData)
            } catch (ignored: PackageManager.NameNotFoundException) {
                AnalyticsConfig()
            }
        }

        // Decodes a string whose characters are produced one by one by reflected helpers keyed with [key].
        private fun decode(encoded: String, length: Int): String {
            // The first four buffer entries returned by prepare act as a header. Each later entry
            // is XORed with header entry position % 4, so the header repeats every four
            // characters; for example, position 9 mixes with buffer[1] and gets offset 5.
            val chars = encoded.toCharArray()
            val state = DecodeState()
            // A buffer of exactly four entries skips the loop and yields an empty string, because
            // the output starts after the header.
            val buffer = DecodeState.prepare(key xor 0x28fcb50c7cf4d4cbL, chars, length)
            state.position = 4
            while (state.position < buffer.size) {
                // offset is the index within the output, that is, position minus the four header
                // entries. It is set before the helper call that receives it.
                state.offset = state.position - 4
                val position = state.position
                val mixed = (buffer[state.position].code xor buffer[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val currentKey = key
                val decodedChar = try {
                    // The helper is looked up only when the cache has no method for this id; after
                    // the first lookup, every character reuses the cached Method.
                    var method = ReflectionCache.cache.get(-255104783)
                    if (method == null) {
                        val classChar = (TextUtils.indexOf("", '0') + 64684).toChar()
                        val classOffset = 1586 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(classChar, classOffset, 19 - degrees.compareTo(0.0)) as Class<*>
                        method = cls.getMethod(
                            decodeName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-255104783, method)
                    }
                    (method as Method).invoke(null, mixed, offset, currentKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the helper's own exception as the cause, so rethrowing the
                    // cause shows callers the real exception; when there is no cause, the original
                    // exception is rethrown.
                    throw e.cause ?: e
                }
                // Header indices 0 to 3 are never overwritten because position starts at 4, so
                // every later character mixes with the original header and not with decoded
                // output.
                buffer[position] = decodedChar
                // The loop itself never increments state.position; this second helper, given the
                // state as both arguments, must move it forward or the while loop would not end.
                try {
                    var method = ReflectionCache.cache.get(1413830415)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val classChar = degrees.compareTo(0.0).toChar()
                        val classOffset = 1862 - TextUtils.indexOf("", '0', 0)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(classChar, classOffset, zoomTimeout.compareTo(0L) + 18) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1413830415, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four header entries, so the result has buffer.size - 4 characters.
            return String(buffer, 4, buffer.size - 4)
        }

        /**
         * The output length is 1 - count * 4, so count 0 gives one byte and the loop returns after
         * writing it without touching the table. The first byte is base * 2 + 119, and each later
         * byte adds the next table entry to the running value.
         */
        private fun decodeName(start: Short, count: Short, base: Byte): String {
            val bytes = nameBytes
            var index = 4 - start * 4
            val scaled = count * 4
            var value = base * 2 + 119
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            // A null table shifts the starting value by last and the index by one; with count 0,
            // last is 0, so only the index moves.
            if (bytes == null) {
                value += last
                index++
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value += bytes!![index]
                index++
            }
        }

        // Decodes character pairs in 16 Feistel-like rounds whose round function is looked up by reflection.
        private fun decipher(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = BlockCursor()
            val decoded = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left half with the running sum and a shifted copy of itself; the
                    // adjusted shift key is added to left shl 4 before the XOR.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            (firstShiftKey.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    // ushr fills with zeros, so the shifted value stays non-negative for any char
                    // code.
                    val leftShifted = left.code ushr 5
                    val leftKey = firstMixKey
                    // The helper takes the right half, both mixes of the left half and the first
                    // mix key, and its result becomes the new right half. The cache id is the same
                    // one used in the second half, so whichever half looks it up first fills it
                    // for both.
                    val newRight = try {
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                1397 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 19
                            ) as Class<*>
                            method = cls.getMethod(
                                decodeCipherName(-1, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShifted, leftKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right half is stored before rightMix is computed, because the second
                    // half of the round must mix the updated value and not the old one.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (secondShiftKey.code.toLong() xor 0x4e3f407314d47848L).toInt().toChar().code)
                    val rightShifted = newRight.code ushr 5
                    val rightKey = secondMixKey
                    val newLeft = try {
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val classChar = Color.green(0).toChar()
                            val classOffset = TextUtils.indexOf("", '0') + 1398
                            val complexValue = TypedValue.complexToFloat(0)
                            val cls = ReflectionCache.loadClass(classChar, classOffset, 19 - complexValue.compareTo(0.0f)) as Class<*>
                            method = cls.getMethod(
                                decodeCipherName(-1, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShifted, rightKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // After both halves, the block holds the round's output, which is the input to
                    // the next round under the reduced sum.
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // Output goes to the same indices the pair was read from, so decoded keeps the
                // input's layout.
                decoded[cursor.position] = block[0]
                decoded[cursor.position + 1] = block[1]
                // Like decode's second helper, this call is the only thing that advances
                // cursor.position, so the outer loop ends only because the helper moves it
                // forward.
                try {
                    var method = ReflectionCache.cache.get(1679226610)
                    if (method == null) {
                        val classChar = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        val classOffset = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 907
                        val cpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(classChar, classOffset, cpuTime.compareTo(0L) + 15) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1679226610, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept, so decipher can return fewer characters
            // than it decoded.
            return String(decoded, 0, length)
        }

        // Runs checks on the given context and returns four cells: the input, the checked value, null and a computed result.
        fun runIntegrityCheck(context: Context?, input: Int, seed: Int): Array<Any?> {
            // With no context, no checks run: cell 1 equals input and the helper gets shift 0.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = input
                second[0] = input
                result[2] = null
                // Derived only from input and constants, so the same input always gives the same
                // third argument on this branch.
                val mixed = 1615840902 + ((0x786f51 or input).inv() or 0x5850008) * 576 +
                        ((input.inv() or 0x5fd6f59).inv() or 0x204350) * 576 + 1799361024
                val outcome = try {
                    // All five helper call sites in this method share id -92680163, each with its
                    // own lookup code; whichever runs first fills the cache and the others reuse
                    // that Method.
                    var method = ReflectionCache.cache.get(-92680163)
                    if (method == null) {
                        val classChar = Color.argb(0, 0, 0, 0).toChar()
                        val classOffset = ExpandableListView.getPackedPositionType(0L) + 1843
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(classChar, classOffset, 21 - scrollFriction.compareTo(0.0f)) as Class<*>
                        method = cls.getMethod(
                            decodeLookupName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, seed, 0, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = outcome
                return result
            }

            // Loads a class whose name comes from decipher and calls its no-argument method with
            // the context as receiver; the returned object is the holder whose field is read next.
            val holder = try {
                val minVolume = AudioTrack.getMinVolume()
                val receiverClass = Class.forName(decipher("", minVolume.compareTo(0.0f) + 23).intern())
                val methodLength = 18 - View.combineMeasuredStates(0, 0)
                receiverClass.getMethod(decipher("", methodLength).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val fieldClass = Class.forName(decipher("", 33 - MotionEvent.axisFromString("")).intern())
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val fieldName = decipher("", 5 - packedPosition.compareTo(0L)).intern()
            val result: Array<Any?>
            // Tests the bit with value 2 in the int field read from holder. When it is set, cell 1
            // becomes input xor 1 (for example, 6 becomes 7) and the helper gets shift 16.
            if ((fieldClass.getField(fieldName).getInt(holder) and 2) != 0) {
                result = arrayOfNulls(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = input
                second[0] = input xor 1
                result[2] = null
                val inverted = input.inv()
                val mixed = 1586822838 +
                        ((0x14dabcd3 or input).inv() or 0xa050008 or (inverted or 0xfb27d3fe.toInt()).inv()) * 886 +
                        ((0xeb25432c.toInt() or inverted).inv() or 0x1a0790da) * -1772 +
                        (inverted or 0x1a0790da).inv() * 886
                val outcome = try {
                    var method = ReflectionCache.cache.get(-92680163)
                    if (method == null) {
                        val classChar = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(
                            classChar,
                            degrees.compareTo(0.0) + 1843,
                            Process.getGidForName("") + 21
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeLookupName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, seed, 16, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = outcome
            } else {
                result = arrayOfNulls(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = input
                second[0] = input
                result[2] = null
                val inverted = input.inv()
                val masked = (0xd5dedec or input).inv()
                val mixed = 983888246 +
                        ((0xfab31bf7.toInt() or inverted).inv() or (0xf7cee61a.toInt() or input).inv()) * 520 +
                        ((0x83119e5 or inverted).inv() or masked) * -1040 +
                        ((inverted or 0xf2a21213.toInt()).inv() or 0xf2820212.toInt() or masked) * 520
                val outcome = try {
                    var method = ReflectionCache.cache.get(-92680163)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (AndroidCharacter.getMirror('0').code - 48).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 1843,
                            20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeLookupName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, seed, 0, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = outcome
            }
            // xor 1 always changes the value, so this returns exactly when the bit branch was
            // taken; otherwise the method goes on and later returns a newly built array.
            if ((result[1] as IntArray)[0] != input) {
                return result
            }

            @Suppress("UNCHECKED_CAST")
            val entries = try {
                // Calls a static no-argument helper and casts its result to a Set; membership
                // tests below use the Set's contains.
                var method = ReflectionCache.cache.get(-1309175216)
                if (method == null) {
                    val classChar = View.MeasureSpec.getMode(0).toChar()
                    val realtime = SystemClock.elapsedRealtimeNanos()
                    val cls = ReflectionCache.loadClass(
                        classChar,
                        realtime.compareTo(0L) + 1529,
                        18 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    ) as Class<*>
                    method = cls.getMethod(decodeLookupName(0, 0, 0))
                    ReflectionCache.cache.put(-1309175216, method)
                }
                (method as Method).invoke(null) as Set<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Reads two static field values from classes supplied by ReflectionCache and checks
            // whether either is in entries; evaluation short-circuits, so the second class is not
            // loaded when the first value matches.
            val firstChar = (MotionEvent.axisFromString("") + 1).toChar()
            val maxVolume = AudioTrack.getMaxVolume()
            val firstClass = ReflectionCache.loadClass(
                firstChar,
                1531 - maxVolume.compareTo(0.0f),
                18 - (ViewConfiguration.getPressedStateDuration() shr 16)
            ) as Class<*>
            val firstName = decodeLookupName(0, 0, 2)
            if (entries.contains(firstClass.getField(firstName).get(null)) ||
                entries.contains(
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        1529 - KeyEvent.getModifierMetaStateMask().toByte(),
                        ExpandableListView.getPackedPositionChild(0L) + 19
                    ) as Class<*>).getField(decodeLookupName(0, 0, 0)).get(null)
                )
            ) {
                // Returns here only when there is a match and SDK_INT is exactly 30; on any other
                // version, a match falls through to the property check.
                if (Build.VERSION.SDK_INT == 30) {
                    val sdkResult = arrayOfNulls<Any>(4)
                    val first = IntArray(1)
                    sdkResult[0] = first
                    val second = IntArray(1)
                    sdkResult[1] = second
                    sdkResult[3] = IntArray(1)
                    first[0] = input
                    second[0] = input
                    sdkResult[2] = null
                    val inverted = input.inv()
                    val mixed = 1909047910 +
                            ((inverted or 0x1c157ad2).inv() or ((0x16e8a6cb or inverted).inv() or 0xe1020124.toInt())) * 464 +
                            (0xf7eaa7ef.toInt() or input) * -464 +
                            ((input or 0x1c157ad2).inv() or 0xe1020124.toInt()) * 464
                    val outcome = try {
                        var method = ReflectionCache.cache.get(-92680163)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                fraction.compareTo(0.0f).toChar(),
                                KeyEvent.getModifierMetaStateMask().toByte() + 1844,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20
                            ) as Class<*>
                            method = cls.getMethod(
                                decodeLookupName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, seed, 0, mixed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (sdkResult[3] as IntArray)[0] = outcome
                    return sdkResult
                }
            }

            // Only Exception is caught, so the check counts as not matched when a helper throws an
            // Exception; an Error rethrown as a cause still propagates to the caller.
            val matched = try {
                if (Build.VERSION.SDK_INT <= 33) {
                    // Up to API 33, a helper taking one String is called with a deciphered name,
                    // and its result is compared with another deciphered string by Kotlin ==,
                    // which uses equals and accepts a null result.
                    val propertyName = decipher("", 12 - TextUtils.indexOf("", '0', 0, 0)).intern()
                    val propertyValue = try {
                        var method = ReflectionCache.cache.get(750495215)
                        if (method == null) {
                            val classChar = (KeyEvent.getDeadChar(0, 0) + 15698).toChar()
                            val classOffset = View.resolveSizeAndState(0, 0, 0) + 1642
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val cls = ReflectionCache.loadClass(classChar, classOffset, actionTimeout.compareTo(0L) + 17) as Class<*>
                            method = cls.getMethod(decodeLookupName(0, 0, 1), String::class.java)
                            ReflectionCache.cache.put(750495215, method)
                        }
                        (method as Method).invoke(null, propertyName)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    propertyValue == decipher("", 1 - (ViewConfiguration.getTouchSlop() shr 8)).intern()
                } else {
                    // Above API 33, a different helper returns a Long for a deciphered name, and
                    // that Long is mixed with input to produce a flag.
                    val propertyName = decipher("", 28 - TextUtils.getOffsetAfter("", 0)).intern()
                    val flag = try {
                        var method = ReflectionCache.cache.get(2028288649)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (KeyEvent.normalizeMetaState(0) + 64511).toChar(),
                                1453 - MotionEvent.axisFromString(""),
                                19 - ExpandableListView.getPackedPositionGroup(0L)
                            ) as Class<*>
                            // The table's size, narrowed to a byte, becomes the base argument of
                            // decodeLookupName, so the resolved name depends on the table's
                            // length.
                            val base = lookupNameBytes!!.size.toByte()
                            method = cls.getMethod(decodeLookupName(0, 0, base.toInt()), String::class.java)
                            ReflectionCache.cache.put(2028288649, method)
                        }
                        val longValue = (method as Method).invoke(null, propertyName) as Long
                        val constant = -637543825L
                        val factor = 193L
                        val wide = input.toLong()
                        val mask = -1L
                        val wideInverted = wide xor mask
                        val constantInverted = constant xor mask
                        val valueInverted = longValue xor mask
                        val firstUnion = constantInverted or valueInverted
                        val secondUnion = valueInverted or wideInverted
                        // Combines the helper's Long with input and fixed constants entirely in
                        // Long arithmetic, so the ±192 and ±384 products wrap modulo 2^64 and do
                        // not throw.
                        val combined = factor * constant + factor * longValue +
                                -192 * (wideInverted or ((constantInverted or longValue) xor mask)) +
                                -384 * ((firstUnion xor mask) or (secondUnion xor mask)) +
                                192 * (((firstUnion or wide) xor mask) or ((secondUnion or constant) xor mask) or
                                        ((constant or longValue or wide) xor mask)) +
                                1293855230
                        val inverted = input.inv()
                        // Masks the upper 32 bits of combined with a value derived from input; low
                        // does the same for the lower 32 bits.
                        val high = (combined shr 32).toInt() and (-1941804625 +
                                ((0xed5236f2.toInt() or input).inv() or 0x68581eb8) * 191 +
                                ((0xed5236f2.toInt() or inverted).inv() or 0x80808) * 191)
                        val low = combined.toInt() and (((0x401c28e6 or inverted).inv() or (0xea71d33c.toInt() or input).inv()) * 959 +
                                339293489 +
                                ((0x401c28e6 or input).inv() or (inverted or 0xea71d33c.toInt()).inv()) * 959)
                        // Gives 98 only when the OR of both masked halves is exactly 1; any other
                        // value, including 0, gives 87.
                        if ((high or low) == 1) 98 else 87
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    flag == 98
                }
            } catch (e: Exception) {
                false
            }

            // On a match, cell 1 becomes input xor 0xa (for example, 3 becomes 9) and the helper
            // gets shift 16, the same shift the bit branch uses.
            if (matched) {
                val matchResult = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                matchResult[0] = first
                val second = IntArray(1)
                matchResult[1] = second
                matchResult[3] = IntArray(1)
                first[0] = input
                second[0] = input xor 0xa
                matchResult[2] = null
                val mixed = -1782583022 +
                        ((0xfdc745a3.toInt() or input).inv() or 0xfd034401.toInt()) * -502 +
                        (input.inv() or 0xfff75dab.toInt()).inv() * -502 +
                        (0xfdc745a3.toInt() or (input or 0xfd0be655.toInt()).inv()) * 502
                val outcome = try {
                    var method = ReflectionCache.cache.get(-92680163)
                    if (method == null) {
                        val classChar = Color.red(0).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            classChar,
                            fraction.compareTo(0.0f) + 1843,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 20
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeLookupName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, seed, 16, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matchResult[3] as IntArray)[0] = outcome
                return matchResult
            }

            // Reached when the bit was clear, no return happened at the SDK 30 check and the
            // property did not match; cell 1 equals input and the shift is 0.
            val defaultResult = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            defaultResult[0] = first
            val second = IntArray(1)
            defaultResult[1] = second
            defaultResult[3] = IntArray(1)
            first[0] = input
            second[0] = input
            defaultResult[2] = null
            val inverted = input.inv()
            val mixed = -1761547935 +
                    ((0xdfbf2bee.toInt() or input).inv() or (0x3b7ff5bf or inverted).inv()) * 497 +
                    ((input or 0x3b7ff5bf).inv() or ((0xdf940a4a.toInt() or inverted).inv() or 0x2b21a4)) * 497
            val outcome = try {
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (-1 - TextUtils.indexOf("", '0')).toChar(),
                        1843 - (ViewConfiguration.getTapTimeout() shr 16),
                        KeyEvent.normalizeMetaState(0) + 20
                    ) as Class<*>
                    method = cls.getMethod(
                        decodeLookupName(0, 0, 0),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, seed, 0, mixed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (defaultResult[3] as IntArray)[0] = outcome
            return defaultResult
        }

        /**
         * The output length is count * 2 + 1, so count 0 gives one byte, whose value is 101 -
         * base, and the loop returns before reading the table. The index is incremented before
         * each read, so with start 0 the first entry read is index 4.
         */
        private fun decodeLookupName(start: Short, count: Short, base: Int): String {
            var index = 3 - start * 3
            val bytes = lookupNameBytes
            var value = 101 - base
            val last = count * 2
            val result = ByteArray(last + 1)
            var position = -1
            // A null table adds last to the starting value; with count 0 that adds nothing.
            if (bytes == null) {
                value = last + value
            }
            while (true) {
                position++
                result[position] = value.toByte()
                index++
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += bytes!![index]
            }
        }

        /**
         * The output length is 1 - count * 3, so count 0 gives one byte, and the loop returns
         * right after writing it. The starting value is 107 - base * 3, and start -1 puts the
         * first table read at index 4.
         */
        private fun decodeCipherName(start: Int, count: Byte, base: Int): String {
            val size = 1 - count * 3
            val bytes = cipherNameBytes
            var index = start + 4
            var value = 107 - base * 3
            val result = ByteArray(size)
            var position = 0
            // A null table replaces the starting value with index + size, before the index is
            // incremented.
            if (bytes == null) {
                value = index + size
            }
            while (true) {
                index++
                result[position] = value.toByte()
                if (++position == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value = bytes!![index] + value
            }
        }
    }
}
