/*
 * Builds a single okhttp MediaType at class load by decoding its text with a 16-round
 * Feistel-style block routine, and hands it out through getMediaType. The static initializer runs
 * four setup methods in a fixed order: key data, cursors and counters, key words, then framework
 * warm-up calls. After that it calls decodeString and parses the interned result. decodeString
 * reaches three helper methods through reflection, with names built by buildName and lookups
 * cached in ReflectionCache.methodCache under fixed int keys. Every field is static and written
 * during class initialization, so getMediaType needs no locking to read the MediaType.
 */
package com.selbevia.origo.analytics.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.lorrivel.runtime.WordState;
import com.lorrivel.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;

import okhttp3.MediaType;

/**
 * Holds a media type whose text is decoded from an encrypted word table at class load.
 */
public final class StringDecoder {

    private static char[] charBuffer;
    private static int[] keyWords;
    private static byte[] decodeTable;
    private static char xorMask;
    private static int decodeSeed;

    /**
     * Set exactly once in the static initializer from the decoded text, so it is final and every
     * caller shares the same instance.
     */
    private static final MediaType mediaType;

    /**
     * counterA and counterB hold small counters kept in 0..127 by the modulo in the static
     * initializer and getMediaType; counterA starts at 0.
     */
    private static int counterA;
    private static int counterB;

    /**
     * Both cursors are stepped modulo 128 inside decodeString's loops; nothing in the shown code
     * reads them to decide a branch.
     */
    private static int cursorNext;
    private static int cursorIndex;

    static {
        // The order matters: decodeString reads keyWords, set by initTables, and buildName reads
        // decodeTable and decodeSeed, set by initData, so both must run before the decode.
        initData();
        initZero();
        initTables();
        preInitHook();
        Object[] out = new Object[1];
        // The result comes back through a one-slot array, since decodeString returns nothing; the
        // second argument is how many chars of the decoded buffer become the string.
        decodeString(new int[]{}, TextUtils.indexOf("", "", 0) + 31, out);
        mediaType = MediaType.Companion.parse(((String) out[0]).intern());
        counterB = (counterA + 9) % 128;
    }

    /**
     * Treats buf as pairs of ints and writes four chars per pair into output, so output holds
     * buf.length * 2 chars and len must not exceed that. expandedKey must hold at least 18 words,
     * because the rounds read indexes 0 to 15 and the whitening reads 16 and 17. Any failure,
     * including exceptions from reflected calls, leaves through rethrow unchecked.
     */
    private static void decodeString(int[] buf, int len, Object[] out) {
        try {
            WordState state = new WordState();

            final char[] chars = new char[4];
            final char[] output = new char[buf.length * 2];

            // The key words are transformed twice; the second pass is the one copied into the round keys
            int[] keys = keyWords;
            // This first pass only decides the length of expandedKey; its transformed values are
            // dropped once the second pass runs.
            if (keys != null) {
                int l = keys.length;
                int[] tmp = new int[l];
                cursorNext = (cursorIndex + 33) % 128;
                for (int i = 0; i < l; i++) {
                    cursorNext = (cursorIndex + 13) % 128;
                    int k = keys[i];
                    try {
                        Object[] args = new Object[]{k};
                        // The Method is looked up once per cache key; after that the cached entry
                        // is reused with no reflection lookup.
                        Object cached = ReflectionCache.methodCache.get(-541361559);
                        if (cached == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass(18 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (41419 - (android.os.Process.myTid() >> 22)),
                                    186 - View.MeasureSpec.makeMeasureSpec(0, 0));
                            cached = owner.getMethod(buildName((byte) 1, 0, (byte) 0), int.class);
                            ReflectionCache.methodCache.put(-541361559, cached);
                        }
                        tmp[i] = (int) (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps the target's exception, so the cause is thrown when
                        // present, letting callers see the original error.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                keys = tmp;
            }

            int length = keys.length;
            int[] expandedKey = new int[length];
            int[] source = keyWords;
            if (source != null) {
                cursorNext = (cursorIndex + 13) % 128;
                int l = source.length;
                int[] tmp = new int[l];
                for (int i = 0; i < l; i++) {
                    cursorIndex = (cursorNext + 77) % 128;
                    int k = source[i];
                    try {
                        Object[] args = new Object[]{k};
                        Object cached = ReflectionCache.methodCache.get(-541361559);
                        if (cached == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18,
                                    (char) (41419 - KeyEvent.keyCodeFromString("")),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 186);
                            cached = owner.getMethod(buildName((byte) 1, 0, (byte) 0), int.class);
                            ReflectionCache.methodCache.put(-541361559, cached);
                        }
                        tmp[i] = (int) (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                source = tmp;
            }

            // Copies only the first length words, which matches source because both passes run
            // over keyWords.
            System.arraycopy(source, 0, expandedKey, 0, length);

            // The block cursor state.w2 is advanced by the reflective step at the end of each block
            for (state.w2 = 0; state.w2 < buf.length; ) {
                cursorNext = (cursorIndex + 5) % 128;
                // Each int holds two chars: the high 16 bits give the first char and the low 16
                // bits give the second. Rebuilding w0 and w1 from them gives back the two original
                // ints.
                chars[0] = (char) (buf[state.w2] >> 16);
                chars[1] = (char) buf[state.w2];
                chars[2] = (char) (buf[state.w2 + 1] >> 16);
                chars[3] = (char) buf[state.w2 + 1];

                state.w0 = (chars[0] << 16) + chars[1];
                state.w1 = (chars[2] << 16) + chars[3];

                // Called once before the rounds and once after the output chars are taken, so
                // every block runs with the same sequence of key calls.
                WordState.reverseWords(expandedKey);

                // Each round XORs the left word with round key i, mixes it, gets the new right
                // word from the reflected call, then swaps the halves: 16 rounds use keys 0 to 15.
                for (int i = 0; i < 8 * 2; ++i) {
                    state.w0 ^= expandedKey[i];
                    int mixed = WordState.sboxMix(state.w0);
                    int tmp;
                    try {
                        Object[] args = new Object[]{state, mixed, state, state};
                        Object cached = ReflectionCache.methodCache.get(-1302511430);
                        if (cached == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass(20 - Color.argb(0, 0, 0, 0),
                                    (char) (14110 - Color.blue(0)),
                                    Color.argb(0, 0, 0, 0) + 936);
                            cached = owner.getMethod(buildName((byte) 0, 0, (byte) 0), Object.class, int.class,
                                    Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1302511430, cached);
                        }
                        tmp = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.w0 = state.w1;
                    state.w1 = tmp;
                }

                // Undoes the swap made by the last round before the final whitening with keys 16
                // and 17.
                int x = state.w0;
                state.w0 = state.w1;
                state.w1 = x;

                state.w1 ^= expandedKey[16];
                state.w0 ^= expandedKey[17];

                chars[0] = (char) (state.w0 >>> 16);
                chars[1] = (char) state.w0;
                chars[2] = (char) (state.w1 >>> 16);
                chars[3] = (char) state.w1;

                int w0 = state.w0;
                int w1 = state.w1;
                WordState.reverseWords(expandedKey);

                // Block w2 fills output positions w2*2 to w2*2+3; for w2 = 2 that means slots 4 to
                // 7.
                output[state.w2 * 2] = chars[0];
                output[state.w2 * 2 + 1] = chars[1];
                output[state.w2 * 2 + 2] = chars[2];
                output[state.w2 * 2 + 3] = chars[3];

                // This reflected call must move state.w2 forward; the for header has no increment,
                // so the loop relies on it to reach buf.length.
                try {
                    Object[] args = new Object[]{state, state};
                    Object cached = ReflectionCache.methodCache.get(-1353484797);
                    if (cached == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.resolveClass(19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) (View.resolveSizeAndState(0, 0, 0) + 22798),
                                Color.alpha(0) + 665);
                        cached = owner.getMethod(buildName((byte) (decodeSeed & 0xb5), 0, (byte) 0), Object.class,
                                Object.class);
                        ReflectionCache.methodCache.put(-1353484797, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            out[0] = new String(output, 0, len);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets charBuffer, xorMask and keyWords; keyWords feeds both key passes in decodeString.
     */
    static void initTables() {
        charBuffer = new char[]{};
        xorMask = '\u57e8';
        keyWords = new int[]{};
    }

    /**
     * decodeTable is read by buildName, and decodeSeed is masked into the byte buildName gets for
     * the per-block step method.
     */
    static void initData() {
        decodeTable = new byte[]{};
        decodeSeed = 126;
    }

    static void initZero() {
        cursorNext = 0;
        cursorIndex = 1;
        counterA = 0;
        counterB = 1;
    }

    /**
     * Each call below discards its result; this runs before decodeString, and some of the same
     * framework methods appear in the resolveClass arguments there.
     */
    static void preInitHook() {
        View.resolveSizeAndState(0, 0, 0);
        Color.red(0);
        Color.rgb(0, 0, 0);
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getEdgeSlop();
        View.getDefaultSize(0, 0);
        ExpandableListView.getPackedPositionGroup(0L);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        TextUtils.indexOf("", '0', 0);
        ImageFormat.getBitsPerPixel(0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.lastIndexOf("", '0', 0, 0);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getScrollBarFadeDuration();
        View.getDefaultSize(0, 0);
        TextUtils.lastIndexOf("", '0');
        Color.argb(0, 0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        ExpandableListView.getPackedPositionGroup(0L);
        TextUtils.indexOf("", "", 0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getEdgeSlop();
        View.resolveSizeAndState(0, 0, 0);
        MotionEvent.axisFromString("");
        ExpandableListView.getPackedPositionForChild(0, 0);
        android.os.Process.getElapsedCpuTime();
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getEdgeSlop();
        AudioTrack.getMaxVolume();
        TextUtils.indexOf("", "");
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ExpandableListView.getPackedPositionChild(0L);
        ViewConfiguration.getMaximumDrawingCacheSize();
        ExpandableListView.getPackedPositionForGroup(0);
        SystemClock.uptimeMillis();
        AudioTrack.getMinVolume();
        ViewConfiguration.getEdgeSlop();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        SystemClock.currentThreadTimeMillis();
        View.MeasureSpec.getSize(0);
        TextUtils.getOffsetBefore("", 0);
        Color.red(0);
        KeyEvent.getDeadChar(0, 0);
        TypedValue.complexToFloat(0);
        Color.green(0);
        android.os.Process.getGidForName("");
        TextUtils.indexOf("", "", 0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getLongPressTimeout();
        TextUtils.getOffsetBefore("", 0);
        TextUtils.indexOf("", "");
        TextUtils.lastIndexOf("", '0');
        android.os.Process.myTid();
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionType(0L);
        PointF.length(0.0F, 0.0F);
        Color.alpha(0);
        ImageFormat.getBitsPerPixel(0);
        KeyEvent.normalizeMetaState(0);
        SystemClock.currentThreadTimeMillis();
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getLongPressTimeout();
        SystemClock.elapsedRealtime();
        PointF.length(0.0F, 0.0F);
    }

    /**
     * step = counterA + 41, and counterB is set to step % 128. With counterA at 0, step is 41,
     * which is odd, so the stored MediaType is returned; when step is even this path throws
     * instead of returning.
     */
    public static final MediaType getMediaType() {
        int step = counterA + 41;
        counterB = step % 128;
        if (step % 2 == 0) {
            Object o = null;
            o.hashCode();
            throw null;
        }
        return mediaType;
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
     * clause; callers write "throw rethrow(t)" only so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Fills a byte array of length 1 - v3*3 by starting at 120 - v1 and subtracting later
     * decodeTable entries, stopping when i reaches limit. With v3 = 0 the length is 1 and the loop
     * stops after b[0]. So v1 = 1 gives byte 119, and v1 = 52 gives 68, which is the value
     * decodeSeed 126 masked with 0xb5 produces.
     */
    private static String buildName(byte v1, int v2, byte v3) {
        int a2 = 120 - v1;
        byte[] t = decodeTable;
        int p = 3 - v2 * 3;
        int len = 1 - v3 * 3;
        byte[] b = new byte[len];
        int limit = 0 - v3 * 3;
        // When the table is null the first byte comes from p and limit instead: with v2 = 0 and v3
        // = 0 that is 3 - 0 = 3.
        if (t == null) {
            a2 = p + -limit;
        }
        for (int i = 0; ; ++i) {
            b[i] = (byte) a2;
            if (i == limit) break;
            a2 += -t[++p];
        }
        // This String constructor uses 0 as the high byte of every char, so each char equals its
        // byte taken as unsigned, 0 to 255.
        return new String(b, 0);
    }
}
