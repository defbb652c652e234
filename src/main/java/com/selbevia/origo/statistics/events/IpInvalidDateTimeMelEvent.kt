/*
 * Defines a statistics event of type IP_INVALID_DATE_TIME_DETECTED for the Mel event base, with
 * one parameter pairing a computed key and the old date-time string. dateTimeEntry asks decodeKey
 * for the key: BitPermuter.expand turns the input text into a char array seeded from cipherKey,
 * then each char from index 4 on is rewritten by a reflectively resolved method, and the first
 * four chars are dropped. Method lookups are cached in ReflectionCache.methods and named by
 * methodName from nameTable, so the companion's init block must set nameTable and cipherKey first.
 */
package com.selbevia.origo.statistics.events

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.BitPermuter
import com.lorrivel.runtime.reflect.ReflectionCache
import com.selbevia.origo.statistics.BaseStatisticsMelEvent
import com.selbevia.origo.statistics.StatisticsMelEvent
import java.lang.reflect.Method
import java.util.AbstractMap

/**
 * Only the parameter value depends on oldDateTime; the key is interned, so all events share one
 * key String.
 */
class IpInvalidDateTimeMelEvent(
    oldDateTime: String,
) : BaseStatisticsMelEvent(
    type = StatisticsMelEvent.EventType.IP_INVALID_DATE_TIME_DETECTED,
    parameters = arrayOf(
        dateTimeEntry(oldDateTime)
    )
) {

    class MelEventMarker private constructor() {
        constructor(marker: Byte) : this()
    }

    companion object {
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * Base key for decodeKey: mixed into the seed for expand and passed as an argument to
         * every per-character call.
         */
        private var cipherKey = 0L
        /**
         * branchLow and branchHigh are rewritten as (other counter + constant) % 128, so both stay
         * in 0..127.
         */
        private var branchLow = 0
        private var branchHigh = 0
        private var seedState = 0
        private var seedStep = 0

        init {
            initNameTable()
            branchLow = 0
            branchHigh = 1
            seedState = 0
            seedStep = 1
            initCipherKey()
            TextUtils.getCapsMode("", 0, 0)
            MelEventMarker(0.toByte())
            // seedState is 0 here, so step is 85 and seedStep becomes 85; 85 is odd, so the
            // even-parity branch does not run.
            val step = seedState + 85
            seedStep = step % 128
            if (step % 2 == 0) {
                (null as Any?)!!.hashCode()
                throw NullPointerException()
            }
        }

        private fun dateTimeEntry(oldDateTime: String): Map.Entry<String, String> {
            val length = ViewConfiguration.getMaximumFlingVelocity() shr 16
            val out = arrayOfNulls<Any>(1)
            decodeKey("", length, out)
            val key = (out[0] as String).intern()
            return AbstractMap.SimpleEntry(key, oldDateTime)
        }

        // Decodes the encoded text into out[0]; the first four characters are skipped.
        // Reflection failures are rethrown as their cause when one is present.
        private fun decodeKey(encoded: String?, length: Int, out: Array<Any?>) {
            var source: Any? = encoded
            val unused = 2 % 2
            // A null input skips the conversion and reaches expand as a null char array.
            if (encoded != null) {
                val step = branchHigh + 123
                branchLow = step % 128
                if (step % 2 != 0) {
                    source = encoded.toCharArray()
                    val fault = 43 / 0
                } else {
                    source = encoded.toCharArray()
                }
            }
            val chars = source as CharArray?
            val permuter = BitPermuter()
            // The seed given to expand is cipherKey xor a fixed constant, and the returned array
            // is rewritten in place by the loop.
            val decoded = BitPermuter.expand(cipherKey xor 0xcd32c7cd4dc9c78eUL.toLong(), chars, length)
            // Positions 0 to 3 stay as they are and act as a repeating four-char key; position 9,
            // for example, is xored with decoded[1] and gets offset 5.
            permuter.position = 4
            while (permuter.position < decoded.size) {
                permuter.offset = permuter.position - 4
                val target = permuter.position
                val mixed = (decoded[permuter.position].code xor decoded[permuter.position % 4].code).toLong()
                val offset = permuter.offset.toLong()
                val key = cipherKey
                val value: Char
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    // This three-long method takes the mixed value, the offset position - 4 and
                    // cipherKey, and returns the replacement char; it is cached after the first
                    // lookup.
                    var method: Any? = ReflectionCache.methods.get(-1968995427)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            19 - (KeyEvent.getMaxKeyCode() shr 16),
                            TextUtils.getTrimmedLength("").toChar(),
                            KeyEvent.getModifierMetaStateMask().toByte() + 554
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        method = type.getMethod(
                            methodName(first.toShort(), second, second.toShort()),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-1968995427, method)
                    }
                    value = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[target] = value
                // Nothing else in the loop changes permuter.position, so moving to the next char
                // depends on this two-argument call on permuter.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = permuter
                    args[0] = permuter
                    var method: Any? = ReflectionCache.methods.get(605513958)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            19 - (Process.myTid() shr 22),
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            553 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        method = type.getMethod(
                            methodName(first.toShort(), second, (second + 1).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods.put(605513958, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val step = branchLow + 45
                branchHigh = step % 128
                val parity = step % 2
            }
            // The four prefix chars are dropped, and the key is the rest of decoded.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        private fun initCipherKey() {
            cipherKey = 5481446676665639288L
        }

        // Builds a reflective method name from the name table.
        private fun methodName(size: Short, start: Byte, offset: Short): String {
            val table = nameTable
            // position starts at 4 - 2 * start; when nameTable is null, the first value also gets
            // last added and position moves on by one.
            var position = 4 - start * 2
            var value = 118 - offset
            // The name has size * 3 + 1 bytes, so the size 0 used by both callers gives one byte,
            // and the loop returns before reading the table.
            val last = size * 3
            val bytes = ByteArray(last + 1)
            var index = -1
            if (table == null) {
                value += last
                position++
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes a char whose high byte is 0.
                    return java.lang.String(bytes, 0) as String
                }
                value += table!![position]
                position++
            }
        }

        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 69
        }
    }
}
