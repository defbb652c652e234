/*
 * Splits a byte payload into pieces of at most chunkSize bytes and wraps each piece in a Segment
 * tagged single, first, middle or last, with a countdown of how many pieces follow. It also turns
 * one received array back into a Segment: the first byte is the header and the rest is the
 * payload. setLimits derives both size limits from one value, and the constructor calls it before
 * split or parse can run. Log and exception texts are rebuilt at run time by decodeString from
 * static tables, and its helper methods are resolved by reflection and cached in ReflectionCache.
 * The int counters are static, so every instance shares them and moves them on, modulo 128, on
 * each call.
 */
package com.assaabloy.mobilekeys.api.ble.reflect;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.runtime.decoder.CounterHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SegmentSplitter {
    /**
     * Byte table read by decodeName when a name longer than one byte is built.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    /**
     * Source characters for decodeString; each call reads the slice from offset to offset plus
     * length minus one.
     */
    private static char[] charTable;
    /**
     * Passed unchanged to the second reflective step of decodeString as one of its mixing inputs.
     */
    private static long charKey;
    /**
     * Shared counters, always kept in 0..127; their parity picks branches in setLimits, split,
     * chunk and decodeString.
     */
    private static int decodeState;
    private static int decodeStateNext;
    private static int controlState;
    private static int controlStateNext;
    private static final Log4KeysLogger LOG;
    /**
     * Largest payload per piece produced by split, set to limit minus 4.
     */
    private int chunkSize;
    /**
     * Largest array parse accepts, header byte included, set to limit minus 3.
     */
    private int maxSegmentLength;

    /**
     * The default limit 23 gives chunkSize 19 and maxSegmentLength 20.
     */
    public SegmentSplitter() {
        setLimits(23);
    }

    /**
     * Sets chunkSize and maxSegmentLength from one limit, or throws StringDecodeException with the
     * limit appended if the limit is out of range. The bounds depend on counter parity. On the
     * first call after class load, static init leaves controlState at 60, so next is 125 (odd) and
     * the lower bound is 23. Then state becomes 184, which is even, so the upper bound is 517.
     * Other counter values select 82 or 19534 as bounds instead.
     */
    public final void setLimits(int limit) {
        int i = 2 % 2;
        int next = controlState + 65;
        int state = next % 128;
        controlStateNext = state;
        if (next % 2 == 0 ? limit >= 82 : limit >= 23) {
            state += 59;
            controlState = state % 128;
            if (state % 2 != 0 ? limit <= 19534 : limit <= 517) {
                // With limit 23 a split piece holds 19 bytes, and adding one header byte gives 20,
                // which is exactly maxSegmentLength, so each piece fits within what parse accepts.
                this.maxSegmentLength = limit - 3;
                this.chunkSize = limit - 4;
                int length = 25 + TextUtils.indexOf("", "", 0, 0);
                float minVolume = AudioTrack.getMinVolume();
                int offset = 18 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                char key = (char) (36332 + View.getDefaultSize(0, 0));
                Object[] objArr = new Object[1];
                decodeString(length, offset, key, objArr);
                // Logs the decoded message with the new chunkSize as its argument.
                LOG.debug(((String) objArr[0]).intern(), Integer.valueOf(this.chunkSize));
                next = controlState + 35;
                controlStateNext = next % 128;
                if (next % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return;
            }
        }
        // An out-of-range limit leaves both fields unchanged; the decoded message text is followed
        // by the rejected limit.
        StringBuilder stringBuilder = new StringBuilder();
        int length = 18 - TextUtils.indexOf("", "", 0, 0);
        long packedPositionForGroup =
                ExpandableListView.getPackedPositionForGroup(0);
        int offset;
        if (packedPositionForGroup < 0L) {
            offset = -1;
        } else {
            if (packedPositionForGroup == 0L) {
                offset = 0;
            } else {
                offset = 1;
            }
        }
        char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] objArr = new Object[1];
        decodeString(length, offset, key, objArr);
        throw new StringDecodeException(stringBuilder.append(((String) objArr[0]).intern()).append
                (limit).toString());
    }

    /**
     * Cuts data with chunk and labels the pieces by position. For example, 45 bytes with chunkSize
     * 19 give pieces of 19, 19 and 7 bytes: FIRST with 2, MIDDLE with 1, LAST with 0. The number
     * is how many pieces still follow. Empty data gives zero pieces, skips both branches' work and
     * returns an empty list.
     */
    public final List<Segment> split(byte[] data) {
        int i = 2 % 2;
        List<Segment> arrayList = new ArrayList<>();
        List chunk = chunk(data, this.chunkSize);
        int size = chunk.size();
        // A single piece is wrapped as SINGLE with count 0, using the caller's array itself rather
        // than the chunked copy.
        if (size == 1) {
            arrayList.add(new Segment(Segment.Kind.SINGLE, 0, data));
        } else {
            int next = controlStateNext + 109;
            controlState = next % 128;
            int parity = next % 2;
            // For more than one piece, index 0 is FIRST with size minus 1, the final index is LAST
            // with 0, and the rest are MIDDLE with size minus 1 minus index.
            for (int index = 0; index < size; index++) {
                int step = controlState + 31;
                controlStateNext = step % 128;
                if (step % 2 == 0) {
                    int trap = 48 / 0;
                }
                if (index == 0) {
                    arrayList.add(new Segment(Segment.Kind.FIRST, size - 1, (byte[]) chunk.get(index)));
                } else if (index == size - 1) {
                    arrayList.add(new Segment(Segment.Kind.LAST, 0, (byte[]) chunk.get(index)));
                } else {
                    arrayList.add(new Segment(Segment.Kind.MIDDLE, (size -
                            1) - index, (byte[]) chunk.get(index)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Accepts arrays up to maxSegmentLength bytes and needs at least one byte, since data[0] is
     * read for the header. The header's kind comes from Segment.Kind.fromCode, and its low five
     * bits (0..31) become the count. The payload is a copy of bytes 1 onward, or an empty array
     * for a one-byte input.
     */
    public final Segment parse(byte[] data) {
        if (data.length <= this.maxSegmentLength) {
            return new Segment(Segment.Kind.fromCode(data[0]),
                    (byte) (data[0] & 31),
                    data.length > 1 ?
                            Arrays.copyOfRange(data, 1,
                                    data.length) : new byte[0]);
        }
        // An over-long array throws StringDecodeException: a decoded prefix, then
        // maxSegmentLength, then a decoded separator, then the actual length.
        StringBuilder stringBuilder = new StringBuilder();
        int minimumFlingVelocity = 42 -
                (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int scrollBarSize = 43 -
                (ViewConfiguration.getScrollBarSize() >> 8);
        char deadChar = (char) (51193 + KeyEvent.getDeadChar(0, 0));
        Object[] prefix = new Object[1];
        decodeString(minimumFlingVelocity, scrollBarSize, deadChar, prefix);
        StringBuilder withLimit = stringBuilder.append(((String) prefix[0]).intern())
                .append(this.maxSegmentLength);
        int length = 12 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int offset = 84 - TextUtils.indexOf("", '0');
        char key = (char) (android.os.Process.myTid() >> 22);
        Object[] separator = new Object[1];
        decodeString(length, offset, key, separator);
        throw new StringDecodeException(withLimit.append(((String) separator[0]).intern())
                .append(data.length).toString());
    }

    /**
     * Reads data in order into new arrays of min(size, remaining) bytes, so only the last piece
     * can be shorter. size must be positive; with 0 the loop would read nothing and never end.
     * setLimits keeps chunkSize at 19 or more.
     */
    private static List<byte[]> chunk(byte[] data, int size) {
        try {
            int i = 2 % 2;
            List<byte[]> arrayList = new ArrayList<>();
            InputStream byteArrayInputStream = new ByteArrayInputStream(data);
            int next = controlState + 13;
            controlStateNext = next % 128;
            int parity = next % 2;
            while (byteArrayInputStream.available() > 0) {
                next = controlState + 99;
                controlStateNext = next % 128;
                parity = next % 2;
                int min = Math.min(size, byteArrayInputStream.available());
                byte[] part = new byte[min];
                // A read shorter than requested stops the split with a StringDecodeException
                // rather than storing a partly filled piece.
                if (byteArrayInputStream.read(part, 0, min) != min) {
                    Object[] objArr = new Object[1];
                    decodeString(59 + Color.alpha(0),
                            97 - (ViewConfiguration.getEdgeSlop() >> 16),
                            (char) View.combineMeasuredStates(0, 0), objArr);
                    throw new StringDecodeException(((String) objArr[0]).intern());
                }
                arrayList.add(part);
            }
            return arrayList;
        } catch (Throwable th) {
            // Any failure reaches the caller unchanged and unwrapped, as an unchecked throw.
            throw rethrow(th);
        }
    }

    // Rebuilds a string from the character table; each step is a reflectively resolved, cached method.
    private static void decodeString(int length, int offset, char key, Object[] objArr) {
        // offset plus length must not exceed charTable.length, or reading the table throws. The
        // result is left in objArr[0], which is why callers pass a one-element array.
        try {
            int i = 2 % 2;
            CounterHolder counterHolder = new CounterHolder();
            long[] values = new long[length];
            counterHolder.index = 0;
            int next = decodeState + 61;
            decodeStateNext = next % 128;
            int parity = next % 2;
            // First pass: each table character is turned into a long, mixed with charKey, the
            // current index and key, and stored at that index in values.
            while (counterHolder.index < length) {
                next = decodeStateNext + 31;
                decodeState = next % 128;
                parity = next % 2;
                int position = counterHolder.index;
                char tableChar = charTable[offset + counterHolder.index];
                long charValue;
                try {
                    Object[] args = {(int) tableChar};
                    // Each reflective step is resolved once per integer cache key and then reused
                    // from ReflectionCache.methodCache; the owner class and name are looked up
                    // only on a cache miss.
                    Object method = ReflectionCache.methodCache.get(-1686882066);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (47457
                                - Drawable.resolveOpacity(0, 0)), 1148 - TextUtils.lastIndexOf("", '0', 0, 0),
                                19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 0, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(-1686882066, method);
                    }
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps the target's own exception, so the cause is thrown when
                    // present and the callee's real error reaches the caller.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                long currentIndex = counterHolder.index;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = charKey;
                    args[1] = currentIndex;
                    args[0] = charValue;
                    Object method = ReflectionCache.methodCache.get(-489853958);
                    if (method == null) {
                        char classKey = (char) (TextUtils.indexOf("", '0') + 58378);
                        int classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1022;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 2, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-489853958, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                values[position] = mixed;
                // The loop relies on this call to move counterHolder.index forward, since nothing
                // else in the loop changes it; the same holds for the second pass.
                try {
                    Object[] args = new Object[2];
                    args[1] = counterHolder;
                    args[0] = counterHolder;
                    Object method = ReflectionCache.methodCache.get(-1271829362);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1286,
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 27);
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Second pass: each mixed long is narrowed to a char, keeping its low 16 bits, and the
            // chars form the result string.
            char[] chars = new char[length];
            counterHolder.index = 0;
            while (counterHolder.index < length) {
                next = decodeState + 15;
                decodeStateNext = next % 128;
                if (next % 2 == 0) {
                    chars[counterHolder.index] = (char) (int) values[counterHolder.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = counterHolder;
                        args[0] = counterHolder;
                        Object method = ReflectionCache.methodCache.get(-1271829362);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class owner = (Class) ReflectionCache.loadClass((char) (1
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1286,
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 27);
                            Object[] name = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) 1, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1271829362, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int trap = 65 / 0;
                    continue;
                }
                chars[counterHolder.index] = (char) (int) values[counterHolder.index];
                try {
                    Object[] args = new Object[2];
                    args[1] = counterHolder;
                    args[0] = counterHolder;
                    Object method = ReflectionCache.methodCache.get(-1271829362);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) Color.blue(0),
                                1286 - TextUtils.getTrimmedLength(""),
                                27 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            String str = new String(chars);
            next = decodeStateNext + 113;
            decodeState = next % 128;
            if (next % 2 != 0) {
                int trap = 1 / 0;
                objArr[0] = str;
                return;
            }
            objArr[0] = str;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Builds a reflective member name from the name byte table.
    private static void decodeName(short lengthSeed, int offsetSeed, int valueSeed, Object[] objArr) {
        // Every call in this class passes lengthSeed 0, so out has one byte and the loop stores it
        // and returns on its first pass without reading the table.
        int value = valueSeed + 71;
        int scaled = 3 * lengthSeed;
        byte[] table = nameBytes;
        int position = 4 - (offsetSeed * 4);
        // The output length is 1 minus 3 times lengthSeed, so a negative lengthSeed yields a
        // longer name with one byte per step.
        byte[] out = new byte[(1 - scaled)];
        int last = 0 - scaled;
        int index = -1;
        // A null table only changes the starting value; it would be dereferenced only when more
        // than one byte is produced.
        if (table == null) {
            value = position++ + -value;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor with hibyte 0 maps each byte to the char
                // with the same low eight bits and a zero high byte.
                objArr[0] = new String(out, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value += -delta;
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, propagates without being
     * declared. The RuntimeException return type lets callers write throw rethrow(th) so the
     * compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Fills both tables before LOG is created or any method can call decodeString, and resets
        // the counters. The final step leaves controlState at 60 for the first setLimits call.
        initStringKeys();
        decodeState = 0;
        decodeStateNext = 1;
        controlState = 0;
        controlStateNext = 1;
        initCharTables();
        LOG = LoggerFactory2.createLogger(SegmentSplitter.class);
        int next = controlStateNext + 59;
        controlState = next % 128;
        int parity = next % 2;
    }

    /**
     * Installs the byte table read by decodeName.
     */
    static void initStringKeys() {
        nameBytes = new byte[]{};
        nameSeed = 46;
    }

    /**
     * Installs the character table and the mixing key read by decodeString.
     */
    static void initCharTables() {
        charTable = new char[]{};
        charKey = -833331111679358200L;
    }
}
