/*
 * Checked exception with message and cause, plus static helpers that reach a char-returning static
 * method by reflection. invokeCharMethod resolves a class through ReflectionCache.resolve and gets
 * the method name from decodeText. It looks up a method taking two ints and caches the Method in
 * ReflectionCache.entries under a fixed key, so later calls skip the lookup. Failures are rethrown
 * unchecked, preferring the wrapped cause.
 */
package com.assaabloy.mobilekeys.api.analytics.events.errors;

import android.os.SystemClock;

import com.runtime.reflect.cache.ReflectionCache;

import java.lang.reflect.Method;

public final class AnalyticsException extends Exception {
  private static final byte[] payload = {};
  private static final int seedKey = 207;

  public AnalyticsException(String message, Throwable cause) {
    super(message, cause);
  }

  // Rebuilds a string from the payload table.
  private static String decodeText(int count, byte seed, byte key) {
    // Each output byte is a running sum: start from key, then add the payload entry at the
    // advancing position.
    int position = seed + 4;
    int accumulator = key * 3 + 102;
    byte[] data = payload;
    int scaled = count * 4;
    // The array length is 1 - 4*count and the loop stops at index -4*count, so count must be zero
    // or less; with count 0, exactly one byte is written.
    byte[] output = new byte[1 - scaled];
    int last = 0 - scaled;
    int index;
    if (data == null) {
      index = 0;
      accumulator = position + accumulator;
    } else {
      index = 0;
    }
    while (true) {
      position++;
      output[index] = (byte) accumulator;
      if (index == last) {
        return new String(output, 0);
      }
      index++;
      accumulator += data[position];
    }
  }

  public static char invokeCharMethod(int reverseIndex, int argument) {
    try {
      Object[] args = new Object[]{reverseIndex, argument};
      // The fixed key is shared by every call; only the first call with an empty cache performs
      // the lookup and stores the result.
      Object cached = ReflectionCache.entries.get(551981943);
      if (cached == null) {
        long cpuTime = android.os.Process.getElapsedCpuTime();
        long cpuTimeAgain = android.os.Process.getElapsedCpuTime();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The clock readings contribute only their sign, through comparisons against 0 and -1.
        Class<?> targetClass = (Class<?>) ReflectionCache.resolve(
            (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 18,
            (char) ((cpuTimeAgain < 0L ? -1 : cpuTimeAgain == 0L ? 0 : 1) - 1),
            535 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
        );
        byte firstByte = (byte) 0;
        byte secondByte = (byte) (firstByte - 1);
        byte thirdByte = (byte) (secondByte + 1);
        String methodName = decodeText(firstByte, secondByte, thirdByte);
        Method method = targetClass.getMethod(methodName, Integer.TYPE, Integer.TYPE);
        ReflectionCache.entries.put(551981943, method);
        cached = method;
      }
      // A null receiver means the target must be static; the boxed Character result is unboxed.
      return ((Character) ((Method) cached).invoke(null, args)).charValue();
    } catch (Throwable t) {
      // Reflection wraps exceptions thrown by the target, so the cause is rethrown when present to
      // surface the target's own exception.
      Throwable cause = t.getCause();
      if (cause != null) {
        throw rethrow(cause);
      }
      throw rethrow(t);
    }
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause.
   * The RuntimeException return type lets callers write throw rethrow(...) to end control flow.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
