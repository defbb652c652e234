/*
 * Records a failed personalization as a statistics event with three key-value entries: a hex hash
 * of the encoded input, the name of the exception's error code, and its stack trace as text. The
 * entry keys and the single tag that getValues reports are not literals. Each is produced by
 * decodeString from a table offset worked out from Android calls, then interned. decodeString
 * reads static state that the static block sets once through initBytes and initState. It finds
 * helper methods by reflection and caches them in ReflectionCache.methods under fixed integer ids,
 * and failures in those calls are unwrapped and rethrown without wrapping.
 */
package com.selbevia.origo.statistics.events2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.lorrivel.runtime.Range;
import com.support.runtime.reflect.ReflectionCache;
import com.selbevia.origo.codec.StringDecoderKt;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class PersonalizationFailedEvent extends StatisticsEventBase
{
    /**
     * Delta table that decodeName reads when it builds a name longer than one byte; initBytes
     * replaces the null start value with an empty array before any decode can run.
     */
    private static byte[] dataBytes = null;
    private static int constB = 0;
    /**
     * Table that decodeString indexes to get each output character; each entry first passes
     * through a reflective int-to-char method, and initState sets it to an empty array.
     */
    private static char[] keyChars;
    private static boolean flagB;
    /**
     * Passed to a reflective int method whose result, keyShift, is subtracted from every decoded
     * character.
     */
    private static int seedA;
    /**
     * When true, decodeString reads its input from the dataNum bytes; it is tested before flagB,
     * so it wins when both are set, as initState leaves them.
     */
    private static boolean flagE;

    /**
     * Rolling counters that decodeString updates by adding a constant and reducing modulo 128.
     */
    private static int indexA;
    private static int indexB;

    /**
     * getValues branches on the parity of counterG + 5 and writes counterG back as (counterC +
     * 119) % 128; counterC holds the latest intermediate sum modulo 128.
     */
    private static int counterC;
    private static int counterG;

    static
    {
        // initBytes runs first so dataBytes is set before decodeName could be reached; initState
        // then fills the key table, seed and flags that decodeString reads.
        initBytes();
        indexA = 0;
        indexB = 1;
        counterC = 0;
        counterG = 1;
        initState();
        ViewConfiguration.getLongPressTimeout();
        Color.rgb(0, 0, 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        Color.blue(0);
        // With counterG at 1, i is 90, so counterC becomes 90 and the even value skips the throw.
        int i = counterG + 89;
        counterC = i % 128;
        if (i % 2 != 0)
        {
            throw null;
        }
    }

    public PersonalizationFailedEvent(String encoded, MobileKeysException e)
    {
        // buildEntries is static because it runs as part of the super call, before this object
        // exists; the entries come out in hash, error-code, stack-trace order.
        super(StatisticsEvent.EventType.PERSONALIZATION_FAILED, buildEntries(encoded, e));
    }

    private static Map.Entry[] buildEntries(String encoded, MobileKeysException e)
    {
        // Keys are decoded Strings and values plain Strings, held in a raw Map.Entry array.
        Map.Entry[] entries = new Map.Entry[3];
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The sign of the packed position (-1, 0 or 1) is added to 127 to form the table offset
        // for the first key.
        int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 127;
        Object[] output = new Object[1];
        // decodeString writes its result into output[0] instead of returning it, so each call
        // needs a fresh one-slot array.
        decodeString(null, offset, null, "", output);
        String llIdx620 = ((String) output[0]).intern();
        // Only the result of StringDecoderKt.hashHex on the encoded input is stored, not the input
        // itself.
        String llIdx621 = StringDecoderKt.hashHex(encoded);
        entries[0] = new AbstractMap.SimpleEntry<>(llIdx620, llIdx621);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // Thread CPU time is never below zero, so the comparison with -1 yields 1 and the offset
        // comes to 127.
        int offset1 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
        Object[] output1 = new Object[1];
        decodeString(null, offset1, null, "", output1);
        String errorKey = ((String) output1[0]).intern();
        // Both e and its error code are dereferenced, so neither may be null; the stored value is
        // the enum constant's name.
        String errorName = e.getErrorCode().name();
        entries[1] = new AbstractMap.SimpleEntry<>(errorKey, errorName);
        // '0' has no mirrored form, so getMirror returns it unchanged (48) and the offset is 127.
        int offset2 = AndroidCharacter.getMirror('0') + 79;
        Object[] output2 = new Object[1];
        decodeString(null, offset2, null, "", output2);
        String traceKey = ((String) output2[0]).intern();
        // The whole stack trace is flattened by Arrays.toString into one bracketed,
        // comma-separated string.
        String trace = Arrays.toString(e.getStackTrace());
        entries[2] = new AbstractMap.SimpleEntry<>(traceKey, trace);
        return entries;
    }

    /**
     * Returns a one-entry map from a decoded tag to a number, with the branch picked by the parity
     * of counterG + 5. Trace from the start: counterG is 1, so i is 6 and even, the else branch
     * decodes at offset 127 and the value is 1. counterC becomes 6 and counterG becomes 125.
     */
    @Override
    public final Map<String, Number> getValues()
    {
        int tmp = 2 % 2;
        int i = counterG + 5;
        counterC = i % 128;
        String metricTag;
        Integer metricValue;
        if (i % 2 != 0)
        {
            // Measure spec 1 has the unspecified mode, so getDefaultSize(1, 1) returns the size 1
            // and the offset is 62 >> 1 = 31.
            int offset = 62 >> View.getDefaultSize(1, 1);
            Object[] output = new Object[1];
            decodeString(null, offset, null, "", output);
            metricTag = ((String) output[0]).intern();
            metricValue = 0;
        }
        else
        {
            // getDefaultSize(0, 0) is 0, leaving the offset at 127.
            int offset = 127 - View.getDefaultSize(0, 0);
            Object[] output = new Object[1];
            decodeString(null, offset, null, "", output);
            metricTag = ((String) output[0]).intern();
            metricValue = 1;
        }
        // singletonMap is immutable, so callers cannot add to or change the returned map.
        Map<String, Number> map = Collections.<String, Number>singletonMap(metricTag, metricValue);
        int i2 = counterC + 119;
        counterG = i2 % 128;
        int i3 = i2 % 2;
        return map;
    }

    // Decodes an obfuscated string into results[0]
    private static void decodeString(String chars, int key8index, int[] keyIndices, String dataNum, Object[] results)
    {
        // Maps each input element to keyCs[element ± key8index] - keyShift, walking the input from
        // its last element to its first, so output position 0 comes from the final input element.
        // The flags fix which input is read: the dataNum bytes when flagE is set, chars when only
        // flagB is, otherwise keyIndices. The inputs that are not read may be null. Any throwable,
        // including those from the reflective helpers, leaves through rethrow with its type
        // unchanged.
        try
        {
            int tmp = 2 % 2;
            byte[] dataNumBytes = dataNum != null ? dataNum.getBytes("") : null;
            char[] cArr = chars != null ? chars.toCharArray() : null;
            // counter1 holds the loop position in lower and the length in upper as one object,
            // which the reflective step call in the first two branches receives.
            Range counter1 = new Range();
            char[] keyCs = keyChars;
            Throwable error;
            decode:
            {
                // Each key character is replaced by the Character that a reflectively found int
                // method returns for it; the method is looked up once and cached under id
                // -682636429, and with an empty keyChars the loop body never runs.
                if (keyCs != null)
                {
                    int keysLength = keyCs.length;
                    char[] decodedKeys = new char[keysLength];
                    int keysCounter = 0;
                    while (keysCounter < keysLength)
                    {
                        char keyChar = keyCs[keysCounter];
                        char charValue;
                        try
                        {
                            Object[] args = {(int) keyChar};
                            Object method = ReflectionCache.methods.get(-682636429);
                            if (method == null)
                            {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int classIndex = 19 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                char classKey = (char) (ImageFormat.getBitsPerPixel(0) + 35113);
                                float length = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.findClass(classIndex, classKey,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1394))
                                        .getMethod("", int.class);
                                ReflectionCache.methods.put(-682636429, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable th)
                        {
                            // Breaking out of the labeled block jumps to the cause-unwrapping code
                            // below, leaving results[0] unset.
                            error = th;
                            break decode;
                        }
                        decodedKeys[keysCounter] = charValue;
                        keysCounter++;
                        int i7 = indexA + 109;
                        indexB = i7 % 128;
                        int i8 = i7 % 2;
                    }
                    keyCs = decodedKeys;
                }
                // keyShift is recomputed on every call from seedA through a reflective int method
                // cached under id -1269009082.
                int seed = seedA;
                int keyShift;
                try
                {
                    Object[] args = {seed};
                    Object method = ReflectionCache.methods.get(-1269009082);
                    if (method == null)
                    {
                        Class cls = (Class) ReflectionCache.findClass(TextUtils.getTrimmedLength("") + 20, (char) Color.red(0),
                                1101 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                        byte b = (byte) 0;
                        byte b1 = (byte) (b + 1);
                        // decodeName(0, 1, 0) asks for a name of 0 * 4 + 1 = 1 byte, so dataBytes
                        // is never read here.
                        method = cls.getMethod(decodeName(b, b1, (byte) (b1 - 1)), int.class);
                        ReflectionCache.methods.put(-1269009082, method);
                    }
                    keyShift = (Integer) ((Method) method).invoke(null, args);
                }
                catch (Throwable th)
                {
                    error = th;
                    break decode;
                }
                // flagE is tested before flagB, so with both true, as initState sets them, this
                // branch is taken.
                if (flagE)
                {
                    counter1.upper = dataNumBytes.length;
                    char[] decodedString = new char[counter1.upper];
                    counter1.lower = 0;
                    while (counter1.lower < counter1.upper)
                    {
                        // Example: with upper 3 and lower 0, the first output char uses
                        // dataNumBytes[2] + key8index as its table index.
                        decodedString[counter1.lower] = (char) (keyCs[dataNumBytes[counter1.upper - 1 - counter1.lower] + key8index] - keyShift);
                        try
                        {
                            // Nothing else in this loop changes counter1.lower, so the loop moves
                            // on only through this reflective call, which gets counter1 in both
                            // argument slots; if it throws, decoding stops.
                            Object[] args = new Object[2];
                            args[1] = counter1;
                            args[0] = counter1;
                            Object method = ReflectionCache.methods.get(1793570052);
                            if (method == null)
                            {
                                Class cls = (Class) ReflectionCache.findClass(19 - TextUtils.getTrimmedLength(""),
                                        (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 2982),
                                        1221 - View.resolveSizeAndState(0, 0, 0));
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                // decodeName(0, 0, 0) again builds a one-byte name without reading
                                // dataBytes.
                                method = cls.getMethod(decodeName(b, b1, (byte) b1), Object.class, Object.class);
                                ReflectionCache.methods.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        }
                        catch (Throwable th)
                        {
                            error = th;
                            break decode;
                        }
                    }
                    results[0] = new String(decodedString);
                    return;
                }
                // Reached only with flagE false; reads chars and subtracts key8index from each
                // character before indexing.
                if (flagB)
                {
                    counter1.upper = cArr.length;
                    char[] decodedString = new char[counter1.upper];
                    counter1.lower = 0;
                    while (counter1.lower < counter1.upper)
                    {
                        int i2 = indexB + 119;
                        indexA = i2 % 128;
                        int i3 = i2 % 2;
                        decodedString[counter1.lower] = (char) (keyCs[cArr[counter1.upper - 1 - counter1.lower] - key8index] - keyShift);
                        try
                        {
                            Object[] args = new Object[2];
                            args[1] = counter1;
                            args[0] = counter1;
                            Object method = ReflectionCache.methods.get(1793570052);
                            if (method == null)
                            {
                                Class cls = (Class) ReflectionCache.findClass(18 - TextUtils.indexOf("", '0', 0, 0),
                                        (char) (2982 - View.getDefaultSize(0, 0)),
                                        1221 - TextUtils.getTrimmedLength(""));
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = cls.getMethod(decodeName(b, b1, (byte) b1), Object.class, Object.class);
                                ReflectionCache.methods.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        }
                        catch (Throwable th)
                        {
                            error = th;
                            break decode;
                        }
                    }
                    results[0] = new String(decodedString);
                    return;
                }
                // Path taken with both flags false: reads keyIndices and steps the counter itself
                // instead of through reflection.
                counter1.upper = keyIndices.length;
                char[] decodedString = new char[counter1.upper];
                counter1.lower = 0;
                int i2 = indexA + 63;
                indexB = i2 % 128;
                int i3 = i2 % 2;
                while (counter1.lower < counter1.upper)
                {
                    decodedString[counter1.lower] = (char) (keyCs[keyIndices[counter1.upper - 1 - counter1.lower] - key8index] - keyShift);
                    counter1.lower++;
                }
                results[0] = new String(decodedString);
                return;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so the cause, when present, is thrown to surface the original exception.
            Throwable cause = error.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw error;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the decoder's key table, shift seed and branch flags; the static block calls it once,
     * after initBytes.
     */
    static void initState()
    {
        keyChars = new char[]{};
        seedA = 1585975982;
        flagB = true;
        flagE = true;
    }

    /**
     * Builds a name of arg0 * 4 + 1 bytes. The first byte is arg1 * 3 + 112, and each later byte
     * is the previous one minus the next dataBytes entry, read from index arg2 * 3 + 4 onward. If
     * dataBytes is null, the read index starts one higher and the first byte is lowered by the
     * original index. The String(byte[], int) constructor turns each byte into a char with a zero
     * high byte.
     */
    private static String decodeName(int arg0, byte arg1, short arg2)
    {
        int j = arg2 * 3 + 4;
        int k = arg1 * 3 + 112;
        int i = arg0 * 4 + 1;
        byte[] bytes = dataBytes;
        byte[] name = new byte[i];
        int i2;
        if (bytes == null)
        {
            int p = j;
            p++;
            k += -j;
            j = p;
            i2 = 0;
        }
        else
        {
            i2 = 0;
        }
        while (true)
        {
            int next = i2 + 1;
            name[i2] = (byte) k;
            if (next == i)
            {
                return new String(name, 0);
            }
            byte delta = bytes[j];
            j++;
            k += -delta;
            i2 = next;
        }
    }

    /**
     * Runs first in the static block; constB is set alongside dataBytes.
     */
    static void initBytes()
    {
        dataBytes = new byte[]{};
        constB = 79;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
