/*
 * Reports the key-revoked statistics event and attaches one value: a map from a single decoded
 * name to -1. createKeyMap runs for each new instance and calls decryptString to turn an int array
 * into text, and getValues hands back that same map on every call. decryptString takes its round
 * keys from keyTable, passing each entry through a reflected int-to-int method, and reuses
 * reflected methods kept in ReflectionCache.cache. decodeName builds the names for those
 * reflective lookups from nameData. The static block fills nameData and keyTable, and class
 * initialization guarantees this happens before any instance's field initializer reads them.
 */
package com.selbevia.origo.statistics.keyevents;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrivel.runtime.WordState;
import com.guard.crypto.runtime.ReflectionCache;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Event sent on Key Revoked
 */
public final class KeyRevokedEvent extends StatisticsEventBase {
  /**
   * Bytes read by decodeName to build reflected method names; the static block replaces this null.
   */
  private static byte[] nameData = null;
  private static int nameSeed = 0;
  /**
   * Source of the round keys used by decryptString; set by initKeyTable in the static block.
   */
  private static int[] keyTable;
  /**
   * Step counters kept in 0..127 by the modulo after each update; the text decryptString produces
   * does not depend on them.
   */
  private static int decryptTicks;
  private static int decryptTurns;
  private static int flowState;
  private static int flowBase;
  /**
   * Built anew for every instance, so each construction decodes the name again.
   */
  private final Map<String, Number> keyMap = createKeyMap();

  static {
    // initNameData and initKeyTable must run here, because createKeyMap reads both arrays through
    // the field initializer.
    initNameData();
    decryptTicks = 0;
    decryptTurns = 1;
    flowState = 0;
    flowBase = 1;
    initKeyTable();
    TextUtils.getCapsMode("", 0, 0);
    // flowBase is 1 at this point, so flow is 98, flowState becomes 98, and the even sum skips the
    // branch below.
    int flow = flowBase + 97;
    flowState = flow % 128;
    if (flow % 2 != 0) {
      throw null;
    }
  }

  public KeyRevokedEvent() {
    super(StatisticsEvent.EventType.KEY_REVOKED);
  }

  /**
   * Returns the map built at construction; Collections.singletonMap is immutable, so every call
   * sees the same single entry.
   */
  @Override
  public final Map<String, Number> getValues() {
    int parity = 2 % 2;
    int base = KeyRevokedEvent.flowBase;
    int flow = base + 73;
    flowState = flow % 128;
    int flowParity = flow % 2;
    Map<String, Number> map = this.keyMap;
    int exitFlow = base + 13;
    flowState = exitFlow % 128;
    int exitParity = exitFlow % 2;
    return map;
  }

  /**
   * Decodes the entry name and pairs it with -1; intern makes equal names share one String.
   * flowBase is 1, so flow is 6 and the else branch runs, where a positive getMaxVolume gives a
   * character count of 1 + 8 = 9.
   */
  private static Map<String, Number> createKeyMap() {
    int parity = 2 % 2;
    int flow = flowBase + 5;
    flowState = flow % 128;
    Object decoded;
    if (flow % 2 != 0) {
      int[] encrypted = {};
      float maxVolume = AudioTrack.getMaxVolume();
      int charCount = (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1) * 72;
      Object[] result = new Object[1];
      decryptString(encrypted, charCount, result);
      decoded = result[0];
    } else {
      int[] encrypted = {};
      float maxVolume = AudioTrack.getMaxVolume();
      int charCount = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 8;
      Object[] result = new Object[1];
      decryptString(encrypted, charCount, result);
      decoded = result[0];
    }
    return Collections.singletonMap(((String) decoded).intern(), -1);
  }

  /** Decodes an encrypted string with a 16-round Feistel cipher; the text goes into result[0]. */
  private static void decryptString(int[] encrypted, int charCount, Object[] result) {
    // A failing reflected call leaves the labeled block with failure set, and the code after the
    // block unwraps and rethrows it.
    try {
      int parity = 2 % 2;
      WordState state = new WordState();
      char[] block = new char[4];
      char[] output = new char[encrypted.length * 2];
      int[] table = KeyRevokedEvent.keyTable;
      Throwable failure;
      decode: {
        // Only the length of this mapped copy is used below; the key words themselves come from
        // the second pass over keyTable.
        if (table != null) {
          int turns = decryptTurns;
          int ticks = turns + 7;
          decryptTicks = ticks % 128;
          int tableLength;
          int[] mapped;
          if (ticks % 2 != 0) {
            tableLength = table.length;
            mapped = new int[tableLength];
          } else {
            tableLength = table.length;
            mapped = new int[tableLength];
          }
          turns += 41;
          decryptTicks = turns % 128;
          int tickParity = turns % 2;
          for (int index = 0; index < tableLength; index++) {
            int entry = table[index];
            int value;
            try {
              Object[] args = {entry};
              // The method is looked up once under this fixed key and reused afterwards; the
              // second pass uses the same key, so whichever loop runs first stores it.
              Object method = ReflectionCache.cache.get(-541361559);
              if (method == null) {
                // combineMeasuredStates(0, 0) is 0, so the first loadClass argument is 18; the
                // reflected method takes one int and its result is cast to Integer.
                int nameLength = 18 - View.combineMeasuredStates(0, 0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                Class owner = (Class) ReflectionCache.loadClass(nameLength,
                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 41418),
                    186 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                byte zero = (byte) 0;
                // With offset 0, decodeName returns a one-character name on its first pass without
                // reading nameData.
                method = owner.getMethod(decodeName(zero, (byte) (zero | 0x33), zero), int.class);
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
        // keys takes the first mapped array's length, and System.arraycopy below throws if the
        // second pass yields fewer entries.
        int tableLength = table.length;
        int[] keys = new int[tableLength];
        int[] source = KeyRevokedEvent.keyTable;
        if (source != null) {
          int ticks = decryptTurns + 109;
          decryptTicks = ticks % 128;
          int tickParity = ticks % 2;
          int sourceLength = source.length;
          int[] mappedSource = new int[sourceLength];
          for (int index = 0; index < sourceLength; index++) {
            int entry = source[index];
            int value;
            try {
              Object[] args = {entry};
              Object method = ReflectionCache.cache.get(-541361559);
              if (method == null) {
                int nameLength = 18 - (KeyEvent.getMaxKeyCode() >> 16);
                char nameKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 41420);
                float minVolume = AudioTrack.getMinVolume();
                Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 186);
                byte zero = (byte) 0;
                method = owner.getMethod(decodeName(zero, (byte) (zero | 0x33), zero), int.class);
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
        // The rounds read keys[0] through keys[17], so keyTable needs at least 18 entries.
        System.arraycopy(source, 0, keys, 0, tableLength);
        state.index = 0;
        // Nothing in this method advances state.index; the loop ends normally only once the method
        // invoked after each block, which receives state, has moved the index to encrypted.length
        // or beyond.
        blocks: while (true) {
          if (state.index >= encrypted.length) {
            result[0] = new String(output, 0, charCount);
            return;
          }
          // Each int carries two 16-bit chars, and a pair of ints forms one 64-bit block split
          // into the 32-bit halves left and right, so encrypted must hold whole pairs; for example
          // 0x00410042 gives block[0] = 0x0041 and block[1] = 0x0042.
          block[0] = (char) (encrypted[state.index] >> 16);
          block[1] = (char) encrypted[state.index];
          block[2] = (char) (encrypted[state.index + 1] >> 16);
          block[3] = (char) encrypted[state.index + 1];
          state.left = (block[0] << 16) + block[1];
          state.right = (block[2] << 16) + block[3];
          WordState.prepareKeys(keys);
          // Sixteen Feistel rounds: left is XORed with the round key, roundValue and the reflected
          // four-argument method produce the new right half, and the old right half moves to left.
          for (int round = 0; round < 16; round++) {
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
                int nameLength = (ViewConfiguration.getEdgeSlop() >> 16) + 20;
                float maxVolume = AudioTrack.getMaxVolume();
                Class owner = (Class) ReflectionCache.loadClass(nameLength,
                    (char) (14111 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                    (android.os.Process.myTid() >> 22) + 936);
                byte zero = (byte) 0;
                method = owner.getMethod(decodeName(zero, (byte) (zero | 0x34), zero), Object.class, int.class, Object.class,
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
          // Reverses the last round's swap, then mixes in keys[16] and keys[17] to finish the
          // block.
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
          // A pair starting at index i writes chars 2i to 2i + 3, which stay within output's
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
              Class owner = (Class) ReflectionCache.loadClass(19 - View.combineMeasuredStates(0, 0),
                  (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 22798),
                  (android.os.Process.myPid() >> 22) + 665);
              byte zero = (byte) 0;
              byte zeroCopy = (byte) zero;
              method = owner.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
              ReflectionCache.cache.put(-1353484797, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break;
          }
          int ticks = decryptTicks + 49;
          decryptTurns = ticks % 128;
          int tickParity = ticks % 2;
        }
      }
      // Method.invoke wraps an exception thrown by the target in InvocationTargetException, so the
      // cause is rethrown when present to surface the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables leave this method without a throws clause.
      throw rethrow(undeclared);
    }
  }

  static void initKeyTable() {
    keyTable = new int[]{};
  }

  /**
   * Builds a name one byte at a time: the output has 1 - 2 * offset bytes, the first is seed + 68
   * (or last + position when nameData is null), and each later byte adds nameData[position] after
   * position steps on from 3 - 4 * start. new String(bytes, 0) sets each char's high byte to zero.
   */
  private static String decodeName(byte offset, int seed, byte start) {
    int doubled = offset * 2;
    int current = seed + 68;
    int position = 3 - start * 4;
    byte[] data = nameData;
    byte[] chars = new byte[1 - doubled];
    int last = 0 - doubled;
    int index;
    if (data == null) {
      current = last + position;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      chars[index] = (byte) current;
      position++;
      if (index == last) {
        return new String(chars, 0);
      }
      byte delta = data[position];
      index++;
      current += delta;
    }
  }

  /**
   * Sets the bytes decodeName reads and assigns nameSeed.
   */
  static void initNameData() {
    nameData = new byte[]{};
    nameSeed = 55;
  }

  /**
   * Erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown as is; the
   * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the path
   * end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
