/*
 * Supplies Room with the create, drop, open, migrate and validation steps for a schema of version
 * 1, on behalf of the database implementation held in owner. SQL statements, column names, types
 * and messages are not stored as literals. decodeTableString and decodeString rebuild them at run
 * time and hand each one back through a one-element Object array. Both decoders call static helper
 * methods found by reflection through MethodLoader; each found Method is stored in
 * MethodLoader.methodCache under a fixed integer key, and the cache is checked before any new
 * lookup. Key fields set in the static initializer, and two pairs of counters that most methods
 * rewrite modulo 128, are shared by all instances. Registered RoomDatabase.Callback objects from
 * owner are told about creation, opening and destructive migration.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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

import com.codec.runtime.TableDecodeState;
import com.codec.runtime.XorDecodeState;
import com.codec.runtime.reflect.MethodLoader;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class OrigoSdsDatabaseImplClosure5 extends RoomOpenHelper.Delegate {
    /**
     * Source bytes for methodName; set by initNameBytes before any helper name is built.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    /**
     * Read by decodeTableString instead of byteTable when byteTable is null; each entry is XORed
     * with a fixed 64-bit constant before use.
     */
    private static short[] shortTable;
    /**
     * decodeCounter and decodeStep are rewritten only by the two decoders. Each write is the other
     * counter plus a constant, modulo 128, so with their non-negative starting values both stay in
     * 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeStep;
    /**
     * Same scheme for the Room callback methods: in createAllTables, for example, flowStep 1 plus
     * 93 gives 94 for flowCounter.
     */
    private static int flowCounter;
    private static int flowStep;
    /**
     * XORed with the same 64-bit constant as the table entries to form the base offset into the
     * tables; the byte path also passes it unchanged to a reflective helper together with start.
     */
    private static int tableOffset;
    /**
     * Passed with lengthCode to the helper that yields the character count, and XORed into any
     * count read from a table.
     */
    private static int lengthKey;
    /**
     * Passed as the third argument of the helper that produces the first character of a
     * table-decoded string.
     */
    private static int charKey;
    /**
     * Encoded bytes used by decodeTableString; a non-null value selects the byte path when
     * characters are read.
     */
    private static byte[] byteTable;
    /**
     * Combined with a second constant and XORed into every value that the first helper in
     * decodeString returns.
     */
    private static long xorKey;
    /**
     * Database implementation whose callback lists and open hooks are reached through its static
     * access methods.
     */
    private OrigoSdsDatabase_Impl owner;

    static {
        // Must run first, so that nameBytes is in place before any reflective method name is
        // built.
        initNameBytes();
        // The counters start at 0 and 1 and are afterwards only rewritten modulo 128.
        decodeCounter = 0;
        decodeStep = 1;
        flowCounter = 0;
        flowStep = 1;
        tableOffset = 1550971961;
        lengthKey = 1664022084;
        charKey = 1501375795;
        byteTable = new byte[]{};
        xorKey = 2974192735967422364L;
    }

    /**
     * Static entry reached from onOpen. It hands the argument array to openCallbacks, which
     * expects this delegate at index 0 and the SupportSQLiteDatabase at index 1, and returns what
     * openCallbacks returns.
     */
    public static Object invokeOnOpen(Object[] args, int token, int negatedToken, int identityHash) {
        return openCallbacks(args);
    }

    /**
     * Passing 1 to the Delegate constructor declares schema version 1 to RoomOpenHelper.
     */
    OrigoSdsDatabaseImplClosure5(OrigoSdsDatabase_Impl impl) {
        super(1);
        owner = impl;
    }

    /**
     * Decodes three SQL statements one after another and executes each with execSQL as soon as it
     * is decoded. A failure while decoding the second statement therefore leaves the first already
     * executed. Any throwable from decoding leaves this method unchecked by way of rethrow.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        // Advances the shared flow counters: flowCounter becomes (flowStep + 93) % 128, so 1 gives
        // 94 and 40 gives 5.
        int step = flowStep + 93;
        flowCounter = step % 128;
        int parity = step % 2;
        // Each decode takes five arguments built from constants and platform queries: a start
        // position, a seed, a length code, an addend and a mask. The five belong together, and
        // changing any one of them alters the decoded text.
        int firstStart = -174604349 - KeyEvent.normalizeMetaState(0);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int firstSeed = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) - 258250996;
        int firstLength = Color.argb(0, 0, 0, 0) - 892813743;
        short firstAddend = (short) (-108 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        byte firstMask = (byte) (83 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        Object[] firstOut;
        // firstResult and firstOut are the same array, so the string that decodeTableString writes
        // at index 0 is read back through firstResult.
        Object[] firstResult = firstOut = new Object[1];
        decodeTableString(firstStart, firstSeed, firstLength, firstAddend, firstMask, firstOut);
        // The decoded text is interned before execution; execSQL runs a single statement that
        // returns no rows.
        database.execSQL(((String) firstResult[0]).intern());
        // Second statement, built with the same five-argument scheme and its own values.
        float maxVolume = AudioTrack.getMaxVolume();
        int secondStart = -174604204 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        int secondSeed = Color.red(0) - 258250996;
        float length = PointF.length(0.0F, 0.0F);
        int secondLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 892813800;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short secondAddend = (short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 115);
        byte secondMask = (byte) (TextUtils.indexOf("", "", 0, 0) - 9);
        Object[] secondOut;
        Object[] secondResult = secondOut = new Object[1];
        decodeTableString(secondStart, secondSeed, secondLength, secondAddend, secondMask, secondOut);
        database.execSQL(((String) secondResult[0]).intern());
        // Third and last statement; it runs only after the first two have succeeded.
        int thirdStart = -174604118 - TextUtils.getOffsetBefore("", 0);
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int thirdSeed = (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) - 258250991;
        int thirdLength = TextUtils.indexOf("", "", 0) - 892813782;
        short thirdAddend = (short) ((ViewConfiguration.getEdgeSlop() >> 16) + 73);
        byte thirdMask = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) - 73);
        Object[] thirdOut;
        Object[] thirdResult = thirdOut = new Object[1];
        decodeTableString(thirdStart, thirdSeed, thirdLength, thirdAddend, thirdMask, thirdOut);
        database.execSQL(((String) thirdResult[0]).intern());
        int endStep = flowCounter + 29;
        flowStep = endStep % 128;
        if (endStep % 2 == 0) {
            throw null;
        }
    }

    /**
     * Executes one decoded statement, then calls onDestructiveMigration with the same database on
     * each callback in owner's list, in list order.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = flowCounter + 115;
        flowStep = step % 128;
        int parity = step % 2;
        // Arguments for the single drop statement, following the same five-part scheme as
        // createAllTables.
        int dropStart = -174604014 - MotionEvent.axisFromString("");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int dropSeed = -258250994 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int dropLength = -892813854 - ExpandableListView.getPackedPositionGroup(0L);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        short dropAddend = (short) (126 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        byte dropMask = (byte) (112 - View.combineMeasuredStates(0, 0));
        Object[] dropOut = new Object[1];
        decodeTableString(dropStart, dropSeed, dropLength, dropAddend, dropMask, dropOut);
        database.execSQL(((String) dropOut[0]).intern());
        // A null list skips the notification entirely; an empty list runs the loop zero times.
        List list = OrigoSdsDatabase_Impl.access$4900(owner);
        if (list != null) {
            Iterator iterator = list.iterator();
            // The counter updates inside the loop alternate between flowStep and flowCounter and
            // do not affect which callbacks run.
            int loopStep = flowCounter + 77;
            flowStep = loopStep % 128;
            if (loopStep % 2 == 0) {
                int unused = 5 / 3;
            }
            // Every element is cast to RoomDatabase.Callback, so an element of another type raises
            // ClassCastException and stops the remaining notifications.
            while (iterator.hasNext()) {
                int nextStep = flowStep + 61;
                flowCounter = nextStep % 128;
                int nextParity = nextStep % 2;
                ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(database);
                int afterStep = flowCounter + 51;
                flowStep = afterStep % 128;
                int afterParity = afterStep % 2;
            }
        }
    }

    // Decodes an obfuscated string through reflectively loaded helpers; the result goes to out[0].
    private static void decodeString(String text, int key, Object[] out) {
        // The whole body runs inside one try, so any throwable, checked or not, leaves through
        // rethrow without being declared.
        try {
            int zero = 2 % 2;
            int step = decodeStep + 49;
            decodeCounter = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // A null text leaves chars null, so reading chars.length below throws
            // NullPointerException, which is passed on through rethrow.
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            // The state object carries the key and the current index. The loops read state.index
            // but never increment it, so progress through the text depends on the helpers that
            // receive the state.
            XorDecodeState state = new XorDecodeState();
            state.key = key;
            int length = chars.length;
            // First pass: one long per input character, stored at the index captured before the
            // helpers run.
            long[] decoded = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index < chars.length) {
                    // The index is captured before the helpers run because they receive the state,
                    // and the store into decoded must use the index at which current was read.
                    int position = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // Looked up under 3800629. On a miss, the class is loaded through
                        // MethodLoader, a method taking (int, Object, Object) is found under the
                        // name methodName builds, and the Method is stored for later calls.
                        Object cached = MethodLoader.methodCache.get(3800629);
                        if (cached == null) {
                            Class loaded = (Class) MethodLoader.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 27,
                                    (char) (29743 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                    996 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte zeroByte = (byte) 0;
                            byte nameOffset = (byte) zeroByte;
                            cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset | 0xd)), int.class, Object.class, Object.class);
                            MethodLoader.methodCache.put(3800629, cached);
                        }
                        // Invoked with a null receiver, so the method must be static; its boxed
                        // result is unboxed as Long.
                        longValue = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // The helper's result is XORed with xorKey and a second fixed constant; only
                    // the low 16 bits survive the later cast to char.
                    decoded[position] = longValue ^ (xorKey ^ 0x3869ca66c53ccf15L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // Second helper, which takes the state twice; its return value is ignored,
                        // so it acts only through the state.
                        Object cached = MethodLoader.methodCache.get(1049858680);
                        if (cached == null) {
                            Class loaded = (Class) MethodLoader.loadClass(19 - TextUtils.indexOf("", ""),
                                    (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 22312),
                                    1277 - KeyEvent.normalizeMetaState(0));
                            byte zeroByte = (byte) 0;
                            byte nameOffset = (byte) zeroByte;
                            cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset | 0x12)), Object.class, Object.class);
                            MethodLoader.methodCache.put(1049858680, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // Advances the decode counters once per character.
                    int nextStep = decodeCounter + 59;
                    decodeStep = nextStep % 128;
                    int nextParity = nextStep % 2;
                    continue;
                }
                // Second pass: the index is reset to 0, and each stored long is narrowed to a char
                // in result.
                char[] result = new char[length];
                state.index = 0;
                int resetStep = decodeCounter + 31;
                decodeStep = resetStep % 128;
                int resetParity = resetStep % 2;
                while (true) {
                    // The string is built from all of result once the index reaches the input
                    // length.
                    if (state.index >= chars.length) {
                        out[0] = new String(result);
                        return;
                    }
                    // Narrowing keeps only the low 16 bits of the long; for example, 0x10041
                    // becomes char 0x41.
                    result[state.index] = (char) (int) decoded[state.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // Same helper and cache key as in the first pass, so whichever pass looks
                        // it up first serves both.
                        Object cached = MethodLoader.methodCache.get(1049858680);
                        if (cached == null) {
                            Class loaded = (Class) MethodLoader.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 20,
                                    (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 22312),
                                    1276 - ExpandableListView.getPackedPositionChild(0L));
                            byte zeroByte = (byte) 0;
                            byte nameOffset = (byte) zeroByte;
                            cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset | 0x12)), Object.class, Object.class);
                            MethodLoader.methodCache.put(1049858680, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
                // Reached only after a helper failure has broken out of the inner loop with
                // failure set.
                break;
            }
            // Method.invoke wraps exceptions thrown by the helper in InvocationTargetException, so
            // a non-null cause is thrown instead, bringing out the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Hands the new database to onCreate of each callback in the list returned by access$4400, in
     * list order; a null list skips them.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = flowStep + 49;
        flowCounter = step % 128;
        // Breaking out of this block jumps past the callback loop to the final counter update.
        notifyCallbacks: {
            List list;
            if (step % 2 != 0) {
                list = OrigoSdsDatabase_Impl.access$4400(owner);
                int unused = 59 / 0;
                if (list == null) {
                    break notifyCallbacks;
                }
            } else {
                list = OrigoSdsDatabase_Impl.access$4400(owner);
                if (list == null) {
                    break notifyCallbacks;
                }
            }
            // Every element is cast to RoomDatabase.Callback, so an element of another type raises
            // ClassCastException.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                int loopStep = flowStep + 35;
                flowCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                ((RoomDatabase.Callback) iterator.next()).onCreate(database);
            }
        }
        int endStep = flowStep + 63;
        flowCounter = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Runs two owner hooks with the database, access$4800 first and then access$4300. Only
     * afterwards does it call onOpen on each callback from access$5100, so callbacks see the
     * database after both hooks have run. Returns null once the loop finishes.
     */
    private static Object openCallbacks(Object[] args) {
        // These casts fix the array layout: index 0 must hold this delegate type and index 1 a
        // SupportSQLiteDatabase, or ClassCastException is thrown.
        OrigoSdsDatabaseImplClosure5 delegate = (OrigoSdsDatabaseImplClosure5) args[0];
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[1];
        int zero = 2 % 2;
        OrigoSdsDatabase_Impl.access$4800(delegate.owner, database);
        OrigoSdsDatabase_Impl.access$4300(delegate.owner, database);
        List list = OrigoSdsDatabase_Impl.access$5100(delegate.owner);
        // A null list skips the callbacks; the two hooks above have already run by then.
        if (list != null) {
            int listStep = flowStep + 37;
            flowCounter = listStep % 128;
            int listParity = listStep % 2;
            Iterator iterator = list.iterator();
            int iteratorStep = flowCounter + 83;
            flowStep = iteratorStep % 128;
            int iteratorParity = iteratorStep % 2;
            while (iterator.hasNext()) {
                int nextStep = flowStep + 95;
                flowCounter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    ((RoomDatabase.Callback) iterator.next()).onOpen(database);
                    int unused = 33 / 0;
                    continue;
                }
                ((RoomDatabase.Callback) iterator.next()).onOpen(database);
            }
        }
        return null;
    }

    /**
     * Room's DBUtil.dropFtsSyncTriggers removes the FTS content sync triggers before migrations
     * run; both branches make the same call.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = flowStep + 85;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            DBUtil.dropFtsSyncTriggers(database);
            int unused = 50 / 0;
        } else {
            DBUtil.dropFtsSyncTriggers(database);
        }
        int endStep = flowStep + 51;
        flowCounter = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Only advances the flow counters; no database work is done after a migration.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        int step = flowStep + 103;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Builds the expected shape of one table from decoded strings and reads the actual shape with
     * TableInfo.read. It reports valid only when TableInfo.equals holds; otherwise the result
     * carries a message built from both shapes.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        int zero = 2 % 2;
        // Keyed by column name, with an initial capacity of 3 for the three columns added below.
        AbstractMap<String, TableInfo.Column> map = new HashMap<>(3);
        // First column: its key, name and type are each decoded from their own five arguments with
        // decodeTableString.
        int firstKeyStart = View.combineMeasuredStates(0, 0) - 174603980;
        long uptimeMillis = SystemClock.uptimeMillis();
        int firstKeySeed = -258250962 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        int firstKeyLength = Color.green(0) - 892813880;
        float complexToFloat = TypedValue.complexToFloat(0);
        short firstKeyAddend = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 121);
        byte firstKeyMask = (byte) (-76 - (android.os.Process.myPid() >> 22));
        Object[] firstKeyOut;
        Object[] firstKeyResult = firstKeyOut = new Object[1];
        decodeTableString(firstKeyStart, firstKeySeed, firstKeyLength, firstKeyAddend, firstKeyMask, firstKeyOut);
        String firstKey = ((String) firstKeyResult[0]).intern();
        int firstNameStart = -174603980 - KeyEvent.keyCodeFromString("");
        int firstNameSeed = -258250963 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int firstNameLength = -892813880 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        short firstNameAddend = (short) (TextUtils.lastIndexOf("", '0', 0, 0) + 122);
        byte firstNameMask = (byte) (-76 - View.resolveSize(0, 0));
        Object[] firstNameOut = new Object[1];
        decodeTableString(firstNameStart, firstNameSeed, firstNameLength, firstNameAddend, firstNameMask, firstNameOut);
        String firstName = ((String) firstNameOut[0]).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int firstTypeStart = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 174603972;
        int firstTypeSeed = (ViewConfiguration.getFadingEdgeLength() >> 16) - 258250990;
        float typeComplexToFloat = TypedValue.complexToFloat(0);
        int firstTypeLength = -892813881 - (typeComplexToFloat > 0.0F ? 1 : typeComplexToFloat == 0.0F ? 0 : -1);
        short firstTypeAddend = (short) ((android.os.Process.myPid() >> 22) + 11);
        byte firstTypeMask = (byte) (-90 - KeyEvent.getDeadChar(0, 0));
        Object[] firstTypeOut = new Object[1];
        decodeTableString(firstTypeStart, firstTypeSeed, firstTypeLength, firstTypeAddend, firstTypeMask, firstTypeOut);
        String firstType = ((String) firstTypeOut[0]).intern();
        // The arguments are name, type, not-null true, primary-key position 1, no default value
        // and created-from 1. Position 1 makes this column the only key column of the three.
        map.put(firstKey, new TableInfo.Column(firstName, firstType, true, 1, null, 1));
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The second and third columns are decoded with decodeString, each text with its own int
        // key.
        int secondKeyCode = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 26106;
        Object[] secondKeyOut = new Object[1];
        decodeString("", secondKeyCode, secondKeyOut);
        String secondKey = ((String) secondKeyOut[0]).intern();
        int secondNameCode = TextUtils.indexOf("", '0', 0) + 26108;
        Object[] secondNameOut = new Object[1];
        decodeString("", secondNameCode, secondNameOut);
        String secondName = ((String) secondNameOut[0]).intern();
        int secondTypeCode = 7537 - View.MeasureSpec.getSize(0);
        Object[] secondTypeOut = new Object[1];
        decodeString("", secondTypeCode, secondTypeOut);
        String secondType = ((String) secondTypeOut[0]).intern();
        // Primary-key position 0 means this column is not part of the key; it is still declared
        // not null.
        map.put(secondKey, new TableInfo.Column(secondName, secondType, true, 0, null, 1));
        int thirdKeyCode = Color.argb(0, 0, 0, 0) + 1543;
        Object[] thirdKeyOut = new Object[1];
        decodeString("", thirdKeyCode, thirdKeyOut);
        String thirdKey = ((String) thirdKeyOut[0]).intern();
        int thirdNameCode = ExpandableListView.getPackedPositionGroup(0L) + 1543;
        Object[] thirdNameOut = new Object[1];
        decodeString("", thirdNameCode, thirdNameOut);
        String thirdName = ((String) thirdNameOut[0]).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int thirdTypeCode = 7538 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] thirdTypeOut = new Object[1];
        decodeString("", thirdTypeCode, thirdTypeOut);
        String thirdType = ((String) thirdTypeOut[0]).intern();
        // Same not-null, non-key shape as the second column.
        map.put(thirdKey, new TableInfo.Column(thirdName, thirdType, true, 0, null, 1));
        // The expected table declares no foreign keys and no indices, and these sets are part of
        // what equals compares, along with the columns.
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        int tableNameCode = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 49069;
        Object[] tableNameOut = new Object[1];
        decodeString("", tableNameCode, tableNameOut);
        String tableName = ((String) tableNameOut[0]).intern();
        // The name for the expected table and the name passed to TableInfo.read are decoded
        // separately. equals also compares table names, so the two must decode to the same text or
        // validation fails.
        TableInfo expected = new TableInfo(tableName, map, foreignKeys, indices);
        int readNameCode = 49069 - KeyEvent.keyCodeFromString("");
        Object[] readNameOut = new Object[1];
        decodeString("", readNameCode, readNameOut);
        TableInfo existing = TableInfo.read(database, ((String) readNameOut[0]).intern());
        // On a mismatch, the message is the decoded prefix, then the expected TableInfo's
        // toString, a decoded separator, and the existing TableInfo's toString.
        if (!expected.equals(existing)) {
            StringBuilder builder = new StringBuilder();
            int prefixStart = -174603968 - TextUtils.lastIndexOf("", '0', 0);
            int prefixSeed = -275028168 - Color.rgb(0, 0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int prefixLength = -892813816 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            short prefixAddend = (short) (-37 - View.getDefaultSize(0, 0));
            byte prefixMask = (byte) ((android.os.Process.myPid() >> 22) - 79);
            Object[] prefixOut = new Object[1];
            decodeTableString(prefixStart, prefixSeed, prefixLength, prefixAddend, prefixMask, prefixOut);
            StringBuilder withExpected = builder.append(((String) prefixOut[0]).intern()).append(expected);
            int separatorCode = View.MeasureSpec.makeMeasureSpec(0, 0) + 21139;
            Object[] separatorOut = new Object[1];
            decodeString("", separatorCode, separatorOut);
            String message = withExpected.append(((String) separatorOut[0]).intern()).append(existing).toString();
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // A valid result carries no message.
        RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
        int step = flowCounter + 61;
        flowStep = step % 128;
        int parity = step % 2;
        return result;
    }

    // Decodes an obfuscated string from the byte or short table; the result goes to out[0].
    private static void decodeTableString(int start, int seed, int lengthCode, short addend, byte mask, Object[] out) {
        // The body runs in one try, so failures, including unwrapped causes, leave through
        // rethrow.
        try {
            int zero = 2 % 2;
            // The state carries the read position, the current and previous characters and the
            // running count, all shared with the helpers.
            TableDecodeState state = new TableDecodeState();
            StringBuilder builder = new StringBuilder();
            // lengthCode and lengthKey go to the helper cached under -89496303, which returns the
            // character count. A result of -1 switches to the byte path, which reads the count
            // from the tables instead.
            int key = OrigoSdsDatabaseImplClosure5.lengthKey;
            Throwable failure;
            decode: {
                int count;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = lengthCode;
                    Object cached = MethodLoader.methodCache.get(-89496303);
                    if (cached == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class loaded = (Class) MethodLoader.loadClass(20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) (7648 - (ViewConfiguration.getScrollBarSize() >> 8)),
                                571 - TextUtils.indexOf("", '0', 0));
                        byte zeroByte = (byte) 0;
                        byte nameOffset = (byte) zeroByte;
                        cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset + 1)), int.class, int.class);
                        MethodLoader.methodCache.put(-89496303, cached);
                    }
                    count = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                int fromBytes;
                // fromBytes records which path was chosen; further down it also adds 1 to the
                // starting position.
                if (count == -1) {
                    int step = decodeCounter + 5;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    fromBytes = 1;
                } else {
                    fromBytes = 0;
                }
                if (fromBytes != 0) {
                    // Builds a transformed copy of byteTable through the helper cached under
                    // 64917061, which maps each byte, widened to int, to a new byte. The copy
                    // replaces only the local table variable.
                    byte[] table = OrigoSdsDatabaseImplClosure5.byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] copy = new byte[tableLength];
                        int position = 0;
                        while (position < tableLength) {
                            int step = decodeStep + 43;
                            decodeCounter = step % 128;
                            if (step % 2 != 0) {
                                byte value = table[position];
                                byte byteValue;
                                try {
                                    Object[] args = {(int) value};
                                    // Lookup under 64917061 for a method taking one int; both
                                    // branches of the loop use the same cache key.
                                    Object cached = MethodLoader.methodCache.get(64917061);
                                    if (cached == null) {
                                        int nameLength = 27 - Drawable.resolveOpacity(0, 0);
                                        char nameKey = (char) (Color.blue(0) + 29692);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class loaded = (Class) MethodLoader.loadClass(nameLength, nameKey,
                                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                + 373);
                                        byte zeroByte = (byte) 0;
                                        byte nameOffset = (byte) zeroByte;
                                        cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) nameOffset), int.class);
                                        MethodLoader.methodCache.put(64917061, cached);
                                    }
                                    byteValue = (Byte) ((Method) cached).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                copy[position] = byteValue;
                                continue;
                            }
                            byte value = table[position];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Object cached = MethodLoader.methodCache.get(64917061);
                                if (cached == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class loaded = (Class) MethodLoader.loadClass((complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1) + 27,
                                            (char) (View.getDefaultSize(0, 0) + 29692),
                                            373 - android.os.Process.getGidForName(""));
                                    byte zeroByte = (byte) 0;
                                    byte nameOffset = (byte) zeroByte;
                                    cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) nameOffset), int.class);
                                    MethodLoader.methodCache.put(64917061, cached);
                                }
                                byteValue = (Byte) ((Method) cached).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            copy[position] = byteValue;
                            position++;
                        }
                        table = copy;
                    }
                    // With a table present, the count is one byte taken from byteTable at the
                    // index the helper computes from start and tableOffset. Otherwise it is read
                    // from shortTable at start plus the XORed offset.
                    if (table != null) {
                        byte[] source = OrigoSdsDatabaseImplClosure5.byteTable;
                        int offset = OrigoSdsDatabaseImplClosure5.tableOffset;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = start;
                            Object cached = MethodLoader.methodCache.get(-89496303);
                            if (cached == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class loaded = (Class) MethodLoader.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                        + 18, (char) (Color.red(0) + 7648), TextUtils.lastIndexOf("", '0', 0, 0) + 573);
                                byte zeroByte = (byte) 0;
                                byte nameOffset = (byte) zeroByte;
                                cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset + 1)), int.class, int.class);
                                MethodLoader.methodCache.put(-89496303, cached);
                            }
                            tableIndex = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        // The table entry and lengthKey are both XORed with the same constant
                        // before they are added. The cast to byte keeps the count in -128 to 127,
                        // so a sum of 130 becomes -126 and no characters are decoded.
                        count = (byte) ((byte) (int) (source[tableIndex] ^ 0xbb1dfb05619b404L)
                                + (int) (OrigoSdsDatabaseImplClosure5.lengthKey ^ 0xbb1dfb05619b404L));
                    } else {
                        // The short path keeps 16 bits instead, so counts up to 32767 are
                        // possible.
                        count = (short) ((short) (int) (OrigoSdsDatabaseImplClosure5.shortTable[start
                                + (int) (OrigoSdsDatabaseImplClosure5.tableOffset ^ 0xbb1dfb05619b404L)] ^ 0xbb1dfb05619b404L)
                                + (int) (OrigoSdsDatabaseImplClosure5.lengthKey ^ 0xbb1dfb05619b404L));
                        int step = decodeStep + 89;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                    }
                }
                // A count of zero or less appends nothing, and out[0] receives the builder with no
                // characters.
                if (count > 0) {
                    // The starting position is start + count - 2, plus the XORed tableOffset, plus
                    // 1 on the byte path. For example, start 10, count 4 and an offset of 0 give
                    // 12 on the short path and 13 on the byte path; reading then runs downwards
                    // from there.
                    int position = start + count - 2 + (int) (OrigoSdsDatabaseImplClosure5.tableOffset ^ 0xbb1dfb05619b404L);
                    int extra;
                    if (fromBytes != 0) {
                        int step = decodeCounter + 31;
                        decodeStep = step % 128;
                        int parity = step % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    state.position = position + extra;
                    // The first character comes from the helper cached under 1964651894, which is
                    // given the state, the seed, charKey and the builder. After it returns,
                    // state.current is appended to the builder it returned and becomes previous
                    // for the next character.
                    int charSeed = OrigoSdsDatabaseImplClosure5.charKey;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charSeed;
                        args[1] = seed;
                        args[0] = state;
                        Object cached = MethodLoader.methodCache.get(1964651894);
                        if (cached == null) {
                            Class loaded = (Class) MethodLoader.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20,
                                    (char) TextUtils.getOffsetAfter("", 0), 1201 - KeyEvent.getDeadChar(0, 0));
                            byte zeroByte = (byte) 0;
                            byte nameOffset = (byte) zeroByte;
                            cached = loaded.getMethod(methodName(zeroByte, nameOffset, (byte) (nameOffset + 3)), Object.class, int.class, int.class,
                                    Object.class);
                            MethodLoader.methodCache.put(1964651894, cached);
                        }
                        appended = ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    // A transformed copy is again made into the local table, and a non-null result
                    // selects the byte path in the loop below.
                    byte[] table = OrigoSdsDatabaseImplClosure5.byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] copy = new byte[tableLength];
                        int copyIndex = 0;
                        while (copyIndex < tableLength) {
                            int step = decodeCounter + 95;
                            decodeStep = step % 128;
                            if (step % 2 == 0) {
                                copy[copyIndex] = (byte) (int) (table[copyIndex] / 842700553746756612L);
                                copyIndex %= 0;
                                continue;
                            }
                            copy[copyIndex] = (byte) (int) (table[copyIndex] ^ 0xbb1dfb05619b404L);
                            copyIndex++;
                        }
                        table = copy;
                    }
                    int useBytes = table != null ? 1 : 0;
                    // The loop adds count - 1 characters after the first, so the string has count
                    // characters in total. Count 4 means three iterations, with state.count 1, 2
                    // and 3.
                    state.count = 1;
                    while (state.count < count) {
                        if (useBytes != 0) {
                            int step = decodeStep + 89;
                            decodeCounter = step % 128;
                            char previous;
                            int shifted;
                            if (step % 2 != 0) {
                                byte[] source = OrigoSdsDatabaseImplClosure5.byteTable;
                                int index = state.position;
                                state.position = index >> 1;
                                byte value = (byte) (int) (source[index] % 842700553746756612L);
                                previous = state.previous;
                                shifted = value % addend;
                            } else {
                                // Byte path: the entry at state.position is XORed with the
                                // constant, and the position then moves one step down.
                                byte value = (byte) (int) (OrigoSdsDatabaseImplClosure5.byteTable[state.position--] ^ 0xbb1dfb05619b404L);
                                previous = state.previous;
                                shifted = value + addend;
                            }
                            state.current = (char) (previous + ((byte) shifted ^ mask));
                        } else {
                            // Short path: the entry is read from shortTable at state.position,
                            // XORed with the constant, and the position moves one step down.
                            short value = (short) (int) (OrigoSdsDatabaseImplClosure5.shortTable[state.position--] ^ 0xbb1dfb05619b404L);
                            // Each character is the previous one plus (value + addend) ^ mask,
                            // with the sum first narrowed to the table's width. For example,
                            // previous 65, value 10, addend 5 and mask 2 give 65 + (15 ^ 2) = 65 +
                            // 13 = 78.
                            state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
                        }
                        // Each new character is appended and becomes previous for the next step,
                        // so an error in one character shifts every later one.
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // The finished text goes to out[0], where callers read it back.
                out[0] = builder.toString();
                return;
            }
            // As in decodeString, a wrapped helper exception is replaced by its cause when one is
            // present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Packs this delegate and the database into the array layout that openCallbacks reads, and
     * passes it through invokeOnOpen.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        invokeOnOpen(new Object[]{this, database}, 1662292438, -1662292438, System.identityHashCode(this));
    }

    // Builds the name of a reflectively looked-up method from nameBytes.
    private static String methodName(short length, byte offset, byte start) {
        // The first stored byte is start + 103; each later byte adds the next entry of nameBytes
        // to the previous value.
        int value = start + 103;
        // The result holds length * 2 + 1 bytes. With length 0, as in every call in this file,
        // only the first byte is stored, and the loop returns before reading nameBytes.
        int last = length * 2;
        byte[] source = nameBytes;
        // Reading begins at index 4 - offset * 2, one past this value, because position is
        // incremented before each read.
        int position = 3 - offset * 2;
        byte[] result = new byte[last + 1];
        int index = -1;
        // With no source table, the starting value becomes position + last instead of the value
        // based on start.
        if (source == null) {
            value = position + last;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            position++;
            if (index == last) {
                // String(byte[], int) is the hibyte constructor: each char is the byte's low eight
                // bits with 0 as the high byte, so the values map to chars 0 to 255.
                return new String(result, 0);
            }
            value += source[position];
        }
    }

    /**
     * Called from the static initializer before any other static state is set. It leaves nameBytes
     * empty, so a methodName call with length above 0 would throw ArrayIndexOutOfBoundsException
     * on its first read.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 226;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrow(...), since the
        // method never returns normally.
        throw (T) thrown;
    }
}
