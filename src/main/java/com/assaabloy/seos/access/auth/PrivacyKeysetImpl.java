/*
 * PrivacyKeysetImpl keeps one key number's reference byte together with its encryption and MAC
 * keys, and returns them as a SymmetricKeyPair. It also holds static helpers. decodeString builds
 * a string by passing each character through methods found by reflection. probeDeviceState runs a
 * chain of checks: reflective boolean probes, a clock-based test and the first lines of several
 * files. It reports the first outcome as a four-slot array whose flags differ from the input, plus
 * a status from a reflected compute method. The opIndex/opSeed and helperIndex/helperSeed counters
 * are shared static state that every method advances. Resolved Method objects are cached in
 * ReflectionCache.methodCache under fixed integer keys, and reflective failures are unwrapped and
 * rethrown unchecked through rethrow.
 */
package com.assaabloy.seos.access.auth;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.codec.decoder.DecodeState3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Instances never change after construction; only the static counters change when their methods
 * run.
 */
public class PrivacyKeysetImpl implements PrivacyKeyset {

	/**
	 * Counter pair shared by instance and static methods; each write stores a sum taken modulo
	 * 128, and opSeed and opIndex each feed the other's next update.
	 */
	private static int opIndex;

	/**
	 * Starts at 1 from the static block, so a first privacyKeys call computes 1 + 55 = 56.
	 */
	private static int opSeed;

	/**
	 * Byte deltas that decodeFromTableD adds once a name is longer than one byte; initTableD sets
	 * it to an empty array.
	 */
	private static byte[] stringTableD;

	/**
	 * Byte deltas read by decodeFromTableA in the same way; initTableA sets it to an empty array.
	 */
	private static byte[] stringTableA;

	private static int stringTableAKey;

	private static int stringTableDKey;

	/**
	 * Counter pair private to decodeString's steps, kept apart from opIndex/opSeed.
	 */
	private static int helperIndex;

	private static int helperSeed;

	/**
	 * Combined with a fixed constant in decodeString, so every character of every call is masked
	 * with the same 64-bit value.
	 */
	private static long xorKey;

	/**
	 * Computed once from the KeyNumber, so keyReference never calls back into it.
	 */
	private final byte keyRef;

	/**
	 * Stored exactly as passed; privacyKeys puts this reference and macKey into each new pair.
	 */
	private final SymmetricKey encKey;

	private final SymmetricKey macKey;

	static {
		// The tables are set before the counters, and the static initializer finishes before any
		// static helper can run, so the decoders never see an unset table.
		initTableD();
		helperSeed = 0;
		helperIndex = 1;
		initTableA();
		opIndex = 0;
		opSeed = 1;
		xorKey = 211265085338340642L;
	}

	public PrivacyKeysetImpl(KeyNumber keyNo, SymmetricKey encKey, SymmetricKey macKey) {
		// A null keyNo throws NullPointerException here, before any field is assigned.
		keyRef = keyNo.keyReference(false);
		this.encKey = encKey;
		this.macKey = macKey;
	}

	/**
	 * Builds a new pair from the stored encryption and MAC keys each time; the algorithm argument
	 * is not read, so every algorithm gets the same keys.
	 */
	@Override
	public SymmetricKeyPair privacyKeys(EncryptionAlgorithm algorithm) {
		int zero = 2 % 2;
		SymmetricKeyPair ex = new SymmetricKeyPair(encKey, macKey);
		// opIndex becomes (opSeed + 55) % 128; with the initial opSeed of 1 that is 56, so the
		// call returns normally.
		int step = opSeed + 55;
		opIndex = step % 128;
		// An odd step ends the call with a NullPointerException instead of a return, so the result
		// depends on the opSeed value that other methods left behind.
		if (step % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return ex;
	}

	/**
	 * Returns the byte fixed in the constructor; the counter arithmetic changes only opIndex.
	 */
	@Override
	public byte keyReference() {
		int zero = 2 % 2;
		int seed = opSeed;
		int firstStep = seed + 77;
		opIndex = firstStep % 128;
		int firstParity = firstStep % 2;
		byte ref = keyRef;
		int secondStep = seed + 27;
		// The second write wins: with opSeed 1, opIndex ends at 28 (1 + 27), whatever the first
		// step stored.
		opIndex = secondStep % 128;
		int secondParity = secondStep % 2;
		return ref;
	}

	// Decodes an obfuscated string; each character runs through reflectively resolved helpers.
	private static void decodeString(String str, int key, Object[] result) {
		// A null str reaches input.length and throws NullPointerException, which the outer catch
		// passes on through rethrow.
		try {
			int zero = 2 % 2;
			int entryStep = helperSeed + 111;
			helperIndex = entryStep % 128;
			Object source;
			if (entryStep % 2 == 0) {
				int trap = 96 / 0;
				if (str == null) {
					source = str;
				} else {
					source = str.toCharArray();
				}
			} else if (str == null) {
				source = str;
			} else {
				source = str.toCharArray();
			}
			char[] input = (char[]) source;
			// The state object carries the key as limit and the shared cursor index; both
			// reflected methods get it, so they and this loop see the same position.
			DecodeState3 state = new DecodeState3();
			state.limit = key;
			int length = input.length;
			// Holds one masked long per input character between the transform pass and the output
			// pass.
			long[] data = new long[length];
			state.index = 0;
			Throwable failure;
			// First pass: transform the character at state.index, mask it, then advance; nothing
			// in this method increments state.index, so the loop ends only once the advance call
			// has moved it past the input length.
			while (true) {
				if (state.index >= input.length) {
					char[] output = new char[length];
					state.index = 0;
					int outputStep = helperIndex + 9;
					helperSeed = outputStep % 128;
					int outputParity = outputStep % 2;
					// Second pass narrows each stored long to a char and again relies on the
					// advance call to move the cursor.
					while (true) {
						if (state.index >= input.length) {
							result[0] = new String(output);
							return;
						}
						int charStep = helperSeed + 93;
						helperIndex = charStep % 128;
						if (charStep % 2 == 0) {
							output[state.index] = (char) (int) data[state.index];
							try {
								Object[] args = new Object[2];
								args[1] = state;
								args[0] = state;
								// The advance method is resolved once and cached under 839647612;
								// all three call sites share that entry, so whichever resolves it
								// first serves the rest.
								Object advance = ReflectionCache.methodCache.get(839647612);
								if (advance == null) {
									Class clazz = (Class) ReflectionCache.loadClass((char) (-1 - TextUtils.indexOf("", '0')),
											1006 - TextUtils.getCapsMode("", 0, 0),
											ExpandableListView.getPackedPositionType(0L) + 15);
									byte offset = (byte) 0;
									byte shift = (byte) offset;
									Object[] nameHolder = new Object[1];
									// All arguments are 0, so decodeFromTableD writes a single
									// byte and never indexes its table.
									decodeFromTableD(offset, shift, (byte) shift, nameHolder);
									advance = clazz.getMethod((String) nameHolder[0], Object.class, Object.class);
									ReflectionCache.methodCache.put(839647612, advance);
								}
								((Method) advance).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break;
							}
							throw null;
						}
						// The cast keeps the low 16 bits of each stored long.
						output[state.index] = (char) (int) data[state.index];
						try {
							Object[] args = new Object[2];
							args[1] = state;
							args[0] = state;
							Object advance = ReflectionCache.methodCache.get(839647612);
							if (advance == null) {
								Class clazz = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0, 0),
										1006 - TextUtils.getOffsetBefore("", 0),
										(ViewConfiguration.getLongPressTimeout() >> 16) + 15);
								byte offset = (byte) 0;
								byte shift = (byte) offset;
								Object[] nameHolder = new Object[1];
								decodeFromTableD(offset, shift, (byte) shift, nameHolder);
								advance = clazz.getMethod((String) nameHolder[0], Object.class, Object.class);
								ReflectionCache.methodCache.put(839647612, advance);
							}
							((Method) advance).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
					}
					break;
				}
				int position = state.index;
				char current = input[state.index];
				long encoded;
				try {
					Object[] args = new Object[3];
					args[2] = state;
					args[1] = state;
					args[0] = (int) current;
					// The transform method takes (int, Object, Object) and its result is unboxed
					// to long; it is cached under 19467782 after the first lookup.
					Object transform = ReflectionCache.methodCache.get(19467782);
					if (transform == null) {
						char kind = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
						int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2233;
						float maxVolume = AudioTrack.getMaxVolume();
						transform = ((Class) ReflectionCache.loadClass(kind, classId, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18))
								.getMethod("", int.class, Object.class, Object.class);
						ReflectionCache.methodCache.put(19467782, transform);
					}
					encoded = (Long) ((Method) transform).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break;
				}
				// The mask xorKey ^ constant is the same for every character, so the second pass
				// only has to narrow the stored value.
				data[position] = encoded ^ (xorKey ^ 0x2c16bbe08905f4efL);
				try {
					Object[] args = new Object[2];
					args[1] = state;
					args[0] = state;
					Object advance = ReflectionCache.methodCache.get(839647612);
					if (advance == null) {
						float scrollFriction = ViewConfiguration.getScrollFriction();
						char kind = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
						int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1006;
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						Class clazz = (Class) ReflectionCache.loadClass(kind, classId,
								(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 16);
						byte offset = (byte) 0;
						byte shift = (byte) offset;
						Object[] nameHolder = new Object[1];
						decodeFromTableD(offset, shift, (byte) shift, nameHolder);
						advance = clazz.getMethod((String) nameHolder[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(839647612, advance);
					}
					((Method) advance).invoke(null, args);
					// The loop continues only after advance succeeds; any failure falls to the
					// break and then to the unwrapping below.
					continue;
				} catch (Throwable thrown) {
					failure = thrown;
				}
				break;
			}
			// Method.invoke wraps a callee's exception in InvocationTargetException, so the cause
			// is rethrown when present, and otherwise the throwable itself.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Result layout: [0] input flags, [1] resulting flags, [2] detail string or null, [3] computed status.
	public static Object[] probeDeviceState(int msgIn, int msgOut) {
		// Checks run in a fixed order and the first one whose flags differ from msgIn decides the
		// result. That order is two reflective probes (or their failure), the clock test, and then
		// the file reads. Every result carries msgIn in slot 0, and the compute call gets 16 when
		// the flags changed and 0 when they did not.
		try {
			int zero = 2 % 2;
			int seed = PrivacyKeysetImpl.opSeed;
			// (a ^ b) + ((a & b) << 1) is a + b, so opIndex becomes (opSeed + 53) % 128.
			int entryStep = (seed ^ 0x35) + ((seed & 0x35) << 1);
			PrivacyKeysetImpl.opIndex = entryStep % 128;
			int entryParity = entryStep % 2;
			Throwable failure;
			failed: {
				Object[] result;
				resolved: {
					checkFailed: {
						String[] checks;
						int index;
						Exception error;
						try {
							// Both probe names are decoded before the loop; a failure here goes
							// straight to the checkFailed handler and its bit-1 result.
							checks = new String[2];
							int firstKey = 25746 - ~-(-TextUtils.getOffsetAfter("", 0));
							Object[] firstHolder = new Object[1];
							decodeString("",
									firstKey, firstHolder);
							checks[0] = (String) firstHolder[0];
							int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
							int invertedSeed = ~msgIn;
							int notLast = ~lastIndexOf;
							int lastMask = ~(notLast & ~0x3d04 | notLast ^ 0xffffc2fb);
							int seedMask = lastMask & invertedSeed | invertedSeed ^ lastMask;
							int lastOrConst = lastIndexOf ^ 0x3d04 | lastIndexOf & 0x3d04;
							int notLastOrConst = ~lastOrConst;
							int partialKey = lastIndexOf * -721 - 11262020 - ~-(-((seedMask ^ notLastOrConst | seedMask & notLastOrConst) * 1444)) - 1;
							int notLastOrConstCopy = ~lastOrConst;
							int notLastOrSeed = ~(lastIndexOf ^ msgIn | lastIndexOf & msgIn);
							int unionMask = notLastOrConstCopy & notLastOrSeed | notLastOrConstCopy ^ notLastOrSeed;
							int notSeedOrConst = ~(msgIn ^ 0x3d04 | msgIn & 0x3d04);
							int unionTerm = (unionMask & notSeedOrConst | unionMask ^ notSeedOrConst) * -1444;
							int keySum = (partialKey & unionTerm) + (unionTerm | partialKey);
							int notLastCopy = ~lastIndexOf;
							int lastOnly = ~(notLastCopy & 0x3d04 | notLastCopy ^ 0x3d04);
							int lastAndConst = ~(lastIndexOf | 0xffffc2fb);
							int lastTerm = -(-((lastOnly & lastAndConst | lastOnly ^ lastAndConst) * 722));
							Object[] secondHolder = new Object[1];
							decodeString("",
									(keySum ^ lastTerm) + ((lastTerm & keySum) << 1), secondHolder);
							checks[1] = (String) secondHolder[0];
							index = 0;
						} catch (Exception e) {
							error = e;
							break checkFailed;
						}
						// Walks both probe names in order, stopping at the first that returns
						// true.
						while (true) {
							boolean available;
							probed: {
								try {
									if (index < 2) {
										String checkName = checks[index];
										int deadChar = -KeyEvent.getDeadChar(0, 0);
										Object[] classHolder = new Object[1];
										decodeString("",
												(deadChar ^ 0x2a4f) + ((deadChar & 0x2a4f) << 1), classHolder);
										// The class name is decoded on every pass, and the no-arg
										// static method named by the probe is invoked; a null
										// return fails while unboxing to Boolean and lands in the
										// bit-1 handler.
										Class clazz = Class.forName((String) classHolder[0]);
										available = (Boolean) clazz.getMethod(checkName).invoke(clazz, null);
										break probed;
									}
									// Reached only after both probes returned false, so the output
									// flags equal msgIn and the check after the resolved block
									// continues to the clock test.
									result = new Object[4];
									int[] inputSlot = (int[]) (result[0] = new int[1]);
									int[] outputSlot = (int[]) (result[1] = new int[1]);
									result[3] = new int[1];
									((int[]) inputSlot)[0] = msgIn;
									((int[]) outputSlot)[0] = msgIn;
									result[2] = null;
									int flipped = ~msgIn;
									int code = 1813175926 + (~(0xfab1fbf6 | msgIn) | ~(0x7fff7ab | flipped)) * 920
											+ (~(0xf8213856 | flipped) | 0x54e0409) * 920
											+ (~(0xfab1fbf6 | flipped) | ~(0xfd6f3c5f | msgIn) | ~(0x7fff7ab | msgIn)) * 920;
									int status;
									try {
										Object[] args = new Object[3];
										args[2] = code;
										args[1] = 0;
										args[0] = msgOut;
										// The compute method takes (msgOut, 0 or 16, code) as
										// three ints and returns an Integer; it is cached under
										// -92680163 and shared by all seven call sites.
										Object compute = ReflectionCache.methodCache.get(-92680163);
										if (compute == null) {
											Class clazz = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getMode(0),
													1843 - ExpandableListView.getPackedPositionType(0L),
													View.combineMeasuredStates(0, 0) + 20);
											byte marker = (byte) 1;
											byte offset = (byte) (marker - 1);
											Object[] nameHolder = new Object[1];
											// Start 1 with zero length and position seeds gives a
											// one-byte name that differs from the clock lookup's
											// only by its start value.
											decodeFromTableA(marker, offset, (byte) offset, nameHolder);
											compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
											ReflectionCache.methodCache.put(-92680163, compute);
										}
										status = (Integer) ((Method) compute).invoke(null, args);
									} catch (Throwable thrown) {
										Throwable cause = thrown.getCause();
										if (cause != null) {
											throw cause;
										}
										throw thrown;
									}
									((int[]) result[3])[0] = status;
								} catch (Exception e) {
									error = e;
									// An unlabeled break leaves the while loop and falls into the
									// handler after checkFailed, the same one used when decoding
									// the probe names fails.
									break;
								}
								int doneStep = PrivacyKeysetImpl.opIndex + 61;
								PrivacyKeysetImpl.opSeed = doneStep % 128;
								int doneParity = doneStep % 2;
								break resolved;
							}
							if (available) {
								int current = PrivacyKeysetImpl.opIndex;
								// ((a | b) << 1) - (a ^ b) is also a + b, so opSeed becomes
								// (opIndex + 107) % 128.
								int hitStep = ((current | 0x6b) << 1) - (current ^ 0x6b);
								PrivacyKeysetImpl.opSeed = hitStep % 128;
								int hitParity = hitStep % 2;
								try {
									int inverted = ~msgIn;
									result = new Object[4];
									int[] inputSlot = (int[]) (result[0] = new int[1]);
									int[] outputSlot = (int[]) (result[1] = new int[1]);
									result[3] = new int[1];
									((int[]) inputSlot)[0] = msgIn;
									((int[]) outputSlot)[0] = msgIn & ~1 | inverted & 1;
									result[2] = null;
									int code = 2104517656 + ~(0x2ea25d2f | inverted) * 979 + (msgIn | 0x33cf3136) * -979
											+ (~(0x2ea25d2f | msgIn) | ~(inverted | 0x33cf3136)) * 979;
									int status;
									try {
										Object[] args = new Object[3];
										args[2] = code;
										args[1] = 16;
										args[0] = msgOut;
										Object compute = ReflectionCache.methodCache.get(-92680163);
										if (compute == null) {
											Class clazz = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
													Gravity.getAbsoluteGravity(0, 0) + 1843,
													TextUtils.getCapsMode("", 0, 0) + 20);
											byte marker = (byte) 1;
											byte offset = (byte) (marker - 1);
											Object[] nameHolder = new Object[1];
											decodeFromTableA(marker, offset, (byte) offset, nameHolder);
											compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
											ReflectionCache.methodCache.put(-92680163, compute);
										}
										status = (Integer) ((Method) compute).invoke(null, args);
									} catch (Throwable thrown) {
										Throwable cause = thrown.getCause();
										if (cause != null) {
											throw cause;
										}
										throw thrown;
									}
									((int[]) result[3])[0] = status;
									break resolved;
								} catch (Exception e) {
									error = e;
									break;
								}
							}
							// The same sum identity adds 1: index 0 gives (1 << 1) - 1 = 1, and
							// index 1 gives (1 << 1) - 0 = 2, which ends the probes.
							index = ((index | 1) << 1) - (index ^ 1);
							int missStep = PrivacyKeysetImpl.opIndex + 87;
							PrivacyKeysetImpl.opSeed = missStep % 128;
							int missParity = missStep % 2;
						}
					}
					// Failure handler: flips bit 1 (msgIn 5 gives 7) and passes 16 to compute.
					int inverted = ~msgIn;
					result = new Object[4];
					int[] inputSlot = (int[]) (result[0] = new int[1]);
					int[] outputSlot = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					((int[]) inputSlot)[0] = msgIn;
					((int[]) outputSlot)[0] = msgIn & ~2 | inverted & 2;
					result[2] = null;
					int code = 2146911410 + (~(0xfc4fbf43 | inverted) | ~(0xfe836cb5 | msgIn)) * -370
							+ (~(0xfc4fbf43 | msgIn) | ~(inverted | 0xfe836cb5) | 0xfc032c01) * -370 + 1016437106;
					int status;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 16;
						args[0] = msgOut;
						Object compute = ReflectionCache.methodCache.get(-92680163);
						if (compute == null) {
							Class clazz = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0, 0),
									(ViewConfiguration.getScrollDefaultDelay() >> 16) + 1843,
									20 - Drawable.resolveOpacity(0, 0));
							byte marker = (byte) 1;
							byte offset = (byte) (marker - 1);
							Object[] nameHolder = new Object[1];
							decodeFromTableA(marker, offset, (byte) offset, nameHolder);
							compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(-92680163, compute);
						}
						status = (Integer) ((Method) compute).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break failed;
					}
					((int[]) result[3])[0] = status;
				}
				// A flipped bit always differs from msgIn, so this returns for the probe-hit and
				// failure results and continues only when both probes were false.
				if (msgIn != ((int[]) result[1])[0]) {
					int earlyStep = PrivacyKeysetImpl.opIndex + 111;
					PrivacyKeysetImpl.opSeed = earlyStep % 128;
					int earlyParity = earlyStep % 2;
					return result;
				}
				long clockValue;
				try {
					// A no-arg static method returning long is resolved with a decodeFromTableA(0,
					// 0, 0) name and cached under 1080681465.
					Object clock = ReflectionCache.methodCache.get(1080681465);
					if (clock == null) {
						char kind = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
						float complexToFloat = TypedValue.complexToFloat(0);
						Class clazz = (Class) ReflectionCache.loadClass(kind,
								(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2001,
								19 - TextUtils.indexOf("", '0', 0));
						byte offset = (byte) 0;
						byte shift = (byte) offset;
						Object[] nameHolder = new Object[1];
						decodeFromTableA(offset, shift, (byte) shift, nameHolder);
						clock = clazz.getMethod((String) nameHolder[0], null);
						ReflectionCache.methodCache.put(1080681465, clock);
					}
					clockValue = (Long) ((Method) clock).invoke(null, null);
				} catch (Throwable thrown) {
					failure = thrown;
					break failed;
				}
				long base = -899882987;
				long factor = 367;
				long negFactor = -366;
				long allBits = -1;
				long notClock = clockValue ^ allBits;
				long seedValue = msgIn;
				// Mixes the clock value with msgIn through fixed coefficients, so the outcome
				// below can change from call to call for the same msgIn.
				long mixed = factor * base + factor * clockValue + (base | clockValue) * negFactor + negFactor * (base | (notClock | seedValue) ^ allBits)
						+ 366 * ((seedValue | (notClock | base)) ^ allBits | (base ^ allBits | clockValue) ^ allBits) + 927598520;
				int notReadable = 32;
				int notSeed = ~msgIn;
				// Addition binds tighter than &, so the upper 32 bits of mixed are masked with the
				// whole sum built from msgIn; lowCheck does the same with the lower 32 bits.
				int highCheck = (int) (mixed >> 32) & 570445796 + (0xe93cedbc | msgIn) * -859
						+ (~(0xe93cedbc | notSeed) | ~(0x97d39a53 | msgIn)) * 859 + (~(0x93929811 | notSeed) | 0x4410242) * 859;
				int lowCheck = (int) mixed & -154452163 + (~(0xec5037b0 | notSeed) | 0x10a0849) * 98
						+ (~(0x695a1df9 | notSeed) | 0xec5037b0 | ~(0x96a5e206 | msgIn)) * -49
						+ (~(0xec5037b0 | msgIn) | 0x685015b0) * 49;
				Object[] timedResult;
				// low & high | high ^ low equals low | high, so this branch runs only when the OR
				// of the two checks is exactly 1, for example low 1 and high 0.
				if ((lowCheck & highCheck | highCheck ^ lowCheck) == 1) {
					int current = PrivacyKeysetImpl.opSeed;
					int flagStep = ((current | 0x6b) << 1) - (current ^ 0x6b);
					PrivacyKeysetImpl.opIndex = flagStep % 128;
					int flagParity = flagStep % 2;
					timedResult = new Object[4];
					int[] inputSlot = (int[]) (timedResult[0] = new int[1]);
					int[] outputSlot = (int[]) (timedResult[1] = new int[1]);
					timedResult[3] = new int[1];
					((int[]) inputSlot)[0] = msgIn;
					((int[]) outputSlot)[0] = msgIn ^ 0xa;
					timedResult[2] = null;
					int code = 2060087468 + (0xfce6d3fd | notSeed) * -369 + (~(0xf7396d22 | notSeed) | 0xfc664129) * -369
							+ (~(0x8c692dd | msgIn) | 0xf4204120 | ~(0xff7f6d2b | notSeed)) * 369;
					int status;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 16;
						args[0] = msgOut;
						Object compute = ReflectionCache.methodCache.get(-92680163);
						if (compute == null) {
							float complexToFloat = TypedValue.complexToFloat(0);
							Class clazz = (Class) ReflectionCache.loadClass((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
									(ViewConfiguration.getJumpTapTimeout() >> 16) + 1843,
									20 - (ViewConfiguration.getTouchSlop() >> 8));
							byte marker = (byte) 1;
							byte offset = (byte) (marker - 1);
							Object[] nameHolder = new Object[1];
							decodeFromTableA(marker, offset, (byte) offset, nameHolder);
							compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(-92680163, compute);
						}
						status = (Integer) ((Method) compute).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break failed;
					}
					((int[]) timedResult[3])[0] = status;
				} else {
					timedResult = new Object[4];
					int[] inputSlot = (int[]) (timedResult[0] = new int[1]);
					int[] outputSlot = (int[]) (timedResult[1] = new int[1]);
					timedResult[3] = new int[1];
					((int[]) inputSlot)[0] = msgIn;
					((int[]) outputSlot)[0] = msgIn;
					timedResult[2] = null;
					int maskedSeed = ~(0x7e81727 | msgIn);
					int code = -1988395891 + (0xf804a8d8 | maskedSeed) * -814 + (maskedSeed | (~(0x2bb4320 | notSeed) | 0x2a80320)) * 407
							+ (~(0xf817e8d8 | msgIn) | 0x2a80320 | ~(0xfd44bcdf | msgIn)) * 407;
					int status;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 0;
						args[0] = msgOut;
						Object compute = ReflectionCache.methodCache.get(-92680163);
						if (compute == null) {
							Class clazz = (Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionType(0L),
									1843 - (ViewConfiguration.getLongPressTimeout() >> 16),
									19 - ImageFormat.getBitsPerPixel(0));
							byte marker = (byte) 1;
							byte offset = (byte) (marker - 1);
							Object[] nameHolder = new Object[1];
							decodeFromTableA(marker, offset, (byte) offset, nameHolder);
							compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(-92680163, compute);
						}
						status = (Integer) ((Method) compute).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break failed;
					}
					((int[]) timedResult[3])[0] = status;
				}
				// Only the 0xa branch changes the flags, so only it returns here; the other branch
				// goes on to the file checks.
				if (msgIn != ((int[]) timedResult[1])[0]) {
					int current = PrivacyKeysetImpl.opIndex;
					int flagStep = (current ^ 0x6d) + ((current & 0x6d) << 1);
					PrivacyKeysetImpl.opSeed = flagStep % 128;
					if (flagStep % 2 == 0) {
						((Object) null).hashCode();
						throw null;
					}
					return timedResult;
				}
				// The first line is kept only when it differs from the expected value.
				String firstLine;
				// lineRead keeps firstLine, while lineDiscarded and lineFailed both fall through
				// to the null assignment after them.
				lineRead: {
					lineDiscarded: {
						lineFailed: {
							Reader reader;
							BufferedReader lineReader;
							Exception error;
							try {
								int offsetKey = -(-TextUtils.indexOf("", ""));
								Object[] pathHolder = new Object[1];
								decodeString("",
										(offsetKey ^ 0xd4f5) + ((offsetKey & 0xd4f5) << 1), pathHolder);
								String path = (String) pathHolder[0];
								File file = new File(path);
								// A readable file maps to 48 and an unreadable one to notReadable
								// (32), so an unreadable file skips the read and leaves firstLine
								// null.
								if ((file.canRead() ? 48 : notReadable) != 48) {
									break lineDiscarded;
								}
								reader = new FileReader(file);
								lineReader = new BufferedReader(reader);
								int outcome;
								try {
									firstLine = lineReader.readLine();
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									int expectedKey = 61401
											- ~-(-(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
									Object[] expectedHolder = new Object[1];
									decodeString("", expectedKey, expectedHolder);
									// Outcome 10 means the line differs from the decoded value and
									// is kept; 33 means it matched.
									outcome = !firstLine.equals((String) expectedHolder[0]) ? 10 : 33;
								} catch (Throwable thrown) {
									reader.close();
									lineReader.close();
									throw thrown;
								}
								// A matching line is discarded after closing the readers.
								if (outcome == 33) {
									reader.close();
									lineReader.close();
									break lineDiscarded;
								}
							} catch (Exception e) {
								error = e;
								break lineFailed;
							}
							// Reached only with a differing line; the readers are closed before
							// firstLine is kept.
							int closeStep = PrivacyKeysetImpl.opSeed + 93;
							PrivacyKeysetImpl.opIndex = closeStep % 128;
							int closeParity = closeStep % 2;
							try {
								reader.close();
								lineReader.close();
							} catch (Exception e) {
								error = e;
								break lineFailed;
							}
							int current = PrivacyKeysetImpl.opIndex;
							int keptStep = (current ^ 0x23) + ((current & 0x23) << 1);
							PrivacyKeysetImpl.opSeed = keptStep % 128;
							int keptParity = keptStep % 2;
							break lineRead;
						}
					}
					firstLine = null;
				}
				// True only when the second file is readable and its first line equals the decoded
				// value; an unreadable file, a null line or any exception gives false.
				boolean propertyMatches;
				try {
					int pathKey = 28051 - (ViewConfiguration.getScrollBarSize() >> 8);
					Object[] pathHolder = new Object[1];
					decodeString("",
							pathKey, pathHolder);
					String path = (String) pathHolder[0];
					File file = new File(path);
					if ((!file.canRead() ? 47 : 24) != 47) {
						Reader reader = new FileReader(file);
						BufferedReader lineReader = new BufferedReader(reader);
						try {
							String line = lineReader.readLine();
							int axisFromString = MotionEvent.axisFromString("");
							int axisBase = axisFromString * 934 - 16116144;
							int notAxis = ~axisFromString;
							int axisSeedMask = ~(notAxis & notSeed | notAxis ^ notSeed);
							int axisTerm = (axisSeedMask & ~0x438c | 0xffffbc73 ^ axisSeedMask) * -933;
							int axisSum = (axisBase ^ axisTerm) + ((axisBase & axisTerm) << 1);
							int invertedSeed = ~msgIn;
							int seedTerm = -(-((~(invertedSeed & ~0x438c | 0xffffbc73 ^ invertedSeed) | ~(0xffffbc73 | axisFromString)) * 933));
							int seedSum = (axisSum ^ seedTerm) + ((seedTerm & axisSum) << 1);
							int constTerm = ~(axisFromString | 0x438c) * 933;
							Object[] expectedHolder = new Object[1];
							decodeString("", ((seedSum | constTerm) << 1) - (constTerm ^ seedSum), expectedHolder);
							// A null line throws NullPointerException here; the finally closes the
							// readers and the catch below sets false.
							propertyMatches = line.equals((String) expectedHolder[0]);
						} finally {
							reader.close();
							lineReader.close();
						}
					} else {
						propertyMatches = false;
					}
				} catch (Exception e) {
					propertyMatches = false;
				}
				// The third file is read only when the second matched.
				if (propertyMatches) {
					boolean secondMatches;
					secondRead: {
						secondFailed: {
							try {
								int pathKey = 33520 - ~(ViewConfiguration.getFadingEdgeLength() >> 16);
								Object[] pathHolder = new Object[1];
								decodeString("",
										pathKey, pathHolder);
								String path = (String) pathHolder[0];
								File file = new File(path);
								if ((!file.canRead() ? 78 : 28) != 78) {
									Reader reader = new FileReader(file);
									BufferedReader lineReader = new BufferedReader(reader);
									try {
										String line = lineReader.readLine();
										int expectedKey = 17291 - ExpandableListView.getPackedPositionType(0L);
										Object[] expectedHolder = new Object[1];
										decodeString("", expectedKey, expectedHolder);
										secondMatches = line.equals((String) expectedHolder[0]);
									} finally {
										reader.close();
										lineReader.close();
									}
									break secondRead;
								}
							} catch (Exception e) {
								break secondFailed;
							}
							// Reached only when the third file is unreadable, so secondMatches
							// falls to false.
							int current = PrivacyKeysetImpl.opIndex;
							int missStep = ((current | 0x3f) << 1) - (current ^ 0x3f);
							PrivacyKeysetImpl.opSeed = missStep % 128;
							int missParity = missStep % 2;
						}
						secondMatches = false;
					}
					// Both later lines must match and the first line must have differed; otherwise
					// the default result is used.
					if (secondMatches && firstLine != null) {
						Object[] matchedResult = new Object[4];
						int[] inputSlot = (int[]) (matchedResult[0] = new int[1]);
						int[] outputSlot = (int[]) (matchedResult[1] = new int[1]);
						matchedResult[3] = new int[1];
						((int[]) inputSlot)[0] = msgIn;
						((int[]) outputSlot)[0] = msgIn ^ 0x14;
						// The only result whose detail slot is set, here to the first file's line.
						matchedResult[2] = firstLine;
						int maskedSeed = ~(0xf5e66a76 | notSeed);
						int code = (0xf1022a74 | maskedSeed | ~(0xa199589 | msgIn)) * -338 + 973660462
								+ (maskedSeed | ~(msgIn | 0xfb1bbffd)) * 338;
						int status;
						try {
							Object[] args = new Object[3];
							args[2] = code;
							args[1] = 16;
							args[0] = msgOut;
							Object compute = ReflectionCache.methodCache.get(-92680163);
							if (compute == null) {
								Class clazz = (Class) ReflectionCache.loadClass((char) View.getDefaultSize(0, 0),
										View.MeasureSpec.getMode(0) + 1843, 20 - Color.green(0));
								byte marker = (byte) 1;
								byte offset = (byte) (marker - 1);
								Object[] nameHolder = new Object[1];
								decodeFromTableA(marker, offset, (byte) offset, nameHolder);
								compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
								ReflectionCache.methodCache.put(-92680163, compute);
							}
							status = (Integer) ((Method) compute).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break failed;
						}
						((int[]) matchedResult[3])[0] = status;
						return matchedResult;
					}
				}
				// Default when no check changed the flags: the output equals msgIn, there is no
				// detail, and compute gets 0.
				Object[] defaultResult = new Object[4];
				int[] inputSlot = (int[]) (defaultResult[0] = new int[1]);
				int[] outputSlot = (int[]) (defaultResult[1] = new int[1]);
				defaultResult[3] = new int[1];
				((int[]) inputSlot)[0] = msgIn;
				((int[]) outputSlot)[0] = msgIn;
				defaultResult[2] = null;
				int code = -422848378 + (0xcc2b84 | notSeed) * -192 + (~(0x4cfab86 | notSeed) | 0x9305409) * -384
						+ (~(msgIn | 0xfbfc7ffd) | (~(0xf6cfabf6 | msgIn) | ~(0xdffff8f | notSeed))) * 192;
				int status;
				try {
					Object[] args = new Object[3];
					args[2] = code;
					args[1] = 0;
					args[0] = msgOut;
					Object compute = ReflectionCache.methodCache.get(-92680163);
					if (compute == null) {
						char kind = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
						int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1843;
						long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
						Class clazz = (Class) ReflectionCache.loadClass(kind, classId,
								21 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
						byte marker = (byte) 1;
						byte offset = (byte) (marker - 1);
						Object[] nameHolder = new Object[1];
						decodeFromTableA(marker, offset, (byte) offset, nameHolder);
						compute = clazz.getMethod((String) nameHolder[0], int.class, int.class, int.class);
						ReflectionCache.methodCache.put(-92680163, compute);
					}
					status = (Integer) ((Method) compute).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break failed;
				}
				((int[]) defaultResult[3])[0] = status;
				return defaultResult;
			}
			// Any reflective failure after the probes ends here; the cause of an
			// InvocationTargetException is rethrown when present.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Builds a reflective member name from stringTableA.
	private static void decodeFromTableA(byte start, byte lengthSeed, int positionSeed, Object[] result) {
		// Position advances by one for each byte and the table delta is added before the next
		// write, so a length of 1 writes only the start value. Every call in this class passes
		// lengthSeed 0.
		int position = 3 - positionSeed * 2;
		int length = 1 - lengthSeed * 4;
		byte[] table = stringTableA;
		int value = start + 100;
		byte[] output = new byte[length];
		int count;
		// With a null table the start is shifted by the position; with the empty array from
		// initTableA this branch is skipped.
		if (table == null) {
			value += position;
			count = 0;
		} else {
			count = 0;
		}
		while (true) {
			output[count] = (byte) value;
			position++;
			if (++count == length) {
				// String(byte[], int) with high byte 0 maps each byte to one char in the range 0
				// to 255.
				result[0] = new String(output, 0);
				return;
			}
			value += table[position];
		}
	}

	// Builds a reflective member name from stringTableD.
	private static void decodeFromTableD(short start, short valueSeed, byte lengthSeed, Object[] result) {
		// Length is lengthSeed * 4 + 1, so the 0 passed by every caller gives one byte, the
		// starting value 74 - valueSeed * 2, and the table is not indexed.
		int length = lengthSeed * 4 + 1;
		int position = 3 - start * 3;
		int value = 74 - valueSeed * 2;
		byte[] table = stringTableD;
		byte[] output = new byte[length];
		int count;
		// A null table would add the length to the starting value; after initTableD the table is
		// an empty array, so this branch is skipped.
		if (table == null) {
			value += length;
			count = 0;
		} else {
			count = 0;
		}
		while (true) {
			position++;
			int next = count + 1;
			output[count] = (byte) value;
			if (next == length) {
				result[0] = new String(output, 0);
				return;
			}
			value += table[position];
			count = next;
		}
	}

	/**
	 * Called from the static initializer only after initTableD.
	 */
	static void initTableA() {
		stringTableA = new byte[]{};
		stringTableAKey = 254;
	}

	static void initTableD() {
		stringTableD = new byte[]{};
		stringTableDKey = 159;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime, so checked exceptions pass through without a
		// throws clause; the RuntimeException return type only lets callers write throw
		// rethrow(x), and the method never returns.
		throw (T) thrown;
	}
}
