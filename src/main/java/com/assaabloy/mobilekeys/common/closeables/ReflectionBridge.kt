/*
 * Resolves a four-slot result for a policy id and quota by testing a Context and the device
 * environment, reaching the tested methods and fields through reflection. Classes come from
 * ReflectionCache.findClass and member names from decodePrimaryName, decodeSecondaryName and
 * decodeString. Each resolved Method is stored in ReflectionCache.cache under a fixed integer key
 * so later calls reuse it. decodeString builds longer names from the shared encodedChars by
 * translating, slicing, masking, rotating, reversing and shifting, and calls decodeSecondaryName
 * for the methods it uses. The companion fields are shared mutable state with no synchronization,
 * and calls rewrite the counter fields as a side effect.
 */
package com.assaabloy.mobilekeys.common.closeables

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.codec.runtime.DecodeIndex

import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Passes only a message to RuntimeException; all behavior lives in the companion object, whose
 * fields are shared by every caller in the process.
 */
class ReflectionBridge(message: String) : RuntimeException(message) {
    companion object {
        /**
         * Source bytes for decodeSecondaryName; each byte read is subtracted from the running
         * value to produce the next output byte.
         */
        private var secondaryNameBytes: ByteArray = byteArrayOf()
        private var secondaryNameKey: Int = 7
        /**
         * decodeString updates decodeCounter and decodeCounterSeed in turns, each from the other
         * plus a constant modulo 128, so after their first update they stay in 0..127;
         * decodeCounter reaches the output only through the parity test in the shift stage.
         */
        private var decodeCounter: Int = 0
        private var decodeCounterSeed: Int = 1
        /**
         * Source bytes for decodePrimaryName, read like secondaryNameBytes but from a start
         * position set by offsetSeed.
         */
        private var primaryNameBytes: ByteArray = byteArrayOf()
        private var primaryNameKey: Int = 157
        /**
         * resolveContextValues gives resolveCounterSeed and resolveCounter the same modulo-128
         * bookkeeping; none of its returned arrays depends on their values.
         */
        private var resolveCounterSeed: Int = 0
        private var resolveCounter: Int = 1
        /**
         * Encoded input shared by every decodeString call; each call translates the whole array
         * before slicing, so cost grows with its full size rather than with the requested length.
         */
        private var encodedChars: CharArray = charArrayOf()

        /**
         * Decodes a string from [encodedChars] using the offset, length, shift and rotation in [params]
         * and the optional [mask]; the result is stored in out[0].
         */
        private fun decodeString(reverse: Boolean, params: IntArray, mask: String?, out: Array<Any?>) {
            // A null mask skips the per-character masking stage; otherwise mask supplies one byte
            // for each output position.
            val maskBytes = mask?.toByteArray(charset(""))
            // One DecodeIndex serves as the loop cursor for the masking, reversing and shifting
            // stages, and it is reset to 0 before each of them.
            val index = DecodeIndex()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            // Runs on every call and sets decodeCounter from decodeCounterSeed, which decides the
            // branch taken later in the shift stage.
            val entryStep = decodeCounterSeed + 1
            decodeCounter = entryStep % 128
            val translated = CharArray(source.size)
            // Every character of encodedChars passes through a static one-int method before any
            // slicing, so the translation does not depend on offset or length.
            for (i in source.indices) {
                translated[i] = try {
                    // The Method is resolved once, from ReflectionCache.findClass and a
                    // single-byte name from decodeSecondaryName, then kept under this fixed key,
                    // so later characters and later calls skip the lookup.
                    var method = ReflectionCache.cache[-202039225]
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            (Color.rgb(0, 0, 0) + 16817893).toChar(),
                            1659 - TextUtils.indexOf("", '0', 0),
                            View.MeasureSpec.getMode(0) + 18
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeSecondaryName(-1, 3, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.java)
                        ReflectionCache.cache[-202039225] = method
                    }
                    (method as Method).invoke(null, source[i].code) as Char
                } catch (t: Throwable) {
                    // Reflection wraps the target's exception, so the cause is rethrown to surface
                    // the original; when there is no cause, the caught throwable itself is
                    // rethrown.
                    throw t.cause ?: t
                }
            }
            source = translated
            var result = CharArray(length)
            // Takes length characters from the translated array, starting at offset; if offset
            // plus length exceeds its size, System.arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(source, offset, result, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                index.position = 0
                // previous begins as the zero char and then holds the last output char, so each
                // masked character depends on the one produced before it.
                var previous = '\u0000'
                while (index.position < length) {
                    // A mask byte of exactly 1 picks this two-argument method; any other byte
                    // value takes the else branch, which uses a different cached method with the
                    // same int, int signature.
                    if (maskBytes[index.position].toInt() == 1) {
                        val at = index.position
                        val current = result[index.position]
                        masked[at] = try {
                            var method = ReflectionCache.cache[-422236074]
                            if (method == null) {
                                val owner = ReflectionCache.findClass(
                                    (ViewConfiguration.getGlobalActionKeyTimeout().sign - 1).toChar(),
                                    1902 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    ExpandableListView.getPackedPositionGroup(0L) + 20
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeSecondaryName(-1, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.cache[-422236074] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    } else {
                        val at = index.position
                        val current = result[index.position]
                        masked[at] = try {
                            var method = ReflectionCache.cache[555335990]
                            if (method == null) {
                                val owner = ReflectionCache.findClass(
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                    SystemClock.elapsedRealtime().sign + 1186,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 19
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeSecondaryName(-1, 12, 0, name)
                                method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.cache[555335990] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    previous = masked[index.position]
                    // Nothing else in this loop changes index.position, so the loop ends only if
                    // this reflected call advances it; the call receives the same DecodeIndex as
                    // both arguments.
                    try {
                        var method = ReflectionCache.cache[-699338306]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                KeyEvent.keyCodeFromString("") + 2119,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeSecondaryName(-1, 13, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache[-699338306] = method
                        }
                        (method as Method).invoke(null, index, index)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // The masked array replaces the sliced one, so the rotate, reverse and shift
                // stages all work on masked output.
                result = masked
            }
            // Left-rotates by rotation. With length 5 and rotation 2, split is 3: the first two
            // chars move to the end and the last three to the front, so abcde becomes cdeab. A
            // rotation larger than length makes split negative and arraycopy throws.
            if (rotation > 0) {
                val rotationStep = decodeCounterSeed + 45
                decodeCounter = rotationStep % 128
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Builds the reversed copy by putting result[length - 1 - i] at position i, so abc
            // becomes cba; the counter update inside the loop changes only decodeCounterSeed.
            if (reverse) {
                val reversed = CharArray(length)
                index.position = 0
                while (index.position < length) {
                    val reverseStep = decodeCounter + 69
                    decodeCounterSeed = reverseStep % 128
                    reversed[index.position] = result[length - index.position - 1]
                    index.position = index.position + 1
                }
                result = reversed
            }
            if (shift > 0) {
                index.position = 0
                while (index.position < length) {
                    // decodeCounter does not change inside this loop, so shiftStep and its parity
                    // stay fixed for the whole pass; when it is odd, each char is lowered by
                    // params[2], the same value as shift.
                    val shiftStep = decodeCounter + 39
                    decodeCounterSeed = shiftStep % 128
                    if (shiftStep % 2 != 0) {
                        result[index.position] = result[index.position] - params[2]
                        index.position = index.position + 1
                    } else {
                        result[index.position] = result[index.position] - params[3]
                        index.position /= 0
                    }
                }
            }
            // The string is returned through out[0], matching the single-slot arrays that the
            // callers allocate.
            out[0] = String(result)
        }

        /**
         * Returns a four-slot array: slot 0 holds an IntArray with policyId, slot 1 an IntArray
         * with policyId or policyId xor 1 or xor 0xa, slot 2 null, and slot 3 an IntArray with the
         * int returned by a reflected static (int, int, int) method. That method is called with
         * quota, 0 or 16, and a key derived from policyId. The path is chosen in this order: a
         * null context, a bit in a field of an object obtained from context, set membership on SDK
         * level 30, then a string or numeric comparison.
         */
        @JvmStatic
        fun resolveContextValues(context: Context?, policyId: Int, quota: Int): Array<Any?> {
            // Without a context there is nothing to query, so this path builds its answer from
            // policyId and quota alone.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val policyHolder = IntArray(1)
                result[0] = policyHolder
                val quotaHolder = IntArray(1)
                result[1] = quotaHolder
                result[3] = IntArray(1)
                policyHolder[0] = policyId
                quotaHolder[0] = policyId
                result[2] = null
                val inverted = policyId.inv()
                val masked = (0x98d4e6a or policyId).inv()
                // The key depends only on policyId, through masks and constant multipliers; Int
                // arithmetic wraps on overflow, so the sum is defined for any policyId.
                val key = 1702664844 + ((0xf145dd8e.toInt() or inverted).inv() or masked) * 1150 +
                    ((0xf672b195.toInt() or inverted).inv() or masked) * -575 +
                    ((policyId or 0xf145dd8e.toInt()).inv() or (inverted or 0xeba2271).inv()) * 575
                val resolved = try {
                    // All five result paths read and fill this same cache key, so the first path
                    // to run fixes the Method for the rest; the differing findClass arguments in
                    // later paths are used only while the cache is still empty.
                    var method = ReflectionCache.cache[-92680163]
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            -16775373 - Color.rgb(0, 0, 0),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 20
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.cache[-92680163] = method
                    }
                    (method as Method).invoke(null, quota, 0, key) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (result[3] as IntArray)[0] = resolved
                return result
            }
            val entryStep = resolveCounterSeed + 115
            resolveCounter = entryStep % 128
            // A reflected no-arg method is invoked on context, and its result is the object whose
            // int field is tested below; any failure is unwrapped and rethrown rather than
            // replaced by a default.
            val config = try {
                val className = arrayOfNulls<Any>(1)
                decodeString(true, intArrayOf(), "", className)
                val owner = Class.forName((className[0] as String).intern())
                val methodName = arrayOfNulls<Any>(1)
                decodeString(true, intArrayOf(), "", methodName)
                owner.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val fieldOwnerName = arrayOfNulls<Any>(1)
            decodeString(false, intArrayOf(), "", fieldOwnerName)
            val fieldOwner = Class.forName((fieldOwnerName[0] as String).intern())
            val fieldName = arrayOfNulls<Any>(1)
            decodeString(false, intArrayOf(), "", fieldName)
            val outcome: Array<Any?>
            // Bit value 2 of that int field selects the branch; the field is read from config, not
            // from context.
            if ((fieldOwner.getField((fieldName[0] as String).intern()).getInt(config) and 2) != 0) {
                outcome = arrayOfNulls(4)
                val policyHolder = IntArray(1)
                outcome[0] = policyHolder
                val quotaHolder = IntArray(1)
                outcome[1] = quotaHolder
                outcome[3] = IntArray(1)
                policyHolder[0] = policyId
                // policyId xor 1 always differs from policyId, which makes the check after this
                // if/else return this result at once.
                quotaHolder[0] = policyId xor 1
                outcome[2] = null
                val key = -845703866 + ((0x1dfb5a34 or policyId).inv() or 0xdcd7d1c4.toInt()) * -948 +
                    (0xddffdbf4.toInt() or policyId.inv()).inv() * -948 - 280002228
                val resolved = try {
                    var method = ReflectionCache.cache[-92680163]
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            1843 - View.MeasureSpec.getSize(0),
                            TextUtils.lastIndexOf("", '0') + 21
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.cache[-92680163] = method
                    }
                    (method as Method).invoke(null, quota, 16, key) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (outcome[3] as IntArray)[0] = resolved
                val flaggedStep = resolveCounterSeed + 49
                resolveCounter = flaggedStep % 128
            } else {
                outcome = arrayOfNulls(4)
                val policyHolder = IntArray(1)
                outcome[0] = policyHolder
                val quotaHolder = IntArray(1)
                outcome[1] = quotaHolder
                outcome[3] = IntArray(1)
                policyHolder[0] = policyId
                // The quota slot equals policyId here, so the check below lets execution go on to
                // the set test.
                quotaHolder[0] = policyId
                outcome[2] = null
                val key = ((0x2fd3829b or policyId).inv() or 0xe52c2bc6.toInt()) * 262 - 1905450498 +
                    ((0x2fd3829b or policyId.inv()).inv() or 0xe52c2bc6.toInt()) * 262
                val resolved = try {
                    var method = ReflectionCache.cache[-92680163]
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            1843 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 20
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.cache[-92680163] = method
                    }
                    (method as Method).invoke(null, quota, 0, key) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (outcome[3] as IntArray)[0] = resolved
            }
            // Only the flagged branch can return here, since the other branch stored policyId
            // unchanged.
            if ((outcome[1] as IntArray)[0] != policyId) {
                return outcome
            }
            // A reflected static no-arg method supplies the Set that is tested below for
            // membership of static field values.
            val set = try {
                var method = ReflectionCache.cache[-1309175216]
                if (method == null) {
                    val owner = ReflectionCache.findClass(
                        (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                        1531 - android.os.Process.getElapsedCpuTime().sign,
                        18 - ExpandableListView.getPackedPositionForGroup(0).sign
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                    method = owner.getMethod(name[0] as String)
                    ReflectionCache.cache[-1309175216] = method
                }
                (method as Method).invoke(null) as Set<*>
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // Class that holds the first static field to look for; getField(...).get(null) reads a
            // public static value without an instance.
            val setOwner = ReflectionCache.findClass(
                KeyEvent.keyCodeFromString("").toChar(),
                TextUtils.indexOf("", "") + 1530,
                18 - KeyEvent.keyCodeFromString("")
            ) as Class<*>
            val firstFieldName = arrayOfNulls<Any>(1)
            decodePrimaryName(0, 0, 2, firstFieldName)
            // The second field is only looked up when the first one is not listed.
            val listed = set.contains(setOwner.getField(firstFieldName[0] as String).get(null)) || run {
                val pressedChar = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                val length = PointF.length(0.0f, 0.0f)
                val fallbackOwner = ReflectionCache.findClass(
                    pressedChar,
                    (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1530,
                    18 - View.MeasureSpec.getMode(0)
                ) as Class<*>
                val secondFieldName = arrayOfNulls<Any>(1)
                decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), secondFieldName)
                set.contains(fallbackOwner.getField(secondFieldName[0] as String).get(null))
            }
            // Set membership counts only when SDK_INT is exactly 30; on any other level a listed
            // value falls through to the comparison below.
            if (listed && Build.VERSION.SDK_INT == 30) {
                val sdkStep = resolveCounterSeed + 23
                resolveCounter = sdkStep % 128
                val sdkResult = arrayOfNulls<Any>(4)
                val policyHolder = IntArray(1)
                sdkResult[0] = policyHolder
                val quotaHolder = IntArray(1)
                sdkResult[1] = quotaHolder
                sdkResult[3] = IntArray(1)
                policyHolder[0] = policyId
                quotaHolder[0] = policyId
                sdkResult[2] = null
                val masked = (policyId.inv() or 0xffdfb3fe.toInt()).inv()
                val key = -1060789578 + ((0x32a2cda5 or policyId).inv() or 0x54d2008 or masked) * -470 +
                    ((policyId or 0x37efedad).inv() or masked) * 470
                val resolved = try {
                    var method = ReflectionCache.cache[-92680163]
                    if (method == null) {
                        val owner = ReflectionCache.findClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1843,
                            TextUtils.indexOf("", "") + 20
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.cache[-92680163] = method
                    }
                    (method as Method).invoke(null, quota, 0, key) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (sdkResult[3] as IntArray)[0] = resolved
                return sdkResult
            }
            // Any Exception here, including those rethrown by the inner catches, makes equals
            // false and leads to the fallback; an Error still propagates to the caller.
            val equals = try {
                // Up to SDK 33 the test compares a String-keyed lookup result with a decoded
                // expected string; Kotlin == calls equals, so the comparison is by content.
                if (Build.VERSION.SDK_INT <= 33) {
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString(false, intArrayOf(), "", propertyName)
                    val property = (propertyName[0] as String).intern()
                    val propertyValue = try {
                        var method = ReflectionCache.cache[750495215]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                (ViewConfiguration.getGlobalActionKeyTimeout().sign + 15697).toChar(),
                                Color.red(0) + 1642,
                                Color.red(0) + 18
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodePrimaryName(0, 0, 3, name)
                            method = owner.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.cache[750495215] = method
                        }
                        (method as Method).invoke(null, property)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val expected = arrayOfNulls<Any>(1)
                    decodeString(true, intArrayOf(), "", expected)
                    propertyValue == (expected[0] as String).intern()
                } else {
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString(true, intArrayOf(), null, propertyName)
                    val property = (propertyName[0] as String).intern()
                    val flag = try {
                        var method = ReflectionCache.cache[2028288649]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                (View.MeasureSpec.getSize(0) + 64511).toChar(),
                                1454 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                20 - SystemClock.elapsedRealtime().sign
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodePrimaryName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.cache[2028288649] = method
                        }
                        // From SDK 34 on, the lookup returns a Long that is mixed with policyId
                        // through bitwise masks and multipliers; flag becomes 0 only when the
                        // masked high and low halves combine to exactly 1.
                        val longValue = (method as Method).invoke(null, property) as Long
                        val base = 299139728L
                        val negativeFactor = -494L
                        val allBits = -1L
                        val positiveFactor = 495L
                        val mixedId = (policyId.toLong() xor allBits) or base
                        val mixed = negativeFactor * base + negativeFactor * longValue +
                            -495 * ((base or longValue) xor allBits) + positiveFactor * mixedId +
                            positiveFactor * ((((longValue xor allBits) or (base xor allBits)) xor allBits) or (allBits xor mixedId)) +
                            357171677
                        val inverted = policyId.inv()
                        if ((((mixed shr 32).toInt() and (501358106 + ((0xcb177f4 or policyId).inv() or 0x624a880b) * 336 +
                                ((0x625bcd9f or policyId).inv() or 0xca03260) * -168 +
                                (0xcb177f4 or (0x625bcd9f or inverted).inv()) * 168)) or
                                (mixed.toInt() and (-384374209 + ((0x56e9e457 or inverted).inv() or 0x1160aa8) * 446 +
                                    ((0x57ffeeff or policyId).inv() or 0x298405) * 446 - 463040336))) == 1
                        ) 0 else 1
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // flag 0 is the only case that makes equals true; the counter update here has
                    // no effect on the returned array.
                    if (flag == 0) {
                        val matchStep = resolveCounter + 5
                        resolveCounterSeed = matchStep % 128
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                false
            }
            // A match puts policyId xor 0xa in the quota slot and passes 16 to the reflected
            // method, which separates it from the fallback that follows.
            if (equals) {
                val matchResult = arrayOfNulls<Any>(4)
                val policyHolder = IntArray(1)
                matchResult[0] = policyHolder
                val quotaHolder = IntArray(1)
                matchResult[1] = quotaHolder
                matchResult[3] = IntArray(1)
                policyHolder[0] = policyId
                quotaHolder[0] = policyId xor 0xa
                matchResult[2] = null
                val inverted = policyId.inv()
                val masked = (policyId or 0x51ed3fe).inv()
                val key = 547414966 + ((0xffe1ad87.toInt() or inverted).inv() or 0xe0008 or masked) * -502 +
                    ((inverted or 0xffefad8f.toInt()).inv() or masked) * 502
                val resolved = try {
                    var method = ReflectionCache.cache[-92680163]
                    if (method == null) {
                        val groupChar = ExpandableListView.getPackedPositionForGroup(0).sign.toChar()
                        val classIndex = TextUtils.indexOf("", '0', 0) + 1844
                        val owner = ReflectionCache.findClass(
                            groupChar,
                            classIndex,
                            android.os.Process.getElapsedCpuTime().sign + 19
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.cache[-92680163] = method
                    }
                    (method as Method).invoke(null, quota, 16, key) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (matchResult[3] as IntArray)[0] = resolved
                return matchResult
            }
            // Reached when none of the earlier tests matched; the quota slot holds policyId
            // unchanged, the second argument is 0, and the key is formed from this path's own
            // masks.
            val fallback = arrayOfNulls<Any>(4)
            val fallbackPolicy = IntArray(1)
            fallback[0] = fallbackPolicy
            val fallbackQuota = IntArray(1)
            fallback[1] = fallbackQuota
            fallback[3] = IntArray(1)
            fallbackPolicy[0] = policyId
            fallbackQuota[0] = policyId
            fallback[2] = null
            val fallbackKey = ((0x190c0f0d or policyId).inv() or 0xf8cb13e6.toInt()) * 262 + 1870317790 +
                ((policyId.inv() or 0x190c0f0d).inv() or 0xf8cb13e6.toInt()) * 262
            val fallbackResolved = try {
                var method = ReflectionCache.cache[-92680163]
                if (method == null) {
                    val owner = ReflectionCache.findClass(
                        (android.os.Process.getGidForName("") + 1).toChar(),
                        AndroidCharacter.getMirror('0').code + 1795,
                        KeyEvent.getModifierMetaStateMask().toByte() + 21
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodePrimaryName(0, 0, primaryNameBytes.size.toByte().toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.java, Int::class.java, Int::class.java)
                    ReflectionCache.cache[-92680163] = method
                }
                (method as Method).invoke(null, quota, 0, fallbackKey) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (fallback[3] as IntArray)[0] = fallbackResolved
            return fallback
        }

        /** Builds a reflection name from [primaryNameBytes] and stores it in out[0]. */
        private fun decodePrimaryName(start: Short, offsetSeed: Short, valueSeed: Short, out: Array<Any?>) {
            // position starts at 3 - 3 * offsetSeed and is increased before each write, so with
            // offsetSeed 0 the first byte read is primaryNameBytes[4].
            var position = 3 - offsetSeed * 3
            // Each output byte is the running value truncated to 8 bits; the first is valueSeed +
            // 97, and each later byte subtracts the next source byte from that value.
            var value = valueSeed + 97
            val scaled = start * 4
            val source = primaryNameBytes
            // The output length is 1 - 4 * start. Start 0 gives one byte and returns before any
            // source read, while start -1 gives five bytes from reads of primaryNameBytes[4]
            // through [7]. A positive start gives a negative size and NegativeArraySizeException.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var i = 0
            while (true) {
                position++
                bytes[i] = value.toByte()
                val next = i + 1
                if (i == last) {
                    // ISO_8859_1 maps each byte to one char with a value from 0 to 255, so the
                    // string has exactly as many chars as there are bytes.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val current = source[position]
                i = next
                value = -current + value
            }
        }

        /** Builds a reflection name from [secondaryNameBytes] and stores it in out[0]. */
        private fun decodeSecondaryName(start: Short, valueSeed: Byte, lengthSeed: Int, out: Array<Any?>) {
            // With start -1 the first read is secondaryNameBytes[4], because position is increased
            // before each write; a larger start shifts every read by the same amount.
            var position = start + 4
            var value = valueSeed + 97
            val source = secondaryNameBytes
            // size is 1 - 3 * lengthSeed. lengthSeed 0 gives a single byte with no source read,
            // and lengthSeed -1 gives four bytes from three source reads. A positive lengthSeed
            // gives a negative size and NegativeArraySizeException.
            val size = 1 - lengthSeed * 3
            val bytes = ByteArray(size)
            var i = 0
            while (true) {
                position++
                bytes[i] = value.toByte()
                if (++i == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Source bytes are signed, so a negative byte raises the running value; toByte at
                // the write keeps only the low 8 bits.
                value = -source[position] + value
            }
        }
    }
}
