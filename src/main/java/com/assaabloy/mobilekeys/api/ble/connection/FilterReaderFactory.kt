/*
 * Builds ScannedReader objects for the ScanCache base: each new device gets a signal filter from
 * SignalFilterCreator, and adapt hands out the reader's snapshot. The companion's checkIntegrity
 * takes objects from a Context through a chain of reflected calls, turns each object's bytes into
 * a parsed value and compares that value with two expected objects built from decoded text. Every
 * class, method and field name in that chain comes from decodeWithKey or decodeWithGrid. Those
 * decoders use reflected helpers found through ReflectionCache, and each resolved Method is cached
 * under a fixed integer key. readName and readMethodName build the names of those helper methods
 * from byte tables, and checkIntegrity reports through a four-slot array whose first two slots
 * differ only when a match was found.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCache
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo
import com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.DeviceListener
import com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.ScanCallbacks
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.protection.decoder.CharCipherState
import com.protection.decoder.PairCipherState
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Array as ReflectArray

/**
 * Keeps signalFilterCreator so that every reader this cache creates gets its own filter. The scan
 * configuration, scheduler and both listeners go straight to the ScanCache constructor.
 */
class FilterReaderFactory(scanConfig: ScanConfig, scheduler: Scheduler, deviceListener: DeviceListener, scanCallbacks: ScanCallbacks, private val signalFilterCreator: SignalFilterCreator) :
    ScanCache<Reader>(scanConfig, scheduler, deviceListener, scanCallbacks) {
    /**
     * Casts the stored reader to ScannedReader, so any other Reader type here throws
     * ClassCastException. Callers get what toSnapshot returns, cast back to Reader.
     */
    override fun adapt(reader: Reader): Reader {
        return (reader as ScannedReader).toSnapshot() as Reader
    }

    /**
     * The name argument serves as the reader's own name and also as the key passed to
     * createFilter, so each created device asks for a filter under that name. The advertised name
     * from bleDeviceInfo is stored as a separate field.
     */
    override fun createDevice(name: String, bleDeviceInfo: BleDeviceInfo): ScannedReader {
        return ScannedReader(name, bleDeviceInfo.name, bleDeviceInfo, signalFilterCreator.createFilter(name))
    }

    companion object {
        /**
         * Byte differences that readName adds, one per step, to build a name. Reading starts just
         * after the offset seed.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * Byte differences that readMethodName subtracts, one per step. Unlike nameTable, the
         * first byte read is at the starting offset itself.
         */
        private val methodNameTable: ByteArray? = byteArrayOf()
        /**
         * 64-bit value that decodeWithKey XORs with a fixed mask and then removes from every
         * per-character value.
         */
        private val charKey = -3019328292630481371L
        /**
         * Source characters of the square grid that decodeWithGrid uses. Each character is passed
         * through a reflected helper before use.
         */
        private val alphabet = charArrayOf()
        /**
         * Passed through the same helper as alphabet; the resulting code point is the grid's side
         * length.
         */
        private val gridSizeKey = '\u52e7'

        // Compares values obtained from the context against two expected values and returns the encoded outcome.
        @JvmStatic
        fun checkIntegrity(context: Context?, seed: Int, key: Int): Array<Any?> {
            // A single cache slot shared by all three result paths. Whichever path first resolves
            // the reflected method stores it here, and later calls on any path reuse it without
            // resolving again.
            val methodKey: Int = -92680163
            val zero: Int = 0
            // Without a context nothing is compared, so the method builds the no-match result
            // directly: slots 0 and 1 both hold seed, slot 2 is null, and slot 3 gets the
            // reflected computation. This path is outside the outer try, so a failure here reaches
            // the caller.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = seed
                second[0] = seed
                result[2] = null
                // mixed combines seed and its complement with fixed masks through OR and NOT, then
                // scales the parts by fixed multipliers. Int arithmetic wraps on overflow, so
                // every seed gives a defined value, and each path has its own constants.
                val inverted = seed.inv()
                val mixed = -791542334 + ((0x62e9915 or inverted).inv() or (0xf4a492e3.toInt() or seed).inv()) * 1900 +
                        ((inverted or 0xb5b6d1c).inv() or (seed or 0xf9d166ea.toInt()).inv()) * -950 +
                        ((seed or 0xb5b6d1c).inv() or (inverted or 0xf9d166ea.toInt()).inv()) * 950
                // The reflected method takes three ints: key, a second value (0 on this path and
                // on the default path, 16 on the match path) and mixed. Its Int return fills slot
                // 3.
                val intValue = try {
                    val args = arrayOf<Any?>(key, zero, mixed)
                    // On a cache miss, the class comes from ReflectionCache.resolveClass with
                    // three values built from platform calls. Each sign test turns a float into
                    // -1, 0 or 1 before it is combined with a base; for example, a positive scroll
                    // friction gives 1 - 1 = 0 for the first argument.
                    var method = ReflectionCache.methodCache.get(methodKey)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.resolveClass(
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            1843 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            Drawable.resolveOpacity(0, 0) + 20
                        ) as Class<*>
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // b1 wraps 0 - 1 to -1, so readName gets 0, -1 and 0. With lengthSeed 0
                        // the name is a single byte, and the loop returns before it reads any
                        // table entry.
                        readName(b, b1.toShort(), (b1 + 1).toByte().toShort(), name)
                        // The lookup needs a public method with three int parameters, and
                        // invoke(null, ...) needs that method to be static.
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(methodKey, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the target in InvocationTargetException.
                    // Rethrowing the cause surfaces the original error, and the error itself is
                    // rethrown when it has no cause.
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = intValue
                return result
            }
            // Everything up to the outer catch is one attempt. Any exception, such as a missing
            // class, a wrong cast or a failed invoke, skips to the default result, which looks the
            // same as a plain mismatch.
            try {
                val className = arrayOfNulls<Any>(1)
                // The decoded text names the element type of expectedValues.
                // java.lang.reflect.Array creates a two-slot array of that runtime type.
                decodeWithKey("", 56081 - KeyEvent.normalizeMetaState(0), className)
                val expectedValues = ReflectArray.newInstance(Class.forName((className[0] as String).intern()), 2) as Array<Any?>
                // Each grid decode takes an offset byte and a length, both made from a base number
                // plus a platform call, so the decoded text depends on what those calls return.
                val firstOffset = (KeyEvent.normalizeMetaState(0) + 123).toByte()
                val firstLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 31
                val firstText = arrayOfNulls<Any>(1)
                decodeWithGrid(firstOffset, "", firstLength, firstText)
                val firstArgument = (firstText[0] as String).intern()
                // Each expected value is built with a public one-String constructor of a class
                // named by decoded text, fed with separately decoded text. A missing class or
                // constructor ends up at the default result.
                val firstExpected = try {
                    val minVolume = AudioTrack.getMinVolume()
                    val typeName = arrayOfNulls<Any>(1)
                    decodeWithKey("", 56081 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), typeName)
                    Class.forName((typeName[0] as String).intern()).getDeclaredConstructor(String::class.java)
                        .newInstance(firstArgument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expectedValues[0] = firstExpected
                val secondText = arrayOfNulls<Any>(1)
                // Color.blue(0) extracts the blue byte of the int 0, so it adds nothing to the
                // base.
                decodeWithKey("", Color.blue(0) + 49477, secondText)
                val secondArgument = (secondText[0] as String).intern()
                val secondExpected = try {
                    val typeName = arrayOfNulls<Any>(1)
                    decodeWithKey("", 56081 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), typeName)
                    Class.forName((typeName[0] as String).intern()).getDeclaredConstructor(String::class.java)
                        .newInstance(secondArgument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expectedValues[1] = secondExpected
                // Two no-argument methods are invoked on context. contextValue becomes the
                // receiver of the lookup below, and contextName becomes its first argument.
                val contextValue = try {
                    val typeName = arrayOfNulls<Any>(1)
                    decodeWithKey("", 6562 - TextUtils.indexOf("", '0', 0), typeName)
                    val cls = Class.forName((typeName[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeWithKey("", (android.os.Process.myPid() shr 22) + 24971, methodName)
                    cls.getMethod((methodName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val contextName = try {
                    val typeName = arrayOfNulls<Any>(1)
                    decodeWithKey("", 6563 - View.resolveSizeAndState(0, 0, 0), typeName)
                    val cls = Class.forName((typeName[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeWithKey("", 57557 - View.MeasureSpec.getMode(0), methodName)
                    cls.getMethod((methodName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The lookup method takes a String and an int and is called on contextValue with
                // contextName and 64. Its result is the object whose array field is read next.
                val lookupResult = try {
                    val args = arrayOf<Any?>(contextName, 64)
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    // The sign of the packed position becomes -1, 0 or 1 before it is added to 98
                    // and narrowed to a byte.
                    val typeOffset = ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 98).toByte()
                    val typeLength = TextUtils.getTrimmedLength("") + 33
                    val typeName = arrayOfNulls<Any>(1)
                    decodeWithGrid(typeOffset, "", typeLength, typeName)
                    val cls = Class.forName((typeName[0] as String).intern())
                    val nameOffset = (45 - ImageFormat.getBitsPerPixel(0)).toByte()
                    val nameLength = 13 - ImageFormat.getBitsPerPixel(0)
                    val methodName = arrayOfNulls<Any>(1)
                    decodeWithGrid(nameOffset, "", nameLength, methodName)
                    cls.getMethod((methodName[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                        .invoke(contextValue, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A public field named by decoded text is read from lookupResult. It must hold an
                // object array or the cast throws; an empty array means no entries to check, which
                // leads to the default result.
                val holderName = arrayOfNulls<Any>(1)
                decodeWithKey("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20407, holderName)
                val holderClass = Class.forName((holderName[0] as String).intern())
                val uptimeMillis = SystemClock.uptimeMillis()
                val fieldName = arrayOfNulls<Any>(1)
                decodeWithKey("", (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1482, fieldName)
                // Entries are checked in order, and the method returns on the first one that
                // equals an expected value.
                for (entry in holderClass.getField((fieldName[0] as String).intern()).get(lookupResult) as Array<*>) {
                    // The factory argument and the factory's class and method names are decoded
                    // again on every iteration, so each entry costs several decodes.
                    val factoryOffset = (View.resolveSizeAndState(0, 0, 0) + 66).toByte()
                    val factoryLength = 5 - View.MeasureSpec.getMode(0)
                    val factoryText = arrayOfNulls<Any>(1)
                    decodeWithGrid(factoryOffset, "", factoryLength, factoryText)
                    val factoryArgument = (factoryText[0] as String).intern()
                    // The factory comes from a static method that takes one String, called with
                    // factoryArgument.
                    val factory = try {
                        val typeOffset = (KeyEvent.getDeadChar(0, 0) + 12).toByte()
                        val typeLength = 36 - MotionEvent.axisFromString("")
                        val typeName = arrayOfNulls<Any>(1)
                        decodeWithGrid(typeOffset, "", typeLength, typeName)
                        val cls = Class.forName((typeName[0] as String).intern())
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val nameSeed = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1122
                        val methodName = arrayOfNulls<Any>(1)
                        decodeWithKey("", nameSeed, methodName)
                        cls.getMethod((methodName[0] as String).intern(), String::class.java).invoke(null, factoryArgument)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each entry gives up its bytes through a no-argument method. The result must
                    // be a ByteArray or the cast throws.
                    val encoded = try {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val typeSeed = 17569 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        val typeName = arrayOfNulls<Any>(1)
                        decodeWithKey("", typeSeed, typeName)
                        val cls = Class.forName((typeName[0] as String).intern())
                        val nameOffset = (63 - View.getDefaultSize(0, 0)).toByte()
                        val touchSlop = ViewConfiguration.getWindowTouchSlop() shr 8
                        val methodName = arrayOfNulls<Any>(1)
                        decodeWithGrid(nameOffset, "", touchSlop + 11, methodName)
                        cls.getMethod((methodName[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The bytes are wrapped in a stream because the factory's parse method takes
                    // an InputStream. Closing a ByteArrayInputStream has no effect, so it is left
                    // open.
                    val stream = ByteArrayInputStream(encoded)
                    val parsed = try {
                        val typeOffset = (12 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toByte()
                        val typeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 37
                        val typeName = arrayOfNulls<Any>(1)
                        decodeWithGrid(typeOffset, "", typeLength, typeName)
                        val cls = Class.forName((typeName[0] as String).intern())
                        val nameOffset = (TextUtils.getTrimmedLength("") + 100).toByte()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val nameLength = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 18
                        val methodName = arrayOfNulls<Any>(1)
                        decodeWithGrid(nameOffset, "", nameLength, methodName)
                        cls.getMethod((methodName[0] as String).intern(), InputStream::class.java).invoke(factory, stream)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each parsed entry is compared with both expected values. Kotlin's == calls
                    // equals, so a match depends on the expected class's equals and not on
                    // identity.
                    for (expected in expectedValues) {
                        val actual = try {
                            val typeOffset = ((ViewConfiguration.getTapTimeout() shr 16) + 38).toByte()
                            val typeLength = Color.green(0) + 34
                            val typeName = arrayOfNulls<Any>(1)
                            decodeWithGrid(typeOffset, "", typeLength, typeName)
                            val cls = Class.forName((typeName[0] as String).intern())
                            val nameOffset = (4 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toByte()
                            val nameLength = KeyEvent.getModifierMetaStateMask().toByte() + 24
                            val methodName = arrayOfNulls<Any>(1)
                            decodeWithGrid(nameOffset, "", nameLength, methodName)
                            cls.getMethod((methodName[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The first equal pair returns at once, so later entries are never parsed.
                        if (expected == actual) {
                            val result = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            result[0] = first
                            val second = IntArray(1)
                            result[1] = second
                            result[3] = IntArray(1)
                            first[0] = seed
                            // This is the only place where slot 1 differs from slot 0: seed with
                            // its lowest bit flipped. For example, seed 6 gives 7 and seed 7 gives
                            // 6, so a caller can tell a match by comparing the two slots.
                            second[0] = seed xor 1
                            result[2] = null
                            val inverted = seed.inv()
                            // The same kind of OR/NOT mixing as the other paths, with its own
                            // masks and multipliers of ±369.
                            val mixed = 2060087468 + (0xff2b7ffe.toInt() or inverted) * -369 +
                                    ((0xe9f6aa61.toInt() or inverted).inv() or 0xef237e68.toInt()) * -369 +
                                    ((inverted or 0xeff7fe69.toInt()).inv() or ((0x1609559e or seed).inv() or 0xe9222a60.toInt())) * 369
                            // This call sits inside the outer try, so if it fails after a match
                            // the method falls through to the default result instead of throwing.
                            val intValue = try {
                                // Here the middle argument is 16 rather than 0.
                                val args = arrayOf<Any?>(key, 16, mixed)
                                var method = ReflectionCache.methodCache.get(methodKey)
                                if (method == null) {
                                    // This resolution runs only if no earlier call on any path has
                                    // filled the methodKey slot.
                                    val cls = ReflectionCache.resolveClass(
                                        (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                        View.combineMeasuredStates(0, 0) + 1843,
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 20
                                    ) as Class<*>
                                    val b: Byte = 0
                                    val b1 = (b - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    readName(b, b1.toShort(), (b1 + 1).toByte().toShort(), name)
                                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(methodKey, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (result[3] as IntArray)[0] = intValue
                            return result
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure falls through to the default result below
            }
            // Default result: reached when no entry matches, when the field array is empty, or
            // when anything in the attempt above threw. Slots 0 and 1 both hold seed, as on the
            // null-context path.
            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            result[3] = IntArray(1)
            first[0] = seed
            second[0] = seed
            result[2] = null
            val inverted = seed.inv()
            // Mixing for the default path, with multipliers -90, -45 and 45. Overflow wraps as on
            // the other paths.
            val mixed = -301065964 + ((0x1190ee80 or inverted).inv() or 0x16bdc287) * -90 + ((0x1190ee80 or seed).inv() or 0x1002c00) * -45 +
                    ((seed or 0xe9423d78.toInt()).inv() or 0x1190ee80 or (inverted or 0x16bdc287).inv()) * 45
            val intValue = try {
                // The middle argument is 0, the same as on the null-context path.
                val args = arrayOf<Any?>(key, zero, mixed)
                var method = ReflectionCache.methodCache.get(methodKey)
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    // elapsedRealtimeNanos is compared with zero, so the first argument is 1 minus
                    // its sign; a positive clock value gives 0.
                    val cls = ReflectionCache.resolveClass(
                        (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar(),
                        1843 - ExpandableListView.getPackedPositionType(0L),
                        View.getDefaultSize(0, 0) + 20
                    ) as Class<*>
                    val b: Byte = 0
                    val b1 = (b - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    readName(b, b1.toShort(), (b1 + 1).toByte().toShort(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(methodKey, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = intValue
            return result
        }

        // Decodes a string by combining each character with a key through reflected helpers.
        private fun decodeWithKey(s: String, key: Int, out: Array<Any?>) {
            // Works in two passes over one CharCipherState: the first fills a LongArray with one
            // value per input character, and the second narrows each value to a char.
            val chars = s.toCharArray()
            // key is stored on state before any helper runs. Both helpers receive this same object
            // twice and work on its fields.
            val state = CharCipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // Only the reflected step call can change state.index inside this loop, so the loop
            // ends only if that call advances the index.
            while (state.index < chars.size) {
                // The index is captured before the helpers run, so the value lands at the position
                // that was current when the character was read.
                val index = state.index
                val c = chars[state.index]
                val longValue = try {
                    val args = arrayOf<Any?>(c.code, state, state)
                    // The per-character helper takes the character code and state and returns a
                    // Long. It is cached under its own key, separate from the step helper.
                    var method = ReflectionCache.methodCache.get(19467782)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.resolveClass(
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            2232 - ImageFormat.getBitsPerPixel(0),
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 19
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(19467782, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The mask is XORed into charKey and the result is removed from every value, the
                // same 64-bit pattern at each position. Only the low 16 bits survive the later
                // conversion to char.
                values[index] = longValue xor (charKey xor 0x2c16bbe08905f4efL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The step helper takes state twice; its cache slot is shared with the second
                    // pass below.
                    var method = ReflectionCache.methodCache.get(839647612)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            1006 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            View.MeasureSpec.getSize(0) + 15
                        ) as Class<*>
                        val b: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // readMethodName gets 0, 16 and 0. lengthSeed 0 makes a one-byte name, so
                        // the method table is not read.
                        readMethodName(b.toInt(), (b.toInt() or 0x10).toByte().toInt(), b.toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(839647612, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass walks state.index from 0 again and again depends on the step helper
            // to advance it.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt keeps the low 32 bits and toChar keeps the low 16; for example,
                // 0x1_0001_2345 becomes char 0x2345.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The step helper normally comes from the slot filled in the first pass, so
                    // this resolve block runs only if that slot is still empty.
                    var method = ReflectionCache.methodCache.get(839647612)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            (android.os.Process.myTid() shr 22) + 1006,
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 15
                        ) as Class<*>
                        val b: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        readMethodName(b.toInt(), (b.toInt() or 0x10).toByte().toInt(), b.toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(839647612, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        // Decodes character pairs against a square character table.
        private fun decodeWithGrid(offset: Byte, s: String, length: Int, out: Array<Any?>) {
            // The grid is square and indexed as row * size + column. Pairs of input characters map
            // to pairs of table characters according to whether they share a column, share a row,
            // or neither.
            val chars = s.toCharArray()
            // PairCipherState holds the current pair index, both characters, and the row and
            // column values that the branches below read.
            val state = PairCipherState()
            // The table is rebuilt from alphabet on every call by passing each char through a
            // reflected one-int helper; the decoded table is not kept between calls.
            var table = alphabet
            if (table != null) {
                val tableLength = table.size
                val decodedTable = CharArray(tableLength)
                var i = 0
                while (i < tableLength) {
                    val c = table[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(c.code)
                        // Cache slot 162923692 is shared with the grid-size lookup below, so
                        // whichever block resolves first serves both.
                        var method = ReflectionCache.methodCache.get(162923692)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolveClass(
                                (58212 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar(),
                                TextUtils.lastIndexOf("", '0') + 841,
                                16 - View.MeasureSpec.getMode(0)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(162923692, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[i] = charValue
                    i++
                }
                table = decodedTable
            }
            // The helper's result for gridSizeKey gives size, the grid's side length, used in
            // every row * size + column index below.
            val c = gridSizeKey
            val gridSize = try {
                val args = arrayOf<Any?>(c.code)
                var method = ReflectionCache.methodCache.get(162923692)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        (58211 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                        840 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 16
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(162923692, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val size = gridSize.code
            val result = CharArray(length)
            val pairEnd: Int
            // With an odd length the last character has no partner and is only shifted down by
            // offset. For example, length 7 gives pairEnd 6 and result[6] = chars[6] - offset.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = chars[pairEnd] - offset.toInt()
            } else {
                pairEnd = length
            }
            // pairEnd greater than 1 means at least one full pair; for length 1, pairEnd is 0 and
            // only the tail character is set.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // Two identical characters skip the grid lookup, and each is just shifted down
                    // by offset.
                    if (state.first == state.second) {
                        result[state.index] = state.first - offset.toInt()
                        result[state.index + 1] = state.second - offset.toInt()
                    } else {
                        // The 13-argument helper returns a column from state and size. The
                        // branches then read firstRow, secondRow, firstColumn and secondColumn
                        // from state, so they rely on what this helper leaves there.
                        val column = try {
                            val args = arrayOf<Any?>(state, state, size, state, state, size, state, state, size, state, state, size, state)
                            var method = ReflectionCache.methodCache.get(1649662992)
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                    1286 - View.resolveSize(0, 0),
                                    27 - TextUtils.getOffsetBefore("", 0)
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2: Byte = b1
                                val name = arrayOfNulls<Any>(1)
                                readMethodName(b1.toInt(), b2.toInt(), b2.toShort(), name)
                                method = cls.getMethod(
                                    name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1649662992, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same column: the first index comes from another reflected helper, and
                        // the second is computed directly from the second character's row and
                        // column.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                val args = arrayOf<Any?>(state, state, size, size, state, state, size, size, state, size, state)
                                var method = ReflectionCache.methodCache.get(2123651890)
                                if (method == null) {
                                    val cls = ReflectionCache.resolveClass(
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1006,
                                        TextUtils.indexOf("", '0') + 16
                                    ) as Class<*>
                                    val b1: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    readMethodName(b1.toInt(), (b1.toInt() or 0x13).toByte().toInt(), b1.toShort(), name)
                                    method = cls.getMethod(
                                        name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(2123651890, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * size + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + size - 1) % size
                            state.secondColumn = (state.secondColumn + size - 1) % size
                            val firstIndex = state.firstRow * size + state.firstColumn
                            val secondIndex = state.secondRow * size + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // Different row and column: each character takes the other's column in
                            // its own row. For example, with size 5, first at row 1 column 3 and
                            // second at row 2 column 0, the indices are 1 * 5 + 0 = 5 and 2 * 5 +
                            // 3 = 13.
                            val firstIndex = state.firstRow * size + state.secondColumn
                            val secondIndex = state.secondRow * size + state.firstColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    // pairEnd is always even, so stepping by two never lands on the unpaired tail
                    // position.
                    state.index += 2
                }
            }
            // Every output char is XORed with 0x359a, including the offset-only ones. XOR undoes
            // itself, so 0x359a xor 0x359a = 0.
            var i = 0
            while (i < length) {
                result[i] = (result[i].code xor 0x359a).toChar()
                i++
            }
            out[0] = String(result)
        }

        // Builds a name from the running sums over the name table.
        private fun readName(lengthSeed: Byte, offsetSeed: Short, valueSeed: Short, out: Array<Any?>) {
            // last is the final byte index, so the name has lengthSeed * 4 + 1 bytes. Each step
            // stores value and then adds the next table byte, so table entries are differences
            // between consecutive bytes.
            val last = lengthSeed * 4
            // offset is incremented before any table read, so the first byte used is at offsetSeed
            // + 5.
            var offset = offsetSeed + 4
            var value = 101 - valueSeed * 4
            val table = nameTable
            val bytes = ByteArray(last + 1)
            var i = 0
            // When the table is null, the start value is raised by last instead.
            if (table == null) {
                value = last + value
            }
            while (true) {
                offset++
                bytes[i] = value.toByte()
                val next = i + 1
                if (i == last) {
                    // String(bytes, hibyte) with hibyte 0 turns each byte into a char with high
                    // byte 0. Negative bytes therefore become chars 0x80 to 0xFF.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Bytes are signed, so a table entry can lower value as well as raise it.
                value += table!![offset]
                i = next
            }
        }

        // Builds a method name from the running differences over the method name table.
        private fun readMethodName(offsetSeed: Int, valueSeed: Int, lengthSeed: Short, out: Array<Any?>) {
            val table = methodNameTable
            // Unlike readName, the buffer holds 1 - lengthSeed * 4 bytes, so the name grows as
            // lengthSeed goes negative. For example, -1 gives 5 bytes with last index 4.
            val scaled = lengthSeed * 4
            // Both seeds scale by 3 here: offset starts at 4 - 3 * offsetSeed, and value at 122 -
            // 3 * valueSeed.
            var offset = 4 - offsetSeed * 3
            var value = 122 - valueSeed * 3
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var i = 0
            // With a null table, the read position moves on by one and value rises by -last.
            if (table == null) {
                offset++
                value += -last
            }
            while (true) {
                bytes[i] = value.toByte()
                // When lengthSeed is 0, last is 0, so the loop returns after storing the first
                // byte and never reads the table.
                if (i == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                i++
                val b = table!![offset]
                offset++
                value += -b
            }
        }
    }
}
