/*
 * Encrypts and decrypts with AES in CBC mode using ciphertext stealing, so the output is always as
 * long as the input, with the key supplied by a subclass through deriveKey. encryptCts and
 * decryptCts split the data around its last 16-byte block and call runCipher, which builds a new
 * BouncyCastle CBC cipher for each call and clears the key and the cipher state afterwards. A
 * static initializer builds guardKey through decodeStrings, and runCipher refuses to run with a
 * matching key unless the instance is a ZeroBlockProvider. The static block calls initStringData
 * and initMasks before decodeStrings because decodeStrings and decodeName read the fields those
 * two set.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.decoder.support.DecodeCursor;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Base class with common functionality for all selective classes.
 */
public abstract class CipherBase {
    /**
     * Decrypts a CBC-CS3 encoded byte array.
     */
    final byte[] decryptCts(final byte[] dataIn) {
        // mod is the length of the trailing partial block; a value other than zero needs at least
        // 16 bytes of input, or the copyOfRange below gets a negative start and throws.
        final int mod = dataIn.length % 16;
        if (mod == 0) {
            // Block-aligned input has no stolen bytes, so plain CBC decryption of the whole array
            // is enough.
            return runCipher(dataIn, false);
        } else {
            // Decrypt the last full block on its own
            final byte[] lastBlockPlain = runCipher(Arrays.copyOfRange(dataIn, dataIn.length - 16, dataIn.length),
                    false);
            // The single-block decrypt returns the truncated ciphertext block XORed with the
            // zero-padded final plaintext: the first mod bytes mask the final plaintext bytes, and
            // the rest are the stolen ciphertext bytes.
            final byte[] xorString = Arrays.copyOf(lastBlockPlain, mod);
            final byte[] stolenPart = Arrays.copyOfRange(lastBlockPlain, mod, lastBlockPlain.length);
            // Putting the stolen bytes back after the truncated block rebuilds the full earlier
            // ciphertext, so one CBC pass recovers every whole plaintext block.
            final byte[] plainText = runCipher(new FluentOutputStream()
                    .write(Arrays.copyOf(dataIn, dataIn.length - 16)).write(stolenPart).toByteArray(), false);
            // These are the mod bytes of the truncated block that stayed in the ciphertext; XORing
            // them with the mask gives the last mod bytes of plaintext.
            final byte[] xorPart = Arrays.copyOfRange(dataIn, dataIn.length - 16 - mod, dataIn.length - 16);
            for (int i = 0; i < xorPart.length; ++i) {
                xorPart[i] ^= xorString[i];
            }
            return new FluentOutputStream().write(plainText).write(xorPart).toByteArray();
        }
    }

    /**
     * Encrypts a byte array using CBC-CS3.
     */
    final byte[] encryptCts(final byte[] dataIn) {
        // As in decryption, a zero remainder means the data is block-aligned and nothing has to be
        // stolen.
        final int mod = dataIn.length % 16;
        if (mod == 0) {
            return runCipher(dataIn, true);
        }
        // Rounds the length up to the next multiple of 16 and fills the tail with zero bytes: 20
        // bytes become ((19 / 16) + 1) * 16 = 32.
        final byte[] dataPadded = (dataIn.length % 16) != 0 ?
                Arrays.copyOf(dataIn, ((dataIn.length - 1) / 16 + 1) << 4) : dataIn;
        final byte[] cipherPadded = runCipher(dataPadded, true);
        // Index of the last complete plaintext block; for 20 bytes it is 20 / 16 - 1 = 0.
        final int lastBlockIndex = dataIn.length / 16 - 1;

        // Get last encrypted block
        final byte[] lastCryptedBlock = new byte[16];
        // Copies the final ciphertext block, the one produced from the zero-padded tail.
        for (int i = cipherPadded.length - 16, j = 0;
             i < cipherPadded.length; ++j, ++i) {
            lastCryptedBlock[j] = cipherPadded[i];
        }

        // Replace last CBC block (so we skip must-be-padded)
        for (int i = 0, j = (lastBlockIndex << 4) + mod; i < 16; ++i, ++j) {
            cipherPadded[j] = lastCryptedBlock[i];
            // Each byte is cleared after use so the temporary copy does not keep ciphertext.
            lastCryptedBlock[i] = 0;
        }

        // Trim padding
        return Arrays.copyOf(cipherPadded, dataIn.length);
    }

    /**
     * Executes encryption or decryption using AES/CBC.
     */
    private byte[] runCipher(final byte[] dataIn, final boolean encrypt) {
        // No padding is set, so dataIn must be a multiple of 16; otherwise doFinal throws a
        // DataLengthException, which the InvalidCipherTextException handler does not catch.
        final BufferedBlockCipher cipher =
                new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        // The array from deriveKey is wiped in the finally block, so it should be a fresh copy and
        // not the subclass's own storage.
        final byte[] key = deriveKey();
        // Any key equal to guardKey is rejected before use; ZeroBlockProvider instances are
        // allowed to use it.
        if (Arrays.equals(guardKey, key) && !(this instanceof ZeroBlockProvider)) {
            // If guard key is detected then interrupt functionality
            final int mask = Color.rgb(0, 0, 0) + 16777216;
            final char seed = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            final Object[] message = new Object[1];
            decodeStrings(mask, "", seed,
                    "",
                    "", message);
            // The exception text comes from decodeStrings and is interned before it is thrown.
            throw new SecurityException(((String) message[0]).intern());
        }

        // Only a KeyParameter is passed, so no explicit IV is set and every call starts the chain
        // from the mode's initial vector. The one-block decrypt in decryptCts relies on this.
        cipher.init(encrypt, new KeyParameter(key));
        try {
            return doCipher(cipher, dataIn);
        } catch (final InvalidCipherTextException e) {
            // Cipher failures are reported to callers as an ApiException with the
            // storage-encryption error code.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        } finally {
            // Re-initialising with a blank key replaces the key schedule held by the engine, and
            // the fill below clears the derived key; both run even when ciphering throws.
            cipher.init(true, new KeyParameter(new byte[16]));
            Arrays.fill(key, (byte) 0);
        }
    }

    /**
     * Sizes the buffer with getOutputSize, writes with processBytes and flushes the rest with
     * doFinal, then trims the result to the total byte count the two calls report.
     */
    private static byte[] doCipher(final BufferedBlockCipher cipher, final byte[] dataIn)
            throws InvalidCipherTextException {
        final byte[] out = new byte[cipher.getOutputSize(dataIn.length)];
        final int len = cipher.processBytes(dataIn, 0, dataIn.length, out, 0);
        return Arrays.copyOf(out, len + cipher.doFinal(out, len));
    }

    /**
     * Derives the encryption key to use.
     */
    abstract byte[] deriveKey();

    /** A new random AES-128 key. */
    static byte[] generateKey() {
        // A new SecureRandom is created on each call to fill the 16 key bytes.
        byte[] key = new byte[16];
        new java.security.SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Byte table read by decodeName; it is set in initStringData.
     */
    private static byte[] stringData;

    private static int stringSeed;

    /**
     * Sets the three mask fields that decodeStrings mixes into every output character; this must
     * run before any call to decodeStrings.
     */
    static void initMasks() {
        maskLong = 5098629865756533179L;
        maskInt = 545066974;
        maskChar = '\u0fde';
    }

    static void initStringData() {
        stringData = new byte[]{};
        stringSeed = 173;
    }

    /**
     * Name decoder.
     */
    private static void decodeName(final byte inOffset, final short outOffset, final short lengthOfName, final Object[] name) {
        // The output has lengthOfName * 3 + 1 bytes, and each byte is the running sum of the table
        // bytes so far. With a length of 0, as in every call in this class, the loop stores one
        // byte and returns without reading stringData.
        final int lastIndex = lengthOfName * 3;
        int sum = outOffset + 114;
        final byte[] data = stringData;
        int inIndex = 4 - inOffset * 2;
        final byte[] workArray = new byte[lastIndex + 1];
        int outIndex = -1;
        // With no table present, the running sum restarts from the input index plus the last
        // index, and reading moves one position further.
        if (data == null) {
            int nextIndex = inIndex;
            nextIndex++;
            outIndex = -1;
            sum = inIndex + lastIndex;
            inIndex = nextIndex;
        }
        while (true) {
            outIndex++;
            workArray[outIndex] = (byte) sum;
            if (outIndex == lastIndex) {
                // This String constructor uses 0 as the high byte, so each output char is the
                // unsigned value of its byte.
                name[0] = new String(workArray, 0);
                return;
            }
            final byte next = data[inIndex];
            inIndex++;
            sum = next + sum;
        }
    }

    private static long maskLong;

    private static int maskInt;

    private static char maskChar;

    /**
     * Decodes an obfuscated string; helper methods are resolved reflectively and cached.
     */
    private static void decodeStrings(final int mask1, final String mask2, final char mask3, final String pad, final String key, final Object[] out) {
        try {
            final char[] key2 = key != null ? key.toCharArray() : null;
            final char[] pad2 = pad != null ? pad.toCharArray() : null;
            final char[] masks = mask2 != null ? mask2.toCharArray() : null;

            final DecodeCursor de = new DecodeCursor();
            // A null key or mask string leaves its array null, so these allocations throw; the
            // outer catch rethrows that exception unchanged.
            final char[] workBuf = new char[key2.length];
            final char[] orCache = new char[masks.length];

            System.arraycopy(key2, 0, workBuf, 0, workBuf.length);
            System.arraycopy(masks, 0, orCache, 0, orCache.length);

            workBuf[0] ^= mask3;
            orCache[2] += (char) mask1;

            final char[] intPad = new char[pad2.length];

            de.index = 0;

            // Produces one output character per pad character. The per-step helper methods are
            // resolved once by ReflectionCache.resolve and getMethod, then reused from methodCache
            // under fixed integer keys.
            while (de.index < intPad.length) {
                int source;
                int decodeKey;
                char decoded;
                try {
                    Object method = ReflectionCache.methodCache.get(-2147178761);
                    if (method == null) {
                        final Class<?> owner = (Class<?>) ReflectionCache.resolve((char) TextUtils.getOffsetAfter("",
                                0), View.MeasureSpec.makeMeasureSpec(0, 0) + 1378, 19 - KeyEvent.getDeadChar(0, 0));
                        final byte nameOffset = (byte) 0;
                        final byte nameStart = (byte) (nameOffset + 2);
                        final Object[] methodName = new Object[1];
                        decodeName(nameOffset, nameStart, (byte) (nameStart - 2), methodName);
                        method = owner.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(-2147178761, method);
                    }
                    source = (Integer) ((Method) method).invoke(null, new Object[]{de});

                    method = ReflectionCache.methodCache.get(-1346553599);
                    if (method == null) {
                        final char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        final float minVolume = AudioTrack.getMinVolume();
                        final Class<?> owner = (Class<?>) ReflectionCache.resolve(seed,
                                1530 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 18);
                        final byte nameOffset = (byte) 0;
                        final byte nameStart = nameOffset;
                        final Object[] methodName = new Object[1];
                        decodeName(nameOffset, nameStart, nameStart, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(-1346553599, method);
                    }
                    decodeKey = (Integer) ((Method) method).invoke(null, new Object[]{de});

                    final int scaled = workBuf[de.index % 4] * 32718;
                    final char tableChar = orCache[source];
                    method = ReflectionCache.methodCache.get(-1500492389);
                    if (method == null) {
                        final char seed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        final int position = -16775195 - Color.rgb(0, 0, 0);
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        final Class<?> owner = (Class<?>) ReflectionCache.resolve(seed, position,
                                21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        final byte nameOffset = (byte) 0;
                        final byte nameStart = (byte) (nameOffset + 1);
                        final Object[] methodName = new Object[1];
                        decodeName(nameOffset, nameStart, (byte) (nameStart - 1), methodName);
                        method = owner.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-1500492389, method);
                    }
                    ((Method) method).invoke(null, new Object[]{de, scaled, (int) tableChar});

                    final int scaledKey = workBuf[decodeKey] * 32718;
                    final char keyChar = orCache[source];
                    method = ReflectionCache.methodCache.get(-1551595854);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolve((char) View.MeasureSpec.getSize(0),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2195,
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1551595854, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, new Object[]{scaledKey, (int) keyChar});
                } catch (Throwable e) {
                    // Reflective calls wrap the helper's exception in an
                    // InvocationTargetException, so its cause is thrown in its place.
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Each step writes the returned character and the cursor's current char back into
                // the tables, so later positions depend on earlier ones.
                orCache[decodeKey] = decoded;
                workBuf[decodeKey] = de.currentChar;
                final int position = de.index;
                final char padChar = pad2[de.index];
                // The output char is the updated table entry XORed with the pad char and with the
                // three mask fields, each first XORed with the same constant.
                final long mixed = workBuf[decodeKey] ^ padChar ^ (maskLong ^ 0xefeec6d207d0fdeL);
                intPad[position] = (char) (int) ((int) (maskInt ^ 0xefeec6d207d0fdeL) ^ mixed
                        ^ (char) (int) (maskChar ^ 0xefeec6d207d0fdeL));
                de.index++;
            }
            out[0] = new String(intPad);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping. The cast to T is erased at
     * runtime, and the RuntimeException return type lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Both initialisers must run first, because decodeStrings reads the mask fields and
        // decodeName reads stringData.
        initStringData();
        initMasks();

        final float floatProbe = PointF.length(0.0F, 0.0F);
        // keyLen is the sign of PointF.length(0, 0): -1, 0 or 1.
        final int keyLen = floatProbe > 0.0F ? 1 : floatProbe == 0.0F ? 0 : -1;

        final char c1 = (char) (46538 - (ViewConfiguration.getJumpTapTimeout() >> 16));

        final Object[] nameObjects = new Object[1];

        decodeStrings(keyLen, "", c1,
                "",
                "", nameObjects);

        // The decoded text is read as hex, and the resulting bytes become the key that runCipher
        // rejects.
        guardKey = HexUtils.toBytes(((String) nameObjects[0]).intern());
    }

    /**
     * Assigned once during class initialisation and compared against every derived key in
     * runCipher.
     */
    final static byte[] guardKey;
}
