/*
 * Builds MigrationChecker pipelines from lists of EndpointStatusProvider components, and runs a
 * reflective runtime check against a Context. buildPipeline wires six store and migrator
 * components with no callback. createSession wires two session-scoped providers with the caller's
 * callback and DeviceState. The companion keeps mutable counter pairs, byte and char tables and
 * long keys, and its private helpers turn these into class names, member names and lookup strings.
 * checkEnvironment resolves those members through ReflectionCache, caches each Method under an
 * integer key, and returns a four-slot array. All of this state is static and unsynchronized, so
 * calls from any instance or thread share it.
 */
package com.assaabloy.mobilekeys.api.internal.setup

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.activation.SessionContext
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState
import com.assaabloy.mobilekeys.api.internal.eligibility.PersistedStateProvider
import com.assaabloy.mobilekeys.api.internal.eligibility.PreferencesMigrator
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext
import com.assaabloy.mobilekeys.api.internal.http.EndpointStatusChecker
import com.assaabloy.mobilekeys.api.internal.http.StoredEntry
import com.assaabloy.mobilekeys.api.internal.keystore.CredentialStateProvider
import com.assaabloy.mobilekeys.api.internal.keystore.KeyStage
import com.assaabloy.mobilekeys.api.internal.keystore.PreferenceKeyStore
import com.assaabloy.mobilekeys.api.internal.keystore.SecureKeyStore
import com.assaabloy.mobilekeys.api.internal.keystore.SecureKeyStore2
import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider
import com.assaabloy.mobilekeys.api.internal.migration.MigrationChecker
import com.assaabloy.mobilekeys.api.internal.migration.SessionFactory
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter
import com.runtime.decoder.CounterHolder
import com.runtime.decoder.DecodeState
import java.lang.reflect.Method
import java.util.Queue

/**
 * Holds one Context and one StatisticsReporter, shared by every component that either factory
 * method builds. configCache reaches only buildPipeline's SecureKeyStore2 and MigrationChecker;
 * createSession takes its DeviceState per call instead.
 */
class ComponentFactory(private val context: Context, private val statisticsCollector: StatisticsReporter, private val configCache: DeviceState) : SessionFactory {
    /**
     * Creates a fresh MigrationChecker over six new providers on each call, all built on the same
     * context. The list order is passed unchanged. The callback slot is null, so a checker from
     * here carries no MobileKeysCallback, unlike one from createSession.
     */
    fun buildPipeline(): MigrationChecker {
        val prevComponent = PreferenceKeyStore(context)
        val legacyMigrator = MigrationChecker(
            listOf<EndpointStatusProvider>(
                prevComponent,
                SecureKeyStore(context),
                CredentialStateProvider(context),
                PreferencesMigrator(context, statisticsCollector),
                KeyStage(context, statisticsCollector),
                SecureKeyStore2(context, statisticsCollector, configCache)
            ),
            statisticsCollector,
            null,
            configCache
        )
        // Advances the companion's flowCounter from flowState. With the initial flowState of 1,
        // step is 94 and flowCounter becomes 94. Because the fields are shared, the value depends
        // on which other companion methods ran before.
        val step = flowState + 93
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return legacyMigrator
    }

    /**
     * Builds a per-session checker with only two providers. EndpointStatusChecker sees the
     * per-call DeviceState, and PersistedStateProvider sees the SessionContext and the adapter
     * list. The callback goes in as the checker's third argument, and the same deviceState, not
     * the factory's configCache, fills the last slot.
     */
    override fun createSession(callback: MobileKeysCallback, connectionContext: ConnectionContext, sessionContext: SessionContext, deviceState: DeviceState, statements: Queue<StoredEntry>, adapters: List<ApplicationProperty>): MigrationChecker {
        val originalValue = callback
        val mk = MigrationChecker(
            listOf<EndpointStatusProvider>(
                EndpointStatusChecker(deviceState),
                PersistedStateProvider(context, sessionContext, adapters)
            ),
            statisticsCollector,
            originalValue,
            deviceState
        )
        // Only flowCounter is written here; with flowState 1 it becomes 26, and flowState itself
        // is left as is.
        flowCounter = (flowState + 25) % 128
        return mk
    }
    companion object {
        /**
         * Table read by decodeBytes and, through its size and third element, by checkEnvironment,
         * which derives lengths and offsets from it before each name lookup on a cache miss.
         * initEncodedBytes replaces it.
         */
        private var encodedBytes: ByteArray? = null

        private var encodedBytesSeed: Int = 0

        /**
         * Source array for decodeBytesAlt, set by initMethodNameBytes.
         */
        private var methodNameBytes: ByteArray? = null

        private var methodNameSeed: Int = 0

        /**
         * Counter pair stepped by decodeChars and decodeString. Every update adds a positive
         * constant and takes % 128, so starting from 0 and 1 both stay within 0..127.
         */
        private var decoderCounter: Int = 0
        private var decoderState: Int = 0

        /**
         * Counter pair stepped by the factory methods and checkEnvironment, in the same 0..127
         * range. As companion fields they are shared by every ComponentFactory instance and every
         * thread, with no locking.
         */
        private var flowCounter: Int = 0
        private var flowState: Int = 0

        /**
         * decodeChars reads entry offset + i for each output position i, so offset + length must
         * not exceed the table's size.
         */
        private var charTable: CharArray? = null

        /**
         * Passed unchanged to the per-character reflective call in decodeChars, together with the
         * position and the seed character.
         */
        private var charKey: Long = 0

        /**
         * Used twice by decodeString: XORed with a fixed constant as the key handed to
         * DecodeState.decodeWithKey, and unmodified as the third argument of the per-character
         * reflective call.
         */
        private var stringKey: Long = 0

        /**
         * Runs once, when the companion is first used, after the field initializers above, so
         * these assignments are the values every method starts from. The method-name table is set
         * before the encoded table, and each counter pair restarts at 0 and 1.
         */
        init {
            initMethodNameBytes()
            decoderCounter = 0
            decoderState = 1
            initEncodedBytes()
            flowCounter = 0
            flowState = 1
            charTable = charArrayOf()
            charKey = -8943999510737812685L
            stringKey = 2450524666998389056L
        }

        /**
         * Produces a string of length chars into result[0] in two passes. The first pass maps each
         * table char through a one-argument reflective method, combines that value with the
         * position, charKey and seed in a second reflective method, and keeps the long result. The
         * second pass narrows each long to a Char. Every reflective Method is resolved once and
         * kept in ReflectionCache.methodCache under a fixed integer key.
         */
        private fun decodeChars(length: Int, offset: Int, seed: Char, result: Array<Any?>) {
            // CounterHolder is the loop cursor. The loop ends only because the reflective call at
            // the bottom of each pass receives this holder and moves its index forward.
            val wrapper = CounterHolder()
            val charset = LongArray(length)
            wrapper.index = 0
            while (wrapper.index < length) {
                decoderCounter = (decoderState + 51) % 128
                val position = wrapper.index
                val chrVal = charTable!![offset + wrapper.index]
                val pKey: Long = try {
                    // Cache-first lookup. On a miss, the class comes from
                    // ReflectionCache.loadClass with arguments computed from framework calls, and
                    // the method name comes from decodeBytesAlt. The resolved Method is stored, so
                    // later characters and later calls skip this block.
                    var method = ReflectionCache.methodCache.get(-1686882066)
                    if (method == null) {
                        val classSeed = (47457 - KeyEvent.keyCodeFromString("")).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            1150 - elapsedCpuTime.compareTo(0L),
                            ExpandableListView.getPackedPositionGroup(0L) + 19
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 0, nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1686882066, method)
                    }
                    (method as Method).invoke(null, chrVal.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the target's own exception in InvocationTargetException,
                    // so its cause is rethrown to surface the original. Throwables without a cause
                    // are rethrown as they are.
                    throw e.cause ?: e
                }
                val index = wrapper.index.toLong()
                val key = charKey
                val decVal: Long = try {
                    var method = ReflectionCache.methodCache.get(-489853958)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (58377 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            1021 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            17 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 2, nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-489853958, method)
                    }
                    (method as Method).invoke(null, pKey, index, key, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored under position, which was captured before the advance call, so each long
                // lands at the index that selected its table char.
                charset[position] = decVal
                // advances wrapper.index
                try {
                    var method = ReflectionCache.methodCache.get(-1271829362)
                    if (method == null) {
                        val classSeed = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            1286 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            27 - TextUtils.indexOf("", "", 0)
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 1, nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, wrapper, wrapper)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass reuses the same holder, reset to 0, and turns each long into a Char.
            val chars = CharArray(length)
            wrapper.index = 0
            decoderCounter = (decoderState + 53) % 128
            while (wrapper.index < length) {
                decoderState = (decoderCounter + 39) % 128
                // toInt().toChar() keeps only the low 16 bits: a long of 65601 (0x10041) becomes
                // the char with code 0x41.
                chars[wrapper.index] = charset[wrapper.index].toInt().toChar()
                // advances wrapper.index
                try {
                    // Same cache key as the advance call in the first pass, so normally the Method
                    // resolved there is reused. This resolution block runs only if the cache lacks
                    // that entry.
                    var method = ReflectionCache.methodCache.get(-1271829362)
                    if (method == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(
                            (1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 1287,
                            26 - MotionEvent.axisFromString("")
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 1, nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, wrapper, wrapper)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result[0] = String(chars)
        }

        /**
         * Turns encoded into a string in result[0]. DecodeState.decodeWithKey first yields a char
         * array whose first four chars act as a repeating mask. Each later char is XORed with its
         * mask char and passed, with its position and stringKey, through a reflective method. The
         * four mask chars are dropped from the result, and a null encoded is forwarded as a null
         * array.
         */
        private fun decodeString(encoded: String?, keyLen: Int, result: Array<Any?>) {
            var counter = decoderCounter
            val next = counter + 107
            decoderState = next % 128
            var encodedChars: CharArray? = null
            if (encoded != null) {
                counter += 35
                decoderState = counter % 128
                encodedChars = encoded.toCharArray()
            }

            val state = DecodeState()
            // cs is rewritten in place and sliced at the end; its length, not keyLen, bounds the
            // loop below.
            val cs = DecodeState.decodeWithKey(stringKey xor 0x28fcb50c7cf4d4cbL, encodedChars, keyLen)
            // Starting at 4 keeps the mask intact while later chars are rewritten. An array of
            // exactly four chars skips the loop and yields an empty string at the end.
            state.index = 4
            while (state.index < cs.size) {
                decoderCounter = (decoderState + 41) % 128

                state.previousIndex = state.index - 4
                val position = state.index
                // index % 4 cycles through the mask: at index 5 the mask char is cs[1], so chars
                // 'a' (97) and 'b' (98) give 97 xor 98 = 3.
                val pKey = (cs[state.index].code xor cs[state.index % 4].code).toLong()
                // The second argument is the position within the output, counted from zero after
                // the mask.
                val offset = state.previousIndex.toLong()
                val key = stringKey
                val result1: Char = try {
                    // Resolution of the per-char method mirrors decodeChars: it is cached under
                    // its own key, and on a miss its name comes from decodeBytesAlt.
                    var method = ReflectionCache.methodCache.get(-255104783)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (64683 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                            1586 - ExpandableListView.getPackedPositionType(0L),
                            19 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 0x30, nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-255104783, method)
                    }
                    (method as Method).invoke(null, pKey, offset, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The reflective result overwrites the char in place. Later positions read only
                // mask slots 0..3, which this loop never writes, so the in-place write does not
                // affect them.
                cs[position] = result1
                // advances state.index
                try {
                    // The advance for this loop has its own cache key and receives the
                    // DecodeState, so the loop ends only when that call moves state.index forward.
                    var method = ReflectionCache.methodCache.get(1413830415)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                            1863 - View.MeasureSpec.getMode(0),
                            19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytesAlt(0, 0, 0x32, nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1413830415, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Drops the four mask chars: a seven-char array gives a three-char string.
            result[0] = String(cs, 4, cs.size - 4)
        }

        /**
         * Result layout: [status], [status, possibly adjusted], null, [computed value].
         */
        @JvmStatic
        fun checkEnvironment(context: Context?, status: Int, key: Int): Array<Any?> {
            // Picks one of several result arrays from runtime checks on context. A null context
            // returns at once. Otherwise a bit test on a field of an object obtained from context
            // can set slot 1 to status xor 1. Next come a set-membership test combined with the
            // API level, then an API-dependent lookup, which can give status xor 0xa. Slot 3
            // always comes from the same cached three-int reflective method, given key, then 16
            // when slot 1 changed or 0 otherwise, then a value mixed from status.
            val step = flowState + 37
            var counter = step % 128
            flowCounter = counter
            if (step % 2 != 0) {
                36 / 0
            }
            // With no Context there is nothing to inspect, so the result keeps status in both
            // slots and only slot 3 is computed.
            if (context == null) {
                counter += 57
                flowState = counter % 128
                val result = arrayOf<Any?>(intArrayOf(status), intArrayOf(status), null, IntArray(1))
                // mixed depends only on status, so equal status values always pass the same third
                // argument; Int arithmetic wraps on overflow rather than failing.
                val inverted = status.inv()
                val mixed = -1290196922 + (0x9bf1e0d or inverted).inv() * -560 + (status or 0xdbf5e0f).inv() * -560 +
                    ((0xfb6db5f9.toInt() or inverted).inv() or 0x920a04) * 560
                val intValue = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val classSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            1843 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            20 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        ) as Class<*>
                        // On a miss, the method name is built by decodeBytes from encodedBytes,
                        // using the table size as start, the negated third element as offset, and
                        // one past that offset as length.
                        val bytes = encodedBytes!!
                        val nameLength = bytes.size.toByte()
                        val nameOffset = (-bytes[2]).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, key, 0, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = intValue
                return result
            }

            // Resolves a class and a no-argument method by name at run time and invokes the method
            // with context as receiver. The returned object is kept for the field read below. Any
            // failure is rethrown unwrapped, so checkEnvironment throws instead of returning.
            val resolved = try {
                val classNameHolder = arrayOfNulls<Any>(1)
                decodeChars(
                    22 - TextUtils.lastIndexOf("", '0'),
                    TextUtils.lastIndexOf("", '0', 0) + 1,
                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 8675).toChar(),
                    classNameHolder
                )
                val ownerClass = Class.forName((classNameHolder[0] as String).intern())
                val methodNameHolder = arrayOfNulls<Any>(1)
                decodeString("", TextUtils.indexOf("", "", 0) + 1, methodNameHolder)
                ownerClass.getMethod((methodNameHolder[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The class and the int field read from resolved are both named through decodeString.
            // getField sees public fields only, so the field must be public on that class or one
            // of its supertypes.
            val classHolder = arrayOfNulls<Any>(1)
            decodeString("", -TextUtils.lastIndexOf("", '0', 0), classHolder)
            val resolvedClass = Class.forName((classHolder[0] as String).intern())
            val fieldHolder = arrayOfNulls<Any>(1)
            decodeString("", 1 - View.MeasureSpec.getSize(0), fieldHolder)
            val outcome: Array<Any?>
            // Only bit value 2 of the field is tested and other bits are ignored, so a field value
            // of 3 takes this branch and 4 does not.
            if ((resolvedClass.getField((fieldHolder[0] as String).intern()).getInt(resolved) and 2) != 0) {
                val flagStep = flowState + 91
                flowCounter = flagStep % 128
                flowState = (flowCounter + 99) % 128
                // status xor 1 flips the lowest bit: status 6 gives 7 and 7 gives 6, so slot 1
                // always differs from slot 0 on this path.
                outcome = arrayOf(intArrayOf(status), intArrayOf(status xor 1), null, IntArray(1))
                val mixed = ((0x1b377fd9 or status).inv() or 0x443d0) * 449 - 1299304000 +
                    (0x443d0 or (status.inv() or 0x1b377fd9).inv()) * 449
                val intValue = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val classSeed = TextUtils.getOffsetAfter("", 0).toChar()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            currentThreadTimeMillis.compareTo(-1L) + 1842,
                            Gravity.getAbsoluteGravity(0, 0) + 20
                        ) as Class<*>
                        val bytes = encodedBytes!!
                        val nameLength = bytes.size.toByte()
                        val nameOffset = (-bytes[2]).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, key, 16, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (outcome[3] as IntArray)[0] = intValue
            } else {
                // Slot 1 keeps status here, so the check after this if sends control on to the
                // later tests.
                outcome = arrayOf(intArrayOf(status), intArrayOf(status), null, IntArray(1))
                val mixed = 1901933504 + ((0x3a84e684 or status).inv() or 0x3fb1ba8b) * -366 +
                    ((0x3fb5fe8f or status).inv() or 0x3a80a280) * 366
                val intValue = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val classSeed = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            1843 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20
                        ) as Class<*>
                        val bytes = encodedBytes!!
                        val nameLength = bytes.size.toByte()
                        val nameOffset = (-bytes[2]).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, key, 0, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (outcome[3] as IntArray)[0] = intValue
            }
            // Only the bit-2 branch can change slot 1, so this returns exactly when that branch
            // ran.
            if ((outcome[1] as IntArray)[0] != status) {
                flowState = (flowCounter + 111) % 128
                return outcome
            }

            // Calls a static no-argument method that returns a Set; two static field values are
            // tested for membership in it below.
            val entries: Set<*> = try {
                var method = ReflectionCache.methodCache.get(-1309175216)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                        1530 - Color.blue(0),
                        View.combineMeasuredStates(0, 0) + 18
                    ) as Class<*>
                    val bytes = encodedBytes!!
                    val nameLength = bytes.size.toByte()
                    val nameOffset = (-bytes[2]).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                    method = cls.getMethod(nameHolder[0] as String)
                    ReflectionCache.methodCache.put(-1309175216, method)
                }
                (method as Method).invoke(null) as Set<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val fieldOwner = ReflectionCache.loadClass(
                (elapsedRealtime.compareTo(0L) - 1).toChar(),
                (ViewConfiguration.getTapTimeout() shr 16) + 1530,
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 18
            ) as Class<*>
            // This lookup is not cached: the class and the field name are resolved again on every
            // call that reaches here.
            val bytes = encodedBytes!!
            val third = bytes[2]
            val negated = (-third).toByte()
            val fieldNameHolder = arrayOfNulls<Any>(1)
            // Unlike the method lookups, the start value here is the third element plus one
            // instead of the table size.
            decodeBytes((third + 1).toByte(), negated, (negated + 1).toByte(), fieldNameHolder)
            // getField(...).get(null) reads a static field. When its value is not in the set, a
            // second class's field is tried, so either value being present counts.
            var listed = entries.contains(fieldOwner.getField(fieldNameHolder[0] as String).get(null))
            if (!listed) {
                val otherOwner = ReflectionCache.loadClass(
                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                    Color.blue(0) + 1530,
                    View.resolveSizeAndState(0, 0, 0) + 18
                ) as Class<*>
                val nameLength = bytes.size.toByte()
                val nameOffset = (-bytes[2]).toByte()
                val otherNameHolder = arrayOfNulls<Any>(1)
                decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), otherNameHolder)
                listed = entries.contains(otherOwner.getField(otherNameHolder[0] as String).get(null))
            }
            // Both conditions are required. Membership on any API level other than 30 falls
            // through to the lookup test below.
            if (listed && Build.VERSION.SDK_INT == 30) {
                val result = arrayOf<Any?>(intArrayOf(status), intArrayOf(status), null, IntArray(1))
                val mixed = -616329196 + (0x3f7f7fed or status).inv() * 623 + (status.inv() or 0x324213e4) * -623 +
                    ((status or 0x3b7733ec).inv() or ((0x364a5fe5 or status).inv() or 0xc0808012.toInt())) * 623
                val intValue = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val classSeed = Color.green(0).toChar()
                        val complexValue = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.loadClass(
                            classSeed,
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 1843,
                            20 - TextUtils.indexOf("", "", 0)
                        ) as Class<*>
                        val nameLength = bytes.size.toByte()
                        val nameOffset = (-bytes[2]).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, key, 0, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = intValue
                return result
            }

            val matches = try {
                // The lookup differs by API level. Up to 33, a String-keyed method returns a value
                // that is compared with an expected string. Above 33, another String-keyed method
                // returns a Long that must pass the arithmetic test.
                if (Build.VERSION.SDK_INT <= 33) {
                    val propertyKeyHolder = arrayOfNulls<Any>(1)
                    decodeChars(
                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 12,
                        23 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (KeyEvent.normalizeMetaState(0) + 50195).toChar(),
                        propertyKeyHolder
                    )
                    val propertyKey = (propertyKeyHolder[0] as String).intern()
                    val propertyValue = try {
                        var method = ReflectionCache.methodCache.get(750495215)
                        if (method == null) {
                            val classSeed = ((ViewConfiguration.getTouchSlop() shr 8) + 15698).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val realtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.loadClass(
                                classSeed,
                                1642 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                realtime.compareTo(0L) + 17
                            ) as Class<*>
                            val nameOffset = (-bytes[2]).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            // On a miss, the name comes from decodeBytes with a fixed start of 3
                            // instead of the table size.
                            decodeBytes(3, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                            method = cls.getMethod(nameHolder[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(750495215, method)
                        }
                        (method as Method).invoke(null, propertyKey)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val expectedHolder = arrayOfNulls<Any>(1)
                    decodeChars(
                        -android.os.Process.getGidForName(""),
                        36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        Color.green(0).toChar(),
                        expectedHolder
                    )
                    // Kotlin == on Any? is a null-safe equals, so a null propertyValue simply
                    // gives false.
                    propertyValue == (expectedHolder[0] as String).intern()
                } else {
                    val lookupKeyHolder = arrayOfNulls<Any>(1)
                    decodeString("", -TextUtils.indexOf("", '0', 0, 0), lookupKeyHolder)
                    val lookupKey = (lookupKeyHolder[0] as String).intern()
                    val longValue = try {
                        var method = ReflectionCache.methodCache.get(2028288649)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (64510 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                1454 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                19 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            val thirdByte = bytes[2]
                            val nameOffset = (-thirdByte).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            // The start value here is the third element minus one.
                            decodeBytes((thirdByte - 1).toByte(), nameOffset, (nameOffset + 1).toByte(), nameHolder)
                            method = cls.getMethod(nameHolder[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(2028288649, method)
                        }
                        (method as Method).invoke(null, lookupKey) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The constants below and status are folded into combined; Long arithmetic
                    // wraps on overflow.
                    val factor = 223326327L
                    val negativeWeight = -500L
                    val positiveWeight = 501L
                    val allBits = -1L
                    val invertedValue = longValue xor allBits
                    val invertedFactor = factor xor allBits
                    val widenedStatus = status.toLong()
                    val combined = negativeWeight * factor + negativeWeight * longValue +
                        ((((invertedValue or factor) xor allBits) or ((invertedFactor or longValue or widenedStatus) xor allBits)) * positiveWeight) +
                        1002 * ((invertedFactor or invertedValue) xor allBits) +
                        positiveWeight * ((longValue or (invertedFactor or (widenedStatus xor allBits))) xor allBits) + 432985078
                    val inverted = status.inv()
                    val maskedHigh = (0xbd5dff9f.toInt() or status).inv()
                    val maskedLow = (0xf9c867ca.toInt() or status).inv() or 0x4161020
                    // The high and low 32-bit halves of combined are each masked with values
                    // derived from status, and the results are ORed. Only a total of exactly 1
                    // counts as a match; any other value gives false.
                    if ((((combined shr 32).toInt() and (-77918404 +
                            ((0x67a3a170 or inverted).inv() or 0x984c560b.toInt() or maskedHigh) * -502 +
                            ((0xffeff77b.toInt() or inverted).inv() or maskedHigh) * 502)) or
                            (combined.toInt() and (-1537497691 + maskedLow * 992 +
                            (maskedLow or (inverted or 0xa63f9a35.toInt()).inv()) * -496 +
                            (0xa41e1220.toInt() or status) * 496))) != 1) {
                        false
                    } else {
                        // flowState is updated on the matching path only.
                        flowState = (flowCounter + 111) % 128
                        true
                    }
                }
            } catch (e: Exception) {
                false
            }

            if (matches) {
                flowState = (flowCounter + 25) % 128
                // status xor 0xa flips bits 1 and 3: status 0 gives 10, and status 15 gives 5.
                val result = arrayOf<Any?>(intArrayOf(status), intArrayOf(status xor 0xa), null, IntArray(1))
                val masked = (0x25d0484 or status).inv()
                val mixed = -740713758 + (0xfd30307d.toInt() or masked) * -220 + (masked or 0xfd203079.toInt()) * 220 + 1058225300
                val intValue = try {
                    var method = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar(),
                            1844 - zoomControlsTimeout.compareTo(0L),
                            TextUtils.lastIndexOf("", '0', 0) + 21
                        ) as Class<*>
                        val currentBytes = encodedBytes!!
                        val nameLength = currentBytes.size.toByte()
                        val nameOffset = (-currentBytes[2]).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, key, 16, mixed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = intValue
                return result
            }

            // Default result when no test changed anything: both status slots are equal and the
            // second argument is 0.
            val result = arrayOf<Any?>(intArrayOf(status), intArrayOf(status), null, IntArray(1))
            val mixed = -1563307394 + ((0xdfd2ebf8.toInt() or status.inv()).inv() or 0x1b004000) * -591 +
                (status or 0xdfd2ebf8.toInt()) * 591
            val intValue = try {
                var method = ReflectionCache.methodCache.get(-92680163)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        1843 - View.getDefaultSize(0, 0),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 20
                    ) as Class<*>
                    val currentBytes = encodedBytes!!
                    val nameLength = currentBytes.size.toByte()
                    val nameOffset = (-currentBytes[2]).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeBytes(nameLength, nameOffset, (nameOffset + 1).toByte(), nameHolder)
                    method = cls.getMethod(
                        nameHolder[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                (method as Method).invoke(null, key, 0, mixed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = intValue
            return result
        }

        /**
         * Builds a string into result[0] from encodedBytes as a running sum. The first byte is
         * start + 97, and each next byte adds the next table element, read from offset + 5 onward,
         * to the previous value, truncated to a byte. The array holds 1 - 4 * length bytes, so a
         * usable size needs length of zero or less: length -2 gives nine bytes. ISO_8859_1 maps
         * each byte to one char.
         */
        private fun decodeBytes(start: Byte, offset: Byte, length: Byte, result: Array<Any?>) {
            val source = encodedBytes
            var index = offset + 4
            val count = length * 4
            var current = start + 97
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var position = 0
            if (source == null) {
                current += index
            }
            while (true) {
                bytes[position] = current.toByte()
                index++
                val next = position + 1
                // last equals -4 * length, so the loop stops right after writing the final slot,
                // before any further table read.
                if (position == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                current = source!![index] + current
                position = next
            }
        }

        /**
         * Called from the companion's init. A later call replaces the table that every following
         * decodeBytes call and checkEnvironment lookup reads.
         */
        internal fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            encodedBytesSeed = 32
        }

        /**
         * Called from the companion's init before initEncodedBytes. A later call replaces the
         * table read by decodeBytesAlt.
         */
        internal fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 39
        }

        /**
         * Builds a string into result[0] as a running difference. The first byte is seed + 71, and
         * each next byte subtracts the next methodNameBytes element, starting at index offset * 4
         * + 4. The array holds start * 4 + 1 bytes, so start 0 gives a single character and
         * returns before the table is read.
         */
        private fun decodeBytesAlt(start: Short, offset: Int, seed: Byte, result: Array<Any?>) {
            val source = methodNameBytes
            val last = start * 4
            var index = offset * 4 + 4
            var current = seed + 71
            val bytes = ByteArray(last + 1)
            var position = 0
            if (source == null) {
                val previous = index
                index++
                current = last + -previous
            }
            while (true) {
                bytes[position] = current.toByte()
                if (position == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val delta = source!![index]
                index++
                current += -delta
            }
        }
    }
}
