/*
 * Reports whether the device screen is interactive by looking up a system service whose name
 * decryptInto builds at runtime, casting it to PowerManager and asking isInteractive. decryptInto
 * maps each input char to a long through a reflectively found method, combines it with xorKey and
 * turns the results back into chars. Both reflected methods are resolved once and kept in
 * ReflectionCache.methodCache under fixed integer keys. decodeName builds the second method's name
 * from encodedBytes, which the static initializer sets first. Static counters kept modulo 128 pick
 * a branch on each call, and reflective failures are unwrapped and rethrown unchecked.
 */
package com.assaabloy.mobilekeys.common.closeables;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;

import com.codec.runtime.DecodeState3;

import java.lang.reflect.Method;

public final class ScreenStateUtils {
   public static boolean isScreenInteractive(Context context) {
      int remainder = 2 % 2;
      // The counter advances flowCount by 29 modulo 128 and its parity picks the branch; from the
      // initial flowCount of 1 it is 30, so flowIndex becomes 30 and the else branch runs.
      int counter = flowCount + 29;
      flowIndex = counter % 128;
      String serviceName;
      // The power service name is decoded at runtime.
      if(counter % 2 != 0) {
         byte zero = 0;
         int keyValue = 64621 / Color.blue(zero);
         Object[] result = new Object[1];
         decryptInto("", keyValue, result);
         serviceName = (String)result[0];
      } else {
         byte zero = 0;
         // Color.blue(0) is 0, so the key passed on is 64621.
         int keyValue = 64621 - Color.blue(zero);
         Object[] result = new Object[1];
         decryptInto("", keyValue, result);
         serviceName = (String)result[0];
      }

      // getSystemService returns null for an unknown name, which would fail at isInteractive; an
      // object of another type fails the cast.
      PowerManager powerManager = (PowerManager)context.getSystemService(serviceName.intern());
      boolean interactive = powerManager.isInteractive();
      // This updates flowCount from flowIndex for the next call; from flowIndex 30 it gives 57.
      int nextCounter = flowIndex + 27;
      flowCount = nextCounter % 128;
      if (nextCounter % 2 == 0) {
         int trap = 44 / 0;
      }
      return interactive;
   }

   private static int seed;

   // Decodes an encoded string through reflectively resolved helper methods.
   private static void decryptInto(String encKey, int size, Object[] out) {
      try {
         int remainder = 2 % 2;
         // The phase counters alternate the same way; from phaseA 0 the counter is 77, so phaseB
         // becomes 77.
         int counter = phaseA + 77;
         phaseB = counter % 128;
         if (counter % 2 == 0) {
            ((Object)null).hashCode();
            throw null;
         }
         // A null encKey leaves encChars null, and reading its length throws NullPointerException,
         // which the outer handler rethrows.
         char[] encChars = (char[]) (encKey != null ? encKey.toCharArray() : encKey);

         // state carries the key and the shared index that both reflected methods receive; the
         // loop ends only once the advance method moves state.index up to encChars.length.
         DecodeState3 state = new DecodeState3();
         state.key = size;
         int length = encChars.length;
         long[] values = new long[length];
         state.index = 0;

         try {
            while(state.index < encChars.length) {
               // Each pass flips phaseA's parity. The odd branch masks the transformed value with
               // AND; the even branch XORs it with the combined key.
               int step = phaseB + 61;
               phaseA = step % 128;
               if(step % 2 != 0) {
                  int position = state.index;
                  char current = encChars[state.index];
                  Object[] transformArgs = new Object[3];
                  transformArgs[2] = state;
                  transformArgs[1] = state;
                  transformArgs[0] = (int) current;
                  // The lookup happens once, and later characters reuse the cached Method.
                  Object transform = ReflectionCache.methodCache.get(19467782);
                  if(transform == null) {
                     char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                     long threadTime = SystemClock.currentThreadTimeMillis();
                     // Thread priorities run from -20 to 19, so the shift gives 0; a non-negative
                     // thread time gives 2233 and Color.green(0) gives 19. This matches the other
                     // branch's arguments (0, 2233, 19).
                     Class owner = (Class) ReflectionCache.resolveClass(classKey, 2234 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)), 19 - Color.green(0));
                     transform = owner.getMethod("", int.class, Object.class, Object.class);
                     ReflectionCache.methodCache.put(19467782, transform);
                  }

                  long transformed = (Long)((Method)transform).invoke((Object)null, transformArgs);
                  values[position] = transformed & (xorKey & 0x2c16bbe08905f4efL);

                  Object[] advanceArgs = new Object[2];
                  advanceArgs[1] = state;
                  advanceArgs[0] = state;
                  Object advance = ReflectionCache.methodCache.get(839647612);
                  if(advance == null) {
                     // An empty string trims to length 0, '0' has no mirror so 1054 - 48 is 1006,
                     // and a packed position of 0 has type 0. The arguments are therefore (0,
                     // 1006, 15), the same as the other two lookup sites under normal clocks and
                     // slop.
                     Class owner = (Class) ReflectionCache.resolveClass((char) TextUtils.getTrimmedLength(""), 1054 - AndroidCharacter.getMirror('0'), ExpandableListView.getPackedPositionType(0L) + 15);
                     byte nameKey = (byte) 0;
                     byte nameIndex = (byte) nameKey;
                     Object[] name = new Object[1];
                     // With all-zero arguments, decodeName allocates one byte and returns before
                     // reading encodedBytes.
                     decodeName(nameKey, nameIndex, (byte) nameIndex, name);
                     advance = owner.getMethod((String)name[0], Object.class, Object.class);
                     ReflectionCache.methodCache.put(839647612, advance);
                  }

                  ((Method)advance).invoke((Object)null, advanceArgs);
               } else {
                  int position = state.index;
                  char current = encChars[state.index];
                  Object[] transformArgs = new Object[3];
                  transformArgs[2] = state;
                  transformArgs[1] = state;
                  transformArgs[0] = (int) current;
                  Object transform = ReflectionCache.methodCache.get(19467782);
                  if(transform == null) {
                     char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                     int classId = TextUtils.lastIndexOf("", '0', 0) + 2234;
                     double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                     Class owner = (Class) ReflectionCache.resolveClass(classKey, classId, (degrees > 0.0D ? 1 : (degrees == 0.0D ? 0 : -1)) + 19);
                     transform = owner.getMethod("", int.class, Object.class, Object.class);
                     ReflectionCache.methodCache.put(19467782, transform);
                  }

                  long transformed = (Long)((Method)transform).invoke((Object)null, transformArgs);
                  values[position] = transformed ^ (xorKey ^ 0x2c16bbe08905f4efL);

                  Object[] advanceArgs = new Object[2];
                  advanceArgs[1] = state;
                  advanceArgs[0] = state;
                  Object advance = ReflectionCache.methodCache.get(839647612);
                  if(advance == null) {
                     long threadTime = SystemClock.currentThreadTimeMillis();
                     char classKey = (char) ((threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) - 1);
                     int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1006;
                     long uptime = SystemClock.uptimeMillis();
                     Class owner = (Class) ReflectionCache.resolveClass(classKey, classId, 16 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)));
                     byte nameKey = (byte) 0;
                     byte nameIndex = (byte) nameKey;
                     Object[] name = new Object[1];
                     decodeName(nameKey, nameIndex, (byte) nameIndex, name);
                     advance = owner.getMethod((String)name[0], Object.class, Object.class);
                     ReflectionCache.methodCache.put(839647612, advance);
                  }

                  ((Method)advance).invoke((Object)null, advanceArgs);
               }
            }

            // The second pass converts the collected longs back into characters, reusing
            // state.index and the same advance method.
            char[] chars = new char[length];
            state.index = 0;

            while(state.index < encChars.length) {
               // Casting to char keeps only the low 16 bits of each long.
               chars[state.index] = (char)(int)values[state.index];
               Object[] advanceArgs = new Object[2];
               advanceArgs[1] = state;
               advanceArgs[0] = state;
               Object advance = ReflectionCache.methodCache.get(839647612);
               if(advance == null) {
                  long uptime = SystemClock.uptimeMillis();
                  Class owner = (Class) ReflectionCache.resolveClass((char) (1 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1))), KeyEvent.normalizeMetaState(0) + 1006, View.resolveSizeAndState(0, 0, 0) + 15);
                  byte nameKey = (byte) 0;
                  byte nameIndex = (byte) nameKey;
                  Object[] name = new Object[1];
                  decodeName(nameKey, nameIndex, (byte) nameIndex, name);
                  advance = owner.getMethod((String)name[0], Object.class, Object.class);
                  ReflectionCache.methodCache.put(839647612, advance);
               }

               ((Method)advance).invoke((Object)null, advanceArgs);
            }

            out[0] = new String(chars);
         } catch (Throwable invocationError) {
            // Reflective calls wrap the callee's exception, so its cause is rethrown to surface
            // the real failure; errors with no cause are rethrown as they are.
            Throwable cause = invocationError.getCause();
            if(cause != null) {
               throw cause;
            } else {
               throw invocationError;
            }
         }
      } catch (Throwable undeclared) {
         // rethrow lets checked throwables escape without a throws clause.
         throw rethrow(undeclared);
      }
   }

   /**
    * count is 1 - 4*length, so only length 0 or below gives a usable array, and length 1 already
    * gives -3. Each step stores the running value and then subtracts the next table byte from it,
    * starting at index 3 - 2*index + 1.
    */
   private static void decodeName(int length, short index, byte type, Object[] out) {
      byte[] source = encodedBytes;
      int value = 74 + type * 3;
      int position = 3 - index * 2;
      int count = 1 - length * 4;
      byte[] string = new byte[count];
      int written;
      if(source == null) {
         written = 0;
         value = -position + value;
      } else {
         written = 0;
      }

      while(true) {
         int next = written + 1;
         position++;
         string[written] = (byte) value;
         if(next == count) {
            // The hibyte of 0 turns each byte into a char whose high 8 bits are zero.
            out[0] = new String(string, 0);
            return;
         }

         byte delta = source[position];
         written = next;
         value = -delta + value;
      }
   }

   /**
    * decryptInto combines xorKey with a fixed constant, using AND or XOR depending on the branch.
    */
   private static long xorKey = 5634630805358885104L;
   /**
    * phaseA and phaseB alternate parity across decode iterations; flowIndex and flowCount do the
    * same across isScreenInteractive calls.
    */
   private static int phaseA = 0;
   private static int phaseB = 1;
   private static int flowIndex = 0;
   private static byte[] encodedBytes;
   private static int flowCount = 1;

   static {
      // This runs before any static method, so decodeName sees a non-null table.
      initEncodedBytes();
      seed = 172;
   }

   static void initEncodedBytes() {
      byte[] bytes = new byte[]{};
      encodedBytes = bytes;
   }

   /**
    * Through generic type inference, the cast to T compiles for any Throwable, so checked
    * exceptions pass through unchanged.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
