/*
 * Records a failed personalization as a Mel statistics event with two entries: a hex hash of the
 * encoded input and the exception's error-code name. Both entry keys come from decodeChunk_. It
 * runs sixteen mixing rounds over each pair of input characters, using four static char keys and a
 * cached reflective round helper, then keeps a prefix of the result. The static block runs
 * initBytes and initKeys before any decode, since the reflective lookups read the static keyByte
 * that initBytes sets. Reflective failures are unwrapped to their cause and rethrown without
 * wrapping.
 */
package com.selbevia.origo.statistics.events2;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.lorrivel.runtime.Counter;
import com.support.runtime.reflect.ReflectionCache;
import com.selbevia.origo.codec.StringDecoderKt;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Map;

public final class PersonalizationFailedMelEvent extends BaseStatisticsMelEvent {

    /**
     * Delta table read by decodeName for names longer than one byte; initBytes sets it to an empty
     * array in the static block.
     */
    private static byte[] dataBytes = null;
    /**
     * Set to 141 by initBytes; only its low two bits (141 & 3 = 1) are used, to pick the
     * decodeName arguments in the reflective lookups. The local keyByte in decodeChunk_ shadows
     * it.
     */
    private static int keyByte;

    /**
     * Four 16-bit keys fixed by initKeys: keyE and keyD are mixed into the two half-rounds by XOR,
     * and keyC and keyA are passed to the round helper.
     */
    private static char keyA;
    private static char keyC;
    private static char keyD;
    private static char keyE;

    /**
     * indexB is set to 1 and never written in this class, so the parity checks in decodeChunk_
     * that read it always give the same result; indexA only receives the sums.
     */
    private static int indexA;
    private static int indexB;

    private static int counterH;
    private static int counterF;

    static {
        // keyByte is zeroed here and then set to 141 by initBytes on the next line.
        keyByte = 0;
        initBytes();
        indexA = 0;
        indexB = 1;
        counterH = 0;
        counterF = 1;
        initKeys();
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getMaximumFlingVelocity();
        // counterH is 0, so counterF becomes 81.
        int i = counterH + 81;
        counterF = i % 128;
        int i1 = i % 2;
    }

    public PersonalizationFailedMelEvent(String encoded, MobileKeysException e) {
        // Two entries, hash then error-code name; unlike PersonalizationFailedEvent, no stack
        // trace is attached.
        super(StatisticsMelEvent.EventType.PERSONALIZATION_FAILED, buildEntries(encoded, e));
    }

    private static Map.Entry[] buildEntries(String encoded, MobileKeysException e) {
        Map.Entry[] entries = new Map.Entry[2];
        // getMirror('0') returns 48, so len is 10, the number of decoded chars kept as the key.
        int len = AndroidCharacter.getMirror('0') - 38;
        Object[] output = new Object[1];
        decodeChunk_("", len, output);
        String hashKey = ((String) output[0]).intern();
        String hash = StringDecoderKt.hashHex(encoded);
        entries[0] = new AbstractMap.SimpleEntry<>(hashKey, hash);
        // The byte cast keeps only the low 8 bits of the modifier mask before 10 is added.
        int len1 = (byte) KeyEvent.getModifierMetaStateMask() + 10;
        Object[] output1 = new Object[1];
        decodeChunk_("", len1, output1);
        String errorKey = ((String) output1[0]).intern();
        String errorName = e.getErrorCode().name();
        entries[1] = new AbstractMap.SimpleEntry<>(errorKey, errorName);
        return entries;
    }

    // Decodes the input two chars at a time in 16 rounds and stores the first len chars in output[0]
    private static void decodeChunk_(String input, int len, Object[] output) {
        // The input length must be even, since each step reads positions count and count + 1, and
        // len must not exceed it, or the final String constructor throws
        // IndexOutOfBoundsException. The decoded array is filled pair by pair, and output[0] is
        // set only after the whole input is processed.
        try {
            int tmp = 2 % 2;
            char[] chars = input != null ? input.toCharArray() : null;
            Counter count = new Counter();
            char[] decoded = new char[chars.length];
            count.count = 0;
            char[] key = new char[2];
            while (count.count < chars.length) {
                // indexB stays 1, so i2 is 74 and i3 is 0, taking the else branch that loads the
                // pair normally.
                int i2 = indexB + 73;
                indexA = i2 % 128;
                int i3 = i2 % 2;
                // Round constant, reset for each pair: it starts at 58224 and drops by 40503 after
                // each round, so round r uses 58224 - 40503 * r, e.g. 17721 in round 1.
                int keyByte = 58224;
                if (i3 != 0) {
                    key[1] = chars[count.count];
                    key[1] = chars[count.count / 0];
                } else {
                    key[0] = chars[count.count];
                    key[1] = chars[count.count + 1];
                }
                int round = 0;
                while (true) {
                    Throwable error;
                    block:
                    {
                        if (round < 16) {
                            char charB = key[1];
                            char charA = key[0];
                            // Because + binds tighter than ^, this is (charA + keyByte) ^ ((charA
                            // << 4) + k). The casts keep only the low 16 bits of keyE ^
                            // 0x8245839903f24adaL, so k is keyE ^ 0x4ADA.
                            int mixA = charA + keyByte ^ (charA << 4) + (char) (int) (keyE ^ 0x8245839903f24adaL);
                            int shiftA = charA >>> 5;
                            char charC = keyC;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) charC;
                                args[2] = shiftA;
                                args[1] = mixA;
                                args[0] = (int) charB;
                                // The round helper is looked up once under id -267867185 and
                                // cached; both half-rounds share that entry, so whichever runs
                                // first fills it.
                                Object method = ReflectionCache.methods.get(-267867185);
                                if (method == null) {
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class cls = (Class) ReflectionCache.findClass((length > 0.0F ? 1 : length == 0.0F ? 0 : -1)
                                            + 27, (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            426 - ExpandableListView.getPackedPositionChild(0L));
                                    // 141 & 3 is 1, so decodeName gets (1, 0, 0) and builds a
                                    // one-byte name without reading dataBytes.
                                    byte b1 = (byte) (PersonalizationFailedMelEvent.keyByte & 3);
                                    byte b2 = (byte) (b1 - 1);
                                    method = cls.getMethod(decodeName(b1, b2, (byte) b2), int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-267867185, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                error = th;
                                break block;
                            }
                            // The new right half replaces key[1] before the left half is mixed, so
                            // the second half-round sees this round's result.
                            key[1] = charValue;
                            char charFirst = key[0];
                            int mixB = charValue + keyByte ^ (charValue << 4) + (char) (int) (keyD ^ 0x8245839903f24adaL);
                            int shiftB = charValue >>> 5;
                            char charD = keyA;
                            char charValue1;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) charD;
                                args[2] = shiftB;
                                args[1] = mixB;
                                args[0] = (int) charFirst;
                                Object method = ReflectionCache.methods.get(-267867185);
                                if (method == null) {
                                    int classIndex = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 27;
                                    char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class cls = (Class) ReflectionCache.findClass(classIndex, classKey,
                                            427 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                    byte b1 = (byte) (PersonalizationFailedMelEvent.keyByte & 3);
                                    byte b2 = (byte) (b1 - 1);
                                    method = cls.getMethod(decodeName(b1, b2, (byte) b2), int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-267867185, method);
                                }
                                charValue1 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                error = th;
                                break block;
                            }
                            key[0] = charValue1;
                            keyByte -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the pair is written back at the positions it came from.
                        decoded[count.count] = key[0];
                        decoded[count.count + 1] = key[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = count;
                            args[0] = count;
                            // Advances count through a cached reflective call given count in both
                            // slots; nothing else here moves count.count, and on success the break
                            // returns to the outer loop for the next pair.
                            Object method = ReflectionCache.methods.get(1019383188);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.findClass(ImageFormat.getBitsPerPixel(0) + 20,
                                        (char) (-1 - TextUtils.indexOf("", '0')),
                                        857 - (android.os.Process.myPid() >> 22));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                method = cls.getMethod(decodeName(b1, b2, (byte) b2), Object.class, Object.class);
                                ReflectionCache.methods.put(1019383188, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable th) {
                            error = th;
                        }
                    }
                    // Method.invoke wraps target exceptions, so the cause is thrown when present.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first len chars are kept; the rest of the decoded pairs are dropped.
            String result = new String(decoded, 0, len);
            int i2 = indexB + 115;
            indexA = i2 % 128;
            // indexB is 1, so i2 is 116 and even, and the result is stored.
            if (i2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            output[0] = result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Fixed key material for the mixing rounds; the static block calls it once.
     */
    static void initKeys() {
        keyD = '\u8dc4';
        keyA = '\u94fd';
        keyE = '\ua93a';
        keyC = '\u10b3';
    }

    /**
     * Builds a name of arg3 * 4 + 1 bytes. The first byte is 111 - arg2 * 6, and each later byte
     * adds the next dataBytes entry, read from index 4 - arg4 * 3 onward. If dataBytes is null,
     * reading starts one index later and the first byte becomes the original index plus arg3 * 4.
     */
    private static String decodeName(short arg2, short arg3, int arg4) {
        int i = 111 - arg2 * 6;
        byte[] bytes = dataBytes;
        int j = 4 - arg4 * 3;
        int k = arg3 * 4;
        byte[] name = new byte[k + 1];
        int i2;
        if (bytes == null) {
            int p = j;
            i2 = 0;
            j++;
            i = p + k;
        } else {
            i2 = 0;
        }
        while (true) {
            name[i2] = (byte) i;
            if (i2 == k) {
                return new String(name, 0);
            }
            i2++;
            byte delta = bytes[j];
            j++;
            i += delta;
        }
    }

    /**
     * Runs first in the static block; the 141 it stores is what the reflective lookups read
     * through keyByte & 3.
     */
    static void initBytes() {
        dataBytes = new byte[]{};
        keyByte = 141;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
