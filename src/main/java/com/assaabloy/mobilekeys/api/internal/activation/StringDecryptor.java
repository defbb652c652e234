/*
 * Builds formatted strings, such as the session URL for ConnectRequest, from text that stays
 * encoded until a format method runs. Each format method gets a pattern and its separator pieces
 * from getStringValue, picks each piece with a selector worked out from an Android platform value,
 * and fills the pattern with String.format. getStringValue decodes with the static key and two
 * static methods. It finds those methods by reflection, caches them in ReflectionCache and gets
 * their names from buildName. The static initializer must set the byte table and the key before
 * any decoding, and the format methods update shared mod-128 counters.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.decoder.DecodeState;

import java.lang.reflect.Method;

final class StringDecryptor {

    /**
     * Byte table that buildName reads only for names longer than one byte.
     */
    private static byte[] encryptedString = null;
    private static int encryptedStringOffset = 0;
    /**
     * Base key set by initKey. getStringValue uses it in two places: XORed with a constant for
     * decryptString, and unchanged for the per-char method.
     */
    private static long key;
    /**
     * Counters for getStringValue. Each update stores a sum modulo 128, so a non-negative sum
     * keeps them in 0..127.
     */
    private static int loopState;
    private static int loopSeed;
    /**
     * Counters for the format methods, updated the same way. The parity of a sum decides the
     * branch in formatPair.
     */
    private static int callState;
    private static int callSeed;

    static {
        // The table and the key are set first so that later decoding finds them. With callSeed at
        // 1, next is 46, so callState starts at 46.
        initEncodedBytes();
        loopState = 0;
        loopSeed = 1;
        callState = 0;
        callSeed = 1;
        initKey();
        ViewConfiguration.getWindowTouchSlop();
        int next = callSeed + 45;
        callState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Only args is used. The three ints are ignored, so args[0] must be a String or null.
     */
    public static Object dispatchCall(Object[] args, int magicP1, int magicP2, int magicP3) {
        return formatThreadId(args);
    }

    /**
     * Joins first and second around a decoded separator inside a decoded pattern. The branch
     * depends on the parity of callState + 121.
     */
    static String formatPair(String first, String second) {
        int unused = 2 % 2;
        int next = callState + 121;
        callSeed = next % 128;
        String result;
        if (next % 2 == 0) {
            int selector = 1 / View.MeasureSpec.getMode(0);
            Object[] formatOut = new Object[1];
            getStringValue("",
                    selector, formatOut);
            String format = ((String) formatOut[0]).intern();
            Object[] formatArgs = new Object[2];
            formatArgs[1] = first;
            int separatorSelector = 1 % (KeyEvent.getMaxKeyCode() << 20);
            Object[] separatorOut = new Object[1];
            getStringValue("", separatorSelector, separatorOut);
            formatArgs[1] = ((String) separatorOut[0]).intern();
            formatArgs[4] = second;
            result = String.format(format, formatArgs);
        } else {
            // getMode(0) masks the mode bits of 0 and gives 0, so the pattern selector is 1. The
            // separator selector is also 1 while the maximum key code is below 2^16.
            int selector = View.MeasureSpec.getMode(0) + 1;
            Object[] formatOut = new Object[1];
            getStringValue("",
                    selector, formatOut);
            String format = ((String) formatOut[0]).intern();
            int separatorSelector = (KeyEvent.getMaxKeyCode() >> 16) + 1;
            Object[] formatArgs = new Object[3];
            formatArgs[0] = first;
            Object[] separatorOut = new Object[1];
            getStringValue("", separatorSelector, separatorOut);
            formatArgs[1] = ((String) separatorOut[0]).intern();
            formatArgs[2] = second;
            result = String.format(format, formatArgs);
        }
        // This update changes callSeed, which formatThreadId, formatWithGroup and the static block
        // read.
        int check = callState + 61;
        callSeed = check % 128;
        if (check % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Formats str, a decoded separator and name. Both selectors are signs of platform values: a
     * positive maximum volume or a positive nanosecond uptime gives 1, zero gives 0 and a negative
     * value gives -1.
     */
    static String formatWithTime(String str, String name) {
        int unused = 2 % 2;
        int next = callState + 69;
        callSeed = next % 128;
        int parity = next % 2;
        float maxVolume = AudioTrack.getMaxVolume();
        int selector = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
        Object[] formatOut = new Object[1];
        getStringValue("",
                selector, formatOut);
        String format = ((String) formatOut[0]).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int separatorSelector = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
        Object[] formatArgs = new Object[3];
        formatArgs[0] = str;
        Object[] separatorOut = new Object[1];
        getStringValue("", separatorSelector, separatorOut);
        formatArgs[1] = ((String) separatorOut[0]).intern();
        formatArgs[2] = name;
        String result = String.format(format, formatArgs);
        int check = callState + 23;
        callSeed = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Formats a, a separator, b and a suffix. The suffix is empty when c is null and otherwise is
     * a decoded prefix followed by c.
     */
    static String formatThreeParts(String a, String b, String c) {
        int unused = 2 % 2;
        int next = callState + 21;
        callSeed = next % 128;
        int parity = next % 2;
        // The selector is 1 while the edge slop is below 2^16.
        int selector = (ViewConfiguration.getEdgeSlop() >> 16) + 1;
        Object[] formatOut = new Object[1];
        getStringValue("",
                selector, formatOut);
        String format = ((String) formatOut[0]).intern();
        int separatorSelector = 1 - View.resolveSizeAndState(0, 0, 0);
        Object[] separatorOut = new Object[1];
        getStringValue("", separatorSelector, separatorOut);
        String separator = ((String) separatorOut[0]).intern();
        String suffix;
        if (c != null) {
            StringBuilder builder = new StringBuilder();
            // The prefix is decoded only when c is present, so a null c skips one decode.
            int prefixSelector = 1 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] prefixOut = new Object[1];
            getStringValue("", prefixSelector, prefixOut);
            suffix = builder.append(((String) prefixOut[0]).intern()).append(c).toString();
        } else {
            int branch = callState + 21;
            callSeed = branch % 128;
            int branchParity = branch % 2;
            suffix = "";
        }
        return String.format(format, a, separator, b, suffix);
    }

    /**
     * input needs at least one element, and input[0] must be a String or null, or the indexing or
     * the cast throws.
     */
    private static Object formatThreadId(Object[] input) {
        Object[] formatArgs = new Object[2];
        formatArgs[0] = (String) input[0];
        int unused = 2 % 2;
        int next = callSeed + 1;
        callState = next % 128;
        int parity = next % 2;
        int selector = -TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] formatOut = new Object[1];
        getStringValue("",
                selector, formatOut);
        String format = ((String) formatOut[0]).intern();
        // The suffix selector is 1 for thread ids below 2^22 and 2 for ids from 2^22 to 2^23 - 1.
        int suffixSelector = (android.os.Process.myTid() >> 22) + 1;
        Object[] suffixOut = new Object[1];
        getStringValue("", suffixSelector, suffixOut);
        formatArgs[1] = ((String) suffixOut[0]).intern();
        String result = String.format(format, formatArgs);
        int check = callSeed + 19;
        callState = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Formats k, a separator and a suffix. The suffix is empty when key is null and otherwise is a
     * decoded prefix followed by key.
     */
    static String formatWithElapsed(String k, String key) {
        int unused = 2 % 2;
        int next = callState + 19;
        callSeed = next % 128;
        int parity = next % 2;
        int selector = 1 - View.resolveSize(0, 0);
        Object[] formatOut = new Object[1];
        getStringValue("",
                selector, formatOut);
        String format = ((String) formatOut[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A positive uptime gives 1. The prefix selector is read again later from a fresh uptime
        // value.
        int separatorSelector = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
        Object[] separatorOut = new Object[1];
        getStringValue("", separatorSelector, separatorOut);
        String separator = ((String) separatorOut[0]).intern();
        String suffix;
        if (key != null) {
            StringBuilder builder = new StringBuilder();
            long elapsedRealtime1 = SystemClock.elapsedRealtime();
            int prefixSelector = elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1;
            Object[] prefixOut = new Object[1];
            getStringValue("", prefixSelector, prefixOut);
            suffix = builder.append(((String) prefixOut[0]).intern()).append(key).toString();
        } else {
            suffix = "";
        }
        String result = String.format(format, k, separator, suffix);
        int check = callSeed + 105;
        callState = check % 128;
        int checkParity = check % 2;
        return result;
    }

    /**
     * Combines a and b around a decoded separator. ConnectRequest uses it with the base URL and
     * the session id.
     */
    static String formatWithGroup(String a, String b) {
        int unused = 2 % 2;
        int next = callSeed + 105;
        callState = next % 128;
        int parity = next % 2;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // A zero packed position gives selector 1, and a negative one gives 2.
        int selector = 1 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] formatOut = new Object[1];
        getStringValue("",
                selector, formatOut);
        String format = ((String) formatOut[0]).intern();
        int separatorSelector = 1 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] formatArgs = new Object[3];
        formatArgs[0] = a;
        Object[] separatorOut = new Object[1];
        getStringValue("", separatorSelector, separatorOut);
        formatArgs[1] = ((String) separatorOut[0]).intern();
        formatArgs[2] = b;
        String result = String.format(format, formatArgs);
        int check = callSeed + 115;
        callState = check % 128;
        int checkParity = check % 2;
        return result;
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void getStringValue(String str, int selector, Object[] out) {
        // Any failure, checked or not, leaves through rethrow without being wrapped, and out[0]
        // then stays unset.
        try {
            int unused = 2 % 2;
            Object chars;
            // A null str goes on as a null array. Only a non-null str moves loopState.
            if (str != null) {
                int next = loopSeed + 29;
                loopState = next % 128;
                int parity = next % 2;
                chars = str.toCharArray();
            } else {
                chars = str;
            }
            char[] charArray = (char[]) chars;
            DecodeState state = new DecodeState();
            // decryptString gets the selector, so one input can decode to a different string for
            // each selector. The first four decoded chars are left out of the output and serve as
            // the mixing key below.
            char[] decode = DecodeState.decryptString(key ^ 0x28fcb50c7cf4d4cbL, charArray, selector);
            // Starts after those four chars. For example, a decoded length of 10 gives a 6-char
            // result.
            state.index = 4;
            while (state.index < decode.length) {
                int next = loopSeed + 125;
                loopState = next % 128;
                int parity = next % 2;
                state.previousIndex = state.index - 4;
                int index = state.index;
                // Each char is XORed with one of the four leading chars in turn, by index mod 4.
                // Index 5 uses decode[1], and index 8 uses decode[0].
                long mixed = decode[state.index] ^ decode[state.index % 4];
                long previousIndex = state.previousIndex;
                long currentKey = key;
                Throwable failure;
                invoke: {
                    char charValue;
                    try {
                        Object[] charArgs = new Object[3];
                        charArgs[2] = currentKey;
                        charArgs[1] = previousIndex;
                        charArgs[0] = mixed;
                        // The per-char method is looked up once, kept under a fixed id and reused
                        // on later iterations and calls. Its class comes from
                        // ReflectionCache.resolveClass and its name from buildName.
                        Object method = ReflectionCache.methodCache.get(-255104783);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.resolveClass((char) ((elapsedRealtimeNanos
                                    < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 64682),
                                    1586 - View.MeasureSpec.getMode(0), 19 - (ViewConfiguration.getTapTimeout() >> 16));
                            byte start = 0;
                            byte length = start;
                            Object[] nameOut = new Object[1];
                            // With start 0 and length 0, buildName returns a one-byte name and
                            // never reads the byte table.
                            buildName(start, length, length, nameOut);
                            method = type.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(-255104783, method);
                        }
                        // The method is called statically with (mixed, previousIndex, key) boxed
                        // as Long, which matches its three long parameters. The Character it
                        // returns replaces the char at this index.
                        charValue = (Character) ((Method) method).invoke(null, charArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invoke;
                    }
                    decode[index] = charValue;
                    try {
                        Object[] stateArgs = new Object[2];
                        stateArgs[1] = state;
                        stateArgs[0] = state;
                        // The second cached method gets the DecodeState in both slots. Nothing
                        // else in the loop changes state.index, so this call has to advance it for
                        // the loop to end.
                        Object method = ReflectionCache.methodCache.get(1413830415);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) View.getDefaultSize(0,
                                    0), TextUtils.getTrimmedLength("") + 1863,
                                    19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte start = 1;
                            byte length = (byte) (start - 1);
                            Object[] nameOut = new Object[1];
                            buildName(start, length, length, nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1413830415, method);
                        }
                        ((Method) method).invoke(null, stateArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invoke;
                    }
                    int after = loopSeed + 29;
                    loopState = after % 128;
                    int afterParity = after % 2;
                    continue;
                }
                // Reflection wraps exceptions from the target in InvocationTargetException. When a
                // cause exists, the cause is thrown so callers see the underlying error.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The output drops the four leading chars. A decoded length of exactly 4 gives an
            // empty string, and a shorter one makes the constructor throw.
            out[0] = new String(decode, 4, decode.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Changing this value changes both uses in getStringValue, so every stored encoded string
     * depends on it.
     */
    static void initKey() {
        key = 1954395468742224330L;
    }

    /**
     * Sends value through dispatchCall, which ignores the time passed as the last argument.
     */
    static String decodeString(String value) {
        return (String) dispatchCall(new Object[]{value}, -681407330, 681407330, (int) System.currentTimeMillis());
    }

    // Builds a method name from the encoded byte table and stores it in out[0].
    private static void buildName(short start, int length, byte offset, Object[] out) {
        byte[] data = encryptedString;
        int last = length * 4;
        // The first byte is start * 2 + 119, and each later byte subtracts the next table entry.
        // With length 0, last is 0 and the loop stops after the first byte, so start 0 gives 119
        // and start 1 gives 121.
        int value = start * 2 + 119;
        int position = offset * 4 + 4;
        byte[] result = new byte[last + 1];
        int index;
        if (data == null) {
            index = 0;
            position++;
            value += -last;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // With hibyte 0, this constructor turns each byte into the char of its unsigned
                // value.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            byte delta = data[position];
            position++;
            value += -delta;
        }
    }

    /**
     * No caller in this class asks buildName for a name longer than one byte, so this empty table
     * is never indexed.
     */
    static void initEncodedBytes() {
        encryptedString = new byte[]{};
        encryptedStringOffset = 198;
    }

    /**
     * T is erased, so the cast checks nothing and t is thrown as it is, checked or not. The
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
