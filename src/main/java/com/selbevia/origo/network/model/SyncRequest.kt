/*
 * Defines a sync request whose four fields map to JSON keys through Gson annotations, with
 * equality and hashing over all four. Its toString puts each field behind a label built at runtime
 * by decodeString. decodeString turns a slice of stored characters into text by calling static
 * methods found through reflection and cached in ReflectionCache.methodCache. decodeName supplies
 * the names of those methods, so decodeString depends on it and toString depends on both.
 */
package com.selbevia.origo.network.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Length
import com.protection.runtime.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Gson writes extraData under the key ed and dateTime under dt. zids and extraData default to
 * null, while type and dateTime must be given.
 */
class SyncRequest(
    @SerializedName("type") private val type: Int,
    @SerializedName("zids") private val zids: ArrayList<String>? = null,
    @SerializedName("ed") private val extraData: String? = null,
    @SerializedName("dt") val dateTime: Long
){
    private companion object {
        /**
         * decodeString reads these at offset plus the loop index, so offset plus count must stay
         * within this array.
         */
        private val encodedChars = charArrayOf()
        /**
         * Passed unchanged as the third long argument of the mixing method for every character.
         */
        private const val charKey = 5309482447726243533L
        private val nameTable = byteArrayOf()

        // Decodes `count` characters of `encodedChars` starting at `offset`; the result is stored in result[0].
        private fun decodeString(key: Char, count: Int, offset: Int, result: Array<Any?>) {
            // Both loops move forward only through the reflective advance method, which receives
            // this counter. Nothing else changes counter.length, so each loop ends only if that
            // call raises it.
            val counter = Length()
            val values = LongArray(count)
            counter.length = 0
            try {
                while (counter.length < count) {
                    val index = counter.length
                    val encoded = encodedChars[offset + counter.length]
                    // Each reflective lookup is cached under a fixed key, so the class load and
                    // getMethod run only on the first miss. Later characters and later calls reuse
                    // the stored Method.
                    var expandMethod = ReflectionCache.methodCache[-1277208112]
                    if (expandMethod == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(20 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (uptimeMillis.compareTo(0L) - 1).toChar(),
                            1141 - View.MeasureSpec.getMode(0)) as Class<*>
                        expandMethod = type.getMethod(decodeName(0, 0, nameTable.size.toByte()), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-1277208112] = expandMethod
                    }
                    // The null receiver means the method is static. The encoded char goes in as
                    // its Int code and comes back as a Long.
                    val expanded = (expandMethod as Method).invoke(null, encoded.code) as Long
                    val position = counter.length.toLong()
                    var mixMethod = ReflectionCache.methodCache[-1943066621]
                    if (mixMethod == null) {
                        val type = ReflectionCache.loadClass(18 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (TextUtils.lastIndexOf("", '0', 0) + 2983).toChar(),
                            1221 - KeyEvent.keyCodeFromString("")) as Class<*>
                        mixMethod = type.getMethod(decodeName(0, 0, 3), Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-1943066621] = mixMethod
                    }
                    // Each value depends on the expanded code, the character's position, charKey
                    // and the caller's key. The same encoded character therefore gives different
                    // output at another position or with another key.
                    values[index] = (mixMethod as Method).invoke(null, expanded, position, charKey, key.code) as Long
                    var advanceMethod = ReflectionCache.methodCache[-142090235]
                    if (advanceMethod == null) {
                        val type = ReflectionCache.loadClass(18 - TextUtils.indexOf("", '0', 0, 0),
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 2983).toChar(),
                            1221 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                        advanceMethod = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-142090235] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }
                val chars = CharArray(count)
                counter.length = 0
                while (counter.length < count) {
                    // Narrowing Long to Int to Char keeps only the low 16 bits of each computed
                    // value.
                    chars[counter.length] = values[counter.length].toInt().toChar()
                    // Uses the same cache key as the first loop, so this lookup normally finds the
                    // Method already stored there.
                    var advanceMethod = ReflectionCache.methodCache[-142090235]
                    if (advanceMethod == null) {
                        val type = ReflectionCache.loadClass(18 - Process.getGidForName(""),
                            (2982 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 1222) as Class<*>
                        advanceMethod = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-142090235] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }
                // The result goes back through the caller's array rather than a return value.
                // Callers pass a one-element array and read slot 0.
                result[0] = String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so rethrowing the
                // cause surfaces the exception from the invoked method. A Throwable with no cause
                // is rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Builds a method name from the differences stored in `nameTable`.
        private fun decodeName(shift: Short, step: Byte, base: Byte): String {
            // Worked case: with shift 0 and step 0, out has one byte, last is 0 and value is 113
            // minus base. The loop stores that byte and returns on its first pass without reading
            // table, so base 3 gives a single byte of value 110.
            val doubled = shift * 2
            var value = 113 - base
            var position = 3 - step * 4
            val table = nameTable
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            while (true) {
                out[index] = value.toByte()
                position++
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val next = table[position]
                index++
                value = -next + value
            }
        }
    }

    /**
     * Compares all four fields. zids uses ArrayList equality, which goes element by element, and
     * two null lists count as equal.
     */
    override fun equals(other: Any?) = if (this === other) true else if (other !is SyncRequest) false else if (type != other.type) false else if(zids != other.zids) false else if (extraData != other.extraData) false else dateTime == other.dateTime
    /**
     * Combines the same four fields as equals with multiplier 31, using 0 for a null zids or
     * extraData, so equal requests hash equally.
     */
    override fun hashCode() = ((((type.hashCode()*31 + (zids?.hashCode()?:0))*31)+(extraData?.hashCode()?:0))*31) + dateTime.hashCode()

    /**
     * Appends each field after its own decoded label, in the order type, zids, extraData,
     * dateTime, then a decoded closing text. A null zids or extraData is appended as null.
     */
    override fun toString(): String {
        // 128 is only the starting capacity; the builder grows if the text is longer.
        val builder = StringBuilder(128)
        val typePrefix = arrayOfNulls<Any>(1)
        // The key, count and offset come from platform calls on fixed arguments, and each label
        // reads its own slice of encodedChars.
        decodeString((-16768223 - Color.rgb(0, 0, 0)).toChar(), 31 - ImageFormat.getBitsPerPixel(0), Color.green(0), typePrefix)
        // intern returns the pooled canonical copy of the decoded label.
        builder.append((typePrefix[0] as String).intern()).append(type)
        val minVolume = AudioTrack.getMinVolume()
        val zidsPrefix = arrayOfNulls<Any>(1)
        decodeString((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 9,
            32 - KeyEvent.keyCodeFromString(""), zidsPrefix)
        builder.append((zidsPrefix[0] as String).intern()).append(zids)
        val extraDataPrefix = arrayOfNulls<Any>(1)
        decodeString((Process.myTid() shr 22).toChar(), TextUtils.indexOf("", "", 0, 0) + 12,
            41 - (ViewConfiguration.getTapTimeout() shr 16), extraDataPrefix)
        builder.append((extraDataPrefix[0] as String).intern()).append(extraData)
        val dateTimePrefix = arrayOfNulls<Any>(1)
        decodeString(KeyEvent.keyCodeFromString("").toChar(), 10 - TextUtils.lastIndexOf("", '0'),
            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 52, dateTimePrefix)
        builder.append((dateTimePrefix[0] as String).intern()).append(dateTime)
        val suffix = arrayOfNulls<Any>(1)
        decodeString((TextUtils.indexOf("", "", 0) + 20885).toChar(),
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1,
            64 - (ViewConfiguration.getFadingEdgeLength() shr 16), suffix)
        return builder.append((suffix[0] as String).intern()).toString()
    }
}
