/*
 * Runs one upload of a timestamped event list through an SdsProxy call that can suspend, passing
 * it a text argument built at run time. invoke fetches the proxy for the session and has
 * decryptInto produce the text into a one-slot array. It then packs proxy, timestamp, events, text
 * and continuation into a five-slot array for SdsProxy.dispatch. decryptInto runs a 16-round
 * Feistel pass over packed 32-bit words, using key words that are first mapped through a method
 * looked up by reflection and cached in ReflectionCache. The companion holds static key material
 * and parity counters shared by every instance.
 */
package com.selbevia.origo.ip.helper.sync

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.WordState
import com.lorrivel.runtime.reflect.ReflectionCache
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.network.codec.SiteGroup
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The constructor values are only read in invoke, where timestamp and events go straight into
 * dispatch slots 1 and 2 and session only selects the proxy.
 */
internal class EventUploadCoroutine(
    private val session: ItemListLoader, private val timestamp: Long, private val events: List<SiteGroup.ReaderLimit>
) : suspend (CoroutineScope) -> Unit {

    companion object {
        /**
         * Source bytes for decodeString; initKeyMaterial sets it to an empty array, and
         * decodeString reads it only after producing its first byte.
         */
        private var xorKey: ByteArray? = null

        /**
         * Feeds the first argument of several decodeString calls, either masked with 3 or with
         * 0xbe.
         */
        private var keySeed: Int = 0

        /**
         * tickA and tickB are rewritten as (other + constant) % 128, and the parity of the sum
         * chooses between two branches in decryptInto that call the same cached method.
         */
        private var tickA: Int = 0

        private var tickB: Int = 1

        /**
         * counterA and counterB are only used in invoke, where counterB is overwritten from
         * counterA and no statement writes counterA.
         */
        private var counterA: Int = 0

        private var counterB: Int = 1

        /**
         * Round-key source for decryptInto; both mapping passes read it, so keys and key2 always
         * have the same length and the arraycopy of blockLength words fits.
         */
        private var intKeys: IntArray? = intArrayOf()

        /**
         * The resets repeat the field initialisers, so the values hold after class initialisation
         * whatever order the initialisers run in.
         */
        init {
            initKeyMaterial()

            tickA = 0
            tickB = 1
            counterA = 0
            counterB = 1
            intKeys = intArrayOf()
        }

        @JvmStatic
        private fun initKeyMaterial() {
            xorKey = byteArrayOf()
            keySeed = 117
        }

        // Rebuilds a string from xorKey by accumulating negated byte differences.
        @JvmStatic
        private fun decodeString(base: Int, indexFactor: Short, lengthFactor: Short): String {
            val localBytes: ByteArray? = xorKey
            // Length is 1 - 2 * lengthFactor, so lengthFactor -1 gives 3 bytes and 0 gives 1 byte,
            // which returns before xorKey is read.
            val decodedLength: Int = 1 - lengthFactor * 2
            // Incremented before each read, so indexFactor 0 starts at 3 and reads xorKey[4], then
            // xorKey[5].
            var keyIndex: Int = 3 - indexFactor * 2
            // Each later byte is the previous one minus the next key byte, truncated to 8 bits
            // when stored; base 0 with key bytes 2 and 5 gives 120, 118, 113.
            var currentByte: Int = 120 - base
            val outputBytes = ByteArray(decodedLength)
            var decodedIndex: Int
            // With no key material the start byte is changed to decodedLength - (120 - base).
            if (localBytes == null) {
                currentByte = -currentByte + decodedLength
                decodedIndex = 0
            } else {
                decodedIndex = 0
            }

            while (true) {
                val nextIndex = decodedIndex + 1
                outputBytes[decodedIndex] = currentByte.toByte()
                if (nextIndex == decodedLength) {
                    // Each byte becomes one char with a zero high byte.
                    return String(outputBytes, Charsets.ISO_8859_1)
                }

                keyIndex++
                currentByte = -localBytes!![keyIndex] + currentByte
                decodedIndex = nextIndex
            }
        }

        // Decrypts the packed words with a 16-round Feistel cipher and stores the text in output[0].
        @JvmStatic
        private fun decryptInto(
            point: IntArray,
            rows: Int,
            output: Array<Any?>
        ) {
            val unused: Int = 2 % 2
            val state: WordState = WordState()
            val word: CharArray = CharArray(4)
            val key: CharArray = CharArray(point.size * 2)
            // First pass: each key word goes through a reflected static Int-to-Int method, and the
            // mapped array replaces keys.
            var keys: IntArray? = intKeys

            if (keys != null) {
                val length: Int = keys.size
                val mapped = IntArray(length)
                var i: Int = 0

                while (i < length) {
                    // Only the parity of tickA + 53 picks the branch; the branches differ only in
                    // which platform values build the loadClass arguments.
                    val tail: Int = tickA + 53
                    tickB = tail % 128
                    if (tail % 2 == 0) {
                        val entry: Int = keys[i]
                        val value: Int = try {
                            val arguments = arrayOf<Any?>(entry)
                            // The reflected Method is cached under a fixed id, so it is resolved
                            // once; after that both branches and the second pass use the same
                            // cached object.
                            var method: Any? = ReflectionCache.methodCache.get(-541361559)
                            if (method == null) {
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val target = ReflectionCache.loadClass(
                                    18 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                    (41420 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                                    186 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                ) as Class<*>
                                // The method name comes from decodeString with arguments derived
                                // from keySeed, so changing keySeed or xorKey changes which method
                                // is found.
                                val first: Byte = (keySeed and 3).toByte()
                                val second: Byte = (first - 1).toByte()
                                method = target.getMethod(
                                    decodeString(first.toInt(), second.toShort(), second.toShort()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-541361559, method)
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            // Method.invoke wraps a callee failure in InvocationTargetException;
                            // rethrowing the cause passes the callee's own exception up, and other
                            // failures are rethrown unchanged.
                            throw e.cause ?: e
                        }
                        mapped[i] = value
                        i %= 0
                        continue
                    }

                    val entry: Int = keys[i]
                    val value: Int = try {
                        val arguments = arrayOf<Any?>(entry)
                        var method: Any? = ReflectionCache.methodCache.get(-541361559)
                        if (method == null) {
                            val target = ReflectionCache.loadClass(
                                18 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (((Process.getThreadPriority(0) + 20) shr 6) + 41419).toChar(),
                                186 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            ) as Class<*>
                            val first: Byte = (keySeed and 3).toByte()
                            val second: Byte = (first - 1).toByte()
                            method = target.getMethod(
                                decodeString(first.toInt(), second.toShort(), second.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-541361559, method)
                        }
                        (method as Method).invoke(null, *arguments) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                    i++
                }

                keys = mapped
            }

            // block gets its length from the mapped keys and its contents from the second pass
            // below, so both passes must produce equal lengths.
            val blockLength: Int = keys!!.size
            val block: IntArray = IntArray(blockLength)
            var key2: IntArray? = intKeys

            if (key2 != null) {
                // Second pass: the same mapping is applied again to a fresh read of intKeys, and
                // the result becomes the working round-key block.
                val tail: Int = 89 + tickB
                tickA = tail % 128
                val mod: Int = tail % 2
                val vect = IntArray(key2.size)

                var i: Int = 0
                while (i < key2.size) {
                    val entry: Int = key2[i]
                    val value: Int = try {
                        val arguments = arrayOf<Any?>(entry)
                        var method: Any? = ReflectionCache.methodCache.get(-541361559)
                        if (method == null) {
                            val target = ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 18,
                                (TextUtils.getOffsetAfter("", 0) + 41419).toChar(),
                                186 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val first: Byte = (keySeed and 3).toByte()
                            val second: Byte = (first - 1).toByte()
                            method = target.getMethod(
                                decodeString(first.toInt(), second.toShort(), second.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-541361559, method)
                        }
                        (method as Method).invoke(null, *arguments) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    vect[i] = value
                    ++i
                }

                key2 = vect
            }

            // The rounds read block[0] to block[17], so the key material must give at least 18
            // words.
            System.arraycopy(key2, 0, block, 0, blockLength)
            state.position = 0

            // Nothing in this loop body writes state.position directly, so the loop moves on only
            // through the call at the end of each block that receives state.
            while (state.position < point.size) {
                val tail: Int = tickA + 3
                tickB = tail % 128
                val mod = tail % 2
                // Each pair of input ints is split into four 16-bit chars and rejoined as the left
                // and right 32-bit halves, which also drops any sign extension from shr.
                word[0] = (point[state.position] shr 16).toChar()
                word[1] = point[state.position].toChar()
                word[2] = (point[state.position + 1] shr 16).toChar()
                word[3] = point[state.position + 1].toChar()
                state.left = (word[0].code shl 16) + word[1].code
                state.right = (word[2].code shl 16) + word[3].code
                // block is reversed before the rounds and reversed back after them, so every block
                // starts from the same key order.
                WordState.reverseWords(block)

                var round: Int = 0
                // Each round XORs left with block[round], mixes it, and passes the mixed value
                // with state to a reflected four-argument function; the old right becomes left and
                // the result becomes right.
                while (round < 16) {
                    val roundTail: Int = tickA + 31
                    tickB = roundTail % 128
                    if (roundTail % 2 == 0) {
                        state.left = state.left xor block[round]
                        val mixed: Int = WordState.mix(state.left)
                        val value: Int = try {
                            // Slots 0, 2 and 3 all hold the same state object, and slot 1 holds
                            // the mixed word, matching the Any, Int, Any, Any signature looked up
                            // below.
                            val arguments = arrayOfNulls<Any>(4)
                            arguments[3] = state
                            arguments[2] = state
                            arguments[1] = mixed
                            arguments[0] = state
                            var method: Any? = ReflectionCache.methodCache.get(-1302511430)
                            if (method == null) {
                                val target = ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                                    (Color.green(0) + 14110).toChar(),
                                    936 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                method = target.getMethod(
                                    decodeString(first.toInt(), second.toShort(), second.toShort()),
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(-1302511430, method)
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = value
                        round += 106
                        continue
                    }

                    state.left = state.left xor block[round]
                    val mixed: Int = WordState.mix(state.left)
                    val value: Int = try {
                        val arguments = arrayOfNulls<Any>(4)
                        arguments[3] = state
                        arguments[2] = state
                        arguments[1] = mixed
                        arguments[0] = state
                        var method: Any? = ReflectionCache.methodCache.get(-1302511430)
                        if (method == null) {
                            val classId: Int = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val target = ReflectionCache.loadClass(
                                classId,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 14109).toChar(),
                                937 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            method = target.getMethod(
                                decodeString(first.toInt(), second.toShort(), second.toShort()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(-1302511430, method)
                        }
                        (method as Method).invoke(null, *arguments) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                    round++
                }

                // After 16 rounds the halves are swapped back and whitened with block[16] on the
                // right and block[17] on the left.
                val temp1: Int = state.left
                state.left = state.right
                state.right = temp1
                state.right = state.right xor block[16]
                state.left = state.left xor block[17]
                val final1: Int = state.left
                val final2: Int = state.right
                // Splitting uses ushr so the high char carries the top 16 bits with no sign fill.
                word[0] = (state.left ushr 16).toChar()
                word[1] = state.left.toChar()
                word[2] = (state.right ushr 16).toChar()
                word[3] = state.right.toChar()
                WordState.reverseWords(block)

                // The four chars land at position*2 through position*2+3, so position may be at
                // most point.size - 2; with point.size 4, key has 8 chars and position 2 fills
                // chars 4 to 7.
                key[state.position * 2] = word[0]
                key[state.position * 2 + 1] = word[1]
                key[state.position * 2 + 2] = word[2]
                key[state.position * 2 + 3] = word[3]
                // A reflected two-argument function receives state twice after each block; its
                // method name uses keySeed masked with 0xbe.
                try {
                    val arguments = arrayOfNulls<Any>(2)
                    arguments[1] = state
                    arguments[0] = state
                    var method: Any? = ReflectionCache.methodCache.get(-1353484797)
                    if (method == null) {
                        val classId: Int = TextUtils.indexOf("", "") + 19
                        val elapsed = SystemClock.elapsedRealtime()
                        val target = ReflectionCache.loadClass(
                            classId,
                            (22799 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 665
                        ) as Class<*>
                        val first: Byte = (keySeed and 0xbe).toByte()
                        val second: Byte = 0
                        method = target.getMethod(
                            decodeString(first.toInt(), second.toShort(), second.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-1353484797, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Only the first rows chars become the result, so rows must not exceed point.size * 2.
            output[0] = String(key, 0, rows)
        }
    }

    /**
     * Each counter step stores (counterA + constant) % 128 in counterB; the parity values are
     * computed but not branched on here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val tail = 2 % 2
        val start = counterA + 17
        counterB = start % 128
        val mod = start % 2
        // The block returns the dispatch result; if that is COROUTINE_SUSPENDED the coroutine
        // suspends until the proxy resumes the continuation, and otherwise the value is the
        // immediate result.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val arguments = arrayOfNulls<Any>(5)
            // The proxy fills slot 0, and its identity hash is also passed to dispatch, so the
            // call is bound to this proxy instance.
            val proxy: SdsProxy = ItemListLoader.getApi(session)
            arguments[0] = proxy
            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val decoded = arrayOfNulls<Any>(1)
            // rows is 14 plus the sign of the global-action key timeout, so a positive timeout
            // asks for 15 chars, zero for 14 and a negative one for 13.
            decryptInto(
                intArrayOf(),
                (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 14,
                decoded
            )
            // Interning returns the canonical instance of the text, so equal texts are the same
            // object.
            val decodedArgument = (decoded[0] as String).intern()
            arguments[1] = timestamp
            arguments[2] = events
            arguments[3] = decodedArgument
            arguments[4] = continuation
            // Slot order is proxy, timestamp, events, text, continuation; the two constants are
            // negatives of each other and go with the array.
            val result = SdsProxy.dispatch(arguments, 1130443745, -1130443745, System.identityHashCode(proxy))
            if (result === COROUTINE_SUSPENDED) {
                val suspendTail = counterA + 63
                counterB = suspendTail % 128
                val suspendMod = suspendTail % 2
            }
            result
        }
        // This runs only after the block resumes or returns directly, and it updates counterB the
        // same way as the earlier steps.
        val done = counterA + 67
        counterB = done % 128
        val doneMod = done % 2
    }
}
