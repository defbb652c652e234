/*
 * Turns a remote fetch into a single Outcome emitted to a flow collector, and restores the JSON
 * key names it needs through a private string routine. collectOnce calls the repository, maps the
 * response or any exception to Success or Failure, and emits exactly one value at the end. decode
 * rebuilds each key from the shared fields aEnc, widthKey, nameBytes and nameSeed, using static
 * methods found by reflection and cached in ReflectionCache under fixed integer keys. methodName
 * builds those reflective method names from nameBytes, so the fields must hold consistent data
 * before the first decode call.
 */
package com.selbevia.origo.analytics.device

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.guard.runtime.CipherState
import com.guard.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.result.Outcome
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.lang.reflect.Method

internal object SyncFetchBlock {
    private var aEnc: CharArray? = charArrayOf()
    private var widthKey = '\u57ea'
    private var nameBytes: ByteArray? = byteArrayOf()
    private var nameSeed = 1

    suspend fun collectOnce(
        repository: RemoteApi,
        query: String,
        collector: FlowCollector<Outcome<JSONObject>>,
    ) {
        // Every branch assigns outcome, including the catch, so the single emit at the end always
        // has a value.
        var outcome: Outcome<JSONObject>
        try {
            val response = repository.fetchConfig(query)
            // Only when both isSuccessful() and hasError() return true is the message parsed as
            // the success payload; every other response is treated as an error body.
            if (response.isSuccessful() && response.hasError()) {
                outcome =
                    Outcome.Success(
                        JSONObject(response.message.orEmpty())
                    )
            } else {
                // A null message becomes an empty string, which JSONObject rejects with a
                // JSONException; that lands in the catch and yields the generic failure.
                val errorBody = JSONObject(response.message.orEmpty())
                val hasKeyOut = arrayOfNulls<Any>(1)
                decode(
                    6 - ImageFormat.getBitsPerPixel(0),
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 118).toByte(),
                    "",
                    hasKeyOut
                )
                // The error text is read from one of two layouts: a string directly under the
                // first decoded key, or a string inside a nested object under another decoded key.
                val field = if (errorBody.has((hasKeyOut[0] as String).intern())) {
                    val detailBody = JSONObject(response.message.orEmpty())
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val messageKeyOut = arrayOfNulls<Any>(1)
                    decode(
                        7 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (118 - TextUtils.getOffsetBefore("", 0)).toByte(),
                        "",
                        messageKeyOut
                    )
                    detailBody.getString((messageKeyOut[0] as String).intern())
                } else {
                    val detailBody = JSONObject(response.message.orEmpty())
                    val minVolume = AudioTrack.getMinVolume()
                    val objectKeyOut = arrayOfNulls<Any>(1)
                    decode(
                        14 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (121 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(),
                        "",
                        objectKeyOut
                    )
                    // getJSONObject and getString throw JSONException when the key is missing or
                    // has the wrong type, so a malformed error body also falls through to the
                    // catch.
                    val nested = detailBody.getJSONObject((objectKeyOut[0] as String).intern())
                    val nestedLength = TextUtils.getOffsetAfter("", 0) + 13
                    val uptime = SystemClock.uptimeMillis()
                    val messageKeyOut = arrayOfNulls<Any>(1)
                    decode(
                        nestedLength,
                        ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 69).toByte(),
                        "",
                        messageKeyOut
                    )
                    nested.getString((messageKeyOut[0] as String).intern())
                }
                // The failure carries the server-provided text and the response status code,
                // unlike the catch path, which has no status code.
                outcome =
                    Outcome.Failure(
                        MelSdkError(
                            MelErrorCode.MEL_EVENTS_SYNC_FAILED.name,
                            field
                        ),
                        response.statusCode
                    )
            }
        } catch (exception: Exception) {
            // Any Exception from the fetch, JSON parsing or key decoding ends here with the enum's
            // own message instead of a server message.
            outcome =
                Outcome.Failure(
                    MelSdkError(
                        MelErrorCode.MEL_EVENTS_SYNC_FAILED.name,
                        MelErrorCode.MEL_EVENTS_SYNC_FAILED.message
                    )
                )
        }
        collector.emit(outcome)
    }

    // Restores a key string from its ciphered form and stores it in output[0].
    private fun decode(sizeChars: Int, mix: Byte, obfKey: String?, output: Array<Any?>) {
        // obf is only dereferenced in the odd-length and pair steps below, so a null obfKey fails
        // there rather than here.
        val obf = obfKey?.toCharArray()
        val st = CipherState()
        // When aEnc is non-null, each of its chars is passed through a reflective Int-to-Char
        // method to build the lookup table; a null aEnc skips this, and any later table!! access
        // then throws.
        var table = aEnc
        if (table != null) {
            val size = table.size
            val plain = CharArray(size)
            for (index in 0 until size) {
                val encodedChar = table[index]
                val decodedChar: Char
                try {
                    // The method is looked up once and then reused from the cache; the width
                    // lookup below uses the same cache key, so whichever step runs first loads it
                    // for both.
                    var method: Any? = ReflectionCache.cache.get(-1177162800)
                    if (method == null) {
                        val priorityArg = ((Process.getThreadPriority(0) + 20) shr 6) + 20
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val friction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            priorityArg,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                            (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 915
                        ) as Class<*>
                        val seed = nameSeed
                        val seedByte = seed.toByte()
                        method = owner.getMethod(
                            methodName((seed - 1).toByte().toShort(), seedByte.toShort(), (seedByte - 1).toByte()),
                            Int::class.java
                        )
                        ReflectionCache.cache.put(-1177162800, method)
                    }
                    decodedChar = (method as Method).invoke(null, encodedChar.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException; rethrowing the cause exposes the original
                    // exception to collectOnce's catch.
                    throw e.cause ?: e
                }
                plain[index] = decodedChar
            }
            table = plain
        }
        val width: Char
        try {
            var method: Any? = ReflectionCache.cache.get(-1177162800)
            if (method == null) {
                val owner = ReflectionCache.loadClass(
                    TextUtils.indexOf("", '0', 0) + 21,
                    TextUtils.indexOf("", "").toChar(),
                    Gravity.getAbsoluteGravity(0, 0) + 916
                ) as Class<*>
                val seed = nameSeed
                val seedByte = seed.toByte()
                method = owner.getMethod(
                    methodName((seed - 1).toByte().toShort(), seedByte.toShort(), (seedByte - 1).toByte()),
                    Int::class.java
                )
                ReflectionCache.cache.put(-1177162800, method)
            }
            // width is the number of columns when the table is read as a grid, so index row *
            // width + col selects a cell.
            width = (method as Method).invoke(null, widthKey.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val out = CharArray(sizeChars)
        // For an odd length the last char is restored alone by subtracting mix, and only the
        // leading even part is handled in pairs; for example, sizeChars 7 sets out[6] and leaves
        // paired = 6, which is three pairs.
        val paired = if (sizeChars % 2 == 0) sizeChars else {
            out[sizeChars - 1] = (obf!![sizeChars - 1].code - mix).toChar()
            sizeChars - 1
        }
        // With paired at 0 or 1 no pair loop runs, so only the mix subtraction and the final XOR
        // apply.
        if (paired > 1) {
            st.position = 0
            while (st.position < paired) {
                st.first = obf!![st.position].code
                st.second = obf[st.position + 1].code
                // A pair of identical chars bypasses the table and only has mix subtracted from
                // each char.
                if (st.first == st.second) {
                    out[st.position] = (st.first - mix).toChar()
                    out[st.position + 1] = (st.second - mix).toChar()
                } else {
                    val firstLookup: Int
                    try {
                        // The row and column fields read from st below come from this object,
                        // which is passed into this call and into the next one.
                        val args = arrayOf<Any?>(
                            st, st, width.code, st, st, width.code, st, st, width.code, st, st, width.code, st
                        )
                        var method: Any? = ReflectionCache.cache.get(1545048323)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                Color.green(0) + 19,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                609 - View.getDefaultSize(0, 0)
                            ) as Class<*>
                            val seedByte = (nameSeed - 1).toByte()
                            val lengthByte = nameBytes!!.size.toByte()
                            method = owner.getMethod(
                                methodName(seedByte.toShort(), lengthByte.toShort(), (lengthByte - 4).toByte()),
                                Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1545048323, method)
                        }
                        firstLookup = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // When the first lookup returns st.secondCol, a second reflective call
                    // supplies the index of the first output char, and the second char is read at
                    // st.secondRow, st.secondCol.
                    if (firstLookup == st.secondCol) {
                        val secondLookup: Int
                        try {
                            val args = arrayOf<Any?>(
                                st, st, width.code, width.code, st, st, width.code, width.code, st, width.code, st
                            )
                            var method: Any? = ReflectionCache.cache.get(-990606189)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    Color.argb(0, 0, 0, 0) + 20,
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                    1161 - KeyEvent.normalizeMetaState(0)
                                ) as Class<*>
                                val seedByte = (nameSeed - 1).toByte()
                                method = owner.getMethod(
                                    methodName(seedByte.toShort(), seedByte.toShort(), seedByte),
                                    Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                    Any::class.java, Int::class.java, Any::class.java
                                )
                                ReflectionCache.cache.put(-990606189, method)
                            }
                            secondLookup = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val nextY = (st.secondRow * width.code) + st.secondCol
                        out[st.position] = table!![secondLookup]
                        out[st.position + 1] = table[nextY]
                    } else if (st.firstRow == st.secondRow) {
                        st.firstCol = ((st.firstCol + width.code) - 1) % width.code
                        st.secondCol = ((st.secondCol + width.code) - 1) % width.code
                        val fromX = (st.firstRow * width.code) + st.firstCol
                        val fromY = (st.secondRow * width.code) + st.secondCol
                        out[st.position] = table!![fromX]
                        out[st.position + 1] = table[fromY]
                    } else {
                        // Otherwise each char takes its own row and the other char's column; with
                        // width 5, rows 1 and 2 and columns 3 and 0 give a = 1*5 + 0 = 5 and b =
                        // 2*5 + 3 = 13.
                        val a = (st.firstRow * width.code) + st.secondCol
                        val b = (st.secondRow * width.code) + st.firstCol
                        out[st.position] = table!![a]
                        out[st.position + 1] = table[b]
                    }
                }
                st.position += 2
            }
        }
        // Each restored char, including the odd trailing one, is finally XORed with the same fixed
        // constant.
        repeat(sizeChars) { index ->
            out[index] = (out[index].code xor 13722).toChar()
        }
        // The result is returned through output[0] rather than a return value; callers cast it to
        // String and intern it.
        output[0] = String(out)
    }

    // Builds a reflective method name from the stored name bytes.
    private fun methodName(count: Short, offset: Short, start: Byte): String {
        // The parameters set the starting byte value (73 - offset), the name length (1 - 4 *
        // count) and the starting index in nameBytes (3 - 3 * start); count 0 gives length 1, and
        // count -1 gives length 5.
        var value = 73 - offset
        val size = 1 - count * 4
        var cursor = 3 - start * 3
        val bytes = nameBytes
        val result = ByteArray(size)
        // A null nameBytes only shifts the first byte by -size; for a one-byte name the loop
        // returns before nameBytes is read.
        if (bytes == null) {
            value += -size
        }
        var index = 0
        while (true) {
            val next = index + 1
            // Each byte is the running value truncated to 8 bits, and ISO-8859-1 maps every byte
            // to one char, so the name has exactly size chars.
            result[index] = value.toByte()
            cursor++
            if (next == size) {
                return String(result, Charsets.ISO_8859_1)
            }
            // cursor has already moved on, so the first byte subtracted is nameBytes[4 - 3 *
            // start], and each later step reads the next index.
            value += -bytes!![cursor]
            index = next
        }
    }
}
