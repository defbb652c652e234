/*
 * Record pairs a tag with a byte payload and serializes it as the tag value, then the payload
 * length, then the payload bytes. Each public method also advances two shared static counters,
 * flowA and flowB, and stores each new value modulo 128. decodeString rebuilds strings from the
 * static keys and tables that the static initializer sets, and unscrambleA and unscrambleB build
 * short names from packed byte tables. lookupReflective uses these strings to load classes,
 * methods and fields by reflection, caches the methods in ReflectionCache.methodCache, and returns
 * a four-slot array whose contents depend on the context and on several reflective checks.
 * Failures are unwrapped to their cause and rethrown unchecked through rethrow.
 */
package com.assaabloy.seos.access.internal.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.session.DataObjectList.Tag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.shared.decoder.DecodeState4;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Both instance fields are final and only the constructor assigns them, so a Record's tag and
 * payload reference never change after construction.
 */
public class Record {

  /**
   * Byte table that unscrambleA walks. initStringsA assigns it during static initialization.
   */
  private static byte[] stringBytesA;
  private static int stringOffsetA;
  /**
   * Byte table that unscrambleB walks. initStringsB assigns it, and it runs first in the static
   * initializer.
   */
  private static byte[] stringBytesB;
  private static int stringOffsetB;
  /**
   * Table that decodeString reads when byteTable is null, indexed from the caller's offset plus
   * the unmasked keyD.
   */
  private static short[] shortTable;
  /**
   * cursorA and cursorB are updated inside decodeString's table loops. Each update stores a sum
   * modulo 128 in the other cursor, so non-negative values stay within 0..127.
   */
  private static int cursorA;
  private static int cursorB;
  /**
   * flowA and flowB are advanced by every public method. Each step adds a constant to one counter
   * and stores the sum modulo 128 in the other, often through a bitwise form of addition.
   */
  private static int flowA;
  private static int flowB;
  /**
   * These masked keys are XORed with 0xd6d35beeb685e1d4L before use. After the int cast only the
   * low 32 bits survive, so the result equals key ^ 0xb685e1d4. keyC is passed to the reflective
   * step unchanged.
   */
  private static int keyD;
  private static int keyB;
  private static int keyC;
  /**
   * Table that decodeString prefers over shortTable. A non-null value here selects the byte path
   * in every decoding step.
   */
  private static byte[] byteTable;

  /**
   * Tag whose value encode writes first and whose enum name starts toString's output.
   */
  final Tag opcode;
  /**
   * Payload bytes as returned by ArrayUtils.copy of the constructor argument. encode writes its
   * length before its contents.
   */
  public final byte[] data;

  static {
    // Both init methods run before the keys are assigned, so neither may call decodeString, which
    // reads keyB, keyC and keyD.
    initStringsB();
    cursorA = 0;
    cursorB = 1;
    initStringsA();
    flowA = 0;
    flowB = 1;
    // These keys must be set before any decodeString call, because the string length, the start
    // index and the first character all depend on them.
    keyD = -1360778616;
    keyB = -1232739846;
    keyC = 1150760090;
    // The table is non-null from here on, so decodeString takes its byte-table branches instead of
    // reading shortTable.
    byteTable = new byte[]{};
  }

  /**
   * Factory that wraps the tag and payload in a new Record and then advances flowB from flowA.
   * With flowA at 0 the step is 99, flowB becomes 99 % 128 = 99, and the record is returned.
   */
  public static Record create( Tag opcode, byte[] data ) {
    int zero = 2 % 2;
    Record record = new Record( opcode, data );
    int next = flowA + 99;
    flowB = next % 128;
    if ( next % 2 == 0 ) {
      throw null;
    }
    return record;
  }
  
  /**
   * Builds a Record with a zero-length payload, so encode emits only the tag value and a zero
   * length. It also sets flowA to (flowB + 43) % 128, for example 44 when flowB is 1.
   */
  public static Record createEmpty( Tag opcode ) {
    int zero = 2 % 2;
    Record record = new Record( opcode, new byte[0] );
    int next = flowB + 43;
    flowA = next % 128;
    int parity = next % 2;
    return record;
  }

  /**
   * Package-private, so code outside the package goes through create or createEmpty. The stored
   * payload is whatever ArrayUtils.copy returns for the argument.
   */
  Record( Tag opcode, byte[] data ) {
    this.opcode = opcode;
    this.data = ArrayUtils.copy( data );
  }

  /**
   * Writes the tag value, then FluentOutputStream.writeLength of the payload size, then the
   * payload bytes. A reader must consume them in that same order. Afterwards flowA becomes (flowB
   * + 101) % 128; for example, flowB 27 gives 128 % 128 = 0.
   */
  public final byte[] encode() {
    int zero = 2 % 2;
    byte[] encoded = new FluentOutputStream().write( opcode.value ).writeLength( data.length ).write( data ).toByteArray();
    int next = flowB + 101;
    flowA = next % 128;
    int parity = next % 2;
    return encoded;
  }

  @Override
  public String toString() {
    int zero = 2 % 2;
    // The text is the tag's enum name, one space, then HexUtils.toHex of the payload. An empty
    // payload leaves only what toHex returns for zero bytes after the space.
    String text = opcode.name() + ' ' + HexUtils.toHex( data );
    // Counter step: flowA = (flowB + 95) % 128.
    int next = flowB + 95;
    flowA = next % 128;
    if ( next % 2 != 0 ) {
      ((Object) null).hashCode();
      throw null;
    }
    return text;
  }

  // Decodes an obfuscated string and stores it in out[0].
  private static void decodeString( short shift, int lengthKey, int flowKey, int offset, byte mask, Object[] out ) {
    // The whole body sits in one try, so any Throwable, checked or not, leaves through rethrow
    // without a throws clause.
    try {
      int zero = 2 % 2;
      // state carries the read index, the step count and the current and previous characters
      // through the loop. Each call creates a fresh state, so no per-string data carries over
      // between calls.
      DecodeState4 state = new DecodeState4();
      StringBuilder builder = new StringBuilder();
      int additiveKey = keyB;
      Throwable failure;
      // Each reflective call that fails stores its Throwable in failure and breaks out of this
      // block. The code after the block unwraps and rethrows it, so only a finished decode reaches
      // out[0].
      failed: {
        int length;
        try {
          // The static method cached under 1387733312 takes (lengthKey, keyB) and returns the
          // character count. A return of -1 means the count must be read from a table instead.
          Object[] args = new Object[2];
          args[1] = additiveKey;
          args[0] = lengthKey;
          // Methods are cached by int id. Only the first call resolves the owner through
          // ReflectionCache.classFor and getMethod; later calls reuse the cached Method. The same
          // id is looked up again further down, so either lookup may fill it.
          Object method = ReflectionCache.methodCache.get( 1387733312 );
          if ( method == null ) {
            method = ( (Class) ReflectionCache.classFor( (char) View.MeasureSpec.getSize( 0 ),
                MotionEvent.axisFromString( "" ) + 941, 16 - (android.os.Process.myPid() >> 22) ) )
                .getMethod( "", int.class, int.class );
            ReflectionCache.methodCache.put( 1387733312, method );
          }
          // The unboxing cast requires the reflected method to return an Integer; anything else
          // raises ClassCastException, which the outer catch rethrows.
          length = (Integer) ( (Method) method ).invoke( null, args );
        } catch ( Throwable thrown ) {
          failure = thrown;
          break failed;
        }
        int lengthOffset;
        // lengthOffset records that the count came from a table. It is added to the start index
        // later, moving the read window up by one.
        if ( length == -1 ) {
          lengthOffset = 1;
        } else {
          lengthOffset = 0;
        }
        if ( lengthOffset != 0 ) {
          // When a byte table exists, each byte is passed through the static method cached under
          // 42343022 into a local copy, and the field keeps its original array.
          byte[] table = byteTable;
          if ( table != null ) {
            int next = cursorA + 71;
            cursorB = next % 128;
            int tableLength;
            byte[] copy;
            // Both parity branches allocate a copy of the same size, so the cursor parity does not
            // change the outcome here.
            if ( next % 2 == 0 ) {
              tableLength = table.length;
              copy = new byte[tableLength];
            } else {
              tableLength = table.length;
              copy = new byte[tableLength];
            }
            for ( int index = 0; index < tableLength; index++ ) {
              byte encoded = table[index];
              byte decoded;
              try {
                Object[] args = {(int) encoded};
                Object method = ReflectionCache.methodCache.get( 42343022 );
                if ( method == null ) {
                  Class owner = (Class) ReflectionCache.classFor( (char) (TextUtils.indexOf( "", "", 0 ) + 31443),
                      1804 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                      19 - (ViewConfiguration.getScrollDefaultDelay() >> 16) );
                  byte first = (byte) 0;
                  byte second = (byte) first;
                  Object[] name = new Object[1];
                  // unscrambleB is private and this is its only call. All-zero arguments are
                  // passed to build the name of the per-byte method.
                  unscrambleB( first, second, (byte) second, name );
                  method = owner.getMethod( (String) name[0], int.class );
                  ReflectionCache.methodCache.put( 42343022, method );
                }
                decoded = (Byte) ( (Method) method ).invoke( null, args );
              } catch ( Throwable thrown ) {
                failure = thrown;
                break failed;
              }
              copy[index] = decoded;
            }
            table = copy;
          }
          // The index comes from the method cached under 1387733312 applied to (offset, keyD). The
          // count is the byte found there, unmasked, plus the unmasked keyB, truncated to a byte.
          // Sums above 127 wrap negative and produce an empty string.
          if ( table != null ) {
            byte[] source = byteTable;
            int offsetKey = keyD;
            int position;
            try {
              Object[] args = new Object[2];
              args[1] = offsetKey;
              args[0] = offset;
              Object method = ReflectionCache.methodCache.get( 1387733312 );
              if ( method == null ) {
                method = ( (Class) ReflectionCache.classFor( (char) (android.os.Process.myPid() >> 22),
                    (KeyEvent.getMaxKeyCode() >> 16) + 940, 16 - View.resolveSize( 0, 0 ) ) )
                    .getMethod( "", int.class, int.class );
                ReflectionCache.methodCache.put( 1387733312, method );
              }
              // This index is used directly on byteTable, so it must fall inside that array or the
              // read throws ArrayIndexOutOfBoundsException.
              position = (Integer) ( (Method) method ).invoke( null, args );
            } catch ( Throwable thrown ) {
              failure = thrown;
              break failed;
            }
            length = (byte) ( (byte) (int) (source[position] ^ 0xd6d35beeb685e1d4L)
                + (int) (keyB ^ 0xd6d35beeb685e1d4L) );
          } else {
            // Without a byte table, the count is the shortTable entry at offset plus the unmasked
            // keyD, again plus the unmasked keyB, truncated to a short.
            length = (short) ( (short) (int) (shortTable[offset + (int) (keyD ^ 0xd6d35beeb685e1d4L)] ^ 0xd6d35beeb685e1d4L)
                + (int) (keyB ^ 0xd6d35beeb685e1d4L) );
          }
        }
        // A count of zero or less skips decoding entirely and stores an empty string in out[0].
        if ( length > 0 ) {
          // Characters are read backward, starting at offset + length - 2 + (keyD ^ 0xb685e1d4) +
          // lengthOffset. For offset 10, length 5, lengthOffset 0 and an unmasked keyD of 0 the
          // start is 13, and each loop step reads one entry lower.
          state.index = offset + length - 2 + (int) (keyD ^ 0xd6d35beeb685e1d4L) + lengthOffset;
          int flowSeed = keyC;
          Object result;
          // The method cached under 931731501 receives state, flowKey, keyC and the builder and
          // returns a StringBuilder, to which state.current is appended. This yields the first
          // character, which is why the loop starts its step count at 1 and adds length - 1 more.
          try {
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = flowSeed;
            args[1] = flowKey;
            args[0] = state;
            Object method = ReflectionCache.methodCache.get( 931731501 );
            if ( method == null ) {
              method = ( (Class) ReflectionCache.classFor( (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                  TextUtils.indexOf( "", "", 0, 0 ) + 586, 54 - Color.alpha( 0 ) ) )
                  .getMethod( "", Object.class, int.class, int.class, Object.class );
              ReflectionCache.methodCache.put( 931731501, method );
            }
            result = ( (Method) method ).invoke( null, args );
          } catch ( Throwable thrown ) {
            failure = thrown;
            break failed;
          }
          ( (StringBuilder) result ).append( state.current );
          // previous must be set before the loop, because every later character is computed as an
          // offset from the one before it.
          state.previous = state.current;
          byte[] table = byteTable;
          if ( table != null ) {
            int next = cursorB + 65;
            cursorA = next % 128;
            int tableLength;
            byte[] copy;
            int index;
            if ( next % 2 != 0 ) {
              tableLength = table.length;
              copy = new byte[tableLength];
              index = 1;
            } else {
              tableLength = table.length;
              copy = new byte[tableLength];
              index = 0;
            }
            for ( ; index < tableLength; index++ ) {
              copy[index] = (byte) (int) (table[index] ^ 0xd6d35beeb685e1d4L);
            }
            table = copy;
          }
          // useBytes chooses the table for every loop step: byteTable when that field is non-null,
          // otherwise shortTable.
          int useBytes = table != null ? 1 : 0;
          state.step = 1;
          // Each step unmasks one entry, adds shift, XORs the result with mask, and adds that to
          // the previous character, so each character depends on all earlier ones. Example:
          // previous 65, an entry unmasking to 2, shift 1 and mask 0 give 65 + (3 ^ 0) = 68.
          while ( state.step < length ) {
            if ( useBytes != 0 ) {
              int next = cursorB + 43;
              cursorA = next % 128;
              int parity = next % 2;
              // The index post-decrements, so entries are consumed from higher positions toward
              // lower ones.
              byte encoded = (byte) (int) (byteTable[state.index--] ^ 0xd6d35beeb685e1d4L);
              state.current = (char) ( state.previous + ( (byte) (encoded + shift) ^ mask ) );
            } else {
              short encoded = (short) (int) (shortTable[state.index--] ^ 0xd6d35beeb685e1d4L);
              state.current = (char) ( state.previous + ( (short) (encoded + shift) ^ mask ) );
            }
            // The (char) cast keeps only the low 16 bits, so sums beyond 65535 or below 0 wrap
            // around.
            builder.append( state.current );
            state.previous = state.current;
            state.step++;
          }
        }
        // Callers read the finished text from out[0] and cast it to String.
        out[0] = builder.toString();
        return;
      }
      // Reflection wraps exceptions thrown by the target method, so the cause is thrown when
      // present to surface the original error. Otherwise the caught Throwable itself is thrown,
      // and the outer catch passes either through rethrow.
      Throwable cause = failure.getCause();
      if ( cause != null ) {
        throw cause;
      }
      throw failure;
    } catch ( Throwable thrown ) {
      throw rethrow( thrown );
    }
  }

  /**
   * Assigns the table and offset that unscrambleA uses. The static initializer calls it after
   * initStringsB.
   */
  static void initStringsA() {
    stringBytesA = new byte[] { };
    stringOffsetA = 116;
  }

  // Rebuilds a string from the first packed byte table.
  private static void unscrambleA( byte mask, short seed, int offset, Object[] out ) {
      // Reading starts at seed * 2 + 4, the first character is offset + 97, and the output holds
      // mask * 4 + 1 bytes. With mask 0, which most callers pass, the loop writes one byte and
      // returns without reading the table.
      int index = seed * 2 + 4;
      int key = offset + 97;
      byte[] array = stringBytesA;
      int times = mask * 4;
      byte[] chars = new byte[ times + 1 ];
      int i = 0;
      int len = times;
      // With a null table, the first character comes from the read index minus the output length
      // instead of from the offset.
      if (array == null) {
          key = index + -len;
          index++;
      }
      while ( true ) {
          // Each pass stores the low 8 bits of key and then subtracts the next table byte. The
          // store happens before the subtraction, so the output always begins with the starting
          // character.
          chars[ i ] = (byte) key;
          if ( i == len ) {
              // String(byte[], int hibyte) builds each char as (hibyte << 8) | (b & 0xff). With
              // hibyte 0, every byte maps to a char in 0..255.
              out[ 0 ] = new String( chars, 0 );
              return;
          }
          i += 1;
          int b = array[ index ];
          key += -b;
          index += 1;
      }
  }

  /**
   * Assigns the table and offset that unscrambleB uses. The static initializer runs it first.
   */
  static void initStringsB() {
    stringBytesB = new byte[] { };
    stringOffsetB = 21;
  }

  // Rebuilds a string from the second packed byte table.
  private static void unscrambleB( int key, byte mask, byte seed, Object[] out ) {
      // The first character is 118 - mask * 2, the read position is 4 - key * 3, and the output
      // length is 1 - seed * 4. A seed of 0 yields one character and no table read. A negative
      // seed gives longer outputs, and a positive one gives a negative array size.
      int value = 118 - mask * 2;
      int scaled = seed * 4 - 0;
      byte[] array = stringBytesB;
      int position = 4 - key * 3;
      byte[] chars = new byte[1 + -scaled];
      int i = 0;
      int len = -scaled;
      if ( array == null ) {
          value += len;
          position += 1;
      }
      while ( true ) {
          // Unlike unscrambleA, this loop adds each table byte to the running value. Both store
          // the current value before updating it.
          chars[ i ] = (byte) value;
          int next = i + 1;
          if ( i == len ) {
              break;
          }
          value += array[ position ];
          position += 1;
          i = next;
      }
      // The same hibyte-0 String constructor is used here, so each output byte becomes a char in
      // 0..255.
      out[ 0 ] = new String( chars, 0 );
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // Throwable propagates. The RuntimeException return type lets callers write throw
    // rethrow(...), so Java's flow analysis treats that path as ended.
    throw (T) thrown;
  }

  // Returns {input, adjusted input, null, check value}, chosen by the state of the given context.
  public static Object[] lookupReflective(Context context, int _seedB, int _seedA) {
    // Every exit is either a returned four-slot array or a Throwable passed through rethrow. Slot
    // 0 always holds _seedB, slot 2 is always null, and slot 3 holds what the method cached under
    // -92680163 returns.
    try {
      int zero = 2 % 2;
      int flow = flowA;
      // (a ^ b) + ((a & b) << 1) equals a + b, so this is flowA + 0x67. From flowA 0 it gives 103,
      // which is stored in flowB as 103 % 128 = 103.
      int mixed = (flow ^ 0x67) + ((flow & 0x67) << 1);
      int flowState = mixed % 128;
      flowB = flowState;
      int parity = mixed % 2;
      Throwable failure;
      failed: {
        // For a null context, no reflection on the context happens. Both int slots get _seedB, and
        // the check value comes from (_seedA, 0, checkKey).
        if (context == null) {
          Object[] result = new Object[4];
          int[] first = (int[]) (result[0] = new int[1]);
          int[] second = (int[]) (result[1] = new int[1]);
          result[3] = new int[1];
          first[0] = _seedB;
          second[0] = _seedB;
          result[2] = null;
          // checkKey is a fixed bitwise and multiplicative mix of _seedB alone, so equal seeds
          // give equal keys. Each branch below uses its own formula.
          int checkKey = 1777366214 + (~(0xf5b2abf6 | ~_seedB) | ~(0xfadf7ffd | _seedB)) * -272
              + (~(0xe5b2a356 | _seedB) | 0x100008a0) * -272 + (~(_seedB | 0x1a4d5ca9) | 0xeadf775d) * 272;
          int checkValue;
          try {
            Object[] args = new Object[3];
            args[2] = checkKey;
            args[1] = 0;
            args[0] = _seedA;
            // Every branch invokes the same cached three-int static method, and whichever branch
            // runs first resolves it. Its name comes from unscrambleA with offset
            // stringBytesA.length truncated to a byte.
            Object method = ReflectionCache.methodCache.get(-92680163);
            if (method == null) {
              Class owner = (Class) ReflectionCache.classFor((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                  1843 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 20 - View.MeasureSpec.makeMeasureSpec(0, 0));
              byte nameMask = (byte) 0;
              // The (byte) cast wraps table lengths above 127 to negative offsets.
              byte nameOffset = (byte) stringBytesA.length;
              Object[] name = new Object[1];
              unscrambleA(nameMask, (byte) nameMask, nameOffset, name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.methodCache.put(-92680163, method);
            }
            checkValue = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break failed;
          }
          ((int[]) result[3])[0] = checkValue;
          return result;
        }
        // Counter steps: flowA = (flowB + 0x47) % 128. Then, since (a & 0xf) + (a | 0xf) equals a
        // + 15, flowB = (flowA + 15) % 128.
        int mixed2 = (flowState ^ 0x47) + ((flowState & 0x47) << 1);
        int flowState2 = mixed2 % 128;
        flowA = flowState2;
        int parity2 = mixed2 % 2;
        int mixed3 = (flowState2 & 0xf) + (flowState2 | 0xf);
        flowB = mixed3 % 128;
        int parity3 = mixed3 % 2;
        int inverted;
        int complement;
        Object info;
        // Two decodes here give a class name and a no-argument method on it. That method is
        // invoked on context, and its result is kept as info. Failures in this block are unwrapped
        // and thrown straight to the outer catch instead of going through failure.
        try {
          short classShift = (short) TextUtils.getCapsMode("", 0, 0);
          int classLenSeed = -TextUtils.indexOf("", '0', 0, 0);
          int classLenA = ~classLenSeed;
          int classLenB = ~classLenSeed;
          // The platform calls on empty strings or zero values supply seeds, and sums are written
          // in bitwise form. (a & b) + (a | b), (a ^ b) + ((a & b) << 1) and ((a | b) << 1) - (a ^
          // b) each equal a + b. For a = 5 and b = 3 these are 1 + 7, 6 + 2 and 14 - 6, all giving
          // 8.
          int classLenC = classLenSeed * -751 + 18024
              + (~(classLenB ^ _seedB | classLenB & _seedB) | ~(classLenA ^ 0x17 | classLenA & 0x17)) * 1504;
          int classLenD = classLenB ^ 0xffffffe8 | classLenB & ~0x17;
          int classLenE = ~(classLenD & _seedB | classLenD ^ _seedB) * -1504;
          int classLenF = (classLenC & classLenE) + (classLenE | classLenC);
          int classLenG = (~(classLenA | 0xffffffe8) | ~(0x17 & classLenSeed | 0x17 ^ classLenSeed)) * 752;
          int classLengthKey = (classLenF ^ classLenG) + ((classLenG & classLenF) << 1);
          long uptimeMillis = SystemClock.uptimeMillis();
          // The sign of the uptime (-1, 0 or 1) is added to a constant to form this decode's flow
          // key.
          int classFlowKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 233646866;
          int classOffSeed = -View.resolveSizeAndState(0, 0, 0);
          int classOffA = classOffSeed * -1975 - 835625580;
          int classOffB = ~classOffSeed;
          int classOffC = ~(classOffB ^ 0xe79e34a4 | classOffB & 0xe79e34a4);
          int classOffD = (_seedB ^ classOffC | classOffC & _seedB) * 988;
          // inverted holds ~_seedB. Many later formulas reuse it, including the bit flip in the
          // flag branch.
          inverted = ~_seedB;
          int classOffE = ~(classOffB | 0xe79e34a4);
          int classOffF = ~(0x1861cb5b & _seedB | 0x1861cb5b ^ _seedB);
          int classOffG = classOffF & classOffE | classOffE ^ classOffF;
          int classOffH = ~(inverted ^ 0xe79e34a4 | inverted & 0xe79e34a4);
          byte classMask = (byte) (0 - ~-(-TextUtils.indexOf("", '0')));
          Object[] classNameOut = new Object[1];
          decodeString(classShift, classLengthKey, classFlowKey,
              ((classOffA | classOffD) << 1) - (classOffD ^ classOffA)
              + (~(inverted ^ classOffSeed | classOffSeed & inverted)
              | ~(0x1861cb5b ^ classOffSeed | 0x1861cb5b & classOffSeed)) * -1976
              + (classOffG & classOffH | classOffG ^ classOffH) * 988, classMask, classNameOut);
          // The decoded name must be a class that Class.forName can load. Otherwise its
          // ClassNotFoundException leaves through the catch below.
          Class<?> sourceClass = Class.forName((String) classNameOut[0]);
          short methodShift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
          int alpha = Color.alpha(0);
          int methodLenA = alpha * 624;
          int methodLenB = (methodLenA & 0x4408) + (methodLenA | 0x4408);
          int methodLenC = 0x1b ^ alpha | 0x1b & alpha;
          int methodLenD = ~(methodLenC & _seedB | methodLenC ^ _seedB) * 623;
          // complement also holds ~_seedB. The method-name keys and several later formulas use it.
          complement = ~_seedB;
          int methodLenE = ~alpha;
          int methodLenF = ~(methodLenE & ~0x1b | methodLenE ^ 0xffffffe4);
          int methodLenG = (methodLenB & methodLenD) + (methodLenB | methodLenD)
              + (methodLenF & complement | complement ^ methodLenF) * -623;
          int methodLenH = ~(0x1b & alpha | 0x1b ^ alpha);
          int methodLenI = ~(0x1b & _seedB | 0x1b ^ _seedB);
          int methodLenJ = (~(alpha & _seedB | alpha ^ _seedB) | (methodLenI & methodLenH | methodLenH ^ methodLenI)) * 623;
          int methodLengthKey = (methodLenG ^ methodLenJ) + ((methodLenJ & methodLenG) << 1);
          int blue = Color.blue(0);
          int methodFlowA = blue * -501;
          int methodFlowB = (methodFlowA ^ 0x5cffae1f) + ((methodFlowA & 0x5cffae1f) << 1);
          int methodFlowC = ~(0xf212d4e6 ^ _seedB | 0xf212d4e6 & _seedB);
          int methodFlowD = ~(blue ^ 0xded2b19 | blue & 0xded2b19);
          int methodFlowE = -(-((methodFlowC ^ methodFlowD | methodFlowD & methodFlowC) * -502));
          int methodFlowF = (methodFlowB & methodFlowE) + (methodFlowE | methodFlowB);
          int methodFlowG = 0xf212d4e6 ^ complement | 0xf212d4e6 & complement;
          int methodFlowH = ~(methodFlowG & blue | methodFlowG ^ blue) * -502;
          int methodFlowI = (methodFlowF ^ methodFlowH) + ((methodFlowH & methodFlowF) << 1);
          int methodFlowJ = ~blue;
          int methodFlowK = ~(methodFlowJ & _seedB | methodFlowJ ^ _seedB);
          int methodFlowL = (methodFlowK & 0xf212d4e6 | 0xf212d4e6 ^ methodFlowK) * 502;
          int methodFlowKey = ((methodFlowI | methodFlowL) << 1) - (methodFlowL ^ methodFlowI);
          int methodOffSeed = -TextUtils.lastIndexOf("", '0');
          int methodOffA = methodOffSeed * -1975;
          int methodOffB = (methodOffA ^ 0xce31aeb5) + ((methodOffA & 0xce31aeb5) << 1);
          int methodOffC = ~methodOffSeed;
          int methodOffD = ~(methodOffC ^ 0xe79e34b9 | methodOffC & 0xe79e34b9);
          int methodOffE = -(-((_seedB ^ methodOffD | methodOffD & _seedB) * 988));
          int methodOffF = (methodOffB & methodOffE) + (methodOffE | methodOffB)
              - ~-(-((~(0x1861cb46 & methodOffSeed | 0x1861cb46 ^ methodOffSeed)
              | ~(inverted ^ methodOffSeed | inverted & methodOffSeed)) * -1976)) - 1;
          int methodOffG = ~(~methodOffSeed | 0xe79e34b9);
          int methodOffH = ~(0x1861cb46 | _seedB);
          int methodOffI = methodOffG & methodOffH | methodOffG ^ methodOffH;
          int methodOffJ = ~(complement | 0xe79e34b9);
          int methodOffK = (methodOffI & methodOffJ | methodOffI ^ methodOffJ) * 988;
          float complexToFloat = TypedValue.complexToFloat(0);
          // The sign of TypedValue.complexToFloat(0), as a byte of 1, 0 or -1, becomes this
          // decode's XOR mask.
          byte methodMask = (byte) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
          Object[] methodNameOut = new Object[1];
          decodeString(methodShift, methodLengthKey, methodFlowKey, (methodOffF & methodOffK) + (methodOffF | methodOffK),
              methodMask, methodNameOut);
          // getMethod with null parameter types finds a public no-argument method, and
          // invoke(context, null) calls it on the given context. info keeps whatever that call
          // returns.
          info = sourceClass.getMethod((String) methodNameOut[0], null).invoke(context, null);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        // The owner class for the field read comes from a further decode with its own length, flow
        // and offset keys.
        short ownerShift = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int ownerLenSeed = ViewConfiguration.getJumpTapTimeout() >> 16;
        int ownerLenA = ownerLenSeed * -494 + 5928 + ~(ownerLenSeed ^ 0xfffffff4 | ownerLenSeed & ~0xb) * -495;
        int ownerLenB = -(-((ownerLenSeed ^ inverted | ownerLenSeed & inverted) * 495));
        int ownerLenC = (ownerLenA ^ ownerLenB) + ((ownerLenA & ownerLenB) << 1);
        int ownerLenD = ~ownerLenSeed;
        int ownerLenE = ~(ownerLenD & 0xb | ownerLenD ^ 0xb);
        int ownerLenF = ~(ownerLenSeed & complement | complement ^ ownerLenSeed);
        int ownerLenG = -(-((ownerLenF & ownerLenE | ownerLenE ^ ownerLenF) * 495));
        int ownerLengthKey = (ownerLenC & ownerLenG) + (ownerLenG | ownerLenC);
        int ownerFlowSeed = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
        int ownerFlowA = ownerFlowSeed * -500;
        int ownerFlowB = ~(0xf212d4ec | ownerFlowSeed);
        int ownerFlowC = ~ownerFlowSeed;
        int ownerFlowD = ~(ownerFlowC ^ 0xded2b13 | ownerFlowC & 0xded2b13 | _seedB);
        int ownerFlowE = (ownerFlowA & 0xccc7dee4) + (ownerFlowA | 0xccc7dee4)
            - ~((ownerFlowB ^ ownerFlowD | ownerFlowD & ownerFlowB) * 501) - 1;
        int ownerFlowF = -(-(~(0xf212d4ec | ownerFlowC) * 1002));
        int ownerFlowG = (ownerFlowE ^ ownerFlowF) + ((ownerFlowF & ownerFlowE) << 1);
        int ownerFlowH = ~(ownerFlowC | inverted | 0xded2b13) * 501;
        int ownerOffSeed = -View.MeasureSpec.makeMeasureSpec(0, 0);
        int ownerOffA = ~(0x1861cb34 | inverted);
        int ownerOffB = ~(ownerOffSeed ^ _seedB | ownerOffSeed & _seedB);
        int ownerOffC = ownerOffSeed * 960 - 1806783519 + (ownerOffA & ownerOffB | ownerOffA ^ ownerOffB) * 959;
        int ownerOffD = (ownerOffC ^ 0xa9a7c834) + ((ownerOffC & 0xa9a7c834) << 1);
        int ownerOffE = -(-((~(ownerOffSeed & inverted | inverted ^ ownerOffSeed) | ~(0x1861cb34 | _seedB)) * 959));
        byte ownerMask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] ownerNameOut = new Object[1];
        decodeString(ownerShift, ownerLengthKey, (ownerFlowG & ownerFlowH) + (ownerFlowH | ownerFlowG),
            ((ownerOffD | ownerOffE) << 1) - (ownerOffE ^ ownerOffD), ownerMask, ownerNameOut);
        // ownerClass must declare the public int field decoded next, and info must be an instance
        // of it, or getInt throws.
        Class<?> ownerClass = Class.forName((String) ownerNameOut[0]);
        short fieldShift = (short) View.resolveSizeAndState(0, 0, 0);
        int fieldLenSeed = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
        int fieldLengthKey = ((fieldLenSeed | 0xffffffd7) << 1) - (fieldLenSeed ^ 0xffffffd7);
        int fieldFlowSeed = -TextUtils.indexOf("", '0', 0, 0);
        int fieldFlowA = fieldFlowSeed * -183;
        int fieldFlowB = (fieldFlowA ^ 0xb76328f) + ((fieldFlowA & 0xb76328f) << 1);
        int fieldFlowC = ~fieldFlowSeed;
        int fieldFlowD = fieldFlowC ^ complement | fieldFlowC & complement;
        int fieldFlowE = ~(fieldFlowD ^ 0xded2b17 | fieldFlowD & 0xded2b17);
        int fieldFlowF = 0xf212d4e8 ^ inverted | 0xf212d4e8 & inverted;
        int scratch = fieldFlowF ^ fieldFlowSeed;
        int fieldFlowG = ~(scratch | fieldFlowF & fieldFlowSeed);
        int fieldFlowH = (fieldFlowE ^ fieldFlowG | fieldFlowG & fieldFlowE) * -184;
        int fieldFlowI = (fieldFlowB ^ fieldFlowH) + ((fieldFlowH & fieldFlowB) << 1);
        int fieldFlowJ = ~(fieldFlowC ^ 0xf212d4e8 | fieldFlowC & 0xf212d4e8) | ~(fieldFlowC & complement | fieldFlowC ^ complement);
        int fieldFlowK = ~(0xf212d4e8 | complement);
        int fieldFlowL = -(-((fieldFlowJ & fieldFlowK | fieldFlowJ ^ fieldFlowK) * 184));
        int fieldFlowM = ((fieldFlowI | fieldFlowL) << 1) - (fieldFlowL ^ fieldFlowI);
        int fieldFlowN = (fieldFlowSeed ^ 0xded2b17 | fieldFlowSeed & 0xded2b17) * 184;
        int fieldOffsetKey = -409062164 - Color.green(0);
        int indexOf = TextUtils.indexOf("", '0', 0);
        int fieldMaskA = indexOf * -494;
        int fieldMaskB = indexOf | inverted;
        int fieldMaskC = ~indexOf;
        int fieldMaskD = ~(fieldMaskC & ~1 | fieldMaskC ^ 0xfffffffe);
        int fieldMaskE = ~fieldMaskB;
        Object[] fieldNameOut = new Object[1];
        // Decodes the field name. Its mask byte is a sum written in the same bitwise form as the
        // keys above.
        decodeString(fieldShift, fieldLengthKey, (fieldFlowM ^ fieldFlowN) + ((fieldFlowN & fieldFlowM) << 1), fieldOffsetKey,
            (byte) (((fieldMaskA | 0xfffffe12) << 1) - (fieldMaskA ^ 0xfffffe12) + ~(indexOf ^ 1 | indexOf & 1) * -495
            + fieldMaskB * 495 + (fieldMaskE & fieldMaskD | fieldMaskD ^ fieldMaskE) * 495), fieldNameOut);
        Object[] flagResult;
        // Bit value 2 of the int field picks the branch. When it is set, slot 1 differs from
        // _seedB. When it is clear, the slots match and control goes on to the set checks.
        if ((ownerClass.getField((String) fieldNameOut[0]).getInt(info) & 2) != 0) {
          int step = flowA + 123;
          int stepState = step % 128;
          flowB = stepState;
          int stepParity = step % 2;
          int step2 = stepState + 37;
          flowA = step2 % 128;
          int step2Parity = step2 % 2;
          int step3 = (stepState ^ 0x69) + ((stepState & 0x69) << 1);
          flowA = step3 % 128;
          int step3Parity = step3 % 2;
          flagResult = new Object[4];
          int[] first = (int[]) (flagResult[0] = new int[1]);
          int[] second = (int[]) (flagResult[1] = new int[1]);
          flagResult[3] = new int[1];
          first[0] = _seedB;
          // (_seedB & ~1) | (~_seedB & 1) flips only bit 0: a seed of 6 becomes 7, and 7 becomes
          // 6.
          second[0] = _seedB & ~1 | inverted & 1;
          flagResult[2] = null;
          int flagCheckKey = 970066164 + ~(0xfbfffeab | inverted) * 433 + (~(0xff201555 | _seedB) | 0xfbb316a3) * -433
              + (~(0xfbb316a3 | _seedB) | 0xfb201401) * 433;
          int flagCheckValue;
          try {
            Object[] args = new Object[3];
            args[2] = flagCheckKey;
            // The second argument is 16 here and in the accept branch, both of which change slot
            // 1. The other four branches pass 0.
            args[1] = 16;
            args[0] = _seedA;
            Object method = ReflectionCache.methodCache.get(-92680163);
            if (method == null) {
              Class owner = (Class) ReflectionCache.classFor((char) (AndroidCharacter.getMirror('0') - 48),
                  1843 - View.combineMeasuredStates(0, 0), 19 - TextUtils.indexOf("", '0', 0, 0));
              byte nameMask = (byte) 0;
              byte nameOffset = (byte) stringBytesA.length;
              Object[] name = new Object[1];
              unscrambleA(nameMask, (byte) nameMask, nameOffset, name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.methodCache.put(-92680163, method);
            }
            flagCheckValue = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break failed;
          }
          ((int[]) flagResult[3])[0] = flagCheckValue;
          int flowValue = flowB;
          // ((a | b) << 1) - (a ^ b) equals a + b, so this stores (flowB + 0x49) % 128 in flowA.
          int step4 = ((flowValue | 0x49) << 1) - (flowValue ^ 0x49);
          flowA = step4 % 128;
          int step4Parity = step4 % 2;
        } else {
          // Flag clear: flowA = (flowB + 0x3d) % 128. Slot 1 keeps _seedB, so the comparison below
          // falls through to the set checks.
          int flowValue = flowB;
          int step = (flowValue ^ 0x3d) + ((flowValue & 0x3d) << 1);
          flowA = step % 128;
          int stepParity = step % 2;
          flagResult = new Object[4];
          int[] first = (int[]) (flagResult[0] = new int[1]);
          int[] second = (int[]) (flagResult[1] = new int[1]);
          flagResult[3] = new int[1];
          first[0] = _seedB;
          second[0] = _seedB;
          flagResult[2] = null;
          int plainMask = ~(0x148c5862 | _seedB);
          int plainCheckKey = -1130054454 + (~(0x148c5862 | inverted) | 0xe2428394) * -245 + plainMask * -245
              + (plainMask | 0x19b92c69) * 245;
          int plainCheckValue;
          try {
            Object[] args = new Object[3];
            args[2] = plainCheckKey;
            args[1] = 0;
            args[0] = _seedA;
            Object method = ReflectionCache.methodCache.get(-92680163);
            if (method == null) {
              // These owner-lookup arguments only matter on the first resolution, because
              // afterwards the method comes from the cache.
              char ownerKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              float minVolume = AudioTrack.getMinVolume();
              Class owner = (Class) ReflectionCache.classFor(ownerKey,
                  1844 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                  (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
              byte nameMask = (byte) 0;
              byte nameOffset = (byte) stringBytesA.length;
              Object[] name = new Object[1];
              unscrambleA(nameMask, (byte) nameMask, nameOffset, name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.methodCache.put(-92680163, method);
            }
            plainCheckValue = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break failed;
          }
          ((int[]) flagResult[3])[0] = plainCheckValue;
        }
        // Slot 1 differs from _seedB only in the flag-set branch, so that result returns here.
        // Once the set checks run, the flag-clear result is never returned, even though its check
        // method has already been invoked.
        if (((int[]) flagResult[1])[0] != _seedB) {
          int step = flowB + 85;
          int stepState = step % 128;
          flowA = stepState;
          if (step % 2 != 0) {
            int trap = 49 / 0;
          }
          // flowB = (flowA + 0x3f) % 128, using the same bitwise sum.
          int step2 = ((stepState | 0x3f) << 1) - (stepState ^ 0x3f);
          flowB = step2 % 128;
          int stepParity = step2 % 2;
          return flagResult;
        }
        // The static no-argument method cached under -1309175216 supplies the Set that two
        // reflectively read constants are tested against.
        Set set;
        try {
          Object method = ReflectionCache.methodCache.get(-1309175216);
          if (method == null) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            Class owner = (Class) ReflectionCache.classFor((char) (packedPositionForGroup < 0L ? -1
                : packedPositionForGroup == 0L ? 0 : 1), 1530 - Color.alpha(0),
                (android.os.Process.myTid() >> 22) + 18);
            byte nameMask = (byte) 0;
            byte nameOffset = (byte) stringBytesA.length;
            Object[] name = new Object[1];
            unscrambleA(nameMask, (byte) nameMask, nameOffset, name);
            method = owner.getMethod((String) name[0], null);
            ReflectionCache.methodCache.put(-1309175216, method);
          }
          set = (Set) ((Method) method).invoke(null, null);
        } catch (Throwable thrown) {
          failure = thrown;
          break failed;
        }
        // Two public static fields are read by reflection and tested for membership in set. If
        // neither is present, control skips the SDK test and goes to the string lookups. If either
        // is present and SDK_INT is 30, a result with both slots equal to _seedB is returned.
        Class constantsOwner = (Class) ReflectionCache.classFor((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
            1530 - (ViewConfiguration.getPressedStateDuration() >> 16), TextUtils.indexOf("", "") + 18);
        byte lookupMask = (byte) 0;
        byte lookupSeed = (byte) lookupMask;
        byte[] stringBytes = stringBytesA;
        byte lookupOffset = (byte) -stringBytes[1];
        Object[] constantName = new Object[1];
        // The first field name comes from unscrambleA with zero mask and seed. The fallback name
        // differs only in its offset argument.
        unscrambleA(lookupMask, lookupSeed, lookupOffset, constantName);
        checked: {
          if (!set.contains(constantsOwner.getField((String) constantName[0]).get(null))) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Class fallbackOwner = (Class) ReflectionCache.classFor((char) (1
                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                TextUtils.lastIndexOf("", '0', 0, 0) + 1531, 17 - (byte) KeyEvent.getModifierMetaStateMask());
            byte fallbackOffset = (byte) stringBytes.length;
            Object[] fallbackName = new Object[1];
            unscrambleA(lookupMask, lookupSeed, fallbackOffset, fallbackName);
            if (!set.contains(fallbackOwner.getField((String) fallbackName[0]).get(null))) {
              break checked;
            }
          }
          // Only SDK_INT 30 returns here. On any other level, a set match falls through to the
          // same checks as a set miss.
          if (Build.VERSION.SDK_INT == 30) {
            int flowValue = flowB;
            int step = ((flowValue | 0x45) << 1) - (flowValue ^ 0x45);
            flowA = step % 128;
            int stepParity = step % 2;
            Object[] platformResult = new Object[4];
            int[] first = (int[]) (platformResult[0] = new int[1]);
            int[] second = (int[]) (platformResult[1] = new int[1]);
            platformResult[3] = new int[1];
            first[0] = _seedB;
            second[0] = _seedB;
            platformResult[2] = null;
            int platformMask = ~(_seedB | 0xf4dcd3f6);
            int platformCheckKey = 34403174 + (~(0xcb2beca9 | inverted) | 0x10500010 | platformMask) * -502
                + (platformMask | ~(0xdb7becb9 | inverted)) * 502;
            int platformCheckValue;
            try {
              Object[] args = new Object[3];
              args[2] = platformCheckKey;
              args[1] = 0;
              args[0] = _seedA;
              Object method = ReflectionCache.methodCache.get(-92680163);
              if (method == null) {
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Class owner = (Class) ReflectionCache.classFor((char) (convertQuartSecToDecDegrees > 0.0 ? 1
                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                    TextUtils.indexOf("", '0') + 1844, 68 - AndroidCharacter.getMirror('0'));
                byte nameOffset = (byte) stringBytes.length;
                Object[] name = new Object[1];
                unscrambleA(lookupMask, lookupSeed, nameOffset, name);
                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                ReflectionCache.methodCache.put(-92680163, method);
              }
              platformCheckValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break failed;
            }
            ((int[]) platformResult[3])[0] = platformCheckValue;
            // flowB = (flowA + 0x7d) % 128.
            int flowValue2 = flowA;
            int step2 = (flowValue2 ^ 0x7d) + ((flowValue2 & 0x7d) << 1);
            flowB = step2 % 128;
            if (step2 % 2 == 0) {
              int trap = 93 / 0;
            }
            return platformResult;
          }
        }
        boolean matched;
        int maskValue;
        decided: {
          rejected: {
            notMatched: {
              lookupFailed: {
                Exception ignored;
                newerPlatform: {
                  String decodedName;
                  try {
                    // The comparison is true exactly when SDK_INT is 33 or lower, and those levels
                    // jump to the query path. Higher levels decode a name and pass it to the
                    // String-to-long method cached under 2028288649.
                    if ((Build.VERSION.SDK_INT > 33 ? 70 : 91) == 91) {
                      break newerPlatform;
                    }
                    short propShift = (short) ExpandableListView.getPackedPositionType(0L);
                    int propLenSeed = -Color.rgb(0, 0, 0);
                    int propFlowSeed = -TextUtils.getOffsetAfter("", 0);
                    int propOffsetKey = TextUtils.indexOf("", '0', 0, 0) - 409062159;
                    byte propMask = (byte) Color.blue(0);
                    Object[] propNameOut = new Object[1];
                    decodeString(propShift, ((propLenSeed | 0xfeffffee) << 1) - (propLenSeed ^ 0xfeffffee),
                        (propFlowSeed & 0xded2ae1) + (propFlowSeed | 0xded2ae1), propOffsetKey, propMask, propNameOut);
                    decodedName = (String) propNameOut[0];
                  } catch (Exception thrown) {
                    maskValue = lookupMask;
                    break rejected;
                  }
                  int verdict;
                  try {
                    Object[] args = {decodedName};
                    Object method = ReflectionCache.methodCache.get(2028288649);
                    if (method == null) {
                      Class owner = (Class) ReflectionCache.classFor((char) (ExpandableListView.getPackedPositionGroup(0L)
                          + 64511), Color.rgb(0, 0, 0) + 16778670, KeyEvent.keyCodeFromString("") + 19);
                      Object[] name = new Object[1];
                      unscrambleA(lookupMask, lookupSeed, (byte) lookupSeed, name);
                      method = owner.getMethod((String) name[0], String.class);
                      ReflectionCache.methodCache.put(2028288649, method);
                    }
                    // The returned long is mixed with _seedB and constants into mixedLong. Its
                    // high and low 32-bit halves are then each ANDed with a further seed-dependent
                    // sum.
                    long longValue = (Long) ((Method) method).invoke(null, args);
                    long constant;
                    long constantCopy = constant = -847670337;
                    long allOnes = -1;
                    long notValue = longValue ^ allOnes;
                    scratch = lookupMask;
                    long wideSeed = _seedB;
                    long combined = constant | wideSeed;
                    long mixedLong = -1335 * constantCopy + -667 * longValue + -668 * (notValue | combined ^ allOnes)
                        + 1336 * (constant | (wideSeed | notValue) ^ allOnes) + 668 * (combined | notValue) + 1503981742;
                    // + binds tighter than &, so the high half is ANDed with the entire sum that
                    // follows, not only with the first constant. The low half below is treated the
                    // same way.
                    int highPart = (int) (mixedLong >> 32) & -1320242614
                        + (~(0x4973ad89 | _seedB) | 0x960c0234) * 1504 + ~(0xdf7fafbd | _seedB) * -1504
                        + 500085216;
                    int lowPart = (int) mixedLong & ~(0x6af7eff6 | _seedB) * 521 + 432110788
                        + (~(0x6af7eff6 | inverted) | 0x210140) * 521;
                    // (h & l) | (h ^ l) equals h | l, so verdict is 76 only when the OR of the two
                    // halves is exactly 1, and 42 otherwise.
                    verdict = (highPart & lowPart | highPart ^ lowPart) == 1 ? 76 : 42;
                  } catch (Throwable thrown) {
                    scratch = lookupMask;
                    try {
                      Throwable cause = thrown.getCause();
                      if (cause != null) {
                        throw cause;
                      }
                      throw thrown;
                    } catch (Exception inner) {
                      ignored = inner;
                      break lookupFailed;
                    }
                  }
                  // Any verdict other than 42 sets matched. A verdict of 42 advances flowB to
                  // (flowA + 0x2b) % 128 and ends with matched false.
                  if (verdict != 42) {
                    matched = true;
                    maskValue = scratch;
                    break decided;
                  }
                  int flowValue = flowA;
                  int step = (flowValue ^ 0x2b) + ((flowValue & 0x2b) << 1);
                  flowB = step % 128;
                  int stepParity = step % 2;
                  break notMatched;
                }
                // Query path for SDK_INT 33 or lower: decode a name, pass it to the static String
                // method cached under 750495215, decode an expected string, and compare the two
                // with equals.
                String queryName;
                try {
                  scratch = lookupMask;
                  short queryShift = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                  int querySeed = ViewConfiguration.getDoubleTapTimeout() >> 16;
                  int queryLenA = querySeed * -494;
                  int queryLenB = (queryLenA ^ 0x3fae) + ((queryLenA & 0x3fae) << 1)
                      + ~(querySeed ^ 0xffffffdf | querySeed & ~0x20) * -495;
                  int queryLenC = -(-((querySeed ^ inverted | querySeed & inverted) * 495));
                  int queryLenD = ~querySeed;
                  int queryLengthKey = (queryLenB & queryLenC) + (queryLenC | queryLenB)
                      + (~(querySeed & complement | complement ^ querySeed) | ~(queryLenD & 0x20 | queryLenD ^ 0x20)) * 495;
                  int queryFlowSeed = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                  int queryFlowA = queryFlowSeed * -300 - -1841882232;
                  int queryFlowB = ~(0xded2b24 & queryFlowSeed | queryFlowSeed ^ 0xded2b24 | _seedB) * -301;
                  int queryFlowC = ~(0xf212d4db & _seedB | 0xf212d4db ^ _seedB);
                  int queryFlowD = ~(complement ^ queryFlowSeed | complement & queryFlowSeed);
                  int queryFlowE = ~queryFlowSeed;
                  int queryOffsetKey = TextUtils.indexOf("", '0', 0, 0) - 409062132;
                  int queryMaskSeed = -TextUtils.lastIndexOf("", '0');
                  int queryMaskA = ~~queryMaskSeed;
                  int queryMaskB = ~_seedB;
                  maskValue = queryMaskA ^ queryMaskB;
                  int queryMaskC = queryMaskSeed * -103 + 103 + (queryMaskA & queryMaskB | maskValue) * 104;
                  int queryMaskD = inverted ^ queryMaskSeed | inverted & queryMaskSeed;
                  int queryMaskE = ~(queryMaskD | ~queryMaskD) * -104;
                  Object[] queryNameOut = new Object[1];
                  decodeString(queryShift, queryLengthKey,
                      ((queryFlowA | queryFlowB) << 1) - (queryFlowA ^ queryFlowB)
                      - ~((queryFlowC & queryFlowD | queryFlowC ^ queryFlowD) * -301) - 1
                      - ~-(-((~(queryFlowE & _seedB | queryFlowE ^ _seedB) | 0xf212d4db) * 301)) - 1, queryOffsetKey,
                      (byte) ((queryMaskC & queryMaskE) + (queryMaskC | queryMaskE)
                      + (queryMaskSeed & _seedB | queryMaskSeed ^ _seedB) * 104), queryNameOut);
                  queryName = (String) queryNameOut[0];
                } catch (Exception thrown) {
                  ignored = thrown;
                  break lookupFailed;
                }
                queryFailed: {
                  Throwable lookupFailure;
                  Exception ignoredFailure;
                  resolveFailed: {
                    invokeFailed: {
                      Object[] args;
                      Object method;
                      methodResolved: {
                        Class owner;
                        byte nameOffset;
                        Object[] name;
                        try {
                          args = new Object[]{queryName};
                          method = ReflectionCache.methodCache.get(750495215);
                          // When the method is already cached, the owner lookup and unscrambleA
                          // are skipped and the cached method is invoked directly.
                          if (method != null) {
                            maskValue = scratch;
                            break methodResolved;
                          }
                          owner = (Class) ReflectionCache.classFor((char) (15698
                              - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                              1642 - (android.os.Process.myTid() >> 22),
                              (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18);
                          // The method name uses unscrambleA with offset lookupSeed + 3, which is
                          // 3 because lookupSeed is 0.
                          nameOffset = (byte) (lookupSeed + 3);
                          name = new Object[1];
                          maskValue = scratch;
                        } catch (Throwable thrown) {
                          lookupFailure = thrown;
                          maskValue = scratch;
                          break resolveFailed;
                        }
                        try {
                          unscrambleA((byte) maskValue, lookupSeed, nameOffset, name);
                          method = owner.getMethod((String) name[0], String.class);
                          ReflectionCache.methodCache.put(750495215, method);
                        } catch (Throwable thrown) {
                          lookupFailure = thrown;
                          break invokeFailed;
                        }
                      }
                      Object queried;
                      try {
                        // A failed invoke goes to the unwrapping block below. Exception causes are
                        // swallowed there and lead to matched false.
                        queried = ((Method) method).invoke(null, args);
                      } catch (Throwable thrown) {
                        lookupFailure = thrown;
                        break invokeFailed;
                      }
                      try {
                        short expectShift = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int expectSeed = globalActionKeyTimeout < 0L ? -1
                            : globalActionKeyTimeout == 0L ? 0 : 1;
                        int expectLenA = expectSeed * 615 + 28198;
                        int expectLenB = ~expectSeed;
                        int expectLenC = ~(expectLenB ^ 0xffffffd2 | expectLenB & ~0x2d) | _seedB;
                        int expectLenD = ~(0x2d | expectSeed);
                        int expectLenE = -(-((expectLenC & expectLenD | expectLenC ^ expectLenD) * 614));
                        int expectLenF = ((expectLenA | expectLenE) << 1) - (expectLenA ^ expectLenE);
                        int expectLenG = ~(expectLenB ^ inverted | expectLenB & inverted);
                        int expectLenH = ~expectSeed;
                        int expectLenI = ~(expectLenH ^ 0xffffffd2 | expectLenH & ~0x2d);
                        int expectLenJ = expectLenG & expectLenI | expectLenG ^ expectLenI;
                        int expectLenK = ~(inverted ^ 0xffffffd2 | inverted & ~0x2d);
                        int expectLenL = (expectLenJ & expectLenK | expectLenJ ^ expectLenK) * -1228;
                        int expectLenM = expectLenH | 0x2d;
                        int expectLenN = ~(expectLenM & inverted | expectLenM ^ inverted);
                        int expectLenO = expectSeed & inverted | inverted ^ expectSeed;
                        int expectLenP = ~(expectLenO & ~0x2d | expectLenO ^ 0xffffffd2);
                        int expectFlowKey = ExpandableListView.getPackedPositionType(0L) + 233646819;
                        int green = Color.green(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        byte expectMask = (byte) (complexToFloat > 0.0F ? 1
                            : complexToFloat == 0.0F ? 0 : -1);
                        Object[] expectOut = new Object[1];
                        decodeString(expectShift,
                            ((expectLenF | expectLenL) << 1) - (expectLenL ^ expectLenF)
                            + (expectLenP & expectLenN | expectLenN ^ expectLenP) * 614,
                            expectFlowKey, ((green | 0xe79e3517) << 1) - (green ^ 0xe79e3517), expectMask,
                            expectOut);
                        // equals is called on the queried object, so a null return throws
                        // NullPointerException. The catch below turns that into no match.
                        matched = queried.equals((String) expectOut[0]);
                        break decided;
                      } catch (Exception thrown) {
                        ignoredFailure = thrown;
                        break queryFailed;
                      }
                    }
                  }
                  // Unwraps resolution and invocation failures. Exceptions are kept in
                  // ignoredFailure and control leaves through break rejected to matched false,
                  // while Errors propagate.
                  try {
                    Throwable cause = lookupFailure.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw lookupFailure;
                  } catch (Exception thrown) {
                    ignoredFailure = thrown;
                  }
                }
                break rejected;
              }
            }
            // The not-matched and lookup-failed exits restore maskValue from scratch, which holds
            // lookupMask. The rejected exit has already set it before joining at matched = false.
            maskValue = scratch;
          }
          matched = false;
        }
        // Falls through when matched is true. Otherwise it builds the reject result with both
        // slots equal to _seedB and a second argument of 0.
        if ((matched ? 99 : 22) != 99) {
          Object[] rejectResult = new Object[4];
          int[] first = (int[]) (rejectResult[0] = new int[1]);
          int[] second = (int[]) (rejectResult[1] = new int[1]);
          rejectResult[3] = new int[1];
          first[0] = _seedB;
          second[0] = _seedB;
          rejectResult[2] = null;
          int rejectMask = ~(0xcf1c9467 | inverted);
          int rejectCheckKey = (0xc4080066 | rejectMask | ~(0x30e36b98 | _seedB)) * -338 - 675456334
              + (~(_seedB | 0xf4eb6bfe) | rejectMask) * 338;
          int rejectCheckValue;
          try {
            Object[] args = new Object[3];
            args[2] = rejectCheckKey;
            args[1] = 0;
            args[0] = _seedA;
            Object method = ReflectionCache.methodCache.get(-92680163);
            if (method == null) {
              Class owner = (Class) ReflectionCache.classFor((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                  (KeyEvent.getMaxKeyCode() >> 16) + 1843, 19 - ImageFormat.getBitsPerPixel(0));
              byte nameOffset = (byte) stringBytesA.length;
              Object[] name = new Object[1];
              // maskValue sets unscrambleA's output length to maskValue * 4 + 1. Each path that
              // reaches this point leaves it equal to lookupMask, which is 0.
              unscrambleA((byte) maskValue, lookupSeed, nameOffset, name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.methodCache.put(-92680163, method);
            }
            rejectCheckValue = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break failed;
          }
          ((int[]) rejectResult[3])[0] = rejectCheckValue;
          return rejectResult;
        }
        // Matched: slot 1 becomes _seedB XOR 0xa, since ~(a & b) & (a | b) equals a ^ b. A seed of
        // 3 becomes 9, and the second argument is 16.
        Object[] acceptResult = new Object[4];
        int[] first = (int[]) (acceptResult[0] = new int[1]);
        int[] second = (int[]) (acceptResult[1] = new int[1]);
        acceptResult[3] = new int[1];
        first[0] = _seedB;
        second[0] = ~(_seedB & 0xa) & (_seedB | 0xa);
        acceptResult[2] = null;
        int acceptCheckKey = -143934534 + (~(0xee7adbf6 | inverted) | 0xc585002) * -591 + (0xee7adbf6 | _seedB) * 591;
        int acceptCheckValue;
        try {
          Object[] args = new Object[3];
          args[2] = acceptCheckKey;
          args[1] = 16;
          args[0] = _seedA;
          Object method = ReflectionCache.methodCache.get(-92680163);
          if (method == null) {
            Class owner = (Class) ReflectionCache.classFor((char) (TextUtils.indexOf("", '0') + 1),
                TextUtils.lastIndexOf("", '0', 0) + 1844, 20 - View.resolveSize(0, 0));
            byte nameOffset = (byte) stringBytesA.length;
            Object[] name = new Object[1];
            unscrambleA((byte) maskValue, lookupSeed, nameOffset, name);
            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
            ReflectionCache.methodCache.put(-92680163, method);
          }
          acceptCheckValue = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          failure = thrown;
          break failed;
        }
        ((int[]) acceptResult[3])[0] = acceptCheckValue;
        return acceptResult;
      }
      // Shared exit for failures recorded with break failed. The cause is thrown when present, and
      // the outer catch passes it through rethrow.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
}
