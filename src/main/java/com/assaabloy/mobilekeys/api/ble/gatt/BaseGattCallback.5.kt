package com.assaabloy.mobilekeys.api.ble.gatt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

abstract class BaseGattCallback constructor(
    private val context: Context,
    private val callback: ConnectionParams,
    private val config: BleClientConfig,
    private val connectionMode: ConnectionMode,
) : BleSession {

    private var attempts: Int = 0

    private var callback2: ConnectionChannel? = null

    companion object {
        private var charTable: CharArray? = null
    }

    class ConstantDecoder {
        companion object {
            private var lastStep: Int = 0
            private var step: Int = 0
            private var baseCount: Int = 0
            private var baseChar: Char = '\u0000'

            // Each result holds the input, a check value, an optional detail string and a computed code.
            @JvmStatic
            fun evaluate(value: Int, key: Int): Array<Any?> {
                val remainder = 2 % 2
                lateinit var result: Array<Any?>
                try {
                    val methodNames = arrayOfNulls<String>(2)
                    val firstSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1701110514
                    val firstKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 37186).toChar()
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstSeed, "", firstKey, "", "", firstOut)
                    methodNames[0] = (firstOut[0] as String).intern()
                    val secondSeed = KeyEvent.getMaxKeyCode() shr 16
                    val secondKey = (21538 - View.MeasureSpec.getSize(0)).toChar()
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondSeed, "", secondKey, "", "", secondOut)
                    methodNames[1] = (secondOut[0] as String).intern()
                    var index = 0
                    while (true) {
                        if (index >= 2) {
                            result = arrayOfNulls(4)
                            val inputHolder = IntArray(1)
                            result[0] = inputHolder
                            val checkHolder = IntArray(1)
                            result[1] = checkHolder
                            result[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value
                            result[2] = null
                            val masked = (0xfa19ac7b.toInt() or value).inv()
                            val notValue = value.inv()
                            val checkCode = -1533789922 + (0xa05304 or masked) * -280 +
                                (masked or (0xb97f7d or value).inv()) * 140 +
                                ((0xfab9ff7f.toInt() or value).inv() or (0xff5facfb.toInt() or notValue).inv() or
                                    (notValue or 0x5ff7ffd).inv()) * 140
                            val code = try {
                                val args = arrayOf<Any?>(key, 0, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val ownerClass = ReflectionCache.loadClass(
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        1843 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        20 - TextUtils.getOffsetAfter("", 0)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (result[3] as IntArray)[0] = code
                            val counter = step + 15
                            lastStep = counter % 128
                            val parity = counter % 2
                            break
                        }

                        val methodName = methodNames[index]
                        val classSeed = Drawable.resolveOpacity(0, 0)
                        val classKey = (35267 - TextUtils.indexOf("", "", 0)).toChar()
                        val classOut = arrayOfNulls<Any>(1)
                        decodeString(classSeed, "", classKey, "", "", classOut)
                        val probeClass = Class.forName((classOut[0] as String).intern())
                        if (probeClass.getMethod(methodName).invoke(probeClass) as Boolean) {
                            result = arrayOfNulls(4)
                            val inputHolder = IntArray(1)
                            result[0] = inputHolder
                            val checkHolder = IntArray(1)
                            result[1] = checkHolder
                            result[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value xor 1
                            result[2] = null
                            val notValue = value.inv()
                            val checkCode = 240273909 +
                                ((0xcbd73111.toInt() or notValue).inv() or (value or 0xd1040518.toInt()).inv()) * 333 +
                                ((notValue or 0xd1040518.toInt()).inv() or (0xcbd73111.toInt() or value).inv()) * 333
                            val code = try {
                                val args = arrayOf<Any?>(key, 16, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val ownerClass = ReflectionCache.loadClass(
                                        KeyEvent.normalizeMetaState(0).toChar(),
                                        ExpandableListView.getPackedPositionGroup(0L) + 1843,
                                        20 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (result[3] as IntArray)[0] = code
                            break
                        }
                        index++
                    }
                } catch (e2: Exception) {
                    result = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    result[0] = inputHolder
                    val checkHolder = IntArray(1)
                    result[1] = checkHolder
                    result[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value xor 2
                    result[2] = null
                    val checkCode = 1000339196 + (value.inv() or 0xfdfffeef.toInt()).inv() * 433 +
                        ((0x2145111 or value).inv() or 0xf8bedae7.toInt()) * -433 +
                        ((0xf8bedae7.toInt() or value).inv() or 0x145001) * 433
                    val code = try {
                        val args = arrayOf<Any?>(key, 16, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val ownerClass = ReflectionCache.loadClass(
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                TextUtils.indexOf("", '0') + 1844,
                                Color.green(0) + 20
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e3: Throwable) {
                        throw e3.cause ?: e3
                    }
                    (result[3] as IntArray)[0] = code
                }
                if (value != (result[1] as IntArray)[0]) {
                    val counter = lastStep + 15
                    step = counter % 128
                    if (counter % 2 == 0) {
                        val trap = 4 / 0
                    }
                    return result
                }

                val timeValue = try {
                    var method: Any? = ReflectionCache.methodCache.get(1080681465)
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 2001,
                            AndroidCharacter.getMirror('0').code - 28
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(1, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String)
                        ReflectionCache.methodCache.put(1080681465, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                val constant = -53240340L
                val widened = value.toLong()
                val allBits = -1L
                val notTime = timeValue xor allBits
                val factor = 676L
                val notWidened = widened xor allBits
                val mixed = 677 * constant + -675 * timeValue + -676 * (constant or widened or notTime) +
                    (((notTime or constant) xor allBits) or ((notWidened or constant) xor allBits)) * factor +
                    factor * ((((constant xor allBits) or notTime) xor allBits) or
                        ((notTime or notWidened) xor allBits) or
                        ((constant or timeValue or widened) xor allBits)) + 80955873
                val inverted = value.inv()
                val probeResult: Array<Any?>
                if ((((mixed shr 32).toInt() and (-45056124 + ((0x44c06b81 or inverted).inv() or 0x65953ed3) * -933 +
                        ((0x65953ed3 or inverted).inv() or 0x404100) * 933 - 1491408859)) or
                        (mixed.toInt() and ((0xffbab6ee.toInt() or value).inv() * 521 - 866981352 +
                            ((0xffbab6ee.toInt() or inverted).inv() or 0x9000084) * 521))) == 1
                ) {
                    probeResult = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    probeResult[0] = inputHolder
                    val checkHolder = IntArray(1)
                    probeResult[1] = checkHolder
                    probeResult[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value xor 0xa
                    probeResult[2] = null
                    val maskedInverse = (0x2379d42c or inverted).inv()
                    val checkCode = 338579446 + (0xc0822bd2.toInt() or maskedInverse) * -712 +
                        ((0x3f7dd42d or inverted).inv() or (0xe3fbfffe.toInt() or value).inv()) * -712 +
                        (maskedInverse or 0x1e4d0025) * 712
                    val code = try {
                        val args = arrayOf<Any?>(key, 16, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val ownerClass = ReflectionCache.loadClass(
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                1843 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (android.os.Process.myPid() shr 22) + 20
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e2: Throwable) {
                        throw e2.cause ?: e2
                    }
                    (probeResult[3] as IntArray)[0] = code
                } else {
                    probeResult = arrayOfNulls(4)
                    val inputHolder = IntArray(1)
                    probeResult[0] = inputHolder
                    val checkHolder = IntArray(1)
                    probeResult[1] = checkHolder
                    probeResult[3] = IntArray(1)
                    inputHolder[0] = value
                    checkHolder[0] = value
                    probeResult[2] = null
                    val checkCode = -1698827390 + (0xcdfff51b.toInt() or value) * -381 +
                        ((0xc9abc519.toInt() or inverted).inv() or 0xdd5340b) * 381 + 1779447124
                    val code = try {
                        val args = arrayOf<Any?>(key, 0, checkCode)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val classKey = Color.green(0).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val ownerClass = ReflectionCache.loadClass(
                                classKey,
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1842,
                                20 - Color.alpha(0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e2: Throwable) {
                        throw e2.cause ?: e2
                    }
                    (probeResult[3] as IntArray)[0] = code
                }
                if (value != (probeResult[1] as IntArray)[0]) {
                    return probeResult
                }

                // Keeps the first line of the file unless it matches the expected value.
                var detail: String? = null
                try {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val pathSeed = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                    val pathKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 19897).toChar()
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(pathSeed, "", pathKey, "", "", pathOut)
                    val path = (pathOut[0] as String).intern()
                    val file = File(path)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        val matches = try {
                            detail = bufferedReader.readLine()
                            val expectedSeed = -962959667 - TextUtils.lastIndexOf("", '0')
                            val expectedKey = (62574 - TextUtils.getOffsetAfter("", 0)).toChar()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                            detail!! == (expectedOut[0] as String).intern()
                        } catch (e2: Throwable) {
                            reader.close()
                            bufferedReader.close()
                            throw e2
                        }
                        reader.close()
                        bufferedReader.close()
                        if (matches) {
                            val counter = lastStep + 81
                            step = counter % 128
                            val parity = counter % 2
                            detail = null
                        }
                    }
                } catch (e2: Exception) {
                    detail = null
                }

                val secondMatches = try {
                    val pathSeed = Color.alpha(0) - 2130666779
                    val pathKey = (42025 - View.resolveSizeAndState(0, 0, 0)).toChar()
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(pathSeed, "", pathKey, "", "", pathOut)
                    val path = (pathOut[0] as String).intern()
                    val file = File(path)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        val matches = try {
                            val line: String? = bufferedReader.readLine()
                            val expectedSeed = -1704699163 - Color.argb(0, 0, 0, 0)
                            val expectedKey = (KeyEvent.keyCodeFromString("") + 5194).toChar()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                            line!! == (expectedOut[0] as String).intern()
                        } finally {
                            reader.close()
                            bufferedReader.close()
                        }
                        val counter = lastStep + 93
                        step = counter % 128
                        val parity = counter % 2
                        matches
                    } else {
                        false
                    }
                } catch (e2: Exception) {
                    false
                }
                if (secondMatches) {
                    val thirdMatches = try {
                        val pathSeed = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                        val pathKey = Drawable.resolveOpacity(0, 0).toChar()
                        val pathOut = arrayOfNulls<Any>(1)
                        decodeString(pathSeed, "", pathKey, "", "", pathOut)
                        val path = (pathOut[0] as String).intern()
                        val file = File(path)
                        if (file.canRead()) {
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            try {
                                val line: String? = bufferedReader.readLine()
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val expectedSeed = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) -
                                    1704699164
                                val expectedKey = (Color.red(0) + 5194).toChar()
                                val expectedOut = arrayOfNulls<Any>(1)
                                decodeString(expectedSeed, "", expectedKey, "", "", expectedOut)
                                line!! == (expectedOut[0] as String).intern()
                            } finally {
                                reader.close()
                                bufferedReader.close()
                            }
                        } else {
                            false
                        }
                    } catch (e2: Exception) {
                        false
                    }
                    if (thirdMatches) {
                        val counter = lastStep + 105
                        step = counter % 128
                        // Deliberate failure on this counter parity.
                        if (counter % 2 == 0) {
                            throw NullPointerException()
                        }
                        if (detail != null) {
                            val flagged = arrayOfNulls<Any>(4)
                            val inputHolder = IntArray(1)
                            flagged[0] = inputHolder
                            val checkHolder = IntArray(1)
                            flagged[1] = checkHolder
                            flagged[3] = IntArray(1)
                            inputHolder[0] = value
                            checkHolder[0] = value xor 0x14
                            flagged[2] = detail
                            val checkCode = ((0xffd7f67b.toInt() or value).inv() or 0x2840260) * 501 - 898003246 +
                                (0xffd7f67b.toInt() or inverted).inv() * 501
                            val code = try {
                                val args = arrayOf<Any?>(key, 16, checkCode)
                                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                                if (method == null) {
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val ownerClass = ReflectionCache.loadClass(
                                        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                        1843 - ExpandableListView.getPackedPositionGroup(0L),
                                        Color.alpha(0) + 20
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, nameOut)
                                    method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-92680163, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            (flagged[3] as IntArray)[0] = code
                            return flagged
                        }
                    }
                }

                val fallback = arrayOfNulls<Any>(4)
                val inputHolder = IntArray(1)
                fallback[0] = inputHolder
                val checkHolder = IntArray(1)
                fallback[1] = checkHolder
                fallback[3] = IntArray(1)
                inputHolder[0] = value
                checkHolder[0] = value
                fallback[2] = null
                val finalMask = (value or 0xc5bfcb88.toInt()).inv()
                val finalCode = (0xc092c380.toInt() or finalMask) * -196 + 2131778534 + (finalMask or 0x52d0808) * 196
                val code = try {
                    val args = arrayOf<Any?>(key, 0, finalCode)
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1843,
                            ExpandableListView.getPackedPositionChild(0L) + 21
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                (fallback[3] as IntArray)[0] = code
                return fallback
            }
        }
    }
}
