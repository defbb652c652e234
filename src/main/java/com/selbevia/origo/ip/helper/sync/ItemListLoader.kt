/*
 * Keeps an in-memory list of ReaderLimit entries filled from two SdsProxy calls: a key lookup and,
 * when any keys come back, a value fetch whose JSON Gson turns into the list. Construction starts
 * a load on the supplied scope, and updateItems swaps the list later, both under one Mutex, while
 * getItems reads the field directly. The request names and the log prefix are not literals; each
 * is rebuilt at run time by decodeText, BlockTextDecoder or StreamTextDecoder, which write their
 * result into a one-slot out array. Every decoder resolves helper methods by reflection through
 * MethodRegistry and caches each Method under a fixed integer key so later calls reuse it.
 */
package com.selbevia.origo.ip.helper.sync

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.guard.text.BlockState
import com.guard.text.CursorState
import com.guard.text.StreamState
import com.guard.text.registry.MethodRegistry
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.codec.SiteGroup.ReaderLimit

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.slf4j.Logger

/**
 * Loads the item list through [SdsProxy] and keeps it in memory.
 */
internal class ItemListLoader(
    private val api: SdsProxy,
    private val scope: CoroutineScope
) {
    /**
     * The name prefix comes from decodeText with the packed position type of 0L plus 127 as
     * offset; the result is interned and joined with the class's simple name to form the logger
     * name.
     */
    private val logger: Logger = run {
        val out = arrayOfNulls<Any>(1)
        decodeText(null, ExpandableListView.getPackedPositionType(0L) + 127, null, "", out)
        OrigoLogger.getLoggerFactory().getLogger("${(out[0] as String).intern()}${ItemListLoader::class.simpleName}")
    }
    /**
     * Replaced as a whole, never mutated in place; it starts empty, so getItems returns an empty
     * list until the first load finishes.
     */
    private var items: List<ReaderLimit> = emptyList()
    private val gson = Gson()
    /**
     * Orders the writes from the initial load and from updateItems by the order in which their
     * coroutines acquire the lock; getItems does not take it.
     */
    private val mutex = Mutex()

    init {
        // The constructor returns at once and the fetched list is assigned later on scope; a
        // failed fetch yields an empty list, so items then stays empty.
        scope.launch {
            mutex.withLock {
                items = fetchItems()
            }
        }
    }

    private fun parseItems(s: String): List<ReaderLimit> {
        // A TypeToken subclass keeps the generic List<ReaderLimit> type at run time, which Gson
        // needs to build ReaderLimit elements rather than untyped maps.
        val groupListType = object : TypeToken<List<ReaderLimit>>() {}.type
        val parsed: List<ReaderLimit> = gson.fromJson(s, groupListType)
        return parsed
    }

    /**
     * Any Exception from either request, the BlockTextDecoder or StreamTextDecoder calls, or the
     * parse is caught below, logged, and turned into an empty list, so a failed fetch reaches
     * callers as an empty list.
     */
    private suspend fun fetchItems(): List<ReaderLimit> = try {
        // Both network calls run on Dispatchers.IO, and the caller's dispatcher is resumed between
        // them.
        val keys = withContext(Dispatchers.IO) {
            val out = arrayOfNulls<Any>(1)
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The key name is rebuilt by BlockTextDecoder; the requested length is the sign of the
            // global action key timeout (-1, 0 or 1) plus 14, so 13, 14 or 15 chars.
            BlockTextDecoder.decode(
                intArrayOf(),
                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 14,
                out
            )
            api.fetchKeys((out[0] as String).intern())
        }
        // An empty key list short-circuits to an empty result without making the second request.
        if (keys.isEmpty()) emptyList() else withContext(Dispatchers.IO) {
            // shr 16 discards the low 16 bits, so for any jump tap timeout in 0..65535 the mask is
            // exactly 47898.
            val keyMask = (47898 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            // The sign of the packed position for group 0 (-1, 0 or 1) is added to the constant;
            // StreamTextDecoder only uses the low 16 bits of this value.
            val tableShift = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) +
                439299805
            val out = arrayOfNulls<Any>(1)
            StreamTextDecoder.decode("", "", "", keyMask, tableShift, out)
            // The fetched value is parsed as a JSON array of ReaderLimit; a parse error is caught
            // below just like a network error.
            parseItems(api.fetchValue((out[0] as String).intern()))
        }
    } catch (e: Exception) {
        val out = arrayOfNulls<Any>(1)
        // The error-log prefix is decoded the same way as the logger name, with the touch slop
        // shifted right by 8 plus 127 as offset.
        decodeText(null, (ViewConfiguration.getTouchSlop() shr 8) + 127, null, "", out)
        logger.error("${(out[0] as String).intern()}${e.message}", e)
        emptyList()
    }

    /**
     * Returns before the assignment happens; the new list lands only once the launched coroutine
     * gets the mutex, so a pending initial load may overwrite it or be overwritten, depending on
     * lock order.
     */
    fun updateItems(newItems: List<ReaderLimit>) {
        scope.launch {
            mutex.withLock {
                items = newItems
            }
        }
    }

    /**
     * Reads the field without the mutex, so it returns whichever list was last assigned, possibly
     * the initial empty list.
     */
    fun getItems(): List<ReaderLimit> = items

    /**
     * Fetches a fresh list and hands it to SyncTask without storing it in items; coroutineScope
     * suspends until every child launched for the batch has finished.
     */
    private suspend fun fetchItemsSuspend() {
        val items: List<ReaderLimit> = fetchItems()
        coroutineScope {
            // A supervisor scope keeps one failing child from cancelling the rest of the batch.
            supervisorScope {
                // The supervisor scope itself is passed to runSuspend, so children that SyncTask
                // starts from it are launched there.
                SyncTask(this@ItemListLoader, items).runSuspend(this)
            }
        }
    }

    companion object {
        /**
         * These static accessors let other classes in the package reach the loader's private
         * state.
         */
        internal fun getMutex(owner: ItemListLoader): Mutex = owner.mutex

        internal fun getLogger(owner: ItemListLoader): Logger = owner.logger

        internal fun getApi(owner: ItemListLoader): SdsProxy = owner.api

        internal suspend fun fetchItemsSuspend(owner: ItemListLoader) = owner.fetchItemsSuspend()

        /**
         * Returns a fresh fetch without storing it, so items is left unchanged.
         */
        internal suspend fun loadItems(owner: ItemListLoader): List<ReaderLimit> = owner.fetchItems()

        /**
         * Assigns without taking the mutex, unlike updateItems, and takes effect immediately on
         * the calling thread.
         */
        internal fun setItems(owner: ItemListLoader, newItems: List<ReaderLimit>) {
            owner.items = newItems
        }

        // Routes a call by its key to the member it stands for: the loader's current items
        internal fun dispatch(args: Array<Any>, key: Int, check: Int, salt: Int): Any =
            (args[0] as ItemListLoader).getItems()

        /**
         * Byte source for methodName; when it is null, methodName shifts its start index and first
         * value instead.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Each char is mapped through a reflected helper to build decodeText's lookup table.
         */
        private val keyTable: CharArray = charArrayOf()
        /**
         * Passed to a reflected helper to obtain the shift subtracted from each table char.
         */
        private val keySeed: Int = 1585976035
        /**
         * Both flags are constant true and decodeFromBytes is checked first, so decodeText always
         * takes the bytes branch.
         */
        private val decodeFromChars: Boolean = true
        private val decodeFromBytes: Boolean = true

        // Decodes a protected string constant and stores it in out[0]
        private fun decodeText(
            chars: String?,
            offset: Int,
            codes: IntArray?,
            bytes: String?,
            out: Array<Any?>
        ) {
            // A null bytes argument leaves byteSource null, and the bytes branch then throws a
            // NullPointerException on byteSource!!.
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val byteSource = if (bytes != null) (bytes as java.lang.String).getBytes("") else null
            val charSource = chars?.toCharArray()
            val cursor = CursorState()
            val source = keyTable
            // Each keyTable entry is mapped through the cached reflected helper, and its result
            // becomes the table entry at the same index.
            val table = CharArray(source.size)
            for (idx in source.indices) {
                table[idx] = try {
                    // The Method is looked up once and stored under this key; later calls skip
                    // loadClass and getMethod.
                    var method = MethodRegistry.cache[-682636429]
                    if (method == null) {
                        val classIndex = 18 - KeyEvent.getModifierMetaStateMask().toByte()
                        val classKey = (TextUtils.indexOf("", '0') + 35113).toChar()
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (MethodRegistry.loadClass(
                            classIndex, classKey,
                            1394 - (if (convertQuartSecToDecDegrees > 0.0) 1
                            else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        MethodRegistry.cache[-682636429] = method
                    }
                    (method as Method).invoke(null, source[idx].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the original error; a Throwable without a cause
                    // is rethrown as is.
                    throw e.cause ?: e
                }
            }
            // shift is computed once per call from keySeed and subtracted from every output char.
            val shift = try {
                var method = MethodRegistry.cache[-1269009082]
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val classIndex = (if (packedPositionForGroup < 0L) -1
                    else if (packedPositionForGroup == 0L) 0 else 1) + 20
                    val classKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val cls = MethodRegistry.loadClass(
                        classIndex, classKey,
                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1101
                    ) as Class<*>
                    method = cls.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                    MethodRegistry.cache[-1269009082] = method
                }
                (method as Method).invoke(null, keySeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Source chars are read from the end: with length 3, position 0 reads index 2 and
            // position 2 reads index 0, so the output is the reversed source looked up in the
            // table.
            if (decodeFromBytes) {
                cursor.length = byteSource!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    // A byte is signed, so a negative byte lowers the table index; byte plus
                    // offset must land inside table.
                    result[cursor.position] =
                        (table[byteSource[cursor.length - 1 - cursor.position] + offset].code - shift).toChar()
                    // Nothing else in this loop changes cursor.position; the reflected helper
                    // receives the cursor twice and is the step that moves it forward.
                    try {
                        var method = MethodRegistry.cache[1793570052]
                        if (method == null) {
                            val classIndex = 19 - (KeyEvent.getMaxKeyCode() shr 16)
                            val classKey = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2982).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val cls = MethodRegistry.loadClass(
                                classIndex, classKey,
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1220
                            ) as Class<*>
                            method = cls.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            MethodRegistry.cache[1793570052] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Reached only when decodeFromBytes is false; the table is indexed by char code minus
            // offset rather than plus.
            if (decodeFromChars) {
                cursor.length = charSource!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (table[charSource[cursor.length - 1 - cursor.position].code - offset].code - shift).toChar()
                    try {
                        // Shares cache key 1793570052 with the bytes branch, so whichever branch
                        // runs first stores the Method both use.
                        var method = MethodRegistry.cache[1793570052]
                        if (method == null) {
                            val cls = MethodRegistry.loadClass(
                                19 - Color.red(0),
                                (2982 - Color.blue(0)).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 1221
                            ) as Class<*>
                            method = cls.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            MethodRegistry.cache[1793570052] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Reached only when both flags are false; here the position is advanced directly with
            // position++ instead of through the helper.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                result[cursor.position] = (table[codes[cursor.length - 1 - cursor.position] - offset].code - shift).toChar()
                cursor.position++
            }
            out[0] = String(result)
        }

        // Builds the name of a reflectively looked-up method
        private fun methodName(seed: Int, offset: Byte, size: Byte): String {
            // The first output byte is seed * 3 + 112; each later byte subtracts the next
            // nameBytes entry, starting at index 4 - offset * 3.
            var value = seed * 3 + 112
            // Output length is size * 2 + 1; with size 0 the loop returns after the first byte and
            // never reads nameBytes.
            val length = size * 2 + 1
            val source = nameBytes
            var index = 4 - offset * 3
            val result = ByteArray(length)
            var pos = 0
            // With no byte source the start index moves up by one and the first value drops by the
            // length; a name longer than one byte then throws on source!!.
            if (source == null) {
                index++
                value -= length
            }
            while (true) {
                result[pos] = value.toByte()
                if (++pos == length) {
                    return asciiString(result)
                }
                val next = source!![index]
                index++
                value -= next
            }
        }
    }
}

// Builds a string from raw bytes, each byte taken as an unsigned char code
private fun asciiString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })

/**
 * Rebuilds a string from packed 32-bit ints: each pair of ints forms one block that goes through
 * 16 rounds of key xor and mixing with a reflected round helper, then is unpacked into four 16-bit
 * chars.
 */
private object BlockTextDecoder {
    private val nameBytes: ByteArray? = byteArrayOf()
    // Each entry is mapped through a reflected helper to give the round keys; decode reads keys[0]
    // through keys[17], so the schedule needs at least 18 entries.
    private val keySchedule: IntArray = intArrayOf()

    // Decodes a protected string constant of the given length and stores it in out[0]
    fun decode(input: IntArray, length: Int, out: Array<Any?>) {
        val state = BlockState()
        val block = CharArray(4)
        // Each int carries two 16-bit chars, so the output buffer holds twice as many chars as
        // there are input ints.
        val decoded = CharArray(input.size * 2)
        // firstSchedule and secondSchedule are filled by the same cached helper from the same
        // entries; keys is copied from secondSchedule, using firstSchedule's size, which equals
        // keySchedule's size.
        val firstSchedule = IntArray(keySchedule.size)
        for (idx in keySchedule.indices) {
            firstSchedule[idx] = try {
                var method = MethodRegistry.cache[-541361559]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        TextUtils.indexOf("", '0') + 19,
                        (View.resolveSizeAndState(0, 0, 0) + 41419).toChar(),
                        TextUtils.getTrimmedLength("") + 186
                    ) as Class<*>
                    method = cls.getMethod(methodName(0, 0x33, 0), Int::class.javaPrimitiveType)
                    MethodRegistry.cache[-541361559] = method
                }
                (method as Method).invoke(null, keySchedule[idx]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val scheduleLength = firstSchedule.size
        val keys = IntArray(scheduleLength)
        val secondSchedule = IntArray(keySchedule.size)
        for (idx in keySchedule.indices) {
            secondSchedule[idx] = try {
                var method = MethodRegistry.cache[-541361559]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        18 - View.MeasureSpec.getMode(0),
                        (Color.alpha(0) + 41419).toChar(),
                        MotionEvent.axisFromString("") + 187
                    ) as Class<*>
                    method = cls.getMethod(methodName(0, 0x33, 0), Int::class.javaPrimitiveType)
                    MethodRegistry.cache[-541361559] = method
                }
                (method as Method).invoke(null, keySchedule[idx]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        System.arraycopy(secondSchedule, 0, keys, 0, scheduleLength)
        state.index = 0
        // input[state.index + 1] must exist for every block, so a block starting at the last index
        // throws an index exception.
        while (state.index < input.size) {
            // Example: input 0x00410042 gives block[0] = 0x0041 and block[1] = 0x0042, and left is
            // rebuilt as (0x0041 shl 16) + 0x0042 = 0x00410042.
            block[0] = (input[state.index] shr 16).toChar()
            block[1] = input[state.index].toChar()
            block[2] = (input[state.index + 1] shr 16).toChar()
            block[3] = input[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // shuffleKeys is called on the same array before and after each block, so any
            // reordering it does carries into the next block.
            BlockState.shuffleKeys(keys)
            // Each round xors left with its round key, passes the scrambled left and the state to
            // the reflected helper, then moves right into left and the helper's result into right.
            for (step in 0 until 16) {
                state.left = state.left xor keys[step]
                val scrambled = BlockState.scramble(state.left)
                val next = try {
                    var method = MethodRegistry.cache[-1302511430]
                    if (method == null) {
                        val cls = MethodRegistry.loadClass(
                            20 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 14110).toChar(),
                            936 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ) as Class<*>
                        method = cls.getMethod(
                            methodName(0, 0x34, 0),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        MethodRegistry.cache[-1302511430] = method
                    }
                    (method as Method).invoke(null, state, scrambled, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = next
            }
            // The final swap undoes the last round's exchange before the closing xors with
            // keys[16] and keys[17].
            val swap = state.left
            state.left = state.right
            state.right = swap
            state.right = state.right xor keys[16]
            state.left = state.left xor keys[17]
            // Each 32-bit half is split back into its high and low 16-bit chars.
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            BlockState.shuffleKeys(keys)
            // The output position is state.index * 2, matching two chars per input int.
            decoded[state.index * 2] = block[0]
            decoded[state.index * 2 + 1] = block[1]
            decoded[state.index * 2 + 2] = block[2]
            decoded[state.index * 2 + 3] = block[3]
            // The reflected helper receives the state twice and is the only step in the loop that
            // can move state.index on to the next block.
            try {
                var method = MethodRegistry.cache[-1353484797]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        19 - (ViewConfiguration.getScrollBarSize() shr 8),
                        (22798 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        664 - android.os.Process.getGidForName("")
                    ) as Class<*>
                    method = cls.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    MethodRegistry.cache[-1353484797] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept; a length above input.size * 2 throws an index
        // exception.
        out[0] = String(decoded, 0, length)
    }

    // Builds the name of a reflectively looked-up method
    private fun methodName(seed: Int, base: Byte, offset: Int): String {
        // The name has seed * 4 + 1 bytes; the first is base + 68, and each later byte subtracts
        // the next nameBytes entry, starting at offset * 3 + 4. With seed 0 only the first byte is
        // written.
        val last = seed * 4
        var value = base + 68
        val source = nameBytes
        var index = offset * 3 + 4
        val result = ByteArray(last + 1)
        var pos = 0
        if (source == null) {
            value -= last
            index++
        }
        while (true) {
            result[pos] = value.toByte()
            if (pos == last) {
                return asciiString(result)
            }
            pos++
            value -= source!![index]
            index++
        }
    }
}

/**
 * Rebuilds a string char by char from a data string, a table and a key, updating working copies of
 * table and key as it goes and xoring each data char with the latest key char and a fixed
 * constant.
 */
private object StreamTextDecoder {
    private val nameBytes: ByteArray? = byteArrayOf()
    private const val SEED_LONG = 8608448683448622872L
    private const val SEED_INT = -976535926
    private const val SEED_CHAR = '\u5f18'
    /**
     * The three SEED values are each xored with MASK at the point of use; together they fold into
     * one constant that is the same on every loop iteration.
     */
    private const val MASK = 0x77775a77d4225f18L

    // Decodes a protected string constant and stores it in out[0]
    fun decode(data: String?, table: String?, key: String?, keyMask: Char, tableShift: Int, out: Array<Any?>) {
        val keyChars = key?.toCharArray()
        val tableChars = table?.toCharArray()
        val dataChars = data?.toCharArray()
        val state = StreamState()
        // key, table and data must all be non-null, or the !! throws a NullPointerException; only
        // the working copies are edited, never the caller's strings.
        val keyBuf = keyChars!!.copyOf()
        val tableBuf = tableChars!!.copyOf()
        // key needs at least one char and table at least three, or these writes go out of bounds.
        keyBuf[0] = (keyBuf[0].code xor keyMask.code).toChar()
        // toChar keeps only the low 16 bits of tableShift, so a tableShift of 65537 would add 1.
        tableBuf[2] = (tableBuf[2].code + tableShift.toChar().code).toChar()
        val source = dataChars!!
        val result = CharArray(source.size)
        state.index = 0
        while (state.index < source.size) {
            // tableIndex and keyIndex come from reflected helpers that read the state, and they
            // must be valid indexes into tableBuf and keyBuf.
            val tableIndex = try {
                var method = MethodRegistry.cache[1831263330]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        16 - KeyEvent.keyCodeFromString(""),
                        (27532 - Color.argb(0, 0, 0, 0)).toChar(),
                        AndroidCharacter.getMirror('0').code + 192
                    ) as Class<*>
                    method = cls.getMethod(methodName(0, 0, 1), Any::class.java)
                    MethodRegistry.cache[1831263330] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyIndex = try {
                var method = MethodRegistry.cache[1007947838]
                if (method == null) {
                    val classIndex = View.resolveSize(0, 0) + 19
                    val classKey = TextUtils.indexOf("", "", 0, 0).toChar()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val cls = MethodRegistry.loadClass(
                        classIndex, classKey,
                        1317 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                    ) as Class<*>
                    method = cls.getMethod(methodName(0, 0, 3), Any::class.java)
                    MethodRegistry.cache[1007947838] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // state.index % 4 cycles through keyBuf[0..3], so data longer than three chars needs a
            // key of at least four chars.
            val keyProduct = keyBuf[state.index % 4].code * 32718
            val tableChar = tableBuf[tableIndex]
            // Its return value is ignored; the helper receives the state together with the key
            // product and the table char.
            try {
                var method = MethodRegistry.cache[488984776]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        TextUtils.indexOf("", "", 0) + 26,
                        (56045 - KeyEvent.normalizeMetaState(0)).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 473
                    ) as Class<*>
                    method = cls.getMethod(
                        methodName(0, 0, nameBytes!!.size.toByte()),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    MethodRegistry.cache[488984776] = method
                }
                (method as Method).invoke(null, state, keyProduct, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixProduct = keyBuf[keyIndex].code * 32718
            val mixChar = tableBuf[tableIndex]
            // replaced is written into tableBuf at keyIndex and state.value into keyBuf at
            // keyIndex, so later chars see the updated buffers.
            val replaced = try {
                var method = MethodRegistry.cache[551981943]
                if (method == null) {
                    val cls = MethodRegistry.loadClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 19,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        534 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    ) as Class<*>
                    method = cls.getMethod(
                        methodName(0, 0, 0),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    MethodRegistry.cache[551981943] = method
                }
                (method as Method).invoke(null, mixProduct, mixChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tableBuf[keyIndex] = replaced
            keyBuf[keyIndex] = state.value
            val pos = state.index
            val dataChar = source[state.index]
            // The result is the new key char xor the data char xor the folded constant, cut to 16
            // bits by the final toInt().toChar().
            result[pos] = ((keyBuf[keyIndex].code xor dataChar.code).toLong()
                xor (SEED_LONG xor MASK)
                xor (SEED_INT.toLong() xor MASK).toInt().toLong()
                xor (SEED_CHAR.code.toLong() xor MASK).toInt().toChar().code.toLong()).toInt().toChar()
            // Unlike the other two decoders, this loop advances its index directly.
            state.index++
        }
        out[0] = String(result)
    }

    // Builds the name of a reflectively looked-up method
    private fun methodName(seed: Int, offset: Int, base: Byte): String {
        // The first byte is 102 - base, plus index when nameBytes is null; later bytes add
        // nameBytes entries after index 3 - seed * 2.
        var value = 102 - base
        val doubled = offset * 2
        val source = nameBytes
        var index = 3 - seed * 2
        // Length is 1 - offset * 2; offset is 0 at every call here, which gives a one-byte name,
        // and the loop returns before reading nameBytes.
        val result = ByteArray(1 - doubled)
        val last = 0 - doubled
        var pos = 0
        if (source == null) {
            value = index + value
        }
        while (true) {
            result[pos] = value.toByte()
            // index is incremented before the length check, so the first entry read is the one
            // after the start index.
            index++
            if (pos == last) {
                return asciiString(result)
            }
            pos++
            value = source!![index] + value
        }
    }
}
