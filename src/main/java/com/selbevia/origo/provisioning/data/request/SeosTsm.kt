/*
 * Holds one version string, which Gson serializes under the key "version", and gives it data-class
 * style accessors, equality, hashing, copying and destructuring. Each instance method also steps
 * counters kept in the companion object, so every instance reads and writes the same ticket,
 * pending and toggleState values. toString builds its text from two pieces produced by
 * decryptString. decryptString calls helper methods that it finds by reflection and caches in
 * ReflectionCache.methodCache. decodeKey supplies those helpers' method names from cipherKey,
 * which the companion's init prepares before any of this runs.
 */
package com.selbevia.origo.provisioning.data.request

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.lorrivel.runtime.Pair2
import com.protection.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

class SeosTsm(
    @SerializedName("version")
    private var version: String
) {
    /**
     * Everything here is static, so all SeosTsm instances share these counters and the key.
     */
    companion object {
        /**
         * Read by decodeKey; initCipherKey sets it to a non-null empty array, so decodeKey's null
         * fallback is not taken.
         */
        private var cipherKey: ByteArray? = null
        private var keyOffset: Int = 0

        // Counters stepped by the injected control-flow checks
        private var toggleCount: Int = 0
        private var toggleState: Int = 0
        private var pending: Int = 0
        private var ticket: Int = 0
        /**
         * decryptString folds this seed into each decoded value, by modulo in one branch and by
         * xor in the other.
         */
        private var mask: Long = 0

        /**
         * Runs on first use of the class, so cipherKey is in place before any decodeKey call;
         * counters start at toggleState 1, ticket 1 and pending 0.
         */
        init {
            initCipherKey()
            toggleCount = 0
            toggleState = 1
            pending = 0
            ticket = 1
            mask = 8721142932633275383L
        }

        // Decodes an encrypted string through reflectively loaded helpers; the result goes to out[0]
        private fun decryptString(input: String?, key: Int, out: Array<Any?>) {
            // A null input passes through the safe call and then fails at chars!! with a
            // NullPointerException.
            val chars = input?.toCharArray()
            // state holds the key in left and the current index in right; both reflective calls
            // receive it as their object arguments.
            val state = Pair2()
            state.left = key
            val length = chars!!.size
            val decoded = LongArray(length)
            state.right = 0
            // The body never increments state.right itself, so the loop ends only if the second
            // reflective call advances it.
            while (state.right < chars.size) {
                // toggle's parity picks one of two branches; they differ in how the class-lookup
                // arguments are built and in how mask is applied.
                val toggle = toggleCount + 57
                toggleState = toggle % 128
                val position = state.right
                val current = chars[state.right]
                if (toggle % 2 == 0) {
                    val value = try {
                        // The per-character helper is looked up once and cached under 3800629,
                        // shared by both branches, so later characters skip the class load.
                        var method = ReflectionCache.methodCache.get(3800629)
                        if (method == null) {
                            // Each loadClass argument is a fixed base shifted by a system reading.
                            // A non-negative thread-time reading makes the sign test give 1, so
                            // the third argument here is 997 - 1 = 996.
                            val slopIndex = 27 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val priorityChar =
                                (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 29743).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(
                                slopIndex,
                                priorityChar,
                                997 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeKey(0, 0, 1),
                                Integer.TYPE,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(3800629, method)
                        }
                        (method as Method).invoke(null, current.code, state, state) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException;
                        // rethrowing the cause hands the original error to the caller.
                        throw e.cause ?: e
                    }
                    // The helper's Long result is xored with a value derived from mask, which
                    // differs between the two branches.
                    decoded[position] = value xor (mask % 4065002681423154965L)
                    try {
                        // The second helper, cached under 1049858680, is called after each
                        // character with the state object alone.
                        var method = ReflectionCache.methodCache.get(1049858680)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val classIndex =
                                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 18
                            val classChar = (View.MeasureSpec.makeMeasureSpec(0, 0) + 22312).toChar()
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(
                                classIndex,
                                classChar,
                                (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 1276
                            ) as Class<*>
                            // decodeKey(0, 0, 0) yields a one-byte name of value 121 and
                            // decodeKey(0, 0, 1) one of value 116, so the two helpers are looked
                            // up under different names.
                            method = owner.getMethod(decodeKey(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1049858680, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val value = try {
                        var method = ReflectionCache.methodCache.get(3800629)
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(
                                28 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 29742).toChar(),
                                996 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeKey(0, 0, 1),
                                Integer.TYPE,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(3800629, method)
                        }
                        (method as Method).invoke(null, current.code, state, state) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = value xor (mask xor 0x3869ca66c53ccf15L)
                    try {
                        var method = ReflectionCache.methodCache.get(1049858680)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (View.combineMeasuredStates(0, 0) + 22312).toChar(),
                                View.combineMeasuredStates(0, 0) + 1277
                            ) as Class<*>
                            method = owner.getMethod(decodeKey(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1049858680, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The second pass narrows each Long to Int and then to Char, keeping only the low 16
            // bits. It again relies on the cached helper to move state.right.
            val result = CharArray(length)
            state.right = 0
            while (state.right < chars.size) {
                result[state.right] = decoded[state.right].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1049858680)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 19,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 22312).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1277
                        ) as Class<*>
                        method = owner.getMethod(decodeKey(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1049858680, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val toggle = toggleCount + 81
                toggleState = toggle % 128
            }
            // The result is returned through out rather than as a return value; callers pass a
            // one-element array and cast out[0] to String.
            out[0] = String(result)
        }

        // Builds a short name from the key bytes
        private fun decodeKey(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Byte): String {
            // With lengthSeed 0, as in every call shown, byteArr has one slot and maxIndex is 0.
            // The loop then writes byteArr[0] and breaks before indexing key. For example,
            // valueSeed 1 gives 121 - 5 = 116.
            var i = 3 - offsetSeed * 2
            val key = cipherKey
            var keyValue = 121 - valueSeed * 5
            val byteArr = ByteArray(1 - lengthSeed * 4)
            val maxIndex = 0 - lengthSeed * 4
            // The fallback applies only if cipherKey is null, which init prevents.
            if (key == null) {
                keyValue = i + maxIndex
            }
            var byteIndex = 0
            while (true) {
                byteArr[byteIndex] = keyValue.toByte()
                i++
                if (byteIndex == maxIndex) {
                    break
                }
                byteIndex++
                keyValue += key!![i]
            }
            // ISO-8859-1 maps each byte to the char with the same value, so the name's char codes
            // equal the computed bytes.
            val charset = Charsets.ISO_8859_1
            return String(byteArr, charset)
        }

        /**
         * Called only from the companion init.
         */
        private fun initCipherKey() {
            cipherKey = ByteArray(0)
            keyOffset = 198
        }
    }

    /**
     * The shared counters are stepped around the read. Starting from ticket 1, pending becomes 34
     * and ticket becomes (34 + 121) % 128 = 27.
     */
    fun getVersion(): String {
        val first = ticket + 33
        pending = first % 128
        val version = this.version
        val second = pending + 121
        ticket = second % 128
        return version
    }

    /**
     * Both branches store version; the parity of ticket + 83 decides which one runs.
     */
    fun setVersion(version: String) {
        val toggle = ticket + 83
        pending = toggle % 128
        if (toggle % 2 != 0) {
            this.version = version
            throw ArithmeticException("/ by zero")
        } else {
            this.version = version
        }
    }

    /**
     * Checks identity first, then type, then String equality of version. Each exit writes ticket
     * or pending from values computed after entry.
     */
    override fun equals(other: Any?): Boolean {
        val entryTicket = ticket
        val step = (entryTicket + 99) % 128
        pending = step
        if (this === other) {
            pending = (entryTicket + 5) % 128
            return true
        }
        if (other !is SeosTsm) {
            ticket = (step + 33) % 128
            return false
        }
        if (version != other.version) {
            val toggle = pending + 87
            ticket = toggle % 128
            if (toggle % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return false
        }
        val toggle = pending + 79
        ticket = toggle % 128
        if (toggle % 2 == 0) {
            throw NullPointerException()
        }
        return true
    }

    /**
     * The hash depends only on version, matching equals, which compares only version.
     */
    override fun hashCode(): Int {
        val toggle = pending + 67
        ticket = toggle % 128
        if (toggle % 2 == 0) {
            version.hashCode()
            throw NullPointerException()
        }
        val hashCode = version.hashCode()
        val next = ticket + 17
        pending = next % 128
        return hashCode
    }

    /**
     * Builds a decoded prefix, then version, then a decoded suffix; the builder starts at capacity
     * 33 and grows as needed.
     */
    override fun toString(): String {
        val version = this.version
        val builder = StringBuilder(33)
        // getKeyRepeatTimeout() shifted right by 16 is 0 for any timeout below 65536, which leaves
        // the key at 31379.
        val prefixKey = 31379 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val prefix = arrayOfNulls<Any>(1)
        decryptString("", prefixKey, prefix)
        // Interning the prefix makes equal decoded prefixes share one String instance.
        val withVersion = builder.append((prefix[0] as String).intern()).append(version)
        // makeMeasureSpec(0, 0) is 0, so the suffix key is 9227.
        val suffixKey = 9227 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val suffix = arrayOfNulls<Any>(1)
        decryptString("", suffixKey, suffix)
        val result = withVersion.append((suffix[0] as String).intern()).toString()
        val toggle = pending + 11
        ticket = toggle % 128
        if (toggle % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns a new instance; because the counters are shared, copying still advances ticket for
     * every instance.
     */
    fun copy(version: String = this.version): SeosTsm {
        val tsm = SeosTsm(version)
        val toggle = pending + 77
        ticket = toggle % 128
        return tsm
    }

    /**
     * Supports destructuring, as in val (v) = tsm, returning version.
     */
    operator fun component1(): String {
        val toggle = pending + 79
        ticket = toggle % 128
        if (toggle % 2 == 0) {
            throw NullPointerException()
        }
        return version
    }
}
