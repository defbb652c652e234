package com.selbevia.origo.ip.helper.sync

import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Counter
import com.guard.runtime.cache.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

internal class ProfileListLoader(private val outerHelper: ItemListLoader) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(coroutineScope: CoroutineScope): List<String> {
        val output = arrayOfNulls<Any>(1)
        decryptString("", 14 - ImageFormat.getBitsPerPixel(0), output)
        val key = (output[0] as String).intern()
        return ItemListLoader.getApi(this@ProfileListLoader.outerHelper).fetchKeys(key)
    }

    companion object {
        private var nameBytes: ByteArray? = byteArrayOf()
        private var decodeMask = 255
        private var decodeStepA = 0
        private var decodeStepB = 1
        private var xorKeyB = '\u0c47'
        private var xorKeyC = '\ue992'
        private var xorKeyD = '\u92d4'
        private var xorKeyH = '\ue99f'
        private const val XOR_MASK = -0x7DBA7C66FC0DB526L

        // Decodes two chars per block in 16 rounds; each half-round is computed by a reflectively loaded helper.
        private fun decryptString(encrypted: String, len: Int, output: Array<Any?>) {
            val entryStep = decodeStepB + 125
            decodeStepA = entryStep % 128
            if (entryStep % 2 != 0) {
                throw NullPointerException()
            }
            val chars = encrypted.toCharArray()
            val charsStep = decodeStepB + 81
            decodeStepA = charsStep % 128
            val counter = Counter()
            val chars3 = CharArray(chars.size)
            counter.count = 0
            val chars4 = CharArray(2)
            while (counter.count < chars.size) {
                val loopStep = decodeStepA + 23
                decodeStepB = loopStep % 128
                chars4[0] = chars[counter.count]
                chars4[1] = chars[counter.count + 1]
                var j = 58224
                for (i in 0..15) {
                    val tempChar5 = chars4[1]
                    val tempChar6 = chars4[0]
                    val mixedLeft = (tempChar6.code + j) xor
                        ((tempChar6.code shl 4) + (xorKeyD.code.toLong() xor XOR_MASK).toInt().toChar().code)
                    val tempCharShift = tempChar6.code ushr 5
                    val tempCharH = xorKeyH

                    val invokeResult: Char
                    try {
                        var method: Any? = ReflectionCache.methods[-267867185]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionType(0L) + 27,
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                                427 - (KeyEvent.getMaxKeyCode() shr 16)
                            ) as Class<*>
                            method = cls.getMethod(
                                decodeName(0, 0, 1),
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            ReflectionCache.methods[-267867185] = method
                        }
                        invokeResult = (method as Method).invoke(
                            null, tempChar5.code, mixedLeft, tempCharShift, tempCharH.code
                        ) as Char
                    } catch (e: Throwable) {
                        throw unwrap(e)
                    }
                    chars4[1] = invokeResult

                    val tempCharA = chars4[0]
                    val mathAdd = (invokeResult.code + j) xor
                        ((invokeResult.code shl 4) + (xorKeyB.code.toLong() xor XOR_MASK).toInt().toChar().code)
                    val resultShift = invokeResult.code ushr 5
                    val tempCharC = xorKeyC

                    val invokeResult2: Char
                    try {
                        var method: Any? = ReflectionCache.methods[-267867185]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.loadClass(
                                27 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 427
                            ) as Class<*>
                            method = cls.getMethod(
                                decodeName(0, 0, 1),
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            ReflectionCache.methods[-267867185] = method
                        }
                        invokeResult2 = (method as Method).invoke(
                            null, tempCharA.code, mathAdd, resultShift, tempCharC.code
                        ) as Char
                    } catch (e: Throwable) {
                        throw unwrap(e)
                    }
                    chars4[0] = invokeResult2

                    j -= 40503
                }
                chars3[counter.count] = chars4[0]
                chars3[counter.count + 1] = chars4[1]
                // Advances the counter to the next block.
                try {
                    var method: Any? = ReflectionCache.methods[1019383188]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            18 - TextUtils.lastIndexOf("", '0'),
                            TextUtils.getTrimmedLength("").toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 857
                        ) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1019383188] = method
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw unwrap(e)
                }
            }
            output[0] = String(chars3, 0, len)
        }

        // Rethrows the exception raised by the invoked method itself when reflection wrapped it.
        private fun unwrap(e: Throwable): Throwable {
            return e.cause ?: e
        }

        // Builds the name of a reflectively called method from the name bytes.
        private fun decodeName(first: Byte, second: Byte, third: Short): String {
            var index = first * 2 + 4
            var value = 111 - third * 6
            val length = 1 - second * 3
            val source = nameBytes
            val result = ByteArray(length)
            var pos: Int
            if (source == null) {
                value = index + value
                index++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                result[pos] = value.toByte()
                if (next == length) {
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                value += source!![index]
                index++
                pos = next
            }
        }
    }
}
