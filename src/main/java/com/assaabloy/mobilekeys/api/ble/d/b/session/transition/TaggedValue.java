/*
 * Pairs a generic value with a long key, both read back through getValue and getKey, and carries
 * static helpers that assemble strings and run a context-based check. buildString and
 * transformChars turn the static char tables into strings by calling helper methods that are
 * resolved by reflection once and then kept in ReflectionCache.methodCache under fixed integer
 * keys. fillSecondString and fillTableString produce the short method names used for those lookups
 * from the byte tables that initReversedKey and initTableA set up. prepareState chains these
 * helpers: it builds class and method names, calls them reflectively starting from the Context,
 * parses each entry it reaches, and compares the parsed value against two expected objects. The
 * four string helpers all return through a one-slot Object[] out-parameter and read static fields
 * assigned in the static initializer, so that block must run before any of them is used.
 */
package com.assaabloy.mobilekeys.api.ble.d.b.session.transition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.common.decoder.CounterHolder;
import com.common.decoder.DecodeIndex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Holds a value together with a long key.
 *
 * @param <T>
 *            Type of the value to be held.
 */
public final class TaggedValue<T> {
    /**
     * Byte table read only by fillTableString; the null here is replaced by initTableA during
     * static initialization, because declared initializers and the static block run in textual
     * order.
     */
    private static byte[] aStringKey = null;
    /**
     * prepareState derives all three arguments of fillTableString from this as aStringIndex - 2;
     * with the value 2 set by initTableA they are all 0.
     */
    private static int aStringIndex;
    /**
     * Byte table read only by fillSecondString, stepping forward from index start * 3 + 4.
     */
    private static byte[] aReversedKey;
    /**
     * Base for the first argument of every fillSecondString call in buildString and
     * transformChars; with 41 set by initReversedKey, keyOffset - 2, - 3 and - 4 give 39, 38 and
     * 37, keyOffset >>> 2 gives 10 and keyOffset & 7 gives 1.
     */
    private static int keyOffset;
    /**
     * stepCounter and stepCounterAlt are rewritten by buildString and transformChars as (other +
     * constant) % 128; starting from 0 and 1 and only adding positive constants, both stay within
     * 0..127.
     */
    private static int stepCounter;
    private static int stepCounterAlt;
    /**
     * Same scheme as stepCounter, but advanced only by getValue and getKey; the returned values
     * never depend on it.
     */
    private static int sequence;
    private static int sequenceAlt;
    /**
     * Source chars for transformChars, which maps each through a reflective call before copying a
     * slice; the table itself is never written after initialization.
     */
    private static char[] decodeTableCa;
    /**
     * Source chars for buildString, read at index offset + position for each output char.
     */
    private static char[] decodeTableCb;
    /**
     * Passed unchanged as the third argument of the per-char mixing call in buildString, so every
     * string built there depends on it.
     */
    private static long mixKey;
    /**
     * Both instance fields are final and set only by the constructor, so an instance never changes
     * after creation.
     */
    private final T value;
    private final long key;

    static {
        // These assignments run after the declared initializers above; each init call comes after
        // the resets before it, so the values that init call sets are the ones that remain.
        aStringIndex = 0;
        aReversedKey = null;
        keyOffset = 0;
        // Must follow the resets of aReversedKey and keyOffset, otherwise they would overwrite the
        // table and 41 that this call sets.
        initReversedKey();
        stepCounter = 0;
        stepCounterAlt = 1;
        // Sets aStringKey and aStringIndex, replacing the null and 0 assigned above.
        initTableA();
        sequence = 0;
        sequenceAlt = 1;
        decodeTableCa = new char[]{};
        decodeTableCb = new char[]{};
        // Constant mixing input shared by every buildString call.
        mixKey = 206661610644377276L;
    }

    /**
     * Creates a instance of {@link TaggedValue}.
     *
     * @param value
     *            Value to be stored.
     * @param key
     *            Key stored with the value.
     */
    TaggedValue(T value, long key) {
        // Stores both arguments as given; there is no null check, so a null value is held and
        // returned as null.
        this.value = value;
        this.key = key;
    }

    /**
     * Gets the held value.
     *
     * @return Held value.
     */
    public final T getValue() {
        // Advances the shared sequence counters by 43 and then 99, modulo 128; from sequence 0,
        // step is 43, sequenceAlt becomes 43, nextStep is 142 and sequence becomes 14.
        int parity = 2 % 2;
        int step = sequence + 43;
        int next = sequenceAlt = step % 128;
        int branch = step % 2;
        // The field is read into a local before the counter update, and the returned value is
        // exactly what the constructor stored.
        T value = this.value;
        int nextStep = next + 99;
        sequence = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 79 / 0;
        }
        return value;
    }

    /**
     * Gets the key stored with the value.
     *
     * @return The stored key.
     */
    public final long getKey() {
        // Same counter walk as getValue with 15 and 23; from sequence 0, sequenceAlt becomes 15,
        // nextStep is 38 and sequence becomes 38.
        int parity = 2 % 2;
        int step = sequence + 15;
        int next = sequenceAlt = step % 128;
        int branch = step % 2;
        // The stored key is returned untouched; the counter arithmetic around it only changes
        // static fields.
        long key = this.key;
        int nextStep = next + 23;
        sequence = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return key;
    }

    /**
     * Writes a string of length chars into result[0] in two passes: first each position reads
     * decodeTableCb[offset + position], turns it into a long through one reflective call, mixes
     * that long with the position, mixKey and key through a second call, and stores it; then every
     * stored long is narrowed to a char. The loop index lives in a CounterHolder and is advanced
     * only by a third reflective call that receives the holder; no line here increments count
     * itself.
     */
    private static void buildString(int length, int offset, char key, Object[] result) {
        try {
            int parity = 2 % 2;
            // Shared with the reflective advance call, which is handed this same object as both of
            // its arguments.
            CounterHolder counter = new CounterHolder();
            // Holds the mixed longs from the first pass; a length of 0 skips the first pass
            // entirely and never reads decodeTableCb.
            long[] values = new long[length];
            counter.count = 0;
            Throwable failure;
            while (true) {
                // Reached once the first pass has covered every position; the counter is reset to
                // 0 so the second pass starts from the beginning.
                if (counter.count >= length) {
                    char[] chars = new char[length];
                    counter.count = 0;
                    int step = stepCounter + 63;
                    stepCounterAlt = step % 128;
                    int branch = step % 2;
                    while (true) {
                        if (counter.count >= length) {
                            // Once the second pass has covered every position, the chars become
                            // the string stored in result[0].
                            String text = new String(chars);
                            int nextStep = stepCounter + 97;
                            stepCounterAlt = nextStep % 128;
                            if (nextStep % 2 == 0) {
                                int trap = 27 / 0;
                                result[0] = text;
                                return;
                            }
                            result[0] = text;
                            return;
                        }
                        int nextStep = stepCounterAlt + 29;
                        stepCounter = nextStep % 128;
                        if (nextStep % 2 != 0) {
                            // Casting through int to char keeps only the low 16 bits of the mixed
                            // long; for example 0x10041 becomes 0x0041.
                            chars[counter.count] = (char) (int) values[counter.count];
                            try {
                                Object[] args = new Object[2];
                                args[1] = counter;
                                args[0] = counter;
                                // The advance method is resolved once, its name coming from
                                // fillSecondString, and cached under -1271829362; the same key is
                                // used at all three advance sites in this method, so whichever
                                // runs first fills the cache for the others.
                                Object method = ReflectionCache.methodCache.get(-1271829362);
                                if (method == null) {
                                    // View.getDefaultSize(0, 0) returns 0 for an unspecified
                                    // measure spec, so the second and third arguments are 1286 and
                                    // 27.
                                    Class owner = (Class) ReflectionCache.resolveClass(
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            1286 - View.getDefaultSize(0, 0), View.getDefaultSize(0, 0) + 27);
                                    // With keyOffset at 41 this base is 38; start and length are
                                    // 0, so fillSecondString writes a single char and does not
                                    // read aReversedKey.
                                    byte keyA = (byte) (keyOffset - 3);
                                    byte keyB = (byte) 0;
                                    Object[] name = new Object[1];
                                    fillSecondString(keyA, keyB, (byte) keyB, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1271829362, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // The failure is kept and the loop left; the shared handling after
                                // the outer loop unwraps and rethrows it.
                                failure = e;
                                break;
                            }
                            int trap = 27 / 0;
                            continue;
                        }
                        // Normal path of the second pass: narrow the stored long, then let the
                        // reflective call advance the counter.
                        chars[counter.count] = (char) (int) values[counter.count];
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.methodCache.get(-1271829362);
                            if (method == null) {
                                char charArg = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                // View.combineMeasuredStates(0, 0) is 0, so the second argument is
                                // 1286, matching the other advance lookups.
                                int intArg = View.combineMeasuredStates(0, 0) + 1286;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class owner = (Class) ReflectionCache.resolveClass(charArg, intArg,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 26);
                                byte keyA = (byte) (keyOffset - 3);
                                byte keyB = (byte) 0;
                                Object[] name = new Object[1];
                                fillSecondString(keyA, keyB, (byte) keyB, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Start of one first-pass step for position counter.count.
                int step = stepCounter + 51;
                stepCounterAlt = step % 128;
                int branch = step % 2;
                int index = counter.count;
                // Precondition: offset + length must not exceed decodeTableCb.length, otherwise
                // this read throws ArrayIndexOutOfBoundsException outside the inner try, and the
                // outer catch rethrows it.
                char source = decodeTableCb[offset + counter.count];
                long longValue;
                try {
                    // The char is widened to an int argument; the method is cached under
                    // -1686882066 and its name comes from fillSecondString with base keyOffset -
                    // 2, which is 39.
                    Object[] args = {(int) source};
                    Object method = ReflectionCache.methodCache.get(-1686882066);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        // Color.green(0) is 0, so the second argument is 1149.
                        Class owner = (Class) ReflectionCache.resolveClass((char) (47458
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                1149 - Color.green(0), 19 - TextUtils.indexOf("", "", 0));
                        byte keyA = (byte) (keyOffset - 2);
                        byte keyB = (byte) 0;
                        Object[] name = new Object[1];
                        fillSecondString(keyA, keyB, (byte) keyB, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(-1686882066, method);
                    }
                    // The result is cast to Long; a method returning anything else fails here and
                    // the failure is routed to the shared rethrow.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The position is captured before the advance call, so the mixing call sees the
                // index of the char it is mixing.
                long position = counter.count;
                long mix = mixKey;
                long mixedValue;
                try {
                    Object[] args = new Object[4];
                    // Arguments are filled in reverse slot order but end up as (value, position,
                    // mixKey, key), matching the (long, long, long, int) signature requested
                    // below; key is widened from char to int.
                    args[3] = (int) key;
                    args[2] = mix;
                    args[1] = position;
                    args[0] = longValue;
                    Object method = ReflectionCache.methodCache.get(-489853958);
                    if (method == null) {
                        // Color.blue(0) is 0, so the first argument is 58377.
                        char charArg = (char) (58377 - Color.blue(0));
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class owner = (Class) ReflectionCache.resolveClass(charArg,
                                1022 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                        // keyOffset - 4 is 37 here, a different base from the advance and read
                        // lookups, so a different method name is built.
                        byte keyA = (byte) (keyOffset - 4);
                        byte keyB = (byte) 0;
                        Object[] name = new Object[1];
                        fillSecondString(keyA, keyB, (byte) keyB, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-489853958, method);
                    }
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Uses the index taken before the advance call, so the value lands at the current
                // position even after count moves on.
                values[index] = mixedValue;
                // Advances the counter; on success control returns to the top of the first pass.
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.methodCache.get(-1271829362);
                    if (method == null) {
                        char charArg = (char) (ViewConfiguration.getTapTimeout() >> 16);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class owner = (Class) ReflectionCache.resolveClass(charArg,
                                1287 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                ImageFormat.getBitsPerPixel(0) + 28);
                        byte keyA = (byte) (keyOffset - 3);
                        byte keyB = (byte) 0;
                        Object[] name = new Object[1];
                        fillSecondString(keyA, keyB, (byte) keyB, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Only a successful advance continues the loop; a failure records it and falls
                    // through to the break below.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflective calls wrap exceptions thrown by the target; throwing the cause when
            // present surfaces the underlying exception instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw keyword here only tells the compiler this
            // path ends.
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes into result[0] a string taken from decodeTableCa: every table char is first mapped
     * through a reflective call, then count chars starting at start are copied, optionally
     * remapped position by position using mask and the previous output char, rotated left by
     * rotation, reversed when reverse is true, and finally lowered by shift. params must hold at
     * least four ints in the order start, count, shift, rotation.
     */
    private static void transformChars(boolean reverse, int[] params, String mask, Object[] result) {
        try {
            int parity = 2 % 2;
            int step = stepCounterAlt + 67;
            stepCounter = step % 128;
            int branch = step % 2;
            // A null mask leaves maskBytes null, which skips the masking pass below.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            // Loop index for the masking, reversing and shifting loops; in the masking loop it is
            // advanced only by a reflective call that receives it.
            DecodeIndex cursor = new DecodeIndex();
            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = decodeTableCa;
            Throwable failure;
            decode: {
                // A null table skips the mapping step and the slice is taken from the raw table.
                if (table != null) {
                    int tableLength = table.length;
                    // Every char of the table is mapped into a fresh array of the same length
                    // before any slicing, so start and count index the mapped chars.
                    char[] decoded = new char[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        char source = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                // Color.red(0) and View.combineMeasuredStates(0, 0) are both 0, so
                                // the second and third arguments are 1660 and 18.
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((elapsedRealtimeNanos < 0L ? -1
                                        : elapsedRealtimeNanos == 0L ? 0 : 1) + 40676), 1660 - Color.red(0),
                                        View.combineMeasuredStates(0, 0) + 18);
                                // keyOffset >>> 2 is 10 with keyOffset at 41; the mapping method
                                // is cached under -202039225.
                                byte keyA = (byte) (keyOffset >>> 2);
                                byte keyB = (byte) 0;
                                Object[] name = new Object[1];
                                fillSecondString(keyA, keyB, (byte) keyB, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decoded[index] = charValue;
                        index++;
                        int nextStep = stepCounter + 77;
                        stepCounterAlt = nextStep % 128;
                        if (nextStep % 2 == 0) {
                            int filler = 5 / 3;
                        }
                    }
                    // Only the local reference changes; decodeTableCa keeps its original chars, so
                    // every call maps the whole table again.
                    table = decoded;
                }
                char[] chars = new char[count];
                // start and count must be non-negative with start + count at most the table
                // length, or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(table, start, chars, 0, count);
                // Each output char is computed from the input char and the previous output char,
                // so outputs chain; the first position uses '\0' as its previous char. maskBytes
                // must be at least count bytes long.
                if (maskBytes != null) {
                    char[] masked = new char[count];
                    cursor.position = 0;
                    char previous = '\0';
                    while (cursor.position < count) {
                        // A mask byte of exactly 1 selects the method cached under -422236074; any
                        // other byte selects the one cached under 555335990.
                        if (maskBytes[cursor.position] == 1) {
                            int nextStep = stepCounter + 17;
                            stepCounterAlt = nextStep % 128;
                            if (nextStep % 2 == 0) {
                                int target = cursor.position;
                                char source = chars[cursor.position];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) source;
                                    Object method = ReflectionCache.methodCache.get(-422236074);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.resolveClass(
                                                (char) (android.os.Process.myTid() >> 22),
                                                1902 - TextUtils.getCapsMode("", 0, 0), 20 - Color.argb(0, 0, 0, 0));
                                        byte keyB = (byte) 0;
                                        Object[] name = new Object[1];
                                        // This name is built from the fixed base 13 rather than
                                        // from keyOffset.
                                        fillSecondString((byte) 13, keyB, (byte) keyB, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                masked[target] = charValue;
                                int trap = 80 / 0;
                            } else {
                                // Same call as the branch above, taken when the counter parity is
                                // odd; both store the mapped char at the current position.
                                int target = cursor.position;
                                char source = chars[cursor.position];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) source;
                                    Object method = ReflectionCache.methodCache.get(-422236074);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.resolveClass(
                                                (char) (android.os.Process.getGidForName("") + 1),
                                                TextUtils.getOffsetAfter("", 0) + 1902,
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 20);
                                        byte keyB = (byte) 0;
                                        Object[] name = new Object[1];
                                        fillSecondString((byte) 13, keyB, (byte) keyB, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                masked[target] = charValue;
                            }
                        } else {
                            // Mask byte other than 1: the second two-int method maps the char
                            // together with the previous output.
                            int target = cursor.position;
                            char source = chars[cursor.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) source;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    char charArg = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                    int intArg = 1187 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class owner = (Class) ReflectionCache.resolveClass(charArg, intArg,
                                            19
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                    // keyOffset & 7 is 1 here and keyB becomes 0, so
                                    // fillSecondString again writes one char without reading
                                    // aReversedKey.
                                    byte keyA = (byte) (keyOffset & 7);
                                    byte keyB = (byte) (keyA - 1);
                                    Object[] name = new Object[1];
                                    fillSecondString(keyA, keyB, (byte) keyB, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            masked[target] = charValue;
                        }
                        // The chaining input is the char just written to masked, not the input
                        // char, so a change at one position affects every later one.
                        previous = masked[cursor.position];
                        // The cursor is never incremented in this loop; the reflective call cached
                        // under -699338306, whose name comes from fillSecondString(0, 0, 0),
                        // advances it.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                char charArg = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                int intArg = KeyEvent.keyCodeFromString("") + 2119;
                                // TypedValue.complexToFloat(0) is 0.0, so its sign contributes 0
                                // and the third argument is 19.
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class owner = (Class) ReflectionCache.resolveClass(charArg, intArg,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 19);
                                byte keyA = (byte) 0;
                                byte keyB = (byte) keyA;
                                Object[] name = new Object[1];
                                fillSecondString(keyA, keyB, (byte) keyB, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    // From here on the masked chars replace the copied slice.
                    chars = masked;
                }
                // Rotates left by rotation: with count 5 and rotation 2, split is 3, so positions
                // 0..4 holding a, b, c, d, e become c, d, e, a, b.
                if (rotation > 0) {
                    char[] copy = new char[count];
                    System.arraycopy(chars, 0, copy, 0, count);
                    // rotation must not exceed count, otherwise split is negative and the
                    // arraycopy calls throw.
                    int split = count - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                    int nextStep = stepCounterAlt + 119;
                    stepCounter = nextStep % 128;
                    int parityBit = nextStep % 2;
                }
                // Reverses into a new array: with count 3, positions a, b, c become c, b, a.
                if (reverse) {
                    char[] reversed = new char[count];
                    int index = 0;
                    while (true) {
                        cursor.position = index;
                        if (cursor.position >= count) {
                            break;
                        }
                        reversed[cursor.position] = chars[count - cursor.position - 1];
                        index = cursor.position + 1;
                    }
                    chars = reversed;
                }
                // Lowers every char by params[2], which equals shift; for example 0x64 becomes
                // 0x61, and a result below 0 wraps around modulo 65536 through the char cast.
                if (shift > 0) {
                    int nextStep = stepCounter + 47;
                    stepCounterAlt = nextStep % 128;
                    int parityBit = nextStep % 2;
                    int index = 0;
                    while (true) {
                        cursor.position = index;
                        if (cursor.position >= count) {
                            break;
                        }
                        chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                        index = cursor.position + 1;
                    }
                }
                // The final chars after all enabled steps become the string in result[0].
                result[0] = new String(chars);
                return;
            }
            // Same unwrapping as in buildString: the wrapped cause is thrown when present,
            // otherwise the failure itself.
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
     * Builds a four-slot result holding the given state. The state is flipped
     * when an entry reached through the context matches one of two expected
     * values.
     */
    public static Object[] prepareState(Context context, int state, int seed) {
        // Every return is a four-slot array: slots 0 and 1 each hold a separate one-element int
        // array with state, slot 1 flipped to state ^ 1 only on a match, slot 2 is null, and slot
        // 3 holds the result of a reflective call taking seed, a flag and a value mixed from
        // state. A null context skips the check; any Throwable inside the check is swallowed and
        // treated as no match.
        try {
            // One boxed key shared by all three return paths, so the three-int method is resolved
            // at most once across them.
            Integer cachedMethodId = -92680163;
            // Flag passed on the null-context and no-match paths; the match path passes 16
            // instead.
            Integer zero = 0;
            Throwable failure;
            check: {
                // Without a context nothing is looked up and state is left unflipped in both
                // slots.
                if (context == null) {
                    Object[] outcome = new Object[4];
                    int[] original = (int[]) (outcome[0] = new int[1]);
                    int[] updated = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    original[0] = state;
                    updated[0] = state;
                    outcome[2] = null;
                    // Derived from state alone through fixed bitwise masks; each of the three
                    // return paths uses its own formula, so slot 3 can tell them apart for the
                    // same state and seed.
                    int mixed = 1824447258 + (~state | 0xbd5dc07) * 1444
                            + (~(state | 0xc8ab595f) | (~(0x3c817aa7 | state) | 0x3548400)) * -1444 - 1629916816;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(cachedMethodId);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(
                                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    TextUtils.indexOf("", "", 0, 0) + 1843,
                                    20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            // aStringIndex - 2 is 0, so fillTableString writes a single char and
                            // never reads aStringKey.
                            byte keyA = (byte) (aStringIndex - 2);
                            byte keyB = (byte) keyA;
                            Object[] name = new Object[1];
                            fillTableString(keyA, keyB, (byte) keyB, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(cachedMethodId, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        // On this path a failure is not swallowed: it leaves the labelled block
                        // and is rethrown below.
                        break check;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                    return outcome;
                }
                // Everything in this try is the check; any Throwable, including a failing
                // reflective call, drops to the unflipped outcome after the catch.
                try {
                    int[] emptyParams = {};
                    Object[] typeName = new Object[1];
                    // The class name for the expected array comes from transformChars with reverse
                    // set and no mask.
                    transformChars(true, emptyParams, null, typeName);
                    // A two-element array typed by that class; the matching loop below walks
                    // exactly these two slots.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) typeName[0]).intern()), 2);
                    int firstLength = 31 - Color.argb(0, 0, 0, 0);
                    int firstOffset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                    char firstKey = (char) (android.os.Process.getGidForName("") + 10904);
                    Object[] firstText = new Object[1];
                    // Color.argb(0, 0, 0, 0) is 0, so this text is 31 chars long.
                    buildString(firstLength, firstOffset, firstKey, firstText);
                    String firstValue = ((String) firstText[0]).intern();
                    Object firstExpected;
                    try {
                        // Each expected object is created from its built text through a one-String
                        // constructor of a class named by transformChars.
                        Object[] ctorArgs = {firstValue};
                        int[] ctorParams = {};
                        Object[] ctorType = new Object[1];
                        transformChars(true, ctorParams, null, ctorType);
                        firstExpected = Class.forName(((String) ctorType[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(ctorArgs);
                    } catch (Throwable e) {
                        // Constructor failures arrive wrapped; the cause is thrown so the outer
                        // catch sees the original exception, although it discards it either way.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[0] = firstExpected;
                    // The second expected object is built the same way from a different slice;
                    // Color.alpha(0) is 0, so its key is 0.
                    int secondLength = TextUtils.indexOf("", '0', 0) + 32;
                    int secondOffset = 31 - (android.os.Process.myPid() >> 22);
                    char secondKey = (char) Color.alpha(0);
                    Object[] secondText = new Object[1];
                    buildString(secondLength, secondOffset, secondKey, secondText);
                    String secondValue = ((String) secondText[0]).intern();
                    Object secondExpected;
                    try {
                        Object[] ctorArgs = {secondValue};
                        int[] ctorParams = {};
                        Object[] ctorType = new Object[1];
                        transformChars(true, ctorParams, null, ctorType);
                        secondExpected = Class.forName(((String) ctorType[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(ctorArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[1] = secondExpected;
                    // provider is the result of a no-argument method, named by transformChars with
                    // an empty mask, invoked on the context.
                    Object provider;
                    try {
                        int ownerLength = (android.os.Process.myPid() >> 22) + 23;
                        int ownerOffset = 62 - Color.alpha(0);
                        char ownerKey = (char) View.MeasureSpec.getMode(0);
                        Object[] ownerName = new Object[1];
                        buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                        Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                        int[] getterParams = {};
                        Object[] getterName = new Object[1];
                        transformChars(true, getterParams, "", getterName);
                        // Passing null as the parameter types and as the arguments means a method
                        // with no parameters called with none.
                        provider = ownerClass.getMethod(((String) getterName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // identifier comes from a second no-argument method on the context, with both
                    // class and method names built by buildString.
                    Object identifier;
                    try {
                        int ownerLength = TextUtils.indexOf("", '0') + 24;
                        int ownerOffset = 62 - TextUtils.getTrimmedLength("");
                        char ownerKey = (char) View.getDefaultSize(0, 0);
                        Object[] ownerName = new Object[1];
                        buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                        Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                        int getterLength = 13 - ImageFormat.getBitsPerPixel(0);
                        int getterOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 85;
                        char getterKey = (char) View.MeasureSpec.getMode(0);
                        Object[] getterName = new Object[1];
                        buildString(getterLength, getterOffset, getterKey, getterName);
                        identifier = ownerClass.getMethod(((String) getterName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object details;
                    // details comes from a (String, int) method on provider, called with
                    // identifier and the constant 64.
                    try {
                        Object[] lookupArgs = new Object[2];
                        lookupArgs[1] = 64;
                        lookupArgs[0] = identifier;
                        int ownerLength = ExpandableListView.getPackedPositionChild(0L) + 34;
                        int ownerOffset = 98 - android.os.Process.getGidForName("");
                        char ownerKey = (char) (TextUtils.lastIndexOf("", '0') + 41380);
                        Object[] ownerName = new Object[1];
                        buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                        Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                        int lookupLength = 14 - KeyEvent.getDeadChar(0, 0);
                        int lookupOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 132;
                        char lookupKey = (char) (63600 - Color.alpha(0));
                        Object[] lookupName = new Object[1];
                        buildString(lookupLength, lookupOffset, lookupKey, lookupName);
                        details = ownerClass.getMethod(((String) lookupName[0]).intern(), String.class, int.class)
                                .invoke(provider, lookupArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // ViewConfiguration.getScrollFriction() is positive, so detailsLength is 30.
                    int detailsLength = 31 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    int detailsOffset = TextUtils.getOffsetAfter("", 0) + 146;
                    float minVolume = AudioTrack.getMinVolume();
                    // AudioTrack.getMinVolume() is 0.0, so the key passed to buildString is 0.
                    char detailsKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    Object[] detailsName = new Object[1];
                    buildString(detailsLength, detailsOffset, detailsKey, detailsName);
                    Class<?> detailsClass = Class.forName(((String) detailsName[0]).intern());
                    int fieldLength = 9 - ExpandableListView.getPackedPositionChild(0L);
                    int fieldOffset = 175 - TextUtils.indexOf("", '0', 0);
                    char fieldKey = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 28240);
                    Object[] fieldName = new Object[1];
                    buildString(fieldLength, fieldOffset, fieldKey, fieldName);
                    // Reads a public array-valued field of details and checks each element in
                    // order; an empty array checks nothing and falls through to the unflipped
                    // outcome.
                    for (Object entry : (Object[]) detailsClass.getField(((String) fieldName[0]).intern()).get(details)) {
                        int[] factoryParams = {};
                        Object[] factoryArgName = new Object[1];
                        // Unlike the other transformChars calls, this one runs with reverse set to
                        // false.
                        transformChars(false, factoryParams, "", factoryArgName);
                        String factoryArg = ((String) factoryArgName[0]).intern();
                        Object factory;
                        try {
                            Object[] factoryArgs = {factoryArg};
                            int ownerLength = 37 - ExpandableListView.getPackedPositionType(0L);
                            int ownerOffset = 186 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            char ownerKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 20912);
                            Object[] ownerName = new Object[1];
                            buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                            Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                            int callLength = 10 - TextUtils.lastIndexOf("", '0', 0);
                            float innerFriction = ViewConfiguration.getScrollFriction();
                            int callOffset = 224 - (innerFriction > 0.0F ? 1 : innerFriction == 0.0F ? 0 : -1);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            char callKey = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            Object[] callName = new Object[1];
                            buildString(callLength, callOffset, callKey, callName);
                            // Invoked with a null target, so the named method must be static; it
                            // yields the factory used to parse each entry.
                            factory = ownerClass.getMethod(((String) callName[0]).intern(), String.class)
                                    .invoke(null, factoryArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        byte[] encoded;
                        try {
                            int[] ownerParams = {};
                            Object[] ownerName = new Object[1];
                            transformChars(true, ownerParams,
                                    "",
                                    ownerName);
                            Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                            int callLength = 11 - TextUtils.indexOf("", "");
                            int callOffset = Gravity.getAbsoluteGravity(0, 0) + 234;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            char callKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 869);
                            Object[] callName = new Object[1];
                            buildString(callLength, callOffset, callKey, callName);
                            // The entry's own bytes come from a no-argument method invoked on the
                            // entry.
                            encoded = (byte[]) ownerClass.getMethod(((String) callName[0]).intern(), null)
                                    .invoke(entry, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The bytes are handed to the parse call as an InputStream.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArgs = {stream};
                            int ownerLength = Color.blue(0) + 37;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int ownerOffset = 187
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                            char ownerKey = (char) (20910 - TextUtils.lastIndexOf("", '0', 0));
                            Object[] ownerName = new Object[1];
                            buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                            Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                            int callLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 19;
                            float maxVolume = AudioTrack.getMaxVolume();
                            int callOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 244;
                            char callKey = (char) (KeyEvent.keyCodeFromString("") + 56799);
                            Object[] callName = new Object[1];
                            buildString(callLength, callOffset, callKey, callName);
                            // The factory parses the stream; the parsed object is then asked for
                            // the value compared below.
                            parsed = ownerClass.getMethod(((String) callName[0]).intern(), InputStream.class)
                                    .invoke(factory, parseArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int expectedCount = expected.length;
                        // Walks both expected objects for each parsed entry; the first entry and
                        // slot that compare equal end the search.
                        for (int index = 0; index < 2; index++) {
                            Object candidate = expected[index];
                            Object parsedValue;
                            try {
                                int ownerLength = 33 - TextUtils.indexOf("", '0', 0);
                                int ownerOffset = 264 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                char ownerKey = (char) (packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1);
                                Object[] ownerName = new Object[1];
                                buildString(ownerLength, ownerOffset, ownerKey, ownerName);
                                Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                                int callLength = 23 - (android.os.Process.myPid() >> 22);
                                float maxVolume = AudioTrack.getMaxVolume();
                                int callOffset = 299 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                char callKey = (char) (View.combineMeasuredStates(0, 0) + 51577);
                                Object[] callName = new Object[1];
                                buildString(callLength, callOffset, callKey, callName);
                                parsedValue = ownerClass.getMethod(((String) callName[0]).intern(), null)
                                        .invoke(parsed, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // equals is called on the expected object, so its class decides what
                            // counts as a match.
                            if (candidate.equals(parsedValue)) {
                                // Match: slot 1 holds state with its lowest bit flipped, so state
                                // 4 becomes 5 and 5 becomes 4, while slot 0 keeps the original.
                                Object[] outcome = new Object[4];
                                int[] original = (int[]) (outcome[0] = new int[1]);
                                int[] updated = (int[]) (outcome[1] = new int[1]);
                                outcome[3] = new int[1];
                                original[0] = state;
                                updated[0] = state ^ 1;
                                outcome[2] = null;
                                int mixed = 393357738 + (0xfaceebf7 | ~state) * -490
                                        + (~(0x3a8ec021 | state) | 0xc0402bd6) * 490 + 49703302;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    // 16 marks the match path in the reflective call, where the
                                    // other two paths pass 0.
                                    args[1] = 16;
                                    args[0] = seed;
                                    Object method = ReflectionCache.methodCache.get(cachedMethodId);
                                    if (method == null) {
                                        // AndroidCharacter.getMirror('0') returns '0' unchanged,
                                        // so the first argument is 0.
                                        Class owner = (Class) ReflectionCache.resolveClass(
                                                (char) (AndroidCharacter.getMirror('0') - 48),
                                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1843,
                                                20 - TextUtils.getOffsetBefore("", 0));
                                        byte keyA = (byte) (aStringIndex - 2);
                                        byte keyB = (byte) keyA;
                                        Object[] name = new Object[1];
                                        fillTableString(keyA, keyB, (byte) keyB, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(cachedMethodId, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // A failure here is rethrown into the catch below, so even on
                                    // a match a failing call yields the unflipped outcome instead
                                    // of escaping.
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) outcome[3])[0] = intValue;
                                return outcome;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // No match, or the check failed: state is returned unflipped in both slots.
                Object[] outcome = new Object[4];
                int[] original = (int[]) (outcome[0] = new int[1]);
                int[] updated = (int[]) (outcome[1] = new int[1]);
                outcome[3] = new int[1];
                original[0] = state;
                updated[0] = state;
                outcome[2] = null;
                int inverted = ~state;
                // Third formula for the mixed value, built from both state and its complement.
                int mixed = -1787259626 + (~(inverted | 0xfeeacff5) | 0x6420411) * 220
                        + (~(inverted | 0xc6ea0615) | 0x3e42cdf1) * -440 + (state | 0xfeeacff5) * 220;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(cachedMethodId);
                    if (method == null) {
                        char charArg = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class owner = (Class) ReflectionCache.resolveClass(charArg,
                                1843 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                19 - TextUtils.indexOf("", '0', 0, 0));
                        byte keyA = (byte) (aStringIndex - 2);
                        byte keyB = (byte) keyA;
                        Object[] name = new Object[1];
                        fillTableString(keyA, keyB, (byte) keyB, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(cachedMethodId, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // As on the null-context path, a failure of this last call leaves the labelled
                    // block and is rethrown.
                    failure = e;
                    break check;
                }
                ((int[]) outcome[3])[0] = intValue;
                return outcome;
            }
            // Shared exit for the two unswallowed failures: the wrapped cause is thrown when
            // present.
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
     * Writes length * 2 + 1 chars to result[0], one per byte: the first byte is 101 - offset * 2
     * and each later byte subtracts the next aStringKey entry, starting at index 4 - start * 3.
     * Bytes become chars through the String(byte[], int) constructor with high byte 0, so each
     * char is the byte read unsigned. With length 0 only the first byte is written and the table
     * is never read.
     */
    private static void fillTableString(int length, int offset, int start, Object[] result) {
        int value = 101 - offset * 2;
        byte[] table = aStringKey;
        // The position is incremented before each read, so with start 0 the first entry read is
        // index 4.
        int position = 3 - start * 3;
        int size = length * 2 + 1;
        byte[] bytes = new byte[size];
        int index;
        if (table == null) {
            value += -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            // The int is truncated to a byte, so the running value wraps; 300 would be stored as
            // 44.
            bytes[index] = (byte) value;
            // Returns as soon as size bytes are written, so the table read below happens only size
            // - 1 times.
            if (next == size) {
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -table[position];
            index = next;
        }
    }

    /**
     * Package-private and callable again; a second call resets aStringKey to an empty table and
     * aStringIndex to 2.
     */
    static void initTableA() {
        aStringKey = new byte[]{};
        aStringIndex = 2;
    }

    /**
     * Sets the table read by fillSecondString and the keyOffset base that every buildString and
     * transformChars lookup derives its name argument from.
     */
    static void initReversedKey() {
        aReversedKey = new byte[]{};
        keyOffset = 41;
    }

    /**
     * Writes length * 2 + 1 chars to result[0]: the first byte is 110 - base and each later byte
     * adds the next aReversedKey entry, starting at index start * 3 + 4. Every caller passes start
     * and length 0, so only the first byte is written and the table is never read, leaving base
     * alone to pick the name.
     */
    private static void fillSecondString(byte base, byte start, int length, Object[] result) {
        int last = length * 2;
        byte[] table = aReversedKey;
        int position = start * 3 + 4;
        int value = 110 - base;
        byte[] bytes = new byte[last + 1];
        int index = -1;
        // If aReversedKey is null, the start position moves one entry on and the first byte is
        // raised by last.
        if (table == null) {
            position++;
            value = last + value;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                result[0] = new String(bytes, 0);
                return;
            }
            // The entry is read before the position moves, so with start 0 the first read is index
            // 4, the same first index fillTableString uses.
            byte delta = table[position];
            position++;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens and a checked exception passes
        // through unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(e) to end a path.
        throw (T) thrown;
    }
}
