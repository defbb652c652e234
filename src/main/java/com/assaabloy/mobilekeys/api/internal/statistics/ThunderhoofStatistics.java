/*
 * Holds lock capability data parsed from JSON by Gson: a map of string keys to string values and
 * the name of an RssiSensitivity constant. The capability queries look up keys in that map, and
 * both the keys and the value they compare against are produced at runtime by decryptString from
 * int arrays. rssiCompensation turns the stored name into an enum constant and falls back to
 * NORMAL. decryptString runs a Feistel-style block routine that calls methods loaded by reflection
 * and cached in ReflectionCache.methodCache, and decodeName builds those method names from a
 * static byte table. Almost every method updates static counter fields that all instances and
 * threads share without synchronization.
 */
package com.assaabloy.mobilekeys.api.internal.statistics;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.cipher.BlockCipher;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The instance fields are final, so the query methods change only the static counter fields.
 */
public class ThunderhoofStatistics {
    /**
     * decodeName reads this byte table; the static initializer fills it through initEncodedBytes
     * before any decryptString call can run.
     */
    private static byte[] encodedBytes;
    private static int initialValue;
    private static int decodeSeed;
    /**
     * Each counter update adds a constant and reduces the sum modulo 128, so the values stay in
     * 0..127; for example, stateSeed 0 plus 63 gives stateMix 63 in fromJson.
     */
    private static int decodeMix;
    private static int stateSeed;
    private static int stateMix;
    /**
     * decryptString passes each entry through a reflectively loaded int-to-int method before using
     * it as a round key; the block routine reads 18 keys, indices 0 to 15 for the rounds and 16
     * and 17 for the final XORs.
     */
    private static int[] cipherKeys;

    /**
     * A key whose value equals the decrypted sentinel is unsupported; a missing key reads as null,
     * and isSupportedValue counts null as supported.
     */
    private final Map<String, String> performance;
    /**
     * Resolved with RssiSensitivity.valueOf on each call rather than once at construction.
     */
    private final String rssiCompensation;

    static {
        // The byte table is filled first, then the counters start at 0 and 1 and cipherKeys is
        // set.
        initEncodedBytes();
        decodeSeed = 0;
        decodeMix = 1;
        stateSeed = 0;
        stateMix = 1;
        cipherKeys = new int[]{};
    }

    public ThunderhoofStatistics(Map<String, String> performance, String rssiCompensation) {
        // The caller's map reference is stored as is, so later changes made through that reference
        // show up in every query.
        this.performance = performance;
        this.rssiCompensation = rssiCompensation;
    }

    public static ThunderhoofStatistics fromJson(String json) {
        int zero = 2 % 2;
        // Gson fills the fields by their names, performance and rssiCompensation, so renaming
        // either field changes the JSON keys it expects; a null json string yields null here.
        ThunderhoofStatistics thunderhoofStatistics = new Gson().fromJson(json, ThunderhoofStatistics.class);
        int next = stateSeed + 63;
        stateMix = next % 128;
        int parity = next % 2;
        return thunderhoofStatistics;
    }

    public boolean supportsOpeningType(OpeningType openingType) {
        int zero = 2 % 2;
        int next = stateSeed + 123;
        stateMix = next % 128;
        int parity = next % 2;
        // A null openingType fails at the switch in openingTypeToServerType with a
        // NullPointerException, and an unmapped constant fails there with an
        // IllegalArgumentException.
        boolean supported = isSupportedValue(this.performance.get(openingTypeToServerType(openingType)));
        int after = stateSeed + 81;
        stateMix = after % 128;
        int afterParity = after % 2;
        return supported;
    }

    public boolean supportsNfc() {
        int zero = 2 % 2;
        // The parity of stateMix + 83 picks the branch; for example, stateMix 0 gives 83, which is
        // odd, so the first branch runs and stateSeed becomes 83.
        int next = stateMix + 83;
        stateSeed = next % 128;
        Map<String, String> map;
        Object value;
        if (next % 2 != 0) {
            map = this.performance;
            // Both branches decrypt the same two-int block and differ only in the expression that
            // sets how many decrypted chars are kept.
            int[] encoded = {806643121, -1681541511};
            int length = ViewConfiguration.getMinimumFlingVelocity() % 25 + 5;
            Object[] objArr = new Object[1];
            decryptString(encoded, length, objArr);
            value = objArr[0];
        } else {
            map = this.performance;
            int[] encoded = {806643121, -1681541511};
            int length = 3 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] objArr = new Object[1];
            decryptString(encoded, length, objArr);
            value = objArr[0];
        }
        // The decrypted key is interned before the lookup; the map matches keys by equals, so the
        // result is the same string content either way.
        boolean supported = isSupportedValue(map.get(((String) value).intern()));
        int after = stateSeed + 11;
        stateMix = after % 128;
        int afterParity = after % 2;
        return supported;
    }

    private boolean isSupportedValue(String value) {
        int zero = 2 % 2;
        // A null value, meaning the key is absent, skips the comparison and falls through to true.
        if (value != null) {
            int next = stateSeed + 45;
            stateMix = next % 128;
            int parity = next % 2;
            int[] encoded = {};
            int length = KeyEvent.keyCodeFromString("") + 11;
            Object[] objArr = new Object[1];
            // decryptString returns the sentinel string in objArr[0]; a value equal to it is the
            // only case that reports false.
            decryptString(encoded, length, objArr);
            if (value.equals(((String) objArr[0]).intern())) {
                int again = stateSeed + 45;
                stateMix = again % 128;
                if (again % 2 == 0) {
                    int trap = 67 / 0;
                }
                return false;
            }
        }
        return true;
    }

    private String openingTypeToServerType(OpeningType openingType) {
        int zero = 2 % 2;
        int next = stateSeed + 39;
        stateMix = next % 128;
        int parity = next % 2;
        // Each constant decrypts its own key string; only the SEAMLESS branch updates the counter
        // again before it returns.
        switch (openingType) {
            case SEAMLESS: {
                int[] encoded = {};
                int length = Color.green(0) + 12;
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                String intern = ((String) objArr[0]).intern();
                int again = stateSeed + 27;
                stateMix = again % 128;
                int againParity = again % 2;
                return intern;
            }
            case PROXIMITY: {
                int[] encoded = {};
                int length = 7 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                return ((String) objArr[0]).intern();
            }
            case MOTION: {
                int[] encoded = {};
                int length = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                return ((String) objArr[0]).intern();
            }
            case APPLICATION_SPECIFIC: {
                int[] encoded = {};
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length = 7 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                return ((String) objArr[0]).intern();
            }
            case PROXIMITY_ENHANCED: {
                int[] encoded = {};
                int length = 16 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                return ((String) objArr[0]).intern();
            }
            default: {
                StringBuilder stringBuilder = new StringBuilder();
                int[] encoded = {};
                // The decrypted text becomes the message prefix, and the unmatched constant's name
                // is appended to it.
                int length = 21 - TextUtils.lastIndexOf("", '0', 0, 0);
                Object[] objArr = new Object[1];
                decryptString(encoded, length, objArr);
                throw new IllegalArgumentException(stringBuilder.append(((String) objArr[0]).intern()).append(openingType).toString());
            }
        }
    }

    public RssiSensitivity rssiCompensation() {
        int zero = 2 % 2;
        int next = stateSeed + 15;
        stateMix = next % 128;
        int parity = next % 2;
        // valueOf throws NullPointerException for a null name and IllegalArgumentException for a
        // name that matches no constant; both are caught below.
        try {
            RssiSensitivity rssiSensitivity;
            if (parity != 0) {
                return RssiSensitivity.valueOf(this.rssiCompensation);
            }
            rssiSensitivity = RssiSensitivity.valueOf(this.rssiCompensation);
            int trap = 33 / 0;
            return rssiSensitivity;
        } catch (Exception e) {
            // For example, a rssiCompensation of null lands here and the method returns NORMAL.
            return RssiSensitivity.NORMAL;
        }
    }

    // Decrypts an obfuscated string with a 16-round Feistel cipher; round keys and
    // helper steps are resolved through reflectively loaded methods.
    private static void decryptString(int[] encoded, int length, Object[] result) {
        // Any Throwable, including checked exceptions from reflection, leaves through rethrow
        // without being declared.
        try {
            int zero = 2 % 2;
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each int supplies two chars, so the output buffer holds encoded.length * 2 chars.
            char[] output = new char[encoded.length * 2];
            int[] keys = ThunderhoofStatistics.cipherKeys;
            Throwable failure;
            decode: {
                // This first pass through the reflective method sizes roundKeys by its length; the
                // keys actually used come from the second pass over cipherKeys below.
                if (keys != null) {
                    int keyCount = keys.length;
                    int[] transformed = new int[keyCount];
                    for (int index = 0; index < keyCount; index++) {
                        int key = keys[index];
                        int value;
                        try {
                            Object[] arguments = {key};
                            // On a cache miss the class comes from ReflectionCache.loadClass, the
                            // method name comes from decodeName, and the Method is stored under
                            // the same integer key so later calls skip the lookup.
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class loaded = (Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0)
                                        + 16777216), MotionEvent.axisFromString("") + 1864,
                                        18 - TextUtils.indexOf("", '0', 0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) second, name);
                                method = loaded.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            // The labeled break leaves the whole decode block; the code after it
                            // unwraps and rethrows the failure.
                            failure = thrown;
                            break decode;
                        }
                        transformed[index] = value;
                    }
                    keys = transformed;
                }
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = ThunderhoofStatistics.cipherKeys;
                if (sourceKeys != null) {
                    int next = decodeMix + 39;
                    decodeSeed = next % 128;
                    int parity = next % 2;
                    int sourceCount = sourceKeys.length;
                    int[] converted = new int[sourceCount];
                    int position = 0;
                    // Odd steps store the converted key and move position forward, so the loop
                    // ends once every entry of cipherKeys has been converted.
                    while (position < sourceCount) {
                        int step = decodeSeed + 9;
                        decodeMix = step % 128;
                        if (step % 2 == 0) {
                            int key = sourceKeys[position];
                            int value;
                            try {
                                Object[] arguments = {key};
                                Object method = ReflectionCache.methodCache.get(1559710604);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass((char) TextUtils.getTrimmedLength(""),
                                            TextUtils.getOffsetAfter("", 0) + 1863,
                                            ExpandableListView.getPackedPositionType(0L) + 19);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    decodeName(first, second, (byte) second, name);
                                    method = loaded.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1559710604, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            converted[position] = value;
                            position %= 0;
                        } else {
                            int key = sourceKeys[position];
                            int value;
                            try {
                                Object[] arguments = {key};
                                Object method = ReflectionCache.methodCache.get(1559710604);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class loaded = (Class) ReflectionCache.loadClass((char) (minVolume
                                            > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            1864 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                            Color.alpha(0) + 19);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    decodeName(first, second, (byte) second, name);
                                    method = loaded.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1559710604, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            converted[position] = value;
                            position++;
                        }
                    }
                    sourceKeys = converted;
                }
                // converted has as many entries as cipherKeys, and keyCount came from a pass over
                // that same array, so this copy fills roundKeys exactly.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                // The loop body never changes cipher.index directly; the loop ends when index
                // reaches encoded.length or when a call fails.
                cipher.index = 0;
                blocks: while (true) {
                    if (cipher.index < encoded.length) {
                        int next = decodeSeed + 79;
                        decodeMix = next % 128;
                        int parity = next % 2;
                        // Each block takes two ints and splits each into its high and low 16-bit
                        // chars; an odd-length encoded array would read past the end.
                        block[0] = (char) (encoded[cipher.index] >> 16);
                        block[1] = (char) encoded[cipher.index];
                        block[2] = (char) (encoded[cipher.index + 1] >> 16);
                        block[3] = (char) encoded[cipher.index + 1];
                        // The chars are unsigned, so the shift and addition rebuild the original
                        // int; for example, chars 0x0001 and 0x0002 give left 0x00010002.
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // reverseKeys runs before the rounds and again after the output chars are
                        // formed, so each block starts from the same key state as long as the call
                        // undoes itself.
                        BlockCipher.reverseKeys(roundKeys);
                        // Each round XORs left with its round key, applies roundFunction, and
                        // combines the result through the cached reflective method; the halves
                        // then shift, with the old right becoming left and the returned value
                        // becoming right.
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= roundKeys[round];
                            int mixed = BlockCipher.roundFunction(cipher.left);
                            int value;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = cipher;
                                arguments[2] = cipher;
                                arguments[1] = mixed;
                                arguments[0] = cipher;
                                Object method = ReflectionCache.methodCache.get(-2017208632);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
                                    method = ((Class) ReflectionCache.loadClass((char) ((elapsedRealtime
                                            < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                            (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1) + 955,
                                            KeyEvent.getDeadChar(0, 0) + 17))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-2017208632, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = value;
                        }
                        // This swap cancels the last round's exchange, and then keys 16 and 17 are
                        // XORed into the two halves.
                        int swapped = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swapped;
                        cipher.right ^= roundKeys[16];
                        cipher.left ^= roundKeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        // The unsigned shift moves the high 16 bits down without sign extension
                        // before the char cast keeps the low 16 bits.
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverseKeys(roundKeys);
                        // The write position is twice the int offset because every int yields two
                        // chars.
                        output[cipher.index * 2] = block[0];
                        output[cipher.index * 2 + 1] = block[1];
                        output[cipher.index * 2 + 2] = block[2];
                        output[cipher.index * 2 + 3] = block[3];
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = cipher;
                            arguments[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1249939603);
                            if (method == null) {
                                char kind = (char) ExpandableListView.getPackedPositionType(0L);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class loaded = (Class) ReflectionCache.loadClass(kind,
                                        (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1168,
                                        TextUtils.getTrimmedLength("") + 19);
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                // These seeds differ from the key-conversion calls, so decodeName
                                // returns a different name for this method.
                                decodeName(first, second, (byte) (second - 1), name);
                                method = loaded.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, arguments);
                            // The loop restarts and tests cipher.index, which may have changed
                            // during the call just made.
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Only the first length chars are kept; length must not exceed output.length,
                    // or the String constructor throws.
                    result[0] = new String(output, 0, length);
                    return;
                }
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is thrown when present to surface the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a reflective method name from the encoded byte table.
    private static void decodeName(byte lengthSeed, byte valueSeed, int offsetSeed, Object[] result) {
        // The first byte is valueSeed * 2 + 67, and each later byte adds the next signed delta
        // from the table to the previous one; for example, seeds (0, 1, 0) give a first byte of
        // 69, length 1 and start position 4.
        int current = valueSeed * 2 + 67;
        byte[] table = encodedBytes;
        // With lengthSeed 0 the name is one byte long, so the loop returns after storing the first
        // byte and never reads the table.
        int nameLength = 1 - lengthSeed * 4;
        int position = 4 - offsetSeed * 2;
        byte[] bytes = new byte[nameLength];
        int count;
        if (table == null) {
            int start = position;
            count = 0;
            position++;
            current = nameLength + start;
        } else {
            count = 0;
        }
        while (true) {
            bytes[count] = (byte) current;
            if (++count == nameLength) {
                // This String constructor uses 0 as the high byte of every char, so each char
                // equals its byte taken as unsigned.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            position++;
            current += delta;
        }
    }

    static void initEncodedBytes() {
        // Package-private, so a second call resets the table and initialValue to these values.
        ThunderhoofStatistics.encodedBytes = new byte[]{};
        ThunderhoofStatistics.initialValue = 34;
    }

    /**
     * Type erasure turns the cast into a no-op, so any Throwable, checked or not, propagates
     * unchanged; the RuntimeException return type lets callers write throw rethrow(x) to satisfy
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
