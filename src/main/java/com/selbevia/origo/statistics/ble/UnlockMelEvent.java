/*
 * Builds an unlock statistics event from the reader, the endpoint, the authentication info and the
 * terminate flag. The static helpers produce every entry key at runtime with decryptChunked or
 * decryptWithTable. Those helpers call functions that are looked up by reflection through
 * ClassResolver and cached in ClassResolver.methodCache, so only the first lookup of each cache
 * key resolves a class. The static fields set in the initializer are shared by every call. The two
 * counters dispatchIndex and dispatchState are rewritten on nearly every step.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.lorrivel.runtime.Counter;
import com.lorrivel.runtime.Range;
import com.protection.runtime.loader.ClassResolver;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.codec.StringDecoderKt;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.scan.ReaderStatistics;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * Origo statistics item to send as indication of an unlock.
 */
public final class UnlockMelEvent extends BaseStatisticsMelEvent {

	/**
	 * The entries go to the superclass first. Then up to two more parameters are added, and
	 * complete() is called only after both optional additions.
	 */
	public UnlockMelEvent(final UnlockMelEventType type, final Reader reader, final List<String> ssidFilter, final OrigoEndpointInfo endpoint, final AuthenticationInfo authenticationInfo, final boolean isTerminate) {
		super(StatisticsMelEvent.EventType.UNLOCK, buildEntries(type, reader, ssidFilter, endpoint, authenticationInfo, isTerminate));

		// A null mobile-keys object simply skips the device-enforcement parameter; the event is
		// still built.
		final OrigoMobileKeys mobileKeys = OrigoMobileKeysApi.getInstance().getMobileKeys();

		if (mobileKeys != null) {
			Object[] decoded = new Object[1];
			decryptWithTable(null, TextUtils.getTrimmedLength("") + 127, null, "", decoded);
			// StatisticsMelEvent.parameters is reached through the class name, so it is static
			// state shared by all events, not a per-instance map.
			StatisticsMelEvent.parameters.put(((String) decoded[0]).intern(), mobileKeys.isDeviceEnforcementEnabled());
		}
		// The cast throws ClassCastException if the API returns a different implementation; null
		// only skips the work-profile parameter.
		final OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) OrigoMobileKeysApi.getInstance().getOrigoMobileKeysImpl();
		if (origoMobileKeysImpl != null) {
			Object[] decoded = new Object[1];
			decryptWithTable(null, KeyEvent.getDeadChar(0, 0) + 127, null, "", decoded);
			StatisticsMelEvent.parameters.put(((String) decoded[0]).intern(), origoMobileKeysImpl.workProfilePackage());
		}

		// complete() runs last, so both optional parameters are already in place whichever of them
		// were added.
		complete();
	}

    /**
     * Always returns exactly 13 key/value pairs. Any reader-derived value becomes an empty string
     * when the reader is null, and the same holds for authenticationInfo. endpoint is dereferenced
     * with no null check, so a null endpoint throws.
     */
    private static Map.Entry[] buildEntries(final UnlockMelEventType type, final Reader reader, final List<String> ssidFilter, final OrigoEndpointInfo endpoint, final AuthenticationInfo authenticationInfo, final boolean isTerminate) {
		// The array size must match the highest index written below, which is 12.
		final Map.Entry[] entries = new Map.Entry[13];

		Object[] decoded = new Object[1];
		decryptChunked("", TextUtils.getOffsetAfter("", 0) + 4, decoded);
		// Each key is interned after it is produced, so repeated events reuse one String instance
		// per key.
		entries[0] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), type.name());

		decoded = new Object[1];
		decryptWithTable(null, KeyEvent.keyCodeFromString("") + 127, null, "", decoded);
		// The RSSI is stored as decimal text rather than a number, which keeps every reader field
		// a String.
		entries[1] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? String.valueOf(reader.rssi()) : "");

		decoded = new Object[1];
		decryptChunked("", 7 - (ViewConfiguration.getEdgeSlop() >> 16), decoded);
		// The optional scan response bytes are stored as hex text.
		entries[2] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? OrigoAdditionalMetadata.bytesToHexString(reader.getOptionalScanResponseData()) : "");

		decoded = new Object[1];
		decryptWithTable(null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, null, "", decoded);
		// The address is checked for null separately from the reader, and only its hashed hex form
		// is stored, never the raw address.
		entries[3] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null && reader.address() != null ? StringDecoderKt.hashHex(reader.address()) : "");

		decoded = new Object[1];
		decryptWithTable(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "", decoded);
		// The SSID filter list is stored as the list itself, not as text.
		entries[4] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), ssidFilter);

		long uptimeMillis = SystemClock.uptimeMillis();
		decoded = new Object[1];
		// The length argument is 128 minus the sign of the uptime; a positive uptime gives 127.
		decryptWithTable(null, 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), null, "", decoded);
		entries[5] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), endpoint.getSeosId());

		decoded = new Object[1];
		decryptWithTable(null, 127 - KeyEvent.getDeadChar(0, 0), null, "", decoded);
		// ReaderStatistics.dispatch receives the reader, two fixed selector ints and the current
		// time cut to int; its result is cast to Long, so any other return type throws
		// ClassCastException.
		entries[6] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? String.valueOf(((Long) ReaderStatistics.dispatch(new Object[]{reader}, -234052744, 234052746, (int) System.currentTimeMillis())).longValue()) : "");

		long elapsedRealtime = SystemClock.elapsedRealtime();
		decoded = new Object[1];
		decryptWithTable(null, 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), null, "", decoded);
		entries[7] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? String.valueOf(((Long) ReaderStatistics.dispatch(new Object[]{reader}, -1245486688, 1245486689, (int) System.currentTimeMillis())).longValue()) : "");

		decoded = new Object[1];
		decryptWithTable(null, 127 - (android.os.Process.myTid() >> 22), null, "", decoded);
		entries[8] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? String.valueOf(((Long) ReaderStatistics.dispatch(new Object[]{reader}, 784470408, -784470408, (int) System.currentTimeMillis())).longValue()) : "");

		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		decoded = new Object[1];
		decryptChunked("", (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 6, decoded);
		// This dispatch result is cast to String, not Long, so the selector pair must name a
		// text-valued statistic.
		entries[9] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? (String) ReaderStatistics.dispatch(new Object[]{reader}, -1348371723, 1348371730, (int) System.currentTimeMillis()) : "");

		decoded = new Object[1];
		decryptChunked("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7, decoded);
		entries[10] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), reader != null ? reader.getName() : "");

		decoded = new Object[1];
		decryptWithTable(null, View.MeasureSpec.getMode(0) + 127, null, "", decoded);
		// The same dispatch mechanism is applied to authenticationInfo instead of the reader.
		entries[11] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), authenticationInfo != null ? (String) ReaderStatistics.dispatch(new Object[]{authenticationInfo}, -2107625618, 2107625621, (int) System.currentTimeMillis()) : "");

		float scrollFriction = ViewConfiguration.getScrollFriction();
		decoded = new Object[1];
		decryptWithTable(null, 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), null, "", decoded);
		// The terminate flag is stored as a Boolean.
		entries[12] = new AbstractMap.SimpleEntry<>(((String) decoded[0]).intern(), isTerminate);

        return entries;
    }

	/**
	 * Lookup table for decryptWithTable; each of its chars is remapped before it is indexed.
	 */
	private static char[] table;
	/**
	 * Input to the reflected function that yields the adjustment subtracted from every output
	 * char.
	 */
	private static int seed;
	/**
	 * decryptWithTable checks useReverse first, then useForward. Both are set true below, so only
	 * the key-byte branch ever runs.
	 */
	private static boolean useForward;
	private static boolean useReverse;
	private static byte[] decodeKey;
	private static int seedBase;

	/**
	 * dispatchIndex and dispatchState are static, so concurrent decrypt calls interleave their
	 * updates.
	 */
	private static int dispatchIndex;
	private static int dispatchState;
	/**
	 * keyA and keyC are masked to 16 bits and added into the mix; keyB and keyD are passed as the
	 * fourth argument of the round function.
	 */
	private static char keyA;
	private static char keyB;
	private static char keyC;
	private static char keyD;

	static {
		// This must run first, because decodeName reads decodeKey whenever a method is not yet
		// cached.
		initDecodeKey();
		dispatchIndex = 0;
		dispatchState = 1;
		keyA = '\u6dce';
		keyB = '\uc4cb';
		keyC = '\uce65';
		keyD = '\u82b4';
		table = new char[]{};
		seed = 1585975887;
		useForward = true;
		useReverse = true;
	}

	// Decrypts the input two chars at a time over 16 rounds; the round functions are looked up by reflection.
	private static void decryptChunked(String encoded, int length, Object[] output) {
		// Every throwable, checked or not, is rethrown unchecked through sneakyThrow at the end.
		try {
			int remainder = 2 % 2;
			Object source;
			if (encoded != null) {
				int step = dispatchState + 73;
				dispatchIndex = step % 128;
				if (step % 2 != 0) {
					encoded.toCharArray();
					((Object) null).hashCode();
					throw null;
				}
				source = encoded.toCharArray();
				int nextStep = dispatchIndex + 71;
				dispatchState = nextStep % 128;
				int nextParity = nextStep % 2;
			} else {
				source = encoded;
			}
			// A null encoded string reaches local.length and throws NullPointerException.
			char[] local = (char[]) source;
			Counter counter = new Counter();
			// The input must have an even length, because each pass reads count and count + 1.
			char[] decoded = new char[local.length];
			counter.count = 0;
			char[] buffer = new char[2];
			// The counter is advanced only by the reflected call after each pair is done; without
			// that call the loop would never end.
			while (counter.count < local.length) {
				int loopStep = dispatchIndex + 39;
				dispatchState = loopStep % 128;
				int loopParity = loopStep % 2;
				buffer[0] = local[counter.count];
				buffer[1] = local[counter.count + 1];
				// The sum starts at 58224 and drops by 40503 per round. After 16 rounds it is
				// 58224 - 16 × 40503 = -589824.
				int sum = 58224;
				int round = 0;
				while (true) {
					Throwable failure;
					invoke: {
						if (round < 16) {
							int roundStep = dispatchState + 5;
							dispatchIndex = roundStep % 128;
							int roundParity = roundStep % 2;
							char second = buffer[1];
							char first = buffer[0];
							// The + binds tighter than ^, so this is (first + sum) XOR ((first <<
							// 4) + the low 16 bits of keyC XOR the constant).
							int mixed = first + sum ^ (first << 4) + (char) (int) (keyC ^ 0x8245839903f24adaL);
							int shifted = first >>> 5;
							char roundKey = keyD;
							char secondResult;
							try {
								Object[] args = new Object[4];
								args[3] = (int) roundKey;
								args[2] = shifted;
								args[1] = mixed;
								args[0] = (int) second;
								// Both round-function lookups share one cache key, so whichever
								// branch runs first supplies the method for the other.
								Object method = ClassResolver.methodCache.get(-267867185);
								if (method == null) {
									int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 27;
									float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
									Class owner = (Class) ClassResolver.resolveClass(classId,
											(char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
											427 - View.combineMeasuredStates(0, 0));
									byte zero = (byte) 0;
									method = owner.getMethod(decodeName(zero, (byte) -decodeKey[1], zero), int.class, int.class, int.class,
											int.class);
									ClassResolver.methodCache.put(-267867185, method);
								}
								// An InvocationTargetException raised here is unwrapped below
								// through getCause before it is rethrown.
								secondResult = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break invoke;
							}
							// The new second half is written back before the first half is mixed,
							// and that mix uses the updated value, so this order matters.
							buffer[1] = secondResult;
							char firstValue = buffer[0];
							int mixedSecond = secondResult + sum ^ (secondResult << 4) + (char) (int) (keyA ^ 0x8245839903f24adaL);
							int shiftedSecond = secondResult >>> 5;
							char secondRoundKey = keyB;
							char firstResult;
							try {
								Object[] args = new Object[4];
								args[3] = (int) secondRoundKey;
								args[2] = shiftedSecond;
								args[1] = mixedSecond;
								args[0] = (int) firstValue;
								Object method = ClassResolver.methodCache.get(-267867185);
								if (method == null) {
									long elapsedRealtime = SystemClock.elapsedRealtime();
									Class owner = (Class) ClassResolver.resolveClass(28
											- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
											(char) (-1 - MotionEvent.axisFromString("")),
											426 - ExpandableListView.getPackedPositionChild(0L));
									byte zero = (byte) 0;
									method = owner.getMethod(decodeName(zero, (byte) -decodeKey[1], zero), int.class, int.class, int.class,
											int.class);
									ClassResolver.methodCache.put(-267867185, method);
								}
								firstResult = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break invoke;
							}
							buffer[0] = firstResult;
							// The sum changes only after both halves are updated, so both halves
							// in one round use the same sum.
							sum -= 40503;
							round++;
							continue;
						}
						// The finished pair goes to the same positions it was read from.
						decoded[counter.count] = buffer[0];
						decoded[counter.count + 1] = buffer[1];
						try {
							Object[] args = new Object[2];
							args[1] = counter;
							args[0] = counter;
							Object method = ClassResolver.methodCache.get(1019383188);
							if (method == null) {
								Class owner = (Class) ClassResolver.resolveClass(AndroidCharacter.getMirror('0') - 29,
										(char) KeyEvent.getDeadChar(0, 0),
										857 - (ViewConfiguration.getScrollBarSize() >> 8));
								byte keyLength = (byte) decodeKey.length;
								method = owner.getMethod(decodeName((byte) 0, keyLength, (byte) (keyLength - 4)), Object.class, Object.class);
								ClassResolver.methodCache.put(1019383188, method);
							}
							((Method) method).invoke(null, args);
							// The break leaves the round loop for this pair; the outer while then
							// checks the advanced counter.
							break;
						} catch (Throwable thrown) {
							failure = thrown;
						}
					}
					// The cause is rethrown in preference to the reflective wrapper, so callers
					// see the original exception.
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
			// Only the first length decoded chars are kept; a length larger than the input throws
			// StringIndexOutOfBoundsException.
			output[0] = new String(decoded, 0, length);
		} catch (Throwable thrown) {
			// sneakyThrow is generic, so the compiler accepts a checked throwable here, and the
			// throw statement marks this path as ending.
			throw sneakyThrow(thrown);
		}
	}

	// Maps each input element, last to first, through the lookup table and subtracts an adjustment derived from the seed.
    private static void decryptWithTable(String encoded, int length, int[] indexArray, String key, Object[] output) {
		try {
			int remainder = 2 % 2;
			int step = dispatchIndex + 87;
			dispatchState = step % 128;
			int parity = step % 2;
			// The key bytes are the indices the reverse branch reads; a null key leaves arr null.
			byte[] arr = (byte[]) (key != null ? key.getBytes("") : key);
			Object source;
			if (encoded != null) {
				int nextStep = dispatchIndex + 105;
				dispatchState = nextStep % 128;
				int nextParity = nextStep % 2;
				source = encoded.toCharArray();
			} else {
				source = encoded;
			}
			char[] s = (char[]) source;
			Range range = new Range();
			char[] c = table;
			Throwable failure;
			decode: {
				// Each table char is mapped through the reflected one-argument function into a
				// fresh array, so the static table itself is never modified.
				if (c != null) {
					int tableLength = c.length;
					char[] newArr = new char[tableLength];
					int x = 0;
					while (x < tableLength) {
						int loopStep = dispatchState + 63;
						dispatchIndex = loopStep % 128;
						if (loopStep % 2 != 0) {
							char original = c[x];
							char mapped;
							try {
								Object[] args = {(int) original};
								Object method = ClassResolver.methodCache.get(-682636429);
								if (method == null) {
									method = ((Class) ClassResolver.resolveClass(KeyEvent.getDeadChar(0, 0) + 19,
											(char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 35112),
											(ViewConfiguration.getKeyRepeatDelay() >> 16) + 1394))
											.getMethod("", int.class);
									ClassResolver.methodCache.put(-682636429, method);
								}
								mapped = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break decode;
							}
							newArr[x] = mapped;
							continue;
						}
						char original = c[x];
						char mapped;
						try {
							Object[] args = {(int) original};
							Object method = ClassResolver.methodCache.get(-682636429);
							if (method == null) {
								method = ((Class) ClassResolver.resolveClass(18 - ExpandableListView.getPackedPositionChild(0L),
										(char) (35112 - Drawable.resolveOpacity(0, 0)),
										(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1394))
										.getMethod("", int.class);
								ClassResolver.methodCache.put(-682636429, method);
							}
							mapped = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
						newArr[x] = mapped;
						x++;
					}
					c = newArr;
				}
				// The adjustment is computed once per call from the seed and then applied to every
				// output char.
				int i2 = seed;
				int adjustment;
				try {
					Object[] args = {i2};
					Object method = ClassResolver.methodCache.get(-1269009082);
					if (method == null) {
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						Class owner = (Class) ClassResolver.resolveClass((complexToFraction > 0.0F ? 1
								: complexToFraction == 0.0F ? 0 : -1) + 20, (char) (TextUtils.indexOf("", '0', 0) + 1),
								1101 - KeyEvent.keyCodeFromString(""));
						byte zero = (byte) 0;
						byte sameZero = (byte) zero;
						method = owner.getMethod(decodeName(zero, sameZero, (byte) sameZero), int.class);
						ClassResolver.methodCache.put(-1269009082, method);
					}
					adjustment = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break decode;
				}
				// The output is read back to front. With upper = 3, output 0 comes from index 2,
				// output 1 from index 1 and output 2 from index 0.
				if (useReverse) {
					range.upper = arr.length;
					char[] newS4 = new char[range.upper];
					range.lower = 0;
					int branchStep = dispatchIndex + 95;
					dispatchState = branchStep % 128;
					int branchParity = branchStep % 2;
					while (range.lower < range.upper) {
						// The key byte plus length indexes the mapped table, and the result must
						// stay within the table bounds.
						newS4[range.lower] = (char) (c[arr[range.upper - 1 - range.lower] + length] - adjustment);
						try {
							Object[] args = new Object[2];
							args[1] = range;
							args[0] = range;
							Object method = ClassResolver.methodCache.get(1793570052);
							if (method == null) {
								float pointLength = PointF.length(0.0F, 0.0F);
								Class owner = (Class) ClassResolver.resolveClass(19 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
										(char) (TextUtils.indexOf("", "", 0) + 2982),
										1221 - (KeyEvent.getMaxKeyCode() >> 16));
								byte zero = (byte) 0;
								byte three = (byte) (zero + 3);
								method = owner.getMethod(decodeName(zero, three, (byte) (three - 3)), Object.class, Object.class);
								ClassResolver.methodCache.put(1793570052, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
					}
					output[0] = new String(newS4);
					return;
				}
				// This branch runs only when useReverse is false. It indexes the table with each
				// encoded char minus length.
				if (useForward) {
					range.upper = s.length;
					char[] newS2 = new char[range.upper];
					range.lower = 0;
					while (range.lower < range.upper) {
						int forwardStep = dispatchState + 69;
						dispatchIndex = forwardStep % 128;
						int forwardParity = forwardStep % 2;
						newS2[range.lower] = (char) (c[s[range.upper - 1 - range.lower] - length] - adjustment);
						try {
							Object[] args = new Object[2];
							args[1] = range;
							args[0] = range;
							Object method = ClassResolver.methodCache.get(1793570052);
							if (method == null) {
								int classId = 19 - Color.blue(0);
								char classKey = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 2982);
								float complexToFloat = TypedValue.complexToFloat(0);
								Class owner = (Class) ClassResolver.resolveClass(classId, classKey,
										1221 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
								byte zero = (byte) 0;
								byte three = (byte) (zero + 3);
								method = owner.getMethod(decodeName(zero, three, (byte) (three - 3)), Object.class, Object.class);
								ClassResolver.methodCache.put(1793570052, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
					}
					output[0] = new String(newS2);
					return;
				}
				// The last branch runs only when both flags are false. It reads indexArray back to
				// front and advances the range directly instead of by reflection.
				range.upper = indexArray.length;
				char[] newS3 = new char[range.upper];
				range.lower = 0;
				while (range.lower < range.upper) {
					newS3[range.lower] = (char) (c[indexArray[range.upper - 1 - range.lower] - length] - adjustment);
					range.lower++;
				}
				output[0] = new String(newS3);
				return;
			}
			// Reached only when a reflected call failed and left its throwable in failure.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Builds a method name from running sums over the bytes of decodeKey.
	private static String decodeName(byte size, int offset, short type) {
		// The first output byte is 115 minus offset. Later bytes each add the next byte of
		// decodeKey to a running sum, starting at index 4 - type × 3.
		int distance = 115 - offset;
		int scaled = size * 3;
		int position = 4 - type * 3;
		byte[] bytes = decodeKey;
		// With size 0, the array holds one byte and last is 0, so the method returns at once with
		// the single byte 115 - offset.
		byte[] data = new byte[1 - scaled];
		int last = 0 - scaled;
		int cnt;
		// When no key is present, the start position moves forward one and last is added into the
		// first byte.
		if (bytes == null) {
			cnt = 0;
			position++;
			distance = last + distance;
		} else {
			cnt = 0;
		}
		while (true) {
			data[cnt] = (byte) distance;
			if (cnt == last) {
				// The String(byte[], int) constructor with high byte 0 turns each byte into a char
				// using its unsigned low 8 bits.
				return new String(data, 0);
			}
			cnt++;
			byte delta = bytes[position];
			position++;
			distance += delta;
		}
	}

	/**
	 * Sets decodeKey and seedBase; it is called before every other static assignment.
	 */
	static void initDecodeKey() {
		decodeKey = new byte[]{};
		seedBase = 168;
	}

	/**
	 * T is inferred as RuntimeException at each call site, so any throwable passes through without
	 * being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
