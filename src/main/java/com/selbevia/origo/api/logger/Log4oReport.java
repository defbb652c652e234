/*
 * Holds a report's list of URIs and a mail-to address, and the constructor sets the initial
 * address with decodeText. decodeText runs each pair of input characters through 16 rounds of two
 * halves. Each half is computed by a method looked up reflectively through ReflectionCache and
 * kept there under a fixed int key. A second reflective call then advances the Cursor. decodeName
 * builds the method names for those lookups from nameBytes, which initTables fills in the static
 * initializer. The static counters and the four key chars are shared by every instance and call.
 */
package com.selbevia.origo.api.logger;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.runtime.support.Cursor;
import com.runtime.support.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Log4oReport {
    /**
     * This list is public and mutable. It starts empty, and nothing in this class reads or fills
     * it.
     */
    public final List<String> uris = new ArrayList<>();
    private String mailTo;
    private static byte[] nameBytes = null;
    private static int nameBase;
    private static int decodeCheck;
    private static int decodeSeed;
    private static int flowSeed;
    private static int flowCheck;
    private static char key2;
    private static char key3;
    private static char key0;
    private static char key1;


    public Log4oReport() {
        Object[] objectArray = new Object[1];
        Log4oReport.decodeText("", 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), objectArray);
        // decodeText returns its result through the one-element array, and intern makes equal
        // decoded strings share one instance.
        mailTo = ((String)objectArray[0]).intern();
    }



    public String getMailTo() {
        int unused = 2 % 2;
        int step = flowSeed + 99;
        flowCheck = step % 128;
        int parity = step % 2;
        // Returns the field as stored, including null if setMailTo was given null.
        String mailTo = this.mailTo;
        if (parity == 0) {
            int unusedDivision = 93 / 0;
        }
        return mailTo;
    }


    public void setMailTo(String mailTo) {
        int unused = 2 % 2;
        int step = flowSeed + 29;
        int check = flowCheck = step % 128;
        int parity = step % 2;
        // There is no validation, so any string, empty or null, replaces the decoded default.
        this.mailTo = mailTo;
        int nextStep = check + 39;
        flowSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static String decodeName(short lengthFactor, short valueFactor, byte indexFactor) {
        // The name is 3 times lengthFactor plus 1 bytes long. The first byte is 111 minus 6 times
        // valueFactor, or last minus index when the table is null. Each later byte subtracts the
        // next table entry, read from one past 3 minus twice indexFactor onward. Every caller
        // passes lengthFactor 0, so the loop writes one byte and returns before any table entry is
        // read, and the empty table is never indexed.
        int index = 3 - indexFactor * 2;
        byte[] table = nameBytes;
        int value = 111 - valueFactor * 6;
        int last = lengthFactor * 3;
        byte[] name = new byte[last + 1];
        int position;
        if (table == null) {
            value = last + -index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            name[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // String(byte[], int) with high byte 0 maps each byte to the char holding the same
                // low eight bits.
                return new String(name, 0);
            }
            index++;
            value += -table[index];
            position = next;
        }
    }

    private static void decodeText(String encoded, int length, Object[] result) {
        try {
            int unused = 2 % 2;
            int entryStep = decodeSeed + 7;
            decodeCheck = entryStep % 128;
            if (entryStep % 2 != 0) {
                throw null;
            }
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            // The cursor position changes only inside the reflective advance call below, and the
            // outer loop relies on that call to end.
            Cursor cursor = new Cursor();
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] block = new char[2];
            while (cursor.position < input.length) {
                int loopStep = decodeCheck + 37;
                decodeSeed = loopStep % 128;
                int round;
                if (loopStep % 2 == 0) {
                    block[1] = input[cursor.position];
                    block[0] = input[cursor.position + 1];
                    round = 1;
                } else {
                    block[0] = input[cursor.position];
                    block[1] = input[cursor.position + 1];
                    round = 0;
                }
                // The round sum starts from a fixed value and drops by a fixed step after each
                // round, so each of the 16 rounds mixes in a different sum.
                int sum = 58224;
                while (true) {
                    Throwable failure;
                    failed: {
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
                            // In the first half-round, the left char, the round sum and key0 form
                            // the mix. The reflective method combines that mix with the right
                            // char, the left char shifted right by 5 and key1 to give the new
                            // right char.
                            int firstMix = left + sum ^ (left << 4) + (char) (int) (key0 ^ 0x8245839903f24adaL);
                            int firstShift = left >>> 5;
                            char firstKey = key1;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) firstKey;
                                args[2] = firstShift;
                                args[1] = firstMix;
                                args[0] = (int) right;
                                // Both half-rounds share cache key -267867185, so whichever runs
                                // first loads the method and the other reuses it. The loadClass
                                // arguments are computed only on that first cache miss.
                                Object method = ReflectionCache.cache.get(-267867185);
                                if (method == null) {
                                    long firstUptime = SystemClock.uptimeMillis();
                                    long secondUptime = SystemClock.uptimeMillis();
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class roundClass = (Class) ReflectionCache.loadClass((firstUptime < 0L ? -1
                                            : firstUptime == 0L ? 0 : 1) + 26,
                                            (char) ((secondUptime < 0L ? -1 : secondUptime == 0L ? 0 : 1) - 1),
                                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 427);
                                    byte lengthArg = (byte) 0;
                                    byte valueArg = (byte) (lengthArg + 1);
                                    method = roundClass.getMethod(decodeName(lengthArg, valueArg, (byte) (valueArg - 1)), int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.cache.put(-267867185, method);
                                }
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[1] = newRight;
                            char oldLeft = block[0];
                            // The second half-round mirrors the first, using the new right char,
                            // key2 and key3 to replace the left char.
                            int secondMix = newRight + sum ^ (newRight << 4) + (char) (int) (key2 ^ 0x8245839903f24adaL);
                            int secondShift = newRight >>> 5;
                            char secondKey = key3;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) secondKey;
                                args[2] = secondShift;
                                args[1] = secondMix;
                                args[0] = (int) oldLeft;
                                Object method = ReflectionCache.cache.get(-267867185);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class roundClass = (Class) ReflectionCache.loadClass(27
                                            - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                            426 - TextUtils.indexOf("", '0', 0, 0));
                                    byte lengthArg = (byte) 0;
                                    byte valueArg = (byte) (lengthArg + 1);
                                    method = roundClass.getMethod(decodeName(lengthArg, valueArg, (byte) (valueArg - 1)), int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.cache.put(-267867185, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[0] = newLeft;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the block is written back at the same position, so the
                        // output keeps the input's length and order.
                        output[cursor.position] = block[0];
                        output[cursor.position + 1] = block[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // The cursor-advance method has its own cache key, 1019383188, and
                            // receives the cursor as both arguments. The break after it returns to
                            // the outer loop to take the next pair.
                            Object method = ReflectionCache.cache.get(1019383188);
                            if (method == null) {
                                int classIndex = View.resolveSize(0, 0) + 19;
                                float minVolume = AudioTrack.getMinVolume();
                                Class advanceClass = (Class) ReflectionCache.loadClass(classIndex,
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 857);
                                byte lengthArg = (byte) 0;
                                byte valueArg = (byte) lengthArg;
                                method = advanceClass.getMethod(decodeName(lengthArg, valueArg, (byte) valueArg), Object.class, Object.class);
                                ReflectionCache.cache.put(1019383188, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                    }
                    // Method.invoke wraps a target method's exception in
                    // InvocationTargetException, so the cause is rethrown when present to surface
                    // the original error. Other failures, such as a missing class or method, are
                    // rethrown as they are.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Only the first length characters of the output are kept. Length may trim the decoded
            // text but must not exceed the output size, or the String constructor throws
            // StringIndexOutOfBoundsException.
            result[0] = new String(output, 0, length);
        }
        catch (Throwable throwable) {
            // Every failure, including checked ones from reflection, leaves through sneakyThrow
            // without being wrapped.
            throw Log4oReport.sneakyThrow(throwable);
        }
    }

    static {
        // This static block sits after the nameBytes = null initializer. Static initializers run
        // in textual order, so moving the block above that declaration would let the null
        // overwrite the table that initTables sets.
        Log4oReport.initTables();
        decodeCheck = 0;
        decodeSeed = 1;
        flowSeed = 0;
        flowCheck = 1;
        key2 = '\u75ed';
        key3 = '\ubeb0';
        key0 = '\uf7e3';
        key1 = '\u2ca0';
    }

    /**
     * Sets nameBytes to an empty, non-null array, so decodeName takes its table branch and starts
     * from the byte based on valueFactor.
     */
    static void initTables() {
        nameBytes = new byte[]{};
        nameBase = 165;
    }
}
