/*
 * Holds a character table and key bytes that inner slices, maps and rearranges into a String
 * written to result[0]. Each per-character transform is a static method found by reflection and
 * cached in ReflectionCache.methodCache under a fixed integer key. Invoking the object runs
 * resolve, which returns false, so invoke yields false, and the counters it updates feed nothing
 * it returns. The init block fills _kb and _kTab first, so decodeName and inner read the arrays
 * set there. Method names for the reflective lookups come from decodeName, so its output must
 * match a method on the loaded class.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.runtime.support.DecodeIndex
import java.lang.reflect.Method

internal object StringDecoder : () -> Boolean {
    /**
     * Key bytes that decodeName reads as its pool, indexed by its advancing counter c;
     * initKeyBytes sets this to an empty array.
     */
    private var _kb: ByteArray? = null
    private var _kOff: Int = 0
    /**
     * Char table that inner maps and slices; it is copied with System.arraycopy, which throws
     * IndexOutOfBoundsException when offset plus length exceeds its size.
     */
    private var _kTab: CharArray? = null
    /**
     * _decodeA and _decodeB are rewritten throughout inner and stay in 0..127 through % 128; only
     * the parity of _decodeA + 117 reaches the output, in the reverse step.
     */
    private var _decodeA: Int = 0
    private var _decodeB: Int = 1
    /**
     * _callA is never reassigned, so _callB only ever receives 17, 125 or 55.
     */
    private var _callA: Int = 0
    private var _callB: Int = 1

    init {
        initKeyBytes()
        initTable()
        // With _callA at 0 the sum is 17, which is odd, so the exception branch is skipped and
        // _callB becomes 17.
        val i = _callA + 17
        _callB = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
    }

    override operator fun invoke(): Boolean {
        val i1 = _callA + 125
        _callB = i1 % 128
        val r = resolve()
        val i3 = _callA + 55
        _callB = i3 % 128
        return r
    }

    private fun resolve(): Boolean {
        return false
    }

    // Builds a string from the key bytes, one byte per char with a zero high byte.
    private fun decodeName(i: Int, s: Short, l: Byte, o: Array<Any?>) {
        // x sets the output size to 1 - x and the stop index to last = -x; every call here passes
        // l as 0, giving a one-byte result.
        val x = l * 2
        var c = s + 4
        val pool = _kb
        // acc starts at i + 97 and is stored as each byte; for each later byte it drops by the
        // pool value at the advanced index c.
        var acc = i + 97
        val r = ByteArray(1 - x)
        val last = 0 - x
        var z = 0
        // Without key bytes, acc is reset to -x - c, so the first byte no longer depends on i.
        if (pool == null) {
            acc = last + (-c)
        }
        while (true) {
            c++
            r[z] = acc.toByte()
            val next = z + 1
            // The stop check follows the store, so with last at 0 the loop stores once and returns
            // before pool is ever read.
            if (z == last) {
                o[0] = String(CharArray(r.size) { (r[it].toInt() and 0xff).toChar() })
                return
            }
            acc += (-pool!![c])
            z = next
        }
    }

    /**
     * Leaves the table empty, so inner's slice must have length 0 unless the table is filled
     * elsewhere.
     */
    internal fun initTable() { _kTab = charArrayOf() }

    internal fun initKeyBytes() {
        _kb = byteArrayOf()
        // _kOff later seeds the starting acc for one decodeName call after being masked with 0x1d.
        _kOff = 110
    }

    // Takes a slice of the char table, mixes it through reflectively loaded helpers,
    // then optionally rotates, reverses and shifts it.
    private fun inner(c: Boolean, input: IntArray, s: String?, result: Array<Any?>) {
        _decodeA = (_decodeB + 63) % 128
        // ISO-8859-1 gives one byte per char, so b[k] lines up with window[k]; s must be at least
        // as long as the slice, and a byte of 1 selects the first mixing helper while any other
        // value selects the second.
        val b = s?.toByteArray(Charsets.ISO_8859_1)
        if (s != null) {
            _decodeA = (_decodeB + 7) % 128
        }
        val iter = DecodeIndex()
        // input holds, in order, the slice offset, the slice length, a code subtracted from every
        // char at the end, and a left-rotation count.
        val l = input[0]
        val i = input[1]
        val p = input[2]
        val f = input[3]
        var cur = _kTab
        // Every table char goes through a one-argument static helper before slicing; only the
        // local copy is replaced, so _kTab itself keeps its contents.
        if (cur != null) {
            _decodeA = (_decodeB + 107) % 128
            val tmp = CharArray(cur.size)
            for (idx in cur.indices) {
                val ch = cur[idx]
                tmp[idx] = try {
                    val args = arrayOf<Any?>(ch.code)
                    // The Method is resolved once per cache key and reused; its class comes from
                    // ReflectionCache.loadClass and its name from decodeName.
                    var method = ReflectionCache.methodCache.get(-202039225)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (KeyEvent.getDeadChar(0, 0) + 40677).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1660,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 18
                        ) as Class<*>
                        val first: Byte = 3
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), (second + 1).toByte(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-202039225, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the helper's own error.
                    throw t.cause ?: t
                }
            }
            cur = tmp
        }
        var window = CharArray(i)
        // Copies i chars starting at offset l; a null table makes System.arraycopy throw
        // NullPointerException.
        System.arraycopy(cur, l, window, 0, i)
        if (b != null) {
            val mixed = CharArray(i)
            iter.index = 0
            // carry holds the previous mixed char, starting at code 0, so each position depends on
            // every earlier one.
            var carry = '\u0000'
            while (iter.index < i) {
                _decodeB = (_decodeA + 75) % 128
                if (b[iter.index].toInt() == 1) {
                    val at = iter.index
                    val ch = window[iter.index]
                    val res: Char = try {
                        val args = arrayOf<Any?>(ch.code, carry.code)
                        var method = ReflectionCache.methodCache.get(-422236074)
                        if (method == null) {
                            val capsMode = TextUtils.getCapsMode("", 0, 0).toChar()
                            val base = 1902 - TextUtils.indexOf("", "", 0, 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.loadClass(
                                capsMode, base,
                                20 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toShort(), (second + 1).toByte(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-422236074, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    mixed[at] = res
                } else {
                    val at = iter.index
                    val ch = window[iter.index]
                    val res: Char = try {
                        val args = arrayOf<Any?>(ch.code, carry.code)
                        var method = ReflectionCache.methodCache.get(555335990)
                        if (method == null) {
                            val defaultSize = View.getDefaultSize(0, 0).toChar()
                            val base = 1186 - TextUtils.lastIndexOf("", '0')
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val cls = ReflectionCache.loadClass(
                                defaultSize, base,
                                (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 18
                            ) as Class<*>
                            // Unlike the other lookups, this decodeName seed comes from _kOff, so
                            // changing initKeyBytes changes the method name requested.
                            val first = (_kOff and 0x1d).toByte()
                            val second: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toShort(), (second + 1).toByte(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(555335990, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    mixed[at] = res
                    _decodeA = (_decodeB + 7) % 128
                }
                // The newly mixed char, not the input char, becomes the carry for the next
                // position.
                carry = mixed[iter.index]
                // The helper advances iter.index.
                try {
                    // The loop has no other increment, so it ends only if this call moves
                    // iter.index forward.
                    val args = arrayOf<Any?>(iter, iter)
                    var method = ReflectionCache.methodCache.get(-699338306)
                    if (method == null) {
                        val fade = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass(
                            fade,
                            2119 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 19
                        ) as Class<*>
                        val second: Byte = -1
                        val name = arrayOfNulls<Any>(1)
                        decodeName(13, second.toShort(), (second + 1).toByte(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-699338306, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            window = mixed
        }
        // Rotates left by f: for i = 5 and f = 2, abcde becomes cdeab, because the first two chars
        // land at head = 3 and the rest move to the front; an f above i makes head negative and
        // the copy throws.
        if (f > 0) {
            _decodeB = (_decodeA + 63) % 128
            val tmp2 = CharArray(i)
            System.arraycopy(window, 0, tmp2, 0, i)
            val head = i - f
            System.arraycopy(tmp2, 0, window, head, f)
            System.arraycopy(tmp2, f, window, 0, head)
        }
        // Reverses into a fresh array; when step is even the index starts at 1, so dst[0] keeps
        // the zero char and the last input char is not copied.
        if (c) {
            val step = _decodeA + 117
            _decodeB = step % 128
            window = CharArray(i).let { dst ->
                if (step % 2 == 0) {
                    iter.index = 1
                } else {
                    iter.index = 0
                }
                while (iter.index < i) {
                    _decodeA = (_decodeB + 123) % 128
                    dst[iter.index] = window[i - iter.index - 1]
                    iter.index = iter.index + 1
                }
                dst
            }
        }
        // Subtracts p from each char code, keeping the low 16 bits through toChar; for p = 3, 'd'
        // becomes 'a'.
        if (p > 0) {
            iter.index = 0
            while (iter.index < i) {
                _decodeA = (_decodeB + 119) % 128
                window[iter.index] = (window[iter.index].code - p).toChar()
                iter.index = iter.index + 1
            }
        }
        // The result reflects the steps in order: table mapping, slicing, mixing, rotation,
        // reversal and shift.
        result[0] = String(window)
    }

}
