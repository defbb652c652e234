/*
 * Holds one BLE device's UUID, advertisement payload, name and slot, and exposes the payload, its
 * RSSI configuration, its raw bytes, the name and a flag view built from the payload's opening
 * types. Most accessors also step two shared static counters, counter and flag, modulo 128, and
 * some throw instead of returning when the step is even. resolveValues packs its arguments and
 * goes through dispatch to resolveObjects, which returns a four-slot array built from the given
 * value and an int from a reflectively resolved method. With a non-null Context it first walks
 * reflectively obtained entries and compares each parsed one against two expected objects,
 * flipping the low bit of the second slot on a match. Names for reflection come from decodeName,
 * decodeTag, decodeString and decodeChars, and resolved Method objects are read from
 * ReflectionCache.cache by fixed integer keys and stored there after a miss.
 */
package com.assaabloy.mobilekeys.api.ble.advertisement;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.runtime.DecodeCursor;
import com.decoder.runtime.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The device fields are final and set only by the constructor; everything static (decode tables,
 * seeds, counters) is shared by all instances and by the static decoding and resolving methods.
 */
public class BleDeviceInfo {

  private final UUID uuid;
  /**
   * Read by getConfig, getRssiConfiguration, getData and flags; getRssiConfiguration and getData
   * dereference it directly, while flags also handles null.
   */
  private final AdvertisementPayload config;
  private final String name;
  private final Integer slot;

  /**
   * Stores the four references exactly as given, with no null checks or copies, so a null config
   * is accepted here.
   */
  public BleDeviceInfo(UUID uuid, AdvertisementPayload config, String name, Integer slot) {
    this.uuid = uuid;
    this.config = config;
    this.name = name;
    this.slot = slot;
  }

  // Every accessor advances the rolling counters before returning its value.
  public final AdvertisementPayload getConfig() {
    int padding = 2 % 2;
    // Moves counter into flag: counter 0 (its starting value) gives step 69, so flag becomes 69
    // and, as 69 is odd, the config is returned.
    int step = counter + 69;
    flag = step % 128;
    // On an even step, throw null raises a NullPointerException instead of returning.
    if (step % 2 == 0) {
      throw null;
    }
    return this.config;
  }

  public final RssiConfiguration getRssiConfiguration() {
    int padding = 2 % 2;
    // Moves flag into counter: flag 1 (its starting value) gives step 24, so counter becomes 24
    // and the even parity takes the return path.
    int step = flag + 23;
    counter = step % 128;
    int parity = step % 2;
    AdvertisementPayload current = this.config;
    // On an odd step the field is read and then throw null raises a NullPointerException.
    if (parity != 0) {
      RssiConfiguration rssi = current.rssiConfiguration;
      throw null;
    }
    return current.rssiConfiguration;
  }

  public final String getName() {
    int padding = 2 % 2;
    // Moves counter into flag by 25, modulo 128; e.g. counter 24 gives step 49, which is odd, so
    // the name is returned.
    int step = counter + 25;
    flag = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return this.name;
  }

  /** What the advertisement says about the device. */
  public static final class Flags {
    /** The advertisement carries a reader payload with at least one opening type. */
    public final boolean bleReader;

    /**
     * Package-private, so Flags values are created within this package, here only by flags().
     */
    Flags(boolean bleReader) {
      this.bleReader = bleReader;
    }
  }

  /**
   * True only when config is non-null, its openingTypes is non-null and not empty; a payload with
   * an empty openingTypes list yields bleReader false. Unlike the other accessors it leaves
   * counter and flag untouched.
   */
  public final Flags flags() {
    AdvertisementPayload payload = this.config;
    return new Flags(payload != null && payload.openingTypes != null && !payload.openingTypes.isEmpty());
  }

  /**
   * Steps the counters twice, counter into flag by 19 and then flag into counter by 67; starting
   * from counter 0 that gives flag 19 and counter 86.
   */
  public final byte[] getData() {
    int padding = 2 % 2;
    int step = counter + 19;
    flag = step % 128;
    int parity = step % 2;
    byte[] payload = this.config.payload;
    int nextStep = flag + 67;
    counter = nextStep % 128;
    int nextParity = nextStep % 2;
    // The payload array reference itself is returned, so writes by the caller reach the payload
    // object.
    return payload;
  }

  /**
   * Byte table read by decodeTag, which starts at index 4 - offset * 3.
   */
  private static byte[] initDataA;
  private static int initOffsetA;

  /**
   * Byte table read by decodeName, and by decodeString for the start byte it hands to decodeName.
   */
  private static byte[] initDataB;
  private static int initOffsetB;

  /**
   * XORed with a fixed constant before being passed as the key to DecodeState.decode, and passed
   * raw as the third argument to the per-character method.
   */
  private static long seedG;

  /**
   * stateA and stateB are rolling counters kept in 0..127 by decodeString and decodeChars;
   * decodeChars throws when stateA + 21 is even.
   */
  private static int stateA;
  private static int stateB;

  /**
   * seedC, seedJ and seedH are each XORed with the same constant inside decodeChars to form the
   * fixed part of every output character.
   */
  private static long seedC;

  private static int seedJ;

  private static char seedH;

  /**
   * Fills the table for decodeTag with an empty array and sets its offset.
   */
  static void initialiseDataA() {
    initDataA = new byte[]{};
    initOffsetA = 174;
  }

  /**
   * Fills the table for decodeName with an empty array and sets its offset.
   */
  static void initialiseDataB() {
    initDataB = new byte[]{};
    initOffsetB = 100;
  }

  static {
    // Runs once at class load, before any static method, so both tables are non-null and counter
    // starts at 0 and flag at 1, the values the accessor traces above start from.
    initialiseDataB();
    stateA = 0;
    stateB = 1;
    initialiseDataA();
    counter = 0;
    flag = 1;
    seedC = -7826358453660941558L;
    seedJ = 545066974;
    seedH = '\u0fde';
    seedG = 4617203918020029427L;
  }

  /**
   * Produces length * 2 + 1 bytes: the first is (byte)(start + 114), and each next one subtracts
   * the next table byte, read from index 4 - offset * 3 onward. Every caller here passes length 0,
   * so the loop stops after writing one byte. new String(bytes, 0) maps each byte to the char with
   * that unsigned value.
   */
  private static void decodeName(short length, byte offset, byte start, Object[] out) {
    byte[] data = initDataB;
    int end = length * 2;
    int index = 3 - offset * 3;
    int value = start + 114;
    byte[] result = new byte[end + 1];
    int position;
    // With no table the starting value is replaced by end - index; with a table the value from
    // start is kept.
    if (data == null) {
      position = 0;
      value = -index + end;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      // The current value is written before the end check, so the last byte is written and no
      // table byte is read after it.
      result[position] = (byte) value;
      if (position == end) {
        out[0] = new String(result, 0);
        return;
      }
      position++;
      value = -data[index] + value;
    }
  }

  /**
   * Produces length * 3 + 1 bytes: the first is (byte)(101 - start * 4), and each next one
   * subtracts the next table byte from index 4 - offset * 3. All callers pass zeros, giving one
   * byte with value 101.
   */
  private static void decodeTag(int length, int offset, short start, Object[] out) {
    byte[] data = initDataA;
    int value = 101 - start * 4;
    int index = 4 - offset * 3;
    int end = length * 3;
    byte[] result = new byte[end + 1];
    // Starts at -1 because the loop increments the position before writing.
    int position = -1;
    // With no table, the first value is shifted by -index and the read index moves one place
    // forward.
    if (data == null) {
      int next = index;
      next++;
      position = -1;
      value = -index + value;
      index = next;
    }
    while (true) {
      position++;
      result[position] = (byte) value;
      if (position == end) {
        out[0] = new String(result, 0);
        return;
      }
      byte delta = data[index];
      index++;
      value = -delta + value;
    }
  }

  /**
   * Runs DecodeState.decode on the chars of encoded, then rewrites each char from index 4 onward
   * through a reflectively found method and returns the text after the first four chars. Every
   * failure, including a null decode result or missing method, is rethrown unchecked through
   * rethrow.
   */
  private static void decodeString(String encoded, int key, Object[] out) {
    try {
      Object source = encoded;
      int padding = 2 % 2;
      // A null encoded stays null and reaches DecodeState.decode as a null char array; only
      // non-null input also steps stateA.
      if (encoded != null) {
        source = encoded.toCharArray();
        int step = stateB + 17;
        stateA = step % 128;
        int parity = step % 2;
      }
      char[] chars = (char[]) source;
      DecodeState state = new DecodeState();
      char[] decoded = DecodeState.decode(seedG ^ 0x28fcb50c7cf4d4cbL, chars, key);
      // The first four decoded chars only act as a rolling key: position i is mixed with position
      // i % 4, and the output leaves them out.
      state.index = 4;
      int step = stateA + 99;
      stateB = step % 128;
      int parity = step % 2;
      // state.index is not changed in this method after being set to 4, so moving through the loop
      // depends on the second reflective call receiving state.
      while (state.index < decoded.length) {
        int loopStep = stateB + 57;
        stateA = loopStep % 128;
        int loopParity = loopStep % 2;
        // state.offset is the position within the output text, e.g. 0 for decoded index 4.
        state.offset = state.index - 4;
        int position = state.index;
        // XOR of the current char with one of the first four chars; for index 5 that pairs
        // decoded[5] with decoded[1].
        long mixed = decoded[state.index] ^ decoded[state.index % 4];
        long stateOffset = state.offset;
        long seed = seedG;
        Throwable error;
        invokeFailed: {
          char charValue;
          try {
            Object[] args = new Object[3];
            args[2] = seed;
            args[1] = stateOffset;
            args[0] = mixed;
            // Resolved once per key: after a miss the class and single-char method name are found,
            // and the Method is stored for later calls.
            Object method = ReflectionCache.cache.get(-255104783);
            if (method == null) {
              Class target = (Class) ReflectionCache.loadClass((char) (View.resolveSizeAndState(0, 0, 0) + 64683),
                  1586 - (ViewConfiguration.getFadingEdgeLength() >> 16), KeyEvent.getDeadChar(0, 0) + 19);
              byte zero = (byte) 0;
              byte start = (byte) initDataB[2];
              Object[] nameOut = new Object[1];
              decodeName(zero, (byte) zero, start, nameOut);
              method = target.getMethod((String) nameOut[0], long.class, long.class, long.class);
              ReflectionCache.cache.put(-255104783, method);
            }
            // Called statically with (mixed, offset, seedG) as boxed longs; its Character result
            // replaces the char in place.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break invokeFailed;
          }
          decoded[position] = charValue;
          try {
            Object[] args = new Object[2];
            args[1] = state;
            // The same state object fills both parameters.
            args[0] = state;
            Object method = ReflectionCache.cache.get(1413830415);
            if (method == null) {
              Class target = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                  1863 - (ViewConfiguration.getEdgeSlop() >> 16), 19 - ExpandableListView.getPackedPositionType(0L));
              byte zero = (byte) 0;
              byte copy = (byte) zero;
              Object[] nameOut = new Object[1];
              decodeName(zero, copy, (byte) (copy | 7), nameOut);
              method = target.getMethod((String) nameOut[0], Object.class, Object.class);
              ReflectionCache.cache.put(1413830415, method);
            }
            ((Method) method).invoke(null, args);
            // Success skips the error handling below and starts the next loop pass.
            continue;
          } catch (Throwable e) {
            error = e;
          }
        }
        // InvocationTargetException and similar wrappers are unwrapped so the callee's own
        // exception surfaces.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      // The first four chars are dropped, so a decoded array of length 4 gives an empty string.
      out[0] = new String(decoded, 4, decoded.length - 4);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Copies seed into keys and table into values, tweaks keys[0] with mask and values[2] with
   * delta, then for each input char runs four reflective calls on a shared cursor to pick and
   * update key and table slots. Needs seed of length at least 4 and table of length at least 3,
   * since keys[index % 4] and values[2] are read.
   */
  private static void decodeChars(int delta, String table, char mask, String input, String seed, Object[] out) {
    try {
      int padding = 2 % 2;
      int step = stateA + 21;
      stateB = step % 128;
      // stateA starts at 0, giving step 21, which is odd, so the first call continues; an even
      // step throws NullPointerException.
      if (step % 2 == 0) {
        ((Object) null).hashCode();
        throw null;
      }
      // Null seed or input stays null and fails at the first .length, which surfaces through
      // rethrow.
      char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
      char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
      Object tableSource;
      if (table != null) {
        int tableStep = stateB + 3;
        stateA = tableStep % 128;
        int tableParity = tableStep % 2;
        tableSource = table.toCharArray();
      } else {
        tableSource = table;
      }
      char[] tableChars = (char[]) tableSource;
      DecodeCursor cursor = new DecodeCursor();
      int seedLength = seedChars.length;
      char[] keys = new char[seedLength];
      int tableLength = tableChars.length;
      char[] values = new char[tableLength];
      // The caller's strings are not changed; all updates go to the copies keys and values.
      System.arraycopy(seedChars, 0, keys, 0, seedLength);
      System.arraycopy(tableChars, 0, values, 0, tableLength);
      keys[0] ^= mask;
      values[2] += (char) delta;
      int inputLength = inputChars.length;
      char[] result = new char[inputLength];
      cursor.index = 0;
      // Only the increment at the end of the pass moves cursor.index, so one output char is
      // written per input char.
      while (cursor.index < inputLength) {
        int loopStep = stateA + 35;
        stateB = loopStep % 128;
        int loopParity = loopStep % 2;
        Throwable error;
        invokeFailed: {
          int first;
          int second;
          try {
            Object[] args = {cursor};
            Object method = ReflectionCache.cache.get(-2147178761);
            if (method == null) {
              long elapsedRealtime = SystemClock.elapsedRealtime();
              Class target = (Class) ReflectionCache.loadClass(
                  (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                  KeyEvent.keyCodeFromString("") + 1378, KeyEvent.keyCodeFromString("") + 19);
              byte zero = (byte) 0;
              byte copy = (byte) zero;
              Object[] nameOut = new Object[1];
              decodeName(zero, copy, (byte) (copy + 2), nameOut);
              method = target.getMethod((String) nameOut[0], Object.class);
              ReflectionCache.cache.put(-2147178761, method);
            }
            // Two int results from the cursor: first picks the table slot read, second picks the
            // key and table slots written below.
            first = (Integer) ((Method) method).invoke(null, args);
            Object[] secondArgs = {cursor};
            Object secondMethod = ReflectionCache.cache.get(-1346553599);
            if (secondMethod == null) {
              Class target = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0, 0),
                  View.combineMeasuredStates(0, 0) + 1530, 18 - Color.green(0));
              byte zero = (byte) 0;
              byte copy = (byte) zero;
              Object[] nameOut = new Object[1];
              decodeName(zero, copy, (byte) copy, nameOut);
              secondMethod = target.getMethod((String) nameOut[0], Object.class);
              ReflectionCache.cache.put(-1346553599, secondMethod);
            }
            second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
          } catch (Throwable e) {
            error = e;
            break invokeFailed;
          }
          // Key times 32718 in int arithmetic; large keys wrap, e.g. 65535 * 32718 still fits but
          // the product is passed on as is.
          int keyProduct = keys[cursor.index % 4] * 32718;
          char tableValue = values[first];
          try {
            Object[] args = new Object[3];
            args[2] = (int) tableValue;
            args[1] = keyProduct;
            args[0] = cursor;
            Object method = ReflectionCache.cache.get(-1500492389);
            if (method == null) {
              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
              Class target = (Class) ReflectionCache.loadClass(
                  (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                  2021 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                  20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
              byte zero = (byte) 0;
              byte copy = (byte) zero;
              Object[] nameOut = new Object[1];
              decodeName(zero, copy, (byte) (copy + 1), nameOut);
              method = target.getMethod((String) nameOut[0], Object.class, int.class, int.class);
              ReflectionCache.cache.put(-1500492389, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break invokeFailed;
          }
          int secondProduct = keys[second] * 32718;
          char secondValue = values[first];
          char charValue;
          try {
            Object[] args = new Object[2];
            args[1] = (int) secondValue;
            args[0] = secondProduct;
            Object method = ReflectionCache.cache.get(-1551595854);
            if (method == null) {
              float complexToFloat = TypedValue.complexToFloat(0);
              float minVolume = AudioTrack.getMinVolume();
              method = ((Class) ReflectionCache.loadClass(
                  (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                  (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2195,
                  TextUtils.getOffsetAfter("", 0) + 19)).getMethod("", int.class, int.class);
              ReflectionCache.cache.put(-1551595854, method);
            }
            // The Character returned is stored in values[second], so later passes see the updated
            // table.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break invokeFailed;
          }
          values[second] = charValue;
          // The key slot takes cursor.value, which the earlier calls on cursor set.
          keys[second] = cursor.value;
          int position = cursor.index;
          char inputChar = inputChars[cursor.index];
          // The three seed terms do not change across passes and act as one fixed mask; the long
          // result is cut to int and then char, so only its low 16 bits count.
          result[position] = (char) (int) (keys[second] ^ inputChar ^ (seedC ^ 0xefeec6d207d0fdeL)
              ^ (int) (seedJ ^ 0xefeec6d207d0fdeL) ^ (char) (int) (seedH ^ 0xefeec6d207d0fdeL));
          cursor.index++;
          int endStep = stateA + 17;
          stateB = endStep % 128;
          int endParity = endStep % 2;
          continue;
        }
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      out[0] = new String(result);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns {int[]{value}, int[]{value, or value ^ 1 when a decoded entry matches an expected instance}, null, int[]{computed}}.
  private static Object resolveObjects(Object[] args) {
    // args must hold a Context (or null), a Number value and a Number seed; other types fail with
    // ClassCastException, surfaced through rethrow.
    try {
      Integer defaultMode = 0;
      Context context = (Context) args[0];
      int value = ((Number) args[1]).intValue();
      int seed = ((Number) args[2]).intValue();
      // One key serves all three lookups below, so a method resolved at any of them is reused by
      // the others.
      Integer cacheKey = -92680163;
      Throwable error;
      invokeFailed: {
        // Without a Context the check is skipped: both slots keep value, and slot 3 comes from the
        // reflective (seed, 0, mixed) call.
        if (context == null) {
          Object[] result = new Object[4];
          int[] first = (int[]) (result[0] = new int[1]);
          int[] second = (int[]) (result[1] = new int[1]);
          result[3] = new int[1];
          ((int[]) first)[0] = value;
          ((int[]) second)[0] = value;
          result[2] = null;
          // Only the low 32 bits of the millisecond clock are kept, so mixed differs from call to
          // call.
          int now = (int) System.currentTimeMillis();
          int mixed = 18051474 + (~(~now | 0x294777a1) | 0x6300808) * 446 + (~(now | 0x2f777fa9) | 0x284443a0) * 446
              - 944898576;
          int computed;
          try {
            Object[] callArgs = new Object[3];
            callArgs[2] = mixed;
            callArgs[1] = defaultMode;
            callArgs[0] = seed;
            Object method = ReflectionCache.cache.get(cacheKey);
            if (method == null) {
              Class target = (Class) ReflectionCache.loadClass((char) (android.os.Process.myPid() >> 22),
                  TextUtils.indexOf("", "", 0) + 1843, (ViewConfiguration.getTouchSlop() >> 8) + 20);
              byte zero = (byte) 0;
              byte copy = (byte) zero;
              Object[] tagOut = new Object[1];
              decodeTag(zero, copy, (byte) copy, tagOut);
              method = target.getMethod((String) tagOut[0], int.class, int.class, int.class);
              ReflectionCache.cache.put(cacheKey, method);
            }
            computed = (Integer) ((Method) method).invoke(null, callArgs);
          } catch (Throwable e) {
            error = e;
            break invokeFailed;
          }
          ((int[]) result[3])[0] = computed;
          return result;
        }
        // Any failure inside this block is swallowed by the empty catch at its end, and control
        // reaches the default result built after it.
        try {
          float maxVolume = AudioTrack.getMaxVolume();
          int delta = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
          char mask = (char) (ViewConfiguration.getTouchSlop() >> 8);
          Object[] nameOut = new Object[1];
          decodeChars(delta, "", mask, "", "", nameOut);
          // Two-element array typed by a class whose name is decoded at run time, filled with the
          // two instances built below.
          Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) nameOut[0]).intern()), 2);
          int key = ViewConfiguration.getScrollBarSize() >> 8;
          Object[] textOut = new Object[1];
          decodeString("", key, textOut);
          String firstText = ((String) textOut[0]).intern();
          Object firstExpected;
          try {
            Object[] ctorArgs = {firstText};
            int ctorDelta = ViewConfiguration.getKeyRepeatTimeout() >> 16;
            char ctorMask = (char) TextUtils.getOffsetAfter("", 0);
            Object[] classOut = new Object[1];
            decodeChars(ctorDelta, "", ctorMask, "", "", classOut);
            // Each expected object is built through a single String constructor of a class loaded
            // by decoded name, with decoded text as its argument.
            firstExpected = Class.forName(((String) classOut[0]).intern()).getDeclaredConstructor(String.class)
                .newInstance(ctorArgs);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          expected[0] = firstExpected;
          int secondDelta = 1182771885 - View.resolveSizeAndState(0, 0, 0);
          char secondMask = (char) (63038 - TextUtils.indexOf("", '0', 0, 0));
          Object[] secondTextOut = new Object[1];
          decodeChars(secondDelta, "", secondMask, "", "", secondTextOut);
          String secondText = ((String) secondTextOut[0]).intern();
          Object secondExpected;
          try {
            Object[] ctorArgs = {secondText};
            int ctorDelta = ViewConfiguration.getPressedStateDuration() >> 16;
            char ctorMask = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
            Object[] classOut = new Object[1];
            decodeChars(ctorDelta, "", ctorMask, "", "", classOut);
            secondExpected = Class.forName(((String) classOut[0]).intern()).getDeclaredConstructor(String.class)
                .newInstance(ctorArgs);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          expected[1] = secondExpected;
          Object provider;
          try {
            float complexToFloat = TypedValue.complexToFloat(0);
            int classKey = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
            Object[] classOut = new Object[1];
            decodeString("", classKey, classOut);
            Class<?> type = Class.forName(((String) classOut[0]).intern());
            int methodKey = ExpandableListView.getPackedPositionGroup(0L);
            Object[] methodOut = new Object[1];
            decodeString("", methodKey, methodOut);
            // A no-argument method is invoked on the Context; its result is the target of the
            // (String, int) call below.
            provider = type.getMethod(((String) methodOut[0]).intern(), null).invoke(context, null);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          Object identifier;
          try {
            int classKey = View.combineMeasuredStates(0, 0);
            Object[] classOut = new Object[1];
            decodeString("", classKey, classOut);
            Class<?> type = Class.forName(((String) classOut[0]).intern());
            int methodKey = Gravity.getAbsoluteGravity(0, 0);
            Object[] methodOut = new Object[1];
            decodeString("", methodKey, methodOut);
            // A second no-argument method on the Context supplies the String argument for that
            // call.
            identifier = type.getMethod(((String) methodOut[0]).intern(), null).invoke(context, null);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          Object details;
          try {
            Object[] callArgs = new Object[2];
            // Passed as the int argument alongside identifier.
            callArgs[1] = 64;
            callArgs[0] = identifier;
            int classKey = -1 - MotionEvent.axisFromString("");
            Object[] classOut = new Object[1];
            decodeString("", classKey, classOut);
            Class<?> type = Class.forName(((String) classOut[0]).intern());
            int methodDelta = TextUtils.getTrimmedLength("");
            char methodMask = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 31398);
            Object[] methodOut = new Object[1];
            decodeChars(methodDelta, "", methodMask, "", "", methodOut);
            details = type.getMethod(((String) methodOut[0]).intern(), String.class, int.class).invoke(provider, callArgs);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          int fieldDelta = ViewConfiguration.getTouchSlop() >> 8;
          char fieldMask = (char) (60233 - View.MeasureSpec.getMode(0));
          Object[] fieldClassOut = new Object[1];
          decodeChars(fieldDelta, "", fieldMask, "", "", fieldClassOut);
          Class<?> detailsType = Class.forName(((String) fieldClassOut[0]).intern());
          int fieldKey = View.getDefaultSize(0, 0);
          Object[] fieldOut = new Object[1];
          decodeString("", fieldKey, fieldOut);
          // Walks the array held in a public field of details; an empty array means no match and
          // the default result.
          for (Object entry : (Object[]) detailsType.getField(((String) fieldOut[0]).intern()).get(details)) {
            int factoryDelta = (ViewConfiguration.getScrollBarSize() >> 8) - 405827274;
            char factoryMask = (char) (TextUtils.indexOf("", "") + 13933);
            Object[] factoryTextOut = new Object[1];
            decodeChars(factoryDelta, "", factoryMask, "", "", factoryTextOut);
            String factoryText = ((String) factoryTextOut[0]).intern();
            Object factory;
            try {
              Object[] callArgs = {factoryText};
              float scrollFriction = ViewConfiguration.getScrollFriction();
              int classDelta = -850077512 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
              char classMask = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
              Object[] classOut = new Object[1];
              decodeChars(classDelta, "", classMask, "", "", classOut);
              Class<?> type = Class.forName(((String) classOut[0]).intern());
              int methodKey = KeyEvent.getMaxKeyCode() >> 16;
              Object[] methodOut = new Object[1];
              decodeString("", methodKey, methodOut);
              // A static (String) factory method returns the object whose InputStream method
              // parses each entry.
              factory = type.getMethod(((String) methodOut[0]).intern(), String.class).invoke(null, callArgs);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            byte[] encoded;
            try {
              int classKey = Color.argb(0, 0, 0, 0);
              Object[] classOut = new Object[1];
              decodeString("", classKey, classOut);
              Class<?> type = Class.forName(((String) classOut[0]).intern());
              int methodDelta = Color.blue(0) + 1482766039;
              char methodMask = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
              Object[] methodOut = new Object[1];
              decodeChars(methodDelta, "", methodMask, "", "", methodOut);
              // Each entry yields a byte array through a no-argument method, read from the start
              // by a new ByteArrayInputStream.
              encoded = (byte[]) type.getMethod(((String) methodOut[0]).intern(), null).invoke(entry, null);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
            Object parsed;
            try {
              Object[] callArgs = {stream};
              int classDelta = -850077513 - (android.os.Process.myTid() >> 22);
              char classMask = (char) View.combineMeasuredStates(0, 0);
              Object[] classOut = new Object[1];
              decodeChars(classDelta, "", classMask, "", "", classOut);
              Class<?> type = Class.forName(((String) classOut[0]).intern());
              int methodDelta = 120073534 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
              char methodMask = (char) (41305 - (android.os.Process.myTid() >> 22));
              Object[] methodOut = new Object[1];
              decodeChars(methodDelta, "", methodMask, "", "", methodOut);
              parsed = type.getMethod(((String) methodOut[0]).intern(), InputStream.class).invoke(factory, callArgs);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            int length = expected.length;
            // Runs over both expected objects; two matches the size of expected.
            for (int index = 0; index < 2; index++) {
              Object candidate = expected[index];
              Object actual;
              try {
                int classDelta = -1 - TextUtils.lastIndexOf("", '0');
                char classMask = (char) View.MeasureSpec.getSize(0);
                Object[] classOut = new Object[1];
                decodeChars(classDelta, "", classMask, "", "", classOut);
                Class<?> type = Class.forName(((String) classOut[0]).intern());
                int methodKey = -1 - TextUtils.indexOf("", '0', 0, 0);
                Object[] methodOut = new Object[1];
                decodeString("", methodKey, methodOut);
                // A no-argument method on the parsed object gives the value compared with
                // candidate.equals.
                actual = type.getMethod(((String) methodOut[0]).intern(), null).invoke(parsed, null);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              // First match wins: the second slot becomes value ^ 1, so value 6 gives 7 and 7
              // gives 6, and the mode argument is 16 instead of 0.
              if (candidate.equals(actual)) {
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                ((int[]) first)[0] = value;
                ((int[]) second)[0] = value ^ 1;
                result[2] = null;
                int now = (int) System.currentTimeMillis();
                // Same idea as the other mixed values: derived from the low 32 bits of the clock,
                // with different constants.
                int mixed = 1800760118 + (0x1b37d41b | now) * 376 + (~(~now | 0x34327415) | 0xb05800a) * -376
                    + (~(now | 0xcbcd8bea) | 0xd0fa5ff1) * 376;
                int computed;
                try {
                  Object[] callArgs = new Object[3];
                  callArgs[2] = mixed;
                  callArgs[1] = 16;
                  callArgs[0] = seed;
                  Object method = ReflectionCache.cache.get(cacheKey);
                  if (method == null) {
                    Class target = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        1843 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        20 - (ViewConfiguration.getTouchSlop() >> 8));
                    byte zero = (byte) 0;
                    byte copy = (byte) zero;
                    Object[] tagOut = new Object[1];
                    decodeTag(zero, copy, (byte) copy, tagOut);
                    method = target.getMethod((String) tagOut[0], int.class, int.class, int.class);
                    ReflectionCache.cache.put(cacheKey, method);
                  }
                  computed = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                ((int[]) result[3])[0] = computed;
                return result;
              }
            }
          }
        } catch (Throwable ignored) {
        }
        // Reached when no entry matched or when the block above threw: both slots keep value and
        // the mode argument is 0.
        Object[] result = new Object[4];
        int[] first = (int[]) (result[0] = new int[1]);
        int[] second = (int[]) (result[1] = new int[1]);
        result[3] = new int[1];
        ((int[]) first)[0] = value;
        ((int[]) second)[0] = value;
        result[2] = null;
        int now = (int) System.currentTimeMillis();
        int mixed = -841529850 + (~(0xfaceebec | ~now) | ~(0xfffbbff3 | now)) * -272
            + (~(0xd8ceeb6c | now) | 0x22000080) * -272 + (~(now | 0x27311493) | 0xddfbbf73) * 272;
        int computed;
        try {
          Object[] callArgs = new Object[3];
          callArgs[2] = mixed;
          callArgs[1] = defaultMode;
          callArgs[0] = seed;
          Object method = ReflectionCache.cache.get(cacheKey);
          if (method == null) {
            Class target = (Class) ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                TextUtils.indexOf("", "") + 1843, (android.os.Process.myTid() >> 22) + 20);
            byte zero = (byte) 0;
            byte copy = (byte) zero;
            Object[] tagOut = new Object[1];
            decodeTag(zero, copy, (byte) copy, tagOut);
            method = target.getMethod((String) tagOut[0], int.class, int.class, int.class);
            ReflectionCache.cache.put(cacheKey, method);
          }
          computed = (Integer) ((Method) method).invoke(null, callArgs);
        } catch (Throwable e) {
          error = e;
          break invokeFailed;
        }
        ((int[]) result[3])[0] = computed;
        return result;
      }
      // Only a failure of this last reflective call reaches here; it is unwrapped and rethrown
      // unchecked.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Static, so every instance steps the same pair; as they start non-negative and are kept modulo
   * 128, both stay in 0..127.
   */
  private static int counter;

  private static int flag;

  /**
   * token, tokenInverse and value are ignored; only args is forwarded.
   */
  public static Object dispatch(Object[] args, int token, int tokenInverse, int value) {
    return resolveObjects(args);
  }

  /**
   * Boxes the inputs into the three-slot layout resolveObjects reads; the result holds int[1]
   * arrays in slots 0, 1 and 3 and null in slot 2.
   */
  public static Object[] resolveValues(Context context, int value, int seed) {
    return (Object[]) dispatch(new Object[]{context, Integer.valueOf(value), Integer.valueOf(seed)}, 972337919, -972337919, value);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable, checked or not, leaves without a throws clause;
    // the RuntimeException return type lets callers write throw rethrow(e) so the compiler treats
    // the path as ending.
    throw (T) thrown;
  }
}
