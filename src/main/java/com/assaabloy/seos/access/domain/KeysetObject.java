/*
 * Holds the key number and flags of a Seos object whose key values can be protected by KEK
 * wrapping keys, and delegates tags, encoding, priority, equality and hashing to
 * WritableSeosObjectBase. The constructor passes the key number's tag, an empty data array and
 * KEYS_PRIORITY to the superclass; protectWithKek stores a wrapping key pair that wrappingKeys
 * later hands back. Each instance method after the constructor also advances the static counters
 * flowIndex and flowCounter modulo 128, and these are shared by all instances without
 * synchronization. A separate static path, reflectKeyState, decodes names with decodeTypeName and
 * decodeMemberName, calls methods found by reflection on a Context, compares what it reads with
 * two expected objects and returns a four slot array whose last slot comes from a helper method
 * cached in ReflectionCache.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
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
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.lorrivel.support.Cursor2;
import com.lorrivel.support.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * An abstract base class for seos objects containing elements with key values.
 * The keys can be protected with a Key Encryption Key (KEK).
 */
public abstract class KeysetObject<T extends KeysetFlags> extends WritableSeosObjectBase {

	// The key number of the key contained in the key information
	private final KeyNumber keyNumber;
	// The flags of the key information
	private final T flags;
	// The KEK wrapping keys protecting the key values
	private SymmetricKeyPair kekWrappingKeys;
	private EncryptionAlgorithm encryptionAlgorithm;
	/**
	 * Delta tables read by unpackBlobA and unpackBlobB; the static initializer fills them through
	 * initBlobA and initBlobB.
	 */
	private static byte[] stringBlobA = null;
	private static int blobOffset = 0;
	private static byte[] stringBlobB = null;
	/**
	 * Read only by decodeTypeName, which takes its low four bits as the first seed for
	 * unpackBlobB.
	 */
	private static int blobMask;

	protected static final int KEY_SIZE = 16;
	// Counters advanced by the string decoders
	private static int guardA;
	private static int guardB;
	// Counters advanced by the accessors
	private static int flowIndex;
	private static int flowCounter;
	/**
	 * Key for the per-character pass of decodeTypeName: XORed with a second constant for
	 * Cursor2.transform, and passed unchanged as the third argument of the per-character helper.
	 */
	private static long xorKeyLong;
	/**
	 * Round constants for decodeMemberName: keyCharE and keyCharD are XORed with a long constant
	 * and folded into the mixing terms, while keyCharA and keyCharC go to the helper as its fourth
	 * argument.
	 */
	private static char keyCharD;
	private static char keyCharC;
	private static char keyCharE;
	private static char keyCharA;

	static {
		// blobMask is zeroed here and then set to 150 by initBlobB, so after class initialisation
		// decodeTypeName derives the seed 150 & 0xf = 6 from it.
		blobMask = 0;
		initBlobB();
		guardA = 0;
		guardB = 1;
		initBlobA();
		// With flowIndex 0 and flowCounter 1, a first call of amrObjectPriority sets flowCounter
		// to (0 + 27) % 128 = 27 and then flowIndex to (27 + 83) % 128 = 110.
		flowIndex = 0;
		flowCounter = 1;
		xorKeyLong = -5686922464054478657L;
		keyCharD = '\ua057';
		keyCharC = '\u1fe8';
		keyCharE = '\u2d64';
		keyCharA = '\u5a34';
	}

	/**
	 * The super call must be the first statement, so the key number is used before it is
	 * validated; the ternary passes a null tag to the superclass instead of dereferencing a null
	 * keyNumber, and DataValidator.notNull checks both arguments afterwards.
	 */
	protected KeysetObject(final KeyNumber keyNumber, final T flags) {
		super(keyNumber != null ? keyNumber.seosTag() : null, new byte[0], false, AmrObjectPriority.KEYS_PRIORITY);

		DataValidator.notNull(keyNumber, "");
		DataValidator.notNull(flags, "");

		// Both fields are final and have no setters, so the key number and flags are fixed for the
		// object's lifetime.
		this.keyNumber = keyNumber;
		this.flags = flags;
	}

	/**
	 * Returns the superclass priority unchanged; the counter updates around the call have no
	 * effect on the result.
	 */
	@Override
	public AmrObjectPriority amrObjectPriority() {
		flowCounter = (flowIndex + 27) % 128;
		AmrObjectPriority priority = super.amrObjectPriority();
		flowIndex = (flowCounter + 83) % 128;
		return priority;
	}

	/**
	 * Stores the KEK wrapping keys after a null check; a second call replaces the stored pair, and
	 * wrappingKeys returns whatever was stored last.
	 */
	public void protectWithKek(SymmetricKeyPair kekWrappingKeys) {
		int step = flowCounter + 41;
		flowIndex = step % 128;
		if (step % 2 != 0) {
			DataValidator.notNull(kekWrappingKeys, "");
			this.kekWrappingKeys = kekWrappingKeys;
			((Object) null).hashCode();
			throw null;
		}
		DataValidator.notNull(kekWrappingKeys, "");
		this.kekWrappingKeys = kekWrappingKeys;
		int next = flowCounter + 53;
		flowIndex = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Package-private read of the pair stored by protectWithKek; it stays null until
	 * protectWithKek has run.
	 */
	SymmetricKeyPair wrappingKeys() {
		int step = flowCounter + 115;
		flowIndex = step % 128;
		if (step % 2 != 0) {
			throw null;
		}
		return kekWrappingKeys;
	}

	/**
	 * Returns the key number given at construction. Both counter writes use the same saved
	 * flowIndex, so a flowIndex of 110 sets flowCounter to (110 + 103) % 128 = 85 and then to (110
	 * + 119) % 128 = 101.
	 */
	public KeyNumber getKeyNumber() {
		int current = flowIndex;
		flowCounter = (current + 103) % 128;
		KeyNumber keyNumber = this.keyNumber;
		flowCounter = (current + 119) % 128;
		return keyNumber;
	}

	/**
	 * Returns the flags given at construction; with flowCounter 27 it sets flowIndex to (27 + 99)
	 * % 128 = 126 and then to (27 + 111) % 128 = 10.
	 */
	public T getKeyFlags() {
		int current = flowCounter;
		flowIndex = (current + 99) % 128;
		T flags = this.flags;
		flowIndex = (current + 111) % 128;
		return flags;
	}

	/**
	 * Text comes entirely from the superclass; this class adds neither the key number nor the
	 * flags to it.
	 */
	@Override
	public String toString() {
		flowCounter = (flowIndex + 53) % 128;
		String text = super.toString();
		flowIndex = (flowCounter + 95) % 128;
		return text;
	}

	/**
	 * Bytes come from the superclass, which received an empty array from the constructor of this
	 * class.
	 */
	@Override
	public byte[] seosData() {
		flowCounter = (flowIndex + 107) % 128;
		byte[] data = super.seosData();
		int next = flowIndex + 25;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
		return data;
	}

	/**
	 * Result comes from the superclass; this class only advances flowCounter around the call.
	 */
	@Override
	public boolean writeEmpty() {
		int step = flowIndex + 49;
		flowCounter = step % 128;
		if (step % 2 == 0) {
			super.writeEmpty();
			throw null;
		}
		return super.writeEmpty();
	}

	/**
	 * The tag is the one the superclass received from keyNumber.seosTag() in the constructor.
	 */
	@Override
	public SeosTag seosTag() {
		int step = flowCounter + 33;
		flowIndex = step % 128;
		if (step % 2 != 0) {
			super.seosTag();
			throw null;
		}
		return super.seosTag();
	}

	/**
	 * TLV bytes come from the superclass; this class adds nothing to the encoding.
	 */
	@Override
	public byte[] tlvEncode() {
		flowIndex = (flowCounter + 31) % 128;
		byte[] encoded = super.tlvEncode();
		int next = flowIndex + 47;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
		return encoded;
	}

	/**
	 * Equality is the superclass's alone: the keyNumber, flags and wrapping key fields of this
	 * class are not compared here.
	 */
	@Override
	public boolean equals(Object o) {
		flowCounter = (flowIndex + 65) % 128;
		boolean equals = super.equals(o);
		int next = flowCounter + 35;
		flowIndex = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return equals;
	}

	/**
	 * Consistent with equals, the hash comes only from the superclass.
	 */
	@Override
	public int hashCode() {
		int step = flowIndex + 3;
		flowCounter = step % 128;
		if (step % 2 == 0) {
			super.hashCode();
			((Object) null).hashCode();
			throw null;
		}
		return super.hashCode();
	}

	// Decodes an encoded string into derefDest[0], skipping a four character prefix
	private static void decodeTypeName(String encoded, int variant, Object[] derefDest) {
		try {
			// Writes guardB from guardA, while decodeMemberName writes guardA from guardB, so the
			// two decoders keep each other's counters in range.
			int step = guardA;
			int next = step + 77;
			guardB = next % 128;
			Object source;
			resolve: {
				if (next % 2 == 0) {
					int trap = 66 / 0;
					// A null input stays null and reaches Cursor2.transform as a null char array.
					if (encoded == null) {
						source = encoded;
						break resolve;
					}
				} else if (encoded == null) {
					source = encoded;
					break resolve;
				}
				step += 111;
				guardB = step % 128;
				source = encoded.toCharArray();
			}
			char[] chars = (char[]) source;
			Cursor2 cursor = new Cursor2();
			// The whole array is first transformed by Cursor2 with a key derived from xorKeyLong
			// and the caller's variant; the per-character pass below then works on that result.
			char[] decoded = Cursor2.transform(xorKeyLong ^ 0x28fcb50c7cf4d4cbL, chars, variant);
			// Characters 0 to 3 are never rewritten and act as a repeating four-character mask:
			// position 9 is mixed with decoded[1] because 9 % 4 = 1.
			cursor.index = 4;
			while (cursor.index < decoded.length) {
				int loopStep = guardA + 35;
				guardB = loopStep % 128;
				// The key index counts from the first rewritten character, so position 4 gets key
				// index 0 and position 5 gets key index 1.
				cursor.keyIndex = cursor.index - 4;
				int position = cursor.index;
				long mixed = decoded[cursor.index] ^ decoded[cursor.index % 4];
				long keyIndex = cursor.keyIndex;
				long key = xorKeyLong;
				Throwable failure;
				invoke: {
					char decodedChar;
					try {
						Object[] args = new Object[3];
						args[2] = key;
						args[1] = keyIndex;
						args[0] = mixed;
						// The helper Method is resolved once and stored in ReflectionCache under a
						// fixed int key; later calls reuse the cached Method and skip loadClass
						// and getMethod.
						Object method = ReflectionCache.cache.get(-255104783);
						if (method == null) {
							char classKey = (char) (MotionEvent.axisFromString("") + 64684);
							float fraction = TypedValue.complexToFloat(0);
							Class helper = (Class) ReflectionCache.loadClass(classKey,
									(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1586,
									18 - TextUtils.lastIndexOf("", '0'));
							// After class initialisation this is 150 & 0xf = 6.
							byte first = (byte) (blobMask & 0xf);
							byte second = (byte) (stringBlobB[2] + 1);
							Object[] name = new Object[1];
							unpackBlobB(first, second, (byte) (second + 1), name);
							method = helper.getMethod((String) name[0], long.class, long.class, long.class);
							ReflectionCache.cache.put(-255104783, method);
						}
						decodedChar = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break invoke;
					}
					// The character is written back in place, so later positions read the prefix
					// mask but never a value already decoded at their own position.
					decoded[position] = decodedChar;
					try {
						// The second helper gets the cursor as both arguments and must advance
						// cursor.index, since the loop has no increment of its own; the continue
						// below then restarts the loop test.
						Object[] args = new Object[2];
						args[1] = cursor;
						args[0] = cursor;
						Object method = ReflectionCache.cache.get(1413830415);
						if (method == null) {
							Class helper = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
									1863 - TextUtils.getOffsetBefore("", 0), 19 - View.getDefaultSize(0, 0));
							byte second = (byte) (stringBlobB[2] + 1);
							Object[] name = new Object[1];
							unpackBlobB((byte) 7, second, (byte) (second + 1), name);
							method = helper.getMethod((String) name[0], Object.class, Object.class);
							ReflectionCache.cache.put(1413830415, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				}
				// Failures from reflection are unwrapped: when a cause exists, as for an
				// InvocationTargetException, the cause is thrown instead of the wrapper.
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
			// The result drops the four-character prefix, so a decoded array of length 10 gives a
			// 6-character string.
			derefDest[0] = new String(decoded, 4, decoded.length - 4);
		} catch (Throwable thrown) {
			// rethrowUnchecked lets checked Throwables leave this method without a throws clause.
			throw rethrowUnchecked(thrown);
		}
	}

	// Decodes an encoded string of the given length into derefDest[0], two characters per block
	private static void decodeMemberName(String encoded, int length, Object[] derefDest) {
		try {
			Object source;
			if (encoded != null) {
				int step = guardB + 119;
				guardA = step % 128;
				if (step % 2 != 0) {
					source = encoded.toCharArray();
					int trap = 22 / 0;
				} else {
					source = encoded.toCharArray();
				}
			} else {
				source = encoded;
			}
			char[] chars = (char[]) source;
			DecodeState state = new DecodeState();
			// The output has the input's length, and the loop fills it two positions per pass.
			char[] decoded = new char[chars.length];
			state.index = 0;
			char[] pair = new char[2];
			// Each pass takes chars[i] as the left half and chars[i + 1] as the right half of a
			// block, so a 6-character input is handled as three blocks.
			while (state.index < chars.length) {
				int loopStep = guardA + 71;
				guardB = loopStep % 128;
				if (loopStep % 2 == 0) {
					pair[0] = chars[state.index];
					pair[0] = chars[state.index];
				} else {
					pair[0] = chars[state.index];
					pair[1] = chars[state.index + 1];
				}
				// Each block runs 16 rounds. sum starts at 58224 and drops by 40503 per round in
				// int arithmetic, giving 17721 after the first round and -22782 after the second.
				int sum = 58224;
				int round = 0;
				while (true) {
					Throwable failure;
					invoke: {
						if (round < 16) {
							int roundStep = guardA + 93;
							guardB = roundStep % 128;
							char right = pair[1];
							char left = pair[0];
							// By Java precedence this is (left + sum) XOR ((left << 4) + key),
							// because + binds tighter than ^; the helper combines it with left >>>
							// 5, the round key and the right half.
							int mixedLeft = left + sum ^ (left << 4) + (char) (int) (keyCharE ^ 0x4e3f407314d47848L);
							int shiftedLeft = left >>> 5;
							char roundKey = keyCharA;
							char updatedRight;
							try {
								Object[] args = new Object[4];
								args[3] = (int) roundKey;
								args[2] = shiftedLeft;
								args[1] = mixedLeft;
								args[0] = (int) right;
								Object method = ReflectionCache.cache.get(1531987314);
								if (method == null) {
									Class helper = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
											View.getDefaultSize(0, 0) + 1397, Drawable.resolveOpacity(0, 0) + 19);
									byte first = (byte) 0;
									byte second = (byte) (first - 1);
									Object[] name = new Object[1];
									unpackBlobB(first, second, (byte) (second + 1), name);
									method = helper.getMethod((String) name[0], int.class, int.class, int.class, int.class);
									ReflectionCache.cache.put(1531987314, method);
								}
								updatedRight = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break invoke;
							}
							// The right half is updated first and the left update reads the new
							// right half, so swapping the two steps would change every decoded
							// block.
							pair[1] = updatedRight;
							char currentLeft = pair[0];
							int mixedRight = updatedRight + sum ^ (updatedRight << 4) + (char) (int) (keyCharD ^ 0x4e3f407314d47848L);
							int shiftedRight = updatedRight >>> 5;
							char otherRoundKey = keyCharC;
							char updatedLeft;
							try {
								Object[] args = new Object[4];
								args[3] = (int) otherRoundKey;
								args[2] = shiftedRight;
								args[1] = mixedRight;
								args[0] = (int) currentLeft;
								Object method = ReflectionCache.cache.get(1531987314);
								if (method == null) {
									char classKey = (char) Drawable.resolveOpacity(0, 0);
									long uptime = SystemClock.uptimeMillis();
									Class helper = (Class) ReflectionCache.loadClass(classKey,
											(uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1396,
											19 - TextUtils.getOffsetBefore("", 0));
									byte first = (byte) 0;
									byte second = (byte) (first - 1);
									Object[] name = new Object[1];
									unpackBlobB(first, second, (byte) (second + 1), name);
									method = helper.getMethod((String) name[0], int.class, int.class, int.class, int.class);
									ReflectionCache.cache.put(1531987314, method);
								}
								updatedLeft = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break invoke;
							}
							pair[0] = updatedLeft;
							sum -= 40503;
							round++;
							continue;
						}
						// After the 16 rounds the block goes back into the same two positions it
						// was read from.
						decoded[state.index] = pair[0];
						decoded[state.index + 1] = pair[1];
						// This helper gets the state object twice and must advance state.index; if
						// it did not, the outer loop would decode the same block again.
						try {
							Object[] args = new Object[2];
							args[1] = state;
							args[0] = state;
							Object method = ReflectionCache.cache.get(1679226610);
							if (method == null) {
								char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
								float fraction = TypedValue.complexToFloat(0);
								method = ((Class) ReflectionCache.loadClass(classKey,
										907 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
										KeyEvent.normalizeMetaState(0) + 16)).getMethod("", Object.class, Object.class);
								ReflectionCache.cache.put(1679226610, method);
							}
							((Method) method).invoke(null, args);
							break;
						} catch (Throwable e) {
							failure = e;
						}
					}
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
			// Characters beyond length are dropped, so an 8-character input decoded with length 7
			// gives a 7-character string.
			derefDest[0] = new String(decoded, 0, length);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Compares two expected values with the values obtained by reflection from the
	 * given context and returns four slots; the last slot holds a value computed from
	 * the selector and the outcome.
	 */
	public static Object[] reflectKeyState(Context context, int state, int selector) {
		try {
			// One helper Method, cached under this key, computes slot 3 on every return path;
			// whichever path runs first resolves and caches it for the others.
			Integer methodKey = -92680163;
			Integer zero = 0;
			Throwable failure;
			fail: {
				// A null context skips every reflective read: slots 0 and 1 both receive state
				// unchanged, and slot 3 comes from the helper called with selector, 0 and a value
				// mixed from state.
				if (context == null) {
					// Slots 0, 1 and 3 are one-element int arrays used as boxes the caller can
					// read; slot 2 is null on all three return paths.
					Object[] slots = new Object[4];
					int[] first = (int[]) (slots[0] = new int[1]);
					int[] second = (int[]) (slots[1] = new int[1]);
					slots[3] = new int[1];
					first[0] = state;
					second[0] = state;
					slots[2] = null;
					int mixed = -653291970 + (~(0xf6c9d7ee | state) | ~(~state | 0xfbf6abf5)) * -318
							+ (~(0x2bb6a951 | state) | 0xd04002a4) * -318 + (~(state | 0xd44956ae) | 0x2689d54a) * 318;
					int computed;
					try {
						Object[] args = new Object[3];
						args[2] = mixed;
						args[1] = zero;
						args[0] = selector;
						// An empty cache entry is filled here, so a later call with a non-null
						// context finds the Method already resolved.
						Object method = ReflectionCache.cache.get(methodKey);
						if (method == null) {
							long elapsed = SystemClock.elapsedRealtime();
							Class helper = (Class) ReflectionCache.loadClass((char) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)
									- 1), 1843 - View.getDefaultSize(0, 0),
									20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
							byte seed = (byte) 0;
							byte seedCopy = seed;
							Object[] name = new Object[1];
							unpackBlobA(seed, seedCopy, seedCopy, name);
							method = helper.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(methodKey, method);
						}
						computed = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break fail;
					}
					((int[]) slots[3])[0] = computed;
					return slots;
				}
				try {
					// The int values below are computed from platform calls with constant
					// arguments and from state, and they are passed to the decoders as variant or
					// length arguments.
					int probe = -TextUtils.indexOf("", '0');
					int probeScaled = probe * 46 - 46;
					int notState = ~state;
					int sameState = ~notState;
					int probeOr = -(-((probe ^ sameState | sameState & probe) * -90));
					// ((x | y) << 1) - (x ^ y), (x ^ y) + ((x & y) << 1) and (x & y) + (x | y) all
					// equal x + y, and these forms recur throughout this method; with x = 5 and y
					// = 3 the first gives (7 << 1) - 6 = 8.
					int probePartial = ((probeScaled | probeOr) << 1) - (probeScaled ^ probeOr);
					int notStateCopy = ~state;
					int notProbe = ~probe;
					int probeCleared = ~(notProbe | probe);
					int probeAnd = -(-((probeCleared & notStateCopy | notStateCopy ^ probeCleared) * -45));
					int probeRunning = (probePartial ^ probeAnd) + ((probePartial & probeAnd) << 1);
					int inverseState = ~state;
					int probeTail = (~(notProbe ^ state | notProbe & state) | ~(probe & inverseState | inverseState ^ probe)) * 45;
					Object[] arrayTypeName = new Object[1];
					decodeTypeName("",
							(probeRunning & probeTail) + (probeTail | probeRunning), arrayTypeName);
					// expected is a two-element array of the decoded type; both entries are built
					// by name through a single-String constructor and later compared by equals
					// with the value read for each parsed entry.
					Object[] expected = (Object[]) Array.newInstance(Class.forName((String) arrayTypeName[0]), 2);
					int offset = -(-TextUtils.indexOf("", '0', 0, 0));
					Object[] firstValue = new Object[1];
					decodeMemberName("",
							(offset & 0x20) + (offset | 0x20), firstValue);
					String firstText = (String) firstValue[0];
					Object firstEntry;
					try {
						Object[] ctorArgs = {firstText};
						int typeVariant = TextUtils.getOffsetBefore("", 0);
						Object[] typeName = new Object[1];
						decodeTypeName("",
								typeVariant, typeName);
						firstEntry = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
					} catch (Throwable e) {
						// Same unwrapping as in the decoders: a reflective failure is replaced by
						// its cause when one exists.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					expected[0] = firstEntry;
					long uptime = SystemClock.uptimeMillis();
					int uptimeSign = -(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
					int signScaled = uptimeSign * -665;
					int signShifted = (signScaled & 0x29c0) + (signScaled | 0x29c0);
					int notSignTerm = -(-(~uptimeSign * -333));
					int notSign = ~uptimeSign;
					int signCleared = ~(notSign | notState);
					int stateCleared = ~(state ^ 0x20 | state & 0x20);
					int signPartial = (signShifted ^ notSignTerm) + ((notSignTerm & signShifted) << 1)
							+ (signCleared ^ stateCleared | signCleared & stateCleared) * 333;
					int signNeither = ~(notSign & state | notSign ^ state);
					int flagCleared = ~(notState | 0x20);
					int signTail = -(-((signNeither & flagCleared | signNeither ^ flagCleared) * 333));
					Object[] secondValue = new Object[1];
					decodeMemberName("",
							(signPartial & signTail) + (signPartial | signTail), secondValue);
					String secondText = (String) secondValue[0];
					Object secondEntry;
					try {
						Object[] ctorArgs = {secondText};
						int typeVariant = -1 - ExpandableListView.getPackedPositionChild(0L);
						Object[] typeName = new Object[1];
						decodeTypeName("",
								typeVariant, typeName);
						secondEntry = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					expected[1] = secondEntry;
					Object contextHelper;
					try {
						int nameLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 23;
						Object[] typeName = new Object[1];
						decodeMemberName("",
								nameLength, typeName);
						Class<?> type = Class.forName((String) typeName[0]);
						int green = -Color.green(0);
						int greenScaled = green * 193;
						int greenShifted = (greenScaled & 0xcd1) + (greenScaled | 0xcd1);
						int notGreen = ~green;
						int greenTerm = -(-((~(notGreen ^ 0x11 | notGreen & 0x11) | inverseState) * -192));
						int greenSum = (greenShifted & greenTerm) + (greenTerm | greenShifted);
						int notGreenCopy = ~green;
						int greenLow = ~(notGreenCopy | 0xffffffee);
						int stateLow = ~(0xffffffee ^ notState | ~0x11 & notState);
						int lowTerm = -(-((greenLow ^ stateLow | stateLow & greenLow) * -384));
						int greenMask = notGreenCopy ^ 0xffffffee | notGreenCopy & ~0x11;
						int maskCleared = ~(greenMask & state | greenMask ^ state);
						int stateMask = 0xffffffee | inverseState;
						int maskedState = ~(stateMask ^ green | stateMask & green);
						int combined = maskCleared ^ maskedState | maskCleared & maskedState;
						int greenFlag = green | 0x11;
						int greenCleared = ~(greenFlag & state | greenFlag ^ state);
						Object[] methodName = new Object[1];
						decodeMemberName("",
								((greenSum | lowTerm) << 1) - (greenSum ^ lowTerm) + (greenCleared & combined | combined ^ greenCleared) * 192, methodName);
						// contextHelper is the result of a no-argument method called on the given
						// context.
						contextHelper = type.getMethod((String) methodName[0], null).invoke(context, null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					int tailMask;
					Object contextKey;
					try {
						byte meta = (byte) KeyEvent.getModifierMetaStateMask();
						int metaScaled = meta * -958 - 22992;
						int metaMix = ~(~0x18 & inverseState | 0xffffffe7 ^ inverseState) | ~(~meta | state);
						int metaCleared = ~(inverseState | meta);
						int metaTerm = -(-((metaMix ^ metaCleared | metaMix & metaCleared) * 959));
						int metaSum = (metaScaled & metaTerm) + (metaScaled | metaTerm);
						int flagTerm = -(-(~(meta | 0x18) * -959));
						int metaTotal = ((metaSum | flagTerm) << 1) - (flagTerm ^ metaSum);
						int notMeta = ~meta;
						int metaNeither = ~(notMeta & inverseState | notMeta ^ inverseState);
						int stateFlagCleared = ~(0xffffffe7 ^ state | ~0x18 & state);
						int metaCombined = metaNeither ^ stateFlagCleared | metaNeither & stateFlagCleared;
						int metaStateCleared = ~(meta & state | meta ^ state);
						int metaTail = (metaStateCleared & metaCombined | metaCombined ^ metaStateCleared) * 959;
						Object[] typeName = new Object[1];
						decodeMemberName("",
								((metaTotal | metaTail) << 1) - (metaTail ^ metaTotal), typeName);
						Class<?> type = Class.forName((String) typeName[0]);
						int tapShift = ViewConfiguration.getDoubleTapTimeout() >> 16;
						int tapScaled = tapShift * 46;
						int tapShifted = (tapScaled & 0x284) + (tapScaled | 0x284);
						tailMask = ~(0xfffffff1 ^ inverseState | ~0xe & inverseState);
						int tapTerm = (tapShift ^ tailMask | tapShift & tailMask) * -90;
						int tapSum = (tapShifted ^ tapTerm) + ((tapShifted & tapTerm) << 1);
						int stateTapCleared = ~(0xfffffff1 ^ state | ~0xe & state);
						int tapCleared = ~(tapShift | 0xe);
						int tapCombined = (stateTapCleared ^ tapCleared | tapCleared & stateTapCleared) * -45;
						int notTap = ~tapShift;
						Object[] methodName = new Object[1];
						decodeMemberName("",
								((tapSum | tapCombined) << 1) - (tapSum ^ tapCombined)
								- ~((~(tapShift | inverseState) | (0xfffffff1 | ~(notTap ^ state | notTap & state))) * 45) - 1, methodName);
						// contextKey is the result of a second no-argument method called on the
						// same context.
						contextKey = type.getMethod((String) methodName[0], null).invoke(context, null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					Object info;
					try {
						Object[] callArgs = new Object[2];
						// The call passes contextKey and the int 64 to a String-and-int method of
						// contextHelper; its result, info, holds the array read below.
						callArgs[1] = 64;
						callArgs[0] = contextKey;
						int before = TextUtils.getOffsetBefore("", 0);
						int beforeScaled = before * 989 - 32571;
						int beforeCleared = ~(0xffffffde | inverseState | before);
						int beforeStateCleared = ~(before ^ 0x21 | before & 0x21 | state);
						int beforeTerm = -(-((beforeCleared ^ beforeStateCleared | beforeStateCleared & beforeCleared) * 988));
						int beforeSum = (beforeScaled & beforeTerm) + (beforeScaled | beforeTerm);
						int beforeMaskTerm = -(-((before | 0xffffffde) * -988));
						int beforeTotal = (beforeSum ^ beforeMaskTerm) + ((beforeMaskTerm & beforeSum) << 1);
						int notBefore = ~before;
						int beforeLow = ~(notBefore & ~0x21 | notBefore ^ 0xffffffde);
						int stateLow = ~(0xffffffde ^ state | ~0x21 & state);
						int lowCombined = beforeLow ^ stateLow | beforeLow & stateLow;
						int beforeOrNot = before & notState | notState ^ before;
						int beforeFlagCleared = ~(beforeOrNot & 0x21 | beforeOrNot ^ 0x21);
						int beforeTail = (lowCombined & beforeFlagCleared | lowCombined ^ beforeFlagCleared) * 988;
						Object[] typeName = new Object[1];
						decodeMemberName("",
								(beforeTotal & beforeTail) + (beforeTail | beforeTotal), typeName);
						Class<?> type = Class.forName((String) typeName[0]);
						int alpha = Color.alpha(0);
						int alphaScaled = alpha * -445;
						int alphaShifted = (alphaScaled & ~0x1855) + (alphaScaled | 0xffffe7aa);
						int notAlpha = ~alpha;
						int alphaTerm = (~(notAlpha ^ 0xfffffff1 | notAlpha & ~0xe) | tailMask) * 446;
						int alphaSum = (alphaShifted & alphaTerm) + (alphaTerm | alphaShifted);
						int notAlphaCopy = ~alpha;
						int alphaCleared = ~(notAlphaCopy | 0xe);
						int alphaMask = 0xfffffff1 ^ alpha | ~0xe & alpha;
						int alphaStateCleared = ~(alphaMask ^ state | alphaMask & state);
						int alphaCombined = (alphaCleared ^ alphaStateCleared | alphaStateCleared & alphaCleared) * 446;
						int alphaTotal = (alphaSum ^ alphaCombined) + ((alphaSum & alphaCombined) << 1);
						int alphaTail = -(-(~(notAlphaCopy & ~0xe | notAlphaCopy ^ 0xfffffff1) * 446));
						Object[] methodName = new Object[1];
						decodeMemberName("",
								(alphaTotal ^ alphaTail) + ((alphaTail & alphaTotal) << 1), methodName);
						info = type.getMethod((String) methodName[0], String.class, int.class).invoke(contextHelper, callArgs);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					int emptyIndex = TextUtils.indexOf("", "", 0, 0);
					Object[] infoTypeName = new Object[1];
					decodeTypeName("",
							emptyIndex, infoTypeName);
					Class<?> infoType = Class.forName((String) infoTypeName[0]);
					int fieldNameLength = 10 - Drawable.resolveOpacity(0, 0);
					Object[] fieldName = new Object[1];
					decodeMemberName("", fieldNameLength, fieldName);
					// A public field of info is read as an object array, and each element goes
					// through the factory, parse and compare steps below.
					Object[] entries = (Object[]) infoType.getField((String) fieldName[0]).get(info);
					int count = entries.length;
					// The step is index + 1 written as (index & 1) + (index | 1): for 2 it gives 0
					// + 3 = 3.
					for (int index = 0; index < count; index = (index & 1) + (index | 1)) {
						Object entry = entries[index];
						int factoryVariant = -1 - TextUtils.lastIndexOf("", '0', 0);
						Object[] factoryArgValue = new Object[1];
						decodeTypeName("", factoryVariant, factoryArgValue);
						String factoryArg = (String) factoryArgValue[0];
						Object factory;
						try {
							Object[] factoryArgs = {factoryArg};
							// A factory object is built for each entry by a static single-String
							// method of a decoded class.
							int gid = -android.os.Process.getGidForName("");
							int notGid = ~gid;
							int gidSum = gid * -445 - 16020 - ~((~(notGid | 0xffffffdb) | ~(0xffffffdb | notState)) * 446) - 1;
							int gidCleared = ~(notGid ^ 0x24 | notGid & 0x24);
							int gidMask = ~0x24 & gid | 0xffffffdb ^ gid;
							int gidStateCleared = ~(gidMask & state | gidMask ^ state);
							int gidTerm = -(-((gidCleared & gidStateCleared | gidCleared ^ gidStateCleared) * 446));
							int notGidCopy = ~gid;
							Object[] typeName = new Object[1];
							decodeMemberName("",
									(gidSum ^ gidTerm) + ((gidTerm & gidSum) << 1) - ~-(-(~(notGidCopy & ~0x24 | notGidCopy ^ 0xffffffdb) * 446))
									- 1, typeName);
							Class<?> type = Class.forName((String) typeName[0]);
							int methodNameLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 11;
							Object[] methodName = new Object[1];
							decodeMemberName("", methodNameLength, methodName);
							factory = type.getMethod((String) methodName[0], String.class).invoke(null, factoryArgs);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						byte[] encoded;
						try {
							int pressShift = ViewConfiguration.getLongPressTimeout() >> 16;
							Object[] typeName = new Object[1];
							decodeTypeName("",
									pressShift, typeName);
							Class<?> type = Class.forName((String) typeName[0]);
							int mirror = -AndroidCharacter.getMirror('0');
							int mirrorSum = mirror * 367 + 21653 - ~-(-((mirror ^ 0x3b | mirror & 0x3b) * -366)) - 1;
							int stateMirrorCleared = ~(0xffffffc4 ^ state | ~0x3b & state);
							int mirrorTerm = (mirror ^ stateMirrorCleared | stateMirrorCleared & mirror) * -366;
							int mirrorTotal = ((mirrorSum | mirrorTerm) << 1) - (mirrorSum ^ mirrorTerm);
							int notMirror = ~mirror;
							int mirrorCleared = ~(notMirror & 0x3b | notMirror ^ 0x3b);
							int mirrorMask = 0xffffffc4 ^ mirror | mirror & ~0x3b;
							int maskStateCleared = ~(mirrorMask & state | mirrorMask ^ state);
							int mirrorTail = (maskStateCleared & mirrorCleared | mirrorCleared ^ maskStateCleared) * 366;
							Object[] methodName = new Object[1];
							decodeMemberName("",
									(mirrorTotal & mirrorTail) + (mirrorTotal | mirrorTail), methodName);
							// The entry's bytes come from a no-argument method on the entry
							// itself.
							encoded = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						// The bytes are wrapped in a stream and handed to an InputStream method of
						// the factory, whose result is the parsed object read by the comparison
						// loop.
						ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
						Object parsed;
						try {
							Object[] parseArgs = {stream};
							int bits = -(-ImageFormat.getBitsPerPixel(0));
							Object[] typeName = new Object[1];
							decodeMemberName("",
									(bits ^ 0x26) + ((bits & 0x26) << 1), typeName);
							Class<?> type = Class.forName((String) typeName[0]);
							float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							int fractionSign = -(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
							int fractionScaled = fractionSign * 46;
							int notStateCleared = ~(0xffffffec ^ notState | ~0x13 & notState);
							int fractionSum = (fractionScaled & 0x36a) + (fractionScaled | 0x36a)
									+ (fractionSign ^ notStateCleared | notStateCleared & fractionSign) * -90;
							int stateFractionCleared = ~(0xffffffec ^ state | ~0x13 & state);
							int fractionCleared = ~(fractionSign ^ 0x13 | fractionSign & 0x13);
							int fractionTerm = -(-((stateFractionCleared ^ fractionCleared | fractionCleared & stateFractionCleared) * -45));
							int fractionTotal = (fractionSum & fractionTerm) + (fractionTerm | fractionSum);
							int notFraction = ~fractionSign;
							int fractionNeither = ~(notFraction & state | notFraction ^ state);
							int fractionMask = 0xffffffec ^ fractionNeither | fractionNeither & ~0x13;
							int fractionInverseCleared = ~(fractionSign & inverseState | inverseState ^ fractionSign);
							int fractionTail = -(-((fractionInverseCleared & fractionMask | fractionMask ^ fractionInverseCleared) * 45));
							Object[] methodName = new Object[1];
							decodeMemberName("",
									((fractionTotal | fractionTail) << 1) - (fractionTail ^ fractionTotal), methodName);
							parsed = type.getMethod((String) methodName[0], InputStream.class).invoke(factory, parseArgs);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						// Both expected objects are checked against the value read from the parsed
						// object; the first match returns at once, so later entries are not
						// examined.
						for (int candidateIndex = 0; candidateIndex < 2; candidateIndex++) {
							Object candidate = expected[candidateIndex];
							Object actual;
							try {
								int green = -Color.green(0);
								int greenScaled = green * -129;
								int inverseMask = 0xffffffdd ^ inverseState | ~0x22 & inverseState;
								int greenSum = (greenScaled & 0x1166) + (greenScaled | 0x1166) - ~(~(inverseMask ^ green | inverseMask & green) * 130) - 1;
								int greenTerm = -(-(~(0xffffffdd ^ green | ~0x22 & green) * -260));
								int greenFlag = ~(~green | 0x22);
								int greenMask = green & ~0x22 | 0xffffffdd ^ green;
								int greenStateCleared = ~(greenMask & state | greenMask ^ state);
								Object[] typeName = new Object[1];
								decodeMemberName("",
										((greenSum | greenTerm) << 1) - (greenTerm ^ greenSum) - ~((greenStateCleared & greenFlag | greenFlag ^ greenStateCleared) * 130) - 1, typeName);
								Class<?> type = Class.forName((String) typeName[0]);
								int lastIndexVariant = -2 - ~-TextUtils.lastIndexOf("", '0');
								Object[] methodName = new Object[1];
								decodeTypeName("",
										lastIndexVariant, methodName);
								actual = type.getMethod((String) methodName[0], null).invoke(parsed, null);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							if (candidate.equals(actual)) {
								Object[] slots = new Object[4];
								int[] first = (int[]) (slots[0] = new int[1]);
								int[] second = (int[]) (slots[1] = new int[1]);
								slots[3] = new int[1];
								first[0] = state;
								// On a match slot 1 is state with its lowest bit flipped: state &
								// ~1 keeps the other bits and inverseState & 1 is the complement
								// of bit 0, so 6 becomes 7 and 7 becomes 6.
								second[0] = state & ~1 | inverseState & 1;
								slots[2] = null;
								int mixed = -1614696426 + (~(0x15c6eb1c | state) | 0xa311423) * 336
										+ (~(state | 0x1af3bf23) | 0x504401c) * -168
										+ (0x15c6eb1c | ~(0x1af3bf23 | inverseState)) * 168;
								int computed;
								try {
									Object[] args = new Object[3];
									args[2] = mixed;
									// This path passes 16 as the second helper argument, while the
									// null-context and default paths pass 0.
									args[1] = 16;
									args[0] = selector;
									Object method = ReflectionCache.cache.get(methodKey);
									if (method == null) {
										char gravity = (char) Gravity.getAbsoluteGravity(0, 0);
										long packed = ExpandableListView.getPackedPositionForGroup(0);
										Class helper = (Class) ReflectionCache.loadClass(gravity,
												1843 - (packed < 0L ? -1
												: packed == 0L ? 0 : 1),
												TextUtils.lastIndexOf("", '0', 0) + 21);
										byte seed = (byte) 0;
										byte seedCopy = seed;
										Object[] name = new Object[1];
										unpackBlobA(seed, seedCopy, seedCopy, name);
										method = helper.getMethod((String) name[0], int.class, int.class, int.class);
										ReflectionCache.cache.put(methodKey, method);
									}
									computed = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								((int[]) slots[3])[0] = computed;
								return slots;
							}
						}
					}
				} catch (Throwable ignored) {}
				// Reached when no entry matches or when any step above throws, because that catch
				// discards the failure; slots 0 and 1 then both hold state.
				Object[] slots = new Object[4];
				int[] first = (int[]) (slots[0] = new int[1]);
				int[] second = (int[]) (slots[1] = new int[1]);
				slots[3] = new int[1];
				first[0] = state;
				second[0] = state;
				slots[2] = null;
				int mixed = -1103629506 + (~(0xe22e1b29 | state) | 0xd0a0d4) * -140 + ~(0xe2febbfd | state) * 70
						+ (~(state | 0x22feb8dd) | 0xc0d0a3f4) * 70;
				int computed;
				try {
					Object[] args = new Object[3];
					args[2] = mixed;
					args[1] = zero;
					args[0] = selector;
					Object method = ReflectionCache.cache.get(methodKey);
					if (method == null) {
						char scrollShift = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
						long cpuTime = android.os.Process.getElapsedCpuTime();
						Class helper = (Class) ReflectionCache.loadClass(scrollShift, (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 1842,
								20 - View.MeasureSpec.getMode(0));
						byte seed = (byte) 0;
						byte seedCopy = seed;
						Object[] name = new Object[1];
						unpackBlobA(seed, seedCopy, seedCopy, name);
						method = helper.getMethod((String) name[0], int.class, int.class, int.class);
						ReflectionCache.cache.put(methodKey, method);
					}
					computed = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					// Unlike the comparison block above, a failure of the helper here is not
					// swallowed: it goes to the unwrapping code after the labelled block.
					failure = e;
					break fail;
				}
				((int[]) slots[3])[0] = computed;
				return slots;
			}
			// Shared exit for helper failures on the null-context and default paths: the cause is
			// thrown when present, otherwise the failure itself.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Called from the static initializer after initBlobB; it sets the table read by unpackBlobA
	 * and the value of blobOffset.
	 */
	static void initBlobA() {
		stringBlobA = new byte[]{};
		blobOffset = 21;
	}

	/**
	 * Called first in the static initializer, so blobMask already holds 150 when any decoder runs.
	 */
	static void initBlobB() {
		stringBlobB = new byte[]{};
		blobMask = 150;
	}

	// Builds a string from the deltas stored in stringBlobA
	private static void unpackBlobA(int count, byte seedByte, short seedShort, Object[] derefDest) {
		int last = seedShort * 4;
		int position = count * 2 + 4;
		byte[] blob = stringBlobA;
		int value = 101 - seedByte * 3;
		byte[] bytes = new byte[last + 1];
		int index;
		if (blob == null) {
			int nextPosition = position;
			nextPosition++;
			index = 0;
			value = position + value;
			position = nextPosition;
		} else {
			index = 0;
		}
		while (true) {
			bytes[index] = (byte) value;
			if (index == last) {
				// new String(bytes, 0) is the hibyte constructor: each char is the byte taken as
				// unsigned with a zero high byte.
				derefDest[0] = new String(bytes, 0);
				return;
			}
			byte delta = blob[position];
			index++;
			position++;
			value = delta + value;
		}
	}

	// Builds a string from the deltas stored in stringBlobB
	private static void unpackBlobB(byte seedByte, short seedShort, int count, Object[] derefDest) {
		int value = seedByte * 2 + 107;
		byte[] blob = stringBlobB;
		// decodeMemberName passes count 0, which gives a one-byte result taken from the start
		// value alone with no blob read.
		int length = count * 4 + 1;
		int position = seedShort + 4;
		byte[] bytes = new byte[length];
		int index;
		if (blob == null) {
			value = -value + position;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			position++;
			bytes[index] = (byte) value;
			if (++index == length) {
				derefDest[0] = new String(bytes, 0);
				return;
			}
			value = -blob[position] + value;
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
