/*
 * Builds analytics events and hands them to a dispatcher. The constructor wires the dispatcher to
 * configuration, event storage, a readiness check and an authorization source. It then restores
 * persisted timers, persistent properties and a session id from a session context. Each track call
 * merges caller, persistent and device properties and an optional elapsed time into a payload,
 * wraps it in an envelope with name, random id, source data and timestamp, and enqueues it by id.
 * Timer and property changes go to both memory and the session context, and the JSON key strings
 * are produced at runtime by companion helpers that call reflectively resolved, cached methods.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.crypto.strings.CipherState
import com.crypto.strings.DecodeState
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource
import com.assaabloy.mobilekeys.api.analytics.AnalyticsEvent
import com.assaabloy.mobilekeys.api.analytics.dispatch.AndroidServiceCheck
import com.assaabloy.mobilekeys.api.analytics.dispatch.ReadinessCheck
import com.assaabloy.mobilekeys.api.analytics.events.storage.EventStorage
import com.assaabloy.mobilekeys.api.analytics.events.storage.SessionContext
import com.assaabloy.mobilekeys.api.analytics.events.storage.AnalyticsComponentFactory
import com.assaabloy.mobilekeys.api.analytics.engine.reflection.MelSdsDaoImpl
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig
import com.assaabloy.mobilekeys.api.analytics.events.time.TimestampFormatter
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import java.lang.reflect.Method
import java.util.UUID
import kotlin.math.sign
import org.json.JSONObject

/**
 * Collects analytics events, timers and persistent properties and hands
 * the resulting events to the dispatcher.
 */
class AnalyticsTracker(
    context: Context,
    private val analyticsEvent: AnalyticsEvent
) {
    /**
     * Built from the same context and event as the tracker; it supplies both the event storage
     * given to the dispatcher and the session context used for timers, properties and the session
     * id.
     */
    private val connection = AnalyticsComponentFactory(context, analyticsEvent)

    /**
     * Receives every envelope built by track; flush and both callback methods only delegate to it.
     */
    private val dispatcher: EventDispatcher

    /**
     * Persistent backing for timers and properties; every mutator below writes here as well as to
     * the in-memory field, so the two stay in step.
     */
    private val storage: SessionContext
    /**
     * Start times in epoch milliseconds, keyed by event name and loaded from storage at
     * construction, so a timer started before the tracker was recreated is still honoured.
     */
    private val startTimes: MutableMap<String, Long>
    /**
     * In-memory copy of the persistent properties, copied into every payload.
     */
    private val properties: JSONObject
    private val sender: DeviceInfoCollector
    /**
     * Read once at construction and written into every payload.
     */
    private val installId: String

    /**
     * Order matters: the dispatcher is created first from the event storage, and the session
     * context is read afterwards. When analyticsEvent supplies no authorization source,
     * MelSdsDaoImpl is used.
     */
    init {
        // Initialize configuration
        val config = AnalyticsConfig.getInstance(context)

        // Initialize storage
        val eventStorage: EventStorage = connection.eventStorage()

        // Initialize readiness
        val readiness: ReadinessCheck = AndroidServiceCheck(context)

        // Initialize fetcher - use reflective by default, or the custom one if provided
        val fetcher: AuthorizationSource = analyticsEvent.authorizationSource() ?: MelSdsDaoImpl()

        // Initialize dispatcher
        dispatcher = EventDispatcher(
            analyticsEvent = analyticsEvent,
            config = config,
            storage = eventStorage,
            readiness = readiness,
            fetcher = fetcher
        )

        // Initialize core components
        storage = connection.sessionContext()
        // track and startTimer write to this map directly, so it is mutated after loading and the
        // matching storage call is made each time.
        startTimes = storage.getCounters()
        properties = storage.toJson()
        sender = DeviceInfoCollector(context)
        installId = storage.getSessionId()
    }

    /**
     * Stores properties that are added to every tracked event
     */
    fun setProperties(properties: Map<String, Any>) {
        // Storage is updated first from a JSONObject built from the map; the in-memory loop then
        // overwrites any existing key, so the last value set for a key wins in both places.
        storage.mergeData(JSONObject(properties))

        // Copy into the persistent properties
        properties.forEach { (key, value) ->
            this.properties.put(key, value)
        }
    }

    /**
     * Remove a persistent property from memory and storage
     */
    fun removeProperty(key: String) {
        // Removing a key that was never set leaves JSONObject unchanged and raises no error.
        storage.removeFlag(key)
        this.properties.remove(key)
    }

    /**
     * Start a new timer
     */
    fun startTimer(eventName: String) {
        // Wall-clock milliseconds; starting the same event twice overwrites the earlier start, so
        // elapsed time counts from the latest call.
        val timerVaue = System.currentTimeMillis()
        this.startTimes[eventName] = timerVaue
        this.storage.putCounter(eventName, timerVaue)
    }

    /**
     * Create an analytics event
     */
    fun track(eventName: String, properties: Map<String, Any>?) {
        // A null map gives an empty payload; otherwise the caller's map is copied, so later
        // changes to it do not affect the event.
        val payload = properties?.let { JSONObject(it) } ?: JSONObject()
        // The session id goes in before persistent and device properties, so a later put with the
        // same key replaces it; caller values can likewise be replaced by persistent or device
        // values.
        payload.put(decodeKey("", Process.myPid() shr 22), installId)

        // Add timestamp
        val timestamp = System.currentTimeMillis()

        // Copy persistent properties
        this.properties.keys().forEach { key ->
            payload.put(key, this.properties.get(key))
        }

        // Add device properties
        sender.addDeviceProperties(payload)

        // Add elapsed time if a timer was started for this event
        val startTime = this.startTimes[eventName]

        // Elapsed time is stored in seconds as a double: a start of 1000 ms and a timestamp of
        // 3500 ms give 3.5 - 1.0 = 2.5. The timer is then cleared from memory and storage, so a
        // second track of the same event carries no elapsed value unless startTimer is called
        // again.
        if (startTime != null) {
            payload.put(decodeKey("", KeyEvent.getMaxKeyCode() shr 16), ((timestamp / 1000.0) - (startTime / 1000.0)))

            this.startTimes.remove(eventName)
            this.storage.removeCounter(eventName)
        }

        // Unique id of this event
        val id = UUID.randomUUID().toString()

        // Add as event into the analytics event stream
        val jsonData = JSONObject().apply {
            // Every envelope key, and two of its values, come from decodeValue with shifts and
            // lengths computed from platform calls; the envelope carries the event name, id,
            // source name and version, two fixed values, the timestamp and the nested payload.
            put(
                decodeValue(((ViewConfiguration.getPressedStateDuration() shr 16) + 96).toByte(), "", TextUtils.getCapsMode("", 0, 0) + 4),
                eventName
            )
            put(
                decodeValue((16 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(), "", AndroidCharacter.getMirror('0').code - 46),
                id
            )
            // The if chain turns this float into its sign, -1, 0 or 1, which is subtracted from 19
            // to form the shift.
            val complexToFloat = TypedValue.complexToFloat(0)
            val typeKey = decodeValue(
                (19 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toByte(),
                "",
                15 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            )
            // The value is produced by decodeValue as well, so both key and value are runtime
            // strings.
            put(
                typeKey,
                decodeValue((TextUtils.lastIndexOf("", '0') + 122).toByte(), "", 16 - (ViewConfiguration.getKeyRepeatTimeout() shr 16))
            )
            put(
                decodeValue((TextUtils.indexOf("", "") + 71).toByte(), "", 11 - View.getDefaultSize(0, 0)),
                analyticsEvent.sourceName()
            )
            put(
                decodeValue((114 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(), "", 5 - KeyEvent.getModifierMetaStateMask().toByte()),
                analyticsEvent.sourceVersion()
            )
            // Produced by decodeKey, unlike the other envelope keys, which come from decodeValue.
            val originKey = decodeKey("", ViewConfiguration.getKeyRepeatTimeout() shr 16)
            put(
                originKey,
                decodeValue((60 - TextUtils.indexOf("", "", 0, 0)).toByte(), "", 57 - AndroidCharacter.getMirror('0').code)
            )
            // Uses the same millisecond value as the elapsed-time calculation, so the two always
            // agree.
            put(
                decodeValue((ViewConfiguration.getZoomControlsTimeout().sign + 32).toByte(), "", 4 - Color.red(0)),
                TimestampFormatter.format(timestamp)
            )
            // The payload is nested as one object rather than flattened; the finished envelope is
            // then enqueued under the same id it contains.
            put(
                decodeValue((SystemClock.elapsedRealtimeNanos().sign + 78).toByte(), "", View.getDefaultSize(0, 0) + 4),
                payload
            )
        }

        // Send data to the dispatcher
        dispatcher.enqueue(id, jsonData)
    }

    /**
     * Passes a callback to the dispatcher
     */
    fun setCallback(callback: () -> Unit) {
        dispatcher.setCallback(callback)
    }

    /**
     * Asks the dispatcher to flush
     */
    fun flush() {
        // Only the dispatcher acts here; the tracker's timers and properties are left untouched.
        dispatcher.flush()
    }

    /**
     * Registers a further callback with the dispatcher
     */
    fun registerCallback(callback: () -> Unit) {
        dispatcher.registerCallback(callback)
    }

    /**
     * Holds the string helpers. Reflective methods are cached in ReflectionCache.methods under an
     * integer key, so each resolver lambda runs only while its key has no entry.
     */
    companion object {
        /**
         * Used twice in decodeKey: XOR-ed with another constant for DecodeState.prepare, and
         * passed unchanged as the third argument of the per-character call.
         */
        private const val DECODE_KEY = -402859324304005271L
        private const val ENCODED_WIDTH = '\u52e5'
        /**
         * Source for the substitution table in decodeValue; each entry is mapped through a
         * reflective int-to-char call before use.
         */
        private val charTable = charArrayOf()
        /**
         * Byte steps read by decodeMethodName, each subtracted from the running value.
         */
        private val methodNameBytes = byteArrayOf()

        // Runs a reflective call and rethrows the underlying cause of any failure
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                // Any throwable from the block is caught, including lookup failures, not only
                // failures inside the invoked method.
                block()
            } catch (e: Throwable) {
                // Method.invoke wraps a target's exception in InvocationTargetException; throwing
                // its cause surfaces the real exception, and an exception without a cause is
                // rethrown as it is.
                throw e.cause ?: e
            }

        // Returns the cached method for the key, resolving and caching it on first use
        private inline fun lookupMethod(key: Int, resolve: () -> Method): Method {
            // Check and store are separate steps, so two threads may both resolve; each stores a
            // method for the same key.
            var method = ReflectionCache.methods[key]
            if (method == null) {
                method = resolve()
                ReflectionCache.methods[key] = method
            }
            return method as Method
        }

        // Builds a method name from the encoded byte table
        private fun decodeMethodName(offset: Int, base: Short, length: Int): String {
            val bytes = methodNameBytes
            // The output has length * 2 + 1 bytes. With length 0, as every caller here passes, the
            // first byte is written and the method returns at once, so the name is one character
            // from 122 minus base and the table is not read.
            var value = 122 - base
            var index = offset + 4
            val last = length * 2
            val out = ByteArray(last + 1)
            var position = 0
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one character, negative bytes becoming
                    // 128 to 255.
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value -= bytes[index]
            }
        }

        // Decodes an obfuscated key string
        private fun decodeKey(encoded: String, seed: Int): String {
            // prepare returns an array whose first four characters serve as a repeating key prefix
            // for the rest.
            val encodedChars = encoded.toCharArray()
            val state = DecodeState()
            val chars = DecodeState.prepare(DECODE_KEY xor 0x28fcb50c7cf4d4cbL, encodedChars, seed)
            // Starts at 4 because indices 0 to 3 hold the prefix read through index % 4.
            state.index = 4
            while (state.index < chars.size) {
                state.position = state.index - 4
                val current = state.index
                // Each character is XOR-ed with one of the four prefix characters; its offset past
                // the prefix is passed along as position.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val position = state.position.toLong()
                chars[current] = unwrapping {
                    val method = lookupMethod(-255104783) {
                        val type = ReflectionCache.loadClass(
                            (Color.blue(0) + 64683).toChar(),
                            View.getDefaultSize(0, 0) + 1586,
                            View.getDefaultSize(0, 0) + 19
                        ) as Class<*>
                        type.getMethod(
                            decodeMethodName(-1, 3, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    }
                    method.invoke(null, mixed, position, DECODE_KEY) as Char
                }
                unwrapping {
                    val method = lookupMethod(1413830415) {
                        val type = ReflectionCache.loadClass(
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            SystemClock.elapsedRealtimeNanos().sign + 1862,
                            19 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        type.getMethod(decodeMethodName(-1, 1, 0), Any::class.java, Any::class.java)
                    }
                    // Nothing in this loop increments state.index itself, so progress and
                    // termination depend on this call changing state.
                    method.invoke(null, state, state)
                }
            }
            // Drops the four-character prefix, so prepare must return at least four characters.
            return String(chars, 4, chars.size - 4)
        }

        // Decodes an obfuscated value string with the pair substitution table
        private fun decodeValue(shift: Byte, encoded: String, length: Int): String {
            // The input needs at least length characters, or indexing below throws.
            val chars = encoded.toCharArray()
            val state = CipherState()
            val sourceTable = charTable
            // A mapped copy of charTable, read as a grid of width columns where a cell is row *
            // width + column.
            val table = CharArray(sourceTable.size)
            for (index in sourceTable.indices) {
                val entry = sourceTable[index]
                table[index] = unwrapping {
                    val method = lookupMethod(162923692) {
                        (ReflectionCache.loadClass(
                            ((KeyEvent.getMaxKeyCode() shr 16) + 58211).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 840,
                            15 - Process.getGidForName("")
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    }
                    method.invoke(null, entry.code) as Char
                }
            }
            val columns = unwrapping {
                // Same cache key as the table lookup above, so the method resolved first is reused
                // and this lambda runs only if the cache is still empty.
                val method = lookupMethod(162923692) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    (ReflectionCache.loadClass(
                        (58211 - packedPositionForGroup.sign).toChar(),
                        Drawable.resolveOpacity(0, 0) + 840,
                        (ViewConfiguration.getScrollBarSize() shr 8) + 16
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                }
                method.invoke(null, ENCODED_WIDTH.code) as Char
            }
            // The grid width, used both for index arithmetic and for wrapping columns.
            val width = columns.code
            val result = CharArray(length)
            val pairLength: Int
            // With an odd length the last character is decoded alone by subtracting shift; for
            // length 5, pairs cover indices 0 to 3 and index 4 is handled here.
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (chars[pairLength].code - shift).toChar()
            } else {
                pairLength = length
            }
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.firstChar = chars[state.index]
                    state.secondChar = chars[state.index + 1]
                    // A pair of equal characters is not looked up; each has shift subtracted.
                    if (state.firstChar == state.secondChar) {
                        result[state.index] = (state.firstChar.code - shift).toChar()
                        result[state.index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // The result is compared with secondColumn, and the branches below read
                        // the row and column fields of state, which nothing else in this method
                        // sets before this call.
                        val resolvedColumn = unwrapping {
                            val method = lookupMethod(1649662992) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                    KeyEvent.getDeadChar(0, 0) + 1286,
                                    75 - AndroidCharacter.getMirror('0').code
                                ) as Class<*>
                                type.getMethod(
                                    decodeMethodName(-1, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                            }
                            method.invoke(
                                null,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            ) as Int
                        }
                        // Same-column case: the first index comes from another reflective call,
                        // while the second is used at its own row and column without moving.
                        if (resolvedColumn == state.secondColumn) {
                            // Both characters share a column
                            val shiftedIndex = unwrapping {
                                val method = lookupMethod(2123651890) {
                                    val type = ReflectionCache.loadClass(
                                        (TextUtils.indexOf("", '0') + 1).toChar(),
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1006,
                                        15 - (Process.myTid() shr 22)
                                    ) as Class<*>
                                    type.getMethod(
                                        decodeMethodName(-1, 57, 0),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                }
                                method.invoke(
                                    null,
                                    state, state, width, width, state, state, width, width, state, width, state
                                ) as Int
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table[shiftedIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Both characters share a row
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // Opposite corners of the rectangle
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Advances by a whole pair; pairLength is even, so the loop never reads past
                    // the paired range.
                    state.index += 2
                }
            }
            for (index in 0 until length) {
                // Applied to every output character, including the odd last one and equal pairs,
                // after substitution.
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }
    }
}
