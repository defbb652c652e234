/*
 * Implements the Room database behind OrigoSdsDatabase: it builds the SQLite open helper around a
 * RoomOpenHelper and delegate, sets up an invalidation tracker over one table, clears tables
 * inside a transaction and hands out a single lazily created SdsEntityDao. Every SQL statement,
 * table name and schema hash is produced at run time by decode, which passes a key table through
 * methods looked up by reflection and cached in ClassResolver.methodCache, then writes the string
 * into a one-element out array. getSdsDao and access$5100 go through dispatch, which picks between
 * loadInstance and getCallbacks using only the sum of its first two int arguments. Nearly every
 * method also advances the static counters callIndex/callSeed or guardA/guardB modulo 128; these
 * are shared by all instances.
 */
package com.selbevia.origo.api.sds.internal;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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

import com.lorrivel.runtime.Range;
import com.strings.cipher.loader.ClassResolver;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of OrigoSdsDatabase; the static access$ methods give same-package code a way to
 * read mCallbacks, set mDatabase and run internalInitInvalidationTracker.
 */
public final class OrigoSdsDatabase_Impl extends OrigoSdsDatabase {
  /**
   * Step table for methodName: each output byte after the first adds the next entry of this array.
   */
  private static byte[] keyBytes = null;
  private static int keyOffset = 0;
  private static int guardA;
  private static int guardB;
  /**
   * Package-visible counters that most methods rewrite as (other counter + constant) % 128; guardA
   * and guardB play the same role inside decode.
   */
  static int callIndex;
  static int callSeed;
  /**
   * Character table that decode indexes with the input; each entry is first remapped through a
   * reflectively resolved method on every decode call.
   */
  private static char[] keyChars;
  /**
   * Passed to a second reflective method in decode, whose int result is subtracted from every
   * decoded character.
   */
  private static int keySeed;
  /**
   * Chooses decode's input source: reverseMode (byte input) is tested first, then forwardMode
   * (char input); when both are false, the int[] code points are used.
   */
  private static boolean forwardMode;
  private static boolean reverseMode;
  /**
   * Volatile, so the unlocked first read in loadInstance sees either null or a fully built DAO.
   */
  private volatile OrigoSdsDao _sdsEntityDao;

  static {
    // Runs before the other initialisers, so keyBytes and keyOffset are set before anything in
    // this class can call methodName.
    initKeysJ();
    guardA = 0;
    guardB = 1;
    callIndex = 0;
    callSeed = 1;
    keyChars = new char[]{};
    keySeed = 1585976029;
    forwardMode = true;
    reverseMode = true;
  }

  // Mixed boolean-arithmetic selector: a result of 1 picks the DAO lookup, anything else the callback list.
  public static Object dispatch(Object[] args, int methodID, int key, int objectHash) {
    int notKey = ~key;
    int notHash = ~objectHash;
    int notId = ~methodID;
    int neither = ~(methodID | key);
    // The mixed terms reduce, bit by bit, to methodID + key whatever objectHash is. For getSdsDao,
    // -509334121 + 509334122 = 1, which selects loadInstance; for access$5100, 757078884 +
    // -757078884 = 0, which selects getCallbacks.
    return methodID * 371 + key * 371 + (~(notKey | notHash) | ~(notId | objectHash)) * -370 + (~(objectHash | notKey) | ~(notHash | notId) | neither) * -370 + neither * 370
        != 1 ? getCallbacks(args) : loadInstance(args);
  }

  private static Object getCallbacks(Object[] args) {
    // args[0] must be the database instance; the list returned is its inherited mCallbacks field
    // itself, not a copy.
    OrigoSdsDatabase_Impl ref = (OrigoSdsDatabase_Impl) args[0];
    int zero = 2 % 2;
    int next = callSeed + 75;
    callIndex = next % 128;
    int parity = next % 2;
    List list = ref.mCallbacks;
    if (parity != 0) {
      throw null;
    }
    return list;
  }

  /**
   * Runs the inherited invalidation-tracker setup against the given database for code outside the
   * class.
   */
  static void access$4300(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
    int zero = 2 % 2;
    int next = callSeed + 51;
    callIndex = next % 128;
    int parity = next % 2;
    impl.internalInitInvalidationTracker(database);
    if (parity != 0) {
      int trap = 14 / 0;
    }
    int step = callSeed + 61;
    callIndex = step % 128;
    if (step % 2 != 0) {
      int trap = 13 / 0;
    }
  }

  static List access$4400(OrigoSdsDatabase_Impl impl) {
    int zero = 2 % 2;
    int next = callSeed + 63;
    callIndex = next % 128;
    int parity = next % 2;
    List list = impl.mCallbacks;
    if (parity != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return list;
  }

  /**
   * Stores the open database in the inherited mDatabase field and returns that same argument, so
   * callers can assign and use it in one expression.
   */
  static SupportSQLiteDatabase access$4800(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
    int zero = 2 % 2;
    int next = callSeed + 37;
    callIndex = next % 128;
    int parity = next % 2;
    impl.mDatabase = mDatabase;
    if (parity != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return mDatabase;
  }

  static List access$4900(OrigoSdsDatabase_Impl impl) {
    int zero = 2 % 2;
    int next = callIndex + 75;
    callSeed = next % 128;
    int parity = next % 2;
    List list = impl.mCallbacks;
    if (parity == 0) {
      throw null;
    }
    return list;
  }

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    int zero = 2 % 2;
    // The delegate receives this database, which it can use to reach the access$ bridges above.
    OrigoSdsDatabaseImplClosure5 delegate = new OrigoSdsDatabaseImplClosure5(this);
    int identityOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
    Object[] identityOut = new Object[1];
    decode(null, identityOffset, null,
        "",
        identityOut);
    // The two decoded strings go to RoomOpenHelper as the identity hash and the legacy hash, in
    // that order; the offset passed to decode is derived from a ViewConfiguration value.
    String identityHash = ((String) identityOut[0]).intern();
    int legacyOffset = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
    Object[] legacyOut = new Object[1];
    decode(null, legacyOffset, null,
        "",
        legacyOut);
    String legacyHash = ((String) legacyOut[0]).intern();
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory supplied in the configuration, using the configuration's
    // database name and the RoomOpenHelper as its open callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    int next = callIndex + 1;
    callSeed = next % 128;
    int parity = next % 2;
    return _helper;
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    int zero = 2 % 2;
    // No shadow tables and no views are registered, so the tracker watches only the single decoded
    // table name below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    String[] tableNames = new String[1];
    int offset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
    Object[] out = new Object[1];
    decode(null, offset, null, "", out);
    tableNames[0] = ((String) out[0]).intern();
    InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, tableNames);
    int next = callSeed + 49;
    callIndex = next % 128;
    if (next % 2 != 0) {
      int trap = 27 / 0;
    }
    return tracker;
  }

  @Override
  public final void clearAllTables() {
    int zero = 2 % 2;
    int next = callIndex + 59;
    callSeed = next % 128;
    int parity = next % 2;
    // Room forbids this work on the main thread; the writable database is fetched before the
    // transaction so the same handle serves the statements after it ends.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      float maxVolume = AudioTrack.getMaxVolume();
      int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
      Object[] out = new Object[1];
      decode(null, offset, null,
          "",
          out);
      // The decoded statement runs inside the transaction and is committed only if
      // setTransactionSuccessful is reached.
      _db.execSQL(((String) out[0]).intern());
      super.setTransactionSuccessful();
    } catch (Throwable e) {
      // On failure the transaction is ended first, then the same follow-up query and statement as
      // on success run, and the original throwable is rethrown unchanged.
      super.endTransaction();
      int offset = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      Object[] out = new Object[1];
      decode(null, offset, null,
          "",
          out);
      // query returns a cursor, which is closed immediately; only the side effect of running the
      // statement is wanted.
      _db.query(((String) out[0]).intern()).close();
      if (!_db.inTransaction()) {
        int execOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
        Object[] execOut = new Object[1];
        decode(null, execOffset, null, "", execOut);
        _db.execSQL(((String) execOut[0]).intern());
        int step = callSeed + 21;
        callIndex = step % 128;
        int stepParity = step % 2;
      }
      throw e;
    }
    // Success path: ending the transaction commits it, then the follow-up query runs outside it.
    super.endTransaction();
    long uptimeMillis = SystemClock.uptimeMillis();
    int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
    Object[] out = new Object[1];
    decode(null, offset, null,
        "",
        out);
    _db.query(((String) out[0]).intern()).close();
    // The last statement runs only when no outer transaction is still open on this database; its
    // decode offset is picked by the parity of callIndex + 15.
    if (!_db.inTransaction()) {
      int step = callIndex + 15;
      callSeed = step % 128;
      Object statement;
      if (step % 2 == 0) {
        int execOffset = View.MeasureSpec.getSize(0) + 124;
        Object[] execOut = new Object[1];
        decode(null, execOffset, null, "", execOut);
        statement = execOut[0];
      } else {
        int execOffset = View.MeasureSpec.getSize(0) + 127;
        Object[] execOut = new Object[1];
        decode(null, execOffset, null, "", execOut);
        statement = execOut[0];
      }
      _db.execSQL(((String) statement).intern());
      return;
    }
  }

  // Decodes an obfuscated string from bytes, chars or code points through the key table; the result goes into out[0].
  private static void decode(String charInput, int offset, int[] codeInput, String byteInput, Object[] out) {
    try {
      int zero = 2 % 2;
      byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
      char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
      Range range = new Range();
      // Works on a local reference; when keyChars is non-null, a remapped copy replaces it, so the
      // static array itself is never written.
      char[] table = keyChars;
      Throwable failure;
      decoding: {
        if (table != null) {
          int length = table.length;
          char[] mapped = new char[length];
          int next = guardB + 87;
          guardA = next % 128;
          int parity = next % 2;
          // Each table character is passed as an int to a cached static method that returns a
          // Character; the method is resolved once and stored under a fixed cache key.
          for (int i = 0; i < length; i++) {
            char ch = table[i];
            char charValue;
            try {
              Object[] params = {(int) ch};
              Object method = ClassResolver.methodCache.get(-682636429);
              if (method == null) {
                method = ((Class) ClassResolver.resolveClass(19 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                    (char) (35112 - View.getDefaultSize(0, 0)),
                    1394 - TextUtils.getOffsetBefore("", 0))).getMethod("", int.class);
                ClassResolver.methodCache.put(-682636429, method);
              }
              charValue = (Character) ((Method) method).invoke(null, params);
            } catch (Throwable e) {
              failure = e;
              break decoding;
            }
            mapped[i] = charValue;
          }
          table = mapped;
        }
        // keySeed is converted to keyValue by another cached reflective method; the method name
        // comes from methodName, which yields a single byte here because halfLength is 0.
        int seed = keySeed;
        int keyValue;
        try {
          Object[] params = {seed};
          Object method = ClassResolver.methodCache.get(-1269009082);
          if (method == null) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Class resolved = (Class) ClassResolver.resolveClass(21
                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                (char) (-1 - TextUtils.lastIndexOf("", '0')), 1101 - TextUtils.indexOf("", ""));
            byte first = (byte) 1;
            byte second = (byte) (first - 1);
            method = resolved.getMethod(methodName(first, second, (byte) second), int.class);
            ClassResolver.methodCache.put(-1269009082, method);
          }
          // Any reflective failure leaves the labelled block with failure set, which skips all
          // decoding and goes to the rethrow at the end.
          keyValue = (Integer) ((Method) method).invoke(null, params);
        } catch (Throwable e) {
          failure = e;
          break decoding;
        }
        // Byte path: range.upper is the input length, and range.lower indexes the output.
        if (reverseMode) {
          int next = guardB + 115;
          guardA = next % 128;
          char[] decoded;
          if (next % 2 != 0) {
            range.upper = bytes.length;
            decoded = new char[range.upper];
            range.lower = 1;
          } else {
            range.upper = bytes.length;
            decoded = new char[range.upper];
            range.lower = 0;
          }
          // Nothing else in this loop advances range.lower, so termination depends on the
          // reflective call that is given range as both of its arguments.
          while (range.lower < range.upper) {
            int step = guardA + 95;
            guardB = step % 128;
            if (step % 2 == 0) {
              decoded[range.lower] = (char) (table[bytes[range.upper >> range.lower] % offset] << keyValue);
              try {
                Object[] params = new Object[2];
                params[1] = range;
                params[0] = range;
                Object method = ClassResolver.methodCache.get(1793570052);
                if (method == null) {
                  int classId = 19 - (ViewConfiguration.getLongPressTimeout() >> 16);
                  char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 2983);
                  double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  Class resolved = (Class) ClassResolver.resolveClass(classId, classKey,
                      1221 - (convertQuartSecToDecDegrees > 0.0 ? 1
                          : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                  byte first = (byte) 0;
                  byte second = (byte) first;
                  method = resolved.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                  ClassResolver.methodCache.put(1793570052, method);
                }
                ((Method) method).invoke(null, params);
              } catch (Throwable e) {
                failure = e;
                break decoding;
              }
            } else {
              // Input is read back to front: with three bytes, output position 0 takes bytes[2],
              // then table entry at that byte plus offset, minus keyValue.
              decoded[range.lower] = (char) (table[bytes[range.upper - 1 - range.lower] + offset] - keyValue);
              try {
                Object[] params = new Object[2];
                params[1] = range;
                params[0] = range;
                Object method = ClassResolver.methodCache.get(1793570052);
                if (method == null) {
                  Class resolved = (Class) ClassResolver.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 19,
                      (char) (View.combineMeasuredStates(0, 0) + 2982),
                      1221 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                  byte first = (byte) 0;
                  byte second = (byte) first;
                  method = resolved.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                  ClassResolver.methodCache.put(1793570052, method);
                }
                ((Method) method).invoke(null, params);
              } catch (Throwable e) {
                failure = e;
                break decoding;
              }
            }
          }
          // The decoded string is delivered through out[0] rather than a return value.
          out[0] = new String(decoded);
          return;
        }
        if (forwardMode) {
          int next = guardA + 43;
          guardB = next % 128;
          int parity = next % 2;
          range.upper = chars.length;
          char[] decoded = new char[range.upper];
          range.lower = 0;
          while (range.lower < range.upper) {
            // Char path mirrors the byte path but subtracts offset from each input character
            // before the table lookup, again reading from the last character backwards.
            decoded[range.lower] = (char) (table[chars[range.upper - 1 - range.lower] - offset] - keyValue);
            try {
              Object[] params = new Object[2];
              params[1] = range;
              params[0] = range;
              Object method = ClassResolver.methodCache.get(1793570052);
              if (method == null) {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int classId = 19 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                char classKey = (char) (2982 - TextUtils.indexOf("", "", 0, 0));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Class resolved = (Class) ClassResolver.resolveClass(classId, classKey,
                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1220);
                byte first = (byte) 0;
                byte second = (byte) first;
                method = resolved.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                ClassResolver.methodCache.put(1793570052, method);
              }
              ((Method) method).invoke(null, params);
            } catch (Throwable e) {
              failure = e;
              break decoding;
            }
          }
          String result = new String(decoded);
          int tail = guardB + 41;
          guardA = tail % 128;
          if (tail % 2 != 0) {
            int trap = 72 / 0;
            out[0] = result;
            return;
          }
          out[0] = result;
          return;
        }
        // Code-point path: the same back-to-front lookup over codeInput, advancing range.lower
        // directly instead of through a reflective call.
        range.upper = codeInput.length;
        char[] decoded = new char[range.upper];
        range.lower = 0;
        while (range.lower < range.upper) {
          decoded[range.lower] = (char) (table[codeInput[range.upper - 1 - range.lower] - offset] - keyValue);
          range.lower++;
        }
        out[0] = new String(decoded);
        return;
      }
      // Reflective calls wrap errors in an exception whose cause is the real error; the cause is
      // thrown when present, otherwise the caught throwable itself.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    int zero = 2 % 2;
    // Maps the DAO interface to the converter classes the generated DAO declares, so Room can
    // check that all of them were supplied.
    AbstractMap map = new HashMap<>();
    map.put(OrigoSdsDao.class, SdsEntityDao.getRequiredConverters());
    int next = callIndex + 33;
    callSeed = next % 128;
    if (next % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return map;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    int zero = 2 % 2;
    // No auto-migration specs and no auto-migrations are declared; both methods return new, empty,
    // mutable collections on each call.
    HashSet set = new HashSet<>();
    int next = callSeed + 69;
    callIndex = next % 128;
    int parity = next % 2;
    return set;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
    int zero = 2 % 2;
    ArrayList<Migration> list = new ArrayList<>();
    int next = callSeed + 67;
    callIndex = next % 128;
    int parity = next % 2;
    return list;
  }

  private static Object loadInstance(Object[] args) {
    OrigoSdsDatabase_Impl ref = (OrigoSdsDatabase_Impl) args[0];
    // Double-checked locking: the fast path skips the lock once the DAO exists; the second check
    // inside the lock keeps two threads from each creating one.
    if (ref._sdsEntityDao != null) {
      return ref._sdsEntityDao;
    }
    OrigoSdsDao dao;
    // Locks on the database instance, so every caller for the same database gets the same
    // SdsEntityDao.
    synchronized (ref) {
      if (ref._sdsEntityDao == null) {
        ref._sdsEntityDao = new SdsEntityDao(ref);
      }
      dao = ref._sdsEntityDao;
    }
    return dao;
  }

  static List access$5100(OrigoSdsDatabase_Impl impl) {
    // The current time is passed only as objectHash, which does not affect the choice, so this
    // always reaches getCallbacks and returns mCallbacks.
    return (List) dispatch(new Object[]{impl}, 757078884, -757078884, (int) System.currentTimeMillis());
  }

  @Override
  public final OrigoSdsDao getSdsDao() {
    // Dispatches with a sum of 1, so it always reaches loadInstance and returns the cached DAO.
    return (OrigoSdsDao) dispatch(new Object[]{this}, -509334121, 509334122, System.identityHashCode(this));
  }

  // Builds a reflective method name from the running sums of keyBytes.
  private static String methodName(int start, short halfLength, short position) {
    // The result holds halfLength * 2 + 1 bytes; the first byte is start * 3 + 112, and reading
    // keyBytes begins at position * 3 + 4.
    int last = halfLength * 2;
    int value = start * 3 + 112;
    int index = position * 3 + 4;
    byte[] source = keyBytes;
    byte[] result = new byte[last + 1];
    int count = -1;
    if (source == null) {
      int skipped = index;
      skipped++;
      value = index + last;
      index = skipped;
    }
    while (true) {
      count++;
      result[count] = (byte) value;
      // The length check comes before any read from keyBytes, so with halfLength 0, as every call
      // here passes, one byte is returned and the empty keyBytes array is never indexed; for start
      // 1 that byte is 1 * 3 + 112 = 115.
      if (count == last) {
        // The deprecated String(byte[], int hibyte) constructor is used: each byte becomes one
        // char whose high byte is 0.
        return new String(result, 0);
      }
      byte step = source[index];
      index++;
      value += step;
    }
  }

  /**
   * Sets keyBytes to an empty array and keyOffset to 250; it is invoked from the static
   * initialiser, ahead of the other field assignments there.
   */
  static void initKeysJ() {
    keyBytes = new byte[]{};
    keyOffset = 250;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site, so checked throwables leave decode
    // without being declared; the RuntimeException return type lets callers write throw rethrow(e)
    // so the compiler sees the path end.
    throw (T) thrown;
  }
}
