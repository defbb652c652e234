package com.assaabloy.seos.access.internal.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.decoder.DecodeCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Bit patterns utilities.
 */
public final class BitOperation {
    private static byte[] tableA = null;
    private static int tableAOffset = 0;
    private static byte[] tableB = null;
    private static int tableBOffset = 0;
    // Counters driving the branch checks of the string decoder
    private static int flipState;
    private static int flipCounter;
    // Counters driving the branch checks of the public methods
    private static int flowState;
    private static int flowCounter;
    private static long xorKey;
    private static int xorMask;
    private static char charKey;

    static {
        initTableB();
        flipState = 0;
        flipCounter = 1;
        initTableA();
        flowState = 0;
        flowCounter = 1;
        xorKey = 1080560914056155102L;
        xorMask = 545066974;
        charKey = '\u4496';
    }

    private BitOperation() {
        // disabled
    }

    /**
     * Sets or clears a bit at given index of a pattern
     *
     * @param pattern a bit pattern
     * @param index   bit index, 0 is the least significant bit
     * @param state   true == bit is set, false == cleared
     * @return the modified bit pattern
     */
    public static int setBit(final int pattern, final int index, final boolean state) {
        int zero = 2 % 2;
        int next = flowState + 45;
        flowCounter = next % 128;
        int parity = next % 2;
        int result = setBit(pattern, index, booleanToBit(state));
        int after = flowState + 3;
        flowCounter = after % 128;
        int afterParity = after % 2;
        return result;
    }

    /**
     * Sets or clears a bit at given index of a pattern
     *
     * @param pattern a bit pattern
     * @param index   bit index, 0 is the least significant bit
     * @param state   true == bit is set, false == cleared
     * @return the modified bit pattern
     */
    public static byte setBit(final byte pattern, final int index, final boolean state) {
        int zero = 2 % 2;
        int next = flowCounter + 43;
        flowState = next % 128;
        int parity = next % 2;
        byte result = (byte) setBit(pattern, index, booleanToBit(state));
        int after = flowState + 17;
        flowCounter = after % 128;
        int afterParity = after % 2;
        return result;
    }

    /**
     * Sets or clears a bit at given index of a pattern
     *
     * @param pattern a bit pattern
     * @param index   bit index, 0 is the least significant bit
     * @param bit     non-zero is bit set
     * @return the modified bit pattern
     */
    public static int setBit(final int pattern, final int index, final int bit) {
        int zero = 2 % 2;
        int state = flowState;
        int next = state + 79;
        int counter = next % 128;
        flowCounter = counter;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (bit == 0) {
            state += 61;
            flowCounter = state % 128;
            return pattern & ~(state % 2 == 0 ? 0 : 1 << index);
        }
        counter += 97;
        flowState = counter % 128;
        int parity = counter % 2;
        return pattern | 1 << index;
    }

    /**
     * Converts an integer into a byte.
     *
     * @param integer an integer
     * @return the integer converted a byte
     */
    public static byte asByte(final int integer) {
        int zero = 2 % 2;
        int next = flowState + 31;
        int counter = flowCounter = next % 128;
        int parity = next % 2;
        int after = counter + 107;
        flowState = after % 128;
        int afterParity = after % 2;
        return (byte) integer;
    }

    /**
     * Checks a bit at given index of a pattern
     *
     * @param pattern a bit pattern
     * @param index   bit index, 0 is the least significant bit
     * @return true if bit is set, false if it's cleared
     */
    public static boolean isBitSet(final byte pattern, final int index) {
        int zero = 2 % 2;
        int next = flowCounter + 15;
        int counter = next % 128;
        flowState = counter;
        if (next % 2 != 0 || (pattern >> index & 1) == 0) {
            counter += 97;
            flowCounter = counter % 128;
            int parity = counter % 2;
            return false;
        }
        return true;
    }

    private static int booleanToBit(final boolean state) {
        int zero = 2 % 2;
        int next = flowCounter + 85;
        int counter = next % 128;
        flowState = counter;
        int parity = next % 2;
        if (state) {
            int step = counter + 105;
            flowCounter = step % 128;
            int stepParity = step % 2;
            counter += 57;
            flowCounter = counter % 128;
            int counterParity = counter % 2;
            return 1;
        }
        counter += 89;
        flowCounter = counter % 128;
        int counterParity = counter % 2;
        return 0;
    }

    /**
     * Decodes an obfuscated string and stores it in out[0].
     */
    private static void decryptString(final char keyChar, final String keyData, final String tableData,
            final String encoded, final int bias, final Object[] out) {
        try {
            int zero = 2 % 2;
            char[] data = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            char[] table = (char[]) (tableData != null ? tableData.toCharArray() : tableData);
            Object keySource;
            if (keyData != null) {
                int next = flipCounter + 83;
                flipState = next % 128;
                int parity = next % 2;
                keySource = keyData.toCharArray();
            } else {
                keySource = keyData;
            }
            char[] keyChars = (char[]) keySource;
            DecodeCursor cursor = new DecodeCursor();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int tableLength = table.length;
            char[] indexData = new char[tableLength];
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(table, 0, indexData, 0, tableLength);
            key[0] ^= keyChar;
            indexData[2] += (char) bias;
            int dataLength = data.length;
            char[] resultStr = new char[dataLength];
            cursor.index = 0;
            while (cursor.index < dataLength) {
                int next = flipState + 93;
                flipCounter = next % 128;
                int parity = next % 2;
                Throwable failure;
                step: {
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] firstArgs = {cursor};
                        Object firstMethod = ReflectionCache.methodCache.get(-2147178761);
                        if (firstMethod == null) {
                            Class type = (Class) ReflectionCache.resolveClass(
                                    (char) (android.os.Process.myPid() >> 22),
                                    View.getDefaultSize(0, 0) + 1378,
                                    19 - (ViewConfiguration.getLongPressTimeout() >> 16));
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableB(low, lowCopy, (byte) (lowCopy + 2), nameOut);
                            firstMethod = type.getMethod((String) nameOut[0], Object.class);
                            ReflectionCache.methodCache.put(-2147178761, firstMethod);
                        }
                        firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {cursor};
                        Object secondMethod = ReflectionCache.methodCache.get(-1346553599);
                        if (secondMethod == null) {
                            Class type = (Class) ReflectionCache.resolveClass(
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1530, 18 - Color.red(0));
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableB(low, lowCopy, (byte) lowCopy, nameOut);
                            secondMethod = type.getMethod((String) nameOut[0], Object.class);
                            ReflectionCache.methodCache.put(-1346553599, secondMethod);
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    int keyProduct = key[cursor.index % 4] * 32718;
                    char tableChar = indexData[firstIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = keyProduct;
                        args[0] = cursor;
                        Object method = ReflectionCache.methodCache.get(-1500492389);
                        if (method == null) {
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.resolveClass((char) (1
                                    - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)),
                                    2021 - Drawable.resolveOpacity(0, 0), View.getDefaultSize(0, 0) + 20);
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableB(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-1500492389, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    int mixProduct = key[secondIndex] * 32718;
                    char tableCharAgain = indexData[firstIndex];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableCharAgain;
                        args[0] = mixProduct;
                        Object method = ReflectionCache.methodCache.get(-1551595854);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((char) View.resolveSize(0, 0),
                                    2195 - Color.red(0),
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1551595854, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    indexData[secondIndex] = mixed;
                    key[secondIndex] = cursor.value;
                    int position = cursor.index;
                    char encodedChar = data[cursor.index];
                    long partial = key[secondIndex] ^ encodedChar ^ (xorKey ^ 0xefeec6d207d0fdeL);
                    resultStr[position] = (char) (int) ((int) (xorMask ^ 0xefeec6d207d0fdeL) ^ partial
                            ^ (char) (int) (charKey ^ 0xefeec6d207d0fdeL));
                    cursor.index++;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(resultStr);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs the environment checks and returns four slots: the given value, the adjusted value,
     * an optional detail string and a derived code.
     */
    public static Object[] checkEnvironment(int value, int seed) {
        try {
            int zero = 2 % 2;
            int entryCounter = BitOperation.flowCounter;
            int entryStep = (entryCounter ^ 0x7d) + ((entryCounter & 0x7d) << 1);
            BitOperation.flowState = entryStep % 128;
            int entryParity = entryStep % 2;
            Throwable failure;
            failed: {
                Object[] state;
                built: {
                    fallback: {
                        int inverted;
                        Exception caught;
                        try {
                            String[] probeNames = new String[2];
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int threadSign = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
                            int firstBias = -2003933649 - ~TextUtils.indexOf("", '0', 0);
                            Object[] firstOut = new Object[1];
                            decryptString((char) ((threadSign ^ 0x8c9d) + ((threadSign & 0x8c9d) << 1)), "", "",
                                    "",
                                    firstBias, firstOut);
                            probeNames[0] = (String) firstOut[0];
                            int lastIndex = -TextUtils.lastIndexOf("", '0', 0, 0);
                            int secondBias = KeyEvent.getMaxKeyCode() >> 16;
                            Object[] secondOut = new Object[1];
                            decryptString((char) ((lastIndex & 0x753b) + (lastIndex | 0x753b)), "", "",
                                    "",
                                    secondBias, secondOut);
                            probeNames[1] = (String) secondOut[0];
                            int probe = 0;
                            while (true) {
                                if (probe >= 2) {
                                    state = new Object[4];
                                    int[] original = (int[]) (state[0] = new int[1]);
                                    int[] adjusted = (int[]) (state[1] = new int[1]);
                                    state[3] = new int[1];
                                    ((int[]) original)[0] = value;
                                    ((int[]) adjusted)[0] = value;
                                    state[2] = null;
                                    int code = -1976050778 + (~(0xe4deb3ff | value) | 0x204e2007) * -756
                                            + (0xe4deb3ff | ~value) * 756;
                                    int derived;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = code;
                                        args[1] = 0;
                                        args[0] = seed;
                                        Object method = ReflectionCache.methodCache.get(-92680163);
                                        if (method == null) {
                                            char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                            int classOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1843;
                                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                            Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                                    (packedPosition < 0L ? -1
                                                    : packedPosition == 0L ? 0 : 1) + 20);
                                            byte low = (byte) 0;
                                            byte lowCopy = (byte) low;
                                            Object[] nameOut = new Object[1];
                                            decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(-92680163, method);
                                        }
                                        derived = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) state[3])[0] = derived;
                                    break built;
                                }
                                String probeName = probeNames[probe];
                                int fadingEdge = ViewConfiguration.getFadingEdgeLength() >> 16;
                                int maskA = ~(0xffff6103 | fadingEdge);
                                inverted = ~value;
                                int maskB = ~(inverted ^ 0x9efc | inverted & 0x9efc);
                                int keyPart = fadingEdge * -1939 + 39519700 + (maskA ^ maskB | maskA & maskB) * -970
                                        + ~(~fadingEdge | 0x9efc) * 1940;
                                int invertedEdge = ~fadingEdge;
                                int invertedValue = ~value;
                                int keyRest = -(-((~(invertedEdge & ~0x9efc | invertedEdge ^ 0xffff6103)
                                        | ~(invertedValue & 0x9efc | invertedValue ^ 0x9efc)) * 970));
                                int classBias = TextUtils.indexOf("", "", 0, 0);
                                Object[] classOut = new Object[1];
                                decryptString((char) ((keyPart & keyRest) + (keyRest | keyPart)), "", "",
                                        "",
                                        classBias, classOut);
                                Class probeClass = Class.forName((String) classOut[0]);
                                if ((Boolean) probeClass.getMethod(probeName).invoke(probeClass, null)) {
                                    break;
                                }
                                probe = (probe & ~0x36) + (probe | 0xffffffc9) + 56;
                            }
                        } catch (Exception thrown) {
                            caught = thrown;
                            break fallback;
                        }
                        int current = BitOperation.flowState;
                        int step = (current ^ 9) + ((current & 9) << 1);
                        BitOperation.flowCounter = step % 128;
                        int stepParity = step % 2;
                        try {
                            state = new Object[4];
                            int[] original = (int[]) (state[0] = new int[1]);
                            int[] adjusted = (int[]) (state[1] = new int[1]);
                            state[3] = new int[1];
                            ((int[]) original)[0] = value;
                            ((int[]) adjusted)[0] = value & ~1 | inverted & 1;
                            state[2] = null;
                            int code = 1406930838 + (~(0x21bd042 | inverted) | 0xf8b75bb6 | ~(0xfde42fbd | value)) * -564
                                    + ~(0xfdf77fbf | value) * 1128 + (~(0xf8b75bb6 | inverted) | 0x135002) * 564;
                            int derived;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = seed;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class type = (Class) ReflectionCache.resolveClass((char) (1
                                            - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)),
                                            (degrees > 0.0 ? 1
                                            : degrees == 0.0 ? 0 : -1) + 1843,
                                            ExpandableListView.getPackedPositionGroup(0L) + 20);
                                    byte low = (byte) 0;
                                    byte lowCopy = (byte) low;
                                    Object[] nameOut = new Object[1];
                                    decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                derived = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            ((int[]) state[3])[0] = derived;
                            break built;
                        } catch (Exception thrown) {
                            caught = thrown;
                        }
                    }
                    state = new Object[4];
                    int[] original = (int[]) (state[0] = new int[1]);
                    int[] adjusted = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = ~(value & 2) & (value | 2);
                    state[2] = null;
                    int code = (~(0xff5edef9 | value) | 0xf00202c0) * 501 + 367513992 + ~(0xff5edef9 | ~value) * 501;
                    int derived;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("", "", 0, 0),
                                    1843 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    20 - View.getDefaultSize(0, 0));
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        derived = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) state[3])[0] = derived;
                }
                if (value != ((int[]) state[1])[0]) {
                    int current = BitOperation.flowState;
                    int step = ((current | 0x75) << 1) - (current ^ 0x75);
                    BitOperation.flowCounter = step % 128;
                    if (step % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return state;
                }
                long token;
                try {
                    Object method = ReflectionCache.methodCache.get(1080681465);
                    if (method == null) {
                        long uptime = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(
                                (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                                2000 - TextUtils.indexOf("", '0'), 20 - View.MeasureSpec.getMode(0));
                        byte low = (byte) 0;
                        byte lowCopy = (byte) low;
                        Object[] nameOut = new Object[1];
                        decodeTableA(low, lowCopy, (byte) lowCopy, nameOut);
                        method = type.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(1080681465, method);
                    }
                    token = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                long base = -818253754;
                long factor = -301;
                long wideValue = value;
                long allOnes = -1;
                long invertedToken = token ^ allOnes;
                long mixed = -300 * base + 302 * token + ((base | token | wideValue) ^ allOnes) * factor
                        + factor * ((invertedToken | wideValue) ^ allOnes | (wideValue ^ allOnes | base) ^ allOnes)
                        + 301 * (invertedToken | (base ^ allOnes | wideValue) ^ allOnes) + 845969287;
                int flipped = ~value;
                Object[] result;
                if (((int) (mixed >> 32) & ~(0x4d2864ab | value) * 420 - 883890354
                        + (~(0x4d2864ab | flipped) | 0x80060ab) * 420
                        | (int) mixed & -1485254934 + ~(0xfffbfafa | value) * 623 + (0xaa214040 | flipped) * -623
                        + (~(0xffe3c872 | value) | 0x40505 | ~(0xaa3972c8 | value)) * 623) == 1) {
                    int current = BitOperation.flowCounter;
                    int step = (current & 0x7b) + (current | 0x7b);
                    BitOperation.flowState = step % 128;
                    int stepParity = step % 2;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value & ~0xa | flipped & 0xa;
                    result[2] = null;
                    int code = 938131758 + (0xf7bfdfde | flipped) * -490 + (~(0x3bbcdde | value) | 0xf4041200) * 490
                            - 222683708;
                    int derived;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) Drawable.resolveOpacity(0, 0),
                                    1842 - TextUtils.indexOf("", '0', 0), ImageFormat.getBitsPerPixel(0) + 21);
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        derived = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = derived;
                    int after = BitOperation.flowCounter + 81;
                    BitOperation.flowState = after % 128;
                    int afterParity = after % 2;
                } else {
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value;
                    result[2] = null;
                    int masked = ~(0x2e3bacd7 | value);
                    int code = -1127052259 + (0xd0c00328 | masked) * -814
                            + (masked | (~(0x290ed8d0 | flipped) | 0x280a88d0)) * 407
                            + (~(0xd1c45328 | value) | 0x280a88d0 | ~(0xd6f1272f | value)) * 407;
                    int derived;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    TextUtils.getCapsMode("", 0, 0) + 1843,
                                    (ViewConfiguration.getTouchSlop() >> 8) + 20);
                            byte low = (byte) 0;
                            byte lowCopy = (byte) low;
                            Object[] nameOut = new Object[1];
                            decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        derived = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = derived;
                }
                if (value != ((int[]) result[1])[0]) {
                    int current = BitOperation.flowState;
                    int step = ((current | 0x73) << 1) - (current ^ 0x73);
                    int stepCounter = step % 128;
                    BitOperation.flowCounter = stepCounter;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    stepCounter += 61;
                    BitOperation.flowState = stepCounter % 128;
                    int stepParity = stepCounter % 2;
                    return result;
                }
                String detail;
                mismatch: {
                    matched: {
                        try {
                            int keyCode = KeyEvent.keyCodeFromString("");
                            int scaledCode = keyCode * -445;
                            int invertedCode = ~keyCode;
                            int sumA = (scaledCode ^ 0xfeccb29b) + ((scaledCode & 0xfeccb29b) << 1)
                                    + (~(~0xb0c9 & flipped | 0xffff4f36 ^ flipped)
                                    | ~(invertedCode ^ 0xffff4f36 | invertedCode & ~0xb0c9)) * 446;
                            int codeMask = keyCode & ~0xb0c9 | 0xffff4f36 ^ keyCode;
                            int sumB = -(-((~(codeMask & value | codeMask ^ value)
                                    | ~(0xb0c9 & invertedCode | invertedCode ^ 0xb0c9)) * 446));
                            int sumAB = (sumA ^ sumB) + ((sumB & sumA) << 1);
                            int sumC = ~(invertedCode ^ 0xffff4f36 | invertedCode & ~0xb0c9) * 446;
                            int pathBias = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] pathOut;
                            Object[] pathHolder = pathOut = new Object[1];
                            decryptString((char) ((sumAB ^ sumC) + ((sumC & sumAB) << 1)), "", "",
                                    "",
                                    pathBias, pathOut);
                            String path = (String) pathHolder[0];
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                boolean lineMatches;
                                try {
                                    detail = bufferedReader.readLine();
                                    int emptyIndex = TextUtils.indexOf("", "");
                                    int notIndex = ~emptyIndex;
                                    int charBase = emptyIndex * -159 - 6636501 + (notIndex & 0xa30b | notIndex ^ 0xa30b) * 160
                                            + (~(flipped ^ emptyIndex | flipped & emptyIndex)
                                            | ~(0xa30b & emptyIndex | emptyIndex ^ 0xa30b)) * -160;
                                    int highMask = ~(0xffff5cf4 | flipped);
                                    int charExtra = -(-((emptyIndex & highMask | emptyIndex ^ highMask) * 160));
                                    char expectedKey = (char) ((charBase ^ charExtra) + ((charExtra & charBase) << 1));
                                    int negativeSize = -View.getDefaultSize(0, 0);
                                    int scaledSize = negativeSize * -958;
                                    int sizeBase = (scaledSize ^ 0xca3b9ee8) + ((scaledSize & 0xca3b9ee8) << 1);
                                    int notValue = ~value;
                                    int valueMask = ~(0x7943670b ^ notValue | 0x7943670b & notValue);
                                    int notSize = ~negativeSize;
                                    int sizeMask = ~(notSize ^ value | notSize & value);
                                    int mixPart = (valueMask ^ sizeMask | sizeMask & valueMask
                                            | ~(flipped ^ negativeSize | flipped & negativeSize)) * 959;
                                    int mixSum = (sizeBase ^ mixPart) + ((mixPart & sizeBase) << 1);
                                    int mixTail = -(-(~(0x86bc98f4 | negativeSize) * -959));
                                    int mixTotal = (mixSum ^ mixTail) + ((mixTail & mixSum) << 1);
                                    int mixExtra = -(-((~(notSize ^ notValue | notSize & notValue)
                                            | ~(0x7943670b & value | 0x7943670b ^ value)
                                            | ~(negativeSize & value | negativeSize ^ value)) * 959));
                                    Object[] expectedOut;
                                    Object[] expectedHolder = expectedOut = new Object[1];
                                    decryptString(expectedKey, "", "", "",
                                            (mixTotal ^ mixExtra) + ((mixTotal & mixExtra) << 1), expectedOut);
                                    lineMatches = detail.equals((String) expectedHolder[0]);
                                } catch (Throwable thrown) {
                                    reader.close();
                                    bufferedReader.close();
                                    throw thrown;
                                }
                                if (!lineMatches) {
                                    reader.close();
                                    bufferedReader.close();
                                    break mismatch;
                                }
                                reader.close();
                                bufferedReader.close();
                                break matched;
                            }
                        } catch (Exception ignored) {
                            break matched;
                        }
                        int after = BitOperation.flowCounter + 121;
                        BitOperation.flowState = after % 128;
                        int afterParity = after % 2;
                    }
                    detail = null;
                }
                boolean secondMatch;
                secondFound: {
                    secondMissing: {
                        try {
                            float friction = ViewConfiguration.getScrollFriction();
                            int frictionSign = friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1;
                            char pathKey = (char) ((frictionSign & 0x768) + (frictionSign | 0x768));
                            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                            int scaledSpec = measureSpec * 371;
                            int specBase = (scaledSpec ^ 0x1a86ee44) + ((scaledSpec & 0x1a86ee44) << 1);
                            int flippedMask = ~(0x459f0853 ^ flipped | 0x459f0853 & flipped);
                            int invertedSpec = ~measureSpec;
                            int specMask = ~(invertedSpec ^ value | invertedSpec & value);
                            int partA = -(-((flippedMask ^ specMask | flippedMask & specMask) * -370));
                            int sumA = (specBase ^ partA) + ((partA & specBase) << 1);
                            int notValue = ~value;
                            int valueMask = ~(0x459f0853 & value | 0x459f0853 ^ value)
                                    | ~(notValue & invertedSpec | invertedSpec ^ notValue);
                            int constantMask = ~(measureSpec & 0xba60f7ac | measureSpec ^ 0xba60f7ac);
                            int partB = -(-((valueMask & constantMask | valueMask ^ constantMask) * -370));
                            int sumB = (sumA ^ partB) + ((partB & sumA) << 1);
                            int partC = -(-(constantMask * 370));
                            Object[] pathOut = new Object[1];
                            decryptString(pathKey, "", "",
                                    "",
                                    ((sumB | partC) << 1) - (partC ^ sumB), pathOut);
                            String path = (String) pathOut[0];
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    int priority = android.os.Process.getThreadPriority(0);
                                    int scaledPriority = -(-(priority * -344));
                                    int notPriority = ~priority;
                                    int priorityMask = notPriority & ~0x14 | 0xffffffeb ^ notPriority;
                                    int notPriorityMask = ~priorityMask;
                                    int lowValueMask = ~(0xffffffeb ^ value | ~0x14 & value);
                                    int priorityBase = (~0x1adf & scaledPriority) + (scaledPriority | 0xffffe520)
                                            + (notPriorityMask & lowValueMask | notPriorityMask ^ lowValueMask) * 345;
                                    int lowFlippedMask = ~(~0x14 & flipped | 0xffffffeb ^ flipped);
                                    int notPriorityAgain = ~priority;
                                    int priorityLow = ~(notPriorityAgain & 0x14 | notPriorityAgain ^ 0x14);
                                    int priorityPart = (priorityLow & lowFlippedMask | lowFlippedMask ^ priorityLow) * 345;
                                    int emptyIndex = TextUtils.indexOf("", "", 0, 0);
                                    int indexMask = ~(0xeefc764b & emptyIndex | 0xeefc764b ^ emptyIndex);
                                    int notIndex = ~emptyIndex;
                                    int indexHigh = notIndex ^ 0x110389b4 | notIndex & 0x110389b4;
                                    int indexValueMask = ~(indexHigh ^ value | indexHigh & value);
                                    int biasBase = emptyIndex * -500 - 988345232
                                            - ~-(-((indexMask ^ indexValueMask | indexValueMask & indexMask) * 501)) - 1;
                                    int biasPart = -(-(~(0xeefc764b | notIndex) * 1002));
                                    int notIndexAgain = ~emptyIndex;
                                    int indexFlipped = notIndexAgain & flipped | notIndexAgain ^ flipped;
                                    Object[] expectedOut;
                                    Object[] expectedHolder = expectedOut = new Object[1];
                                    decryptString((char) (4741 - ((priorityBase & priorityPart) + (priorityPart | priorityBase)
                                            + ~(priorityMask & value | priorityMask ^ value) * 345 >> 6)),
                                            "", "", "",
                                            (biasBase ^ biasPart) + ((biasBase & biasPart) << 1)
                                            + ~(indexFlipped & 0x110389b4 | indexFlipped ^ 0x110389b4) * 501, expectedOut);
                                    secondMatch = line.equals((String) expectedHolder[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                                break secondFound;
                            }
                        } catch (Exception ignored) {
                            break secondMissing;
                        }
                        int after = BitOperation.flowState + 33;
                        BitOperation.flowCounter = after % 128;
                        int afterParity = after % 2;
                    }
                    secondMatch = false;
                }
                if (secondMatch) {
                    boolean thirdMatch;
                    thirdFound: {
                        thirdMissing: {
                            try {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int threadSign = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
                                int scaledSign = threadSign * 46;
                                int notFlipped = ~flipped;
                                int signBase = (scaledSign ^ 0xffffffd2) + ((scaledSign & ~0x2d) << 1)
                                        - ~-(-((notFlipped & threadSign | threadSign ^ notFlipped) * -90)) - 1;
                                int signPart = -(-((~value | ~(~threadSign | threadSign)) * -45));
                                int signMaskA = ~(~threadSign | value);
                                int signMaskB = ~(threadSign & flipped | flipped ^ threadSign);
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                int pathBias = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
                                Object[] pathOut = new Object[1];
                                decryptString((char) ((signBase & signPart) + (signPart | signBase)
                                        + (signMaskB & signMaskA | signMaskA ^ signMaskB) * 45),
                                        "", "",
                                        "",
                                        pathBias, pathOut);
                                String path = (String) pathOut[0];
                                File file = new File(path);
                                if ((!file.canRead() ? 19 : 54) != 19) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    try {
                                        String line = bufferedReader.readLine();
                                        long uptime = SystemClock.uptimeMillis();
                                        char expectedKey = (char) (4739 - ~(uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                        long packedAgain = ExpandableListView.getPackedPositionForGroup(0);
                                        int expectedBias = (packedAgain < 0L ? -1
                                                : packedAgain == 0L ? 0 : 1) + 285444532;
                                        Object[] expectedOut;
                                        Object[] expectedHolder = expectedOut = new Object[1];
                                        decryptString(expectedKey, "", "", "", expectedBias, expectedOut);
                                        thirdMatch = line.equals((String) expectedHolder[0]);
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    break thirdFound;
                                }
                            } catch (Exception ignored) {
                                break thirdMissing;
                            }
                            int after = BitOperation.flowState + 115;
                            BitOperation.flowCounter = after % 128;
                            int afterParity = after % 2;
                        }
                        thirdMatch = false;
                    }
                    if ((thirdMatch ? 98 : 17) != 17) {
                        int current = BitOperation.flowCounter;
                        int step = (current & 3) + (current | 3);
                        BitOperation.flowState = step % 128;
                        int stepParity = step % 2;
                        if ((detail != null ? 57 : 43) != 43) {
                            current += 7;
                            BitOperation.flowState = current % 128;
                            int currentParity = current % 2;
                            Object[] report = new Object[4];
                            int[] original = (int[]) (report[0] = new int[1]);
                            int[] adjusted = (int[]) (report[1] = new int[1]);
                            report[3] = new int[1];
                            ((int[]) original)[0] = value;
                            ((int[]) adjusted)[0] = value & ~0x14 | flipped & 0x14;
                            report[2] = detail;
                            int code = -1309139272 + (0xff75ed3d | value) * -627
                                    + (~(0xb9e3edb | value) | 0x10cb12e2) * -627
                                    + (~(0xf461c124 | flipped) | ~(value | 0x10cb12e2)) * 627;
                            int derived;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = seed;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    char classKey = (char) Color.alpha(0);
                                    long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                    Class type = (Class) ReflectionCache.resolveClass(classKey,
                                            1844 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1),
                                            20 - View.MeasureSpec.getMode(0));
                                    byte low = (byte) 0;
                                    byte lowCopy = (byte) low;
                                    Object[] nameOut = new Object[1];
                                    decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                derived = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            ((int[]) report[3])[0] = derived;
                            return report;
                        }
                    }
                }
                Object[] report = new Object[4];
                int[] original = (int[]) (report[0] = new int[1]);
                int[] adjusted = (int[]) (report[1] = new int[1]);
                report[3] = new int[1];
                ((int[]) original)[0] = value;
                ((int[]) adjusted)[0] = value;
                report[2] = null;
                int masked = ~(0x3100fc3d | value);
                int code = 1702664844 + (~(0xc9d22fbb | flipped) | masked) * 1150
                        + (~(0xceff03c2 | flipped) | masked) * -575
                        + (~(value | 0xc9d22fbb) | ~(0x362dd044 | flipped)) * 575;
                int derived;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        char classKey = (char) (MotionEvent.axisFromString("") + 1);
                        long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        float length = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                1842 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1),
                                20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                        byte low = (byte) 0;
                        byte lowCopy = (byte) low;
                        Object[] nameOut = new Object[1];
                        decodeTableA(low, lowCopy, (byte) (lowCopy + 1), nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    derived = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                ((int[]) report[3])[0] = derived;
                return report;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a name from table A and stores it in out[0].
     */
    private static void decodeTableA(int positionSeed, int lengthSeed, int valueSeed, Object[] out) {
        byte[] table = tableA;
        int doubled = lengthSeed * 2;
        int current = valueSeed + 100;
        int position = 4 - positionSeed * 3;
        byte[] decoded = new byte[1 - doubled];
        int last = 0 - doubled;
        int written;
        if (table == null) {
            int nextPosition = position;
            nextPosition++;
            written = 0;
            current = -position + current;
            position = nextPosition;
        } else {
            written = 0;
        }
        while (true) {
            decoded[written] = (byte) current;
            int following = written + 1;
            if (written == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = table[position];
            position++;
            written = following;
            current = -delta + current;
        }
    }

    /**
     * Builds a name from table B and stores it in out[0].
     */
    private static void decodeTableB(short lengthSeed, int positionSeed, byte valueSeed, Object[] out) {
        int last = lengthSeed * 3;
        byte[] table = tableB;
        int current = valueSeed + 114;
        int position = positionSeed * 3 + 4;
        byte[] decoded = new byte[last + 1];
        int written;
        if (table == null) {
            written = 0;
            int nextPosition = position;
            nextPosition++;
            current = position + -current;
            position = nextPosition;
        } else {
            written = 0;
        }
        while (true) {
            decoded[written] = (byte) current;
            if (written == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            written++;
            byte delta = table[position];
            position++;
            current += -delta;
        }
    }

    static void initTableA() {
        tableA = new byte[]{};
        tableAOffset = 115;
    }

    static void initTableB() {
        tableB = new byte[]{};
        tableBOffset = 36;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
