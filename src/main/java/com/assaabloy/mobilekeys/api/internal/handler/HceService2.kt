/*
 * Answers NFC host card emulation commands by getting a session through a connection supervisor,
 * passing each command APDU to it, and closing it after an idle timeout or on deactivation. A
 * process-wide counter in the companion groups taps into a series. Opened events fire on the first
 * transaction, and closed events and statistics fire once the needed count is reached. A 750 ms
 * main-looper timer reports the close when a series ends short. The logger, the supervisor and
 * several helpers are reached through methods looked up reflectively once and cached in
 * ReflectionCache.methods. The companion also holds table-driven string builders and
 * checkEnvironment, which returns a four-element status array.
 */
package com.assaabloy.mobilekeys.api.internal.handler

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionEventType
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.internal.ReaderSettings
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.ConnectionSupervisor
import com.assaabloy.mobilekeys.api.internal.ReporterProvider
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl
import com.assaabloy.mobilekeys.api.internal.SeosSession
import com.assaabloy.mobilekeys.api.internal.SessionEventListener
import com.assaabloy.mobilekeys.api.internal.statistics.ConnectionStatisticsEvent
import com.assaabloy.mobilekeys.api.internal.statistics.EventCategory
import com.assaabloy.mobilekeys.api.internal.NetworkSessions
import com.assaabloy.mobilekeys.api.internal.util.EventReporter
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.common.closeables.ScreenStateUtils
import com.assaabloy.seos.access.apdu.StatusWord
import com.runtime.decode.DecodeState2
import com.runtime.decode.ArrayState
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

open class HceService2 : HostApduService(), SessionEventListener {

    /**
     * Assigned only when the supervisor grants a session in processCommandApdu. Reading this
     * lateinit property before that first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var session: SeosSession
    /**
     * Last reason passed to onDeactivated, reported in every CLOSED event. It stays -1 until the
     * first deactivation.
     */
    private var reason: Int = -1

    /**
     * Resolved once per service instance by invoking a static method, found reflectively, with
     * this class as its only argument.
     */
    override val logger: Log4KeysLogger = try {
        // The Method is cached in the shared ReflectionCache under a fixed key, so class
        // resolution and getMethod run only while that slot is empty. Every reflective call in
        // this class follows the same pattern.
        var method: Any? = ReflectionCache.methods[358260692]
        if (method == null) {
            method = (ReflectionCache.resolveClass(
                    Drawable.resolveOpacity(0, 0).toChar(),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 755,
                    43 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                    .getMethod("", Class::class.java)
            ReflectionCache.methods[358260692] = method
        }
        (method as Method).invoke(null, HceService2::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Method.invoke wraps an exception thrown by its target in InvocationTargetException.
        // Rethrowing the cause lets callers see the target's own exception, and e itself is
        // rethrown when there is no cause.
        throw e.cause ?: e
    }

    /**
     * Idle-close timer. Handler() without a looper binds to the looper of the thread that
     * constructs the service. Because every removal passes a null token, it clears all pending
     * callbacks at once.
     */
    private val timeoutHandler = Handler()

    /**
     * A fresh dispatcher is obtained on every read, with this service as the only array element.
     */
    override val eventBroadcaster: EventDispatcher
        get() = EventDispatcher.dispatch(arrayOf<Any>(this),
                -2052387154, 2052387154, System.currentTimeMillis().toInt()) as EventDispatcher

    /**
     * Open so subclasses can substitute their own instance. Otherwise every read goes back to the
     * MobileKeysApi singleton.
     */
    protected open val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    /**
     * Read from the reader connection controller on each access, so parameter changes take effect
     * on the next command or close.
     */
    protected open val nfcParameters: NfcParameters
        get() = MobileKeysApi.getInstance().readerConnectionController.nfcParameters

    private val attemptNfcWithScreenOff
        get() = nfcParameters.attemptNfcWithScreenOff()

    private val attemptNfc
        get() = nfcParameters.attemptNfcPredicate().attemptNfc()

    /**
     * Re-resolved on every read by invoking a cached no-argument method on the current mobileKeys
     * instance.
     */
    private val connectionSupervisor: ConnectionSupervisor
        get() {
            val keys = mobileKeys
            return try {
                var method: Any? = ReflectionCache.methods[1951673380]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 44,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 45) as Class<*>)
                            .getMethod("")
                    ReflectionCache.methods[1951673380] = method
                }
                (method as Method).invoke(keys) as ConnectionSupervisor
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

    // A timeout that is not positive means no timeout
    private val timeout
        get() = nfcParameters.timeout().takeIf { it.toInt() > 0 }?.toInt()?.toLong() ?: Int.MAX_VALUE.toLong()

    /**
     * Requires personalized keys and the attempt predicate to be true. It also requires the screen
     * to be interactive, unless NFC with the screen off is allowed.
     */
    protected open fun shouldAttemptNfc(): Boolean =
            hasKeys() && attemptNfc && (ScreenStateUtils.isScreenInteractive(applicationContext) || attemptNfcWithScreenOff)

    private val transactionBackOffConfigured
        get() = nfcParameters.transactionBackOff()
    /**
     * Holds no back-off until the series is complete. With 2 transactions needed and 1 done this
     * yields 0; with 2 done it yields the configured value.
     */
    private val transactionBackOff
        get() = if (numberOfNfcTransactionsOccurred < numberOfNfcTransactionsNeeded) 0L else transactionBackOffConfigured

    private val numberOfNfcTransactionsNeeded
        get() = nfcParameters.numberOfNfcTransactionsNeeded()

    /**
     * A new reporter is built on each read. The two casts require mobileKeys to be both a
     * MobileKeysImpl and a ReporterProvider, or a ClassCastException follows.
     */
    private val eventReporter: EventReporter
        get() {
            val statisticsReporter = (mobileKeys as MobileKeysImpl).getStatisticsReporter()
            val deviceState = (mobileKeys as ReporterProvider).getDeviceState()
            return EventReporter(statisticsReporter, deviceState)
        }

    /**
     * Any exception while querying the endpoint or listing keys counts as having no keys, so NFC
     * is then declined rather than failing.
     */
    private fun hasKeys(): Boolean {
        return try {
            mobileKeys.endpointInfo.isPersonalized && mobileKeys.listMobileKeys().isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Decodes a fixed string through decodeString and returns its interned form.
     */
    fun identifier(): String {
        val result = arrayOfNulls<Any>(1)
        // Passes no indices, no chars and an empty byte string. The result comes back through the
        // one-element array.
        decodeString(null, 126 - TextUtils.lastIndexOf("", '0', 0), null, "", result)
        return (result[0] as String).intern()
    }

    /**
     * Returns an OPENED event only for the first transaction of a series. A second tap in the same
     * series, counted as 2, yields null, so listeners see one open per series.
     */
    override fun onSessionOpenedEvent(): Any? {
        if (numberOfNfcTransactionsOccurred == 1) {
            return HceConnectionEvent(
                    HceReader(),
                    ReaderConnectionEventType.OPENED,
                    -1,
                    ReaderConnectionInfoType.INFO_NO_INFO)
        }
        return null
    }

    /**
     * CLOSED is returned only once the needed number of transactions has occurred. A series that
     * ends short is reported instead by unlockTransactionTimeout.
     */
    override fun onSessionClosedEvent(): Any? {
        if (numberOfNfcTransactionsOccurred == numberOfNfcTransactionsNeeded) {
            return HceConnectionEvent(
                    HceReader(),
                    ReaderConnectionEventType.CLOSED,
                    reason,
                    ReaderConnectionInfoType.INFO_NO_INFO)
        }

        return null
    }

    /**
     * Every status word produces an INFO event, whose info type is derived from it by
     * ReaderConnectionInfoType.fromStatusWord.
     */
    override fun onSessionInfoEvent(status: StatusWord): Any? {
        val infoType: ReaderConnectionInfoType = ReaderConnectionInfoType.fromStatusWord(status)
        return HceConnectionEvent(
                HceReader(),
                ReaderConnectionEventType.INFO,
                -1,
                infoType
        )
    }

    /**
     * Mirrors onSessionClosedEvent: the closed statistic is sent only when the series is complete.
     */
    override fun reportOnClosed(reporter: EventReporter) {
        if (numberOfNfcTransactionsOccurred == numberOfNfcTransactionsNeeded) {
            reporter.statisticsReporter.report(
                    ConnectionStatisticsEvent(EventCategory.CONNECTION_CLOSED, 0, 0L, "", 0L, 0L, 0L, ""))
        }
    }


    /**
     * Each command either joins the session this service already holds or asks the supervisor for
     * one. It then restarts the idle timer around processing the command.
     */
    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {

        // Always check preference when deciding whether to respond
        if (!shouldAttemptNfc()) {
            // Declining returns null before any session is requested, so the preference is checked
            // on every command, not only at session start.
            return null
        }

        // Open a session if none is running yet
        if (!connectionSupervisor.hasSession(this)) {

            // Ask connection supervisor permission to run SEOS
            // If it is refused, another session is running, abort!
            if (connectionSupervisor.requestSession(this)) {
                // Counting happens only when a new session is granted, not per APDU, so one tap
                // with many commands counts once.
                numberOfNfcTransactionsOccurred++
                unlockTransactionTimeoutHandler.removeCallbacksAndMessages(null)
                // Cancels the pending end-of-series report first, so a second tap within 750 ms
                // continues the same series instead of being reported as closed.
                session = runSeos()
            } else {
                // Another holder has the session, so this command gets no response and the counter
                // stays unchanged.
                return null
            }
        }

        // Stops the idle close while the command runs, so the session cannot be closed
        // mid-command. It is rescheduled right after.
        timeoutHandler.removeCallbacksAndMessages(null)

        // Execute operations in SEOS
        val response = session.processApdu(commandApdu).toBytes()

        // Close session after the configured timeout
        timeoutHandler.postDelayed(
                { closeSession() },
                timeout
        )

        // Send response from SEOS
        return response
    }

    // Deactivated listener
    override fun onDeactivated(reason: Int) {
        // Stored before closing, so CLOSED events emitted during or after the close carry this
        // reason.
        this.reason = reason
        closeSession()
    }

    private fun closeSession() {
        // Only the current holder gets true from releaseSession. The back-off is 0 mid-series and
        // the configured value once the series is complete.
        if (connectionSupervisor.releaseSession(this, transactionBackOff)) {
            timeoutHandler.removeCallbacksAndMessages(null)
            // Timers are cleared before the session closes, so no delayed close runs against a
            // closed session.
            session.close()

            // Fully closed once the needed number of NFC transactions occurred,
            // else wait a moment for the next transaction
            if (numberOfNfcTransactionsOccurred == numberOfNfcTransactionsNeeded) {
                // Series complete: resetting here means the next tap is counted as transaction 1
                // and produces an OPENED event.
                numberOfNfcTransactionsOccurred = 0
            } else {
                // Series incomplete. With 2 needed and 1 done, the report runs 750 ms later unless
                // a new session is granted first and cancels it.
                unlockTransactionTimeoutHandler.postDelayed({ unlockTransactionTimeout() }, NFC_TRANSACTION_INTERVAL)
            }
        }
    }

    /**
     * Runs when a series ends short of the needed count. It reports the close that
     * onSessionClosedEvent and reportOnClosed skipped, then resets the counter.
     */
    private fun unlockTransactionTimeout() {
        // Report on closed connection
        eventReporter.statisticsReporter.report(
                ConnectionStatisticsEvent(EventCategory.CONNECTION_CLOSED, 0, 0L, "", 0L, 0L, 0L, ""))

        // reset event listener state
        eventBroadcaster.post(HceConnectionEvent(
                HceReader(),
                ReaderConnectionEventType.CLOSED,
                reason,
                ReaderConnectionInfoType.INFO_NO_INFO))

        // keep track of number of NFC transactions
        numberOfNfcTransactionsOccurred = 0

        // Part of the configured back-off already elapsed while waiting. With 2000 ms configured,
        // the session is taken and released again with the remaining 1250 ms.
        if (transactionBackOffConfigured > NFC_TRANSACTION_INTERVAL) {
            // hold the connection for the rest of the back off
            if (connectionSupervisor.requestSession(this)) {
                // The release carries the remaining back-off only if the request succeeded. If
                // another holder has the session, no back-off is applied here.
                connectionSupervisor
                        .releaseSession(this, transactionBackOffConfigured - NFC_TRANSACTION_INTERVAL)
            }
        }

    }

    /**
     * Open so subclasses can supply a different session. This implementation opens a network
     * session with the HCE reader settings and this service as listener.
     */
    protected open fun runSeos(): SeosSession {
        return NetworkSessions.openSession(mobileKeys, this, ReaderSettings.HCE)
    }

    /**
     * The implementation of the Service Lifecycle method onCreate().
     */
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * The implementation of the Service Lifecycle method attachBaseContext(...).
     *
     * @param base is the context.
     */
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    companion object {
        /**
         * Window in milliseconds for the next tap of a series, also subtracted from the configured
         * back-off.
         */
        private const val NFC_TRANSACTION_INTERVAL = 750L

        /**
         * Kept in the companion, so the count is shared by all instances in the process and
         * outlives a single service object.
         */
        private var numberOfNfcTransactionsOccurred = 0

        // Tables and keys for the string decoding
        private var byteTable: ByteArray? = byteArrayOf()
        private var tableSeed = 185
        private var cipherTable: CharArray? = charArrayOf()
        private var cipherKey = -834329705
        private var subtractMode = true
        private var addMode = true
        private var nameTable: ByteArray? = byteArrayOf()
        private var nameSeed = 12
        private var shiftKey = -1860099629

        /**
         * Created on first use and bound to the main looper, so the end-of-series report always
         * runs on the main thread.
         */
        val unlockTransactionTimeoutHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Builds a string from one of three inputs, chosen by the flags. With addMode set, as it
         * is initially, the byte input is used; otherwise chars when subtractMode is set, else
         * indices. Each output character is read from the end of the input backwards, passed
         * through the table at an offset, then reduced by a key.
         */
        private fun decodeString(indices: IntArray?, offset: Int, chars: String?, bytes: String?, out: Array<Any?>) {
            // The byte input is encoded with the named charset. The chosen branch dereferences its
            // input with !!, so that input must be non-null.
            val byteData = bytes?.toByteArray(charset(""))
            val charData = chars?.toCharArray()
            val state = ArrayState()
            // cipherTable is first mapped character by character through a reflective static call.
            // The mapped copy is what the branches index into.
            var table = cipherTable
            if (table != null) {
                val decoded = CharArray(table.size)
                for (position in table.indices) {
                    decoded[position] = try {
                        var method: Any? = ReflectionCache.methods[729814081]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                                    479 - TextUtils.getTrimmedLength(""),
                                    TextUtils.lastIndexOf("", '0', 0) + 54) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods[729814081] = method
                        }
                        (method as Method).invoke(null, table[position].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            // The key subtracted from every output character is computed by a static method on
            // another class, given cipherKey. Its method name is built by buildName.
            val key = try {
                var method: Any? = ReflectionCache.methods[1603121196]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                            (Color.argb(0, 0, 0, 0) + 52143).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1736,
                            20 - Color.blue(0)) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[1603121196] = method
                }
                (method as Method).invoke(null, cipherKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // In this branch state.index is never incremented directly. The loop ends only once
            // the reflective call receiving state moves state.index to state.length.
            if (addMode) {
                state.length = byteData!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i takes input element length-1-i. With input [p, q, r],
                    // position 0 uses r, shifted by offset, looked up in the table, minus the key.
                    result[state.index] = (table!![byteData[state.length - 1 - state.index] + offset].code - key).toChar()
                    try {
                        var method: Any? = ReflectionCache.methods[-547433537]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                    ExpandableListView.getPackedPositionType(0L) + 89,
                                    47 - TextUtils.getTrimmedLength("")) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-547433537] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Returning here means the remaining branches run only when addMode is false.
                out[0] = String(result)
                return
            }
            // Same scheme as the byte branch, but subtracts offset from each character code
            // instead of adding it.
            if (subtractMode) {
                state.length = charData!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![charData[state.length - 1 - state.index].code - offset].code - key).toChar()
                    try {
                        var method: Any? = ReflectionCache.methods[-547433537]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 89,
                                    47 - ((Process.getThreadPriority(0) + 20) shr 6)) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-547433537] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Fallback over the index array. It is the only branch that advances state.index
            // itself.
            state.length = indices!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        /**
         * Builds a Latin-1 name of length*2+1 bytes. The first byte comes from the seed, and each
         * following byte adds the next byteTable entry, reading from position 4-start*2 onward.
         */
        private fun buildName(seed: Int, start: Int, length: Byte, out: Array<Any?>) {
            var position = 3 - start * 2
            var value = seed * 3 + 76
            val table = byteTable
            val last = length * 2
            val result = ByteArray(last + 1)
            var index = 0
            // When the table is null, the start value is moved by the final index instead, and the
            // loop reads the table only if it must emit more than one byte.
            if (table == null) {
                value += last
            }
            // Writes a byte before checking for the end, so length 0 yields a one-byte name
            // without reading the table.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = table!![position]
                index++
                value += step
            }
        }

        /**
         * Each input character is offset by base, then transformed by a reflective call with
         * shiftKey. The result is then rotated left by rotation and optionally reversed.
         */
        private fun decodeChars(rotation: Int, reverse: Boolean, length: Int, encoded: String?, base: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = DecodeState2()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                // The loop relies on the reflective call that receives state to advance
                // state.index. No direct increment exists here.
                result[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = try {
                    var method: Any? = ReflectionCache.methods[-1321112134]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                ExpandableListView.getPackedPositionType(0L).toChar(),
                                990 - TextUtils.indexOf("", "", 0),
                                16 - KeyEvent.normalizeMetaState(0)) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1321112134] = method
                    }
                    (method as Method).invoke(null, result[position].code, shiftKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[position] = shifted
                try {
                    var method: Any? = ReflectionCache.methods[-1591734987]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                (1202 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                                292 - View.MeasureSpec.getSize(0),
                                47 - View.MeasureSpec.getMode(0)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1591734987] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left rotation by rotation places. With length 5 and rotation 2, "abcde" becomes
            // "cdeab". Rotation must not exceed length, or arraycopy throws
            // IndexOutOfBoundsException.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so "cdeab" would end as "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var method: Any? = ReflectionCache.methods[-1591734987]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    (1202 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                    -16776924 - Color.rgb(0, 0, 0),
                                    TextUtils.lastIndexOf("", '0') + 48) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1591734987] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /**
         * Builds a Latin-1 name of seed*4+1 bytes. It starts from base+100 and subtracts
         * successive nameTable entries from position start+5 onward.
         */
        private fun buildMethodName(seed: Byte, start: Byte, base: Short, out: Array<Any?>) {
            val size = seed * 4 + 1
            val table = nameTable
            var position = start + 4
            var value = base + 100
            val result = ByteArray(size)
            var index = 0
            // Seed 0 gives a single byte, which is written before any table entry is read.
            if (table == null) {
                value += -size
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (++index == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The table is dereferenced only when more than one byte is needed. A null table
                // with seed 0 therefore never reaches this line.
                value += -table!![position]
            }
        }

        // Reflective call that mixes the token with a flag and a selector
        private fun mix(token: Int, flag: Int, selector: Int): Int {
            // Resolves a static three-int method, named by buildMethodName, on a reflectively
            // resolved class and caches it. The result passes through as the fourth status
            // element.
            try {
                var method: Any? = ReflectionCache.methods[-92680163]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 1843,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 20) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildMethodName(0, -1, 1, name)
                    method = owner.getMethod(name[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-92680163] = method
                }
                return (method as Method).invoke(null, token, flag, selector) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Runs the environment checks. Element 1 of the result differs from [input]
         * when a check failed, element 2 may hold the line read by a check.
         */
        @JvmStatic
        fun checkEnvironment(input: Int, token: Int): Array<Any?> {
            // Every outcome has the same shape: input, input or an altered copy, an optional line,
            // and a mixed value. Failures xor the copy with a nonzero constant and pass flag 16 to
            // mix; passes keep the copy equal and pass flag 0.
            val inverted = input.inv()
            val status: Array<Any?> = try {
                // Two method names are decoded. Each is looked up on the same decoded class and
                // invoked.
                val first = arrayOfNulls<Any>(1)
                decodeChars(KeyEvent.keyCodeFromString("") + 14, true,
                        TextUtils.indexOf("", '0', 0) + 20,
                        "",
                        (ViewConfiguration.getScrollBarSize() shr 8) + 171, first)
                val firstName = (first[0] as String).intern()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val second = arrayOfNulls<Any>(1)
                decodeChars((ViewConfiguration.getEdgeSlop() shr 16) + 5, true,
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 18,
                        "",
                        173 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()), second)
                val secondName = (second[0] as String).intern()
                var found: Array<Any?>? = null
                // The first name whose method returns true ends the loop with a failure marked by
                // xor 1.
                for (name in arrayOf(firstName, secondName)) {
                    val className = arrayOfNulls<Any>(1)
                    decodeChars(11 - TextUtils.indexOf("", '0'), true,
                            15 - TextUtils.lastIndexOf("", '0', 0, 0),
                            "",
                            166 - java.lang.Long.signum(Process.getElapsedCpuTime()), className)
                    // The class name is decoded again on each pass with identical arguments, so
                    // both names are looked up on the same class.
                    val owner = Class.forName((className[0] as String).intern())
                    // Passing the class object as receiver works for a static method, where invoke
                    // ignores the receiver.
                    if (owner.getMethod(name).invoke(owner) as Boolean) {
                        val selector = -1614696426 + ((0xfbda20d8.toInt() or input).inv() or 0x4d407) * 336 +
                                (0xfad80000.toInt() or (input or 0x106f4df).inv()) * -168 +
                                (0xfbda20d8.toInt() or (0x106f4df or inverted).inv()) * 168
                        found = arrayOf(intArrayOf(input), intArrayOf(input xor 1), null,
                                intArrayOf(mix(token, 16, selector)))
                        break
                    }
                }
                // Neither method returned true, so the copy equals input and the later checks run.
                found ?: run {
                    val selector = 1095098606 +
                            ((0xeade5d72.toInt() or input).inv() or 0x5208284 or (0xf00b3179.toInt() or input).inv()) * -754 +
                            ((0xfadf7d7b.toInt() or input).inv() or (0xf52bb3fd.toInt() or inverted).inv()) * -754 +
                            (0xeade5d72.toInt() or inverted) * 754
                    arrayOf(intArrayOf(input), intArrayOf(input), null, intArrayOf(mix(token, 0, selector)))
                }
            } catch (e: Exception) {
                // Any exception during the lookups, such as a missing class or method, or a
                // non-Boolean result, is reported as a failure with xor 2.
                val selector = -1142160135 + ((inverted or 0xe72d260c.toInt()).inv() or 0xec59fa13.toInt()) * -235 +
                        ((0xe72d260c.toInt() or input).inv() or 0xec59fa13.toInt()) * -470 +
                        ((0xef7dfe1f.toInt() or input).inv() or 0xe4092200.toInt()) * 235
                arrayOf(intArrayOf(input), intArrayOf(input xor 2), null, intArrayOf(mix(token, 16, selector)))
            }
            // Stops at the first failed stage. The caller compares elements 0 and 1 the same way.
            if (input != (status[1] as IntArray)[0]) {
                return status
            }

            // A Long from a reflectively resolved no-argument static method feeds the next stage.
            val elapsed = try {
                var method: Any? = ReflectionCache.methods[1080681465]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 2002,
                            (KeyEvent.getMaxKeyCode() shr 16) + 20) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildMethodName(0, -1, 0, name)
                    method = owner.getMethod(name[0] as String)
                    ReflectionCache.methods[1080681465] = method
                }
                (method as Method).invoke(null) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val constant = -228791087L
            val mask = -1L
            val invertedConstant = constant xor mask
            val factor = 333L
            val wide = input.toLong()
            val invertedWide = wide xor mask
            // Combines the constant, the Long and input with bitwise terms. The combined value is
            // split into its high and low 32-bit halves below.
            val mixed = -665 * constant + 334 * elapsed + -333 * invertedConstant +
                    (((invertedConstant or invertedWide) xor mask) or ((elapsed or wide) xor mask)) * factor +
                    factor * (((invertedWide or elapsed) xor mask) or ((invertedConstant or wide) xor mask)) + 256506620
            // Each half is masked by a value derived from input.
            val high = (mixed shr 32).toInt() and (2007276134 +
                    ((0xfd2e49d7.toInt() or inverted).inv() or 0x52d89f82) * -602 +
                    ((0xfd2e49d7.toInt() or input).inv() or 0x2d09600 or (0x52d9bfaa or inverted).inv()) * -301 +
                    (inverted or 0x52d89f82).inv() * 301)
            val low = mixed.toInt() and (2128350345 +
                    ((0xdeaa6c48.toInt() or inverted).inv() or 0xcbab3e0d.toInt()) * -328 +
                    (0xcbab3e0d.toInt() or input) * 164 +
                    ((0x215593b7 or input).inv() or 0xcaaa2c08.toInt() or (0xdfab7e4d.toInt() or inverted).inv()) * 164)
            // The stage fails, with xor 0xa, exactly when the OR of the two masked halves equals
            // 1.
            val checked: Array<Any?> = if ((high or low) == 1) {
                val selector = (input or 0xe5d7c689.toInt()).inv() * 420 + 1538518954 +
                        ((0xe5d7c689.toInt() or inverted).inv() or 0x5550409) * 420
                arrayOf(intArrayOf(input), intArrayOf(input xor 0xa), null, intArrayOf(mix(token, 16, selector)))
            } else {
                val masked = (0x36e9e9cf or input).inv()
                val selector = 1702664844 + ((0xc3e94229.toInt() or inverted).inv() or masked) * 1150 +
                        ((0xc9161630.toInt() or inverted).inv() or masked) * -575 +
                        ((0xc3e94229.toInt() or input).inv() or (0x3c16bdd6 or inverted).inv()) * 575
                arrayOf(intArrayOf(input), intArrayOf(input), null, intArrayOf(mix(token, 0, selector)))
            }
            // Reached only when the reflective stage passed.
            if (input != (checked[1] as IntArray)[0]) {
                return checked
            }

            // First line of the first file, kept only when it differs from the expected value
            var firstLine: String? = null
            // Any exception while reading or comparing the first file leaves firstLine null.
            try {
                val path = arrayOfNulls<Any>(1)
                decodeChars((ViewConfiguration.getScrollDefaultDelay() shr 16) + 9, false,
                        View.MeasureSpec.getMode(0) + 40,
                        "",
                        TextUtils.getTrimmedLength("") + 168, path)
                val file = File((path[0] as String).intern())
                // An unreadable or missing file leaves firstLine null without raising anything.
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val bufferedReader = BufferedReader(reader)
                    var line: String? = null
                    // A failure here closes both readers and rethrows. The outer catch then turns
                    // it into a null firstLine.
                    val differs = try {
                        line = bufferedReader.readLine()
                        val expected = arrayOfNulls<Any>(1)
                        decodeChars(java.lang.Long.signum(Process.getElapsedCpuTime()) + 2, false,
                                3 - Drawable.resolveOpacity(0, 0), "",
                                java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 179, expected)
                        // An empty file makes readLine return null. The !! then throws
                        // NullPointerException, which ends as a null firstLine.
                        line!! != (expected[0] as String).intern()
                    } catch (e: Throwable) {
                        reader.close()
                        bufferedReader.close()
                        throw e
                    }
                    reader.close()
                    bufferedReader.close()
                    // Only a line that differs from the expected text is kept. It is returned
                    // later as element 2.
                    if (differs) {
                        firstLine = line
                    }
                }
            } catch (e: Exception) {
                firstLine = null
            }

            // The second file must start with its expected line. Empty, unreadable or failing
            // files count as no match.
            var secondMatches = false
            try {
                val path = arrayOfNulls<Any>(1)
                decodeChars(19 - View.getDefaultSize(0, 0), true,
                        32 - java.lang.Long.signum(SystemClock.elapsedRealtime()),
                        "",
                        (Process.myTid() shr 22) + 167, path)
                val file = File((path[0] as String).intern())
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val bufferedReader = BufferedReader(reader)
                    try {
                        val line = bufferedReader.readLine()
                        val expected = arrayOfNulls<Any>(1)
                        decodeChars(java.lang.Long.signum(SystemClock.elapsedRealtime()), true,
                                1 - View.resolveSize(0, 0), "",
                                (Process.myPid() shr 22) + 118, expected)
                        // The finally block closes both readers whether the comparison succeeds or
                        // throws.
                        secondMatches = line!! == (expected[0] as String).intern()
                    } finally {
                        reader.close()
                        bufferedReader.close()
                    }
                }
            } catch (e: Exception) {
                secondMatches = false
            }

            // The third file is read only after the second matched.
            if (secondMatches) {
                var thirdMatches = false
                try {
                    val path = arrayOfNulls<Any>(1)
                    decodeChars(2 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), true,
                            37 - java.lang.Long.signum(SystemClock.elapsedRealtime()),
                            "",
                            166 - ImageFormat.getBitsPerPixel(0), path)
                    val file = File((path[0] as String).intern())
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        try {
                            val line = bufferedReader.readLine()
                            val expected = arrayOfNulls<Any>(1)
                            decodeChars(View.MeasureSpec.getMode(0) + 1, true,
                                    1 - Color.alpha(0), "",
                                    118 - (ViewConfiguration.getLongPressTimeout() shr 16), expected)
                            thirdMatches = line!! == (expected[0] as String).intern()
                        } finally {
                            reader.close()
                            bufferedReader.close()
                        }
                    }
                } catch (e: Exception) {
                    thirdMatches = false
                }
                // Failure, with xor 0x14, needs all three conditions: the second and third files
                // match, and the first file's line differs from its expected value. That line
                // becomes element 2.
                if (thirdMatches && firstLine != null) {
                    val selector = 1714505591 + ((0x39c2ff01 or inverted).inv() or 0xc1102cf7.toInt()) * -983 +
                            ((0xc1102cf7.toInt() or inverted).inv() or 0x38c2d300) * 983
                    return arrayOf(intArrayOf(input), intArrayOf(input xor 0x14), firstLine,
                            intArrayOf(mix(token, 16, selector)))
                }
            }

            // Every other path ends here as a pass, with element 1 equal to input and flag 0.
            val selector = 18051474 + ((0x172947cb or inverted).inv() or 0x8561810) * 446 +
                    ((input or 0x1f7f5fdb).inv() or 0x140003c2) * 446 - 2046956576
            return arrayOf(intArrayOf(input), intArrayOf(input), null, intArrayOf(mix(token, 0, selector)))
        }
    }

}
