/*
 * Builds a cold Flow that fetches a user record by uid through a RemoteApi and emits one Outcome:
 * Success wrapping the response body as a JSONObject, or Failure carrying MEL_REGISTRATION_FAILED
 * with a message from the error body or the enum's default message. Public calls go through the
 * companion's dispatch, which mixes a key, a context value and a hash and sends the argument array
 * to either createFlow or getService. Those two methods update two shared counters in turn. The
 * nested MelRegistrationFlow object turns numeric arguments into the JSON field names used on the
 * failure path, resolving its helpers by reflection and caching them in ReflectionCache.
 */
package com.selbevia.origo.analytics.login

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Slot
import com.lorrivel.runtime.cache.ReflectionCache
import com.selbevia.origo.analytics.data.remote.MelRemoteApi
import com.selbevia.origo.analytics.data.remote.ServerResponse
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
 * Each instance holds one RemoteApi. The flow is built in the companion, so it reaches that
 * service through resolveService rather than reading the private field directly.
 */
class MelRegistrationRepository(
    builder: MelBuilder
) {
    /**
     * Created once from the builder at construction, and getService returns this same instance
     * each time it is reached.
     */
    private val service: RemoteApi = MelRemoteApi(builder)

    /**
     * Packs this repository and uid into an array and passes the identity hash as the third mixing
     * input. Because dispatch returns Any?, a branch that returns something other than a Flow
     * fails only at this cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun register(uid: String): Flow<Outcome<JSONObject>> =
        dispatch(arrayOf<Any?>(this, uid), -14628690, 14628690, System.identityHashCode(this)) as Flow<Outcome<JSONObject>>

    /**
     * The counters are process-wide state shared by every repository instance, and nothing
     * synchronizes their updates.
     */
    companion object {
        // Parity counters shared between the flow and service paths
        private var serviceCounter: Int = 0
        // flowCounter starts at 1 and serviceCounter at 0. Each later assignment takes a value
        // modulo 128, so both stay within 0..127 after their first update.
        private var flowCounter: Int = 1

        // Routes to the service getter or the flow factory depending on the mixed keys
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, ctx: Int, hash: Int): Any? {
            // r0 is a weighted sum of the two keys plus bitwise combinations of key, ctx and hash.
            // Int arithmetic wraps silently on overflow, so large keys like those passed here
            // still give a defined result. Only an exact r0 of 1 selects getService; every other
            // value selects createFlow.
            var r0: Int = key * 398 + ctx * -396
            r0 += ((hash.inv() or ctx).inv() or ((key.inv() or hash.inv()).inv() or (key.inv() or ctx).inv())) * -397
            r0 += (key.inv() or ctx).inv() * -397
            r0 += ((key or ctx.inv()).inv() or (hash or (key.inv() or ctx).inv())) * 397
            // Both targets read args by position: createFlow needs args[0] as the repository and
            // args[1] as a String, while getService needs only args[0]. A mismatched array raises
            // ClassCastException or ArrayIndexOutOfBoundsException.
            if (r0 != 1) {
                return createFlow(args)
            }
            return getService(args)
        }

        // The hash input is currentTimeMillis truncated to Int, so it changes between calls. The
        // cast to RemoteApi holds only when dispatch takes the getService branch.
        @JvmStatic
        fun resolveService(receiver: MelRegistrationRepository): RemoteApi =
            dispatch(arrayOf<Any?>(receiver), 1767171208, -1767171207, System.currentTimeMillis().toInt()) as RemoteApi

        // createFlow only builds the flow. No network call happens until a collector collects it,
        // and each collection repeats the fetch.
        private fun createFlow(args: Array<Any?>): Any? {
            val receiver: MelRegistrationRepository = args[0] as MelRegistrationRepository
            val uid: String = args[1] as String
            // Each collection runs the whole block once and emits exactly one outcome.
            val result = flow<Outcome<JSONObject>> {
                var outcome: Outcome<JSONObject>
                try {
                    // fetchUser runs inside the flow builder, so it executes in the collector's
                    // coroutine context.
                    val response = resolveService(receiver).fetchUser(uid)

                    // Two Boolean queries on the response must both be true before the body counts
                    // as success. The query keyed -1505291876/1505291877 returns the body as a
                    // nullable String and is repeated on every failure branch.
                    val isSuccess: Boolean = ServerResponse.dispatch(arrayOf<Any?>(response), -1653703866, 1653703866, System.identityHashCode(response)) as Boolean

                    if (isSuccess && ServerResponse.dispatch(arrayOf<Any?>(response), -1438058563, 1438058565, System.identityHashCode(response)) as Boolean) {
                        // On this path a null body throws NullPointerException through !!, and
                        // malformed JSON throws JSONException; the catch below turns either one
                        // into the generic failure.
                        val body = ServerResponse.dispatch(arrayOf<Any?>(response), -1505291876, 1505291877, System.identityHashCode(response)) as String?
                        outcome = Outcome.Success(JSONObject(body!!))
                    } else {
                        // A null body falls back to a literal before parsing. Any JSONException
                        // raised here ends in the generic failure from the catch block.
                        val json = JSONObject(ServerResponse.dispatch(arrayOf<Any?>(response), -1505291876, 1505291877, System.identityHashCode(response)) as String? ?: "")
                        // These five arguments for decodeText are computed from platform calls at
                        // runtime. decodeText writes its String result into keyOut[0], which is
                        // then used as a field name to probe the body.
                        val kS: Int = TextUtils.lastIndexOf("", '0') + 990719707
                        val kI: Int = (ViewConfiguration.getFadingEdgeLength() shr 16) - 1637092846
                        val kJ: Int = -51 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val kV: Short = (View.MeasureSpec.getMode(0) + 2).toShort()
                        val kD: Byte = (Process.myPid() shr 22).toByte()
                        val keyOut = arrayOfNulls<Any>(1)
                        MelRegistrationFlow.decodeText(kS, kI, kJ, kV, kD, keyOut)

                        // message is assigned on exactly one of two branches: a top-level field
                        // when the body contains the key from keyOut, otherwise a field inside a
                        // nested object.
                        val message: String
                        if (json.has((keyOut[0] as String).intern())) {
                            // The body is fetched and parsed again here rather than reusing json.
                            // getString throws JSONException when the field is missing, which also
                            // lands in the catch.
                            val errorJson = JSONObject(ServerResponse.dispatch(arrayOf<Any?>(response), -1505291876, 1505291877, System.identityHashCode(response)) as String? ?: "")
                            val mS: Int = 990719707 - Process.getElapsedCpuTime().compareTo(0L)
                            val minVolume = AudioTrack.getMinVolume()
                            val mI: Int = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 1637092846
                            val mJ: Int = (ViewConfiguration.getLongPressTimeout() shr 16) - 51
                            val mV: Short = (ExpandableListView.getPackedPositionGroup(0L) + 2).toShort()
                            val mD: Byte = (ViewConfiguration.getJumpTapTimeout() shr 16).toByte()
                            val messageKey = arrayOfNulls<Any>(1)
                            MelRegistrationFlow.decodeText(mS, mI, mJ, mV, mD, messageKey)
                            message = errorJson.getString((messageKey[0] as String).intern())
                        } else {
                            // This branch reads a nested object first and then a string field
                            // inside it. A failure at either lookup throws JSONException.
                            val errorJson = JSONObject(ServerResponse.dispatch(arrayOf<Any?>(response), -1505291876, 1505291877, System.identityHashCode(response)) as String? ?: "")
                            val jjS: Int = 990719712 - (Process.myPid() shr 22)
                            val jjI: Int = TextUtils.indexOf("", "", 0, 0) - 1637092841
                            val jjJ: Int = (ViewConfiguration.getKeyRepeatDelay() shr 16) - 44
                            val jjV: Short = (-69 - (ViewConfiguration.getScrollBarSize() shr 8)).toShort()
                            val jjD: Byte = View.MeasureSpec.getSize(0).toByte()
                            val detailsKey = arrayOfNulls<Any>(1)
                            MelRegistrationFlow.decodeText(jjS, jjI, jjJ, jjV, jjD, detailsKey)
                            val details = errorJson.getJSONObject((detailsKey[0] as String).intern())
                            val eS: Int = ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 990719726
                            val eI: Int = -1637092840 - KeyEvent.keyCodeFromString("")
                            val eJ: Int = KeyEvent.normalizeMetaState(0) - 45
                            val eV: Short = ((ViewConfiguration.getScrollDefaultDelay() shr 16) - 17).toShort()
                            val eD: Byte = Color.alpha(0).toByte()
                            val messageKey = arrayOfNulls<Any>(1)
                            MelRegistrationFlow.decodeText(eS, eI, eJ, eV, eD, messageKey)
                            message = details.getString((messageKey[0] as String).intern())
                        }

                        // Server-reported failures keep the enum name as the code but carry the
                        // server's message, unlike the catch below, which uses the enum's own
                        // message.
                        outcome =
                            Outcome.Failure(
                                MelSdkError(
                                    MelErrorCode.MEL_REGISTRATION_FAILED.name,
                                    message
                                )
                            )
                    }

                } catch (e: Exception) {
                    // Reached by any Exception from fetchUser, the response queries, decodeText or
                    // JSON parsing. decodeText's reflective calls rethrow the underlying cause, so
                    // those errors arrive here unwrapped.
                    outcome =
                        Outcome.Failure(
                            MelSdkError(
                                MelErrorCode.MEL_REGISTRATION_FAILED.name,
                                MelErrorCode.MEL_REGISTRATION_FAILED.message
                            )
                        )
                }
                // emit sits outside the try, so an exception thrown downstream by the collector is
                // not turned into a Failure outcome.
                emit(outcome)
            }
            // Sets flowCounter from serviceCounter plus 85. For example, with serviceCounter at 0
            // the sum is 85, flowCounter becomes 85, and because 85 is odd the flow is returned.
            // An even sum throws NullPointerException after the flow has already been built.
            val counter = serviceCounter + 85
            flowCounter = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        private fun getService(args: Array<Any?>): Any? {
            val receiver: MelRegistrationRepository = args[0] as MelRegistrationRepository
            // Reads flowCounter before writing serviceCounter. The second write replaces the
            // first, so only (flowCounter + 9) % 128 remains. For example, flowCounter 1 gives
            // next 10, serviceCounter becomes 10, and because 10 is even the service is returned;
            // an odd next throws NullPointerException.
            val counter = flowCounter
            serviceCounter = (counter + 13) % 128
            val service = receiver.service
            val next = counter + 9
            serviceCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return service
        }

        // Holds mutable static state (tables, round counters and the offset, seed and step values)
        // that decodeText reads and updates, with no synchronization between callers.
        private object MelRegistrationFlow {
            /**
             * initKeys assigns this table, and decodeName reads it as its step table. When it is
             * null, decodeName starts from a different initial value.
             */
            private var keyBytes: ByteArray? = null
            private var keyIndex: Int = 0
            private var primaryRound: Int = 0
            private var secondaryRound: Int = 1
            private var keyShorts: ShortArray? = null
            private var cipherOffset: Int = -1830066910
            private var cipherSeed: Int = 1444525118
            private var cipherStep: Int = 932035167
            /**
             * cipherBytes starts non-null, which steers decodeText to the byte-based branches
             * rather than the keyShorts branches.
             */
            private var cipherBytes: ByteArray? = ByteArray(0)

            /**
             * init runs once on first access to the object, after the field initializers, so
             * keyIndex ends at the value initKeys assigns.
             */
            init {
                keyIndex = 0
                initKeys()
                primaryRound = 0
                secondaryRound = 1
            }

            private fun initKeys() {
                keyBytes = byteArrayOf()
                keyIndex = 183
            }

            // Decodes an obfuscated string and stores it in out[0]
            fun decodeText(position: Int, builderKey: Int, lengthKey: Int, shift: Short, mask: Byte, out: Array<Any?>) {
                // Slot carries the index, count, current character and previous character between
                // the reflective helper and the loop below.
                val slot = Slot()
                val builder = StringBuilder()
                val seed = cipherSeed
                // The length comes from a reflectively resolved static method that takes lengthKey
                // and cipherSeed. The Method is looked up once, cached under a fixed id and
                // reused. Reflection wraps thrown exceptions in InvocationTargetException, and the
                // catch rethrows the cause so callers see the original exception.
                var length: Int = try {
                    var method = ReflectionCache.methods.get(-89496303)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        // The three numeric arguments for loadClass come from platform calls,
                        // while decodeName supplies the method name passed to getMethod.
                        val type = ReflectionCache.loadClass(
                            19 - Drawable.resolveOpacity(0, 0),
                            (7649 - zoomControlsTimeout.compareTo(0L)).toChar(),
                            572 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                        ) as Class<*>
                        val nameKey = (keyIndex and 1).toByte()
                        val nameShift = (nameKey - 1).toByte()
                        method = type.getMethod(
                            decodeName(nameKey, nameShift.toInt(), nameShift.toShort()),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-89496303, method)
                    }
                    (method as Method).invoke(null, lengthKey, seed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val extended: Int
                // A length of -1 selects the extended path. That path recomputes the length from
                // the stored tables and adds 1 to the later slot index through extended.
                if (length == -1) {
                    val round = primaryRound + 79
                    secondaryRound = round % 128
                    extended = 1
                } else {
                    extended = 0
                }

                if (extended != 0) {
                    // Builds a transformed copy of cipherBytes one byte at a time through a second
                    // cached reflective method.
                    var bytes = cipherBytes
                    if (bytes != null) {
                        val round = secondaryRound + 125
                        primaryRound = round % 128
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        var index = 0
                        while (index < size) {
                            val value = bytes[index]
                            val decodedByte: Byte = try {
                                var method = ReflectionCache.methods.get(64917061)
                                if (method == null) {
                                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                    val type = ReflectionCache.loadClass(
                                        27 - KeyEvent.normalizeMetaState(0),
                                        (packedPositionForChild.compareTo(0L) + 29693).toChar(),
                                        AndroidCharacter.getMirror('0').code + 326
                                    ) as Class<*>
                                    val nameKey: Byte = 0
                                    method = type.getMethod(
                                        decodeName(nameKey, nameKey.toInt(), nameKey.toShort()),
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methods.put(64917061, method)
                                }
                                (method as Method).invoke(null, value.toInt()) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = decodedByte
                            index++
                            val next = secondaryRound + 67
                            primaryRound = next % 128
                        }
                        bytes = decoded
                    }
                    // sourceIndex comes from the same cached method as the first length lookup,
                    // now applied to position and cipherOffset. The byte at that index, combined
                    // with cipherSeed, becomes the new length, truncated to a signed byte. The
                    // else branch reads keyShorts instead and truncates to a short.
                    if (bytes != null) {
                        val source = cipherBytes
                        val offset = cipherOffset
                        val sourceIndex: Int = try {
                            var method = ReflectionCache.methods.get(-89496303)
                            if (method == null) {
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val type = ReflectionCache.loadClass(
                                    ExpandableListView.getPackedPositionChild(0L) + 20,
                                    (View.MeasureSpec.makeMeasureSpec(0, 0) + 7648).toChar(),
                                    elapsedCpuTime.compareTo(0L) + 571
                                ) as Class<*>
                                val nameKey = (keyIndex and 1).toByte()
                                val nameShift = (nameKey - 1).toByte()
                                method = type.getMethod(
                                    decodeName(nameKey, nameShift.toInt(), nameShift.toShort()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(-89496303, method)
                            }
                            (method as Method).invoke(null, position, offset) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        length = ((source!![sourceIndex].toLong() xor 0xbb1dfb05619b404L).toInt().toByte() +
                                (cipherSeed.toLong() xor 0xbb1dfb05619b404L).toInt()).toByte().toInt()
                    } else {
                        length = ((keyShorts!![position + (cipherOffset.toLong() xor 0xbb1dfb05619b404L).toInt()].toLong() xor 0xbb1dfb05619b404L).toInt().toShort() +
                                (cipherSeed.toLong() xor 0xbb1dfb05619b404L).toInt()).toShort().toInt()
                    }
                }

                // A length of zero or less skips building entirely, and out[0] receives the
                // builder's untouched content.
                if (length > 0) {
                    val round = primaryRound + 19
                    secondaryRound = round % 128
                    // slot.index starts at the far end of the span, and the loop below walks it
                    // downward with slot.index--, so table entries are consumed in reverse order.
                    slot.index = position + length - 2 + (cipherOffset.toLong() xor 0xbb1dfb05619b404L).toInt() + extended
                    val step = cipherStep
                    // The third cached method takes the slot, builderKey, step and builder. Its
                    // return value is cast back to StringBuilder, and the first character,
                    // slot.current, is appended to it.
                    val result: Any? = try {
                        var method = ReflectionCache.methods.get(1964651894)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val type = ReflectionCache.loadClass(
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 20,
                                View.getDefaultSize(0, 0).toChar(),
                                1201 - Color.alpha(0)
                            ) as Class<*>
                            val nameKey = (keyIndex and 0xb).toByte()
                            val nameShift = (nameKey - 3).toByte()
                            method = type.getMethod(
                                decodeName(nameKey, nameShift.toInt(), nameShift.toShort()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            ReflectionCache.methods.put(1964651894, method)
                        }
                        (method as Method).invoke(null, slot, builderKey, step, builder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result as StringBuilder).append(slot.current)
                    slot.previous = slot.current
                    // Another transformed copy of cipherBytes, used here only through its null
                    // check, which sets useBytes.
                    var bytes = cipherBytes
                    if (bytes != null) {
                        val next = secondaryRound + 97
                        primaryRound = next % 128
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        var index = 0
                        while (index < size) {
                            decoded[index] = (bytes[index].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                            index++
                            val after = primaryRound + 109
                            secondaryRound = after % 128
                        }
                        bytes = decoded
                    }
                    val useBytes = if (bytes != null) 1 else 0
                    slot.count = 1
                    // Each further character is the previous character's code plus the table entry
                    // shifted by shift and XORed with mask, so every char depends on the one
                    // before it. count runs from 1 to length - 1, giving length characters in
                    // total including the first.
                    while (slot.count < length) {
                        if (useBytes != 0) {
                            val value = (cipherBytes!![slot.index--].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                            slot.current = (slot.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (keyShorts!![slot.index--].toLong() xor 0xbb1dfb05619b404L).toInt().toShort()
                            slot.current = (slot.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                        }
                        builder.append(slot.current)
                        slot.previous = slot.current
                        slot.count++
                    }
                }
                // out[0] always receives a String, which callers cast and intern before using it
                // as a JSON key.
                out[0] = builder.toString()
            }

            // Decodes the name of a reflectively resolved method
            private fun decodeName(key: Byte, offset: Int, half: Short): String {
                // Builds last + 1 bytes, where last = half * 2: the first byte is the starting
                // value and each later one subtracts the next table entry from the running value.
                // The bytes are read as ISO-8859-1, so each byte becomes one char. For example,
                // half 2 gives last 4 and a five-character name.
                val table = keyBytes
                var value = key + 103
                val last = half * 2
                var cursor = offset * 3 + 4
                val name = ByteArray(last + 1)
                var index: Int
                if (table == null) {
                    // With no table, the starting value is last minus the cursor instead of key +
                    // 103, and the cursor advances one extra step.
                    value = last + -cursor
                    cursor++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    name[index] = value.toByte()
                    val next = index + 1
                    if (index == last) {
                        return String(name, Charsets.ISO_8859_1)
                    }
                    value += -table!![cursor]
                    cursor++
                    index = next
                }
            }
        }
    }
}
