/*
 * Computes a four-slot result for an int by running a series of checks in a fixed order, and
 * checkProtection hands a key to KeyUtil for protection. computeSlots first tries two named static
 * boolean methods, then a long-returning reflective call mixed with the value, then compares the
 * first lines of three files whose paths are decoded at run time. The first check that fires
 * returns at once with slot 1 set to value xor a non-zero flag; otherwise the next stage runs,
 * ending with an untagged default. Every stage fills slot 3 from one reflective int method, and
 * every reflective method is resolved once and kept in ReflectionCache.methodCache under a fixed
 * int key. decodeString and the two decodeName helpers produce the class, method, path and
 * expected-line strings, and all of them share the counter and mask fields of this object.
 */
package com.assaabloy.mobilekeys.api.internal.http

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey
import com.runtime.decoder.DecodeCursor
import com.security.keys.KeyBase
import com.security.keys.KeyUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

/**
 * Holds process-wide state only: the counters, masks and tables below are shared by every call on
 * every thread.
 */
object ReflectionBridge {
    /**
     * Read by decodeName1 only when a requested name is longer than one byte; every decodeName1
     * call here asks for one byte, so it is never indexed.
     */
    private val decodeTableA: ByteArray
    private val decodeOffsetA: Int
    /**
     * Updated mod 128 only inside decodeString. stateB starts odd and each full call adds 44 to
     * it, so it stays odd, stateA is even at the entry guard and stateB is odd at the exit guard,
     * and neither guard throws.
     */
    private var stateA = 0
    private var stateB = 1
    /**
     * Read by decodeName2 when a name is longer than one byte, and indexed directly in one method
     * lookup of decodeString.
     */
    private val decodeTableD: ByteArray
    private val decodeOffsetD: Int

    /**
     * counterC is only ever set to counterE plus an odd constant, and counterE only to counterC
     * plus an odd constant, all mod 128. Starting from 0, counterE therefore stays even and
     * counterC odd, and every parity test on them below takes the non-throwing side.
     */
    private var counterE = 0
    private var counterC = 1

    /**
     * Combined in decodeString with the constant 0xefeec6d207d0fdeL into one xor term. No code in
     * this object reassigns them, so that term is the same for every character of every call.
     */
    private var maskLong = 1080560914056155102L
    private var maskInt = 1995186210
    private var maskChar = 0x0fde.toChar()

    /**
     * Runs once on first access to the object, before any method here can use the tables.
     */
    init {
        decodeTableA = ByteArray(0)
        decodeOffsetA = 252
        decodeTableD = ByteArray(0)
        decodeOffsetD = 226
    }

    /**
     * Reads the key's protection type without using the result, then passes the key to
     * KeyUtil.applyProtection. The counter updates around it follow the parity rule described at
     * the counter fields.
     */
    @JvmStatic
    fun checkProtection(key: SetupAkeKey) {
        val zero = 2 % 2
        counterC = (counterE + 25) % 128
        val parity = counterC % 2

        key.protectionType()
        // The cast requires the SetupAkeKey to also be a KeyBase; any other key makes a
        // ClassCastException leave this method.
        KeyUtil.applyProtection(key as KeyBase)

        // counterE is even here, so counterC becomes odd and the check below does not throw.
        counterC = (counterE + 79) % 128
        if (counterC % 2 == 0) {
            throw java.lang.NullPointerException()
        }
    }

    /**
     * Returns [intArrayOf(value), intArrayOf(value xor flag), line or null, IntArray(1) holding
     * the reflective result]. The flag is 1, 2, 0xa or 0x14 when a stage fires and 0 otherwise. A
     * caller can compare slot 1 with slot 0 to see whether any stage fired: value 6 returned by
     * the 0xa stage gives slot 1 = 12. Fired stages pass 16 as the middle reflective argument, and
     * unfired ones pass 0.
     */
    @JvmStatic
    fun computeSlots(value: Int, seed: Int): Array<Any?> {
        val zero = 2 % 2
        // From a fresh state (counterE 0) this sets counterC to 21; one loop step then sets
        // counterE to (21 + 101) % 128 = 122.
        counterC = (counterE + 21) % 128
        val parity = counterC % 2

        // Left null only when decoding the names fails or the loop breaks on an exception; the
        // xor-2 fallback then fills it.
        var slots: Array<Any?>? = null
        try {
            // The two method names are decoded on every call and tried in index order by the loop
            // below; unlike the methods, they are not cached.
            val names = arrayOfNulls<String>(2)
            val threadTime = SystemClock.currentThreadTimeMillis()
            // Reduces the thread time to its sign, -1, 0 or 1, before the subtraction: a thread
            // time of 5 ms gives 1 - 276750942 = -276750941.
            val firstOffset = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 276750942
            val firstKey = (TextUtils.indexOf("", "", 0) + 18099).toChar()
            val firstOut = arrayOfNulls<Any>(1)
            decodeString(firstOffset, "\u0000\u0000\u0000\u0000", firstKey, "", "", firstOut)
            names[0] = (firstOut[0] as String).intern()

            val trimmedLength = TextUtils.getTrimmedLength("")
            val secondKey = (View.MeasureSpec.getSize(0) + 46461).toChar()
            val secondOut = arrayOfNulls<Any>(1)
            decodeString(trimmedLength, "\u0000\u0000\u0000\u0000", secondKey, "", "", secondOut)
            names[1] = (secondOut[0] as String).intern()

            var index = 0
            // Tries names[0], then names[1], on the same decoded class. The first one that returns
            // true ends the call with flag 1, and reaching index 2 means both returned false.
            while (true) {
                try {
                    if (index >= 2) {
                        // Neither check fired, so slot 1 keeps value and the later stages still
                        // run. The reflective method therefore gets 0 as its middle argument.
                        val found = arrayOf<Any?>(intArrayOf(value), intArrayOf(value), null, IntArray(1))
                        val inverted = value.inv()
                        // Int arithmetic wraps on overflow. The mix depends only on value, so
                        // equal inputs always give the same third argument.
                        val mix = 1740862903 + ((0x763cb3d or inverted).inv() or 0xf36f60bb.toInt()) * -983 +
                                ((inverted or 0xf36f60bb.toInt()).inv() or 0x4008b04) * 983
                        val slotValue = try {
                            // Every slot computation in this method uses cache key -92680163.
                            // Whichever site runs first resolves and stores the method, and all
                            // later sites reuse it, whatever loadClass arguments they would have
                            // computed.
                            var method: Any? = ReflectionCache.methodCache.get(-92680163)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                // One minus the sign of the friction: a positive friction gives
                                // char code 0, and zero gives 1.
                                val classKey = (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                val classIndex = ExpandableListView.getPackedPositionGroup(0L) + 1843
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(classKey, classIndex,
                                        20 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)) as Class<*>
                                val nameBase: Byte = 0
                                val nameOffset = nameBase
                                val name = arrayOfNulls<Any>(1)
                                // With all three seeds 0, decodeName1 yields a one-character name
                                // and returns before reading its table.
                                decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-92680163, method)
                            }
                            (method as Method).invoke(null, seed, 0, mix) as Int
                        } catch (e: Throwable) {
                            // Unwraps InvocationTargetException so the target's own exception
                            // surfaces. Here the loop's handler catches it and breaks with slots
                            // still null, which routes the call to the xor-2 fallback.
                            throw e.cause ?: e
                        }
                        (found[3] as IntArray)[0] = slotValue
                        slots = found
                        break
                    }

                    val methodName = names[index]
                    val classOffset = TextUtils.lastIndexOf("", '0', 0) + 1
                    val classKey = (57989 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                    val classOut = arrayOfNulls<Any>(1)
                    decodeString(classOffset, "\u0000\u0000\u0000\u0000", classKey, "", "", classOut)
                    // An unknown class name makes Class.forName throw. The loop handler turns that
                    // into a break, which leads to the fallback.
                    val checkClass = Class.forName((classOut[0] as String).intern())
                    // The no-argument method is invoked with the Class object as receiver, and its
                    // result must be a Boolean. A null or non-Boolean result fails the cast, which
                    // also ends in the fallback.
                    if (checkClass.getMethod(methodName).invoke(checkClass) as Boolean) {
                        // Flag 1, middle argument 16. Because the flag is non-zero, the check
                        // after the loop returns this array.
                        val found = arrayOf<Any?>(intArrayOf(value), intArrayOf(value xor 1), null, IntArray(1))
                        val inverted = value.inv()
                        val mix = -1707292256 + (0x13d898db or inverted).inv() * 979 + (value or 0x19056ce2) * -979 +
                                ((inverted or 0x19056ce2).inv() or (0x13d898db or value).inv()) * 979
                        val slotValue = try {
                            var method: Any? = ReflectionCache.methodCache.get(-92680163)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((MotionEvent.axisFromString("") + 1).toChar(),
                                        TextUtils.indexOf("", '0', 0, 0) + 1844,
                                        TextUtils.indexOf("", '0', 0, 0) + 21) as Class<*>
                                val nameBase: Byte = 0
                                val nameOffset = nameBase
                                val name = arrayOfNulls<Any>(1)
                                decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-92680163, method)
                            }
                            (method as Method).invoke(null, seed, 16, mix) as Int
                        } catch (e: Throwable) {
                            // As in the first branch, a failure here is caught by the loop handler
                            // and turns into the xor-2 fallback rather than leaving the method.
                            throw e.cause ?: e
                        }
                        (found[3] as IntArray)[0] = slotValue
                        slots = found
                        break
                    }
                } catch (e: Exception) {
                    // Any exception in an iteration stops trying further names; a true result from
                    // a later name is never consulted.
                    break
                }
                index++
                counterE = (counterC + 101) % 128
                val loopParity = counterE % 2
            }
        } catch (e: Exception) {
            // falls back to the default slots below
        }

        // Flag 2 marks that the loop could not complete. Unlike the loop, this reflective call has
        // no surrounding handler, so its exceptions escape computeSlots.
        if (slots == null) {
            val fallback = arrayOf<Any?>(intArrayOf(value), intArrayOf(value xor 2), null, IntArray(1))
            val mix = 197335024 + ((0xf50cbc5e.toInt() or value).inv() or 0xa310021) * 345 +
                    ((0xf50cbc5e.toInt() or value.inv()).inv() or 0xf0089044.toInt()) * 345 +
                    (0xf5ceffde.toInt() or value).inv() * 345
            val slotValue = try {
                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                if (method == null) {
                    val classKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                    val classIndex = 1843 - View.combineMeasuredStates(0, 0)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val cls = ReflectionCache.loadClass(classKey, classIndex,
                            21 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)) as Class<*>
                    val nameBase: Byte = 0
                    val nameOffset = nameBase
                    val name = arrayOfNulls<Any>(1)
                    decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                (method as Method).invoke(null, seed, 16, mix) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (fallback[3] as IntArray)[0] = slotValue
            slots = fallback
        }
        // value xor k differs from value for every non-zero k, so this returns exactly the flag-1
        // and flag-2 results and lets the both-false result continue.
        if (value != (slots[1] as IntArray)[0]) {
            return slots
        }

        // Cached separately under 1080681465. The method takes no arguments and must return a
        // non-null Long, or the cast throws.
        val longValue = try {
            var method: Any? = ReflectionCache.methodCache.get(1080681465)
            if (method == null) {
                val classKey = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                val classIndex = 2001 - View.resolveSizeAndState(0, 0, 0)
                val maxVolume = AudioTrack.getMaxVolume()
                val cls = ReflectionCache.loadClass(classKey, classIndex,
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19) as Class<*>
                val nameBase: Byte = 0
                val nameOffset = (nameBase + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                // Seeds (0, 1, 0) give a first byte of 101 - 1 = 100 and length 1 - 0 = 1. This
                // name is also one character, and no table byte is read.
                decodeName1(nameBase.toInt(), nameOffset.toInt(), (nameOffset - 1).toByte().toInt(), name)
                method = cls.getMethod(name[0] as String)
                ReflectionCache.methodCache.put(1080681465, method)
            }
            (method as Method).invoke(null) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Mixes the long result with the sign-extended value in 64-bit arithmetic that wraps on
        // overflow; xor with allBits, which is -1, is a bitwise NOT.
        val base = -1239263768L
        val factor = -55L
        val weight = 56L
        val wide = value.toLong()
        val allBits = -1L
        val combined = factor * base + factor * longValue + (longValue or ((base or wide) xor allBits)) * weight +
                -56 * ((base or longValue) xor allBits) + weight * ((((wide xor allBits) or longValue) xor allBits) or base) +
                1266979301
        val inverted = value.inv()
        val highMask = 0x3fc9bc69 or inverted
        val checked: Array<Any?>
        // Splits combined into its low and high 32 bits and ANDs each with a mask derived from
        // value. The stage fires only when the OR of the two parts is exactly 1.
        if (((combined.toInt() and (920283318 + ((0x2fc85d54 or inverted).inv() or 0x25e1f855) * -865 +
                        (0xd037a2ab.toInt() or value).inv() * 865 +
                        ((0xd037a2ab.toInt() or inverted).inv() or (0x25e1f855 or inverted).inv()) * 865)) or
                        ((combined shr 32).toInt() and (1178857962 + highMask * 495 + (highMask.inv() or 0x15c09841) * 495))) == 1) {
            // Flag 0xa with middle argument 16; the non-zero flag makes the check after the branch
            // return this array.
            checked = arrayOf<Any?>(intArrayOf(value), intArrayOf(value xor 0xa), null, IntArray(1))
            val masked = (0x3ddda2d3 or inverted).inv()
            val mix = -1510977296 + ((0xc74f3133.toInt() or inverted).inv() or 0x389082c0) * -1188 +
                    (0x389082c0 or (0x38b0cecc or value).inv() or masked) * 594 +
                    ((0x38b0cecc or inverted).inv() or 0xc2021120.toInt() or masked) * 594
            val slotValue = try {
                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val cls = ReflectionCache.loadClass((-1 - (if (packedPositionForChild < 0L) -1
                            else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                            KeyEvent.normalizeMetaState(0) + 1843,
                            ExpandableListView.getPackedPositionType(0L) + 20) as Class<*>
                    val nameBase: Byte = 0
                    val nameOffset = nameBase
                    val name = arrayOfNulls<Any>(1)
                    decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                (method as Method).invoke(null, seed, 16, mix) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (checked[3] as IntArray)[0] = slotValue
        } else {
            // Not fired: slot 1 keeps value and the middle argument is 0, so the check after the
            // branch falls through to the file stages.
            checked = arrayOf<Any?>(intArrayOf(value), intArrayOf(value), null, IntArray(1))
            val masked = (0x13c650f5 or value).inv()
            val mix = -292435705 + (0xe0208300.toInt() or masked) * -814 +
                    (masked or ((0xe997cee or inverted).inv() or 0x28050e4)) * 407 +
                    ((0xec39af0a.toInt() or value).inv() or 0x28050e4 or (0xf1668311.toInt() or value).inv()) * 407
            val slotValue = try {
                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val minVolume = AudioTrack.getMinVolume()
                    val cls = ReflectionCache.loadClass(((if (uptimeMillis < 0L) -1
                            else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                            1843 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20) as Class<*>
                    val nameBase: Byte = 0
                    val nameOffset = nameBase
                    val name = arrayOfNulls<Any>(1)
                    decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                (method as Method).invoke(null, seed, 0, mix) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (checked[3] as IntArray)[0] = slotValue
        }
        if (value != (checked[1] as IntArray)[0]) {
            return checked
        }

        // The first line of this file is kept only when it differs from the expected text.
        var line: String? = null
        try {
            val pathOffset = KeyEvent.getMaxKeyCode() shr 16
            val pathKey = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20874).toChar()
            val pathOut = arrayOfNulls<Any>(1)
            decodeString(pathOffset, "\u0000\u0000\u0000\u0000", pathKey, "", "", pathOut)
            val path = (pathOut[0] as String).intern()
            val file = File(path)
            // A file that cannot be read leaves line null, which rules out the 0x14 result later.
            if (file.canRead()) {
                val reader: Reader = FileReader(file)
                val bufferedReader = BufferedReader(reader)
                val lineMatches: Boolean
                try {
                    // An empty file gives a null line, which can never equal the decoded String,
                    // so it is kept as null anyway.
                    line = bufferedReader.readLine()
                    val expectedOffset = -509728306 - MotionEvent.axisFromString("")
                    val expectedKey = (57057 - View.resolveSize(0, 0)).toChar()
                    val expectedOut = arrayOfNulls<Any>(1)
                    decodeString(expectedOffset, "\u0000\u0000\u0000\u0000", expectedKey, "", "", expectedOut)
                    lineMatches = line == (expectedOut[0] as String).intern()
                } finally {
                    // Closing in finally releases the file even when decoding the expected text
                    // throws.
                    reader.close()
                    bufferedReader.close()
                }
                if (lineMatches) {
                    line = null
                }
            } else {
                // counterC comes out odd here, so 34 is picked and the block that throws and
                // catches its own exception is skipped.
                counterC = (counterE + 41) % 128
                if ((if (counterC % 2 == 0) 64 else 34) == 64) {
                    try {
                        throw java.lang.NullPointerException()
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            line = null
        }

        // equals becomes true only when the second file is readable and its first line equals the
        // decoded text; a missing file or any exception yields false.
        var equals = false
        try {
            val pathOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 1419485184
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val pathKey = (57158 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
            val pathOut = arrayOfNulls<Any>(1)
            decodeString(pathOffset, "\u0000\u0000\u0000\u0000", pathKey, "", "", pathOut)
            val path = (pathOut[0] as String).intern()
            val file = File(path)
            if (file.canRead()) {
                val reader: Reader = FileReader(file)
                val bufferedReader = BufferedReader(reader)
                try {
                    val read = bufferedReader.readLine()
                    val expectedOffset = -1191425493 - KeyEvent.keyCodeFromString("")
                    val expectedKey = (TextUtils.lastIndexOf("", '0', 0, 0) + 59612).toChar()
                    val expectedOut = arrayOfNulls<Any>(1)
                    decodeString(expectedOffset, "\u0000\u0000\u0000\u0000", expectedKey, "", "", expectedOut)
                    equals = read == (expectedOut[0] as String).intern()
                } finally {
                    reader.close()
                    bufferedReader.close()
                }
            } else {
                // Keeps counterE even, since counterC is odd at this point.
                counterE = (counterC + 15) % 128
                val fileParity = counterE % 2
            }
        } catch (e: Exception) {
            equals = false
        }

        // The third file is read only after the second one matched. Both must match, and line must
        // be non-null, for the 0x14 result.
        if (equals) {
            var secondMatch = false
            try {
                val pathOffset = ViewConfiguration.getDoubleTapTimeout() shr 16
                val maxVolume = AudioTrack.getMaxVolume()
                val pathKey = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                val pathOut = arrayOfNulls<Any>(1)
                decodeString(pathOffset, "\u0000\u0000\u0000\u0000", pathKey, "", "", pathOut)
                val path = (pathOut[0] as String).intern()
                val file = File(path)
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val bufferedReader = BufferedReader(reader)
                    try {
                        val read = bufferedReader.readLine()
                        val expectedOffset = View.combineMeasuredStates(0, 0) - 1191425493
                        val expectedKey = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 59611).toChar()
                        val expectedOut = arrayOfNulls<Any>(1)
                        decodeString(expectedOffset, "\u0000\u0000\u0000\u0000", expectedKey, "", "", expectedOut)
                        secondMatch = read == (expectedOut[0] as String).intern()
                    } finally {
                        reader.close()
                        bufferedReader.close()
                    }
                } else {
                    secondMatch = false
                }
            } catch (e: Exception) {
                secondMatch = false
            }
            // The 63/42 comparison is true exactly when line is non-null.
            if (secondMatch && (if (line != null) 63 else 42) == 63) {
                // Flag 0x14 with middle argument 16. This is the only result whose slot 2 is
                // filled, and it carries the first line read from the first file.
                val matched = arrayOf<Any?>(intArrayOf(value), intArrayOf(value xor 0x14), line, IntArray(1))
                val mix = -422848378 + (0xa30084 or inverted) * -192 +
                        ((0xb70485 or inverted).inv() or 0x540d808) * -384 +
                        ((0xfabf27f7.toInt() or value).inv() or (0x5f7dc8d or inverted).inv() or
                                (0xffebfbfe.toInt() or value).inv()) * 192
                val slotValue = try {
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass((1 - (if (zoomControlsTimeout < 0L) -1
                                else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                                1843 - View.resolveSize(0, 0),
                                20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                        val nameBase: Byte = 0
                        val nameOffset = nameBase
                        val name = arrayOfNulls<Any>(1)
                        decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, seed, 16, mix) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matched[3] as IntArray)[0] = slotValue
                return matched
            }
        }

        // Reached when no stage fired, when either of the last two files did not match, or when
        // line was null. Slot 1 keeps value and the middle argument is 0.
        val defaults = arrayOf<Any?>(intArrayOf(value), intArrayOf(value), null, IntArray(1))
        val masked = (0x167df5ca or inverted).inv()
        val mix = 1295208726 + (0xe8820a34.toInt() or masked) * -712 +
                ((0x177df5cb or inverted).inv() or (0xfefffffe.toInt() or value).inv()) * -712 +
                (masked or 0x115121c3) * 712
        val slotValue = try {
            var method: Any? = ReflectionCache.methodCache.get(-92680163)
            if (method == null) {
                val classKey = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                val maxVolume = AudioTrack.getMaxVolume()
                val cls = ReflectionCache.loadClass(classKey,
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1842,
                        20 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>
                val nameBase: Byte = 0
                val nameOffset = nameBase
                val name = arrayOfNulls<Any>(1)
                decodeName1(nameBase.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-92680163, method)
            }
            (method as Method).invoke(null, seed, 0, mix) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        (defaults[3] as IntArray)[0] = slotValue
        return defaults
    }

    /**
     * Builds an ISO-8859-1 string one byte at a time. The first byte is 101 - startSeed, each
     * later byte subtracts the next table byte starting at index 4 - 3 * offsetSeed, and the
     * length is 1 - 2 * lengthSeed. Seeds (0, 0, 0) give a single byte 101 and return before any
     * table read. A positive lengthSeed makes the length negative, and ByteArray throws.
     */
    private fun decodeName1(offsetSeed: Int, startSeed: Int, lengthSeed: Int, arr: Array<Any?>) {
        val table = decodeTableA
        var current = 101 - startSeed
        var index = 3 - offsetSeed * 3
        val length = 1 - lengthSeed * 2
        val bytes = ByteArray(length)
        var position: Int
        // decodeTableA is a non-null Kotlin ByteArray, so only the else branch runs.
        if (table == null) {
            current = -current + length
            position = 0
        } else {
            position = 0
        }
        while (true) {
            index++
            val next = position + 1
            // toByte keeps the low 8 bits of current, so the running subtraction may wrap.
            bytes[position] = current.toByte()
            if (next == length) {
                arr[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            current = -table[index] + current
            position = next
        }
    }

    /**
     * Same scheme as decodeName1 with other constants: the first byte is 116 - startSeed and the
     * length is 4 * lengthSeed + 1. Later bytes subtract table bytes starting at offsetSeed + 5,
     * because the index advances only after the first byte is written. A lengthSeed of -1 gives
     * length -3, and ByteArray throws.
     */
    private fun decodeName2(startSeed: Int, offsetSeed: Byte, lengthSeed: Short, arr: Array<Any?>) {
        var current = 116 - startSeed
        var index = offsetSeed + 4
        val table = decodeTableD
        val length = lengthSeed * 4 + 1
        val bytes = ByteArray(length)
        var position: Int
        if (table == null) {
            current += -length
            position = 0
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            bytes[position] = current.toByte()
            if (next == length) {
                arr[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            index++
            current += -table[index]
            position = next
        }
    }

    /**
     * Produces a string as long as encoded, delivered through arr[0]. For each position, a shared
     * DecodeCursor drives two index lookups, a state update from a key char and a table char, and
     * a call that yields a new table char. The output char is the updated key char xor the input
     * char xor the fixed mask term.
     */
    private fun decodeString(offset: Int, tableText: String, xorKey: Char, encoded: String, keyText: String, arr: Array<Any?>) {
        val zero = 2 % 2
        // stateB is odd on entry, so stateA becomes even and this guard passes.
        stateA = (stateB + 25) % 128
        if (stateA % 2 != 0) {
            throw java.lang.NullPointerException()
        }
        // The indexing below needs keyText to hold at least four chars, for position % 4 and the
        // rewrite of index 0, and tableText at least three, for the shift at index 2.
        val keyChars = keyText.toCharArray()
        val encodedChars = encoded.toCharArray()
        stateB = (stateA + 25) % 128
        stateA = (stateB + 37) % 128
        val tableChars = tableText.toCharArray()
        // The cursor carries the position and a result char between the reflective calls. Its
        // position is set to 0 before the loop and advanced once per output char.
        val cursor = DecodeCursor()
        val length = keyChars.size
        val keyCopy = CharArray(length)
        val length2 = tableChars.size
        val tableCopy = CharArray(length2)
        System.arraycopy(keyChars, 0, keyCopy, 0, length)
        System.arraycopy(tableChars, 0, tableCopy, 0, length2)

        keyCopy[0] = (keyCopy[0].code xor xorKey.code).toChar()
        // offset is added as an Int and truncated to 16 bits by toChar: a char code of 2 plus an
        // offset of 65535 wraps to 1.
        tableCopy[2] = (tableCopy[2].code + offset).toChar()

        val length3 = encodedChars.size
        val result = CharArray(length3)
        cursor.position = 0

        while (cursor.position < length3) {
            stateB = (stateA + 93) % 128
            val loopParity = stateB % 2
            val first = try {
                // first is an index into tableCopy, returned by a method that takes only the
                // cursor and is cached under -2147178761.
                var method: Any? = ReflectionCache.methodCache.get(-2147178761)
                if (method == null) {
                    val cls = ReflectionCache.loadClass((ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            1378 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            19 - (ViewConfiguration.getFadingEdgeLength() shr 16)) as Class<*>
                    val nameBase: Byte = 0
                    val nameOffset = (nameBase - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName2(nameBase.toInt(), nameOffset, (nameOffset + 1).toByte().toShort(), name)
                    method = cls.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.methodCache.put(-2147178761, method)
                }
                (method as Method).invoke(null, cursor) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val second = try {
                var method: Any? = ReflectionCache.methodCache.get(-1346553599)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass((1 - (if (elapsedRealtime < 0L) -1
                            else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                            1531 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 18) as Class<*>
                    val nameBase = (-decodeTableD[3]).toByte()
                    val nameOffset = (nameBase - 3).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName2(nameBase.toInt(), nameOffset, (nameOffset + 1).toByte().toShort(), name)
                    method = cls.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.methodCache.put(-1346553599, method)
                }
                (method as Method).invoke(null, cursor) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The key char at position % 4 is multiplied by 32718 in Int arithmetic: a char code
            // of 2 gives 65436.
            val mixed = keyCopy[cursor.position % 4].code * 32718
            val tableChar = tableCopy[first]
            try {
                var method: Any? = ReflectionCache.methodCache.get(-1500492389)
                if (method == null) {
                    val cls = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            Drawable.resolveOpacity(0, 0) + 2021,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 20) as Class<*>
                    val nameBase: Byte = 1
                    val nameOffset = (-nameBase).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName2(nameBase.toInt(), nameOffset, (nameOffset + 1).toByte().toShort(), name)
                    method = cls.getMethod(name[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1500492389, method)
                }
                (method as Method).invoke(null, cursor, mixed, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val mixed2 = keyCopy[second].code * 32718
            // Gives the same char as tableChar, because tableCopy is not written between the two
            // reads.
            val tableChar2 = tableCopy[first]
            val nextChar = try {
                var method: Any? = ReflectionCache.methodCache.get(-1551595854)
                if (method == null) {
                    method = (ReflectionCache.loadClass(Color.alpha(0).toChar(),
                            TextUtils.lastIndexOf("", '0') + 2196,
                            67 - AndroidCharacter.getMirror('0').code) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1551595854, method)
                }
                (method as Method).invoke(null, mixed2, tableChar2.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Order matters here. The new table char and the cursor's result are both stored at
            // the second index before the output is formed, and the output reads the updated key
            // char, so later positions see both changes.
            tableCopy[second] = nextChar
            keyCopy[second] = cursor.result
            val index = cursor.position
            val encodedChar = encodedChars[cursor.position]
            // Every term is widened to Long and the result is cut back to a 16-bit Char, so only
            // the low 16 bits of the mask terms affect the output.
            result[index] = (keyCopy[second].code.toLong() xor encodedChar.code.toLong() xor
                    (maskLong xor 0xefeec6d207d0fdeL) xor
                    (maskInt.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong() xor
                    (maskChar.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
            cursor.position++
        }
        val fromCharArray = String(result)
        // stateA is even at this point, so stateB becomes odd: the guard does not throw, and the
        // next call starts from an odd stateB.
        stateB = (stateA + 85) % 128
        if (stateB % 2 == 0) {
            throw java.lang.NullPointerException()
        }
        // Written only after the loop and the exit guard, so arr[0] is left unset if any
        // reflective call throws.
        arr[0] = fromCharArray
    }
}
