/*
 * Starts a FileProvider only after a reflective state check. onCreate reads a long stamp from a
 * static field. While the stamp is set and within range of a reflectively found clock value, it
 * reuses a stored state array; otherwise it builds a new state through ConfigResolver and stores
 * it with a fresh stamp. It then compares two entries of the state, calls a report method when
 * they differ, and always passes the state through a cached transform method before delegating to
 * FileProvider. Class and member names come from decryptString and the three buildString helpers,
 * which read the static tables and counters set up by the static initializer.
 */
package com.selbevia.origo.provider;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.core.content.FileProvider;

import com.lorrivel.runtime.WordState;
import com.guard.runtime.cache.ReflectionCache;
import com.selbevia.origo.R;
import com.selbevia.origo.ip.helper.sync.ConfigResolver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class OrigoFileProvider extends FileProvider {

	/**
	 * Table read by buildStringA; each output byte is the previous byte plus the next entry here.
	 */
	private static byte[] cipherDataA = null;
	private static int cipherOffsetA = 0;
	/**
	 * Table read by buildStringB in the same running-sum way.
	 */
	private static byte[] cipherDataB = null;
	/**
	 * Table read by buildStringC; onCreate also reads index 8 directly, so it needs at least nine
	 * entries when the report branch runs.
	 */
	private static byte[] cipherDataC = null;
	private static int cipherOffsetC = 0;
	/**
	 * Set to 105 by initCipherDataB; decryptString takes its low three bits (105 & 7 = 1) and its
	 * value shifted right by one (52) as buildStringB arguments.
	 */
	private static int cipherKey;
	/**
	 * tempCounterA and tempCounterB are rewritten modulo 128 inside decryptString, and the parity
	 * of tempCounterA + 31 picks where key decoding starts.
	 */
	private static int tempCounterA;
	private static int tempCounterB;
	/**
	 * Kept below 128; in onCreate the parity of stateIndexA + 123 picks which of two load branches
	 * runs.
	 */
	private static int stateIndexA;
	private static int stateIndexB;
	/**
	 * Source of the round keys in decryptString, which reads indices 0 to 17, so it needs at least
	 * eighteen words before any name is decoded.
	 */
	private static int[] keyWords;

	static {
		cipherKey = 0;
		// Runs after cipherKey is zeroed, so the 105 this call assigns is the value later reads
		// see.
		initCipherDataB();
		tempCounterA = 0;
		tempCounterB = 1;
		initCipherDataC();
		initCipherDataA();
		stateIndexA = 0;
		stateIndexB = 1;
		keyWords = new int[] {};
	}

	/**
	 * Hands the path-configuration XML resource id to the FileProvider superclass.
	 */
	public OrigoFileProvider() {
		super(R.xml.diagnostic_file_path);
	}

	// Loads or rebuilds the stored state and runs its check before the provider starts.
	@Override
	public boolean onCreate() {
		try {
			int parity = 2 % 2;
			// Fetches the class whose static fields hold the stamp and the stored state; the field
			// names come from buildStringA.
			Class stampHolder = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 19,
					(char) (43309 - TextUtils.indexOf("", "", 0, 0)),
					(ViewConfiguration.getPressedStateDuration() >> 16) + 275);
			// With seed -1 the stamp name uses arguments (-1, 1, 0), while the state name uses
			// (-1, 0, 0).
			byte seed = (byte) -1;
			byte stampArg = (byte) -seed;
			byte stampLength = (byte) (stampArg - 1);
			Object[] stampName = new Object[1];
			buildStringA(seed, stampArg, stampLength, stampName);
			// getLong(null) reads a static field, so no instance of the holder class is needed.
			long stamp = stampHolder.getField((String) stampName[0]).getLong(null);
			Throwable failure;
			failed: {
				Object[] state;
				loaded: {
					// A stamp of -1 skips straight to the rebuild path below.
					if (stamp != -1L) {
						int counter = stateIndexB + 93;
						stateIndexA = counter % 128;
						int counterParity = counter % 2;
						int[] clockClassCode = {};
						float complexValue = TypedValue.complexToFloat(0);
						int clockClassLength = 22 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
						Object[] clockClassName = new Object[1];
						decryptString(clockClassCode, clockClassLength, clockClassName);
						Class<?> clockClass = Class.forName(((String) clockClassName[0]).intern());
						int[] clockMethodCode = {};
						int clockMethodLength = 14 - MotionEvent.axisFromString("");
						Object[] clockMethodName = new Object[1];
						decryptString(clockMethodCode, clockMethodLength, clockMethodName);
						// The stored state is reused only while stamp + 4611686018427387879 is at
						// least the long returned by the decoded clock method; otherwise control
						// drops to the rebuild path.
						if (stamp + 4611686018427387879L
								>= ((Long) clockClass.getDeclaredMethod(((String) clockMethodName[0]).intern()).invoke(null)).longValue()) {
							int nextCounter = stateIndexA + 123;
							stateIndexB = nextCounter % 128;
							Object loadedState;
							// The two branches differ only in how the holder and transform are
							// fetched and in the last transform argument, 1 here and 0 in the else
							// branch.
							if (nextCounter % 2 == 0) {
								long elapsedRealtime = SystemClock.elapsedRealtime();
								Class stateHolder = (Class) ReflectionCache.loadClass(20
										- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
										(char) (43309 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
										275 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
								byte stateArg = (byte) (seed + 1);
								Object[] stateName = new Object[1];
								buildStringA(seed, stateArg, (byte) stateArg, stateName);
								Object storedState = stateHolder.getField((String) stateName[0]).get(null);
								try {
									Object[] args = new Object[3];
									args[2] = 1;
									args[1] = 478714133;
									args[0] = storedState;
									// The transform is a static method (Object[], int, int) found
									// once and kept in the shared ReflectionCache.memberCache
									// under 828060271; every later transform call reuses that
									// entry.
									Object transform = ReflectionCache.memberCache.get(828060271);
									if (transform == null) {
										int transformClassLength = 18 - TextUtils.indexOf("", '0', 0, 0);
										char transformClassKey = (char) (View.resolveSize(0, 0) + 48393);
										float minVolume = AudioTrack.getMinVolume();
										transform = ((Class) ReflectionCache.loadClass(transformClassLength, transformClassKey,
												(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1432))
												.getMethod("", Object[].class, int.class, int.class);
										ReflectionCache.memberCache.put(828060271, transform);
									}
									// Exceptions from the reflective call land in failure, and the
									// code after the labelled block unwraps them.
									loadedState = ((Method) transform).invoke(null, args);
								} catch (Throwable e) {
									failure = e;
									break failed;
								}
							} else {
								Class stateHolder = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 19,
										(char) (43309 - View.resolveSize(0, 0)), 274 - TextUtils.indexOf("", '0', 0, 0));
								byte stateArg = (byte) (seed + 1);
								Object[] stateName = new Object[1];
								buildStringA(seed, stateArg, (byte) stateArg, stateName);
								Object storedState = stateHolder.getField((String) stateName[0]).get(null);
								try {
									Object[] args = new Object[3];
									args[2] = 0;
									args[1] = 478714133;
									args[0] = storedState;
									Object transform = ReflectionCache.memberCache.get(828060271);
									if (transform == null) {
										long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
										transform = ((Class) ReflectionCache.loadClass(20
												- (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
												(char) (View.getDefaultSize(0, 0) + 48393),
												1431 - TextUtils.indexOf("", '0')))
												.getMethod("", Object[].class, int.class, int.class);
										ReflectionCache.memberCache.put(828060271, transform);
									}
									loadedState = ((Method) transform).invoke(null, args);
								} catch (Throwable e) {
									failure = e;
									break failed;
								}
							}
							try {
								// A result that is not an Object[] throws ClassCastException,
								// which is routed to the same failure handling.
								state = (Object[]) loadedState;
								break loaded;
							} catch (Throwable e) {
								failure = e;
								break failed;
							}
						}
					}
					// No usable stored state: build a new one and store it with a fresh stamp.
					int[] ownerClassCode = {};
					int ownerClassLength = KeyEvent.normalizeMetaState(0) + 16;
					Object[] ownerClassName = new Object[1];
					decryptString(ownerClassCode, ownerClassLength, ownerClassName);
					Class<?> ownerClass = Class.forName(((String) ownerClassName[0]).intern());
					int[] ownerMethodCode = {};
					int ownerMethodLength = Drawable.resolveOpacity(0, 0) + 16;
					Object[] ownerMethodName = new Object[1];
					decryptString(ownerMethodCode, ownerMethodLength, ownerMethodName);
					// The owner code comes from a static method that takes this provider as its
					// one argument.
					int ownerCode = ((Integer) ownerClass.getMethod(((String) ownerMethodName[0]).intern(), Object.class).invoke(null, this))
							.intValue();
					Object config;
					try {
						// The config object comes from an int constructor cached under 1356851911
						// and called with 1043651577.
						Object[] configArgs = {1043651577};
						Object constructor = ReflectionCache.memberCache.get(1356851911);
						if (constructor == null) {
							long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
							long uptimeMillis = SystemClock.uptimeMillis();
							long uptimeMillisAgain = SystemClock.uptimeMillis();
							constructor = ((Class) ReflectionCache.loadClass(20
									- (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
									(char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
									(uptimeMillisAgain < 0L ? -1 : uptimeMillisAgain == 0L ? 0 : 1) + 255))
									.getDeclaredConstructor(int.class);
							ReflectionCache.memberCache.put(1356851911, constructor);
						}
						config = ((Constructor) constructor).newInstance(configArgs);
					} catch (Throwable e) {
						failure = e;
						break failed;
					}
					// ConfigResolver turns the owner code and config into the state array checked
					// further down.
					state = ConfigResolver.resolve(ownerCode, config);
					long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
					Class stateHolder = (Class) ReflectionCache.loadClass((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)
							+ 20, (char) (43308 - android.os.Process.getGidForName("")),
							(ViewConfiguration.getMinimumFlingVelocity() >> 16) + 275);
					byte stateArg = (byte) (seed + 1);
					Object[] stateName = new Object[1];
					buildStringA(seed, stateArg, (byte) stateArg, stateName);
					// The new state is stored before the stamp; if the clock lookup below fails,
					// the stamp keeps its old value and the next start rebuilds again.
					stateHolder.getField((String) stateName[0]).set(null, state);
					long now;
					try {
						int[] clockClassCode = {};
						int clockClassLength = 21 - ImageFormat.getBitsPerPixel(0);
						Object[] clockClassName = new Object[1];
						decryptString(clockClassCode, clockClassLength, clockClassName);
						Class<?> clockClass = Class.forName(((String) clockClassName[0]).intern());
						int[] clockMethodCode = {};
						int clockMethodLength = 15 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
						Object[] clockMethodName = new Object[1];
						decryptString(clockMethodCode, clockMethodLength, clockMethodName);
						now = ((Long) clockClass.getDeclaredMethod(((String) clockMethodName[0]).intern()).invoke(null)).longValue();
					} catch (Exception e) {
						// A failure in the clock lookup leaves as a bare RuntimeException rather
						// than through the failure path, so its cause is not kept.
						throw new RuntimeException();
					}
					// The clock value becomes the new stamp, written to the field named with the
					// same arguments as the one read at the start.
					Long refreshedStamp = now;
					Class refreshedHolder = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
							(char) (Color.alpha(0) + 43309), KeyEvent.normalizeMetaState(0) + 275);
					Object[] refreshedName = new Object[1];
					buildStringA(seed, stampArg, stampLength, refreshedName);
					refreshedHolder.getField((String) refreshedName[0]).set(null, refreshedStamp);
				}
				// State layout as used here: [0] and [1] are int arrays whose first elements are
				// compared, [2] is a String and [3] holds the transform mode at index 0.
				int expected = ((int[]) state[1])[0];
				int actual = ((int[]) state[0])[0];
				// When the two values match, the state goes through the transform with its mode
				// and a final argument of 0.
				if (actual == expected) {
					int mode = ((int[]) state[3])[0];
					try {
						Object[] args = new Object[3];
						args[2] = 0;
						args[1] = mode;
						args[0] = state;
						Object transform = ReflectionCache.memberCache.get(828060271);
						if (transform == null) {
							transform = ((Class) ReflectionCache.loadClass(19 - KeyEvent.normalizeMetaState(0),
									(char) (ExpandableListView.getPackedPositionGroup(0L) + 48393),
									1432 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
									.getMethod("", Object[].class, int.class, int.class);
							ReflectionCache.memberCache.put(828060271, transform);
						}
						((Method) transform).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break failed;
					}
				} else {
					new ArrayList<>().add((String) state[2]);
					// The int XOR is sign-extended to long before the constant is mixed in; for
					// expected 5 and actual 3 the result is 0x21c4d19200000006.
					long mismatch = expected ^ actual ^ 0x21c4d19200000000L;
					try {
						Object[] args = new Object[2];
						args[1] = 566546832L;
						args[0] = mismatch;
						// buildStringC receives the same value for all three arguments:
						// cipherDataC[8] - 1.
						byte reportArg = (byte) (cipherDataC[8] - 1);
						byte reportLength = (byte) reportArg;
						Object[] reportClassName = new Object[1];
						buildStringC(reportArg, reportLength, (byte) reportLength, reportClassName);
						Class<?> reportClass = Class.forName((String) reportClassName[0]);
						int[] reportMethodCode = {-154841400, -820215705};
						int reportMethodLength = TextUtils.indexOf("", "", 0) + 3;
						Object[] reportMethodName = new Object[1];
						decryptString(reportMethodCode, reportMethodLength, reportMethodName);
						// The report method is static and takes (long, long): the mixed mismatch
						// value and 566546832.
						reportClass.getMethod(((String) reportMethodName[0]).intern(), long.class, long.class).invoke(null, args);
					} catch (Throwable e) {
						// Failures here skip the failure path; the cause is unwrapped and rethrown
						// directly, then reaches the outer catch.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// After reporting, this branch runs the same transform as the matching branch,
					// so both outcomes end with the transform.
					int mode = ((int[]) state[3])[0];
					try {
						Object[] args = new Object[3];
						args[2] = 0;
						args[1] = mode;
						args[0] = state;
						Object transform = ReflectionCache.memberCache.get(828060271);
						if (transform == null) {
							transform = ((Class) ReflectionCache.loadClass(19 - (android.os.Process.myPid() >> 22), (char) (48393 - Color.green(0)),
									1432 - TextUtils.indexOf("", "")))
									.getMethod("", Object[].class, int.class, int.class);
							ReflectionCache.memberCache.put(828060271, transform);
						}
						((Method) transform).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break failed;
					}
				}
				// FileProvider setup is reached only after the transform call returns normally.
				return super.onCreate();
			}
			// Reflective calls wrap errors in InvocationTargetException, so the cause is rethrown
			// when present.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// onCreate declares no checked exceptions, so sneakyThrow passes checked throwables
			// through unchanged.
			throw sneakyThrow(undeclared);
		}
	}

	// Decodes pairs of encoded words with a 16-round Feistel cipher keyed by keyWords.
	private static void decryptString(int[] encoded, int resultLength, Object[] out) {
		try {
			int parity = 2 % 2;
			WordState state = new WordState();
			char[] block = new char[4];
			// Each encoded int holds two 16-bit chars, so the buffer has twice as many chars as
			// input ints.
			char[] chars = new char[encoded.length * 2];
			int[] keys = OrigoFileProvider.keyWords;
			Throwable failure;
			failed: {
				// Each key word passes through a static int method cached under -541361559; this
				// decoded copy only sets keyCount, which sizes roundKeys.
				if (keys != null) {
					int keyCount = keys.length;
					int[] decoded = new int[keyCount];
					for (int index = 0; index < keyCount; index++) {
						int word = keys[index];
						int value;
						try {
							Object[] args = {word};
							Object method = ReflectionCache.memberCache.get(-541361559);
							if (method == null) {
								float pointLength = PointF.length(0.0F, 0.0F);
								Class helper = (Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 18,
										(char) (TextUtils.getTrimmedLength("") + 41419),
										TextUtils.getOffsetBefore("", 0) + 186);
								byte nameFirst = (byte) (cipherKey & 7);
								byte nameSecond = (byte) (nameFirst - 1);
								method = helper.getMethod(buildStringB(nameFirst, nameSecond, (byte) nameSecond), int.class);
								ReflectionCache.memberCache.put(-541361559, method);
							}
							value = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break failed;
						}
						decoded[index] = value;
					}
					keys = decoded;
				}
				int keyCount = keys.length;
				int[] roundKeys = new int[keyCount];
				int[] source = OrigoFileProvider.keyWords;
				if (source != null) {
					// An even counter starts decoding at index 1, leaving decodedSource[0] as 0;
					// an odd one starts at 0.
					int counter = tempCounterA + 31;
					tempCounterB = counter % 128;
					int sourceLength;
					int[] decodedSource;
					int index;
					if (counter % 2 == 0) {
						sourceLength = source.length;
						decodedSource = new int[sourceLength];
						index = 1;
					} else {
						sourceLength = source.length;
						decodedSource = new int[sourceLength];
						index = 0;
					}
					while (index < sourceLength) {
						int word = source[index];
						int value;
						try {
							Object[] args = {word};
							Object method = ReflectionCache.memberCache.get(-541361559);
							if (method == null) {
								Class helper = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 18,
										(char) (41419 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
										android.os.Process.getGidForName("") + 187);
								byte nameFirst = (byte) (cipherKey & 7);
								byte nameSecond = (byte) (nameFirst - 1);
								method = helper.getMethod(buildStringB(nameFirst, nameSecond, (byte) nameSecond), int.class);
								ReflectionCache.memberCache.put(-541361559, method);
							}
							value = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break failed;
						}
						decodedSource[index] = value;
						index++;
						int step = tempCounterB + 57;
						tempCounterA = step % 128;
						int stepParity = step % 2;
					}
					source = decodedSource;
				}
				// Copies keyCount decoded words, so roundKeys has the same length as keyWords.
				System.arraycopy(source, 0, roundKeys, 0, keyCount);
				state.index = 0;
				int counter = tempCounterB + 125;
				tempCounterA = counter % 128;
				int counterParity = counter % 2;
				blocks: while (true) {
					// Nothing in this loop advances state.index; the method invoked after each
					// block is passed the state and is left to move it on.
					if (state.index < encoded.length) {
						int step = tempCounterB + 45;
						tempCounterA = step % 128;
						int stepParity = step % 2;
						// Splits two ints into four chars, then rebuilds them into the left and
						// right halves; this yields the same two words.
						block[0] = (char) (encoded[state.index] >> 16);
						block[1] = (char) encoded[state.index];
						block[2] = (char) (encoded[state.index + 1] >> 16);
						block[3] = (char) encoded[state.index + 1];
						state.left = (block[0] << 16) + block[1];
						state.right = (block[2] << 16) + block[3];
						// Paired with the matching reverseKeys call after the rounds, so each
						// block starts from the key order left by the previous one.
						WordState.reverseKeys(roundKeys);
						// Each of the 16 rounds XORs the left half with a round key, mixes it,
						// combines it with the state through a cached reflective method, then
						// shifts the halves.
						for (int round = 0; round < 16; round++) {
							state.left ^= roundKeys[round];
							int mixed = WordState.mixWord(state.left);
							int value;
							try {
								Object[] args = new Object[4];
								args[3] = state;
								args[2] = state;
								args[1] = mixed;
								args[0] = state;
								Object method = ReflectionCache.memberCache.get(-1302511430);
								if (method == null) {
									Class helper = (Class) ReflectionCache.loadClass(20 - Color.argb(0, 0, 0, 0),
											(char) (Color.argb(0, 0, 0, 0) + 14110),
											(ViewConfiguration.getEdgeSlop() >> 16) + 936);
									byte nameFirst = (byte) 0;
									byte nameSecond = (byte) nameFirst;
									method = helper.getMethod(buildStringB(nameFirst, nameSecond, (byte) nameSecond), Object.class, int.class, Object.class,
											Object.class);
									ReflectionCache.memberCache.put(-1302511430, method);
								}
								value = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break blocks;
							}
							state.left = state.right;
							state.right = value;
						}
						// Swaps the halves back after the last round and whitens them with keys 16
						// and 17.
						int swap = state.left;
						state.left = state.right;
						state.right = swap;
						state.right ^= roundKeys[16];
						state.left ^= roundKeys[17];
						int finalLeft = state.left;
						int finalRight = state.right;
						block[0] = (char) (state.left >>> 16);
						block[1] = (char) state.left;
						block[2] = (char) (state.right >>> 16);
						block[3] = (char) state.right;
						WordState.reverseKeys(roundKeys);
						// Output goes at state.index * 2, matching the two chars each consumed int
						// yields.
						chars[state.index * 2] = block[0];
						chars[state.index * 2 + 1] = block[1];
						chars[state.index * 2 + 2] = block[2];
						chars[state.index * 2 + 3] = block[3];
						try {
							Object[] args = new Object[2];
							args[1] = state;
							args[0] = state;
							Object method = ReflectionCache.memberCache.get(-1353484797);
							if (method == null) {
								Class helper = (Class) ReflectionCache.loadClass(-16777197 - Color.rgb(0, 0, 0),
										(char) (22798 - ExpandableListView.getPackedPositionGroup(0L)),
										665 - TextUtils.getOffsetBefore("", 0));
								byte nameFirst = (byte) (cipherKey >>> 1);
								byte nameSecond = (byte) 0;
								method = helper.getMethod(buildStringB(nameFirst, nameSecond, (byte) nameSecond), Object.class, Object.class);
								ReflectionCache.memberCache.put(-1353484797, method);
							}
							((Method) method).invoke(null, args);
							continue;
						} catch (Throwable e) {
							failure = e;
							break;
						}
					}
					// Only the first resultLength chars are kept, so the caller's length can drop
					// trailing chars of the last block.
					out[0] = new String(chars, 0, resultLength);
					return;
				}
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Builds a string from running sums over cipherDataB.
	private static String buildStringB(short base, short count, byte offset) {
		// With count 0 the result has one byte, and the loop returns before reading the table;
		// each larger count adds two bytes.
		int current = 120 - base;
		byte[] data = cipherDataB;
		int doubled = count * 2;
		int position = offset * 4 + 4;
		byte[] result = new byte[1 - doubled];
		int last = 0 - doubled;
		int index;
		if (data == null) {
			current += position;
			position++;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) current;
			if (index == last) {
				// new String(bytes, 0) uses each byte as the low eight bits of a char with high
				// byte 0, so chars stay in 0 to 255.
				return new String(result, 0);
			}
			byte step = data[position];
			index++;
			current += step;
			position++;
		}
	}

	// Builds a string from running sums over cipherDataA.
	private static void buildStringA(int offset, int count, short length, Object[] out) {
		// The position is incremented before each read, so the first table entry used is
		// data[offset + 5].
		int position = offset + 4;
		byte[] data = cipherDataA;
		int scaled = length * 4;
		int current = 100 - count;
		byte[] result = new byte[1 - scaled];
		int last = 0 - scaled;
		int index;
		if (data == null) {
			index = 0;
			current = position + current;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) current;
			if (index == last) {
				out[0] = new String(result, 0);
				return;
			}
			position++;
			index++;
			current = data[position] + current;
		}
	}

	// Builds a string from running sums over cipherDataC.
	private static void buildStringC(byte length, byte base, byte offset, Object[] out) {
		// The result size is 28 - 4 * length, and reading starts at 4 - 4 * offset.
		int position = 4 - offset * 4;
		byte[] data = cipherDataC;
		int current = base * 2 + 99;
		int scaled = length * 4;
		byte[] result = new byte[28 - scaled];
		int last = 27 - scaled;
		int index;
		if (data == null) {
			int start = position;
			index = 0;
			position++;
			current = start + last;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) current;
			if (index == last) {
				out[0] = new String(result, 0);
				return;
			}
			index++;
			byte step = data[position];
			position++;
			current += step;
		}
	}

	static void initCipherDataA() {
		cipherDataA = new byte[] {};
		cipherOffsetA = 134;
	}

	static void initCipherDataC() {
		cipherDataC = new byte[] {};
		cipherOffsetC = 215;
	}

	static void initCipherDataB() {
		cipherDataB = new byte[] {};
		cipherKey = 105;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so nothing is checked; the declared return type lets
		// callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
