/*
 * Record handling that runs through a CipherBase session until handle has processed a packet, and
 * then falls back to the AppletBase record methods. create reads a size from a byte buffer and
 * registers a new instance. handle runs three cache-and-reload stages whose converted arrays feed
 * the chunk offsets, stores session, loads the packet chunks and, when a second packet check
 * passes, applies the packet key and sets finished. While finished is false, readRecord decrypts
 * with session, and writeRecord reaches invokeWrapped through updateRecord and dispatch to
 * encrypt. Names used for reflection are built at run time by decryptString, transformString and
 * three table decoders over statics filled in the static initializer, and shared static counters
 * choose between branches by their parity.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.card.framework.AppletBase;
import com.lorrivel.decoder.CipherState;
import com.lorrivel.decoder.DecodeIndex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Instances are built only through create, because the constructor is private. Each record
 * callback checks finished to choose between session-based handling and the AppletBase behavior.
 */
public class SecureChannel extends AppletBase {

  /**
   * decodeTableA walks this byte table. handle also reads its length and its element 2 to derive
   * name keys, so its contents decide which field names get built.
   */
  private static byte[] tableA = null;
  /**
   * Only the low three bits are used, as keyA & 7, to key the stored-value field name in the
   * second stage of handle.
   */
  private static int keyA;
  /**
   * decodeTableG reads this table. handle also reads entries 4, 20, 22, 24 and 43 directly, and
   * these supply the keys and lengths for building loader class and method names.
   */
  private static byte[] tableG;
  private static int keyG;
  /**
   * decodeTableM reads this table. transformString also uses tableM[0] and tableM[0] + 1 as name
   * keys.
   */
  private static byte[] tableM;
  /**
   * transformString masks this key with 0x7f or 0x78 to get decodeTableM keys.
   */
  private static int keyM;
  /**
   * decryptString passes this through the cached char method 162923692, and the result becomes the
   * grid width used for every pair lookup.
   */
  private static char decryptKey;
  /**
   * decryptString uses this as its character grid. It converts every entry once per call before
   * any pair is looked up, and results index into it as row * width + column.
   */
  private static char[] decryptAlphabet;
  /**
   * transformString converts the whole table on each call and then copies a substring out of it.
   */
  private static char[] transformTable;
  /**
   * Only decryptString reads and advances these two counters. callCount changes in one place only,
   * by adding 10 modulo 128, and generation receives the sums in between.
   */
  private static int getBlockByteSpecial_callCount;
  private static int getBlockByteSpecial_generation;
  /**
   * These modulo-128 counters are shared. handle, create, writeRecord, readRecord, invokeWrapped
   * and the static initializer update them in turn, and their parity picks between branches,
   * several of which do the same work with differently computed arguments.
   */
  private static int applyCipherRound_stateCounter;
  private static int applyCipherRound_counterValue;
  /**
   * Created after every table has been filled. writeRecord uses it for debug messages whose text
   * comes from decryptString.
   */
  private static final Log4KeysLogger logger;
  static {
    keyA = 0;
    tableG = null;
    tableM = null;
    keyM = 0;
    initTableMData();
    getBlockByteSpecial_callCount = 0;
    getBlockByteSpecial_generation = 1;
    initTableGData();
    initTableAData();
    applyCipherRound_stateCounter = 0;
    applyCipherRound_counterValue = 1;
    initTableI();
    initTableD();
    logger = LoggerFactory2.createLogger(SecureChannel.class);
    // With applyCipherRound_stateCounter at 0 here, i is 53. counterValue therefore starts at 53,
    // and the even branch is not taken.
    int i = applyCipherRound_stateCounter + 53;
    applyCipherRound_counterValue = i % 128;
    if (i % 2 == 0) {
      ((Object) (null)).hashCode();
      throw null;
    }
  }

  /**
   * handle sets this just before the packet chunks are processed. While finished is false,
   * readRecord and invokeWrapped call decryptCts and encryptCts on it, so handle must run before
   * those paths.
   */
  private CipherBase session;

  /**
   * Only handle sets this, after the second packet check passes and applyData has run. Once it is
   * true, readRecord, writeRecord and invokeWrapped hand their work to the AppletBase
   * implementations.
   */
  private boolean finished = false;

  // Entry point used by updateRecord to run the record update.
  public static Object dispatch(Object[] args, int key1, int key2, int key3) {
    // The three int arguments are not read. args must hold a SecureChannel followed by three Short
    // values, because invokeWrapped unboxes them in that order.
    return invokeWrapped(args);
  }

  /**
   * size goes straight to AppletBase; create computes it from the client buffer.
   */
  private SecureChannel(short size) {
    super(size);
  }

  /**
   * Reads a length byte at fileId, skips that many bytes plus four more, and reads a big-endian
   * 16-bit size there. Example: with fileId 0 and client[0] = 3, offset moves to 3 and then to 7,
   * so the size is client[7] shifted left by 8 plus client[8] taken unsigned.
   */
  public static void create(byte[] client, short fileId) {
    int i = 2 % 2;
    short offset = fileId;
    short rlen = client[offset];
    offset = (short) (offset + rlen);
    offset = (short) (offset + 4);
    // The high byte keeps its sign while the low byte is masked with 0x00FF, so a high byte of
    // 0x80 or more gives a negative size after the cast to short.
    short maxMsgSize = (short) ((((short) client[offset++]) << 8) + (((short) client[offset++]) & 0x00FF));
    SecureChannel channel = new SecureChannel(maxMsgSize);
    // register receives the rlen bytes that follow the length byte, starting at fileId + 1.
    channel.register(client, (short) (fileId + 1), client[fileId]);
    // The counter is advanced for later parity checks; both outcomes end the method the same way.
    int d = applyCipherRound_stateCounter + 113;
    applyCipherRound_counterValue = d % 128;
    if (d % 2 != 0) {
      return;
    }
  }

  /**
   * Runs three stages before it touches the packet. Each stage reads a cached Object[] and a
   * stored long from static fields of classes found by ReflectionCache.loadClass. It reloads the
   * array through a looked-up loader when the stored long is -1 or past its margin, requires
   * elements 0 and 1 to start with the same int, and converts the array through cached method
   * 234768654. Only after all three stages does it keep session and process the packet.
   */
  final void handle(ByteArrayHolder packet, CipherBase session) {
    try {
      int i = 2 % 2;
      byte classKey = (byte) (41 - (ViewConfiguration.getWindowTouchSlop() >> 8));
      // className and methodName name a static no-argument method that returns a Long. Every stage
      // compares its stored value against that current value and writes the current value back
      // after a reload.
      int classLength = View.getDefaultSize(0, 0) + 22;
      Object[] classOut = new Object[1];
      decryptString(classKey, "", classLength, classOut);
      String className = ((String) classOut[0]).intern();
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      byte methodKey = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 120);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      int methodLength = 16 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      Object[] methodOut = new Object[1];
      decryptString(methodKey, "", methodLength, methodOut);
      String methodName = ((String) methodOut[0]).intern();
      Throwable invokeError;
      // Failures of the reflective calls jump to invokeFailed or lookupFailed with the throwable
      // kept, and the end of the method rethrows them after unwrapping their cause.
      invokeFailed: {
        Throwable lookupError;
        lookupFailed: {
          byte[] table;
          Object[] firstResult;
          firstLoaded: {
            // The stored value is reused unless its timestamp is unset or too old.
            firstStale: {
              try {
                float complexToFloat = TypedValue.complexToFloat(0);
                // table is assigned only here. Later stages derive name keys from table.length and
                // table[2], so this block must run before their lookups.
                Class clazz = (Class) ReflectionCache.loadClass((char) (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1),
                    TextUtils.indexOf("", "", 0, 0) + 1112, TextUtils.lastIndexOf("", '0') + 20);
                table = tableA;
                byte nameKey = (byte) table.length;
                byte nameLength = (byte) (nameKey - 4);
                Object[] nameOut = new Object[1];
                decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                long endTime = clazz.getField((String) nameOut[0]).getLong(null);
                // A stored value of -1 means it was never set, which forces a reload.
                if (endTime == -1L) {
                  break firstStale;
                }
                // A reload happens when the stored value plus 1911 is below the current value. A
                // stored value of 1000 with a current value of 3000 reloads; with a current value
                // of 2500 the cached array is reused.
                if (endTime + 1911L < ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue()) {
                  break firstStale;
                }
              } catch (Exception e) {
                // Any failure while reading the stored value or the current value is replaced by a
                // RuntimeException without a cause.
                throw new RuntimeException();
              }
              // The parity of this counter only chooses between two branches. Both do the same
              // steps, and only their loadClass arguments come from different platform calls.
              int cacheCounter = applyCipherRound_stateCounter + 1;
              applyCipherRound_counterValue = cacheCounter % 128;
              Object cached;
              if (cacheCounter % 2 == 0) {
                Class clazz = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0),
                    (ViewConfiguration.getEdgeSlop() >> 16) + 1112, 19 - Drawable.resolveOpacity(0, 0));
                byte nameKey = (byte) 1;
                byte nameLength = (byte) (nameKey - 1);
                Object[] nameOut = new Object[1];
                decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                Object stored = clazz.getField((String) nameOut[0]).get(null);
                try {
                  // The cached converter gets the stored array, this stage's constant -1085167249
                  // and 0. The reload path hands the same constant to the loader, so each stage's
                  // loader and converter share one number.
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = -1085167249;
                  args[0] = stored;
                  // ReflectionCache.methodCache keeps resolved Methods by int key. Every converter
                  // call in handle uses key 234768654, so whichever site runs first resolves the
                  // method for all the others.
                  Object method = ReflectionCache.methodCache.get(234768654);
                  if (method == null) {
                    char classChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    method = ((Class) ReflectionCache.loadClass(classChar,
                        2271 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), Color.green(0) + 19))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, method);
                  }
                  cached = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  invokeError = e;
                  break invokeFailed;
                }
              } else {
                Class clazz = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", ""),
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1112, TextUtils.indexOf("", '0', 0) + 20);
                byte nameKey = (byte) 1;
                byte nameLength = (byte) (nameKey - 1);
                Object[] nameOut = new Object[1];
                decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                Object stored = clazz.getField((String) nameOut[0]).get(null);
                try {
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = -1085167249;
                  args[0] = stored;
                  Object method = ReflectionCache.methodCache.get(234768654);
                  if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((char) TextUtils.getOffsetAfter("", 0),
                        AndroidCharacter.getMirror('0') + 2222, 19 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, method);
                  }
                  cached = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  invokeError = e;
                  break invokeFailed;
                }
              }
              try {
                // A result that is not an Object[] raises ClassCastException here, which goes to
                // invokeFailed like a call failure.
                firstResult = (Object[]) cached;
                break firstLoaded;
              } catch (Throwable e) {
                invokeError = e;
                break invokeFailed;
              }
            }
            // Reload path: it resolves a class and a static no-argument method by decoded names
            // and calls that method to obtain a Context.
            byte contextClassKey = (byte) (98 - TextUtils.getTrimmedLength(""));
            int contextClassLength = 26 - TextUtils.getCapsMode("", 0, 0);
            Object[] contextClassOut = new Object[1];
            decryptString(contextClassKey, "", contextClassLength, contextClassOut);
            Class<?> contextClass = Class.forName(((String) contextClassOut[0]).intern());
            byte contextMethodKey = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 110);
            int contextMethodLength = View.combineMeasuredStates(0, 0) + 18;
            Object[] contextMethodOut = new Object[1];
            decryptString(contextMethodKey, "", contextMethodLength, contextMethodOut);
            Context context = (Context) contextClass.getMethod(((String) contextMethodOut[0]).intern()).invoke(null, null);
            if (context != null) {
              int contextCounter = applyCipherRound_counterValue + 11;
              applyCipherRound_stateCounter = contextCounter % 128;
              if (contextCounter % 2 != 0) {
                context.getApplicationContext();
                ((Object) null).hashCode();
                throw null;
              }
              // The application context is kept in place of the Context that was returned, and is
              // what the loader receives.
              context = context.getApplicationContext();
            }
            // A second decoded class supplies a static method that takes an Object and returns an
            // Integer. It is called with this, and its result becomes the loader's second
            // argument.
            byte hashClassKey = (byte) (74 - TextUtils.getTrimmedLength(""));
            int hashClassLength = TextUtils.lastIndexOf("", '0', 0, 0) + 17;
            Object[] hashClassOut = new Object[1];
            decryptString(hashClassKey, "", hashClassLength, hashClassOut);
            Class<?> hashClass = Class.forName(((String) hashClassOut[0]).intern());
            byte hashMethodKey = (byte) (Gravity.getAbsoluteGravity(0, 0) + 4);
            int hashMethodLength = View.MeasureSpec.getMode(0) + 16;
            Object[] hashMethodOut = new Object[1];
            decryptString(hashMethodKey, "", hashMethodLength, hashMethodOut);
            int hash = ((Integer) hashClass.getMethod(((String) hashMethodOut[0]).intern(), Object.class)
                .invoke(null, this)).intValue();
            int hashCounter = applyCipherRound_stateCounter + 3;
            applyCipherRound_counterValue = hashCounter % 128;
            int hashParity = hashCounter % 2;
            try {
              // The loader's arguments are the Context, that Integer and -1085167249. The loader's
              // class and method names come from decodeTableG with keys read from tableG.
              Object[] args = new Object[3];
              args[2] = -1085167249;
              args[1] = hash;
              args[0] = context;
              byte[] tableBytes = tableG;
              byte loaderKey = (byte) tableBytes[24];
              byte loaderLength = (byte) -tableBytes[4];
              Object[] loaderOut = new Object[1];
              decodeTableG(loaderKey, (byte) (loaderKey | 0x1c), loaderLength, loaderOut);
              Class<?> loaderClass = Class.forName((String) loaderOut[0]);
              byte loaderMethodKey = tableBytes[24];
              byte loaderMethodLength = (byte) -tableBytes[20];
              Object[] loaderMethodOut = new Object[1];
              decodeTableG((byte) (loaderMethodKey - 1), loaderMethodLength, (byte) (loaderMethodKey - 1), loaderMethodOut);
              String loaderMethod = (String) loaderMethodOut[0];
              // transformString supplies the first parameter type name; the other two parameters
              // are int.
              Class[] parameterTypes = new Class[3];
              int[] offsets = {};
              Object[] typeOut = new Object[1];
              transformString("", offsets, false, typeOut);
              parameterTypes[0] = Class.forName((String) typeOut[0]);
              parameterTypes[1] = int.class;
              parameterTypes[2] = int.class;
              firstResult = (Object[]) loaderClass.getMethod(loaderMethod, parameterTypes).invoke(null, args);
            } catch (Throwable e) {
              lookupError = e;
              break lookupFailed;
            }
            // The reloaded array and the new current value are stored only when a Context was
            // found. With a null Context the array is still used, but the next call reloads again.
            if (context != null) {
              Class holderClass = (Class) ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                  1112 - View.MeasureSpec.getSize(0), Color.alpha(0) + 19);
              byte nameKey = (byte) 1;
              byte nameLength = (byte) (nameKey - 1);
              Object[] nameOut = new Object[1];
              decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
              holderClass.getField((String) nameOut[0]).set(null, firstResult);
              long now;
              try {
                now = ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue();
              } catch (Exception e) {
                throw new RuntimeException();
              }
              Long timestamp = now;
              Class timeClass = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                  (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1112,
                  19 - (ViewConfiguration.getJumpTapTimeout() >> 16));
              byte timeKey = (byte) table.length;
              byte timeLength = (byte) (timeKey - 4);
              Object[] timeOut = new Object[1];
              decodeTableA(timeKey, timeLength, (byte) timeLength, timeOut);
              timeClass.getField((String) timeOut[0]).set(null, timestamp);
            }
          }
          // Elements 0 and 1 are int arrays whose first entries must match. A mismatch throws a
          // NullPointerException through throw null and ends handle.
          int firstExpected = ((int[]) firstResult[1])[0];
          if (((int[]) firstResult[0])[0] != firstExpected) {
            throw null;
          }
          // The first int of element 3 is the converter key for this stage.
          int firstKey = ((int[]) firstResult[3])[0];
          Object[] firstDecoded;
          try {
            Object[] args = new Object[3];
            args[2] = 0;
            args[1] = firstKey;
            args[0] = firstResult;
            Object method = ReflectionCache.methodCache.get(234768654);
            if (method == null) {
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              method = ((Class) ReflectionCache.loadClass((char) ((packedPositionForChild < 0L ? -1
                  : packedPositionForChild == 0L ? 0 : 1) + 1),
                  TextUtils.indexOf("", "") + 2270, 18 - TextUtils.indexOf("", '0', 0, 0)))
                  .getMethod("", Object[].class, int.class, int.class);
              ReflectionCache.methodCache.put(234768654, method);
            }
            firstDecoded = (Object[]) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            invokeError = e;
            break invokeFailed;
          }
          // The parity of this counter picks which branch reads the second stage's stored value.
          int counter = applyCipherRound_counterValue + 107;
          applyCipherRound_stateCounter = counter % 128;
          int parity = counter % 2;
          Object[] secondResult;
          secondLoaded: {
            secondStale: {
              secondFailed: {
                long endTime;
                Exception readError;
                secondChecked: {
                  try {
                    if (parity == 0) {
                      char classChar = (char) View.MeasureSpec.getMode(0);
                      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                      Class clazz = (Class) ReflectionCache.loadClass(classChar,
                          (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1113,
                          TextUtils.indexOf("", '0', 0, 0) + 20);
                      // The stored-value field name is keyed by keyA & 7. The write-back uses the
                      // same key, so the read and the write reach one field.
                      byte nameKey = (byte) (keyA & 7);
                      byte nameLength = (byte) (nameKey - 2);
                      Object[] nameOut = new Object[1];
                      decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                      endTime = clazz.getField((String) nameOut[0]).getLong(null);
                      // A value other than -1 goes on to the margin check, and -1 forces a reload.
                      if (endTime != -1L) {
                        break secondChecked;
                      }
                      break secondStale;
                    }
                    Class clazz = (Class) ReflectionCache.loadClass((char) View.resolveSize(0, 0),
                        1112 - View.resolveSize(0, 0), TextUtils.getCapsMode("", 0, 0) + 19);
                    byte nameKey = (byte) (keyA & 7);
                    byte nameLength = (byte) (nameKey - 2);
                    Object[] nameOut = new Object[1];
                    decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                    endTime = clazz.getField((String) nameOut[0]).getLong(null);
                  } catch (Exception e) {
                    readError = e;
                    break secondFailed;
                  }
                  try {
                    try {
                      int zero = 47 / 0;
                    } catch (Exception e) {
                      readError = e;
                      break secondFailed;
                    }
                  } catch (Throwable e) {
                    throw e;
                  }
                  if (endTime == -1L) {
                    break secondStale;
                  }
                }
                // Parity picks how the margin test is formed. On the odd path a reload happens
                // once the current value passes the stored value plus 1994, so a stored 5000
                // reloads after 6994.
                int checkCounter = applyCipherRound_stateCounter + 37;
                applyCipherRound_counterValue = checkCounter % 128;
                int checkParity = checkCounter % 2;
                try {
                  if (checkParity == 0) {
                    if (endTime * 1994L < ((Long) Class.forName(className).getDeclaredMethod(methodName, new Class[1])
                        .invoke(null, new Object[1])).longValue()) {
                      break secondStale;
                    }
                  } else if (endTime + 1994L
                      < ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue()) {
                    break secondStale;
                  }
                } catch (Exception e) {
                  readError = e;
                  break secondFailed;
                }
                // Fresh path: the cached array's field name is keyed by table[2], which was set up
                // in the first stage.
                Class clazz = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    1112 - (android.os.Process.myPid() >> 22), 18 - TextUtils.lastIndexOf("", '0', 0));
                byte nameKey = (byte) table[2];
                byte nameLength = (byte) (nameKey - 5);
                Object[] nameOut = new Object[1];
                decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                Object stored = clazz.getField((String) nameOut[0]).get(null);
                try {
                  // This stage pairs its converter call and its loader through the constant
                  // -1424906048.
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = -1424906048;
                  args[0] = stored;
                  Object method = ReflectionCache.methodCache.get(234768654);
                  if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        2270 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        19 - ExpandableListView.getPackedPositionType(0L)))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, method);
                  }
                  secondResult = (Object[]) ((Method) method).invoke(null, args);
                  break secondLoaded;
                } catch (Throwable e) {
                  invokeError = e;
                  break invokeFailed;
                }
              }
              // Reached from secondFailed, so read errors end handle with a RuntimeException that
              // has no cause.
              throw new RuntimeException();
            }
            // Reload path for the second stage. Unlike the other two stages it takes no Context,
            // and the loader gets only the Integer from this and -1424906048, declared as two int
            // parameters.
            byte hashClassKey = (byte) (74 - (ViewConfiguration.getTouchSlop() >> 8));
            int hashClassLength = (ViewConfiguration.getTapTimeout() >> 16) + 16;
            Object[] hashClassOut = new Object[1];
            decryptString(hashClassKey, "", hashClassLength, hashClassOut);
            Class<?> hashClass = Class.forName(((String) hashClassOut[0]).intern());
            byte hashMethodKey = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 4);
            int hashMethodLength = -16777200 - Color.rgb(0, 0, 0);
            Object[] hashMethodOut = new Object[1];
            decryptString(hashMethodKey, "", hashMethodLength, hashMethodOut);
            int hash = ((Integer) hashClass.getMethod(((String) hashMethodOut[0]).intern(), Object.class)
                .invoke(null, this)).intValue();
            try {
              Object[] args = new Object[2];
              args[1] = -1424906048;
              args[0] = hash;
              byte[] tableBytes = tableG;
              byte loaderKey = (byte) tableBytes[24];
              byte loaderLength = (byte) -tableBytes[20];
              Object[] loaderOut = new Object[1];
              decodeTableG(loaderKey, loaderLength, (byte) loaderLength, loaderOut);
              Class<?> loaderClass = Class.forName((String) loaderOut[0]);
              byte loaderMethodKey = (byte) tableBytes[22];
              byte loaderMethodLength = (byte) (loaderMethodKey - 2);
              Object[] loaderMethodOut = new Object[1];
              decodeTableG(loaderMethodKey, loaderMethodLength, (byte) loaderMethodLength, loaderMethodOut);
              secondResult = (Object[]) loaderClass.getMethod((String) loaderMethodOut[0], int.class, int.class).invoke(null, args);
            } catch (Throwable e) {
              lookupError = e;
              break lookupFailed;
            }
            // The new array and current value are stored without any Context check, so this
            // stage's cache is refreshed on every reload.
            Class holderClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                1160 - AndroidCharacter.getMirror('0'), Color.green(0) + 19);
            byte nameKey = (byte) table[2];
            byte nameLength = (byte) (nameKey - 5);
            Object[] nameOut = new Object[1];
            decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
            holderClass.getField((String) nameOut[0]).set(null, secondResult);
            long now;
            try {
              now = ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue();
            } catch (Exception e) {
              throw new RuntimeException();
            }
            Long timestamp = now;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char timeChar = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
            int timeIndex = TextUtils.getCapsMode("", 0, 0) + 1112;
            long uptimeMillis = SystemClock.uptimeMillis();
            Class timeClass = (Class) ReflectionCache.loadClass(timeChar, timeIndex,
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18);
            byte timeKey = (byte) (keyA & 7);
            byte timeLength = (byte) (timeKey - 2);
            Object[] timeOut = new Object[1];
            decodeTableA(timeKey, timeLength, (byte) timeLength, timeOut);
            timeClass.getField((String) timeOut[0]).set(null, timestamp);
          }
          int secondExpected = ((int[]) secondResult[1])[0];
          int secondActual = ((int[]) secondResult[0])[0];
          Object[] secondDecoded;
          // When the first ints of elements 0 and 1 match, the array is converted with the first
          // int of element 3. The parity split only changes how the converter's class is found on
          // first use.
          if (secondActual == secondExpected) {
            int branchCounter = applyCipherRound_stateCounter + 109;
            applyCipherRound_counterValue = branchCounter % 128;
            Object decoded;
            if (branchCounter % 2 == 0) {
              int secondKey = ((int[]) secondResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = secondKey;
                args[0] = secondResult;
                Object method = ReflectionCache.methodCache.get(234768654);
                if (method == null) {
                  char classChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                  float minVolume = AudioTrack.getMinVolume();
                  method = ((Class) ReflectionCache.loadClass(classChar,
                      2270 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1),
                      (android.os.Process.myPid() >> 22) + 19))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, method);
                }
                decoded = ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                invokeError = e;
                break invokeFailed;
              }
            } else {
              int secondKey = ((int[]) secondResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = secondKey;
                args[0] = secondResult;
                Object method = ReflectionCache.methodCache.get(234768654);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass((char) (-1 - TextUtils.indexOf("", '0', 0)),
                      2270 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                      Drawable.resolveOpacity(0, 0) + 19))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, method);
                }
                decoded = ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                invokeError = e;
                break invokeFailed;
              }
            }
            // A converted result that is not an Object[] is routed to invokeFailed.
            try {
              secondDecoded = (Object[]) decoded;
            } catch (Throwable e) {
              invokeError = e;
              break invokeFailed;
            }
          } else {
            new ArrayList<>().add((String) secondResult[2]);
            int[] resources = new int[secondActual];
            int last = secondActual - 1;
            resources[last] = 1;
            Toast.makeText(null, resources[secondActual * last % 2 - 1], 1).show();
            int secondKey = ((int[]) secondResult[3])[0];
            try {
              Object[] args = new Object[3];
              args[2] = 0;
              args[1] = secondKey;
              args[0] = secondResult;
              Object method = ReflectionCache.methodCache.get(234768654);
              if (method == null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char classChar = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                int classIndex = TextUtils.indexOf("", "", 0) + 2270;
                float length = PointF.length(0.0f, 0.0f);
                method = ((Class) ReflectionCache.loadClass(classChar, classIndex,
                    (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 19))
                    .getMethod("", Object[].class, int.class, int.class);
                ReflectionCache.methodCache.put(234768654, method);
              }
              secondDecoded = (Object[]) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              invokeError = e;
              break invokeFailed;
            }
          }
          // Third stage, with the same pattern, a margin of 1859 and the constant -1636275622.
          // thirdKey, thirdLength and thirdShift are kept so that the write-back decodes the same
          // field name.
          Object[] thirdResult;
          thirdLoaded: {
            byte thirdKey;
            byte thirdLength;
            byte thirdShift;
            thirdStale: {
              try {
                Class clazz = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 1),
                    -16776104 - Color.rgb(0, 0, 0), TextUtils.lastIndexOf("", '0', 0) + 20);
                thirdKey = (byte) 3;
                thirdLength = (byte) (thirdKey - 3);
                thirdShift = (byte) thirdLength;
                Object[] nameOut = new Object[1];
                decodeTableA(thirdKey, thirdLength, thirdShift, nameOut);
                long endTime = clazz.getField((String) nameOut[0]).getLong(null);
                if (endTime == -1L) {
                  break thirdStale;
                }
                // Example: a stored value of 2000 reloads once the current value passes 3859.
                if (endTime + 1859L
                    < ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue()) {
                  break thirdStale;
                }
              } catch (Exception e) {
                throw new RuntimeException();
              }
              // Fresh path: the cached array's field name comes from decodeTableA with all keys
              // zero, the same name the write-back below uses.
              Class clazz = (Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                  (android.os.Process.myPid() >> 22) + 1112, 19 - View.MeasureSpec.makeMeasureSpec(0, 0));
              byte nameKey = (byte) 0;
              byte nameLength = (byte) nameKey;
              Object[] nameOut = new Object[1];
              decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
              Object stored = clazz.getField((String) nameOut[0]).get(null);
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = -1636275622;
                args[0] = stored;
                Object method = ReflectionCache.methodCache.get(234768654);
                if (method == null) {
                  char classChar = (char) Color.green(0);
                  int classIndex = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2270;
                  float maxVolume = AudioTrack.getMaxVolume();
                  method = ((Class) ReflectionCache.loadClass(classChar, classIndex,
                      (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 18))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, method);
                }
                thirdResult = (Object[]) ((Method) method).invoke(null, args);
                break thirdLoaded;
              } catch (Throwable e) {
                invokeError = e;
                break invokeFailed;
              }
            }
            // Reload path: the same sequence of Context, Integer and loader as in the first stage,
            // with -1636275622 as the loader's last argument.
            float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            byte contextClassKey = (byte) (98 - (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1));
            int contextClassLength = (byte) KeyEvent.getModifierMetaStateMask() + 27;
            Object[] contextClassOut = new Object[1];
            decryptString(contextClassKey, "", contextClassLength, contextClassOut);
            Class<?> contextClass = Class.forName(((String) contextClassOut[0]).intern());
            byte contextMethodKey = (byte) (110 - Color.alpha(0));
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int contextMethodLength = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 17;
            Object[] contextMethodOut = new Object[1];
            decryptString(contextMethodKey, "", contextMethodLength, contextMethodOut);
            Context context = (Context) contextClass.getMethod(((String) contextMethodOut[0]).intern()).invoke(null, null);
            if (context != null) {
              context = context.getApplicationContext();
            }
            byte hashClassKey = (byte) (73 - TextUtils.lastIndexOf("", '0', 0));
            int hashClassLength = (ViewConfiguration.getTapTimeout() >> 16) + 16;
            Object[] hashClassOut = new Object[1];
            decryptString(hashClassKey, "", hashClassLength, hashClassOut);
            Class<?> hashClass = Class.forName(((String) hashClassOut[0]).intern());
            long elapsedRealtime = SystemClock.elapsedRealtime();
            byte hashMethodKey = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 3);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int hashMethodLength = 15 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] hashMethodOut = new Object[1];
            decryptString(hashMethodKey, "", hashMethodLength, hashMethodOut);
            int hash = ((Integer) hashClass.getMethod(((String) hashMethodOut[0]).intern(), Object.class)
                .invoke(null, this)).intValue();
            try {
              Object[] args = new Object[3];
              args[2] = -1636275622;
              args[1] = hash;
              args[0] = context;
              byte[] tableBytes = tableG;
              byte loaderKey = (byte) tableBytes[24];
              byte loaderLength = (byte) tableBytes[43];
              Object[] loaderOut = new Object[1];
              decodeTableG(loaderKey, (byte) (loaderKey - 1), loaderLength, loaderOut);
              Class<?> loaderClass = Class.forName((String) loaderOut[0]);
              byte loaderMethodKey = tableBytes[24];
              byte loaderMethodLength = (byte) -tableBytes[20];
              Object[] loaderMethodOut = new Object[1];
              decodeTableG((byte) (loaderMethodKey - 1), loaderMethodLength, (byte) (loaderMethodKey - 1), loaderMethodOut);
              String loaderMethod = (String) loaderMethodOut[0];
              Class[] parameterTypes = new Class[3];
              int[] offsets = {};
              Object[] typeOut = new Object[1];
              transformString("", offsets, false, typeOut);
              parameterTypes[0] = Class.forName((String) typeOut[0]);
              parameterTypes[1] = int.class;
              parameterTypes[2] = int.class;
              thirdResult = (Object[]) loaderClass.getMethod(loaderMethod, parameterTypes).invoke(null, args);
            } catch (Throwable e) {
              lookupError = e;
              break lookupFailed;
            }
            // As in the first stage, nothing is stored without a Context. Parity picks one of two
            // ways to resolve the holder and time classes, and a failure while reading the current
            // value reaches the RuntimeException below.
            if (context != null) {
              int storeCounter = applyCipherRound_stateCounter + 107;
              applyCipherRound_counterValue = storeCounter % 128;
              Long timestamp;
              Field timeField;
              timeResolved: {
                timeFailed: {
                  Exception timeError;
                  if (storeCounter % 2 == 0) {
                    Class holderClass = (Class) ReflectionCache.loadClass((char) TextUtils.getTrimmedLength(""),
                        AndroidCharacter.getMirror('0') + 1064, Drawable.resolveOpacity(0, 0) + 19);
                    byte nameKey = (byte) 0;
                    byte nameLength = (byte) nameKey;
                    Object[] nameOut = new Object[1];
                    decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                    holderClass.getField((String) nameOut[0]).set(null, thirdResult);
                    long now;
                    try {
                      now = ((Long) Class.forName(className).getDeclaredMethod(methodName, new Class[1])
                          .invoke(null, new Object[1])).longValue();
                    } catch (Exception e) {
                      timeError = e;
                      break timeFailed;
                    }
                    timestamp = now;
                    Class timeClass = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                        View.getDefaultSize(0, 0) + 1112, 19 - KeyEvent.keyCodeFromString(""));
                    Object[] timeOut = new Object[1];
                    decodeTableA(thirdKey, thirdLength, thirdShift, timeOut);
                    timeField = timeClass.getField((String) timeOut[0]);
                    break timeResolved;
                  }
                  float length = PointF.length(0.0f, 0.0f);
                  Class holderClass = (Class) ReflectionCache.loadClass((char) (length > 0.0f ? 1 : length == 0.0f ? 0 : -1),
                      1112 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                      View.MeasureSpec.makeMeasureSpec(0, 0) + 19);
                  byte nameKey = (byte) 0;
                  byte nameLength = (byte) nameKey;
                  Object[] nameOut = new Object[1];
                  decodeTableA(nameKey, nameLength, (byte) nameLength, nameOut);
                  holderClass.getField((String) nameOut[0]).set(null, thirdResult);
                  long now;
                  try {
                    now = ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue();
                  } catch (Exception e) {
                    timeError = e;
                    break timeFailed;
                  }
                  timestamp = now;
                  float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                  long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                  Class timeClass = (Class) ReflectionCache.loadClass((char) (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1),
                      1113 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                      TextUtils.indexOf("", "", 0) + 19);
                  Object[] timeOut = new Object[1];
                  decodeTableA(thirdKey, thirdLength, thirdShift, timeOut);
                  timeField = timeClass.getField((String) timeOut[0]);
                  break timeResolved;
                }
                throw new RuntimeException();
              }
              // The field is resolved on either branch before the timestamp is written to it.
              timeField.set(null, timestamp);
            }
          }
          // The same check as in the first stage: the first ints of elements 0 and 1 must match,
          // or throw null ends handle.
          int thirdExpected = ((int[]) thirdResult[1])[0];
          if (((int[]) thirdResult[0])[0] != thirdExpected) {
            throw null;
          }
          // Parity picks the converter key. An odd value uses the second int of element 4, and an
          // even value uses the first int of element 3.
          int finalCounter = applyCipherRound_counterValue + 9;
          applyCipherRound_stateCounter = finalCounter % 128;
          Object[] thirdDecoded;
          if (finalCounter % 2 != 0) {
            int thirdKeyValue = ((int[]) thirdResult[4])[1];
            try {
              Object[] args = new Object[3];
              args[2] = 0;
              args[1] = thirdKeyValue;
              args[0] = thirdResult;
              Object method = ReflectionCache.methodCache.get(234768654);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((char) TextUtils.getOffsetBefore("", 0),
                    -16774946 - Color.rgb(0, 0, 0), 19 - Color.argb(0, 0, 0, 0)))
                    .getMethod("", Object[].class, int.class, int.class);
                ReflectionCache.methodCache.put(234768654, method);
              }
              thirdDecoded = (Object[]) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              invokeError = e;
              break invokeFailed;
            }
          } else {
            int thirdKeyValue = ((int[]) thirdResult[3])[0];
            try {
              Object[] args = new Object[3];
              args[2] = 0;
              args[1] = thirdKeyValue;
              args[0] = thirdResult;
              Object method = ReflectionCache.methodCache.get(234768654);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionGroup(0L),
                    Color.argb(0, 0, 0, 0) + 2270, 19 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                    .getMethod("", Object[].class, int.class, int.class);
                ReflectionCache.methodCache.put(234768654, method);
              }
              thirdDecoded = (Object[]) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              invokeError = e;
              break invokeFailed;
            }
          }
          // session is stored before any chunk is processed, so it is set even when the packet
          // check below returns false.
          this.session = session;
          // ByteArrayHolder.dispatch with these constants returns a Boolean that decides whether
          // the packet's chunks are loaded.
          if ((Boolean) ByteArrayHolder.dispatch(new Object[]{packet}, 1740144500, -1740144499, System.identityHashCode(packet))) {
            byte[][] blocks = packet.getChunks();
            // The index into blocks is 0 divided by a value mixed from the first int of
            // firstDecoded's element 3. It is 0 whenever the masked value is nonzero. Because 403
            // is odd, the product is zero only when that value is zero, and then
            // ArithmeticException is thrown.
            int seed = ((int[]) firstDecoded[3])[0];
            int square = seed * seed;
            int term = -(1859813371 * seed);
            int sum = (square & term) + (square | term);
            int term2 = -(seed * 523790683);
            int mixed = (sum ^ term2) + ((term2 & sum) << 1);
            int shifted = (mixed & 0x43316a39) + (0x43316a39 | mixed);
            int high = shifted >> 27;
            int folded = -(shifted - ~(((high & ~0x3e) + (high | 0xffffffc1)) / 32 + 1) - 1
                ^ ((shifted >> 19) - 16383) / 8192 + 1) + 1;
            int upper = folded >> 17;
            int quotient = (((0xffff0001 | upper) << 1) - (upper ^ 0xffff0001)) / 32768;
            int incremented = ((quotient | 1) << 1) - (quotient ^ 1);
            // blocks must hold at least one chunk, because blocks[0] is read both for the first
            // load and for its length.
            byte[] firstBlock = blocks[0 / ((folded & -((incremented & 1) + (incremented | 1))) * 403)];
            // The start offset for the first chunk is built the same way from secondDecoded's
            // element 3, so it is 0 unless the division throws.
            int offsetSeed = ((int[]) secondDecoded[3])[0];
            int offsetSquare = offsetSeed * offsetSeed;
            int offsetTerm = -(856813017 * offsetSeed);
            int offsetSum = (offsetSquare & offsetTerm) + (offsetSquare | offsetTerm) - ~-(offsetSeed * 367981385) - 1;
            int offsetMixed = (offsetSum ^ 0x8a7f3221) + ((0x8a7f3221 & offsetSum) << 1);
            int offsetHigh = offsetMixed >> 16;
            int offsetQuotient = ((0xfffe0001 ^ offsetHigh) + ((~0x1fffe & offsetHigh) << 1)) / 65536;
            int offsetIncremented = ((offsetQuotient | 1) << 1) - (offsetQuotient ^ 1);
            int offsetFolded = -((offsetHigh - 131071) / 65536 + 1
                ^ (offsetMixed ^ offsetIncremented) + ((offsetMixed & offsetIncremented) << 1));
            int offsetValue = ((offsetFolded | 6) << 1) - (offsetFolded ^ 6);
            int offsetTop = offsetValue >> 28;
            loadBlock(firstBlock,
                (short) (0 / ((-((((offsetTop | 0xffffffe1) << 1) - (offsetTop ^ 0xffffffe1)) / 16 + 2) & offsetValue) * 684)),
                (short) blocks[0].length);
            // Each later chunk is loaded at the current blockOffset(). linkBlock then gets a first
            // argument built from thirdDecoded that is 0 or throws, together with blockOffset()
            // read again after the load.
            for (int index = 1; index < blocks.length; index++) {
              loadBlock(blocks[index], blockOffset(), (short) blocks[index].length);
              int linkSeed = ((int[]) thirdDecoded[3])[0];
              int linkSquare = linkSeed * linkSeed;
              int linkTerm = -(765443942 * linkSeed);
              int linkSum = (linkSquare & linkTerm) + (linkSquare | linkTerm);
              int linkTerm2 = -(linkSeed * 147617966);
              int linkMixed = ((linkSum | linkTerm2) << 1) - (linkTerm2 ^ linkSum);
              int linkShifted = (linkMixed ^ 0xf34a3064) + ((0xf34a3064 & linkMixed) << 1);
              int linkQuotient = ((linkShifted >> 15) - 262143) / 131072;
              int linkIncremented = ((linkQuotient | 1) << 1) - (linkQuotient ^ 1);
              int linkHigh = linkShifted >> 23;
              int linkHighQuotient = ((linkHigh ^ 0xfffffc01) + ((linkHigh & ~0x3fe) << 1)) / 512;
              int linkFolded = -((linkShifted & linkIncremented) + (linkIncremented | linkShifted)
                  ^ ((linkHighQuotient | 1) << 1) - (linkHighQuotient ^ 1));
              int linkValue = (linkFolded & 5) + (linkFolded | 5);
              int linkTop = ((linkValue >> 16) - 131071) / 65536 + 1;
              linkBlock((short) (0 / ((-((linkTop & 1) + (linkTop | 1)) & linkValue) * 1296)), blockOffset());
            }
          }
          // A second ByteArrayHolder.dispatch check. When it returns true, the packet key is
          // applied from offset 0 and finished flips, after which record calls go to AppletBase.
          if (!!(Boolean) ByteArrayHolder.dispatch(new Object[]{packet}, -1331572767, 1331572767, System.identityHashCode(packet))) {
            applyData(packet.getKey(), (short) 0);
            finished = true;
          }
          return;
        }
        // Reflection wraps failures of the called method, so the cause, when there is one, is
        // thrown in place of the wrapper.
        Throwable cause = lookupError.getCause();
        if (cause != null) {
          throw cause;
        }
        throw lookupError;
      }
      Throwable cause = invokeError.getCause();
      if (cause != null) {
        throw cause;
      }
      throw invokeError;
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables leave handle without a throws clause.
      throw rethrow(undeclared);
    }
  }

  @Override
  public final void updateRecord(short offset, short msgType, short payloadLen) {
    // Boxes the arguments and goes through dispatch to invokeWrapped; dispatch does not read the
    // three int values.
    dispatch(new Object[]{this, Short.valueOf(offset), Short.valueOf(msgType), Short.valueOf(payloadLen)}, 1077789985, -1077789985, System.identityHashCode(this));
  }

  @Override
  public final void writeRecord(short offset, short msgType, short payloadLen, byte[] payload, short callback_return) {
    // Logs one of two debug messages, chosen by counter parity. When finished, AppletBase writes
    // the record; otherwise only offset, msgType and payloadLen reach updateRecord, and payload
    // and callback_return are not used on that path.
    int i = 2 % 2;
    int i2 = applyCipherRound_counterValue + 99;
    applyCipherRound_stateCounter = i2 % 128;
    if (i2 % 2 != 0) {
      Object[] out = new Object[1];
      decryptString((byte) (ViewConfiguration.getMinimumFlingVelocity() / 127 + 96), "", (93 + (TypedValue.complexToFloat(0) > 0.0f ? 1 : TypedValue.complexToFloat(0) == 0.0f ? 0 : -1)), out);
      logger.debug(((String) out[0]).intern());
      if (finished) {
        super.writeRecord(offset, msgType, payloadLen, payload, callback_return);
        return;
      }
    } else {
      Object[] out = new Object[1];
      decryptString((byte) (125 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)), "", (8 - (TypedValue.complexToFloat(0) > 0.0f ? 1 : TypedValue.complexToFloat(0) == 0.0f ? 0 : -1)), out);
      logger.debug(((String) out[0]).intern());
      if (finished) {
        super.writeRecord(offset, msgType, payloadLen, payload, callback_return);
        return;
      }
    }
    // Not finished: invokeWrapped produces the record and encrypts it with session.
    updateRecord(offset, msgType, payloadLen);
    int i3 = applyCipherRound_stateCounter + 107;
    applyCipherRound_counterValue = i3 % 128;
    if (i3 % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  private static Object invokeWrapped(Object[] p) {
    // Unboxes the arguments in the order updateRecord packs them. When finished it calls the base
    // updateRecord. Otherwise it fills a payloadLen-byte buffer through AppletBase.dispatchStatic,
    // encrypts it with session.encryptCts, clears the buffer and stores the cipher text through
    // putRecord.
    SecureChannel self = (SecureChannel) p[0];
    short offset = (Short) p[1];
    short msgType = (Short) p[2];
    short payloadLen = (Short) p[3];
    int i = 2 % 2;
    int i2;
    if (self.finished) {
      i2 = applyCipherRound_counterValue + 65;
      applyCipherRound_stateCounter = i2 % 128;
      if (i2 % 2 != 0) {
        ;
      }
      // superUpdateRecord is needed because calling updateRecord here would reach the override and
      // loop back through dispatch.
      self.superUpdateRecord(offset, msgType, payloadLen);
      i2 = applyCipherRound_counterValue + 77;
      applyCipherRound_stateCounter = i2 % 128;
      if (i2 % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      return null;
    } else {
      // A negative payloadLen raises NegativeArraySizeException here.
      byte[] t = new byte[payloadLen];
      // dispatchStatic gets the instance, offset, msgType, the buffer t, start 0 and payloadLen.
      // Its Short result is discarded, and encryptCts reads t next.
      Object[] args = new Object[]{self, offset, msgType, t, (short) 0, payloadLen};

      ((Short) AppletBase.dispatchStatic(args, 1436209586, -1436209582, System.identityHashCode(self))).shortValue();

      byte[] cipherText = self.session.encryptCts(t);
      // The buffer is zeroed right after encryption, so its unencrypted bytes do not stay in t.
      Arrays.fill(t, (byte) 0);
      // putRecord receives the cipher text from position 0 together with the original offset,
      // msgType and payloadLen.
      self.putRecord(cipherText, (short) 0, offset, msgType, payloadLen);

      return null;
    }
  }

  @Override
  public final short readRecord(short offset, short msgType, byte[] payload, short callback_return, short payloadLen) {
    // Before finished, reads payloadLen bytes through AppletBase.dispatchStatic, decrypts them
    // with session.decryptCts and copies the result into payload starting at callback_return. The
    // return value is callback_return + payloadLen, so 10 and 16 give 26; it is based on
    // payloadLen, not on the decrypted length.
    int i = 2 % 2;
    short sstatus;
    if (!finished) {
      byte[] encrypted = new byte[payloadLen];
      Object[] args = new Object[]{this, offset, msgType, encrypted, (short) 0, payloadLen};
      ((Short) AppletBase.dispatchStatic(args, 1436209586, -1436209582, System.identityHashCode(this))).shortValue();
      byte[] clearText = session.decryptCts(encrypted);
      int target = callback_return;
      // payload must have room for every decrypted byte from callback_return onward, or the copy
      // throws ArrayIndexOutOfBoundsException.
      for (byte b : clearText) {
        int i2 = applyCipherRound_counterValue + 123;
        applyCipherRound_stateCounter = i2 % 128;
        int i3 = i2 % 2;
        payload[target++] = b;
      }
      // The decrypted bytes are cleared once they have been copied out.
      Arrays.fill(clearText, (byte) 0);
      int i2 = applyCipherRound_counterValue + 27;
      applyCipherRound_stateCounter = i2 % 128;
      if (i2 % 2 != 0) {
        ;
      }
      sstatus = (short) (callback_return + payloadLen);
    } else {
      int i2 = applyCipherRound_counterValue + 37;
      applyCipherRound_stateCounter = i2 % 128;
      if (i2 % 2 != 0) {
        ;
      }
      // After finished, the base class handles the read unchanged.
      sstatus = super.readRecord(offset, msgType, payload, callback_return, payloadLen);
    }
    return sstatus;
  }

  // Decodes a substring of the transform table; the result is stored in outputHolder[0].
  private static void transformString(String source, int[] substringOffsets, boolean reverse, Object[] outputHolder) {
    // substringOffsets holds start, count, delta and rotate, in that order. The table is first
    // converted char by char through cached method -202039225, and count chars are copied from
    // start. When source gives flags, each char is combined with the previous output through one
    // of two cached methods. Rotation, reversal and the delta shift follow, in that order.
    try {
      byte[] flags = (byte[]) (source != null ? source.getBytes("") : source);
      DecodeIndex idx = new DecodeIndex();
      // start + count must lie inside the table, or System.arraycopy throws.
      int start = substringOffsets[0];
      int count = substringOffsets[1];
      int delta = substringOffsets[2];
      int rotate = substringOffsets[3];
      char[] table = transformTable;
      Throwable error;
      failed: {
        if (table != null) {
          int tableLength = table.length;
          char[] decodedTable = new char[tableLength];
          for (int pos = 0; pos < tableLength; pos++) {
            char encoded = table[pos];
            char plain;
            try {
              Object[] args = {(int) encoded};
              Object method = ReflectionCache.methodCache.get(-202039225);
              if (method == null) {
                // On first use the method is resolved from a loadClass result and a one-char name
                // from decodeTableM, then cached under its key.
                char classChar = (char) (40677 - (ViewConfiguration.getLongPressTimeout() >> 16));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class clazz = (Class) ReflectionCache.loadClass(classChar,
                    1661 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    19 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                byte nameKey = (byte) (keyM & 0x7f);
                byte nameLength = (byte) -1;
                Object[] nameOut = new Object[1];
                decodeTableM(nameKey, nameLength, (byte) (nameLength + 1), nameOut);
                method = clazz.getMethod((String) nameOut[0], int.class);
                ReflectionCache.methodCache.put(-202039225, method);
              }
              plain = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break failed;
            }
            decodedTable[pos] = plain;
          }
          table = decodedTable;
        }
        char[] chars = new char[count];
        System.arraycopy(table, start, chars, 0, count);
        if (flags != null) {
          char[] mixedChars = new char[count];
          idx.index = 0;
          // prevChar starts as the zero char and then holds each char just produced, so every
          // output char depends on the one before it.
          char prevChar = '\0';
          while (idx.index < count) {
            // A flag of 1 selects converter -422236074, and any other value selects 555335990.
            // Both take the current char and the previous output char.
            if (flags[idx.index] == 1) {
              int position = idx.index;
              char nextChar = chars[idx.index];
              char plain;
              try {
                Object[] args = new Object[2];
                args[1] = (int) prevChar;
                args[0] = (int) nextChar;
                Object method = ReflectionCache.methodCache.get(-422236074);
                if (method == null) {
                  Class clazz = (Class) ReflectionCache.loadClass((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                      AndroidCharacter.getMirror('0') + 1854, 68 - AndroidCharacter.getMirror('0'));
                  byte nameKey = (byte) (keyM & 0x78);
                  byte nameLength = (byte) -1;
                  Object[] nameOut = new Object[1];
                  decodeTableM(nameKey, nameLength, (byte) (nameLength + 1), nameOut);
                  method = clazz.getMethod((String) nameOut[0], int.class, int.class);
                  ReflectionCache.methodCache.put(-422236074, method);
                }
                plain = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break failed;
              }
              mixedChars[position] = plain;
            } else {
              int position = idx.index;
              char nextChar = chars[idx.index];
              char plain;
              try {
                Object[] args = new Object[2];
                args[1] = (int) prevChar;
                args[0] = (int) nextChar;
                Object method = ReflectionCache.methodCache.get(555335990);
                if (method == null) {
                  Class clazz = (Class) ReflectionCache.loadClass((char) Color.alpha(0),
                      1187 - View.combineMeasuredStates(0, 0),
                      (ViewConfiguration.getWindowTouchSlop() >> 8) + 19);
                  byte nameKey = (byte) tableM[0];
                  byte nameLength = (byte) -1;
                  Object[] nameOut = new Object[1];
                  decodeTableM(nameKey, nameLength, (byte) (nameLength + 1), nameOut);
                  method = clazz.getMethod((String) nameOut[0], int.class, int.class);
                  ReflectionCache.methodCache.put(555335990, method);
                }
                plain = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break failed;
              }
              mixedChars[position] = plain;
            }
            prevChar = mixedChars[idx.index];
            // idx.index changes only through this call, which receives idx twice; the loop depends
            // on it to move forward.
            try {
              Object[] args = new Object[2];
              args[1] = idx;
              args[0] = idx;
              Object method = ReflectionCache.methodCache.get(-699338306);
              if (method == null) {
                char classChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                float minVolume = AudioTrack.getMinVolume();
                Class clazz = (Class) ReflectionCache.loadClass(classChar,
                    2119 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1),
                    19 - TextUtils.indexOf("", "", 0, 0));
                byte nameKey = (byte) (tableM[0] + 1);
                byte nameLength = (byte) -1;
                Object[] nameOut = new Object[1];
                decodeTableM(nameKey, nameLength, (byte) (nameLength + 1), nameOut);
                method = clazz.getMethod((String) nameOut[0], Object.class, Object.class);
                ReflectionCache.methodCache.put(-699338306, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break failed;
            }
          }
          chars = mixedChars;
        }
        int cursor;
        // A positive rotate moves the first rotate chars to the end, so count 5 with rotate 2
        // turns abcde into cdeab. A rotate above count makes split negative, and arraycopy then
        // throws.
        if (rotate > 0) {
          char[] copy = new char[count];
          cursor = 0;
          System.arraycopy(chars, 0, copy, 0, count);
          int split = count - rotate;
          System.arraycopy(copy, 0, chars, split, rotate);
          System.arraycopy(copy, rotate, chars, 0, split);
        } else {
          cursor = 0;
        }
        // Reversing writes chars[count - 1 - i] to position i, one position per pass.
        if (reverse) {
          char[] reversed = new char[count];
          while (true) {
            idx.index = cursor;
            if (idx.index >= count) {
              break;
            }
            reversed[idx.index] = chars[count - idx.index - 1];
            cursor = idx.index + 1;
          }
          chars = reversed;
        }
        // A positive delta is subtracted from every char, so a delta of 1 turns b into a.
        if (delta > 0) {
          int next = 0;
          while (true) {
            idx.index = next;
            if (idx.index >= count) {
              break;
            }
            chars[idx.index] = (char) (chars[idx.index] - substringOffsets[2]);
            next = idx.index + 1;
          }
        }
        outputHolder[0] = new String(chars);
        return;
      }
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Decodes an obfuscated string pairwise against the decrypt alphabet; the result is stored in outBuf[0].
  private static void decryptString(byte key, String encrypted, int length, Object[] outBuf) {
    // Converts the alphabet entry by entry through cached method 162923692 and passes decryptKey
    // through the same method to get the grid width. It then decodes encrypted two chars at a time
    // against the alphabet and finally XORs every output char with 0x359a.
    try {
      int i = 2 % 2;
      char[] chars = (char[]) (encrypted != null ? encrypted.toCharArray() : encrypted);
      CipherState state = new CipherState();
      char[] alphabet = decryptAlphabet;
      Throwable error;
      failed: {
        if (alphabet != null) {
          // callCount starts at 0 and changes only by adding 10 modulo 128, so it stays even. This
          // sum is therefore odd, and pos starts at 0.
          int outLen = getBlockByteSpecial_callCount + 65;
          getBlockByteSpecial_generation = outLen % 128;
          int alphabetLength;
          char[] decodedAlphabet;
          int pos;
          if (outLen % 2 == 0) {
            alphabetLength = alphabet.length;
            decodedAlphabet = new char[alphabetLength];
            pos = 1;
          } else {
            alphabetLength = alphabet.length;
            decodedAlphabet = new char[alphabetLength];
            pos = 0;
          }
          for (; pos < alphabetLength; pos++) {
            char encodedChar = alphabet[pos];
            char plain;
            try {
              Object[] args = {(int) encodedChar};
              Object method = ReflectionCache.methodCache.get(162923692);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 58212),
                    View.resolveSize(0, 0) + 840, KeyEvent.getDeadChar(0, 0) + 16))
                    .getMethod("", int.class);
                ReflectionCache.methodCache.put(162923692, method);
              }
              plain = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break failed;
            }
            decodedAlphabet[pos] = plain;
          }
          int i3 = getBlockByteSpecial_generation + 73;
          getBlockByteSpecial_callCount = i3 % 128;
          if (i3 % 2 != 0) {
            int unused = 2 / 5;
          }
          alphabet = decodedAlphabet;
        }
        char keyChar = decryptKey;
        char width;
        try {
          Object[] args = {(int) keyChar};
          Object method = ReflectionCache.methodCache.get(162923692);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass((char) (58210 - TextUtils.lastIndexOf("", '0')),
                View.MeasureSpec.getSize(0) + 840, Color.argb(0, 0, 0, 0) + 16)).getMethod("", int.class);
            ReflectionCache.methodCache.put(162923692, method);
          }
          width = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          error = e;
          break failed;
        }
        char[] outBytes2 = new char[length];
        int pairLength;
        // An odd length leaves the last char outside the pairs, and it is decoded by subtracting
        // key alone.
        if (length % 2 != 0) {
          pairLength = length - 1;
          outBytes2[pairLength] = (char) (chars[pairLength] - key);
        } else {
          pairLength = length;
        }
        if (pairLength > 1) {
          int tmp280 = getBlockByteSpecial_callCount + 123;
          getBlockByteSpecial_generation = tmp280 % 128;
          int mod = tmp280 % 2;
          state.position = 0;
          while (state.position < pairLength) {
            state.firstChar = chars[state.position];
            state.secondChar = chars[state.position + 1];
            // Two equal chars each have key subtracted instead of a grid lookup.
            if (state.firstChar == state.secondChar) {
              outBytes2[state.position] = (char) (state.firstChar - key);
              outBytes2[state.position + 1] = (char) (state.secondChar - key);
            } else {
              int located;
              try {
                // The locator receives state and width in a fixed pattern. This method does not
                // assign the row and column fields before reading them next, so their values come
                // back through state.
                Object[] args = new Object[13];
                args[12] = state;
                args[11] = (int) width;
                args[10] = state;
                args[9] = state;
                args[8] = (int) width;
                args[7] = state;
                args[6] = state;
                args[5] = (int) width;
                args[4] = state;
                args[3] = state;
                args[2] = (int) width;
                args[1] = state;
                args[0] = state;
                Object method = ReflectionCache.methodCache.get(1649662992);
                if (method == null) {
                  float maxVolume = AudioTrack.getMaxVolume();
                  Class clazz = (Class) ReflectionCache.loadClass((char) ((maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) - 1),
                      (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1286,
                      27 - View.resolveSizeAndState(0, 0, 0));
                  byte nameLength = (byte) -1;
                  Object[] nameOut = new Object[1];
                  decodeTableM((byte) 57, nameLength, (byte) (nameLength + 1), nameOut);
                  method = clazz.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                      Object.class, Object.class, int.class, Object.class, Object.class,
                      int.class, Object.class, Object.class, int.class, Object.class);
                  ReflectionCache.methodCache.put(1649662992, method);
                }
                located = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break failed;
              }
              // When the returned value equals secondColumn, another cached method gives the first
              // output, and the second comes from secondRow * width + secondColumn.
              if (located == state.secondColumn) {
                int firstIndex;
                try {
                  Object[] args = new Object[11];
                  args[10] = state;
                  args[9] = (int) width;
                  args[8] = state;
                  args[7] = (int) width;
                  args[6] = (int) width;
                  args[5] = state;
                  args[4] = state;
                  args[3] = (int) width;
                  args[2] = (int) width;
                  args[1] = state;
                  args[0] = state;
                  Object method = ReflectionCache.methodCache.get(2123651890);
                  if (method == null) {
                    Class clazz = (Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0) + 16777216),
                        1006 - (android.os.Process.myTid() >> 22), AndroidCharacter.getMirror('0') - 33);
                    byte nameKey = (byte) 0;
                    byte nameLength = (byte) (nameKey - 1);
                    Object[] nameOut = new Object[1];
                    decodeTableM(nameKey, nameLength, (byte) (nameLength + 1), nameOut);
                    method = clazz.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                        int.class, Object.class, Object.class, int.class, int.class,
                        Object.class, int.class, Object.class);
                    ReflectionCache.methodCache.put(2123651890, method);
                  }
                  firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  error = e;
                  break failed;
                }
                int secondIndex = state.secondRow * width + state.secondColumn;
                outBytes2[state.position] = alphabet[firstIndex];
                outBytes2[state.position + 1] = alphabet[secondIndex];
              } else if (state.firstRow == state.secondRow) {
                int c2 = getBlockByteSpecial_callCount + 117;
                getBlockByteSpecial_generation = c2 % 128;
                int mod2 = c2 % 2;
                state.firstColumn = (state.firstColumn + width - 1) % width;
                state.secondColumn = (state.secondColumn + width - 1) % width;
                int firstIndex = state.firstRow * width + state.firstColumn;
                int secondIndex = state.secondRow * width + state.secondColumn;
                outBytes2[state.position] = alphabet[firstIndex];
                outBytes2[state.position + 1] = alphabet[secondIndex];
              } else {
                int firstIndex = state.firstRow * width + state.secondColumn;
                int secondIndex = state.secondRow * width + state.firstColumn;
                outBytes2[state.position] = alphabet[firstIndex];
                outBytes2[state.position + 1] = alphabet[secondIndex];
              }
            }
            state.position += 2;
          }
        }
        // The XOR covers every position, including an odd trailing char.
        for (int i7 = 0; i7 < length; i7++) {
          outBytes2[i7] ^= 0x359a;
        }
        outBuf[0] = new String(outBytes2);
        return;
      }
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
   * Builds a string of 1 - 2 * lengthKey bytes. The first byte is key + 97, and each later byte
   * adds the next tableA entry, starting just past 3 - 3 * offsetKey. With lengthKey 0 the result
   * is one byte and tableA is not read, as at the calls in handle that pass keys 1, 0 or 3 with
   * lengthKey 0.
   */
  private static void decodeTableA(byte key, byte lengthKey, byte offsetKey, Object[] out) {
    byte[] table = tableA;
    int value = key + 97;
    int length = 1 - lengthKey * 2;
    int position = 3 - offsetKey * 3;
    byte[] bytes = new byte[length];
    int index;
    if (table == null) {
      value += position;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      position++;
      bytes[index] = (byte) value;
      if (++index == length) {
        // new String(bytes, 0) uses high byte 0, so each byte becomes the char with its unsigned
        // value.
        out[0] = new String(bytes, 0);
        return;
      }
      value += table[position];
    }
  }

  /**
   * Builds 3 * lengthKey + 1 bytes, starting from 100 - key. Each later byte subtracts the next
   * tableG entry and 5, reading from just past 90 - 3 * offsetKey, so lengthKey 2 gives 7 bytes.
   * handle takes its length keys from tableG entries, so tableG decides each string's length.
   */
  private static void decodeTableG(byte key, int offsetKey, short lengthKey, Object[] out) {
    int position = 90 - offsetKey * 3;
    int value = 100 - key;
    int last = lengthKey * 3;
    byte[] table = tableG;
    byte[] bytes = new byte[last + 1];
    int index;
    if (table == null) {
      index = 0;
      value = value + -last - 5;
    } else {
      index = 0;
    }
    while (true) {
      bytes[index] = (byte) value;
      position++;
      if (index == last) {
        out[0] = new String(bytes, 0);
        return;
      }
      index++;
      value = value + -table[position] - 5;
    }
  }

  /**
   * Builds 1 - 3 * lengthKey bytes, starting from key + 65 and adding the next tableM entry from
   * offsetKey + 5 on. Every call in this class passes offsetKey -1 and lengthKey 0, so each call
   * returns one char from key + 65 cut to a byte and never reads tableM.
   */
  private static void decodeTableM(int key, int offsetKey, int lengthKey, Object[] out) {
    int position = offsetKey + 4;
    byte[] table = tableM;
    int scaled = lengthKey * 3;
    int value = key + 65;
    byte[] bytes = new byte[1 - scaled];
    int last = 0 - scaled;
    int index;
    if (table == null) {
      value += position;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      position++;
      bytes[index] = (byte) value;
      int next = index + 1;
      if (index == last) {
        out[0] = new String(bytes, 0);
        return;
      }
      value = table[position] + value;
      index = next;
    }
  }

  static void initTableI() {
    // Sets the char table that transformString converts before taking a substring.
    transformTable = new char[]{};
  }

  static void initTableD() {
    // Sets the alphabet and the key that decryptString turns into its grid width.
    decryptAlphabet = new char[]{};
    decryptKey = '\u52e6';
  }

  static void initTableAData() {
    // Sets the byte table and key behind decodeTableA and the stage name keys in handle.
    tableA = new byte[]{};
    keyA = 122;
  }

  static void initTableGData() {
    // Sets the byte table that decodeTableG walks and that handle reads for loader name keys.
    tableG = new byte[]{};
    keyG = 40;
  }

  static void initTableMData() {
    // Sets the byte table and key that transformString uses for decodeTableM keys.
    tableM = new byte[]{};
    keyM = 163;
  }

  // Throws any Throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so nothing is tested at run time and checked exceptions pass
    // through. Declaring a RuntimeException return lets callers write throw rethrow(e), so the
    // compiler treats that path as ending.
    throw (T) thrown;
  }

  private void superUpdateRecord(short offset, short msgType, short payloadLen) {
    // Gives the static invokeWrapped a way to reach the base updateRecord, which it cannot call
    // through super and would otherwise re-enter through this class's override.
    super.updateRecord(offset, msgType, payloadLen);
  }
}
