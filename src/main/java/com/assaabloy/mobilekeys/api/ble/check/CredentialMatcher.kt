/*
 * Decides whether a device's type and model identifiers equal two reference strings, which it
 * rebuilds at run time from packed integer data. invoke hands the three identifiers to matches,
 * which obtains each reference string from decodeString. decodeString turns encodedMethodIds into
 * round keys through methods looked up by reflection, then runs each pair of packed ints through a
 * 16-round block transform. Method names for those lookups come from decodeMethodName, which reads
 * keyBytes, so the init block fills keyBytes and encodedMethodIds before any call. Two pairs of
 * plain counters, changed on every call, pick between equivalent branches and are shared by every
 * caller of the single instance.
 */
package com.assaabloy.mobilekeys.api.ble.check

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.cipher.BlockCipher
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * A single shared instance that can be called directly as a three-string predicate; its fields are
 * plain vars that every call reads and rewrites.
 */
internal object CredentialMatcher : (String, String, String) -> Boolean {

    private var keyBytes: ByteArray? = null

    private var keyOffset: Int = 0

    /**
     * Every entry becomes one round key through decodeKeyEntry, and its size sets the round key
     * array length. A non-empty input block reads keys 0 through 17, so at least 18 entries are
     * needed then.
     */
    private var encodedMethodIds: IntArray? = null

    // Rolling state that selects between equivalent branches while decoding strings.
    private var decodeState = 0
    private var decodeStateAlt = 1

    // Rolling state that selects between equivalent branches while matching.
    private var matchState = 0
    private var matchStateAlt = 1

    /**
     * keyBytes and encodedMethodIds must be set before any decoding. Worked trace: matchStateAlt
     * starts at 1, 1 + 69 = 70, matchState becomes 70, and 70 is even, so no exception is thrown.
     */
    init {
        initKeyBytes()
        initializeEncodedMethodIds()
        val state = matchStateAlt + 69
        matchState = state % 128
        if (state % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only updates the counters around matches. With matchState at 70, start is 139 and
     * matchStateAlt becomes 11 before matches runs.
     */
    override fun invoke(typeIdentifier: String, manufacturerIdentifier: String, modelIdentifier: String): Boolean {
        val start = matchState + 69
        matchStateAlt = start % 128
        val result = matches(typeIdentifier, manufacturerIdentifier, modelIdentifier)
        val end = matchStateAlt + 43
        matchState = end % 128
        return result
    }

    // Only the first and the last identifier are compared; the manufacturer is not checked.
    private fun matches(typeIdentifier: String, manufacturerIdentifier: String, modelIdentifier: String): Boolean {
        val start = matchState + 115
        matchStateAlt = start % 128
        var matched = true
        val decodedType = arrayOfNulls<Any>(1)
        decodeString(
            intArrayOf(),
            (ViewConfiguration.getTouchSlop() shr 8) + 6,
            decodedType
        )
        // Kotlin == compares with equals, so interning the decoded string does not change the
        // outcome. A type mismatch skips the second decode.
        if (typeIdentifier == (decodedType[0] as String).intern()) {
            val branch = matchStateAlt + 35
            matchState = branch % 128
            val decodedModelIdentifier = arrayOfNulls<Any>(1)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The parity of branch picks the decoded length. With a positive zoom controls timeout
            // its sign is 1, giving 78 on the odd path and 7 on the even path.
            if (branch % 2 != 0) {
                decodeString(
                    intArrayOf(),
                    zoomControlsTimeout.sign + 77,
                    decodedModelIdentifier
                )
            } else {
                decodeString(
                    intArrayOf(),
                    8 - zoomControlsTimeout.sign,
                    decodedModelIdentifier
                )
            }
            if (modelIdentifier != (decodedModelIdentifier[0] as String).intern()) {
                matched = false
            }
        } else {
            matched = false
        }
        val end = matchState + 73
        matchStateAlt = end % 128
        // Throws when the final counter sum is even. For example, matchState 70 gives 143, which
        // is odd, so the result is returned.
        if (end % 2 == 0) {
            throw NullPointerException()
        }
        return matched
    }

    // Runs a reflective call and rethrows the underlying cause of any failure.
    private inline fun <T> unwrapping(action: () -> T): T =
        try {
            action()
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }

    // Decodes one entry of the round keys through a reflectively resolved method.
    private fun decodeKeyEntry(value: Int, resolveOwner: () -> Any?): Int = unwrapping {
        var method = ReflectionCache.methods.get(1559710604)
        if (method == null) {
            val owner = resolveOwner() as Class<*>
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(1, 0, 0, name)
            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methods.put(1559710604, method)
        }
        (method as Method).invoke(null, value) as Int
    }

    // Decrypts the encoded blocks with the round keys from encodedMethodIds and stores
    // the first textLength characters in out[0].
    private fun decodeString(encoded: IntArray, textLength: Int, out: Array<Any?>) {
        // block carries the two 32-bit halves and the read position, pair holds four 16-bit chars,
        // and decoded gets two chars per encoded int.
        val block = BlockCipher()
        val pair = CharArray(4)
        val decoded = CharArray(encoded.size * 2)
        var key = encodedMethodIds
        if (key != null) {
            val state = decodeState + 43
            decodeStateAlt = state % 128
            val decodedKey = IntArray(key.size)
            for (i in key.indices) {
                // The owner class is resolved only on a cache miss inside decodeKeyEntry. Its
                // first argument is 1 minus the sign of the scroll friction.
                decodedKey[i] = decodeKeyEntry(key[i]) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                    ReflectionCache.resolveClass(
                        (1 - frictionSign).toChar(),
                        1863 - Drawable.resolveOpacity(0, 0),
                        TextUtils.getOffsetBefore("", 0) + 19
                    )
                }
            }
            key = decodedKey
        }
        // Both key passes read encodedMethodIds, so length equals the second pass's size and the
        // arraycopy below fits.
        val length = key!!.size
        val roundKeys = IntArray(length)
        var secondKey = encodedMethodIds
        if (secondKey != null) {
            val state = decodeStateAlt + 61
            decodeState = state % 128
            val count = secondKey.size
            val decodedKey = IntArray(count)
            var position = 0
            while (position < count) {
                val step = decodeState + 85
                decodeStateAlt = step % 128
                // position moves forward only on the odd branch. The even branch writes the same
                // slot again on the next loop pass.
                if (step % 2 == 0) {
                    decodedKey[position] = decodeKeyEntry(secondKey[position]) {
                        ReflectionCache.resolveClass(
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            1862 - MotionEvent.axisFromString(""),
                            19 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        )
                    }
                } else {
                    decodedKey[position] = decodeKeyEntry(secondKey[position]) {
                        ReflectionCache.resolveClass(
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            1862 - Process.getGidForName(""),
                            18 - TextUtils.indexOf("", '0', 0, 0)
                        )
                    }
                    position++
                }
            }
            secondKey = decodedKey
        }
        System.arraycopy(secondKey!!, 0, roundKeys, 0, length)
        block.index = 0
        while (block.index < encoded.size) {
            val state = decodeState + 113
            decodeStateAlt = state % 128
            // Each int supplies two 16-bit chars, high half first, and the two ints then join into
            // the left and right 32-bit halves.
            pair[0] = (encoded[block.index] shr 16).toChar()
            pair[1] = encoded[block.index].toChar()
            pair[2] = (encoded[block.index + 1] shr 16).toChar()
            pair[3] = encoded[block.index + 1].toChar()
            block.left = (pair[0].code shl 16) + pair[1].code
            block.right = (pair[2].code shl 16) + pair[3].code
            // Reversing makes the rounds use the keys in reverse order. The second reverse after
            // the rounds restores the order for the next block.
            BlockCipher.reverse(roundKeys)
            // Each round XORs the left half with one round key, scrambles it, and gets the new
            // right half from a reflective call. It then moves the old right half to the left.
            for (round in 0 until 16) {
                block.left = block.left xor roundKeys[round]
                val mixed = BlockCipher.scramble(block.left)
                val next = unwrapping {
                    var method = ReflectionCache.methods.get(-2017208632)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            TextUtils.indexOf("", "") + 956,
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 17
                        ) as Class<*>)
                            .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-2017208632, method)
                    }
                    (method as Method).invoke(null, block, mixed, block, block) as Int
                }
                block.left = block.right
                block.right = next
            }
            // The swap undoes the last round's exchange, and keys 16 and 17 are then XORed into
            // the halves.
            val left = block.left
            block.left = block.right
            block.right = left
            block.right = block.right xor roundKeys[16]
            block.left = block.left xor roundKeys[17]
            pair[0] = (block.left ushr 16).toChar()
            pair[1] = block.left.toChar()
            pair[2] = (block.right ushr 16).toChar()
            pair[3] = block.right.toChar()
            BlockCipher.reverse(roundKeys)
            // Output position is twice block.index, so two input ints fill four consecutive chars.
            // An empty encoded array skips the loop and leaves decoded empty.
            decoded[block.index * 2] = pair[0]
            decoded[block.index * 2 + 1] = pair[1]
            decoded[block.index * 2 + 2] = pair[2]
            decoded[block.index * 2 + 3] = pair[3]
            // Both arguments are the block holder, and the looked-up method is cached under its
            // own integer key.
            unwrapping {
                var method = ReflectionCache.methods.get(1249939603)
                if (method == null) {
                    val classChar = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                    val classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1168
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val owner = ReflectionCache.resolveClass(
                        classChar,
                        classOffset,
                        20 - elapsedRealtimeNanos.sign
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1249939603, method)
                }
                (method as Method).invoke(null, block, block)
            }
        }
        // Keeps only the first textLength chars. textLength larger than decoded.size makes the
        // String constructor throw.
        out[0] = String(decoded, 0, textLength)
    }

    internal fun initializeEncodedMethodIds() {
        encodedMethodIds = intArrayOf()
    }

    // Builds a method name from keyBytes and stores it in out[0].
    private fun decodeMethodName(seed: Short, offset: Byte, count: Short, out: Array<Any?>) {
        // index starts at 4 - 2*offset and current at 69 - 2*seed. The result holds 1 - 3*count
        // bytes, so count 0 yields a single byte.
        var index = 4 - offset * 2
        val span = count * 3
        var current = 69 - seed * 2
        val bytes = keyBytes
        val result = ByteArray(1 - span)
        val end = 0 - span
        var position = 0
        // A null keyBytes negates current and adds end before any byte is written.
        if (bytes == null) {
            current = -current + end
            index++
        }
        // Each pass stores current, and the loop ends once position reaches end. After that, the
        // next keyBytes value is subtracted from current, so with count 0 the loop stops on its
        // first pass without reading keyBytes.
        while (true) {
            result[position] = current.toByte()
            if (position == end) {
                // Each byte becomes one character with a zero high byte.
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            position++
            current = -bytes!![index] + current
            index++
        }
    }

    /**
     * Runs from init before any method name is built; keyOffset is set to 250 here.
     */
    internal fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyOffset = 250
    }
}
