/*
 * Sends three POST requests to the build environment's base URL for the builder's region plus a
 * path, with the builder's API key as the auth header, and passes each reply through fromResponse.
 * The requests are a user lookup, an event upload and a config fetch. The JSON keys and URL paths
 * are not literals: each method computes an int from a platform call, hands it to decodeString or
 * decodeChars, and reads the text back from a one-element array. Both decoders find helper methods
 * by reflection through ReflectionCache, resolving each on first use and caching it by int id, and
 * decodeLiteral builds those method names. The companion's init fills the byte table decodeLiteral
 * reads when the class is first loaded.
 */
package com.selbevia.origo.analytics.data.remote

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.BitPermuter
import com.lorrivel.runtime.Range
import com.guard.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.presentation.MelBuildEnvironments
import com.selbevia.origo.analytics.presentation.MelBuilder
import java.lang.reflect.Method
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * The private primary constructor takes the client directly; callers use the secondary
 * constructor, which takes the client held by RemoteHttpClient's instance for the same builder.
 */
class MelRemoteApi private constructor(
    private val builder: MelBuilder,
    client: OkHttpClient
) : RemoteClient(client), RemoteApi {

    /**
     * The environment object is fixed at construction, while the region is looked up from the
     * builder again on every request.
     */
    private val buildEnvironment: MelBuildEnvironments = builder.getBuildEnvironment()

    constructor(
        builder: MelBuilder
    ) : this(
        builder,
        RemoteHttpClient.getInstance(builder).client
    )

    override fun fetchUser(uid: String): ServerResponse {
        val json = JSONObject()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // compareTo returns -1, 0 or 1, so keyOffset is 128, 127 or 126; decodeChars adds it to or
        // subtracts it from each input code before indexing its table.
        val keyOffset = 127 - packedPositionForGroup.compareTo(0L)
        val key = arrayOfNulls<Any>(1)
        // decodeChars writes its result into key[0], and the non-null cast below fails if nothing
        // was written.
        decodeChars(null, keyOffset, null, "", key)
        json.put((key[0] as String).intern(), uid)
        val baseUrl = buildEnvironment.getBaseUrl(builder.getRegion())
        val path = arrayOfNulls<Any>(1)
        // Shifting the scroll bar size right by 8 gives 0 for any size below 256, and that value
        // is the outputSize passed to decodeString.
        decodeString("", ViewConfiguration.getScrollBarSize() shr 8, path)
        return fromResponse(
            send(
                baseUrl + (path[0] as String).intern(),
                json.toString(),
                HttpClient.POST,
                authHeader = builder.getApiKey(),
            )
        )
    }

    override fun postEvent(uid: String, propertyData: String): ServerResponse {
        val json = JSONObject()
        // The fling velocity shifted right by 16 is 0 for any value below 65536, which makes
        // uidOffset 127, the same value fetchUser gets when its compareTo returns 0.
        val uidOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127
        val uidKey = arrayOfNulls<Any>(1)
        decodeChars(null, uidOffset, null, "", uidKey)
        json.put((uidKey[0] as String).intern(), uid)
        val dataOffset = TextUtils.indexOf("", "", 0, 0)
        val dataKey = arrayOfNulls<Any>(1)
        // The second key goes through decodeString rather than decodeChars, so this request
        // depends on both decoders.
        decodeString("", dataOffset, dataKey)
        json.put((dataKey[0] as String).intern(), propertyData)

        val baseUrl = buildEnvironment.getBaseUrl(builder.getRegion())
        val path = arrayOfNulls<Any>(1)
        // Shifting right by 24 drops the low 24 bits, so the path offset is 0 for any cache size
        // below 16777216.
        decodeString("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24, path)
        return fromResponse(
            send(
                baseUrl + (path[0] as String).intern(),
                json.toString(),
                HttpClient.POST,
                authHeader = builder.getApiKey(),
            )
        )
    }

    override fun fetchConfig(payload: String): ServerResponse {
        val baseUrl = buildEnvironment.getBaseUrl(builder.getRegion())
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // Thread CPU time is never negative, so compareTo(-1L) is 1 and pathOffset is 0.
        val pathOffset = currentThreadTimeMillis.compareTo(-1L) - 1
        val path = arrayOfNulls<Any>(1)
        decodeString("", pathOffset, path)
        // Unlike the other two calls, the caller's payload is sent as the body unchanged, with no
        // JSON built here.
        return fromResponse(
            send(
                baseUrl + (path[0] as String).intern(),
                payload,
                HttpClient.POST,
                authHeader = builder.getApiKey(),
            )
        )
    }

    companion object {
        private var encodedBytes: ByteArray? = null
        private var encodedLength: Int = 0

        /**
         * Companion properties and init blocks run in textual order, so this runs before
         * charTable, cipherKey, the two flags and xorKey are assigned; initEncodedData must only
         * touch the two fields declared above it.
         */
        init {
            initEncodedData()
        }

        private fun initEncodedData() {
            encodedBytes = byteArrayOf()
            encodedLength = 108

        }

        // Builds a reflective method name from the encoded byte table.
        private fun decodeLiteral(b: Byte, size: Byte, init: Int): String {
            // source is the index of the first table byte read: 4 when init is 0, and 4 lower for
            // each step init rises.
            var source = 4 - init * 4
            // last is the final output index, so the result holds b * 3 + 1 bytes.
            val last = b * 3
            val array = encodedBytes
            var value = 118 - size
            val result = ByteArray(last + 1)
            var index = 0
            // When the table is null, the start value is computed from source and last, and source
            // moves past one byte.
            if (array == null) {
                value = source - last
                source++
            }
            // Each pass writes value as a byte, stops once index reaches last, and otherwise
            // subtracts the next table byte from value. Every call in this file passes b as zero,
            // so last is zero, one byte is written and the table is never read.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, so the string has
                    // exactly one char per byte.
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = array!![source]
                index++
                value -= step
                source++
            }
        }

        /**
         * This is the lookup table decodeChars indexes. When it is non-null, each entry is first
         * remapped through a reflective call into a local copy.
         */
        private var charTable: CharArray? = CharArray(0)
        private var cipherKey: Int = 1585975920
        private var useForwardPass: Boolean = true
        private var useReversePass: Boolean = true
        /**
         * Used twice in decodeString: xored with a constant as the permute seed, and passed
         * unchanged as the key to the per-char decoding call.
         */
        private var xorKey: Long = 2618985604864219512L

        // Decodes an obfuscated string literal into outputHolder[0].
        private fun decodeString(
            seedInput: String?,
            outputSize: Int,
            outputHolder: Array<Any?>
        ) {
            val chars = seedInput?.toCharArray()
            val permuter = BitPermuter()
            // permute combines the seed, the optional input chars and outputSize into the working
            // char array. Its first four chars act as a key block and are dropped at the end.
            val permuted = BitPermuter.permute(xorKey xor -0x32cd3832b2363872L, chars, outputSize)
            permuter.cursor = 4
            // Nothing in this loop changes permuter.cursor except the reflective call at the end
            // of each pass, which receives permuter. That call must move the cursor forward, or
            // the loop never ends.
            while (permuter.cursor < permuted.size) {
                permuter.outputIndex = permuter.cursor - 4
                val position = permuter.cursor
                // Each char from index 4 on is xored with one of the first four chars, chosen by
                // cursor % 4; at cursor 6 that is index 2.
                val mixed = (permuted[permuter.cursor].code xor permuted[permuter.cursor % 4].code).toLong()
                val outputIndex = permuter.outputIndex.toLong()
                val key = xorKey
                val decoded = try {
                    // The decoding method is a static method taking three longs, found by loading
                    // a class through ReflectionCache. It is resolved once and cached under this
                    // id, so later chars skip the lookup.
                    var method = ReflectionCache.cache.get(-1968995427)
                    if (method == null) {
                        val classId = 19 - View.resolveSizeAndState(0, 0, 0)
                        val classTag = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                        val length = PointF.length(0.0f, 0.0f)
                        val decoderClass = ReflectionCache.loadClass(
                            classId,
                            classTag,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 553
                        ) as Class<*>
                        val count: Byte = 0
                        val base: Byte = count
                        method = decoderClass.getMethod(
                            decodeLiteral(count, base, base.toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1968995427, method)
                    }
                    (method as Method).invoke(null, mixed, outputIndex, key) as Char
                } catch (thrown: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException.
                    // Rethrowing the cause surfaces the original error, and the wrapper is thrown
                    // when there is no cause.
                    throw thrown.cause ?: thrown
                }
                // The decoded char overwrites its source in place, so positions behind the cursor
                // hold output and positions ahead of it still hold input.
                permuted[position] = decoded
                try {
                    var method = ReflectionCache.cache.get(605513958)
                    if (method == null) {
                        val stepperClass = ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 19,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 554
                        ) as Class<*>
                        val count: Byte = 0
                        val base = (count + 1).toByte()
                        method = stepperClass.getMethod(
                            decodeLiteral(count, base, base - 1),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(605513958, method)
                    }
                    (method as Method).invoke(null, permuter, permuter)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            // The four key chars are skipped, so a permuted array of 10 chars yields a 6-char
            // string.
            outputHolder[0] = String(permuted, 4, permuted.size - 4)
        }

        // Decodes an obfuscated string literal into outputHolder[0] using the character table.
        private fun decodeChars(
            charInput: String?,
            offset: Int,
            codeInput: IntArray?,
            byteInput: String?,
            outputHolder: Array<Any?>
        ) {
            // Only the input used by the chosen pass is read: byteInput for the first branch,
            // charInput for the second, codeInput for the fallback.
            val buff: ByteArray? = byteInput?.toByteArray(charset(""))
            val chars: CharArray? = charInput?.toCharArray()
            val range = Range()
            var charBuff = charTable
            // When charTable is set, each char's code is mapped through a reflective int-to-char
            // method into a new array; charTable itself is left unchanged.
            if (charBuff != null) {
                val length = charBuff.size
                val result = CharArray(length)
                for (m in 0 until length) {
                    val code = charBuff[m]
                    result[m] = try {
                        var method = ReflectionCache.cache.get(-682636429)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                18 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ExpandableListView.getPackedPositionType(0L) + 35112).toChar(),
                                1394 - ((Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682636429, method)
                        }
                        (method as Method).invoke(null, code.code) as Char
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                }
                charBuff = result
            }
            val cipherSeed = cipherKey
            // The key subtracted from every looked-up char is cipherKey passed through a
            // reflective int-to-int method, which is resolved once and cached.
            val key = try {
                var method = ReflectionCache.cache.get(-1269009082)
                if (method == null) {
                    val classId = KeyEvent.getDeadChar(0, 0) + 20
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val keyClass = ReflectionCache.loadClass(
                        classId,
                        packedPositionForGroup.compareTo(0L).toChar(),
                        1101 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    ) as Class<*>
                    val count: Byte = 0
                    val base = (count + 3).toByte()
                    method = keyClass.getMethod(decodeLiteral(count, base, base - 3), Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1269009082, method)
                }
                (method as Method).invoke(null, cipherSeed) as Int
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // useReversePass is tested first, so when both flags are true the byte path is taken
            // and the forward path is not reached.
            if (useReversePass) {
                // range covers 0 until the input length; the helper fills tempBuff from
                // range.lower upward while reading the input from the opposite end.
                range.upper = buff!!.size
                val tempBuff = CharArray(range.upper)
                range.lower = 0
                outputHolder[0] = withRange(tempBuff, range, charBuff, offset, buff, key)
                return
            }
            if (useForwardPass) {
                range.upper = chars!!.size
                val tempBuff = CharArray(range.upper)
                range.lower = 0
                outputHolder[0] = forwardRange(tempBuff, range, charBuff, offset, chars, key)
                return
            }
            // The fallback does the same walk inline. For a codeInput of size 3, output 0 comes
            // from codeInput[2] and output 2 from codeInput[0], each as charBuff[code - offset]
            // minus key.
            range.upper = codeInput!!.size
            val tempBuff = CharArray(range.upper)
            range.lower = 0
            while (range.lower < range.upper) {
                tempBuff[range.lower] =
                    (charBuff!![codeInput[range.upper - 1 - range.lower] - offset].code - key).toChar()
                range.lower++
            }
            outputHolder[0] = String(tempBuff)
        }

        private fun withRange(
            tempBuff: CharArray,
            range: Range,
            table: CharArray?,
            offset: Int,
            buff: ByteArray,
            key: Int
        ): String {
            // Reads buff from the end, adds offset to each signed byte to index the table, then
            // subtracts key; a byte of -2 with offset 128 reads table[126].
            while (range.lower < range.upper) {
                tempBuff[range.lower] =
                    (table!![buff[range.upper - 1 - range.lower] + offset].code - key).toChar()
                try {
                    // Advancing range is left to a reflective call that receives range twice. The
                    // loop has no other increment, so that call must raise range.lower.
                    var method = ReflectionCache.cache.get(1793570052)
                    if (method == null) {
                        val classId = 19 - Color.alpha(0)
                        val classTag = (2982 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val stepperClass = ReflectionCache.loadClass(
                            classId,
                            classTag,
                            1221 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        ) as Class<*>
                        val count: Byte = 0
                        method = stepperClass.getMethod(
                            decodeLiteral(count, (count.toInt() or 6).toByte(), count.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1793570052, method)
                    }
                    (method as Method).invoke(null, range, range)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            return String(tempBuff)
        }

        private fun forwardRange(
            tempBuff: CharArray,
            range: Range,
            table: CharArray?,
            offset: Int,
            chars: CharArray,
            key: Int
        ): String {
            // This is the same reverse walk as withRange, but over chars, and it subtracts offset
            // from each char code instead of adding it to a byte.
            while (range.lower < range.upper) {
                tempBuff[range.lower] =
                    (table!![chars[range.upper - 1 - range.lower].code - offset].code - key).toChar()
                try {
                    // The cache id is the same as in withRange, so whichever helper runs first
                    // resolves the method and the other reuses it, even though they compute the
                    // class arguments differently.
                    var method = ReflectionCache.cache.get(1793570052)
                    if (method == null) {
                        val stepperClass = ReflectionCache.loadClass(
                            18 - ImageFormat.getBitsPerPixel(0),
                            (2982 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                            1221 - (ViewConfiguration.getScrollBarSize() shr 8)
                        ) as Class<*>
                        val count: Byte = 0
                        method = stepperClass.getMethod(
                            decodeLiteral(count, (count.toInt() or 6).toByte(), count.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1793570052, method)
                    }
                    (method as Method).invoke(null, range, range)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            return String(tempBuff)
        }
    }
}
