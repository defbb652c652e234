package com.assaabloy.mobilekeys.api.ble.connection

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.CounterHolder
import com.decoder.state.DecodeState2
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

open class ModeChangeDispatcher {
    private var listener: ModeChangeListener? = null

    fun setListener(newListener: ModeChangeListener) {
        invokeBridge(arrayOf(this, newListener), -837013662, 837013662, System.identityHashCode(this))
    }

    fun clearListener() {
        val seedParity = 2 % 2
        val next = flowCounter + 37
        var step = next % 128
        flowStep = step
        if (next % 2 == 0) {
            listener = null
            throw NullPointerException()
        }
        listener = null
        step += 95
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun notifyReset() {
        val seedParity = 2 % 2
        val next = flowCounter + 65
        var step = next % 128
        flowStep = step
        val parity = next % 2
        val current = listener
        if (current != null) {
            step += 39
            flowCounter = step % 128
            val stepParity = step % 2
            current.onReset()
        }
    }

    fun notifyModeChanged(mode: BluetoothMode, mode1: BluetoothMode) {
        val seedParity = 2 % 2
        val current = listener
        if (current != null) {
            val next = flowStep + 37
            flowCounter = next % 128
            if (next % 2 != 0) {
                current.onModeChanged(mode, mode1)
                throw NullPointerException()
            }
            current.onModeChanged(mode, mode1)
            val after = flowStep + 31
            flowCounter = after % 128
            val parity = after % 2
        }
    }

    interface ModeChangeListener {
        fun onModeChanged(mode: BluetoothMode, mode1: BluetoothMode)
        fun onReset()
    }

    companion object {
        private var keyBytesA: ByteArray? = null
        private var keyOffsetA: Int = 0
        private var keyBytesB: ByteArray? = null
        private var keyOffsetB: Int = 0
        private var decodeCounter: Int = 0
        private var decodeStep: Int = 0
        private var flowCounter: Int = 0
        private var flowStep: Int = 0
        private var guardHash: Int = 0
        private var guardTable: CharArray? = null
        private var checksum: Long = 0L

        init {
            initKeyBytesB()
            decodeCounter = 0
            decodeStep = 1
            initKeyBytesA()
            flowCounter = 0
            flowStep = 1
            guardHash = -1860099678
            guardTable = charArrayOf()
            checksum = -568444633291048042L
        }

        @JvmStatic
        fun invokeBridge(bridgeArgs: Array<Any?>, bridgeIndex: Int, seed: Int, cpuHash: Int): Any? {
            return assignListener(bridgeArgs)
        }

        private fun assignListener(args: Array<Any?>): Any? {
            val dispatcher = args[0] as ModeChangeDispatcher
            val newListener = args[1] as ModeChangeListener
            val seedParity = 2 % 2
            val next = flowStep + 11
            flowCounter = next % 128
            val parity = next % 2
            dispatcher.listener = newListener
            val after = flowCounter + 117
            flowStep = after % 128
            if (after % 2 == 0) {
                val trap = 91 / 0
            }
            return null
        }

        // Decodes a string of the given length from the static char table.
        private fun decodeChars(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            val seedParity = 2 % 2
            val counter = CounterHolder()
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val next = decodeStep + 45
                decodeCounter = next % 128
                if (next % 2 != 0) {
                    val position = counter.index
                    val tableChar = guardTable!![offset + counter.index]
                    val mapped: Long = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.methodCache.get(-1686882066)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (47456 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                1149 - (ViewConfiguration.getTapTimeout() shr 16),
                                MotionEvent.axisFromString("") + 20
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 2, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1686882066, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val index = counter.index.toLong()
                    val seed = checksum
                    val mixed: Long = try {
                        val args = arrayOf<Any?>(mapped, index, seed, key.code)
                        var method: Any? = ReflectionCache.methodCache.get(-489853958)
                        if (method == null) {
                            val ownerChar = (Color.blue(0) + 58377).toChar()
                            val ownerIndex = View.MeasureSpec.getSize(0) + 1021
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.resolveClass(
                                ownerChar, ownerIndex,
                                18 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-489853958, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = mixed
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method: Any? = ReflectionCache.methodCache.get(-1271829362)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.resolveClass(
                                ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                                1287 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                27 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 1, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1271829362, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val position = counter.index
                    val tableChar = guardTable!![offset + counter.index]
                    val mapped: Long = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.methodCache.get(-1686882066)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (47457 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                1149 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 19
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 2, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1686882066, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val index = counter.index.toLong()
                    val seed = checksum
                    val mixed: Long = try {
                        val args = arrayOf<Any?>(mapped, index, seed, key.code)
                        var method: Any? = ReflectionCache.methodCache.get(-489853958)
                        if (method == null) {
                            val ownerChar = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 58377).toChar()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.resolveClass(
                                ownerChar,
                                1021 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                18 - (ViewConfiguration.getTapTimeout() shr 16)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-489853958, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = mixed
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method: Any? = ReflectionCache.methodCache.get(-1271829362)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Drawable.resolveOpacity(0, 0).toChar(),
                                1286 - Color.argb(0, 0, 0, 0),
                                27 - TextUtils.getOffsetAfter("", 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 1, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1271829362, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                val next = decodeStep + 35
                decodeCounter = next % 128
                if (next % 2 != 0) {
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method: Any? = ReflectionCache.methodCache.get(-1271829362)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1286,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 27
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesB(0, 0, 1, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1271829362, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                chars[counter.index] = values[counter.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method: Any? = ReflectionCache.methodCache.get(-1271829362)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            1285 - TextUtils.lastIndexOf("", '0', 0, 0),
                            27 - ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesB(0, 0, 1, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1271829362, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Decodes a string by offsetting each char, mapping it, then optionally rotating and reversing.
        private fun decodeText(shift: Int, reverse: Boolean, length: Int, source: String?, base: Int, out: Array<Any?>) {
            val seedParity = 2 % 2
            val sourceChars = source?.toCharArray()
            val state = DecodeState2()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = sourceChars!![state.index]
                chars[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = chars[position]
                val hash = guardHash
                val mapped: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = hash
                    args[0] = shifted.code
                    var method: Any? = ReflectionCache.methodCache.get(-1321112134)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.resolveClass(
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            990 - View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 16
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1321112134, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = mapped
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(-1591734987)
                    if (method == null) {
                        val ownerChar = ((KeyEvent.getMaxKeyCode() shr 16) + 1202).toChar()
                        val ownerIndex = View.resolveSize(0, 0) + 292
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.resolveClass(
                            ownerChar, ownerIndex,
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 46
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1591734987, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            if (shift > 0) {
                val next = decodeCounter + 49
                decodeStep = next % 128
                val parity = next % 2
                state.rotation = shift
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
                val after = decodeCounter + 87
                decodeStep = after % 128
                val afterParity = after % 2
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(-1591734987)
                        if (method == null) {
                            val ownerChar = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1202).toChar()
                            val ownerIndex = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 292
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolveClass(
                                ownerChar, ownerIndex,
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 46
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1591734987, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            out[0] = String(chars)
        }

        // Builds a four-slot result: the input value, a status code derived from it,
        // an optional line read from a file, and a value computed from the token.
        @JvmStatic
        fun checkEnvironment(value: Int, token: Int): Array<Any?> {
            val seedParity = 2 % 2
            val status: Array<Any?> = try {
                val names = arrayOfNulls<String>(2)
                val firstShift = 7 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val firstLength = 18 - TextUtils.lastIndexOf("", '0')
                val firstBase = 154 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val firstOut = arrayOfNulls<Any>(1)
                decodeText(firstShift, false, firstLength, "", firstBase, firstOut)
                names[0] = (firstOut[0] as String).intern()
                val secondLength = (KeyEvent.getMaxKeyCode() shr 16) + 18
                val minVolume = AudioTrack.getMinVolume()
                val secondOffset = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                val secondKey = (TextUtils.getTrimmedLength("") + 42927).toChar()
                val secondOut = arrayOfNulls<Any>(1)
                decodeChars(secondLength, secondOffset, secondKey, secondOut)
                names[1] = (secondOut[0] as String).intern()
                var matched = false
                var nameIndex = 0
                while (nameIndex < 2) {
                    val methodName = names[nameIndex]
                    val classLength = 16 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    val classOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18
                    val classKey = (44653 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                    val classOut = arrayOfNulls<Any>(1)
                    decodeChars(classLength, classOffset, classKey, classOut)
                    val target = Class.forName((classOut[0] as String).intern())
                    if (target.getMethod(methodName).invoke(target) as Boolean) {
                        matched = true
                        break
                    }
                    nameIndex++
                }
                if (matched) {
                    val result = arrayOfNulls<Any?>(4)
                    val inputSlot = IntArray(1)
                    result[0] = inputSlot
                    val codeSlot = IntArray(1)
                    result[1] = codeSlot
                    result[3] = IntArray(1)
                    inputSlot[0] = value
                    codeSlot[0] = value xor 1
                    result[2] = null
                    val inverted = value.inv()
                    val mixed = -328673850 + (0x1bfdff7f or value) * -676 +
                            ((0x10f5b37b or inverted).inv() or 0xe4020080.toInt()) * 676 +
                            ((inverted or 0xbc8df74).inv() or 0x1035200b or (0xf4f7b3fb.toInt() or value).inv()) * 676
                    val computed: Int = try {
                        val args = arrayOf<Any?>(token, 16, mixed)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                TextUtils.lastIndexOf("", '0', 0) + 1844,
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 20
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesA(0, 0, 1, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = computed
                    result
                } else {
                    val result = arrayOfNulls<Any?>(4)
                    val inputSlot = IntArray(1)
                    result[0] = inputSlot
                    val codeSlot = IntArray(1)
                    result[1] = codeSlot
                    result[3] = IntArray(1)
                    inputSlot[0] = value
                    codeSlot[0] = value
                    result[2] = null
                    val mixed = 630245436 + (value.inv() or 0xfdfd7d8f.toInt()).inv() * 433 +
                            ((0x21ad671 or value).inv() or 0xf8b85587.toInt()) * -433 +
                            ((0xf8b85587.toInt() or value).inv() or 0x185401) * 433
                    val computed: Int = try {
                        val args = arrayOf<Any?>(token, 0, mixed)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                                1843 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                19 - KeyEvent.getModifierMetaStateMask().toByte()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesA(0, 0, 1, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = computed
                    result
                }
            } catch (e: Exception) {
                val result = arrayOfNulls<Any?>(4)
                val inputSlot = IntArray(1)
                result[0] = inputSlot
                val codeSlot = IntArray(1)
                result[1] = codeSlot
                result[3] = IntArray(1)
                inputSlot[0] = value
                codeSlot[0] = value xor 2
                result[2] = null
                val mixed = (value.inv() or 0xfdfff42f.toInt()).inv() * 130 - 1411989482 +
                        ((0xfdfff42f.toInt() or value).inv() or 0xa80028) * 130
                val computed: Int = try {
                    val args = arrayOf<Any?>(token, 16, mixed)
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            TextUtils.getTrimmedLength("").toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1843,
                            20 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesA(0, 0, 1, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                (result[3] as IntArray)[0] = computed
                result
            }
            if (value != (status[1] as IntArray)[0]) {
                val next = flowCounter + 97
                flowStep = next % 128
                val parity = next % 2
                return status
            }
            val probeValue: Long = try {
                var method: Any? = ReflectionCache.methodCache.get(1080681465)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 2001,
                        android.os.Process.getGidForName("") + 21
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytesA(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String)
                    ReflectionCache.methodCache.put(1080681465, method)
                }
                (method as Method).invoke(null) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mask = -1215538798L
            val allBits = -1L
            val maskInverted = mask xor allBits
            val wide = value.toLong()
            val wideInverted = wide xor allBits
            val factor = 904L
            val probeInverted = probeValue xor allBits
            val combined = wideInverted or mask
            val mixedLong = 905 * mask + -903 * probeValue +
                    -1808 * (((maskInverted or wide) xor allBits) or ((wideInverted or probeValue) xor allBits)) +
                    (((maskInverted or probeInverted or wide) xor allBits) or ((combined or probeValue) xor allBits)) * factor +
                    factor * (((maskInverted or probeValue) xor allBits) or ((probeInverted or wide) xor allBits) or (combined xor allBits)) +
                    1243254331
            val inverted = value.inv()
            val second: Array<Any?>
            if ((((mixedLong shr 32).toInt() and
                        (-1101309878 + (0x7dfb7eff or value) * -381 + ((0x71db7265 or inverted).inv() or 0x6dea6edf) * 381 - 2135687936)) or
                        (mixedLong.toInt() and
                                (1788176917 + (0x15142a01 or inverted) * -192 +
                                        ((0xb51f3fc5.toInt() or inverted).inv() or 0x4a60c01a) * -384 +
                                        ((0xb59f3fe5.toInt() or value).inv() or (0xff7fffdf.toInt() or inverted).inv() or (0x5ff4ea3b or value).inv()) * 192))) == 1
            ) {
                second = arrayOfNulls(4)
                val inputSlot = IntArray(1)
                second[0] = inputSlot
                val codeSlot = IntArray(1)
                second[1] = codeSlot
                second[3] = IntArray(1)
                inputSlot[0] = value
                codeSlot[0] = value xor 0xa
                second[2] = null
                val mixed = 197335024 + ((0xebca8ee8.toInt() or value).inv() or 0x10356007) * 345 +
                        ((0xebca8ee8.toInt() or inverted).inv() or 0xe0c202e8.toInt()) * 345 +
                        (0xefca9ff8.toInt() or value).inv() * 345
                val computed: Int = try {
                    val args = arrayOf<Any?>(token, 16, mixed)
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val ownerChar = View.resolveSize(0, 0).toChar()
                        val ownerIndex = 1843 - View.MeasureSpec.getSize(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.resolveClass(
                            ownerChar, ownerIndex,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesA(0, 0, 1, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (second[3] as IntArray)[0] = computed
            } else {
                second = arrayOfNulls(4)
                val inputSlot = IntArray(1)
                second[0] = inputSlot
                val codeSlot = IntArray(1)
                second[1] = codeSlot
                second[3] = IntArray(1)
                inputSlot[0] = value
                codeSlot[0] = value
                second[2] = null
                val mixed = 1420987054 + ((0x19e4191e or value).inv() or 0xe4101a) * -502 +
                        (0x1ff4fd3f or inverted).inv() * -502 +
                        (0x19e4191e or (0xe0ef12da.toInt() or value).inv()) * 502
                val computed: Int = try {
                    val args = arrayOf<Any?>(token, 0, mixed)
                    var method: Any? = ReflectionCache.methodCache.get(-92680163)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 1843,
                            20 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesA(0, 0, 1, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-92680163, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (second[3] as IntArray)[0] = computed
            }
            if (value != (second[1] as IntArray)[0]) {
                return second
            }
            val payload: String? = try {
                val maxVolume = AudioTrack.getMaxVolume()
                val pathLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 39
                val length = PointF.length(0.0f, 0.0f)
                val pathOffset = 34 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val pathKey = ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar()
                val pathOut = arrayOfNulls<Any>(1)
                decodeChars(pathLength, pathOffset, pathKey, pathOut)
                val path = (pathOut[0] as String).intern()
                val file = File(path)
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val reader1 = BufferedReader(reader)
                    var line: String? = null
                    val equals = try {
                        val read: String = reader1.readLine()!!
                        line = read
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val expectedLength = 4 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                        val expectedOffset = TextUtils.indexOf("", "", 0, 0) + 74
                        val expectedKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        val expectedOut = arrayOfNulls<Any>(1)
                        decodeChars(expectedLength, expectedOffset, expectedKey, expectedOut)
                        read == (expectedOut[0] as String).intern()
                    } catch (e: Throwable) {
                        reader.close()
                        reader1.close()
                        throw e
                    }
                    if (!equals) {
                        reader.close()
                        reader1.close()
                        line
                    } else {
                        reader.close()
                        reader1.close()
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            val firstMatch: Boolean = try {
                val pathLength = (ViewConfiguration.getEdgeSlop() shr 16) + 31
                val pathOffset = 77 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val pathKey = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                val pathOut = arrayOfNulls<Any>(1)
                decodeChars(pathLength, pathOffset, pathKey, pathOut)
                val path = (pathOut[0] as String).intern()
                val file = File(path)
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val reader1 = BufferedReader(reader)
                    try {
                        val read: String = reader1.readLine()!!
                        val expectedShift = (ViewConfiguration.getScrollBarSize() shr 8) + 1
                        val expectedLength = KeyEvent.getDeadChar(0, 0) + 1
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val expectedBase = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 100
                        val expectedOut = arrayOfNulls<Any>(1)
                        decodeText(expectedShift, true, expectedLength, "", expectedBase, expectedOut)
                        read == (expectedOut[0] as String).intern()
                    } finally {
                        reader.close()
                        reader1.close()
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
            if (firstMatch) {
                val secondMatch: Boolean = try {
                    val pathLength = 36 - TextUtils.getOffsetBefore("", 0)
                    val pathOffset = View.MeasureSpec.getMode(0) + 108
                    val pathKey = (TextUtils.lastIndexOf("", '0') + 1).toChar()
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeChars(pathLength, pathOffset, pathKey, pathOut)
                    val path = (pathOut[0] as String).intern()
                    val file = File(path)
                    if (!file.canRead()) {
                        false
                    } else {
                        val reader: Reader = FileReader(file)
                        val reader1 = BufferedReader(reader)
                        val matches = try {
                            val read: String = reader1.readLine()!!
                            val expectedShift = Drawable.resolveOpacity(0, 0) + 1
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val expectedLength = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                            val expectedBase = 101 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeText(expectedShift, true, expectedLength, "", expectedBase, expectedOut)
                            read == (expectedOut[0] as String).intern()
                        } finally {
                            reader.close()
                            reader1.close()
                        }
                        val next = flowCounter + 107
                        flowStep = next % 128
                        val parity = next % 2
                        matches
                    }
                } catch (e: Exception) {
                    false
                }
                if ((if (secondMatch) 64 else 33) == 64 && payload != null) {
                    val result = arrayOfNulls<Any?>(4)
                    val inputSlot = IntArray(1)
                    result[0] = inputSlot
                    val codeSlot = IntArray(1)
                    result[1] = codeSlot
                    result[3] = IntArray(1)
                    inputSlot[0] = value
                    codeSlot[0] = value xor 0x14
                    result[2] = payload
                    val mixed = 1824447258 + (0xd337c0b or inverted) * 1444 +
                            ((0x39f4a849 or value).inv() or 0x4035402 or (value or 0xcb382bbd.toInt()).inv()) * -1444 -
                            993253848
                    val computed: Int = try {
                        val args = arrayOf<Any?>(token, 16, mixed)
                        var method: Any? = ReflectionCache.methodCache.get(-92680163)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1843,
                                20 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesA(0, 0, 1, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-92680163, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = computed
                    return result
                }
            }
            val result = arrayOfNulls<Any?>(4)
            val inputSlot = IntArray(1)
            result[0] = inputSlot
            val codeSlot = IntArray(1)
            result[1] = codeSlot
            result[3] = IntArray(1)
            inputSlot[0] = value
            codeSlot[0] = value
            result[2] = null
            val mixed = 1950500619 + ((0x28d39904 or inverted).inv() or 0xd12c02f0.toInt()) * 98 +
                    ((inverted or 0xd1ff92f4.toInt()).inv() or 0x28d39904 or (0x2e006d0b or value).inv()) * -49 +
                    ((value or 0x28d39904).inv() or 0xd39004) * 49
            val computed: Int = try {
                val args = arrayOf<Any?>(token, 0, mixed)
                var method: Any? = ReflectionCache.methodCache.get(-92680163)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        (-1 - TextUtils.indexOf("", '0')).toChar(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1843,
                        Color.rgb(0, 0, 0) + 16777236
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytesA(0, 0, 1, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-92680163, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = computed
            return result
        }

        @JvmStatic
        internal fun initKeyBytesA() {
            keyBytesA = byteArrayOf()
            keyOffsetA = 239
        }

        @JvmStatic
        internal fun initKeyBytesB() {
            keyBytesB = byteArrayOf()
            keyOffsetB = 56
        }

        // Builds a string from running sums over the first key byte table.
        private fun decodeBytesA(lengthSeed: Short, indexSeed: Int, valueSeed: Int, out: Array<Any?>) {
            val length = 1 - lengthSeed * 4
            var position = indexSeed * 3 + 4
            val source = keyBytesA
            var current = valueSeed + 100
            val bytes = ByteArray(length)
            var written: Int
            if (source == null) {
                var skipped = position
                skipped++
                written = 0
                current = position + current
                position = skipped
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                bytes[written] = current.toByte()
                if (nextWritten == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                written = nextWritten
                current = delta + current
            }
        }

        // Builds a string from running differences over the second key byte table.
        private fun decodeBytesB(indexSeed: Int, lengthSeed: Short, valueSeed: Short, out: Array<Any?>) {
            val last = lengthSeed * 2
            var position = 3 - indexSeed * 2
            var current = 73 - valueSeed
            val source = keyBytesB
            val bytes = ByteArray(last + 1)
            var written: Int
            if (source == null) {
                written = 0
                current = -position + last
            } else {
                written = 0
            }
            while (true) {
                position++
                bytes[written] = current.toByte()
                val nextWritten = written + 1
                if (written == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                written = nextWritten
                current = -delta + current
            }
        }
    }
}
