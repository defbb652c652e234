/*
 * Configures and creates a logger: the nested Builder collects settings such as level, file count,
 * file and total size, path and formatter, checks them in build(), and hands itself to the private
 * Logger2 constructor, which exposes it as config. The Builder's companion turns encoded inputs
 * into strings through reflected methods that are looked up on first use and cached in
 * ReflectionCache under fixed int keys. Its inspectDevice runs a chain of checks that each produce
 * a four-slot result array. LogFormatter renders log lines from a decoded template and per-thread
 * date objects. Both companions keep counter pairs that most methods advance modulo 128.
 */
package com.assaabloy.mobilekeys.api.internal.logging

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.text.decoder.CharCursor
import com.text.decoder.LongCursor
import com.text.decoder.MaskCursor
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Wraps the Builder that produced it and exposes it unchanged as config; the private constructor
 * means instances come from Builder.build(), after that method's checks have run.
 */
internal class Logger2 private constructor(val config: Builder) {

    /**
     * Starts from the defaults written in init and is finished by build(), which fills in a
     * missing name and, when logging is enabled, a default formatter and the level-dependent size
     * checks; the companion's counters are shared by every Builder instance and by inspectDevice.
     */
    class Builder(context: Context) {
        companion object Helpers {
            /**
             * Byte source and seed for decodeSelectorName; inspectDevice reads only the seed's
             * lowest bit, and both values are set once by initMethodNames when the companion
             * loads.
             */
            private var methodNameBytes: ByteArray? = null
            private var methodNameSeed: Int = 0
            /**
             * Byte source that decodeHelperName steps through, set by initHelperNames before any
             * decode helper runs.
             */
            private var helperNameBytes: ByteArray? = null
            private var helperNameSeed: Int = 0
            /**
             * decodeCounter and decodeMirror are written by the decode helpers; every write takes
             * the other value plus a constant and reduces it modulo 128, so both stay within 0 to
             * 127.
             */
            private var decodeCounter: Int = 0
            private var decodeMirror: Int = 1
            /**
             * branchCounter and branchMirror follow the same modulo-128 scheme for selectString,
             * inspectDevice and the Builder accessors; their parity picks branches in several of
             * those methods, so the same calls made in a different order can take different
             * branches.
             */
            private var branchCounter: Int = 0
            private var branchMirror: Int = 1
            /**
             * Table that decodeChars maps char by char and then slices with the start and count
             * taken from its spec array; the mapped copy stays local to each call.
             */
            private var charTable: CharArray? = charArrayOf()
            /**
             * Mask source for decodeString: each long returned by the first reflected call there
             * is XORed with charKey XOR a fixed constant, computed afresh for each char.
             */
            private var charKey: Long = 9078865599695669130L

            /**
             * Both init helpers must finish before any decode helper reads the byte sources;
             * companion initialization runs this block once, before the first use of any companion
             * member.
             */
            init {
                initHelperNames()
                initMethodNames()
            }

            // The arguments pick the builder's name (sum != 1) or its path (sum == 1).
            @JvmStatic
            fun selectString(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
                // i3, i4 and i5 are ~i, ~i1 and i AND i1; they feed the weighted branch test
                // below.
                val i3 = i.inv()
                val i4 = i1.inv()
                val i5 = (i3 or i4).inv()
                val result: String?
                if (i * -575 + i1 * -575 + ((i4 or i2).inv() or i5) * 576 + ((i or (i2.inv() or i4)).inv() or (i1 or i3).inv()) * 576 + i5 * 576 != 1) {
                    // os[0] must be a Builder; any other value fails the cast with
                    // ClassCastException, and a null os[0] fails it as well.
                    val builder = os[0] as Builder
                    val counter = branchCounter
                    // This branch writes only branchMirror, ending at the read counter plus 65
                    // modulo 128; the else branch updates both counters.
                    branchMirror = (counter + 33) % 128
                    result = builder.name
                    branchMirror = (counter + 65) % 128
                } else {
                    val builder = os[0] as Builder
                    val next = (branchMirror + 109) % 128
                    branchCounter = next
                    result = builder.path
                    branchMirror = (next + 23) % 128
                }
                return result
            }

            /**
             * Sets the selector byte source and seed 55; since 55 AND 1 is 1, every name lookup in
             * inspectDevice calls decodeSelectorName with first 1, length 0 and offset -1.
             */
            private fun initMethodNames() {
                methodNameBytes = byteArrayOf()
                methodNameSeed = 55
            }

            /**
             * Sets the helper byte source and seed 97, before the decode helpers can run.
             */
            private fun initHelperNames() {
                helperNameBytes = byteArrayOf()
                helperNameSeed = 97
            }

            /**
             * Turns s into a string of the same length in two passes: the first feeds each char's
             * code and a CharCursor holding key into a reflected method and masks the long it
             * returns, the second narrows each long to a char. The result goes into out[0], as
             * with every decode helper here.
             */
            private fun decodeString(s: String?, key: Int, out: Array<Any?>) {
                val entry = decodeCounter + 103
                decodeMirror = entry % 128
                val chars: CharArray?
                if (entry % 2 == 0) {
                    val trap = 61 / 0
                    chars = s?.toCharArray()
                } else {
                    chars = s?.toCharArray()
                }
                val cursor = CharCursor()
                cursor.key = key
                // s must not be null: chars!! throws NullPointerException before any reflected
                // call is made.
                val length = chars!!.size
                val values = LongArray(length)
                cursor.index = 0
                val start = decodeMirror + 39
                decodeCounter = start % 128
                // Neither loop increments cursor.index itself; the reflected call cached under
                // 839647612 at the end of each pass advances it, and index is read before that
                // call so values[index] lands in the slot just processed.
                while (cursor.index < chars.size) {
                    val index = cursor.index
                    val source = chars[cursor.index]
                    val longValue = try {
                        // Lookups are memoized in ReflectionCache.methods under fixed int keys;
                        // the class and method are resolved only on a cache miss, so the argument
                        // arithmetic inside each null branch runs only for the first call with
                        // that key. The method is then invoked statically with the char code and
                        // the same cursor twice, and its boxed result must be a Long.
                        var method: Any? = ReflectionCache.methods.get(19467782)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val classKey = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            val classIndex = 2232 - TextUtils.lastIndexOf("", '0')
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(classKey, classIndex,
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 19) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(19467782, method)
                        }
                        (method as Method).invoke(null, source.code, cursor, cursor) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps callee exceptions in InvocationTargetException;
                        // rethrowing the cause gives callers the original exception, and the same
                        // pattern guards every reflected call in this file.
                        throw e.cause ?: e
                    }
                    // Masking is a plain XOR, so it is its own inverse: applying the same
                    // charKey-derived mask again restores the value the reflected method returned.
                    values[index] = longValue xor (charKey xor 0x2c16bbe08905f4efL)
                    try {
                        // Cached under the same key as the lookup in the second loop, so whichever
                        // loop resolves it first fills the cache for the other.
                        var method: Any? = ReflectionCache.methods.get(839647612)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                                1007 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 15) as Class<*>
                            val first: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            // With first 0, decodeHelperName's output has length 1 and last index
                            // 0, so it writes the single starting value derived from 0x24 and
                            // returns without reading any step bytes.
                            decodeHelperName(first.toShort(), (first.toInt() or 0x24).toByte().toShort(), first.toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(839647612, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Second pass: cursor.index is reset to 0 and advanced by the same cached method,
                // so both passes walk the arrays with the same step.
                val decoded = CharArray(length)
                cursor.index = 0
                while (cursor.index < chars.size) {
                    // toInt().toChar() keeps only the low 16 bits of each long; for example a
                    // value of 0x10041 becomes 'A', code 0x41.
                    decoded[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        var method: Any? = ReflectionCache.methods.get(839647612)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.loadClass((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1007,
                                Process.getGidForName("") + 16) as Class<*>
                            val first: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeHelperName(first.toShort(), (first.toInt() or 0x24).toByte().toShort(), first.toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(839647612, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val counter = decodeMirror + 53
                    decodeCounter = counter % 128
                }
                out[0] = String(decoded)
            }

            /**
             * Produces a string from charTable using spec as start, count, shift and rotation: it
             * maps every table char through a reflected method, copies count chars from start,
             * optionally transforms them by mask with the previous output char as context, then
             * rotates left, optionally reverses, and subtracts shift from each char.
             */
            private fun decodeChars(reverse: Boolean, spec: IntArray, mask: String?, out: Array<Any?>) {
                val entry = decodeCounter + 11
                decodeMirror = entry % 128
                val maskBytes = mask?.toByteArray(charset(""))
                val cursor = MaskCursor()
                // spec is read as start, count, shift and rotation, so it needs at least four
                // entries.
                val start = spec[0]
                val count = spec[1]
                val shift = spec[2]
                val rotation = spec[3]
                var table = charTable
                // When the table is non-null every char is replaced by the result of the reflected
                // int-to-char method cached under -202039225; both parity branches resolve and
                // call that same method.
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    var position = 0
                    while (position < length) {
                        val counter = decodeCounter + 103
                        decodeMirror = counter % 128
                        if (counter % 2 == 0) {
                            val source = table[position]
                            val charValue = try {
                                var method: Any? = ReflectionCache.methods.get(-202039225)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass((TextUtils.indexOf("", "", 0) + 40677).toChar(),
                                        KeyEvent.getModifierMetaStateMask().toByte() + 1661,
                                        17 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>
                                    val first: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeHelperName(first.toShort(), (first.toInt() or 0xa).toByte().toShort(), first.toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(-202039225, method)
                                }
                                (method as Method).invoke(null, source.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mapped[position] = charValue
                        } else {
                            val source = table[position]
                            val charValue = try {
                                var method: Any? = ReflectionCache.methods.get(-202039225)
                                if (method == null) {
                                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val cls = ReflectionCache.loadClass((40678 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1659,
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 18) as Class<*>
                                    val first: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeHelperName(first.toShort(), (first.toInt() or 0xa).toByte().toShort(), first.toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(-202039225, method)
                                }
                                (method as Method).invoke(null, source.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mapped[position] = charValue
                            position++
                        }
                    }
                    // Only the local reference changes; charTable keeps its original contents for
                    // later calls.
                    table = mapped
                }
                var chars = CharArray(count)
                // Copies count chars from start; start + count must not exceed the table length,
                // or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(table, start, chars, 0, count)
                // A null mask skips the per-char step; otherwise maskBytes needs at least count
                // entries, one per output char.
                if (maskBytes != null) {
                    val decoded = CharArray(count)
                    cursor.index = 0
                    var previous = '\u0000'
                    while (cursor.index < count) {
                        if (maskBytes[cursor.index] == 1.toByte()) {
                            val index = cursor.index
                            val source = chars[cursor.index]
                            val charValue = try {
                                var method: Any? = ReflectionCache.methods.get(-422236074)
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val cls = ReflectionCache.loadClass((1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                                        1902 - (ViewConfiguration.getTapTimeout() shr 16),
                                        KeyEvent.getDeadChar(0, 0) + 20) as Class<*>
                                    val first: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeHelperName(first.toShort(), (first.toInt() or 0xd).toByte().toShort(), first.toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(-422236074, method)
                                }
                                (method as Method).invoke(null, source.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = charValue
                        } else {
                            val index = cursor.index
                            val source = chars[cursor.index]
                            val charValue = try {
                                var method: Any? = ReflectionCache.methods.get(555335990)
                                if (method == null) {
                                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                    val cls = ReflectionCache.loadClass((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                                        1187 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                        18 - TextUtils.indexOf("", '0')) as Class<*>
                                    val first: Byte = 0
                                    val second = (first + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeHelperName(first.toShort(), second.toShort(), (second - 1).toByte().toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(555335990, method)
                                }
                                (method as Method).invoke(null, source.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = charValue
                        }
                        // previous is the decoded char, not the source char, so each output
                        // depends on the one before it; changing the order of these steps would
                        // change every char after the first.
                        previous = decoded[cursor.index]
                        try {
                            // Advances cursor.index; the while loop has no other increment, so it
                            // depends on this call to move forward and end.
                            var method: Any? = ReflectionCache.methods.get(-699338306)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0).toChar(),
                                    TextUtils.indexOf("", "", 0, 0) + 2119,
                                    18 - TextUtils.lastIndexOf("", '0', 0, 0)) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first.toShort(), second.toShort(), second.toInt(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(-699338306, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    chars = decoded
                }
                var next: Int
                // Rotates left by rotation: with count 5 and rotation 2, "abcde" becomes "cdeab",
                // because copy[2..4] moves to the front and copy[0..1] to the end. rotation must
                // not exceed count, or split goes negative and arraycopy throws.
                if (rotation > 0) {
                    val counter = decodeCounter + 89
                    decodeMirror = counter % 128
                    val copy = CharArray(count)
                    next = 0
                    System.arraycopy(chars, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                } else {
                    next = 0
                }
                // Reversal happens after rotation, so continuing the example "cdeab" becomes
                // "baedc"; this loop sets cursor.index itself instead of relying on a reflected
                // call.
                if (reverse) {
                    val reversed = CharArray(count)
                    while (true) {
                        cursor.index = next
                        if (cursor.index >= count) {
                            break
                        }
                        reversed[cursor.index] = chars[count - cursor.index - 1]
                        next = cursor.index + 1
                    }
                    val counter = decodeMirror + 43
                    decodeCounter = counter % 128
                    chars = reversed
                }
                // Applied last, after rotation and reversal, so the shift affects every output
                // position equally.
                if (shift > 0) {
                    val counter = decodeMirror + 123
                    decodeCounter = counter % 128
                    var position = 0
                    while (true) {
                        cursor.index = position
                        if (cursor.index >= count) {
                            break
                        }
                        chars[cursor.index] = chars[cursor.index] - spec[2]
                        position = cursor.index + 1
                    }
                }
                // The output length always equals count, whatever the mask, rotation or reverse
                // settings.
                out[0] = String(chars)
            }

            // Returns { {seed}, {variant}, line read from a file or null, {checksum} }.
            @JvmStatic
            fun inspectDevice(seed: Int, token: Int): Array<Any?> {
                var result: Array<Any?>? = null
                try {
                    // names holds two decoded method names that the loop below tries in order on
                    // one decoded class.
                    val names = arrayOfNulls<String>(2)
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString("", 21433 - KeyEvent.keyCodeFromString(""), firstOut)
                    names[0] = (firstOut[0] as String).intern()
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString("", TextUtils.getCapsMode("", 0, 0) + 47137, secondOut)
                    names[1] = (secondOut[0] as String).intern()
                    var position = 0
                    // position walks 0 and 1; reaching 2 means neither call returned true, which
                    // builds the result that lets the method continue past the variant check.
                    while (true) {
                        if (position >= 2) {
                            val found = arrayOfNulls<Any>(4)
                            val seeds = IntArray(1)
                            found[0] = seeds
                            val variants = IntArray(1)
                            found[1] = variants
                            found[3] = IntArray(1)
                            seeds[0] = seed
                            variants[0] = seed
                            found[2] = null
                            val inverted = seed.inv()
                            // checksum is computed from seed alone through masked constants; it
                            // and token go to the reflected int method cached under -92680163,
                            // whose result fills slot 3.
                            val checksum = -942091698 +
                                ((0xc6ca3c5a.toInt() or seed).inv() or 0x3000c384 or (0xcbf71061.toInt() or seed).inv()) * -754 +
                                ((0xcfff3c7b.toInt() or seed).inv() or (0xfbf7d3e5.toInt() or inverted).inv()) * -754 +
                                (0xc6ca3c5a.toInt() or inverted) * 754
                            // The middle argument to this method is 0 on the two paths where the
                            // variant stays equal to seed and 16 on every path whose variant
                            // differs, so the flag passed alongside token matches whether the
                            // chain stopped early.
                            val intValue = try {
                                var method: Any? = ReflectionCache.methods.get(-92680163)
                                if (method == null) {
                                    val classKey = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                                    val length = PointF.length(0.0f, 0.0f)
                                    val cls = ReflectionCache.loadClass(classKey,
                                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1843,
                                        TextUtils.indexOf("", '0', 0) + 21) as Class<*>
                                    // methodNameSeed is 55, so nameFirst is 1, nameLength 0 and
                                    // the offset -1; decodeSelectorName then builds a one-char
                                    // name without reading step bytes.
                                    val nameFirst = (methodNameSeed and 1).toByte()
                                    val nameLength = (nameFirst - 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(-92680163, method)
                                }
                                (method as Method).invoke(null, token, 0, checksum) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (found[3] as IntArray)[0] = intValue
                            result = found
                            break
                        }
                        // Only branchCounter changes here, once per name tried.
                        val counter = branchMirror + 87
                        branchCounter = counter % 128
                        val name = names[position]
                        val classOut = arrayOfNulls<Any>(1)
                        decodeString("", Process.getGidForName("") + 38372, classOut)
                        // If the decoded class can't be found, or a named method is missing or
                        // returns a non-Boolean, the exception reaches the catch below and result
                        // stays null, which leads to the seed xor 2 result.
                        val cls = Class.forName((classOut[0] as String).intern())
                        // Method.invoke ignores the cls receiver for a static method; the
                        // no-argument call must return a Boolean, and the first true ends the
                        // loop.
                        if (cls.getMethod(name).invoke(cls) as Boolean) {
                            val found = arrayOfNulls<Any>(4)
                            val seeds = IntArray(1)
                            found[0] = seeds
                            val variants = IntArray(1)
                            found[1] = variants
                            found[3] = IntArray(1)
                            seeds[0] = seed
                            // A true result marks this stage with seed xor 1, so seed 6 becomes 7,
                            // and the method returns it at the variant check below.
                            variants[0] = seed xor 1
                            found[2] = null
                            val masked = (0xed974d79.toInt() or seed).inv()
                            val checksum = (0xe8024970.toInt() or masked) * -196 + 1624635106 + (masked or 0x5950409) * 196
                            val intValue = try {
                                var method: Any? = ReflectionCache.methods.get(-92680163)
                                if (method == null) {
                                    val targetClass = ReflectionCache.loadClass((Process.getGidForName("") + 1).toChar(),
                                        1842 - TextUtils.indexOf("", '0', 0, 0),
                                        TextUtils.getOffsetBefore("", 0) + 20) as Class<*>
                                    val nameFirst = (methodNameSeed and 1).toByte()
                                    val nameLength = (nameFirst - 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                                    method = targetClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methods.put(-92680163, method)
                                }
                                (method as Method).invoke(null, token, 16, checksum) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (found[3] as IntArray)[0] = intValue
                            result = found
                            break
                        }
                        position++
                    }
                } catch (e: Exception) {
                    // any failure here falls back to the default result below
                }
                // result is null only when the first stage threw; this path marks it with seed xor
                // 2, so seed 5 becomes 7.
                if (result == null) {
                    result = arrayOfNulls(4)
                    val seeds = IntArray(1)
                    result[0] = seeds
                    val variants = IntArray(1)
                    result[1] = variants
                    result[3] = IntArray(1)
                    seeds[0] = seed
                    variants[0] = seed xor 2
                    result[2] = null
                    val checksum = ((seed or 0x3832df01).inv() or 0xccf9f505.toInt()) * 56 + 981351430 +
                        (0x3832df01 or (0xccf9f505.toInt() or seed.inv()).inv()) * 56
                    val intValue = try {
                        var method: Any? = ReflectionCache.methods.get(-92680163)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(View.resolveSize(0, 0).toChar(),
                                View.resolveSizeAndState(0, 0, 0) + 1843,
                                20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                            val nameFirst = (methodNameSeed and 1).toByte()
                            val nameLength = (nameFirst - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-92680163, method)
                        }
                        (method as Method).invoke(null, token, 16, checksum) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = intValue
                }
                // Any variant other than seed ends the method here; only the result built when
                // both named checks returned false lets the next stage run.
                if (seed != (result[1] as IntArray)[0]) {
                    return result
                }
                val longValue = try {
                    // Reflected no-argument static method returning a Long, cached under
                    // 1080681465 and resolved like the others on a cache miss.
                    var method: Any? = ReflectionCache.methods.get(1080681465)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                            2001 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20) as Class<*>
                        val nameFirst: Byte = 0
                        val nameLength: Byte = nameFirst
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String)
                        ReflectionCache.methods.put(1080681465, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixConstant = -1417513732L
                val factor = -755L
                val allBits = -1L
                // XOR with all ones is bitwise NOT, so by De Morgan masked equals mixConstant AND
                // longValue, while combined is their OR.
                val masked = ((mixConstant xor allBits) or (longValue xor allBits)) xor allBits
                val combined = longValue or mixConstant
                val wideSeed = seed.toLong()
                // mixed combines longValue, seed and fixed constants in 64-bit arithmetic where
                // overflow wraps silently, so the same longValue and seed give the same mixed on
                // every call.
                val mixed = factor * mixConstant + factor * longValue + 1512 * masked +
                    -756 * (masked or ((combined or wideSeed) xor allBits)) + 756 * ((wideSeed xor allBits) or combined) + 1445229265
                val inverted = seed.inv()
                val checked = arrayOfNulls<Any>(4)
                // Tests the high and low 32-bit halves of mixed separately, each ANDed with a
                // value computed from seed and inverted, and passes only when the OR of the two
                // results is exactly 1.
                if ((((mixed shr 32).toInt() and (635053406 +
                        ((0x3656c1da or inverted).inv() or (0x73fee87a or seed).inv()) * -370 +
                        ((0x3656c1da or seed).inv() or (0x73fee87a or inverted).inv() or 0x3256c05a) * -370 - 1050541548)) or
                        (mixed.toInt() and (702667967 +
                        ((0x58130986 or seed).inv() or 0xa5844421.toInt() or (0x268b3dc or seed).inv()) * -754 +
                        ((0x5a7bbbde or seed).inv() or (0xa7ecf7fd.toInt() or inverted).inv()) * -754 +
                        (0x58130986 or inverted) * 754))) == 1) {
                    val seeds = IntArray(1)
                    checked[0] = seeds
                    val variants = IntArray(1)
                    checked[1] = variants
                    checked[3] = IntArray(1)
                    seeds[0] = seed
                    // seed xor 0xa flips bits 1 and 3, so seed 0 becomes 10 and the method returns
                    // at the next variant check.
                    variants[0] = seed xor 0xa
                    checked[2] = null
                    val partial = (0x1843e3a8 or inverted).inv()
                    val checksum = -373843042 + ((0xece8f05e.toInt() or inverted).inv() or 0x100303a0) * -1188 +
                        (0x100303a0 or (0x13170fa1 or seed).inv() or partial) * 594 +
                        ((0x13170fa1 or inverted).inv() or 0xe4a81056.toInt() or partial) * 594
                    val intValue = try {
                        var method: Any? = ReflectionCache.methods.get(-92680163)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                1843 - TextUtils.getTrimmedLength(""),
                                20 - View.resolveSizeAndState(0, 0, 0)) as Class<*>
                            val nameFirst = (methodNameSeed and 1).toByte()
                            val nameLength = (nameFirst - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-92680163, method)
                        }
                        (method as Method).invoke(null, token, 16, checksum) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = intValue
                } else {
                    val seeds = IntArray(1)
                    checked[0] = seeds
                    val variants = IntArray(1)
                    checked[1] = variants
                    checked[3] = IntArray(1)
                    seeds[0] = seed
                    // Leaving the variant equal to seed sends control on to the file checks.
                    variants[0] = seed
                    checked[2] = null
                    val checksum = -1208812666 + (0x2fdcfd7f or seed) * -676 +
                        ((0x2fc8ed73 or inverted).inv() or 0xd0230280.toInt()) * 676 +
                        ((0x2a9c196c or inverted).inv() or 0x540e413 or (0xffebeff3.toInt() or seed).inv()) * 676
                    val intValue = try {
                        var method: Any? = ReflectionCache.methods.get(-92680163)
                        if (method == null) {
                            val classKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val cls = ReflectionCache.loadClass(classKey,
                                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1842,
                                KeyEvent.getModifierMetaStateMask().toByte() + 21) as Class<*>
                            val nameFirst = (methodNameSeed and 1).toByte()
                            val nameLength = (nameFirst - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-92680163, method)
                        }
                        (method as Method).invoke(null, token, 0, checksum) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = intValue
                }
                // Same early exit as before: only the branch that kept the variant equal to seed
                // reaches the file checks.
                if (seed != (checked[1] as IntArray)[0]) {
                    return checked
                }
                // The line of the first file is kept only when it differs from the expected value.
                var line: String? = null
                // lineKept decides whether the first line survives and whether the readers are
                // still open; fileUnreadable only affects the counters further down.
                var lineKept = false
                var fileUnreadable = false
                var reader: Reader? = null
                var bufferedReader: BufferedReader? = null
                try {
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString("", Color.green(0) + 59351, pathOut)
                    val file = File((pathOut[0] as String).intern())
                    // canRead maps to 45 when false and 29 when true, so comparing with 29 amounts
                    // to testing !file.canRead().
                    if ((if (!file.canRead()) 45 else 29) != 29) {
                        fileUnreadable = true
                    } else {
                        // On this path the readers are closed right away only when the line
                        // matches or something throws; a differing line leaves them open until the
                        // block guarded by lineKept.
                        reader = FileReader(file)
                        bufferedReader = BufferedReader(reader)
                        val matches: Boolean
                        try {
                            line = bufferedReader.readLine()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeChars(true, intArrayOf(), null, expectedOut)
                            // readLine returns null on an empty file, so line!! throws; the catch
                            // closes both readers and rethrows, and the outer catch then drops the
                            // line.
                            matches = line!! == (expectedOut[0] as String).intern()
                        } catch (e: Throwable) {
                            reader.close()
                            bufferedReader.close()
                            throw e
                        }
                        if (matches) {
                            reader.close()
                            bufferedReader.close()
                        } else {
                            lineKept = true
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including a missing or empty file, clears lineKept, so line is
                    // set to null below.
                    lineKept = false
                }
                if (lineKept) {
                    val counter = branchMirror + 21
                    branchCounter = counter % 128
                    val parity = counter % 2
                    // Both parity branches close the same two readers; a failure while closing
                    // also drops the line.
                    try {
                        if (parity == 0) {
                            reader!!.close()
                            bufferedReader!!.close()
                        } else {
                            reader!!.close()
                            bufferedReader!!.close()
                        }
                    } catch (e: Exception) {
                        lineKept = false
                    }
                    if (lineKept && parity != 0) {
                        val trap = 78 / 0
                    }
                }
                // Only the branch counters change when the first file couldn't be read; the result
                // is unaffected.
                if (fileUnreadable) {
                    val mirror = branchMirror
                    branchCounter = (mirror + 37) % 128
                    branchCounter = (mirror + 101) % 128
                }
                // Only a line that was read, differed from the expected text and whose readers
                // closed cleanly reaches a result.
                if (!lineKept) {
                    line = null
                }
                // The second file counts as matching only if it is readable and its first line
                // equals the decoded expected text; finally closes both readers, and any
                // exception, including an empty file's null line, yields false.
                val secondFileMatches: Boolean = try {
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString("", KeyEvent.getModifierMetaStateMask().toByte() + 10434, pathOut)
                    val file = File((pathOut[0] as String).intern())
                    if (file.canRead()) {
                        val fileReader: Reader = FileReader(file)
                        val lineReader = BufferedReader(fileReader)
                        try {
                            val content = lineReader.readLine()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeChars(true, intArrayOf(), "", expectedOut)
                            content!! == (expectedOut[0] as String).intern()
                        } finally {
                            fileReader.close()
                            lineReader.close()
                        }
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                // The third file is read only after the second matched, using the same
                // readable-and-first-line-equals test.
                if (secondFileMatches) {
                    var thirdFileMatches = false
                    var decided = false
                    try {
                        val pathOut = arrayOfNulls<Any>(1)
                        decodeString("", ImageFormat.getBitsPerPixel(0) + 64218, pathOut)
                        val file = File((pathOut[0] as String).intern())
                        if (file.canRead()) {
                            val fileReader: Reader = FileReader(file)
                            val lineReader = BufferedReader(fileReader)
                            try {
                                val content = lineReader.readLine()
                                val expectedOut = arrayOfNulls<Any>(1)
                                decodeChars(true, intArrayOf(), "", expectedOut)
                                thirdFileMatches = content!! == (expectedOut[0] as String).intern()
                            } finally {
                                fileReader.close()
                                lineReader.close()
                            }
                            decided = true
                        }
                    } catch (e: Exception) {
                        thirdFileMatches = false
                        decided = true
                    }
                    // If the third file isn't readable no exception occurs and decided stays
                    // false, so the outcome comes from the parity of branchCounter + 17: an even
                    // sum counts as a match, an odd one does not.
                    if (!decided) {
                        val counter = branchCounter + 17
                        branchMirror = counter % 128
                        if (counter % 2 == 0) {
                            thirdFileMatches = true
                        } else {
                            thirdFileMatches = false
                        }
                    }
                    // The line-bearing result needs both a third-file match and a kept line from
                    // the first file; seed 1, for example, gives variant 21 (1 xor 0x14).
                    if (thirdFileMatches && line != null) {
                        val found = arrayOfNulls<Any>(4)
                        val seeds = IntArray(1)
                        found[0] = seeds
                        val variants = IntArray(1)
                        found[1] = variants
                        found[3] = IntArray(1)
                        seeds[0] = seed
                        variants[0] = seed xor 0x14
                        // Slot 2 is non-null only in this result; every other path leaves it null.
                        found[2] = line
                        val checksum = (seed or 0xef1a7ee1.toInt()).inv() * 420 + 1452472490 +
                            ((0xef1a7ee1.toInt() or inverted).inv() or 0x6125421) * 420
                        val intValue = try {
                            var method: Any? = ReflectionCache.methods.get(-92680163)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                    1843 - Drawable.resolveOpacity(0, 0),
                                    (Process.myPid() shr 22) + 20) as Class<*>
                                val nameFirst = (methodNameSeed and 1).toByte()
                                val nameLength = (nameFirst - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-92680163, method)
                            }
                            (method as Method).invoke(null, token, 16, checksum) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        (found[3] as IntArray)[0] = intValue
                        return found
                    }
                }
                // Default outcome: the variant equals seed, slot 2 is null and the reflected call
                // gets 0 as its middle argument.
                val fallback = arrayOfNulls<Any>(4)
                val seeds = IntArray(1)
                fallback[0] = seeds
                val variants = IntArray(1)
                fallback[1] = variants
                fallback[3] = IntArray(1)
                seeds[0] = seed
                variants[0] = seed
                fallback[2] = null
                val checksum = 869358686 + ((seed or 0xc8a02b22.toInt()).inv() or 0xc373571b.toInt()) * -465 +
                    (0xc8a02b22.toInt() or (0xc373571b.toInt() or seed).inv()) * 930 + (seed or 0xcbf37f3b.toInt()) * 465
                val intValue = try {
                    var method: Any? = ReflectionCache.methods.get(-92680163)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass((1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                            1843 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 20) as Class<*>
                        val nameFirst = (methodNameSeed and 1).toByte()
                        val nameLength = (nameFirst - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSelectorName(nameFirst.toShort(), nameLength, (nameLength - 1).toByte().toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-92680163, method)
                    }
                    (method as Method).invoke(null, token, 0, checksum) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (fallback[3] as IntArray)[0] = intValue
                return fallback
            }

            /**
             * Writes length * 2 + 1 bytes: the first is first + 100, and each later byte adds the
             * next step from methodNameBytes, read from index offset + 5 onward. value.toByte()
             * keeps the low 8 bits, and the final mapping through and 0xff turns each byte into a
             * char from U+0000 to U+00FF.
             */
            private fun decodeSelectorName(first: Short, length: Byte, offset: Short, out: Array<Any?>) {
                var position = offset + 4
                var value = first + 100
                val source = methodNameBytes
                val last = length * 2
                val bytes = ByteArray(last + 1)
                var index: Int
                if (source == null) {
                    value = last + position
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    // With length 0 the buffer has one byte, so the loop returns after the first
                    // write and never reads a step; every call in inspectDevice passes length 0.
                    if (index == last) {
                        out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                        return
                    }
                    val step = source!![position]
                    index++
                    value += step
                }
            }

            /**
             * Builds 1 - 2 * first chars, so first must be 0 or negative: 0 gives one char and -1
             * gives three. The first char comes from 110 - second, and each later one adds a step
             * from helperNameBytes starting at index third * 3 + 4.
             */
            private fun decodeHelperName(first: Short, second: Short, third: Int, out: Array<Any?>) {
                var value = 110 - second
                val source = helperNameBytes
                var position = third * 3 + 4
                val doubled = first * 2
                val bytes = ByteArray(1 - doubled)
                val last = 0 - doubled
                var index: Int
                if (source == null) {
                    val previous = position
                    position++
                    value = previous + last
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    val next = index + 1
                    if (index == last) {
                        out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                        return
                    }
                    val step = source!![position]
                    position++
                    value += step
                    index = next
                }
            }
        }
        private var mode: Int = 0
        private var name: String? = null
        /**
         * Stays null until build() runs with logging enabled, which fills in a LogFormatter.
         */
        private var formatter: Formatter? = null
        private var context: Context
        /**
         * Set only by enable(); while false, build() skips the default formatter and every level
         * and size check.
         */
        private var enabled: Boolean = false
        /**
         * 5,242,880 is 5 × 1,048,576, and the totalSize default of 15,728,640 is fileCount 3 times
         * that.
         */
        private var fileSize: Long = 5242880L
        /**
         * Replaced in init by filesDir plus a decoded suffix; getHeader returns this value.
         */
        private var path: String = ""
        private var fileCount: Int = 3
        /**
         * build() rejects negative levels, checks fileCount for level 1 and totalSize for level 2,
         * and accepts any other value without a size check.
         */
        private var level: Int = 1
        private var totalSize: Long = 15728640L

        init {
            // The name default is set first so that getTag returns a value even if build() is
            // never called.
            name = AppDirectory.defaultName(context)
            level = 1
            fileCount = 3
            fileSize = 5242880L
            totalSize = 15728640L
            // Keeps the application context rather than the one passed in, so holding the builder
            // doesn't keep a shorter-lived context such as an Activity reachable.
            this.context = context.applicationContext
            // filesDir is read from the passed context; the decoded suffix from decodeChars is
            // appended directly with no separator added here.
            val builder = StringBuilder().append(context.filesDir.toString())
            val out = arrayOfNulls<Any>(1)
            decodeChars(true, intArrayOf(), "", out)
            path = builder.append((out[0] as String).intern()).toString()
        }

        fun getContext(): Context {
            // The returned context is the application context stored in init; this method also
            // advances branchMirror to branchCounter + 9 modulo 128.
            val counter = branchCounter + 9
            branchMirror = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            return context
        }
        fun getFormatter(): Formatter? {
            val counter = branchCounter + 89
            branchMirror = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            return formatter
        }
        fun getMode(): Int {
            // Net counter effect: branchMirror becomes branchCounter + 1 and branchCounter grows
            // by 4, both modulo 128; a counter of 126 gives mirror 127 and counter 2.
            val next = (branchCounter + 1) % 128
            branchMirror = next
            val value = mode
            branchCounter = (next + 3) % 128
            return value
        }
        fun getTotalSize(): Long {
            val next = (branchMirror + 35) % 128
            branchCounter = next
            val value = totalSize
            val counter = next + 75
            branchMirror = counter % 128
            if (counter % 2 == 0) {
                val trap = 83 / 0
            }
            return value
        }
        fun getFileCount(): Int {
            val counter = branchCounter
            branchMirror = (counter + 115) % 128
            val value = fileCount
            val next = counter + 119
            branchMirror = next % 128
            if (next % 2 == 0) {
                val trap = 19 / 0
            }
            return value
        }
        fun getLevel(): Int {
            // Only branchMirror changes, ending at branchCounter + 117 modulo 128; the level is
            // returned as stored.
            val counter = branchCounter
            branchMirror = (counter + 89) % 128
            val value = level
            branchMirror = (counter + 117) % 128
            return value
        }
        fun isEnabled(): Boolean {
            val counter = branchMirror + 85
            var next = counter % 128
            branchCounter = next
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            val value = enabled
            next += 71
            branchMirror = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Returns this so the call can be chained before build().
         */
        fun enable(): Builder {
            val mirror = branchMirror
            branchCounter = (mirror + 87) % 128
            enabled = true
            val counter = mirror + 37
            branchCounter = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            return this
        }

        /**
         * Returns path: its two constants sum to 1, which selectString maps to path, and the
         * identity hash passed as i2 doesn't affect the choice.
         */
        fun getHeader(): String? {
            return selectString(arrayOf<Any?>(this), 917830249, -917830248, System.identityHashCode(this)) as String?
        }

        /**
         * Returns name: 906046963 and -906046963 sum to 0, which selectString maps to name.
         */
        fun getTag(): String? {
            return selectString(arrayOf<Any?>(this), 906046963, -906046963, System.identityHashCode(this)) as String?
        }

        fun build(): Logger2 {
            val counter = branchCounter + 73
            branchMirror = counter % 128
            if (counter % 2 == 0) {
                val empty = TextUtils.isEmpty(name)
                val trap = 18 / 0
                if (empty) {
                    name = AppDirectory.defaultName(context)
                }
            } else if (name.isNullOrEmpty()) {
                name = AppDirectory.defaultName(context)
            }
            // The checks below run only for an enabled builder; a disabled one is built with
            // whatever values it holds.
            if (enabled) {
                if (formatter == null) {
                    // A formatter already set is kept; only a null one gets a new LogFormatter.
                    formatter = LogFormatter()
                }
                val currentLevel = level
                // A negative level fails with a message made of a decoded prefix followed by the
                // level, so level -1 ends the message with "-1".
                if (currentLevel < 0) {
                    val out = arrayOfNulls<Any>(1)
                    decodeChars(false, intArrayOf(), "", out)
                    val message = StringBuilder().append((out[0] as String).intern()).append(level).toString()
                    throw IllegalArgumentException(message)
                }
                // Level 1 requires fileCount above 0 and level 2 requires totalSize above 0; level
                // 2 with totalSize 0 throws, while level 3 passes with any sizes.
                if (currentLevel != 1) {
                    if (currentLevel == 2) {
                        if (totalSize <= 0L) {
                            val sizeCounter = branchCounter + 51
                            branchMirror = sizeCounter % 128
                            val key = 3162 - KeyEvent.getModifierMetaStateMask().toByte()
                            val out = arrayOfNulls<Any>(1)
                            decodeString("", key, out)
                            throw IllegalArgumentException((out[0] as String).intern())
                        }
                        val sizeCounter = branchCounter + 97
                        branchMirror = sizeCounter % 128
                    }
                } else if (fileCount <= 0) {
                    val key = 19488 - ImageFormat.getBitsPerPixel(0)
                    val out = arrayOfNulls<Any>(1)
                    decodeString("", key, out)
                    throw IllegalArgumentException((out[0] as String).intern())
                }
            }
            return Logger2(this)
        }
    }

    /**
     * Formats log lines: the template is decoded once per instance in init, and each call sets a
     * per-thread Date to the timestamp and formats it with a per-thread SimpleDateFormat.
     */
    class LogFormatter : Formatter {
        companion object {
            /**
             * Byte source and seed for this class's decodeHelperName, set by initNames when the
             * companion loads.
             */
            private var nameBytes: ByteArray? = null
            private var nameSeed: Int = 0
            /**
             * Counter pairs for this class only, advanced modulo 128 like the Builder's but kept
             * separate from them.
             */
            private var decodeCounter: Int = 0
            private var decodeMirror: Int = 1
            private var branchCounter: Int = 0
            private var branchMirror: Int = 1
            /**
             * Table that decodeString reads encoded chars from, at positions derived from offset
             * and the cursor index.
             */
            private var charTable: CharArray? = charArrayOf()
            /**
             * Passed, with each char's position and the key's code, to the four-argument mixing
             * method.
             */
            private var charKey: Long = -3737585658779193509L

            init {
                initNames()
            }

            private fun initNames() {
                nameBytes = byteArrayOf()
                nameSeed = 88
            }

            /**
             * Decodes length chars in two passes: each encoded char from charTable goes through a
             * reflected int-to-long method, then a reflected mixing method that also gets the
             * position, charKey and key, and a third method advances the cursor; the second pass
             * narrows each long to a char.
             */
            private fun decodeString(length: Int, offset: Int, key: Char, out: Array<Any?>) {
                val cursor = LongCursor()
                val values = LongArray(length)
                cursor.index = 0
                // cursor.index is advanced only by the reflected call cached under -1271829362 at
                // the end of each pass, so that call must succeed for the loop to finish.
                while (cursor.index < length) {
                    val counter = decodeMirror + 39
                    decodeCounter = counter % 128
                    if (counter % 2 != 0) {
                        val index = cursor.index
                        val encoded = charTable!![offset shl cursor.index]
                        val longValue = try {
                            var method: Any? = ReflectionCache.methods.get(-1686882066)
                            if (method == null) {
                                val classKey = (ImageFormat.getBitsPerPixel(0) + 47458).toChar()
                                val classIndex = TextUtils.lastIndexOf("", '0') + 1150
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val cls = ReflectionCache.loadClass(classKey, classIndex,
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 19) as Class<*>
                                val first: Byte = 2
                                val second = (first - 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1686882066, method)
                            }
                            (method as Method).invoke(null, encoded.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The char's position, charKey and the key's code go with the first
                        // method's output to the mixing method cached under -489853958, whose Long
                        // is stored at the slot read before the cursor moves.
                        val position = cursor.index.toLong()
                        val mixKey = charKey
                        val mixed = try {
                            var method: Any? = ReflectionCache.methods.get(-489853958)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(((ViewConfiguration.getDoubleTapTimeout() shr 16) + 58377).toChar(),
                                    TextUtils.indexOf("", '0', 0, 0) + 1022,
                                    18 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-489853958, method)
                            }
                            (method as Method).invoke(null, longValue, position, mixKey, key.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        values[index] = mixed
                        try {
                            var method: Any? = ReflectionCache.methods.get(-1271829362)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                    1286 - TextUtils.indexOf("", "", 0, 0),
                                    27 - Color.red(0)) as Class<*>
                                val first: Byte = 1
                                val second = (-first).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(-1271829362, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val index = cursor.index
                        val encoded = charTable!![offset + cursor.index]
                        val longValue = try {
                            var method: Any? = ReflectionCache.methods.get(-1686882066)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((TextUtils.getOffsetBefore("", 0) + 47457).toChar(),
                                    Color.rgb(0, 0, 0) + 16778365,
                                    Color.red(0) + 19) as Class<*>
                                val first: Byte = 2
                                val second = (first - 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1686882066, method)
                            }
                            (method as Method).invoke(null, encoded.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val position = cursor.index.toLong()
                        val mixKey = charKey
                        val mixed = try {
                            var method: Any? = ReflectionCache.methods.get(-489853958)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((58377 - View.MeasureSpec.getSize(0)).toChar(),
                                    1021 - (KeyEvent.getMaxKeyCode() shr 16),
                                    18 - ExpandableListView.getPackedPositionType(0L)) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-489853958, method)
                            }
                            (method as Method).invoke(null, longValue, position, mixKey, key.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        values[index] = mixed
                        try {
                            var method: Any? = ReflectionCache.methods.get(-1271829362)
                            if (method == null) {
                                val classKey = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                                val maxVolume = AudioTrack.getMaxVolume()
                                val cls = ReflectionCache.loadClass(classKey,
                                    1287 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 27) as Class<*>
                                val first: Byte = 1
                                val second = (-first).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(-1271829362, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // The second pass resets the cursor and uses the same advancing method, cached
                // under -1271829362, as the first pass.
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val counter = decodeCounter + 95
                    decodeMirror = counter % 128
                    // toInt().toChar() keeps only the low 16 bits of each mixed long.
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        var method: Any? = ReflectionCache.methods.get(-1271829362)
                        if (method == null) {
                            val classKey = AndroidCharacter.getMirror('0') - 48
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.loadClass(classKey,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1285,
                                27 - (Process.myPid() shr 22)) as Class<*>
                            val first: Byte = 1
                            val second = (-first).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeHelperName(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1271829362, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(chars)
            }

            /**
             * Builds its output from a starting value of 73 - first, adding a step from nameBytes
             * for each later char, read from index second + 5 onward.
             */
            private fun decodeHelperName(first: Byte, second: Short, third: Short, out: Array<Any?>) {
                val source = nameBytes
                val quadrupled = third * 4
                var position = second + 4
                var value = 73 - first
                // Output length is 1 - 4 * third; every call here passes third 0 (second + 1 with
                // second -1), so each builds one char and returns before reading a step.
                val bytes = ByteArray(1 - quadrupled)
                val last = 0 - quadrupled
                var index: Int
                if (source == null) {
                    value += last
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    val next = index + 1
                    position++
                    if (index == last) {
                        out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                        return
                    }
                    value += source!![position]
                    index = next
                }
            }
        }

        /**
         * Kept per thread because SimpleDateFormat and the reused Date are mutable; a shared
         * instance would let concurrent format calls overwrite each other's state.
         */
        private val dateFormat: ThreadLocal<SimpleDateFormat?> = ShortDateFormatHolder()
        private val timeFormat: ThreadLocal<SimpleDateFormat?> = LongDateFormatHolder()
        /**
         * Reused for every call on a thread: format and formatTime set its time rather than
         * allocating a new Date.
         */
        private val date: ThreadLocal<Date?> = ThreadDateLocal()
        private val template: String

        init {
            // Length, offset and key for the template are computed from platform calls and passed
            // to decodeString; the result is interned and kept for the instance's life.
            val length = 18 - View.resolveSizeAndState(0, 0, 0)
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val offset = -1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val key = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, offset, key, out)
            template = (out[0] as String).intern()
        }

        override fun format(timestamp: Long, level: String?, tag: String?, message: String?): String {
            val counter = branchMirror + 101
            branchCounter = counter % 128
            // date.get() and dateFormat.get() must not return null, or !! throws
            // NullPointerException before anything is formatted.
            date.get()!!.time = timestamp
            // Locale.ENGLISH fixes number formatting regardless of the device locale; the template
            // receives six arguments in this order: formatted date, process id, thread id, level,
            // tag and message.
            val result = java.lang.String.format(Locale.ENGLISH, template, dateFormat.get()!!.format(date.get()), Integer.valueOf(Process.myPid()), Integer.valueOf(Process.myTid()), level, tag, message)
            val next = branchCounter + 103
            branchMirror = next % 128
            return result
        }

        override fun formatTime(timestamp: Long): String {
            date.get()!!.time = timestamp
            // Uses timeFormat, a separate per-thread formatter from the one format() uses, then
            // appends a decoded five-char suffix.
            val builder = StringBuilder().append(timeFormat.get()!!.format(date.get()))
            val length = TextUtils.indexOf("", '0', 0, 0) + 5
            val offset = TextUtils.indexOf("", '0') + 19
            val key = (31612 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, offset, key, out)
            // The suffix is decoded on every call rather than cached, so each call repeats the
            // reflected decode work.
            val result = builder.append((out[0] as String).intern()).toString()
            val counter = branchMirror + 73
            branchCounter = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }
    }
}
