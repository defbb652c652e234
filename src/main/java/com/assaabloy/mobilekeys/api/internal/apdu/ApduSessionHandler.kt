/*
 * Adapts a MobileKeys reader session to the ChannelProvider and Channel interfaces by passing raw
 * APDU command bytes to the session and handing back the response bytes. openSession must succeed
 * before transmit can reach a session; until then transmit throws StatusWordException with
 * FILE_NOT_FOUND. SELECT AID commands are intercepted: unsupported access profiles are answered
 * locally, and supported ones select the Seos applet first and then the profile. Runtime failures
 * during processing are logged, reported as ApduErrorEvent, and returned as WRONG_LENGTH responses
 * instead of being thrown. Log and error texts are built at run time by companion helpers whose
 * worker methods are found reflectively and cached by integer key in ReflectionCache.methodCache.
 */
package com.assaabloy.mobilekeys.api.internal.apdu

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException
import com.assaabloy.mobilekeys.api.ble.text.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.text.Channel
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReaderSettings
import com.assaabloy.mobilekeys.api.internal.ReporterProvider
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.ApduErrorEvent
import com.assaabloy.mobilekeys.api.internal.util.AccessProfiles
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants
import com.codec.state.Cursor
import com.codec.state.DecodeState

import java.io.Closeable
import java.lang.reflect.Method

/**
 * Handles APDU sessions.
 */
class ApduSessionHandler(private val mobileKeys: MobileKeys, private val context: ReaderSettings) : ChannelProvider, Channel, Closeable {

    /**
     * The logger comes from a reflectively located static method, invoked with this class as its
     * only argument and cached under a fixed key; if the returned object is not a Log4KeysLogger,
     * construction fails with ClassCastException.
     */
    private val logger = invokeCached(358260692, {
        (ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 756,
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 43) as Class<*>)
                .getMethod("", Class::class.java)
    }, ApduSessionHandler::class.java) as Log4KeysLogger
    /**
     * Becomes true only after openReaderSession returns, so a failed attempt leaves it false and
     * the next openSession call tries again; closeSession does not change it.
     */
    private var sessionOpened = false
    /**
     * Stays null until openSession succeeds; transmit tests it before any command is processed.
     */
    private var session: ReaderSession? = null

    /**
     * Reports false when no session exists yet, as well as when the session says it is closed.
     */
    override fun isOpen(): Boolean = session?.isSessionOpen ?: false

    /**
     * Returns a new handler that shares mobileKeys and settings but has its own unopened session
     * state, not this instance.
     */
    override fun getChannel(): Channel {
        return ApduSessionHandler(mobileKeys, context)
    }

    /**
     * True only when a session was opened at some point but no longer reports open. Before
     * openSession it is false, while the session is live it is false, and after the session closes
     * it is true.
     */
    override fun isReady(): Boolean {
        return !isOpen() && sessionOpened
    }

    /**
     * Used only to trigger session opening, which does nothing once opened; it always returns
     * null, and a StatusWordException is rethrown as StringDecodeException with the same message.
     */
    override fun readData(): ByteArray? {
        try {
            openSession()
        } catch (e: StatusWordException) {
            throw StringDecodeException(e.message)
        }
        return null
    }

    /**
     * transmit throws only when there is no session, because rejected profiles and runtime
     * failures come back as ordinary responses; so this catch sees only the not-yet-opened case,
     * and callers otherwise receive the status bytes as data.
     */
    override fun transform(bytes: ByteArray): ByteArray {
        try {
            return transmit(bytes).data
        } catch (e: StatusWordException) {
            throw StringDecodeException(e.message)
        }
    }

    /**
     * Wraps both MobileKeysException and RuntimeException as StatusWordException with
     * StatusWord.UNKNOWN, keeping the original as cause; on failure neither session nor flag
     * changes.
     */
    @Throws(StatusWordException::class)
    fun openSession() {
        if (sessionOpened) {
            return
        }

        // The debug text is decoded at run time and logged before the open attempt, so it appears
        // even when opening fails.
        logger.debug(decodeBytes(
                (-122 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(),
                428864815 - View.MeasureSpec.getMode(0),
                (compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f)) - 69).toShort(),
                -109713275 + (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                ImageFormat.getBitsPerPixel(0) - 88).intern())
        try {
            session = mobileKeys.openReaderSession()
            // The flag is set after the assignment, so it is true only when openReaderSession
            // returned without throwing.
            sessionOpened = true
        } catch (e: MobileKeysException) {
            throw StatusWordException(decodePairs("", 34 - KeyEvent.getDeadChar(0, 0)).intern(), e, StatusWord.UNKNOWN)
        } catch (e: RuntimeException) {
            val message = decodeBytes(
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) - 17).toByte(),
                    428864785 - ExpandableListView.getPackedPositionChild(0L),
                    (41 - TextUtils.indexOf("", '0')).toShort(),
                    SystemClock.elapsedRealtime().compareTo(0L) - 109713258,
                    -55 - Color.green(0)).intern()
            throw StatusWordException(message, e, StatusWord.UNKNOWN)
        }

    }

    /**
     * Closing is delegated to closeSession, so Closeable users get the same logging and readback
     * scheduling.
     */
    override fun close() {
        closeSession()
    }

    /**
     * Logs the command, rejects a missing session, and routes SELECT AID separately from other
     * commands; the response keeps the full result bytes plus its status word.
     */
    @Throws(StatusWordException::class)
    fun transmit(bytes: ByteArray): ApduResponse {
        logger.debug(decodePairs("", 15 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern() + HexUtils.toHex(bytes))
        if (session == null) {
            // A missing session is the only case that throws; every other failure becomes a
            // response.
            throw StatusWordException(decodePairs("", AndroidCharacter.getMirror('0').code - 27).intern(), StatusWord.FILE_NOT_FOUND)
        }

        var resp: ApduResult
        try {
            // Parsing sits inside the try, so malformed bytes that raise a RuntimeException end as
            // a WRONG_LENGTH response.
            val apduCommand = ApduCommand.parse(bytes)
            if (apduCommand.isSelectAid) {
                // The data field of the SELECT command is treated as the access profile identifier
                // that AccessProfiles checks and selects.
                val accessProfile = apduCommand.data
                if (!AccessProfiles.isSupported(accessProfile)) {
                    logger.warn(decodePairs("", 58 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern(), HexUtils.toHex(accessProfile))
                    // The status word's own bytes are used as the data, and the session is never
                    // called for an unsupported profile.
                    return ApduResponse(StatusWord.FILE_NOT_FOUND.toBytes(), StatusWord.FILE_NOT_FOUND)
                }

                // The Seos applet is selected first; only when that returns NO_ERROR is the access
                // profile selected, otherwise the applet's failing result is returned unchanged.
                resp = session!!.process(SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid()))
                if (resp.status() == StatusWord.NO_ERROR) {
                    resp = AccessProfiles.select(accessProfile)
                }
            } else {
                resp = session!!.process(apduCommand)
            }
            // A decoded prefix followed by the result's hex form is logged for every processed
            // command, including SELECT.
            val responsePrefix = decodeBytes(
                    (Color.green(0) + 37).toByte(),
                    428864786 + (ViewConfiguration.getFadingEdgeLength() shr 16),
                    (-99 - View.getDefaultSize(0, 0)).toShort(),
                    -109713312 + TextUtils.getCapsMode("", 0, 0),
                    -98 - TextUtils.indexOf("", "", 0)).intern()
            logger.debug(responsePrefix + resp.toHexString())

            // data carries the whole byte form of the result, and the status word is also kept
            // apart for callers that only check status.
            return ApduResponse(resp.toBytes(), resp.status())
        } catch (e: RuntimeException) {
            val failureMessage = decodeBytes(
                    (Gravity.getAbsoluteGravity(0, 0) - 11).toByte(),
                    428864774 - TextUtils.indexOf("", ""),
                    (-96 - View.resolveSizeAndState(0, 0, 0)).toShort(),
                    Color.rgb(0, 0, 0) - 92936087,
                    Color.red(0) - 79).intern()
            // The failing command's hex is logged with the exception before reporting.
            logger.error(failureMessage, HexUtils.toHex(bytes), e)
            // mobileKeys must also be a ReporterProvider and a MobileKeysImpl here; otherwise the
            // cast throws ClassCastException from inside this catch and it leaves transmit.
            val reporter = (mobileKeys as ReporterProvider).getDeviceState()
            (mobileKeys as MobileKeysImpl).getStatisticsReporter().report(ApduErrorEvent(
                    context,
                    e,
                    reporter.reportContext()))
            // Every runtime failure, including a parse failure, is turned into WRONG_LENGTH, so
            // callers cannot tell these cases apart by status.
            return ApduResponse(StatusWord.WRONG_LENGTH.toBytes(), StatusWord.WRONG_LENGTH)
        }
    }

    /**
     * Logs, closes the session if one exists, then always schedules a readback, even when no
     * session was opened; the session reference is kept.
     */
    private fun closeSession() {
        logger.debug(decodeBytes(
                (-82 - TextUtils.getOffsetBefore("", 0)).toByte(),
                compareToZero(PointF.length(0.0f, 0.0f)) + 428864803,
                (117 - TextUtils.indexOf("", '0', 0, 0)).toShort(),
                -109713206 - TextUtils.indexOf("", '0', 0, 0),
                -90 - compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f))).intern())
        session?.close()
        mobileKeys.scheduleReadback()
    }

    /**
     * A plain holder without equals or hashCode overrides, so two instances compare by identity.
     */
    class ApduResponse(val data: ByteArray, val status: StatusWord) { }

    /**
     * The key and mask constants are shared by the decoders below; the seeds at each call site are
     * combined with them to produce positions, lengths and method names.
     */
    companion object {
        private const val NAME_SEED = 0
        private const val RIGHT_ADD_KEY = '\uf2ae'
        private const val RIGHT_CALL_KEY = '\u3efe'
        private const val LEFT_ADD_KEY = '\u949e'
        private const val LEFT_CALL_KEY = '\u44f3'
        private const val INDEX_KEY = -1341131148
        private const val LENGTH_KEY = -1232739912
        private const val STEP_KEY = 1358293652
        private const val ROUND_MASK = 0x4e3f407314d47848L
        /**
         * The unsigned literal is converted to Long keeping its bit pattern; every use truncates
         * the XOR result to Int, Short or Byte, so only the low bits matter.
         */
        private val TABLE_MASK = 0xd6d35beeb685e1d4uL.toLong()
        private val NAME_TABLE: ByteArray? = byteArrayOf()
        private val BYTE_TABLE: ByteArray? = byteArrayOf()
        /**
         * decodeBytes reads from BYTE_TABLE when it is non-null and otherwise falls back to
         * SHORT_TABLE.
         */
        private val SHORT_TABLE: ShortArray? = null

        // Looks up a cached reflective method, resolving it on first use, and invokes it statically.
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // On a cache miss the lookup runs once and its Method is stored under the key, so
            // later calls with the same key skip the lookup and ignore their own lambda.
            try {
                var method = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrows the cause when there is one, so an InvocationTargetException reaches
                // callers as the target's own exception; if there is no cause, the caught
                // throwable itself is rethrown.
                throw e.cause ?: e
            }
        }

        // Mirrors a three-way comparison with zero where NaN counts as negative.
        private fun compareToZero(value: Float): Int {
            // NaN fails both comparisons and yields -1, while -0.0f equals 0.0f and yields 0; for
            // example 0.5f gives 1.
            return if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
        }

        // Decodes character pairs through sixteen reflective rounds each.
        private fun decodePairs(encoded: String, length: Int): String {
            // Characters are taken two at a time, so the input is expected to have even length.
            val source = encoded.toCharArray()
            val cursor = Cursor()
            val result = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < source.size) {
                block[0] = source[cursor.index]
                block[1] = source[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so after one
                // round it is 17721 and later it goes negative in Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The key constant is XORed with ROUND_MASK and cut to Int and then Char, so
                    // only its low 16 bits enter the mix.
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (LEFT_ADD_KEY.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    // Both half updates share cache key 1531987314, so whichever lookup runs first
                    // supplies the method for both; the second lambda runs only if the cache is
                    // still empty.
                    val nextRight = invokeCached(1531987314, {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val elapsed = SystemClock.elapsedRealtime()
                        (ReflectionCache.loadClass((-1 - packedPosition.compareTo(0L)).toChar(),
                                1398 - elapsed.compareTo(0L),
                                67 - AndroidCharacter.getMirror('0').code) as Class<*>)
                                .getMethod(lookupName(NAME_SEED, NAME_SEED, NAME_SEED),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, right.code, leftMix, leftShift, LEFT_CALL_KEY.code) as Char
                    // The right half is replaced first, and the new value feeds rightMix below, so
                    // swapping the two steps would change every output.
                    block[1] = nextRight
                    val currentLeft = block[0]
                    val rightMix = (nextRight.code + sum) xor
                            ((nextRight.code shl 4) + (RIGHT_ADD_KEY.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    val rightShift = nextRight.code ushr 5
                    val nextLeft = invokeCached(1531987314, {
                        (ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                                1396 - android.os.Process.getGidForName(""),
                                TextUtils.getCapsMode("", 0, 0) + 19) as Class<*>)
                                .getMethod(lookupName(NAME_SEED, NAME_SEED, NAME_SEED),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, currentLeft.code, rightMix, rightShift, RIGHT_CALL_KEY.code) as Char
                    block[0] = nextLeft
                    sum -= 40503
                }
                // The pair is stored at the cursor's index, and only the reflective call that
                // follows, which gets the cursor twice, moves it forward; without that call the
                // loop never ends.
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                invokeCached(1679226610, {
                    (ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0).toChar(),
                            View.combineMeasuredStates(0, 0) + 907,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 16) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                }, cursor, cursor)
            }
            // Only the first length characters are returned, so length must not exceed the input
            // size.
            return String(result, 0, length)
        }

        // Decodes a string from the byte or short table, walking backwards from a computed position.
        private fun decodeBytes(mask: Byte, seed: Int, shift: Short, index: Int, lengthSeed: Int): String {
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthKey = LENGTH_KEY
            var length = invokeCached(1387733312, {
                (ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0).toChar(),
                        940 - Color.red(0),
                        ExpandableListView.getPackedPositionGroup(0L) + 16) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, lengthSeed, lengthKey) as Int
            val extra = if (length == -1) 1 else 0
            if (extra != 0) {
                var table = BYTE_TABLE
                if (table != null) {
                    // Each byte is passed through a reflective one-int call, but the decoded copy
                    // only decides which branch follows; the length is then read from the original
                    // BYTE_TABLE at a reflectively computed position.
                    val decoded = ByteArray(table.size)
                    for (position in table.indices) {
                        decoded[position] = invokeCached(42343022, {
                            (ReflectionCache.loadClass((31443 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                    1803 - TextUtils.indexOf("", '0', 0, 0),
                                    TextUtils.getOffsetAfter("", 0) + 19) as Class<*>)
                                    .getMethod(lookupName(NAME_SEED, NAME_SEED, NAME_SEED + 1), Int::class.javaPrimitiveType)
                        }, table[position].toInt()) as Byte
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = BYTE_TABLE
                    val position = invokeCached(1387733312, {
                        (ReflectionCache.loadClass(View.combineMeasuredStates(0, 0).toChar(),
                                940 - KeyEvent.getDeadChar(0, 0),
                                16 - TextUtils.indexOf("", "", 0, 0)) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, index, INDEX_KEY) as Int
                    length = ((source!![position].toLong() xor TABLE_MASK).toInt().toByte() +
                            (LENGTH_KEY.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the length is read from SHORT_TABLE at index plus the
                    // masked INDEX_KEY.
                    length = ((SHORT_TABLE!![index + (INDEX_KEY.toLong() xor TABLE_MASK).toInt()].toLong() xor TABLE_MASK).toInt().toShort() +
                            (LENGTH_KEY.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding and returns an empty string.
            if (length > 0) {
                // Starts at the highest slot of the entry and reads downward; index + length - 2 +
                // masked INDEX_KEY + extra.
                state.position = index + length - 2 + (INDEX_KEY.toLong() xor TABLE_MASK).toInt() + extra
                // The first character is produced by a reflective call that fills state.current
                // and returns the builder it was given.
                val stepped = invokeCached(931731501, {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val maxVolume = AudioTrack.getMaxVolume()
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    (ReflectionCache.loadClass((threadTime.compareTo(-1L) - 1).toChar(),
                            compareToZero(maxVolume) + 585,
                            packedPosition.compareTo(0L) + 55) as Class<*>)
                            .getMethod("", Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java)
                }, state, seed, STEP_KEY, builder)
                (stepped as StringBuilder).append(state.current)
                // Each later character is the previous one plus the masked, shifted table value,
                // so every character depends on all the ones before it.
                state.previous = state.current
                // This masked copy only sets fromBytes; the loop below reads BYTE_TABLE again and
                // applies the mask itself.
                var table = BYTE_TABLE
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (position in table.indices) {
                        decoded[position] = (table[position].toLong() xor TABLE_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val fromBytes = table != null
                state.count = 1
                // count starts at 1 because the first character is already appended, so exactly
                // length characters are produced.
                while (state.count < length) {
                    if (fromBytes) {
                        // The post-decrement moves the read position one slot lower for the next
                        // character.
                        val value = (BYTE_TABLE!![state.position--].toLong() xor TABLE_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (SHORT_TABLE!![state.position--].toLong() xor TABLE_MASK).toInt().toShort()
                        // The Short path mirrors the byte path but truncates to Short, so values
                        // wider than a byte keep their sign.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Builds a reflective method name from the name table.
        private fun lookupName(offset: Int, length: Int, value: Int): String {
            // Starts from value * 11 + 107 and writes size + 1 bytes, each later byte being the
            // previous one minus the next table entry; position starts at 3 - offset * 4 and is
            // increased before each read.
            val table = NAME_TABLE
            var position = 3 - offset * 4
            var current = value * 11 + 107
            // With length 0, as at every call site, size is 0 and the loop returns after writing
            // one byte derived from value alone, without reading the table.
            val size = length * 2
            val bytes = ByteArray(size + 1)
            var count = 0
            if (table == null) {
                current = -current + size
            }
            while (true) {
                bytes[count] = current.toByte()
                val next = count + 1
                // The check comes after the write, so the final byte is stored before returning.
                if (count == size) {
                    // Each byte becomes a char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                current = -table!![position] + current
                count = next
            }
        }
    }
}
