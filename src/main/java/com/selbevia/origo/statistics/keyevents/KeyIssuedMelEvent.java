/*
 * Builds the MEL statistics event for an issued key, holding a one-entry map whose key createMap
 * decodes once per instance and whose value is 1. decodeString reads the input one character at a
 * time: a reflectively found helper turns each character and the shared Pair2 state into a long,
 * which is XOR-ed with keyLong and a fixed constant, and a second helper moves the state on. A
 * second pass narrows each long to a char. The static initializer must set cipherFlag,
 * encodedBytes and keyLong before any instance exists, because createMap runs from the field
 * initializer.
 */
package com.selbevia.origo.statistics.keyevents;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrivel.runtime.Pair2;
import com.stringcipher.runtime.reflect.ReflectionCache;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * MEL statistics event reporting that a key was issued.
 */
public final class KeyIssuedMelEvent extends BaseStatisticsMelEvent {
	private static byte[] encodedBytes = null;
	private static int cipherFlag;
	private static long keyLong;
	private static int counterA;
	private static int counterB;
	private static int seed;
	private static int index;

	static {
		// initCipher then replaces this with 127, so cipherFlag & 1 is 1 when decodeName is
		// called.
		cipherFlag = 0;
		initCipher();
		counterA = 0;
		counterB = 1;
		seed = 0;
		index = 1;
		initSeed();
		TypedValue.complexToFloat(0);
		// index is 1 here, so i is 66 and seed starts at 66.
		int i = index + 65;
		seed = i % 128;
		int i2 = i % 2;
	}

	/**
	 * Runs after the static initializer and after super() returns, so the decode happens while the
	 * object is being built.
	 */
	private final Map<String, Number> values = createMap();


	/**
	 * Constructs a new KeyIssuedMelEvent instance.
	 */
	public KeyIssuedMelEvent() {
		super(StatisticsMelEvent.EventType.KEY_ISSUED);
	}

	/**
	 * Collections.unmodifiableMap accepts Map<? extends K, ? extends V>, which lets the
	 * Number-valued map be returned as Map<String, Object> as a read-only view.
	 */
	@Override
	public final Map<String, Object> getEntries() {
		return Collections.unmodifiableMap(values);
	}

	/**
	 * For the first instance, seed 66 makes index 95; afterwards 95 + 63 = 158 makes seed 30, and
	 * because 158 is even the map is returned.
	 */
	private static Map<String, Number> createMap() {
		int i = 2 % 2;
		int i2 = seed + 29;
		index = i2 % 128;
		int i5 = i2 % 2;
		int i3 = TextUtils.indexOf("", '0', 0) + 24470;
		Object[] objArr = new Object[1];
		decodeString("", i3, objArr);
		String str = ((String) objArr[0]).intern();
		Integer num = 1;
		Map<String, Number> map = Collections.singletonMap(str, num);
		int i4 = index + 63;
		seed = i4 % 128;
		if (i4 % 2 != 0)
			throw null;
		return map;
	}

	/**
	 * Decodes an obfuscated string with the given key into objArr[0].
	 */
	private static void decodeString(String str, int pKey, Object[] objArr) {
		try {
			int i = 2 % 2;
			char[] cArr;
			if (str != null) {
				int i1 = counterB + 51;
				counterA = i1 % 128;
				if (i1 % 2 != 0) {
					cArr = str.toCharArray();
					int i2 = 60 / 0;
				} else {
					cArr = str.toCharArray();
				}
			} else {
				cArr = null;
			}
			char[] cArr2 = cArr;
			Pair2 aVar = new Pair2();
			// left holds the key for the whole decode; right is the position cursor that both
			// passes read.
			aVar.left = pKey;
			int length = cArr2.length;
			long[] jArr = new long[length];
			aVar.right = 0;
			int i3 = counterA + 19;
			counterB = i3 % 128;
			int i4 = i3 % 2;

			// This loop never changes aVar.right itself, so it only moves on through the second
			// helper's update of the Pair2.
			while (aVar.right < cArr2.length) {
				int position = aVar.right;
				char current = cArr2[aVar.right];
				long longValue;
				try {
					Object objInvoke2 = ReflectionCache.methodCache.get(3800629);
					if (objInvoke2 == null) {
						long threadTime = SystemClock.currentThreadTimeMillis();
						float maxVolume = AudioTrack.getMaxVolume();
						Class classCls2 = (Class) ReflectionCache.loadClass(27 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) ((threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) + 29742), 995 + (maxVolume > 0f ? 1 : (maxVolume == 0f ? 0 : -1)));
						byte b3 = (byte) 0;
						byte b4 = (byte) b3;
						objInvoke2 = classCls2.getMethod(decodeName(b3, b4, (byte) b4), int.class, Object.class, Object.class);
						ReflectionCache.methodCache.put(3800629, objInvoke2);
					}
					longValue = (Long) ((Method) objInvoke2).invoke(null, (int) current, aVar, aVar);
				} catch (Throwable invokeError) {
					Throwable cause = invokeError.getCause();
					if (cause != null) {
						throw cause;
					}
					throw invokeError;
				}
				// Each long is XOR-ed with keyLong and the fixed constant combined, so the mask is
				// the same for every position.
				jArr[position] = longValue ^ (keyLong ^ 0x3869ca66c53ccf15L);
				try {
					Object objInvoke3 = ReflectionCache.methodCache.get(1049858680);
					if (objInvoke3 == null) {
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class classCls3 = (Class) ReflectionCache.loadClass(18 - ImageFormat.getBitsPerPixel(0), (char) ((degrees > 0.0 ? 1 : (degrees == 0.0 ? 0 : -1)) + 22312), 1277 + (ViewConfiguration.getMinimumFlingVelocity() >> 16));
						// After initCipher, b5 is 1 and b6 is 0, so decodeName builds a one-byte
						// name.
						byte b5 = (byte) (cipherFlag & 1);
						byte b6 = (byte) (b5 - 1);
						objInvoke3 = classCls3.getMethod(decodeName(b5, b6, (byte) b6), Object.class, Object.class);
						ReflectionCache.methodCache.put(1049858680, objInvoke3);
					}
					((Method) objInvoke3).invoke(null, aVar, aVar);
				} catch (Throwable invokeError) {
					Throwable cause = invokeError.getCause();
					if (cause != null) {
						throw cause;
					}
					throw invokeError;
				}
			}
			// Second pass: right is reset to 0 and each long is narrowed to a char, keeping its
			// low 16 bits.
			char[] cArr3 = new char[length];
			aVar.right = 0;
			while (aVar.right < cArr2.length) {
				int i7 = counterA + 75;
				counterB = i7 % 128;
				if (i7 % 2 == 0) {
					cArr3[aVar.right] = (char) (jArr[aVar.right]);
					try {
						Object objInvoke4 = ReflectionCache.methodCache.get(1049858680);
						if (objInvoke4 == null) {
							long uptime = SystemClock.uptimeMillis();
							Class classCls4 = (Class) ReflectionCache.loadClass(19 - View.MeasureSpec.getMode(0), (char) (22312 + Color.alpha(0)), 1278 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)));
							byte b7 = (byte) (cipherFlag & 1);
							byte b8 = (byte) (b7 - 1);
							objInvoke4 = classCls4.getMethod(decodeName(b7, b8, (byte) b8), Object.class, Object.class);
							ReflectionCache.methodCache.put(1049858680, objInvoke4);
						}
						((Method) objInvoke4).invoke(null, aVar, aVar);
					} catch (Throwable invokeError) {
						Throwable cause = invokeError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw invokeError;
					}
					int i8 = 21 / 0;
				} else {
					cArr3[aVar.right] = (char) (jArr[aVar.right]);
					try {
						Object objInvoke5 = ReflectionCache.methodCache.get(1049858680);
						if (objInvoke5 == null) {
							Class classCls5 = (Class) ReflectionCache.loadClass(19 + View.resolveSizeAndState(0, 0, 0), (char) (22311 - TextUtils.indexOf("", '0', 0, 0)), 1277 - (ViewConfiguration.getWindowTouchSlop() >> 8));
							byte b9 = (byte) (cipherFlag & 1);
							byte b10 = (byte) (b9 - 1);
							objInvoke5 = classCls5.getMethod(decodeName(b9, b10, (byte) b10), Object.class, Object.class);
							ReflectionCache.methodCache.put(1049858680, objInvoke5);
						}
						((Method) objInvoke5).invoke(null, aVar, aVar);
					} catch (Throwable invokeError) {
						Throwable cause = invokeError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw invokeError;
					}
				}
				int i5 = counterA + 115;
				counterB = i5 % 128;
				int i6 = i5 % 2;
			}
			// The decoded text is handed back through objArr[0], as createMap expects.
			objArr[0] = new String(cArr3);
		} catch (Throwable causeThrowable) {
			throw rethrow(causeThrowable);
		}
	}

	/**
	 * Sets the long key that decodeString XORs into every character.
	 */
	static void initSeed() {
		keyLong = -1378870368258666516L;
	}

	/**
	 * Builds a reflective method name from the cipher bytes.
	 */
	private static String decodeName(byte b, int i, short s) {
		// Output has 1 - 4 * i bytes, so i must be zero or negative; the first byte is 116 + 5 *
		// b, and each further byte adds encodedBytes[i3], with i3 starting at 4 - 2 * s. With i =
		// 0, the only case used here, one byte is returned.
		byte[] cipherBArr = encodedBytes;
		int i2 = 116 + (5 * b);
		int i3 = 4 - (2 * s);
		int i4 = 0;
		int i5 = ((1 - (i * 4)));
		byte[] newBuffer = new byte[i5];
		int stop = i5;
		if (cipherBArr == null) {
			i3 += 1;
			i2 += i5 + i4;
		}
		while (true) {
			newBuffer[i4] = (byte) i2;
			i4 += 1;
			if (i4 == stop) {
				break;
			}
			i2 += cipherBArr[i3];
			i3 += 1;
		}
		return new String(newBuffer, 0);
	}

	/**
	 * Sets the bytes and flag read by decodeName and decodeString; the static initializer calls it
	 * before initSeed.
	 */
	static void initCipher() {
		encodedBytes = new byte[]{};
		cipherFlag = 127;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure means the cast is not checked at runtime, so checked throwables leave
		// decodeString without being declared.
		throw (T) thrown;
	}
}
