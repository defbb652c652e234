/*
 * Creates Log4KeysLogger instances, formats integers as padded unsigned radix strings, and builds
 * a four-slot result for a context and identifier. Every external call goes through a static
 * method found by reflection and stored in ReflectionCache under a fixed integer key, so each
 * method is resolved at most once. The class and member names needed for that lookup are rebuilt
 * at run time by the private decoders from the key arrays, charTable and xorKeyChar. Two pairs of
 * counters (shiftAmount/rollingIndex for the public methods, flagA/flagB for decodeText) are
 * shared mutable state, and the parity of each update picks which branch runs next.
 */
package com.assaabloy.mobilekeys.common.closeables

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.codec.cipher.CipherState
import java.lang.reflect.Method

/**
 * Logging helpers: creates loggers through reflection, formats integers as
 * padded radix strings and resolves context-dependent values.
 */
object LoggerFactory2 {

    /**
     * Byte source for decodeKeyA; its length also gives the seed and offset passed to decodeKeyA
     * throughout resolveContextValues.
     */
    private var keyBytesA: ByteArray? = null
    private var keyOffsetA = 0
    /**
     * Byte source for decodeKeyB, read from offset + 5 onward when a name longer than one byte is
     * requested.
     */
    private var keyBytesB: ByteArray? = null
    private var keyOffsetB = 0

    /**
     * Parity counters used only by decodeText: each step sets one counter from the other plus a
     * constant mod 128, so both stay in 0..127.
     */
    private var flagA = 0
    private var flagB = 0

    /**
     * Kotlin runs init blocks and property initializers in textual order, so initKeyB fills
     * keyBytesB before the flags are set and initKeyA runs last; the second init block below runs
     * after this one.
     */
    init {
        initKeyB()
        flagA = 0
        flagB = 1
        initKeyA()
    }

    /**
     * Counters shared by the public methods: each call sets one from the other plus a constant mod
     * 128, and the parity of that sum selects a branch. Starting from shiftAmount 0, createLogger
     * computes 0 + 123 = 123, which is odd, so it takes its second path.
     */
    private var shiftAmount = 0
    private var rollingIndex = 0
    /**
     * Empty after initialization, so the mapping loop in decodeText has no entries to process and
     * leaves the table empty.
     */
    private var charTable: CharArray? = null
    /**
     * Passed through the reflected char transform in decodeText; the resulting code is used as the
     * side length of the square substitution table.
     */
    private var xorKeyChar = '\u0000'

    init {
        shiftAmount = 0
        rollingIndex = 1
        charTable = charArrayOf()
        xorKeyChar = '\u52e6'
    }

    /**
     * Both paths share cache key 358260692. Once either path has resolved the method, later calls
     * skip the class-loading arguments and only invoke the cached Method with the class argument.
     */
    @JvmStatic
    fun <T> createLogger(c: Class<T>): Log4KeysLogger {
        // The parity of shiftAmount + 123 picks the path; rollingIndex always receives the sum mod
        // 128, e.g. 123.
        val counter = shiftAmount + 123
        rollingIndex = counter % 128
        if (counter % 2 == 0) {
            try {
                val args = arrayOf<Any?>(c)
                var method = ReflectionCache.cache.get(358260692)
                if (method == null) {
                    val classChar = View.MeasureSpec.getSize(0).toChar()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val minVolume = AudioTrack.getMinVolume()
                    // The loadClass arguments come from platform calls compared against zero: a
                    // positive elapsed CPU time gives 1 + 754 = 755, and a zero minimum volume
                    // gives 43 - 0 = 43.
                    method = (ReflectionCache.loadClass(
                        classChar,
                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 754,
                        43 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                    ) as Class<*>).getMethod("", Class::class.java)
                    ReflectionCache.cache.put(358260692, method)
                }
                (method as Method).invoke(null, *args) as Log4KeysLogger
            } catch (t: Throwable) {
                // Method.invoke wraps exceptions thrown by the target, so the cause is rethrown to
                // let callers see the original exception; a throwable with no cause is rethrown as
                // is.
                throw t.cause ?: t
            }
            throw NullPointerException()
        }
        return try {
            val args = arrayOf<Any?>(c)
            var method = ReflectionCache.cache.get(358260692)
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                // For a zero minimum volume, the first argument becomes char 0, getCapsMode on an
                // empty string adds 0 to 755, and Color.blue(0) leaves 43.
                method = (ReflectionCache.loadClass(
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 755,
                    43 - Color.blue(0)
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache.put(358260692, method)
            }
            (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
    }

    /**
     * Pads to a fixed width without truncating. Hex of a 32-bit value needs at most 8 digits, and
     * base 3 needs at most 21, so padStart only ever adds characters.
     */
    @JvmStatic
    fun toPaddedRadixString(i: Int): String {
        val counter = shiftAmount + 111
        rollingIndex = counter % 128
        // Widening through the 0xFFFFFFFF mask treats the Int as unsigned, so -1 becomes
        // 4294967295 and renders as "ffffffff" rather than with a minus sign.
        val unsigned = 0xFFFFFFFFL and i.toLong()
        val radixStr: String
        val width: Int
        val pad: Int
        // An even counter gives base 3, width 30 and pad character code 11. An odd counter gives
        // base 16, width 8 and code 48 ('0'), so 255 becomes "000000ff".
        if (counter % 2 == 0) {
            radixStr = unsigned.toString(3)
            width = 30
            pad = 11
        } else {
            radixStr = unsigned.toString(16)
            width = 8
            pad = 48
        }
        val padded = radixStr.padStart(width, pad.toChar())

        // Advances shiftAmount for the next call. After the first call, rollingIndex is 111, so
        // next = 166 and shiftAmount becomes 38.
        val next = rollingIndex + 55
        shiftAmount = next % 128
        if (next % 2 != 0) {
            97 / 0
        }
        return padded
    }

    /**
     * Returns four slots: [0] an IntArray holding the identifier, [1] an IntArray holding the
     * identifier or that value xor 1 or xor 0xa, [2] null, and [3] an IntArray with the int
     * returned by the reflected three-int method. Every branch calls that method with
     * (fallbackType, 16 or 0, a mix of the identifier). The second argument is 16 exactly in the
     * branches that change slot [1].
     */
    @JvmStatic
    fun resolveContextValues(
        context: Context?,
        resourceIdentifier: Int,
        fallbackType: Int
    ): Array<Any?> {
        // A null context skips every reflected read of the context and environment and goes
        // straight to the unchanged-identifier result.
        if (context == null) {
            val paramRef = arrayOfNulls<Any>(4)
            val original = IntArray(1)
            paramRef[0] = original
            val adjusted = IntArray(1)
            paramRef[1] = adjusted
            paramRef[3] = IntArray(1)
            original[0] = resourceIdentifier
            adjusted[0] = resourceIdentifier
            paramRef[2] = null
            val inverted = resourceIdentifier.inv()
            // Int arithmetic wraps on overflow, so this combination of masks and multipliers is
            // computed modulo 2^32; the value depends only on resourceIdentifier.
            val mixed = -759715928 + (0x7743f47 or inverted).inv() * 979 + (resourceIdentifier or 0xca1134e) * -979 +
                ((resourceIdentifier or 0x7743f47).inv() or (inverted or 0xca1134e).inv()) * 979
            val resolved = try {
                val args = arrayOf<Any?>(fallbackType, 0, mixed)
                // Every branch uses cache key -92680163 for the same three-int method, so the
                // loadClass arguments in whichever branch runs later are never evaluated once one
                // branch has cached it.
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val classChar = (TextUtils.lastIndexOf("", '0') + 1).toChar()
                    val classIndex = 1843 - View.resolveSize(0, 0)
                    val length = PointF.length(0.0f, 0.0f)
                    val owner = ReflectionCache.loadClass(
                        classChar,
                        classIndex,
                        20 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                    ) as Class<*>
                    // The method name comes from decodeKeyA, seeded with keyBytesA's length and
                    // offset by seed - 4.
                    val seed = keyBytesA!!.size.toByte()
                    val offset = (seed - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                // Unwraps the target's exception as in createLogger, so failures of the reflected
                // call reach the caller unchanged.
                throw t.cause ?: t
            }
            (paramRef[3] as IntArray)[0] = resolved
            return paramRef
        }

        // From here on, a non-null context goes through up to four checks in order: a flag bit,
        // set membership with an SDK check, a system-dependent value comparison, and finally the
        // default result.
        val counter = shiftAmount + 21
        rollingIndex = counter % 128
        val reflectedObject = try {
            val friction = ViewConfiguration.getScrollFriction()
            // getScrollFriction is compared with zero, so a positive friction gives key 99 - 1 =
            // 98. The class name is then decoded and loaded with Class.forName.
            val classKey = (99 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toByte()
            val classLength = View.getDefaultSize(0, 0) + 23
            val className = arrayOfNulls<Any>(1)
            decodeText(classKey, "", classLength, className)
            val ownerClass = Class.forName((className[0] as String).intern())
            // getKeyRepeatDelay() shr 16 is 0 for any delay under 65536 ms, which gives key 119.
            val methodKey = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 119).toByte()
            val methodLength = 18 - View.MeasureSpec.getMode(0)
            val methodName = arrayOfNulls<Any>(1)
            decodeText(methodKey, "", methodLength, methodName)
            // Invokes the decoded no-argument method on the context; the returned object is the
            // receiver for the field read below.
            ownerClass.getMethod((methodName[0] as String).intern()).invoke(context)
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        // Color.rgb(0, 0, 0) is 0xFF000000, or -16777216, so the key is -16777181 + 16777216 = 35.
        // View.resolveSize(0, 0) returns 0, which makes the length 34.
        val infoKey = (-16777181 - Color.rgb(0, 0, 0)).toByte()
        val infoLength = 34 - View.resolveSize(0, 0)
        val infoName = arrayOfNulls<Any>(1)
        decodeText(infoKey, "", infoLength, infoName)
        val reflectedClass = Class.forName((infoName[0] as String).intern())
        val fieldKey = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 56).toByte()
        val fieldLength = TextUtils.indexOf("", '0') + 6
        val fieldName = arrayOfNulls<Any>(1)
        decodeText(fieldKey, "", fieldLength, fieldName)
        val paramRef: Array<Any?>
        // Tests bit value 2 of an int field read from the reflected object. When it is set, slot
        // [1] gets the identifier xor 1, which triggers the early return below.
        if ((reflectedClass.getField((fieldName[0] as String).intern()).getInt(reflectedObject) and 2) != 0) {
            val next = rollingIndex + 101
            shiftAmount = next % 128
            paramRef = arrayOfNulls(4)
            val original = IntArray(1)
            paramRef[0] = original
            val adjusted = IntArray(1)
            paramRef[1] = adjusted
            paramRef[3] = IntArray(1)
            original[0] = resourceIdentifier
            // Flipping the lowest bit guarantees slot [1] differs from the identifier, e.g.
            // 0x7f010000 becomes 0x7f010001.
            adjusted[0] = resourceIdentifier xor 1
            paramRef[2] = null
            val mixed = ((0xc3ab7630.toInt() or resourceIdentifier).inv() or 0x340481c8) * -566 + 119784502 +
                (0xf7aff7f8.toInt() or resourceIdentifier).inv() * 566
            val resolved = try {
                val args = arrayOf<Any?>(fallbackType, 16, mixed)
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(
                        ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 1843,
                        (KeyEvent.getMaxKeyCode() shr 16) + 20
                    ) as Class<*>
                    val seed = keyBytesA!!.size.toByte()
                    val offset = (seed - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (paramRef[3] as IntArray)[0] = resolved
        } else {
            // If the flag bit is clear, the identifier is left unchanged here, so control
            // continues past the early-exit test.
            paramRef = arrayOfNulls(4)
            val original = IntArray(1)
            paramRef[0] = original
            val adjusted = IntArray(1)
            paramRef[1] = adjusted
            paramRef[3] = IntArray(1)
            original[0] = resourceIdentifier
            adjusted[0] = resourceIdentifier
            paramRef[2] = null
            val inverted = resourceIdentifier.inv()
            val mixed = 1112809554 + (resourceIdentifier or 0xed7713e7.toInt()) * 140 +
                ((0xed7713e7.toInt() or inverted).inv() or 0x1280c018) * -280 +
                ((0x17b5c01f or inverted).inv() or 0xe84213e0.toInt() or (0xed7f3fe7.toInt() or resourceIdentifier).inv()) * 140
            val resolved = try {
                val args = arrayOf<Any?>(fallbackType, 0, mixed)
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.MeasureSpec.getMode(0).toChar(),
                        View.MeasureSpec.getMode(0) + 1843,
                        20 - Color.alpha(0)
                    ) as Class<*>
                    val seed = keyBytesA!!.size.toByte()
                    val offset = (seed - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (paramRef[3] as IntArray)[0] = resolved
            val next = rollingIndex + 67
            shiftAmount = next % 128
        }
        // Only the xor 1 branch changes slot [1], so only that branch returns here. The other path
        // continues to the set-membership test.
        if ((paramRef[1] as IntArray)[0] != resourceIdentifier) {
            // Early exit when the value was already adjusted
            return paramRef
        }

        // A reflected no-argument static method returns a Set. The next steps test whether it
        // contains either of two static field values read by reflection.
        val registered = try {
            var method = ReflectionCache.cache.get(-1309175216)
            if (method == null) {
                val owner = ReflectionCache.loadClass(
                    Color.blue(0).toChar(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 1530,
                    MotionEvent.axisFromString("") + 19
                ) as Class<*>
                val seed = keyBytesA!!.size.toByte()
                val offset = (seed - 4).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                method = owner.getMethod(name[0] as String)
                ReflectionCache.cache.put(-1309175216, method)
            }
            (method as Method).invoke(null) as Set<*>
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        val friction = ViewConfiguration.getScrollFriction()
        val firstHolder = ReflectionCache.loadClass(
            (1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
            TextUtils.indexOf("", '0', 0) + 1531,
            17 - MotionEvent.axisFromString("")
        ) as Class<*>
        val firstSeed: Byte = 2
        val firstOffset = (firstSeed - 2).toByte()
        val firstName = arrayOfNulls<Any>(1)
        // With seed 2, the offset is 0, so the name length is 0. decodeKeyA then returns a
        // one-byte name of seed + 97 without reading keyBytesA.
        decodeKeyA(firstSeed.toShort(), firstOffset, firstOffset.toInt(), firstName)
        var listed = registered.contains(firstHolder.getField(firstName[0] as String).get(null))
        // The second field is checked only when the first value is not in the set; either match is
        // enough.
        if (!listed) {
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            val secondHolder = ReflectionCache.loadClass(
                (1 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 1530,
                18 - View.MeasureSpec.makeMeasureSpec(0, 0)
            ) as Class<*>
            val seed = keyBytesA!!.size.toByte()
            val offset = (seed - 4).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
            listed = registered.contains(secondHolder.getField(name[0] as String).get(null))
        }
        // Membership alone is not enough: this result is returned only on API level 30. On other
        // levels, a match falls through to the next check.
        if (listed && Build.VERSION.SDK_INT == 30) {
            val result = arrayOfNulls<Any>(4)
            val original = IntArray(1)
            result[0] = original
            val adjusted = IntArray(1)
            result[1] = adjusted
            result[3] = IntArray(1)
            original[0] = resourceIdentifier
            adjusted[0] = resourceIdentifier
            result[2] = null
            val inverted = resourceIdentifier.inv()
            val mixed = ((0x294e8cf2 or inverted).inv() or (0xd1849f06.toInt() or resourceIdentifier).inv() or
                (inverted or 0x2e7b60f9).inv()) * 959 - 768207346 +
                ((resourceIdentifier or 0x2e7b60f9).inv() or
                    ((inverted or 0xd1849f06.toInt()).inv() or (0x294e8cf2 or resourceIdentifier).inv())) * 959
            val resolved = try {
                val args = arrayOf<Any?>(fallbackType, 0, mixed)
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 1843,
                        Color.green(0) + 20
                    ) as Class<*>
                    val seed = keyBytesA!!.size.toByte()
                    val offset = (seed - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (result[3] as IntArray)[0] = resolved
            return result
        }

        var matched: Boolean
        try {
            // The expression evaluates to 11 only when SDK_INT exceeds 33, so the comparison with
            // 67 is true exactly on API level 34 and above. For example, level 33 takes the else
            // branch.
            if ((if (Build.VERSION.SDK_INT > 33) 11 else 67) != 67) {
                val lookupKeyCode = (22 - TextUtils.lastIndexOf("", '0')).toByte()
                val lookupLength = 28 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                val lookupName = arrayOfNulls<Any>(1)
                decodeText(lookupKeyCode, "", lookupLength, lookupName)
                val lookupKey = (lookupName[0] as String).intern()
                // Looks up a Long through a reflected static method that takes the decoded lookup
                // key.
                val readValue = try {
                    val args = arrayOf<Any?>(lookupKey)
                    var method = ReflectionCache.cache.get(2028288649)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (64511 - Color.green(0)).toChar(),
                            -16775762 - Color.rgb(0, 0, 0),
                            TextUtils.lastIndexOf("", '0') + 20
                        ) as Class<*>
                        val seed: Byte = 0
                        val offset = seed
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                        method = owner.getMethod(name[0] as String, String::class.java)
                        ReflectionCache.cache.put(2028288649, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val seedValue = -1081124921L
                val weight = 765L
                val allOnes = -1L
                val invSeed = seedValue xor allOnes
                val invRead = readValue xor allOnes
                val invEither = invSeed or invRead
                val widened = resourceIdentifier.toLong()
                val invWidened = widened xor allOnes
                // The Long arithmetic wraps modulo 2^64 and combines the constant seed, the value
                // read and the widened identifier through masks and weights.
                val mixedLong = -1529 * seedValue + -764 * readValue +
                    (((invEither or invWidened) xor allOnes) or ((invSeed or readValue or widened) xor allOnes) or
                        ((invRead or seedValue or widened) xor allOnes)) * weight +
                    1530 * ((invEither xor allOnes) or ((invSeed or invWidened) xor allOnes)) +
                    weight * (((invSeed or widened) xor allOnes) or ((invRead or invWidened or seedValue) xor allOnes)) +
                    1737436326
                val inverted = resourceIdentifier.inv()
                val highMask = -1647448068 + ((0x45759d17 or inverted).inv() or 0x20800028) * 98 +
                    ((0x64e00d3d or inverted).inv() or 0x45759d17 or (0x9b1ff2c2.toInt() or resourceIdentifier).inv()) * -49 +
                    ((0x45759d17 or resourceIdentifier).inv() or 0x44600d15) * 49
                val lowMask = -1687905466 + ((0x7e9b2283 or inverted).inv() or 0x28f0ccd9) * -90 +
                    ((0x7e9b2283 or resourceIdentifier).inv() or 0x560b2202) * -45 +
                    ((inverted or 0x28f0ccd9).inv() or (0x7e9b2283 or (0xd70f3326.toInt() or resourceIdentifier).inv())) * 45
                // The high 32 bits ANDed with highMask are ORed with the low 32 bits ANDed with
                // lowMask, and the check passes only if the result is exactly 1.
                matched = (((mixedLong shr 32).toInt() and highMask) or (mixedLong.toInt() and lowMask)) == 1
            } else {
                val lookupKeyCode = (ExpandableListView.getPackedPositionGroup(0L) + 49).toByte()
                val lookupLength = 12 - ExpandableListView.getPackedPositionChild(0L)
                val lookupName = arrayOfNulls<Any>(1)
                decodeText(lookupKeyCode, "", lookupLength, lookupName)
                val lookupKey = (lookupName[0] as String).intern()
                // On older API levels, the value is an Object returned by a different reflected
                // single-String method under cache key 750495215.
                val readValue = try {
                    val args = arrayOf<Any?>(lookupKey)
                    var method = ReflectionCache.cache.get(750495215)
                    if (method == null) {
                        val classChar = (15697 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        val classIndex = 1642 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            classChar,
                            classIndex,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 18
                        ) as Class<*>
                        val seed: Byte = 3
                        val offset = (seed - 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                        method = owner.getMethod(name[0] as String, String::class.java)
                        ReflectionCache.cache.put(750495215, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val expectedKeyCode = (View.MeasureSpec.makeMeasureSpec(0, 0) + 44).toByte()
                val expectedLength = 1 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val expected = arrayOfNulls<Any>(1)
                decodeText(expectedKeyCode, "", expectedLength, expected)
                // Kotlin == calls equals on the value read. A null value makes !! throw
                // NullPointerException, which the catch below turns into false.
                matched = readValue!! == (expected[0] as String).intern()
                val next = rollingIndex + 29
                shiftAmount = next % 128
            }
        } catch (e: Exception) {
            matched = false
        }

        // A match returns a slot [1] of the identifier xor 0xa, which flips bits 1 and 3, e.g.
        // 0x10 becomes 0x1a. The reflected call then gets 16 as its second argument.
        if (matched) {
            val result = arrayOfNulls<Any>(4)
            val original = IntArray(1)
            result[0] = original
            val adjusted = IntArray(1)
            result[1] = adjusted
            result[3] = IntArray(1)
            original[0] = resourceIdentifier
            adjusted[0] = resourceIdentifier xor 0xa
            result[2] = null
            val mixed = -1227949938 + ((resourceIdentifier.inv() or 0x9896e7).inv() or 0xfb634000.toInt()) * 529 +
                ((resourceIdentifier or 0x9896e7).inv() or 0xfb6bc2e0.toInt()) * 529
            val resolved = try {
                val args = arrayOf<Any?>(fallbackType, 16, mixed)
                var method = ReflectionCache.cache.get(-92680163)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        Color.alpha(0) + 1843,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20
                    ) as Class<*>
                    val seed = keyBytesA!!.size.toByte()
                    val offset = (seed - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (result[3] as IntArray)[0] = resolved
            return result
        }

        // The default when no check returns earlier: slot [1] keeps the identifier and the
        // reflected call gets 0 as its second argument.
        val result = arrayOfNulls<Any>(4)
        val original = IntArray(1)
        result[0] = original
        val adjusted = IntArray(1)
        result[1] = adjusted
        result[3] = IntArray(1)
        original[0] = resourceIdentifier
        adjusted[0] = resourceIdentifier
        result[2] = null
        val mixed = 2027084710 + ((0xfd17d3ff.toInt() or resourceIdentifier).inv() or 0x8150007) * -756 +
            (resourceIdentifier.inv() or 0xfd17d3ff.toInt()) * 756
        val resolved = try {
            val args = arrayOf<Any?>(fallbackType, 0, mixed)
            var method = ReflectionCache.cache.get(-92680163)
            if (method == null) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val classChar = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                val classIndex = 1843 - View.combineMeasuredStates(0, 0)
                val length = PointF.length(0.0f, 0.0f)
                val owner = ReflectionCache.loadClass(
                    classChar,
                    classIndex,
                    (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 20
                ) as Class<*>
                val seed = keyBytesA!!.size.toByte()
                val offset = (seed - 4).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeKeyA(seed.toShort(), offset, offset.toInt(), name)
                method = owner.getMethod(
                    name[0] as String,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )
                ReflectionCache.cache.put(-92680163, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        (result[3] as IntArray)[0] = resolved
        return result
    }

    /**
     * Decodes size characters from encodedStr into output[0]. Pairs of characters are mapped
     * through a square table whose side is keyValue, equal pairs are shifted by text, and every
     * character is finally xored with 0x359A. encodedStr must hold at least size characters
     * whenever size exceeds 1.
     */
    @JvmStatic
    private fun decodeText(
        text: Byte,
        encodedStr: String?,
        size: Int,
        output: Array<Any?>
    ) {
        val chars: CharArray?
        if (encodedStr != null) {
            val counter = flagA + 77
            flagB = counter % 128
            if (counter % 2 == 0) {
                encodedStr.toCharArray()
                throw NullPointerException()
            }
            chars = encodedStr.toCharArray()
        } else {
            chars = null
        }

        // One CipherState holds the position, current pair and the rows and columns. The reflected
        // helpers below read and write it, and this method reads the row and column fields back
        // after those calls.
        val state = CipherState()

        // Map every table character through the reflected char transform
        var table = charTable
        // Each table character is mapped through the reflected char transform cached under
        // 162923692, and the mapped copy replaces the table for this call only; charTable is not
        // modified.
        if (table != null) {
            val length = table.size
            val mapped = CharArray(length)
            var index = 0
            while (index < length) {
                val counter = flagA + 35
                flagB = counter % 128
                if (counter % 2 == 0) {
                    val source = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = ReflectionCache.cache.get(162923692)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 58211).toChar(),
                                840 - ExpandableListView.getPackedPositionType(0L),
                                16 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(162923692, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    mapped[index] = value
                    index = index shr 1
                    continue
                }
                val source = table[index]
                val value = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.cache.get(162923692)
                    if (method == null) {
                        val classChar = (58211 - View.getDefaultSize(0, 0)).toChar()
                        val classIndex = KeyEvent.keyCodeFromString("") + 840
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            classChar,
                            classIndex,
                            17 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(162923692, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                mapped[index] = value
                index++
            }
            table = mapped
        }

        val keyChar = xorKeyChar
        // The same reflected char transform maps xorKeyChar. The resulting code is the table side
        // length used for every row and column calculation below.
        val keyValue = try {
            val args = arrayOf<Any?>(keyChar.code)
            var method = ReflectionCache.cache.get(162923692)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (TextUtils.indexOf("", '0', 0, 0) + 58212).toChar(),
                    839 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 16
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(162923692, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (t: Throwable) {
            throw t.cause ?: t
        }

        val out = CharArray(size)
        val limit: Int
        // An odd size decodes its last character separately and stops the pair loop before it. For
        // size 5, the limit becomes 4, so pairs (0,1) and (2,3) are processed and index 4 is
        // handled here.
        if (size % 2 != 0) {
            val counter = flagB + 13
            flagA = counter % 128
            if (counter % 2 != 0) {
                limit = size + 30
                out[limit] = (chars!![limit].code / text).toChar()
            } else {
                limit = size - 1
                out[limit] = (chars!![limit].code - text).toChar()
            }
        } else {
            limit = size
        }
        // A limit of 0 or 1 leaves no complete pair, so the loop is skipped and only the final xor
        // runs.
        if (limit > 1) {
            state.position = 0
            while (state.position < limit) {
                state.firstChar = chars!![state.position]
                state.secondChar = chars[state.position + 1]
                // Identical characters in a pair cannot be looked up as two distinct table cells,
                // so each is shifted back by text instead.
                if (state.firstChar == state.secondChar) {
                    val counter = flagB + 77
                    flagA = counter % 128
                    if (counter % 2 != 0) {
                        out[state.position] = (state.firstChar.code shl text.toInt()).toChar()
                        out[state.position] = (state.secondChar.code shl text.toInt()).toChar()
                    } else {
                        out[state.position] = (state.firstChar.code - text).toChar()
                        out[state.position + 1] = (state.secondChar.code - text).toChar()
                    }
                } else {
                    val keyCode = keyValue.code
                    // The reflected 13-argument call receives the shared state and key code. Its
                    // result is compared with state.secondColumn to pick one of three cases.
                    val column = try {
                        val args = arrayOf<Any?>(
                            state, state, keyCode, state, state, keyCode, state,
                            state, keyCode, state, state, keyCode, state
                        )
                        var method = ReflectionCache.cache.get(1649662992)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionCache.loadClass(
                                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                                1286 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                KeyEvent.normalizeMetaState(0) + 27
                            ) as Class<*>
                            val length: Byte = 0
                            val offset = (length - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // Length 0 makes decodeKeyB return after writing only its first byte,
                            // base * 57 + 65, so keyBytesB is not read for this name.
                            decodeKeyB(length.toInt(), offset.toShort(), (-offset).toByte().toShort(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1649662992, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // In the same-column case, the first index comes from a second reflected
                    // helper, while the second index is computed directly as row * side + column.
                    if (column == state.secondColumn) {
                        val firstIndex = try {
                            val args = arrayOf<Any?>(
                                state, state, keyCode, keyCode, state, state,
                                keyCode, keyCode, state, keyCode, state
                            )
                            var method = ReflectionCache.cache.get(2123651890)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.getCapsMode("", 0, 0).toChar(),
                                    1005 - Process.getGidForName(""),
                                    15 - View.MeasureSpec.makeMeasureSpec(0, 0)
                                ) as Class<*>
                                val length: Byte = 0
                                val offset = (length - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeKeyB(length.toInt(), offset.toShort(), (offset + 1).toByte().toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.cache.put(2123651890, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondIndex = state.secondRow * keyValue.code + state.secondColumn
                        out[state.position] = table!![firstIndex]
                        out[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // In the same-row case, both columns move one step left with wraparound.
                        // With side 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                        state.firstColumn = (state.firstColumn + keyValue.code - 1) % keyValue.code
                        state.secondColumn = (state.secondColumn + keyValue.code - 1) % keyValue.code
                        val firstIndex = state.firstRow * keyValue.code + state.firstColumn
                        val secondIndex = state.secondRow * keyValue.code + state.secondColumn
                        out[state.position] = table!![firstIndex]
                        out[state.position + 1] = table[secondIndex]
                    } else {
                        // Different rows and columns swap columns, i.e. the opposite corners of
                        // the rectangle. With side 5, cells (1,3) and (2,0) give indices 1*5+0 = 5
                        // and 2*5+3 = 13.
                        val firstIndex = state.firstRow * keyValue.code + state.secondColumn
                        val secondIndex = state.secondRow * keyValue.code + state.firstColumn
                        out[state.position] = table!![firstIndex]
                        out[state.position + 1] = table[secondIndex]
                    }
                }
                state.position += 2
            }
        }

        // Applied to every position up to size, so a position never written in the steps above
        // comes out as 0x359A.
        for (i in 0 until size) {
            out[i] = (out[i].code xor 0x359A).toChar()
        }

        output[0] = String(out)
    }

    /**
     * Produces length * 2 + 1 bytes decoded as ISO-8859-1. The first byte is base * 57 + 65, and
     * each following byte is the previous one minus the next key byte. Reading starts at
     * keyBytesB[offset + 5] because idx is incremented before each read.
     */
    @JvmStatic
    private fun decodeKeyB(length: Int, offset: Short, base: Short, output: Array<Any?>) {
        var cur = base * 57 + 65
        val len = length * 2
        val key: ByteArray? = keyBytesB
        var idx = offset + 4
        val buffer = ByteArray(len + 1)
        var i: Int
        // When no key array is present, the start value is lowered by offset + 4.
        if (key == null) {
            i = 0
            cur = -idx + cur
        } else {
            i = 0
        }

        while (true) {
            buffer[i] = cur.toByte()
            val next = i + 1
            // The loop exits right after writing index len, so exactly len + 1 bytes are filled
            // and length 0 never reads the key.
            if (i == len) {
                output[0] = String(buffer, Charsets.ISO_8859_1)
                return
            }
            idx++
            val b = key!![idx]
            i = next
            cur = -b + cur
        }
    }

    /**
     * Like decodeKeyB, but starts at base + 97 and reads keyBytesA from offset * 3 + 4,
     * incrementing after each read. For example, offset 1 starts at index 7. The result has length
     * * 2 + 1 bytes.
     */
    @JvmStatic
    private fun decodeKeyA(base: Short, offset: Byte, length: Int, output: Array<Any?>) {
        val len = length * 2
        val key: ByteArray? = keyBytesA
        var idx = offset * 3 + 4
        var cur = base + 97

        val buffer = ByteArray(len + 1)
        var i: Int
        // With a null key array, the first byte becomes offset * 3 + 4 minus len instead of base +
        // 97.
        if (key == null) {
            val previous = idx
            idx++
            cur = previous + -len
            i = 0
        } else {
            i = 0
        }

        while (true) {
            buffer[i] = cur.toByte()
            val next = i + 1
            if (i == len) {
                output[0] = String(buffer, Charsets.ISO_8859_1)
                return
            }
            val b = key!![idx]
            idx++
            cur += -b
            i = next
        }
    }

    /**
     * Called once from the first init block, after initKeyB.
     */
    @JvmStatic
    private fun initKeyA() {
        keyBytesA = ByteArray(0)
        keyOffsetA = 113
    }

    @JvmStatic
    private fun initKeyB() {
        keyBytesB = ByteArray(0)
        keyOffsetB = 127
    }
}
