/*
 * Holds a device description (capabilities, type, manufacturer, model, OS version) with Gson
 * SerializedName keys and replaces the data class toString. toString keeps no label literals: it
 * derives small parameters from platform calls, passes them to decodeKeyed or decodeStream, and
 * reads each label back from a one-slot array. Both decoders resolve their helper methods through
 * ReflectionCache under integer ids and pass a shared mutable object (Pair2 or CharCell) to every
 * helper call. decodeName builds the helper method names from encodedBytes and seed, which
 * initStatics sets when the companion is first loaded.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.CharCell
import com.lorrivel.runtime.Pair2
import com.lorrivel.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Every property is a var, so instances are mutable; the generated equals and hashCode compare all
 * five, while toString is overridden below.
 */
data class DeviceProperties constructor(
    @SerializedName("capabilities")
    var capabilities: Capabilities,
    @SerializedName("deviceType")
    var deviceType: String,
    @SerializedName("manufacturer")
    var manufacturer: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("osversion")
    var osVersion: String
) {
    /**
     * Reads each property once into a local, then appends label and value pairs in the fixed order
     * capabilities, deviceType, manufacturer, model, osVersion, ending with a trailing label.
     */
    override fun toString(): String {
        val capabilities1 = capabilities
        val deviceType1 = deviceType
        val manufacturer1 = manufacturer
        val model1 = model
        val osVersion1 = osVersion
        // 159 is only the starting capacity; the builder grows if the labels and values need more.
        val builder = StringBuilder(159)

        // For a window touch slop below 256 the shifted term is 0, so the mask is simply char code
        // 6899.
        val firstMask = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 6899).toChar()
        val pointLength = PointF.length(0.0f, 0.0f)
        // PointF.length(0, 0) is the length of a zero vector, 0.0, so the sign test picks 0 and
        // the offset is 0.
        val firstOffset = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
        val firstLabel = arrayOfNulls<Any>(1)
        // Each decoder writes its result into slot 0 of the passed array; the String cast below
        // fails if a decoder returns without filling it.
        decodeKeyed("", "", "", firstMask, firstOffset, firstLabel)
        // intern returns the pooled canonical instance of the decoded text.
        builder.append((firstLabel[0] as String).intern()).append(capabilities1)

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime counts milliseconds since boot, so on a running device the sign is 1 and
        // the key is 51239.
        val secondKey = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 51238
        val secondLabel = arrayOfNulls<Any>(1)
        decodeStream("", secondKey, secondLabel)
        builder.append((secondLabel[0] as String).intern()).append(deviceType1)

        val elapsedRealtime1 = SystemClock.elapsedRealtime()
        val thirdKey = (if (elapsedRealtime1 < 0L) -1 else if (elapsedRealtime1 == 0L) 0 else 1) + 59368
        val thirdLabel = arrayOfNulls<Any>(1)
        decodeStream("", thirdKey, thirdLabel)
        builder.append((thirdLabel[0] as String).intern()).append(manufacturer1)

        // Any fling velocity below 65536 shifts to 0, giving a zero mask.
        val fourthMask = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
        // ImageFormat.getBitsPerPixel returns -1 for format 0, the unknown format, so this offset
        // works out to 0.
        val fourthOffset = -1 - ImageFormat.getBitsPerPixel(0)
        val fourthLabel = arrayOfNulls<Any>(1)
        decodeKeyed("", "", "", fourthMask, fourthOffset, fourthLabel)
        builder.append((fourthLabel[0] as String).intern()).append(model1)

        val fifthMask = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
        val fifthOffset = TextUtils.getTrimmedLength("")
        val fifthLabel = arrayOfNulls<Any>(1)
        decodeKeyed("", "", "", fifthMask, fifthOffset, fifthLabel)
        builder.append((fifthLabel[0] as String).intern()).append(osVersion1)

        val sixthMask = ((ViewConfiguration.getScrollBarSize() shr 8) + 40822).toChar()
        val sixthOffset = -1464798361 - TextUtils.lastIndexOf("", '0')
        val sixthLabel = arrayOfNulls<Any>(1)
        decodeKeyed("", "", "", sixthMask, sixthOffset, sixthLabel)
        // The sixth label has no value after it and closes the string.
        return builder.append((sixthLabel[0] as String).intern()).toString()
    }

    companion object {
        /**
         * Byte table read by decodeName; initStatics assigns it as the companion's first
         * initializer, before any decoder can run.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * Masked in decodeKeyed to pick name start values: 167 and 0xb gives 3, 167 and 1 gives 1.
         */
        private var seed: Int = 0

        /**
         * Kotlin runs companion initializers in textual order, so this runs before the key fields
         * below get their values; initStatics therefore touches only encodedBytes and seed.
         */
        init {
            initStatics()
        }

        /**
         * Key material XORed with fixed constants inside the decoders; they are vars, but nothing
         * in this class reassigns them.
         */
        private var keyLong1: Long = -3150542522618587113L
        private var keyInt: Int = -735944936
        private var keyChar: Char = '\u5f18'
        private var keyLong2: Long = 2806472494928941448L

        // Decodes a label character by character through reflectively loaded helpers.
        private fun decodeStream(encoded: String, key: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            // One Pair2 carries both the key and the cursor index, and is passed to every helper
            // call in both loops.
            val state = Pair2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never changes state.index directly, so it ends only because the second
            // helper call advances it.
            while (state.index < chars.size) {
                // Captured before the helpers run, so the value lands in the slot of the character
                // just read even after the index moves.
                val position = state.index
                val ch = chars[state.index]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    // The Method is cached under a fixed id, so later calls skip the class load
                    // and name decoding while the entry is present.
                    var method = ReflectionCache.methods.get(3800629)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 27,
                            (android.os.Process.getGidForName("") + 29744).toChar(),
                            996 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        ) as Class<*>
                        val zero: Byte = 0
                        // Resolved by name with parameter types (int, Object, Object) and invoked
                        // with a null receiver, so it must be static.
                        method = cls.getMethod(
                            decodeName(18, zero, zero.toShort()),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(3800629, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException; rethrowing the
                    // cause surfaces the helper's own exception, and the elvis falls back to the
                    // throwable itself when it has no cause.
                    throw e.cause ?: e
                }
                // XOR with keyLong2 and then a fixed constant equals XOR with one combined key.
                values[position] = value xor (keyLong2 xor 0x3869ca66c53ccf15L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    // Same id as the lookup in the second loop, so whichever branch resolves first
                    // supplies the Method both loops use.
                    var method = ReflectionCache.methods.get(1049858680)
                    if (method == null) {
                        val width = 19 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass(
                            width,
                            ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                                    + 22312).toChar(),
                            1276 - ExpandableListView.getPackedPositionChild(0L)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(decodeName(23, zero, zero.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1049858680, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // One output char per encoded char.
            val result = CharArray(length)
            // Resetting the index lets the same advance helper walk the values a second time.
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each value survive: toInt drops the high word and toChar
                // keeps the low 16 bits.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.methods.get(1049858680)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (Color.argb(0, 0, 0, 0) + 22312).toChar(),
                            1277 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(decodeName(23, zero, zero.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1049858680, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        // Decodes a label by mixing it with a rotating key and a substitution table.
        private fun decodeKeyed(data: String, table: String, key: String, mask: Char, offset: Int, out: Array<Any?>) {
            // toCharArray yields fresh arrays and the working copies are mutated per character, so
            // the caller's strings are never changed.
            val keyChars = key.toCharArray()
            val tableChars = table.toCharArray()
            val dataChars = data.toCharArray()
            val cell = CharCell()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Needs key to have at least one char here, and at least four once data reaches four
            // chars because of cell.index % 4 below; shorter keys throw
            // ArrayIndexOutOfBoundsException.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            // Needs table to have at least three chars.
            tableCopy[2] = (tableCopy[2].code + offset).toChar()
            val dataLength = dataChars.size
            val result = CharArray(dataLength)
            cell.index = 0
            // The loop advances cell.index itself at the end, one data char per pass.
            while (cell.index < dataLength) {
                var first = 0
                var second = 0
                try {
                    val firstArgs = arrayOf<Any?>(cell)
                    var firstMethod = ReflectionCache.methods.get(1831263330)
                    if (firstMethod == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 16,
                            (27533 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1))
                                .toChar(),
                            240 - Color.red(0)
                        ) as Class<*>
                        // With seed 167, seed and 0xb is 3 and the count becomes 0, so decodeName
                        // returns a one-byte name.
                        val nameStart = (seed and 0xb).toByte()
                        val nameCount = (nameStart - 3).toByte()
                        firstMethod = cls.getMethod(
                            decodeName(nameStart.toInt(), nameCount, nameCount.toShort()),
                            Any::class.java
                        )
                        ReflectionCache.methods.put(1831263330, firstMethod)
                    }
                    // first indexes tableCopy and second indexes both keyCopy and tableCopy, so
                    // both helper results must lie inside those arrays.
                    first = (firstMethod as Method).invoke(null, *firstArgs) as Int
                    val secondArgs = arrayOf<Any?>(cell)
                    var secondMethod = ReflectionCache.methods.get(1007947838)
                    if (secondMethod == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = ReflectionCache.loadClass(
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 18,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1316
                        ) as Class<*>
                        // For seed 167 this start is 1 and the count again 0.
                        val nameStart = (seed and 1).toByte()
                        val nameCount = (nameStart - 1).toByte()
                        secondMethod = cls.getMethod(
                            decodeName(nameStart.toInt(), nameCount, nameCount.toShort()),
                            Any::class.java
                        )
                        ReflectionCache.methods.put(1007947838, secondMethod)
                    }
                    second = (secondMethod as Method).invoke(null, *secondArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key char at cell.index % 4 is scaled and passed with a table char to a
                // helper whose return value is discarded; its only output can come through cell,
                // whose value is read below.
                val scaledKey = keyCopy[cell.index % 4].code * 32718
                val tableChar = tableCopy[first]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = tableChar.code
                    args[1] = scaledKey
                    args[0] = cell
                    var method = ReflectionCache.methods.get(488984776)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val cls = ReflectionCache.loadClass(
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 25,
                            (Gravity.getAbsoluteGravity(0, 0) + 56045).toChar(),
                            472 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        // Start and count both 0 give a single-byte name.
                        val nameStart: Byte = 0
                        val nameCount = nameStart
                        method = cls.getMethod(
                            decodeName(nameStart.toInt(), nameCount, nameCount.toShort()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(488984776, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Unlike scaledKey, this uses the key char at second; the helper's char result
                // replaces the table entry at second.
                val scaledSecond = keyCopy[second].code * 32718
                val tableChar2 = tableCopy[first]
                val mixed = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = tableChar2.code
                    args[0] = scaledSecond
                    var method = ReflectionCache.methods.get(551981943)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                            19 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                            (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                            534 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        val nameStart = encodedBytes!!.size.toByte()
                        val nameCount = (nameStart - 4).toByte()
                        method = cls.getMethod(
                            decodeName(nameStart.toInt(), nameCount, nameCount.toShort()),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(551981943, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both working arrays change after each character, so later characters depend on
                // earlier ones and data must be decoded in order from index 0.
                tableCopy[second] = mixed
                keyCopy[second] = cell.value
                // The data char is XORed with the just-updated key entry and three terms from
                // keyLong1, keyInt and keyChar; keyInt's term is sign-extended from 32 bits,
                // keyChar's is cut to 16 bits, and only the low 16 bits of the total are kept.
                result[cell.index] = (dataChars[cell.index].code xor keyCopy[second].code).toLong()
                    .xor(keyLong1 xor 0x77775a77d4225f18L)
                    .xor((keyInt.toLong() xor 0x77775a77d4225f18L).toInt().toLong())
                    .xor((keyChar.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                cell.index++
            }
            out[0] = String(result)
        }

        // Builds a method name from the encoded byte table.
        private fun decodeName(start: Int, count: Byte, offset: Short): String {
            // position is incremented before each read, so the first source byte read is at index
            // 4 - 2 * offset.
            var position = 3 - offset * 2
            // The first output byte is start + 98 cut to a byte; each later byte adds the next
            // source byte to the running value.
            var current = start + 98
            val source = encodedBytes
            val scaled = count * 4
            // Output length is 1 - 4 * count: count 0 gives one byte, count -1 gives five.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            if (source == null) {
                current += position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = current.toByte()
                // Stops after writing index -4 * count; for count 0 it returns right after the
                // first byte without reading source.
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char of the same unsigned value, one char
                    // per byte.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source!![position]
                index++
                current = next + current
            }
        }

        /**
         * Called only from the companion init block, so it runs once per class load and sets the
         * table and seed that the name lookups read.
         */
        private fun initStatics() {
            encodedBytes = byteArrayOf()
            seed = 167
        }
    }
}
