/*
 * Records analytics events for the app and sends them once the device is registered and logged in.
 * start() connects SecurePreferences to the Room database, purges expired events and then, if the
 * network condition holds, runs syncInvitation. syncInvitation registers with the invitation code
 * when no credentials are stored, then hands off to sendQueuedEvents, which logs in, sets
 * configured and flushes eventSender. trackEvent builds a payload and either sends it at once or
 * saves it in SecurePreferences for a later flush. Storage keys and messages are built at runtime
 * by companion helpers that call reflectively resolved methods cached in MethodCache. The
 * configured and paused flags are shared between caller threads and the coroutines launched here.
 */
package com.selbevia.origo.analytics.pipeline

import android.content.Context
import com.selbevia.origo.analytics.result.Outcome
import com.selbevia.origo.analytics.login.LoginRepository
import com.selbevia.origo.analytics.login.MelRegistrationRepository
import com.selbevia.origo.analytics.core.login.device.EventPayloadFactory
import com.selbevia.origo.analytics.device.EventSender
import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.events.ContextFlagChecker
import com.selbevia.origo.analytics.events.EventCondition
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.scheduling.TaskScheduler
import com.strings.codec.LongCursor
import com.strings.codec.PairCursor
import com.strings.codec.ShiftCursor
import com.strings.codec.StreamCursor
import com.strings.codec.lookup.MethodCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Method
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext

/**
 * The class is its own CoroutineScope, so every bare launch below runs on scopeContext. A null
 * errorListener means reported errors are dropped.
 */
class EventTracker(
    val context: Context,
    private val builder: MelBuilder,
    private val errorListener: ((MelSdkError) -> Unit)?,
    private val scopeContext: CoroutineContext
) : EventTracker2, CoroutineScope {

    /**
     * Set only after a successful login in sendQueuedEvents; sendEvent sends directly only while
     * it is true.
     */
    private var configured: Boolean = false

    /**
     * Set when opt-out deletion succeeds and cleared by setOptOut(true); flush() skips sending
     * while it is true.
     */
    private var paused: Boolean = false

    internal val eventIdGenerator = EventIdGenerator()

    /**
     * Gates every network step; when isSatisfied is false, callers report an error instead of
     * contacting the server.
     */
    private var networkMonitor: EventCondition = ContextFlagChecker(context)

    /**
     * Supplies the scope that collects the registration and login flows, and is shared with
     * EventSender.
     */
    private val storage =
        TaskScheduler()

    private val eventSender = EventSender(context, builder, storage, errorListener)

    /**
     * Supplies the login flow that sendQueuedEvents collects.
     */
    private val batchQueue = LoginRepository(
        builder = builder
    )

    /**
     * Supplies the registration flow that syncInvitation collects with the invitation code.
     */
    private val sessionHandler =
        MelRegistrationRepository(
            builder = builder
        )

    /**
     * Cancelling the job in scopeContext cancels any pending purge, flush, reset and trackEvent
     * work launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    override fun start() {
        // The database must be attached before initialize, and both must run before
        // purgeExpiredEvents, whose coroutine deletes rows through SecurePreferences.
        SecurePreferences.setDatabase(context, MelSdsDatabase.getInstance(context))

        SecurePreferences.initialize()

        // Runs before the isEnabled check, so expired events are purged even while tracking is
        // disabled.
        purgeExpiredEvents()

        if (!builder.isEnabled)
            return

        // When offline, the error below is reported and nothing is scheduled to retry later.
        if (networkMonitor.isSatisfied()) {
            syncInvitation()
            return
        }

        errorListener?.invoke(
            MelSdkError(
                MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name,
                MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message
            )
        )
    }

    /**
     * The flag goes straight to builder.setEnabled. False deletes stored events and pauses
     * flushing, while true reruns start() and unpauses.
     */
    override fun setOptOut(enabled: Boolean) {
        builder.setEnabled(enabled)

        if (!enabled) {
            // GlobalScope is not tied to scopeContext, so the deletion keeps running even if this
            // tracker's scope is cancelled.
            GlobalScope.launch {
                requestDataDeletion { success, _ ->
                    if (success)
                        paused = true
                }
            }
            return
        }
        start()
        // start() only launches its registration and login flows, so those may still be running
        // when paused is cleared.
        paused = false
    }

    override fun purgeExpiredEvents() {
        launch {
            // The cutoff is now minus the retention limit: at now 1_000_000 ms with a 60_000 ms
            // limit, events stamped before 940_000 are deleted.
            val cutoff = System.currentTimeMillis() - builder.getDataStorageTimeLimit()
            // Date(cutoff).time returns cutoff unchanged.
            val time = Date(cutoff).time
            SecurePreferences.deleteEventsBefore(time)
        }
    }

    override fun flush() {
        launch {
            // paused is read when the coroutine runs, not when flush() is called.
            if (!paused)
                eventSender.flush()
        }
    }

    override fun clearUserProperties() {
        // This key is the same one setUserId and setUserProperties read and write, so the whole
        // stored JSON is removed at once.
        SecurePreferences.remove(decodeShifted("", true, 213, 16, 14).intern())
    }

    override fun reset() {
        // Only acts when the stored flag is set. The store is cleared synchronously here and again
        // in a coroutine through runPurge.
        if (!SecurePreferences.isFlagSet()) {
            return
        }
        SecurePreferences.clearAll()
        launch { runPurge() }
    }

    override fun trackEvent(eventName: String, params: Map<String, Any>, immediate: Boolean) {
        if (eventName.isBlank())
            // A blank name throws on the caller's thread before any coroutine starts.
            throw MelEventTrackException(decodePairs(37, 125, "", ALPHABET, KEY).intern())

        if (!builder.isEnabled)
            // While disabled, events are dropped without an error.
            return

        // Storage and sending happen asynchronously, so the caller never waits for disk or
        // network.
        launch { sendEvent(eventName, params, immediate) }
    }

    override fun setScreenName(name: String) {
        if (name.isBlank())
            throw MelEventTrackException(decodePairs(41, 115, "", ALPHABET, KEY).intern())

        val timestamp = System.currentTimeMillis()
        // The timestamp is stored under a fixed prefix plus the screen name, so each name has its
        // own entry and setting it again overwrites the time.
        SecurePreferences.putLong(decodeShifted("", false, 212, 16, 8).intern() + name, timestamp)
    }

    override fun setUserId(id: String) {
        // Every exception, including the blank-id one and JSON parse errors, is rethrown as
        // MelEventTrackException carrying only the original message.
        try {
            if (id.isBlank())
                throw MelEventTrackException(decodeShifted("", false, 222, 67, 28).intern())

            // When nothing is stored yet, the default string from decodePairs is parsed instead.
            val stored = JSONObject(
                SecurePreferences.getStringOrDefault(
                    decodeShifted("", true, 213, 16, 14).intern(),
                    decodePairs(2, 72, "", ALPHABET, KEY).intern()
                )!!
            )
            stored.remove(id)
            SecurePreferences.putString(decodeShifted("", true, 213, 16, 14).intern(), stored.toString())
        } catch (e: Exception) {
            throw MelEventTrackException(e.message)
        }
    }

    override fun setUserProperties(properties: Map<String, Any>) {
        try {
            // Merges into the stored JSON: incoming keys overwrite matching ones and others are
            // kept. For example, stored {"a":1,"b":2} plus {"b":3,"c":4} gives
            // {"a":1,"b":3,"c":4}.
            val stored = JSONObject(
                SecurePreferences.getStringOrDefault(
                    decodeShifted("", true, 213, 16, 14).intern(),
                    decodePairs(2, 72, "", ALPHABET, KEY).intern()
                )!!
            )
            val incoming = JSONObject(properties)
            val keys = incoming.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                stored.put(key, incoming.get(key))
            }
            SecurePreferences.putString(decodeShifted("", true, 213, 16, 14).intern(), stored.toString())
        } catch (e: NullPointerException) {
            throw MelEventTrackException(decodeShifted("", true, 221, 56, 48).intern())
        } catch (e: Exception) {
            throw MelEventTrackException(e.message)
        }
    }

    private fun syncInvitation() {
        // Registration happens only when both lookups return an empty string. A null from either
        // lookup does not equal "", so it falls through to the login path.
        if (!builder.isEnabled)
            return

        if (SecurePreferences.getString(decodeShifted("", true, 210, 16, 14).intern()).equals("")) {
            if (SecurePreferences.getString(decodeShifted("", true, 203, 16, 3).intern()).equals("")) {
                // The flow is collected in storage's scope. Success stores two fields of the
                // response data and then logs in, and failure forwards the error.
                sessionHandler.register(builder.getInvitationCode())
                    .onEach { result ->
                        if (result is Outcome.Success) {
                            SecurePreferences.putString(
                                decodeStream("", 30781).intern(),
                                result.data.getString(decodeStream("", 25219).intern())
                            )
                            SecurePreferences.putString(
                                decodeStream("", 34123).intern(),
                                result.data.getString(decodeStream("", 19991).intern())
                            )
                            sendQueuedEvents()
                        } else if (result is Outcome.Failure) {
                            errorListener?.invoke(result.error)
                        }
                    }
                    .launchIn(storage.getScope())
                // Returning here skips the network check below, so the registration path reports
                // no offline error of its own.
                return
            }
        }

        // Reached when credentials already exist, or when a lookup returned null.
        if (networkMonitor.isSatisfied()) {
            sendQueuedEvents()
            return
        }

        errorListener?.invoke(
            MelSdkError(
                MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name,
                MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message
            )
        )
    }

    /**
     * Public, so it can be called directly. It logs in with the two stored values, using "" for a
     * missing one, and on success stores one field of the response.
     */
    fun sendQueuedEvents() {
        if (!builder.isEnabled)
            return

        val firstValue = SecurePreferences.getString(decodeShifted("", true, 210, 16, 14).intern()) ?: ""
        val secondValue = SecurePreferences.getString(decodeShifted("", true, 203, 16, 3).intern()) ?: ""

        batchQueue.login(firstValue, secondValue)
            .onEach { result ->
                if (result is Outcome.Success) {
                    configured = true
                    SecurePreferences.putString(
                        decodeLongs('\u0000', 16, 0).intern(),
                        result.data.getString(decodeLongs('\u0000', 5, 16).intern())
                    )
                    // This new IO scope belongs to neither scopeContext nor storage. It calls
                    // eventSender.flush directly, so the paused check in flush() is not applied.
                    CoroutineScope(Dispatchers.IO).launch { eventSender.flush() }
                } else if (result is Outcome.Failure) {
                    errorListener?.invoke(result.error)
                }
            }
            .launchIn(storage.getScope())
    }

    /**
     * Has the same effect as the synchronous clearAll in reset.
     */
    private fun runPurge() {
        SecurePreferences.clearAll()
    }

    /**
     * Deletes every event stamped before now. The callback gets true when this returns normally,
     * and false with the exception otherwise.
     */
    private suspend fun requestDataDeletion(callback: (Boolean, Exception?) -> Unit) {
        try {
            coroutineScope {
                SecurePreferences.deleteEventsBefore(System.currentTimeMillis())
                callback(true, null)
            }
        } catch (e: IOException) {
            callback(false, e)
        } catch (e: TimeoutException) {
            callback(false, e)
        } catch (e: Exception) {
            callback(false, e)
        }
    }

    private suspend fun sendEvent(
        eventName: String,
        params: Map<String, Any>,
        immediate: Boolean
    ) {
        // Events are dropped only when the limit is reached and the device is offline. When
        // online, they are still stored past the limit.
        if (SecurePreferences.isStorageLimitReached(builder.getDataStorageLimit())) {
            if (!networkMonitor.isSatisfied()) {
                errorListener?.invoke(
                    MelSdkError(
                        MelErrorCode.MEL_DATA_STORAGE_LIMIT_REACHED.name,
                        MelErrorCode.MEL_DATA_STORAGE_LIMIT_REACHED.message
                    )
                )
                return
            }
        }

        // Each event gets a fresh random UUID and the current time. Both are passed to the sender
        // or to the store.
        val id = UUID.randomUUID().toString()
        val ts = System.currentTimeMillis()

        val payload = EventPayloadFactory.create(
            context,
            eventName,
            params,
            builder.getAppId(),
            ts,
            immediate
        )

        // Direct sending needs both a completed login and a non-empty stored value. If either is
        // missing, the event is queued.
        if (configured) {
            val stored = SecurePreferences.getString(decodePairs(16, 86, "", EVENT_ALPHABET, EVENT_KEY).intern())
            if (!stored.isNullOrEmpty()) {
                eventSender.send(id, payload, ts)
                return
            }
        }

        // The queued row is tagged with a second runtime-built key so that a later flush can pick
        // it up.
        SecurePreferences.saveEvent(id, payload, ts, decodePairs(16, 111, "", EVENT_ALPHABET, EVENT_KEY).intern())
    }

    /**
     * Constants and helpers that build storage keys and messages at runtime. Every helper goes
     * through callRuntime, which invokes static methods resolved by name.
     */
    private companion object {
        private const val SHIFT_SEED = -1058166246
        private val ALPHABET: CharArray? = charArrayOf()
        private const val KEY = '\u57ea'
        private val EVENT_ALPHABET: CharArray? = charArrayOf()
        private const val EVENT_KEY = '\u57e8'
        private const val STREAM_KEY = -5021645931585227082L
        private val LONG_ALPHABET = charArrayOf()
        private const val LONG_KEY = 8138280569744594730L
        private val NAME_TABLE: ByteArray? = byteArrayOf()
        private val STREAM_NAME_TABLE: ByteArray? = byteArrayOf()
        private val LONG_NAME_TABLE: ByteArray? = byteArrayOf()
        private val INT: Class<*> = Int::class.javaPrimitiveType!!
        private val LONG: Class<*> = Long::class.javaPrimitiveType!!
        private val OBJECT: Class<*> = Any::class.java

        // Resolves a helper method of the string runtime once, caches it and invokes it statically.
        private fun callRuntime(
            id: Int,
            index: Int,
            seed: Char,
            offset: Int,
            name: () -> String,
            types: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                // On the first call for an id, the owner class is loaded from index, seed and
                // offset, and the public method is found by name() and parameter types, then
                // cached. Later calls skip the lookup, so name() runs only on a cache miss.
                var method = MethodCache.methods[id]
                if (method == null) {
                    val owner = MethodCache.loadClass(index, seed, offset) as Class<*>
                    method = owner.getMethod(name(), *types)
                    MethodCache.methods[id] = method
                }
                // A null receiver means the resolved method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps the reflection wrapper, so callers see the runtime
                // method's own exception.
                throw e.cause ?: e
            }
        }

        // Shifts each character, maps it through the runtime, then rotates and optionally reverses the result.
        private fun decodeShifted(text: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            // length characters are read from text, so text must be at least that long. A null
            // text fails at the first !!.
            val source = text?.toCharArray()
            val cursor = ShiftCursor()
            var result = CharArray(length)
            cursor.index = 0
            // The loop body never increments cursor.index itself. The second runtime call, which
            // receives the cursor, must advance it, or the loop never ends.
            while (cursor.index < length) {
                cursor.current = source!![cursor.index]
                result[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                result[position] = callRuntime(
                    1448468136, 27, 29743.toChar(), 996, { methodName(0, -1, -1 and 0x27) },
                    arrayOf(INT, INT), result[position].code, SHIFT_SEED
                ) as Char
                callRuntime(
                    1200782592, 19, 8476.toChar(), 1023, { methodName(0, -1, -1 and 0x26) },
                    arrayOf(OBJECT, OBJECT), cursor, cursor
                )
            }
            // Rotates left by rotation. With length 5 and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                cursor.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
            }
            // Reversal runs after rotation, so "cdeab" becomes "baedc". The runtime call again
            // advances the index.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    callRuntime(
                        1200782592, 19, 8476.toChar(), 1023, { methodName(0, -1, -1 and 0x26) },
                        arrayOf(OBJECT, OBJECT), cursor, cursor
                    )
                }
                result = reversed
            }
            return String(result)
        }

        // Decodes character pairs against a square alphabet and a key, then unmasks every character.
        private fun decodePairs(length: Int, shift: Byte, text: String?, alphabet: CharArray?, key: Char): String {
            val source = text?.toCharArray()
            val cursor = PairCursor()
            // Each alphabet character and the key go through the same one-argument runtime method.
            // The mapped key code then serves as the row width of the square table.
            var table = alphabet
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = callRuntime(
                        -1177162800, 20, '\u0000', 916, { methodName(0, -1, 3) },
                        arrayOf(INT), table[index].code
                    ) as Char
                }
                table = mapped
            }
            val mappedKey = callRuntime(
                -1177162800, 20, '\u0000', 916, { methodName(0, -1, 3) },
                arrayOf(INT), key.code
            ) as Char
            val keyCode = mappedKey.code
            val result = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one trailing character. For length 5, pairedLength is 4 and
            // result[4] = source[4] - shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (source!![pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                cursor.index = 0
                while (cursor.index < pairedLength) {
                    cursor.first = source!![cursor.index]
                    cursor.second = source[cursor.index + 1]
                    // A pair of identical characters is only shifted down.
                    if (cursor.first == cursor.second) {
                        result[cursor.index] = (cursor.first.code - shift).toChar()
                        result[cursor.index + 1] = (cursor.second.code - shift).toChar()
                    } else {
                        // The runtime call fills the cursor's row and column fields from the pair
                        // and returns a column, which decides the three cases below.
                        val column = callRuntime(
                            1545048323, 19, '\u0000', 609, { methodName(0, -1, 0) },
                            arrayOf(
                                OBJECT, OBJECT, INT, OBJECT, OBJECT, INT, OBJECT,
                                OBJECT, INT, OBJECT, OBJECT, INT, OBJECT
                            ),
                            cursor, cursor, keyCode, cursor, cursor, keyCode, cursor,
                            cursor, keyCode, cursor, cursor, keyCode, cursor
                        ) as Int
                        if (column == cursor.secondColumn) {
                            val position = callRuntime(
                                -990606189, 20, '\u0000', 1161, { methodName(0, -1, NAME_TABLE!!.size) },
                                arrayOf(OBJECT, OBJECT, INT, INT, OBJECT, OBJECT, INT, INT, OBJECT, INT, OBJECT),
                                cursor, cursor, keyCode, keyCode, cursor, cursor, keyCode, keyCode, cursor, keyCode, cursor
                            ) as Int
                            // Table positions are row-major: row 2, column 3 with keyCode 5 gives
                            // 2 * 5 + 3 = 13.
                            val secondPosition = cursor.secondRow * keyCode + cursor.secondColumn
                            result[cursor.index] = table!![position]
                            result[cursor.index + 1] = table[secondPosition]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            // Same row: both columns move one step left with wraparound. With
                            // keyCode 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            cursor.firstColumn = (cursor.firstColumn + keyCode - 1) % keyCode
                            cursor.secondColumn = (cursor.secondColumn + keyCode - 1) % keyCode
                            val firstPosition = cursor.firstRow * keyCode + cursor.firstColumn
                            val secondPosition = cursor.secondRow * keyCode + cursor.secondColumn
                            result[cursor.index] = table!![firstPosition]
                            result[cursor.index + 1] = table[secondPosition]
                        } else {
                            // Different row and column: the two characters swap columns and keep
                            // their rows.
                            val firstPosition = cursor.firstRow * keyCode + cursor.secondColumn
                            val secondPosition = cursor.secondRow * keyCode + cursor.firstColumn
                            result[cursor.index] = table!![firstPosition]
                            result[cursor.index + 1] = table[secondPosition]
                        }
                    }
                    cursor.index += 2
                }
            }
            // The XOR covers every position, including the odd trailing character.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }

        // Decodes each character through a seeded runtime stream.
        private fun decodeStream(text: String?, seed: Int): String {
            val source = text?.toCharArray()
            val cursor = StreamCursor()
            cursor.seed = seed
            // A null text fails here with NullPointerException. The output has the same length as
            // the input.
            val length = source!!.size
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < source.size) {
                val position = cursor.index
                // The runtime returns one long per character. That long is XORed with a key built
                // from two constants.
                val value = callRuntime(
                    3800629, 27, 29743.toChar(), 996, { streamMethodName(0, 0, 0) },
                    arrayOf(INT, OBJECT, OBJECT), source[cursor.index].code, cursor, cursor
                ) as Long
                values[position] = value xor (STREAM_KEY xor 0x3869ca66c53ccf15L)
                // This call advances cursor.index. Without it, the loop never ends.
                callRuntime(
                    1049858680, 19, 22312.toChar(), 1277, { streamMethodName(0, 1, 0) },
                    arrayOf(OBJECT, OBJECT), cursor, cursor
                )
            }
            val result = CharArray(length)
            cursor.index = 0
            while (cursor.index < source.size) {
                // toInt().toChar() keeps only the low 16 bits of each long.
                result[cursor.index] = values[cursor.index].toInt().toChar()
                callRuntime(
                    1049858680, 19, 22312.toChar(), 1277, { streamMethodName(0, 1, 0) },
                    arrayOf(OBJECT, OBJECT), cursor, cursor
                )
            }
            return String(result)
        }

        // Decodes a slice of the long alphabet with the given key character.
        private fun decodeLongs(key: Char, length: Int, offset: Int): String {
            val cursor = LongCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                // Reads length characters starting at offset, so offset + length must not exceed
                // LONG_ALPHABET's size.
                val encoded = callRuntime(
                    -1277208112, 20, '\u0000', 1141, { longMethodName(0, 0, 0) },
                    arrayOf(INT), LONG_ALPHABET[offset + cursor.index].code
                ) as Long
                // The transform for each character mixes in its index, LONG_KEY and the key code,
                // so equal characters at different positions can decode differently.
                val decoded = callRuntime(
                    -1943066621, 19, 2982.toChar(), 1221,
                    {
                        val first = (LONG_NAME_TABLE!![2] - 1).toByte()
                        val second = (first - 1).toByte()
                        longMethodName(first.toInt(), second.toInt(), second.toInt())
                    },
                    arrayOf(LONG, LONG, LONG, INT), encoded, cursor.index.toLong(), LONG_KEY, key.code
                ) as Long
                values[position] = decoded
                callRuntime(
                    -142090235, 19, 2982.toChar(), 1221,
                    {
                        val first = LONG_NAME_TABLE!!.size.toByte()
                        val second = (first - 4).toByte()
                        longMethodName(first.toInt(), second.toInt(), second.toInt())
                    },
                    arrayOf(OBJECT, OBJECT), cursor, cursor
                )
            }
            val result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // As in decodeStream, only the low 16 bits of each value become a character.
                result[cursor.index] = values[cursor.index].toInt().toChar()
                callRuntime(
                    -142090235, 19, 2982.toChar(), 1221,
                    {
                        val first = LONG_NAME_TABLE!!.size.toByte()
                        val second = (first - 4).toByte()
                        longMethodName(first.toInt(), second.toInt(), second.toInt())
                    },
                    arrayOf(OBJECT, OBJECT), cursor, cursor
                )
            }
            return String(result)
        }

        private fun methodName(length: Int, start: Int, first: Int): String {
            val table = NAME_TABLE
            // Builds length * 4 + 1 bytes. The first byte is first + 69, and each later byte adds
            // the next table entry to the running value. With length 0, only the first byte is
            // produced and the table is never read.
            val last = length * 4
            var index = start + 4
            var value = first + 69
            val bytes = ByteArray(last + 1)
            if (table == null) {
                value = last + value
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte to a character from 0 to 255.
                    return java.lang.String(bytes, 0).toString()
                }
                index++
                position++
                value += table!![index]
            }
        }

        private fun streamMethodName(half: Int, base: Int, start: Int): String {
            // Builds half * 2 + 1 bytes from a running sum over STREAM_NAME_TABLE, starting at
            // base * 5 + 116. With half 0, one byte is returned before the table is read.
            val last = half * 2
            var index = 3 - start * 2
            val table = STREAM_NAME_TABLE
            var value = base * 5 + 116
            val bytes = ByteArray(last + 1)
            var position = -1
            if (table == null) {
                value += index
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = table!![index] + value
            }
        }

        private fun longMethodName(start: Int, length: Int, offset: Int): String {
            // Builds length * 4 + 1 bytes, subtracting each LONG_NAME_TABLE entry from the running
            // value. With length 0, one byte is returned before the table is read.
            val last = length * 4
            var value = start + 109
            var index = offset * 3 + 4
            val table = LONG_NAME_TABLE
            val bytes = ByteArray(last + 1)
            if (table == null) {
                value = -value + index
                index++
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = -table!![index] + value
                index++
                position = next
            }
        }
    }
}
