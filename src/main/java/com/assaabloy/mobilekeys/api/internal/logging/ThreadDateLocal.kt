/*
 * Gives each thread its own Date through a ThreadLocal subclass, and provides a static builder
 * that probes the given context and the platform through reflectively resolved methods, then packs
 * the outcome into a four-slot array. The builder runs its checks in a fixed order. A null context
 * returns at once. Next, bit 2 of an int read from an object obtained from the context is tested.
 * Then a set returned by a static call is searched for one or two static field values. Last, a
 * string or long lookup keyed by a decoded name is compared. Class, method, field and key names
 * come from three private decoders that walk tables held in the companion. Resolved Methods are
 * kept in ReflectionCache.methodCache by integer id, and the companion's counter pairs are static
 * state shared by every caller.
 */
package com.assaabloy.mobilekeys.api.internal.logging

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.codec.decoder.DecodeState4
import java.lang.reflect.Method
import java.util.Date

/**
 * Per-thread holder whose initial value is a Date created by currentDate, so each thread that
 * reads it without a prior set gets its own instance made on its first access.
 */
class ThreadDateLocal internal constructor() : ThreadLocal<Date?>() {
    /**
     * ThreadLocal.get calls this once per thread when no value has been set; it also steps
     * flowStep as a side effect.
     */
    public override fun initialValue(): Date? {
        // flowStep becomes (flowPhase + 37) mod 128; with flowPhase at its starting value 1, that
        // is 38.
        val next = flowPhase + 37
        flowStep = next % 128
        if (next % 2 != 0) {
            currentDate()
            throw NullPointerException()
        }
        return currentDate()
    }

    companion object {
        /**
         * XOR mask applied to table entries and keys before use. Every use truncates the result to
         * Int, Short or Byte, so only the low 32, 16 or 8 bits of the mask take effect at a given
         * site.
         */
        private const val LONG_MASK = -0x292ca411497a1e2cL

        /**
         * Table walked by decodeLookupOffsets; its size, cast to Byte, is also the length seed
         * that most callers of that decoder pass in.
         */
        private var encodedLookupA: ByteArray? = null
        private var encodedLookupAOffset = 0
        /**
         * Table walked by decodeLookupNameB starting from an index derived from its offset seed.
         */
        private var encodedLookupB: ByteArray? = null
        private var encodedLookupBOffset = 0
        /**
         * Table read by decodeString only when encodedBytes is null, both for the length entry and
         * for each character.
         */
        private var encodedShorts: ShortArray? = null
        /**
         * cipherStep and cipherPhase are stepped by decodeString; flowStep and flowPhase are
         * stepped by initialValue, currentDate and buildRequestArgs. Each update sets one member
         * of a pair to the other plus a constant, reduced modulo 128, so both stay within 0..127
         * as long as they start there.
         */
        private var cipherStep = 0
        private var cipherPhase = 0
        private var flowStep = 0
        private var flowPhase = 0

        /**
         * Integer keys fixed in init. decodeString passes keyD and keyE raw to reflective calls in
         * some places and unmasks them with LONG_MASK in others; keyA always goes to the step call
         * unchanged.
         */
        private var keyD: Int
        private var keyE: Int
        private var keyA: Int

        /**
         * Byte table for decodeString. While it is non-null, decodeString uses it for both the
         * length and the characters, and encodedShorts is never touched.
         */
        private var encodedBytes: ByteArray? = null

        /**
         * Runs once when the companion is loaded, before any member is used, so the decoders and
         * buildRequestArgs always see the tables, counters and keys already set.
         */
        init {
            initLookupB()

            // Each counter pair starts with step 0 and phase 1.
            cipherStep = 0
            cipherPhase = 1

            initLookupA()
            flowStep = 0
            flowPhase = 1

            keyD = 2076785383
            keyE = -1232739857
            keyA = -1961868457

            encodedBytes = byteArrayOf()
        }

        /**
         * Creates the Date handed to a thread and moves flowStep to (flowPhase + 49) mod 128; for
         * example, 50 when flowPhase is 1.
         */
        private fun currentDate(): Date? {
            val date = Date()
            val next = flowPhase + 49
            flowStep = next % 128
            return date
        }

        // Rebuilds an encoded string from the lookup tables and stores it in result[0].
        private fun decodeString(
            shift: Byte,
            lookupShift: Int,
            keyShift: Short,
            charBias: Int,
            charCount: Int,
            result: Array<Any?>
        ) {
            // state carries the table cursor, the step count and the previous and current
            // characters between this method and the reflective step call; builder collects the
            // characters that end up in result[0].
            val state = DecodeState4()
            val builder = StringBuilder()

            // The length comes first from a reflective static call with (charCount, keyE). A
            // result of exactly -1 means the length is instead read from a table entry below.
            val currentKey = keyE
            var decodedLength: Int
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = currentKey
                args[0] = charCount
                // Once cached under this id, the Method is reused. The same id is filled by the
                // index lookup further down, and both sites ask for a static method with two int
                // parameters, so whichever runs first supplies the Method for both.
                var method = ReflectionCache.methodCache[1387733312]
                if (method == null) {
                    // TextUtils.indexOf on an empty string returns -1, so nameChar is char 0. Any
                    // non-negative thread clock adds 1, giving 940, and the empty-string
                    // lastIndexOf gives 16, the same coordinates the later lookup for this id
                    // builds.
                    val nameChar = (-1 - TextUtils.indexOf("", '0')).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        nameChar,
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 939,
                        TextUtils.lastIndexOf("", '0', 0, 0) + 17
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1387733312, method)
                }
                // A null receiver means the Method must be static; the cast unboxes an Integer and
                // throws if the call returns anything else.
                decodedLength = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // reflective failures surface with their own cause
                throw e.cause ?: e
            }

            // Records that the length came from a table entry; it later adds 1 to the starting
            // cursor.
            val skipEncodedLength: Boolean
            if (decodedLength == -1) {
                val next = cipherPhase + 45
                cipherStep = next % 128
                skipEncodedLength = true
            } else {
                skipEncodedLength = false
            }

            if (skipEncodedLength) {
                var step = cipherStep
                val next = step + 59
                cipherPhase = next % 128
                var localByteCache: ByteArray?
                if (next % 2 == 0) {
                    localByteCache = encodedBytes
                    68 / 0
                } else {
                    localByteCache = encodedBytes
                }
                // A copy of encodedBytes is built with each byte passed through a reflective
                // int-to-byte mapping (id 42343022). Only the local copy holds the mapped bytes;
                // the field keeps its original contents.
                if (localByteCache != null) {
                    step += 33
                    cipherPhase = step % 128
                    val snapshotLength = localByteCache.size
                    val snapshotCopy = ByteArray(snapshotLength)
                    var snapshotCursor = if (step % 2 == 0) 1 else 0
                    while (snapshotCursor < snapshotLength) {
                        val encodedByte = localByteCache[snapshotCursor]
                        val mappedByte: Byte
                        try {
                            val args = arrayOf<Any?>(encodedByte.toInt())
                            var method = ReflectionCache.methodCache[42343022]
                            if (method == null) {
                                val nameChar = (Drawable.resolveOpacity(0, 0) + 31443).toChar()
                                val classIndex = KeyEvent.getDeadChar(0, 0) + 1804
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val mapperClass = ReflectionCache.resolveClass(
                                    nameChar,
                                    classIndex,
                                    19 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                                ) as Class<*>
                                // With seed, value and length all 0, decodeLookupNameB emits a
                                // one-byte name from its starting value alone and never reads
                                // encodedLookupB.
                                val nameSeed: Byte = 0
                                val nameLength = nameSeed
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupNameB(nameSeed, nameLength.toInt(), nameLength.toInt(), name)
                                method = mapperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(42343022, method)
                            }
                            // The mapping must return a boxed Byte, or this cast throws and the
                            // loop stops.
                            mappedByte = (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        snapshotCopy[snapshotCursor] = mappedByte
                        snapshotCursor++
                    }
                    localByteCache = snapshotCopy
                }

                // Rebuilds the length from one table entry. On the byte path, a reflective call
                // supplies the index; on the short path, the index is charBias plus the unmasked
                // keyD. In both cases the unmasked entry is added to the unmasked keyE and
                // truncated to the table's width.
                if (localByteCache != null) {
                    val bytes = encodedBytes
                    val position = keyD
                    val lookupIndex: Int
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = position
                        args[0] = charBias
                        var method = ReflectionCache.methodCache[1387733312]
                        if (method == null) {
                            val nameChar = TextUtils.getTrimmedLength("").toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            // complexToFraction of 0 is 0.0f and a scroll bar size under 256
                            // shifts to 0, so this also resolves with char 0, 940 and 16, matching
                            // the first site that shares the cache id.
                            method = (ReflectionCache.resolveClass(
                                nameChar,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 940,
                                16 - (ViewConfiguration.getScrollBarSize() shr 8)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1387733312, method)
                        }
                        lookupIndex = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Truncating to Byte wraps the sum. For example, an unmasked entry of 100 plus
                    // an unmasked keyE of 50 gives 150, which toByte turns into -106;
                    // decodedLength is then negative and no characters are produced.
                    decodedLength = ((bytes!![lookupIndex].toLong() xor LONG_MASK).toInt().toByte() +
                            (keyE.toLong() xor LONG_MASK).toInt()).toByte().toInt()
                } else {
                    decodedLength = ((encodedShorts!![charBias + (keyD.toLong() xor LONG_MASK).toInt()].toLong()
                            xor LONG_MASK).toInt().toShort() +
                            (keyE.toLong() xor LONG_MASK).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less skips all decoding, and result[0] receives an empty string.
            if (decodedLength > 0) {
                // The cursor starts near the far end of the encoded run, and the loop below reads
                // downward from wherever the step call leaves it. For example, charBias 10,
                // decodedLength 5, unmasked keyD 0 and no table-derived length give a start of 13.
                state.cursor = charBias + decodedLength - 2 + (keyD.toLong() xor LONG_MASK).toInt() +
                        (if (skipEncodedLength) 1 else 0)
                // The step call receives (state, lookupShift, keyA, builder). Its return value is
                // cast to StringBuilder and given state.currentChar, so it must return a
                // StringBuilder and leave the first character in state.currentChar.
                val decisionMask = keyA
                val target: Any?
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = decisionMask
                    args[1] = lookupShift
                    args[0] = state
                    var method = ReflectionCache.methodCache[931731501]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 586,
                            53 - TextUtils.lastIndexOf("", '0', 0, 0)
                        ) as Class<*>).getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(931731501, method)
                    }
                    target = (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.currentChar)
                // previousChar seeds the chained decoding: every later character is formed
                // relative to the character before it.
                state.previousChar = state.currentChar.code

                // Whether this unmasked copy is null decides the path below. The loop itself
                // re-reads encodedBytes and unmasks each entry as it goes.
                var localTransformCache = encodedBytes
                if (localTransformCache != null) {
                    val next = cipherPhase + 13
                    cipherStep = next % 128
                    val length = localTransformCache.size
                    val transformed = ByteArray(length)
                    for (cursor in 0 until length) {
                        transformed[cursor] = (localTransformCache[cursor].toLong() xor LONG_MASK).toInt().toByte()
                    }
                    localTransformCache = transformed
                }

                val useTransform: Boolean
                if (localTransformCache != null) {
                    val next = cipherPhase + 55
                    cipherStep = next % 128
                    useTransform = true
                } else {
                    useTransform = false
                }

                // Steps 1 through decodedLength - 1 add one character each, so together with the
                // first character the output has decodedLength characters.
                state.step = 1
                while (state.step < decodedLength) {
                    // Which byte branch runs depends on the parity of the updated cipherPhase,
                    // which is shared state, so the branch taken depends on earlier calls.
                    if (useTransform) {
                        val next = cipherStep + 39
                        cipherPhase = next % 128
                        val nextChar: Int
                        if (next % 2 == 0) {
                            val bytes = encodedBytes
                            val originalIndex = state.cursor
                            state.cursor = originalIndex shr 1
                            val encodedByte = (bytes!![originalIndex].toLong() xor LONG_MASK).toInt().toByte()
                            nextChar = state.previousChar /
                                    ((encodedByte.toInt() shl keyShift.toInt()).toByte().toInt() xor shift.toInt())
                        } else {
                            // Additive branch: reads the entry at the cursor, then moves the
                            // cursor down by one. For example, previous char 100, unmasked byte 3,
                            // keyShift 2 and shift 0 give 100 + (5 xor 0) = 105.
                            val encodedByte = (encodedBytes!![state.cursor--].toLong() xor LONG_MASK).toInt().toByte()
                            nextChar = state.previousChar + ((encodedByte + keyShift).toByte().toInt() xor shift.toInt())
                        }
                        state.currentChar = nextChar.toChar()
                    } else {
                        // The short path uses the same chaining, with sums truncated to 16 bits
                        // instead of 8, and also walks the cursor downward.
                        val encodedShort = (encodedShorts!![state.cursor--].toLong() xor LONG_MASK).toInt().toShort()
                        state.currentChar =
                            (state.previousChar + ((encodedShort + keyShift).toShort().toInt() xor shift.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar.code
                    state.step++
                }
            }
            // result[0] always receives a String, which is empty when no length was positive.
            result[0] = builder.toString()
        }

        // Returns four slots: the original value, an adjusted value, null and a looked-up code.
        @JvmStatic
        fun buildRequestArgs(
            context: Context?,
            key: Int,
            keyLength: Int
        ): Array<Any?> {
            // A null context skips every probe and returns at once. Slot 1 equals key, and the
            // middle argument of the code call is 0.
            if (context == null) {
                val next = flowStep + 77
                flowPhase = next % 128
                // Slots 0, 1 and 3 are one-element IntArrays that the caller reads through; slot 2
                // is null in every array this method returns.
                val response = arrayOfNulls<Any>(4)
                val original = IntArray(1)
                response[0] = original
                val adjusted = IntArray(1)
                response[1] = adjusted
                response[3] = IntArray(1)
                original[0] = key
                adjusted[0] = key
                response[2] = null
                val inverted = key.inv()
                val masked = (0xe9e2ff0 or inverted).inv()
                // The seed mixes key with fixed masks using NOT, OR and wrapping Int
                // multiplication. It is the third argument of the code call, after keyLength and
                // the middle argument.
                val seed = 435150262 + (0xf0008006.toInt() or masked) * -712 +
                        ((key or 0xfe9eaff6.toInt()).inv() or (inverted or 0xfff7ff9).inv()) * -712 +
                        (0x9715be9 or masked) * 712
                val code: Int
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seed
                    args[1] = 0
                    args[0] = keyLength
                    // Every code call in this method shares this cache id. The first path to run
                    // resolves the three-int static method, and every later call on any path
                    // reuses it regardless of its own class coordinates or decoded name.
                    var method = ReflectionCache.methodCache[-92680163]
                    if (method == null) {
                        val nameChar = TextUtils.indexOf("", "", 0, 0).toChar()
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val targetClass = ReflectionCache.resolveClass(
                            nameChar,
                            1843 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            View.combineMeasuredStates(0, 0) + 20
                        ) as Class<*>
                        // The decoder receives encodedLookupA's size as a Byte and that size minus
                        // 4 as its count of four-byte groups, so the name has 4 * (size - 4) + 1
                        // bytes.
                        val nameLength = encodedLookupA!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupOffsets(-1, nameLength.toShort(), (nameLength - 4).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    // The result must be a boxed Int; it becomes the single value in slot 3.
                    code = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (response[3] as IntArray)[0] = code
                val after = flowPhase + 5
                flowStep = after % 128
                return response
            }

            // For a non-null context, a class name and a no-argument method name are decoded, that
            // method is looked up on the class and invoked on context, and the returned object is
            // read below. Any failure here leaves buildRequestArgs, because the catch rethrows
            // instead of recovering.
            val applicationInfo: Any?
            try {
                val classSeed = TextUtils.getTrimmedLength("").toByte()
                val complexFloat = TypedValue.complexToFloat(0)
                val classLookup = -1033216546 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1)
                val classShift = (-72 - View.MeasureSpec.getMode(0)).toShort()
                val classBias = 850601164 - KeyEvent.getModifierMetaStateMask().toByte()
                val classCount = TextUtils.lastIndexOf("", '0', 0) - 35
                val className = arrayOfNulls<Any>(1)
                decodeString(classSeed, classLookup, classShift, classBias, classCount, className)
                val contextClass = Class.forName((className[0] as String).intern())
                val uptime = SystemClock.uptimeMillis()
                val methodSeed = ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toByte()
                val methodLookup = -1033216540 - ExpandableListView.getPackedPositionType(0L)
                val methodShift = (33 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toShort()
                val methodBias = 850601187 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val methodCount = (ViewConfiguration.getTouchSlop() shr 8) - 41
                val methodName = arrayOfNulls<Any>(1)
                decodeString(methodSeed, methodLookup, methodShift, methodBias, methodCount, methodName)
                applicationInfo = contextClass.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // A second decoded class and field name select the int field read from that object;
            // getInt throws if the field cannot be widened to int.
            val infoSeed = (ViewConfiguration.getTapTimeout() shr 16).toByte()
            val infoLookup = TextUtils.lastIndexOf("", '0', 0, 0) - 1033216545
            val infoShift = (ImageFormat.getBitsPerPixel(0) - 95).toShort()
            val infoBias = View.getDefaultSize(0, 0) + 850601204
            val infoCount = KeyEvent.normalizeMetaState(0) - 25
            val infoClassName = arrayOfNulls<Any>(1)
            decodeString(infoSeed, infoLookup, infoShift, infoBias, infoCount, infoClassName)
            val infoClass = Class.forName((infoClassName[0] as String).intern())
            val fieldSeed = View.MeasureSpec.getMode(0).toByte()
            val fieldLookup = -1033216541 - TextUtils.indexOf("", "", 0)
            val fieldShift = (73 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toShort()
            val fieldBias = View.resolveSize(0, 0) + 850601237
            val fieldCount = -54 - Drawable.resolveOpacity(0, 0)
            val fieldName = arrayOfNulls<Any>(1)
            decodeString(fieldSeed, fieldLookup, fieldShift, fieldBias, fieldCount, fieldName)
            val flagged: Boolean
            // Only the bit with value 2 matters. For example, a field value of 6 (binary 110) sets
            // it and takes the flagged branch, while 5 (binary 101) does not.
            if ((infoClass.getField((fieldName[0] as String).intern()).getInt(applicationInfo) and 2) != 0) {
                val next = flowPhase + 55
                flowStep = next % 128
                flagged = true
            } else {
                flagged = false
            }

            val response: Array<Any?>
            // When the bit is clear, a full response is built and its code call runs. Slot 1 still
            // equals key, though, so the test after this if/else does not return it and the later
            // probes run.
            if (!flagged) {
                response = arrayOfNulls(4)
                val original = IntArray(1)
                response[0] = original
                val adjusted = IntArray(1)
                response[1] = adjusted
                response[3] = IntArray(1)
                original[0] = key
                adjusted[0] = key
                response[2] = null
                val inverted = key.inv()
                val seed = -1614696426 + ((0x207448d3 or inverted).inv() or 0x5811408) * 168 +
                        (0xfa7eebf7.toInt() or key).inv() * 168 +
                        ((inverted or 0xda5ee325.toInt()).inv() or 0x202008d2 or (0x25f55cdb or key).inv()) * 168
                val code: Int
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seed
                    args[1] = 0
                    args[0] = keyLength
                    var method = ReflectionCache.methodCache[-92680163]
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val realtime = SystemClock.elapsedRealtime()
                        val targetClass = ReflectionCache.resolveClass(
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar(),
                            (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 1842,
                            KeyEvent.getModifierMetaStateMask().toByte() + 21
                        ) as Class<*>
                        val nameLength = encodedLookupA!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupOffsets(-1, nameLength.toShort(), (nameLength - 4).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    code = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (response[3] as IntArray)[0] = code
            } else {
                // Flagged path: slot 1 becomes key xor 1, so 5 gives 4 and 4 gives 5. It always
                // differs from key, so this array is returned. The middle code argument here is
                // 16.
                val next = flowStep + 99
                flowPhase = next % 128
                response = arrayOfNulls(4)
                val original = IntArray(1)
                response[0] = original
                val adjusted = IntArray(1)
                response[1] = adjusted
                response[3] = IntArray(1)
                original[0] = key
                adjusted[0] = key xor 1
                response[2] = null
                val masked = (0x38c09ce5 or key).inv()
                val seed = -1866098345 + (0xc42c2300.toInt() or masked) * -814 +
                        (masked or ((key.inv() or 0x3393c8de).inv() or 0x308088c4)) * 407 +
                        ((0xc73f631a.toInt() or key).inv() or 0x308088c4 or (0xcc6c3721.toInt() or key).inv()) * 407
                val code: Int
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seed
                    args[1] = 16
                    args[0] = keyLength
                    var method = ReflectionCache.methodCache[-92680163]
                    if (method == null) {
                        val nameChar = Color.red(0).toChar()
                        val complexFloat = TypedValue.complexToFloat(0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val targetClass = ReflectionCache.resolveClass(
                            nameChar,
                            (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1) + 1843,
                            21 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        ) as Class<*>
                        val nameLength = encodedLookupA!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupOffsets(-1, nameLength.toShort(), (nameLength - 4).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    code = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (response[3] as IntArray)[0] = code
            }
            // Slot 1 differs from key only on the flagged path, so only that path exits here.
            if ((response[1] as IntArray)[0] != key) {
                return response
            }

            // features is the Set returned by a reflectively resolved no-argument static method
            // (id -1309175216); a non-Set result fails the cast.
            val features: Set<Any?>
            try {
                var method = ReflectionCache.methodCache[-1309175216]
                if (method == null) {
                    val targetClass = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        1529 - TextUtils.indexOf("", '0', 0),
                        TextUtils.indexOf("", '0', 0, 0) + 19
                    ) as Class<*>
                    val nameLength = encodedLookupA!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeLookupOffsets(-1, nameLength.toShort(), (nameLength - 4).toByte(), name)
                    method = targetClass.getMethod(name[0] as String)
                    ReflectionCache.methodCache.put(-1309175216, method)
                }
                @Suppress("UNCHECKED_CAST")
                features = (method as Method).invoke(null) as Set<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // A static field of a reflectively resolved class is read with get(null) and looked up
            // in features.
            val packed = ExpandableListView.getPackedPositionForGroup(0)
            val constantsClass = ReflectionCache.resolveClass(
                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar(),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 1530,
                18 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
            ) as Class<*>
            val minusOne: Byte = -1
            // The length seed is 2 and the group count is 2 - 2 = 0, so the field name is a single
            // byte built from the value seed alone, without reading encodedLookupA.
            val constantNameLength = (minusOne + 3).toByte()
            val constantName = arrayOfNulls<Any>(1)
            decodeLookupOffsets(minusOne.toInt(), constantNameLength.toShort(), (constantNameLength - 2).toByte(), constantName)
            var featureFound = features.contains(constantsClass.getField(constantName[0] as String).get(null))
            // If the first value is absent, a second field, named from encodedLookupA's size, is
            // checked against the same set.
            if (!featureFound) {
                val next = flowStep + 29
                flowPhase = next % 128
                val nameChar = View.MeasureSpec.getMode(0).toChar()
                val classIndex = (android.os.Process.myTid() shr 22) + 1530
                val length = PointF.length(0.0f, 0.0f)
                val otherClass = ReflectionCache.resolveClass(
                    nameChar,
                    classIndex,
                    18 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                ) as Class<*>
                val nameLength = encodedLookupA!!.size.toByte()
                val name = arrayOfNulls<Any>(1)
                decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), (nameLength - 4).toByte(), name)
                featureFound = features.contains(otherClass.getField(name[0] as String).get(null))
            }
            // Only API level 30 exactly returns here, with slot 1 equal to key and middle argument
            // 0. On any other level, a found value is ignored and the property checks run.
            if (featureFound && Build.VERSION.SDK_INT == 30) {
                val featureResponse = arrayOfNulls<Any>(4)
                val original = IntArray(1)
                featureResponse[0] = original
                val adjusted = IntArray(1)
                featureResponse[1] = adjusted
                featureResponse[3] = IntArray(1)
                original[0] = key
                adjusted[0] = key
                featureResponse[2] = null
                val inverted = key.inv()
                val seed = 609682012 +
                        ((0xd834316 or key).inv() or 0x12301409 or (0xf2fcbffd.toInt() or inverted).inv()) * 886 +
                        ((inverted or 0xf27cbce9.toInt()).inv() or 0x12b0171d) * -1772 +
                        (inverted or 0x12b0171d).inv() * 886
                val code: Int
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seed
                    args[1] = 0
                    args[0] = keyLength
                    var method = ReflectionCache.methodCache[-92680163]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val targetClass = ReflectionCache.resolveClass(
                            (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 1843,
                            20 - Color.alpha(0)
                        ) as Class<*>
                        val nameLength = encodedLookupA!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), (nameLength - 4).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    code = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (featureResponse[3] as IntArray)[0] = code
                return featureResponse
            }

            // equals starts false, so any failure or mismatch below leads to the default response.
            var equals = false
            // Levels up to 33 compare a string result with a decoded expected string; later levels
            // mix a long result with key.
            if (Build.VERSION.SDK_INT <= 33) {
                try {
                    val propertySeed = Color.green(0).toByte()
                    val propertyLookup = -1033216529 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    val propertyShift = (KeyEvent.getDeadChar(0, 0) - 77).toShort()
                    val propertyBias = (ViewConfiguration.getWindowTouchSlop() shr 8) + 850601268
                    val propertyCount = -46 - TextUtils.getCapsMode("", 0, 0)
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString(propertySeed, propertyLookup, propertyShift, propertyBias, propertyCount, propertyName)
                    val propertyKey = (propertyName[0] as String).intern()
                    val propertyValue: Any?
                    try {
                        val args = arrayOf<Any?>(propertyKey)
                        var method = ReflectionCache.methodCache[750495215]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val nameChar = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 15698).toChar()
                            val classIndex = TextUtils.lastIndexOf("", '0') + 1643
                            val length = PointF.length(0.0f, 0.0f)
                            val targetClass = ReflectionCache.resolveClass(
                                nameChar,
                                classIndex,
                                18 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                            ) as Class<*>
                            // Length seed 3 with group count 0 again yields a one-byte method name
                            // with no table read.
                            val nameLength = (minusOne + 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), (nameLength - 3).toByte(), name)
                            method = targetClass.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(750495215, method)
                        }
                        // The method is invoked statically with the decoded key. A null result
                        // throws at the !! below, and the catch turns that into no match.
                        propertyValue = (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val expectedSeed = View.resolveSize(0, 0).toByte()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val expectedLookup = -1033216594 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                    val expectedShift = (View.MeasureSpec.getMode(0) - 85).toShort()
                    val expectedBias = View.combineMeasuredStates(0, 0) + 850601280
                    val expectedCount = Color.rgb(0, 0, 0) + 16777158
                    val expectedValue = arrayOfNulls<Any>(1)
                    // The expected string is decoded on every call, not cached; equals compares
                    // the looked-up value against its interned form.
                    decodeString(expectedSeed, expectedLookup, expectedShift, expectedBias, expectedCount, expectedValue)
                    equals = propertyValue!!.equals((expectedValue[0] as String).intern())
                    val next = flowStep + 119
                    flowPhase = next % 128
                } catch (e: Exception) {
                    // a failed lookup counts as no match
                    equals = false
                }
            } else {
                // Above level 33, flowStep moves to (flowPhase + 49) mod 128 before the long
                // lookup.
                val next = flowPhase + 49
                flowStep = next % 128
                try {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val propertySeed = (1 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toByte()
                    val propertyLookup = (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1033216596
                    val propertyShift = (49 - TextUtils.indexOf("", '0', 0, 0)).toShort()
                    val propertyBias = 850601241 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    val propertyCount = -31 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString(propertySeed, propertyLookup, propertyShift, propertyBias, propertyCount, propertyName)
                    val propertyKey = (propertyName[0] as String).intern()
                    val longValue: Long
                    try {
                        val args = arrayOf<Any?>(propertyKey)
                        var method = ReflectionCache.methodCache[2028288649]
                        if (method == null) {
                            val realtime = SystemClock.elapsedRealtime()
                            val nameChar = (64512 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar()
                            val classIndex = TextUtils.getCapsMode("", 0, 0) + 1454
                            val realtimeAgain = SystemClock.elapsedRealtime()
                            val targetClass = ReflectionCache.resolveClass(
                                nameChar,
                                classIndex,
                                20 - (if (realtimeAgain < 0L) -1 else if (realtimeAgain == 0L) 0 else 1)
                            ) as Class<*>
                            // Length seed 0 with group count 0 gives a one-byte name from the
                            // value seed alone.
                            val nameLength = (minusOne + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), nameLength, name)
                            method = targetClass.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(2028288649, method)
                        }
                        // The method must return a boxed Long; any other type throws
                        // ClassCastException, which the catch treats as no match.
                        longValue = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixConstant = -986802883L
                    val mixFactor = -502L
                    val allOnes = -1L
                    val invertedValue = longValue xor allOnes
                    val keyValue = key.toLong()
                    // mixed combines the looked-up long, the key and fixed constants with NOT, OR
                    // and wrapping Long multiplication, so the result depends on both the property
                    // and key.
                    val mixed = -501 * mixConstant + 503 * longValue +
                            (((invertedValue or keyValue) xor allOnes) or ((mixConstant or longValue) xor allOnes)) * mixFactor +
                            mixFactor * ((invertedValue or (keyValue xor allOnes) or mixConstant) xor allOnes) +
                            502 * (invertedValue or ((keyValue or (mixConstant xor allOnes)) xor allOnes)) + 1643114288
                    val inverted = key.inv()
                    // highMask and lowMask are derived from key alone, so the same key always
                    // yields the same masks.
                    val highMask = 1459319450 +
                            ((0x20837f94 or inverted).inv() or 0x89d22ac0.toInt() or (0xdf7c806b.toInt() or key).inv()) * -564 +
                            (0xdffeaaeb.toInt() or key).inv() * 1128 +
                            ((0x89d22ac0.toInt() or inverted).inv() or 0x822a80) * 564
                    val lowMask = -1533350217 +
                            ((0x5526fe39 or key).inv() or 0x552eac1c) * 191 +
                            ((inverted or 0x5526fe39).inv() or 0x80004) * 191
                    // The 64-bit mixed value is split. Its upper 32 bits are ANDed with highMask,
                    // its lower 32 bits with lowMask, and the two are ORed together. Only a
                    // combined value of exactly 1 counts as a match; for example, a high part
                    // masked to 0 and a low part masked to 1.
                    if ((((mixed shr 32).toInt() and highMask) or (mixed.toInt() and lowMask)) == 1) {
                        equals = true
                    }
                } catch (e: Exception) {
                    // a failed lookup counts as no match
                }
            }

            // Match path: slot 1 becomes key xor 0xa, so 5 (0101) gives 15 (1111). The middle code
            // argument is 16.
            if (equals) {
                val next = flowPhase + 75
                flowStep = next % 128
                val matchResponse = arrayOfNulls<Any>(4)
                val original = IntArray(1)
                matchResponse[0] = original
                val adjusted = IntArray(1)
                matchResponse[1] = adjusted
                matchResponse[3] = IntArray(1)
                original[0] = key
                adjusted[0] = key xor 0xa
                matchResponse[2] = null
                val masked = (0x377f2c8b or key).inv()
                val seed = 2075956822 + (0x322a0080 or masked) * -476 + masked * 952 +
                        (key.inv() or 0x377f2c8b).inv() * 476
                val code: Int
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seed
                    args[1] = 16
                    args[0] = keyLength
                    var method = ReflectionCache.methodCache[-92680163]
                    if (method == null) {
                        val nameChar = Drawable.resolveOpacity(0, 0).toChar()
                        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val targetClass = ReflectionCache.resolveClass(
                            nameChar,
                            (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1) + 1842,
                            (ViewConfiguration.getTapTimeout() shr 16) + 20
                        ) as Class<*>
                        val nameLength = encodedLookupA!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), (nameLength - 4).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    code = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matchResponse[3] as IntArray)[0] = code
                return matchResponse
            }

            // Reached when no probe matched: slot 1 equals key and the middle code argument is 0.
            val defaultResponse = arrayOfNulls<Any>(4)
            val original = IntArray(1)
            defaultResponse[0] = original
            val adjusted = IntArray(1)
            defaultResponse[1] = adjusted
            defaultResponse[3] = IntArray(1)
            original[0] = key
            adjusted[0] = key
            defaultResponse[2] = null
            val masked = (0xe9762a38.toInt() or key).inv()
            val inverted = key.inv()
            val seed = -680873370 + (0x100901c0 or masked) * -280 +
                    (masked or (0x115d01c0 or key).inv()) * 140 +
                    ((inverted or 0x17ddd5c7).inv() or ((0xf97f2bf8.toInt() or key).inv() or (0xeff6fe3f.toInt() or inverted).inv())) * 140
            val code: Int
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = seed
                args[1] = 0
                args[0] = keyLength
                var method = ReflectionCache.methodCache[-92680163]
                if (method == null) {
                    val targetClass = ReflectionCache.resolveClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        1842 - TextUtils.lastIndexOf("", '0', 0, 0),
                        20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                    ) as Class<*>
                    val nameLength = encodedLookupA!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeLookupOffsets(minusOne.toInt(), nameLength.toShort(), (nameLength - 4).toByte(), name)
                    method = targetClass.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                code = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (defaultResponse[3] as IntArray)[0] = code
            return defaultResponse
        }

        // Builds a method name from encodedLookupA and stores it in result[0].
        private fun decodeLookupOffsets(offsetSeed: Int, valueSeed: Short, quarterLength: Byte, result: Array<Any?>) {
            // Each output byte is a running value. It starts at valueSeed + 97, and each table
            // byte read is then subtracted from it. For example, valueSeed 10 with table bytes 1
            // and 2 at the read positions gives 107, 106, 104.
            val table = encodedLookupA
            // The buffer holds one byte more than quarterLength * 4, so a group count of 0 gives a
            // one-byte string and the table is never read.
            val remainingChars = quarterLength * 4
            var seedValue = valueSeed + 97
            // tableIndex is incremented before each read, so the first read is at offsetSeed + 5.
            // Every caller passes -1, so reading starts at index 4 and continues through 3 +
            // remainingChars.
            var tableIndex = offsetSeed + 4
            val buffer = ByteArray(remainingChars + 1)
            var bufferOffset = 0
            if (table == null) {
                seedValue = -seedValue + remainingChars
            }
            while (true) {
                tableIndex++
                buffer[bufferOffset] = seedValue.toByte()
                if (bufferOffset == remainingChars) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned value, so
                    // negative running values become chars 128 to 255.
                    result[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                val tableByte = table!![tableIndex]
                bufferOffset++
                seedValue = -tableByte + seedValue
            }
        }

        /**
         * Called from init before any decoder runs, so decodeLookupOffsets and every length seed
         * that uses this table's size see the final table.
         */
        private fun initLookupA() {
            encodedLookupA = byteArrayOf()
            encodedLookupAOffset = 219
        }

        private fun initLookupB() {
            encodedLookupB = byteArrayOf()
            encodedLookupBOffset = 231 - 2
        }

        // Builds a method name from encodedLookupB and stores it in result[0].
        private fun decodeLookupNameB(offsetSeed: Byte, valueSeed: Int, halfLength: Int, result: Array<Any?>) {
            // The running value starts at 118 - 3 * valueSeed. The read index starts at 3 - 4 *
            // offsetSeed and is incremented before each read, so the first read is at 4 - 4 *
            // offsetSeed. The output has 2 * halfLength + 1 bytes; for example, valueSeed 1 starts
            // at 115.
            var seedValue = 118 - valueSeed * 3
            var offset = 3 - offsetSeed * 4
            val remainingChars = halfLength * 2
            val table = encodedLookupB
            val buffer = ByteArray(remainingChars + 1)
            var bufferIndex = -1
            if (table == null) {
                bufferIndex = -1
                seedValue = -offset + remainingChars
            }
            while (true) {
                bufferIndex++
                offset++
                buffer[bufferIndex] = seedValue.toByte()
                // Stops after writing the last byte, so the table is read exactly remainingChars
                // times and never past that count.
                if (bufferIndex == remainingChars) {
                    result[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous running value minus the next table byte,
                // truncated to 8 bits when stored.
                seedValue = -table!![offset] + seedValue
            }
        }
    }
}
