/*
 * Reports an endpoint status from the given DeviceState: status() returns NOT_MIGRATED, or logs a
 * warning and throws ApiException with ENDPOINT_ERROR when the OS version is missing or the device
 * is blocked. The logger and the warning text are both produced at run time. The logger comes from
 * a factory Method that is looked up reflectively. The text comes from the companion's decode,
 * which runs each character through reflectively resolved helpers that share one DecodeState3.
 * Every looked-up Method is stored in ReflectionCache under a fixed id, so it is resolved on first
 * use and reused afterwards.
 */
package com.assaabloy.mobilekeys.api.internal.http

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.strings.decoder.DecodeState3
import java.lang.reflect.Method

internal class EndpointStatusChecker(private val deviceState: DeviceState) : EndpointStatusProvider {
    // The logger factory method is resolved reflectively and cached by id.
    private val logger: Log4KeysLogger = try {
        // The lookup happens once, when the instance is constructed. Later instances reuse the
        // cached Method stored under this id.
        var factory = ReflectionCache.cache[358260692]
        if (factory == null) {
            factory = (ReflectionCache.resolveNonDex(
                Color.green(0).toChar(),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 755,
                43 - KeyEvent.normalizeMetaState(0)
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.cache[358260692] = factory
        }
        (factory as Method).invoke(null, EndpointStatusChecker::class.java) as Log4KeysLogger
    } catch (throwable: Throwable) {
        // Method.invoke wraps anything the target throws, so the cause is rethrown to surface the
        // original exception. Without a cause, the throwable itself is rethrown.
        throw throwable.cause ?: throwable
    }

    @Throws(ApiException::class)
    override fun status(): EndpointStatusProvider.ItemOutcome {
            // Either condition alone is enough to fail. A null osVersion is treated the same as a
            // blocked device.
            if (deviceState.osVersion == null || deviceState.isBlocked) {
                val message = arrayOfNulls<Any>(1)
                // decode writes its output into slot 0 of this one-element array. That is why the
                // array is created just before the call and read just after it.
                decode("", 25997 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), message)
                logger.warn((message[0] as String).intern())
                // The warning is always logged before the exception leaves, so callers see the log
                // entry even when they catch the ApiException.
                throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
            }
            // This is the only non-throwing outcome; no other ItemOutcome value is returned here.
            return EndpointStatusProvider.ItemOutcome.NOT_MIGRATED
        }

    companion object {
        /**
         * This field is assigned only in initNameBytes. As a private member, nothing outside this
         * companion can change it.
         */
        private var nameBytes: ByteArray? = null

        private const val KEY_SEED: Long = 7137690957991030923L

        init {
            // The init block runs when the companion is initialised, which is before decode or
            // methodName can read nameBytes.
            initNameBytes()
        }

        private fun initNameBytes() {
            nameBytes = ByteArray(0)
        }

        /**
         * Decodes [encoded] with the given [key] into `result[0]`, using
         * reflectively resolved helper methods for each character.
         */
        private fun decode(encoded: String, key: Int, result: Array<Any?>) {
            try {
                val chars = encoded.toCharArray()
                val state = DecodeState3()
                // The key seeds mOffset in the shared state, so the transform helper sees it for
                // every character.
                state.mOffset = key
                val longs = LongArray(chars.size)
                state.mIndex = 0
                // The loop relies on the step method to move state.mIndex forward; no line inside
                // the loop changes it. If step never advanced the index, the loop would not end.
                while (state.mIndex < chars.size) {
                    val index = state.mIndex
                    val current = chars[state.mIndex]
                    var transform = ReflectionCache.cache[19467782]
                    if (transform == null) {
                        transform = (ReflectionCache.resolveNonDex(
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 2233,
                            19 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.cache[19467782] = transform
                    }
                    // The same state object is passed as both object arguments, so the helper both
                    // reads and updates one shared state.
                    val value = (transform as Method).invoke(null, current.code, state, state) as Long
                    // Each transformed value is masked with the XOR of KEY_SEED and a second
                    // constant before it is stored.
                    longs[index] = value xor (KEY_SEED xor 0x2c16bbe08905f4efL)
                    var step = ReflectionCache.cache[839647612]
                    if (step == null) {
                        // The step Method is resolved only if neither pass has cached it yet. Both
                        // passes store it under the same id, 839647612.
                        val first = TextUtils.getOffsetBefore("", 0).toChar()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val minVolume = AudioTrack.getMinVolume()
                        val stepClass = ReflectionCache.resolveNonDex(
                            first,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1005,
                            15 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, 0, name)
                        step = stepClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[839647612] = step
                    }
                    (step as Method).invoke(null, state, state)
                }
                // The second pass turns the stored longs into characters. It has to come after the
                // first loop, because every long must be filled in first.
                val chars2 = CharArray(chars.size)
                // The index is reset here because the first pass leaves mIndex at the end of the
                // input.
                state.mIndex = 0
                while (state.mIndex < chars.size) {
                    // toInt().toChar() keeps only the low 16 bits of each long as the output
                    // character.
                    chars2[state.mIndex] = longs[state.mIndex].toInt().toChar()
                    var step = ReflectionCache.cache[839647612]
                    if (step == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val first = ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar()
                        val second = 1005 - TextUtils.lastIndexOf("", '0', 0)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val stepClass = ReflectionCache.resolveNonDex(
                            first,
                            second,
                            15 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, 0, name)
                        step = stepClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[839647612] = step
                    }
                    (step as Method).invoke(null, state, state)
                }
                result[0] = String(chars2)
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
        }

        // Builds a method name from nameBytes into result[0].
        private fun methodName(offset: Int, start: Short, length: Short, result: Array<Any?>) {
            // With the arguments 0, 0, 0 used here, value starts at 74, position at 4, and size is
            // 1.
            var value = start * 2 + 74
            var position = 4 - offset * 2
            val size = length * 2 + 1
            val source = nameBytes
            val bytes = ByteArray(size)
            var count = 0
            // This branch shifts value and position by one step. It is skipped once the init block
            // has set nameBytes.
            if (source == null) {
                val next = position + 1
                value = -position + value
                position = next
            }
            while (true) {
                val next = count + 1
                bytes[count] = value.toByte()
                // With size 1, the first byte is written and the method returns before source is
                // ever indexed. The result is a one-character name.
                if (next == size) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val current = source!![position]
                position++
                count = next
                // Each later byte is the previous value minus the next source byte, which makes
                // the name a running difference over nameBytes.
                value = -current + value
            }
        }
    }
}
