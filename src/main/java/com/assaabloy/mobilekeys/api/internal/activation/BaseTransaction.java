/*
 * Runs one server exchange for a key-management operation and reports its outcome through the
 * caller's callback. A subclass opens the session and returns a first Record; while that record is
 * valid and carries a label, the subclass maps the label to a ReflectionLookup, whose signature,
 * method name and class name become the next POST request on the shared ConnectionContext. After
 * the loop, finishTransaction runs, and closeSession runs only when the last record is valid.
 * Static decoding helpers build the error-message text and method names at run time, caching each
 * reflectively resolved Method in ReflectionCache under a fixed integer key.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.http.Record;
import com.assaabloy.mobilekeys.api.internal.retry.CallbackOutcome;
import com.assaabloy.mobilekeys.api.internal.retry.Task2;
import com.assaabloy.mobilekeys.api.internal.retry.TaskProvider;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.runtime.decoder.ArrayState;
import com.runtime.decoder.BlockCipher;
import com.runtime.decoder.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Subclasses supply the openSession, resolveLookup, finishTransaction and closeSession hooks, and
 * getTask calls them in that order; getTask is final, so that order cannot be changed by
 * overriding.
 */
public abstract class BaseTransaction implements TaskProvider
{
	/**
	 * Source bytes for decodeBytes, assigned by initEncodedBytes from the static initializer
	 * before any decoding can run.
	 */
	private static byte[] encodedBytes = null;
	private static int encodedOffset = 0;

	/**
	 * These shared counters are kept in 0..127 by the %128 steps, and their parity chooses
	 * branches. Starting from cursorIndex 1, getTask computes 24 for slotIndex, and the loop
	 * computes (24 + 105) % 128 = 1 for cursorIndex again, so cursorIndex stays odd.
	 */
	private static int counterA = 0;
	private static int counterB = 1;
	private static int slotIndex = 0;
	private static int cursorIndex = 1;
	/**
	 * Lookup table for decodeString; every entry is passed through a cached conversion method
	 * before it is indexed.
	 */
	private static char[] charTable = new char[]{};
	/**
	 * Passed to a cached method whose int result is subtracted from every character decodeString
	 * produces.
	 */
	private static int seed = -834329713;
	/**
	 * decodeString tests useDirectPath first, so useAltPath matters only when useDirectPath is
	 * false.
	 */
	private static boolean useAltPath = true;
	private static boolean useDirectPath = true;

	static {
		// Fills encodedBytes when the class loads, before any decodeBytes call can read it.
		initEncodedBytes();
	}
	/**
	 * Shared by openSession and every follow-up request in getTask, so each request goes through
	 * the same connection context.
	 */
	private final ConnectionContext session;
	/**
	 * Receives the outcome, and progress events too if it also implements
	 * MobileKeysProgressCallback.
	 */
	private final MobileKeysCallback callback;

	BaseTransaction(ConnectionContext session, MobileKeysCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	/**
	 * Returns a CallbackOutcome in every handled case. StorageException maps to
	 * SERVER_COMMUNICATION_FAILED, TransactionException keeps its own error code, and an invalid
	 * final record gets an error code derived from its status code.
	 */
	@Override
	public final Task2 getTask()
	{
		// With cursorIndex odd (it starts at 1), next is even and b is false, so the first branch
		// opens the session. An odd next would open it and then throw a NullPointerException.
		int slot = 2 % 2;
		int next = cursorIndex + 23;
		slotIndex = next % 128;
		boolean b = next % 2 != 0;
		try {
			Record result;
			if (!b) {
				result = openSession(this.session);
			} else {
				openSession(this.session);
				throw null;
			}
			// follow the server's next steps while the response stays valid
			while (result.isValid()) {
				// Recomputes cursorIndex from slotIndex. For slotIndex 24 this gives 129 % 128 =
				// 1, which keeps the odd value that the parity test at the top relies on.
				slot = slotIndex + 105;
				cursorIndex = slot % 128;
				b = slot % 2 == 0;
				// A valid record without a label ends the exchange as a success.
				if (!result.hasLabel()) {
					break;
				}
				// A TransactionException thrown here skips finishTransaction and is turned into an
				// error outcome by the catch below.
				ReflectionLookup label = this.resolveLookup(result.getLabel());
				// The lookup's fields are passed in signature, method name, class name order
				// around the fixed POST mode; the reply replaces result for the next validity
				// test.
				result = this.session.sendRequestWithBody(ReflectionLookup.signatureOf(label), ReflectionLookup.methodNameOf(label), ConnectionContext.ChannelMode.POST, ReflectionLookup.classNameOf(label));
			}
			// Runs before the validity check, so it happens on both success and server-error
			// endings, but not when an exception escapes.
			this.finishTransaction();
			// Only a valid final record closes the session and reports success; an invalid one
			// leaves closeSession uncalled.
			if (result.isValid()) {
				this.closeSession();
				return new CallbackOutcome(this.callback);
			}
			// The error message is built as decoded prefix, status code, decoded separator, then
			// the record's label.
			InternalErrorCode code = InternalErrorCode.fromStatusCode(result.getCode());
			StringBuilder builder = new StringBuilder();
			int prefixOffset = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
			Object[] prefix = new Object[1];
			// decodeString writes its result into prefix[0] instead of returning it; the same
			// out-array pattern is used for every decoder here.
			decodeString(null, prefixOffset, null, "", prefix);
			builder.append(((String) prefix[0]).intern()).append(result.getCode());
			int separatorOffset = TextUtils.indexOf("", "", 0, 0) + 127;
			Object[] separator = new Object[1];
			decodeString(null, separatorOffset, null, "", separator);
			String message = builder.append(((String) separator[0]).intern()).append(result.getLabel()).toString();
			return new CallbackOutcome(this.callback, new ApiException(code, message));
		} catch (StorageException failure) {
			// Network or storage failures from any request, including openSession, end up here
			// with the original exception kept as the cause.
			return new CallbackOutcome(this.callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, failure));
		} catch (TransactionException error) {
			// TransactionException always carries SECURE_ELEMENT_ERROR, so that is the code this
			// outcome reports.
			return new CallbackOutcome(this.callback, new ApiException(error.errorCode, error));
		}
	}

	/**
	 * Maps a server-supplied label to the request that should follow it. Throwing
	 * TransactionException ends the exchange with an error outcome.
	 */
	protected abstract ReflectionLookup resolveLookup(String result) throws TransactionException;

	/**
	 * Builds a string by indexing a converted copy of charTable and subtracting a seed-derived
	 * base. The source indices come, in reverse order, from names bytes, types chars or days,
	 * depending on the path flags, and offset shifts each index. The string is stored in out[0];
	 * any Throwable is rethrown without checked-exception wrapping.
	 */
	private static void decodeString(int[] days, int offset, String types, String names, Object[] out) {
		try {
			int parity = 2 % 2;
			byte[] nameBytes;
			// A null names or types leaves the matching array null, so the chosen path needs its
			// own source to be non-null.
			if (names != null) {
				nameBytes = names.getBytes("");
			} else {
				nameBytes = null;
			}
			char[] typeChars;
			if (types != null) {
				typeChars = types.toCharArray();
			} else {
				typeChars = null;
			}
			ArrayState state = new ArrayState();
			char[] table = charTable;
			// Each table entry goes through the cached int-to-Character method, and the decoded
			// copy replaces table locally; the static charTable itself stays unchanged.
			if (table != null) {
				int length = table.length;
				char[] decoded = new char[length];
				for (int i = 0; i < length; ++i) {
					int next = counterA + 37;
					counterB = next % 128;
					boolean flag = next % 2 != 0;
					char value = table[i];
					char converted;
					try {
						Object[] args = {(int) value};
						// Looks up the Method once by its integer key and resolves it with
						// getMethod only on a cache miss, so later calls skip the reflective
						// lookup.
						Object method = ReflectionCache.cache.get(729814081);
						if (method == null) {
							method = ((Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionGroup(0L),
									Drawable.resolveOpacity(0, 0) + 479, 101 - AndroidCharacter.getMirror('0')))
									.getMethod("", int.class);
							ReflectionCache.cache.put(729814081, method);
						}
						converted = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					decoded[i] = converted;
				}
				table = decoded;
			}
			int base;
			try {
				Object[] args = {seed};
				Object method = ReflectionCache.cache.get(1603121196);
				if (method == null) {
					Class type = (Class) ReflectionCache.resolveClass((char) ((KeyEvent.getMaxKeyCode() >> 16) + 52143),
							TextUtils.indexOf("", '0', 0) + 1737, 19 - TextUtils.lastIndexOf("", '0', 0));
					byte first = (byte) 0;
					byte second = (byte) first;
					Object[] name = new Object[1];
					decodeBytes(first, second, (byte) second, name);
					method = type.getMethod((String) name[0], int.class);
					ReflectionCache.cache.put(1603121196, method);
				}
				// base is subtracted from every output character on all three paths.
				base = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable t) {
				Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			char[] arr;
			// Reads nameBytes from last to first, adding offset to each byte to index the table.
			if (useDirectPath) {
				int base2 = counterA + 19;
				counterB = base2 % 128;
				int flag = base2 % 2;
				state.length = nameBytes.length;
				arr = new char[state.length];
				state.index = 0;
				base2 = counterB + 73;
				counterA = base2 % 128;
				flag = base2 % 2;
				while (state.index < state.length) {
					// Example: with offset 10, base 0 and a last byte of 3, arr[0] is table[13].
					// The index math requires nameBytes[k] + offset to stay within the table
					// length.
					arr[state.index] = (char) (table[nameBytes[state.length - 1 - state.index] + offset] - base);
					// the state index is advanced by a reflectively resolved helper
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.cache.get(-547433537);
						if (method == null) {
							char key = (char) ExpandableListView.getPackedPositionType(0L);
							double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							method = ((Class) ReflectionCache.resolveClass(key,
									(degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 89,
									46 - TextUtils.indexOf("", '0'))).getMethod("", Object.class, Object.class);
							ReflectionCache.cache.put(-547433537, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				out[0] = new String(arr);
				return;
			}
			// Same reverse walk over types, but offset is subtracted from each char instead of
			// added.
			if (useAltPath) {
				int base2 = counterB + 23;
				counterA = base2 % 128;
				int flag = base2 % 2;
				state.length = typeChars.length;
				arr = new char[state.length];
				state.index = 0;
				while (state.index < state.length) {
					arr[state.index] = (char) (table[typeChars[state.length - 1 - state.index] - offset] - base);
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.cache.get(-547433537);
						if (method == null) {
							char key = (char) (ViewConfiguration.getTouchSlop() >> 8);
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							method = ((Class) ReflectionCache.resolveClass(key,
									(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 88,
									(ViewConfiguration.getScrollDefaultDelay() >> 16) + 47))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.cache.put(-547433537, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				out[0] = new String(arr);
				return;
			}
			// Last path reads days in reverse, subtracts offset, and advances the index itself
			// instead of through the cached helper.
			state.length = days.length;
			arr = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				int base2 = counterA + 101;
				counterB = base2 % 128;
				int flag = base2 % 2;
				arr[state.index] = (char) (table[days[state.length - 1 - state.index] - offset] - base);
				state.index++;
			}
			out[0] = new String(arr);
		} catch (Throwable thrown) {
			// Rethrows any failure, checked or not, without wrapping.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Sets the byte source and offset that decodeBytes reads; it runs from the static initializer.
	 */
	static void initEncodedBytes() {
		encodedBytes = new byte[]{};
		encodedOffset = 6;
	}

	/**
	 * Decodes a name by starting from a computed value and adding successive source bytes. Example
	 * with all three arguments 0, as getTask's path passes them: pos is 4, length is 1 and cur is
	 * 76, so the single byte is stored and returned before src is ever read. The bytes become
	 * chars through the deprecated String(byte[], int) constructor with high byte 0.
	 */
	private static void decodeBytes(byte offset, int count, byte index, Object[] out) {
		int pos = 4 - offset * 2;
		int length = 1 - count * 4;
		int cur = index * 3 + 76;
		byte[] src = encodedBytes;
		byte[] decoded = new byte[length];
		int i;
		// A null source moves the start value and position; any later step would still read src.
		if (src == null) {
			cur += length;
			pos++;
			i = 0;
		} else {
			i = 0;
		}
		while (true) {
			int following = i + 1;
			decoded[i] = (byte) cur;
			if (following == length) {
				out[0] = new String(decoded, 0);
				return;
			}
			// Each following byte is the previous value plus the next source byte, accumulated in
			// int and narrowed on store.
			cur += src[pos];
			pos++;
			i = following;
		}
	}

	/**
	 * Called once per getTask after the request loop, whether the final record is valid or not,
	 * but not when an exception ends the loop.
	 */
	protected abstract void finishTransaction();

	/**
	 * Produces the first record; its validity and label drive the request loop in getTask.
	 */
	protected abstract Record openSession(ConnectionContext session) throws StorageException;

	/**
	 * Called only after a valid final record, after finishTransaction.
	 */
	protected abstract void closeSession();

	/**
	 * Forwards a progress event only when the callback also implements MobileKeysProgressCallback;
	 * plain callbacks get nothing. With cursorIndex odd, next is even, so the forwarding branch
	 * runs; for example, cursorIndex 1 gives 26.
	 */
	final void notifyProgress(ProgressType type) {
		int slot = 2 % 2;
		int next = cursorIndex + 25;
		slotIndex = next % 128;
		boolean b = next % 2 != 0;
		if (b) {
			@SuppressWarnings("unused")
			boolean result = this.callback instanceof MobileKeysProgressCallback;
			throw null;
		} else if (this.callback instanceof MobileKeysProgressCallback) {
			((MobileKeysProgressCallback)this.callback).handleMobileKeysTransactionProgress(new ProgressEvent(type));
			// Stores (cursorIndex + 123) % 128 in slotIndex, which is even for odd cursorIndex;
			// cursorIndex itself is not changed here.
			slot = cursorIndex + 123;
			slotIndex = slot % 128;
			b = slot % 2 == 0;
		}
	}

	/**
	 * Generic cast-and-throw: erasure makes the cast unchecked, so checked exceptions leave
	 * callers that do not declare them.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Raised by resolveLookup; getTask reports errorCode, which is fixed to SECURE_ELEMENT_ERROR
	 * for every instance.
	 */
	static final class TransactionException extends Exception
	{
		final InternalErrorCode errorCode = InternalErrorCode.SECURE_ELEMENT_ERROR;

		TransactionException(String message) {
			super(message);
		}
	}

	/**
	 * Carries the three strings getTask sends as the next request, and also hosts the static
	 * helpers loadService and its string decoders.
	 */
	public static class ReflectionLookup
	{
		private final String className;
		private final String methodName;
		private final String signature;

		/**
		 * Byte sources for decodeClassName (encodedA) and decodeSignature (encodedD), set by the
		 * static initializers below.
		 */
		private static byte[] encodedA = null;
		private static int encodedOffsetA = 0;
		private static byte[] encodedD = null;
		private static int encodedOffsetD = 0;
		private static int counterA = 0;
		private static int counterB = 1;
		/**
		 * stateIndex is assigned only in signatureOf and stays even, starting from 0; each
		 * accessor adds an odd constant, sees an odd sum, and so takes its returning branch.
		 */
		private static int stateIndex = 0;
		private static int slotIndex = 1;
		/**
		 * Key words for decodeInts; each one passes through a cached int-to-int method before use.
		 */
		private static int[] keyWords = new int[]{};
		private static long seed = 2876762447134664173L;
		static {
			initEncodedD();
		}
		static {
			initEncodedBytes();
		}

		/**
		 * Decodes s with the key material from DecodeState.prepare. Chars from index 4 on are
		 * XORed with one of the first four chars, then passed with their offset and the seed to a
		 * cached three-long method. The decoded text, without the four leading chars, goes to
		 * arr[0].
		 */
		private static void decodeChars(String s, int i, Object[] arr) {
			try {
				int it = 2 % 2;
				int flag = counterA;
				int next = flag + 43;
				counterB = next % 128;
				int parity = next % 2;
				Object result;
				// On an even flag the branch throws a NullPointerException; on an odd one s is
				// copied into a char array. A null s stays null.
				if (s != null) {
					flag += 41;
					counterB = flag % 128;
					if (flag % 2 == 0) {
						s.toCharArray();
						throw null;
					}
					result = s.toCharArray();
				} else {
					result = s;
				}
				char[] temp = (char[]) result;
				DecodeState state = new DecodeState();
				// prepare receives the seed XORed with a constant, while the per-char call below
				// receives the raw seed.
				char[] temp1 = DecodeState.prepare(seed ^ 0x28fcb50c7cf4d4cbL, temp, i);
				state.position = 4;
				while (state.position < temp1.length) {
					next = counterA + 49;
					counterB = next % 128;
					parity = next % 2;
					state.offset = state.position - 4;
					int position = state.position;
					// Example: the char at position 6 is XORed with the char at 6 % 4 = 2, so the
					// first four chars act as a repeating mask.
					long value = temp1[state.position] ^ temp1[state.position % 4];
					long offset = state.offset;
					long key = seed;
					char decoded;
					try {
						Object[] args = new Object[3];
						args[2] = key;
						args[1] = offset;
						args[0] = value;
						Object method = ReflectionCache.cache.get(-255104783);
						if (method == null) {
							char first = (char) (64683 - (ViewConfiguration.getEdgeSlop() >> 16));
							int start = TextUtils.lastIndexOf("", '0') + 1587;
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							Class type = (Class) ReflectionCache.resolveClass(first, start,
									20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
							byte low = (byte) 0;
							byte high = (byte) low;
							Object[] name = new Object[1];
							decodeSignature(low, high, (byte) (high + 1), name);
							method = type.getMethod((String) name[0], long.class, long.class, long.class);
							ReflectionCache.cache.put(-255104783, method);
						}
						decoded = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					// Writes the decoded char back in place, so the output array is the prepared
					// array itself.
					temp1[position] = decoded;
					// advances state.position
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.cache.get(1413830415);
						if (method == null) {
							Class type = (Class) ReflectionCache.resolveClass((char) Drawable.resolveOpacity(0, 0),
									1863 - (ViewConfiguration.getFadingEdgeLength() >> 16),
									18 - ExpandableListView.getPackedPositionChild(0L));
							byte low = (byte) 0;
							byte high = (byte) low;
							Object[] name = new Object[1];
							decodeSignature(low, high, (byte) high, name);
							method = type.getMethod((String) name[0], Object.class, Object.class);
							ReflectionCache.cache.put(1413830415, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				// Drops the first four chars, which only served as the mask.
				arr[0] = new String(temp1, 4, temp1.length - 4);
			} catch (Throwable thrown) {
				throw rethrowUnchecked(thrown);
			}
		}

		/**
		 * With stateIndex even, stateIndex + 105 is odd, so the name is returned; an even sum
		 * would throw a NullPointerException.
		 */
		static String methodNameOf(ReflectionLookup l) {
			int flag = 2 % 2;
			flag = stateIndex + 105;
			slotIndex = flag % 128;
			boolean flag2 = flag % 2 != 0;
			String name = l.methodName;
			if (!flag2) {
				throw null;
			} else {
				return name;
			}
		}

		/**
		 * stateIndex + 5 is odd for even stateIndex, so the else branch returns className.
		 */
		static String classNameOf(ReflectionLookup l) {
			int flag = 2 % 2;
			int index = stateIndex;
			flag = index + 5;
			slotIndex = flag % 128;
			boolean flag2 = flag % 2 == 0;
			String name = l.className;
			if (flag2) {
				((Object) null).hashCode();
				throw null;
			} else {
				index += 85;
				slotIndex = index % 128;
				flag2 = index % 2 == 0;
				return name;
			}
		}

		/**
		 * getTask calls this first in each request. From stateIndex 0: (0 + 61) % 128 = 61, then
		 * (61 + 37) % 128 = 98, which is stored back, so stateIndex stays even for the other two
		 * accessors.
		 */
		static String signatureOf(ReflectionLookup l) {
			int flag = 2 % 2;
			flag = stateIndex + 61;
			int slot = flag % 128;
			slotIndex = slot;
			boolean flag2 = flag % 2 != 0;
			String sig = l.signature;
			if (!flag2) {
				throw null;
			}
			slot += 37;
			stateIndex = slot % 128;
			flag2 = slot % 2 != 0;
			return sig;
		}

		/**
		 * Parameter order is method, signature, className, unlike the field order; callers must
		 * pass arguments in this order.
		 */
		ReflectionLookup(String method, String signature, String className) {
			this.className = className;
			this.methodName = method;
			this.signature = signature;
		}

		/**
		 * Decrypts encKeys two ints at a time with a 16-round Feistel structure keyed by the
		 * converted keyWords, producing four chars per block. out[0] gets the first seedOffset
		 * chars. For example, 20 ints give 40 chars, and a seedOffset of 23 keeps 23 of them.
		 * encKeys must have even length, the key needs at least 18 words, and seedOffset cannot
		 * exceed twice encKeys.length.
		 */
		private static void decodeInts(int[] encKeys, int seedOffset, Object[] out) {
			try {
				int i2 = 2 % 2;
				BlockCipher state = new BlockCipher();
				char[] temp = new char[4];
				char[] result = new char[encKeys.length * 2];
				int[] keys = keyWords;
				// The converted words here only set keyCount; the key actually used comes from the
				// second conversion below.
				if (keys != null) {
					int rest = counterA + 15;
					counterB = rest % 128;
					boolean flag2 = rest % 2 != 0;
					int count = keys.length;
					int[] withBase = new int[count];
					for (int x1 = 0; x1 < count; ++x1) {
						int word = keys[x1];
						int base;
						try {
							Object[] args = {word};
							Object method = ReflectionCache.cache.get(1559710604);
							if (method == null) {
								char first = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
								int start = 1863 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
								float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								Class type = (Class) ReflectionCache.resolveClass(first, start,
										(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 19);
								byte low = (byte) 0;
								byte high = (byte) low;
								Object[] name = new Object[1];
								decodeSignature(low, high, (byte) (high | 0x1b), name);
								method = type.getMethod((String) name[0], int.class);
								ReflectionCache.cache.put(1559710604, method);
							}
							base = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						withBase[x1] = base;
					}
					keys = withBase;
				}
				int keyCount = keys.length;
				int[] key = new int[keyCount];
				int[] tempKeys = keyWords;
				if (tempKeys != null) {
					int offset = tempKeys.length;
					int[] adjusted = new int[offset];
					int rest = counterB + 47;
					counterA = rest % 128;
					if (rest % 2 != 0) {
						int unused = 5 / 3;
					}
					for (int x1 = 0; x1 < offset; ++x1) {
						int word = tempKeys[x1];
						int base;
						try {
							Object[] args = {word};
							Object method = ReflectionCache.cache.get(1559710604);
							if (method == null) {
								char first = (char) (ImageFormat.getBitsPerPixel(0) + 1);
								int start = 1863 - Color.alpha(0);
								long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
								Class type = (Class) ReflectionCache.resolveClass(first, start,
										(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18);
								byte low = (byte) 0;
								byte high = (byte) low;
								Object[] name = new Object[1];
								decodeSignature(low, high, (byte) (high | 0x1b), name);
								method = type.getMethod((String) name[0], int.class);
								ReflectionCache.cache.put(1559710604, method);
							}
							base = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						adjusted[x1] = base;
					}
					tempKeys = adjusted;
				}
				// Copies keyCount converted words into key, which the rounds index from 0 to 17.
				System.arraycopy(tempKeys, 0, key, 0, keyCount);
				state.index = 0;
				while (state.index < encKeys.length) {
					// Splits the two ints into four 16-bit chars and rejoins them as the block's
					// left and right halves.
					temp[0] = (char) (encKeys[state.index] >> 16);
					temp[1] = (char) encKeys[state.index];
					temp[2] = (char) (encKeys[state.index + 1] >> 16);
					temp[3] = (char) encKeys[state.index + 1];
					state.left = (temp[0] << 16) + temp[1];
					state.right = (temp[2] << 16) + temp[3];
					BlockCipher.prepareKeys(key);
					// Each round XORs left with the round's key word, mixes it through
					// roundFunction and the cached helper, then moves right to left and the
					// helper's result to right.
					for (int round = 0; round < 16; round++) {
						state.left ^= key[round];
						int mixed = BlockCipher.roundFunction(state.left);
						int value;
						try {
							Object[] args = new Object[4];
							args[3] = state;
							args[2] = state;
							args[1] = mixed;
							args[0] = state;
							Object method = ReflectionCache.cache.get(-2017208632);
							if (method == null) {
								method = ((Class) ReflectionCache.resolveClass((char) (48 - AndroidCharacter.getMirror('0')),
										(ViewConfiguration.getTouchSlop() >> 8) + 956,
										17 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
										.getMethod("", Object.class, int.class, Object.class, Object.class);
								ReflectionCache.cache.put(-2017208632, method);
							}
							value = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						state.left = state.right;
						state.right = value;
					}
					// Undoes the last round's swap, then XORs right with key[16] and left with
					// key[17].
					int swap = state.left;
					state.left = state.right;
					state.right = swap;
					state.right ^= key[16];
					state.left ^= key[17];
					int left = state.left;
					int right = state.right;
					temp[0] = (char) (state.left >>> 16);
					temp[1] = (char) state.left;
					temp[2] = (char) (state.right >>> 16);
					temp[3] = (char) state.right;
					// prepareKeys runs on the key before the rounds and again after each block.
					BlockCipher.prepareKeys(key);
					// Block n writes chars 2n to 2n + 3, so the helper below must advance
					// state.index by two ints per block for blocks not to overlap.
					result[state.index * 2] = temp[0];
					result[state.index * 2 + 1] = temp[1];
					result[state.index * 2 + 2] = temp[2];
					result[state.index * 2 + 3] = temp[3];
					// advances state.index to the next block
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.cache.get(1249939603);
						if (method == null) {
							Class type = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
									1168 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
									19 - TextUtils.getOffsetBefore("", 0));
							byte low = (byte) 0;
							byte high = (byte) low;
							Object[] name = new Object[1];
							decodeSignature(low, high, (byte) (high | 0x1a), name);
							method = type.getMethod((String) name[0], Object.class, Object.class);
							ReflectionCache.cache.put(1249939603, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				// Keeps only the requested number of chars; extra decrypted chars are dropped.
				out[0] = new String(result, 0, seedOffset);
			} catch (Throwable thrown) {
				throw rethrowUnchecked(thrown);
			}
		}

		/**
		 * Returns a four-slot array: slots 0, 1 and 3 are one-element int arrays and slot 2 is
		 * null. Slot 0 is code, and slot 3 comes from a cached three-int method called with i, a
		 * middle value and a value derived from code. Slot 1 is code XOR 1 with middle value 16
		 * only when the reflective check below finds a match; otherwise slot 1 is code and the
		 * middle value is 0.
		 */
		public static Object[] loadService(Context context, int code, int i) {
			try {
				Integer methodKey = -92680163;
				Integer zero = 0;
				// A null context skips the reflective check and returns the unmatched form
				// directly.
				if (context == null) {
					Object[] result = new Object[4];
					int[] first = (int[]) (result[0] = new int[1]);
					int[] second = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					first[0] = code;
					second[0] = code;
					result[2] = null;
					// Derives the third argument from code with fixed bitwise arithmetic; each
					// return path uses its own constants.
					int inverted = ~code;
					int mixed = 1923604902 + (~(inverted | 0x13a414b7) | 0xc534000) * -160
							+ (~(inverted | 0xe7740b0) | 0x13a414b7) * 160;
					int value;
					try {
						Object[] args = new Object[3];
						args[2] = mixed;
						args[1] = zero;
						args[0] = i;
						Object method = ReflectionCache.cache.get(methodKey);
						if (method == null) {
							char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
							int start = 1843 - TextUtils.indexOf("", "", 0, 0);
							double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							Class type = (Class) ReflectionCache.resolveClass(key, start,
									20 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
							byte low = (byte) 0;
							byte high = (byte) (low - 1);
							Object[] name = new Object[1];
							decodeClassName(low, high, (byte) (high + 1), name);
							method = type.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(methodKey, method);
						}
						value = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					((int[]) result[3])[0] = value;
					return result;
				}
				// Any Throwable in this block, such as a missing class or method, is swallowed,
				// and execution falls through to the unmatched result below.
				try {
					int[] typeCodes = {};
					int typeLength = 38 - KeyEvent.keyCodeFromString("");
					Object[] typeOut = new Object[1];
					decodeInts(typeCodes, typeLength, typeOut);
					// Builds a two-element array of the decoded type and fills it with two
					// objects, each constructed from a decoded String.
					Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) typeOut[0]).intern()), 2);
					int[] firstCodes = {};
					int firstLength = 31 - (ViewConfiguration.getScrollBarSize() >> 8);
					Object[] firstOut = new Object[1];
					decodeInts(firstCodes, firstLength, firstOut);
					String firstValue = ((String) firstOut[0]).intern();
					Object firstEntry;
					try {
						Object[] args = {firstValue};
						int[] entryCodes = {};
						float scrollFriction = ViewConfiguration.getScrollFriction();
						int entryLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 37;
						Object[] entryOut = new Object[1];
						decodeInts(entryCodes, entryLength, entryOut);
						firstEntry = Class.forName(((String) entryOut[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					expected[0] = firstEntry;
					int secondLength = AndroidCharacter.getMirror('0') - 48;
					Object[] secondOut = new Object[1];
					decodeChars("", secondLength, secondOut);
					String secondValue = ((String) secondOut[0]).intern();
					Object secondEntry;
					try {
						Object[] args = {secondValue};
						int[] entryCodes = {};
						int entryLength = ExpandableListView.getPackedPositionType(0L) + 38;
						Object[] entryOut = new Object[1];
						decodeInts(entryCodes, entryLength, entryOut);
						secondEntry = Class.forName(((String) entryOut[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					expected[1] = secondEntry;
					Object lookupTarget;
					try {
						int[] classCodes = {};
						int classLength = 23 - Color.argb(0, 0, 0, 0);
						Object[] classOut = new Object[1];
						decodeInts(classCodes, classLength, classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						int[] nameCodes = {};
						int nameLength = (android.os.Process.myTid() >> 22) + 17;
						Object[] nameOut = new Object[1];
						decodeInts(nameCodes, nameLength, nameOut);
						// Calls a decoded no-argument method on the context; its result is the
						// receiver for the two-argument lookup below.
						lookupTarget = type.getMethod(((String) nameOut[0]).intern(), null).invoke(context, null);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					Object lookupArgument;
					try {
						int[] classCodes = {};
						int classLength = Color.green(0) + 23;
						Object[] classOut = new Object[1];
						decodeInts(classCodes, classLength, classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						int nameLength = Gravity.getAbsoluteGravity(0, 0);
						Object[] nameOut = new Object[1];
						decodeChars("", nameLength, nameOut);
						// Calls a second decoded no-argument method on the context; its result
						// becomes the String argument of the lookup.
						lookupArgument = type.getMethod(((String) nameOut[0]).intern(), null).invoke(context, null);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					Object lookupResult;
					try {
						// The lookup is called with the argument string and the int flag 64.
						Object[] args = new Object[2];
						args[1] = 64;
						args[0] = lookupArgument;
						int[] classCodes = {};
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						int classLength = 33 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
						Object[] classOut = new Object[1];
						decodeInts(classCodes, classLength, classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						int[] nameCodes = {};
						int nameLength = 14 - (ViewConfiguration.getJumpTapTimeout() >> 16);
						Object[] nameOut = new Object[1];
						decodeInts(nameCodes, nameLength, nameOut);
						lookupResult = type.getMethod(((String) nameOut[0]).intern(), String.class, int.class)
								.invoke(lookupTarget, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					int holderLength = Drawable.resolveOpacity(0, 0);
					Object[] holderOut = new Object[1];
					decodeChars("", holderLength, holderOut);
					Class<?> holderType = Class.forName(((String) holderOut[0]).intern());
					int[] fieldCodes = {};
					int fieldLength = TextUtils.getOffsetAfter("", 0) + 10;
					Object[] fieldOut = new Object[1];
					decodeInts(fieldCodes, fieldLength, fieldOut);
					// Iterates over the array held in a decoded field of the lookup result; an
					// empty array leads to the unmatched result.
					for (Object entry : (Object[]) holderType.getField(((String) fieldOut[0]).intern()).get(lookupResult)) {
						int factoryArgLength = ViewConfiguration.getMaximumFlingVelocity() >> 16;
						Object[] factoryArgOut = new Object[1];
						decodeChars("", factoryArgLength, factoryArgOut);
						String factoryArg = ((String) factoryArgOut[0]).intern();
						Object factory;
						try {
							Object[] args = {factoryArg};
							int[] classCodes = {};
							int classLength = Color.green(0) + 37;
							Object[] classOut = new Object[1];
							decodeInts(classCodes, classLength, classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							int nameLength = ViewConfiguration.getMinimumFlingVelocity() >> 16;
							Object[] nameOut = new Object[1];
							decodeChars("", nameLength, nameOut);
							// For each entry, a decoded static method taking a String returns the
							// factory used to parse that entry's bytes.
							factory = type.getMethod(((String) nameOut[0]).intern(), String.class).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						byte[] data;
						try {
							int[] classCodes = {};
							int classLength = 28 - (ViewConfiguration.getPressedStateDuration() >> 16);
							Object[] classOut = new Object[1];
							decodeInts(classCodes, classLength, classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							int[] nameCodes = {};
							float minVolume = AudioTrack.getMinVolume();
							int nameLength = 11 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
							Object[] nameOut = new Object[1];
							decodeInts(nameCodes, nameLength, nameOut);
							// Reads the entry's bytes through a decoded no-argument method and
							// wraps them in a stream for the factory.
							data = (byte[]) type.getMethod(((String) nameOut[0]).intern(), null).invoke(entry, null);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						ByteArrayInputStream stream = new ByteArrayInputStream(data);
						Object parsed;
						try {
							Object[] args = {stream};
							int[] classCodes = {};
							int classLength = 37 - (ViewConfiguration.getLongPressTimeout() >> 16);
							Object[] classOut = new Object[1];
							decodeInts(classCodes, classLength, classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							int nameLength = ViewConfiguration.getScrollDefaultDelay() >> 16;
							Object[] nameOut = new Object[1];
							decodeChars("", nameLength, nameOut);
							parsed = type.getMethod(((String) nameOut[0]).intern(), InputStream.class).invoke(factory, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						int expectedCount = expected.length;
						// Compares one value taken from the parsed object against both expected
						// objects; the first match returns at once.
						for (int index = 0; index < 2; index++) {
							Object candidate = expected[index];
							Object actual;
							try {
								int classLength = Color.alpha(0);
								Object[] classOut = new Object[1];
								decodeChars("", classLength, classOut);
								Class<?> type = Class.forName(((String) classOut[0]).intern());
								int[] nameCodes = {};
								int nameLength = 23 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
								Object[] nameOut = new Object[1];
								decodeInts(nameCodes, nameLength, nameOut);
								actual = type.getMethod(((String) nameOut[0]).intern(), null).invoke(parsed, null);
							} catch (Throwable t) {
								Throwable cause = t.getCause();
								if (cause != null) {
									throw cause;
								}
								throw t;
							}
							if (candidate.equals(actual)) {
								Object[] result = new Object[4];
								int[] first = (int[]) (result[0] = new int[1]);
								int[] second = (int[]) (result[1] = new int[1]);
								result[3] = new int[1];
								first[0] = code;
								// A match is marked by slot 1 differing from code in the lowest
								// bit. Example: code 6 gives 7, while the other paths leave it at
								// 6.
								second[0] = code ^ 1;
								result[2] = null;
								int mixed = ~(code | 0xd24b7e04) * 420 + 366378042
										+ (~(0xd24b7e04 | ~code) | 0x12415600) * 420;
								int value;
								try {
									Object[] args = new Object[3];
									args[2] = mixed;
									args[1] = 16;
									args[0] = i;
									Object method = ReflectionCache.cache.get(methodKey);
									if (method == null) {
										char key = (char) View.getDefaultSize(0, 0);
										int start = 1842 - TextUtils.lastIndexOf("", '0');
										long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
										Class type = (Class) ReflectionCache.resolveClass(key, start,
												(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19);
										byte low = (byte) 0;
										byte high = (byte) (low - 1);
										Object[] name = new Object[1];
										decodeClassName(low, high, (byte) (high + 1), name);
										method = type.getMethod((String) name[0], int.class, int.class, int.class);
										ReflectionCache.cache.put(methodKey, method);
									}
									value = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable t) {
									Throwable cause = t.getCause();
									if (cause != null) {
										throw cause;
									}
									throw t;
								}
								((int[]) result[3])[0] = value;
								return result;
							}
						}
					}
				} catch (Throwable ignored) {
				}
				// Unmatched result: slot 1 equals code, and the cached method gets 0 as its middle
				// argument.
				Object[] result = new Object[4];
				int[] first = (int[]) (result[0] = new int[1]);
				int[] second = (int[]) (result[1] = new int[1]);
				result[3] = new int[1];
				first[0] = code;
				second[0] = code;
				result[2] = null;
				int mixed = ~(code | 0xf03c6f4a) * 420 - 1729147406 + (~(~code | 0xf03c6f4a) | 0x10306408) * 420;
				int value;
				try {
					Object[] args = new Object[3];
					args[2] = mixed;
					args[1] = zero;
					args[0] = i;
					Object method = ReflectionCache.cache.get(methodKey);
					if (method == null) {
						char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
						long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
						Class type = (Class) ReflectionCache.resolveClass(key,
								1843 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
								(ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
						byte low = (byte) 0;
						byte high = (byte) (low - 1);
						Object[] name = new Object[1];
						decodeClassName(low, high, (byte) (high + 1), name);
						method = type.getMethod((String) name[0], int.class, int.class, int.class);
						ReflectionCache.cache.put(methodKey, method);
					}
					value = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				((int[]) result[3])[0] = value;
				return result;
			} catch (Throwable thrown) {
				throw rethrowUnchecked(thrown);
			}
		}

		/**
		 * Decodes by subtracting successive encodedA bytes from a start value. Example from
		 * loadService's call (0, -1, 0): num is 0, cur is 101, pos is 3 and the array has length
		 * 1, so one byte is stored and the method returns before reading arr.
		 */
		private static void decodeClassName(byte offset, byte count, short stored, Object[] out)
		{
			int num = stored * 2;
			int cur = offset * 4 + 101;
			int pos = count + 4;
			byte[] arr = encodedA;
			byte[] result = new byte[1 - num];
			int last = 0 - num;
			int i;
			if (arr == null) {
				cur += -pos;
				i = 0;
			} else {
				i = 0;
			}
			while (true) {
				result[i] = (byte) cur;
				pos++;
				int following = i + 1;
				if (i == last) {
					out[0] = new String(result, 0);
					return;
				}
				// The subtraction happens after pos is incremented, so the first byte read is at
				// count + 5.
				cur += -arr[pos];
				i = following;
			}
		}

		/**
		 * Sets the source for decodeClassName; it runs from the second static initializer.
		 */
		static void initEncodedBytes()
		{
			encodedA = new byte[] { };
			encodedOffsetA = 66;
		}

		/**
		 * Sets the source for decodeSignature; it runs from the first static initializer.
		 */
		static void initEncodedD()
		{
			encodedD = new byte[] { };
			encodedOffsetD = 76;
		}

		/**
		 * Like decodeClassName, but it adds encodedD bytes and starts from 121 - 2 * start. With
		 * offset and count 0, the result is one byte: 119 for start 1, 121 for start 0, 67 for
		 * start 27 and 69 for start 26.
		 */
		private static void decodeSignature(int offset, short count, int start, Object[] out)
		{
			int pos = count * 2 + 4;
			int d = offset * 4;
			byte[] arr = encodedD;
			int cur = 121 - start * 2;
			byte[] result = new byte[1 - d];
			int last = 0 - d;
			int i;
			if (arr == null) {
				cur += last;
				pos++;
				i = 0;
			} else {
				i = 0;
			}
			while (true) {
				result[i] = (byte) cur;
				int following = i + 1;
				if (i == last) {
					out[0] = new String(result, 0);
					return;
				}
				cur += arr[pos];
				pos++;
				i = following;
			}
		}

		/**
		 * Same cast-and-throw helper as the outer class, used by this class's decoders and
		 * loadService.
		 */
		private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
