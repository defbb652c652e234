/*
 * Builds the statistics event for an issued key, carrying a one-entry map of statistic values that
 * is made once per instance when the field initializer calls createMap. createMap picks one of two
 * branches from the parity of a static counter, asks decodeString for the map key, and pairs it
 * with 0 or 1. decodeString resolves helper methods by reflection, caches them in
 * ReflectionCache.methodCache, and turns input characters into a String through a character table,
 * pair substitution and a final XOR. The static initializer has to run initCipher and initTables
 * first, because decodeString and decodeName read encodedBytes, keyChars and keyChar.
 */
package com.selbevia.origo.statistics.keyevents;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.lorrivel.runtime.Frame;
import com.stringcipher.runtime.reflect.ReflectionCache;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Statistics event reporting that a key was issued.
 */
public final class KeyIssuedEvent extends StatisticsEventBase {
	/**
	 * Bytes that decodeName adds up to build reflective method names; it is indexed at [3], so it
	 * needs at least four entries.
	 */
	private static byte[] encodedBytes = null;
	private static int cipherFlag = 0;
	/**
	 * Passed through the reflective char mapper to give charValue, the row width of the character
	 * table in decodeString.
	 */
	private static char keyChar;
	private static char[] keyChars;
	/**
	 * counterA, counterB, index and seed are static, so every instance shares them; each step adds
	 * a constant and keeps the result modulo 128.
	 */
	private static int counterA;
	private static int counterB;
	private static int index;
	private static int seed;

	/**
	 * Statistic values reported with this event.
	 */
	private final Map<String,Number> values = createMap();

	static {
		initCipher();
		counterA = 0;
		counterB = 1;
		index = 0;
		seed = 1;
		// Sets keyChars and keyChar, which decodeString reads on every call.
		initTables();
		ViewConfiguration.getJumpTapTimeout();
		ViewConfiguration.getTapTimeout();
		// seed is 1 here, so o is 10 and index starts at 10, which createMap reads for the first
		// instance.
		int o = seed + 9;
		index = o % 128;
		int i = o % 2;
	}

	/**
	 * Constructs a new KeyIssuedEvent instance.
	 */
	public KeyIssuedEvent() {
		super(StatisticsEvent.EventType.KEY_ISSUED );
	}

	/**
	 * Returns the map made for this instance, not a copy; along the way it moves index on from
	 * seed by 27 and then by 79.
	 */
	@Override
	public final Map<String,Number> getValues(){
		int j = 2 % 2;
		int o = seed;
		int i2 = o + 27;
		index = i2 % 128;
		int i3 = i2 % 2;
		Map<String,Number> object = values;
		int i4 = o + 79;
		index = i4 % 128;
		if (i4 % 2 != 0) {
			throw null;
		}
		return object;

	}

	/**
	 * Traced for the first instance: index 10 gives o = 107, so seed becomes 107 and i3 = 1; i2 is
	 * 2 % 2 = 0, so the else branch runs and stores 1 under the decoded key.
	 */
	private static Map<String,Number> createMap(){
		int i = 2;
		int i2 = i % i;
		int o = index + 97;
		seed = o % 128;
		int i3 = o % 2;
		long o2 = SystemClock.elapsedRealtimeNanos();
		Map<String,Number> object3;
		if (i3 == i2) {
			// Java masks an int shift count to five bits, so >>> 65 shifts by 1 and b is 30 >>>
			// (edge slop >>> 1).
			byte b = (byte) (30 >>> (ViewConfiguration.getEdgeSlop() >>> 65));
			int i4 = 115 >> (o2 < 0L ? -1 : (o2 == 0L ? 0 : 1));
			Object[] objectArray = new Object[1];
			decodeString( "", i4, b, objectArray );
			String s = ((String)objectArray[0]).intern();
			Integer value = Integer.valueOf(0);
			Map<String, Number> infoNumberMap = Collections.singletonMap(s, value );
			object3 = infoNumberMap;
		} else {
			byte b2 = (byte) (74 - (ViewConfiguration.getEdgeSlop() >> 16));
			// Key length is 8 plus the sign of the elapsed time: 9 when the clock reading is
			// positive.
			int i8 = (o2 < 0L ? -1 : (o2 == 0L ? 0 : 1)) + 8;
			Object[] objectArray2 = new Object[1];
			decodeString( "", i8, b2, objectArray2 );
			String s2 = ((String)objectArray2[0]).intern();
			Integer value2 = Integer.valueOf(1);
			Map<String, Number> infoNumberMap2 = Collections.singletonMap(s2, value2 );
			object3 = infoNumberMap2;
		}
		return object3;

	}

	/**
	 * Decodes an obfuscated string of the given length into objArr[0].
	 */
	private static void decodeString(String str, int readByte, byte pKey, Object[] objArr) {
		// Any failure inside, including an unwrapped reflective cause, leaves through rethrow
		// without being wrapped.
		try {
			int i = 2 % 2;
			int i4 = counterA + 61;
			counterB = i4 % 128;
			int i5 = i4 % 2;
			char[] cArr2 = str != null ? str.toCharArray() : null;
			Frame aVar = new Frame();
			char[] cArr3 = keyChars;
			// Each table character is passed through a reflectively found static method that takes
			// an int and returns a Character; it is looked up once and kept under a fixed key, so
			// later calls reuse it.
			if (cArr3 != null) {
				int i6 = counterA + 19;
				counterB = i6 % 128;
				int length = cArr3.length;
				char[] mapped = new char[length];
				int i7 = 0;
				while (i7 < length) {
					char unchecked = cArr3[i7];
					try {
						Object objInvoke = ReflectionCache.methodCache.get(-1177162800);
						if (objInvoke == null) {
							long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							Class classCls = (Class) ReflectionCache.loadClass((actionTimeout < 0L ? -1 : (actionTimeout == 0L ? 0 : 1)) + 19, (char) ExpandableListView.getPackedPositionGroup(0L), 916 + (ViewConfiguration.getKeyRepeatDelay() >> 16));
							byte b = (byte) (encodedBytes[3] - 1);
							byte b2 = (byte) (b - 1);
							objInvoke = classCls.getMethod(decodeName(b, b2, (byte) b2), int.class );
							ReflectionCache.methodCache.put(-1177162800, objInvoke );
						}
						mapped[i7] = (Character) ((Method) objInvoke).invoke( null, (int) unchecked );
					} catch (Throwable invokeError) {
						Throwable cause = invokeError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw invokeError;
					}
					i7++;
					int i8 = counterA + 93;
					counterB = i8 % 128;
					int i9 = i8 % 2;
				}

				cArr3 = mapped;
			}
			// The same cached mapper turns keyChar into charValue; table positions below are
			// computed as row * charValue + column.
			char unchecked2 = keyChar;
			char charValue;
			try {
				Object objInvoke2 = ReflectionCache.methodCache.get(-1177162800);
				if (objInvoke2 == null) {
					long nanos = SystemClock.elapsedRealtimeNanos();
					Class classCls2 = (Class) ReflectionCache.loadClass(19 + (nanos < 0L ? -1 : (nanos == 0L ? 0 : 1)), (char) (TextUtils.indexOf( "", '0', 0, 0 ) + 1), 916 + TextUtils.getCapsMode( "", 0, 0 ));
					byte b3 = (byte) (encodedBytes[3] - 1);
					byte b4 = (byte) (b3 - 1);
					objInvoke2 = classCls2.getMethod(decodeName(b3, b4, (byte) b4), int.class );
					ReflectionCache.methodCache.put(-1177162800, objInvoke2 );
				}
				charValue = (Character) ((Method) objInvoke2).invoke( null, (int) unchecked2 );
			} catch (Throwable invokeError) {
				Throwable cause = invokeError.getCause();
				if (cause != null) {
					throw cause;
				}
				throw invokeError;
			}
			char[] cArr4 = new char[readByte];
			int i11;
			// With an odd length the last character is handled alone by subtracting pKey, leaving
			// an even count for the pair loop: readByte 9 in the else branch gives i11 = 8 and
			// fills cArr4[8].
			if (readByte % 2 != 0) {
				int i13 = counterB + 33;
				counterA = i13 % 128;
				if (i13 % 2 != 0) {
					i11 = readByte + 102;
					cArr4[i11] = (char) (cArr2[i11] - pKey);
				} else {
					i11 = readByte - 1;
					cArr4[i11] = (char) (cArr2[i11] - pKey);
				}
			} else {
				i11 = readByte;
			}
			if (i11 > 1) {
				int i17 = counterB + 19;
				counterA = i17 % 128;
				int i18 = i17 % 2;
				aVar.height = 0;
				// Walks the input two characters at a time, using aVar.height as the position.
				while (aVar.height < i11) {
					aVar.head = cArr2[aVar.height];
					aVar.tail = cArr2[aVar.height + 1];
					// Two equal characters are each shifted down by pKey instead of going through
					// the table.
					if (aVar.head == aVar.tail) {
						cArr4[aVar.height] = (char)(aVar.head - pKey);
						cArr4[aVar.height + 1] = (char)(aVar.tail - pKey);
					} else {
						int iVal;
						try {
							// The second helper receives the shared Frame and charValue, and its
							// int result is compared with aVar.offset to choose the case below.
							Object objInv = ReflectionCache.methodCache.get(1545048323);
							if (objInv == null)
							{
								float minVolume = AudioTrack.getMinVolume();
								Class clsObj = (Class) ReflectionCache.loadClass(19 + (minVolume > 0f ? 1 : (minVolume == 0f ? 0 : -1)), (char) (-1 - ImageFormat.getBitsPerPixel(0)), 609 + (ViewConfiguration.getScrollBarSize() >> 8));
								byte bVal = (byte) encodedBytes.length;
								byte bVal2 = (byte) (bVal - 4);
								objInv = clsObj.getMethod(decodeName(bVal, bVal2, (byte) bVal2), Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
								ReflectionCache.methodCache.put(1545048323, objInv);
							}
							iVal = (Integer) ((Method) objInv).invoke(null, aVar, aVar, (int) charValue, aVar, aVar, (int) charValue, aVar, aVar, (int) charValue, aVar, aVar, (int) charValue, aVar);
						} catch (Throwable invokeError) {
							Throwable cause = invokeError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw invokeError;
						}
						if (iVal == aVar.offset) {
							int indexA;
							try {
								Object objInv2 = ReflectionCache.methodCache.get(-990606189);
								if (objInv2 == null)
								{
									Class clsObj2 = (Class) ReflectionCache.loadClass(20 - View.MeasureSpec.getMode(0), (char) TextUtils.indexOf("", "", 0), 1161 + TextUtils.indexOf("", "", 0));
									byte bVal3 = (byte) 0;
									byte bVal4 = (byte) bVal3;
									objInv2 = clsObj2.getMethod(decodeName(bVal3, bVal4, (byte) bVal4), Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
									ReflectionCache.methodCache.put(-990606189, objInv2);
								}
								indexA = (Integer) ((Method) objInv2).invoke(null, aVar, aVar, (int) charValue, (int) charValue, aVar, aVar, (int) charValue, (int) charValue, aVar, (int) charValue, aVar);
							} catch (Throwable invokeError) {
								Throwable cause = invokeError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw invokeError;
							}
							// In this case only the first table position comes from the third
							// helper; the second is start * charValue + offset.
							int indexB = (aVar.start * charValue) + aVar.offset;
							cArr4[aVar.height] = cArr3[indexA];
							cArr4[aVar.height + 1] = cArr3[indexB];
							int i19 = counterB + 115;
							counterA = i19 % 128;
							if (i19 % 2 != 0)
							{
								int i20 = 4 % 5;
							}
						}
						else if (aVar.width == aVar.start) {
							aVar.depth = (aVar.depth + charValue - 1) % charValue;
							aVar.offset = (aVar.offset + charValue - 1) % charValue;
							int indexA = (aVar.width * charValue) + aVar.depth;
							int indexB = (aVar.start * charValue) + aVar.offset;
							cArr4[aVar.height] = cArr3[indexA];
							cArr4[aVar.height + 1] = cArr3[indexB];
						} else {
							int indexA = (aVar.width * charValue) + aVar.offset;
							int indexB = (aVar.start * charValue) + aVar.depth;
							cArr4[aVar.height] = cArr3[indexA];
							cArr4[aVar.height + 1] = cArr3[indexB];
						}
					}
					aVar.height += 2;
				}
			}
			// The mask is applied to all readByte characters, including the odd tail written
			// before the pair loop.
			int i20 = 0;
			while (i20 < readByte) {
				int i22 = counterA + 29;
				counterB = i22 % 128;
				int i23 = i22 % 2;
				cArr4[i20] = (char)(cArr4[i20] ^ 13722);
				i20++;
			}
			objArr[0] = new String(cArr4);
		} catch (Throwable causeThrowable) {
			throw rethrow(causeThrowable);
		}
	}

	/**
	 * Fills the character table and key character that decodeString maps before every decode.
	 */
	static void initTables() {
		keyChars = new char[]{};
		keyChar = '\u57ec';
	}

	/**
	 * Builds a reflective method name from the cipher bytes.
	 */
	private static String decodeName(byte b, byte b2, short s) {
		// Output has 1 - 4 * b2 bytes, so b2 must be zero or negative; with b2 = 0 one byte, 73 -
		// b, is written and returned at once. Otherwise each further byte adds encodedBytes[j] to
		// the previous one, with j starting at 4 - 3 * s.
		int i = (b2 * 4);
		int i2 = 73 - b;
		byte[] cipherBArr = encodedBytes;
		int j = 3 - (s * 3);
		byte[] newBuffer = new byte[(1 - i)];
		int stop = 0 - i;
		int k = 0;
		if (cipherBArr == null)
		{
			i2 = stop + j;
		}
		while (true)
		{
			newBuffer[k] = (byte) i2;
			j += 1;
			if (k == stop)
			{
				// The String(byte[], int) constructor with high byte 0 turns each byte into the
				// char (b & 0xff).
				return new String(newBuffer, 0);
			}
			k += 1;
			i2 += cipherBArr[j];
		}

	}

	/**
	 * Sets the bytes decodeName reads; it runs first in the static initializer.
	 */
	static void initCipher() {
		encodedBytes = new byte[]{};
		cipherFlag = 206;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic types are erased, so the cast to T is not checked at runtime and checked
		// throwables pass through undeclared; the RuntimeException return type lets callers write
		// throw rethrow(e).
		throw (T) thrown;
	}
}
