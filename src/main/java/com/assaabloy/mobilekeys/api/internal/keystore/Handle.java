/*
 * Wraps and unwraps key bytes with a key obtained from the CipherBase passed to the constructor.
 * wrapKey derives the key, refuses it by logging and throwing SecurityException when it equals
 * CipherBase.guardKey, and otherwise passes data, key and a new nonce to AesEaxCipher.dispatch,
 * returning the result with that nonce; unwrapKey sends the stored cipher text and nonce with a
 * freshly derived key the same way. In both, the derived key array is zero-filled once dispatch
 * returns. Message texts come from decodeString, which depends on xorKey and ERROR_TAGS being set
 * by the static initializer first.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.text.decoder.DecodeState;

import java.lang.reflect.Method;
import java.util.Arrays;

class Handle extends DataCipher {
    /**
     * Read by decodeMethodName; initFields sets it to an empty array, and the one-char names built
     * here never index it.
     */
    private static byte[] ERROR_TAGS = null;
    private static int decodeBase = 0;
    /**
     * Set by initKey; decodeString folds it into the key given to DecodeState.prepare and also
     * passes it to each per-char call.
     */
    private static long xorKey;
    /**
     * rotor and rotorAlt change only in decodeString and stay even and odd respectively, which
     * keeps its parity checks from throwing.
     */
    private static int rotor;
    private static int rotorAlt;
    /**
     * stepA stays even and stepB odd through every method here, and each public method advances
     * them.
     */
    private static int stepA;
    private static int stepB;
    private static final Log4KeysLogger logger9;
    private final CipherBase keySource;

    static {
        // initFields and initKey must run before anything calls decodeString, since it reads
        // ERROR_TAGS and xorKey.
        initFields();
        rotor = 0;
        rotorAlt = 1;
        stepA = 0;
        stepB = 1;
        initKey();
        logger9 = LoggerFactory2.createLogger(Handle.class);
        // stepA is 0 here, so counter is 65, stepB becomes 65 and no exception is thrown.
        int counter = stepA + 65;
        stepB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public Handle(CipherBase keySource) {
        this.keySource = keySource;
    }

    @Override
    public final EncryptedPayload wrapKey(byte[] data, String alias) throws ApiException {
        int unused = 2 % 2;
        int counter = stepB + 75;
        stepA = counter % 128;
        int parity = counter % 2;
        // A fresh key array is derived on every wrap and cleared after use.
        byte[] key = keySource.deriveKey();
        // A derived key equal to CipherBase.guardKey is never used: an error is logged and
        // SecurityException thrown instead.
        if (!Arrays.equals(CipherBase.guardKey, key)) {
            Object[] args = new Object[3];
            args[0] = data;
            args[1] = key;
            // A new nonce is made for each wrap and stored in the payload, because unwrapKey
            // passes it back to dispatch.
            byte[] nonce = AesEaxCipher.randomKey();
            args[2] = nonce;
            byte[] cipherText = (byte[]) AesEaxCipher.dispatch(args, 1729439337, -1729439336, (int) System.currentTimeMillis());
            // Clearing the key after dispatch returns keeps the derived bytes from staying in this
            // array.
            Arrays.fill(key, (byte) 0);
            EncryptedPayload wrapped = new EncryptedPayload(cipherText, nonce, null);
            int counter2 = stepB + 7;
            stepA = counter2 % 128;
            int parity2 = counter2 % 2;
            return wrapped;
        }
        Log4KeysLogger logger = Handle.logger9;
        int logLength = 49 - AndroidCharacter.getMirror('0');
        Object[] logMessage = new Object[1];
        decodeString("",
                logLength, logMessage);
        logger.error(((String) logMessage[0]).intern());
        int errorLength = 1 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] errorMessage = new Object[1];
        decodeString("",
                errorLength, errorMessage);
        String message = ((String) errorMessage[0]).intern();
        throw new SecurityException(message);
    }

    @Override
    public final byte[] unwrapKey(EncryptedPayload wrapped) throws ApiException {
        int unused = 2 % 2;
        int counter = stepA + 121;
        stepB = counter % 128;
        int parity = counter % 2;
        Object[] args = new Object[3];
        byte[] key = keySource.deriveKey();
        // Arguments keep wrapKey's order of input, key and nonce, with a different pair of id
        // arguments, and the dispatch result is returned as the unwrapped bytes.
        args[0] = wrapped.getCipherText();
        args[1] = key;
        args[2] = wrapped.getNonce();
        byte[] plain = (byte[]) AesEaxCipher.dispatch(args, -866033793, 866033793, (int) System.currentTimeMillis());
        Arrays.fill(key, (byte) 0);
        int counter2 = stepB + 1;
        stepA = counter2 % 128;
        // stepB is odd after the first step, so counter2 is even and the exception branch is
        // skipped.
        if (counter2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return plain;
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decodeString(String encoded, int length, Object[] out) {
        try {
            int unused = 2 % 2;
            int counter = rotor + 125;
            rotorAlt = counter % 128;
            Object source;
            if (counter % 2 == 0) {
                int trap = 13 / 0;
                if (encoded == null) {
                    source = encoded;
                } else {
                    source = encoded.toCharArray();
                }
            } else if (encoded == null) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            // prepare takes a key built from xorKey, the encoded chars and the length; the
            // buffer's first four chars serve as a repeating mask and the text starts at index 4.
            char[] buffer = DecodeState.prepare(Handle.xorKey ^ 0x28fcb50c7cf4d4cbL, chars, length);
            state.index = 4;
            while (state.index < buffer.length) {
                state.offset = state.index - 4;
                int index = state.index;
                // Each char is XORed with buffer[index % 4] and passed with its zero-based
                // position and xorKey to a reflective method whose Character result replaces it;
                // at index 6 the mask is buffer[2] and offset is 2.
                long mixed = buffer[state.index] ^ buffer[state.index % 4];
                long offset = state.offset;
                long key = Handle.xorKey;
                Throwable failure;
                decode: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        Object method = ReflectionCache.cache.get(-255104783);
                        if (method == null) {
                            // The method name comes from decodeMethodName and the Method is cached
                            // under a fixed key, so later chars reuse it.
                            Class type = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getKeyRepeatTimeout()
                                    >> 16) + 64683), TextUtils.indexOf("", "", 0) + 1586,
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 20);
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            decodeMethodName(zero, same, (byte) same, name);
                            method = type.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.cache.put(-255104783, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    buffer[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.cache.get(1413830415);
                        if (method == null) {
                            long uptime = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.loadClass((char) (1
                                    - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                                    TextUtils.indexOf("", "") + 1863, TextUtils.getCapsMode("", 0, 0) + 19);
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeMethodName(zero, one, (byte) (one - 1), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1413830415, method);
                        }
                        ((Method) method).invoke(null, args);
                        // The second call receives state and must move state.index forward, since
                        // nothing else here does, for the loop to end.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Method.invoke wraps the target's exception, so its cause is thrown when present.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The four mask chars are dropped from the result.
            String result = new String(buffer, 4, buffer.length - 4);
            int counter2 = rotorAlt + 67;
            rotor = counter2 % 128;
            // rotorAlt is odd here, so counter2 is even, out[0] is set and rotor leaves even.
            if (counter2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void reset() {
        // Only the step counters are advanced; no other state changes.
        int unused = 2 % 2;
        int counter = stepB + 115;
        stepA = counter % 128;
        int parity = counter % 2;
    }

    @Override
    public final String resolveName(String name) {
        // name is ignored and null is always returned; both steps start from the same stepA, so
        // the first value written to stepB is overwritten.
        int unused = 2 % 2;
        int current = Handle.stepA;
        int counter = current + 91;
        stepB = counter % 128;
        int parity = counter % 2;
        int counter2 = current + 39;
        stepB = counter2 % 128;
        int parity2 = counter2 % 2;
        return null;
    }

    static void initKey() {
        xorKey = 8760559074829174936L;
    }

    // Builds a method name for reflective lookup from ERROR_TAGS into out[0].
    private static void decodeMethodName(short start, short base, int shift, Object[] out) {
        // With start 0 the byte array has length 1 and last is 0, so the loop stores value once
        // and returns before reading the table; value is 119 plus twice base, and a null table
        // would add -last to it.
        int scaled = start * 4;
        int value = base * 2 + 119;
        int position = 3 - shift * 3;
        byte[] table = ERROR_TAGS;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int index = -1;
        if (table == null) {
            value += -last;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // new String(bytes, 0) turns each byte into a char whose high byte is 0.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -table[position];
        }
    }

    static void initFields() {
        ERROR_TAGS = new byte[]{};
        decodeBase = 41;
    }

    /**
     * The generic cast lets checked exceptions leave decodeString without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
