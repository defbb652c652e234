/*
 * Reports the key-revoked event for the Mel statistics path and stores, in a private field of each
 * instance, a one-entry map from a decoded name to -1. createKeyMap calls decryptString, which
 * derives round keys from keyTable through a reflected int-to-int method, runs each pair of ints
 * through sixteen Feistel rounds, and writes the text into result[0]. Reflected methods are found
 * by names that decodeName builds from nameData, and they are kept in ReflectionCache.cache under
 * fixed keys. The static block fills nameData and keyTable before any instance's field initializer
 * reads them.
 */
package com.selbevia.origo.statistics.keyevents;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrivel.runtime.WordState;
import com.guard.crypto.runtime.ReflectionCache;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Event sent on Key Revoked
 */
public final class KeyRevokedMelEvent extends BaseStatisticsMelEvent {
  /**
   * Bytes read by decodeName; initNameData in the static block replaces this null.
   */
  private static byte[] nameData = null;
  private static int nameSeed = 0;
  /**
   * Source of the round keys for decryptString, set by initKeyTable.
   */
  private static int[] keyTable;
  private static int decryptTicks;
  private static int decryptTurns;
  private static int flowBase;
  private static int flowState;
  /**
   * Built at every construction, so each new instance decodes the name again.
   */
  private final Map<String, Number> keyMap = createKeyMap();

  static {
    // Both arrays must be filled here, because createKeyMap reads them through the field
    // initializer.
    initNameData();
    decryptTicks = 0;
    decryptTurns = 1;
    flowBase = 0;
    flowState = 1;
    initKeyTable();
    ViewConfiguration.getDoubleTapTimeout();
    // flowBase is 0 here, so flow is 63, flowState becomes 63, and the odd sum skips the branch.
    int flow = flowBase + 63;
    flowState = flow % 128;
    if (flow % 2 == 0) {
      int trap = 30 / 0;
    }
  }

  public KeyRevokedMelEvent() {
    super(StatisticsMelEvent.EventType.KEY_REVOKED);
  }

  /**
   * flowBase is 0, so flow is 51; the character count is the sign of getMinVolume plus 9, which is
   * 9 for a minimum volume of zero. The decoded name is interned and paired with -1 in an
   * immutable one-entry map.
   */
  private static Map<String, Number> createKeyMap() {
    int parity = 2 % 2;
    int flow = flowBase + 51;
    flowState = flow % 128;
    int flowParity = flow % 2;
    int[] encrypted = {};
    float minVolume = AudioTrack.getMinVolume();
    int charCount = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9;
    Object[] result = new Object[1];
    decryptString(encrypted, charCount, result);
    Map map = Collections.singletonMap(((String) result[0]).intern(), -1);
    int exitFlow = flowBase + 83;
    flowState = exitFlow % 128;
    int exitParity = exitFlow % 2;
    return map;
  }

  /** Decodes an encrypted string with a 16-round Feistel cipher; the text goes into result[0]. */
  private static void decryptString(int[] encrypted, int charCount, Object[] result) {
    try {
      int parity = 2 % 2;
      WordState state = new WordState();
      char[] block = new char[4];
      char[] output = new char[encrypted.length * 2];
      int[] table = KeyRevokedMelEvent.keyTable;
      Throwable failure;
      decode: {
        // Only the length of this mapped copy is used; the key words come from the second pass
        // over keyTable.
        if (table != null) {
          int ticks = decryptTicks + 13;
          decryptTurns = ticks % 128;
          int tickParity = ticks % 2;
          int tableLength = table.length;
          int[] mapped = new int[tableLength];
          for (int index = 0; index < tableLength; index++) {
            int entry = table[index];
            int value;
            try {
              Object[] args = {entry};
              // The method is fetched once per cache key and reused; both key-table passes share
              // this key, so whichever runs first stores the method.
              Object method = ReflectionCache.cache.get(-541361559);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(18 - Color.green(0),
                    (char) ((ViewConfiguration.getTouchSlop() >> 8) + 41419),
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 186);
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                // decodeName(0, 0, 1) gives a one-byte name without reading nameData, since a
                // count of 0 makes its loop return at once.
                method = owner.getMethod(decodeName(zero, zeroCopy, (byte) (zeroCopy + 1)), int.class);
                ReflectionCache.cache.put(-541361559, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
            mapped[index] = value;
          }
          table = mapped;
        }
        int tableLength = table.length;
        int[] keys = new int[tableLength];
        int[] source = KeyRevokedMelEvent.keyTable;
        if (source != null) {
          int sourceLength = source.length;
          int[] mappedSource = new int[sourceLength];
          int ticks = decryptTurns + 91;
          decryptTicks = ticks % 128;
          int tickParity = ticks % 2;
          for (int index = 0; index < sourceLength; index++) {
            int entry = source[index];
            int value;
            try {
              Object[] args = {entry};
              Object method = ReflectionCache.cache.get(-541361559);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(Color.alpha(0) + 18,
                    (char) (TextUtils.getOffsetBefore("", 0) + 41419),
                    TextUtils.indexOf("", '0', 0, 0) + 187);
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                method = owner.getMethod(decodeName(zero, zeroCopy, (byte) (zeroCopy + 1)), int.class);
                ReflectionCache.cache.put(-541361559, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
            mappedSource[index] = value;
          }
          source = mappedSource;
        }
        // The rounds read keys[0] through keys[17], so keyTable needs at least 18 entries;
        // arraycopy throws if the second pass gives fewer than tableLength.
        System.arraycopy(source, 0, keys, 0, tableLength);
        state.index = 0;
        // A pair is processed, and the loop continues only after the reflected method at the end
        // succeeds. Once state.index reaches encrypted.length, the decoded chars become the
        // result, while a failing reflected call breaks out to the rethrow below.
        blocks: while (true) {
          if (state.index < encrypted.length) {
            // Each int holds two chars, so a pair of ints is one 64-bit block split into the
            // 32-bit halves left and right.
            block[0] = (char) (encrypted[state.index] >> 16);
            block[1] = (char) encrypted[state.index];
            block[2] = (char) (encrypted[state.index + 1] >> 16);
            block[3] = (char) encrypted[state.index + 1];
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            WordState.prepareKeys(keys);
            // Each round updates the counters and XORs left with its round key; roundValue and the
            // reflected four-argument method then give the new right half, while the old right
            // half becomes left.
            for (int round = 0; round < 16; round++) {
              int roundTicks = decryptTurns + 91;
              decryptTicks = roundTicks % 128;
              int roundParity = roundTicks % 2;
              state.left ^= keys[round];
              int mixed = WordState.roundValue(state.left);
              int value;
              try {
                Object[] args = new Object[4];
                args[3] = state;
                args[2] = state;
                args[1] = mixed;
                args[0] = state;
                Object method = ReflectionCache.cache.get(-1302511430);
                if (method == null) {
                  int nameLength = 20 - TextUtils.indexOf("", "", 0, 0);
                  char nameKey = (char) (14110 - KeyEvent.keyCodeFromString(""));
                  float maxVolume = AudioTrack.getMaxVolume();
                  Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                      (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 935);
                  byte zero = (byte) 0;
                  byte zeroCopy = (byte) zero;
                  method = owner.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), Object.class, int.class, Object.class,
                      Object.class);
                  ReflectionCache.cache.put(-1302511430, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                failure = thrown;
                break blocks;
              }
              state.left = state.right;
              state.right = value;
            }
            // Reverses the final swap and applies keys[16] and keys[17].
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= keys[16];
            state.left ^= keys[17];
            int finalLeft = state.left;
            int finalRight = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            WordState.prepareKeys(keys);
            // A pair starting at index i writes chars 2i to 2i + 3, within output's
            // encrypted.length * 2 slots.
            output[state.index * 2] = block[0];
            output[state.index * 2 + 1] = block[1];
            output[state.index * 2 + 2] = block[2];
            output[state.index * 2 + 3] = block[3];
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Object method = ReflectionCache.cache.get(-1353484797);
              if (method == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class owner = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                    : zoomControlsTimeout == 0L ? 0 : 1) + 18,
                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 22798),
                    View.resolveSize(0, 0) + 665);
                byte zero = (byte) 0;
                // Reads nameData[3], so nameData must hold at least four bytes when this lookup
                // first runs.
                method = owner.getMethod(decodeName(zero, (byte) zero, (byte) nameData[3]), Object.class, Object.class);
                ReflectionCache.cache.put(-1353484797, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable thrown) {
              failure = thrown;
              break;
            }
          }
          result[0] = new String(output, 0, charCount);
          return;
        }
      }
      // Method.invoke wraps a target's exception, so the cause, when present, is rethrown to
      // surface the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables escape without a throws clause.
      throw rethrow(undeclared);
    }
  }

  static void initKeyTable() {
    keyTable = new int[]{};
  }

  /**
   * Returns count * 4 + 1 bytes as a String with zero high bytes. The first byte is 120 - seed,
   * and each next one subtracts the following nameData entry, read from position 4 - 2 * offset
   * onward. When nameData is null, the first byte is instead position - last and reading starts
   * one entry later.
   */
  private static String decodeName(short offset, int count, int seed) {
    int position = 4 - offset * 2;
    int last = count * 4;
    byte[] data = nameData;
    int current = 120 - seed;
    byte[] chars = new byte[last + 1];
    int index;
    if (data == null) {
      int start = position;
      index = 0;
      position++;
      current = start + -last;
    } else {
      index = 0;
    }
    while (true) {
      chars[index] = (byte) current;
      if (index == last) {
        return new String(chars, 0);
      }
      index++;
      byte delta = data[position];
      position++;
      current += -delta;
    }
  }

  static void initNameData() {
    nameData = new byte[]{};
    nameSeed = 251;
  }

  /**
   * Erasure makes the cast to T unchecked, so any Throwable is thrown unchanged, and the return
   * type lets callers write throw rethrow(x).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
