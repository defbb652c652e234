/*
 * Loads a key from SharedPreferences, where it is kept hex-encoded, or creates one and saves it on
 * first use; it also holds the helpers that rebuild the preference name and a routine that runs a
 * series of runtime checks. deriveKey calls loadOrCreateKey, which asks the companion's stringOf
 * for the preference name before each read or write. stringOf and the nested StringDecryptor
 * rebuild strings from tables and seeds, and resolve helper methods through ReflectionCache,
 * caching each Method under an integer key. StringDecryptor.inspect runs reflective, clock and
 * file checks in order and reports the first flagged outcome in a four-slot array. The small
 * counters in both companions are updated mod 128 and are shared by every caller.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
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
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.HexUtils
import com.lorrivel.state.CipherState
import com.lorrivel.state.DecodeState
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

/**
 * Key provider that keeps the key hex-encoded in SharedPreferences and
 * generates and stores a new key when none has been saved yet.
 */
class StoredKeyProvider(
    private val prefs: SharedPreferences
) : CipherBase() {

    /**
     * Returns whatever loadOrCreateKey yields. The counter updates before and after it touch only
     * the shared companion fields stateI and stateJ, and the mod 128 keeps each in 0..127.
     */
    override fun deriveKey(): ByteArray {
        val before = stateI + 103
        stateJ = before % 128
        val key = loadOrCreateKey()
        val after = stateI + 53
        stateJ = after % 128
        return key
    }

    /**
     * Reads the hex key stored under the name that stringOf decodes. When the preference is absent
     * it calls generateKey, stores the hex form under a name decoded from a second set of
     * arguments, and returns the new key. If the synchronous commit fails it raises ApiException
     * with DATA_STORAGE_ENCRYPTION_FAILED, so a caller never receives a key that was not saved.
     */
    private fun loadOrCreateKey(): ByteArray {
        val entry = stateJ + 1
        stateI = entry % 128
        // The read arguments come from platform calls with fixed inputs. TextUtils.lastIndexOf on
        // an empty string yields -1, so readMask is -78 - (-1) = -77 and readLengthKey is -5 -
        // (-1) = -4.
        val readMask = (-78 - TextUtils.lastIndexOf("", '0')).toByte()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // getGlobalActionKeyTimeout is positive, so the sign term adds 1 and readSeed becomes
        // -1874904670, the same value writeSeed reaches below.
        val readSeed = -1874904671 +
            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is never below -1, so the comparison gives 1 and readShift is 1
        // - 108 = -107, which matches writeShift.
        val readShift = ((if (currentThreadTimeMillis < -1L) -1
            else if (currentThreadTimeMillis == -1L) 0 else 1) - 108).toShort()
        // getBitsPerPixel for format 0 returns -1, so readOffset is 829055501, equal to
        // writeOffset.
        val readOffset = ImageFormat.getBitsPerPixel(0) + 829055502
        val readLengthKey = -5 - TextUtils.lastIndexOf("", '0')
        // stringOf reports through a one-slot array; afterwards out[0] holds the decoded String,
        // which is interned before use as a preference key.
        val readName = arrayOfNulls<Any>(1)
        stringOf(readMask, readSeed, readShift, readOffset, readLengthKey, readName)
        // A missing preference returns the null default, and that null sends control to the
        // create-and-save branch.
        val hex = prefs.getString((readName[0] as String).intern(), null)
        val key: ByteArray
        if (hex != null) {
            val branch = stateJ + 123
            stateI = branch % 128
            if (branch % 2 != 0) {
                HexUtils.toBytes(hex)
                throw NullPointerException()
            }
            // HexUtils.toBytes turns the stored text back into the key bytes that an earlier call
            // wrote with HexUtils.toHex.
            key = HexUtils.toBytes(hex)
        } else {
            // The key comes from CipherBase.generateKey. It is saved before it is returned, so
            // later calls read this same key instead of creating another one.
            key = generateKey()
            val editor = prefs.edit()
            // For a group position, getPackedPositionChild(0L) returns -1, so writeMask is -78 -
            // (-1) = -77, the same as readMask.
            val writeMask = (-78 - ExpandableListView.getPackedPositionChild(0L)).toByte()
            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so writeSeed is
            // -1891681886 + 16777216 = -1874904670.
            val writeSeed = -1891681886 - Color.rgb(0, 0, 0)
            // Packed position 0 has the group type 0, which gives writeShift -107.
            val writeShift = (-107 - ExpandableListView.getPackedPositionType(0L)).toShort()
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0, so the sign term is 0 and writeOffset stays at 829055501.
            val writeOffset = 829055501 +
                (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1)
            // The edge slop is far below 65536, so the shift yields 0 and writeLengthKey is -4.
            // All five write arguments therefore equal the read arguments, and the write lands
            // under the same preference name that the read uses.
            val writeLengthKey = (ViewConfiguration.getEdgeSlop() shr 16) - 4
            val writeName = arrayOfNulls<Any>(1)
            stringOf(writeMask, writeSeed, writeShift, writeOffset, writeLengthKey, writeName)
            // commit writes synchronously and returns false when the write fails. That false
            // becomes an ApiException instead of being ignored.
            if (!editor.putString((writeName[0] as String).intern(), HexUtils.toHex(key)).commit()) {
                throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED)
            }
        }
        return key
    }

    /**
     * Holds the tables, seeds and counters that stringOf and the outer class read. The init block
     * fills them once when the class is loaded, before any decode can run.
     */
    private companion object {
        /**
         * Seeds and table entries are stored combined with this mask. Each read does (x.toLong()
         * xor XOR_MASK).toInt(), which for an Int equals x xor the low 32 bits of the mask; a
         * following toByte or toShort keeps only the low 8 or 16 bits.
         */
        private const val XOR_MASK = -0x292ca411497a1e2cL

        /**
         * Byte table read by decodeMethodName and assigned in initNameBytes.
         */
        private var methodNameBytes: ByteArray? = null
        private var keyOffsetK = 0
        /**
         * Seeds assigned in deriveKey2. stringOf unmasks xorSeedA for table offsets and xorSeedB
         * for the length correction, and it passes xorSeedB and xorSeedD unmodified to reflective
         * calls.
         */
        private var xorSeedA = 0
        private var xorSeedB = 0
        private var xorSeedD = 0
        /**
         * Character table that stringOf reads when it is non-null; when it is null, stringOf falls
         * back to keyShorts.
         */
        private var keyBytes: ByteArray? = null
        private var keyShorts: ShortArray? = null
        /**
         * Counters moved between mod-128 values on stringOf's paths. Their parity picks the
         * starting index when a byte table is transformed.
         */
        private var opIndexEven = 0
        private var opIndexOdd = 0
        /**
         * Counters shared with deriveKey and loadOrCreateKey of the outer class; init starts them
         * at 0 and 1.
         */
        private var stateI = 0
        private var stateJ = 0

        /**
         * Runs the setup in a fixed order: initNameBytes and deriveKey2 must finish before
         * stringOf reads methodNameBytes, keyBytes or the seeds. Creating a StringDecryptor here
         * triggers that class's static initialization, so its tables and state are set before
         * decrypt or inspect can run.
         */
        init {
            initNameBytes()
            opIndexEven = 0
            opIndexOdd = 1
            stateI = 0
            stateJ = 1
            deriveKey2()
            // These platform calls have their results discarded and set no field.
            Color.argb(0, 0, 0, 0)
            ExpandableListView.getPackedPositionGroup(0L)
            ViewConfiguration.getZoomControlsTimeout()
            View.MeasureSpec.getSize(0)
            SystemClock.currentThreadTimeMillis()
            StringDecryptor(0.toByte())
            val counter = stateJ + 59
            stateI = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
        }

        /** Decodes a name from the obfuscated tables and puts it into out[0]. */
        private fun stringOf(mask: Byte, seed: Int, shift: Short, offset: Int, lengthKey: Int, out: Array<Any?>) {
            // state carries the source index, the current and previous characters and the loop
            // count between this method and the reflective character step.
            val state = DecodeState()
            val builder = StringBuilder()
            // The seed is read once, so the length lookup uses the value that was present on
            // entry.
            val seedB = xorSeedB
            // The first reflective call maps lengthKey and xorSeedB to a length. A result of -1
            // means the length must instead be read from a table.
            var length = try {
                // The Method is resolved once and cached under 1387733312. Later calls, including
                // the table-offset lookup below that uses the same key, reuse it without loading
                // the class again.
                var method = ReflectionCache.methodCache.get(1387733312)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    method = (ReflectionCache.loadClass(
                        ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                        940 - Gravity.getAbsoluteGravity(0, 0),
                        16 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1387733312, method)
                }
                (method as Method).invoke(null, lengthKey, seedB) as Int
            } catch (e: Throwable) {
                // Reflection wraps a failure of the target in InvocationTargetException.
                // Rethrowing the cause shows callers the original exception, and the Throwable
                // itself is rethrown when it has no cause.
                throw e.cause ?: e
            }
            val fromTable: Int
            // fromTable is set to 1 only for the -1 sentinel; any other result is used directly as
            // the length.
            if (length == -1) {
                val branch = opIndexEven + 17
                opIndexOdd = branch % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                // When keyBytes exists, each byte goes through a cached reflective Int-to-Byte
                // call into a new array. That copy only confirms that a byte table is present; the
                // offset lookup below still reads keyBytes itself.
                var bytes = keyBytes
                if (bytes != null) {
                    val branch = opIndexEven + 35
                    opIndexOdd = branch % 128
                    val size: Int
                    val decoded: ByteArray
                    var index: Int
                    // The counter parity picks the starting index. An even branch value starts at
                    // 1 and leaves element 0 of decoded as zero, while an odd one converts every
                    // element.
                    if (branch % 2 == 0) {
                        size = bytes.size
                        decoded = ByteArray(size)
                        index = 1
                    } else {
                        size = bytes.size
                        decoded = ByteArray(size)
                        index = 0
                    }
                    while (index < size) {
                        val value = bytes[index]
                        val decodedValue = try {
                            var method = ReflectionCache.methodCache.get(42343022)
                            if (method == null) {
                                val classKey = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 31443).toChar()
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    1805 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                    19 - TextUtils.getCapsMode("", 0, 0)
                                ) as Class<*>
                                // A name index and length key of 0 make decodeMethodName return a
                                // one-byte name without reading methodNameBytes.
                                val nameIndex = 0.toByte()
                                val nameLength = nameIndex
                                val names = arrayOfNulls<Any>(1)
                                decodeMethodName(nameIndex.toInt(), nameLength.toShort(), nameLength, names)
                                method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(42343022, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = decodedValue
                        index++
                    }
                    val after = opIndexEven + 31
                    opIndexOdd = after % 128
                    bytes = decoded
                }
                // With a byte table, the length is the unmasked entry at the reflectively computed
                // index plus the unmasked xorSeedB, wrapped to a signed byte, so it ranges over
                // -128..127. Without a byte table it comes from keyShorts at offset plus the
                // unmasked xorSeedA, wrapped to a short.
                if (bytes != null) {
                    val table = keyBytes
                    val seedA = xorSeedA
                    // This lookup shares cache key 1387733312 with the length call above, so the
                    // cached Method is reused, now with offset and xorSeedA in place of lengthKey
                    // and xorSeedB.
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache.get(1387733312)
                        if (method == null) {
                            val classKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            val classIndex = View.MeasureSpec.getMode(0) + 940
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                classKey,
                                classIndex,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 17
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1387733312, method)
                        }
                        (method as Method).invoke(null, offset, seedA) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((table!![tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                        (xorSeedB.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((keyShorts!![offset + (xorSeedA.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (xorSeedB.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding and leaves an empty result in out[0].
            if (length > 0) {
                // Decoding walks the table backwards from start, so the first character read sits
                // at the far end of the entry. For example, offset 10, length 5 and an unmasked
                // xorSeedA of 0 start at 13, or at 14 on the table path.
                val start = offset + length - 2 + (xorSeedA.toLong() xor XOR_MASK).toInt()
                val adjust: Int
                if (fromTable != 0) {
                    val branch = opIndexOdd + 55
                    opIndexEven = branch % 128
                    adjust = 1
                } else {
                    adjust = 0
                }
                state.sourceIndex = start + adjust
                val seedD = xorSeedD
                // The reflective step receives state, seed, xorSeedD and builder and returns the
                // builder. The character it leaves in state.currentChar is appended as the first
                // output character and becomes previousChar.
                val appended = try {
                    var method = ReflectionCache.methodCache.get(931731501)
                    if (method == null) {
                        val classKey = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            classKey,
                            587 - (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1),
                            54 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>).getMethod(
                            "", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                        )
                        ReflectionCache.methodCache.put(931731501, method)
                    }
                    (method as Method).invoke(null, state, seed, seedD, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.currentChar)
                state.previousChar = state.currentChar
                // The unmasked copy built here only establishes whether a byte table exists. The
                // loop below unmasks each keyBytes entry as it reads it.
                var bytes = keyBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        decoded[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                val hasBytes = if (bytes != null) 1 else 0
                // count starts at 1 because the reflective step has already produced one
                // character, so the loop adds length - 1 more.
                state.count = 1
                while (state.count < length) {
                    var branch = opIndexEven
                    val next = branch + 101
                    opIndexOdd = next % 128
                    // hasBytes xor 1 differs from 1 only when hasBytes is 1. This prefers the byte
                    // table and reads keyShorts only when keyBytes is null.
                    if ((hasBytes xor 1) != 1) {
                        branch += 125
                        opIndexOdd = branch % 128
                        // Each character is the previous one plus (unmasked entry + shift,
                        // truncated to a byte) xor mask. For example, previous 100, entry 3, shift
                        // 2 and mask 0 give 100 + 5 = 105. sourceIndex is decremented after the
                        // read.
                        val value = (keyBytes!![state.sourceIndex--].toLong() xor XOR_MASK).toInt().toByte()
                        state.currentChar = state.previousChar + ((value + shift).toByte().toInt() xor mask.toInt())
                    } else {
                        // Same rule on the short table, except the sum is truncated to 16 bits
                        // before the xor, so entries up to 32767 keep their sign.
                        val value = (keyShorts!![state.sourceIndex--].toLong() xor XOR_MASK).toInt().toShort()
                        state.currentChar = state.previousChar + ((value + shift).toShort().toInt() xor mask.toInt())
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        /**
         * Assigns the three seeds and keyBytes that stringOf reads. init calls it before any
         * stringOf call.
         */
        internal fun deriveKey2() {
            xorSeedA = 2014346279
            xorSeedB = -1232739891
            xorSeedD = -649779359
            keyBytes = byteArrayOf()
        }

        /**
         * Assigns methodNameBytes and keyOffsetK; init calls it first of all.
         */
        internal fun initNameBytes() {
            methodNameBytes = byteArrayOf()
            keyOffsetK = 31
        }

        /**
         * Builds a name one byte at a time. The first byte is 118 - base * 4, and each following
         * byte subtracts the next table entry, reading from index * 3 + 4. The result holds 1 -
         * lengthKey * 4 bytes, so lengthKey must be zero or negative; lengthKey -1 gives 5 bytes.
         * When the table is null, the starting position and value are shifted before the loop.
         */
        private fun decodeMethodName(index: Int, lengthKey: Short, base: Byte, out: Array<Any?>) {
            val data = methodNameBytes
            var value = 118 - base * 4
            var position = index * 3 + 4
            val scaled = lengthKey * 4
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var cursor: Int
            if (data == null) {
                var next = position
                next++
                cursor = 0
                value = -position + last
                position = next
            } else {
                cursor = 0
            }
            while (true) {
                result[cursor] = value.toByte()
                if (cursor == last) {
                    // java.lang.String(bytes, 0) sets the high byte of each char to 0, so every
                    // byte maps to a char in 0..255 without charset decoding.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val step = data!![position]
                cursor++
                position++
                value = -step + value
            }
        }
    }

    /**
     * Holds the string decryption and the inspect routine. Instances carry no state, and creating
     * one only serves to run the companion's initialization.
     */
    class StringDecryptor private constructor() {

        /**
         * The marker argument is ignored; this public constructor only delegates to the private
         * one.
         */
        constructor(marker: Byte) : this()

        companion object {
            // Table read by decodeProbeName and assigned in initProbeNames.
            private var stringKeyA: ByteArray? = null
            private var stringLenB = 0
            // Table read by decodeCipherName and assigned in initCipherNames.
            private var stringKeyD: ByteArray? = null
            // Its low bits choose the name offsets for two decrypt lookups (and 6, and 5). init
            // sets it to 0, and initCipherNames then sets it to 123.
            private var stringOffsetE = 0
            // Counters moved by decrypt between mod-128 values; init starts them at 0 and 1.
            private var evenCounter = 0
            private var oddCounter = 0
            // Counters moved by inspect between mod-128 values; init starts them at 0 and 1.
            private var stateC = 0
            private var stateB = 0
            // Masked constants. decrypt unmasks each one with 0xefeec6d207d0fde to get the three
            // values folded into every output char.
            private var stateD = 0L
            private var stateA = 0
            private var stateE = '\u0000'

            // Order matters here. stringOffsetE is zeroed before initCipherNames overwrites it, so
            // the offsets that decrypt uses derive from 123.
            init {
                stringOffsetE = 0
                initCipherNames()
                evenCounter = 0
                oddCounter = 1
                initProbeNames()
                stateC = 0
                stateB = 1
                stateD = 1080560914056155102L
                stateA = 545066974
                stateE = '\uf68a'
            }

            // Decrypts input into out[0], one output char per input char. It works on copies of
            // key and table, so the caller's strings stay unchanged. Before the loop, the first
            // key char is xored with mask and shift is added to the third table char. key, table
            // and input must be non-null, and table must hold at least three chars.
            private fun decrypt(shift: Int, table: String?, mask: Char, input: String?, key: String?, out: Array<Any?>) {
                val entry = oddCounter + 31
                evenCounter = entry % 128
                if (entry % 2 != 0) {
                    throw NullPointerException()
                }
                val keyChars = key?.toCharArray()
                val inputChars: CharArray?
                if (input != null) {
                    val branch = evenCounter + 111
                    oddCounter = branch % 128
                    inputChars = input.toCharArray()
                } else {
                    inputChars = null
                }
                val tableChars: CharArray?
                if (table != null) {
                    val branch = oddCounter + 89
                    evenCounter = branch % 128
                    tableChars = table.toCharArray()
                    val after = oddCounter + 21
                    evenCounter = after % 128
                } else {
                    tableChars = null
                }
                val state = CipherState()
                val keyLength = keyChars!!.size
                val keyCopy = CharArray(keyLength)
                val tableLength = tableChars!!.size
                val tableCopy = CharArray(tableLength)
                System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
                System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
                keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
                tableCopy[2] = tableCopy[2] + shift.toChar().code
                val inputLength = inputChars!!.size
                val output = CharArray(inputLength)
                state.position = 0
                val branch = evenCounter + 73
                oddCounter = branch % 128
                // For each position, two reflective reads of state give the indices first and
                // second. A third call updates state from a key char and a table char, and a
                // fourth mixes another key char with a table char into tableCopy[second].
                // keyCopy[second] is then replaced by state.keyChar.
                while (state.position < inputLength) {
                    val first = try {
                        var method = ReflectionCache.methodCache.get(-2147178761)
                        if (method == null) {
                            val classKey = TextUtils.getOffsetAfter("", 0).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1377,
                                19 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            ) as Class<*>
                            // With stringOffsetE at 123, 123 and 6 is 2 and nameLength is 0, so
                            // decodeCipherName returns a single byte built from 2 + 114.
                            val nameOffset = (stringOffsetE and 6).toByte()
                            val nameLength = (nameOffset - 2).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeCipherName(nameOffset.toInt(), nameLength, nameLength.toShort(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java)
                            ReflectionCache.methodCache.put(-2147178761, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val second = try {
                        var method = ReflectionCache.methodCache.get(-1346553599)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = ReflectionCache.loadClass(
                                ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar(),
                                TextUtils.lastIndexOf("", '0', 0) + 1531,
                                Color.green(0) + 18
                            ) as Class<*>
                            // Offset 0 and length 0 give a one-byte name built from 0 + 114.
                            val nameOffset = 0.toByte()
                            val nameLength = nameOffset
                            val names = arrayOfNulls<Any>(1)
                            decodeCipherName(nameOffset.toInt(), nameLength, nameLength.toShort(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java)
                            ReflectionCache.methodCache.put(-1346553599, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The key index wraps every four positions, so key must hold at least as many
                    // chars as the smaller of 4 and the input length.
                    val keyMix = keyCopy[state.position % 4].code * 32718
                    val tableChar = tableCopy[first]
                    try {
                        var method = ReflectionCache.methodCache.get(-1500492389)
                        if (method == null) {
                            val classKey = (android.os.Process.getGidForName("") + 1).toChar()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                2022 - (if (scrollFriction > 0.0F) 1 else if (scrollFriction == 0.0F) 0 else -1),
                                KeyEvent.getDeadChar(0, 0) + 20
                            ) as Class<*>
                            // 123 and 5 is 1 and nameLength is 0, which gives a one-byte name
                            // built from 1 + 114.
                            val nameOffset = (stringOffsetE and 5).toByte()
                            val nameLength = (nameOffset - 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeCipherName(nameOffset.toInt(), nameLength, nameLength.toShort(), names)
                            method = cls.getMethod(
                                names[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-1500492389, method)
                        }
                        (method as Method).invoke(null, state, keyMix, tableChar.code)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val keyMix2 = keyCopy[second].code * 32718
                    val tableChar2 = tableCopy[first]
                    val mixed = try {
                        var method = ReflectionCache.methodCache.get(-1551595854)
                        if (method == null) {
                            val classKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            val classIndex = (ViewConfiguration.getJumpTapTimeout() shr 16) + 2195
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionCache.loadClass(
                                classKey,
                                classIndex,
                                (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1) + 18
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1551595854, method)
                        }
                        (method as Method).invoke(null, keyMix2, tableChar2.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    tableCopy[second] = mixed
                    keyCopy[second] = state.keyChar
                    val index = state.position
                    val inputChar = inputChars[state.position]
                    // The output char is keyCopy[second] xor the input char xor the unmasked
                    // stateD, stateA and stateE. Each of the three is xored with 0xefeec6d207d0fde
                    // before use, and the final toChar keeps only the low 16 bits.
                    val combined = (keyCopy[second].code xor inputChar.code).toLong() xor (stateD xor 0xefeec6d207d0fdeL)
                    output[index] = ((stateA.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong() xor combined xor
                        (stateE.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
                    state.position++
                }
                out[0] = String(output)
            }

            /**
             * Returns {token}, {token combined with the check result}, the line read or null,
             * and {checksum}, the checksum coming from the reflective call.
             */
            @JvmStatic
            fun inspect(token: Int, salt: Int): Array<Any?> {
                // Returns at the first check that sets a flag. Slot 1 holds token xor a flag for
                // that check (1 or 2 for the reflective check, 0xa for the clock test, 0x14 for
                // the file test), or token itself when nothing is flagged. Slot 0 always holds
                // token.
                val entry = stateC + 69
                stateB = entry % 128
                var probe: Array<Any?>
                try {
                    // Two method names are decrypted first. Any Exception here or in the loop,
                    // including one rethrown from the checksum call, lands in the catch below and
                    // yields flag 2.
                    val methodNames = arrayOfNulls<String>(2)
                    val firstShift = TextUtils.indexOf("", "", 0) - 1423719816
                    val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val firstMask = (37547 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)).toChar()
                    val firstName = arrayOfNulls<Any>(1)
                    decrypt(firstShift, "\u0000\u0000\u0000\u0000", firstMask,
                        "",
                        "", firstName)
                    methodNames[0] = (firstName[0] as String).intern()
                    val secondShift = ViewConfiguration.getTouchSlop() shr 8
                    val secondMask = (46745 - MotionEvent.axisFromString("")).toChar()
                    val secondName = arrayOfNulls<Any>(1)
                    decrypt(secondShift, "\u0000\u0000\u0000\u0000", secondMask,
                        "",
                        "", secondName)
                    methodNames[1] = (secondName[0] as String).intern()
                    // Each name is tried on a class decrypted afresh. The first method whose
                    // static no-argument call returns true sets flag 1; when neither does, the
                    // index reaching 2 builds the unflagged result.
                    var index = 0
                    while (true) {
                        if (index >= 2) {
                            probe = arrayOfNulls(4)
                            val tokenHolder = IntArray(1)
                            probe[0] = tokenHolder
                            val resultHolder = IntArray(1)
                            probe[1] = resultHolder
                            probe[3] = IntArray(1)
                            tokenHolder[0] = token
                            resultHolder[0] = token
                            probe[2] = null
                            val inverted = token.inv()
                            // code is a token-dependent value mixed by masks and multipliers and
                            // passed to the checksum call. Int overflow in its arithmetic wraps
                            // silently.
                            val code = -1946229672 +
                                ((0xd56d9328.toInt() or inverted).inv() or (0x256598d0 or inverted).inv()) * -867 +
                                ((0xd56d9328.toInt() or token).inv() or 0xa926407 or (0x256598d0 or token).inv()) * -1734 +
                                ((inverted or 0xf56d9bf8.toInt()).inv() or (0xdffff72f.toInt() or token).inv() or
                                    (0x2ff7fcd7 or token).inv()) * 867
                            // Every checksum call shares cache key -92680163, so the class and
                            // name lookup in whichever copy runs first is the one cached. The
                            // second argument is 16 when a flag is set and 0 when slot 1 equals
                            // token.
                            val checksum = try {
                                var method = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val classKey = (-1 - MotionEvent.axisFromString("")).toChar()
                                    val length = PointF.length(0.0F, 0.0F)
                                    val cls = ReflectionCache.loadClass(
                                        classKey,
                                        (if (length > 0.0F) 1 else if (length == 0.0F) 0 else -1) + 1843,
                                        Drawable.resolveOpacity(0, 0) + 20
                                    ) as Class<*>
                                    val nameBase = 0.toByte()
                                    val nameStart = (nameBase + 1).toByte()
                                    val names = arrayOfNulls<Any>(1)
                                    decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                                    method = cls.getMethod(
                                        names[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, salt, 0, code) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (probe[3] as IntArray)[0] = checksum
                            break
                        }
                        val methodName = methodNames[index]
                        val minVolume = AudioTrack.getMinVolume()
                        val classShift = if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val classMask = (25397 -
                            (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1)).toChar()
                        val className = arrayOfNulls<Any>(1)
                        decrypt(classShift, "\u0000\u0000\u0000\u0000", classMask,
                            "",
                            "", className)
                        // Class.forName throws ClassNotFoundException for an unknown name, and
                        // that exception reaches the catch below, which sets flag 2.
                        val cls = Class.forName((className[0] as String).intern())
                        // invoke(cls) passes the Class as receiver, which a static method ignores.
                        // The result must be a Boolean, or the cast throws into the same catch.
                        if (cls.getMethod(methodName).invoke(cls) as Boolean) {
                            probe = arrayOfNulls(4)
                            val tokenHolder = IntArray(1)
                            probe[0] = tokenHolder
                            val resultHolder = IntArray(1)
                            probe[1] = resultHolder
                            probe[3] = IntArray(1)
                            tokenHolder[0] = token
                            resultHolder[0] = token xor 1
                            probe[2] = null
                            val inverted = token.inv()
                            val code = -1403435270 +
                                ((0x13d30295 or token).inv() or 0x82cd408 or (0xfcfffffe.toInt() or inverted).inv()) * 886 +
                                ((0xec2cfd6a.toInt() or inverted).inv() or 0x18ffd69c) * -1772 +
                                (inverted or 0x18ffd69c).inv() * 886
                            val checksum = try {
                                var method = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val classKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val checkClass = ReflectionCache.loadClass(
                                        classKey,
                                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1842,
                                        21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                    ) as Class<*>
                                    val nameBase = 0.toByte()
                                    val nameStart = (nameBase + 1).toByte()
                                    val names = arrayOfNulls<Any>(1)
                                    decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                                    method = checkClass.getMethod(
                                        names[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, salt, 16, code) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (probe[3] as IntArray)[0] = checksum
                            break
                        }
                        index++
                    }
                } catch (e: Exception) {
                    // Any Exception in the reflective check sets flag 2, so a failed check is
                    // reported as a distinct outcome instead of propagating.
                    probe = arrayOfNulls(4)
                    val tokenHolder = IntArray(1)
                    probe[0] = tokenHolder
                    val resultHolder = IntArray(1)
                    probe[1] = resultHolder
                    probe[3] = IntArray(1)
                    tokenHolder[0] = token
                    resultHolder[0] = token xor 2
                    probe[2] = null
                    val inverted = token.inv()
                    val code = -366902474 + (0xfa888bf8.toInt() or token) * 614 +
                        ((0xf22d58f8.toInt() or inverted).inv() or 0x8808300 or (0xf75a2cff.toInt() or inverted).inv()) * -1228 +
                        ((inverted or 0xffdaafff.toInt()).inv() or (0xfaaddbf8.toInt() or inverted).inv()) * 614
                    val checksum = try {
                        var method = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(
                                ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                                1843 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                20 - (KeyEvent.getMaxKeyCode() shr 16)
                            ) as Class<*>
                            val nameBase = 0.toByte()
                            val nameStart = (nameBase + 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                            method = cls.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, salt, 16, code) as Int
                    } catch (e2: Throwable) {
                        throw e2.cause ?: e2
                    }
                    (probe[3] as IntArray)[0] = checksum
                }
                // token xor a nonzero flag always differs from token, so this returns exactly when
                // the loop set flag 1 or the catch set flag 2.
                if (token != (probe[1] as IntArray)[0]) {
                    return probe
                }
                // The clock value comes from a cached no-argument reflective call that returns
                // Long. Only this value and token feed the test below.
                val clock = try {
                    var method = ReflectionCache.methodCache.get(1080681465)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            TextUtils.indexOf("", "") + 2001,
                            19 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        val nameBase = 0.toByte()
                        val nameStart = nameBase
                        val names = arrayOfNulls<Any>(1)
                        decodeProbeName(nameBase, nameStart.toShort(), nameStart.toInt(), names)
                        method = cls.getMethod(names[0] as String)
                        ReflectionCache.methodCache.put(1080681465, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val l = -1685071021L
                val l1 = 262L
                val l2 = -1L
                // Because l2 is -1, each xor l2 is a bitwise NOT. So l3 is l and not clock, l4 is
                // not clock, and l5 is clock and not l; l7 combines these with token into one
                // Long.
                val l3 = ((l xor l2) or clock) xor l2
                val l4 = clock xor l2
                val l5 = (l or l4) xor l2
                val l6 = token.toLong()
                val l7 = -523 * l + 263 * clock + (l3 or l5 or ((l4 or l6) xor l2)) * l1 + -786 * l5 +
                    l1 * (((l4 or (l6 xor l2)) xor l2) or l3 or l5) + 1712786554
                val inverted = token.inv()
                val masked = (0xa57840cc.toInt() or token).inv()
                val checked: Array<Any?>
                // The test ands the high half of l7 and its low half with token-derived masks and
                // ors the two. Flag 0xa is set only when the result equals exactly 1.
                if ((((l7 shr 32).toInt() and ((0xfeaefaff.toInt() or inverted).inv() * 130 + 1479827586 +
                        ((0xfeaefaff.toInt() or token).inv() or 0xa8049094.toInt()) * 130)) or
                        (l7.toInt() and (-1394726625 + (0xfb229676.toInt() or masked) * -220 +
                            (masked or 0x5a029632) * 220 + 1962392486))) == 1) {
                    checked = arrayOfNulls(4)
                    val tokenHolder = IntArray(1)
                    checked[0] = tokenHolder
                    val resultHolder = IntArray(1)
                    checked[1] = resultHolder
                    checked[3] = IntArray(1)
                    tokenHolder[0] = token
                    resultHolder[0] = token xor 0xa
                    checked[2] = null
                    val code = 1718343910 +
                        ((0xee5840f or inverted).inv() or 0xe10823e0.toInt() or (inverted or 0x14125816).inv()) * 464 +
                        (0xefeda7ef.toInt() or token) * -464 +
                        ((token or 0x14125816).inv() or 0xe10823e0.toInt()) * 464
                    val checksum = try {
                        var method = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 1843,
                                19 - TextUtils.lastIndexOf("", '0', 0, 0)
                            ) as Class<*>
                            val nameBase = 0.toByte()
                            val nameStart = (nameBase + 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                            method = cls.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, salt, 16, code) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = checksum
                } else {
                    checked = arrayOfNulls(4)
                    val tokenHolder = IntArray(1)
                    checked[0] = tokenHolder
                    val resultHolder = IntArray(1)
                    checked[1] = resultHolder
                    checked[3] = IntArray(1)
                    tokenHolder[0] = token
                    resultHolder[0] = token
                    checked[2] = null
                    val code = 2015614470 + ((0xf4f76483.toInt() or token).inv() or 0xb00) * -140 +
                        (0xf4f76f83.toInt() or token).inv() * 70 +
                        ((0x10356f83 or token).inv() or 0xe4c20b00.toInt()) * 70
                    val checksum = try {
                        var method = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val classKey = ExpandableListView.getPackedPositionGroup(0L).toChar()
                            val classIndex = View.getDefaultSize(0, 0) + 1843
                            val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.loadClass(
                                classKey,
                                classIndex,
                                20 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)
                            ) as Class<*>
                            val nameBase = 0.toByte()
                            val nameStart = (nameBase + 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                            method = cls.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, salt, 0, code) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = checksum
                }
                // Returns early when the clock test set flag 0xa; otherwise the file checks
                // follow.
                if (token != (checked[1] as IntArray)[0]) {
                    return checked
                }
                // The first line is kept only when it differs from the expected value.
                val line: String? = run firstFile@{
                    try {
                        val pathShift = View.combineMeasuredStates(0, 0)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val pathMask = ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 48367).toChar()
                        val pathName = arrayOfNulls<Any>(1)
                        decrypt(pathShift, "\u0000\u0000\u0000\u0000", pathMask,
                            "",
                            "", pathName)
                        val path = (pathName[0] as String).intern()
                        val file = File(path)
                        // An unreadable file maps to 10 and skips reading; a readable one maps to
                        // 30 and is opened.
                        if ((if (!file.canRead()) 10 else 30) != 10) {
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            var current: String? = null
                            val matches = try {
                                current = bufferedReader.readLine()
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val expectedShift = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 156841994
                                val expectedMask = (ExpandableListView.getPackedPositionGroup(0L) + 10386).toChar()
                                val expected = arrayOfNulls<Any>(1)
                                decrypt(expectedShift, "\u0000\u0000\u0000\u0000", expectedMask, "", "", expected)
                                current!! == (expected[0] as String).intern()
                            } catch (e: Throwable) {
                                reader.close()
                                bufferedReader.close()
                                throw e
                            }
                            // Only a mismatched first line is kept, because it becomes slot 2 of
                            // the 0x14 result.
                            if (!matches) {
                                reader.close()
                                bufferedReader.close()
                                return@firstFile current
                            }
                            reader.close()
                            bufferedReader.close()
                            return@firstFile null
                        }
                    } catch (e: Exception) {
                        return@firstFile null
                    }
                    // Reached only when the file could not be read; the counter update here leaves
                    // line null.
                    val branch = stateB + 93
                    stateC = branch % 128
                    if ((if (branch % 2 != 0) 1 else 0) == 1) {
                        try {
                            (null as Any?)!!.hashCode()
                            throw NullPointerException()
                        } catch (e: Exception) {
                        }
                    }
                    null
                }
                // flagged is true only when the second file is readable and its first line equals
                // the decrypted expected text. An unreadable file or any Exception gives false.
                val flagged: Boolean = run secondFile@{
                    val matches = try {
                        val pathShift = (ViewConfiguration.getLongPressTimeout() shr 16) + 2046238769
                        val pathMask = (-16732985 - Color.rgb(0, 0, 0)).toChar()
                        val pathName = arrayOfNulls<Any>(1)
                        decrypt(pathShift, "\u0000\u0000\u0000\u0000", pathMask,
                            "",
                            "", pathName)
                        val path = (pathName[0] as String).intern()
                        val file = File(path)
                        if (!file.canRead()) {
                            return@secondFile false
                        }
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        // The finally block closes both readers whether the comparison returns or
                        // throws.
                        try {
                            val current: String? = bufferedReader.readLine()
                            val expectedShift = -543456831 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val expectedMask = (34984 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                            val expected = arrayOfNulls<Any>(1)
                            decrypt(expectedShift, "\u0000\u0000\u0000\u0000", expectedMask, "", "", expected)
                            current!! == (expected[0] as String).intern()
                        } finally {
                            reader.close()
                            bufferedReader.close()
                        }
                    } catch (e: Exception) {
                        return@secondFile false
                    }
                    val branch = stateC + 105
                    stateB = branch % 128
                    matches
                }
                // The third file is read only when the second one matched, and it must match as
                // well for the combined test.
                if (flagged) {
                    val confirmed = try {
                        val pathShift = Color.green(0)
                        val pathMask = TextUtils.indexOf("", "").toChar()
                        val pathName = arrayOfNulls<Any>(1)
                        decrypt(pathShift, "\u0000\u0000\u0000\u0000", pathMask,
                            "",
                            "", pathName)
                        val path = (pathName[0] as String).intern()
                        val file = File(path)
                        if (file.canRead()) {
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            try {
                                val current: String? = bufferedReader.readLine()
                                val expectedShift = -543456831 - (ViewConfiguration.getTapTimeout() shr 16)
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val expectedMask = (34985 -
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                                val expected = arrayOfNulls<Any>(1)
                                decrypt(expectedShift, "\u0000\u0000\u0000\u0000", expectedMask, "", "", expected)
                                current!! == (expected[0] as String).intern()
                            } finally {
                                reader.close()
                                bufferedReader.close()
                            }
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        false
                    }
                    // Flag 0x14 needs both the third-file match and a non-null line from the first
                    // file, since the 4/40 choice is 4 only when line is non-null. The mismatched
                    // line goes into slot 2.
                    if (confirmed && (if (line != null) 4 else 40) != 40) {
                        val branch = stateC + 95
                        stateB = branch % 128
                        val found = arrayOfNulls<Any>(4)
                        val tokenHolder = IntArray(1)
                        found[0] = tokenHolder
                        val resultHolder = IntArray(1)
                        found[1] = resultHolder
                        found[3] = IntArray(1)
                        tokenHolder[0] = token
                        resultHolder[0] = token xor 0x14
                        found[2] = line
                        val code = 749227120 + (0xbf7d79f or token).inv() * 623 + (0x30396 or inverted) * -623 +
                            ((0x3670397 or token).inv() or 0xf4082860.toInt() or (token or 0x893d79e).inv()) * 623
                        val checksum = try {
                            var method = ReflectionCache.methodCache.get(-92680163)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    Color.green(0).toChar(),
                                    1843 - (ViewConfiguration.getScrollBarSize() shr 8),
                                    KeyEvent.normalizeMetaState(0) + 20
                                ) as Class<*>
                                val nameBase = 0.toByte()
                                val nameStart = (nameBase + 1).toByte()
                                val names = arrayOfNulls<Any>(1)
                                decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                                method = cls.getMethod(
                                    names[0] as String,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-92680163, method)
                            }
                            (method as Method).invoke(null, salt, 16, code) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        (found[3] as IntArray)[0] = checksum
                        return found
                    }
                }
                // No check set a flag, so slot 1 equals token, slot 2 is null, and the checksum
                // call gets 0 as its second argument.
                val result = arrayOfNulls<Any>(4)
                val tokenHolder = IntArray(1)
                result[0] = tokenHolder
                val resultHolder = IntArray(1)
                result[1] = resultHolder
                result[3] = IntArray(1)
                tokenHolder[0] = token
                resultHolder[0] = token
                result[2] = null
                val shared = (0xfd2b7fe5.toInt() or inverted).inv()
                val code = -1214429028 + ((0x32fca81e or token).inv() or 0x8015421 or shared) * -470 +
                    ((token or 0x3afdfc3f).inv() or shared) * 470
                val checksum = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val classKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val classIndex = (ViewConfiguration.getTapTimeout() shr 16) + 1843
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(
                            classKey,
                            classIndex,
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 19
                        ) as Class<*>
                        val nameBase = 0.toByte()
                        val nameStart = (nameBase + 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeProbeName(nameBase, nameStart.toShort(), (nameStart - 1).toByte().toInt(), names)
                        method = cls.getMethod(
                            names[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, salt, 0, code) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = checksum
                return result
            }

            // Builds a name of length * 3 + 1 bytes. The first byte is start + 100, and each
            // following one adds the next table entry, starting at 4 - base * 3 because position
            // is incremented before each read. Every call in inspect passes base 0 and length 0,
            // so it returns one byte and never reads stringKeyA.
            private fun decodeProbeName(base: Byte, start: Short, length: Int, out: Array<Any?>) {
                val last = length * 3
                val data = stringKeyA
                var value = start + 100
                var position = 3 - base * 3
                val result = ByteArray(last + 1)
                var cursor: Int
                if (data == null) {
                    cursor = 0
                    value = last + value
                } else {
                    cursor = 0
                }
                while (true) {
                    position++
                    result[cursor] = value.toByte()
                    if (cursor == last) {
                        out[0] = java.lang.String(result, 0).toString()
                        return
                    }
                    cursor++
                    value += data!![position]
                }
            }

            // Builds 1 - lengthKey * 4 bytes. The first byte is offset + 114, and each following
            // one subtracts the next entry of stringKeyD, starting at 4 - base * 3. The lookups in
            // decrypt pass lengthKey 0 and base 0, so each yields one byte and the table is not
            // read.
            private fun decodeCipherName(offset: Int, lengthKey: Byte, base: Short, out: Array<Any?>) {
                var position = 4 - base * 3
                val data = stringKeyD
                val scaled = lengthKey * 4
                var value = offset + 114
                val result = ByteArray(1 - scaled)
                val last = 0 - scaled
                var cursor: Int
                if (data == null) {
                    cursor = 0
                    value += -last
                    position++
                } else {
                    cursor = 0
                }
                while (true) {
                    result[cursor] = value.toByte()
                    if (cursor == last) {
                        out[0] = java.lang.String(result, 0).toString()
                        return
                    }
                    cursor++
                    value += -data!![position]
                    position++
                }
            }

            // Assigns stringKeyA and stringLenB; init calls it after initCipherNames.
            internal fun initProbeNames() {
                stringKeyA = byteArrayOf()
                stringLenB = 41
            }

            // Assigns stringKeyD and sets stringOffsetE to 123, which overrides the 0 that init
            // wrote just before.
            internal fun initCipherNames() {
                stringKeyD = byteArrayOf()
                stringOffsetE = 123
            }
        }
    }
}
