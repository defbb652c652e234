/*
 * Converts Java integers to big-endian byte arrays and back, joins byte arrays, strips leading
 * zero bytes, and runs a multi-step environment check. The byte helpers are independent and keep
 * no state. checkEnvironment builds the class, method and field names it reflects on at run time,
 * using two table-driven string builders and a 16-round block decryption. It stores each looked-up
 * Method in ReflectionCache.methods under a fixed integer key and returns the same four-slot array
 * from every normal exit. The static initializer sets the tables and keyValues that these builders
 * read, once, before any method can run.
 */
package com.assaabloy.seos.access.internal.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.lorrivel.block.BlockCipher;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Non-instantiable holder of helpers; every field and method is static.
 */
public final class ByteUtils {

    /**
     * Byte widths of int, long and short, used to size the ByteBuffer allocations below.
     */
    private static final int INT_BYTE_ARRAY_LENGTH = 4;
    private static final int LONG_BYTE_ARRAY_LENGTH = 8;
    private static final int SHORT_BYTE_ARRAY_LENGTH = 2;

    /**
     * Difference table read by decodeStringB. Reading starts at index position*2+4 and moves
     * forward one byte per output character.
     */
    private static byte[] encodedBytesA;
    private static int encodedOffsetB;
    /**
     * Running-sum table read by decodeStringE. decryptString also derives that decoder's seed,
     * position and size from its first byte.
     */
    private static byte[] encodedBytesD;
    private static int encodedOffsetE;

    /**
     * Key words for decryptString. Each word goes through a reflected single-int method before
     * use, and the rounds read indexes 0 to 17 of the result.
     */
    private static int[] keyValues;

    static {
        // Runs once at class load, so both tables are assigned before keyValues and before any
        // public method can reach the decoders.
        initEncodedBytesD();
        initEncodedBytesA();
        keyValues = new int[]{};
    }

    private ByteUtils() {
        // private constructor to prevent instantiation
    }

    /**
     * Convert a java long type to a byte array.
     *
     * @param l The long to be converted to a byte array
     * @return A byte array representation of the long passed in parameter
     */
    public static byte[] longToByteArray(long l) {
        // ByteBuffer is big-endian by default, so the most significant byte comes first: 1L gives
        // {0,0,0,0,0,0,0,1}.
        return ByteBuffer.allocate(LONG_BYTE_ARRAY_LENGTH).putLong(l).array();
    }

    /**
     * Convert a java int type to a byte array.
     *
     * @param i The int to be converted to a byte array
     * @return A byte array representation of the int passed in parameter
     */
    public static byte[] intToByteArray(int i) {
        // Big-endian: 0x01020304 gives {1,2,3,4}. Negative values keep their two's-complement
        // bits, so -1 gives four 0xFF bytes.
        return ByteBuffer.allocate(INT_BYTE_ARRAY_LENGTH).putInt(i).array();
    }

    /**
     * Convert a java short type to a byte array.
     *
     * @param s The short to be converted to a byte array
     * @return A byte array representation of the short passed in parameter
     */
    public static byte[] shortToByteArray(short s) {
        // Two bytes, big-endian: (short) 0x1234 gives {0x12, 0x34}.
        return ByteBuffer.allocate(SHORT_BYTE_ARRAY_LENGTH).putShort(s).array();
    }

    /**
     * Convert an int into a byte, keeping its lowest eight bits.
     *
     * @param i The int to be converted to a byte
     * @return A byte representation of the int passed in parameter
     */
    public static byte intToByte(int i) {
        // The narrowing cast keeps only the low 8 bits and treats them as signed: 300 (0x12C)
        // becomes 44, and 200 (0xC8) becomes -56.
        return (byte)i;
    }

    /**
     * Convert a two-byte array to a short.
     *
     * @param bytes byte array that must have a size of 2 bytes
     * @return shortValue of the byte array passed
     */
    public static short byteArrayToShort(byte[] bytes) {
        // A one-byte input is widened by putting its byte in the low position, so {0x7F} reads as
        // 0x007F = 127. An empty array throws ArrayIndexOutOfBoundsException at bytes[0].
        if (bytes.length < SHORT_BYTE_ARRAY_LENGTH) {
            bytes = new byte[]{0, bytes[0]};
        }
        // getShort reads only the first two bytes, so longer input is truncated: {1,2,3} gives
        // 0x0102 = 258.
        return ByteBuffer.wrap(bytes).getShort();
    }

    /**
     * Join two arrays together, forming {@code array1} + {@code array2}.
     *
     * @param array1 the first array to join
     * @param array2 the second array to join
     * @return a byte array made by joining the two byte[] arguments in the order in which they were
     *     passed
     */
    public static byte[] join(byte[] array1, byte[] array2) {
        // A null argument throws NullPointerException here. Lengths summing past Integer.MAX_VALUE
        // wrap negative and make the allocation throw.
        int length = array1.length + array2.length;

        byte[] result = new byte[length];
        // One pass over the output. Indexes below array1.length copy from array1, and the rest
        // copy from array2 shifted back by array1.length. For {1,2} and {3}, i=2 reads array2[0],
        // giving {1,2,3}.
        for (int i = 0; i < result.length; i++) {
            if (i < array1.length) {
                result[i] = array1[i];
            } else {
                result[i] = array2[i - array1.length];
            }
        }

        return result;
    }

    /**
     * Join three arrays together, forming {@code array1} + {@code array2} + {@code array3}.
     *
     * <p>This is implemented using the same method as in {@link #join(byte[], byte[])}
     *
     * @param array1 the first array to join
     * @param array2 the second array to join
     * @param array3 the third array to join
     * @return a byte array made by joining the three byte[] arguments in the order in which they
     *     were passed
     */
    public static byte[] join(byte[] array1, byte[] array2, byte[] array3) {
        // Builds array1+array2 first and then appends array3, so the bytes of the first two arrays
        // are copied twice.
        return join(join(array1, array2), array3);
    }

    /**
     * Trim away zeroes in front from the byte array
     *
     * @return byte array with stripped zeroes in front
     */
    public static byte[] trimLeadingZeros(byte[] bytes) {
        // Starts at the full length, so an all-zero or empty input produces an empty array.
        int firstNonZeroIndex = bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            // Stops at the first non-zero byte. Negative bytes such as (byte) 0x80 count as
            // non-zero.
            if (bytes[i] != 0) {
                firstNonZeroIndex = i;
                break;
            }
        }
        // Only leading zeros are dropped: {0,0,5,0} finds index 2 and returns {5,0}. A new array
        // is returned even when nothing is removed.
        byte[] cleanByteArr = new byte[bytes.length - firstNonZeroIndex];
        System.arraycopy(bytes, firstNonZeroIndex, cleanByteArr, 0,
                bytes.length - firstNonZeroIndex);

        return cleanByteArr;
    }

    // Builds a string whose bytes follow the running differences stored in encodedBytesA.
    private static void decodeStringB(int size, short seed, int position, Object[] result) {
        // The loop writes indexes 0 through lastIndex inclusive, giving size*2+1 bytes, so a size
        // of 0 yields a one-character string.
        int lastIndex = size * 2;
        int index = position * 2 + 4;
        byte[] table = encodedBytesA;
        // The first output byte is seed+97, narrowed to a byte when stored. Each later byte
        // depends on the one before it.
        int value = seed + 97;
        byte[] bytes = new byte[lastIndex + 1];
        int resultIndex = 0;
        // With no table, the start value and start index come from the position and size instead
        // of the seed.
        if (table == null) {
            value = index + -lastIndex;
            index++;
        }
        while (true) {
            bytes[resultIndex] = (byte) value;
            // Checked after the write, so the final slot is filled before the string is built.
            if (resultIndex == lastIndex) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the
                // char (b & 0xFF), so negative bytes become chars 128 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            resultIndex++;
            // Each table byte is subtracted from the running value: start 100 with table bytes 3
            // and -2 yields 100, 97, 99.
            value += -table[index];
            index++;
        }
    }

    // Builds a string whose bytes follow the running sums stored in encodedBytesD.
    private static void decodeStringE(int seed, short position, byte size, Object[] result) {
        // The output holds size*3+1 bytes, indexes 0 through lastIndex.
        int lastIndex = size * 3;
        // The starting value is seed*2+67: a seed of 1 gives 69.
        int value = seed * 2 + 67;
        // index is incremented before each read, so the first table byte added sits at 4 -
        // position*3. A position of 1 reads from index 1.
        int index = 3 - position * 3;
        byte[] table = encodedBytesD;
        byte[] bytes = new byte[lastIndex + 1];
        int resultIndex = 0;
        if (table == null) {
            // With no table, the start value comes from the start index and the size.
            value = index + lastIndex;
        }
        while (true) {
            index++;
            bytes[resultIndex] = (byte) value;
            if (resultIndex == lastIndex) {
                result[0] = new String(bytes, 0);
                return;
            }
            resultIndex++;
            // Running sum: start 69 with table bytes 2 and 3 yields 69, 71, 74.
            value += table[index];
        }
    }

    // Decrypts two chars per int with a 16-round Feistel cipher keyed by keyValues.
    private static void decryptString(int[] encrypted, int stringIdx, Object[] result) {
        try {
            // The cipher object carries the block cursor (pointer) and the two 32-bit halves
            // (high, low). The reflected calls below also receive it.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each int holds two 16-bit chars, so n ints decode to 2n chars.
            char[] decrypted = new char[encrypted.length * 2];

            // First pass: each key word is mapped through a reflected static int method. Only the
            // length of this transformed array is used afterwards.
            int[] keyCopy = keyValues;
            if (keyCopy != null) {
                int length = keyCopy.length;
                int[] transformed = new int[length];
                for (int i = 0; i < length; i++) {
                    try {
                        Object[] args = {keyCopy[i]};
                        // The Method is cached under a fixed key, so the class load and name
                        // building happen only when the cache lacks that entry.
                        Object method = ReflectionCache.methods.get(1559710604);
                        if (method == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            // Each loadClass argument is a platform value folded into a small
                            // number. For example, -16777197 - Color.rgb(0, 0, 0) is 19 because
                            // opaque black is 0xFF000000 as an int.
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) ((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                    TextUtils.indexOf("", "", 0, 0) + 1863, -16777197 - Color.rgb(0, 0, 0));
                            // Seed, position and size all come from encodedBytesD[0] - 1, so
                            // editing that table changes which name is built.
                            byte start = (byte) (encodedBytesD[0] - 1);
                            byte count = start;
                            Object[] name = new Object[1];
                            decodeStringE(start, count, count, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(1559710604, method);
                        }
                        // Reflection boxes the int argument and returns an Integer, which is
                        // unboxed here. A null return would throw NullPointerException.
                        transformed[i] = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflective wrappers are unwrapped so the underlying exception
                        // propagates. The outer catch then rethrows it unchecked.
                        throw t.getCause() != null ? t.getCause() : t;
                    }
                }
                keyCopy = transformed;
            }

            int keyLength = keyCopy.length;
            // The working key is sized from the first pass and filled from a second, separate
            // transformation of keyValues.
            int[] key = new int[keyLength];
            int[] source = keyValues;
            if (source != null) {
                int length = source.length;
                int[] transformed = new int[length];
                for (int i = 0; i < length; i++) {
                    try {
                        Object[] args = {source[i]};
                        // This pass shares cache key 1559710604 with the first, so a Method stored
                        // during the first pass is reused here.
                        Object method = ReflectionCache.methods.get(1559710604);
                        if (method == null) {
                            char marker = (char) (-1 - MotionEvent.axisFromString(""));
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(marker,
                                    1864 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18);
                            byte start = (byte) (encodedBytesD[0] - 1);
                            byte count = start;
                            Object[] name = new Object[1];
                            decodeStringE(start, count, count, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(1559710604, method);
                        }
                        transformed[i] = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        throw t.getCause() != null ? t.getCause() : t;
                    }
                }
                source = transformed;
            }
            // Both passes produce arrays of keyValues.length, so this copy fills key completely.
            System.arraycopy(source, 0, key, 0, keyLength);

            // pointer indexes encrypted in ints. Each block reads pointer and pointer+1, and the
            // reflected call at the end of the loop body moves it on.
            cipher.pointer = 0;
            while (cipher.pointer < encrypted.length) {
                // Each int is split into its high and low 16-bit chars, so two ints form one
                // 64-bit block of four chars.
                block[0] = (char) (encrypted[cipher.pointer] >> 16);
                block[1] = (char) encrypted[cipher.pointer];
                block[2] = (char) (encrypted[cipher.pointer + 1] >> 16);
                block[3] = (char) encrypted[cipher.pointer + 1];
                // Because chars are unsigned, this rebuilds the original int: 0x12345678 splits
                // into 0x1234 and 0x5678 and rejoins as 0x12345678.
                cipher.high = (block[0] << 16) + block[1];
                cipher.low = (block[2] << 16) + block[3];
                // reverseKey is called on the same array before and after each block's rounds, so
                // every block starts from the same key state.
                BlockCipher.reverseKey(key);
                // Each of the 16 rounds XORs key[round] into high, mixes it with roundFunction,
                // combines the result through a reflected method, then shifts the halves.
                for (int round = 0; round < 16; round++) {
                    cipher.high ^= key[round];
                    int mixed = BlockCipher.roundFunction(cipher.high);
                    int next;
                    try {
                        // The reflected method receives the cipher object three times plus the
                        // mixed word, and its Integer result becomes the new low half.
                        Object[] args = {cipher, mixed, cipher, cipher};
                        Object method = ReflectionCache.methods.get(-2017208632);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class<?>) ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    956 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    17 - KeyEvent.keyCodeFromString("")))
                                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(-2017208632, method);
                        }
                        next = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        throw t.getCause() != null ? t.getCause() : t;
                    }
                    // Feistel step: the old low half becomes high, and the reflected result
                    // becomes low.
                    cipher.high = cipher.low;
                    cipher.low = next;
                }
                // Undoes the last round's exchange of halves before the final XOR with key[16] and
                // key[17].
                int swap = cipher.high;
                cipher.high = cipher.low;
                cipher.low = swap;
                cipher.low ^= key[16];
                cipher.high ^= key[17];
                // Unsigned >>> splits each half into two chars, upper 16 bits first.
                block[0] = (char) (cipher.high >>> 16);
                block[1] = (char) cipher.high;
                block[2] = (char) (cipher.low >>> 16);
                block[3] = (char) cipher.low;
                BlockCipher.reverseKey(key);
                // A block starting at int index p fills chars 2p to 2p+3, matching the
                // two-chars-per-int layout.
                decrypted[cipher.pointer * 2] = block[0];
                decrypted[cipher.pointer * 2 + 1] = block[1];
                decrypted[cipher.pointer * 2 + 2] = block[2];
                decrypted[cipher.pointer * 2 + 3] = block[3];
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methods.get(1249939603);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                1216 - AndroidCharacter.getMirror('0'), 19 - (KeyEvent.getMaxKeyCode() >> 16));
                        // Here the seed is encodedBytesD[0] itself, with position and size one
                        // less, so a different name is built than in the key passes.
                        byte start = encodedBytesD[0];
                        byte count = (byte) (start - 1);
                        Object[] name = new Object[1];
                        decodeStringE(start, count, count, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(1249939603, method);
                    }
                    // advances cipher.pointer to the next block
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
            }

            // Only the first stringIdx chars are kept. stringIdx must not exceed encrypted.length
            // * 2.
            result[0] = new String(decrypted, 0, stringIdx);
        } catch (Throwable th) {
            // Every failure, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs a series of checks on the running environment. The result holds the given value, a value
     * that differs from it when a check triggers, null, and a code computed by a looked-up method.
     */
    public static Object[] checkEnvironment(Context context, int value, int argument) {
        try {
            // A null context skips all checks: slots 0 and 1 both hold the unchanged value.
            if (context == null) {
                // Each numeric slot is a one-element int array, so callers read element 0. Slot 3
                // is filled by the reflected call.
                Object[] result = new Object[4];
                result[0] = new int[]{value};
                result[1] = new int[]{value};
                result[3] = new int[1];
                result[2] = null;
                // mixed depends only on value and constants, with wrapping int arithmetic. It
                // becomes the third argument of the reflected three-int method.
                int mixed = 202696446 + (~(0x2b2e5301 | value) | 0xcfa4d8f7) * -948 + ~(~value | 0xefaedbf7) * -948
                        + 1409600852;
                try {
                    // The second argument is 0 on every path where slot 1 equals value, and 16 on
                    // the two paths that alter slot 1.
                    Object[] args = {argument, 0, mixed};
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1843,
                                20 - View.MeasureSpec.getSize(0));
                        // decodeStringB gets size 0, a seed equal to the table length and position
                        // length-4, which produces a one-character method name.
                        byte count = (byte) encodedBytesA.length;
                        Object[] name = new Object[1];
                        decodeStringB((byte) 0, count, (byte) (count - 4), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
                return result;
            }

            Object info;
            int inverted;
            try {
                // Two decryptions produce a class name and a no-argument method name. That method
                // is invoked on context, and its result is kept as info.
                int[] encoded = {539563947, 1099810121, -972709211, -1411166992, -237358393, -301273919,
                        -368916574, -2021545139, -36732238, -1608910098, -1812341220, 1943389288};
                Object[] decoded = new Object[1];
                // getMaxKeyCode() >> 16 is 0 while the highest key code is below 65536, so 23 of
                // the 24 decoded chars are kept.
                decryptString(encoded, (KeyEvent.getMaxKeyCode() >> 16) + 23, decoded);
                Class<?> contextClass = Class.forName((String) decoded[0]);
                int[] encodedGetter = {-1834048221, -579608238, 1788748618, -542364973, -1508556294, 1263362154,
                        -1015941011, 1972032043, -1779816780, 470413188};
                // The right shift makes delay 0 for long-press timeouts below 65536 ms. The steps
                // below fold delay and value into the name length.
                int delay = ViewConfiguration.getLongPressTimeout() >> 16;
                int scaledDelay = delay * -519;
                int notDelay = ~delay;
                int maskedNotDelay = notDelay ^ 0xffffffed | notDelay & ~0x12;
                inverted = ~value;
                // These mixed bitwise and arithmetic steps rely on identities such as (a ^ b) +
                // ((a & b) << 1) == a + b and a - ~b - 1 == a + b.
                int partial = (scaledDelay ^ 0x24a2) + ((scaledDelay & 0x24a2) << 1)
                        - ~-(-((~(value ^ 0x12 | value & 0x12) | ~(maskedNotDelay ^ inverted | maskedNotDelay & inverted)) * 520)) - 1;
                int notValue = ~value;
                int maskedNotValue = ~(0xffffffed ^ notValue | notValue & ~0x12);
                int neither = ~(delay | value);
                int correction = -(-((maskedNotValue ^ neither | maskedNotValue & neither) * -1040));
                int sum = (partial ^ correction) + ((correction & partial) << 1);
                int bothNot = ~(notDelay | inverted);
                int maskedDelay = ~(0xffffffed ^ delay | ~0x12 & delay);
                int combined = bothNot & maskedDelay | bothNot ^ maskedDelay;
                int noneSet = ~(delay & value | delay ^ value);
                int adjustment = -(-((combined & noneSet | combined ^ noneSet) * 520));
                Object[] decodedGetter = new Object[1];
                // (sum ^ adjustment) + ((adjustment & sum) << 1) equals sum + adjustment, the
                // number of chars kept for the method name.
                decryptString(encodedGetter, (sum ^ adjustment) + ((adjustment & sum) << 1), decodedGetter);
                // A null parameter-type array means no parameters, and a null argument array
                // invokes with no arguments.
                info = contextClass.getMethod((String) decodedGetter[0], (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable t) {
                throw t.getCause() != null ? t.getCause() : t;
            }

            int deadChar = -KeyEvent.getDeadChar(0, 0);
            Object[] typeName = new Object[1];
            // (d & 0x22) + (d | 0x22) equals d + 0x22, by the identity (a & b) + (a | b) == a + b.
            decryptString(new int[]{}, (deadChar & 0x22) + (deadChar | 0x22), typeName);
            Class<?> infoClass = Class.forName((String) typeName[0]);
            // For thread priorities -20 to 19, (priority + 20) >> 6 is 0. Since 4 - ~x equals x +
            // 5, the field-name length is then 5.
            int fieldLength = 4 - ~-(-(android.os.Process.getThreadPriority(0) + 20 >> 6));
            Object[] flagsName = new Object[1];
            decryptString(new int[]{}, fieldLength, flagsName);
            // Only bit value 2 of the reflected int field, read from info, decides flagSet.
            boolean flagSet = (infoClass.getField((String) flagsName[0]).getInt(info) & 2) != 0;

            Object[] result;
            if (flagSet) {
                result = new Object[4];
                result[0] = new int[]{value};
                // value & ~1 | inverted & 1 flips only bit 0: 6 gives 7 and 7 gives 6, so slot 1
                // always differs from value here.
                result[1] = new int[]{value & ~1 | inverted & 1};
                result[3] = new int[1];
                result[2] = null;
                // Branch-specific constants. Only value enters this formula, so equal inputs give
                // equal third arguments on this path.
                int mixed = 798323086 + (~(value | 0x65f4cf9) | 0x1203002) * 305
                        + (~(0x65f4cf9 | inverted) | 0x13278f2) * 305;
                try {
                    Object[] args = {argument, 16, mixed};
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        char marker = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(marker,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1842,
                                ExpandableListView.getPackedPositionGroup(0L) + 20);
                        byte count = (byte) encodedBytesA.length;
                        Object[] name = new Object[1];
                        decodeStringB((byte) 0, count, (byte) (count - 4), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
            } else {
                result = new Object[4];
                result[0] = new int[]{value};
                result[1] = new int[]{value};
                result[3] = new int[1];
                result[2] = null;
                int mixed = 1615840902 + (~(0x1cce51e0 | value) | 0x21312407) * 576
                        + (~(0x3dff75e7 | inverted) | 0xca01e0) * 576 - 1366224960;
                try {
                    Object[] args = {argument, 0, mixed};
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                1891 - AndroidCharacter.getMirror('0'), 19 - TextUtils.lastIndexOf("", '0'));
                        byte count = (byte) encodedBytesA.length;
                        Object[] name = new Object[1];
                        decodeStringB((byte) 0, count, (byte) (count - 4), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
            }
            // A changed slot 1 returns at once and skips the later checks. Otherwise the result
            // just built is discarded and checking continues.
            if (((int[]) result[1])[0] != value) {
                return result;
            }

            Set<?> knownValues;
            try {
                // Fetches a Set from a reflected no-argument static method, cached under its own
                // key.
                Object method = ReflectionCache.methods.get(-1309175216);
                if (method == null) {
                    char marker = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                    int position = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1530;
                    float minVolume = AudioTrack.getMinVolume();
                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(marker, position,
                            18 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                    byte count = (byte) encodedBytesA.length;
                    Object[] name = new Object[1];
                    decodeStringB((byte) 0, count, (byte) (count - 4), name);
                    method = owner.getMethod((String) name[0], (Class<?>[]) null);
                    ReflectionCache.methods.put(-1309175216, method);
                }
                knownValues = (Set<?>) ((Method) method).invoke(null, (Object[]) null);
            } catch (Throwable t) {
                throw t.getCause() != null ? t.getCause() : t;
            }

            float scrollFriction = ViewConfiguration.getScrollFriction();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Class<?> fieldOwner = (Class<?>) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                    1531 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18);
            // zero and two only feed decodeStringB: size 0 and seed 2 at position 0 produce a
            // one-character field name.
            byte zero = (byte) 0;
            byte two = (byte) (zero + 2);
            Object[] fieldName = new Object[1];
            decodeStringB(zero, two, (byte) (two - 2), fieldName);
            // get(null) reads a static field, and matched records whether its value is in
            // knownValues.
            boolean matched = knownValues.contains(fieldOwner.getField((String) fieldName[0]).get(null));
            // The second static field is tried only when the first field's value is not in the
            // set.
            if (!matched) {
                char marker = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int position = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1530;
                float maxVolume = AudioTrack.getMaxVolume();
                Class<?> otherOwner = (Class<?>) ReflectionCache.loadClass(marker, position,
                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 17);
                byte count = (byte) encodedBytesA.length;
                Object[] otherName = new Object[1];
                decodeStringB(zero, count, (byte) (count - 4), otherName);
                matched = knownValues.contains(otherOwner.getField((String) otherName[0]).get(null));
            }
            // Returns with slot 1 unchanged only when a field value matched and the API level is
            // exactly 30. On other levels the checks continue.
            if (matched && Build.VERSION.SDK_INT == 30) {
                result = new Object[4];
                result[0] = new int[]{value};
                result[1] = new int[]{value};
                result[3] = new int[1];
                result[2] = null;
                // combinedMask appears in both terms, so the formula depends on value only through
                // inverted.
                int combinedMask = 0x3afc66ec | inverted;
                int mixed = 1369139837 + combinedMask * 495 + (~combinedMask | 0xa306408) * 495;
                try {
                    Object[] args = {argument, 0, mixed};
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        float friction = ViewConfiguration.getScrollFriction();
                        char marker = (char) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 1);
                        int position = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1843;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(marker, position,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21);
                        byte count = (byte) encodedBytesA.length;
                        Object[] name = new Object[1];
                        decodeStringB(zero, count, (byte) (count - 4), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
                return result;
            }

            boolean flagged;
            try {
                // Above API level 33 the check tests a long read from a decrypted string.
                // Otherwise it compares a looked-up string with a decrypted expected string.
                if (Build.VERSION.SDK_INT > 33) {
                    int[] encoded = {204210944, 1262020662, -271452818, -169369415, -1243271411, -1985994484,
                            -1866521170, 1852418744, -1781535587, -1884874242, -2061181987, 1772033626,
                            -1843407291, 874013619};
                    int tap = -(ViewConfiguration.getTapTimeout() >> 16);
                    Object[] decoded = new Object[1];
                    // ((t | 0x1c) << 1) - (t ^ 0x1c) equals t + 0x1c. With tap 0, that keeps all
                    // 28 chars that the 14 ints decode to.
                    decryptString(encoded, ((tap | 0x1c) << 1) - (tap ^ 0x1c), decoded);
                    String query = (String) decoded[0];
                    long longValue;
                    try {
                        Object[] args = {query};
                        Object method = ReflectionCache.methods.get(2028288649);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (TextUtils.indexOf("", "", 0, 0) + 64511),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1454,
                                    19 - TextUtils.indexOf("", "", 0));
                            byte count = zero;
                            Object[] name = new Object[1];
                            decodeStringB(zero, count, count, name);
                            method = owner.getMethod((String) name[0], String.class);
                            ReflectionCache.methods.put(2028288649, method);
                        }
                        // The reflected method takes the decrypted string and returns a boxed
                        // Long. A null return would throw NullPointerException and be caught
                        // below.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        throw t.getCause() != null ? t.getCause() : t;
                    }
                    long base = -169817661;
                    long factor = -560;
                    long wideValue = value;
                    long allBits = -1;
                    long wideInverted = wideValue ^ allBits;
                    // This is computed in long, so the products here do not wrap at 32 bits before
                    // mixing.
                    long mixedWide = -559 * base + 561 * longValue + ((wideInverted | base) ^ allBits) * factor
                            + factor * ((longValue ^ allBits | base | wideValue) ^ allBits)
                            + 560 * (allBits ^ (wideInverted | longValue) | (base ^ allBits | longValue) ^ allBits)
                            + 826129066;
                    // & binds looser than + and *, so the whole constant sum after it is the mask
                    // applied to the upper 32 bits. The line below does the same for the lower 32
                    // bits.
                    int high = (int) (mixedWide >> 32) & -50102598 + (~(0xe6b625c6 | value)
                            | 0x1098008 | ~(0x3c607b71 | value)) * -754
                            + (~(0xfef67ff7 | value) | ~(inverted | 0x3d69fb79)) * -754
                            + (0xe6b625c6 | inverted) * 754;
                    int low = (int) mixedWide & 738821431 + (~(0xfda5eb5f | inverted)
                            | ~(0x5bdf7ffe | value) | ~(0xfe7efeeb | value)) * 765
                            + (~(0x59856b5e | inverted) | 0x25a14a0) * 1530
                            + (~(0x59856b5e | value) | ~(inverted | 0xfe7efeeb)) * 765;
                    // (high & low | high ^ low) is high | low, so flagged is true only when that
                    // OR is exactly 1.
                    flagged = (high & low | high ^ low) == 1;
                } else {
                    int[] encoded = {-474843208, -860671919, -1781535587, -1884874242, -2061181987, 1772033626,
                            -1985493577, 983350091};
                    int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                    int maskedInverted = 0xfffffff1 ^ inverted | ~0xe & inverted;
                    // start, scaled, clearedBits and remaining combine bitsPerPixel and value into
                    // the number of chars kept.
                    int start = bitsPerPixel * -129 + 1834
                            + ~(maskedInverted & bitsPerPixel | maskedInverted ^ bitsPerPixel) * 130;
                    int scaled = -(-(~(~0xe & bitsPerPixel | 0xfffffff1 ^ bitsPerPixel) * -260));
                    int notBits = ~bitsPerPixel;
                    int clearedBits = ~(notBits & 0xe | notBits ^ 0xe);
                    int maskedBits = bitsPerPixel & ~0xe | 0xfffffff1 ^ bitsPerPixel;
                    int remaining = ~(maskedBits & value | maskedBits ^ value);
                    Object[] decoded = new Object[1];
                    // (start ^ scaled) + ((start & scaled) << 1) is start + scaled, and the
                    // clearedBits term adds a further multiple of 130.
                    decryptString(encoded, (start ^ scaled) + ((start & scaled) << 1)
                            + (clearedBits & remaining | clearedBits ^ remaining) * 130, decoded);
                    String query = (String) decoded[0];
                    Object found;
                    try {
                        Object[] args = {query};
                        Object method = ReflectionCache.methods.get(750495215);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (View.resolveSizeAndState(0, 0, 0) + 15698),
                                    1642 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    ExpandableListView.getPackedPositionChild(0L) + 19);
                            byte count = (byte) (zero + 3);
                            Object[] name = new Object[1];
                            decodeStringB(zero, count, (byte) (count - 3), name);
                            method = owner.getMethod((String) name[0], String.class);
                            ReflectionCache.methods.put(750495215, method);
                        }
                        // The result is compared with equals, so a null result throws
                        // NullPointerException, which the catch below turns into not flagged.
                        found = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        throw t.getCause() != null ? t.getCause() : t;
                    }
                    int[] encodedExpected = {1175586381, -1625697229};
                    int tap = -(ViewConfiguration.getTapTimeout() >> 16);
                    int scaledTap = tap * -751;
                    int notTap = ~tap;
                    int lowBit = ~(notTap | 0xfffffffe);
                    int neither = ~(notTap & value | notTap ^ value);
                    int partial = ((scaledTap | 0xfffffd11) << 1) - (scaledTap ^ 0xfffffd11)
                            - ~-(-((neither & lowBit | lowBit ^ neither) * 1504)) - 1;
                    int withLowBit = notTap & 1 | notTap ^ 1;
                    int correction = -(-(~(withLowBit | value) * -1504));
                    // (a & b) + (a | b) is a + b, so sum is partial + correction. The same
                    // identity gives the length passed on the line with encodedExpected.
                    int sum = (partial & correction) + (partial | correction);
                    int adjustment = (~(tap | 0xfffffffe) | ~withLowBit) * 752;
                    Object[] expected = new Object[1];
                    decryptString(encodedExpected, (sum & adjustment) + (adjustment | sum), expected);
                    flagged = found.equals((String) expected[0]);
                }
            } catch (Exception e) {
                // Any failed lookup or comparison counts as not flagged, so control falls through
                // to the default result.
                flagged = false;
            }

            if (flagged) {
                result = new Object[4];
                result[0] = new int[]{value};
                // value ^ 0xa flips bits 1 and 3: 0 gives 10 and 10 gives 0, so slot 1 always
                // differs from value.
                result[1] = new int[]{value ^ 0xa};
                result[3] = new int[1];
                result[2] = null;
                int mixed = -1721752194 + (~(0x20b5b5f1 | value) | 0xda1d7607) * -948 + ~(0xfabdf7f7 | inverted) * -948
                        - 1721008620;
                try {
                    Object[] args = {argument, 16, mixed};
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                View.getDefaultSize(0, 0) + 1843, 20 - (KeyEvent.getMaxKeyCode() >> 16));
                        byte count = (byte) encodedBytesA.length;
                        Object[] name = new Object[1];
                        decodeStringB(zero, count, (byte) (count - 4), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause() != null ? t.getCause() : t;
                }
                return result;
            }

            // Default result when no check triggered: slot 1 equals value, and the reflected call
            // gets 0 as its second argument.
            result = new Object[4];
            result[0] = new int[]{value};
            result[1] = new int[]{value};
            result[3] = new int[1];
            result[2] = null;
            int mixed = -705459778 + (~(0x38bdd572 | value) | ~(inverted | 0xffeaabfd)) * -406 + ~(inverted | 0x3dfffd7b) * -406
                    + (~(value | 0xc2155686) | ~(inverted | 0xc7422a8d)) * 406;
            try {
                Object[] args = {argument, 0, mixed};
                Object method = ReflectionCache.methods.get(-92680163);
                if (method == null) {
                    float minVolume = AudioTrack.getMinVolume();
                    float length = PointF.length(0.0F, 0.0F);
                    Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1843,
                            20 - TextUtils.indexOf("", "", 0, 0));
                    byte count = (byte) encodedBytesA.length;
                    Object[] name = new Object[1];
                    decodeStringB(zero, count, (byte) (count - 4), name);
                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                    ReflectionCache.methods.put(-92680163, method);
                }
                ((int[]) result[3])[0] = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
                throw t.getCause() != null ? t.getCause() : t;
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Called from the static initializer, after initEncodedBytesD. It sets the difference table
     * and its offset together.
     */
    static void initEncodedBytesA() {
        encodedBytesA = new byte[]{};
        encodedOffsetB = 168;
    }

    /**
     * Runs first in the static initializer, so encodedBytesD is assigned before keyValues.
     */
    static void initEncodedBytesD() {
        encodedBytesD = new byte[]{};
        encodedOffsetE = 103;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(th) in expression
        // position.
        throw (T) thrown;
    }
}
