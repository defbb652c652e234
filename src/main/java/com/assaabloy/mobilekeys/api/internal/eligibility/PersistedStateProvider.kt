/*
 * Decides whether a legacy persisted endpoint state counts as migrated. When the session store
 * carries a legacy timestamp, the endpoint property map is rebuilt and its checksum is compared
 * with that timestamp. On a match a version hash is stored, and in both cases a preference entry
 * is removed. Preference file and key names, and many class and method names reached by
 * reflection, are built at run time by the companion's decoding routines from its byte, key and
 * seed fields. Those routines call helpers resolved through ReflectionCache under fixed integer
 * keys, so each helper is resolved once and then reused. The companion also exposes
 * verifySignature, which returns a four-slot array whose code slot depends on checks made against
 * a Context.
 */
package com.assaabloy.mobilekeys.api.internal.eligibility

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.activation.EndpointPropertyMapper
import com.assaabloy.mobilekeys.api.internal.activation.SessionContext
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.common.closeables.EntryToBytes
import com.assaabloy.mobilekeys.common.closeables.map256SHA
import com.assaabloy.mobilekeys.api.internal.activation.PropertyUpdater
import com.strings.decoder.BlockCipher
import com.strings.decoder.DecodeState3
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method

/**
 * Serves as the EndpointStatusProvider that reports a migration outcome for the session held by
 * source; context is only used to open the preferences file, and applicationProperties feed the
 * property map whose checksum is compared.
 */
internal class PersistedStateProvider(
    private val context: Context,
    private val source: SessionContext,
    private val applicationProperties: List<ApplicationProperty>
) : EndpointStatusProvider {

    /**
     * Opens the preferences first, then gates on the session store's legacy timestamp;
     * ApiException may propagate from the helpers it calls.
     */
    @Throws(ApiException::class)
    override fun status(): EndpointStatusProvider.ItemOutcome {
        // Preferences are opened even when the gate below fails, so a failure here surfaces before
        // any timestamp check.
        val preferences = openPreferences(context)
        // isEnabled is true only when legacyTimestamp differs from -1; the same sessionStore
        // instance is then handed to commitState as the state to compare.
        if (isEnabled(source.sessionStore)) {
            val state = source.sessionStore
            return commitState(preferences, state)
        }
        // With no legacy timestamp the preferences are left untouched and nothing is written to
        // the session store.
        return EndpointStatusProvider.ItemOutcome.NOT_MIGRATED
    }

    /**
     * Compares the stored legacyTimestamp with a freshly computed checksum and, whatever the
     * result, removes one preference entry before returning the outcome.
     */
    private fun commitState(
        preferences: android.content.SharedPreferences,
        state: DeviceState
    ): EndpointStatusProvider.ItemOutcome {
        // The map is built from the current endpoint info, session store, configuration and the
        // application properties as an array, so any change to these inputs changes the checksum
        // compared below.
        val map = EndpointPropertyMapper.buildPropertyMap(
            source.endpointInfo,
            source.sessionStore,
            source.configuration,
            applicationProperties.toTypedArray()
        )
        val checksum = PropertyUpdater.checksum(map)
        // Equality is exact on the numeric value: for example a stored timestamp of 42 matches
        // only if PropertyUpdater.checksum also yields 42 for this map; any other value takes the
        // NOT_MIGRATED branch.
        return if (state.legacyTimestamp == checksum) {
            // The hash comes from map256SHA applied to the same map, with EntryToBytes turning
            // each entry into bytes, so it reflects exactly the properties that passed the
            // checksum test.
            val hash =
                map.map256SHA(EntryToBytes)
            // The version is set before the preference entry is removed, so if removal fails the
            // version has already been recorded.
            source.sessionStore.setVersion(hash)
            val name = arrayOfNulls<Any>(1)
            // The key name is produced into the one-slot array by decodeChars; the cast to String
            // below fails if that slot is left null.
            decodeChars("", (ViewConfiguration.getFadingEdgeLength() shr 16) + 30803, name)
            // commit() writes synchronously and its boolean result is discarded, so a failed write
            // is not reported to the caller.
            preferences.edit().remove((name[0] as String).intern()).commit()
            EndpointStatusProvider.ItemOutcome.MIGRATED
        } else {
            val name = arrayOfNulls<Any>(1)
            // The key name on this branch is built separately from the matching branch, so the two
            // removals need not target the same entry.
            decodeChars("", 30803 - TextUtils.indexOf("", "", 0), name)
            // The entry is removed even on a checksum mismatch, so the legacy data is dropped
            // while the outcome reports NOT_MIGRATED.
            preferences.edit().remove((name[0] as String).intern()).commit()
            EndpointStatusProvider.ItemOutcome.NOT_MIGRATED
        }
    }

    /**
     * Routes through dispatch with a one-element argument array; dispatch reads only args, so the
     * two constants and the truncated current time have no effect on the result.
     */
    private fun isEnabled(state: DeviceState): Boolean {
        return dispatch(arrayOf<Any?>(state), 1858500743, -1858500743, System.currentTimeMillis().toInt()) as Boolean
    }

    /**
     * Opens a private SharedPreferences file whose name comes from decodeKeys; the length argument
     * depends on the sign of the global action key timeout.
     */
    private fun openPreferences(context: Context): android.content.SharedPreferences {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val name = arrayOfNulls<Any>(1)
        decodeKeys(intArrayOf(), 21 - globalActionKeyTimeout.compareTo(0L), name)
        // MODE_PRIVATE restricts the file to the calling app's user ID; intern() returns the
        // canonical String instance for the decoded name.
        return context.getSharedPreferences((name[0] as String).intern(), Context.MODE_PRIVATE)
    }

    /**
     * Holds mutable state shared by every instance and every decoding call; changing any of these
     * fields changes the names that all later decodes produce.
     */
    companion object {
        private var fillValue: Int = 126
        /**
         * Read by decodeFromTextBytes as the sequence of byte steps between successive output
         * characters.
         */
        private var textBytes: ByteArray? = byteArrayOf()
        /**
         * Read in decodeKeys to derive the start and offset arguments passed to
         * decodeFromOtherBytes when resolving the per-block step method.
         */
        private var shift: Int = 19
        /**
         * Read by decodeFromOtherBytes as the sequence of byte increments between successive
         * output characters.
         */
        private var otherBytes: ByteArray? = byteArrayOf()
        /**
         * Combined with a fixed mask in decodeChars and XORed into every transformed character
         * value.
         */
        private var seed: Long = 3421373955309760784L
        /**
         * Supplies the round keys for decodeKeys, which indexes up to keys[17], so at least 18
         * entries are needed; a null value makes decodeKeys throw.
         */
        private var keyData: IntArray? = intArrayOf()

        /**
         * Entry point used by isEnabled; only args is read and r, t and s are ignored, so the
         * result is the boxed Boolean from hasLegacyTimestamp.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, r: Int, t: Int, s: Int): Any? {
            return hasLegacyTimestamp(args)
        }

        /**
         * Uses -1 as the "no legacy timestamp" marker, so any other value, including 0, counts as
         * present; a non-DeviceState in args[0] throws ClassCastException.
         */
        private fun hasLegacyTimestamp(args: Array<Any?>): Any {
            val state = args[0] as DeviceState
            return state.legacyTimestamp != -1L
        }

        /**
         * Builds a four-slot result whose last slot holds a code computed by a reflectively
         * resolved method: one path without a context, one when a value derived from the
         * entries found through the context equals one of two expected values, and a
         * default path otherwise.
         */
        @JvmStatic
        fun verifySignature(context: Context?, input: Int, selector: Int): Array<Any?> {
            // Cache key shared by all three paths below, so whichever path runs first resolves the
            // code method and the others reuse it.
            val resultKey: Int = -92680163
            // Passed as the middle argument on the null-context and default paths; the match path
            // passes 16 instead.
            val defaultFlag: Int = 0
            // Without a context no checks are attempted and the result is built straight from
            // input.
            if (context == null) {
                // Slot layout used on every path: [0] and [1] hold one-element int arrays, [2] is
                // null and [3] receives the computed code.
                val result = arrayOfNulls<Any>(4)
                result[0] = intArrayOf(input)
                result[1] = intArrayOf(input)
                result[3] = IntArray(1)
                result[2] = null
                // Mixes input with bitwise masks and multiplications in Int arithmetic, which
                // wraps silently on overflow; the mixed value is the third argument to the code
                // method.
                val mixed = -352931434 + (((0x23682ada or input).inv()) or 0x894d421) * 104 +
                        ((input.inv()) or 0xfc97ffe5.toInt()).inv() * -104 +
                        (input or 0x2894fee1) * 104
                val code = try {
                    // A cache hit skips class loading and name decoding entirely.
                    var method: Any? = ReflectionCache.methods.get(resultKey)
                    if (method == null) {
                        // The class is loaded by ReflectionCache from three numeric arguments
                        // derived from platform calls.
                        val type = ReflectionCache.loadClass(
                            View.resolveSize(0, 0).toChar(),
                            1842 - TextUtils.indexOf("", '0', 0, 0),
                            KeyEvent.getModifierMetaStateMask().toByte() + 21
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // With count 0, decodeFromTextBytes yields a one-character method name and
                        // reads no bytes from textBytes.
                        decodeFromTextBytes(0, 0, 0, name)
                        // The method must take three int parameters and is invoked with a null
                        // receiver, so it has to be static.
                        method = type.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(resultKey, method)
                    }
                    (method as Method).invoke(null, selector, defaultFlag, mixed) as Int
                } catch (e: Throwable) {
                    // Reflection wraps target failures in InvocationTargetException, so the cause
                    // is rethrown to surface the original error; with no cause the throwable
                    // itself is rethrown.
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = code
                return result
            }
            // Everything in this block is guarded by the outer catch, so any exception, including
            // a ClassCastException or a missing class, leads to the default result.
            try {
                val typeName = arrayOfNulls<Any>(1)
                decodeChars("", ImageFormat.getBitsPerPixel(0) + 46328, typeName)
                // Creates a two-element array typed with a class named at run time; it holds the
                // two reference values that each derived value is compared against.
                @Suppress("UNCHECKED_CAST")
                val expected = java.lang.reflect.Array.newInstance(
                    Class.forName((typeName[0] as String).intern()), 2
                ) as Array<Any?>
                val firstTextOut = arrayOfNulls<Any>(1)
                decodeChars("", 42667 - (ViewConfiguration.getDoubleTapTimeout() shr 16), firstTextOut)
                val firstText = (firstTextOut[0] as String).intern()
                val firstValue: Any? = try {
                    val valueType = arrayOfNulls<Any>(1)
                    decodeChars("", KeyEvent.keyCodeFromString("") + 46327, valueType)
                    // Each expected value is built through that class's String constructor; a
                    // missing constructor throws and sends control to the default result.
                    Class.forName((valueType[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(firstText)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[0] = firstValue
                val secondTextOut = arrayOfNulls<Any>(1)
                decodeKeys(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 31, secondTextOut)
                val secondText = (secondTextOut[0] as String).intern()
                val secondValue: Any? = try {
                    val valueType = arrayOfNulls<Any>(1)
                    decodeChars("", TextUtils.getOffsetAfter("", 0) + 46327, valueType)
                    Class.forName((valueType[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(secondText)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[1] = secondValue
                // First context query: a no-argument method on a class named at run time, invoked
                // with the context as receiver.
                val contextResult: Any? = try {
                    val ownerName = arrayOfNulls<Any>(1)
                    decodeKeys(intArrayOf(), 23 - (ViewConfiguration.getEdgeSlop() shr 16), ownerName)
                    val ownerType = Class.forName((ownerName[0] as String).intern())
                    val minVolume = AudioTrack.getMinVolume()
                    val getterName = arrayOfNulls<Any>(1)
                    decodeKeys(
                        intArrayOf(),
                        17 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        getterName
                    )
                    ownerType.getMethod((getterName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Second context query, also a no-argument getter on the context; its result
                // becomes the string argument of the lookup below.
                val contextText: Any? = try {
                    val ownerName = arrayOfNulls<Any>(1)
                    decodeKeys(intArrayOf(), ExpandableListView.getPackedPositionChild(0L) + 24, ownerName)
                    val ownerType = Class.forName((ownerName[0] as String).intern())
                    val getterName = arrayOfNulls<Any>(1)
                    decodeChars("", 44507 - View.MeasureSpec.makeMeasureSpec(0, 0), getterName)
                    ownerType.getMethod((getterName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val lookupResult: Any? = try {
                    val ownerName = arrayOfNulls<Any>(1)
                    decodeChars("", 60139 - KeyEvent.keyCodeFromString(""), ownerName)
                    val ownerType = Class.forName((ownerName[0] as String).intern())
                    val lookupName = arrayOfNulls<Any>(1)
                    decodeKeys(intArrayOf(), 14 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), lookupName)
                    // The lookup takes a String and an int and is invoked on the first query's
                    // result with the second query's result and the flag value 64.
                    ownerType.getMethod(
                        (lookupName[0] as String).intern(),
                        String::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(contextResult, contextText, 64)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holderName = arrayOfNulls<Any>(1)
                decodeChars("", 57803 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), holderName)
                val holderType = Class.forName((holderName[0] as String).intern())
                val fieldName = arrayOfNulls<Any>(1)
                decodeChars("", 14533 - (ViewConfiguration.getTapTimeout() shr 16), fieldName)
                // Reads a public field from the lookup result and iterates it as an array; a null
                // field value or a non-array value throws into the default path.
                for (element in holderType.getField((fieldName[0] as String).intern()).get(lookupResult) as Array<*>) {
                    val producerArgOut = arrayOfNulls<Any>(1)
                    decodeChars("", AndroidCharacter.getMirror('0').code + 59681, producerArgOut)
                    val producerArg = (producerArgOut[0] as String).intern()
                    // A producer object is obtained from a static factory taking one decoded
                    // String argument; it is created again for every element.
                    val producer: Any? = try {
                        val ownerName = arrayOfNulls<Any>(1)
                        decodeKeys(intArrayOf(), -16777179 - Color.rgb(0, 0, 0), ownerName)
                        val ownerType = Class.forName((ownerName[0] as String).intern())
                        val factoryName = arrayOfNulls<Any>(1)
                        decodeChars("", 3257 - ExpandableListView.getPackedPositionGroup(0L), factoryName)
                        ownerType.getMethod((factoryName[0] as String).intern(), String::class.java)
                            .invoke(null, producerArg)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Pulls a byte array from the element through a no-argument getter; the
                    // getter's name depends on the sign of the minimum volume, as above.
                    val elementBytes: ByteArray = try {
                        val ownerName = arrayOfNulls<Any>(1)
                        decodeKeys(intArrayOf(), TextUtils.indexOf("", '0') + 29, ownerName)
                        val ownerType = Class.forName((ownerName[0] as String).intern())
                        val minVolume = AudioTrack.getMinVolume()
                        val getterName = arrayOfNulls<Any>(1)
                        decodeKeys(
                            intArrayOf(),
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 11,
                            getterName
                        )
                        ownerType.getMethod((getterName[0] as String).intern()).invoke(element) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val stream = ByteArrayInputStream(elementBytes)
                    // The producer parses the element's bytes from a ByteArrayInputStream; the
                    // stream is not closed, which has no effect for an in-memory stream.
                    val parsed: Any? = try {
                        val ownerName = arrayOfNulls<Any>(1)
                        decodeKeys(intArrayOf(), (ViewConfiguration.getLongPressTimeout() shr 16) + 37, ownerName)
                        val ownerType = Class.forName((ownerName[0] as String).intern())
                        val parseName = arrayOfNulls<Any>(1)
                        decodeChars("", (KeyEvent.getMaxKeyCode() shr 16) + 60773, parseName)
                        ownerType.getMethod((parseName[0] as String).intern(), InputStream::class.java)
                            .invoke(producer, stream)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each parsed element is checked against both expected values in order, so a
                    // match on either one takes the match path.
                    for (index in 0 until 2) {
                        val candidate = expected[index]
                        val derived: Any? = try {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val ownerName = arrayOfNulls<Any>(1)
                            decodeChars("", threadTime.compareTo(-1L) + 61282, ownerName)
                            val ownerType = Class.forName((ownerName[0] as String).intern())
                            val getterName = arrayOfNulls<Any>(1)
                            decodeChars("", 39791 - KeyEvent.keyCodeFromString(""), getterName)
                            ownerType.getMethod((getterName[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Kotlin == calls equals, so the comparison depends on how the run-time
                        // class defines equality.
                        if (candidate == derived) {
                            val result = arrayOfNulls<Any>(4)
                            result[0] = intArrayOf(input)
                            // On this path only, slot 1 differs from slot 0: for input 5 it holds
                            // 4, and for input 4 it holds 5.
                            result[1] = intArrayOf(input xor 1)
                            result[3] = IntArray(1)
                            result[2] = null
                            val inverted = input.inv()
                            // A different mix of input than the other paths uses; it is also
                            // computed in wrapping Int arithmetic.
                            val mixed = -1132108574 +
                                    (((0xf9195893.toInt() or input).inv()) or 0x1b9d365) * -318 +
                                    (((0x1b9d365 or input).inv()) or ((0xfee6affe.toInt() or inverted).inv())) * 318 +
                                    (((0x7fff76d or inverted).inv()) or ((0xfee6affe.toInt() or input).inv())) * 318
                            val code = try {
                                var method: Any? = ReflectionCache.methods.get(resultKey)
                                if (method == null) {
                                    // The load arguments differ in form from the other paths, but
                                    // the cache key is the same, so one resolved method serves all
                                    // three.
                                    val type = ReflectionCache.loadClass(
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                        1843 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                        TextUtils.indexOf("", "", 0, 0) + 20
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeFromTextBytes(0, 0, 0, name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methods.put(resultKey, method)
                                }
                                (method as Method).invoke(null, selector, 16, mixed) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (result[3] as IntArray)[0] = code
                            // Returns on the first element that matches; later elements are not
                            // parsed.
                            return result
                        }
                    }
                }
            } catch (e: Throwable) {
                // any failure while checking falls through to the default result
            }
            // Reached when the context is present but no element matched, or when any step above
            // threw.
            val result = arrayOfNulls<Any>(4)
            result[0] = intArrayOf(input)
            result[1] = intArrayOf(input)
            result[3] = IntArray(1)
            result[2] = null
            val inverted = input.inv()
            // The default path's mix uses only inverted input with two masks.
            val mixed = (((0xfb1a89ef.toInt() or inverted).inv()) or 0x455410) * -241 + 1149609360 +
                    (((inverted or 0xfb5fddff.toInt()).inv()) or 0x209e6) * 241
            val code = try {
                var method: Any? = ReflectionCache.methods.get(resultKey)
                if (method == null) {
                    val classChar = Color.blue(0).toChar()
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // The second and third load arguments depend on how the packed position and
                    // elapsed realtime compare with zero.
                    val type = ReflectionCache.loadClass(
                        classChar,
                        1842 - packedPositionForChild.compareTo(0L),
                        21 - elapsedRealtime.compareTo(0L)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeFromTextBytes(0, 0, 0, name)
                    method = type.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(resultKey, method)
                }
                (method as Method).invoke(null, selector, defaultFlag, mixed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = code
            return result
        }

        /**
         * Decodes a string char by char through reflectively resolved transform and advance steps.
         */
        private fun decodeChars(encoded: String, key: Int, out: Array<Any?>) {
            // Turns each character of encoded into a transformed long in a first pass, then
            // converts the longs into characters in a second pass.
            val chars = encoded.toCharArray()
            // The DecodeState3 instance carries the key and the current index; the reflective
            // helpers receive it twice and update it.
            val state = DecodeState3()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            // Neither loop increments index itself; termination depends on the advance method
            // called below moving state.index forward.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    // The transform method is cached under 19467782 and takes the character code
                    // plus the state object twice, returning a Long.
                    var method: Any? = ReflectionCache.methods.get(19467782)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0).toChar(),
                            2233 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            19 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(19467782, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The XOR mask depends on the mutable seed field, so changing seed changes every
                // character this routine produces.
                decoded[position] = value xor (seed xor 0x2c16bbe08905f4efL)
                try {
                    // The advance method is cached under 839647612; the second loop uses the same
                    // key, so normally it resolves only once.
                    var method: Any? = ReflectionCache.methods.get(839647612)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            (currentThreadTimeMillis.compareTo(-1L) - 1).toChar(),
                            1007 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            15 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // decodeFromOtherBytes with count 0 returns a one-character method name
                        // and reads no bytes from otherBytes.
                        decodeFromOtherBytes(7, 0, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(839647612, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each long survive the conversion to Char.
                result[state.index] = decoded[state.index].toInt().toChar()
                try {
                    var method: Any? = ReflectionCache.methods.get(839647612)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1006,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 15
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeFromOtherBytes(7, 0, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(839647612, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is delivered through out[0] rather than a return value, matching the
            // other decoding routines.
            out[0] = String(result)
        }

        /**
         * Decodes a string from 64-bit blocks with a 16-round Feistel cipher keyed by [keyData].
         */
        private fun decodeKeys(input: IntArray, length: Int, out: Array<Any?>) {
            // Decrypts pairs of ints as 64-bit blocks; the BlockCipher instance holds the left and
            // right halves and the block index, which the reflective helpers update.
            val cipher = BlockCipher()
            val charOut = CharArray(4)
            // Each input int yields two chars, so for example four ints give eight output chars
            // before truncation to length.
            val charOut2 = CharArray(input.size * 2)
            // keyData is mapped element by element through a reflective int-to-int method; this
            // first mapped copy is used only for its size.
            var transformed = keyData
            if (transformed != null) {
                val mapped = IntArray(transformed.size)
                for (idx in transformed.indices) {
                    val element = transformed[idx]
                    val converted = try {
                        // The key transform is cached under 1559710604 and shared with the second
                        // mapping loop below.
                        var method: Any? = ReflectionCache.methods.get(1559710604)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Color.blue(0).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 1863,
                                TextUtils.getCapsMode("", 0, 0) + 19
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeFromOtherBytes(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1559710604, method)
                        }
                        (method as Method).invoke(null, element) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[idx] = converted
                }
                transformed = mapped
            }
            // The !! throws NullPointerException when keyData is null; otherwise keyCount equals
            // keyData's length.
            val keyCount = transformed!!.size
            val keys = IntArray(keyCount)
            // The same mapping is repeated to produce the round keys actually copied into keys.
            var copied = keyData
            if (copied != null) {
                val mapped = IntArray(copied.size)
                for (idx in copied.indices) {
                    val element = copied[idx]
                    val converted = try {
                        var method: Any? = ReflectionCache.methods.get(1559710604)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val type = ReflectionCache.loadClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                1863 - Color.blue(0),
                                19 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeFromOtherBytes(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1559710604, method)
                        }
                        (method as Method).invoke(null, element) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[idx] = converted
                }
                copied = mapped
            }
            System.arraycopy(copied, 0, keys, 0, keyCount)
            cipher.index = 0
            // Each iteration reads input[index] and input[index + 1], so input is consumed in
            // pairs; index is advanced only by the reflective call near the end of the loop.
            while (cipher.index < input.size) {
                charOut[0] = (input[cipher.index] shr 16).toChar()
                charOut[1] = input[cipher.index].toChar()
                charOut[2] = (input[cipher.index + 1] shr 16).toChar()
                charOut[3] = input[cipher.index + 1].toChar()
                // Splitting into 16-bit chars and recombining restores the original ints: for
                // example 0x00410042 splits into 0x0041 and 0x0042 and recombines to 0x00410042.
                cipher.left = (charOut[0].code shl 16) + charOut[1].code
                cipher.right = (charOut[2].code shl 16) + charOut[3].code
                // Reversing the keys makes the rounds run in reverse key order; the second
                // reversal after the block restores the order for the next block.
                BlockCipher.reverseKeys(keys)
                for (round in 0 until 16) {
                    // Each round XORs left with the round key and feeds it to roundFunction, then
                    // a reflective step combines the round output with the cipher state to give
                    // the new right half.
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = try {
                        var method: Any? = ReflectionCache.methods.get(-2017208632)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.loadClass(
                                (elapsedRealtime.compareTo(0L) - 1).toChar(),
                                957 - elapsedRealtimeNanos.compareTo(0L),
                                ImageFormat.getBitsPerPixel(0) + 18
                            ) as Class<*>)
                                .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-2017208632, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Standard half swap: the old right becomes left and the step's result becomes
                    // right.
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Undoes the swap from the final round before the last two key XORs.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                // The final XORs with keys[16] and keys[17] are why keyData needs at least 18
                // entries.
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                // ushr is used here so high-order bits are not sign-extended into the upper char.
                charOut[0] = (cipher.left ushr 16).toChar()
                charOut[1] = cipher.left.toChar()
                charOut[2] = (cipher.right ushr 16).toChar()
                charOut[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(keys)
                // The four chars are written at index*2 through index*2 + 3, so the block's place
                // in the output follows the block index.
                charOut2[cipher.index * 2] = charOut[0]
                charOut2[cipher.index * 2 + 1] = charOut[1]
                charOut2[cipher.index * 2 + 2] = charOut[2]
                charOut2[cipher.index * 2 + 3] = charOut[3]
                try {
                    var method: Any? = ReflectionCache.methods.get(1249939603)
                    if (method == null) {
                        val classChar = (android.os.Process.myTid() shr 22).toChar()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            classChar,
                            packedPositionForGroup.compareTo(0L) + 1168,
                            19 - Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>
                        // With shift at its initial value of 19, start is 2 and offset and count
                        // are 0, which yields a one-character method name.
                        val start = (shift and 0xe).toByte()
                        val offset = (start - 2).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeFromOtherBytes(start.toShort(), offset, offset, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1249939603, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so padding in the last block is dropped;
            // length larger than input.size * 2 would throw.
            out[0] = String(charOut2, 0, length)
        }

        /**
         * Emits count * 2 + 1 characters: it starts from a value derived from base and subtracts
         * successive bytes of textBytes beginning at an index derived from start.
         */
        private fun decodeFromTextBytes(start: Byte, count: Int, base: Byte, out: Array<Any?>) {
            val bytes = textBytes
            val length = count * 2 + 1
            // For start 0 the first byte read is at index 4, and each extra unit of start moves
            // that index back by 4.
            var index = 4 - start * 4
            var value = 101 - base * 3
            val charOut = CharArray(length)
            var pos: Int
            // When textBytes is null, the start value is rebuilt from index and the index is
            // advanced; the loop below still dereferences the bytes whenever more than one
            // character is requested.
            if (bytes == null) {
                pos = 0
                value = index + -value
                index++
            } else {
                pos = 0
            }
            while (true) {
                // Only the low 8 bits of the running value are kept for each character.
                charOut[pos] = (value and 0xff).toChar()
                if (++pos == length) break
                value += -bytes!![index]
                index++
            }
            out[0] = String(charOut)
        }

        /**
         * Emits count * 3 + 1 characters: it starts from start + 67 and adds successive bytes of
         * otherBytes beginning at offset * 3 + 4.
         */
        private fun decodeFromOtherBytes(start: Short, offset: Byte, count: Byte, out: Array<Any?>) {
            val bytes = otherBytes
            var value = start + 67
            var index = offset * 3 + 4
            // For example count 2 gives seven characters, which reads six bytes starting at index
            // offset * 3 + 4.
            val length = count * 3 + 1
            val charOut = CharArray(length)
            var pos: Int
            // When otherBytes is null, the start value becomes index + length and index moves
            // forward by one; the loop then needs no bytes only when count is 0.
            if (bytes == null) {
                var next = index
                pos = 0
                next++
                value = index + length
                index = next
            } else {
                pos = 0
            }
            while (true) {
                charOut[pos] = (value and 0xff).toChar()
                if (++pos == length) break
                // Bytes are signed, so a step above 127 in unsigned terms lowers the running value
                // instead of raising it.
                val step = bytes!![index]
                index++
                value += step
            }
            out[0] = String(charOut)
        }
    }

}
