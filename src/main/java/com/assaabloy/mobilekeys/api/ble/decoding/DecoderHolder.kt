/*
 * Creates a session controller and runs a reflective check of objects reached through an Android
 * Context against two expected objects, reporting the outcome in a four-slot result array. Class
 * and member names for the reflective calls are built at runtime. decodeCharacters shifts, rotates
 * and optionally reverses characters, decodeString extends a byte or short table by a running sum,
 * and two smaller routines build method names from byte tables. Reflected Method objects are kept
 * in ReflectionCache.cache under integer keys, so a class is loaded only the first time its key is
 * missing. The counters stateA, stateB and indexB are companion fields rewritten by create and
 * both decoders, and are shared by every caller with no synchronization shown.
 */
package com.assaabloy.mobilekeys.api.ble.decoding

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.ble.session.connection.control.impl.SessionControllerImpl
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.decoder.state.DecodeState2
import com.decoder.state.DecodeState4
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method

/**
 * Has no instance members. All behavior sits in the companion object, which Kotlin initializes on
 * first access, so its init block has filled both name tables before any of its methods run.
 */
class DecoderHolder {

    companion object ReflectiveDecoder {

        /**
         * Byte table read by decodeMethodName. initCipher sets it to an empty array.
         */
        private var cipherKey: ByteArray? = null
        private var cipherOffset: Int = 0
        /**
         * Byte table read by decodeAltMethodName. initCipherAlt sets it to an empty array.
         */
        private var cipherKeyAlt: ByteArray? = null
        private var cipherOffsetAlt: Int = 0
        /**
         * Fallback table for decodeString, indexed only when byteTable is null. Each entry is
         * XORed with XOR_MASK and truncated to a short before use.
         */
        private var shortTable: ShortArray? = null
        /**
         * Parity counter for decodeString and the forward loop of decodeCharacters. Each write is
         * some other counter plus a constant, taken mod 128, so from these non-negative starting
         * values it stays within 0..127.
         */
        private var stateA: Int = 0
        /**
         * Parity counter paired with stateA. For example, decodeCharacters with stateB at 1
         * computes 1 + 17 = 18, stores 18 in stateA and sees even parity.
         */
        private var stateB: Int = 1
        /**
         * Read by create as the base for indexB. No shown method writes it.
         */
        private var indexA: Int = 0
        /**
         * Written by create as (indexA + 99) mod 128.
         */
        private var indexB: Int = 1
        /**
         * Offset key for decodeString. It is passed to the reflective index call and, XORed with
         * XOR_MASK, added to table positions.
         */
        private var keyInt: Int = 785465349
        /**
         * Passed to decodeString's first reflective call together with the encoded length. It is
         * also XORed with XOR_MASK and added to the length read from a table.
         */
        private var mask: Int = -1232739878
        /**
         * Passed as the third argument of decodeString's reflective first-character call.
         */
        private var seed: Int = -1734935679
        /**
         * Primary table for decodeString. When it is non-null, lengths and characters come from
         * it, and each byte is XORed with XOR_MASK and truncated before use.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        /**
         * Per-character key that decodeCharacters passes to its reflective character transform.
         */
        private var seedB: Int = -1860099635

        // Mask applied to every table lookup while decoding.
        private val XOR_MASK = 0xd6d35beeb685e1d4uL.toLong()

        /**
         * Runs once, when the companion is first touched. It fills cipherKeyAlt before cipherKey,
         * and both tables are in place before decodeAltMethodName or decodeMethodName can read
         * them.
         */
        init {
            initCipherAlt()
            initCipher()
        }

        /**
         * Creates the session controller for the given collaborators.
         */
        @JvmStatic
        fun create(
            context: Context,
            scheduler: Scheduler,
            bleConfig: BleConfig,
            scanConfig: ScanConfig,
            protocolException: ProtocolException,
        ): BleSessionController {
            val unused = 2 % 2
            // Passes the five collaborators to SessionControllerImpl in the same order they were
            // received. The companion keeps no reference to the controller it builds.
            val result = SessionControllerImpl(
                context,
                scheduler,
                bleConfig,
                scanConfig,
                protocolException,
            )
            // Refreshes the shared indexB counter from indexA. With indexA at its initial 0,
            // counter is 99 and indexB becomes 99.
            val counter = indexA + 99
            indexB = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            // The caller becomes the owner of the controller; each call builds a new instance.
            return result
        }

        /**
         * Decodes [encoded] by shifting each character, rotating the result
         * and optionally reversing it; the string is stored in out[0].
         */
        private fun decodeCharacters(
            rotation: Int,
            reverse: Boolean,
            length: Int,
            encoded: String?,
            offset: Int,
            out: Array<Any?>,
        ) {
            val unused = 2 % 2
            // When encoded is null, source is null. A positive length then makes source!! throw
            // NullPointerException on the first character, while a length of 0 skips the loop and
            // yields an empty string.
            val source = encoded?.toCharArray()
            // Holds the loop index, the current character and the rotation. The same object is
            // handed to the reflective helper inside the loop, so the helper can read and change
            // these fields.
            val state = DecodeState2()
            // Declared var because reversal swaps in a new array. length must not exceed source's
            // size, or reading source!![state.index] throws ArrayIndexOutOfBoundsException.
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Advances the shared stateA counter once per character. The parity value is
                // computed but does not steer this loop.
                val counter = stateB + 17
                stateA = counter % 128
                val parity = counter % 2
                state.current = source!![state.index]
                // First stage is a plain shift: the code of the source character plus offset. For
                // example, offset 176 and code 65 give 241, and toChar keeps the low 16 bits.
                chars[state.index] = (offset + state.current.code).toChar()
                val index = state.index
                val encodedChar = chars[index]
                // The second stage is reflective: the shifted code and seedB go to a static
                // two-int method, whose Char result replaces the shifted character.
                val charKey = seedB
                val decodedChar: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = charKey
                    args[0] = encodedChar.code
                    // The Method is looked up by key -1321112134 and stored under that key after
                    // the first load, so the platform calls that feed loadClass run only on a
                    // cache miss.
                    var method = ReflectionCache.cache.get(-1321112134)
                    if (method == null) {
                        val classKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        val classIndex = KeyEvent.normalizeMetaState(0) + 990
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classKey,
                            classIndex,
                            15 - packedPosition.compareTo(0L),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1321112134, method)
                    }
                    decodedChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective invoke wraps the callee's exception, so its cause is rethrown to
                    // surface the callee's own error. If there is no cause, the caught Throwable
                    // is rethrown.
                    throw e.cause ?: e
                }
                // The transformed character overwrites the shifted one at the same index, so
                // rotation and reversal below work on transformed characters only.
                chars[index] = decodedChar
                // state.index is not incremented in this loop body. The loop moves forward only
                // through this call, which receives the same state object in both argument slots.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    // Shares cache key -1591734987 with both reversal branches below. Whichever
                    // site misses first loads the method, and the other sites then reuse it.
                    var method = ReflectionCache.cache.get(-1591734987)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (1202 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                            292 - View.MeasureSpec.getMode(0),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 47,
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1591734987, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places. For example, "abcde" with rotation 2: copy[0..1]
            // "ab" goes to the end and copy[2..4] "cde" to the front, giving "cdeab". A rotation
            // above length makes System.arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversal happens after rotation, so the two steps are not interchangeable. Rotating
            // "abcde" by 2 and then reversing gives "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // The parity of stateA + 117 chooses which branch fills the next slot, and
                    // stateB is updated on every pass.
                    val counter = stateA + 117
                    stateB = counter % 128
                    if (counter % 2 == 0) {
                        reversed[state.index] = chars[length shl state.index shl 1]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.cache.get(-1591734987)
                            if (method == null) {
                                val classKey = (1201 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                val classIndex = 292 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                method = (ReflectionCache.loadClass(
                                    classKey,
                                    classIndex,
                                    packedPosition.compareTo(0L) + 48,
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(-1591734987, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Copies from the far end. With length 4, index 0 reads chars[3] and index
                        // 3 reads chars[0]. The following call again carries the only change to
                        // state.index.
                        reversed[state.index] = chars[length - state.index - 1]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.cache.get(-1591734987)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (1202 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                    ExpandableListView.getPackedPositionChild(0L) + 293,
                                    47 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(-1591734987, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // The reversed copy replaces the working array. Only the local reference changes,
                // so out[0] gets the reversed text.
                chars = reversed
            }
            // Results come back through out[0] rather than a return value. Callers pass a one-slot
            // array and read it back, usually with intern().
            out[0] = String(chars)
        }

        /**
         * Decodes a string from the byte or short table starting at [position];
         * the string is stored in out[0].
         */
        private fun decodeString(
            key: Byte,
            base: Int,
            addend: Short,
            position: Int,
            encodedLength: Int,
            out: Array<Any?>,
        ) {
            val unused = 2 % 2
            // Holds the table position, the current and previous characters and the count of
            // characters emitted. The reflective first-character call receives this object.
            val state = DecodeState4()
            // The builder goes into the reflective first-character call. The object that call
            // returns is cast back to StringBuilder and gets the first character.
            val builder = StringBuilder()
            val lengthMask = mask
            var length: Int
            // Derives the length from encodedLength and mask through a two-int method cached under
            // 1387733312. The table-index call below uses the same key, so whichever site loads it
            // first serves both.
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthMask
                args[0] = encodedLength
                var method = ReflectionCache.cache.get(1387733312)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Color.argb(0, 0, 0, 0).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 940,
                        16 - (Process.myPid() shr 22),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(1387733312, method)
                }
                length = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A result of exactly -1 means the real length must be read from a table; any other
            // result is used directly as the length.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                // Runs each byteTable entry through a one-int reflective method whose name comes
                // from decodeAltMethodName. Only the local copy is replaced; the field is left as
                // it was.
                var table = byteTable
                if (table != null) {
                    // Updates the shared stateA counter. The parity value is not used on this
                    // path.
                    val counter = stateB + 41
                    stateA = counter % 128
                    val parity = counter % 2
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (n in 0 until size) {
                        val encodedByte = table[n]
                        val decodedByte: Byte
                        try {
                            val args = arrayOf<Any?>(encodedByte.toInt())
                            var method = ReflectionCache.cache.get(42343022)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    ((ViewConfiguration.getTapTimeout() shr 16) + 31443).toChar(),
                                    (ViewConfiguration.getTouchSlop() shr 8) + 1804,
                                    19 - TextUtils.getOffsetAfter("", 0),
                                ) as Class<*>
                                val nameFirst = 0.toByte()
                                val nameSecond = nameFirst
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeAltMethodName(nameFirst, nameSecond, nameSecond, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(42343022, method)
                            }
                            decodedByte = (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[n] = decodedByte
                    }
                    table = decoded
                }
                // The byte path is used when byteTable is non-null; otherwise shortTable supplies
                // the length.
                if (table != null) {
                    val source = byteTable
                    val indexKey = keyInt
                    val tableIndex: Int
                    // Maps position and keyInt to the byteTable index that holds the length.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexKey
                        args[0] = position
                        var method = ReflectionCache.cache.get(1387733312)
                        if (method == null) {
                            val classKey = Color.red(0).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                classKey,
                                940 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 16,
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(1387733312, method)
                        }
                        tableIndex = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the table byte XORed with XOR_MASK plus mask XORed with
                    // XOR_MASK, truncated to a byte, so it lies in -128..127.
                    length = ((source!![tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                        (mask.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // Short variant: the entry index is position plus keyInt XORed with XOR_MASK,
                    // and the sum is truncated to a short, so it lies in -32768..32767.
                    length = ((shortTable!![position + (keyInt.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (mask.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding entirely, and out[0] receives an empty
            // string.
            if (length > 0) {
                // The parity of stateB + 35 picks the start formula. For example, stateB at 1
                // gives 36, which is even, so start is position + length - 2 plus keyInt XORed
                // with XOR_MASK.
                val counter = stateB + 35
                var nextCounter = counter % 128
                stateA = nextCounter
                val start: Int = if (counter % 2 != 0) {
                    position / length * 5 shr (keyInt.toLong() * -2966926648684453420L).toInt()
                } else {
                    position + length - 2 + (keyInt.toLong() xor XOR_MASK).toInt()
                }
                val adjustment: Int
                // A length taken directly from the first reflective call gets no adjustment. A
                // length read from a table adds 1 when nextCounter + 81 is odd.
                if (fromTable == 0) {
                    adjustment = 0
                } else {
                    nextCounter += 81
                    stateB = nextCounter % 128
                    adjustment = if (nextCounter % 2 != 0) 1 else 0
                }
                state.position = start + adjustment
                val seedValue = seed
                val target: Any
                // The first character comes from a four-argument static method given the state,
                // base, seed and builder. The character appended afterwards is whatever
                // state.current holds once the call returns.
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = seedValue
                    args[1] = base
                    args[0] = state
                    var method = ReflectionCache.cache.get(931731501)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            586 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 54,
                        ) as Class<*>).getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                        )
                        ReflectionCache.cache.put(931731501, method)
                    }
                    target = (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                // Each later character is computed relative to this one, so the first character
                // anchors the whole running sum.
                state.previous = state.current
                // Builds a second XORed copy of byteTable, but only whether it is null is used.
                // The loop below reads byteTable directly and XORs each byte itself.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (n in 0 until size) {
                        decoded[n] = (table[n].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val useTable = if (table != null) 1 else 0
                // Counting starts at 1 because the first character is already appended, so the
                // loop adds length - 1 more characters.
                state.count = 1
                val loopCounter = stateB + 89
                stateA = loopCounter % 128
                val loopParity = loopCounter % 2
                // Each step reads the entry at state.position and then decrements it, so entries
                // are consumed toward lower indices. The step adds (entry + addend, truncated) XOR
                // key to the previous code. For example, previous 97, entry 5, addend 0 and key 0
                // give 102.
                while (state.count < length) {
                    if (useTable != 0) {
                        val stepCounter = stateB + 35
                        stateA = stepCounter % 128
                        val stepParity = stepCounter % 2
                        // key is a Byte, so toInt sign-extends it. A key of -112 therefore XORs
                        // with 0xFFFFFF90, which flips the high bits of the sum before it is
                        // added.
                        val encodedByte = (byteTable!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code +
                            ((encodedByte + addend).toByte().toInt() xor key.toInt())).toChar()
                    } else {
                        val encodedShort = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code +
                            ((encodedShort + addend).toShort().toInt() xor key.toInt())).toChar()
                    }
                    // builder is the same object the reflective call returned, so the first
                    // character and all later ones end up in one string.
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Skipped decoding (length ≤ 0) leaves the builder empty, so out[0] is "".
            out[0] = builder.toString()
        }

        /**
         * Compares values obtained through the context against two expected
         * instances and returns the handle arrays with the resolved value.
         */
        fun resolveHandles(
            context: Context?,
            handleStart: Int,
            handleEnd: Int,
        ): Array<Any?> {
            // This one cache key is used by all three exit paths, so the three-int Method is
            // loaded at most once and then shared.
            val methodKey: Int = -92680163
            val noFlags: Int = 0
            // With no context, the comparison is skipped. The result keeps slot 1 equal to
            // handleStart and fills slot 3 from the three-int call with flags 0.
            if (context == null) {
                // The four slots are: 0 holds an IntArray with handleStart, 1 holds an IntArray
                // with the updated handle, 2 is null, and 3 holds an IntArray with the reflective
                // result.
                val result = arrayOfNulls<Any>(4)
                val started = IntArray(1)
                result[0] = started
                val updated = IntArray(1)
                result[1] = updated
                result[3] = IntArray(1)
                started[0] = handleStart
                updated[0] = handleStart
                result[2] = null
                // handleKey depends only on handleStart and fixed constants, so equal inputs
                // always produce the same key on this path.
                val handleKey = -1614696426 + ((0x243149e7 or handleStart).inv() or 0x94e1408) * 336 +
                    ((handleStart or 0x295e1dee).inv() or 0x4214001) * -168 +
                    ((handleStart.inv() or 0x295e1dee).inv() or 0x243149e7) * 168
                val handleValue: Int
                // Calls a static method taking (handleEnd, flags, handleKey) and stores its int
                // result in slot 3. The method name comes from decodeMethodName(0, -1, 0), which
                // returns a one-byte name without reading cipherKey.
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = handleKey
                    args[1] = noFlags
                    args[0] = handleEnd
                    var method = ReflectionCache.cache.get(methodKey)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            -16775373 - Color.rgb(0, 0, 0),
                            TextUtils.indexOf("", '0', 0, 0) + 21,
                        ) as Class<*>
                        val nameLength = 0.toByte()
                        val nameOffset = (nameLength - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameLength, nameOffset.toInt(), (nameOffset + 1).toByte().toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache.put(methodKey, method)
                    }
                    handleValue = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = handleValue
                return result
            }
            // Every Throwable raised in this block is caught by the empty handler that follows it,
            // including causes rethrown from reflective calls. Control then falls through to the
            // default result, so a failure looks the same as finding no match.
            try {
                val arrayKey = (TextUtils.indexOf("", '0') - 111).toByte()
                val arrayBase = -773003755 - TextUtils.getOffsetBefore("", 0)
                val arrayAddend = (Process.getGidForName("") + 1).toShort()
                val arrayPosition = ImageFormat.getBitsPerPixel(0) + 1739284016
                val arraySize = Color.red(0) - 15
                val arrayTypeOut = arrayOfNulls<Any>(1)
                // Decodes a class name and builds a two-element array of that type to hold both
                // expected objects. If Class.forName fails, control goes to the empty handler.
                decodeString(arrayKey, arrayBase, arrayAddend, arrayPosition, arraySize, arrayTypeOut)
                @Suppress("UNCHECKED_CAST")
                val expected = java.lang.reflect.Array.newInstance(
                    Class.forName((arrayTypeOut[0] as String).intern()),
                    2,
                ) as Array<Any?>
                val firstRotation = 7 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val complexToFloat = TypedValue.complexToFloat(0)
                val firstSize = 31 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val firstOffset = (Process.myPid() shr 22) + 176
                val firstValueOut = arrayOfNulls<Any>(1)
                // Decodes the text for the first expected object; it is interned before use.
                decodeCharacters(
                    firstRotation, false, firstSize,
                    "",
                    firstOffset, firstValueOut,
                )
                val firstValue = (firstValueOut[0] as String).intern()
                val firstExpected: Any
                try {
                    val ctorArgs = arrayOf<Any?>(firstValue)
                    val key = (Color.argb(0, 0, 0, 0) - 112).toByte()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val base = threadTime.compareTo(-1L) - 773003756
                    val addend = (AndroidCharacter.getMirror('0').code - 48).toShort()
                    val position = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1739284015
                    val size = (Process.getThreadPriority(0) + 20 shr 6) - 15
                    val typeOut = arrayOfNulls<Any>(1)
                    // The class for the first expected object is created through its public
                    // one-String constructor, with the decoded text as the argument.
                    decodeString(key, base, addend, position, size, typeOut)
                    firstExpected = Class.forName((typeOut[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[0] = firstExpected
                val secondKey = (Gravity.getAbsoluteGravity(0, 0) + 42).toByte()
                val secondBase = Color.alpha(0) - 773003794
                val secondPacked = ExpandableListView.getPackedPositionForChild(0, 0)
                val secondAddend = (secondPacked.compareTo(0L) + 1).toShort()
                val secondPosition = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1739284053
                val secondSize = Color.argb(0, 0, 0, 0) - 15
                val secondValueOut = arrayOfNulls<Any>(1)
                // The second expected object follows the same pattern with different decoding
                // arguments, filling slot 1 of the array.
                decodeString(secondKey, secondBase, secondAddend, secondPosition, secondSize, secondValueOut)
                val secondValue = (secondValueOut[0] as String).intern()
                val secondExpected: Any
                try {
                    val ctorArgs = arrayOf<Any?>(secondValue)
                    val key = (-112 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte()
                    val basePacked = ExpandableListView.getPackedPositionForChild(0, 0)
                    val base = -773003756 - basePacked.compareTo(0L)
                    val addendPacked = ExpandableListView.getPackedPositionForChild(0, 0)
                    val addend = (-1 - addendPacked.compareTo(0L)).toShort()
                    val position = 1739284015 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val size = -15 - KeyEvent.keyCodeFromString("")
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeString(key, base, addend, position, size, typeOut)
                    secondExpected = Class.forName((typeOut[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[1] = secondExpected
                val contextService: Any?
                try {
                    val ownerRotation = 12 - TextUtils.indexOf("", '0')
                    val ownerSize = ExpandableListView.getPackedPositionGroup(0L) + 23
                    val ownerOffset = TextUtils.getOffsetBefore("", 0) + 192
                    val ownerOut = arrayOfNulls<Any>(1)
                    decodeCharacters(
                        ownerRotation, false, ownerSize,
                        "",
                        ownerOffset, ownerOut,
                    )
                    val owner = Class.forName((ownerOut[0] as String).intern())
                    val nameRotation = 14 - Color.argb(0, 0, 0, 0)
                    val nameSize = MotionEvent.axisFromString("") + 18
                    val nameOffset = Color.argb(0, 0, 0, 0) + 191
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeCharacters(
                        nameRotation, false, nameSize,
                        "",
                        nameOffset, nameOut,
                    )
                    contextService = owner.getMethod((nameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val contextValue: Any?
                try {
                    val ownerRotation = 13 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    val ownerSize = (Process.getThreadPriority(0) + 20 shr 6) + 23
                    val ownerOffset = 192 - (KeyEvent.getMaxKeyCode() shr 16)
                    val ownerOut = arrayOfNulls<Any>(1)
                    decodeCharacters(
                        ownerRotation, false, ownerSize,
                        "",
                        ownerOffset, ownerOut,
                    )
                    val owner = Class.forName((ownerOut[0] as String).intern())
                    val nameKey = (115 - KeyEvent.normalizeMetaState(0)).toByte()
                    val nameBase = KeyEvent.normalizeMetaState(0) - 773003758
                    val nameAddend = View.resolveSize(0, 0).toShort()
                    val namePosition = Gravity.getAbsoluteGravity(0, 0) + 1739284084
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val nameSize = -14 - threadTime.compareTo(-1L)
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(nameKey, nameBase, nameAddend, namePosition, nameSize, nameOut)
                    contextValue = owner.getMethod((nameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val info: Any?
                try {
                    val args = arrayOfNulls<Any>(2)
                    // The boxed Int 64 fills the int parameter; reflection unboxes it.
                    args[1] = 64
                    args[0] = contextValue
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val ownerRotation = packedGroup.compareTo(0L) + 29
                    val ownerSize = (ViewConfiguration.getPressedStateDuration() shr 16) + 33
                    val ownerOffset = TextUtils.getTrimmedLength("") + 189
                    val ownerOut = arrayOfNulls<Any>(1)
                    decodeCharacters(
                        ownerRotation, true, ownerSize,
                        "",
                        ownerOffset, ownerOut,
                    )
                    val owner = Class.forName((ownerOut[0] as String).intern())
                    val nameRotation = 5 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val nameSize = 14 - TextUtils.indexOf("", "")
                    val nameOffset = ImageFormat.getBitsPerPixel(0) + 192
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeCharacters(
                        nameRotation, true, nameSize,
                        "",
                        nameOffset, nameOut,
                    )
                    info = owner.getMethod((nameOut[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                        .invoke(contextService, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val fieldOwnerKey = (-93 - elapsedRealtime.compareTo(0L)).toByte()
                val fieldOwnerBase = -773003764 - (Process.getThreadPriority(0) + 20 shr 6)
                val fieldOwnerAddend = View.MeasureSpec.getSize(0).toShort()
                val fieldPackedGroup = ExpandableListView.getPackedPositionForGroup(0)
                val fieldOwnerPosition = 1739284098 - fieldPackedGroup.compareTo(0L)
                val fieldOwnerSize = TextUtils.lastIndexOf("", '0', 0) - 14
                val fieldOwnerOut = arrayOfNulls<Any>(1)
                // Resolves the class that declares the array field. getField finds public fields
                // only, and the object returned is cast to an array whose entries are checked one
                // at a time.
                decodeString(fieldOwnerKey, fieldOwnerBase, fieldOwnerAddend, fieldOwnerPosition, fieldOwnerSize, fieldOwnerOut)
                val fieldOwner = Class.forName((fieldOwnerOut[0] as String).intern())
                val fieldRotation = TextUtils.indexOf("", "", 0, 0) + 1
                val fieldSize = (ViewConfiguration.getLongPressTimeout() shr 16) + 10
                val fieldOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 200
                val fieldNameOut = arrayOfNulls<Any>(1)
                decodeCharacters(fieldRotation, true, fieldSize, "", fieldOffset, fieldNameOut)
                // An empty array skips the loop and leads to the default result. A non-array value
                // causes a ClassCastException, which the outer handler also turns into the default
                // result.
                for (entry in fieldOwner.getField((fieldNameOut[0] as String).intern()).get(info) as Array<*>) {
                    val factoryKey = (TextUtils.indexOf("", "", 0, 0) - 122).toByte()
                    val factoryBase = (ViewConfiguration.getLongPressTimeout() shr 16) - 773003773
                    val factoryAddend = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toShort()
                    val factoryPosition = 1739284128 - View.MeasureSpec.getMode(0)
                    val factorySize = -15 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val factoryTypeOut = arrayOfNulls<Any>(1)
                    // The factory is rebuilt for every entry. Its type string and lookup are
                    // decoded again on each pass, with no caching at this level.
                    decodeString(factoryKey, factoryBase, factoryAddend, factoryPosition, factorySize, factoryTypeOut)
                    val factoryType = (factoryTypeOut[0] as String).intern()
                    val factory: Any?
                    try {
                        val args = arrayOf<Any?>(factoryType)
                        val ownerKey = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) - 92).toByte()
                        val minVolume = AudioTrack.getMinVolume()
                        val ownerBase = -773003755 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val ownerAddend = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort()
                        val positionVolume = AudioTrack.getMinVolume()
                        val ownerPosition = 1739284133 -
                            (if (positionVolume > 0.0f) 1 else if (positionVolume == 0.0f) 0 else -1)
                        val ownerSize = -15 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val ownerOut = arrayOfNulls<Any>(1)
                        decodeString(ownerKey, ownerBase, ownerAddend, ownerPosition, ownerSize, ownerOut)
                        val owner = Class.forName((ownerOut[0] as String).intern())
                        val maxVolume = AudioTrack.getMaxVolume()
                        val nameRotation = 12 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val nameSize = 11 - View.getDefaultSize(0, 0)
                        val nameOffset = 194 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeCharacters(nameRotation, false, nameSize, "", nameOffset, nameOut)
                        // Calls a static one-String method with the decoded type name to obtain
                        // the factory used below.
                        factory = owner.getMethod((nameOut[0] as String).intern(), String::class.java).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val encodedBytes: ByteArray
                    try {
                        val ownerKey = (-102 - Process.getGidForName("")).toByte()
                        val ownerBase = TextUtils.getOffsetAfter("", 0) - 773003764
                        val ownerAddend = KeyEvent.normalizeMetaState(0).toShort()
                        val ownerPosition = (ViewConfiguration.getTapTimeout() shr 16) + 1739284170
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val ownerSize = -15 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                        val ownerOut = arrayOfNulls<Any>(1)
                        decodeString(ownerKey, ownerBase, ownerAddend, ownerPosition, ownerSize, ownerOut)
                        val owner = Class.forName((ownerOut[0] as String).intern())
                        val nameRotation = View.resolveSize(0, 0) + 10
                        val nameFloat = TypedValue.complexToFloat(0)
                        val nameSize = (if (nameFloat > 0.0f) 1 else if (nameFloat == 0.0f) 0 else -1) + 11
                        val nameOffset = 193 - TextUtils.indexOf("", '0', 0, 0)
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeCharacters(nameRotation, true, nameSize, "", nameOffset, nameOut)
                        // Reads the entry's raw bytes through a no-argument method. The cast
                        // requires a ByteArray result.
                        encodedBytes = owner.getMethod((nameOut[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The factory method below takes an InputStream, so the bytes are wrapped in
                    // an in-memory stream, which needs no closing.
                    val stream = ByteArrayInputStream(encodedBytes)
                    val generated: Any?
                    try {
                        val args = arrayOf<Any?>(stream)
                        val ownerKey = (TextUtils.getTrimmedLength("") - 92).toByte()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val ownerBase = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 773003756
                        val ownerAddend = ExpandableListView.getPackedPositionGroup(0L).toShort()
                        val ownerPosition = TextUtils.indexOf("", "") + 1739284133
                        val ownerSize = KeyEvent.normalizeMetaState(0) - 15
                        val ownerOut = arrayOfNulls<Any>(1)
                        decodeString(ownerKey, ownerBase, ownerAddend, ownerPosition, ownerSize, ownerOut)
                        val owner = Class.forName((ownerOut[0] as String).intern())
                        val nameKey = (45 - View.combineMeasuredStates(0, 0)).toByte()
                        val nameBase = Drawable.resolveOpacity(0, 0) - 773003758
                        val nameAddend = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toShort()
                        val namePosition = (ViewConfiguration.getPressedStateDuration() shr 16) + 1739284198
                        val nameSize = (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 15
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(nameKey, nameBase, nameAddend, namePosition, nameSize, nameOut)
                        // Calls a one-InputStream method on the factory. The object produced is
                        // what gets compared with the expected objects.
                        generated = owner.getMethod((nameOut[0] as String).intern(), InputStream::class.java)
                            .invoke(factory, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val count = expected.size
                    // Walks both expected slots, 0 and then 1. Either slot matching is enough, and
                    // the first match ends the method.
                    for (n in 0 until 2) {
                        val candidate = expected[n]
                        val actual: Any?
                        try {
                            val cpuTime = Process.getElapsedCpuTime()
                            val ownerRotation = cpuTime.compareTo(0L) + 3
                            val uptime = SystemClock.uptimeMillis()
                            val ownerSize = uptime.compareTo(0L) + 33
                            val ownerOffset = Drawable.resolveOpacity(0, 0) + 186
                            val ownerOut = arrayOfNulls<Any>(1)
                            decodeCharacters(
                                ownerRotation, false, ownerSize,
                                "",
                                ownerOffset, ownerOut,
                            )
                            val owner = Class.forName((ownerOut[0] as String).intern())
                            val nameKey = (TextUtils.indexOf("", '0', 0, 0) - 92).toByte()
                            val nameCpuTime = Process.getElapsedCpuTime()
                            val nameBase = -773003757 - nameCpuTime.compareTo(0L)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val nameAddend = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toShort()
                            val namePosition = ExpandableListView.getPackedPositionType(0L) + 1739284217
                            val nameSize = TextUtils.indexOf("", '0', 0, 0) - 14
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(nameKey, nameBase, nameAddend, namePosition, nameSize, nameOut)
                            actual = owner.getMethod((nameOut[0] as String).intern()).invoke(generated)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Compares with equals on the expected object. Both slots were filled
                        // above, so candidate!! does not throw here.
                        if (candidate!! == actual) {
                            val result = arrayOfNulls<Any>(4)
                            val started = IntArray(1)
                            result[0] = started
                            val updated = IntArray(1)
                            result[1] = updated
                            result[3] = IntArray(1)
                            started[0] = handleStart
                            // A match flips the lowest bit, so handleStart 6 becomes 7 and 7
                            // becomes 6. This is the only path where slot 1 differs from slot 0.
                            updated[0] = handleStart xor 1
                            result[2] = null
                            // Equals handleStart and 0x02E4003C, since (¬h | c).inv() is h & ¬c.
                            // For example, handleStart 0 gives 0.
                            val masked = (handleStart.inv() or 0xfd1bffc3.toInt()).inv()
                            val handleKey = -736983288 +
                                ((0x37ed0b3c or handleStart).inv() or 0x810d443 or masked) * -470 +
                                ((0x3ffddf7f or handleStart).inv() or masked) * 470
                            val handleValue: Int
                            try {
                                val args = arrayOfNulls<Any>(3)
                                args[2] = handleKey
                                // Flags 16 on the match path, where the other two paths pass 0.
                                // This lets the called method see which outcome was reached.
                                args[1] = 16
                                args[0] = handleEnd
                                var method = ReflectionCache.cache.get(methodKey)
                                if (method == null) {
                                    val classKey = TextUtils.indexOf("", "", 0).toChar()
                                    val classIndex = TextUtils.indexOf("", '0', 0, 0) + 1844
                                    val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val owner = ReflectionCache.loadClass(
                                        classKey,
                                        classIndex,
                                        21 - realtimeNanos.compareTo(0L),
                                    ) as Class<*>
                                    val nameLength = 0.toByte()
                                    val nameOffset = (nameLength - 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameLength, nameOffset.toInt(), (nameOffset + 1).toByte().toShort(), nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                    )
                                    ReflectionCache.cache.put(methodKey, method)
                                }
                                handleValue = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (result[3] as IntArray)[0] = handleValue
                            // Returns at the first matching entry and slot, so any remaining array
                            // entries are not examined.
                            return result
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            // Reached when context is non-null and no entry matched, when the array was empty, or
            // when anything above threw. Slot 1 keeps handleStart unchanged.
            val result = arrayOfNulls<Any>(4)
            val started = IntArray(1)
            result[0] = started
            val updated = IntArray(1)
            result[1] = updated
            result[3] = IntArray(1)
            started[0] = handleStart
            updated[0] = handleStart
            result[2] = null
            val inverted = handleStart.inv()
            // Equals the inverse of handleStart masked by 0x022C2000, since (h | c).inv() is ¬h &
            // ¬c. For example, handleStart 0 gives 0x022C2000.
            val masked = (handleStart or 0xfdd3dfff.toInt()).inv()
            val handleKey = -127335380 + ((0xfe7fa001.toInt() or inverted).inv() or 0xbf6 or masked) * -713 +
                masked * 1426 + (0xfc538bf7.toInt() or inverted).inv() * 713
            val handleValue: Int
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = handleKey
                // Flags 0, the same as the null-context path, so those two outcomes differ only in
                // handleKey.
                args[1] = noFlags
                args[0] = handleEnd
                var method = ReflectionCache.cache.get(methodKey)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.loadClass(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                        1843 - TextUtils.getTrimmedLength(""),
                        20 - Color.argb(0, 0, 0, 0),
                    ) as Class<*>
                    val nameLength = 0.toByte()
                    val nameOffset = (nameLength - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(nameLength, nameOffset.toInt(), (nameOffset + 1).toByte().toShort(), nameOut)
                    method = owner.getMethod(
                        nameOut[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                    ReflectionCache.cache.put(methodKey, method)
                }
                handleValue = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = handleValue
            return result
        }

        // Builds a method name from the cipherKey table; the name is stored in out[0].
        private fun decodeMethodName(length: Byte, offset: Int, seedValue: Short, out: Array<Any?>) {
            // Starts from seedValue * 3 + 101 and produces length * 4 + 1 bytes. Each byte after
            // the first adds the next table byte to the running value. For example, length 0
            // stores one byte and returns before reading the table.
            var value = seedValue * 3 + 101
            val last = length * 4
            // index is incremented before its first use, so the first table read is at offset + 5.
            // The caller's offset of -1 starts reading at 4.
            var index = offset + 4
            val source = cipherKey
            val bytes = ByteArray(last + 1)
            var position = -1
            // When there is no table, value is replaced by index + last. Reading the table later
            // then needs last to be 0, so that the loop ends before source!! is reached.
            if (source == null) {
                value = index + last
            }
            while (true) {
                position++
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Uses the String(bytes, hibyte) constructor with hibyte 0, so each char is
                    // its byte read as 0..255 rather than being decoded from a charset.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += source!![index]
            }
        }

        /**
         * Called by init after initCipherAlt. It sets the table decodeMethodName reads and an
         * offset value.
         */
        private fun initCipher() {
            cipherKey = byteArrayOf()
            cipherOffset = 110
        }

        /**
         * Called first by init. It sets the table decodeAltMethodName reads and an offset value.
         */
        private fun initCipherAlt() {
            cipherKeyAlt = byteArrayOf()
            cipherOffsetAlt = 177
        }

        // Builds a method name from the cipherKeyAlt table; the name is stored in out[0].
        private fun decodeAltMethodName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            // The output length is 1 - second * 4. second 0 gives 1 byte and -1 gives 5, while any
            // positive second makes the size negative and ByteArray throws
            // NegativeArraySizeException.
            val length = 1 - second * 4
            // The running value starts at 118 - third * 4, and index at 4 - first * 3. With all
            // three arguments 0, as decodeString passes them, one byte is written and the table is
            // never read.
            var value = 118 - third * 4
            var index = 4 - first * 3
            val source = cipherKeyAlt
            val bytes = ByteArray(length)
            var position: Int
            // Without a table, the start value is raised by length and index moves up one; both
            // branches start writing at position 0.
            if (source == null) {
                value += length
                index++
                position = 0
            } else {
                position = 0
            }
            // Writes the low byte of value, then stops once next reaches length. Otherwise it adds
            // the table byte at index, so byte n is the start value plus n table bytes.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // Uses the same hibyte-0 String constructor as decodeMethodName, so each
                    // output char equals its byte read as 0..255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += source!![index]
                index++
                position = next
            }
        }
    }
}
