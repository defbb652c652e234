/*
 * Holds a kind byte and a data array, and offers invokeStatic, which finds a public static method
 * whose name is built at run time, caches that Method in ReflectionCache.methodCache under a fixed
 * key and calls it with the three given arguments. Exceptions thrown by the target method reach
 * the caller undeclared.
 */
package com.assaabloy.mobilekeys.api.ble.advertisement;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

import com.protect.runtime.cache.ReflectionCache;

import java.lang.reflect.Method;

public final class ReflectionHelper {

	private static final byte[] DECODE_KEY = {};
	private static final int DECODE_SEED = 249;

	final byte kind;
	final byte[] data;

	public ReflectionHelper(final byte kind, final byte[] data) {
		this.kind = kind;
		this.data = ArrayUtils.copy(data);
	}

	/**
	 * Builds the name byte by byte: the first byte is 98 - 3 * position, each later byte adds the
	 * next DECODE_KEY entry, and the array holds 1 - 4 * length bytes.
	 */
	private static String decodeString(int position, byte index, short length) {
		int value = 98 - position * 3;
		int size = 1 - length * 4;
		int keyIndex = index + 4;
		byte[] key = DECODE_KEY;
		byte[] dst = new byte[size];
		int j = 0;
		if (key == null)
		{
			value += keyIndex;
		}
		while (true)
		{
			keyIndex++;
			dst[j] = ((byte)value);
			if (++j == size) {
				return new String(dst, 0);
			}
			value = key[keyIndex] + value;
		}
	}

	public static void invokeStatic(final Object target, final int flags, int time) {
		try {
			try {
				final Object args[] = {target, flags, time};
				Object cached = ReflectionCache.methodCache.get(488984776);
				if (cached == null) {
					Class cls = (Class)ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 26,
							(char) (56045 - Color.red(0)), 472 - View.resolveSizeAndState(0, 0, 0));
					byte byte1 = (byte) 0;
					byte byte2 = (byte) (byte1 - 1);
					String name = decodeString(byte1, byte2, (byte) (byte2 + 1));
					cached = cls.getMethod(name, Object.class, int.class, int.class);
					ReflectionCache.methodCache.put(488984776, cached);
				}
				((Method) cached).invoke(null, args);
			} catch (final Throwable throwable) {
				// Reflection wraps the target's exception in InvocationTargetException, so its
				// cause is rethrown; a lookup failure with no cause is rethrown as it is.
				final Throwable cause = throwable.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw throwable;
				}
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets checked throwables escape without a throws clause; the return
		// type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
