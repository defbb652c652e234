package com.assaabloy.mobilekeys.api.internal.network2

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.SessionEventListener
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.api.internal.statistics.ConnectionStatisticsEvent
import com.assaabloy.mobilekeys.api.internal.statistics.EventCategory
import com.assaabloy.mobilekeys.api.internal.util.EventReporter
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord
import com.runtime.codec.BlockCipher
import com.runtime.codec.DecodeState4

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.Method

class SessionEventHandler(readerId: String, eventBroadcaster: EventDispatcher) : SessionEventListener {
    private val readerId: String = readerId

    override val eventBroadcaster: EventDispatcher = eventBroadcaster
        get() {
            val step = eventTurn + 43
            eventStep = step % 128
            val current = field
            val next = eventStep + 27
            eventTurn = next % 128
            if (next % 2 != 0) {
                val quotient = 64 / 0
            }
            return current
        }

    override val logger: Log4KeysLogger
        get() {
            val current = eventStep
            val step = current + 123
            eventTurn = step % 128
            val value = field
            val next = current + 7
            eventTurn = next % 128
            return value
        }

    init {
        // the logger factory is resolved and cached reflectively
        logger = try {
            var method = ReflectionCache.methodCache.get(358260692)
            if (method == null) {
                method = (ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        755 - (android.os.Process.myPid() shr 22),
                        ViewConfiguration.getScrollFriction().compareTo(0.0f) + 42) as Class<*>)
                        .getMethod("", Class::class.java)
                ReflectionCache.methodCache.put(358260692, method)
            }
            (method as Method).invoke(null, SessionEventHandler::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    override fun onSessionInfoEvent(statusWord: StatusWord): Any {
        val step = eventTurn + 41
        eventStep = step % 128
        val event = dispatchEvent(arrayOf<Any?>(this, statusWord), -1722493491, 1722493492,
                System.identityHashCode(this)) as NetworkConnectionEvent
        val next = eventStep + 93
        eventTurn = next % 128
        return event
    }

    override fun onSessionOpenedEvent(): Any {
        val step = eventTurn + 79
        eventStep = step % 128
        if (step % 2 == 0) {
            connectionOpenedEvent()
            throw NullPointerException()
        }
        return connectionOpenedEvent()
    }

    override fun onSessionClosedEvent(): Any {
        return dispatchEvent(arrayOf<Any?>(this), 732622611, -732622611, System.identityHashCode(this))
    }

    override fun reportOnClosed(reporter: EventReporter) {
        val category = EventCategory.CONNECTION_CLOSED
        reporter.statisticsReporter.report(ConnectionStatisticsEvent(category, 0, 0L, "", 0L, 0L, 0L, ""))
        val step = eventStep + 25
        eventTurn = step % 128
    }

    private fun currentReaderId(): String {
        val current = eventStep
        val step = current + 5
        eventTurn = step % 128
        val id = readerId
        val next = current + 25
        eventTurn = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return id
    }

    private fun onConnectionInfo(statusWord: StatusWord): NetworkConnectionEvent {
        return dispatchEvent(arrayOf<Any?>(this, statusWord), -1722493491, 1722493492,
                System.identityHashCode(this)) as NetworkConnectionEvent
    }

    private fun connectionOpenedEvent(): NetworkConnectionEvent {
        val step = eventStep + 59
        eventTurn = step % 128
        val event = NetworkConnectionEvent.connectionOpened(currentReaderId())
        val next = eventStep + 77
        eventTurn = next % 128
        return event
    }

    private fun connectionClosedEvent(): NetworkConnectionEvent {
        val step = eventStep + 27
        eventTurn = step % 128
        val event = NetworkConnectionEvent.connectionClosed(currentReaderId())
        val next = eventStep + 7
        eventTurn = next % 128
        return event
    }

    companion object {
        private const val NAME_MASK = -0x292ca411497a1e2cL

        private var asciiTable: ByteArray? = null
        private var asciiSeed = 0
        private var byteTable: ByteArray? = null
        private var byteSeed = 0
        private var nameShorts: ShortArray? = null
        private var cipherTurn = 0
        private var cipherStep = 0
        private var eventTurn = 0
        private var eventStep = 0
        private var cipherKeys: IntArray? = null
        private var nameOffset = 0
        private var nameBase = 0
        private var nameKey = 0
        private var nameBytes: ByteArray? = null

        init {
            initByteTable()
            cipherTurn = 0
            cipherStep = 1
            initAsciiTable()
            eventTurn = 0
            eventStep = 1
            cipherKeys = intArrayOf()
            nameOffset = -251757914
            nameBase = -1232739942
            nameKey = 1050834353
            nameBytes = byteArrayOf()
        }

        @JvmStatic
        fun dispatchEvent(args: Array<Any?>, seedA: Int, seedB: Int, seedC: Int): Any {
            val notA = seedA.inv()
            val shared = (seedC.inv() or notA).inv()
            val result: Any
            if (seedA * -337 + seedB * 339 +
                    ((seedB.inv() or seedA).inv() or shared or (seedA or seedC).inv()) * -338 +
                    (notA or seedB).inv() * 338 +
                    ((seedA or seedB or seedC).inv() or shared) * 338 != 1) {
                val handler = args[0] as SessionEventHandler
                val step = eventStep + 45
                eventTurn = step % 128
                result = handler.connectionClosedEvent()
                val next = eventStep + 49
                eventTurn = next % 128
            } else {
                result = buildConnectionInfo(args)
            }
            return result
        }

        private fun buildConnectionInfo(args: Array<Any?>): Any {
            val handler = args[0] as SessionEventHandler
            val statusWord = args[1] as StatusWord
            val step = eventTurn + 41
            eventStep = step % 128
            if (step % 2 != 0) {
                val id = handler.currentReaderId()
                val type: ReaderConnectionInfoType = ReaderConnectionInfoType.fromStatusWord(statusWord)
                return NetworkConnectionEvent.connectionInfo(id, type)
            }
            val id = handler.currentReaderId()
            val type: ReaderConnectionInfoType = ReaderConnectionInfoType.fromStatusWord(statusWord)
            NetworkConnectionEvent.connectionInfo(id, type)
            throw NullPointerException()
        }

        internal fun initAsciiTable() {
            asciiTable = byteArrayOf()
            asciiSeed = 27
        }

        internal fun initByteTable() {
            byteTable = byteArrayOf()
            byteSeed = 103
        }

        private fun decodeBytes(seedA: Int, seedB: Int, offset: Byte, out: Array<Any?>) {
            var value = offset + 67
            val length = seedA * 3 + 1
            var position = seedB + 4
            val table = byteTable
            val decoded = ByteArray(length)
            var index: Int
            if (table == null) {
                value += -length
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                decoded[index] = value.toByte()
                position++
                if (next == length) {
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                value += -table!![position]
                index = next
            }
        }

        private fun decodeAscii(seedA: Int, seedC: Short, seedB: Int, out: Array<Any?>) {
            val table = asciiTable
            var position = 4 - seedB * 2
            var value = 101 - seedA * 3
            val last = seedC * 2
            val decoded = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                index = 0
                position++
                value += last
            } else {
                index = 0
            }
            while (true) {
                decoded[index] = value.toByte()
                if (index == last) {
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                index++
                val delta = table!![position]
                position++
                value += delta
            }
        }

        private fun decryptTokens(tokens: IntArray, seed: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val chars = CharArray(4)
            val output = CharArray(tokens.size * 2)

            // copy and decode keys
            var keys = cipherKeys
            if (keys != null) {
                val step = cipherTurn + 67
                cipherStep = step % 128
                val count: Int
                val decoded: IntArray
                if (step % 2 == 0) {
                    count = keys.size
                    decoded = IntArray(count)
                } else {
                    count = keys.size
                    decoded = IntArray(count)
                }
                for (i in 0 until count) {
                    val key = keys[i]
                    val value = try {
                        var method = ReflectionCache.methodCache.get(1559710604)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                    1863 - Drawable.resolveOpacity(0, 0),
                                    19 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[i] = value
                }
                keys = decoded
            }
            val length = keys!!.size
            val realKeys = IntArray(length)
            var sourceKeys = cipherKeys
            if (sourceKeys != null) {
                val step = cipherStep + 3
                cipherTurn = step % 128
                val decoded: IntArray
                var i: Int
                val count: Int
                if (step % 2 != 0) {
                    count = sourceKeys.size
                    decoded = IntArray(count)
                    i = 1
                } else {
                    count = sourceKeys.size
                    decoded = IntArray(count)
                    i = 0
                }
                while (i < count) {
                    val turn = cipherTurn + 53
                    cipherStep = turn % 128
                    val key = sourceKeys[i]
                    val value = try {
                        var method = ReflectionCache.methodCache.get(1559710604)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass((-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 1863,
                                    CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 19) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1559710604, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[i] = value
                    i++
                    val next = cipherStep + 93
                    cipherTurn = next % 128
                }
                sourceKeys = decoded
            }
            System.arraycopy(sourceKeys, 0, realKeys, 0, length)

            cipher.position = 0
            while (cipher.position < tokens.size) {
                chars[0] = (tokens[cipher.position] shr 16).toChar()
                chars[1] = tokens[cipher.position].toChar()
                chars[2] = (tokens[cipher.position + 1] shr 16).toChar()
                chars[3] = tokens[cipher.position + 1].toChar()
                cipher.left = (chars[0].code shl 16) + chars[1].code
                cipher.right = (chars[2].code shl 16) + chars[3].code
                BlockCipher.prepareKeys(realKeys)

                // sixteen rounds
                var round = 0
                while (round < 16) {
                    cipher.left = cipher.left xor realKeys[round]
                    val mixed = BlockCipher.mix(cipher.left)
                    val value = try {
                        var method = ReflectionCache.methodCache.get(-2017208632)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                    (android.os.Process.myPid() shr 22) + 956,
                                    TextUtils.getTrimmedLength("") + 17) as Class<*>)
                                    .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-2017208632, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                    round++
                    val step = cipherStep + 53
                    cipherTurn = step % 128
                }
                val saved = cipher.left
                cipher.left = cipher.right
                cipher.right = saved
                cipher.right = cipher.right xor realKeys[16]
                cipher.left = cipher.left xor realKeys[17]
                chars[0] = (cipher.left ushr 16).toChar()
                chars[1] = cipher.left.toChar()
                chars[2] = (cipher.right ushr 16).toChar()
                chars[3] = cipher.right.toChar()
                BlockCipher.prepareKeys(realKeys)

                // store chars
                output[cipher.position * 2] = chars[0]
                output[cipher.position * 2 + 1] = chars[1]
                output[cipher.position * 2 + 2] = chars[2]
                output[cipher.position * 2 + 3] = chars[3]

                // advance to the next block
                try {
                    var method = ReflectionCache.methodCache.get(1249939603)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                Drawable.resolveOpacity(0, 0) + 1168,
                                View.resolveSizeAndState(0, 0, 0) + 19) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne + 3).toByte(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1249939603, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(output, 0, seed)
            val step = cipherTurn + 35
            cipherStep = step % 128
            out[0] = result
        }

        private fun decryptName(mask: Byte, seed: Int, shift: Short, offset: Int, marker: Int, out: Array<Any?>) {

            // init decoder
            val state = DecodeState4()
            val result = StringBuilder()
            val base = nameBase

            // read length
            var length = try {
                var method = ReflectionCache.methodCache.get(1387733312)
                if (method == null) {
                    method = (ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0).toChar(),
                            940 - KeyEvent.keyCodeFromString(""),
                            TextUtils.getOffsetBefore("", 0) + 16) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1387733312, method)
                }
                (method as Method).invoke(null, marker, base) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val missing: Int = if (length == -1) 1 else 0
            if (missing != 0) {
                var table = nameBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        val item = table[i]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(42343022)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(((KeyEvent.getMaxKeyCode() shr 16) + 31443).toChar(),
                                        1804 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                        18 - TextUtils.lastIndexOf("", '0')) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toInt(), minusOne.toInt(), (minusOne.toInt() and 0x33).toByte(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(42343022, method)
                            }
                            (method as Method).invoke(null, item.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = value
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = nameBytes
                    val offsetKey = nameOffset
                    val index = try {
                        var method = ReflectionCache.methodCache.get(1387733312)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 941,
                                    16 - View.getDefaultSize(0, 0)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1387733312, method)
                        }
                        (method as Method).invoke(null, offset, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((source!![index].toLong() xor NAME_MASK).toInt().toByte() +
                            (nameBase.toLong() xor NAME_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((nameShorts!![offset + (nameOffset.toLong() xor NAME_MASK).toInt()].toLong() xor NAME_MASK)
                            .toInt().toShort() + (nameBase.toLong() xor NAME_MASK).toInt()).toShort().toInt()
                }
            }

            if (length > 0) {
                state.index = offset + length - 2 + (nameOffset.toLong() xor NAME_MASK).toInt() + missing
                val key = nameKey
                val appended = try {
                    var method = ReflectionCache.methodCache.get(931731501)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                586 - View.MeasureSpec.getMode(0),
                                54 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)) as Class<*>)
                                .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(931731501, method)
                    }
                    (method as Method).invoke(null, state, seed, key, result)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current.code
                var table = nameBytes
                if (table != null) {
                    val step = cipherStep + 59
                    cipherTurn = step % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        decoded[i] = (table[i].toLong() xor NAME_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val hasTable = if (table != null) 1 else 0

                // decode name characters
                state.count = 1
                while (state.count < length) {
                    val step = cipherTurn + 9
                    cipherStep = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    if (hasTable != 0) {
                        val current = (nameBytes!![state.index--].toLong() xor NAME_MASK).toInt().toByte()
                        state.current = (state.previous + ((current + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val current = (nameShorts!![state.index--].toLong() xor NAME_MASK).toInt().toShort()
                        state.current = (state.previous + ((current + shift).toShort().toInt() xor mask.toInt())).toChar()
                        val next = cipherStep + 53
                        cipherTurn = next % 128
                    }
                    result.append(state.current)
                    state.previous = state.current.code
                    state.count++
                }
            }

            // set output
            out[0] = result.toString()
        }

        @JvmStatic
        fun loadReflectiveHandles(context: Context?, seedA: Int, seedB: Int): Array<Any?> {
            val cacheKey = -92680163
            val noFlags = 0
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = seedA
                second[0] = seedA
                result[2] = null
                val check = -919155266 +
                        ((0xfabedbf8.toInt() or seedA).inv() or (0xffebafff.toInt() or seedA).inv()) * 69 +
                        ((seedA or 0xddebacd7.toInt()).inv() or ((0xd8bed8d0.toInt() or seedA).inv() or 0x22000328)) * -69 +
                        1710678032
                val value = try {
                    var method = ReflectionCache.methodCache.get(cacheKey)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                1891 - AndroidCharacter.getMirror('0').code,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20) as Class<*>
                        val zero: Byte = 0
                        val same = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeAscii(zero.toInt(), same.toShort(), same.toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(cacheKey, method)
                    }
                    (method as Method).invoke(null, seedB, noFlags, check) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = value
                return result
            }

            // compare the values reported through the context with the expected ones
            try {
                val classOut = arrayOfNulls<Any>(1)
                decryptTokens(intArrayOf(), SystemClock.uptimeMillis().compareTo(0L) + 37, classOut)
                @Suppress("UNCHECKED_CAST")
                val expected = ReflectArray.newInstance(Class.forName((classOut[0] as String).intern()), 2) as Array<Any?>
                val firstOut = arrayOfNulls<Any>(1)
                decryptTokens(intArrayOf(), 31 - (KeyEvent.getMaxKeyCode() shr 16), firstOut)
                val firstValue = (firstOut[0] as String).intern()
                val firstExpected = try {
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptTokens(intArrayOf(), ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 37, typeOut)
                    Class.forName((typeOut[0] as String).intern()).getDeclaredConstructor(String::class.java)
                            .newInstance(firstValue)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[0] = firstExpected
                val secondOut = arrayOfNulls<Any>(1)
                decryptTokens(intArrayOf(), 31 - (ViewConfiguration.getTouchSlop() shr 8), secondOut)
                val secondValue = (secondOut[0] as String).intern()
                val secondExpected = try {
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptTokens(intArrayOf(), View.resolveSizeAndState(0, 0, 0) + 38, typeOut)
                    Class.forName((typeOut[0] as String).intern()).getDeclaredConstructor(String::class.java)
                            .newInstance(secondValue)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[1] = secondExpected
                val provider = try {
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptName((-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toByte(),
                            2010672124 - TextUtils.indexOf("", "", 0),
                            TextUtils.getOffsetAfter("", 0).toShort(),
                            -1182505843 - KeyEvent.getModifierMetaStateMask().toByte(),
                            -79 - ExpandableListView.getPackedPositionType(0L), typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val methodOut = arrayOfNulls<Any>(1)
                    decryptTokens(intArrayOf(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 17, methodOut)
                    type.getMethod((methodOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val query = try {
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptName(View.MeasureSpec.getSize(0).toByte(),
                            2010672124 - (ViewConfiguration.getScrollBarSize() shr 8),
                            Color.red(0).toShort(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) - 1182505842,
                            -79 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val methodOut = arrayOfNulls<Any>(1)
                    decryptName(Color.red(0).toByte(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2010672130,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
                            -1182505820 - KeyEvent.getModifierMetaStateMask().toByte(),
                            View.resolveSizeAndState(0, 0, 0) - 79, methodOut)
                    type.getMethod((methodOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val details = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = 64
                    args[0] = query
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptName(View.resolveSize(0, 0).toByte(),
                            2010672124 - (android.os.Process.myPid() shr 22),
                            ExpandableListView.getPackedPositionGroup(0L).toShort(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) - 1182505805,
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) - 79, typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val methodOut = arrayOfNulls<Any>(1)
                    decryptTokens(intArrayOf(), 14 - Drawable.resolveOpacity(0, 0), methodOut)
                    type.getMethod((methodOut[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                            .invoke(provider, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holderOut = arrayOfNulls<Any>(1)
                decryptTokens(intArrayOf(), KeyEvent.keyCodeFromString("") + 30, holderOut)
                val holderType = Class.forName((holderOut[0] as String).intern())
                val fieldOut = arrayOfNulls<Any>(1)
                decryptName((android.os.Process.myTid() shr 22).toByte(),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 2010672142,
                        View.resolveSize(0, 0).toShort(),
                        -1182505771 - AudioTrack.getMaxVolume().compareTo(0.0f),
                        View.getDefaultSize(0, 0) - 79, fieldOut)
                for (entry in holderType.getField((fieldOut[0] as String).intern()).get(details) as Array<*>) {
                    val factoryTypeOut = arrayOfNulls<Any>(1)
                    decryptName((ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 2010672115,
                            Gravity.getAbsoluteGravity(0, 0).toShort(),
                            -1182505762 - TextUtils.indexOf("", ""),
                            -79 - (android.os.Process.myTid() shr 22), factoryTypeOut)
                    val factoryType = (factoryTypeOut[0] as String).intern()
                    val factory = try {
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptName(View.getDefaultSize(0, 0).toByte(),
                                2010672133 - (android.os.Process.myTid() shr 22),
                                View.MeasureSpec.getMode(0).toShort(),
                                -1182505757 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                KeyEvent.keyCodeFromString("") - 79, typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val methodOut = arrayOfNulls<Any>(1)
                        decryptName(KeyEvent.getDeadChar(0, 0).toByte(),
                                2010672130 - TextUtils.indexOf("", ""),
                                (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toShort(),
                                -1182505721 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                View.combineMeasuredStates(0, 0) - 79, methodOut)
                        type.getMethod((methodOut[0] as String).intern(), String::class.java).invoke(null, factoryType)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val encoded = try {
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptTokens(intArrayOf(), 28 - (ViewConfiguration.getKeyRepeatDelay() shr 16), typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val methodOut = arrayOfNulls<Any>(1)
                        decryptName(TextUtils.indexOf("", "", 0).toByte(),
                                2010672143 - View.combineMeasuredStates(0, 0),
                                Gravity.getAbsoluteGravity(0, 0).toShort(),
                                -1182505709 - AudioTrack.getMinVolume().compareTo(0.0f),
                                (KeyEvent.getMaxKeyCode() shr 16) - 79, methodOut)
                        type.getMethod((methodOut[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val stream = ByteArrayInputStream(encoded)
                    val parsed = try {
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptName(View.getDefaultSize(0, 0).toByte(),
                                Color.alpha(0) + 2010672133,
                                TextUtils.indexOf("", "").toShort(),
                                -1182505757 - Color.alpha(0),
                                TextUtils.indexOf("", '0') - 78, typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val methodOut = arrayOfNulls<Any>(1)
                        decryptName((TextUtils.lastIndexOf("", '0', 0) + 1).toByte(),
                                (KeyEvent.getMaxKeyCode() shr 16) + 2010672130,
                                CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toShort(),
                                -1182505698 - View.getDefaultSize(0, 0),
                                -79 - TextUtils.getOffsetAfter("", 0), methodOut)
                        type.getMethod((methodOut[0] as String).intern(), InputStream::class.java).invoke(factory, stream)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    for (i in 0 until 2) {
                        val expectedValue = expected[i]
                        val actualValue = try {
                            val typeOut = arrayOfNulls<Any>(1)
                            decryptName(TextUtils.getOffsetAfter("", 0).toByte(),
                                    View.resolveSizeAndState(0, 0, 0) + 2010672133,
                                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toShort(),
                                    -1182505679 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    SystemClock.uptimeMillis().compareTo(0L) - 80, typeOut)
                            val type = Class.forName((typeOut[0] as String).intern())
                            val methodOut = arrayOfNulls<Any>(1)
                            decryptName(View.MeasureSpec.getSize(0).toByte(),
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 2010672130,
                                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toShort(),
                                    -1182505645 - (android.os.Process.myPid() shr 22),
                                    -80 - ImageFormat.getBitsPerPixel(0), methodOut)
                            type.getMethod((methodOut[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (expectedValue!!.equals(actualValue)) {
                            val matched = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            matched[0] = first
                            val second = IntArray(1)
                            matched[1] = second
                            matched[3] = IntArray(1)
                            first[0] = seedA
                            second[0] = seedA xor 1
                            matched[2] = null
                            val notSeed = seedA.inv()
                            val check = -1359850906 +
                                    ((0xc5f8ef17.toInt() or notSeed).inv() or 0x3f33e4ef) * -328 +
                                    (seedA or 0x3f33e4ef) * 164 +
                                    ((notSeed or 0xfffbefff.toInt()).inv() or ((0x3a0710e8 or seedA).inv() or 0x530e407)) * 164
                            val value = try {
                                var method = ReflectionCache.methodCache.get(cacheKey)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass((ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
                                            1843 - Color.argb(0, 0, 0, 0),
                                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20) as Class<*>
                                    val zero: Byte = 0
                                    val same = zero
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeAscii(zero.toInt(), same.toShort(), same.toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(cacheKey, method)
                                }
                                (method as Method).invoke(null, seedB, 16, check) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (matched[3] as IntArray)[0] = value
                            return matched
                        }
                    }
                }
            } catch (e: Throwable) {
            }

            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            result[3] = IntArray(1)
            first[0] = seedA
            second[0] = seedA
            result[2] = null
            val check = -218518714 + ((0x1666a474 or seedA).inv() or 0xe46c8784.toInt()) * -948 +
                    (seedA.inv() or 0xf66ea7f4.toInt()).inv() * -948 + 1649608268
            val value = try {
                var method = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(PointF.length(0.0f, 0.0f).compareTo(0.0f).toChar(),
                            1842 - android.os.Process.getGidForName(""),
                            AudioTrack.getMaxVolume().compareTo(0.0f) + 19) as Class<*>
                    val zero: Byte = 0
                    val same = zero
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeAscii(zero.toInt(), same.toShort(), same.toInt(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                (method as Method).invoke(null, seedB, noFlags, check) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = value
            return result
        }
    }
}
