package com.selbevia.origo.analytics.data

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.CharCell
import com.lorrivel.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity
import java.lang.reflect.Method

class SdsEntityGroup(
    val entities: List<MelSdsEntity>,
    val label: String,
    val tags: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            opCounter = (opCounterAlt + 81) % 128
            return true
        }
        if (other is SdsEntityGroup) {
            if (entities != other.entities) {
                val step = opCounter + 1
                opCounterAlt = step % 128
                return step % 2 == 0
            }
            if (label == other.label) {
                var result = true
                if (tags != other.tags) {
                    val step = opCounter + 37
                    opCounterAlt = step % 128
                    if (step % 2 != 0) {
                        result = false
                    }
                }
                return result
            }
            val step = opCounterAlt + 123
            opCounter = step % 128
            return step % 2 != 0
        }
        val step = opCounter + 37
        opCounterAlt = step % 128
        return step % 2 == 0
    }

    public override fun hashCode(): Int {
        opCounterAlt = (opCounter + 85) % 128
        val result = ((entities.hashCode()) * 31 + (label.hashCode())) * 31 + (tags.hashCode())
        val step = opCounterAlt + 3
        opCounter = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    public override fun toString(): String {
        val builder = StringBuilder()
        val seed = TextUtils.indexOf("", "").toChar()
        val shift = -458979881 - Gravity.getAbsoluteGravity(0, 0)
        val out = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "", seed, shift, out)
        val builder1 = builder.append((out[0] as String).intern()).append(entities)
        val seed1 = (KeyEvent.getModifierMetaStateMask().toByte() + 15717).toChar()
        val shift1 = -1 - TextUtils.indexOf("", '0', 0, 0)
        val out1 = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "", seed1, shift1, out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(label)
        val seed2 = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val shift2 = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
        val out2 = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "", seed2, shift2, out2)
        val text = builder2.append((out2[0] as String).intern()).append(tags).append(')').toString()
        val step = opCounter + 125
        opCounterAlt = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return text
    }

    @Suppress("UNCHECKED_CAST")
    fun getTags(): List<String> {
        return tagsOf(arrayOf(this), -1255390870, 1255390870, System.identityHashCode(this)) as List<String>
    }

    fun getLabel(): String {
        val counter = opCounterAlt
        opCounter = (counter + 71) % 128
        val value = label
        val step = counter + 75
        opCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {
        private var decodeTable: ByteArray? = null
        private var initMarker = 0
        private var sequence = 0
        private var sequenceSlot = 1
        private var opCounter = 0
        private var opCounterAlt = 1
        private var key = 8608448683448622872L
        private var keyInt = -735944936
        private var keyChar = '\uA049'

        init {
            initStatics()
        }

        // Reads the tags of the group passed as the first element of args.
        @JvmStatic
        fun tagsOf(args: Array<Any?>, code: Int, offset: Int, identity: Int): Any {
            val group = args[0] as SdsEntityGroup
            val counter = opCounterAlt
            opCounter = (counter + 17) % 128
            val tags = group.tags
            opCounter = (counter + 103) % 128
            return tags
        }

        // Decodes an obfuscated string into out[0], using methods resolved reflectively at runtime.
        private fun decrypt(text: String?, keyText: String?, stateText: String?, seed: Char, shift: Int, out: Array<Any?>) {
            val entry = sequence + 55
            sequenceSlot = entry % 128
            if (entry % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val ts = stateText?.toCharArray()
            val ks = keyText?.toCharArray()
            val txs = text?.toCharArray()
            val charCell = CharCell()
            val stateLength = ts!!.size
            val cs0 = CharArray(stateLength)
            val keyLength = ks!!.size
            val ks0 = CharArray(keyLength)
            System.arraycopy(ts, 0, cs0, 0, stateLength)
            System.arraycopy(ks, 0, ks0, 0, keyLength)
            cs0[0] = (cs0[0].code xor seed.code).toChar()
            ks0[2] = (ks0[2].code + shift).toChar()
            val textLength = txs!!.size
            val cleartext = CharArray(textLength)
            charCell.slot = 0
            sequenceSlot = (sequence + 121) % 128
            while (charCell.slot < textLength) {
                val index = try {
                    var method = ReflectionCache.methods.get(1831263330)
                    if (method == null) {
                        val classIndex = 16 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionCache.resolveClass(
                            classIndex,
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 27531).toChar(),
                            Color.green(0) + 240
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 1), Any::class.java)
                        ReflectionCache.methods.put(1831263330, method)
                    }
                    (method as Method).invoke(null, charCell) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index1 = try {
                    var method = ReflectionCache.methods.get(1007947838)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val classIndex = 20 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                        val classKey = ExpandableListView.getPackedPositionGroup(0L).toChar()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.resolveClass(
                            classIndex,
                            classKey,
                            1317 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 3), Any::class.java)
                        ReflectionCache.methods.put(1007947838, method)
                    }
                    (method as Method).invoke(null, charCell) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val v51 = cs0[charCell.slot % 4].code * 32718
                val v52 = ks0[index]
                try {
                    var method = ReflectionCache.methods.get(488984776)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            26 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (56045 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                            472 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, decodeTable!!.size.toByte().toInt()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(488984776, method)
                    }
                    (method as Method).invoke(null, charCell, v51, v52.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val v57 = cs0[index1].code * 32718
                val v58 = ks0[index]
                val v59 = try {
                    var method = ReflectionCache.methods.get(551981943)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            19 - (android.os.Process.myPid() shr 22),
                            View.MeasureSpec.getSize(0).toChar(),
                            TextUtils.indexOf("", '0', 0) + 535
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(551981943, method)
                    }
                    (method as Method).invoke(null, v57, v58.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                ks0[index1] = v59
                cs0[index1] = charCell.cell
                cleartext[charCell.slot] = ((txs[charCell.slot].code xor cs0[index1].code).toLong()
                        xor (key xor 0x77775a77d4225f18L)
                        xor (keyInt.toLong() xor 0x77775a77d4225f18L).toInt().toLong()
                        xor (keyChar.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong()).toInt().toChar()
                charCell.slot += 1
                sequenceSlot = (sequence + 9) % 128
            }
            out[0] = String(cleartext)
        }

        // Builds a reflective method name from the decode table.
        private fun decodeName(offset: Int, count: Int, base: Int): String {
            var value = 102 - base
            val table = decodeTable
            val length = count * 4 + 1
            var index = offset * 3 + 4
            val bytes = ByteArray(length)
            var position: Int
            if (table == null) {
                position = 0
                var next = index
                next++
                value = index + -value
                index = next
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (++position == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val b = table!![index]
                index++
                value += -b
            }
        }

        private fun initStatics() {
            this.decodeTable = ByteArray(0)
            this.initMarker = 9
        }
    }
}
