/*
 * Implements the Room database for this package. It builds the SQLite open helper from a delegate
 * and two 32-character identity hashes, sets up an invalidation tracker over one table, creates a
 * single DAO on first use, and clears tables inside a transaction. Table names, SQL and hashes are
 * produced at run time by decodeString rather than stored as literals. decodeString processes an
 * encoded char array in pairs, running sixteen two-half rounds per pair through reflectively
 * resolved helpers that ReflectionCache keeps. Static counters shared by all instances are updated
 * by most methods. Static accessors let same-package code read the inherited callback list, set
 * mDatabase and start the invalidation tracker.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrivel.runtime.Counter;
import com.guard.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MelSdsDatabase_Impl extends MelSdsDatabase {
    /**
     * Byte table read by decryptString. Only initStatics assigns it, and it does so during class
     * initialization.
     */
    private static byte[] encodedBytes = null;
    private static int encodedOffset = 0;
    /**
     * Round counters changed only inside decodeString. Each write is a counter plus a positive
     * constant, modulo 128, so both stay in 0..127.
     */
    private static int flowStateA;
    private static int flowStateB;
    /**
     * Package-visible counters written by the Room overrides and the accessors. Each write takes
     * the other counter plus a constant, modulo 128.
     */
    static int flowIndexA;
    static int flowIndexB;
    private static char cipherKeyA;
    private static char cipherKeyC;
    private static char cipherKeyD;
    private static char cipherKeyI;
    /**
     * DAO created on first use. It is volatile so that the unlocked fast-path read in getDao sees
     * a fully built instance once another thread has stored it.
     */
    private volatile MelSdsDao _melSdsDao;

    static {
        // Static initializers run in source order, so this block runs after the field initializers
        // above. Placed earlier, the encodedBytes = null and encodedOffset = 0 initializers would
        // overwrite what initStatics assigns.
        initStatics();
        flowStateA = 0;
        flowStateB = 1;
        flowIndexA = 0;
        flowIndexB = 1;
        // The char constants are set here after initStatics, so initStatics cannot depend on them.
        cipherKeyA = '\ue528';
        cipherKeyC = '\u6729';
        cipherKeyD = '\u4728';
        cipherKeyI = '\u1643';
    }

    /**
     * Runs one statement inside a transaction. Whether it succeeds or throws, the method then ends
     * the transaction, runs and closes a query, and executes a final statement only when no outer
     * transaction is still open. The catch block repeats these steps and rethrows, acting as a
     * finally clause.
     */
    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        int i = 2 % 2;
        // Room's check rejects calls on the main thread unless the builder allowed main-thread
        // queries, so this runs before the writable database is opened.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            Object[] objArr = new Object[1];
            // The second argument is how many decoded characters to keep. It is computed from a
            // platform call instead of being written as a constant.
            decodeString("", 20 - KeyEvent.keyCodeFromString(""), objArr);
            supportSQLiteDatabase.execSQL(((String) objArr[0]).intern());
            super.setTransactionSuccessful();
        } catch (Throwable th) {
            super.endTransaction();
            Object[] objArr3 = new Object[1];
            decodeString("", 26 - TextUtils.indexOf("", '0', 0), objArr3);
            supportSQLiteDatabase.query(((String) objArr3[0]).intern()).close();
            if (!supportSQLiteDatabase.inTransaction()) {
                float complexToFloat = TypedValue.complexToFloat(0);
                Object[] objArr4 = new Object[1];
                decodeString("", 6 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), objArr4);
                supportSQLiteDatabase.execSQL(((String) objArr4[0]).intern());
                int i4 = flowIndexB + 73;
                flowIndexA = i4 % 128;
                int i5 = i4 % 2;
            }
            throw th;
        }
        // The transaction must end before the inTransaction check below. Otherwise this method's
        // own transaction would always count as open, and the final statement would never run.
        super.endTransaction();
        Object[] objArr2 = new Object[1];
        // Color.red(0) is 0, so 27 characters are kept.
        decodeString("", 27 - Color.red(0), objArr2);
        supportSQLiteDatabase.query(((String) objArr2[0]).intern()).close();
        // A transaction begun by an enclosing caller is still active, so the final statement is
        // skipped.
        if (supportSQLiteDatabase.inTransaction()) {
            return;
        }
        Object[] objArr5 = new Object[1];
        decodeString("", 6 - (ViewConfiguration.getEdgeSlop() >> 16), objArr5);
        supportSQLiteDatabase.execSQL(((String) objArr5[0]).intern());
        int i2 = flowIndexA + 57;
        flowIndexB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Tracks a single table. The shadow-table map and view-table map given to InvalidationTracker
     * are empty, and the one table name comes from decodeString.
     */
    @Override // androidx.room.RoomDatabase
    protected final InvalidationTracker createInvalidationTracker() {
        int i = 2 % 2;
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        String[] strArr = new String[1];
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] objArr = new Object[1];
        decodeString("", 5 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), objArr);
        strArr[0] = ((String) objArr[0]).intern();
        InvalidationTracker tracker = new InvalidationTracker(this, hashMap, hashMap2, strArr);
        int i2 = flowIndexB + 123;
        flowIndexA = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return tracker;
    }

    /**
     * RoomOpenHelper wraps the delegate with the two decoded hashes, which Room checks against the
     * schema identity stored in an existing database file. That helper becomes the callback of the
     * SupportSQLiteOpenHelper made by the configured factory.
     */
    @Override // androidx.room.RoomDatabase
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        int i = 2 % 2;
        MelSdsDatabaseImplClosure3 delegate = new MelSdsDatabaseImplClosure3(this);
        Object[] objArr = new Object[1];
        // combineMeasuredStates(0, 0) ORs two zero states to 0, so 32 characters are kept, the
        // same count as the legacy hash.
        decodeString("", View.combineMeasuredStates(0, 0) + 32, objArr);
        String identityHash = ((String) objArr[0]).intern();
        Object[] objArr2 = new Object[1];
        decodeString("", 32 - TextUtils.getOffsetBefore("", 0), objArr2);
        String legacyHash = ((String) objArr2[0]).intern();
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, delegate, identityHash, legacyHash);
        // The configured name is passed through unchanged, and SupportSQLiteOpenHelper treats a
        // null name as an in-memory database.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name).callback(roomOpenHelper).build();
        SupportSQLiteOpenHelper create = databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
        int i3 = flowIndexB + 53;
        flowIndexA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 9 / 0;
        }
        return create;
    }

    /**
     * No auto-migrations are declared. The map of spec instances is never read, and an empty list
     * is returned.
     */
    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        int i = 2 % 2;
        int i2 = flowIndexA + 9;
        flowIndexB = i2 % 128;
        int i3 = i2 % 2;
        List list = Arrays.asList(new Migration[0]);
        int i4 = flowIndexB + 45;
        flowIndexA = i4 % 128;
        int i5 = i4 % 2;
        return list;
    }

    /**
     * Returns an empty set, so the builder is not required to supply any AutoMigrationSpec
     * instances.
     */
    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        int i = 2 % 2;
        HashSet hashSet = new HashSet();
        int i2 = flowIndexA + 17;
        flowIndexB = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return hashSet;
    }

    /**
     * Tells Room which type converter classes the DAO implementation needs, keyed by the DAO
     * interface, so the builder can check that instances were supplied.
     */
    @Override // androidx.room.RoomDatabase
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        int i = 2 % 2;
        HashMap hashMap = new HashMap();
        hashMap.put(MelSdsDao.class, DeviceProbeDao_Impl.getRequiredClasses());
        int i2 = flowIndexA + 39;
        flowIndexB = i2 % 128;
        int i3 = i2 % 2;
        return hashMap;
    }

    /**
     * Double-checked locking. The volatile read returns at once after creation, and the second
     * check inside the lock stops two threads from each building a DeviceProbeDao_Impl.
     */
    @Override // com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
    public final MelSdsDao getDao() {
        MelSdsDao melSdsDao;
        if (this._melSdsDao != null) {
            return this._melSdsDao;
        }
        synchronized (this) {
            if (this._melSdsDao == null) {
                this._melSdsDao = new DeviceProbeDao_Impl(this);
            }
            melSdsDao = this._melSdsDao;
        }
        return melSdsDao;
    }

    // Picks one of the callback getters from the mixed selector arguments.
    public static Object dispatch(Object[] args, int selector, int mixA, int mixB) {
        // Evaluated bit by bit, the weighted terms sum to the selector bit plus the mixA bit for
        // all eight combinations of selector, mixA and mixB bits. The route is therefore selector
        // + mixA, and mixB never affects it. Examples: access$5500 gives -1812706359 + 1812706359
        // = 0, access$5800 gives 2, and access$6000 gives 1.
        int inverted = ~selector;
        int mask = ~(~mixB | inverted);
        int route = selector * -337 + mixA * 339 + (~(~mixA | selector) | mask | ~(selector | mixB)) * -338 + ~(inverted | mixA) * 338
                + (~(selector | mixA | mixB) | mask) * 338;
        Object callbacks;
        // Route 1 goes to fetchCallbacks, route 2 goes to readCallbacks, and any other value reads
        // the field here. Every path returns impl.mCallbacks from args[0].
        if (route != 1) {
            if (route != 2) {
                MelSdsDatabase_Impl impl = (MelSdsDatabase_Impl) args[0];
                int i = 2 % 2;
                int i1 = flowIndexB + 51;
                flowIndexA = i1 % 128;
                int i2 = i1 % 2;
                callbacks = impl.mCallbacks;
                int i3 = flowIndexA + 43;
                flowIndexB = i3 % 128;
                int i4 = i3 % 2;
            } else {
                callbacks = readCallbacks(args);
            }
        } else {
            callbacks = fetchCallbacks(args);
        }
        return callbacks;
    }

    /**
     * mCallbacks is protected in RoomDatabase, in another package, so same-package code here can
     * reach it only through a static accessor like this one.
     */
    static List access$4300(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexB + 89;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        if (i2 != 0) {
            throw null;
        }
        return callbacks;
    }

    /**
     * Passes the opened connection to the inherited invalidation-tracker setup, which is otherwise
     * reachable only from a subclass.
     */
    static void access$4400(MelSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int i = 2 % 2;
        int i1 = flowIndexB + 71;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        impl.internalInitInvalidationTracker(database);
        int i3 = flowIndexB + 51;
        flowIndexA = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    static List access$4800(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexB + 93;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        int i3 = flowIndexA + 117;
        flowIndexB = i3 % 128;
        int i4 = i3 % 2;
        return callbacks;
    }

    /**
     * Stores the connection in the inherited mDatabase field and returns the same reference, so a
     * caller can assign and use it in one expression.
     */
    static SupportSQLiteDatabase access$4900(MelSdsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        int i = 2 % 2;
        int i1 = flowIndexB + 51;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        impl.mDatabase = mDatabase;
        int i3 = flowIndexB + 35;
        flowIndexA = i3 % 128;
        int i4 = i3 % 2;
        return mDatabase;
    }

    /**
     * Target of route 2 in dispatch. It casts args[0] and returns that database's mCallbacks.
     */
    private static Object readCallbacks(Object[] args) {
        MelSdsDatabase_Impl impl = (MelSdsDatabase_Impl) args[0];
        int i = 2 % 2;
        int i1 = flowIndexA + 25;
        flowIndexB = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        int i3 = flowIndexA + 15;
        flowIndexB = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return callbacks;
    }

    /**
     * Target of route 1 in dispatch. It reads the same field from args[0] as readCallbacks does.
     */
    private static Object fetchCallbacks(Object[] args) {
        MelSdsDatabase_Impl impl = (MelSdsDatabase_Impl) args[0];
        int i = 2 % 2;
        int i1 = flowIndexA + 99;
        flowIndexB = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        if (i2 == 0) {
            int i3 = 39 / 0;
        }
        int i3 = flowIndexB + 113;
        flowIndexA = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return callbacks;
    }

    static List access$5100(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexB + 51;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        if (i2 != 0) {
            int i3 = 92 / 0;
        }
        return callbacks;
    }

    static List access$5200(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexA + 25;
        flowIndexB = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        int i3 = flowIndexA + 123;
        flowIndexB = i3 % 128;
        int i4 = i3 % 2;
        return callbacks;
    }

    static List access$5300(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexB + 65;
        flowIndexA = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        if (i2 != 0) {
            throw null;
        }
        return callbacks;
    }

    static List access$5400(MelSdsDatabase_Impl impl) {
        int i = 2 % 2;
        int i1 = flowIndexA + 65;
        flowIndexB = i1 % 128;
        int i2 = i1 % 2;
        List callbacks = impl.mCallbacks;
        int i3 = flowIndexA + 57;
        flowIndexB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 18 / 0;
        }
        return callbacks;
    }

    /**
     * The clock value goes in as mixB, which the route ignores. The first two arguments sum to 0,
     * so dispatch reads mCallbacks inline.
     */
    static List access$5500(MelSdsDatabase_Impl impl) {
        return (List) dispatch(new Object[]{impl}, -1812706359, 1812706359, (int) System.currentTimeMillis());
    }

    /**
     * 1928082673 + (-1928082671) = 2, which routes to readCallbacks.
     */
    static List access$5800(MelSdsDatabase_Impl impl) {
        return (List) dispatch(new Object[]{impl}, 1928082673, -1928082671, (int) System.currentTimeMillis());
    }

    /**
     * -479971507 + 479971508 = 1, which routes to fetchCallbacks.
     */
    static List access$6000(MelSdsDatabase_Impl impl) {
        return (List) dispatch(new Object[]{impl}, -479971507, 479971508, (int) System.currentTimeMillis());
    }

    // Decodes an encrypted string with 16 reflectively resolved cipher rounds per char pair; result goes to objects[0].
    private static void decodeString(String str, int length, Object[] objects) {
        // Any throwable, checked or not, leaves through rethrow unchanged, so callers need no
        // throws clause.
        try {
            int i = 2 % 2;
            int i2 = flowStateA + 121;
            flowStateB = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            // A null str leaves charArray null, and the next line then throws
            // NullPointerException.
            char[] charArray = str != null ? str.toCharArray() : null;
            Counter counter = new Counter();
            char[] cArr = new char[charArray.length];
            counter.count = 0;
            char[] cArr2 = new char[2];
            // Characters are handled in pairs, so an odd input length makes the read at
            // counter.count + 1 run past the array. Within the loop body, only the reflective call
            // at the end of each pass can change counter.count.
            while (counter.count < charArray.length) {
                cArr2[0] = charArray[counter.count];
                cArr2[1] = charArray[counter.count + 1];
                // The round value starts at 58224 and drops by 40503 after each round. Round two
                // therefore uses 17721 and round three uses -22782.
                int i5 = 58224;
                // Each round first replaces the second char using the first, then replaces the
                // first using the new second. Each half depends on the other half's latest value.
                for (int i6 = 0; i6 < 16; i6++) {
                    int i7 = flowStateB + 53;
                    flowStateA = i7 % 128;
                    int i8 = i7 % 2;
                    char c = cArr2[1];
                    char c2 = cArr2[0];
                    // Java precedence makes this (c2 + i5) ^ ((c2 << 4) + key). The key is
                    // cipherKeyD XORed with a long, cut to its low 16 bits by the (int) and then
                    // (char) casts.
                    int mixed = c2 + i5 ^ (c2 << 4) + (char) (int) (cipherKeyD ^ 0x8245839903f24adaL);
                    int shifted = c2 >>> 5;
                    char keyI = cipherKeyI;
                    char charValue;
                    try {
                        Object[] objArr2 = new Object[4];
                        objArr2[3] = (int) keyI;
                        objArr2[2] = shifted;
                        objArr2[1] = mixed;
                        objArr2[0] = (int) c;
                        // The four-int helper is looked up by class and name, then stored under
                        // this key. Both half-rounds use the same key, so whichever runs first
                        // fills the entry the other reuses.
                        Object method = ReflectionCache.cache.get(-267867185);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(KeyEvent.keyCodeFromString("") + 27,
                                    (char) Color.argb(0, 0, 0, 0), Drawable.resolveOpacity(0, 0) + 427);
                            byte b = (byte) 0;
                            byte b2 = (byte) b;
                            method = cls.getMethod(decryptString(b, b2, (byte) b2), int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(-267867185, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, objArr2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cArr2[1] = charValue;
                    char c9 = cArr2[0];
                    // Same shape as the first half, but it mixes the new second char with
                    // cipherKeyA and passes cipherKeyC.
                    int mixed2 = charValue + i5 ^ (charValue << 4) + (char) (int) (cipherKeyA ^ 0x8245839903f24adaL);
                    int shifted2 = charValue >>> 5;
                    char keyC = cipherKeyC;
                    char charValue2;
                    try {
                        Object[] objArr3 = new Object[4];
                        objArr3[3] = (int) keyC;
                        objArr3[2] = shifted2;
                        objArr3[1] = mixed2;
                        objArr3[0] = (int) c9;
                        Object method = ReflectionCache.cache.get(-267867185);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class cls = (Class) ReflectionCache.resolveClass(28
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    427 - KeyEvent.getDeadChar(0, 0));
                            byte b = (byte) 0;
                            byte b2 = (byte) b;
                            method = cls.getMethod(decryptString(b, b2, (byte) b2), int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(-267867185, method);
                        }
                        charValue2 = (Character) ((Method) method).invoke(null, objArr3);
                    } catch (Throwable th2) {
                        Throwable cause2 = th2.getCause();
                        if (cause2 != null) {
                            throw cause2;
                        }
                        throw th2;
                    }
                    cArr2[0] = charValue2;
                    i5 -= 40503;
                }
                // The transformed pair is written back at the same positions it was read from.
                cArr[counter.count] = cArr2[0];
                cArr[counter.count + 1] = cArr2[1];
                // Calls a two-Object helper with the counter as both arguments. Its Method is
                // cached under a different key from the round helper.
                try {
                    Object[] objArr4 = new Object[2];
                    objArr4[1] = counter;
                    objArr4[0] = counter;
                    Object method = ReflectionCache.cache.get(1019383188);
                    if (method == null) {
                        int classIndex = 19 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        float minVolume = AudioTrack.getMinVolume();
                        Class cls2 = (Class) ReflectionCache.resolveClass(classIndex, classKey,
                                857 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte b = (byte) 0;
                        byte b2 = (byte) b;
                        method = cls2.getMethod(decryptString(b, b2, (byte) (b2 + 1)), Object.class, Object.class);
                        ReflectionCache.cache.put(1019383188, method);
                    }
                    ((Method) method).invoke(null, objArr4);
                } catch (Throwable th4) {
                    Throwable cause4 = th4.getCause();
                    if (cause4 != null) {
                        throw cause4;
                    }
                    throw th4;
                }
            }
            // Only the first length characters form the result, so length must not exceed the
            // input length.
            String str2 = new String(cArr, 0, length);
            int i13 = flowStateB + 53;
            flowStateA = i13 % 128;
            if (i13 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The result is returned through objects[0] instead of a return value, and every
            // caller interns it.
            objects[0] = str2;
        } catch (Throwable th5) {
            throw rethrow(th5);
        }
    }

    // Builds a reflective method name from the encoded byte table.
    private static String decryptString(int first, int second, int third) {
        // Both callers pass second = 0, so length = 1 - 0 = 1. The loop stores value once, finds
        // next == length and returns before reading the table. The result then depends only on
        // third through value = third * 6 + 105, so the two calls yield different one-character
        // names.
        int length = 1 - second * 2;
        int index = 3 - first * 4;
        byte[] bytes = encodedBytes;
        int value = third * 6 + 105;
        byte[] result = new byte[length];
        int position;
        // When the table is null, index is also added to the starting value. initStatics makes the
        // table non-null during class setup, so the other branch is normally taken.
        if (bytes == null) {
            position = 0;
            value = index + value;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char of its unsigned value, 0..255.
                return new String(result, 0);
            }
            index++;
            // For longer results, each further byte is the previous value plus the next table
            // entry, read from index 4 onward when first is 0.
            byte current = bytes[index];
            position = next;
            value = current + value;
        }
    }

    /**
     * Called first from the static block. It assigns the byte table and encodedOffset.
     */
    private static void initStatics() {
        encodedBytes = new byte[]{};
        encodedOffset = 196;
    }

    /**
     * The cast to the type variable is erased at run time, so any Throwable, checked ones
     * included, is thrown with no throws clause at call sites. The RuntimeException return type
     * only lets callers write throw rethrow(t), and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
