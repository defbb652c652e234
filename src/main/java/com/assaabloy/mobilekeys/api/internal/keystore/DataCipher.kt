/*
 * Base for a cipher that turns byte chunks into an EncryptedPayload and back, leaving the key work
 * to wrapKey and unwrapKey. encrypt joins the chunks with ByteArrayCodec before wrapping,
 * decryptChunks unwraps and splits them again, and decrypt returns the unwrapped bytes whole.
 * Failures in encrypt and decryptChunks report a statistics event through the MobileKeysImpl
 * reporter, and most of them also log a message that decode builds at run time. decrypt reports
 * only invalid-key failures. The helpers that decode needs are looked up by reflection and kept in
 * ReflectionCache, so only the first use of each pays for the lookup.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.FailureEvent
import com.assaabloy.mobilekeys.api.internal.statistics.InvalidKeyEvent
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.util.ByteArrayCodec
import com.codec.state.DecoderState
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.security.InvalidKeyException
import org.bouncycastle.util.encoders.DecoderException

internal abstract class DataCipher : Cipher2 {
    /**
     * Set once per instance in init; if the reflective lookup fails, the constructor throws and no
     * DataCipher is created.
     */
    private val logger: Log4KeysLogger

    init {
        // The logger factory method is resolved reflectively and cached
        logger = try {
            // The integer is only a slot key in the shared method cache; the same key must be used
            // for reading and storing, or the lookup repeats on every construction.
            var method = ReflectionCache.methods[358260692]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                    755 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    43 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.methods[358260692] = method
            }
            (method as Method).invoke(null, DataCipher::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exception in InvocationTargetException, so
            // rethrowing the cause brings the original exception up; when there is no cause, the
            // caught throwable itself is rethrown.
            throw e.cause ?: e
        }
    }

    /**
     * Returns the unwrapped bytes unsplit; an ApiException is always rethrown unchanged, but a
     * statistics event is sent only when its cause is an InvalidKeyException.
     */
    @Throws(ApiException::class)
    fun decrypt(data: EncryptedPayload): ByteArray {
        val bs: ByteArray
        try {
            bs = unwrapKey(data)
        } catch (e: ApiException) {
            if (e.cause is InvalidKeyException) {
                reportEvent(InvalidKeyEvent())
            }
            throw e
        }
        return bs
    }

    /**
     * Like decrypt, but splits the result into chunks with ByteArrayCodec.split, the inverse of
     * the join done in encrypt.
     */
    fun decryptChunks(data: EncryptedPayload): Array<ByteArray> {
        return try {
            val bs = unwrapKey(data)
            ByteArrayCodec.split(bs)
        } catch (e: UnsupportedEncodingException) {
            // Encoding and decoding failures are reported, logged and then wrapped, so callers
            // only ever see ApiException with DATA_STORAGE_DECRYPTION_FAILED.
            reportEvent(FailureEvent(FailureEvent.FailureKind.DECRYPTION_FAILED))
            val rotation = (ViewConfiguration.getFadingEdgeLength() shr 16) + 3
            val length = 31 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val minVolume = AudioTrack.getMinVolume()
            // The sign expression maps a positive float to 1, zero to 0 and a negative one to -1;
            // with a minimum volume of 0.0f the offset stays at 293.
            val offset = 293 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val message = arrayOfNulls<Any>(1)
            decode(rotation, false, length, "", offset, message)
            logger.error((message[0] as String).intern(), e)
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: DecoderException) {
            reportEvent(FailureEvent(FailureEvent.FailureKind.DECRYPTION_FAILED))
            val rotation = 3 - TextUtils.getOffsetBefore("", 0)
            val minVolume = AudioTrack.getMinVolume()
            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 31
            val offset = 293 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val message = arrayOfNulls<Any>(1)
            decode(rotation, false, length, "", offset, message)
            logger.error((message[0] as String).intern(), e)
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: ApiException) {
            // An ApiException from unwrapKey is counted but not logged and keeps its own error
            // code.
            reportEvent(FailureEvent(FailureEvent.FailureKind.DECRYPTION_FAILED))
            throw e
        }
    }

    /**
     * Joins the chunks into one byte array, then wraps it with the optional name; the chunk array
     * is passed wrapped in a one-element Object array.
     */
    fun encrypt(chunks: Array<ByteArray>, name: String?): EncryptedPayload {
        return try {
            val bs1 = ByteArrayCodec.join(
                arrayOf<Any?>(chunks), -846647138, 846647138, System.currentTimeMillis().toInt()
            ) as ByteArray
            wrapKey(bs1, name)
        } catch (e: ApiException) {
            val rotation = KeyEvent.normalizeMetaState(0) + 4
            val length = 22 - Color.argb(0, 0, 0, 0)
            val offset = 283 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val message = arrayOfNulls<Any>(1)
            decode(rotation, true, length, "", offset, message)
            logger.error((message[0] as String).intern(), e)
            reportEvent(FailureEvent(FailureEvent.FailureKind.ENCRYPTION_FAILED))
            throw e
        } catch (e: UnsupportedEncodingException) {
            val rotation = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 4
            val length = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 22
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val offset = 283 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val message = arrayOfNulls<Any>(1)
            decode(rotation, true, length, "", offset, message)
            logger.error((message[0] as String).intern(), e)
            reportEvent(FailureEvent(FailureEvent.FailureKind.ENCRYPTION_FAILED))
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        }
    }

    companion object {
        /**
         * Passed as the second argument to every call of the character-mapping function in decode.
         */
        private const val DECODE_KEY = -1860099760

        /**
         * Events are dropped quietly when the API instance is not a MobileKeysImpl or has no
         * statistics reporter.
         */
        private fun reportEvent(event: StatisticsEvent?) {
            val m = MobileKeysApi.getInstance().mobileKeys
            if (m is MobileKeysImpl) {
                m.statisticsReporter?.report(event)
            }
        }

        // Decodes an encoded string: each char is offset and mapped through a reflectively
        // resolved function, then the result is rotated and optionally reversed.
        private fun decode(rotation: Int, reverse: Boolean, length: Int, encoded: String, offset: Int, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val state = DecoderState()
            var chars = CharArray(length)
            state.index = 0
            // Nothing in this loop body increments state.index, so the loop ends only if the
            // reflectively called state function moves it forward.
            while (state.index < length) {
                state.current = source[state.index]
                // Each source character is first shifted by offset, then replaced by the mapped
                // character below.
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val input = chars[position]
                val mapped: Char
                try {
                    var method = ReflectionCache.methods[-1321112134]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            989 - TextUtils.indexOf("", '0', 0, 0),
                            Color.red(0) + 16
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1321112134] = method
                    }
                    // The mapped character overwrites the shifted one at the same position.
                    mapped = (method as Method).invoke(null, input.code, DECODE_KEY) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = mapped
                try {
                    // This call receives the shared state twice; it is the only step in the loop
                    // that can advance state.index.
                    var method = ReflectionCache.methods[-1591734987]
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (1202 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar(),
                            View.MeasureSpec.getSize(0) + 292,
                            TextUtils.getTrimmedLength("") + 47
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1591734987] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places: with length 5 and shift 2, "abcde" becomes "cdeab".
            // A rotation larger than length would make the arraycopy bounds negative and throw.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Copying from the untouched copy keeps the two overlapping moves from overwriting
                // characters that are still needed.
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Reversal runs after the rotation, so the two steps do not commute; encrypt's
            // messages use both, decryptChunks' use only the rotation.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Fills the new array from the end of chars; as in the first loop, the index
                    // advances only through the reflective call that follows.
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methods[-1591734987]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.loadClass(
                                (1202 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                TextUtils.indexOf("", "", 0, 0) + 292,
                                47 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1591734987] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            // The result goes back through the one-element out array, which the callers cast to
            // String and intern before logging.
            out[0] = String(chars)
        }
    }
}
