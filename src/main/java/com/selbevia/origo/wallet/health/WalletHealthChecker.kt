/*
 * Reports whether the device can use the Tap and Pay wallet. checkHealth first checks device
 * compatibility and Play Services availability, then asks the Tap and Pay client for a linking
 * token and maps the task's result or ApiException status code to a setup status for the callback.
 * Every log message is built at run time by one of two private string decoders, which find helper
 * methods by reflection through ReflectionCache and cache them under fixed integer keys. The
 * companion's static initializer must finish first, because it fills the tables and key mask the
 * decoders read and creates the logger that every path uses.
 */
package com.selbevia.origo.wallet.health

import android.content.Context
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.TapAndPayStatusCodes
import com.google.android.gms.tasks.Task
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.compatibility.DeviceCompatibility
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import com.lorrivel.runtime.Position
import com.stringcodec.runtime.SeededPosition
import com.stringcodec.runtime.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.sign
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * Checks whether the device and the Google Tap and Pay wallet are ready and reports the
 * result through an [OrigoWalletHealthCallback].
 */
class WalletHealthChecker private constructor() {

    /**
     * The marker byte is ignored; this constructor only delegates to the private no-argument one,
     * so every instance is identical and carries no state of its own.
     */
    constructor(marker: Byte) : this()

    /**
     * Produces checker instances; like the outer class, its public constructor ignores its marker
     * byte.
     */
    class Factory private constructor() {

        constructor(marker: Byte) : this()

        companion object {
            // Ignores all four arguments and returns a new checker typed as Any; the two clock
            // reads discard their results and affect nothing.
            @JvmStatic
            fun create(args: Array<Any?>, first: Int, second: Int, third: Int): Any {
                val checker = WalletHealthChecker(0.toByte())
                System.currentTimeMillis()
                System.currentTimeMillis()
                return checker
            }

            @JvmStatic
            fun getInstance(): WalletHealthChecker {
                // Each call builds a fresh checker rather than returning a shared one; the cast is
                // sound because create always returns a WalletHealthChecker.
                return create(arrayOfNulls(0), 855018562, -855018562, System.currentTimeMillis().toInt()) as WalletHealthChecker
            }
        }
    }

    /**
     * All logic and state live here, so callers use the static checkHealth and need no instance.
     */
    companion object {
        /**
         * Byte table read by decodeName; set by initNameTable, and decodeName changes its starting
         * value when this is null.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * Combined with a fixed constant in decodeKeyedString and XORed into every decoded value,
         * so it must be set before any keyed decode runs.
         */
        private var keyMask: Long = 0L
        /**
         * Source characters for decodeTableString, which maps the whole table through a reflective
         * helper and then copies a slice of it.
         */
        private var charTable: CharArray? = null

        // Control-flow state shared by the string decoders and the public entry points.
        private var decodeState: Int = 0
        private var decodeParity: Int = 0
        /**
         * Every update stores a sum modulo 128, so after the first update these counters stay
         * within 0 to 127.
         */
        private var flowState: Int = 0
        private var flowParity: Int = 0

        /**
         * A single Factory created in init; it is distinct from the checkers it creates.
         */
        @JvmField
        val FACTORY: Factory

        /**
         * Assigned once in init; its name is a decoded prefix joined to the callback interface's
         * class name.
         */
        private val logger: Logger

        init {
            // Must come first, since decodeName reads nameBytes whenever the decoders resolve a
            // helper method.
            initNameTable()
            decodeState = 0
            decodeParity = 1
            flowState = 0
            flowParity = 1
            // Fills charTable and keyMask just before the first decodeTableString call below,
            // which reads charTable.
            initDecodeTable()
            FACTORY = Factory(0.toByte())
            val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
            val name = OrigoWalletHealthCallback::class.java.name
            val out = arrayOfNulls<Any>(1)
            decodeTableString("", true, intArrayOf(), out)
            // intern returns the canonical copy of the decoded prefix, which is then joined to the
            // interface name to form the logger name.
            logger = loggerFactory.getLogger((out[0] as String).intern() + name)
            val step = flowParity + 25
            // flowParity was just set to 1, so step is 26 and flowState holds 26 when init ends.
            flowState = step % 128
        }

        /**
         * Each path in the code below makes one walletHealth call. The two precondition failures
         * are reported synchronously before returning, while the token path starts an asynchronous
         * request whose outcome reaches the callback later from the task listener, so callers must
         * not expect a result when this returns.
         */
        @JvmStatic
        fun checkHealth(
            context: Context,
            callback: OrigoWalletHealthCallback
        ) {
            // Compatibility is checked before Play Services, so a device that fails both gets
            // DEVICE_NOT_COMPATIBLE.
            if (!DeviceCompatibility.hasDecodedFeature(context)) {
                val out = arrayOfNulls<Any>(1)
                decodeTableString(null, true, intArrayOf(), out)
                logger.debug((out[0] as String).intern())
                callback.walletHealth(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.DEVICE_NOT_COMPATIBLE),
                    null
                )
                return
            }

            // Reached only on a compatible device; returns early so no Tap and Pay client is
            // created without Play Services.
            if (!DeviceCompatibility.isPlayServicesAvailable(context)) {
                val seed = TextUtils.getTrimmedLength("") + 31469
                val out = arrayOfNulls<Any>(1)
                decodeKeyedString("", seed, out)
                logger.debug((out[0] as String).intern())
                callback.walletHealth(
                    OrigoEndpointSetupErrorResponse(
                        OrigoProvisioning.SetupStatus.PLAY_SERVICE_NOT_SUPPORTED
                    ), null
                )
                val step = flowState + 15
                flowParity = step % 128
                return
            }

            // The application id is read from the mobile keys API singleton on every call, so a
            // changed id is picked up by the next check.
            val tapAndPay: TapAndPayClient = TapAndPay.getClient(context)
            val applicationId: String = OrigoMobileKeysApi.getInstance().getApplicationId()

            // The id is normalized before the request. The listener fires when the task completes,
            // whether it succeeded or failed, and hands the task to onLinkingTokenComplete.
            tapAndPay.getLinkingToken(normalizeApplicationId(applicationId)).addOnCompleteListener { task ->
                onLinkingTokenComplete(callback, task)
            }
            val step = flowParity + 23
            flowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Turns the finished token task into one setup status. On success the token travels with
         * WALLET_READY_TO_USE; on failure the token argument is always null and the status is
         * chosen from the ApiException code.
         */
        private fun onLinkingTokenComplete(
            callback: OrigoWalletHealthCallback,
            task: Task<String>
        ) {
            if (task.isSuccessful) {
                // task.result is read only after isSuccessful is true, so it yields the token
                // rather than throwing.
                val linkingToken = task.result
                // Any double-tap timeout below 65536 ms shifts to 0, giving seed 44351.
                val seed = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 44351
                val out = arrayOfNulls<Any>(1)
                decodeKeyedString("", seed, out)
                // The linking token itself is kept out of the log.
                logger.debug((out[0] as String).intern())
                callback.walletHealth(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE),
                    linkingToken
                )
                val minVolume = AudioTrack.getMinVolume()
                // The sign term is -1, 0 or 1, so the seed is 27126, 27127 or 27128; it depends
                // only on the platform's minimum volume.
                val readySeed = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 27127
                val readyOut = arrayOfNulls<Any>(1)
                decodeKeyedString("", readySeed, readyOut)
                logger.debug((readyOut[0] as String).intern())
                return
            }

            // A failed task with no exception gives a null apiException and so a null statusCode.
            val apiException = task.exception as ApiException?
            val statusCode: Int? = apiException?.statusCode
            val out = arrayOfNulls<Any>(1)
            decodeTableString("", false, intArrayOf(), out)
            // The raw code is appended to the decoded prefix; a null code is rendered as the text
            // null.
            logger.debug((out[0] as String).intern() + statusCode)

            // A null code only updates flow state here, then falls into the when below, matches no
            // branch and is reported as UNKNOWN_ERROR.
            if (statusCode == null) {
                val step = flowState + 15
                flowParity = step % 128
            } else if (statusCode == TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET) {
                callback.walletHealth(
                    OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET),
                    null
                )
                val step = flowState + 23
                flowParity = step % 128
                return
            }

            // Only these three codes get specific statuses; every other non-null code, and a null
            // one, maps to UNKNOWN_ERROR.
            when (statusCode) {
                TapAndPayStatusCodes.TAP_AND_PAY_UNAVAILABLE -> {
                    callback.walletHealth(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_UNAVAILABLE),
                        null
                    )
                }

                TapAndPayStatusCodes.TAP_AND_PAY_ATTESTATION_ERROR -> {
                    callback.walletHealth(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_ATTESTATION_ERROR),
                        null
                    )
                }

                CommonStatusCodes.NETWORK_ERROR -> {
                    callback.walletHealth(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.NETWORK_ERROR),
                        null
                    )
                }

                else -> {
                    callback.walletHealth(
                        OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR),
                        null
                    )
                }
            }
        }

        /**
         * Replaces one character with another, upper-cases with the default locale and trims. The
         * replaced pair depends on the parity of flowParity + 67: an odd step maps code 74 to 102,
         * an even one maps 45 to 95. Right after init flowParity is 1, so step is 68 and the
         * 45-to-95 pair is used.
         */
        private fun normalizeApplicationId(applicationId: String): String {
            val step = flowParity + 67
            flowState = step % 128
            val oldChar: Int
            val newChar: Int
            if (step % 2 != 0) {
                oldChar = 74
                newChar = 102
            } else {
                oldChar = 45
                newChar = 95
            }
            val replaced = applicationId.replace(oldChar.toChar(), newChar.toChar(), false)
            val locale: Locale = Locale.getDefault()
            // The default locale is used, so the same id can upper-case differently on devices set
            // to different languages.
            val upper: String = replaced.uppercase(locale)
            val trimmed = upper.trim()
            val next = flowParity + 21
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return trimmed
        }

        // Runs a reflective step and rethrows the underlying cause of a failure.
        private inline fun <T> unwrapCause(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // A reflective invoke wraps the helper's failure in an InvocationTargetException,
                // so rethrowing the cause surfaces the helper's own exception; a throwable without
                // a cause is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes a string from the shared character table. [params] holds the table offset,
         * the length, a value subtracted from each character and a rotation count.
         */
        private fun decodeTableString(text: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // When present, the text's bytes act as one flag per output position in the loop
            // below; a null text skips that per-character pass entirely.
            val bytes: ByteArray? = text?.toByteArray(charset(""))
            val cursor = Position()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table: CharArray? = charTable
            // Every call maps the whole table, not just the slice it needs, and leaves charTable
            // itself unchanged.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val source = table[i]
                    mapped[i] = unwrapCause {
                        // The resolved method is cached under a fixed key, so the class lookup
                        // runs only when the cache has no entry and later characters and calls
                        // reuse it.
                        var method: Any? = ReflectionCache.cache.get(-1588967562)
                        if (method == null) {
                            val classIndex = 17 - TextUtils.indexOf("", "", 0, 0)
                            val classKey = TextUtils.indexOf("", "").toChar()
                            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolveClass(classIndex, classKey, elapsedNanos.sign + 66) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1588967562, method)
                        }
                        (method as Method).invoke(null, source.code) as Char
                    }
                }
                table = mapped
            }

            var chars = CharArray(length)
            var previous = '\u0000'
            // Copies length characters starting at offset, so offset + length must not exceed the
            // table size.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val step = decodeParity + 1
                decodeState = step % 128
                val decoded = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val index = cursor.index
                    val source = chars[cursor.index]
                    // A flag byte of 1 selects the first helper and any other value selects the
                    // second; both receive the current character and the previously decoded one,
                    // so each output feeds into the next.
                    if (bytes[cursor.index].toInt() == 1) {
                        decoded[index] = unwrapCause {
                            var method: Any? = ReflectionCache.cache.get(-557880600)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.resolveClass(
                                    19 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    TextUtils.getOffsetAfter("", 0).toChar(),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 609
                                ) as Class<*>
                                val base: Byte = 0
                                val mask = (base - 1).toByte()
                                method = type.getMethod(
                                    decodeName(base, mask.toShort(), (mask.toInt() and 0x38).toByte().toShort()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-557880600, method)
                            }
                            (method as Method).invoke(null, source.code, previous.code) as Char
                        }
                    } else {
                        decoded[index] = unwrapCause {
                            var method: Any? = ReflectionCache.cache.get(-912190710)
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.resolveClass(
                                    19 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                    (keyTimeout.sign - 1).toChar(),
                                    741 - Gravity.getAbsoluteGravity(0, 0)
                                ) as Class<*>
                                val base: Byte = 0
                                val mask = (base - 1).toByte()
                                method = type.getMethod(
                                    decodeName(base, mask.toShort(), (mask + 1).toByte().toShort()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-912190710, method)
                            }
                            (method as Method).invoke(null, source.code, previous.code) as Char
                        }
                    }
                    // previous holds decoded output, not source input, which chains the transform
                    // along the string.
                    previous = decoded[cursor.index]
                    // cursor.index changes only through this helper, which receives the cursor
                    // twice, so the loop depends on it to advance and end.
                    unwrapCause {
                        var method: Any? = ReflectionCache.cache.get(-1872756627)
                        if (method == null) {
                            val classIndex = 19 - TextUtils.getOffsetBefore("", 0)
                            val group = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionCache.resolveClass(
                                classIndex,
                                (30758 - group.sign).toChar(),
                                683 - TextUtils.indexOf("", '0', 0, 0)
                            ) as Class<*>
                            val base: Byte = 0
                            val mask = (base - 1).toByte()
                            method = type.getMethod(
                                decodeName(base, mask.toShort(), (-mask).toByte().toShort()),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.cache.put(-1872756627, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    }
                }
                chars = decoded
            }

            var index = 0
            // Left rotation by rotation places: for length 5 and rotation 2, split is 3, so abcde
            // becomes cdeab. rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Reversal runs after rotation, so swapping the two steps would change the result
            // whenever both apply.
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    cursor.index = index
                    if (cursor.index >= length) {
                        break
                    }
                    val step = decodeState + 71
                    decodeParity = step % 128
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    index = cursor.index + 1
                }
                chars = reversed
            }

            // Applied last, after rotation and reversal, this subtracts params[2], the same value
            // as shift, from every character.
            if (shift > 0) {
                val step = decodeState + 35
                decodeParity = step % 128
                var position = 0
                while (true) {
                    cursor.index = position
                    if (cursor.index >= length) {
                        break
                    }
                    chars[cursor.index] = chars[cursor.index] - params[2]
                    position = cursor.index + 1
                }
            }
            // The result goes into the caller's one-element array, so every caller reads out[0]
            // after the call.
            out[0] = String(chars)
        }

        /**
         * Decodes a string whose characters are transformed with [seed] and the key mask.
         */
        private fun decodeKeyedString(text: String?, seed: Int, out: Array<Any?>) {
            var state = decodeState
            val step = state + 9
            decodeParity = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val source: CharArray?
            if (text == null) {
                source = null
            } else {
                state += 111
                decodeParity = state % 128
                source = text.toCharArray()
                if (state % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
            }

            val cursor = SeededPosition()
            cursor.seed = seed
            // text must be non-null here; the assertion throws NullPointerException when it is
            // null.
            val chars = source!!
            val length = chars.size
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                val loopStep = decodeParity + 43
                decodeState = loopStep % 128
                val index = cursor.index
                val character = chars[cursor.index]
                // Each character code is passed to a reflective helper together with the cursor,
                // which carries the seed, and the helper returns a Long.
                val value = unwrapCause {
                    var method: Any? = ReflectionCache.cache.get(3800629)
                    if (method == null) {
                        val classIndex = AndroidCharacter.getMirror('0').code - 21
                        val classKey = (TextUtils.indexOf("", "", 0) + 29743).toChar()
                        val elapsed = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.resolveClass(classIndex, classKey, 997 - elapsed.sign) as Class<*>
                        val base: Byte = 0
                        val mask = (base - 1).toByte()
                        method = type.getMethod(
                            decodeName(base, mask.toShort(), (mask.toInt() and 0x32).toByte().toShort()),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(3800629, method)
                    }
                    (method as Method).invoke(null, character.code, cursor, cursor) as Long
                }
                // keyMask and the constant combine into one mask, which stays fixed once init has
                // set keyMask.
                values[index] = value xor (keyMask xor 0x3869ca66c53ccf15L)
                // As in decodeTableString, this helper is what moves cursor.index forward; the
                // loop would not end without it.
                unwrapCause {
                    var method: Any? = ReflectionCache.cache.get(1049858680)
                    if (method == null) {
                        val classIndex = (Process.myTid() shr 22) + 19
                        val elapsed = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.resolveClass(
                            classIndex,
                            (22313 - elapsed.sign).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1277
                        ) as Class<*>
                        val base: Byte = 0
                        val mask = (base - 1).toByte()
                        method = type.getMethod(
                            decodeName(base, mask.toShort(), (mask.toInt() and 0x37).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(1049858680, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                }
            }

            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each value, so higher bits the
                // helper sets have no effect on the output.
                decoded[cursor.index] = values[cursor.index].toInt().toChar()
                unwrapCause {
                    // Shares cache key 1049858680 with the first loop, so whichever loop resolves
                    // the method first supplies it to the other.
                    var method: Any? = ReflectionCache.cache.get(1049858680)
                    if (method == null) {
                        val classIndex = 19 - ExpandableListView.getPackedPositionType(0L)
                        val child = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.resolveClass(
                            classIndex,
                            (child.sign + 22313).toChar(),
                            View.MeasureSpec.getMode(0) + 1277
                        ) as Class<*>
                        val base: Byte = 0
                        val mask = (base - 1).toByte()
                        method = type.getMethod(
                            decodeName(base, mask.toShort(), (mask.toInt() and 0x37).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(1049858680, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                }
                val loopStep = decodeParity + 65
                decodeState = loopStep % 128
            }
            // The string is built only after every value has been computed, so a failed helper
            // call leaves out unchanged.
            out[0] = String(decoded)
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(base: Byte, offset: Short, start: Short): String {
            // With base 0, as every caller here passes, the result is one byte long and last is 0,
            // so the loop writes value once and returns before reading the table.
            val table = nameBytes
            var position = offset + 4
            val doubled = base * 2
            var value = start + 66
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            if (table == null) {
                // Only with a null table does the starting value become position minus value;
                // otherwise it is start + 66.
                value = position + -value
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                index++
                value += -table!![position]
            }
        }

        /**
         * Sets the character table and key mask that both decoders read; init calls it after
         * initNameTable.
         */
        internal fun initDecodeTable() {
            charTable = charArrayOf()
            keyMask = -1699694584653715810L
        }

        /**
         * Sets the byte table that decodeName reads; init calls it before anything that resolves a
         * helper method.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 160
        }
    }
}
