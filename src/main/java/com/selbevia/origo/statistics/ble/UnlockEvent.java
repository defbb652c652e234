/*
 * Builds the statistics event for an unlock attempt. The constructor fills thirteen key/value
 * entries describing the event type, the reader, the endpoint and authentication, and hands them
 * to the base class together with the UNLOCK event type. Each entry key is produced at run time by
 * one of two private decoders, decodeWithTable or decodeWithPairs. Each decoder writes its string
 * into a one-element result array, and the caller then interns it. Both decoders read the static
 * tables set up in the static initializer and resolve helper methods by reflection through a
 * shared cache keyed by integers. getValues reports a one-entry numeric map whose key also comes
 * from the pair decoder.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.stringdecoder.runtime.PairDecodeState;
import com.stringdecoder.runtime.TableDecodeState;
import com.stringdecoder.runtime.reflect.ReflectionCache;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.codec.StringDecoderKt;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.scan.ReaderStatistics;
import com.selbevia.origo.statistics.StatisticsEventBase;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Statistics event describing an unlock attempt at a reader.
 */
public final class UnlockEvent extends StatisticsEventBase {
    /**
     * Byte source read by methodName. initKeys assigns it in the static initializer, after this
     * declaration's own null initializer has run.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    /**
     * Counters rewritten along the decode and value paths; every update takes the result modulo
     * 128, so each stays within 0..127 once written.
     */
    private static int stepA;
    private static int stepB;
    private static int slotA;
    private static int slotB;
    /**
     * Character square used by decodeWithPairs. Each character is passed through a reflected
     * int-to-Character method before use, and a mapped copy is made so this array itself is never
     * modified.
     */
    private static char[] alphabet;
    /**
     * Passed through the same reflected mapping to obtain the row width of the square, used in all
     * row and column index arithmetic in decodeWithPairs.
     */
    private static char shiftChar;
    /**
     * Lookup table for decodeWithTable. Like alphabet, it is mapped into a fresh copy on every
     * call before being indexed.
     */
    private static char[] table;
    /**
     * Handed to a reflected method whose int result is subtracted from every character that
     * decodeWithTable produces.
     */
    private static int seed;
    /**
     * Selects the decoding loop in decodeWithTable. flagH is tested first, so with both set the
     * byte-array loop runs. No shown code reassigns either flag after this block.
     */
    private static boolean flagC;
    private static boolean flagH;

    static {
        // Must run before any decoding, because methodName reads keyBytes and decodeWithPairs
        // reads keyBytes.length when resolving one of its reflected methods.
        initKeys();
        stepA = 0;
        stepB = 1;
        slotA = 0;
        slotB = 1;
        alphabet = new char[]{};
        shiftChar = '\u57e9';
        table = new char[]{};
        seed = 1585975831;
        flagC = true;
        flagH = true;
    }

    public UnlockEvent(UnlockEventType unlockEventType, Reader reader, List<String> list,
            OrigoEndpointInfo origoEndpointInfo, AuthenticationInfo authenticationInfo, boolean flag) {
        // buildEntries is static so that the entries can be computed inside the super call, which
        // Java requires to be the first statement of the constructor.
        super(StatisticsEvent.EventType.UNLOCK,
                buildEntries(unlockEventType, reader, list, origoEndpointInfo, authenticationInfo, flag));
    }

    // Collects the event attributes before they are handed to the base constructor.
    private static Map.Entry[] buildEntries(UnlockEventType unlockEventType, Reader reader, List<String> list,
            OrigoEndpointInfo origoEndpointInfo, AuthenticationInfo authenticationInfo, boolean flag) {
        // One slot per attribute. Slots 0 through 12 are all filled in a fixed order below, and
        // the array reaches the base class in that order.
        Map.Entry[] entries = new Map.Entry[13];
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The length is 11 plus the sign (-1, 0 or 1) of the scroll friction, so a positive
        // friction gives 12.
        int typeLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 11;
        long defaultValue = 0L;
        // A packed position of 0 has its group type bit clear, so getPackedPositionChild returns
        // -1 and the offset becomes 86.
        byte typeOffset = (byte) (ExpandableListView.getPackedPositionChild(0L) + 87);
        Object[] typeResult = new Object[1];
        decodeWithPairs(typeLength, typeOffset, "", typeResult);
        // Interning makes every construction share one String instance per key.
        String typeKey = ((String) typeResult[0]).intern();
        String typeName = unlockEventType.name();
        entries[0] = new AbstractMap.SimpleEntry<>(typeKey, typeName);
        // resolveSize(0, 0) returns 0 for an unspecified measure spec of size 0, giving offset
        // 127. Most table-decoder offsets below also come to 127, for example when the shifted
        // durations are below 65536.
        int rssiOffset = 127 - View.resolveSize(0, 0);
        Object[] rssiResult = new Object[1];
        decodeWithTable(null, rssiOffset, null, "", rssiResult);
        String rssiKey = ((String) rssiResult[0]).intern();
        // A null reader yields 0 here. Every reader-derived entry falls back to 0, 0L or an empty
        // string, so each slot is filled even without a reader.
        Integer rssi = reader != null ? reader.rssi() : 0;
        entries[1] = new AbstractMap.SimpleEntry<>(rssiKey, rssi);
        int scanResponseOffset = 127 - Color.green(0);
        Object[] scanResponseResult = new Object[1];
        decodeWithTable(null, scanResponseOffset, null, "", scanResponseResult);
        String scanResponseKey = ((String) scanResponseResult[0]).intern();
        // The optional scan response bytes are stored as a hex string rather than as a raw array.
        String scanResponse = reader != null
                ? OrigoAdditionalMetadata.bytesToHexString(reader.getOptionalScanResponseData()) : "";
        entries[2] = new AbstractMap.SimpleEntry<>(scanResponseKey, scanResponse);
        int addressOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        Object[] addressResult = new Object[1];
        decodeWithTable(null, addressOffset, null, "", addressResult);
        String addressKey = ((String) addressResult[0]).intern();
        // The reader address is stored only after passing through hashHex. If the reader or its
        // address is null, an Integer 0 is stored instead, so the value type in this slot depends
        // on the input.
        Object address = reader != null && reader.address() != null
                ? StringDecoderKt.hashHex(reader.address()) : Integer.valueOf(0);
        entries[3] = new AbstractMap.SimpleEntry<>(addressKey, address);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int listOffset = 128 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] listResult = new Object[1];
        decodeWithTable(null, listOffset, null,
                "",
                listResult);
        String listKey = ((String) listResult[0]).intern();
        // The list is stored as passed, with no copy and no null check, so a null list becomes a
        // null value.
        entries[4] = new AbstractMap.SimpleEntry<>(listKey, list);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // 7 plus the sign of the nanoseconds since boot, which is 8 whenever that time is
        // positive.
        int seosIdLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 7;
        byte seosIdOffset = (byte) (37 - (ViewConfiguration.getPressedStateDuration() >> 16));
        Object[] seosIdResult = new Object[1];
        decodeWithPairs(seosIdLength, seosIdOffset, "", seosIdResult);
        String seosIdKey = ((String) seosIdResult[0]).intern();
        // origoEndpointInfo is dereferenced without a null check, so it must not be null or
        // construction fails.
        String seosId = origoEndpointInfo.getSeosId();
        entries[5] = new AbstractMap.SimpleEntry<>(seosIdKey, seosId);
        int firstReaderOffset = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] firstReaderResult = new Object[1];
        decodeWithTable(null, firstReaderOffset, null,
                "",
                firstReaderResult);
        String firstReaderKey = ((String) firstReaderResult[0]).intern();
        // ReaderStatistics.dispatch receives the reader as its only argument, two integer
        // selectors, and the current time truncated to int. Its result is cast to Long, so the
        // selected operation must return a Long.
        Long firstReaderValue = reader != null
                ? ((Long) ReaderStatistics.dispatch(new Object[]{reader}, -234052744, 234052746,
                (int) System.currentTimeMillis())).longValue() : 0L;
        entries[6] = new AbstractMap.SimpleEntry<>(firstReaderKey, firstReaderValue);
        int secondReaderOffset = ExpandableListView.getPackedPositionChild(0L) + 128;
        Object[] secondReaderResult = new Object[1];
        decodeWithTable(null, secondReaderOffset, null,
                "",
                secondReaderResult);
        String secondReaderKey = ((String) secondReaderResult[0]).intern();
        Long secondReaderValue = reader != null
                ? ((Long) ReaderStatistics.dispatch(new Object[]{reader}, -1245486688, 1245486689,
                (int) System.currentTimeMillis())).longValue() : 0L;
        entries[7] = new AbstractMap.SimpleEntry<>(secondReaderKey, secondReaderValue);
        int thirdReaderOffset = Color.red(0) + 127;
        Object[] thirdReaderResult = new Object[1];
        decodeWithTable(null, thirdReaderOffset, null,
                "",
                thirdReaderResult);
        String thirdReaderKey = ((String) thirdReaderResult[0]).intern();
        Long thirdReaderValue = reader != null
                ? ((Long) ReaderStatistics.dispatch(new Object[]{reader}, 784470408, -784470408,
                (int) System.currentTimeMillis())).longValue() : defaultValue;
        entries[8] = new AbstractMap.SimpleEntry<>(thirdReaderKey, thirdReaderValue);
        int readerTextOffset = 127 - View.getDefaultSize(0, 0);
        Object[] readerTextResult = new Object[1];
        decodeWithTable(null, readerTextOffset, null, "", readerTextResult);
        String readerTextKey = ((String) readerTextResult[0]).intern();
        // Same dispatch path as the numeric reader entries, but here the result is cast to String.
        String readerText = reader != null
                ? (String) ReaderStatistics.dispatch(new Object[]{reader}, -1348371723, 1348371730,
                (int) System.currentTimeMillis()) : "";
        entries[9] = new AbstractMap.SimpleEntry<>(readerTextKey, readerText);
        int nameOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
        Object[] nameResult = new Object[1];
        decodeWithTable(null, nameOffset, null, "", nameResult);
        String nameKey = ((String) nameResult[0]).intern();
        String readerName = reader != null ? reader.getName() : "";
        entries[10] = new AbstractMap.SimpleEntry<>(nameKey, readerName);
        // argb(0, 0, 0, 0) is 0, so the pair decoder gets length 29 and offset 26.
        int authLength = 29 - Color.argb(0, 0, 0, 0);
        byte authOffset = (byte) (26 - View.getDefaultSize(0, 0));
        Object[] authResult = new Object[1];
        decodeWithPairs(authLength, authOffset,
                "",
                authResult);
        String authKey = ((String) authResult[0]).intern();
        // Dispatches on the authentication info rather than on the reader, with an empty string
        // when it is null.
        String authenticationValue = authenticationInfo != null
                ? (String) ReaderStatistics.dispatch(new Object[]{authenticationInfo}, -2107625618, 2107625621,
                (int) System.currentTimeMillis()) : "";
        entries[11] = new AbstractMap.SimpleEntry<>(authKey, authenticationValue);
        // axisFromString returns -1 for a name it does not recognise, so the length becomes 15.
        // MeasureSpec.getSize(0) is 0, giving offset 106.
        int flagLength = 14 - MotionEvent.axisFromString("");
        byte flagOffset = (byte) (View.MeasureSpec.getSize(0) + 106);
        Object[] flagResult = new Object[1];
        decodeWithPairs(flagLength, flagOffset, "", flagResult);
        String flagKey = ((String) flagResult[0]).intern();
        // The boolean is autoboxed, so this slot holds a Boolean while most reader slots hold Long
        // or Integer.
        Boolean flagValue = flag;
        entries[12] = new AbstractMap.SimpleEntry<>(flagKey, flagValue);
        return entries;
    }

    @Override
    public final Map<String, Number> getValues() {
        int modulo = 2 % 2;
        int counter = slotB + 87;
        slotA = counter % 128;
        int parity = counter % 2;
        // Zero quarter-seconds convert to 0.0 degrees, whose sign is 0, so the decoded key length
        // is 23. complexToFloat(0) likewise gives 0.0, making the offset 28.
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int length = 23 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
        float complexValue = TypedValue.complexToFloat(0);
        byte offset = (byte) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 28);
        Object[] result = new Object[1];
        decodeWithPairs(length, offset, "",
                result);
        Map map = Collections.singletonMap(((String) result[0]).intern(), 1);
        int next = slotB + 125;
        slotA = next % 128;
        if (next % 2 != 0) {
            int trap = 43 / 0;
        }
        return map;
    }

    // Decodes an obfuscated string through the substitution table.
    private static void decodeWithTable(String text, int offset, int[] codes, String encoded, Object[] result) {
        // Any failure inside, including exceptions raised by reflected calls, reaches the outer
        // catch and is rethrown unchecked through rethrow.
        try {
            Object encodedBytes = encoded;
            int modulo = 2 % 2;
            // A non-null encoded string is turned into the byte array read by the first decoding
            // loop. Every shown caller passes a non-null encoded value.
            if (encoded != null) {
                int counter = stepA + 39;
                stepB = counter % 128;
                int parity = counter % 2;
                encodedBytes = encoded.getBytes("");
            }
            byte[] bytes = (byte[]) encodedBytes;
            // Input for the second loop. It stays null when text is null, which every shown caller
            // passes.
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            TableDecodeState state = new TableDecodeState();
            char[] lookup = table;
            Throwable failure;
            decode: {
                // Each table entry is mapped through a reflected int-to-Character method. The
                // mapped copy then replaces lookup for the rest of the call, leaving the static
                // table untouched.
                if (lookup != null) {
                    int counter = stepA + 71;
                    stepB = counter % 128;
                    int parity = counter % 2;
                    int length = lookup.length;
                    char[] converted = new char[length];
                    for (int index = 0; index < length; index++) {
                        char value = lookup[index];
                        char charValue;
                        try {
                            Object[] args = {(int) value};
                            // The resolved Method is cached under a fixed integer key, so the
                            // class load and lookup happen only on the first call and later calls
                            // reuse the cached Method.
                            Object method = ReflectionCache.methods.get(-682636429);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19,
                                        (char) (35112 - (ViewConfiguration.getTapTimeout() >> 16)),
                                        1393 - TextUtils.indexOf("", '0', 0))).getMethod("", int.class);
                                ReflectionCache.methods.put(-682636429, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // Breaking out of the labeled block skips every return and goes to the
                            // code that rethrows the failure.
                            break decode;
                        }
                        converted[index] = charValue;
                    }
                    lookup = converted;
                }
                int seedValue = seed;
                int shift;
                try {
                    Object[] args = {seedValue};
                    Object method = ReflectionCache.methods.get(-1269009082);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        Class type = (Class) ReflectionCache.loadClass(
                                20 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) (TextUtils.lastIndexOf("", '0') + 1),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1101);
                        byte zero = (byte) 0;
                        method = type.getMethod(methodName((byte) 46, zero, (byte) zero), int.class);
                        ReflectionCache.methods.put(-1269009082, method);
                    }
                    // The reflected method turns seed into a shift that is subtracted from every
                    // decoded character below.
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Output position i takes input byte length-1-i, so the result is the input read
                // in reverse order. For three bytes, decoded[0] comes from bytes[2]. A byte b
                // indexes lookup at b + offset, so with offset 127 the bytes 0 to 127 read entries
                // 127 to 254.
                if (flagH) {
                    int counter = stepA + 1;
                    stepB = counter % 128;
                    int parity = counter % 2;
                    state.length = bytes.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    // The loop body never increments state.index itself. Progress depends on the
                    // reflected call that receives state, so that call must advance the index or
                    // the loop will not end.
                    while (state.index < state.length) {
                        decoded[state.index] = (char) (lookup[bytes[state.length - 1 - state.index] + offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(1793570052);
                            if (method == null) {
                                int nameLength = Color.red(0) + 19;
                                char nameKey = (char) (2982 - Gravity.getAbsoluteGravity(0, 0));
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                        + 1220);
                                byte zero = (byte) 0;
                                method = type.getMethod(methodName((byte) 43, zero, (byte) zero),
                                        Object.class, Object.class);
                                ReflectionCache.methods.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Mirrors the byte loop over the characters of text, but it subtracts offset from
                // each input character instead of adding it. This loop also advances only through
                // the reflected call on state.
                if (!!flagC) {
                    int counter = stepB + 119;
                    stepA = counter % 128;
                    int parity = counter % 2;
                    state.length = chars.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        decoded[state.index] = (char) (lookup[chars[state.length - 1 - state.index] - offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(1793570052);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(19 - Color.alpha(0),
                                        (char) (ImageFormat.getBitsPerPixel(0) + 2983),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 1221);
                                byte zero = (byte) 0;
                                method = type.getMethod(methodName((byte) 43, zero, (byte) zero),
                                        Object.class, Object.class);
                                ReflectionCache.methods.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    String decodedText = new String(decoded);
                    int next = stepB + 83;
                    stepA = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    result[0] = decodedText;
                    return;
                }
                // Fallback used when both flags are false. It reads codes, which must then be
                // non-null, and unlike the other two loops it advances state.index directly.
                state.length = codes.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    decoded[state.index] = (char) (lookup[codes[state.length - 1 - state.index] - offset] - shift);
                    state.index++;
                    int counter = stepB + 21;
                    stepA = counter % 128;
                    if (counter % 2 != 0) {
                        int remainder = 3 % 4;
                    }
                }
                result[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing the cause when one exists surfaces the original exception to the caller.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables pass out of this method without being declared.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string by swapping character pairs within the alphabet square.
    private static void decodeWithPairs(int length, byte offset, String text, Object[] result) {
        try {
            int modulo = 2 % 2;
            // chars must hold at least length characters, since both the odd-tail step and the
            // pair loop index it up to length-1.
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            PairDecodeState state = new PairDecodeState();
            char[] square = alphabet;
            Throwable failure;
            decode: {
                // The square is mapped character by character through the same reflected method as
                // width, cached under key -1177162800.
                if (square != null) {
                    int squareLength = square.length;
                    char[] converted = new char[squareLength];
                    int counter = stepA + 69;
                    stepB = counter % 128;
                    if (counter % 2 == 0) {
                        int remainder = 3 % 2;
                    }
                    for (int index = 0; index < squareLength; index++) {
                        char value = square[index];
                        char charValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methods.get(-1177162800);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int nameLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 19;
                                char nameKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class type = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 915);
                                byte nameStart = (byte) 3;
                                byte nameOffset = (byte) (nameStart - 3);
                                method = type.getMethod(methodName(nameStart, nameOffset, (byte) nameOffset), int.class);
                                ReflectionCache.methods.put(-1177162800, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        converted[index] = charValue;
                    }
                    square = converted;
                }
                // width is the row width of the square. Both lookups here build their class
                // arguments from different expressions but share one cache key, so whichever runs
                // first decides the cached Method.
                char key = shiftChar;
                char width;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.methods.get(-1177162800);
                    if (method == null) {
                        int nameLength = 20 - (android.os.Process.myTid() >> 22);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(nameLength,
                                (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                916 - View.MeasureSpec.getSize(0));
                        byte nameStart = (byte) 3;
                        byte nameOffset = (byte) (nameStart - 3);
                        method = type.getMethod(methodName(nameStart, nameOffset, (byte) nameOffset), int.class);
                        ReflectionCache.methods.put(-1177162800, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] decoded = new char[length];
                int pairEnd;
                // With an odd length, the last character has no partner and is only shifted by
                // offset. For example, length 5 gives pairEnd 4, decoded[4] = chars[4] - offset,
                // and pairs at (0,1) and (2,3).
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    decoded[pairEnd] = (char) (chars[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                // Lengths 0 and 1 leave pairEnd at 1 or below, so no pairs are processed.
                if (pairEnd > 1) {
                    state.position = 0;
                    int counter = stepB + 15;
                    stepA = counter % 128;
                    int parity = counter % 2;
                    while (state.position < pairEnd) {
                        state.firstChar = chars[state.position];
                        state.secondChar = chars[state.position + 1];
                        // A pair of identical characters is only shifted by offset and bypasses
                        // the square entirely.
                        if (state.firstChar == state.secondChar) {
                            decoded[state.position] = (char) (state.firstChar - offset);
                            decoded[state.position + 1] = (char) (state.secondChar - offset);
                        } else {
                            // Nothing in this method assigns state's row fields before the
                            // branches below read them. state is handed to this reflected call,
                            // whose returned column is then compared with state.secondColumn.
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(1545048323);
                                if (method == null) {
                                    int nameLength = 18 - TextUtils.lastIndexOf("", '0', 0, 0);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class type = (Class) ReflectionCache.loadClass(nameLength,
                                            (char) (1
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                            610 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    byte nameStart = (byte) 0;
                                    byte nameOffset = (byte) nameStart;
                                    method = type.getMethod(methodName(nameStart, nameOffset, (byte) nameOffset),
                                            Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1545048323, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            // Square positions are row-major: index = row * width + column. With
                            // width 5, row 2 and column 3 give index 13. Here only the first index
                            // comes from a further reflected call.
                            if (column == state.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methods.get(-990606189);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(
                                                20 - TextUtils.indexOf("", "", 0, 0),
                                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                                (ViewConfiguration.getScrollBarSize() >> 8) + 1161);
                                        byte nameStart = (byte) keyBytes.length;
                                        byte nameOffset = (byte) (nameStart - 4);
                                        method = type.getMethod(methodName(nameStart, nameOffset, (byte) nameOffset),
                                                Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(-990606189, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                decoded[state.position] = square[firstIndex];
                                decoded[state.position + 1] = square[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                decoded[state.position] = square[firstIndex];
                                decoded[state.position + 1] = square[secondIndex];
                            } else {
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                decoded[state.position] = square[firstIndex];
                                decoded[state.position + 1] = square[secondIndex];
                            }
                        }
                        // Pairs advance two characters at a time. Because pairEnd is even,
                        // state.position + 1 never passes pairEnd - 1.
                        state.position += 2;
                    }
                }
                // Every output character is XORed with the same mask, including the odd tail and
                // identical pairs, after all positions are filled.
                for (int index = 0; index < length; index++) {
                    decoded[index] ^= 0x359a;
                }
                result[0] = new String(decoded);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the key bytes.
    private static String methodName(int start, short position, int count) {
        // The output holds 1 - 2*count bytes, and the loop stops at index -2*count. With count 0,
        // the single byte holds start + 69 and the method returns before reading source. A count
        // of -2 gives five bytes.
        int limit = count * 2;
        byte[] source = keyBytes;
        int sourceIndex = 3 - position * 3;
        int value = start + 69;
        byte[] output = new byte[1 - limit];
        int last = 0 - limit;
        int index;
        if (source == null) {
            index = 0;
            value = sourceIndex + last;
        } else {
            index = 0;
        }
        while (true) {
            // sourceIndex is incremented before each read, so source is consumed from index 4 -
            // 3*position onward, with each byte added to the running value.
            sourceIndex++;
            output[index] = (byte) value;
            if (index == last) {
                // This String constructor fills each char's high byte with 0, so each output byte
                // maps to a char with the same low byte.
                return new String(output, 0);
            }
            index++;
            value += source[sourceIndex];
        }
    }

    /**
     * Runs first in the static initializer, so keyBytes is set before any decoder reaches
     * methodName.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 84;
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged whether it is checked
     * or not. The RuntimeException return type lets callers write throw rethrow(e) so their method
     * ends on that path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
