/*
 * Connects a Room database to its SQLite file for schema version 1, as the delegate that
 * RoomOpenHelper calls on create, open, migrate, validate and drop. Every SQL statement, table
 * name, column name and message label is rebuilt at runtime by decodeKeyed or decodeIndexed, which
 * write a single string into a one-element out array. Those helpers look up per-character
 * transform and cursor-advance methods reflectively and cache them in ReflectionCache.cache under
 * fixed integer keys. Lifecycle events are forwarded to the RoomDatabase.Callback lists that the
 * owning MelSdsDatabase_Impl exposes through its access$ accessors. Static counters are stepped in
 * each method, and their parity picks between paired branches.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.guard.runtime.IndexCursor;
import com.guard.runtime.KeyedCursor;
import com.guard.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;

// Room open helper delegate; SQL statements and schema names are stored encoded and decoded at runtime.
final class MelSdsDatabaseImplClosure3 extends RoomOpenHelper.Delegate {
    /**
     * Byte source read by decodeMethodName, set in initStatics before any other static field so
     * that decodeMethodName can run as soon as the class is loaded.
     */
    private static byte[] methodNameBytes;
    private static int methodNameSeed;
    /**
     * Counter pair shared by both decode helpers: each step adds a constant to one of the pair,
     * stores the sum mod 128 in the other, and branches on the sum's parity.
     */
    private static int decodeCounter;
    private static int decodeParity;
    /**
     * Counter pair stepped the same way by the lifecycle methods and runDropAllTables, kept apart
     * from the decode pair.
     */
    private static int flowCounter;
    private static int flowParity;
    /**
     * Mixed with each transformed character value in decodeKeyed, by addition or XOR depending on
     * decode-counter parity.
     */
    private static long decodeKey;
    /**
     * Substitution table indexed by decodeIndexed, after each entry is first passed through a
     * reflective mapper when the table is non-null.
     */
    private static char[] alphabet;
    /**
     * Passed to a reflective resolver in decodeIndexed, whose int result is subtracted from every
     * looked-up table entry.
     */
    private static int alphabetOffset;
    /**
     * Mode flags for decodeIndexed: useBytes is tested first, and because the static initializer
     * sets it true and nothing here writes it again, the byte path is the one taken.
     */
    private static boolean useChars;
    private static boolean useBytes;
    /**
     * Owning database, whose accessors give the callback lists and the null checks that gate
     * callback dispatch.
     */
    private MelSdsDatabase_Impl databaseImpl;

    static {
        // Must run first so that methodNameBytes exists before any reflective lookup builds a
        // method name.
        initStatics();
        decodeCounter = 0;
        decodeParity = 1;
        flowCounter = 0;
        flowParity = 1;
        decodeKey = -195926902737874981L;
        alphabet = new char[]{};
        alphabetOffset = 1585975856;
        useChars = true;
        useBytes = true;
    }

    /**
     * Drops every table and then tells each registered callback about the destructive migration.
     * The delegate and database arrive packed in args as index 0 and 1, which is why dropAllTables
     * wraps them in an array.
     */
    public static Object runDropAllTables(Object[] args, int key, int negatedKey, int identity) {
        int index = 0;
        MelSdsDatabaseImplClosure3 delegate = (MelSdsDatabaseImplClosure3) args[0];
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[1];
        int zero = 2 % 2;
        // Parity of flowParity + 29 picks the branch; the two branches differ only in the offset
        // passed to the decoder, 126 or 127, since getPackedPositionGroup(0L) is 0.
        int step = MelSdsDatabaseImplClosure3.flowParity + 29;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 126;
            Object[] decoded = new Object[1];
            decodeIndexed(null, offset, null,
                    "",
                    decoded);
            // The decoded statement is run before any callback is told, so callbacks see the
            // database with its tables already dropped.
            database.execSQL(((String) decoded[0]).intern());
            // When this accessor gives null, no callback is notified and the method ends here.
            if (MelSdsDatabase_Impl.access$5100(delegate.databaseImpl) == null) {
                return null;
            }
        } else {
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 127;
            Object[] decoded = new Object[1];
            decodeIndexed(null, offset, null,
                    "",
                    decoded);
            database.execSQL(((String) decoded[0]).intern());
            if (MelSdsDatabase_Impl.access$5100(delegate.databaseImpl) == null) {
                return null;
            }
        }
        int nextStep = flowCounter + 9;
        MelSdsDatabaseImplClosure3.flowParity = nextStep % 128;
        int nextParity = nextStep % 2;
        // The loop bound and the list being read come from different accessors, so the count taken
        // here must match the list indexed below.
        int size = MelSdsDatabase_Impl.access$4800(delegate.databaseImpl).size();
        for (; index < size; index++) {
            ((RoomDatabase.Callback) MelSdsDatabase_Impl.access$4300(delegate.databaseImpl).get(index)).onDestructiveMigration(database);
        }
        return null;
    }

    /**
     * Binds the delegate to its database instance; the argument passed to super is the schema
     * version Room compares against the stored one.
     */
    MelSdsDatabaseImplClosure3(MelSdsDatabase_Impl impl) {
        super(1);
        databaseImpl = impl;
    }

    /**
     * Creates the schema by running three decoded SQL statements in a fixed order; Room calls this
     * only for a database that has none of its tables yet.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = flowCounter + 91;
        MelSdsDatabaseImplClosure3.flowParity = step % 128;
        int parity = step % 2;
        // getMirror('0') returns '0' itself, as a digit has no mirror, so the key is 48 + 58099 =
        // 58147.
        int firstKey = AndroidCharacter.getMirror('0') + 58099;
        Object[] firstDecoded = new Object[1];
        decodeKeyed("",
                firstKey, firstDecoded);
        database.execSQL(((String) firstDecoded[0]).intern());
        // Color.argb(0, 0, 0, 0) is 0, so the key is 31319.
        int secondKey = 31319 - Color.argb(0, 0, 0, 0);
        Object[] secondDecoded = new Object[1];
        decodeKeyed("",
                secondKey, secondDecoded);
        database.execSQL(((String) secondDecoded[0]).intern());
        // resolveSize(0, 0) is 0, so the table offset is 127.
        int thirdOffset = View.resolveSize(0, 0) + 127;
        Object[] thirdDecoded = new Object[1];
        decodeIndexed(null, thirdOffset, null,
                "",
                thirdDecoded);
        database.execSQL(((String) thirdDecoded[0]).intern());
        int nextStep = MelSdsDatabaseImplClosure3.flowParity + 5;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Decodes an encoded string with the given key and stores the result in out[0].
    private static void decodeKeyed(String encoded, int key, Object[] out) {
        // Any failure inside, including one thrown by a reflected method, ends at the outer catch
        // and is rethrown unchecked, so callers declare no exception.
        try {
            int zero = 2 % 2;
            Object chars;
            // A non-null input becomes a char array; a null input stays null and is used as the
            // array below.
            if (encoded != null) {
                int step = decodeParity + 123;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            // The cursor carries the key and the current position into every reflective call; the
            // position changes only through those calls, so both loops rely on the advance method
            // to move it forward.
            KeyedCursor cursor = new KeyedCursor();
            cursor.key = key;
            int length = input.length;
            // First pass fills values with one long per input character; the second pass narrows
            // each long to a char.
            long[] values = new long[length];
            cursor.position = 0;
            Throwable error;
            while (true) {
                if (cursor.position >= input.length) {
                    char[] result = new char[length];
                    cursor.position = 0;
                    while (true) {
                        if (cursor.position >= input.length) {
                            out[0] = new String(result);
                            return;
                        }
                        // The narrowing cast keeps only the low 16 bits of each long as the output
                        // character.
                        result[cursor.position] = (char) (int) values[cursor.position];
                        try {
                            Object[] cursorArgs = new Object[2];
                            cursorArgs[1] = cursor;
                            cursorArgs[0] = cursor;
                            // The advance method is resolved once and stored under this key; later
                            // calls in either loop reuse the cached Method and skip class
                            // resolution.
                            Object advance = ReflectionCache.cache.get(1049858680);
                            if (advance == null) {
                                Class type = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 19,
                                        (char) (22311 - TextUtils.indexOf("", '0', 0, 0)),
                                        TextUtils.lastIndexOf("", '0') + 1278);
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                // Callers pass first as 0, so decodeMethodName builds a one-byte
                                // name whose value depends only on the third argument.
                                advance = type.getMethod(decodeMethodName(first, second, (byte) (second + 1)), Object.class, Object.class);
                                ReflectionCache.cache.put(1049858680, advance);
                            }
                            ((Method) advance).invoke(null, cursorArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                    }
                    break;
                }
                // Counter parity picks how the transformed value is combined with decodeKey: an
                // even step adds a derived constant, an odd step XORs with one.
                int step = decodeCounter + 113;
                decodeParity = step % 128;
                if (step % 2 == 0) {
                    int position = cursor.position;
                    char ch = input[cursor.position];
                    long longValue;
                    try {
                        Object[] charArgs = new Object[3];
                        charArgs[2] = cursor;
                        charArgs[1] = cursor;
                        charArgs[0] = (int) ch;
                        Object transform = ReflectionCache.cache.get(3800629);
                        if (transform == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.resolveClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 27,
                                    (char) (TextUtils.lastIndexOf("", '0') + 29744),
                                    996 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            transform = type.getMethod(decodeMethodName(first, second, (byte) (second & 5)), int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(3800629, transform);
                        }
                        // The transform receives the character as an int plus the cursor twice and
                        // returns a boxed Long, unboxed here.
                        longValue = (Long) ((Method) transform).invoke(null, charArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // Addition wraps on long overflow without error, so every sum still yields a
                    // value for the char cast later.
                    values[position] = longValue + (MelSdsDatabaseImplClosure3.decodeKey + 4065002681423154965L);
                    try {
                        Object[] cursorArgs = new Object[2];
                        cursorArgs[1] = cursor;
                        cursorArgs[0] = cursor;
                        Object advance = ReflectionCache.cache.get(1049858680);
                        if (advance == null) {
                            Class type = (Class) ReflectionCache.resolveClass(18 - ImageFormat.getBitsPerPixel(0),
                                    (char) (22312 - TextUtils.getCapsMode("", 0, 0)),
                                    1277 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            advance = type.getMethod(decodeMethodName(first, second, (byte) (second + 1)), Object.class, Object.class);
                            ReflectionCache.cache.put(1049858680, advance);
                        }
                        ((Method) advance).invoke(null, cursorArgs);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                } else {
                    int position = cursor.position;
                    char ch = input[cursor.position];
                    long longValue;
                    try {
                        Object[] charArgs = new Object[3];
                        charArgs[2] = cursor;
                        charArgs[1] = cursor;
                        charArgs[0] = (int) ch;
                        Object transform = ReflectionCache.cache.get(3800629);
                        if (transform == null) {
                            Class type = (Class) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 27,
                                    (char) (-16747473 - Color.rgb(0, 0, 0)), 996 - Color.blue(0));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            transform = type.getMethod(decodeMethodName(first, second, (byte) (second & 5)), int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(3800629, transform);
                        }
                        longValue = (Long) ((Method) transform).invoke(null, charArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // Odd-parity path: the same transform result combined by XOR instead of
                    // addition.
                    values[position] = longValue ^ (MelSdsDatabaseImplClosure3.decodeKey ^ 0x3869ca66c53ccf15L);
                    try {
                        Object[] cursorArgs = new Object[2];
                        cursorArgs[1] = cursor;
                        cursorArgs[0] = cursor;
                        Object advance = ReflectionCache.cache.get(1049858680);
                        if (advance == null) {
                            Class type = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0) + 20,
                                    (char) (TextUtils.indexOf("", "", 0, 0) + 22312),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1277);
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            advance = type.getMethod(decodeMethodName(first, second, (byte) (second + 1)), Object.class, Object.class);
                            ReflectionCache.cache.put(1049858680, advance);
                        }
                        ((Method) advance).invoke(null, cursorArgs);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                }
                break;
            }
            // Reflection wraps a failure of the invoked method in an exception whose cause is the
            // real error, so the cause is thrown when there is one and the wrapper otherwise.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Forwards onCreate to each registered callback after Room has created the tables.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = MelSdsDatabaseImplClosure3.flowParity + 73;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            MelSdsDatabase_Impl.access$6000(databaseImpl);
            throw null;
        }
        // No callback runs when this accessor gives null; otherwise every entry of the list is
        // called in index order.
        if (MelSdsDatabase_Impl.access$6000(databaseImpl) != null) {
            int size = MelSdsDatabase_Impl.access$5800(databaseImpl).size();
            int index = 0;
            while (index < size) {
                ((RoomDatabase.Callback) MelSdsDatabase_Impl.access$5400(databaseImpl).get(index)).onCreate(database);
                index++;
                int nextStep = flowCounter + 109;
                MelSdsDatabaseImplClosure3.flowParity = nextStep % 128;
                int nextParity = nextStep % 2;
            }
        }
    }

    /**
     * Runs when the database is opened: two accessors receive the database first, then every
     * registered callback's onOpen is called in index order.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        // These two calls come before the callback loop, so whatever they set up on the database
        // instance exists when the callbacks run.
        MelSdsDatabase_Impl.access$4900(databaseImpl, database);
        MelSdsDatabase_Impl.access$4400(databaseImpl, database);
        if (MelSdsDatabase_Impl.access$5500(databaseImpl) != null) {
            int step = MelSdsDatabaseImplClosure3.flowParity + 75;
            flowCounter = step % 128;
            int parity = step % 2;
            int size = MelSdsDatabase_Impl.access$5300(databaseImpl).size();
            for (int index = 0; index < size; index++) {
                int loopStep = flowCounter + 25;
                MelSdsDatabaseImplClosure3.flowParity = loopStep % 128;
                int loopParity = loopStep % 2;
                ((RoomDatabase.Callback) MelSdsDatabase_Impl.access$5200(databaseImpl).get(index)).onOpen(database);
            }
        }
    }

    /**
     * Runs before Room applies migrations; DBUtil.dropFtsSyncTriggers removes Room's FTS
     * content-sync triggers so the migration steps can alter the tables freely.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = MelSdsDatabaseImplClosure3.flowParity + 9;
        flowCounter = step % 128;
        int parity = step % 2;
        DBUtil.dropFtsSyncTriggers(database);
        int nextStep = flowCounter + 117;
        MelSdsDatabaseImplClosure3.flowParity = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Runs after migrations; the only work here is stepping the flow counter.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = MelSdsDatabaseImplClosure3.flowParity + 67;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Checks that the on-disk table matches the expected schema: one table with four non-null
     * columns, no foreign keys and no indices.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        // Keys are the decoded column names; TableInfo.equals compares these maps, so each key
        // must match the name Room reads back from SQLite.
        AbstractMap<String, TableInfo.Column> columns = new HashMap<>(4);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // getPackedPositionForChild(0, 0) sets the child type in the top bit, so the packed value
        // is negative and the offset is 126 - (-1) = 127.
        int firstKeyOffset = 126 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] firstKeyDecoded = new Object[1];
        decodeIndexed(null, firstKeyOffset, null, "", firstKeyDecoded);
        String firstKey = ((String) firstKeyDecoded[0]).intern();
        int firstNameOffset = View.getDefaultSize(0, 0) + 127;
        Object[] firstNameDecoded = new Object[1];
        decodeIndexed(null, firstNameOffset, null, "", firstNameDecoded);
        String firstName = ((String) firstNameDecoded[0]).intern();
        int firstTypeOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
        Object[] firstTypeDecoded = new Object[1];
        decodeIndexed(null, firstTypeOffset, null, "", firstTypeDecoded);
        String firstType = ((String) firstTypeDecoded[0]).intern();
        // The arguments are name, type, not-null, primary-key position (0 means not part of the
        // key), default value, and created-from flag.
        columns.put(firstKey, new TableInfo.Column(firstName, firstType, true, 0, null, 1));
        int secondKeyOffset = 126 - TextUtils.indexOf("", '0', 0, 0);
        Object[] secondKeyDecoded = new Object[1];
        decodeIndexed(null, secondKeyOffset, null,
                "", secondKeyDecoded);
        String secondKey = ((String) secondKeyDecoded[0]).intern();
        int secondNameOffset = 127 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] secondNameDecoded = new Object[1];
        decodeIndexed(null, secondNameOffset, null,
                "", secondNameDecoded);
        String secondName = ((String) secondNameDecoded[0]).intern();
        int secondTypeOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
        Object[] secondTypeDecoded = new Object[1];
        decodeIndexed(null, secondTypeOffset, null, "", secondTypeDecoded);
        String secondType = ((String) secondTypeDecoded[0]).intern();
        columns.put(secondKey, new TableInfo.Column(secondName, secondType, true, 0, null, 1));
        int thirdKeyKey = 5166 - android.os.Process.getGidForName("");
        Object[] thirdKeyDecoded = new Object[1];
        decodeKeyed("",
                thirdKeyKey, thirdKeyDecoded);
        String thirdKey = ((String) thirdKeyDecoded[0]).intern();
        int thirdNameKey = MotionEvent.axisFromString("") + 5168;
        Object[] thirdNameDecoded = new Object[1];
        decodeKeyed("",
                thirdNameKey, thirdNameDecoded);
        String thirdName = ((String) thirdNameDecoded[0]).intern();
        int thirdTypeKey = Color.blue(0) + 62851;
        Object[] thirdTypeDecoded = new Object[1];
        decodeKeyed("", thirdTypeKey, thirdTypeDecoded);
        String thirdType = ((String) thirdTypeDecoded[0]).intern();
        // The only column with primary-key position 1, making it the table's single-column primary
        // key.
        columns.put(thirdKey, new TableInfo.Column(thirdName, thirdType, true, 1, null, 1));
        int fourthKeyKey = TextUtils.indexOf("", '0', 0) + 6522;
        Object[] fourthKeyDecoded = new Object[1];
        decodeKeyed("", fourthKeyKey, fourthKeyDecoded);
        String fourthKey = ((String) fourthKeyDecoded[0]).intern();
        int fourthNameKey = TextUtils.lastIndexOf("", '0', 0, 0) + 6522;
        Object[] fourthNameDecoded = new Object[1];
        decodeKeyed("", fourthNameKey, fourthNameDecoded);
        String fourthName = ((String) fourthNameDecoded[0]).intern();
        int fourthTypeOffset = 127 - (android.os.Process.myTid() >> 22);
        Object[] fourthTypeDecoded = new Object[1];
        decodeIndexed(null, fourthTypeOffset, null, "", fourthTypeDecoded);
        String fourthType = ((String) fourthTypeDecoded[0]).intern();
        columns.put(fourthKey, new TableInfo.Column(fourthName, fourthType, true, 0, null, 1));
        // Both sets are empty, so any foreign key or index found on disk makes the comparison
        // fail.
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        int tableNameOffset = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] tableNameDecoded = new Object[1];
        decodeIndexed(null, tableNameOffset, null, "", tableNameDecoded);
        String tableName = ((String) tableNameDecoded[0]).intern();
        // Expected table built from the decoded name and the four columns above.
        TableInfo expected = new TableInfo(tableName, columns, foreignKeys, indices);
        int readNameOffset = 127 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] readNameDecoded = new Object[1];
        decodeIndexed(null, readNameOffset, null, "", readNameDecoded);
        // TableInfo.read queries SQLite's table metadata for the named table, so the result
        // reflects what is actually stored.
        TableInfo existing = TableInfo.read(database, ((String) readNameDecoded[0]).intern());
        // A mismatch returns an invalid result instead of throwing here; Room then reports the
        // message, which holds both the expected and the found table.
        if (!expected.equals(existing)) {
            StringBuilder builder = new StringBuilder();
            int expectedLabelOffset = 127 - KeyEvent.getDeadChar(0, 0);
            Object[] expectedLabelDecoded = new Object[1];
            decodeIndexed(null, expectedLabelOffset, null,
                    "",
                    expectedLabelDecoded);
            // The message reads label, expected table, second label, found table, using each
            // TableInfo's toString.
            StringBuilder withExpected = builder.append(((String) expectedLabelDecoded[0]).intern()).append(expected);
            int foundLabelKey = MotionEvent.axisFromString("") + 57714;
            Object[] foundLabelDecoded = new Object[1];
            decodeKeyed("", foundLabelKey, foundLabelDecoded);
            String message = withExpected.append(((String) foundLabelDecoded[0]).intern()).append(existing).toString();
            // A false flag marks the schema invalid, with the message describing the difference.
            RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, message);
            int step = flowCounter + 37;
            MelSdsDatabaseImplClosure3.flowParity = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            return result;
        }
        // Match: valid, with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    // Decodes an encoded string through the character table and stores the result in out[0].
    private static void decodeIndexed(String chars, int offset, int[] indices, String bytes, Object[] out) {
        try {
            int zero = 2 % 2;
            // The byte input is the encoded literal turned into bytes through the named charset; a
            // null literal gives a null array.
            byte[] byteInput = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
            Object charSource;
            if (chars != null) {
                int step = decodeParity + 113;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    chars.toCharArray();
                    throw null;
                }
                charSource = chars.toCharArray();
            } else {
                charSource = chars;
            }
            char[] charInput = (char[]) charSource;
            IndexCursor cursor = new IndexCursor();
            // A non-null table is first copied through a reflective per-character mapper, so
            // lookups use the mapped table while the static alphabet stays unchanged.
            char[] table = MelSdsDatabaseImplClosure3.alphabet;
            Throwable error;
            failed: {
                if (table != null) {
                    int step = decodeParity + 65;
                    decodeCounter = step % 128;
                    int length;
                    char[] translated;
                    if (step % 2 != 0) {
                        length = table.length;
                        translated = new char[length];
                    } else {
                        length = table.length;
                        translated = new char[length];
                    }
                    // Each table entry is mapped independently, in order; the first failure stops
                    // the whole decode and is rethrown below.
                    for (int index = 0; index < length; index++) {
                        char ch = table[index];
                        char charValue;
                        try {
                            Object[] charArgs = {(int) ch};
                            Object mapper = ReflectionCache.cache.get(-682636429);
                            if (mapper == null) {
                                int classKey = Color.green(0) + 19;
                                float minVolume = AudioTrack.getMinVolume();
                                mapper = ((Class) ReflectionCache.resolveClass(classKey,
                                        (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 35112),
                                        1394 - View.resolveSizeAndState(0, 0, 0))).getMethod("", int.class);
                                ReflectionCache.cache.put(-682636429, mapper);
                            }
                            // The mapper takes the char as an int and returns a boxed Character.
                            charValue = (Character) ((Method) mapper).invoke(null, charArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        translated[index] = charValue;
                    }
                    table = translated;
                }
                // The offset field goes through a reflective resolver; the int it returns is the
                // shift subtracted from every table lookup.
                int rawOffset = MelSdsDatabaseImplClosure3.alphabetOffset;
                int shift;
                try {
                    Object[] offsetArgs = {rawOffset};
                    Object resolver = ReflectionCache.cache.get(-1269009082);
                    if (resolver == null) {
                        Class type = (Class) ReflectionCache.resolveClass(View.getDefaultSize(0, 0) + 20,
                                (char) (-16777216 - Color.rgb(0, 0, 0)), 1101 - Color.blue(0));
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        resolver = type.getMethod(decodeMethodName(first, second, (byte) (second & 6)), int.class);
                        ReflectionCache.cache.put(-1269009082, resolver);
                    }
                    shift = (Integer) ((Method) resolver).invoke(null, offsetArgs);
                } catch (Throwable thrown) {
                    error = thrown;
                    break failed;
                }
                // Byte path: output length equals the byte input length, and each output char is a
                // table entry minus the shift.
                if (useBytes) {
                    int step = decodeCounter + 9;
                    decodeParity = step % 128;
                    char[] result;
                    if (step % 2 == 0) {
                        cursor.length = byteInput.length;
                        result = new char[cursor.length];
                        cursor.position = 1;
                    } else {
                        cursor.length = byteInput.length;
                        result = new char[cursor.length];
                        cursor.position = 0;
                    }
                    int nextStep = decodeCounter + 45;
                    decodeParity = nextStep % 128;
                    int nextParity = nextStep % 2;
                    // The loop ends only when the reflective advance call moves cursor.position up
                    // to cursor.length.
                    while (cursor.position < cursor.length) {
                        // The input is read back to front: for length 3, positions 0, 1 and 2 read
                        // bytes 2, 1 and 0, and each byte plus offset indexes the table, so a byte
                        // of 1 with offset 127 reads table[128].
                        result[cursor.position] = (char) (table[byteInput[cursor.length - 1 - cursor.position] + offset] - shift);
                        try {
                            Object[] cursorArgs = new Object[2];
                            cursorArgs[1] = cursor;
                            cursorArgs[0] = cursor;
                            Object advance = ReflectionCache.cache.get(1793570052);
                            if (advance == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.resolveClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 19,
                                        (char) (2983 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                        1221 - Color.blue(0));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                advance = type.getMethod(decodeMethodName(first, second, (byte) (second & 9)), Object.class, Object.class);
                                ReflectionCache.cache.put(1793570052, advance);
                            }
                            ((Method) advance).invoke(null, cursorArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                    }
                    // Only the byte path's result is stored when useBytes is set; the other paths
                    // are not reached.
                    out[0] = new String(result);
                    return;
                }
                // Char path, taken only when useBytes is false: the same back-to-front table
                // lookup over the char input.
                if (useChars) {
                    cursor.length = charInput.length;
                    char[] result = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        int step = decodeCounter + 21;
                        decodeParity = step % 128;
                        if (step % 2 == 0) {
                            result[cursor.position] = (char) (table[charInput[cursor.length >> 1 >>> cursor.position] >> offset] / shift);
                            try {
                                Object[] cursorArgs = new Object[2];
                                cursorArgs[1] = cursor;
                                cursorArgs[0] = cursor;
                                Object advance = ReflectionCache.cache.get(1793570052);
                                if (advance == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(19 - Color.argb(0, 0, 0, 0),
                                            (char) (2982 - TextUtils.getCapsMode("", 0, 0)), 1221 - Color.red(0));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first - 1);
                                    advance = type.getMethod(decodeMethodName(first, second, (byte) (second & 9)), Object.class, Object.class);
                                    ReflectionCache.cache.put(1793570052, advance);
                                }
                                ((Method) advance).invoke(null, cursorArgs);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                        } else {
                            // Odd parity: entry at (input char minus offset), minus the shift,
                            // again reading the input from its end.
                            result[cursor.position] = (char) (table[charInput[cursor.length - 1 - cursor.position] - offset] - shift);
                            try {
                                Object[] cursorArgs = new Object[2];
                                cursorArgs[1] = cursor;
                                cursorArgs[0] = cursor;
                                Object advance = ReflectionCache.cache.get(1793570052);
                                if (advance == null) {
                                    int classKey = 19 - View.resolveSize(0, 0);
                                    char classChar = (char) (2982 - TextUtils.getCapsMode("", 0, 0));
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.resolveClass(classKey, classChar,
                                            1221 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first - 1);
                                    advance = type.getMethod(decodeMethodName(first, second, (byte) (second & 9)), Object.class, Object.class);
                                    ReflectionCache.cache.put(1793570052, advance);
                                }
                                ((Method) advance).invoke(null, cursorArgs);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // Index path, used when both flags are false: reads the int array in reverse and,
                // unlike the other paths, advances the cursor itself instead of through
                // reflection.
                cursor.length = indices.length;
                char[] result = new char[cursor.length];
                cursor.position = 0;
                while (cursor.position < cursor.length) {
                    // A table index that falls below 0 or past the table's end throws
                    // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                    result[cursor.position] = (char) (table[indices[cursor.length - 1 - cursor.position] - offset] - shift);
                    cursor.position++;
                    int step = decodeCounter + 99;
                    decodeParity = step % 128;
                    if (step % 2 == 0) {
                        int remainder = 5 % 2;
                    }
                }
                out[0] = new String(result);
                return;
            }
            // Same unwrapping as in decodeKeyed: a reflective failure's cause is thrown in
            // preference to its wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Drops all tables by handing this delegate and the database to runDropAllTables in a
     * two-element array, together with fixed keys and this object's identity hash.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase database) {
        runDropAllTables(new Object[]{this, database}, 1411121884, -1411121884, System.identityHashCode(this));
    }

    // Builds a reflective method name from the encoded byte table.
    private static String decodeMethodName(short lengthSeed, int position, byte start) {
        // Starts four bytes past the given position; the source is read only after the first byte
        // is written, so a one-byte name never reads it.
        int index = position + 4;
        byte[] source = methodNameBytes;
        // Every caller passes 0 as lengthSeed, so scaled is 0, the result holds one byte and last
        // is 0.
        int scaled = lengthSeed * 4;
        // The first byte is 121 minus start: a start of 0 gives 121 and a start of 5 gives 116.
        int value = 121 - start;
        byte[] result = new byte[1 - scaled];
        int last = 0 - scaled;
        int current;
        // A null source raises the starting value by -last, which is 0 when lengthSeed is 0.
        if (source == null) {
            current = 0;
            value += -last;
        } else {
            current = 0;
        }
        // Writes a byte, returns once the last index is filled, and otherwise subtracts the next
        // source byte from the running value for the following byte.
        while (true) {
            result[current] = (byte) value;
            if (current == last) {
                // The two-argument String constructor with high byte 0 turns each byte into the
                // char with that value in its low 8 bits.
                return new String(result, 0);
            }
            current++;
            index++;
            value += -source[index];
        }
    }

    /**
     * Called from the static initializer before the decode fields are set, so the method-name
     * source exists before first use.
     */
    static void initStatics() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 110;
    }

    /**
     * Throws any Throwable without a throws clause, since the cast to T is unchecked and erased;
     * the RuntimeException return type only lets callers write throw rethrow(x) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
