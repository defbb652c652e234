/*
 * Implements a BLE event listener that stamps an intent with the current time and a formatted date
 * when a receive fails, and logs the elapsed time when that intent is later received. The intent
 * extra keys, the date pattern and the log prefix are produced at run time by decryptString. Each
 * step of that routine calls helper methods that are resolved reflectively through
 * ReflectionCache, cached under fixed integer keys and named by buildLookupName. The constructor
 * also gets its Log4KeysLogger reflectively. Each entry goes to that file logger and, when the
 * Mobile Keys API is initialized with a MobileKeysImpl, to its statistics reporter.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent
import com.lorrivel.decoder.DecodeCursor
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Stamps intents with the current time and date and logs the time elapsed until they are handled.
 */
class MobileKeysLogger : BleEventListener {
    /**
     * State shared by every instance; the class initializer fills the byte table before any
     * instance can call decryptString or buildLookupName.
     */
    companion object {
        private var keyOffset = 0
        /**
         * Byte table that buildLookupName walks to build method names.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * Three masks applied in the last step of decryptString, each first XORed with the same
         * 64-bit constant; for the Int and Char masks only the low bits survive the narrowing
         * casts.
         */
        private var xorKeyLong = 4118529379329368133L
        private var xorKeyInt = 545066974
        private var xorKeyChar = '\u0fde'

        init {
            initTables()
        }

        private fun initTables() {
            encodedBytes = byteArrayOf()
            keyOffset = 152
        }

        /**
         * Decodes an obfuscated string and stores it in result[0].
         * The helper methods used for each step are resolved reflectively and cached by key.
         */
        private fun decryptString(shift: Int, table: String, mask: Char, data: String, key: String, result: Array<Any?>) {
            // Working copies of the key and table are needed because keyState and tableState are
            // rewritten on every iteration, so each char depends on all earlier ones.
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val cursor = DecodeCursor()
            val keyState = CharArray(keyChars.size)
            val tableState = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyState, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableState, 0, tableChars.size)
            // Before the loop, only the first key char is masked, and only the third table char is
            // shifted.
            keyState[0] = (keyState[0].code xor mask.code).toChar()
            tableState[2] += shift
            val output = CharArray(dataChars.size)
            // cursor.index is both the loop counter and state passed into the reflective helpers,
            // and the loop reads cursor.value back after the step call.
            cursor.index = 0
            while (cursor.index < dataChars.size) {
                var first = 0
                var second = 0
                // Two helpers compute, from the cursor, the indices first and second into
                // tableState and keyState.
                try {
                    var firstMethod: Any? = ReflectionCache.methodCache.get(-2147178761)
                    // On a cache miss, the owner class is resolved from three computed arguments
                    // and the name comes from buildLookupName; the Method is then cached, so later
                    // iterations and calls skip the lookup.
                    if (firstMethod == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.resolveClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            1378 - TextUtils.indexOf("", "", 0, 0),
                            19 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(2, 0, 0, name)
                        firstMethod = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-2147178761, firstMethod)
                    }
                    // Invoked with a null receiver, so the helper must be static; its result is
                    // unboxed to Int.
                    first = (firstMethod as Method).invoke(null, cursor) as Int
                    var secondMethod: Any? = ReflectionCache.methodCache.get(-1346553599)
                    if (secondMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.resolveClass(
                            (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                            Color.green(0) + 1530,
                            18 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(0, 0, 0, name)
                        secondMethod = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-1346553599, secondMethod)
                    }
                    second = (secondMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    // Rethrows the underlying cause, so an exception thrown inside the
                    // reflectively invoked helper surfaces as itself rather than wrapped by
                    // Method.invoke.
                    throw e.cause ?: e
                }
                // The key index cycles through positions 0 to 3 as cursor.index advances.
                val product = keyState[cursor.index % 4].code * 32718
                val stateChar = tableState[first]
                try {
                    // The step helper takes the cursor and two ints, and its return value is
                    // ignored.
                    var stepMethod: Any? = ReflectionCache.methodCache.get(-1500492389)
                    if (stepMethod == null) {
                        val owner = ReflectionCache.resolveClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 2021,
                            20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(1, 0, 0, name)
                        stepMethod = owner.getMethod(
                            name[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-1500492389, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, cursor, product, stateChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondProduct = keyState[second].code * 32718
                // This reads tableState[first] again, the same slot as stateChar.
                val secondStateChar = tableState[first]
                val next: Char
                try {
                    // Unlike the other helpers, this one is looked up by a literal name instead of
                    // one from buildLookupName; it returns the next Char.
                    var mixMethod: Any? = ReflectionCache.methodCache.get(-1551595854)
                    if (mixMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        mixMethod = (ReflectionCache.resolveClass(
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            2195 - ExpandableListView.getPackedPositionGroup(0L),
                            18 - TextUtils.lastIndexOf("", '0', 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1551595854, mixMethod)
                    }
                    next = (mixMethod as Method).invoke(null, secondProduct, secondStateChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Write-back: the mixed char goes to tableState[second] and the cursor's value to
                // keyState[second], so chars must be produced strictly in order.
                tableState[second] = next
                keyState[second] = cursor.value
                val position = cursor.index
                val dataChar = dataChars[cursor.index]
                // The output char is the updated key char XOR the data char XOR the three masks,
                // computed in Long and finally narrowed to a 16-bit Char.
                val mixed = (keyState[second].code xor dataChar.code).toLong() xor (xorKeyLong xor 0xefeec6d207d0fdeL)
                output[position] = (((xorKeyInt.toLong() xor 0xefeec6d207d0fdeL).toInt().toLong() xor mixed) xor
                        (xorKeyChar.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar().code.toLong()).toInt().toChar()
                cursor.index++
            }
            // The result is returned through the one-element out array, as with buildLookupName.
            result[0] = String(output)
        }

        /** Builds a method name from the encoded byte table and stores it in result[0]. */
        private fun buildLookupName(base: Int, offset: Byte, count: Int, result: Array<Any?>) {
            // Writes count*2+1 bytes: the first is base+114, and each next one adds the following
            // table byte, starting at index offset*2+4. For example, offset 0 and count 1 reads
            // table indexes 4 and 5 and yields three bytes; count 0 yields a single byte.
            val last = count * 2
            var value = base + 114
            val bytes = encodedBytes
            var index = offset * 2 + 4
            val built = ByteArray(last + 1)
            var position: Int
            // With no table, the first byte becomes offset*2+4+count*2 instead of base+114.
            if (bytes == null) {
                val start = index
                position = 0
                index++
                value = start + last
            } else {
                position = 0
            }
            while (true) {
                // toByte keeps only the low 8 bits, so running sums wrap, and ISO-8859-1 maps each
                // byte to exactly one char.
                built[position] = value.toByte()
                if (position == last) {
                    result[0] = String(built, Charsets.ISO_8859_1)
                    return
                }
                val step = bytes!![index]
                position++
                index++
                value += step
            }
        }
    }

    private val logger: Log4KeysLogger

    /**
     * Intent extra key for the millisecond timestamp, computed once per instance.
     */
    private val timeExtraKey: String

    /**
     * Intent extra key for the formatted date string.
     */
    private val dateExtraKey: String

    /**
     * Millis of the latest onReceiveFailed, or 0 before any failure; used for null intents and for
     * onMessage.
     */
    private var lastTimestamp = 0L

    /**
     * Date string of the latest onReceiveFailed; it stays empty until the first failure.
     */
    private var lastDate: String

    init {
        // The file logger comes from a static method, cached under its own key, that is invoked
        // with this class as its only argument.
        logger = try {
            val args = arrayOf<Any?>(MobileKeysLogger::class.java)
            var method: Any? = ReflectionCache.methodCache.get(358260692)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    View.resolveSize(0, 0).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 755,
                    ExpandableListView.getPackedPositionType(0L) + 43
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.methodCache.put(358260692, method)
            }
            (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val old1 = arrayOfNulls<Any>(1)
        decryptString(ImageFormat.getBitsPerPixel(0) + 1, "", TextUtils.getOffsetBefore("", 0).toChar(), "", "", old1)
        // Interning lets every instance share one String object for equal key values.
        timeExtraKey = (old1[0] as String).intern()

        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val old2 = arrayOfNulls<Any>(1)
        decryptString(
            1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1), "",
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), "", "", old2
        )
        dateExtraKey = (old2[0] as String).intern()
        lastDate = ""
    }

    /**
     * Stamps the intent with the current millis and date, stores both as the latest values, and
     * logs right away, so this entry's delta is near 0 ms.
     */
    override fun onReceiveFailed(action: String, intent: Intent) {
        lastTimestamp = System.currentTimeMillis()
        intent.putExtra(timeExtraKey, lastTimestamp)

        val length = PointF.length(0.0f, 0.0f)
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val old3 = arrayOfNulls<Any>(1)
        decryptString(
            if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1, "",
            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 3824).toChar(),
            "", "", old3
        )
        // The pattern is produced on every call, and a new SimpleDateFormat with the default
        // locale and time zone formats the current time.
        lastDate = SimpleDateFormat((old3[0] as String).intern()).format(Date())

        intent.putExtra(dateExtraKey, lastDate)

        logEntry(lastTimestamp, action, lastDate)
    }

    /**
     * Prefers the date carried by the intent and falls back to lastDate. The timestamp always
     * comes from the intent extra with a default of 0, so an intent without it logs a delta equal
     * to the full current epoch millis. A null intent uses lastTimestamp and lastDate instead.
     */
    override fun onReceive(action: String, intent: Intent?) {
        if (intent != null) {

            val date = intent.getStringExtra(dateExtraKey)

            if (date != null) {

                val timestamp = intent.getLongExtra(timeExtraKey, 0L)

                logEntry(timestamp, action, date)

            } else {

                val timestamp = intent.getLongExtra(timeExtraKey, 0L)

                logEntry(timestamp, action, lastDate)
            }
        } else {
            logEntry(lastTimestamp, action, lastDate)
        }
    }

    override fun onMessage(message: String) {
        // The message is logged as the action, so its delta is the time since the latest
        // onReceiveFailed, or since the epoch if there was none.
        logEntry(lastTimestamp, message, lastDate)
    }

    private fun logEntry(timestamp: Long, action: String, date: String) {
        // Elapsed time in ms, e.g. stamped at 1000 and handled at 1250 gives delta 250.
        val delta = System.currentTimeMillis() - timestamp

        val logEvent = LogEvent(date, action, delta)
        // The same LogEvent serves as the log text, through string concatenation, and as the
        // statistics event.
        var event: StatisticsEvent = logEvent

        val old4 = arrayOfNulls<Any>(1)
        // The log prefix is produced again on every entry and then prepended to the event text.
        decryptString(
            View.getDefaultSize(0, 0) - 110986699, "",
            (-1 - TextUtils.lastIndexOf("", '0')).toChar(), "", "", old4
        )
        logger.info(
            StringBuilder().append((old4[0] as String).intern()).append(logEvent).toString()
        )

        // Statistics are forwarded only when the API is initialized, its implementation is a
        // MobileKeysImpl and its statisticsReporter is non-null; otherwise the entry is only
        // written to the file log.
        val mobileKeys = MobileKeysApi.getInstance()
        if (mobileKeys.isInitialized) {
            val impl = mobileKeys.mobileKeys
            if (impl is MobileKeysImpl) {
                impl.statisticsReporter?.report(event)
            }
        }
    }
}
