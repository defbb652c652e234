/*
 * Runs command exchanges for sessions keyed by CipherKey, where each SessionEntry carries the
 * ApduProcessor that serves its key. openSession looks up the processor for a key, ends the active
 * session by aborting any open Transactions, makes the key current, and sends a length-prefixed
 * key frame through transmit. transmit looks up the processor for currentKey, builds a
 * CLA/INS/P1/P2/Lc/data command from a ChannelConfig, and returns the processor's reply bytes
 * followed by a two-byte status word. Around the command, transmit runs three stages that call
 * methods found by reflection, keep their Object[] results in static fields with a timestamp, and
 * reuse a result while it is inside a fixed window of that timestamp. Class, method and field
 * names come from static helpers that rebuild them from the static tables and seed. Static cursor
 * and counter are rewritten modulo 128 at many steps, and the parity of those sums picks some
 * branches.
 */
package com.app.crypto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.cipher.ApduProcessor;
import app.cipher.ApduUtil;
import app.cipher.ByteArrays;
import app.cipher.ChunkBuffer;
import app.cipher.CipherKey;
import app.cipher.CodeException;
import app.cipher.StatusException;
import app.cipher.TransmitException;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;

import com.text.decoder.ArrayState;
import com.text.decoder.DecodeState;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Per-instance fields hold session state (the key map, key history, command and reply buffers).
 * The static fields hold the name tables and the cursor/counter pair, which the language shares
 * across all instances.
 */
public final class SessionManager {
  /**
   * decryptBytes passes this value through a method found by reflection, and subtracts the int it
   * returns from every output character.
   */
  private static int charOffset;
  /**
   * decryptBytes writes out[0] only when this is true, and then it reads its input bytes from last
   * to first.
   */
  private static boolean reverseMode;
  /**
   * decryptBytes maps this table entry by entry into a local copy, then indexes the copy with each
   * input byte plus the caller's offset.
   */
  private static char[] charTable;
  /**
   * decryptText XORs this with a constant before DecodeState.transform, and also passes it
   * unchanged as the third argument of the per-character method.
   */
  private static long seed;
  private static boolean fallbackFlag;
  /**
   * transmit reads fixed entries of this table as decodeBytes arguments, and decodeBytes subtracts
   * its entries step by step.
   */
  private static byte[] tableP = null;
  /**
   * Its length is used as the decodeChar offset when transmit names the second-stage timestamp
   * field, both for reading it and for refreshing it.
   */
  private static byte[] tableS = null;
  /**
   * decodeString only tests this for null, so the static initializer must assign it before any
   * name is decoded.
   */
  private static byte[] tableX = null;
  private static int origin;
  /**
   * cursor and counter each start at 0 or 1 and are only ever set to a non-negative sum modulo
   * 128, so both stay within 0 to 127.
   */
  private static int cursor;
  private static int counter;
  /**
   * openSession writes this zero-length array first into the key frame, so it adds no bytes to
   * that frame.
   */
  private static final byte[] emptyBytes;
  /**
   * transmit looks up this key's entry to find the processor that serves the command. openSession
   * assigns it before it calls transmit.
   */
  CipherKey currentKey;
  /**
   * transmit rebuilds this buffer on every command that reaches a processor. Its size is Lc plus
   * the five header bytes.
   */
  byte[] commandBuffer;
  CipherKey spareKey;
  /**
   * openSession sets this to the key that was current before the last selection. A failed
   * selection does not restore the old value.
   */
  CipherKey previousKey;
  /**
   * openSession sets this to the processor it is opening, for the length of its transmit call, and
   * clears it on its return paths.
   */
  ApduProcessor pendingSession;
  /**
   * findEntry searches the keys of this map with equals instead of using get, so lookups depend on
   * CipherKey.equals and not on hashing.
   */
  Map<CipherKey, SessionEntry> sessions = new HashMap<>();
  /**
   * transmit copies the first responseLength bytes of this 256-byte buffer into each reply, and
   * then fills the buffer with zeros.
   */
  byte[] responseBuffer = ApduUtil.newBuffer((short) 256, (byte) 1);
  /**
   * This is the number of valid bytes in responseBuffer after a command. transmit checks it
   * against Le and sets it back to 0 after each reply.
   */
  short responseLength = 0;
  /**
   * These two bytes hold the status word that an error reply ends with: 6F 00 by default, or the
   * two bytes of a CodeException.
   */
  private byte[] statusWord = ApduUtil.newBuffer((short) 2, (byte) 1);

  static {
    // The table initializers run first because decodeChar and decodeString test tableS and tableX
    // for null. counter is set to 1 before initCharTable because that method reads it.
    initTableX();
    origin = 0;
    initTableP();
    initTableS();
    cursor = 0;
    counter = 1;
    initSeed();
    // With counter at 1, initCharTable computes 1 + 15 = 16. The sum is even, so reverseMode
    // becomes true and cursor becomes 16.
    initCharTable();
    emptyBytes = new byte[]{};
    // With counter still 1, next is 12. cursor becomes 12, and the even sum means the throw below
    // is not reached while the class loads.
    int next = counter + 11;
    cursor = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
  }

  // Decodes an obfuscated string into out[0].
  private static void decryptText(String text, int shift, Object[] out) {
    // Results go out through out[0] instead of a return value. A failing reflective call is
    // unwrapped to its cause and thrown unchecked through sneakyThrow.
    try {
      int filler = 2 % 2;
      int fillerMod = 3 % 128;
      int fillerRem = 3 % 2;
      char[] source = text.toCharArray();
      int paddingMod = 61 % 128;
      int paddingRem = 61 % 2;
      char[] chars = (char[]) source;
      DecodeState state = new DecodeState();
      // transform receives the XORed seed and the caller's shift. The first four characters of its
      // output act as a prefix, which the finished string leaves out.
      char[] decoded = DecodeState.transform(seed ^ 0x28fcb50c7cf4d4cbL, chars, shift);
      // The loop starts just past the four-character prefix and rewrites the characters after it
      // one at a time.
      state.position = 4;
      Throwable failure;
      while (true) {
        if (state.position >= decoded.length) {
          // The result is everything after the prefix. For example, a decoded array of length 10
          // gives a six-character string built from indices 4 to 9.
          out[0] = new String(decoded, 4, decoded.length - 4);
          return;
        }
        int loopMod = 95 % 128;
        int loopRem = 95 % 2;
        // offset is the position counted from the first character after the prefix. Position 4
        // gives offset 0.
        state.offset = state.position - 4;
        int slot = state.position;
        // Each character is XORed with a prefix character at position % 4, so the prefix repeats
        // every four places. Position 9 pairs with decoded[1].
        long mixed = decoded[state.position] ^ decoded[state.position % 4];
        long offsetValue = state.offset;
        long seedValue = seed;
        char charValue;
        try {
          Object[] args = new Object[3];
          args[2] = seedValue;
          args[1] = offsetValue;
          args[0] = mixed;
          // The method is found once and cached under a fixed int key. Later characters and later
          // calls skip loadClass and getMethod.
          Object cached = ReflectionCache.methodCache.get(-255104783);
          if (cached == null) {
            Class holder = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getMinimumFlingVelocity()
                >> 16) + 64683), 1586 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                19 - TextUtils.indexOf("", ""));
            Object[] methodName = new Object[1];
            decodeString((short) 43, methodName);
            cached = holder.getMethod((String) methodName[0], long.class, long.class, long.class);
            ReflectionCache.methodCache.put(-255104783, cached);
          }
          charValue = (Character) ((Method) cached).invoke(null, args);
        } catch (Throwable error) {
          failure = error;
          break;
        }
        // The value can be written back in place because later steps only XOR with indices 0 to 3,
        // and the loop never rewrites those.
        decoded[slot] = charValue;
        // Nothing else in the loop writes state.position, so this call, which receives state as
        // both arguments, must advance it for the loop to end.
        try {
          Object[] args = new Object[2];
          args[1] = state;
          args[0] = state;
          Object cached = ReflectionCache.methodCache.get(1413830415);
          if (cached == null) {
            Class holder = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "",
                0, 0), View.resolveSizeAndState(0, 0, 0) + 1863,
                19 - (ViewConfiguration.getTouchSlop() >> 8));
            Object[] methodName = new Object[1];
            decodeString((short) 45, methodName);
            cached = holder.getMethod((String) methodName[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(1413830415, cached);
          }
          ((Method) cached).invoke(null, args);
          continue;
        } catch (Throwable error) {
          failure = error;
        }
        break;
      }
      // Method.invoke wraps an exception thrown by its target in InvocationTargetException. The
      // cause is rethrown so callers see the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * This is a linear scan, so its cost grows with the number of sessions. It returns the value
   * stored under the first stored key that equals key, or null when none does.
   */
  public final SessionEntry findEntry(CipherKey key) {
    int filler = 2 % 2;
    Iterator<CipherKey> iterator = sessions.keySet().iterator();
    while (!!iterator.hasNext()) {
      Object candidate = iterator.next();
      if (candidate.equals(key)) {
        // A match rewrites counter from cursor before the value is returned. A non-match also
        // rewrites it, at the end of the loop body.
        int next = cursor + 9;
        counter = next % 128;
        if (next % 2 == 0) {
          SessionEntry entry = sessions.get(candidate);
          throw new NullPointerException();
        }
        return sessions.get(candidate);
      }
      int next = cursor + 11;
      counter = next % 128;
      int parity = next % 2;
    }
    return null;
  }

  // Decodes a byte string through the character table into out[0].
  private static void decryptBytes(int offset, String text, Object[] out) {
    // A failure in any reflective step jumps to the failed label, and the original cause is
    // rethrown unchecked through sneakyThrow.
    try {
      int filler = 2 % 2;
      byte[] bytes = (byte[]) text.getBytes("");
      ArrayState state = new ArrayState();
      char[] table = charTable;
      Throwable failure;
      failed: {
        // When charTable is set, each entry goes through a reflective int-to-char method into a
        // new array. The static table stays as it was, and only the local copy is used below.
        if (table != null) {
          int length = table.length;
          char[] mapped = new char[length];
          for (int index = 0; index < length; index++) {
            char original = table[index];
            char charValue;
            try {
              Object[] args = {(int) original};
              Object cached = ReflectionCache.methodCache.get(729814081);
              if (cached == null) {
                char keyChar = (char) Color.red(0);
                int classIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 479;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                cached = ((Class) ReflectionCache.loadClass(keyChar, classIndex,
                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 54))
                    .getMethod("", int.class);
                ReflectionCache.methodCache.put(729814081, cached);
              }
              charValue = (Character) ((Method) cached).invoke(null, args);
            } catch (Throwable error) {
              failure = error;
              // Breaking out of the failed block skips the rest of the mapping and goes to the
              // cause-unwrapping code after the block.
              break failed;
            }
            mapped[index] = charValue;
          }
          table = mapped;
        }
        // The shift comes from charOffset through a cached reflective method. The same shift
        // applies to every character of this call.
        int key = charOffset;
        int shift;
        try {
          Object[] args = {key};
          Object cached = ReflectionCache.methodCache.get(1603121196);
          if (cached == null) {
            Class holder = (Class) ReflectionCache.loadClass((char) (52191
                - AndroidCharacter.getMirror('0')), 1736 - View.MeasureSpec.makeMeasureSpec(0, 0),
                20 - View.resolveSizeAndState(0, 0, 0));
            Object[] methodName = new Object[1];
            decodeString((short) 0, methodName);
            cached = holder.getMethod((String) methodName[0], int.class);
            ReflectionCache.methodCache.put(1603121196, cached);
          }
          shift = ((Integer) ((Method) cached).invoke(null, args)).intValue();
        } catch (Throwable error) {
          failure = error;
          break failed;
        }
        if (!!reverseMode) {
          int fillerMod = 121 % 128;
          int fillerRem = 121 % 2;
          // state.length is fixed to the byte count before the loop, and output is built into a
          // char array of exactly that size.
          state.length = bytes.length;
          char[] chars = new char[state.length];
          state.position = 0;
          while (state.position < state.length) {
            // Output index i reads the input byte at length − 1 − i. With three bytes, chars[0]
            // comes from bytes[2] and chars[2] from bytes[0]. The table is indexed by that byte
            // plus offset.
            chars[state.position] = (char) (table[bytes[state.length - 1 - state.position] + offset] - shift);
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Object cached = ReflectionCache.methodCache.get(-547433537);
              if (cached == null) {
                char keyChar = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                float scrollFriction = ViewConfiguration.getScrollFriction();
                cached = ((Class) ReflectionCache.loadClass(keyChar,
                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 88,
                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46))
                    .getMethod("", Object.class, Object.class);
                ReflectionCache.methodCache.put(-547433537, cached);
              }
              ((Method) cached).invoke(null, args);
            } catch (Throwable error) {
              failure = error;
              break failed;
            }
          }
          out[0] = new String(chars);
          return;
        }
        if (fallbackFlag) {
          throw null;
        }
        throw null;
      }
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  final SecureChannel openSession(CipherKey key) {
    try {
      int filler = 2 % 2;
      SessionEntry entry;
      ApduProcessor processor;
      // A null key, or one with no entry, leaves processor null. The active session is still
      // closed below before null is returned.
      if (key != null && (entry = findEntry(key)) != null) {
        processor = entry.keyInfo;
      } else {
        processor = null;
      }
      CipherKey active = currentKey;
      checked: {
        // A session is closed only when currentKey is set. That step emits 2 through ApduUtil and
        // then aborts any transaction still open.
        if (active != null) {
          int next = counter + 117;
          cursor = next % 128;
          int parity = next % 2;
          onException: {
            Throwable error;
            onError: {
              Exception exception;
              skipped: {
                SessionEntry activeEntry;
                try {
                  if (parity != 0) {
                    throw new NullPointerException();
                  }
                  if (active == null) {
                    break skipped;
                  }
                  activeEntry = findEntry(active);
                  if (activeEntry == null) {
                    break skipped;
                  }
                } catch (Exception caught) {
                  exception = caught;
                  break onException;
                } catch (Throwable caught) {
                  error = caught;
                  break onError;
                }
                int step = cursor + 83;
                counter = step % 128;
                int stepParity = step % 2;
                try {
                  if (stepParity == 0) {
                    ApduProcessor activeProcessor = activeEntry.keyInfo;
                    throw new NullPointerException();
                  }
                  ApduProcessor activeProcessor = activeEntry.keyInfo;
                } catch (Exception caught) {
                  exception = caught;
                  break onException;
                } catch (Throwable caught) {
                  error = caught;
                  break onError;
                }
              }
              try {
                ApduUtil.emit((byte) 2);
              } catch (Exception caught) {
                exception = caught;
                break onException;
              } catch (Throwable caught) {
                error = caught;
                break onError;
              }
              // depth() is checked first so that abort runs only while a transaction is open. The
              // new selection then does not start inside the old session's transaction.
              if (Transactions.depth() != 0) {
                int step = cursor + 23;
                counter = step % 128;
                int stepParity = step % 2;
                Transactions.abort();
              }
              break checked;
            }
            // The error paths of the close step also abort an open transaction before they
            // rethrow, so no transaction is left open after a failed close.
            if (Transactions.depth() != 0) {
              Transactions.abort();
            }
            throw error;
          }
          if (Transactions.depth() != 0) {
            Transactions.abort();
          }
        }
      }
      // Without a processor for the requested key, nothing is selected. currentKey and previousKey
      // keep their values.
      if (processor == null) {
        int step = counter + 111;
        cursor = step % 128;
        int stepParity = step % 2;
        return null;
      }
      cleared: {
        aborting: {
          notReady: {
            SecureChannel channel;
            try {
              // emit(1) runs before the readiness check. A processor that is not ready leads to
              // the null return without any key being sent.
              ApduUtil.emit((byte) 1);
              if (!processor.isReady()) {
                break notReady;
              }
              // These assignments must come before transmit, because transmit finds its processor
              // through currentKey. They are not undone if the send fails.
              pendingSession = processor;
              previousKey = currentKey;
              currentKey = key;
              // The key is staged in a 64-byte buffer, and only its first key-length bytes are
              // written to the frame.
              byte[] keyBytes = new byte[64];
              ByteArrays.copy(key.key, (short) 0, keyBytes, (short) 0, (short) key.key.length);
              byte keyLength = (byte) key.key.length;
              ByteArrayOutputStream stream = new ByteArrayOutputStream();
              stream.write(emptyBytes);
              stream.write(keyLength);
              // The frame is a length byte, the key bytes and a trailing 0. For example, a 16-byte
              // key gives an 18-byte frame: 0x10, the key, then 0x00.
              stream.write(keyBytes, 0, keyLength);
              stream.write(0);
              byte[] frame = stream.toByteArray();
              channel = transmit(new FrameReader(frame));
            } catch (Exception exception) {
              if (Transactions.depth() != 0) {
                break aborting;
              }
              break cleared;
            } catch (Throwable error) {
              if (Transactions.depth() != 0) {
                Transactions.abort();
              }
              pendingSession = null;
              throw error;
            }
            // On success an open transaction is aborted and pendingSession is cleared before the
            // channel from transmit is returned.
            if (Transactions.depth() != 0) {
              Transactions.abort();
            }
            pendingSession = null;
            return channel;
          }
          // On the not-ready path, the normal exit below clears pendingSession and returns null.
          // With no open transaction there is nothing to abort first.
          if (Transactions.depth() == 0) {
            break cleared;
          }
          int step = counter + 75;
          cursor = step % 128;
          if (step % 2 != 0) {
            Transactions.abort();
            throw new ArithmeticException();
          }
        }
        Transactions.abort();
      }
      // Every exit that returns null after a processor was found clears pendingSession, so it does
      // not outlive the attempted selection.
      pendingSession = null;
      int step = cursor + 37;
      counter = step % 128;
      int stepParity = step % 2;
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the command from the config, runs it through the active processor and returns the
  // response followed by its status word.
  final synchronized SecureChannel transmit(ChannelConfig config) throws TransmitException {
    // synchronized on this, so two transmit calls on the same manager cannot interleave their
    // writes to commandBuffer, responseBuffer, responseLength and statusWord.
    try {
      int filler = 2 % 2;
      int classShift = -android.os.Process.getGidForName("");
      Object[] classNameOut = new Object[1];
      decryptText("",
          classShift, classNameOut);
      // The clock class and method names are decoded once per call. Every timestamp comparison and
      // refresh below calls that same static method.
      String clockClass = (String) classNameOut[0];
      int methodShift = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1;
      Object[] methodNameOut = new Object[1];
      decryptText("",
          methodShift, methodNameOut);
      String clockMethod = (String) methodNameOut[0];
      CipherKey current = currentKey;
      SessionEntry entry;
      ApduProcessor processor;
      // The processor comes from the currentKey entry. When there is none, the command is not sent
      // and an empty response is returned further down.
      if (current != null && (entry = findEntry(current)) != null) {
        int next = counter + 63;
        cursor = next % 128;
        int parity = next % 2;
        processor = entry.keyInfo;
      } else {
        int next = 2 % 2;
        processor = null;
      }
      int next = counter + 109;
      cursor = next % 128;
      int parity = next % 2;
      // Exceptions that break out of the broken block end in the RuntimeException at the end
      // without their cause. Reflective failures in invokeFailed or callFailed are unwrapped and
      // rethrown.
      broken: {
        long firstStamp;
        Exception failure;
        stampLoaded: {
          try {
            if (parity == 0) {
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              Class holder = (Class) ReflectionCache.loadClass((char) ((packedPositionForChild
                  < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                  1113 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                  19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
              Object[] fieldName = new Object[1];
              decodeChar((byte) 3, fieldName);
              // The first stage's timestamp is a static long field whose name is decoded by
              // decodeChar.
              firstStamp = holder.getField((String) fieldName[0]).getLong(null);
              break stampLoaded;
            }
            Class holder = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode()
                >> 16), 1112 - (ViewConfiguration.getLongPressTimeout() >> 16),
                18 - android.os.Process.getGidForName(""));
            Object[] fieldName = new Object[1];
            decodeChar((byte) 3, fieldName);
            holder.getField((String) fieldName[0]).getLong(null);
          } catch (Exception error) {
            failure = error;
            break broken;
          }
          try {
            try {
              throw new NullPointerException();
            } catch (Exception error) {
              failure = error;
              break broken;
            }
          } catch (Throwable error) {
            throw error;
          }
        }
        Throwable invokeError;
        invokeFailed: {
          Throwable callError;
          callFailed: {
            Object[] firstResult;
            firstReady: {
              // A stamp of -1 means no result has been stored yet, so the cached array is skipped
              // and a fresh result is computed.
              if (firstStamp != -1L) {
                int step = counter + 95;
                cursor = step % 128;
                int stepParity = step % 2;
                long deadline;
                long now;
                try {
                  // The cached array is reused while deadline ≥ now. For example, a stamp of 5000
                  // gives a deadline of 6877: a clock reading of 6000 reuses it, and 7000 computes
                  // a new one.
                  deadline = firstStamp + 1877L;
                  now = ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null))
                      .longValue();
                } catch (Exception error) {
                  failure = error;
                  break broken;
                }
                if (deadline >= now) {
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  Class holder = (Class) ReflectionCache.loadClass((char) ((elapsedCpuTime
                      < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                      (android.os.Process.myPid() >> 22) + 1112, 19 - TextUtils.indexOf("", ""));
                  Object[] fieldName = new Object[1];
                  decodeChar((byte) 0, fieldName);
                  // The stored Object[] is passed, with a fixed int and 0, to the method cached
                  // under 234768654, which returns the stage's working array.
                  Object cachedValue = holder.getField((String) fieldName[0]).get(null);
                  try {
                    Object[] args = new Object[3];
                    args[2] = 0;
                    args[1] = 1890642766;
                    args[0] = cachedValue;
                    Object cached = ReflectionCache.methodCache.get(234768654);
                    if (cached == null) {
                      long uptimeMillis = SystemClock.uptimeMillis();
                      cached = ((Class) ReflectionCache.loadClass((char) (1
                          - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                          (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2270,
                          19 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                          .getMethod("", Object[].class, int.class, int.class);
                      ReflectionCache.methodCache.put(234768654, cached);
                    }
                    firstResult = (Object[]) ((Method) cached).invoke(null, args);
                  } catch (Throwable error) {
                    invokeError = error;
                    break invokeFailed;
                  }
                  int padding = 2 % 2;
                  break firstReady;
                }
              }
              int contextClassShift = -TextUtils.lastIndexOf("", '0', 0);
              Object[] contextClassOut = new Object[1];
              decryptText("",
                  contextClassShift, contextClassOut);
              // The fresh path resolves a static method that returns a Context and, if it is not
              // null, switches to the application context before calling the stage method.
              Class<?> contextClass = Class.forName((String) contextClassOut[0]);
              int contextMethodShift = 1 - (ViewConfiguration.getEdgeSlop() >> 16);
              Object[] contextMethodOut = new Object[1];
              decryptText("",
                  contextMethodShift, contextMethodOut);
              Context context = (Context) contextClass.getMethod((String) contextMethodOut[0]).invoke(null, null);
              if (context != null) {
                context = context.getApplicationContext();
              }
              int idClassShift = 1 - View.resolveSize(0, 0);
              Object[] idClassOut = new Object[1];
              decryptText("",
                  idClassShift, idClassOut);
              Class<?> idClass = Class.forName((String) idClassOut[0]);
              float minVolume = AudioTrack.getMinVolume();
              int idMethodShift = 1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
              Object[] idMethodOut = new Object[1];
              decryptText("",
                  idMethodShift, idMethodOut);
              // An int derived from this by a reflectively named static method is passed to the
              // stage method, together with the context and a fixed constant.
              int objectId = ((Integer) idClass.getMethod((String) idMethodOut[0], Object.class).invoke(null, this))
                  .intValue();
              int step = counter + 63;
              cursor = step % 128;
              int stepParity = step % 2;
              try {
                Object[] args = new Object[3];
                args[2] = 1890642766;
                args[1] = objectId;
                args[0] = context;
                // Entries of tableP supply the decodeBytes offsets, bases and counts that name the
                // target class and method.
                byte[] table = tableP;
                byte offsetByte = (byte) table[30];
                byte baseByte = (byte) -table[9];
                byte countByte = (byte) table[104];
                Object[] targetClassOut = new Object[1];
                decodeBytes(offsetByte, baseByte, countByte, targetClassOut);
                Class<?> targetClass = Class.forName((String) targetClassOut[0]);
                byte nameOffset = (byte) table[57];
                byte nameBase = (byte) table[5];
                Object[] targetMethodOut = new Object[1];
                decodeBytes(nameOffset, nameBase, (byte) nameBase, targetMethodOut);
                String targetMethod = (String) targetMethodOut[0];
                Class[] parameterTypes = new Class[3];
                int argClassShift = 127 - ExpandableListView.getPackedPositionGroup(0L);
                Object[] argClassOut = new Object[1];
                decryptBytes(argClassShift, "",
                    argClassOut);
                parameterTypes[0] = Class.forName((String) argClassOut[0]);
                parameterTypes[1] = int.class;
                parameterTypes[2] = int.class;
                firstResult = (Object[]) targetClass.getMethod(targetMethod, parameterTypes).invoke(null, args);
              } catch (Throwable error) {
                callError = error;
                break callFailed;
              }
              // The new array and a fresh stamp are stored only when a Context was found. Without
              // a Context the stamp stays as it was, and the next call computes a fresh result
              // again.
              if (context != null) {
                int storeStep = counter + 21;
                cursor = storeStep % 128;
                int storeParity = storeStep % 2;
                Class holder = (Class) ReflectionCache.loadClass((char) Color.argb(0, 0,
                    0, 0), AndroidCharacter.getMirror('0') + 1064, 19 - Color.red(0));
                Object[] fieldName = new Object[1];
                decodeChar((byte) 0, fieldName);
                // The array is stored before the stamp is refreshed, so a stamp always follows an
                // array that was actually stored.
                holder.getField((String) fieldName[0]).set(null, firstResult);
                long refreshed;
                try {
                  refreshed = ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null))
                      .longValue();
                } catch (Exception error) {
                  throw new RuntimeException();
                }
                Long stampValue = refreshed;
                Class stampHolder = (Class) ReflectionCache.loadClass((char) (-1
                    - TextUtils.indexOf("", '0')),
                    1111 - ExpandableListView.getPackedPositionChild(0L), 19 - Color.red(0));
                Object[] stampName = new Object[1];
                decodeChar((byte) 3, stampName);
                stampHolder.getField((String) stampName[0]).set(null, stampValue);
              }
            }
            // The stage array is read by position: the first ints of [0] and [1] are compared, and
            // [3][0] is passed on as the next call's argument.
            int expected = ((int[]) firstResult[1])[0];
            int actual = ((int[]) firstResult[0])[0];
            Object[] firstChecked;
            if (actual == expected) {
              // On a match, the array, its [3][0] value and 0 go to the method cached under
              // 234768654, and its result feeds the status-word arithmetic below.
              int token = ((int[]) firstResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = token;
                args[0] = firstResult;
                Object cached = ReflectionCache.methodCache.get(234768654);
                if (cached == null) {
                  cached = ((Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("")
                      + 1), View.getDefaultSize(0, 0) + 2270,
                      19 - (android.os.Process.myPid() >> 22)))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, cached);
                }
                firstChecked = (Object[]) ((Method) cached).invoke(null, args);
              } catch (Throwable error) {
                invokeError = error;
                break invokeFailed;
              }
              int padding = 2 % 2;
            } else {
              int[] trap = new int[actual];
              int last = actual - 1;
              trap[last] = 1;
              Toast.makeText(null, trap[actual * last % 2 - 1], 1).show();
              int token = ((int[]) firstResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = token;
                args[0] = firstResult;
                Object cached = ReflectionCache.methodCache.get(234768654);
                if (cached == null) {
                  cached = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop()
                      >> 8), android.os.Process.getGidForName("") + 2271,
                      ExpandableListView.getPackedPositionChild(0L) + 20))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, cached);
                }
                firstChecked = (Object[]) ((Method) cached).invoke(null, args);
              } catch (Throwable error) {
                invokeError = error;
                break invokeFailed;
              }
            }
            byte[] status = statusWord;
            // The value from firstChecked[3] only shapes a divisor. Because the fill value is 0
            // divided by that product, statusWord is filled with zeros whenever the product is
            // nonzero.
            int code = ((int[]) firstChecked[3])[0];
            int square = code * code;
            int productA = -(1638024600 * code);
            int sumA = (square ^ productA) + ((square & productA) << 1);
            int productB = -(code * 796323068);
            int mixed = ((sumA | productB) << 1) - (productB ^ sumA) - 1531344540;
            int highA = ((mixed >> 17) - 65535) / 32768;
            int highB = (highA ^ 1) + ((highA & 1) << 1);
            int shiftedA = mixed >> 15;
            int quotientA = ((shiftedA ^ 0xfffc0001) + ((shiftedA & ~0x3fffe) << 1)) / 131072;
            int negated = -(((mixed | highB) << 1) - (highB ^ mixed) ^ (quotientA & 1) + (quotientA | 1));
            int adjusted = (negated ^ 1) + ((negated & 1) << 1);
            int shiftedB = adjusted >> 18;
            int quotientB = ((shiftedB & ~0x7ffe) + (shiftedB | 0xffff8001)) / 16384;
            ByteArrays.fill(status, (short) 0, (short) 2,
                (byte) (0 / ((-(((quotientB | 1) << 1) - (quotientB ^ 1) + 1) & adjusted) * 1700)));
            Object[] secondResult;
            secondReady: {
              byte[] fieldCodes;
              secondRefresh: {
                secondError: {
                  long secondStamp;
                  Exception secondFailure;
                  try {
                    char keyChar = (char) TextUtils.indexOf("", "", 0, 0);
                    int classIndex = KeyEvent.normalizeMetaState(0) + 1112;
                    float length = PointF.length(0.0F, 0.0F);
                    Class holder = (Class) ReflectionCache.loadClass(keyChar, classIndex,
                        19 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                    // The tableS length is used as the decodeChar offset, so this field name
                    // follows the table's length. The refresh further down uses the same name.
                    fieldCodes = tableS;
                    byte codeCount = (byte) fieldCodes.length;
                    Object[] fieldName = new Object[1];
                    decodeChar(codeCount, fieldName);
                    secondStamp = holder.getField((String) fieldName[0]).getLong(null);
                    // A stamp of -1 skips reuse and goes to the fresh second-stage call.
                    if (secondStamp == -1L) {
                      break secondRefresh;
                    }
                  } catch (Exception error) {
                    secondFailure = error;
                    break secondError;
                  }
                  int step = counter + 11;
                  cursor = step % 128;
                  int stepParity = step % 2;
                  try {
                    // The odd-parity branch ORs 0x795 into the stamp instead of adding 1941. For a
                    // stamp of 4096 both give 6037, but for 5000 OR gives 6045 and adding gives
                    // 6941.
                    if (stepParity != 0) {
                      if ((secondStamp | 0x795L) < ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod)
                          .invoke(null)).longValue()) {
                        break secondRefresh;
                      }
                    } else if (secondStamp + 1941L < ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod)
                        .invoke(null)).longValue()) {
                      break secondRefresh;
                    }
                  } catch (Exception error) {
                    secondFailure = error;
                    break secondError;
                  }
                  float length = PointF.length(0.0F, 0.0F);
                  Class holder = (Class) ReflectionCache.loadClass((char) (length > 0.0F
                      ? 1 : length == 0.0F ? 0 : -1), 1112 - TextUtils.indexOf("", "", 0, 0),
                      (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19);
                  Object[] fieldName = new Object[1];
                  decodeChar((byte) 1, fieldName);
                  Object cachedValue = holder.getField((String) fieldName[0]).get(null);
                  try {
                    Object[] args = new Object[3];
                    args[2] = 0;
                    args[1] = 827190712;
                    args[0] = cachedValue;
                    Object cached = ReflectionCache.methodCache.get(234768654);
                    if (cached == null) {
                      cached = ((Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0,
                          0, 0), (ViewConfiguration.getTapTimeout() >> 16) + 2270,
                          19 - TextUtils.getCapsMode("", 0, 0)))
                          .getMethod("", Object[].class, int.class, int.class);
                      ReflectionCache.methodCache.put(234768654, cached);
                    }
                    secondResult = (Object[]) ((Method) cached).invoke(null, args);
                    break secondReady;
                  } catch (Throwable error) {
                    invokeError = error;
                    break invokeFailed;
                  }
                }
                // An exception while reading or comparing the second stamp ends here as a
                // RuntimeException that does not carry the original exception.
                throw new RuntimeException();
              }
              int contextClassShift = (KeyEvent.getMaxKeyCode() >> 16) + 1;
              Object[] contextClassOut = new Object[1];
              decryptText("",
                  contextClassShift, contextClassOut);
              Class<?> contextClass = Class.forName((String) contextClassOut[0]);
              int contextMethodShift = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
              Object[] contextMethodOut = new Object[1];
              decryptText("",
                  contextMethodShift, contextMethodOut);
              Context context = (Context) contextClass.getMethod((String) contextMethodOut[0]).invoke(null, null);
              if (context != null) {
                context = context.getApplicationContext();
              }
              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
              int idClassShift = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
              Object[] idClassOut = new Object[1];
              decryptText("",
                  idClassShift, idClassOut);
              Class<?> idClass = Class.forName((String) idClassOut[0]);
              float maxVolume = AudioTrack.getMaxVolume();
              int idMethodShift = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
              Object[] idMethodOut = new Object[1];
              decryptText("",
                  idMethodShift, idMethodOut);
              int objectId = ((Integer) idClass.getMethod((String) idMethodOut[0], Object.class).invoke(null, this))
                  .intValue();
              // The fresh second-stage call mirrors the first: the context, the int from this and
              // a fixed constant go to a method named through decodeBytes.
              try {
                Object[] args = new Object[3];
                args[2] = 827190712;
                args[1] = objectId;
                args[0] = context;
                byte[] table = tableP;
                byte offsetByte = (byte) table[57];
                byte baseByte = (byte) table[39];
                byte countByte = (byte) table[85];
                Object[] targetClassOut = new Object[1];
                decodeBytes(offsetByte, baseByte, countByte, targetClassOut);
                Class<?> targetClass = Class.forName((String) targetClassOut[0]);
                byte nameOffset = (byte) (table[92] - 1);
                byte nameBase = (byte) table[85];
                byte nameCount = (byte) table[5];
                Object[] targetMethodOut = new Object[1];
                decodeBytes(nameOffset, nameBase, nameCount, targetMethodOut);
                String targetMethod = (String) targetMethodOut[0];
                Class[] parameterTypes = new Class[3];
                int argClassShift = 126 - ImageFormat.getBitsPerPixel(0);
                Object[] argClassOut = new Object[1];
                decryptBytes(argClassShift, "",
                    argClassOut);
                parameterTypes[0] = Class.forName((String) argClassOut[0]);
                parameterTypes[1] = int.class;
                parameterTypes[2] = int.class;
                secondResult = (Object[]) targetClass.getMethod(targetMethod, parameterTypes).invoke(null, args);
              } catch (Throwable error) {
                callError = error;
                break callFailed;
              }
              // As in the first stage, the array and its stamp are written only when a Context is
              // available, and the array is written first.
              if (context != null) {
                int storeStep = cursor + 81;
                counter = storeStep % 128;
                int storeParity = storeStep % 2;
                char keyChar = (char) KeyEvent.getDeadChar(0, 0);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class holder = (Class) ReflectionCache.loadClass(keyChar,
                    1113 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                    19 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                Object[] fieldName = new Object[1];
                decodeChar((byte) 1, fieldName);
                holder.getField((String) fieldName[0]).set(null, secondResult);
                long refreshed;
                try {
                  refreshed = ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null))
                      .longValue();
                } catch (Exception error) {
                  throw new RuntimeException();
                }
                Long stampValue = refreshed;
                char stampChar = (char) View.getDefaultSize(0, 0);
                float stampVolume = AudioTrack.getMaxVolume();
                Class stampHolder = (Class) ReflectionCache.loadClass(stampChar,
                    1113 - (stampVolume > 0.0F ? 1 : stampVolume == 0.0F ? 0 : -1),
                    19 - (ViewConfiguration.getScrollBarSize() >> 8));
                byte codeCount = (byte) fieldCodes.length;
                Object[] stampName = new Object[1];
                decodeChar(codeCount, stampName);
                stampHolder.getField((String) stampName[0]).set(null, stampValue);
              }
            }
            // The second stage is read with the same layout as the first: the first ints of [0]
            // and [1] are compared, and [3][0] is the token passed on.
            int secondExpected = ((int[]) secondResult[1])[0];
            int secondActual = ((int[]) secondResult[0])[0];
            Object[] secondChecked;
            if (secondActual == secondExpected) {
              int token = ((int[]) secondResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = token;
                args[0] = secondResult;
                Object cached = ReflectionCache.methodCache.get(234768654);
                if (cached == null) {
                  cached = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getLongPressTimeout()
                      >> 16), 2270 - (android.os.Process.myTid() >> 22),
                      (android.os.Process.myPid() >> 22) + 19))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, cached);
                }
                secondChecked = (Object[]) ((Method) cached).invoke(null, args);
              } catch (Throwable error) {
                invokeError = error;
                break invokeFailed;
              }
            } else {
              Toast.makeText(null, secondActual / ((secondActual - 1) * secondActual % 2), 0).show();
              int token = ((int[]) secondResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = token;
                args[0] = secondResult;
                Object cached = ReflectionCache.methodCache.get(234768654);
                if (cached == null) {
                  char keyChar = (char) View.MeasureSpec.getSize(0);
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  cached = ((Class) ReflectionCache.loadClass(keyChar,
                      2271 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                      19 - TextUtils.indexOf("", "", 0, 0)))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, cached);
                }
                secondChecked = (Object[]) ((Method) cached).invoke(null, args);
              } catch (Throwable error) {
                invokeError = error;
                break invokeFailed;
              }
            }
            ResponseWrapper response;
            // Without a processor, the response holds no bytes at all, not even a status word.
            if (processor == null) {
              response = new ResponseWrapper(new byte[]{});
            } else {
              try {
                (this.commandBuffer = ApduUtil.newBuffer((short) (config.lc() + 5), (byte) 1))[0] = config.cla();
                this.commandBuffer[1] = config.ins();
                this.commandBuffer[2] = config.p1();
                this.commandBuffer[3] = config.p2();
                // Lc is stored in one byte, so it is expected to stay within 0 to 255. With Lc 0
                // only the five-byte header is built and no data is copied.
                this.commandBuffer[4] = (byte) config.lc();
                if (config.lc() > 0) {
                  ByteArrays.copy(config.data(), (short) 0, this.commandBuffer, (short) 5, (short) config.lc());
                }
                // After process returns, the reply is taken from responseBuffer up to
                // responseLength, so the processor must leave its output there.
                processor.process(new ChunkBuffer(this.commandBuffer));
                // A nonzero Le smaller than the produced length goes to the error path. For
                // example, Le 16 with 20 bytes produced fails, and Le 0 sets no limit.
                if (config.le() > 0 && config.le() < this.responseLength) {
                  CodeException.fail();
                }
                // A successful reply is the body followed by 0x90 0x00, the ISO 7816 success
                // status.
                byte[] reply = ApduUtil.newBuffer((short) (this.responseLength + 2), (byte) 1);
                ByteArrays.copy(responseBuffer, (short) 0, reply, (short) 0, this.responseLength);
                short end = this.responseLength;
                reply[end] = -112;
                reply[end + 1] = 0;
                response = new ResponseWrapper(reply);
              } catch (Throwable error) {
                byte[] statusBytes = statusWord;
                // 6F 00 is the status used when the error does not match the class checked below.
                statusBytes[0] = 111;
                statusBytes[1] = 0;
                byte[] table = tableP;
                byte offsetByte = (byte) (table[92] - 1);
                byte baseByte = (byte) table[39];
                byte countByte = (byte) table[85];
                Object[] statusClassOut = new Object[1];
                decodeBytes(offsetByte, baseByte, countByte, statusClassOut);
                if (Class.forName((String) statusClassOut[0]).isInstance(error)) {
                  byte[] reason = ((StatusException) error).reason;
                  throw new NullPointerException();
                }
                byte codeOffset = (byte) table[57];
                byte codeBase = (byte) table[39];
                byte codeCount = (byte) table[85];
                Object[] codeClassOut = new Object[1];
                decodeBytes(codeOffset, codeBase, codeCount, codeClassOut);
                // An error of the matched class is read as a CodeException, and its two bytes
                // become the status word.
                if (Class.forName((String) codeClassOut[0]).isInstance(error)) {
                  byte[] target = statusWord;
                  byte[] reason = ((CodeException) error).bytes;
                  // The second byte is masked with 0xff to avoid sign extension. Bytes 6A 82 give
                  // 0x6A82; without the mask the signed -126 would give 0x6982.
                  short reasonCode = (short) (((short) reason[0] << 8) + ((short) reason[1] & 0xff));
                  target[0] = (byte) (reasonCode >> 8);
                  target[1] = (byte) reasonCode;
                }
                // The error reply still carries any body bytes already produced, followed by the
                // status word taken from statusWord.
                byte[] reply = ApduUtil.newBuffer((short) (this.responseLength + 2), (byte) 1);
                byte[] pending = responseBuffer;
                int lastCode = ((int[]) secondChecked[3])[0];
                int lastSquare = lastCode * lastCode;
                int lastProduct = -(1350845154 * lastCode);
                int lastSum = (lastSquare & lastProduct) + (lastSquare | lastProduct) - ~-(lastCode * -1373951756) - 1;
                int lastMixed = (lastSum ^ 0xf25025b9) + ((0xf25025b9 & lastSum) << 1);
                int lastShiftA = lastMixed >> 17;
                int lastQuotientA = ((~0xfffe & lastShiftA) + (lastShiftA | 0xffff0001)) / 32768;
                int lastDoubled = ((lastQuotientA | 1) << 1) - (lastQuotientA ^ 1);
                int lastShiftB = lastMixed >> 24;
                int lastQuotientB = ((lastShiftB & ~0x1fe) + (lastShiftB | 0xfffffe01)) / 256;
                int lastNegated = -((lastQuotientB & 1) + (lastQuotientB | 1)
                    ^ (lastMixed ^ lastDoubled) + ((lastDoubled & lastMixed) << 1));
                int lastAdjusted = ((lastNegated | 3) << 1) - (lastNegated ^ 3);
                int lastShiftC = lastAdjusted >> 15;
                int lastQuotientC = (((lastShiftC | 0xfffc0001) << 1) - (lastShiftC ^ 0xfffc0001)) / 131072;
                // The destination offset is 0 divided by a derived product, so the body is copied
                // to index 0 whenever that product is nonzero.
                ByteArrays.copy(pending, (short) 0, reply,
                    (short) (0 / ((-((lastQuotientC & 1) + (lastQuotientC | 1) + 1) & lastAdjusted) * 294)),
                    this.responseLength);
                short end = this.responseLength;
                byte[] currentStatus = statusWord;
                short statusValue = (short) (((short) currentStatus[0] << 8) + ((short) currentStatus[1] & 0xff));
                reply[end] = (byte) (statusValue >> 8);
                reply[end + 1] = (byte) statusValue;
                response = new ResponseWrapper(reply);
              }
              // Once a reply has been built, on either path, responseBuffer is filled with zeros
              // and responseLength is set back to 0, so the next command cannot pick up stale
              // bytes.
              ByteArrays.fill(responseBuffer, (short) 0, (short) 255, (byte) 0);
              this.responseLength = 0;
            }
            Object[] thirdResult;
            thirdReady: {
              thirdRefresh: {
                try {
                  char keyChar = (char) View.resolveSizeAndState(0, 0, 0);
                  double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  Class holder = (Class) ReflectionCache.loadClass(keyChar,
                      1112 - (convertQuartSecToDecDegrees > 0.0 ? 1
                      : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                      (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19);
                  Object[] fieldName = new Object[1];
                  decodeChar((byte) 2, fieldName);
                  // The third stage follows the same stamp rules: -1 means no stored array, and a
                  // stamp older than 1936 clock units also leads to a fresh call.
                  long thirdStamp = holder.getField((String) fieldName[0]).getLong(null);
                  if (thirdStamp == -1L) {
                    break thirdRefresh;
                  }
                  if (thirdStamp + 1936L
                      < ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null)).longValue()) {
                    break thirdRefresh;
                  }
                } catch (Exception error) {
                  // A failure while reading or comparing the third stamp becomes a
                  // RuntimeException without a cause.
                  throw new RuntimeException();
                }
                Class holder = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getEdgeSlop()
                    >> 16), KeyEvent.normalizeMetaState(0) + 1112,
                    View.resolveSizeAndState(0, 0, 0) + 19);
                Object[] fieldName = new Object[1];
                decodeChar((byte) 5, fieldName);
                Object cachedValue = holder.getField((String) fieldName[0]).get(null);
                try {
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = -1551383724;
                  args[0] = cachedValue;
                  Object cached = ReflectionCache.methodCache.get(234768654);
                  if (cached == null) {
                    cached = ((Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                        2269 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, cached);
                  }
                  thirdResult = (Object[]) ((Method) cached).invoke(null, args);
                  break thirdReady;
                } catch (Throwable error) {
                  invokeError = error;
                  break invokeFailed;
                }
              }
              int idClassShift = View.MeasureSpec.getSize(0) + 1;
              Object[] idClassOut = new Object[1];
              decryptText("",
                  idClassShift, idClassOut);
              Class<?> idClass = Class.forName((String) idClassOut[0]);
              long elapsedRealtime = SystemClock.elapsedRealtime();
              int idMethodShift = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
              Object[] idMethodOut = new Object[1];
              decryptText("",
                  idMethodShift, idMethodOut);
              // The fresh third-stage call takes only the int from this and a fixed constant, so
              // no Context is looked up here.
              int objectId = ((Integer) idClass.getMethod((String) idMethodOut[0], Object.class).invoke(null, this))
                  .intValue();
              try {
                Object[] args = new Object[2];
                args[1] = -1551383724;
                args[0] = objectId;
                byte[] table = tableP;
                byte offsetByte = (byte) table[33];
                byte baseByte = (byte) -table[9];
                Object[] targetClassOut = new Object[1];
                decodeBytes(offsetByte, baseByte, (byte) 45, targetClassOut);
                Class<?> targetClass = Class.forName((String) targetClassOut[0]);
                byte nameBase = (byte) -table[9];
                byte nameCount = (byte) table[5];
                Object[] targetMethodOut = new Object[1];
                decodeBytes((short) 105, nameBase, nameCount, targetMethodOut);
                thirdResult = (Object[]) targetClass.getMethod((String) targetMethodOut[0], int.class, int.class)
                    .invoke(null, args);
              } catch (Throwable error) {
                callError = error;
                break callFailed;
              }
              // Unlike the first two stages, the third stores its array and stamp without needing
              // a Context.
              Class holder = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity()
                  >> 16), AndroidCharacter.getMirror('0') + 1064,
                  (ViewConfiguration.getFadingEdgeLength() >> 16) + 19);
              Object[] fieldName = new Object[1];
              decodeChar((byte) 5, fieldName);
              holder.getField((String) fieldName[0]).set(null, thirdResult);
              long refreshed;
              try {
                refreshed = ((Long) Class.forName(clockClass).getDeclaredMethod(clockMethod).invoke(null)).longValue();
              } catch (Exception error) {
                throw new RuntimeException();
              }
              Long stampValue = refreshed;
              char stampChar = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
              float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              Class stampHolder = (Class) ReflectionCache.loadClass(stampChar,
                  1112 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                  TextUtils.getCapsMode("", 0, 0) + 19);
              Object[] stampName = new Object[1];
              decodeChar((byte) 2, stampName);
              stampHolder.getField((String) stampName[0]).set(null, stampValue);
            }
            // The third stage's arrays are passed on, but their results are discarded. Only an
            // exception from them changes what the caller sees.
            int thirdExpected = ((int[]) thirdResult[1])[0];
            int thirdActual = ((int[]) thirdResult[0])[0];
            if (thirdActual != thirdExpected) {
              new ArrayList<>().add((String) thirdResult[2]);
              Toast.makeText(null, thirdActual / ((thirdActual - 1) * thirdActual % 2), 0).show();
              int token = ((int[]) thirdResult[3])[0];
              try {
                Object[] args = new Object[3];
                args[2] = 0;
                args[1] = token;
                args[0] = thirdResult;
                Object cached = ReflectionCache.methodCache.get(234768654);
                if (cached == null) {
                  cached = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getPressedStateDuration()
                      >> 16), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 2270,
                      TextUtils.getOffsetAfter("", 0) + 19))
                      .getMethod("", Object[].class, int.class, int.class);
                  ReflectionCache.methodCache.put(234768654, cached);
                }
                ((Method) cached).invoke(null, args);
              } catch (Throwable error) {
                invokeError = error;
                break invokeFailed;
              }
              int step = cursor + 21;
              counter = step % 128;
              int stepParity = step % 2;
              int padding = 2 % 2;
            } else {
              int step = cursor + 31;
              counter = step % 128;
              if (step % 2 == 0) {
                int token = ((int[]) thirdResult[5])[1];
                try {
                  Object[] args = new Object[3];
                  args[2] = 1;
                  args[1] = token;
                  args[0] = thirdResult;
                  Object cached = ReflectionCache.methodCache.get(234768654);
                  if (cached == null) {
                    char keyChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    cached = ((Class) ReflectionCache.loadClass(keyChar,
                        2270 - (packedPositionForGroup < 0L ? -1
                        : packedPositionForGroup == 0L ? 0 : 1),
                        TextUtils.indexOf("", "", 0) + 19))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, cached);
                  }
                  ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                  invokeError = error;
                  break invokeFailed;
                }
              } else {
                int token = ((int[]) thirdResult[3])[0];
                try {
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = token;
                  args[0] = thirdResult;
                  Object cached = ReflectionCache.methodCache.get(234768654);
                  if (cached == null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char keyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                        - 1);
                    int classIndex = 2270 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    cached = ((Class) ReflectionCache.loadClass(keyChar, classIndex,
                        19 - (packedPositionForGroup < 0L ? -1
                        : packedPositionForGroup == 0L ? 0 : 1)))
                        .getMethod("", Object[].class, int.class, int.class);
                    ReflectionCache.methodCache.put(234768654, cached);
                  }
                  ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                  invokeError = error;
                  break invokeFailed;
                }
              }
            }
            // This is the reply built around the command. The third stage does not change its
            // bytes.
            return response;
          }
          // Errors from direct reflective invocations are unwrapped to their cause when there is
          // one, and otherwise rethrown as they are.
          Throwable cause = callError.getCause();
          if (cause != null) {
            throw cause;
          }
          throw callError;
        }
        Throwable cause = invokeError.getCause();
        if (cause != null) {
          throw cause;
        }
        throw invokeError;
      }
      // This is reached only from breaks out of the broken block, after a timestamp read or clock
      // call failed. The original exception is not attached.
      throw new RuntimeException();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Assigning tableX here makes it non-null, so decodeString always uses its offset-based branch
   * afterwards.
   */
  static void initTableX() {
    tableX = new byte[]{};
  }

  static void initSeed() {
    seed = 9006111898842978958L;
  }

  /**
   * tableP must be assigned before transmit or decodeBytes read it.
   */
  static void initTableP() {
    tableP = new byte[]{};
  }

  /**
   * Both branches set the same table, offset and flag. Only reverseMode differs, and the parity of
   * counter + 15 chooses it.
   */
  static void initCharTable() {
    int filler = 2 % 2;
    int next = counter + 15;
    cursor = next % 128;
    if (next % 2 != 0) {
      charTable = new char[]{};
      charOffset = -834329648;
      fallbackFlag = true;
      reverseMode = false;
      return;
    }
    charTable = new char[]{};
    charOffset = -834329648;
    fallbackFlag = true;
    reverseMode = true;
  }

  static void initTableS() {
    tableS = new byte[]{};
  }

  // Decodes a single-character name into out[0].
  private static void decodeChar(byte offset, Object[] out) {
    // Once tableS is set, the byte is offset + 97 truncated to a byte. The String(byte[], hibyte)
    // constructor with hibyte 0 turns it into one character with the byte's value read as 0 to
    // 255.
    byte value = (byte) (tableS == null ? -4 : offset + 97);
    byte[] bytes = {value};
    out[0] = new String(bytes, 0);
  }

  // Decodes a name from the byte table into out[0].
  private static void decodeBytes(short offset, int base, byte count, Object[] out) {
    // The first output byte is 101 − base. Each later byte is the previous one minus table[index]
    // minus 2, with index starting at offset + 5. For example, if the first byte is 90 and that
    // entry is 10, the second byte is 78.
    byte[] table = tableP;
    int value = 101 - base;
    int index = offset + 4;
    byte[] bytes = new byte[count + 1];
    int position;
    if (table == null) {
      position = 0;
      value = value - index - 2;
    } else {
      position = 0;
    }
    while (true) {
      bytes[position] = (byte) value;
      // The loop writes count + 1 bytes and stops when position equals count. For example, count 2
      // yields a three-character name.
      if (position == count) {
        out[0] = new String(bytes, 0);
        return;
      }
      index++;
      position++;
      value = value - table[index] - 2;
    }
  }

  // Decodes a single-character method name into out[0].
  private static void decodeString(short offset, Object[] out) {
    // Once tableX is set, the name is the single byte offset + 76, converted with hibyte 0 like in
    // decodeChar.
    byte value = (byte) (tableX == null ? 4 : offset + 76);
    byte[] bytes = {value};
    out[0] = new String(bytes, 0);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked exception escape without a throws clause. The
    // RuntimeException return type lets callers write "throw sneakyThrow(t)" so the path needs no
    // value after it.
    throw (T) thrown;
  }

  /**
   * Links a key to the processor that serves it. openSession and transmit read keyInfo through
   * findEntry.
   */
  public static final class SessionEntry {
    /**
     * The constructor leaves this null. An entry without it makes openSession return null and
     * transmit return an empty response.
     */
    ApduProcessor keyInfo;
    SessionPayload payload;
    private byte flag;

    SessionEntry(SessionPayload payload) {
      this.payload = payload;
      flag = 1;
    }
  }
}
