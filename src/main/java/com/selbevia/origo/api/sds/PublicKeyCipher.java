/*
 * Encrypts caller data with an RSA public key read from the app's assets, and generates raw AES
 * key bytes. Every algorithm name is produced at run time by decodeString. encrypt calls
 * loadPublicKey, which deserializes a modulus and an exponent into a key. It then Base64-encodes
 * the data, encrypts those bytes and Base64-encodes the result. The cipher methods and
 * decodeString each add a constant to one of the shared static counters, reduce it modulo 128, and
 * let the parity of the sum pick one of two branches, so a result can depend on which methods ran
 * before.
 */
package com.selbevia.origo.api.sds;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrivel.runtime.Position;
import com.lorrivel.runtime.reflect.ReflectionCache;
import com.selbevia.origo.logger.OrigoLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.ILoggerFactory;

public final class PublicKeyCipher {

	/**
	 * Byte source that decryptString subtracts from, filled by initStatics.
	 */
	private static byte[] nameBytes = null;
	private static int nameSeed = 0;

	/**
	 * Source table that decodeString slices; every char first passes through a converter loaded by
	 * reflection.
	 */
	private static char[] charTable;

	/**
	 * Advanced only inside decodeString, while counter and toggle are advanced by the static block
	 * and the cipher methods.
	 */
	private static int decodeCounter;
	private static int decodeToggle;
	private static int counter;
	private static int toggle;

	static {
		// Must run before the first decodeString call, because decodeString reads charTable and
		// decryptString reads nameBytes.
		initStatics();
		decodeCounter = 0;
		decodeToggle = 1;
		counter = 0;
		toggle = 1;
		initCharTable();
		// Asks the factory for a logger named by a decoded string; the returned logger is not
		// kept.
		ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
		Object[] result = new Object[1];
		decodeString("", false, new int[]{}, result);
		loggerFactory.getLogger(((String) result[0]).intern());
		// counter is 0 here, so toggle leaves the static block at 81.
		int next = counter + 81;
		toggle = next % 128;
		int parity = next % 2;
	}

	public static byte[] generateAesKey() throws NoSuchAlgorithmException {
		int unused = 2 % 2;
		int next = toggle + 39;
		counter = next % 128;
		KeyGenerator keyGenerator;
		int keySize;
		if (next % 2 != 0) {
			Object[] result = new Object[1];
			decodeString("", true, new int[]{}, result);
			keyGenerator = KeyGenerator.getInstance(((String) result[0]).intern());
			keySize = 12115;
		}
		else {
			Object[] result = new Object[1];
			decodeString("", true, new int[]{}, result);
			keyGenerator = KeyGenerator.getInstance(((String) result[0]).intern());
			keySize = 256;
		}
		// The generator must be initialised with a size before generateKey; getEncoded returns the
		// raw key bytes.
		keyGenerator.init(keySize);
		byte[] encoded = keyGenerator.generateKey().getEncoded();
		int after = toggle + 77;
		counter = after % 128;
		int afterParity = after % 2;
		return encoded;
	}
	
	private static Key loadPublicKey(final Context context) throws IOException, ClassNotFoundException, NoSuchAlgorithmException, InvalidKeySpecException {
		int unused = 2 % 2;
		// The asset must hold two serialized BigInteger objects, modulus first and exponent
		// second; swapping them builds a different key, and any other object type throws
		// ClassCastException.
		final InputStream inputStream = context.getAssets().open("public.key");
		final ObjectInputStream objectInputStream = new ObjectInputStream(new BufferedInputStream(inputStream));
		PublicKey publicKey;
		try {
			final BigInteger modulus = (BigInteger) objectInputStream.readObject();
			final BigInteger exponent = (BigInteger) objectInputStream.readObject();
			Object[] result = new Object[1];
			decodeString("", true, new int[]{}, result);
			final KeyFactory keyFactory = KeyFactory.getInstance(((String) result[0]).intern());
			publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
		}
		finally {
			// Closing the object stream also closes the buffered stream and the asset stream
			// beneath it, even when reading or key building throws.
			objectInputStream.close();
		}
		// The counters move only after a key has been built; an exception above leaves them
		// unchanged.
		int next = counter + 91;
		int updated = toggle = next % 128;
		int parity = next % 2;
		int after = updated + 119;
		counter = after % 128;
		int afterParity = after % 2;
		return publicKey;
	}

	public static String encrypt(final byte[] data, final Context context) throws NoSuchPaddingException, NoSuchAlgorithmException, IOException, InvalidKeySpecException, ClassNotFoundException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		int unused = 2 % 2;
		int next = counter + 41;
		toggle = next % 128;
		String encrypted;
		// Example: after one generateAesKey call counter is 30, so next is 71, which is odd, and
		// the second branch runs.
		if (next % 2 == 0) {
			final Key pkey = loadPublicKey(context);
			Object[] result = new Object[1];
			decodeString("", true, new int[]{}, result);
			final Cipher cipher = Cipher.getInstance(((String) result[0]).intern());
			cipher.init(0, pkey);
			encrypted = Base64.encodeToString(cipher.doFinal(Base64.encodeToString(data, Base64.NO_PADDING | Base64.CRLF).getBytes()), Base64.NO_WRAP);
		}
		else {
			final Key pkey = loadPublicKey(context);
			Object[] result = new Object[1];
			decodeString("", false, new int[]{}, result);
			final Cipher cipher = Cipher.getInstance(((String) result[0]).intern());
			cipher.init(Cipher.ENCRYPT_MODE, pkey);
			// The data is Base64 text before encryption, so RSA's block limit applies to the
			// encoded length, roughly 4/3 of the raw length; input that is too long makes doFinal
			// throw.
			encrypted = Base64.encodeToString(cipher.doFinal(Base64.encodeToString(data, Base64.NO_WRAP).getBytes()), Base64.NO_WRAP);
		}
		return encrypted;
	}

	/**
	 * Decodes a string from the shared character table and writes it to out[0].
	 */
	private static void decodeString(final String keyText, final boolean reverse, final int[] parameters, final Object[] out) {
		try {
			int unused = 2 % 2;
			final byte[] key = keyText != null ? keyText.getBytes("ISO-8859-1") : null;
			final Position pos = new Position();
			// parameters must hold at least four entries, in this order: offset, length, delta and
			// rotation.
			final int offset = parameters[0];
			final int length = parameters[1];
			final int delta = parameters[2];
			final int rotation = parameters[3];
			char[] table = charTable;
			Throwable failure;
			decode: {
				// The converted chars go into a new array and charTable is never changed, so the
				// conversion is repeated on every call.
				if (table != null) {
					int next = decodeCounter + 87;
					decodeToggle = next % 128;
					int parity = next % 2;
					final int tableLength = table.length;
					final char[] converted = new char[tableLength];
					for (int i = 0; i < tableLength; i++) {
						int step = decodeCounter + 11;
						decodeToggle = step % 128;
						int stepParity = step % 2;
						char original = table[i];
						char charValue;
						try {
							Object[] args = {(int) original};
							// The looked-up Method is stored in ReflectionCache under a fixed int
							// key, so the class is loaded and resolved once per key.
							Object method = ReflectionCache.cache.get(-1588967562);
							if (method == null) {
								int classIndex = MotionEvent.axisFromString("") + 18;
								long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								method = ((Class) ReflectionCache.loadClass(classIndex,
										(char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
										View.combineMeasuredStates(0, 0) + 67)).getMethod("", int.class);
								ReflectionCache.cache.put(-1588967562, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							failure = t;
							break decode;
						}
						converted[i] = charValue;
					}
					table = converted;
				}
				char[] chars = new char[length];
				// offset + length must stay within the table, or arraycopy throws.
				System.arraycopy(table, offset, chars, 0, length);
				if (key != null) {
					int next = decodeToggle + 113;
					decodeCounter = next % 128;
					int parity = next % 2;
					final char[] masked = new char[length];
					pos.value = 0;
					char previous = '\0';
					while (pos.value < length) {
						// A key byte of 1 selects one converter and any other value selects the
						// other; key must be at least length bytes long.
						if (key[pos.value] == 1) {
							int step = decodeCounter + 67;
							decodeToggle = step % 128;
							int stepParity = step % 2;
							int index = pos.value;
							char current = chars[pos.value];
							char charValue;
							try {
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Object method = ReflectionCache.cache.get(-557880600);
								if (method == null) {
									Class loaded = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 19,
											(char) Color.alpha(0), TextUtils.indexOf("", '0', 0, 0) + 610);
									byte offsetByte = (byte) -1;
									byte lengthByte = (byte) (offsetByte + 1);
									method = loaded.getMethod(decryptString(offsetByte, lengthByte, (byte) (lengthByte | 0x38)), int.class, int.class);
									ReflectionCache.cache.put(-557880600, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break decode;
							}
							masked[index] = charValue;
						}
						else {
							int index = pos.value;
							char current = chars[pos.value];
							char charValue;
							try {
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Object method = ReflectionCache.cache.get(-912190710);
								if (method == null) {
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									int classIndex = 20 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
									char classKey = (char) TextUtils.getTrimmedLength("");
									float maxVolume = AudioTrack.getMaxVolume();
									Class loaded = (Class) ReflectionCache.loadClass(classIndex, classKey,
											(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 740);
									byte offsetByte = (byte) -1;
									byte lengthByte = (byte) (offsetByte + 1);
									method = loaded.getMethod(decryptString(offsetByte, lengthByte, (byte) lengthByte), int.class, int.class);
									ReflectionCache.cache.put(-912190710, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break decode;
							}
							masked[index] = charValue;
						}
						// previous takes the output char, not the input, so each output depends on
						// the one produced before it.
						previous = masked[pos.value];
						// advances pos to the next character
						try {
							Object[] args = new Object[2];
							args[1] = pos;
							args[0] = pos;
							Object method = ReflectionCache.cache.get(-1872756627);
							if (method == null) {
								float minVolume = AudioTrack.getMinVolume();
								int classIndex = 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
								char classKey = (char) (TextUtils.getOffsetAfter("", 0) + 30758);
								float complexToFloat = TypedValue.complexToFloat(0);
								Class loaded = (Class) ReflectionCache.loadClass(classIndex, classKey,
										684 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
								byte offsetByte = (byte) -1;
								byte lengthByte = (byte) (offsetByte + 1);
								method = loaded.getMethod(decryptString(offsetByte, lengthByte, (byte) (lengthByte + 1)), Object.class, Object.class);
								ReflectionCache.cache.put(-1872756627, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable t) {
							failure = t;
							break decode;
						}
					}
					chars = masked;
				}
				// Odd branch example: length 5 and rotation 2 turn "abcde" into "cdeab"; rotation
				// must not exceed length.
				if (rotation > 0) {
					int next = decodeCounter + 35;
					decodeToggle = next % 128;
					if (next % 2 == 0) {
						final char[] rotated = new char[length];
						System.arraycopy(chars, 0, rotated, 1, length);
						System.arraycopy(rotated, 1, chars, length / rotation, rotation);
						System.arraycopy(rotated, rotation, chars, 1, length >>> rotation);
					}
					else {
						final char[] rotated = new char[length];
						System.arraycopy(chars, 0, rotated, 0, length);
						final int split = length - rotation;
						System.arraycopy(rotated, 0, chars, split, rotation);
						System.arraycopy(rotated, rotation, chars, 0, split);
					}
				}
				if (reverse) {
					final char[] reversed = new char[length];
					for (pos.value = 0; pos.value < length; pos.value++) {
						int step = decodeCounter + 31;
						decodeToggle = step % 128;
						int stepParity = step % 2;
						reversed[pos.value] = chars[length - pos.value - 1];
					}
					chars = reversed;
				}
				// Subtracts delta from every char; for example, delta 3 turns 'd' into 'a'.
				if (delta > 0) {
					for (pos.value = 0; pos.value < length; pos.value++) {
						chars[pos.value] = (char) (chars[pos.value] - parameters[2]);
					}
				}
				out[0] = new String(chars);
				return;
			}
			// A failure inside a reflective invoke arrives wrapped, so its cause is rethrown when
			// there is one, to surface the original exception.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// Rethrows checked exceptions without declaring them, so callers see the original
			// type.
			throw sneakyThrow(undeclared);
		}
	}

	static void initCharTable() {
		charTable = new char[]{};
	}

	/**
	 * Builds 2 * halfLength + 1 bytes. The first byte is start + 66, and each later byte subtracts
	 * the next source byte, starting at source[offset + 5]. With halfLength 0, as every caller
	 * passes, one byte is stored and the loop breaks before source is read. new String(array, 0)
	 * maps each byte b to the char b & 0xff.
	 */
	private static String decryptString(final int offset, final byte halfLength, final short start) {
		final int lastIndex = halfLength * 2;
		int value = start + 66;
		final byte[] source = nameBytes;
		int position = offset + 4;
		final byte[] array = new byte[lastIndex + 1];
		int index;
		if (source == null) {
			index = 0;
			value += -lastIndex;
		}
		else {
			index = 0;
		}
		while (true) {
			array[index] = (byte) value;
			++position;
			if (index == lastIndex) {
				break;
			}
			++index;
			value += -source[position];
		}
		return new String(array, 0);
	}

	static void initStatics() {
		nameBytes = new byte[]{};
		nameSeed = 65;
	}

	/**
	 * The cast to T is erased, so any Throwable is rethrown past checked-exception rules; the
	 * RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
	 * treats the path as ending.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
