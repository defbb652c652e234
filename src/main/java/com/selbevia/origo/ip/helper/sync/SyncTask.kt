/*
 * Runs one sync pass for an owning ItemListLoader while holding the owner's mutex. It logs a start
 * timestamp, then fetches pending entries through ProfileListLoader on the IO dispatcher. When
 * that list is empty it uploads with SdsUploadLambda, otherwise with EventUploadCoroutine; both
 * get the same start time and items. It then reloads the owner's items, stores them back and logs
 * them. Log texts come from decode, a 16-round two-char block routine whose step functions are
 * found by reflection and cached in ReflectionCache.methods under fixed ids, with method names
 * built by decodeName.
 */
package com.selbevia.origo.ip.helper.sync

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.ip.scan.ScanUtils
import com.selbevia.origo.network.codec.SiteGroup.ReaderLimit
import com.lorrivel.runtime.Counter
import com.protect.runtime.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The owner provides the mutex, the loggers and the item storage through static ItemListLoader
 * accessors; items is handed unchanged to whichever uploader runs.
 */
internal class SyncTask(
    private val owner: ItemListLoader,
    private val items: List<ReaderLimit>
) {

    companion object {
        private val keyBytes: ByteArray? = byteArrayOf()

        /**
         * Round keys for decode: charKeyF and charKeyH are mixed with KEY_MASK first, while
         * charKeyL and charKeyJ go straight to the reflective round call.
         */
        private var charKeyH: Char = '\uA3C1'
        private var charKeyJ: Char = '\u6F5C'
        private var charKeyF: Char = '\u45D3'
        private var charKeyL: Char = '\u6B80'

        // Mask applied to the round keys before they are narrowed to a char.
        private const val KEY_MASK: Long = -0x7DBA7C66FC0DB526L
    }

    // Builds the name of a reflectively resolved method from the key bytes.
    private fun decodeName(
        offset: Short,
        rotate: Short,
        reverse: Byte
    ): String {
        val bytes = keyBytes
        // The start index, the first byte and the output length are each linear in one argument,
        // so reverse 0 gives size 1 and reverse 1 gives size -2.
        var keyIndex = (3 - offset * 4)
        var shift = (111 - rotate * 6)
        val size = 1 - reverse * 3
        val out = ByteArray(size)
        var i = 0
        // A null key array flips the starting value to size minus shift.
        if (bytes == null) {
            shift = size + (-shift)
        }
        // With size 1 the loop stores shift once and returns before reading keyBytes; longer
        // outputs read one more key byte per char.
        while (true) {
            keyIndex += 1
            val next = i + 1
            out[i] = (shift).toByte()
            if (next == size) {
                return String(out, Charsets.ISO_8859_1)
            }
            // keyIndex is incremented before this read, so the first byte used is at the starting
            // index plus one; toByte keeps only the low 8 bits of shift.
            shift += (-bytes!![keyIndex])
            i = next
        }
    }

    suspend fun runSuspend(scope: CoroutineScope) {
        val mutex = ItemListLoader.getMutex(owner)
        // The lock is taken outside try, so finally unlocks only a mutex this call actually holds,
        // and passes sharing the owner's mutex cannot overlap.
        mutex.lock()
        try {
            // Captured once before the fetch so both uploaders get the same start time.
            val startTime = ScanUtils.currentTimestamp()
            val logger = ItemListLoader.getLogger(owner)
            logger.debug(
                StringBuilder(55)
                    .append(decode("", ExpandableListView.getPackedPositionChild(0L) + 36).intern())
                    .append(startTime)
                    .toString()
            )

            // withContext suspends until the fetch ends on the IO dispatcher, so the branch below
            // sees the complete list.
            val pendingLogs = withContext(Dispatchers.IO) {
                ProfileListLoader(owner).invoke(this)
            }
            if (pendingLogs.isEmpty()) {
                val logger2 = ItemListLoader.getLogger(owner)
                logger2.info(decode("", 47 - View.MeasureSpec.getMode(0)).intern())
                withContext(Dispatchers.IO) {
                    SdsUploadLambda(owner, startTime, items).invoke(this)
                }
            } else {
                val logger2 = ItemListLoader.getLogger(owner)
                logger2.info(decode("", Process.getGidForName("") + 43).intern())
                withContext(Dispatchers.IO) {
                    EventUploadCoroutine(owner, startTime, items).invoke(this)
                }
            }

            // The reload runs only after the upload has finished, so the stored items reflect it.
            val loaded = ItemListLoader.loadItems(owner)
            ItemListLoader.setItems(owner, loaded)
            val logger3 = ItemListLoader.getLogger(owner)
            logger3.debug(
                decode("", 31 - View.getDefaultSize(0, 0)).intern(),
                ItemListLoader.dispatch(
                    arrayOf<Any>(owner),
                    -1166140663,
                    1166140663,
                    System.currentTimeMillis().toInt()
                ) as List<*>
            )
        } catch (e: Exception) {
            // CancellationException is an Exception, so a cancelled pass is also logged here
            // instead of being propagated.
            val logger = ItemListLoader.getLogger(owner)
            // A null message is appended by StringBuilder as the text null.
            val message = e.message
            logger.error(
                StringBuilder(44)
                    .append(decode("", Color.blue(0) + 28).intern())
                    .append(message)
                    .toString(),
                e
            )
        } finally {
            mutex.unlock()
        }
    }

    // Deciphers the text two chars at a time in 16 rounds; the round function
    // and the position step are methods resolved reflectively and cached.
    private fun decode(encoded: String?, length: Int): String {
        // A null input throws here; the text is read two chars per block, so it is expected to
        // have even length.
        val chars = encoded!!.toCharArray()
        // position.count is the offset of the current block; nothing else in this loop changes it,
        // so the loop ends only if the reflective call at the bottom advances it.
        val position = Counter()
        val out = CharArray(chars.size)
        position.count = 0
        val block = CharArray(2)
        while (position.count < chars.size) {
            block[0] = chars[position.count]
            block[1] = chars[position.count + 1]
            // sum drops by 40503 each round as a plain Int: 58224, then 17721, then -22782.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (charKeyF.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val newRight = try {
                    // The lookup result is cached under this id, so only the first call anywhere
                    // loads the class; both halves share the id and reuse whichever method was
                    // resolved first.
                    var method = ReflectionCache.methods.get(-267867185)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 28,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            427 - Color.alpha(0)
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 1, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-267867185, method)
                    }
                    (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, charKeyL.code) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException; rethrowing the
                    // cause surfaces the original error.
                    throw t.cause ?: t
                }
                // The right half is replaced before the left half is mixed, and that mixing uses
                // newRight, so swapping these steps changes the output.
                block[1] = newRight
                val leftAgain = block[0]
                val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (charKeyH.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val shiftedRight = newRight.code ushr 5
                val newLeft = try {
                    var method = ReflectionCache.methods.get(-267867185)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val classId = 28 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        val classKey = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 427
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 1, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-267867185, method)
                    }
                    (method as Method).invoke(null, leftAgain.code, mixedRight, shiftedRight, charKeyJ.code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                block[0] = newLeft
                sum -= 40503
            }
            // After 16 rounds the block is written back at the same offset it was read from.
            out[position.count] = block[0]
            out[position.count + 1] = block[1]
            try {
                var method = ReflectionCache.methods.get(1019383188)
                if (method == null) {
                    val classId = TextUtils.indexOf("", '0') + 20
                    val minVolume = AudioTrack.getMinVolume()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                        MotionEvent.axisFromString("") + 858
                    ) as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1019383188, method)
                }
                (method as Method).invoke(null, position, position)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }
        // length must not exceed the decoded length; any extra decoded chars past it are dropped.
        return String(out, 0, length)
    }
}
