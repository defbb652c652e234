/*
 * Keeps analytics events in a SQLite table as a type string plus JSON text: insertEvent adds a row
 * and returns a count read back by a second query, loadBatch reads up to maxCount rows into an
 * EventBatch, and deleteEvents and clear run statements built from the same table name. Each of
 * the four public operations is synchronized on the store, takes the database from the shared
 * EventDatabase and closes that helper in its finally block, so the next call reopens it. Column
 * names, SQL fragments, log messages and file names are produced at run time by the private decode
 * routines. Those routines compute characters by calling static methods that invokeCached finds by
 * reflection once per integer key and then reuses. DatabaseProvider hands out one EventDatabase
 * kept in the outer companion and makes sure the events table exists first. Its probeEnvironment
 * builds a four-slot result whose marker slot differs from the input value when one of its checks
 * fires.
 */
@file:Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package com.assaabloy.mobilekeys.api.analytics.events.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.provider.BaseColumns
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.analytics.lookup.EventBatch
import com.assaabloy.mobilekeys.api.analytics.lookup.EventRecord
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.lorrivel.state.DecodeCursor
import com.lorrivel.state.DecodeIndex
import com.lorrivel.state.Cursor2
import com.lorrivel.state.DecodeState4
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONObject

/**
 * SQL storage for events, kept as JSON strings.
 */
class SqlEventStore(context: Context, private val databaseName: String) : EventStorage {


    /**
     * getHelper creates the shared EventDatabase on first use and makes sure the table for
     * databaseName exists, so every instance built with any context ends up on that same helper.
     */
    private val provider: SchemaHelper = DatabaseProvider.getHelper(context, databaseName)
    /**
     * Decoded once per instance and reused as the leading SQL text in deleteEvents and clear;
     * intern() makes equal decoded strings share one instance.
     */
    private val tablePrefix: String = decodeSegment(true, intArrayOf(), "").intern()
    /**
     * The logger comes from a static method found by reflection and called with this class as its
     * argument; the Method is cached under 358260692, so later instances skip the lookup.
     */
    private val logger: Log4KeysLogger = invokeCached(358260692, SqlEventStore::class.java) {
        (ReflectionCache.loadClass((-16777216 - Color.rgb(0, 0, 0)).toChar(),
            View.MeasureSpec.makeMeasureSpec(0, 0) + 755, AndroidCharacter.getMirror('0').code - 5) as Class<*>)
            .getMethod("", Class::class.java)
    } as Log4KeysLogger

    /**
     * Locks this instance only, so the insert and the follow-up count query are not interleaved
     * with another call on the same store.
     */
    @Synchronized
    override fun insertEvent(type: String?, data: JSONObject): Int {

        // Stays 0 when the insert or the query fails, so callers get 0 rather than an exception
        // for SQL and out-of-memory failures.
        var count = 0

        // Declared outside the try so that both logQueryError and the finally block can reach it.
        var cursor: Cursor? = null
        try {
            // SQLiteOpenHelper opens the file here, or creates it when missing, and keeps the
            // connection until provider.close() runs in the finally block.
            val db = provider.writableDatabase
            // Two columns are filled: the type, with null stored as an empty string, and the event
            // body as the JSON text from data.toString().
            val values = ContentValues().apply {
                put(decodeSegment(true, intArrayOf(), null).intern(), type ?: "")
                put(decodeWithKey(1 - signOf(AudioTrack.getMaxVolume()), "", (MotionEvent.axisFromString("") + 5156).toChar(), "", "").intern(), data.toString())
            }

            // SQLiteDatabase.insert reports failure by returning -1 rather than by throwing; that
            // return value is ignored, so only the later query decides the result.
            db!!.insert(EventDatabase.Schema.EventsTable.qualify(databaseName), null, values)

            // The query text is a decoded prefix followed by the qualified table name, and the int
            // in the first column of the first row becomes the return value.
            cursor = db.rawQuery(StringBuilder().append(decodeSegment(true, intArrayOf(), null).intern()).append(EventDatabase.Schema.EventsTable.qualify(databaseName)).toString(), null)
            cursor?.let {
                // The result of moveToFirst is not checked; getInt(0) reads whatever row the
                // cursor is on.
                it.moveToFirst()
                count = it.getInt(0)
            }
        } catch (e: SQLException) {
            // An SQLException logs, closes the cursor and deletes the database file through
            // logQueryError; count keeps its current value.
            logQueryError(cursor, e)
        } catch (e: OutOfMemoryError) {
            // Catching OutOfMemoryError keeps a very large JSON body from ending the process; only
            // a message is logged and the database file is kept.
            logger.error(decodeSegment(false, intArrayOf(), "").intern())
        } finally {
            // The cursor is closed before the helper so that no cursor outlives its connection.
            cursor?.close()
            provider.close()
        }

        // Returns 0 on any caught failure; otherwise the int read from the first column of the
        // count query.
        return count
    }

    /**
     * Same instance lock as insertEvent, so a batch is never read while this store is inserting or
     * deleting.
     */
    @Synchronized
    override fun loadBatch(maxCount: Int): EventBatch {

        // One EventRecord for each row whose data differs from the decoded default.
        val records = mutableListOf<EventRecord>()
        // JSON objects kept in the same order as records; they become the batch's JSON array text.
        var details: Array<JSONObject> = arrayOf()
        // Filled from the type column of each row whose type is not empty, and handed to
        // EventBatch in its ids slot.
        var ids = arrayOf<String>()
        var cursor: Cursor? = null
        try {

            // Reading only needs the readable database; the helper is still closed afterwards in
            // finally.
            val db = provider.readableDatabase
            // The query is a decoded prefix, the qualified table, a decoded fragment and then
            // maxCount in decimal; for example maxCount 50 appends the two characters "50".
            var s1 = StringBuilder().append(decodeSegment(true, intArrayOf(), "").intern()).append(
                EventDatabase.Schema.EventsTable.qualify(databaseName)).append(decodeWithKey(-1512572181 - TextUtils.indexOf("", "", 0, 0), "", (ViewConfiguration.getTouchSlop() shr 8).toChar(), "", "").intern()).append(maxCount).toString()
            // The text is copied into a StringBuffer and passed on through toString(), so the SQL
            // string is the same as s1.
            var s2 = StringBuffer(s1)
            cursor = db!!.rawQuery(s2.toString(),
                null)

            // A fresh cursor sits before the first row, so moveToNext visits every row; an empty
            // result leaves records, details and ids empty.
            while (cursor!!.moveToNext()) {
                // getColumnIndex returns -1 for an unknown column, which is why each index is
                // tested before it is read.
                val idCol = cursor.getColumnIndex(decodeSegment(false, intArrayOf(), "").intern())
                // A missing id column gives id 0 for every record.
                val id = if (idCol < 0) 0 else cursor.getInt(idCol)
                val typeCol = cursor.getColumnIndex(decodeSegment(true, intArrayOf(), null).intern())
                // A missing type column gives an empty type, which later keeps that row out of
                // ids.
                val type: String = if (typeCol < 0) "" else cursor.getString(typeCol)
                // The data column name is decoded by a separate routine from the one used for the
                // type column name.
                val dataCol = cursor.getColumnIndex(decodeWithKey(android.os.Process.myPid() shr 22, "", ((ViewConfiguration.getTapTimeout() shr 16) + 5155).toChar(), "", "").intern())
                // Starts at the decoded default string; the same default is compared against at
                // the end of the row, so a missing data column means no record.
                var data: String = decodeSegment(true, intArrayOf(), "").intern()
                if (dataCol >= 0) {
                    data = cursor.getString(dataCol)
                }

                // Only non-empty types go into ids, so ids can be shorter than records.
                if (type != "") {
                    ids += type
                }
                // A row whose data equals the decoded default adds nothing to details or records.
                if (data != decodeSegment(true, intArrayOf(), "").intern()) {
                    // JSONObject(data) throws JSONException on text that is not a JSON object; it
                    // is not an SQLException, so it leaves the method after the finally block
                    // runs.
                    details += JSONObject(data)
                    // The data is parsed a second time, so the record and the details entry are
                    // separate objects with equal content.
                    records.add(EventRecord(JSONObject(data), id, type))
                }
            }
        } catch (e: SQLException) {
            // Unlike the other operations, a query failure here only logs: the database file is
            // kept and the rows read so far are still returned.
            logger.error(decodeSegment(true, intArrayOf(), "").intern(), e)
        } finally {
            // Cursor first, then the helper, the same order as in insertEvent.
            cursor?.close()
            provider.close()
        }

        // JSONArray(details).toString() gives compact JSON; with no rows it is an empty array,
        // "[]".
        return EventBatch(records, JSONArray(details).toString(), ids)
    }

    /**
     * Same lock as the other public operations, so deletion does not overlap a batch load on this
     * store.
     */
    @Synchronized
    override fun deleteEvents(ids: Array<String>) {
        // An empty array returns at once without opening the database.
        if (ids.isEmpty()) return
        var cursor: Cursor? = null
        try {
            val db: SQLiteDatabase? = provider.writableDatabase
            // Each id is wrapped in single quotes with inner quotes doubled, joined with ", " and
            // closed with ')'; for ids a and b'c the list part is 'a', 'b''c'.
            var s1 = StringBuilder().append(tablePrefix).append(
                    EventDatabase.Schema.EventsTable.qualify(databaseName)).append(decodeWithKey(ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1, "", (SystemClock.uptimeMillis().compareTo(0L) + 44105).toChar(), "", "").intern()).append(ids.joinToString { "'" + it.replace("'", "''") + "'" }).append(')').toString()

            var s2 = StringBuffer(s1)
            // writableDatabase is typed nullable here, so a null database leaves cursor null and
            // the statement is never run.
            cursor = db?.rawQuery(s2.toString(),
                null)

            // rawQuery only prepares the statement; moving the cursor makes SQLite step it, so
            // without this call the statement would not take effect.
            cursor?.moveToFirst()

        } catch (e: SQLException) {
            // Null is passed because the cursor is closed in the finally block instead.
            logQueryError(null, e)
        } finally {
            provider.close()
            cursor?.close()
        }
    }

    /**
     * Same lock as the other public operations.
     */
    @Synchronized
    override fun clear() {
        var cursor: Cursor? = null
        try {
            val db: SQLiteDatabase? = provider.writableDatabase
            // Built from tablePrefix and the qualified table only, the same leading text as
            // deleteEvents but without its fragment and id list.
            var s1 = StringBuilder().append(tablePrefix).append(
                EventDatabase.Schema.EventsTable.qualify(databaseName)).toString()

            var s2 = StringBuffer(s1)
            cursor = db?.rawQuery(s2.toString(), null)

            // As in deleteEvents, moving the cursor is what makes the prepared statement run.
            cursor?.moveToFirst()

        } catch (e: SQLException) {
            // On failure the database file is deleted, as in insertEvent and deleteEvents.
            logQueryError(cursor, e)
        } finally {
            cursor?.close()
            provider.close()
        }
    }

    // Logs the failure, then drops the database file so it is rebuilt on next use.
    private fun logQueryError(cursor: Cursor?, e: Throwable?) {
        // The message text is decoded from an empty string; the exception goes to the logger
        // together with it.
        logger.error(decodeWithKey(Color.rgb(0, 0, 0) + 16777216, "", (ViewConfiguration.getScrollBarSize() shr 8).toChar(), "", "").intern(), e)
        // The cursor may be closed a second time by the caller's finally block.
        cursor?.close()
        // deleteDatabaseFile closes the helper and then removes the file, so the next open starts
        // with a new empty file.
        provider.deleteDatabaseFile()
    }

    companion object {
        /**
         * Source data for decodeBytes; a null value sends it down a separate branch that computes
         * the first byte without the array.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Source characters for decodeSegment; when it is not null each character is first mapped
         * through a reflected call before slicing.
         */
        private val charTable: CharArray? = charArrayOf()
        /**
         * keyLong, keyInt and keyChar are XORed with CHAR_MASK inside decodeWithKey before they
         * touch any output char.
         */
        private val keyLong = -6636252767481501772L
        private val keyInt = 545066974
        private val keyChar = '\u0fde'
        /**
         * The one EventDatabase shared by every store and by DatabaseProvider.getHelper; it is
         * only set through setDatabaseHelper.
         */
        private var current: EventDatabase? = null

        /**
         * Builds a DatabaseProvider when this companion is first initialized, which also
         * initializes DatabaseProvider's own companion; the instance is not kept.
         */
        init {
            DatabaseProvider(0.toByte())
        }

        /**
         * Replaces the shared helper for all stores; passing null makes the next getHelper create
         * a new one.
         */
        @JvmStatic
        fun setDatabaseHelper(value: EventDatabase?) {
            current = value
        }

        /**
         * Returns null until getHelper or setDatabaseHelper has stored a helper.
         */
        @JvmStatic
        fun getDatabaseHelper(): EventDatabase? = current

        /**
         * Produces one output char per char of data: for each index, reflected calls on state give
         * a table slot and a key slot and update both arrays, then the data char is XORed with the
         * updated key char and a fixed value. key, seed and data must be non-null, seed needs at
         * least three chars, and key needs four once data reaches four chars.
         */
        private fun decodeWithKey(shift: Int, seed: String?, mask: Char, data: String?, key: String?): String {
            val keyChars = key?.toCharArray()
            val dataChars = data?.toCharArray()
            val seedChars = seed?.toCharArray()
            val state = DecodeIndex()
            // The !! throws NullPointerException when key is null; seed and data get the same
            // treatment just below.
            val length = keyChars!!.size
            val keys = CharArray(length)
            val seedLength = seedChars!!.size
            val table = CharArray(seedLength)
            // Work on copies so that changes to keys and table during the loop never touch the
            // caller's strings.
            System.arraycopy(keyChars, 0, keys, 0, length)
            System.arraycopy(seedChars, 0, table, 0, seedLength)
            // Only the first key char is changed up front: it is XORed with mask before the loop
            // starts.
            keys[0] = (keys[0].code xor mask.code).toChar()
            // Adds shift, cut to a 16-bit char, to the third table char, so seed must be at least
            // three chars long.
            table[2] = (table[2].code + shift.toChar().code).toChar()
            val outLength = dataChars!!.size
            val out = CharArray(outLength)
            state.index = 0
            // The output length equals the data length; an empty data string returns an empty
            // string without any reflected call.
            while (state.index < outLength) {
                // Both the table index first and the key index second are read from state by
                // reflected calls, so their ranges depend on that state and not on this loop.
                val first = invokeCached(-2147178761, state) {
                    (ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        1378 - View.resolveSize(0, 0), 19 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>)
                        .getMethod(decodeBytes(0, 0, 0x13), Any::class.java)
                } as Int
                val second = invokeCached(-1346553599, state) {
                    (ReflectionCache.loadClass((MotionEvent.axisFromString("") + 1).toChar(),
                        1529 - MotionEvent.axisFromString(""), 18 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>)
                        .getMethod(decodeBytes(0, 0, 0x11), Any::class.java)
                } as Int
                // Keys are cycled by index modulo 4; for a key char 'A' (code 65) the product is
                // 65 * 32718 = 2126670.
                val product = keys[state.index % 4].code * 32718
                val tableChar = table[first]
                // This call gets state plus the product and a table char and returns nothing used
                // here; it runs before state.value is read below.
                invokeCached(-1500492389, state, product, tableChar.code) {
                    (ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        2021 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        20 - (ViewConfiguration.getJumpTapTimeout() shr 16)) as Class<*>)
                        .getMethod(decodeBytes(0, 0, 0x12), Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }
                val product2 = keys[second].code * 32718
                val tableChar2 = table[first]
                // Mixes the product for key slot second with the table char at first, and the
                // returned char replaces table[second] for later indexes.
                val mixedChar = invokeCached(-1551595854, product2, tableChar2.code) {
                    (ReflectionCache.loadClass(Color.green(0).toChar(), 2195 - (ViewConfiguration.getEdgeSlop() shr 16),
                        SystemClock.uptimeMillis().compareTo(0L) + 18) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                table[second] = mixedChar
                // The key slot that was just mixed takes the value the state now holds.
                keys[second] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // toChar keeps only the low 16 bits, so the three masked constants fold into one
                // fixed 16-bit value; each output char is keys[second] XOR the data char XOR that
                // value.
                val mixed = (keys[second].code xor dataChar.code).toLong() xor (keyLong xor CHAR_MASK)
                out[position] = ((keyInt.toLong() xor CHAR_MASK).toInt().toLong() xor mixed
                        xor (keyChar.code.toLong() xor CHAR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result has exactly as many chars as data.
            return String(out)
        }

        /**
         * Takes a slice of charTable, optionally mapped char by char, and reshapes it: key gives
         * start, length, shift and rotation, mask selects one of two reflected mixers per
         * position, then the slice is rotated left, optionally reversed and shifted down. key
         * needs four entries, charTable must be non-null, and start plus length must lie inside
         * it.
         */
        private fun decodeSegment(reverse: Boolean, key: IntArray, mask: String?): String {
            // One flag byte per position comes from the mask string; a null mask skips the mixing
            // pass entirely.
            val flags = if (mask != null) (mask as java.lang.String).getBytes("") else null
            val cursor = DecodeCursor()
            val start = key[0]
            val length = key[1]
            val shift = key[2]
            val rotation = key[3]
            var source = charTable
            // Every char of charTable is passed through a reflected mapping before the slice is
            // taken, so start and length index the mapped array.
            if (source != null) {
                val size = source.size
                val decoded = CharArray(size)
                var position = 0
                while (position < size) {
                    val value = source[position]
                    decoded[position] = invokeCached(-202039225, value.code) {
                        (ReflectionCache.loadClass((40677 - TextUtils.getTrimmedLength("")).toChar(),
                            1660 - TextUtils.getTrimmedLength(""), 19 - SystemClock.uptimeMillis().compareTo(0L)) as Class<*>)
                            .getMethod(decodeBytes(0, 0, 3), Int::class.javaPrimitiveType)
                    } as Char
                    position++
                }
                source = decoded
            }
            var chars = CharArray(length)
            // System.arraycopy throws when source is null or start plus length runs past its end.
            System.arraycopy(source, start, chars, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    // A flag byte of 1 selects the first mixer and any other value selects the
                    // second; both take the char and the previously produced char.
                    if (flags[cursor.index].toInt() == 1) {
                        val position = cursor.index
                        val value = chars[cursor.index]
                        decoded[position] = invokeCached(-422236074, value.code, previous.code) {
                            (ReflectionCache.loadClass(Color.alpha(0).toChar(), 1901 - TextUtils.indexOf("", '0', 0, 0),
                                20 - (android.os.Process.myPid() shr 22)) as Class<*>)
                                .getMethod(decodeBytes(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    } else {
                        val position = cursor.index
                        val value = chars[cursor.index]
                        decoded[position] = invokeCached(555335990, value.code, previous.code) {
                            (ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                1188 - signOf(ViewConfiguration.getScrollFriction()),
                                67 - AndroidCharacter.getMirror('0').code) as Class<*>)
                                .getMethod(decodeBytes(0, 0, 0xc), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    }
                    previous = decoded[cursor.index]
                    // The loop has no increment of its own and relies on this reflected call with
                    // the cursor to move cursor.index forward.
                    invokeCached(-699338306, cursor, cursor) {
                        (ReflectionCache.loadClass((android.os.Process.myPid() shr 22).toChar(), 2119 - Color.argb(0, 0, 0, 0),
                            19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>)
                            .getMethod(decodeBytes(0, 0, 0xd), Any::class.java, Any::class.java)
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab", the
            // first two chars moving to the end.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // tail is where the first rotation chars land; rotation must not exceed length or
                // arraycopy throws.
                val tail = length - rotation
                System.arraycopy(copy, 0, chars, tail, rotation)
                System.arraycopy(copy, rotation, chars, 0, tail)
            }
            // Reverses after the rotation, so "cdeab" from the example becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            // Subtracts key[2] from every char; with a shift of 2, 'c' becomes 'a'.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - key[2]
                    cursor.index++
                }
            }
            return String(chars)
        }

        /**
         * Builds a byte string whose first byte is third plus 97 and whose later bytes each
         * subtract the next nameBytes entry; its length is 1 - 3 * first, so with first 0 it is a
         * single char and nameBytes is never read.
         */
        private fun decodeBytes(first: Byte, second: Byte, third: Byte): String {
            var value = third + 97
            var offset = 4 - second * 2
            val length = 1 - first * 3
            val source = nameBytes
            val out = ByteArray(length)
            var position = 0
            // With no source array the first value comes from offset and length instead of third,
            // and reading starts one entry later.
            if (source == null) {
                val next = offset + 1
                value = -offset + length
                offset = next
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                // The loop ends once length bytes have been written; a length of 0 or less never
                // matches here.
                if (next == length) {
                    return bytesToString(out)
                }
                // Reads nameBytes starting at offset, which is 4 - 2 * second, so longer results
                // need at least that many entries plus one per extra byte.
                val step = source!![offset]
                offset++
                position = next
                value = -step + value
            }
        }
    }

    /**
     * The private no-arg constructor is only reachable through the byte-taking one, which the
     * outer companion's init uses.
     */
    class DatabaseProvider private constructor() {

        constructor(marker: Byte) : this()

        companion object {
            // Tables and round keys for decodeText, decodeBuffer, decodeShorts and decodeBytesAlt;
            // nullable arrays select alternate branches in those routines.
            private val nameBytes: ByteArray? = byteArrayOf()
            // Only its lowest bit is used, in probeEnvironment, where 127 gives 1.
            private val nameSeed = 127
            private val altNameBytes: ByteArray? = byteArrayOf()
            private val shortTable: ShortArray? = null
            private val roundKeyA = '\u85c2'
            private val roundKeyB = '\u0603'
            private val roundKeyC = '\ua07d'
            private val roundKeyD = '\u5d11'
            // tableOffset, tableSeed and tableKey are passed to reflected calls or XORed with
            // TABLE_MASK inside decodeBuffer.
            private val tableOffset = -2105759509
            private val tableSeed = -1232739859
            private val tableKey = -273408787
            private val table: ByteArray? = byteArrayOf()

            @JvmStatic
            fun getHelper(context: Context, databaseName: String): EventDatabase {
                if (SqlEventStore.getDatabaseHelper() == null) {
                    val applicationContext = context.applicationContext
                    SqlEventStore.setDatabaseHelper(EventDatabase(applicationContext))
                }
                // Runs on every call, not just the first, so each new store makes sure its own
                // table exists; createTableIfMissing closes the helper when it is done.
                SqlEventStore.getDatabaseHelper()!!.createTableIfMissing(databaseName)
                return SqlEventStore.getDatabaseHelper()!!
            }

            /**
             * Runs the environment checks. The result holds the input value, a marker value,
             * an optional detail string and a computed code, in that order.
             */
            @JvmStatic
            fun probeEnvironment(value: Int, key: Int): Array<Any?> {
                // Stays null when neither check method returns true before the loop ends; the
                // catch below also sets it to null.
                var result: Array<Any?>? = null
                try {
                    val names = arrayOfNulls<String>(2)
                    // The two method names are decoded up front; the loop below tries them in
                    // order.
                    names[0] = decodeText("", Color.blue(0) + 19).intern()
                    names[1] = decodeBuffer((signOf(TypedValue.complexToFloat(0)) - 55).toByte(),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1496448195,
                        (android.os.Process.myTid() shr 22).toShort(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) - 888752447,
                        TextUtils.indexOf("", "", 0, 0) - 58).intern()
                    var index = 0
                    while (true) {
                        // When neither method returned true, the result keeps the marker equal to
                        // value, and the helper call gets 0 as its middle argument.
                        if (index >= 2) {
                            val probe = newProbeResult(value, value, null)
                            // code is computed from value with a fixed bitwise expression and
                            // handed on as the third argument of the reflected call whose result
                            // fills slot 3.
                            val code = ((value or 0x36031d2c).inv() or 0xcf29b6da.toInt()) * 56 - 1259310466 +
                                    (0x36031d2c or (0xcf29b6da.toInt() or value.inv()).inv()) * 56
                            (probe[3] as IntArray)[0] = invokeCached(-92680163, key, 0, code) {
                                val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0).toChar(),
                                    1844 - SystemClock.elapsedRealtime().compareTo(0L),
                                    19 - TextUtils.lastIndexOf("", '0', 0, 0)) as Class<*>
                                owner.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            } as Int
                            result = probe
                            break
                        }
                        val methodName = names[index]
                        // The class name is decoded and loaded with Class.forName on each pass; a
                        // missing class raises an exception that ends up in the catch below.
                        val owner = Class.forName(decodeBuffer((TextUtils.getCapsMode("", 0, 0) - 27).toByte(),
                            -1496448216 - KeyEvent.normalizeMetaState(0),
                            TextUtils.indexOf("", "", 0).toShort(),
                            Color.rgb(0, 0, 0) - 871975213,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 58).intern())
                        // The method is called with the Class object as receiver, which a static
                        // method ignores; a true result stops the loop.
                        if (owner.getMethod(methodName).invoke(owner) as Boolean) {
                            // A true check sets the marker to value XOR 1, so for value 5 the
                            // marker is 4, and the helper call gets 16 as its middle argument.
                            val probe = newProbeResult(value, value xor 1, null)
                            val inverted = value.inv()
                            val code = -422848378 + (0x18512310 or inverted) * -192 +
                                    ((0x19512311 or inverted).inv() or 0x62cd408) * -384 +
                                    ((inverted or 0x1f7df719).inv() or (0xf9d32bf7.toInt() or value).inv() or
                                            (0xfefffffe.toInt() or value).inv()) * 192
                            (probe[3] as IntArray)[0] = invokeCached(-92680163, key, 16, code) {
                                val cls = ReflectionCache.loadClass(TextUtils.indexOf("", "").toChar(),
                                    signOf(PointF.length(0.0F, 0.0F)) + 1843,
                                    20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                                cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            } as Int
                            result = probe
                            break
                        }
                        index++
                    }
                } catch (e: Exception) {
                    // Any exception from loading or invoking ends up here and leads to the value
                    // XOR 2 result built below.
                    result = null
                }

                val inverted = value.inv()
                // With value 5 this fallback marker is 7; slot 3 is filled with 16 as the middle
                // argument, as for a true check.
                val first: Array<Any?> = if (result != null) result else {
                    val probe = newProbeResult(value, value xor 2, null)
                    val code = -1030394734 + (value or 0x30004b90) * 988 +
                            ((0x36004f9b or inverted).inv() or 0xc92c8060.toInt()) * -1976 +
                            (0x30004b90 or (0x30d37b94 or value).inv() or (inverted or 0xcf2c846b.toInt()).inv()) * 988
                    (probe[3] as IntArray)[0] = invokeCached(-92680163, key, 16, code) {
                        val cls = ReflectionCache.loadClass((android.os.Process.getElapsedCpuTime().compareTo(0L) - 1).toChar(),
                            1843 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            20 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>
                        cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Int
                    probe
                }
                // A marker that differs from value means a check fired or failed, so that result
                // is returned and the later checks are skipped.
                if (value != (first[1] as IntArray)[0]) {
                    return first
                }

                // A static no-arg method returning a Long is called here, found once and cached
                // under 1080681465.
                val counter = invokeCached(1080681465) {
                    val cls = ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0).toChar(),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 2001,
                        20 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>
                    // nameSeed is 127, which is odd, so low is 1 and high is 0 when passed to
                    // decodeShorts.
                    val low = (nameSeed and 1).toByte()
                    val high = (low - 1).toByte()
                    cls.getMethod(decodeShorts(low.toShort(), high.toShort(), high.toShort()))
                } as Long
                val base = -1383244972L
                val ones = -1L
                val flipped = counter xor ones
                val widened = value.toLong()
                val flippedValue = widened xor ones
                // mixed combines the counter, value and a fixed base by multiplications and
                // bitwise terms; only its two 32-bit halves, masked below, are used.
                val mixed = 50 * base + -97 * counter +
                        98 * (((flipped or flippedValue) xor ones) or ((flipped or base) xor ones)) +
                        -49 * (flipped or (((base xor ones) or flippedValue) xor ones) or ((base or widened) xor ones)) +
                        49 * (((flipped or widened) xor ones) or ((base or counter) xor ones)) + 1410960505
                // Each half is ANDed with a mask computed from value, and the combined test below
                // checks for exactly 1.
                val high = (mixed shr 32).toInt() and (858476678 + (0xc615ba6f.toInt() or value) * 140 +
                        ((0xc615ba6f.toInt() or inverted).inv() or 0x9800110) * -280 +
                        ((0x8f949b3b.toInt() or inverted).inv() or 0x40012044 or (0xf67ffeef.toInt() or value).inv()) * 140)
                val low = mixed.toInt() and (-384374209 + ((0x7e45099 or inverted).inv() or 0xb019aa66.toInt()) * 446 +
                        ((0xb7fdfaff.toInt() or value).inv() or 0x2205089) * 446 - 860430924)
                val second: Array<Any?>
                if ((high or low) == 1) {
                    // When the test holds, the marker becomes value XOR 0xa, so for value 5 it is
                    // 15.
                    second = newProbeResult(value, value xor 0xa, null)
                    val code = -1852798302 +
                            ((0xfcfad5dd.toInt() or value).inv() or 0x1000202 or (0x227a9e4 or value).inv()) * -754 +
                            ((0xfefffdfd.toInt() or value).inv() or (0x327abe6 or inverted).inv()) * -754 +
                            (0xfcfad5dd.toInt() or inverted) * 754
                    (second[3] as IntArray)[0] = invokeCached(-92680163, key, 16, code) {
                        val cls = ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 1844,
                            20 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>
                        cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Int
                } else {
                    // Otherwise the marker equals value, and the middle argument for slot 3 is 0.
                    second = newProbeResult(value, value, null)
                    val code = -1361976606 + (0xff7f7e8b.toInt() or value) * -381 +
                            ((0xf35b2a89.toInt() or inverted).inv() or 0x1d757c0b) * 381 - 1086281308
                    (second[3] as IntArray)[0] = invokeCached(-92680163, key, 0, code) {
                        val cls = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0) + 1).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1843,
                            20 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>
                        cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Int
                }
                // As before, a changed marker returns straight away and the file checks below are
                // skipped.
                if (value != (second[1] as IntArray)[0]) {
                    return second
                }

                // Ends up holding the first line of the first file only when that line differs
                // from the decoded reference; it stays null otherwise.
                var line: String? = null
                try {
                    val path = decodeBuffer(((ViewConfiguration.getLongPressTimeout() shr 16) - 49).toByte(),
                        -1496448266 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        View.combineMeasuredStates(0, 0).toShort(),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) - 888752413,
                        (android.os.Process.myTid() shr 22) - 58).intern()
                    val file = File(path)
                    // An unreadable or missing file leaves line null without opening anything.
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        var matches = false
                        try {
                            line = buffered.readLine()
                            matches = line == decodeBuffer(((ViewConfiguration.getLongPressTimeout() shr 16) + 126).toByte(),
                                -1496448203 - TextUtils.getTrimmedLength(""),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
                                Color.green(0) - 888752373,
                                -59 - ImageFormat.getBitsPerPixel(0)).intern()
                        } catch (e: Throwable) {
                            // Both readers are closed before rethrowing; an Exception then reaches
                            // the outer catch, which sets line to null.
                            reader.close()
                            buffered.close()
                            throw e
                        }
                        reader.close()
                        buffered.close()
                        // A matching first line is cleared, so only a differing line can become
                        // the result's detail.
                        if (matches) {
                            line = null
                        }
                    }
                } catch (e: Exception) {
                    line = null
                }

                // True only when the second file is readable and its first line equals the decoded
                // reference.
                var found = false
                try {
                    val path = decodeBuffer((-51 - Drawable.resolveOpacity(0, 0)).toByte(),
                        -1496448267 - TextUtils.indexOf("", '0', 0, 0),
                        View.resolveSizeAndState(0, 0, 0).toShort(),
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 888752371,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) - 58).intern()
                    val file = File(path)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        try {
                            val content = buffered.readLine()
                            found = content == decodeBuffer((Color.rgb(0, 0, 0) + 16777248).toByte(),
                                -1496448263 - signOf(ViewConfiguration.getScrollFriction()),
                                Drawable.resolveOpacity(0, 0).toShort(),
                                TextUtils.lastIndexOf("", '0', 0, 0) - 888752338,
                                TextUtils.indexOf("", '0') - 57).intern()
                        } finally {
                            // Closed in finally, so a failing readLine still releases the file.
                            reader.close()
                            buffered.close()
                        }
                    }
                } catch (e: Exception) {
                    found = false
                }

                // The third file is read only when the second file matched.
                if (found) {
                    var confirmed = false
                    try {
                        val path = decodeText("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 36).intern()
                        val file = File(path)
                        if (file.canRead()) {
                            val reader: Reader = FileReader(file)
                            val buffered = BufferedReader(reader)
                            try {
                                val content = buffered.readLine()
                                confirmed = content == decodeBuffer((33 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toByte(),
                                    -1496448264 - (android.os.Process.myTid() shr 22),
                                    TextUtils.getOffsetAfter("", 0).toShort(),
                                    -888752340 - MotionEvent.axisFromString(""),
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) - 58).intern()
                            } finally {
                                reader.close()
                                buffered.close()
                            }
                        }
                    } catch (e: Exception) {
                        confirmed = false
                    }
                    // Both the second and third files must match and the first file must have
                    // given a differing line; the result then carries that line and a marker of
                    // value XOR 0x14, which is 17 for value 5.
                    if (confirmed && line != null) {
                        val probe = newProbeResult(value, value xor 0x14, line)
                        val code = -2120972522 + ((0x2aa89ead or inverted).inv() or 0xd0020142.toInt()) * 98 +
                                ((0xd02a8d4b.toInt() or inverted).inv() or 0x2aa89ead or (0x2fd572b4 or value).inv()) * -49 +
                                ((0x2aa89ead or value).inv() or 0x288c09) * 49
                        (probe[3] as IntArray)[0] = invokeCached(-92680163, key, 16, code) {
                            val cls = ReflectionCache.loadClass(signOf(AudioTrack.getMinVolume()).toChar(),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1843,
                                20 - View.MeasureSpec.getSize(0)) as Class<*>
                            cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Int
                        return probe
                    }
                }

                // Reached when every check left the marker unchanged; slot 3 is filled with 0 as
                // the middle argument.
                val probe = newProbeResult(value, value, null)
                val masked = (0x275635b4 or inverted).inv()
                val code = 1366564806 + (masked or 0xddd69e52.toInt()) * 764 +
                        ((0xddd69e52.toInt() or inverted).inv() or 0x220021a4) * -1528 +
                        (masked or 0xfa80abe6.toInt()) * 764
                (probe[3] as IntArray)[0] = invokeCached(-92680163, key, 0, code) {
                    val cls = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        1844 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                        20 - KeyEvent.keyCodeFromString("")) as Class<*>
                    cls.getMethod(decodeShorts(0, 0, 0), Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Int
                return probe
            }

            // Slot 0 holds value, slot 1 the marker, slot 2 the detail or null, and slot 3 a
            // one-int array filled later by the caller.
            private fun newProbeResult(value: Int, marker: Int, detail: Any?): Array<Any?> =
                arrayOf(intArrayOf(value), intArrayOf(marker), detail, IntArray(1))

            // Runs the text through 16 rounds per two-char block, each round replacing one half of
            // the block by a reflected call mixed with a running sum and round keys, then returns
            // the first length chars. text must be non-null with an even length, and length must
            // not exceed it.
            private fun decodeText(text: String?, length: Int): String {
                val chars = text?.toCharArray()
                val cursor = Cursor2()
                val out = CharArray(chars!!.size)
                cursor.index = 0
                val block = CharArray(2)
                while (cursor.index < chars.size) {
                    block[0] = chars[cursor.index]
                    // Reads two chars per block, so an odd-length text throws on the last block.
                    block[1] = chars[cursor.index + 1]
                    // The sum starts at 58224 and drops by 40503 each round: 58224, 17721, -22782
                    // and so on, as plain Int arithmetic.
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val low = block[1]
                        val high = block[0]
                        // The round key is XORed with BLOCK_MASK and cut to 16 bits before being
                        // added to the shifted high char.
                        val mixedHigh = (high.code + sum) xor ((high.code shl 4) + (roundKeyA.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                        val shiftedHigh = high.code ushr 5
                        val keyB = roundKeyB
                        // The new low half comes from the old low half, the mixed high half, the
                        // high half shifted right by 5 and roundKeyB.
                        val nextLow = invokeCached(1531987314, low.code, mixedHigh, shiftedHigh, keyB.code) {
                            val cls = ReflectionCache.loadClass(View.MeasureSpec.getSize(0).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1397,
                                TextUtils.getTrimmedLength("") + 19) as Class<*>
                            cls.getMethod(decodeBytesAlt(-1, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                        block[1] = nextLow
                        val current = block[0]
                        // The second half-round uses the new low half, so each block's halves must
                        // be updated in this order.
                        val mixedLow = (nextLow.code + sum) xor ((nextLow.code shl 4) + (roundKeyC.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                        val shiftedLow = nextLow.code ushr 5
                        val keyD = roundKeyD
                        val nextHigh = invokeCached(1531987314, current.code, mixedLow, shiftedLow, keyD.code) {
                            val cls = ReflectionCache.loadClass(Color.green(0).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1397,
                                TextUtils.indexOf("", '0') + 20) as Class<*>
                            cls.getMethod(decodeBytesAlt(-1, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                        block[0] = nextHigh
                        sum -= 40503
                        round++
                    }
                    out[cursor.index] = block[0]
                    out[cursor.index + 1] = block[1]
                    // The outer loop has no increment of its own; this reflected call with the
                    // cursor is what moves cursor.index on to the next block.
                    invokeCached(1679226610, cursor, cursor) {
                        (ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 907,
                            16 - KeyEvent.normalizeMetaState(0)) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    }
                }
                // length selects a prefix of the output; String throws when length exceeds the
                // text length.
                return String(out, 0, length)
            }

            // Builds a string as a running sum: after a first char produced by a reflected call,
            // each next char is the previous char plus a table entry, adjusted by offset and XORed
            // with mask, read backward from a start position. The length comes from a reflected
            // call on seed, or from the tables when that call returns -1.
            private fun decodeBuffer(mask: Byte, start: Int, offset: Short, index: Int, seed: Int): String {
                val state = DecodeState4()
                val builder = StringBuilder()
                val seedKey = tableSeed
                // A result of -1 means the length is stored in table or shortTable rather than
                // returned directly.
                var length = invokeCached(1387733312, seed, seedKey) {
                    (ReflectionCache.loadClass(View.getDefaultSize(0, 0).toChar(),
                        940 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                        TextUtils.lastIndexOf("", '0') + 17) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Int
                val fromTable = if (length == -1) 1 else 0
                if (fromTable != 0) {
                    var bytes = table
                    if (bytes != null) {
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        for (position in 0 until size) {
                            val value = bytes[position]
                            // Every byte of table is mapped through a reflected call into the copy
                            // named decoded.
                            decoded[position] = invokeCached(42343022, value.toInt()) {
                                val cls = ReflectionCache.loadClass(((ViewConfiguration.getTouchSlop() shr 8) + 31443).toChar(),
                                    1804 - signOf(AudioTrack.getMinVolume()),
                                    TextUtils.getOffsetBefore("", 0) + 19) as Class<*>
                                cls.getMethod(decodeBytesAlt(-1, 1, 0), Int::class.javaPrimitiveType)
                            } as Byte
                        }
                        bytes = decoded
                    }
                    if (bytes != null) {
                        val raw = table
                        val offsetKey = tableOffset
                        // The table position holding the length comes from a reflected call on
                        // index and tableOffset.
                        val position = invokeCached(1387733312, index, offsetKey) {
                            (ReflectionCache.loadClass((android.os.Process.myTid() shr 22).toChar(),
                                signOf(TypedValue.complexToFraction(0, 0.0F, 0.0F)) + 940,
                                17 - android.os.Process.getElapsedCpuTime().compareTo(0L)) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Int
                        // Both terms are cut to bytes, so the length lies between -128 and 127,
                        // and a length of 0 or less gives an empty string.
                        length = ((raw!![position].toLong() xor TABLE_MASK).toInt().toByte() +
                                (tableSeed.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
                    } else {
                        // With no byte table, the length is read from shortTable at index plus the
                        // masked tableOffset and cut to a short.
                        length = ((shortTable!![index + (tableOffset.toLong() xor TABLE_MASK).toInt()].toLong() xor TABLE_MASK).toInt().toShort() +
                                (tableSeed.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
                    }
                }
                // Reading starts at the last char's entry and walks backward; fromTable adds 1
                // when the length came from the table.
                if (length > 0) {
                    state.position = index + length - 2 + (tableOffset.toLong() xor TABLE_MASK).toInt() + fromTable
                    val key = tableKey
                    // The first char is set by this reflected call through state and then appended
                    // from state.current.
                    val target = invokeCached(931731501, state, start, key, builder) {
                        (ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            585 - TextUtils.indexOf("", '0'), KeyEvent.normalizeMetaState(0) + 54) as Class<*>)
                            .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                    }
                    (target as StringBuilder).append(state.current)
                    state.previous = state.current
                    var bytes = table
                    if (bytes != null) {
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        for (position in 0 until size) {
                            decoded[position] = (bytes[position].toLong() xor TABLE_MASK).toInt().toByte()
                        }
                        bytes = decoded
                    }
                    val useBytes = bytes != null
                    state.count = 1
                    while (state.count < length) {
                        if (useBytes) {
                            // Post-decrement walks the table backward one entry per char.
                            val value = (table!![state.position--].toLong() xor TABLE_MASK).toInt().toByte()
                            // For example, with a previous char 'A' (65), a table value plus
                            // offset of 3 and mask 0, the next char is 68.
                            state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (shortTable!![state.position--].toLong() xor TABLE_MASK).toInt().toShort()
                            state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        state.count++
                    }
                }
                // Returns an empty string when the length is 0 or less.
                return builder.toString()
            }

            // Builds length = 2 * second + 1 bytes, starting at 101 - first and subtracting
            // nameBytes entries read from index 4 - 3 * third onward; with second 0 it yields one
            // char and never reads nameBytes.
            private fun decodeShorts(first: Short, second: Short, third: Short): String {
                val length = second * 2 + 1
                var offset = 3 - third * 3
                val source = nameBytes
                var value = 101 - first
                val out = ByteArray(length)
                // With no source array the first byte comes from length and offset instead of
                // first.
                if (source == null) {
                    value = length + -offset
                }
                var position = 0
                while (true) {
                    out[position] = value.toByte()
                    if (++position == length) {
                        return bytesToString(out)
                    }
                    // offset moves on before the read, so the first entry used is one past the
                    // starting offset.
                    offset++
                    value += -source!![offset]
                }
            }

            // Builds 1 - 3 * third bytes, starting at 107 + 11 * second and adding altNameBytes
            // entries from index start + 5 onward; with third 0 it returns one char without
            // reading the array.
            private fun decodeBytesAlt(start: Int, second: Byte, third: Short): String {
                var offset = start + 4
                val source = altNameBytes
                val scaled = third * 3
                var value = second * 11 + 107
                val out = ByteArray(1 - scaled)
                val last = 0 - scaled
                if (source == null) {
                    value = last + value
                }
                var position = 0
                while (true) {
                    offset++
                    out[position] = value.toByte()
                    // last is the final index, -3 * third, so the loop stops after writing it.
                    if (position == last) {
                        return bytesToString(out)
                    }
                    val step = source!![offset]
                    position++
                    value += step
                }
            }
        }
    }

    /**
     * The database name is decoded from an empty string; AutoCloseable lets use { } close the
     * helper when a block ends.
     */
    class EventDatabase(context: Context) : SchemaHelper(context, decodeText("", 9 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern()),
            AutoCloseable {

        /**
         * Marker2 can only be built through the byte constructor, which this companion's init
         * calls once.
         */
        class Marker2 private constructor() {

            constructor(marker: Byte) : this()
        }

        companion object {
            private val nameBytes: ByteArray? = byteArrayOf()
            /**
             * Round keys for this class's decodeText, XORed with BLOCK_MASK where they are used.
             */
            private val roundKeyA = '\ub9e8'
            private val roundKeyB = '\u269a'
            private val roundKeyC = '\ucd45'
            private val roundKeyD = '\u3f43'

            init {
                Marker2(0.toByte())
            }

            /**
             * Same 16-round, two-char block scheme as DatabaseProvider.decodeText, with this
             * class's round keys; the same rules apply: text must be non-null with an even length,
             * and length must not exceed it.
             */
            private fun decodeText(text: String?, length: Int): String {
                val chars = text?.toCharArray()
                val cursor = Cursor2()
                val out = CharArray(chars!!.size)
                cursor.index = 0
                val block = CharArray(2)
                while (cursor.index < chars.size) {
                    block[0] = chars[cursor.index]
                    block[1] = chars[cursor.index + 1]
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val low = block[1]
                        val high = block[0]
                        val mixedHigh = (high.code + sum) xor ((high.code shl 4) + (roundKeyA.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                        val shiftedHigh = high.code ushr 5
                        val keyB = roundKeyB
                        val nextLow = invokeCached(1531987314, low.code, mixedHigh, shiftedHigh, keyB.code) {
                            val cls = ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1397,
                                Gravity.getAbsoluteGravity(0, 0) + 19) as Class<*>
                            // The reflected method name is decoded from the first entry of
                            // nameBytes, which is used for all three arguments.
                            val first = nameBytes!![0]
                            cls.getMethod(decodeBytes(first, first, first), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                        block[1] = nextLow
                        val current = block[0]
                        val mixedLow = (nextLow.code + sum) xor ((nextLow.code shl 4) + (roundKeyC.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                        val shiftedLow = nextLow.code ushr 5
                        val keyD = roundKeyD
                        val nextHigh = invokeCached(1531987314, current.code, mixedLow, shiftedLow, keyD.code) {
                            val cls = ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0).toChar(),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1397,
                                (android.os.Process.myTid() shr 22) + 19) as Class<*>
                            val first = nameBytes!![0]
                            cls.getMethod(decodeBytes(first, first, first), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                        block[0] = nextHigh
                        sum -= 40503
                        round++
                    }
                    out[cursor.index] = block[0]
                    out[cursor.index + 1] = block[1]
                    // As in the other decodeText routines, this call is what moves cursor.index to
                    // the next block.
                    invokeCached(1679226610, cursor, cursor) {
                        (ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            TextUtils.getOffsetAfter("", 0) + 907,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 16) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(out, 0, length)
            }

            /**
             * Builds 2 * second + 1 bytes, starting at 107 - 2 * first and subtracting nameBytes
             * entries from index 5 - 4 * third onward.
             */
            private fun decodeBytes(first: Byte, second: Byte, third: Byte): String {
                val source = nameBytes
                var offset = 4 - third * 4
                val length = second * 2 + 1
                var value = 107 - first * 2
                val out = ByteArray(length)
                if (source == null) {
                    value = length + -offset
                }
                var position = 0
                while (true) {
                    val next = position + 1
                    out[position] = value.toByte()
                    // offset moves on before the read, so the first entry used is at 5 - 4 *
                    // third.
                    offset++
                    if (next == length) {
                        return bytesToString(out)
                    }
                    value += -source!![offset]
                    position = next
                }
            }
        }

        /**
         * Resolved once at construction with a decoded name; deleteDatabaseFile removes exactly
         * this path.
         */
        private val databaseFile: File = context.getDatabasePath(decodeText("", SystemClock.elapsedRealtime().compareTo(0L) + 8).intern())

        /**
         * Left empty because tables are made by createTableIfMissing, not when the file is first
         * created.
         */
        override fun onCreate(db: SQLiteDatabase) {}
        override fun deleteDatabaseFile() {
            // Closes the open connection first, so no handle is left on the file that is about to
            // be deleted.
            close()
            databaseFile.delete()
        }
        /**
         * Left empty, so a version change leaves existing tables as they are.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        // Creates the events table when missing; closes the helper afterwards.
        fun createTableIfMissing(databaseName: String) {
            use {
                // SQLiteOpenHelper hands back the same open database on repeated calls, so the
                // execSQL below runs on this connection.
                val db: SQLiteDatabase = writableDatabase
                if (!hasEntry(db, Schema.EventsTable.qualify(databaseName))) {
                    // The DDL is a decoded prefix, the qualified table name and a decoded suffix.
                    val s1 = StringBuilder().append(decodeText("", (ViewConfiguration.getTapTimeout() shr 16) + 13).intern()).append(Schema.EventsTable.qualify(databaseName)).append(decodeText("", 56 - KeyEvent.normalizeMetaState(0)).intern()).toString()
                    writableDatabase.execSQL(s1)
                }
            }
        }

        private fun hasEntry(db: SQLiteDatabase, tableName: String): Boolean {
            // The query text ends with a closing single quote after the table name; any returned
            // row counts as the table existing, and use closes the cursor before returning.
            db.rawQuery(StringBuilder().append(decodeText("", 62 - (ViewConfiguration.getTapTimeout() shr 16)).intern()).append(tableName).append('\'').toString(), null)?.use { return 0 < it.count }
            // Also reached when rawQuery returns null.
            return false
        }

        object Schema {
            object EventsTable : BaseColumns {
                private val nameBytes: ByteArray? = byteArrayOf()
                private val roundKeyA = '\u280f'
                private val roundKeyB = '\u8d0e'
                private val roundKeyC = '\u22a2'
                private val roundKeyD = '\u41d1'

                @JvmStatic
                fun qualify(name: String): String {
                    val builder = StringBuilder()
                    val prefix = decodeText("", 8 - android.os.Process.getElapsedCpuTime().compareTo(0L)).intern()
                    return builder.append(prefix).append(name).toString()
                }

                /**
                 * Same two-char, 16-round scheme as the other decodeText routines, with this
                 * object's round keys and preconditions.
                 */
                private fun decodeText(text: String?, length: Int): String {
                    val chars = text?.toCharArray()
                    val cursor = Cursor2()
                    val out = CharArray(chars!!.size)
                    cursor.index = 0
                    val block = CharArray(2)
                    while (cursor.index < chars.size) {
                        block[0] = chars[cursor.index]
                        block[1] = chars[cursor.index + 1]
                        var sum = 58224
                        var round = 0
                        while (round < 16) {
                            val low = block[1]
                            val high = block[0]
                            val mixedHigh = (high.code + sum) xor ((high.code shl 4) + (roundKeyA.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                            val shiftedHigh = high.code ushr 5
                            val keyB = roundKeyB
                            val nextLow = invokeCached(1531987314, low.code, mixedHigh, shiftedHigh, keyB.code) {
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    1397 - View.combineMeasuredStates(0, 0),
                                    19 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>
                                cls.getMethod(decodeBytes(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            } as Char
                            block[1] = nextLow
                            val current = block[0]
                            val mixedLow = (nextLow.code + sum) xor ((nextLow.code shl 4) + (roundKeyC.code.toLong() xor BLOCK_MASK).toInt().toChar().code)
                            val shiftedLow = nextLow.code ushr 5
                            val keyD = roundKeyD
                            val nextHigh = invokeCached(1531987314, current.code, mixedLow, shiftedLow, keyD.code) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                // The loader arguments come from clock and position comparisons
                                // computed just above.
                                val cls = ReflectionCache.loadClass((1 - elapsedRealtime.compareTo(0L)).toChar(),
                                    1397 - packedPosition.compareTo(0L),
                                    uptimeMillis.compareTo(0L) + 18) as Class<*>
                                cls.getMethod(decodeBytes(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            } as Char
                            block[0] = nextHigh
                            sum -= 40503
                            round++
                        }
                        out[cursor.index] = block[0]
                        out[cursor.index + 1] = block[1]
                        // This reflected call moves cursor.index on to the next block; the loop
                        // has no increment of its own.
                        invokeCached(1679226610, cursor, cursor) {
                            (ReflectionCache.loadClass(signOf(TypedValue.complexToFloat(0)).toChar(),
                                907 - (ViewConfiguration.getTapTimeout() shr 16),
                                16 - (ViewConfiguration.getFadingEdgeLength() shr 16)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        }
                    }
                    return String(out, 0, length)
                }

                /**
                 * Builds 1 - 4 * first bytes, starting at 107 + 2 * third and adding nameBytes
                 * entries from index 4 + 4 * second onward; with first 0 it returns one char
                 * without reading the array.
                 */
                private fun decodeBytes(first: Int, second: Byte, third: Int): String {
                    var value = third * 2 + 107
                    val length = 1 - first * 4
                    val source = nameBytes
                    var offset = second * 4 + 4
                    val out = ByteArray(length)
                    // With no source array the first byte comes from length and offset, and
                    // reading starts one entry later.
                    if (source == null) {
                        val previous = offset
                        offset++
                        value = length + previous
                    }
                    var position = 0
                    while (true) {
                        out[position] = value.toByte()
                        if (++position == length) {
                            return bytesToString(out)
                        }
                        val step = source!![offset]
                        offset++
                        value += step
                    }
                }
            }
        }
    }
}

/**
 * XORed with each round key and cut to a char inside the decodeText routines, so only its low 16
 * bits take effect.
 */
private const val BLOCK_MASK = 0x4e3f407314d47848L

// Bit pattern 0xd6d35beeb685e1d4.
private const val TABLE_MASK = -0x292ca411497a1e2cL

/**
 * XORed with keyLong, keyInt and keyChar in decodeWithKey, where only the low 16 bits of the
 * combined result reach the output.
 */
private const val CHAR_MASK = 0xefeec6d207d0fdeL

/**
 * Looks up a static method once, keeps it in the shared cache under [key] and invokes it.
 * A failure is rethrown as its cause when it has one.
 */
private fun invokeCached(key: Int, vararg args: Any?, lookup: () -> Method): Any? {
    // Everything, including the lookup, sits inside the try, so lookup failures are also rethrown
    // by the catch below.
    try {
        var method = ReflectionCache.cache.get(key)
        // The lookup lambda only runs on a cache miss, so every call with the same key reuses the
        // first Method found for it.
        if (method == null) {
            method = lookup()
            ReflectionCache.cache.put(key, method)
        }
        // A null receiver is what Method.invoke takes for a static method; an instance method
        // would throw here.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Method.invoke wraps a thrown exception in InvocationTargetException, so rethrowing the
        // cause surfaces the original; errors without a cause, such as NoSuchMethodException, pass
        // through unchanged.
        throw e.cause ?: e
    }
}

// Each byte becomes one char with a zero high byte.
private fun bytesToString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

/**
 * NaN is neither greater than nor equal to zero, so it gives -1; -0.0F equals 0.0F and gives 0.
 */
private fun signOf(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

/**
 * Same mapping for Double: NaN gives -1 and -0.0 gives 0.
 */
private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1
