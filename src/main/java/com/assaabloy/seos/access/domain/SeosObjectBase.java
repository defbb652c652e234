/*
 * Holds a tag and a byte payload for SeosObject implementations, with accessors, equality, hashing
 * and a text form, plus a static routine that inspects the runtime environment. Private static
 * helpers turn stored tables and a seed into class, method and message names at run time, and most
 * reflective Method lookups go through ReflectionCache.methodCache, so each Method is resolved
 * once per key and then reused. Two pairs of static counters, advanced modulo 128 by most methods,
 * are shared across all instances and threads, and their parity selects between alternative
 * branches. The static initializer must fill the name tables, the lookup grid and the seed before
 * any constructor or evaluateEnvironment call, because those paths read them.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.lorrivel.runtime.CipherState;
import com.lorrivel.runtime.DecodeState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

/**
 * Subclasses supply the tag and payload through the package-private constructor. Everything beyond
 * those two final fields is static and shared by all instances.
 */
public abstract class SeosObjectBase implements SeosObject {
    /**
     * Byte table read by buildMethodName. Its length is also passed as the start argument at every
     * buildMethodName call in evaluateEnvironment, so the names built there depend on how many
     * bytes it holds.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    /**
     * Delta table for buildCipherName. Its first element also supplies the arguments at each call
     * site in decodeWithKeyStream and decodePlayfair.
     */
    private static byte[] cipherNameBytes = null;
    private static int cipherNameSeed = 0;
    /**
     * Multiplier for the tag hash in one hashCode branch. It follows the usual Java convention of
     * combining hashes with 31.
     */
    private static final int HASH_CODE_CONSTANT = 31;
    /**
     * Encoded lookup grid for decodePlayfair. Each entry passes through a reflected int-to-char
     * method before use, and entries are addressed as row * width + column.
     */
    private static char[] playfairTable;
    /**
     * Encoded grid width. decodePlayfair converts it through the same reflected method as the
     * table entries, then uses it as the row length.
     */
    private static char encodedGridWidth;
    /**
     * decodeCounter and decodeToggle are advanced only by the two decode helpers. Each update adds
     * a fixed step and keeps the sum modulo 128, so both stay in 0..127.
     */
    private static int decodeCounter;
    private static int decodeToggle;
    /**
     * flowCounter and flowToggle are advanced the same way by the instance methods and by
     * evaluateEnvironment.
     */
    private static int flowCounter;
    private static int flowToggle;
    /**
     * Passed to CipherState.expandKeyStream after an XOR with a fixed mask. It is also passed
     * unchanged as the third argument of every per-character reflected call in
     * decodeWithKeyStream.
     */
    private static long keyStreamSeed;
    private final SeosTag seosTag;
    private final byte[] data;

    static {
        // The tables and the seed are assigned here, before any instance exists, because the
        // constructor's message decoding reads cipherNameBytes and keyStreamSeed.
        initCipherNameBytes();
        decodeCounter = 0;
        decodeToggle = 1;
        initMethodNameBytes();
        flowCounter = 0;
        flowToggle = 1;
        initPlayfairTable();
        keyStreamSeed = 2688603551345533987L;
        // Worked: flowToggle is 1 at this point, so next is 32 and flowCounter starts at 32. The
        // parity value is not used.
        int next = flowToggle + 31;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Both arguments are validated before any field is assigned. The tag check uses a literal
     * message; the data check uses a message decoded at run time.
     */
    SeosObjectBase(SeosTag seosTag, byte[] data) {
        DataValidator.notNull(seosTag, "");
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The signum of the scroll friction, minus one, becomes the key-stream offset. A positive
        // friction gives 0, zero gives -1 and a negative friction gives -2.
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
        Object[] messageOut = new Object[1];
        // The message is decoded before the data check even when data is non-null, so every
        // construction runs one full decode pass.
        decodeWithKeyStream("", offset, messageOut);
        // intern() returns the pooled instance of the decoded message, so equal messages share one
        // String object.
        DataValidator.notNull(data, ((String) messageOut[0]).intern());
        this.seosTag = seosTag;
        // Stores the result of ArrayUtils.copy rather than the caller's reference. seosData also
        // hands out an ArrayUtils.copy result, so callers never receive this field itself.
        this.data = ArrayUtils.copy(data);
    }

    @Override
    public SeosTag seosTag() {
        int zero = 2 % 2;
        // flowCounter is read once and that snapshot is used for both updates, so flowToggle ends
        // at counter + 45 modulo 128. Worked from the initial state: counter 32 gives 53 and then
        // 77, and since 77 is odd the tag is returned.
        int counter = SeosObjectBase.flowCounter;
        int next = counter + 21;
        flowToggle = next % 128;
        int parity = next % 2;
        SeosTag seosTag = this.seosTag;
        int after = counter + 45;
        flowToggle = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return seosTag;
    }

    @Override
    public byte[] seosData() {
        int zero = 2 % 2;
        // Worked from the initial state: flowToggle 1 gives next 8, which is even, so the copy is
        // made. Then 8 + 7 = 15 is stored in flowToggle, and because 15 is odd the copy is
        // returned.
        int next = flowToggle + 7;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ArrayUtils.copy(data);
            throw null;
        }
        byte[] copy = ArrayUtils.copy(data);
        int after = flowCounter + 7;
        flowToggle = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return copy;
    }

    // Decodes a string with a key stream derived from the static seed; the result is stored in out[0].
    private static void decodeWithKeyStream(String encoded, int offset, Object[] out) {
        try {
            int zero = 2 % 2;
            int next = decodeCounter + 53;
            decodeToggle = next % 128;
            int parity = next % 2;
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            // expandKeyStream receives the masked seed, the input characters and the offset, and
            // returns the working buffer. Its first four slots act as a header: the loop mixes
            // them into every later character, and they are dropped from the result.
            char[] buffer = CipherState.expandKeyStream(SeosObjectBase.keyStreamSeed ^ 0x28fcb50c7cf4d4cbL, chars, offset);
            // Decoding starts right after the four-character header.
            state.position = 4;
            while (state.position < buffer.length) {
                // keyPosition counts from the end of the header, so the first decoded character
                // has key position 0 while sitting at buffer index 4.
                state.keyPosition = state.position - 4;
                int position = state.position;
                // Each character is XORed with one of the four header characters, cycling by
                // position modulo 4. For example, position 6 mixes with header slot 2 and position
                // 9 with slot 1.
                long mixed = buffer[state.position] ^ buffer[state.position % 4];
                long keyPosition = state.keyPosition;
                long seed = SeosObjectBase.keyStreamSeed;
                Throwable e;
                failed: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = keyPosition;
                        args[0] = mixed;
                        // The Method is resolved once under this key and then reused for later
                        // characters and later calls. Its class comes from
                        // ReflectionCache.loadClass and its name from buildCipherName.
                        Object method = ReflectionCache.methodCache.get(-255104783);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.loadClass((char) (64683 - TextUtils.getTrimmedLength("")),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 1586, Color.red(0) + 19);
                            byte first = cipherNameBytes[0];
                            byte base = (byte) first;
                            Object[] nameOut = new Object[1];
                            buildCipherName(base, (byte) (base + 3), (byte) first, nameOut);
                            method = cipherClass.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(-255104783, method);
                        }
                        // The reflected call takes the mixed value, the key position and the raw
                        // seed. Its Character result replaces the buffer entry at the current
                        // position.
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break failed;
                    }
                    buffer[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // A second cached method receives the shared CipherState twice. The while
                        // loop has no increment of its own, so it advances only through this call
                        // changing state.position.
                        Object method = ReflectionCache.methodCache.get(1413830415);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.loadClass((char) (android.os.Process.myPid() >> 22),
                                    1863 - KeyEvent.normalizeMetaState(0), Color.blue(0) + 19);
                            byte first = cipherNameBytes[0];
                            byte base = (byte) first;
                            Object[] nameOut = new Object[1];
                            buildCipherName(base, (byte) (base + 1), (byte) first, nameOut);
                            method = cipherClass.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1413830415, method);
                        }
                        ((Method) method).invoke(null, args);
                        // On success the loop goes straight to the next iteration. The code after
                        // this block runs only after one of the reflective calls threw.
                        continue;
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                }
                // Reflection wraps an exception thrown by the target method in
                // InvocationTargetException. The cause is rethrown when present, so callers see
                // the target's own exception rather than the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The result skips the four header characters, so a buffer of length 4 yields an empty
            // string.
            String result = new String(buffer, 4, buffer.length - 4);
            int after = decodeCounter + 37;
            decodeToggle = after % 128;
            if (after % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable undeclared) {
            // Every throwable, checked or not, leaves through sneakyThrow, which is why the method
            // needs no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean equals(Object o) {
        int zero = 2 % 2;
        if (this == o) {
            int next = flowToggle + 77;
            flowCounter = next % 128;
            return next % 2 == 0;
        }
        // Any SeosObject can compare equal, not only subclasses of this base, because the other
        // side is read through the interface accessors.
        if (!(o instanceof SeosObject)) {
            return false;
        }
        SeosObject object = (SeosObject) o;
        // Tags are compared first. Payloads are compared only when the tags match, using
        // Arrays.equals for an element-by-element check.
        if (seosTag.equals(object.seosTag())) {
            int next = flowCounter + 27;
            flowToggle = next % 128;
            int parity = next % 2;
            byte[] data = this.data;
            // For another instance of this base class, seosData returns a copy and also advances
            // the shared counters.
            byte[] otherData = object.seosData();
            if (parity == 0) {
                Arrays.equals(data, otherData);
                ((Object) null).hashCode();
                throw null;
            }
            if (Arrays.equals(data, otherData)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int zero = 2 % 2;
        // The parity of flowToggle + 39 picks the tag term: odd uses the tag hash modulo 18, even
        // multiplies it by 31. Worked from the initial state: 1 + 39 = 40 is even, so a tag hash
        // of 2 with data {1} gives 62 + 32 = 94, because Arrays.hashCode({1}) is 31 + 1.
        int next = flowToggle + 39;
        flowCounter = next % 128;
        int tagPart;
        int dataHash;
        if (next % 2 != 0) {
            tagPart = seosTag.hashCode() % 18;
            dataHash = Arrays.hashCode(data);
        } else {
            tagPart = seosTag.hashCode() * HASH_CODE_CONSTANT;
            dataHash = Arrays.hashCode(data);
        }
        int hash = tagPart + dataHash;
        // The second step reads flowToggle again rather than the flowCounter just written, and it
        // also writes flowCounter, so the first write is overwritten.
        int after = flowToggle + 43;
        flowCounter = after % 128;
        int parity = after % 2;
        return hash;
    }

    @Override
    public String toString() {
        int zero = 2 % 2;
        // Concatenates the tag's string form, the payload as hexadecimal text from HexUtils.toHex
        // and a closing brace, with literal separators between them. The counters are advanced
        // only after the text is built.
        String text = new StringBuilder("").append(seosTag).append("")
                .append(HexUtils.toHex(data)).append('}').toString();
        int next = flowToggle + 77;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return text;
    }

    // Decodes a string with a Playfair-style table lookup on character pairs; the result is stored in out[0].
    private static void decodePlayfair(int count, String encoded, byte shift, Object[] out) {
        try {
            int zero = 2 % 2;
            Object source;
            // A null input is carried on as a null array. It is dereferenced only when count
            // requires characters to be read.
            if (encoded != null) {
                int next = decodeToggle + 79;
                decodeCounter = next % 128;
                int parity = next % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            char[] table = SeosObjectBase.playfairTable;
            Throwable e;
            failed: {
                // The encoded grid is converted entry by entry into a fresh array through a cached
                // reflected int-to-char method. The static table itself is not modified, and
                // decoding works on the converted copy.
                if (table != null) {
                    int next = decodeCounter + 105;
                    decodeToggle = next % 128;
                    int tableLength;
                    char[] decodedTable;
                    int index;
                    if (next % 2 == 0) {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                        index = 1;
                    } else {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                        index = 0;
                    }
                    for (; index < tableLength; index++) {
                        char entry = table[index];
                        char decodedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.methodCache.get(162923692);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (Drawable.resolveOpacity(0, 0) + 58211),
                                        TextUtils.indexOf("", "", 0, 0) + 840, TextUtils.getOffsetBefore("", 0) + 16))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(162923692, method);
                            }
                            decodedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            e = thrown;
                            break failed;
                        }
                        decodedTable[index] = decodedEntry;
                    }
                    int after = decodeCounter + 23;
                    decodeToggle = after % 128;
                    int parity = after % 2;
                    table = decodedTable;
                }
                // The grid width goes through the same reflected method and cache key as the table
                // entries, so either lookup may be the one that fills the cache.
                char widthKey = SeosObjectBase.encodedGridWidth;
                char gridWidth;
                try {
                    Object[] args = {(int) widthKey};
                    Object method = ReflectionCache.methodCache.get(162923692);
                    if (method == null) {
                        char classKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 58211);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        float length = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classKey,
                                841 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                16 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))).getMethod("", int.class);
                        ReflectionCache.methodCache.put(162923692, method);
                    }
                    gridWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    e = thrown;
                    break failed;
                }
                // The output holds exactly count characters. count, not the input length, bounds
                // every loop below.
                char[] result = new char[count];
                int pairLimit;
                // With an odd count the last character has no partner, so it is decoded alone and
                // the pair loop stops before it. Worked: count 5 sets pairLimit to 4, decodes
                // index 4 by subtracting shift, then handles pairs (0,1) and (2,3).
                if (count % 2 != 0) {
                    int next = decodeToggle + 111;
                    decodeCounter = next % 128;
                    if (next % 2 != 0) {
                        pairLimit = count + 6;
                        result[pairLimit] = (char) (chars[pairLimit] / shift);
                    } else {
                        pairLimit = count - 1;
                        result[pairLimit] = (char) (chars[pairLimit] - shift);
                    }
                } else {
                    pairLimit = count;
                }
                // With fewer than two paired characters the pair loop is skipped entirely, leaving
                // at most the lone odd character decoded.
                if (pairLimit > 1) {
                    state.position = 0;
                    while (state.position < pairLimit) {
                        state.first = chars[state.position];
                        state.second = chars[state.position + 1];
                        // A pair of identical characters is not looked up in the grid; each member
                        // is simply shifted down by shift.
                        if (state.first == state.second) {
                            result[state.position] = (char) (state.first - shift);
                            result[state.position + 1] = (char) (state.second - shift);
                            int next = decodeCounter + 79;
                            decodeToggle = next % 128;
                            int parity = next % 2;
                        } else {
                            int computedColumn;
                            try {
                                // The reflected call receives the shared DecodeState and the width
                                // several times. It returns a column value and is expected to fill
                                // the row and column fields of state that the branches below read.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridWidth;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridWidth;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridWidth;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridWidth;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(1649662992);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class cipherClass = (Class) ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            1287 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            TextUtils.indexOf("", "", 0, 0) + 27);
                                    byte first = (byte) cipherNameBytes[0];
                                    byte base = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    buildCipherName(first, base, (byte) base, nameOut);
                                    method = cipherClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1649662992, method);
                                }
                                computedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break failed;
                            }
                            // When the computed column equals the second column, a further
                            // reflected call supplies the first index, and the second index is row
                            // * width + column. Worked: width 5, second row 2 and column 3 give
                            // index 13.
                            if (computedColumn == state.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridWidth;
                                    args[8] = state;
                                    args[7] = (int) gridWidth;
                                    args[6] = (int) gridWidth;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridWidth;
                                    args[2] = (int) gridWidth;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(2123651890);
                                    if (method == null) {
                                        Class cipherClass = (Class) ReflectionCache.loadClass((char) Gravity.getAbsoluteGravity(0, 0),
                                                1006 - Gravity.getAbsoluteGravity(0, 0),
                                                15 - View.MeasureSpec.getSize(0));
                                        byte first = cipherNameBytes[0];
                                        byte base = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        buildCipherName(base, (byte) (base | 0x39), (byte) first, nameOut);
                                        method = cipherClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(2123651890, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    e = thrown;
                                    break failed;
                                }
                                int secondIndex = state.secondRow * gridWidth + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                int next = decodeToggle + 95;
                                decodeCounter = next % 128;
                                int parity = next % 2;
                                state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth;
                                state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth;
                                int firstIndex = state.firstRow * gridWidth + state.firstColumn;
                                int secondIndex = state.secondRow * gridWidth + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else {
                                int firstIndex = state.firstRow * gridWidth + state.secondColumn;
                                int secondIndex = state.secondRow * gridWidth + state.firstColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            }
                        }
                        // Pairs advance by two, so position stays even and always points at the
                        // first member of a pair.
                        state.position += 2;
                    }
                }
                // As the final step, every output character, including an unpaired last one, is
                // XORed with the fixed mask 0x359a.
                for (int index = 0; index < count; index++) {
                    result[index] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            // Reached only through break failed after a reflective call threw; the wrapped cause
            // is preferred over the wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called from the static initializer before any decodePlayfair call. It sets both the grid and
     * the width that decodePlayfair reads.
     */
    static void initPlayfairTable() {
        playfairTable = new char[]{};
        encodedGridWidth = '\u52e6';
    }

    /**
     * Returns a four-slot array. Slot 0 holds the input and slot 1 the input or a changed copy.
     * Slot 2 is null. Slot 3 holds the integer returned by a cached reflected call, which receives
     * the token, a flag of 0 or 16 and a value mixed from the input. The flag is 16 exactly on the
     * two paths where slot 1 differs from the input.
     */
    public static Object[] evaluateEnvironment(Context context, int input, int token) {
        try {
            int zero = 2 % 2;
            Throwable e;
            failed: {
                // A null context returns at once with the input unchanged and flag 0, skipping
                // every lookup on the context.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = input;
                    ((int[]) adjusted)[0] = input;
                    result[2] = null;
                    // Each exit path computes its third argument from the input through its own
                    // fixed formula of ORs, NOTs and multiplications that wrap around in int
                    // arithmetic.
                    int mixed = -1600703846 + (~(input | 0x1819e927) | 0x12ed1520) * -668
                            + (0x1819e927 | ~(0x12ed1520 | input)) * 1336 + (input | 0x1afdfd27) * 668;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = token;
                        // All six call sites of the three-int method share this cache key, so
                        // whichever runs first resolves the Method and the others reuse it.
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", ""),
                                    1843 - ExpandableListView.getPackedPositionType(0L),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 20);
                            // The name is built with size 0, so buildMethodName emits a single
                            // character and never reads the byte table.
                            byte nameLength = (byte) methodNameBytes.length;
                            Object[] nameOut = new Object[1];
                            buildMethodName((byte) 0, nameLength, (byte) (nameLength - 4), nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkResult;
                    return result;
                }
                int next = flowCounter + 45;
                SeosObjectBase.flowToggle = next % 128;
                int parity = next % 2;
                Object info;
                // The context's class and a no-argument method on it are found by names decoded at
                // run time. The object that method returns is the one whose int field is tested
                // below.
                try {
                    int nameLength = TextUtils.indexOf("", '0', 0, 0) + 24;
                    byte nameShift = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 4);
                    Object[] nameOut = new Object[1];
                    decodePlayfair(nameLength, "",
                            nameShift, nameOut);
                    Class<?> contextClass = Class.forName((String) nameOut[0]);
                    int methodNameLength = 18 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    byte methodNameShift = (byte) (19 - View.getDefaultSize(0, 0));
                    Object[] methodNameOut = new Object[1];
                    decodePlayfair(methodNameLength, "",
                            methodNameShift, methodNameOut);
                    // Reflection treats a null parameter-type array and a null argument array as
                    // empty, so this selects and invokes the no-argument method.
                    info = contextClass.getMethod((String) methodNameOut[0], null).invoke(context, null);
                } catch (Throwable thrown) {
                    // Reflection wraps the target's exception; its cause is rethrown when present.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int infoNameLength = 34 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                byte infoNameShift = (byte) (94 - (ViewConfiguration.getScrollBarSize() >> 8));
                Object[] infoNameOut = new Object[1];
                decodePlayfair(infoNameLength, "",
                        infoNameShift, infoNameOut);
                Class<?> infoClass = Class.forName((String) infoNameOut[0]);
                int fieldNameLength = TextUtils.getOffsetAfter("", 0) + 5;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                byte fieldNameShift = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 88);
                Object[] fieldNameOut = new Object[1];
                decodePlayfair(fieldNameLength, "", fieldNameShift, fieldNameOut);
                Object[] result;
                // Only the bit with value 2 of the int field is tested. When it is set, slot 1
                // becomes input ^ 1 and flag 16 is sent. Worked: input 6 gives 7 and input 7 gives
                // 6.
                if ((infoClass.getField((String) fieldNameOut[0]).getInt(info) & 2) != 0) {
                    int flagNext = SeosObjectBase.flowToggle + 55;
                    flowCounter = flagNext % 128;
                    int flagParity = flagNext % 2;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = input;
                    ((int[]) adjusted)[0] = input ^ 1;
                    result[2] = null;
                    int inverted = ~input;
                    int mixed = -1541338202 + (~(inverted | 0x2d1a0fb3) | 0x2e5300c) * -160
                            + (~(inverted | 0x27ed3bac) | 0x2d1a0fb3) * 160;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = token;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                            int classId = 1843 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class targetClass = (Class) ReflectionCache.loadClass(classKey, classId, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                            byte nameLength = (byte) methodNameBytes.length;
                            Object[] nameOut = new Object[1];
                            buildMethodName((byte) 0, nameLength, (byte) (nameLength - 4), nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkResult;
                } else {
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = input;
                    ((int[]) adjusted)[0] = input;
                    result[2] = null;
                    int inverted = ~input;
                    int mixed = 1820863702 + (~(0xfffbcffd | inverted) | 0x5310409) * 220
                            + (~(inverted | 0xdf718d4d) | 0x25bb46b9) * -440 + (0xfffbcffd | input) * 220;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = token;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) KeyEvent.getDeadChar(0, 0),
                                    1843 - KeyEvent.getDeadChar(0, 0), Color.rgb(0, 0, 0) + 16777236);
                            byte nameLength = (byte) methodNameBytes.length;
                            Object[] nameOut = new Object[1];
                            buildMethodName((byte) 0, nameLength, (byte) (nameLength - 4), nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkResult;
                }
                // input ^ 1 always differs from input, so the bit-2 path returns here. Only the
                // unchanged path goes on to the feature checks.
                if (((int[]) result[1])[0] != input) {
                    return result;
                }
                Set features;
                try {
                    // A no-argument static method returns a Set. Next, the code tests whether it
                    // contains the values of static fields of a loaded class.
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        Class featureClass = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0, 0),
                                View.combineMeasuredStates(0, 0) + 1530,
                                18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                        byte nameLength = (byte) methodNameBytes.length;
                        Object[] nameOut = new Object[1];
                        buildMethodName((byte) 0, nameLength, (byte) (nameLength - 4), nameOut);
                        method = featureClass.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    features = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    e = thrown;
                    break failed;
                }
                Class featureClass = (Class) ReflectionCache.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        1530 - TextUtils.getCapsMode("", 0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 18);
                byte zeroByte = (byte) 0;
                byte shortLength = (byte) (zeroByte + 2);
                Object[] featureNameOut = new Object[1];
                buildMethodName(zeroByte, shortLength, (byte) (shortLength - 2), featureNameOut);
                // The API-level test runs if the Set contains the first field's value or, failing
                // that, the second field's value. If neither is present, control leaves the
                // labelled block and the property check follows.
                checkSdk: {
                    if (!features.contains(featureClass.getField((String) featureNameOut[0]).get(null))) {
                        int featureNext = flowCounter + 21;
                        SeosObjectBase.flowToggle = featureNext % 128;
                        int featureParity = featureNext % 2;
                        Class fallbackClass = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                1530 - KeyEvent.keyCodeFromString(""), (android.os.Process.myTid() >> 22) + 18);
                        byte nameLength = (byte) methodNameBytes.length;
                        Object[] nameOut = new Object[1];
                        buildMethodName(zeroByte, nameLength, (byte) (nameLength - 4), nameOut);
                        if (!features.contains(fallbackClass.getField((String) nameOut[0]).get(null))) {
                            break checkSdk;
                        }
                    }
                    // Only API level 30 exits here, with the input unchanged and flag 0. Other
                    // levels fall through to the property check.
                    if (Build.VERSION.SDK_INT == 30) {
                        int sdkNext = flowCounter + 33;
                        SeosObjectBase.flowToggle = sdkNext % 128;
                        int sdkParity = sdkNext % 2;
                        Object[] sdkResult = new Object[4];
                        int[] original = (int[]) (sdkResult[0] = new int[1]);
                        int[] adjusted = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        ((int[]) original)[0] = input;
                        ((int[]) adjusted)[0] = input;
                        sdkResult[2] = null;
                        int mixed = 1696139301 + (~(~input | 0xc6204490) | 0xcb4d1897) * -235
                                + (~(0xc6204490 | input) | 0xcb4d1897) * -470 + (~(input | 0xcf6d5c97) | 0xc2000090) * 235;
                        int checkResult;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = token;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class targetClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        1843 - TextUtils.indexOf("", ""), 20 - Gravity.getAbsoluteGravity(0, 0));
                                byte nameLength = (byte) methodNameBytes.length;
                                Object[] nameOut = new Object[1];
                                buildMethodName(zeroByte, nameLength, (byte) (nameLength - 4), nameOut);
                                method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            checkResult = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            e = thrown;
                            break failed;
                        }
                        ((int[]) sdkResult[3])[0] = checkResult;
                        return sdkResult;
                    }
                }
                boolean matches;
                try {
                    // Up to API level 33, a String-argument method returns an object that is
                    // compared with a decoded string by equals. Above that level, a
                    // String-argument method returns a long that feeds a fixed arithmetic test.
                    if (Build.VERSION.SDK_INT <= 33) {
                        int keyLength = Color.blue(0) + 13;
                        byte keyShift = (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 33);
                        Object[] keyOut = new Object[1];
                        decodePlayfair(keyLength, "", keyShift, keyOut);
                        String key = (String) keyOut[0];
                        Object propertyValue;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(750495215);
                            if (method == null) {
                                char classKey = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 15698);
                                int classId = 1642 - (android.os.Process.myTid() >> 22);
                                float complexToFractionValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class propertyClass = (Class) ReflectionCache.loadClass(classKey, classId,
                                        (complexToFractionValue > 0.0F ? 1 : complexToFractionValue == 0.0F ? 0 : -1) + 18);
                                byte nameLength = (byte) (zeroByte + 3);
                                Object[] nameOut = new Object[1];
                                buildMethodName(zeroByte, nameLength, (byte) (nameLength - 3), nameOut);
                                method = propertyClass.getMethod((String) nameOut[0], String.class);
                                ReflectionCache.methodCache.put(750495215, method);
                            }
                            propertyValue = ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int expectedLength = 1 - (android.os.Process.myTid() >> 22);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        byte expectedShift = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                        Object[] expectedOut = new Object[1];
                        decodePlayfair(expectedLength, "", expectedShift, expectedOut);
                        // If the lookup returns null, propertyValue.equals throws
                        // NullPointerException, and the surrounding catch turns that into no
                        // match.
                        matches = propertyValue.equals((String) expectedOut[0]);
                    } else {
                        int keyLength = 27 - TextUtils.indexOf("", '0');
                        byte keyShift = (byte) (11 - TextUtils.lastIndexOf("", '0'));
                        Object[] keyOut = new Object[1];
                        decodePlayfair(keyLength, "",
                                keyShift, keyOut);
                        String key = (String) keyOut[0];
                        long propertyValue;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(2028288649);
                            if (method == null) {
                                char classKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 64511);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class propertyClass = (Class) ReflectionCache.loadClass(classKey,
                                        1455 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18);
                                byte nameLength = (byte) zeroByte;
                                Object[] nameOut = new Object[1];
                                buildMethodName(zeroByte, nameLength, (byte) nameLength, nameOut);
                                method = propertyClass.getMethod((String) nameOut[0], String.class);
                                ReflectionCache.methodCache.put(2028288649, method);
                            }
                            propertyValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The long is combined with the input and fixed masks. A bitwise test over
                        // its high and low 32-bit halves must equal exactly 1 for a match.
                        long mask = -10678211;
                        long allBits = -1;
                        long invertedMask = mask ^ allBits;
                        long factor = 184;
                        long invertedValue = propertyValue ^ allBits;
                        long invertedInput = input ^ allBits;
                        long combined = -183 * mask + 185 * propertyValue + -368 * (propertyValue | invertedMask)
                                + (mask | invertedValue | invertedInput) * factor
                                + factor * (allBits ^ (propertyValue | mask) | ((invertedMask | invertedValue) ^ allBits
                                | (invertedInput | mask) ^ allBits)) + 666989616;
                        int invertedInputInt = ~input;
                        if (((int) (combined >> 32) & -524620450 + (~(0xd9f1216d | invertedInputInt) | 0x48882) * 98
                                + (~(0xd06488e7 | invertedInputInt) | 0xd9f1216d | ~(0x2f9b7718 | input)) * -49
                                + (~(0xd9f1216d | input) | 0xd0600065) * 49 | (int) combined & -1871736089
                                + (~(0xb3613fff | invertedInputInt) | ~(0xa24915aa | input)) * 1900
                                + (~(invertedInputInt | 0x5db6ea55) | ~(0x4c9ec000 | input)) * -950
                                + (~(invertedInputInt | 0x4c9ec000) | ~(0x5db6ea55 | input)) * 950) == 1) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                    }
                } catch (Exception ignored) {
                    matches = false;
                }
                // A match sets slot 1 to input ^ 0xa and sends flag 16. Worked: input 5 gives 15
                // and input 12 gives 6.
                if (matches) {
                    Object[] matchResult = new Object[4];
                    int[] original = (int[]) (matchResult[0] = new int[1]);
                    int[] adjusted = (int[]) (matchResult[1] = new int[1]);
                    matchResult[3] = new int[1];
                    ((int[]) original)[0] = input;
                    ((int[]) adjusted)[0] = input ^ 0xa;
                    matchResult[2] = null;
                    int inverted = ~input;
                    int mixed = -1134346912 + (~(0x1be36428 | inverted) | 0x2110382f) * 226
                            + (~(inverted | 0x3bf37c2f) | (~(0xdeefc7d0 | input) | 0x1002028)) * -113 + ~(0x1be36428 | input) * 113;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = token;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            float complexToFractionValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class targetClass = (Class) ReflectionCache.loadClass((char) (complexToFractionValue > 0.0F ? 1
                                    : complexToFractionValue == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 1843,
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte nameLength = (byte) methodNameBytes.length;
                            Object[] nameOut = new Object[1];
                            buildMethodName(zeroByte, nameLength, (byte) (nameLength - 4), nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break failed;
                    }
                    ((int[]) matchResult[3])[0] = checkResult;
                    int matchNext = SeosObjectBase.flowToggle + 119;
                    flowCounter = matchNext % 128;
                    if (matchNext % 2 != 0) {
                        int unreachable = 55 / 0;
                    }
                    return matchResult;
                }
                // Default exit when nothing matched: the input is unchanged and flag 0 is sent.
                Object[] defaultResult = new Object[4];
                int[] original = (int[]) (defaultResult[0] = new int[1]);
                int[] adjusted = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                ((int[]) original)[0] = input;
                ((int[]) adjusted)[0] = input;
                defaultResult[2] = null;
                int inverted = ~input;
                int maskedInput = ~(0x1f4fd54e | input);
                int mixed = 1702664844 + (~(0xdb8356aa | inverted) | maskedInput) * 1150 + (~(0xe0b02ab1 | inverted) | maskedInput) * -575
                        + (~(input | 0xdb8356aa) | ~(inverted | 0x247ca955)) * 575;
                int checkResult;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = token;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        char classKey = (char) Drawable.resolveOpacity(0, 0);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class targetClass = (Class) ReflectionCache.loadClass(classKey,
                                1843
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                20 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        byte nameLength = (byte) methodNameBytes.length;
                        Object[] nameOut = new Object[1];
                        buildMethodName(zeroByte, nameLength, (byte) (nameLength - 4), nameOut);
                        method = targetClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    checkResult = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    e = thrown;
                    break failed;
                }
                ((int[]) defaultResult[3])[0] = checkResult;
                return defaultResult;
            }
            // Reached only through break failed after a reflective call threw; the cause is
            // rethrown in place of the reflection wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs from the static initializer. buildMethodName reads the table it assigns, and
     * evaluateEnvironment reads the table's length.
     */
    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 111;
    }

    /**
     * Runs first in the static initializer, ahead of the constructor's decode pass, which reads
     * this table through buildCipherName.
     */
    static void initCipherNameBytes() {
        cipherNameBytes = new byte[]{};
        cipherNameSeed = 119;
    }

    // Builds a reflective method name from the method name byte table; the result is stored in out[0].
    private static void buildMethodName(short size, byte start, byte offset, Object[] out) {
        // last is the final output index, so the name has size * 4 + 1 characters. position starts
        // at 4 - offset * 2 and value at start + 97.
        int last = size * 4;
        int position = 4 - offset * 2;
        int value = start + 97;
        byte[] table = methodNameBytes;
        byte[] bytes = new byte[last + 1];
        int index;
        // With no table, the start value is recomputed from last and position instead.
        if (table == null) {
            value = last + -position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        // Each step writes value as one byte, then subtracts the next table byte. Worked: size 0
        // writes only start + 97 and returns without touching the table, while size 1 writes five
        // bytes and reads four table entries.
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 turns each byte into a char with the
                // same low eight bits, without charset decoding.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += -table[position];
            position++;
        }
    }

    // Builds a reflective method name from the cipher name byte table; the result is stored in out[0].
    private static void buildCipherName(short start, byte base, short size, Object[] out) {
        // The name length is size * 3 + 1. position starts at 4 - start * 3 and is incremented
        // before each read. Worked: start 0 and size 1 give four characters, using deltas at
        // indices 5, 6 and 7.
        int position = 4 - start * 3;
        byte[] table = cipherNameBytes;
        // value begins at 122 - base, and each table byte is added, where buildMethodName
        // subtracts.
        int value = 122 - base;
        int last = size * 3;
        byte[] bytes = new byte[last + 1];
        int index;
        if (table == null) {
            index = 0;
            value = position + last;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte delta = table[position];
            index++;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites and the cast is erased, so the original
        // throwable is thrown unchanged. The RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
