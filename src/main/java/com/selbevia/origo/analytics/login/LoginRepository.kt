/*
 * LoginRepository sends a username and password through a RemoteApi built from a MelBuilder and
 * turns the reply into a cold Flow that emits one Outcome each time it is collected. A reply goes
 * to Success only when both of its flags are true. Any other reply has its message parsed as JSON,
 * and an error text is read from keys that decode rebuilds at runtime, then wrapped in a
 * MelSdkError as Failure. decode runs a CipherState through four steps per character, reached by
 * reflection and cached in RuntimeLoader.methods under fixed ids; methodName builds those steps'
 * names from methodNameData.
 */
package com.selbevia.origo.analytics.login

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.CipherState
import com.guard.runtime.reflect.RuntimeLoader
import com.selbevia.origo.analytics.data.remote.MelRemoteApi
import com.selbevia.origo.analytics.result.Outcome
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.presentation.MelBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * These four constants are used only in the final XOR in decode, and each one is first XORed with
 * CIPHER_MASK.
 */
private const val CIPHER_LONG_KEY = 8608448683448622872L
private const val CIPHER_INT_KEY = -735944936
private const val CIPHER_CHAR_KEY = '\u2b0a'
private const val CIPHER_MASK = 0x77775a77d4225f18L

/**
 * methodName reads its byte deltas from this array, and its size also feeds the arguments for the
 * fourth step in decode.
 */
private val methodNameData = byteArrayOf()

class LoginRepository(builder: MelBuilder) {

    // One RemoteApi is created per repository and shared by every login call.
    private val api: RemoteApi = MelRemoteApi(builder)

    // The flow is cold, so each collector sends its own request.
    fun login(username: String, password: String): Flow<Outcome<JSONObject>> = flow {
        var outcome: Outcome<JSONObject>
        try {
            val response = api.postEvent(username, password)
            // Both flags must be true, otherwise the message is treated as an error body.
            if (response.isSuccessful && response.hasError()) {
                outcome = Outcome.Success(JSONObject(response.message.orEmpty()))
            } else {
                val json = JSONObject(response.message.orEmpty())
                val minVolume = AudioTrack.getMinVolume()
                // If the top-level object has the first key, its string is the message. Otherwise
                // a nested object's string field is read. A missing nested key makes getJSONObject
                // or getString throw JSONException, which ends in the generic failure below.
                val errMsg = if (json.has(
                        decode(
                            "", "\u0000\u0000\u0000\u0000", "",
                            View.MeasureSpec.getMode(0).toChar(),
                            1361209177 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        )
                    )
                ) {
                    JSONObject(response.message.orEmpty()).getString(
                        decode(
                            "", "\u0000\u0000\u0000\u0000", "",
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            1361209176 - Process.getGidForName("")
                        )
                    )
                } else {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    JSONObject(response.message.orEmpty()).getJSONObject(
                        decode(
                            "", "\u0000\u0000\u0000\u0000", "",
                            (63040 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1
                        )
                    ).getString(
                        decode(
                            "", "\u0000\u0000\u0000\u0000", "",
                            (TextUtils.lastIndexOf("", '0', 0) + 52726).toChar(),
                            1026006839 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        )
                    )
                }

                // The error code is the enum constant's name, and the message is taken from the
                // reply.
                val error = MelSdkError(MelErrorCode.MEL_LOGIN_FAILED.name, errMsg)
                outcome = Outcome.Failure(error)
            }
        } catch (e: Exception) {
            // This covers network and JSON-parsing exceptions alike and discards their details. An
            // Error is not an Exception, so it is not caught here.
            val error = MelSdkError(
                MelErrorCode.MEL_LOGIN_FAILED.name,
                MelErrorCode.MEL_LOGIN_FAILED.message,
            )
            outcome = Outcome.Failure(error)
        }
        // emit sits outside the try, so a failure thrown by the collector is not turned into an
        // Outcome.
        emit(outcome)
    }

}

// Rebuilds an encoded string constant; the cipher steps are resolved reflectively and cached by the runtime loader.
private fun decode(text: String, keys: String, seed: String, seedMask: Char, keyOffset: Int): String {
    val seedChars = seed.toCharArray()
    val keyCharsSource = keys.toCharArray()
    val textChars = text.toCharArray()
    val cipher = CipherState()
    val state = seedChars.copyOf()
    val keyChars = keyCharsSource.copyOf()
    // The seed must have at least one char and keys at least three. keyOffset is cut to its low 16
    // bits before it is added, so 65537 adds 1.
    state[0] = (state[0].code xor seedMask.code).toChar()
    keyChars[2] = (keyChars[2].code + keyOffset.toChar().code).toChar()
    val output = CharArray(textChars.size)
    cipher.index = 0
    // Each pass writes one output char at cipher.index, so the output is as long as text.
    while (cipher.index < textChars.size) {
        val keyIndex = try {
            // On a cache miss the owner class is loaded, the method is looked up by name and
            // stored under this id. Later calls skip the lookup.
            var method = RuntimeLoader.methods.get(1831263330)
            if (method == null) {
                val owner = RuntimeLoader.loadClass(
                    ExpandableListView.getPackedPositionGroup(0L) + 16,
                    ((KeyEvent.getMaxKeyCode() shr 16) + 27532).toChar(),
                    240 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                ) as Class<*>
                // The method is static and takes one Object parameter, so it is invoked with a
                // null receiver and the shared cipher.
                method = owner.getMethod(methodName(0, 3, 0), Any::class.java)
                RuntimeLoader.methods.put(1831263330, method)
            }
            (method as Method).invoke(null, cipher) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException, so the cause is
            // rethrown to keep the step's own exception.
            throw e.cause ?: e
        }
        val stateIndex = try {
            var method = RuntimeLoader.methods.get(1007947838)
            if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                val owner = RuntimeLoader.loadClass(
                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 19,
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    View.getDefaultSize(0, 0) + 1316
                ) as Class<*>
                method = owner.getMethod(methodName(0, 1, 0), Any::class.java)
                RuntimeLoader.methods.put(1007947838, method)
            }
            (method as Method).invoke(null, cipher) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // cipher.index % 4 cycles through state slots 0 to 3, so a text of four or more chars
        // needs a seed of at least four chars.
        val step = state[cipher.index % 4].code * 32718
        val stepKey = keyChars[keyIndex]
        try {
            var method = RuntimeLoader.methods.get(488984776)
            if (method == null) {
                val now = SystemClock.elapsedRealtime()
                val owner = RuntimeLoader.loadClass(
                    Gravity.getAbsoluteGravity(0, 0) + 26,
                    ((if (now < 0L) -1 else if (now == 0L) 0 else 1) + 56044).toChar(),
                    472 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                ) as Class<*>
                method = owner.getMethod(
                    methodName(0, 0, 0),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                RuntimeLoader.methods.put(488984776, method)
            }
            (method as Method).invoke(null, cipher, step, stepKey.code)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val mixed = state[stateIndex].code * 32718
        val mixedKey = keyChars[keyIndex]
        val nextKey = try {
            var method = RuntimeLoader.methods.get(551981943)
            if (method == null) {
                val owner = RuntimeLoader.loadClass(
                    19 - (Process.myPid() shr 22),
                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 534
                ) as Class<*>
                // dataSize is cut to a byte, and dataSize - 4 is the size passed to methodName.
                val dataSize = methodNameData.size.toByte()
                method = owner.getMethod(
                    methodName(0, dataSize.toInt(), (dataSize - 4).toByte().toInt()),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                RuntimeLoader.methods.put(551981943, method)
            }
            (method as Method).invoke(null, mixed, mixedKey.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Writing back into keyChars and state makes every later char depend on the earlier ones.
        // state must be updated before the XOR below reads it.
        keyChars[stateIndex] = nextKey
        state[stateIndex] = cipher.value
        val position = cipher.index
        val encoded = textChars[cipher.index]
        // The new state char, the encoded char and the three masked constants are XORed as longs.
        // The int and char constants are truncated after masking, and the final toChar keeps the
        // low 16 bits.
        output[position] = (state[stateIndex].code.toLong()
                xor encoded.code.toLong()
                xor (CIPHER_LONG_KEY xor CIPHER_MASK)
                xor (CIPHER_INT_KEY.toLong() xor CIPHER_MASK).toInt().toLong()
                xor (CIPHER_CHAR_KEY.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong()).toInt().toChar()
        cipher.index++
    }
    // Interning makes equal decoded strings share one instance.
    return String(output).intern()
}

// Builds a reflective method name from the encoded name data.
private fun methodName(offset: Int, start: Int, size: Int): String {
    // Reading from data starts at offset * 3 + 4, so offset 0 starts at index 4.
    var index = offset * 3 + 4
    val span = size * 4
    var value = start + 98
    val data = methodNameData
    // The name has 1 - 4 * size bytes. For example, size -1 gives span -4, a length of 5 and a
    // last position of 4.
    val bytes = ByteArray(1 - span)
    val last = 0 - span
    var pos = -1
    while (true) {
        pos++
        bytes[pos] = value.toByte()
        // With size 0, last is 0, so only the first byte, start + 98, is written before returning.
        if (pos == last) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        // Each next byte is the previous value minus the next data byte. Truncation to a byte
        // wraps any overflow.
        value += -data[index]
        index++
    }
}
