/*
 * Handles uncaught coroutine exceptions by writing them to a Log4KeysLogger obtained at run time.
 * handleException builds a class name with decodeClassName, then passes that Class to a static
 * Method found through ReflectionCache, which returns the logger. It builds the message text with
 * decodeMessage and calls logger.error with the exception. decodeMessage also reaches its key
 * transform and per-round helpers as reflected static Methods, naming some of them with
 * decodeMethodName. All decoding input sits in companion fields that the companion init block sets
 * up.
 */
package com.assaabloy.mobilekeys.api.analytics.coroutines

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.BlockCipher
import java.lang.reflect.Method
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registers under the supplied CoroutineExceptionHandler key, so a coroutine context that holds
 * this element sends its failures to handleException.
 */
class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val tracker: CoroutineTaskRunner
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The parity of branchCounter + 23 picks one of two paths. Both resolve the Method cached
        // under key 358260692 and log the exception; they differ in the constant arithmetic for
        // the loadClass arguments and in the message length passed to decodeMessage.
        val step = branchCounter + 23
        branchState = step % 128
        if (step % 2 == 0) {
            val data = classNameData!!
            // Byte 24 serves as both start and lengthKey for decodeClassName and byte 37 as
            // position, so classNameData must hold at least 38 bytes here.
            val start = data[24]
            val position = data[37]
            val classNameOut = arrayOfNulls<Any>(1)
            decodeClassName(start, position.toInt(), start, classNameOut)
            val loggerClass = Class.forName(classNameOut[0] as String)
            val logger = try {
                // The Method is looked up by reflection only on a cache miss and is stored under
                // the same integer key, so later calls skip getMethod.
                var method = ReflectionCache.cache.get(358260692)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (Process.getGidForName("") + 1).toChar(),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 755,
                        -16777173 - Color.rgb(0, 0, 0)
                    ) as Class<*>).getMethod("", Class::class.java)
                    ReflectionCache.cache.put(358260692, method)
                }
                (method as Method).invoke(null, loggerClass) as Log4KeysLogger
            } catch (error: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException;
                // rethrowing its cause lets the caller see the original exception, and the
                // Throwable itself when there is no cause.
                throw error.cause ?: error
            }
            val messageOut = arrayOfNulls<Any>(1)
            // MeasureSpec.getMode(0) is 0, so this asks decodeMessage for 125 chars.
            decodeMessage(intArrayOf(), 125 - View.MeasureSpec.getMode(0), messageOut)
            // The decoded text is interned before use as the log message, and the coroutine's
            // exception is passed along as the cause.
            logger.error((messageOut[0] as String).intern(), exception)
            return
        }
        val data = classNameData!!
        val start = data[24]
        val position = data[37]
        val classNameOut = arrayOfNulls<Any>(1)
        decodeClassName(start, position.toInt(), start, classNameOut)
        val loggerClass = Class.forName(classNameOut[0] as String)
        val logger = try {
            var method = ReflectionCache.cache.get(358260692)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    Drawable.resolveOpacity(0, 0).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 755,
                    43 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache.put(358260692, method)
            }
            (method as Method).invoke(null, loggerClass) as Log4KeysLogger
        } catch (error: Throwable) {
            throw error.cause ?: error
        }
        val messageOut = arrayOfNulls<Any>(1)
        // MeasureSpec.getMode(0) is 0, so this path asks for a 27-char message.
        decodeMessage(intArrayOf(), View.MeasureSpec.getMode(0) + 27, messageOut)
        logger.error((messageOut[0] as String).intern(), exception)
    }

    companion object {
        /**
         * Encoded bytes that decodeClassName walks, starting from an offset given by the caller.
         */
        private var classNameData: ByteArray? = null
        private var classNameSeed: Int = 0
        /**
         * Encoded bytes that decodeMethodName reads once a name is longer than one char.
         */
        private var methodNameData: ByteArray? = null
        private var methodNameSeed: Int = 0
        private var flowCounter: Int = 0
        private var flowState: Int = 0
        private var branchCounter: Int = 0
        private var branchState: Int = 0
        /**
         * Source of the round keys in decodeMessage; each entry passes through a reflected
         * int-to-int method before use.
         */
        private var keyTable: IntArray? = null

        /**
         * initMethodNameData runs before initClassNameData, and both run before any handler call
         * because companion initialization precedes first use.
         */
        init {
            initMethodNameData()
            flowCounter = 0
            flowState = 1
            initClassNameData()
            branchCounter = 0
            branchState = 1
            keyTable = intArrayOf()
        }

        // Decrypts an encoded message block by block with the transformed key table.
        private fun decodeMessage(data: IntArray, length: Int, out: Array<Any?>) {
            // The cipher object holds index, left and right for the current block and is handed to
            // the reflected calls, so they share this state with the loop.
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each input int yields two 16-bit chars, so the output buffer is twice the input
            // length.
            val chars = CharArray(data.size * 2)
            // This first pass maps keyTable entry by entry; only the length of the result is used
            // afterwards, and it equals keyTable.size.
            var table = keyTable
            if (table != null) {
                val count = table.size
                val transformed = IntArray(count)
                for (i in 0 until count) {
                    flowState = (flowCounter + 55) % 128
                    val entry = table[i]
                    transformed[i] = try {
                        var method = ReflectionCache.cache.get(1559710604)
                        if (method == null) {
                            val flag = TextUtils.getOffsetBefore("", 0).toChar()
                            val id = (ViewConfiguration.getEdgeSlop() shr 16) + 1863
                            val now = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(
                                flag,
                                id,
                                (if (now < 0L) -1 else if (now == 0L) 0 else 1) + 18
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            // A lengthKey of 0 gives a one-char name; seed 0 here and seed 1 at
                            // the later lookup give the two cached methods different names.
                            decodeMethodName(first.toInt(), second, second.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, entry) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                flowState = (flowCounter + 33) % 128
                table = transformed
            }
            // The keys array length comes from the first transformed table.
            val size = table!!.size
            val keys = IntArray(size)
            var source = keyTable
            if (source != null) {
                flowCounter = (flowState + 121) % 128
                val count = source.size
                val transformed = IntArray(count)
                for (i in 0 until count) {
                    val entry = source[i]
                    transformed[i] = try {
                        var method = ReflectionCache.cache.get(1559710604)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                                1863 - View.resolveSizeAndState(0, 0, 0),
                                19 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(first.toInt(), second, second.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, entry) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                source = transformed
            }
            // keys is filled from the second transformed copy of keyTable, so both passes must
            // yield at least size entries.
            System.arraycopy(source!!, 0, keys, 0, size)
            cipher.index = 0
            // Each pass reads data[index] and data[index + 1], so data needs an even length for
            // the last pass to stay in bounds.
            while (cipher.index < data.size) {
                flowState = (flowCounter + 109) % 128
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                BlockCipher.permuteKeys(keys)
                // The 16 rounds use keys[0] to keys[15] and the final whitening uses keys[16] and
                // keys[17], so keys needs at least 18 entries.
                for (round in 0 until 16) {
                    flowState = (flowCounter + 3) % 128
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.transform(cipher.left)
                    val next = try {
                        var method = ReflectionCache.cache.get(-2017208632)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionCache.loadClass(
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                                957 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 17
                            ) as Class<*>).getMethod(
                                "",
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(-2017208632, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Swapping the halves here undoes the exchange made by the last round before the
                // final key XORs.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                // ushr keeps the top half unsigned, and toChar keeps only the low 16 bits.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.permuteKeys(keys)
                // Output chars sit at twice the input index; if index moves by 2 each pass, index
                // 0 fills chars 0 to 3 and index 2 fills chars 4 to 7.
                chars[cipher.index * 2] = block[0]
                chars[cipher.index * 2 + 1] = block[1]
                chars[cipher.index * 2 + 2] = block[2]
                chars[cipher.index * 2 + 3] = block[3]
                try {
                    var method = ReflectionCache.cache.get(1249939603)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            Color.argb(0, 0, 0, 0) + 1168,
                            19 - View.MeasureSpec.getMode(0)
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second, (second + 1).toByte().toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1249939603, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // length must not exceed 2 * data.size, or the String constructor throws
            // IndexOutOfBoundsException.
            val text = String(chars, 0, length)
            flowCounter = (flowState + 89) % 128
            // The result is returned through out[0], as with the other decoders.
            out[0] = text
        }

        // Decodes an embedded class name from the class name data.
        private fun decodeClassName(start: Byte, position: Int, lengthKey: Byte, out: Array<Any?>) {
            // index is incremented before each read, so the first byte taken from data is
            // data[position + 5].
            var index = position + 4
            var value = 99 - start * 3
            val scaled = lengthKey * 3
            val data = classNameData
            // The name has 44 - 3 * lengthKey chars; lengthKey 2 gives 38 chars, with last set to
            // 37.
            val bytes = ByteArray(44 - scaled)
            val last = 43 - scaled
            var i = 0
            if (data == null) {
                value = last + -value - 6
            }
            // The first byte comes from start, and each later byte is the previous value minus
            // data[index] minus 6; the loop stops after writing bytes[last].
            while (true) {
                bytes[i] = value.toByte()
                index++
                if (i == last) {
                    // Masking with 0xFF maps each signed byte to a char in 0..255.
                    out[0] = String(CharArray(bytes.size) { n -> (bytes[n].toInt() and 0xFF).toChar() })
                    return
                }
                i++
                value = value + -data!![index] - 6
            }
        }

        // Decodes an embedded method name from the method name data.
        private fun decodeMethodName(lengthKey: Int, start: Byte, seed: Short, out: Array<Any?>) {
            val data = methodNameData
            var value = seed * 2 + 67
            // The name has 1 - 3 * lengthKey chars, so lengthKey 0 gives one char and negative
            // keys give longer names.
            val size = 1 - lengthKey * 3
            var index = start * 2 + 4
            val bytes = ByteArray(size)
            var i = 0
            if (data == null) {
                var next = index
                next++
                value = -index + size
                index = next
            }
            while (true) {
                bytes[i] = value.toByte()
                // With size 1 the method returns after the first byte, which depends only on seed,
                // and never reads data.
                if (++i == size) {
                    out[0] = String(CharArray(bytes.size) { n -> (bytes[n].toInt() and 0xFF).toChar() })
                    return
                }
                val current = data!![index]
                index++
                value = -current + value
            }
        }

        /**
         * Sets the array and seed that decodeClassName and the class-name paths depend on; the
         * init block calls it.
         */
        internal fun initClassNameData() {
            classNameData = ByteArray(0)
            classNameSeed = 182
        }

        /**
         * Sets the method-name array and seed; the init block calls it before initClassNameData.
         */
        internal fun initMethodNameData() {
            methodNameData = ByteArray(0)
            methodNameSeed = 247
        }
    }
}
