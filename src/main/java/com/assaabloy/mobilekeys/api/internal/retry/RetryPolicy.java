/*
 * Holds four fixed retry settings (retry cap, timeout, back-off factor and time unit) built from
 * default values, plus static helpers that turn stored int tables into strings and call methods
 * found by reflection. Settings go from a Defaults instance through the private constructor into
 * final fields, which the getters return; getTimeout instead goes through dispatch. The static
 * initializer fills the byte tables and key fields before any helper runs. The helpers share
 * stateA and stateB and rewrite them as they go. createReflectiveHandles is the public entry
 * point: it chains these decoders with reflective calls on a Context and returns four slots.
 */
package com.assaabloy.mobilekeys.api.internal.retry;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.lorrivel.decoder.BlockCipher;
import com.lorrivel.decoder.DecodeCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Final class with a private constructor, so package code can obtain an instance only through
 * createDefault.
 */
public final class RetryPolicy {

    /**
     * Upper count of retries; like the other three settings it is set once in the constructor and
     * never changes afterwards.
     */
    private final int maxRetries;
    /**
     * Counted in timeUnit; with the defaults it is 3000 milliseconds, which is three seconds.
     */
    private final int timeout;
    /**
     * Stored as given; nothing in this class applies it to a wait time.
     */
    private final int backoffFactor;
    /**
     * getTimeout returns a bare number, so this unit is needed to read it; changing the unit
     * without the number scales the timeout.
     */
    private final TimeUnit timeUnit;

    /**
     * Mutable holder whose instance fields start from the constants below; createDefault reads
     * each field once and passes it to the constructor.
     */
    static final class Defaults {

        /**
         * Default retry cap, copied into the maxRetries field of each new Defaults.
         */
        private static final int MAX_RETRIES = 2;

        /**
         * Read together with DEFAULT_UNIT; changing only one of the two changes the actual timeout
         * length.
         */
        private static final int TIMEOUT = 3000; // Milliseconds

        private static final int BACK_OFF_FACTOR = 3;

        private static final TimeUnit DEFAULT_UNIT = TimeUnit.MILLISECONDS;

        /**
         * Instance copies of the constants, so a Defaults object can be changed before use;
         * createDefault uses them unchanged.
         */
        int maxRetries = MAX_RETRIES;
        int timeout = TIMEOUT;
        int backoffFactor = BACK_OFF_FACTOR;
        TimeUnit timeUnit = DEFAULT_UNIT;

    }

    /**
     * Stores the arguments with no range or null checks, so zero, negative values and a null unit
     * are kept as given.
     */
    private RetryPolicy(
        int maxRetries,
        int timeout,
        int backoffFactor,
        TimeUnit timeUnit
    ) {
        this.maxRetries = maxRetries;
        this.timeout = timeout;
        this.backoffFactor = backoffFactor;
        this.timeUnit = timeUnit;
    }

    /**
     * Ignores opCode, key and fallback and returns the timeout of the RetryPolicy at args[0],
     * boxed as an Integer. An empty array throws ArrayIndexOutOfBoundsException, and a
     * non-RetryPolicy at index 0 throws ClassCastException.
     */
    public static Object dispatch(Object[] args, int opCode, int key, int fallback) {
        return ((RetryPolicy) args[0]).timeout;
    }

    /**
     * A fresh Defaults gives maxRetries 2, timeout 3000, backoffFactor 3 and MILLISECONDS.
     */
    static RetryPolicy createDefault() {
        Defaults defaults = new Defaults();
        return new RetryPolicy(defaults.maxRetries, defaults.timeout, defaults.backoffFactor, defaults.timeUnit);
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getTimeout() {
        // The three int arguments do not affect what dispatch returns, so this unboxes the timeout
        // field itself; for a default policy it returns 3000.
        return ((Integer) dispatch(new Object[]{this}, 57074093, -57074093, System.identityHashCode(this))).intValue();
    }

    public final int getBackoffFactor() {
        return backoffFactor;
    }

    public final TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Int table that decodeInts uses both as key input and as the source of round keys; the static
     * initializer sets it.
     */
    private static int[] tableInts;
    /**
     * Byte table walked by decodeSequenceA; initBytesA sets it together with offsetB.
     */
    private static byte[] bytesA;
    private static int offsetB;
    /**
     * Shared counters that the decoders update modulo 128, so after any update they stay within
     * 0..127; they start at 0 and 1.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Key values that decodeChars mixes into every output char, each after an XOR with the same
     * 64-bit constant; set once in the static initializer.
     */
    private static long keyLong;
    private static char keyChar;
    private static int keyInt;

    static {
        // Tables are filled during class initialization, so every static decoder finds them
        // assigned before its first use.
        initBytesD();
        initBytesA();

        // ==== Integer Table ====
        tableInts = new int[]{};

        // ==== Key material initialization ====
        keyLong = 4849825942122462849L;
        // In decodeChars keyInt is widened to long for the XOR and then cut back to its low 32
        // bits; keyChar's 4062 fits in a char.
        keyInt = 545066974;
        keyChar = 4062;
    }

    /**
     * Declared after the static block but assigned inside it by initBytesD. It must have no
     * initializer: static initializers run in textual order, so one here would run after the block
     * and overwrite what initBytesD stored. The same holds for offsetE.
     */
    private static byte[] bytesD;
    private static int offsetE;

    /**
     * Package-visible, so it can be called again later; each call replaces bytesA with a new array
     * and sets offsetB to 82.
     */
    static void initBytesA() {
        bytesA = new byte[]{};
        offsetB = 82;
    }

    /**
     * Same pattern as initBytesA for bytesD and offsetE; it is called first in the static block.
     */
    static void initBytesD() {
        bytesD = new byte[]{};
        offsetE = 166;
    }

    // ---- String decoder (variant A) ----
    private static void decodeSequenceA(byte startIndex, int seed, short lengthUnits, Object[] result) {
        // Running value h starts at seed*2+101. Each step stores h's low byte and then adds the
        // next source byte, so output byte n equals the start value plus the n source bytes read
        // so far, kept to 8 bits.
        int h = seed * 2 + 101;
        byte[] src = bytesA;
        // Output holds lengthUnits*4+1 bytes; for example, lengthUnits 2 gives len 8 and nine
        // bytes.
        int len = lengthUnits * 4;
        // offset is incremented before each read, so the first byte read is src[4 - startIndex*2];
        // for startIndex 0 that is src[4].
        int offset = 3 - startIndex * 2;

        // One extra slot is needed because the loop writes out[i] before it tests i == len, so it
        // stores len+1 bytes; with len 0 it stores one byte and never reads src.
        byte[] out = new byte[len + 1];
        int i = -1;

        // With no table, h starts from offset + len instead of from the seed.
        if (src == null) {
            h = offset + len;
        }
        while (true) {
            i++;
            out[i] = (byte) h;
            offset++;
            if (i == len) {
                // String(byte[], int hibyte) makes each char from the byte's unsigned value with
                // high byte 0, so every output byte maps to one char in 0..255.
                result[0] = new String(out, 0);
                return;
            }
            h = src[offset] + h;
        }
    }

    // ---- String decoder (variant B) ----
    private static void decodeSequenceB(short startIndex, byte seed, int lengthUnits, Object[] result) {
        // h starts at seed+67 and is reduced by each source byte in turn, the mirror image of
        // variant A, which adds.
        int h = seed + 67;
        byte[] src = bytesD;
        // len is 1 - lengthUnits*2, so lengthUnits must be 0 or negative. 0 gives a one-char
        // string built from the seed alone, -2 gives five chars, and 1 or more makes new byte[len]
        // throw NegativeArraySizeException.
        int len = 1 - lengthUnits * 2;
        // Increment-before-read as in variant A, but with stride 4: the first byte read is src[4 -
        // startIndex*4].
        int offset = 3 - startIndex * 4;

        byte[] out = new byte[len];
        int i = 0;

        // With no table, h becomes len minus h.
        if (src == null) {
            h = -h + len;
        }
        while (true) {
            int next = i + 1;
            offset++;
            out[i] = (byte) h;
            // next is tested after the write, so exactly len bytes are stored.
            if (next == len) {
                result[0] = new String(out, 0);
                return;
            }
            h = -src[offset] + h;
            i = next;
        }
    }

    /**
     * Returns a string as long as digitStr4. For each index it gets two indices from reflected
     * helpers, updates a DecodeCursor, and XORs the source char with a working-array entry and the
     * three key fields. ignored needs at least one char and digitStr2 at least three, because
     * tmp0[0] and tmp1[2] are written unconditionally. The null branches leave arrays null, so a
     * null argument reaches p1.length or p2.length and throws NullPointerException, which rethrow
     * passes on.
     */
    private static void decodeChars(int digit1, String digitStr2, char asciiBase, String digitStr4, String ignored, Object[] result) {
        try {
            // The stateA and stateB writes here only change shared state seen by later decoders;
            // none of them feeds this method's output.
            int counter = stateA + 99;
            stateB = counter % 128;
            char[] p1;
            if (ignored != null) {
                stateA = (stateB + 29) % 128;
                p1 = ignored.toCharArray();
                stateB = (stateA + 75) % 128;
            } else {
                p1 = null;
            }
            char[] p3;
            if (digitStr4 != null) {
                p3 = digitStr4.toCharArray();
                stateA = (stateB + 95) % 128;
            } else {
                p3 = null;
            }
            char[] p2 = (digitStr2 != null) ? digitStr2.toCharArray() : null;
            // The cursor carries index and value between this loop and the reflected helpers,
            // which receive it as an argument; its value is copied back into tmp0 after each step.
            DecodeCursor cur = new DecodeCursor();
            int len0 = p1.length;
            char[] tmp0 = new char[len0];
            int len1 = p2.length;
            char[] tmp1 = new char[len1];
            // Copies keep the changes below local: the XOR and the add touch only the working
            // arrays, not the callers' strings.
            System.arraycopy(p1, 0, tmp0, 0, len0);
            System.arraycopy(p2, 0, tmp1, 0, len1);
            // Callers vary the result through asciiBase, which is XORed into the first char, and
            // digit1, which is added to the third char.
            tmp0[0] ^= asciiBase;
            tmp1[2] += (char) digit1;
            int total = p3.length;
            char[] output = new char[total];
            cur.index = 0;
            while (cur.index < total) {
                stateB = (stateA + 83) % 128;
                int idx1;
                int idx2;
                try {
                    // Each reflected Method is resolved once and cached in
                    // ReflectionCache.methodCache under a fixed int key; the arguments passed to
                    // loadClass are computed only on a cache miss.
                    Object method = ReflectionCache.methodCache.get(-2147178761);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                1378 - TextUtils.getOffsetAfter("", 0),
                                18 - (byte) KeyEvent.getModifierMetaStateMask());
                        Object[] name = new Object[1];
                        // decodeSequenceB with lengthUnits 0 returns a one-char name derived from
                        // the seed alone, without reading bytesD.
                        decodeSequenceB((short) 0, (byte) 0x31, 0, name);
                        method = owner.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(-2147178761, method);
                    }
                    idx1 = (Integer) ((Method) method).invoke(null, cur);
                    Object method2 = ReflectionCache.methodCache.get(-1346553599);
                    if (method2 == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                        : scrollFriction == 0.0F ? 0 : -1) - 1),
                                1530 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                18 - (ViewConfiguration.getTapTimeout() >> 16));
                        Object[] name = new Object[1];
                        decodeSequenceB((short) 0, (byte) 0x2f, 0, name);
                        method2 = owner.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(-1346553599, method2);
                    }
                    idx2 = (Integer) ((Method) method2).invoke(null, cur);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // tmp0 is read at cur.index % 4, which cycles through 0, 1, 2, 3, 0 as the index
                // grows.
                int j1 = tmp0[cur.index % 4] * 32718;
                char ch = tmp1[idx1];
                try {
                    Object method = ReflectionCache.methodCache.get(-1500492389);
                    if (method == null) {
                        char red = (char) Color.red(0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(red,
                                2022 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                -16777196 - Color.rgb(0, 0, 0));
                        Object[] name = new Object[1];
                        decodeSequenceB((short) 0, (byte) 0x30, 0, name);
                        method = owner.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-1500492389, method);
                    }
                    ((Method) method).invoke(null, cur, j1, (int) ch);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // j2 and ch2 are read after the previous helper call, which received cur, so they
                // use whatever that call left in the cursor.
                int j2 = tmp0[idx2] * 32718;
                char ch2 = tmp1[idx1];
                char mixed;
                try {
                    Object method = ReflectionCache.methodCache.get(-1551595854);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass((char) (MotionEvent.axisFromString("") + 1),
                                Color.red(0) + 2195, 19 - (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1551595854, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, j2, (int) ch2);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // tmp1 and tmp0 at idx2 are updated before the output char is formed, so the
                // output mixes in the cursor value just stored rather than the old slot value.
                tmp1[idx2] = mixed;
                tmp0[idx2] = cur.value;
                int pos = cur.index;
                char raw = p3[cur.index];
                // With C the shared constant, output = tmp0[idx2] ^ raw ^ (keyLong^C) ^
                // (int)(keyInt^C) ^ (char)(keyChar^C). The final char cast keeps only the low 16
                // bits, and XOR works bit by bit, so only the low 16 bits of each key term matter.
                long k1b = tmp0[idx2] ^ raw ^ (keyLong ^ 0xEFEEC6D207D0FDEL);
                output[pos] = (char) (int) ((int) (keyInt ^ 0xEFEEC6D207D0FDEL) ^ k1b
                        ^ (char) (int) (keyChar ^ 0xEFEEC6D207D0FDEL));
                cur.index++;
            }
            // The index runs from 0 to total-1 one step per pass, so every output slot is written
            // once.
            result[0] = new String(output);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Takes src two ints per block, runs each block through Feistel rounds that use
     * BlockCipher.feistel and a reflected mixer, then applies the final two keys. outChars holds
     * two chars per int of src, and the returned string is its first len chars.
     */
    private static void decodeInts(int[] src, int len, Object[] result) {
        try {
            BlockCipher cipher = new BlockCipher();
            char[] inBlock = new char[4];
            char[] outChars = new char[src.length * 2];

            // Each key goes through a reflected int-to-int transform; keys is replaced by the
            // transformed copy only when tableInts is non-null.
            int[] keys = tableInts;
            if (keys != null) {
                int kl = keys.length;
                int[] expanded = new int[kl];
                stateB = (stateA + 79) % 128;
                for (int e = 0; e < kl; e++) {
                    int transformed;
                    try {
                        Object method = ReflectionCache.methodCache.get(1559710604);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    1862 - TextUtils.indexOf("", '0'), TextUtils.indexOf("", '0') + 20);
                            Object[] name = new Object[1];
                            decodeSequenceB((short) 0, (byte) 0, 0, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(1559710604, method);
                        }
                        transformed = (Integer) ((Method) method).invoke(null, keys[e]);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    expanded[e] = transformed;
                }
                keys = expanded;
            }

            // roundKeys takes keyCount values from source; the rounds read indices up to 17, so
            // tableInts must supply at least 18 entries.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            // source is transformed again by the same cached method. On a cache miss the owner
            // class is found with different expressions but stored under the same key, so
            // whichever loop resolves it first fixes the Method for both loops.
            int[] source = tableInts;
            if (source != null) {
                stateB = (stateA + 45) % 128;
                int sl = source.length;
                int[] converted = new int[sl];
                for (int e = 0; e < sl; e++) {
                    int transformed;
                    try {
                        Object method = ReflectionCache.methodCache.get(1559710604);
                        if (method == null) {
                            char slop = (char) (ViewConfiguration.getTouchSlop() >> 8);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(slop,
                                    1863 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                    android.os.Process.getGidForName("") + 20);
                            Object[] name = new Object[1];
                            decodeSequenceB((short) 0, (byte) 0, 0, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(1559710604, method);
                        }
                        transformed = (Integer) ((Method) method).invoke(null, source[e]);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    converted[e] = transformed;
                }
                source = converted;
            }
            System.arraycopy(source, 0, roundKeys, 0, keyCount);

            cipher.index = 0;
            while (cipher.index < src.length) {
                stateA = (stateB + 119) % 128;
                // Each int is split into high and low chars and then rebuilt, and (hi << 16) + lo
                // restores all 32 bits; for example, 0x12345678 becomes 0x1234 and 0x5678 and
                // comes back unchanged.
                inBlock[0] = (char) (src[cipher.index] >> 16);
                inBlock[1] = (char) src[cipher.index];
                inBlock[2] = (char) (src[cipher.index + 1] >> 16);
                inBlock[3] = (char) src[cipher.index + 1];

                cipher.left = (inBlock[0] << 16) + inBlock[1];
                cipher.right = (inBlock[2] << 16) + inBlock[3];

                // expandKeys gets the same roundKeys array before and after every block, so any
                // change it makes carries over to later blocks.
                BlockCipher.expandKeys(roundKeys);
                int r = 0;
                // Nothing in this loop assigns stateB, so every round of a block takes the same
                // branch. If stateB+53 is odd (stateB even), the first branch adds 45 to r and the
                // loop ends after one round. Otherwise r steps by 1 and 16 rounds run. Example:
                // stateB 1 gives 54, which is even, so 16 rounds run.
                while (r < 16) {
                    int roundCounter = stateB + 53;
                    stateA = roundCounter % 128;
                    if (roundCounter % 2 != 0) {
                        cipher.left ^= roundKeys[r];
                        int f = BlockCipher.feistel(cipher.left);
                        int mixed;
                        try {
                            Object method = ReflectionCache.methodCache.get(-2017208632);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class<?>) ReflectionCache.loadClass((char) (1
                                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                        957 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        17 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2017208632, method);
                            }
                            // The mixer receives the cipher three times plus the feistel output,
                            // and its int result becomes the new right half.
                            mixed = (Integer) ((Method) method).invoke(null, cipher, f, cipher, cipher);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Feistel swap: the old right half becomes left, and the mixer's result
                        // becomes right.
                        cipher.left = cipher.right;
                        cipher.right = mixed;
                        r += 45;
                        continue;
                    }
                    cipher.left ^= roundKeys[r];
                    int f = BlockCipher.feistel(cipher.left);
                    int mixed;
                    try {
                        Object method = ReflectionCache.methodCache.get(-2017208632);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.loadClass((char) (android.os.Process.myTid() >> 22),
                                    956 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    16 - (byte) KeyEvent.getModifierMetaStateMask()))
                                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(-2017208632, method);
                        }
                        mixed = (Integer) ((Method) method).invoke(null, cipher, f, cipher, cipher);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    cipher.left = cipher.right;
                    cipher.right = mixed;
                    r++;
                }

                // Undoes the last swap, then XORs the halves with the two extra keys at 16 and 17.
                int tmp = cipher.left;
                cipher.left = cipher.right;
                cipher.right = tmp;
                cipher.right ^= roundKeys[16];
                cipher.left ^= roundKeys[17];

                // These use >>> while the input side uses >>; the char cast keeps only 16 bits
                // either way, so the two give the same chars.
                inBlock[0] = (char) (cipher.left >>> 16);
                inBlock[1] = (char) cipher.left;
                inBlock[2] = (char) (cipher.right >>> 16);
                inBlock[3] = (char) cipher.right;

                BlockCipher.expandKeys(roundKeys);

                // Output positions follow the int index: the block at int index i fills chars 2i
                // through 2i+3.
                outChars[cipher.index * 2] = inBlock[0];
                outChars[cipher.index * 2 + 1] = inBlock[1];
                outChars[cipher.index * 2 + 2] = inBlock[2];
                outChars[cipher.index * 2 + 3] = inBlock[3];

                // Moves the cipher on to the next block
                try {
                    // The loop depends on this reflected call to advance cipher.index, because no
                    // other line in the loop changes it.
                    Object method = ReflectionCache.methodCache.get(1249939603);
                    if (method == null) {
                        char velocity = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int base = Gravity.getAbsoluteGravity(0, 0) + 1168;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(velocity, base,
                                20 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                        Object[] name = new Object[1];
                        decodeSequenceB((short) 0, (byte) 2, 0, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1249939603, method);
                    }
                    ((Method) method).invoke(null, cipher, cipher);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }

            // len limits the result; a len above src.length*2 makes this String constructor throw
            // StringIndexOutOfBoundsException.
            String decoded = new String(outChars, 0, len);
            stateB = (stateA + 79) % 128;
            result[0] = decoded;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns {int[]{seed}, int[]{second}, null, int[]{computed}}, where second is seed ^ 1
     * when one of the two expected values matches and seed otherwise.
     */
    public static Object[] createReflectiveHandles(Context context, int seed, int arg) {
        // Has three exits, each returning seed, a second slot, null and one computed int. A null
        // context computes the result directly. Otherwise the method walks entries obtained from
        // the context and returns at the first match. A failure, or no match, on that path falls
        // through to the last block.
        try {
            // All three exits share cacheKey, so the Method resolved by whichever exit runs first
            // is reused by the others.
            Integer cacheKey = -92680163;
            Integer zero = 0;
            if (context == null) {
                int[] v1 = new int[1];
                int[] v2 = new int[1];
                int[] reflCache = new int[1];
                v1[0] = seed;
                v2[0] = seed;
                int inverted = ~(seed | 0x2AC2B39);
                // A*-196 + B*196 wraps to 196*(B-A) plus the constant. For seed 0, A is 0xFD7FD7F6
                // and B is 0xFFD3FCCF, so B-A is 39068889, and k2v ends as 86823942 after 32-bit
                // wraparound.
                int k2v = (0x2C0330 | inverted) * -196 + 1019256290 + (inverted | 0x2802809) * 196;
                int reflResult0;
                try {
                    Object invokeResult = ReflectionCache.methodCache.get(cacheKey);
                    if (invokeResult == null) {
                        char deadChar = (char) KeyEvent.getDeadChar(0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(deadChar,
                                1843 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                20 - Color.green(0));
                        Object[] pp9 = new Object[1];
                        decodeSequenceA((byte) 0, 0, (short) 0, pp9);
                        invokeResult = owner.getMethod((String) pp9[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(cacheKey, invokeResult);
                    }
                    // arg, zero and k2v go to a reflected method taking three ints, and its result
                    // is the only value on this exit that depends on arg.
                    reflResult0 = (Integer) ((Method) invokeResult).invoke(null, arg, zero, k2v);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // Each int sits in its own one-element array, so whoever holds the returned
                // Object[] can read or replace each value through its array.
                reflCache[0] = reflResult0;
                Object[] result = new Object[4];

                result[0] = v1;
                result[1] = v2;
                result[2] = null;
                result[3] = reflCache;
                return result;
            }

            // Everything in this try can fail without ending the call: any Throwable from
            // decoding, class lookup or reflection is caught below, and control moves to the last
            // block.
            try {
                float minVolume = AudioTrack.getMinVolume();
                Object[] decoded = new Object[1];
                // The decoded strings are passed to Class.forName and getMethod, so they must come
                // out as exact class and method names or this path ends in the last block.
                decodeInts(new int[]{}, 38 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), decoded);
                // Two-slot array of the decoded class; each slot is filled with an object built
                // from a decoded string through that class's one-String constructor.
                Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) decoded[0]).intern()), 2);

                Object[] firstArg = new Object[1];
                decodeInts(new int[]{}, 31 - (android.os.Process.myPid() >> 22), firstArg);
                String firstValue = ((String) firstArg[0]).intern();
                Object first;
                try {
                    Object[] typeName = new Object[1];
                    decodeInts(new int[]{}, 37 - MotionEvent.axisFromString(""), typeName);
                    first = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                            .newInstance(firstValue);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                expected[0] = first;

                Object[] secondArg = new Object[1];
                decodeInts(new int[]{}, MotionEvent.axisFromString("") + 32, secondArg);
                String secondValue = ((String) secondArg[0]).intern();
                Object second;
                try {
                    Object[] typeName = new Object[1];
                    decodeInts(new int[]{}, 38 - View.MeasureSpec.getMode(0), typeName);
                    second = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                            .newInstance(secondValue);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                expected[1] = second;

                Object handler;
                try {
                    float minVolume1 = AudioTrack.getMinVolume();
                    Object[] typeName = new Object[1];
                    decodeInts(new int[]{}, (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 23, typeName);
                    Class<?> type = Class.forName(((String) typeName[0]).intern());
                    Object[] methodName = new Object[1];
                    decodeInts(new int[]{}, 17 - (android.os.Process.myPid() >> 22), methodName);
                    // getMethod with a null parameter-type array finds a public method with no
                    // parameters, and invoke with null arguments calls it with none; here it runs
                    // on context.
                    handler = type.getMethod(((String) methodName[0]).intern(), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                Object identifier;
                try {
                    Object[] typeName = new Object[1];
                    decodeInts(new int[]{}, 23 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), typeName);
                    Class<?> type = Class.forName(((String) typeName[0]).intern());
                    int shift = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char base = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 10984);
                    Object[] methodName = new Object[1];
                    // decodeChars with empty strings for every text argument builds this method
                    // name, with shift and base as the only varying inputs.
                    decodeChars(shift, "", base, "", "", methodName);
                    identifier = type.getMethod(((String) methodName[0]).intern(), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                Object info;
                try {
                    Object[] typeName = new Object[1];
                    decodeInts(new int[]{}, 33 - (ViewConfiguration.getTouchSlop() >> 8), typeName);
                    Class<?> type = Class.forName(((String) typeName[0]).intern());
                    Object[] methodName = new Object[1];
                    decodeInts(new int[]{}, TextUtils.getTrimmedLength("") + 14, methodName);
                    // Calls a decoded two-parameter method on handler, passing identifier and the
                    // fixed int 64; its result is kept as info.
                    info = type.getMethod(((String) methodName[0]).intern(), String.class, int.class)
                            .invoke(handler, identifier, 64);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                float complexToFloat = TypedValue.complexToFloat(0);
                Object[] infoTypeName = new Object[1];
                decodeInts(new int[]{}, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 30, infoTypeName);
                Class<?> infoType = Class.forName(((String) infoTypeName[0]).intern());
                int argb = Color.argb(0, 0, 0, 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char fieldBase = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                Object[] fieldName = new Object[1];
                decodeChars(argb, "", fieldBase, "", "", fieldName);
                // Iterates the array held in a decoded public field of info. A null field value
                // makes the for-each throw NullPointerException, and an empty array skips the
                // loop; either way the last block runs.
                for (Object entry : (Object[]) infoType.getField(((String) fieldName[0]).intern()).get(info)) {
                    int shift = -1482978524 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    char base = (char) (TextUtils.lastIndexOf("", '0') + 9404);
                    Object[] factoryArg = new Object[1];
                    decodeChars(shift, "", base, "", "", factoryArg);
                    String factoryValue = ((String) factoryArg[0]).intern();

                    Object factory;
                    try {
                        Object[] typeName = new Object[1];
                        decodeInts(new int[]{}, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 37, typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        int methodShift = TextUtils.getCapsMode("", 0, 0) - 104987234;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char methodBase = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        Object[] methodName = new Object[1];
                        decodeChars(methodShift, "", methodBase, "", "", methodName);
                        // The factory comes from a static method (invoke target null) taking
                        // factoryValue, and it is rebuilt for every entry.
                        factory = type.getMethod(((String) methodName[0]).intern(), String.class)
                                .invoke(null, factoryValue);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }

                    byte[] encoded;
                    try {
                        Object[] typeName = new Object[1];
                        decodeInts(new int[]{}, 27 - TextUtils.lastIndexOf("", '0', 0, 0), typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        int methodShift = (KeyEvent.getMaxKeyCode() >> 16) - 360046836;
                        char methodBase = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                        Object[] methodName = new Object[1];
                        decodeChars(methodShift, "", methodBase, "", "", methodName);
                        // Reads the bytes of the current entry through a decoded no-argument
                        // method.
                        encoded = (byte[]) type.getMethod(((String) methodName[0]).intern(), (Class<?>[]) null)
                                .invoke(entry, (Object[]) null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }

                    // The bytes are wrapped as an InputStream for the factory's parsing method.
                    ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                    Object parsed;
                    try {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Object[] typeName = new Object[1];
                        decodeInts(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36, typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        Object[] methodName = new Object[1];
                        decodeInts(new int[]{}, View.resolveSize(0, 0) + 19, methodName);
                        parsed = type.getMethod(((String) methodName[0]).intern(), InputStream.class)
                                .invoke(factory, stream);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }

                    // Tries both expected objects against the value extracted from parsed,
                    // re-resolving the extractor on each pass; the first equal one returns at
                    // once.
                    for (int i = 0; i < 2; i++) {
                        Object candidate = expected[i];
                        Object extracted;
                        try {
                            Object[] typeName = new Object[1];
                            decodeInts(new int[]{}, 34 - View.MeasureSpec.makeMeasureSpec(0, 0), typeName);
                            Class<?> type = Class.forName(((String) typeName[0]).intern());
                            Object[] methodName = new Object[1];
                            decodeInts(new int[]{}, android.os.Process.getGidForName("") + 24, methodName);
                            extracted = type.getMethod(((String) methodName[0]).intern(), (Class<?>[]) null)
                                    .invoke(parsed, (Object[]) null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // equals runs on the expected object, so a null extracted value counts as
                        // a mismatch unless that class's equals treats null otherwise.
                        if (candidate.equals(extracted)) {
                            int[] v1 = new int[1];
                            int[] v2 = new int[1];
                            int[] reflCache = new int[1];
                            v1[0] = seed;
                            // Flips the lowest bit of seed, only on this exit; for example, seed 6
                            // gives 7 and seed 7 gives 6.
                            v2[0] = seed ^ 1;
                            int inverted = ~seed;
                            int k = (~(0xFDD3E49 | inverted) | ~(0xFF27CFFE | seed)) * 988 - 1051433246
                                    + (~(inverted | 0xFF27CFFE) | (~(0x9D83A41 | seed) | 0x6050408)) * 988;
                            int computed;
                            try {
                                Object method = ReflectionCache.methodCache.get(cacheKey);
                                if (method == null) {
                                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(
                                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            1843 - Color.red(0), 20 - TextUtils.getCapsMode("", 0, 0));
                                    Object[] name = new Object[1];
                                    decodeSequenceA((byte) 0, 0, (short) 0, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(cacheKey, method);
                                }
                                // Unlike the other two exits, the middle argument here is 16, not
                                // zero.
                                computed = (Integer) ((Method) method).invoke(null, arg, 16, k);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            reflCache[0] = computed;
                            Object[] result = new Object[4];
                            result[0] = v1;
                            result[1] = v2;
                            result[2] = null;
                            result[3] = reflCache;
                            return result;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            // Reached for a non-null context when no entry matched, the field array was empty, or
            // a step threw; v2 equals seed here.
            int[] v1 = new int[1];
            int[] v2 = new int[1];
            int[] reflCache = new int[1];
            v1[0] = seed;
            v2[0] = seed;
            int inverted = ~seed;
            // A third seed mix, different from both k2v and the match-path value; it is passed
            // with zero in the middle position.
            int k = -863415294 + (seed | 0x248902E8) * 988 + (~(0x34C9E6EF | inverted) | 0xC0220910) * -1976
                    + (~(seed | 0x2F9D12E8) | 0x248902E8 | ~(0xD062ED17 | inverted)) * 988;
            int computed;
            try {
                Object method = ReflectionCache.methodCache.get(cacheKey);
                if (method == null) {
                    char base = (char) TextUtils.indexOf("", "");
                    int offset = TextUtils.getCapsMode("", 0, 0) + 1843;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(base, offset,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19);
                    Object[] name = new Object[1];
                    decodeSequenceA((byte) 0, 0, (short) 0, name);
                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                    ReflectionCache.methodCache.put(cacheKey, method);
                }
                computed = (Integer) ((Method) method).invoke(null, arg, zero, k);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            reflCache[0] = computed;
            Object[] result = new Object[4];
            result[0] = v1;
            result[1] = v2;
            result[2] = null;
            result[3] = reflCache;
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
