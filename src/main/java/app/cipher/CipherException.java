/*
 * Builds strings at run time from encoded int and char data, then uses them as class, method and
 * field names for reflective calls. decodeString runs a Feistel-style block routine over pairs of
 * ints, while buildString shifts, maps, rotates and reverses chars; both write their result into
 * out[0] instead of returning it. resolveMethods chains the two: decoded names drive calls that
 * start from a Context, walk an array of entries, parse each entry's bytes and compare the parsed
 * value with two expected objects. Every decoder steps the shared counters cursor and index, and
 * ReflectionCache.methodCache is consulted first, so a Method is looked up again only when the
 * cache returns null for its key.
 */
package app.cipher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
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

import com.lorrivel.decoder.BlockCipher;
import com.lorrivel.decoder.DecodeState2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Exception type whose instances are created only by fail, through the private short constructor.
 * The rest of the class is static helpers that share the static fields below; none of them needs
 * an instance.
 */
public class CipherException
extends CodeException {
    /**
     * Assigned a non-null empty array by initA in the static initializer. decodeA only tests it
     * for null and never reads its contents.
     */
    private static byte[] seedA;
    /**
     * Assigned by initB in the static initializer. decodeB only tests it for null, so its contents
     * play no part in any result.
     */
    private static byte[] seedB;
    /**
     * cursor and index are updated in turn by the decoders: each update adds a fixed amount to one
     * and stores that sum mod 128 in the other. Both start non-negative, so both stay in 0..127.
     */
    private static int cursor;
    private static int index;
    /**
     * Source of decodeString's round key. Each entry first goes through a reflectively found
     * int-to-int method, so the stored values are not the key itself. The table's length sets the
     * key length, and the block routine reads key[16] and key[17].
     */
    private static int[] table;
    /**
     * Passed as the second int argument of buildString's per-character mapping method, next to
     * each shifted char.
     */
    private static int magic;

    static {
        // initB runs before the counters are set and initA after them, so seedA and seedB are both
        // non-null before other code uses the class. cursor starts at 0 and index at 1.
        CipherException.initB();
        cursor = 0;
        index = 1;
        CipherException.initA();
        table = new int[]{};
        magic = -1860099633;
    }

    /**
     * Private, so the only way to get an instance is fail. The short code goes straight to the
     * CodeException constructor.
     */
    private CipherException(short s) {
        super(s);
    }

    // Decrypts 16-round block data into a string of the given length, using round keys derived from the table.
    private static void decodeString(int[] data, int length, Object[] out) {
        // Every Throwable from the body ends in the outer catch, including ones rethrown after
        // unwrapping. It then leaves through rethrow, which throws it as is without this method
        // declaring checked exceptions.
        try {
            int ignored = 2 % 2;
            // Working state of the block routine. position is the index into data of the current
            // pair, and left and right are the two 32-bit halves. The same object is handed to the
            // reflective round method and to the reflective call at the end of each block, and
            // either can read or change it.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each input int yields two chars, so 20 ints give room for 40 chars. The final String
            // takes only the first length of them, so length must not exceed data.length * 2.
            char[] chars = new char[data.length << 1];
            // The key comes from the static table, not from data; data is only the block input.
            int[] source = CipherException.table;
            Throwable failure;
            // A failure in any reflective call breaks out of this block with failure set. Normal
            // completion returns from inside the block, so the unwrapping code after it runs only
            // on error.
            decode: {
                if (source != null) {
                    // Steps cursor from index. The parity of the sum decides whether mapping
                    // starts at entry 1 or 0; when it starts at 1, resolved[0] keeps its default
                    // of 0. With index at its initial 1, step is 28, cursor becomes 28 and the
                    // even branch starts at 0.
                    int step = index + 27;
                    cursor = step % 128;
                    int count;
                    int[] resolved;
                    int start;
                    if (step % 2 != 0) {
                        count = source.length;
                        resolved = new int[count];
                        start = 1;
                    } else {
                        count = source.length;
                        resolved = new int[count];
                        start = 0;
                    }
                    // Maps each table entry through a static int-to-int method. That method comes
                    // from methodCache under 1559710604. On a miss it is found by getMethod on the
                    // class that ReflectionCache.loadClass returns, using the one-char name from
                    // decodeB((short) 1), and is stored under the same key.
                    for (; start < count; start++) {
                        int entry = source[start];
                        int mapped;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                // The three loadClass arguments combine fixed constants with the
                                // signs of platform readings, worked out at call time. For
                                // example, the first is the sign of getGlobalActionKeyTimeout
                                // minus one, which is 0 when the timeout is positive.
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class owner = (Class) ReflectionCache.loadClass((char) ((globalActionKeyTimeout
                                        < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                        1863 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        View.resolveSize(0, 0) + 19);
                                Object[] name = new Object[1];
                                decodeB((short) 1, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            // invoke returns a boxed Integer, which is unboxed here. A null or
                            // non-Integer result throws, and the catch below records that as
                            // failure.
                            mapped = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        resolved[start] = mapped;
                    }
                    // From here on source holds the mapped values, and its length becomes the key
                    // length.
                    source = resolved;
                }
                int keyLength = source.length;
                int[] key = new int[keyLength];
                // Second pass over the static table. It builds the values actually copied into
                // key, through the same cache entry as the first pass.
                int[] copy = CipherException.table;
                if (copy != null) {
                    int step = index + 121;
                    cursor = step % 128;
                    int parity = step % 2;
                    int count = copy.length;
                    int[] resolved = new int[count];
                    int position = 0;
                    while (position < count) {
                        int round = index + 121;
                        cursor = round % 128;
                        if (round % 2 != 0) {
                            int entry = copy[position];
                            int mapped;
                            try {
                                Object[] args = {entry};
                                Object method = ReflectionCache.methodCache.get(1559710604);
                                if (method == null) {
                                    // This lookup computes different loadClass arguments from the
                                    // one above. Both store under 1559710604, so they only matter
                                    // on a cache miss; after the first successful lookup every
                                    // pass uses the cached Method.
                                    Class owner = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("")
                                            + 1), 1863 - Color.alpha(0), View.MeasureSpec.makeMeasureSpec(0, 0) + 19);
                                    Object[] name = new Object[1];
                                    decodeB((short) 1, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1559710604, method);
                                }
                                mapped = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            resolved[position] = mapped;
                            position = 0;
                            continue;
                        }
                        // On this branch position advances by one per entry, and each mapped value
                        // lands at the same index in resolved as its source entry.
                        int entry = copy[position];
                        int mapped;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                char seedChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                int classOffset = TextUtils.indexOf("", "", 0, 0) + 1863;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(seedChar, classOffset,
                                        20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                Object[] name = new Object[1];
                                decodeB((short) 1, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            mapped = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        resolved[position] = mapped;
                        position++;
                    }
                    copy = resolved;
                }
                // Copies keyLength values, the table length seen by the first pass. The second
                // pass built an array of the same length, because both read the same static
                // reference.
                System.arraycopy(copy, 0, key, 0, keyLength);
                // Starts at the first int of data. This method's own statements never change
                // position again; moving on to the next pair depends on the methods that receive
                // the cipher.
                cipher.position = 0;
                blocks: while (true) {
                    if (cipher.position < data.length) {
                        // Splits the current pair of ints into four 16-bit chars, high half first.
                        // Each char cast keeps only the low 16 bits of the shifted value.
                        block[0] = (char) (data[cipher.position] >> 16);
                        block[1] = (char) data[cipher.position];
                        block[2] = (char) (data[cipher.position + 1] >> 16);
                        block[3] = (char) data[cipher.position + 1];
                        // Rebuilds each 32-bit half from its two chars. For data[position] =
                        // 0x12345678, block[0] is 0x1234, block[1] is 0x5678, and left becomes
                        // 0x12345678 again. Chars are unsigned, so 0xFFFF0000 also comes back
                        // intact: 0xFFFF << 16 wraps into the sign bit.
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // expandKey gets the same key array before the rounds and again after the
                        // output halves are formed. Between the two calls, the rounds and the
                        // final XORs read key[0] through key[17].
                        BlockCipher.expandKey(key);
                        int round = 0;
                        // Sixteen rounds. left is XORed with key[round] and passed through
                        // roundFunction. A reflective call then combines that value with the
                        // cipher state, and its result becomes the new right while the old right
                        // becomes the new left.
                        while (round < 16) {
                            cipher.left ^= key[round];
                            int mixed = BlockCipher.roundFunction(cipher.left);
                            int result;
                            try {
                                // Slots are filled from last to first, but only their positions
                                // matter. The order is cipher, mixed, cipher, cipher, matching the
                                // parameter list (Object, int, Object, Object) that getMethod is
                                // given.
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                // Cached under -2017208632. On a miss, the method is looked up on
                                // the loaded class with the four parameter types below and then
                                // stored.
                                Object method = ReflectionCache.methodCache.get(-2017208632);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char seedChar = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                                    int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 956;
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass(seedChar, classOffset,
                                            17
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-2017208632, method);
                                }
                                result = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable error) {
                                failure = error;
                                break blocks;
                            }
                            // The result may replace right only after the old right has moved into
                            // left; swapping these two assignments would lose a half.
                            cipher.left = cipher.right;
                            cipher.right = result;
                            round++;
                            // Each round sets index to (cursor + 65) mod 128. That changes the
                            // parity that the table passes and buildString read on later calls.
                            int step = cursor + 65;
                            index = step % 128;
                            int parity = step % 2;
                        }
                        // After the last round the halves are swapped back, undoing the swap made
                        // in round 16. right is then XORed with key[16] and left with key[17], so
                        // the key must hold at least 18 values.
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= key[16];
                        cipher.left ^= key[17];
                        int leftValue = cipher.left;
                        int rightValue = cipher.right;
                        // Splits the output halves back into chars. The >>> shifts in zeros, and
                        // the char cast drops any high bits anyway.
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.expandKey(key);
                        // The output index is twice the input index, because each int yields two
                        // chars. The pair starting at data index 2 fills chars 4 through 7.
                        chars[cipher.position << 1] = block[0];
                        chars[(cipher.position << 1) + 1] = block[1];
                        chars[(cipher.position << 1) + 2] = block[2];
                        chars[(cipher.position << 1) + 3] = block[3];
                        // Last call of each pass, given the cipher twice. Since this method never
                        // moves position itself, reaching the next pair depends on the methods
                        // that receive the cipher. After a successful call, continue re-tests
                        // position against data.length.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1249939603);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                char seedChar = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                int classOffset = 1168 - View.combineMeasuredStates(0, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class owner = (Class) ReflectionCache.loadClass(seedChar, classOffset,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18);
                                Object[] name = new Object[1];
                                // Uses decodeB with 0, while the table passes use 1. Whenever
                                // seedB is non-null the two bytes differ, so this getMethod name
                                // is not the one they use.
                                decodeB((short) 0, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            // A successful call restarts the block loop. A failure breaks out of
                            // it with failure set, skipping the return and reaching the unwrapping
                            // code.
                            continue;
                        } catch (Throwable error) {
                            failure = error;
                            break;
                        }
                    }
                    // Reached once position is no longer below data.length. Only the first length
                    // chars become the result: 10 ints give 20 chars, and a length of 17 drops the
                    // last 3.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Method.invoke reports an exception from the called method as an
            // InvocationTargetException whose cause is that exception. So the cause is thrown when
            // present, and the Throwable itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow is declared to return RuntimeException only so this throw statement
            // compiles. rethrow never returns, because it throws its argument itself.
            throw CipherException.rethrow(thrown);
        }
    }

    // Shifts each character by the offset, maps it through a looked-up method, then optionally rotates and reverses.
    private static void buildString(int length, int offset, boolean reverse, String encoded, int rotation, Object[] out) {
        try {
            int ignored = 2 % 2;
            // encoded must hold at least length chars, because source[state.pos] is read for every
            // pos below length.
            char[] source = encoded.toCharArray();
            // state carries pos, current and rotate. It is also passed twice to the advance
            // method, so pos is shared between this loop and that method.
            DecodeState2 state = new DecodeState2();
            char[] chars = new char[length];
            state.pos = 0;
            Throwable failure;
            // While pos is below length, each pass decodes one char. Once pos reaches length, the
            // optional rotation and reversal run and the method returns from inside that branch. A
            // failed call breaks the loop, and the failure is rethrown after it.
            decode: while (true) {
                if (state.pos >= length) {
                    // A positive rotation moves the first rotation chars to the end. rotation must
                    // not exceed length, or the second arraycopy gets a negative count and throws.
                    // Zero or a negative value leaves chars as they are.
                    if (rotation > 0) {
                        int step = index + 55;
                        cursor = step % 128;
                        int parity = step % 2;
                        state.rotate = rotation;
                        // Both arraycopy calls must read the old order while writing into chars,
                        // so they read from a copy. For length 5 and rotation 2, ABCDE becomes
                        // CDEAB: copy[0..1] goes to chars[3..4] and copy[2..4] to chars[0..2].
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - state.rotate, state.rotate);
                        System.arraycopy(copy, state.rotate, chars, 0, length - state.rotate);
                    }
                    // Reversal runs after rotation, so the two compose: CDEAB from the rotation
                    // example becomes BAEDC.
                    if (reverse) {
                        char[] reversed = new char[length];
                        // Resets the pos field that the decoding loop left at length or beyond.
                        // This loop also relies on the advance call inside it to move pos on.
                        state.pos = 0;
                        while (state.pos < length) {
                            // Index i takes the char at length - 1 - i. For length 5, reversed[0]
                            // gets chars[4] and reversed[4] gets chars[0].
                            reversed[state.pos] = chars[length - state.pos - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // Same cache key as the advance call in the decoding loop, though
                                // the two compute different loadClass arguments. Whichever misses
                                // first stores the Method, and the other then uses it.
                                Object method = ReflectionCache.methodCache.get(-1591734987);
                                if (method == null) {
                                    char seedChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 1203);
                                    int classOffset = (android.os.Process.myPid() >> 22) + 292;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    method = ((Class) ReflectionCache.loadClass(seedChar, classOffset,
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 46)).getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1591734987, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            // Each reversed char sets index from cursor, which shifts the parity
                            // seen by later decoder calls.
                            int step = cursor + 67;
                            index = step % 128;
                            if (step % 2 != 0) {
                                continue;
                            }
                            int quotient = 3 / 4;
                        }
                        // From here chars refers to the reversed array, and the result is built
                        // from it.
                        chars = reversed;
                    }
                    // Uses all length chars. decodeString, by contrast, trims its output to a
                    // separately given length.
                    out[0] = new String(chars);
                    return;
                }
                // Each char starts as the source char plus offset, cut to 16 bits by the char
                // cast. An offset of 3 turns 'A' (65) into 'D' (68), and a sum above 65535 wraps
                // around.
                state.current = source[state.pos];
                chars[state.pos] = (char) (offset + state.current);
                // The shifted char is then replaced by the result of a static (int, int) method
                // given the char code and magic. That method must return a Character, because the
                // result is cast to Character and unboxed.
                int position = state.pos;
                char character = chars[position];
                int mask = CipherException.magic;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = mask;
                    args[0] = (int) character;
                    // Cached under -1321112134. On a miss, the method is looked up on the loaded
                    // class with parameter types (int, int) and then stored.
                    Object method = ReflectionCache.methodCache.get(-1321112134);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (-1
                                - ImageFormat.getBitsPerPixel(0)), KeyEvent.getDeadChar(0, 0) + 990,
                                KeyEvent.getDeadChar(0, 0) + 16)).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1321112134, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break;
                }
                // Overwrites the shifted char at the same index, so after a successful call chars
                // no longer holds the shifted value.
                chars[position] = charValue;
                // The decoding loop never increments state.pos itself, so moving to the next char
                // depends on this call. On success, continue re-tests pos against length.
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-1591734987);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (1202
                                - View.MeasureSpec.getMode(0)), 292 - TextUtils.indexOf("", "", 0),
                                47 - TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1591734987, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable error) {
                    failure = error;
                }
                // Reached only when the advance call failed. A failed mapping call breaks out
                // earlier, with failure already set.
                break;
            }
            // As in decodeString, the called method's own exception is preferred over the
            // reflective wrapper around it.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw CipherException.rethrow(thrown);
        }
    }

    /**
     * Never returns normally: it always throws a new CipherException that carries s.
     */
    public static void fail(short s) throws CipherException {
        int ignored = 2 % 2;
        throw new CipherException(s);
    }

    /**
     * Called first in the static initializer. It makes seedB non-null, which picks the
     * index-dependent branch in decodeB.
     */
    static void initB() {
        seedB = new byte[]{};
    }

    /*
     * Returns {value}, {value or value with its lowest bit flipped}, null and {checksum}.
     * The bit is flipped only when a value derived from the context's entries matches one
     * of the two expected values; any failure while checking falls back to the unflipped result.
     */
    public static Object[] resolveMethods(Context context, int value, int code) {
        try {
            // Cache key shared by the three checksum calls: the null-context path, the match path
            // and the fallback path. Whichever misses first stores the Method.
            Integer methodKey = -92680163;
            // Boxed 0 passed as the middle checksum argument on the paths without a match; the
            // match path passes 16 instead.
            Integer zero = 0;
            Throwable failure;
            resolve: {
                // A null context skips every lookup that needs it and returns at once, with both
                // value slots equal to value. A failed checksum call on this path is rethrown, not
                // replaced by a default.
                if (context == null) {
                    Object[] result = new Object[4];
                    // Every slot except index 2 is a one-element int array, so a caller reads
                    // result[0][0], result[1][0] and result[3][0] after casting.
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    // mixed depends on value only through its bits inside ~0xfcfc1be2, which is
                    // 0x0303e41d. So value 0 and value 0xfcfc1be2 give the same mixed: for both,
                    // value & 0x0303e41d is 0 and ~value & 0x0303e41d is the full mask.
                    int mixed = (~(0xfcfc1be2 | value) | 0x12b0bf4) * 262 - 1809384608
                            + (~(~value | 0xfcfc1be2) | 0x12b0bf4) * 262;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = code;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            // On a miss, the getMethod name comes from decodeA, whose single char
                            // depends only on whether seedA is null.
                            Class owner = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                    1843 - KeyEvent.getDeadChar(0, 0), 20 - View.resolveSize(0, 0));
                            Object[] name = new Object[1];
                            decodeA(name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // The checksum is the Integer returned by a static (int, int, int) method
                        // given code, 0 and mixed. It is stored in result[3][0].
                        checksum = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable error) {
                        failure = error;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = checksum;
                    return result;
                }
                // Non-null context. This block either returns the match result from deep inside it
                // or falls out to the fallback result after it. Errors caught along the way are
                // recorded in setupError or lastError and lead to that fallback instead of being
                // rethrown.
                verify: {
                    setup: {
                        int[] keys;
                        Throwable setupError;
                        try {
                            // Twenty ints give decodeString room for 40 chars, so any length asked
                            // of it with this array must stay at or below 40.
                            keys = new int[20];
                        } catch (Throwable error) {
                            setupError = error;
                            break setup;
                        }
                        keys[0] = 1575285176;
                        keys[1] = -1565553646;
                        keys[2] = -1192405701;
                        keys[3] = -1898657514;
                        keys[4] = 1474868706;
                        keys[5] = 986489032;
                        keys[6] = -1964443875;
                        keys[7] = 1905426182;
                        keys[8] = -613814531;
                        keys[9] = 371488721;
                        keys[10] = -1738557988;
                        keys[11] = 83252718;
                        keys[12] = -1462995380;
                        keys[13] = -1200824031;
                        keys[14] = 1376919216;
                        keys[15] = 762189898;
                        keys[16] = -1257024532;
                        keys[17] = 900878406;
                        keys[18] = 1840747833;
                        keys[19] = 490553960;
                        Object[] expected;
                        int notValue;
                        String firstText;
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            Object[] typeName = new Object[1];
                            // (volumeSign & 0x27) + (volumeSign | 0x27) equals volumeSign + 39,
                            // because a + b = (a & b) + (a | b). With volumeSign -1: -1 & 39 is 39
                            // and -1 | 39 is -1, giving 38.
                            decodeString(keys, (volumeSign & 0x27) + (volumeSign | 0x27), typeName);
                            // expected is a two-slot array whose component type is the decoded
                            // class. Storing an object of another type throws ArrayStoreException,
                            // which the catch around the store turns into the fallback.
                            expected = (Object[]) Array.newInstance(Class.forName((String) typeName[0]), 2);
                            // 31 - ~x equals 32 + x, because ~x is -x - 1.
                            int textLength = 31 - ~TextUtils.lastIndexOf("", '0', 0);
                            int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
                            int childScaled = packedPositionChild * -755;
                            // ((a | b) << 1) - (a ^ b) equals a + b, so childBase is childScaled +
                            // 0xfffdfbe3. This form recurs throughout the method.
                            int childBase = ((childScaled | 0xfffdfbe3) << 1) - (childScaled ^ 0xfffdfbe3);
                            int childInverted = ~packedPositionChild;
                            int childMasked = childInverted ^ 0xffffff50 | childInverted & ~0xaf;
                            int maskedTerm = -(-(~childMasked * 1512));
                            int maskedInverted = ~childMasked;
                            // An expression of the form a ^ b | a & b equals a | b, and its
                            // complement equals ~a & ~b. So childOr is packedPositionChild | 0xaf,
                            // and childNorValue is ~childOr & ~value.
                            int childOr = packedPositionChild ^ 0xaf | packedPositionChild & 0xaf;
                            int childNorValue = ~(childOr ^ value | childOr & value);
                            notValue = ~value;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                            Object[] decoded;
                            Object[] holder = decoded = new Object[1];
                            // Whatever the offset sums to, buildString adds it to every source
                            // char before the mapping call. The reverse flag is true, so the
                            // decoded text is reversed after rotation.
                            buildString(textLength, (childBase & maskedTerm) + (childBase | maskedTerm) + (maskedInverted ^ childNorValue | maskedInverted & childNorValue) * -756 + (childOr & notValue | childOr ^ notValue) * 756,
                                    true,
                                    "",
                                    (frictionSign & 7) + (frictionSign | 7), decoded);
                            firstText = (String) holder[0];
                        } catch (Throwable error) {
                            setupError = error;
                            break setup;
                        }
                        // Builds the two expected objects, then runs the provider, name, info and
                        // entry stages. A failure in a stage is unwrapped into lastError by the
                        // handlers after this block and leads to the fallback.
                        expectations: {
                            Throwable firstError;
                            Throwable lastError;
                            firstEntry: {
                                Object[] firstArgs;
                                int[] firstKeys;
                                try {
                                    // The first decoded text is the only argument to the first
                                    // class's String constructor.
                                    firstArgs = new Object[]{firstText};
                                    firstKeys = new int[20];
                                } catch (Throwable error) {
                                    firstError = error;
                                    break firstEntry;
                                }
                                firstKeys[0] = 1575285176;
                                firstKeys[1] = -1565553646;
                                firstKeys[2] = -1192405701;
                                firstKeys[3] = -1898657514;
                                firstKeys[4] = 1474868706;
                                firstKeys[5] = 986489032;
                                firstKeys[6] = -1964443875;
                                firstKeys[7] = 1905426182;
                                firstKeys[8] = -613814531;
                                firstKeys[9] = 371488721;
                                firstKeys[10] = -1738557988;
                                firstKeys[11] = 83252718;
                                firstKeys[12] = -1462995380;
                                firstKeys[13] = -1200824031;
                                firstKeys[14] = 1376919216;
                                firstKeys[15] = 762189898;
                                firstKeys[16] = -1257024532;
                                firstKeys[17] = 900878406;
                                firstKeys[18] = 1840747833;
                                firstKeys[19] = 490553960;
                                Object firstValue;
                                try {
                                    // MeasureSpec.getSize keeps only the size bits of its
                                    // argument, so getSize(0) is 0 and the requested length is 38.
                                    int typeLength = 38 - View.MeasureSpec.getSize(0);
                                    Object[] typeName = new Object[1];
                                    decodeString(firstKeys, typeLength, typeName);
                                    // The decoded class must declare a constructor taking one
                                    // String. newInstance also needs that constructor to be
                                    // accessible from here, or it throws and the first stage
                                    // fails.
                                    firstValue = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                            .newInstance(firstArgs);
                                } catch (Throwable error) {
                                    firstError = error;
                                    break firstEntry;
                                }
                                int invertedValue;
                                String secondText;
                                try {
                                    // This store is where a type mismatch with expected's
                                    // component type would show, and it is caught as setupError.
                                    expected[0] = firstValue;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int degreesSign = convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                                    int degreesBase = degreesSign * -574 - 17794;
                                    int degreesInverted = ~degreesSign;
                                    int lowBitsTerm = -(-((~(value ^ 0xffffffe0 | value & ~0x1f) | ~(degreesInverted ^ notValue | degreesInverted & notValue)) * 1150));
                                    int valueLow = ~(value | 0xffffffe0);
                                    int notValueHigh = ~(notValue ^ 0x1f | notValue & 0x1f);
                                    // p - ~q - 1 equals p + q, because ~q is -q - 1. So partialSum
                                    // and the lines after it are plain sums of the terms written
                                    // out.
                                    int partialSum = ((degreesBase | lowBitsTerm) << 1) - (lowBitsTerm ^ degreesBase) - ~((valueLow ^ notValueHigh | valueLow & notValueHigh) * -575) - 1;
                                    int degreesMasked = ~(degreesInverted ^ value | degreesInverted & value);
                                    invertedValue = ~value;
                                    int degreesValue = ~(degreesSign & invertedValue | invertedValue ^ degreesSign);
                                    int maskedTerm = (degreesMasked & degreesValue | degreesMasked ^ degreesValue) * 575;
                                    int textLength = ((partialSum | maskedTerm) << 1) - (maskedTerm ^ partialSum);
                                    int gidForName = android.os.Process.getGidForName("");
                                    int gidScaled = gidForName * 569;
                                    // (a ^ b) + ((a & b) << 1) is another form of a + b, so
                                    // gidBase is gidScaled + 0x184f7.
                                    int gidBase = (gidScaled ^ 0x184f7) + ((gidScaled & 0x184f7) << 1);
                                    int gidInverted = ~gidForName;
                                    int gidLow = ~(gidInverted & ~0xaf | gidInverted ^ 0xffffff50);
                                    int gidNotValue = ~(gidInverted ^ notValue | gidInverted & notValue);
                                    int gidLowOr = gidLow ^ gidNotValue | gidLow & gidNotValue;
                                    int valueLowMask = ~(invertedValue ^ 0xffffff50 | invertedValue & ~0xaf);
                                    int lowTerm = (gidLowOr & valueLowMask | gidLowOr ^ valueLowMask) * -1136;
                                    int gidSum = (gidBase ^ lowTerm) + ((lowTerm & gidBase) << 1);
                                    int gidValueMask = ~(gidInverted ^ value | gidInverted & value) | ~(value ^ 0xffffff50 | value & ~0xaf);
                                    int invertedOrGid = invertedValue | gidForName;
                                    int invertedGidLow = ~(invertedOrGid & 0xaf | invertedOrGid ^ 0xaf);
                                    int gidTerm = (gidValueMask & invertedGidLow | gidValueMask ^ invertedGidLow) * -568;
                                    int gidNotValueMask = ~(gidForName & notValue | notValue ^ gidForName);
                                    int invertedLow = ~(invertedValue ^ 0xaf | invertedValue & 0xaf);
                                    int gidHigh = gidInverted | 0xffffff50;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int nanosSign = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                                    Object[] decoded;
                                    Object[] holder = decoded = new Object[1];
                                    // Decodes the second constructor argument without reversal.
                                    // The rotation (nanosSign ^ 0x16) + ((nanosSign & 0x16) << 1)
                                    // is nanosSign + 22, so 23 when elapsedRealtimeNanos is
                                    // positive.
                                    buildString(textLength, ((gidSum | gidTerm) << 1) - (gidTerm ^ gidSum)
                                            - ~((gidNotValueMask & invertedLow | gidNotValueMask ^ invertedLow | ~(gidHigh & value | gidHigh ^ value)) * 568) - 1, false,
                                            "",
                                            (nanosSign ^ 0x16) + ((nanosSign & 0x16) << 1), decoded);
                                    secondText = (String) holder[0];
                                } catch (Throwable error) {
                                    setupError = error;
                                    break setup;
                                }
                                Throwable secondError;
                                secondEntry: {
                                    Object[] secondArgs;
                                    int[] secondKeys;
                                    try {
                                        // Like firstArgs, this wraps the decoded text as the sole
                                        // argument for the second class's String constructor.
                                        secondArgs = new Object[]{secondText};
                                        secondKeys = new int[20];
                                    } catch (Throwable error) {
                                        secondError = error;
                                        break secondEntry;
                                    }
                                    secondKeys[0] = 1575285176;
                                    secondKeys[1] = -1565553646;
                                    secondKeys[2] = -1192405701;
                                    secondKeys[3] = -1898657514;
                                    secondKeys[4] = 1474868706;
                                    secondKeys[5] = 986489032;
                                    secondKeys[6] = -1964443875;
                                    secondKeys[7] = 1905426182;
                                    secondKeys[8] = -613814531;
                                    secondKeys[9] = 371488721;
                                    secondKeys[10] = -1738557988;
                                    secondKeys[11] = 83252718;
                                    secondKeys[12] = -1462995380;
                                    secondKeys[13] = -1200824031;
                                    secondKeys[14] = 1376919216;
                                    secondKeys[15] = 762189898;
                                    secondKeys[16] = -1257024532;
                                    secondKeys[17] = 900878406;
                                    secondKeys[18] = 1840747833;
                                    secondKeys[19] = 490553960;
                                    Object secondValue;
                                    try {
                                        int opacity = -Drawable.resolveOpacity(0, 0);
                                        int opacityScaled = opacity * 905;
                                        int opacityInverted = ~opacity;
                                        // (x ^ 0xffff79f6) + ((x & ~0x8609) << 1) is x +
                                        // 0xffff79f6, because ~0x8609 is 0xffff79f6. The remaining
                                        // product is added on top.
                                        int opacityBase = (opacityScaled ^ 0xffff79f6) + ((opacityScaled & ~0x8609) << 1)
                                                + (~(opacityInverted & value | opacityInverted ^ value) | ~(invertedValue ^ 0x26 | invertedValue & 0x26)) * -1808;
                                        int opacityComplement = ~opacity;
                                        int complementMasked = opacityComplement ^ 0xffffffd9 | opacityComplement & ~0x26;
                                        int maskedNorValue = ~(complementMasked & value | complementMasked ^ value);
                                        int notValueOrOpacity = notValue | opacity;
                                        int clearedLow = ~(notValueOrOpacity ^ 0x26 | notValueOrOpacity & 0x26);
                                        int lowTerm = (maskedNorValue ^ clearedLow | maskedNorValue & clearedLow) * 904;
                                        int lowBits = ~(opacityComplement & 0x26 | opacityComplement ^ 0x26) | ~(value | 0xffffffd9);
                                        int opacityAndValue = ~(opacity | invertedValue);
                                        Object[] typeName = new Object[1];
                                        decodeString(secondKeys, (opacityBase & lowTerm) + (lowTerm | opacityBase) + (opacityAndValue & lowBits | lowBits ^ opacityAndValue) * 904, typeName);
                                        // The second object comes from a separately decoded class
                                        // name. It goes into the same typed array, so its class
                                        // must be assignable to the component type.
                                        secondValue = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                                .newInstance(secondArgs);
                                    } catch (Throwable error) {
                                        secondError = error;
                                        break secondEntry;
                                    }
                                    try {
                                        expected[1] = secondValue;
                                    } catch (Throwable error) {
                                        setupError = error;
                                        break setup;
                                    }
                                    Throwable providerError;
                                    providerLookup: {
                                        int[] providerKeys;
                                        try {
                                            // Twelve ints give at most 24 decoded chars, which
                                            // bounds the length computed for this type name.
                                            providerKeys = new int[12];
                                        } catch (Throwable error) {
                                            providerError = error;
                                            break providerLookup;
                                        }
                                        providerKeys[0] = -62370778;
                                        providerKeys[1] = 199623742;
                                        providerKeys[2] = 1425431083;
                                        providerKeys[3] = 869953217;
                                        providerKeys[4] = -1604644962;
                                        providerKeys[5] = 1577746669;
                                        providerKeys[6] = -1541738692;
                                        providerKeys[7] = 558255087;
                                        providerKeys[8] = 708817171;
                                        providerKeys[9] = -1897134382;
                                        providerKeys[10] = -633753682;
                                        providerKeys[11] = 287854537;
                                        Class providerClass;
                                        int[] providerMethodKeys;
                                        try {
                                            int indexOf = TextUtils.indexOf("", "");
                                            int indexBase = indexOf * 55 - 2461;
                                            int indexInverted = ~indexOf;
                                            int indexLow = ~(indexInverted ^ 0x17 | indexInverted & 0x17);
                                            int notValueLow = ~(notValue ^ 0x17 | notValue & 0x17);
                                            int lowTerm = (indexLow & notValueLow | indexLow ^ notValueLow) * -108;
                                            int indexMasked = ~(indexInverted | value);
                                            int indexHigh = ~(indexOf ^ 0xffffffe8 | indexOf & ~0x17);
                                            int indexMerged = indexMasked & indexHigh | indexMasked ^ indexHigh;
                                            int indexAndValue = ~(indexOf | invertedValue);
                                            int partialLength = (indexBase & lowTerm) + (indexBase | lowTerm) + (indexAndValue & indexMerged | indexMerged ^ indexAndValue) * 54;
                                            int valueTerm = (value ^ indexHigh | value & indexHigh) * 54;
                                            Object[] typeName = new Object[1];
                                            // (a & b) + (a | b) again gives partialLength +
                                            // valueTerm as the requested name length.
                                            decodeString(providerKeys, (partialLength & valueTerm) + (valueTerm | partialLength), typeName);
                                            providerClass = Class.forName((String) typeName[0]);
                                            providerMethodKeys = new int[10];
                                        } catch (Throwable error) {
                                            providerError = error;
                                            break providerLookup;
                                        }
                                        providerMethodKeys[0] = 1201659847;
                                        providerMethodKeys[1] = -1197181751;
                                        providerMethodKeys[2] = 708167240;
                                        providerMethodKeys[3] = -1681850121;
                                        providerMethodKeys[4] = 537251962;
                                        providerMethodKeys[5] = -2032724033;
                                        providerMethodKeys[6] = 858461145;
                                        providerMethodKeys[7] = 217064237;
                                        providerMethodKeys[8] = -737830163;
                                        providerMethodKeys[9] = 1084092551;
                                        Object provider;
                                        try {
                                            int keyCode = -KeyEvent.keyCodeFromString("");
                                            Object[] methodName = new Object[1];
                                            // (keyCode & 0x11) + (keyCode | 0x11) is keyCode + 17.
                                            // providerMethodKeys holds 10 ints, so the name may be
                                            // up to 20 chars.
                                            decodeString(providerMethodKeys, (keyCode & 0x11) + (keyCode | 0x11), methodName);
                                            // getMethod with a null parameter array finds a
                                            // no-argument method, and invoke with null arguments
                                            // calls it with none. It is called on context, so
                                            // context must be an instance of the decoded class.
                                            provider = providerClass.getMethod((String) methodName[0], null).invoke(context, null);
                                        } catch (Throwable error) {
                                            providerError = error;
                                            break providerLookup;
                                        }
                                        Throwable contextError;
                                        nameLookup: {
                                            int[] contextKeys;
                                            try {
                                                contextKeys = new int[12];
                                            } catch (Throwable error) {
                                                contextError = error;
                                                break nameLookup;
                                            }
                                            contextKeys[0] = -62370778;
                                            contextKeys[1] = 199623742;
                                            contextKeys[2] = 1425431083;
                                            contextKeys[3] = 869953217;
                                            contextKeys[4] = -1604644962;
                                            contextKeys[5] = 1577746669;
                                            contextKeys[6] = -1541738692;
                                            contextKeys[7] = 558255087;
                                            contextKeys[8] = 708817171;
                                            contextKeys[9] = -1897134382;
                                            contextKeys[10] = -633753682;
                                            contextKeys[11] = 287854537;
                                            Class contextClass;
                                            int[] contextMethodKeys;
                                            try {
                                                // contextKeys also holds 12 ints, so 23 plus the
                                                // normalizeMetaState result must not exceed 24.
                                                int typeLength = KeyEvent.normalizeMetaState(0) + 23;
                                                Object[] typeName = new Object[1];
                                                decodeString(contextKeys, typeLength, typeName);
                                                contextClass = Class.forName((String) typeName[0]);
                                                contextMethodKeys = new int[8];
                                            } catch (Throwable error) {
                                                contextError = error;
                                                break nameLookup;
                                            }
                                            contextMethodKeys[0] = 1201659847;
                                            contextMethodKeys[1] = -1197181751;
                                            contextMethodKeys[2] = 708167240;
                                            contextMethodKeys[3] = -1681850121;
                                            contextMethodKeys[4] = 304681550;
                                            contextMethodKeys[5] = -916968902;
                                            contextMethodKeys[6] = 143429237;
                                            contextMethodKeys[7] = 1959589226;
                                            Object contextName;
                                            try {
                                                // contextMethodKeys holds 8 ints, so at most 16
                                                // chars. The requested length is 14, since
                                                // getSize(0) is 0.
                                                int methodLength = View.MeasureSpec.getSize(0) + 14;
                                                Object[] methodName = new Object[1];
                                                decodeString(contextMethodKeys, methodLength, methodName);
                                                // A second no-argument method on context. Its result
                                                // is used below as the first argument of the info
                                                // lookup.
                                                contextName = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                                            } catch (Throwable error) {
                                                contextError = error;
                                                break nameLookup;
                                            }
                                            Throwable infoError;
                                            infoLookup: {
                                                Object[] infoArgs;
                                                int[] infoKeys;
                                                try {
                                                    infoArgs = new Object[2];
                                                    // The info method is looked up with parameter types
                                                    // (String, int), so contextName must be a String at
                                                    // run time. Otherwise invoke throws
                                                    // IllegalArgumentException, which becomes infoError.
                                                    infoArgs[1] = 64;
                                                    infoArgs[0] = contextName;
                                                    infoKeys = new int[18];
                                                } catch (Throwable error) {
                                                    infoError = error;
                                                    break infoLookup;
                                                }
                                                infoKeys[0] = -62370778;
                                                infoKeys[1] = 199623742;
                                                infoKeys[2] = 1425431083;
                                                infoKeys[3] = 869953217;
                                                infoKeys[4] = -1604644962;
                                                infoKeys[5] = 1577746669;
                                                infoKeys[6] = -1541738692;
                                                infoKeys[7] = 558255087;
                                                infoKeys[8] = 1883989472;
                                                infoKeys[9] = 954532522;
                                                infoKeys[10] = 708167240;
                                                infoKeys[11] = -1681850121;
                                                infoKeys[12] = 537251962;
                                                infoKeys[13] = -2032724033;
                                                infoKeys[14] = 858461145;
                                                infoKeys[15] = 217064237;
                                                infoKeys[16] = -737830163;
                                                infoKeys[17] = 1084092551;
                                                Object info;
                                                try {
                                                    // 31 - ~-x equals 32 - x, because ~(-x) is x - 1.
                                                    // For x = -1 the length is 33.
                                                    int typeLength = 31 - ~-TextUtils.lastIndexOf("", '0');
                                                    Object[] typeName = new Object[1];
                                                    decodeString(infoKeys, typeLength, typeName);
                                                    Class<?> managerClass = Class.forName((String) typeName[0]);
                                                    int gid = -android.os.Process.getGidForName("");
                                                    int gidBase = gid * -519 + 6773;
                                                    int gidInverted = ~gid;
                                                    int gidHigh = gidInverted | 0xfffffff2;
                                                    int gidValue = ~(gidHigh & invertedValue | gidHigh ^ invertedValue);
                                                    int valueCleared = ~(value ^ 0xd | value & 0xd);
                                                    int clearedTerm = -(-((gidValue ^ valueCleared | gidValue & valueCleared) * 520));
                                                    int gidSum = (gidBase ^ clearedTerm) + ((gidBase & clearedTerm) << 1);
                                                    int notValueLow = ~(notValue ^ 0xfffffff2 | notValue & ~0xd);
                                                    int gidOrValue = gid ^ value | gid & value;
                                                    int gidNorValue = ~gidOrValue;
                                                    int norTerm = (notValueLow ^ gidNorValue | gidNorValue & notValueLow) * -1040;
                                                    int gidAndValue = ~(gidInverted | notValue);
                                                    int gidLow = ~(gid & ~0xd | gid ^ 0xfffffff2);
                                                    int gidMerged = gidLow & gidAndValue | gidAndValue ^ gidLow;
                                                    int gidNeither = ~gidOrValue;
                                                    int nameLength = (gidSum & norTerm) + (norTerm | gidSum) + (gidMerged & gidNeither | gidMerged ^ gidNeither) * 520;
                                                    // -(-(byte) x) is simply (byte) x: the low 8 bits of
                                                    // the mask as a signed byte. nameOffset is that byte
                                                    // plus 0xbe, written as (a ^ b) + ((a & b) << 1).
                                                    int metaByte = -(-(byte) KeyEvent.getModifierMetaStateMask());
                                                    int nameOffset = (metaByte ^ 0xbe) + ((metaByte & 0xbe) << 1);
                                                    int green = Color.green(0);
                                                    int greenScaled = green * 85;
                                                    int greenInverted = ~green;
                                                    int greenLow = ~(greenInverted | 0xfffffffa);
                                                    int greenValue = ~(greenInverted & invertedValue | greenInverted ^ invertedValue);
                                                    int greenMerged = greenValue & greenLow | greenLow ^ greenValue;
                                                    int notValueLowBits = ~(notValue ^ 0xfffffffa | notValue & ~5);
                                                    int greenCombined = greenMerged & notValueLowBits | greenMerged ^ notValueLowBits;
                                                    int greenOr = green ^ 5 | green & 5;
                                                    int greenNorValue = ~(greenOr & value | greenOr ^ value);
                                                    // ((a | b) << 1) - (a ^ b) gives greenScaled +
                                                    // 0x1a9, and the product term is added to that.
                                                    int greenBase = ((greenScaled | 0x1a9) << 1) - (greenScaled ^ 0x1a9)
                                                            + (greenCombined & greenNorValue | greenCombined ^ greenNorValue) * -84;
                                                    int valueLow = ~(value ^ 0xfffffffa | value & ~5);
                                                    int valueLowGreen = valueLow & green | green ^ valueLow;
                                                    int invertedCleared = ~(invertedValue ^ 5 | invertedValue & 5);
                                                    int valueTerm = -(-((valueLowGreen & invertedCleared | valueLowGreen ^ invertedCleared) * -84));
                                                    int notValueCleared = ~(notValue ^ 5 | notValue & 5);
                                                    int greenCleared = ~(green | 5);
                                                    Object[] decoded;
                                                    Object[] holder = decoded = new Object[1];
                                                    buildString(nameLength, nameOffset, false,
                                                            "",
                                                            (greenBase ^ valueTerm) + ((valueTerm & greenBase) << 1)
                                                            + (notValueCleared & greenCleared | notValueCleared ^ greenCleared) * 84, decoded);
                                                    // The method is found on managerClass but called on
                                                    // provider, so provider must be an instance of that
                                                    // class. Its result, info, is read for a field
                                                    // below.
                                                    info = managerClass.getMethod((String) holder[0], String.class, int.class)
                                                            .invoke(provider, infoArgs);
                                                } catch (Throwable error) {
                                                    infoError = error;
                                                    break infoLookup;
                                                }
                                                int entryIndex;
                                                Object[] entries;
                                                int entryCount;
                                                try {
                                                    // The type name is decoded reversed, with offset
                                                    // timeoutSign + 0xb9 and rotation slopShift + 30.
                                                    // slopShift is 0 whenever the edge slop is below
                                                    // 65536.
                                                    int typeLength = 29 - TextUtils.lastIndexOf("", '0', 0, 0);
                                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                    int timeoutSign = globalActionKeyTimeout < 0L ? -1
                                                            : globalActionKeyTimeout == 0L ? 0 : 1;
                                                    int slopShift = -(ViewConfiguration.getEdgeSlop() >> 16);
                                                    Object[] decoded;
                                                    Object[] holder = decoded = new Object[1];
                                                    buildString(typeLength, (timeoutSign ^ 0xb9) + ((timeoutSign & 0xb9) << 1), true,
                                                            "",
                                                            ((slopShift | 0x1e) << 1) - (slopShift ^ 0x1e), decoded);
                                                    Class<?> infoClass = Class.forName((String) holder[0]);
                                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                            0);
                                                    int childSign = -(-(packedPositionForChild < 0L ? -1
                                                            : packedPositionForChild == 0L ? 0 : 1));
                                                    float minVolume = AudioTrack.getMinVolume();
                                                    int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                                    int metaByte = -(byte) KeyEvent.getModifierMetaStateMask();
                                                    Object[] fieldName = new Object[1];
                                                    // Length is childSign + 11 and offset volumeSign +
                                                    // 0xc6, both via (a & b) + (a | b) and ((a | b) <<
                                                    // 1) - (a ^ b). Then getField looks up a public
                                                    // field by the decoded name.
                                                    buildString((childSign & 0xb) + (childSign | 0xb), ((volumeSign | 0xc6) << 1) - (volumeSign ^ 0xc6),
                                                            false,
                                                            "",
                                                            metaByte, fieldName);
                                                    // The field's value is cast to Object[]. An array of
                                                    // any reference type passes through covariance, but
                                                    // a primitive array or another type fails the cast
                                                    // and goes to setupError.
                                                    entries = (Object[]) infoClass.getField((String) fieldName[0]).get(info);
                                                    // entryCount is read once before the scan. An empty
                                                    // array means no entry is examined, and the fallback
                                                    // result is returned.
                                                    entryCount = entries.length;
                                                    entryIndex = 0;
                                                } catch (Throwable error) {
                                                    setupError = error;
                                                    break setup;
                                                }
                                                // For each entry: decode a String argument, get a
                                                // factory from a static String-taking method, read
                                                // the entry's bytes and parse them through the
                                                // factory. The parsed value is then compared with
                                                // both expected objects. The first equal pair
                                                // returns the match result; otherwise the next entry
                                                // is tried.
                                                scan: while (entryIndex < entryCount) {
                                                    Object entry;
                                                    String argument;
                                                    try {
                                                        entry = entries[entryIndex];
                                                        int metaState = -(-KeyEvent.normalizeMetaState(0));
                                                        int slopShift = -(ViewConfiguration.getEdgeSlop() >> 16);
                                                        int valueOr = value ^ 0x93 | value & 0x93;
                                                        int slopInverted = ~slopShift;
                                                        // myPid() >> 22 is 0 for any pid below 4194304.
                                                        // pidShift is then 0, and the rotation (pidShift ^
                                                        // 3) + ((pidShift & 3) << 1) is 3.
                                                        int pidShift = -(android.os.Process.myPid() >> 22);
                                                        Object[] decoded;
                                                        Object[] holder = decoded = new Object[1];
                                                        // Length is metaState + 5. The argument is decoded
                                                        // anew for every entry, so each entry's factory call
                                                        // gets a freshly built String.
                                                        buildString(((metaState | 5) << 1) - (metaState ^ 5),
                                                                slopShift * 628 - -92316 + (valueOr & slopInverted | valueOr ^ slopInverted) * -627
                                                                + (~(value ^ 0xffffff6c | value & ~0x93) | slopShift) * -627 + (~(slopShift
                                                                & value | slopShift ^ value) | ~(notValue ^ 0x93 | notValue & 0x93)) * 627,
                                                                false, "",
                                                                (pidShift ^ 3) + ((pidShift & 3) << 1), decoded);
                                                        argument = (String) holder[0];
                                                    } catch (Throwable error) {
                                                        setupError = error;
                                                        break;
                                                    }
                                                    Object factory;
                                                    try {
                                                        Object[] factoryArgs = {argument};
                                                        int typeLength = Gravity.getAbsoluteGravity(0, 0) + 37;
                                                        int red = Color.red(0);
                                                        int redBase = red * -432 - -82026;
                                                        int redInverted = ~red;
                                                        int redOrInverted = redInverted ^ invertedValue | redInverted & invertedValue;
                                                        int redTerm = -(-(~(redOrInverted ^ 0xbd | redOrInverted & 0xbd) * 433));
                                                        int redSum = ((redBase | redTerm) << 1) - (redTerm ^ redBase);
                                                        int valueLow = ~(value ^ 0xffffff42 | value & ~0xbd);
                                                        int valueTerm = -(-((valueLow & redInverted | redInverted ^ valueLow) * -433));
                                                        int partialOffset = (redSum ^ valueTerm) + ((valueTerm & redSum) << 1);
                                                        int redAndNotValue = ~(redInverted | value);
                                                        int redCleared = ~(red & 0xbd | red ^ 0xbd);
                                                        int clearedTerm = (redAndNotValue & redCleared | redAndNotValue ^ redCleared) * 433;
                                                        int specSize = -(-View.MeasureSpec.getSize(0));
                                                        Object[] decoded;
                                                        Object[] holder = decoded = new Object[1];
                                                        buildString(typeLength, ((partialOffset | clearedTerm) << 1) - (clearedTerm ^ partialOffset), true,
                                                                "",
                                                                (specSize & 0x21) + (specSize | 0x21), decoded);
                                                        // The factory class name is decoded reversed, at
                                                        // length 37 plus the getAbsoluteGravity result, with
                                                        // rotation specSize + 33.
                                                        Class<?> factoryClass = Class.forName((String) holder[0]);
                                                        int trimmed = -TextUtils.getTrimmedLength("");
                                                        int trimmedScaled = trimmed * 370;
                                                        int trimmedBase = (trimmedScaled & 0xfe6) + (trimmedScaled | 0xfe6);
                                                        int trimmedTerm = -(-((trimmed ^ 0xb | trimmed & 0xb | notValue) * -369));
                                                        int trimmedInverted = ~trimmed;
                                                        int trimmedValue = ~(trimmedInverted ^ invertedValue | trimmedInverted & invertedValue);
                                                        int trimmedLow = ~(trimmed ^ 0xfffffff4 | trimmed & ~0xb);
                                                        int trimmedNorValue = ~(trimmed ^ value | trimmed & value);
                                                        int trimmedMerged = trimmedLow ^ trimmedNorValue | trimmedNorValue & trimmedLow;
                                                        int trimmedOrNotValue = trimmedInverted & notValue | trimmedInverted ^ notValue;
                                                        int mergedCleared = ~(trimmedOrNotValue & 0xb | trimmedOrNotValue ^ 0xb);
                                                        int methodLength = (trimmedBase & trimmedTerm) + (trimmedTerm | trimmedBase)
                                                                + (trimmedValue ^ 0xb | trimmedValue & 0xb) * -369
                                                                - ~((trimmedMerged & mergedCleared | trimmedMerged ^ mergedCleared) * 369) - 1;
                                                        int indexOf = TextUtils.indexOf("", '0', 0);
                                                        int indexScaled = indexOf * 477;
                                                        int indexInverted = ~indexOf;
                                                        int indexLow = ~(indexInverted & 0xc1 | indexInverted ^ 0xc1);
                                                        int indexHigh = indexOf & ~0xc1 | indexOf ^ 0xffffff3e;
                                                        int indexNorValue = ~(indexHigh & value | indexHigh ^ value);
                                                        int indexOrHigh = indexOf | 0xffffff3e;
                                                        // ~0x1661a is 0xfffe99e5, so the first two terms add
                                                        // up to indexScaled + 0xfffe99e5. The later p - ~q -
                                                        // 1 terms each add q.
                                                        int indexBase = (~0x1661a & indexScaled) + (indexScaled | 0xfffe99e5)
                                                                - ~((indexNorValue & indexLow | indexLow ^ indexNorValue) * -476) - 1
                                                                - ~(~(indexOrHigh & value | indexOrHigh ^ value) * 952) - 1;
                                                        int invertedHigh = invertedValue ^ 0xffffff3e | invertedValue & ~0xc1;
                                                        int indexTerm = -(-(~(invertedHigh & indexOf | invertedHigh ^ indexOf) * 476));
                                                        int tidOffset = 3 - ~(android.os.Process.myTid() >> 22);
                                                        Object[] methodName;
                                                        Object[] methodHolder = methodName = new Object[1];
                                                        buildString(methodLength, (indexBase & indexTerm) + (indexTerm | indexBase), false,
                                                                "",
                                                                tidOffset, methodName);
                                                        // A null target makes invoke call a static method.
                                                        // factory is whatever it returns for the decoded
                                                        // argument, and it is later the target of the parse
                                                        // call.
                                                        factory = factoryClass.getMethod((String) methodHolder[0], String.class)
                                                                .invoke(null, factoryArgs);
                                                    } catch (Throwable error) {
                                                        // A failure to get a factory ends the whole scan,
                                                        // not just this entry. The error is unwrapped into
                                                        // lastError, and the fallback follows.
                                                        try {
                                                            Throwable cause = error.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw error;
                                                        } catch (Throwable rethrown) {
                                                            lastError = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    Throwable bytesError;
                                                    entryBytes: {
                                                        int[] entryKeys;
                                                        try {
                                                            entryKeys = new int[14];
                                                        } catch (Throwable error) {
                                                            bytesError = error;
                                                            break entryBytes;
                                                        }
                                                        entryKeys[0] = -62370778;
                                                        entryKeys[1] = 199623742;
                                                        entryKeys[2] = 1425431083;
                                                        entryKeys[3] = 869953217;
                                                        entryKeys[4] = -1604644962;
                                                        entryKeys[5] = 1577746669;
                                                        entryKeys[6] = -1541738692;
                                                        entryKeys[7] = 558255087;
                                                        entryKeys[8] = 489734116;
                                                        entryKeys[9] = -1816254735;
                                                        entryKeys[10] = -1260838932;
                                                        entryKeys[11] = -1578992986;
                                                        entryKeys[12] = 1582294523;
                                                        entryKeys[13] = -910145849;
                                                        byte[] bytes;
                                                        try {
                                                            int opacity = -Drawable.resolveOpacity(0, 0);
                                                            int opacityScaled = opacity * 628;
                                                            int opacityBase = (opacityScaled ^ 0x44b0) + ((opacityScaled & 0x44b0) << 1);
                                                            int valueTerm = (value ^ 0x1c | value & 0x1c | ~opacity) * -627;
                                                            int valueLow = ~(value ^ 0xffffffe3 | value & ~0x1c);
                                                            int partialLength = (opacityBase ^ valueTerm) + ((valueTerm & opacityBase) << 1)
                                                                    - ~((valueLow & opacity | opacity ^ valueLow) * -627) - 1;
                                                            int clearedTerm = -(-((~(opacity & value | opacity ^ value) | ~(notValue | 0x1c)) * 627));
                                                            Object[] typeName = new Object[1];
                                                            // entryKeys holds 14 ints, so at most 28 chars. The
                                                            // requested length is partialLength + clearedTerm,
                                                            // via (a ^ b) + ((a & b) << 1).
                                                            decodeString(entryKeys, (partialLength ^ clearedTerm) + ((clearedTerm & partialLength) << 1), typeName);
                                                            Class<?> entryClass = Class.forName((String) typeName[0]);
                                                            int fadeShift = -(ViewConfiguration.getScrollBarFadeDuration()
                                                                    >> 16);
                                                            int fadeScaled = fadeShift * -375;
                                                            int fadeBase = (fadeScaled ^ 0xffffefe3) + ((fadeScaled & ~0x101c) << 1);
                                                            int fadeInverted = ~fadeShift;
                                                            int fadeLow = ~(fadeInverted & ~0xb | fadeInverted ^ 0xfffffff4);
                                                            int fadeOrValue = fadeLow & value | value ^ fadeLow;
                                                            int fadeCleared = ~(fadeShift ^ 0xb | fadeShift & 0xb);
                                                            int fadeTerm = (fadeOrValue ^ fadeCleared | fadeOrValue & fadeCleared) * 376;
                                                            int fadeSum = ((fadeBase | fadeTerm) << 1) - (fadeTerm ^ fadeBase);
                                                            int fadeValueTerm = -(-((~(invertedValue ^ fadeShift | invertedValue & fadeShift) | ~(fadeShift | 0xb)) * -376));
                                                            int fadeTotal = (fadeSum ^ fadeValueTerm) + ((fadeValueTerm & fadeSum) << 1);
                                                            int fadeAndNotValue = ~(~fadeShift | value);
                                                            int fadeLowTerm = -(-((fadeAndNotValue & 0xb | fadeAndNotValue ^ 0xb) * 376));
                                                            int methodLength = (fadeTotal ^ fadeLowTerm) + ((fadeLowTerm & fadeTotal) << 1);
                                                            int charIndex = -TextUtils.indexOf("", '0', 0);
                                                            int indexScaled = charIndex * 319;
                                                            int indexInverted = ~charIndex;
                                                            int indexAndNotValue = ~(indexInverted & value | indexInverted ^ value);
                                                            int valueHigh = ~(value ^ 0xffffff40 | value & ~0xbf);
                                                            int invertedOrIndex = invertedValue ^ charIndex | invertedValue & charIndex;
                                                            int invertedCleared = ~(invertedOrIndex ^ 0xbf | invertedOrIndex & 0xbf);
                                                            // ~0xec82 is 0xffff137d, so the first two terms give
                                                            // indexScaled + 0xffff137d. The product terms are
                                                            // added the same way as elsewhere.
                                                            int indexBase = (indexScaled & ~0xec82) + (indexScaled | 0xffff137d)
                                                                    + (indexAndNotValue & ~0xbf | indexAndNotValue ^ 0xffffff40) * -318
                                                                    - ~((invertedCleared & valueHigh | valueHigh ^ invertedCleared) * 318) - 1;
                                                            int invertedHigh = invertedValue ^ 0xffffff40 | invertedValue & ~0xbf;
                                                            int invertedNorIndex = ~(invertedHigh & charIndex | invertedHigh ^ charIndex);
                                                            int indexOrLow = charIndex & 0xbf | charIndex ^ 0xbf;
                                                            int indexNorValue = ~(indexOrLow & value | indexOrLow ^ value);
                                                            int indexTerm = (invertedNorIndex & indexNorValue | invertedNorIndex ^ indexNorValue) * 318;
                                                            int lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                                                            Object[] decoded;
                                                            Object[] holder = decoded = new Object[1];
                                                            buildString(methodLength, (indexBase & indexTerm) + (indexTerm | indexBase), false,
                                                                    "",
                                                                    (lastIndex ^ 8) + ((lastIndex & 8) << 1), decoded);
                                                            // A no-argument method found on the decoded entry
                                                            // class is called on the current entry. Its result
                                                            // must be a byte[], or the cast throws and the scan
                                                            // ends through bytesError.
                                                            bytes = (byte[]) entryClass.getMethod((String) holder[0], null)
                                                                    .invoke(entry, null);
                                                        } catch (Throwable error) {
                                                            bytesError = error;
                                                            break entryBytes;
                                                        }
                                                        ByteArrayInputStream stream;
                                                        try {
                                                            // The bytes are read through this stream by the
                                                            // parse call below. Only the constructor sits inside
                                                            // this try.
                                                            stream = new ByteArrayInputStream(bytes);
                                                        } catch (Throwable error) {
                                                            lastError = error;
                                                            break;
                                                        }
                                                        Throwable parseError;
                                                        parsing: {
                                                            Object[] parseArgs;
                                                            Class parserClass;
                                                            int[] parserKeys;
                                                            try {
                                                                parseArgs = new Object[]{stream};
                                                                int emptyIndex = -(-TextUtils.indexOf("", ""));
                                                                // -(-x) is x, so typeLength is emptyIndex + 0x25
                                                                // through (a & b) + (a | b).
                                                                int typeLength = (emptyIndex & 0x25) + (emptyIndex | 0x25);
                                                                int indexOf = TextUtils.indexOf("", "");
                                                                int indexScaled = indexOf * 303;
                                                                int indexInverted = ~indexOf;
                                                                int invertedOrNotValue = indexInverted | notValue;
                                                                int invertedCleared = ~(invertedOrNotValue & 0xbd | invertedOrNotValue ^ 0xbd);
                                                                int indexNorValue = ~(indexOf ^ 0xbd | indexOf & 0xbd | value);
                                                                int invertedOrLow = indexInverted & 0xbd | indexInverted ^ 0xbd;
                                                                int indexBase = (indexScaled & ~0xde38) + (indexScaled | 0xffff21c7)
                                                                        - ~((invertedCleared & indexNorValue | invertedCleared ^ indexNorValue) * -302) - 1
                                                                        - ~(~(invertedOrLow & value | invertedOrLow ^ value) * -604) - 1;
                                                                int indexLow = ~(indexOf & ~0xbd | indexOf ^ 0xffffff42);
                                                                int valueCleared = ~(value | 0xbd);
                                                                int lowTerm = -(-((indexLow & valueCleared | indexLow ^ valueCleared) * 302));
                                                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                                                // 33 - ~-s equals 34 - s. With s = 1, -s is -1,
                                                                // ~(-1) is 0, and the rotation is 33.
                                                                int rotation = 33 - ~-(elapsedRealtime < 0L ? -1
                                                                        : elapsedRealtime == 0L ? 0 : 1);
                                                                Object[] decoded;
                                                                Object[] holder = decoded = new Object[1];
                                                                buildString(typeLength, (indexBase ^ lowTerm) + ((lowTerm & indexBase) << 1), true,
                                                                        "",
                                                                        rotation, decoded);
                                                                parserClass = Class.forName((String) holder[0]);
                                                                parserKeys = new int[10];
                                                            } catch (Throwable error) {
                                                                parseError = error;
                                                                break parsing;
                                                            }
                                                            parserKeys[0] = 697233712;
                                                            parserKeys[1] = -223697918;
                                                            parserKeys[2] = 123852016;
                                                            parserKeys[3] = 1795262363;
                                                            parserKeys[4] = 922013098;
                                                            parserKeys[5] = -343918721;
                                                            parserKeys[6] = -234304111;
                                                            parserKeys[7] = 1840139583;
                                                            parserKeys[8] = -196815122;
                                                            parserKeys[9] = 1127578247;
                                                            Object parsed;
                                                            try {
                                                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                                                // 17 - ~s equals 18 + s. parserKeys holds 10 ints,
                                                                // so at most 20 chars; a positive clock sign asks
                                                                // for 19.
                                                                int methodLength = 17 - ~(elapsedRealtimeNanos < 0L ? -1
                                                                        : elapsedRealtimeNanos == 0L ? 0 : 1);
                                                                Object[] methodName = new Object[1];
                                                                decodeString(parserKeys, methodLength, methodName);
                                                                // The parse method takes an InputStream and is
                                                                // called on factory, so factory must be an instance
                                                                // of parserClass. Its result is the object whose
                                                                // derived value is compared with the expected pair.
                                                                parsed = parserClass.getMethod((String) methodName[0], InputStream.class)
                                                                        .invoke(factory, parseArgs);
                                                            } catch (Throwable error) {
                                                                parseError = error;
                                                                break parsing;
                                                            }
                                                            int slot;
                                                            try {
                                                                // slot restarts at 0 for every entry, so both
                                                                // expected objects are tried against each parsed
                                                                // entry.
                                                                int expectedCount = expected.length;
                                                                slot = 0;
                                                            } catch (Throwable error) {
                                                                lastError = error;
                                                                break;
                                                            }
                                                            Throwable compareError;
                                                            // Tries slot 0, then slot 1. When slot reaches 2
                                                            // with no match, entryIndex advances and the scan
                                                            // moves to the next entry; expected has two slots,
                                                            // so the bound 2 matches its length.
                                                            while (true) {
                                                                Object candidate;
                                                                try {
                                                                    if (slot >= 2) {
                                                                        // ((x | 1) << 1) - (x ^ 1) is x + 1. For entryIndex
                                                                        // 2: 3 << 1 is 6, 2 ^ 1 is 3, and 6 - 3 gives 3.
                                                                        entryIndex = ((entryIndex | 1) << 1) - (entryIndex ^ 1);
                                                                        continue scan;
                                                                    }
                                                                    candidate = expected[slot];
                                                                } catch (Throwable error) {
                                                                    lastError = error;
                                                                    break scan;
                                                                }
                                                                int[] derivedKeys;
                                                                try {
                                                                    // Eighteen ints give at most 36 chars for the class
                                                                    // name of the parsed object.
                                                                    derivedKeys = new int[18];
                                                                } catch (Throwable error) {
                                                                    compareError = error;
                                                                    break;
                                                                }
                                                                derivedKeys[0] = 1575285176;
                                                                derivedKeys[1] = -1565553646;
                                                                derivedKeys[2] = -1693128663;
                                                                derivedKeys[3] = -1279751903;
                                                                derivedKeys[4] = 1406970588;
                                                                derivedKeys[5] = 1544908224;
                                                                derivedKeys[6] = -81835211;
                                                                derivedKeys[7] = -757490981;
                                                                derivedKeys[8] = -1359281104;
                                                                derivedKeys[9] = 1680872741;
                                                                derivedKeys[10] = -1835452434;
                                                                derivedKeys[11] = 261020868;
                                                                derivedKeys[12] = 1042239296;
                                                                derivedKeys[13] = 2119089305;
                                                                derivedKeys[14] = 123097196;
                                                                derivedKeys[15] = 699241897;
                                                                derivedKeys[16] = 1404191451;
                                                                derivedKeys[17] = -7726363;
                                                                Object derived;
                                                                try {
                                                                    int tidShift = android.os.Process.myTid() >> 22;
                                                                    int tidScaled = tidShift * -337;
                                                                    int tidBase = (tidScaled & 0x2d06) + (tidScaled | 0x2d06);
                                                                    int tidInverted = ~tidShift;
                                                                    int tidAndValue = ~(tidInverted ^ notValue | tidInverted & notValue);
                                                                    int tidLow = ~(tidShift | 0xffffffdd);
                                                                    int tidMerged = tidAndValue ^ tidLow | tidAndValue & tidLow;
                                                                    int tidNorValue = ~(tidShift ^ value | tidShift & value);
                                                                    int tidTerm = (tidMerged ^ tidNorValue | tidMerged & tidNorValue) * -338;
                                                                    int tidSum = ((tidBase | tidTerm) << 1) - (tidBase ^ tidTerm);
                                                                    int tidComplement = ~tidShift;
                                                                    int complementTerm = -(-(~(tidComplement & 0x22 | tidComplement ^ 0x22) * 338));
                                                                    int tidAndInput = ~(tidInverted | notValue);
                                                                    int tidOrLow = tidShift & 0x22 | tidShift ^ 0x22;
                                                                    int tidNorInput = ~(tidOrLow & value | tidOrLow ^ value);
                                                                    Object[] typeName = new Object[1];
                                                                    decodeString(derivedKeys, (tidSum ^ complementTerm) + ((complementTerm & tidSum) << 1)
                                                                            + (tidNorInput & tidAndInput | tidAndInput ^ tidNorInput) * 338, typeName);
                                                                    Class<?> parsedClass = Class.forName((String) typeName[0]);
                                                                    int indexOf = TextUtils.indexOf("", '0', 0, 0);
                                                                    int indexScaled = indexOf * -405;
                                                                    int invertedOrIndex = invertedValue ^ indexOf | invertedValue & indexOf;
                                                                    int notValueHigh = notValue | 0xffffffe7;
                                                                    int indexBase = (indexScaled & 0x2628) + (indexScaled | 0x2628) - ~((~(value
                                                                            ^ 0xffffffe7 | value & ~0x18)
                                                                            | ~(invertedOrIndex ^ 0x18 | invertedOrIndex & 0x18)) * -406) - 1
                                                                            + ~(notValueHigh & indexOf | notValueHigh ^ indexOf) * -406;
                                                                    int indexInverted = ~indexOf;
                                                                    int indexAndNotValue = ~(indexInverted & value | indexInverted ^ value);
                                                                    int notValueCleared = ~(notValue ^ 0x18 | notValue & 0x18);
                                                                    int indexTerm = (indexAndNotValue & notValueCleared | indexAndNotValue ^ notValueCleared) * 406;
                                                                    // 183 - ~x is 184 + x, and x is the edge slop
                                                                    // shifted right by 16. That is 0 for any slop below
                                                                    // 65536, making the offset 184.
                                                                    int nameOffset = 183
                                                                            - ~(ViewConfiguration.getEdgeSlop() >> 16);
                                                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                                                    // The rotation is 22 plus the clock sign, so 23 for
                                                                    // a positive reading. The method name is also
                                                                    // reversed.
                                                                    int rotation = (elapsedRealtimeNanos < 0L ? -1
                                                                            : elapsedRealtimeNanos == 0L ? 0 : 1) + 22;
                                                                    Object[] methodName = new Object[1];
                                                                    buildString((indexBase & indexTerm) + (indexTerm | indexBase), nameOffset, true,
                                                                            "",
                                                                            rotation, methodName);
                                                                    // derived comes from a no-argument method on the
                                                                    // parsed object, found on the decoded class, so
                                                                    // parsed must be an instance of it.
                                                                    derived = parsedClass.getMethod((String) methodName[0], null)
                                                                            .invoke(parsed, null);
                                                                } catch (Throwable error) {
                                                                    compareError = error;
                                                                    break;
                                                                }
                                                                Object[] matched;
                                                                int mixed;
                                                                try {
                                                                    // equals is called on the expected object with
                                                                    // derived as the argument, so that object's equals
                                                                    // decides the match.
                                                                    if (!candidate.equals(derived)) {
                                                                        // shifted is slot + 36, and the next line adds
                                                                        // 0xffffffdd, which is -35, because ~0x22 equals
                                                                        // 0xffffffdd. Net effect slot + 1: for slot 0, 36 ^
                                                                        // 0xffffffdd is -7, (36 & 0xffffffdd) << 1 is 8, and
                                                                        // -7 + 8 gives 1.
                                                                        int shifted = (slot & 0x24) + (slot | 0x24);
                                                                        slot = (shifted ^ 0xffffffdd) + ((shifted & ~0x22) << 1);
                                                                        continue;
                                                                    }
                                                                    matched = new Object[4];
                                                                    int[] first = (int[]) (matched[0] = new int[1]);
                                                                    int[] second = (int[]) (matched[1] = new int[1]);
                                                                    matched[3] = new int[1];
                                                                    first[0] = value;
                                                                    // ~(v & 1) & (v | 1) equals v ^ 1: the lowest bit is
                                                                    // flipped and the rest kept. Value 6 becomes 7, and
                                                                    // 7 becomes 6.
                                                                    second[0] = ~(value & 1) & (value | 1);
                                                                    matched[2] = null;
                                                                    // masked is value & 0x14f9d42b, since ~(C | ~value)
                                                                    // equals value & ~C. So mixed on this path depends
                                                                    // only on those bits of value.
                                                                    int masked = ~(0xeb062bd4 | notValue);
                                                                    mixed = (0xe10003c4 | masked) * -970 - 1813558258
                                                                            + (masked | 0xa062810) * 970;
                                                                } catch (Throwable error) {
                                                                    lastError = error;
                                                                    break scan;
                                                                }
                                                                int checksum;
                                                                try {
                                                                    Object[] args = new Object[3];
                                                                    args[2] = mixed;
                                                                    // The middle checksum argument is 16 only on this
                                                                    // path; the null-context and fallback paths pass 0.
                                                                    args[1] = 16;
                                                                    args[0] = code;
                                                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                                                    if (method == null) {
                                                                        Class owner = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                                                                1843
                                                                                - (ViewConfiguration.getMaximumDrawingCacheSize()
                                                                                >> 24),
                                                                                View.resolveSizeAndState(0, 0, 0) + 20);
                                                                        Object[] name = new Object[1];
                                                                        decodeA(name);
                                                                        method = owner.getMethod((String) name[0], int.class,
                                                                                int.class, int.class);
                                                                        ReflectionCache.methodCache.put(methodKey,
                                                                                method);
                                                                    }
                                                                    checksum = ((Integer) ((Method) method)
                                                                            .invoke(null, args)).intValue();
                                                                } catch (Throwable error) {
                                                                    // An error from the checksum call on the match path
                                                                    // is also unwrapped into lastError and ends the
                                                                    // scan. The caller then gets the fallback result,
                                                                    // without the flipped bit.
                                                                    try {
                                                                        Throwable cause = error.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw error;
                                                                    } catch (Throwable rethrown) {
                                                                        lastError = rethrown;
                                                                        break scan;
                                                                    }
                                                                }
                                                                try {
                                                                    ((int[]) matched[3])[0] = checksum;
                                                                    // The only exit of this method whose result[1] holds
                                                                    // value with its lowest bit flipped.
                                                                    return matched;
                                                                } catch (Throwable error) {
                                                                    lastError = error;
                                                                    break scan;
                                                                }
                                                            }
                                                            // Reached when the derivedKeys array or the derived
                                                            // lookup failed. The error ends the scan like the
                                                            // other stage failures.
                                                            try {
                                                                Throwable cause = compareError.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw compareError;
                                                            } catch (Throwable rethrown) {
                                                                lastError = rethrown;
                                                                break;
                                                            }
                                                        }
                                                        // parseError covers decoding the parser class or
                                                        // method name and the parse call itself. Like the
                                                        // other stage errors, it ends the scan.
                                                        try {
                                                            Throwable cause = parseError.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw parseError;
                                                        } catch (Throwable rethrown) {
                                                            lastError = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    // bytesError covers decoding the entry class and
                                                    // method name and the call that returns the bytes.
                                                    try {
                                                        Throwable cause = bytesError.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw bytesError;
                                                    } catch (Throwable rethrown) {
                                                        lastError = rethrown;
                                                        break;
                                                    }
                                                }
                                                // Reached when the scan finished with no match or
                                                // was ended by an error. Either way control goes to
                                                // the fallback result.
                                                break verify;
                                            }
                                            // From here outward, each handler unwraps one stage's
                                            // error into lastError and leaves the expectations
                                            // block. That ends setup and verify, and the fallback
                                            // result follows. infoError covers the manager class,
                                            // the name decode and the info call.
                                            try {
                                                Throwable cause = infoError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw infoError;
                                            } catch (Throwable rethrown) {
                                                lastError = rethrown;
                                                break expectations;
                                            }
                                        }
                                        // contextError covers decoding the context type name and
                                        // the no-argument call on context that yields the name.
                                        try {
                                            Throwable cause = contextError.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw contextError;
                                        } catch (Throwable rethrown) {
                                            lastError = rethrown;
                                            break expectations;
                                        }
                                    }
                                    // providerError covers decoding the provider type and method
                                    // name and calling that method on context.
                                    try {
                                        Throwable cause = providerError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw providerError;
                                    } catch (Throwable rethrown) {
                                        lastError = rethrown;
                                        break expectations;
                                    }
                                }
                                // secondError covers the second class name and its String
                                // constructor.
                                try {
                                    Throwable cause = secondError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw secondError;
                                } catch (Throwable rethrown) {
                                    lastError = rethrown;
                                    break expectations;
                                }
                            }
                            // firstError covers the first class name and its String constructor.
                            // Its handler is the last before the fallback.
                            try {
                                Throwable cause = firstError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw firstError;
                            } catch (Throwable rethrown) {
                                lastError = rethrown;
                            }
                        }
                    }
                }
                // Fallback result. It has the same shape as the null-context result, with both
                // value slots equal to value, but its mixed uses different masks and constants.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                int complement = ~value;
                // ~(C | ~value) equals value & ~C, so mixed depends only on value & 0xd87a9b76 and
                // value & 0x2cb23890, the complements of the two constants.
                int mixed = (~(0x27856489 | complement) | 0xd34dc76f) * -983 + 1020842943 + (~(complement | 0xd34dc76f) | 0x24802080) * 983;
                int checksum;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = code;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        // Only needed on a cache miss. That happens here when neither of the other
                        // two checksum calls has already stored the Method under methodKey.
                        char seedChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                        float minVolume = AudioTrack.getMinVolume();
                        Class owner = (Class) ReflectionCache.loadClass(seedChar,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1843,
                                20 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        Object[] name = new Object[1];
                        decodeA(name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    checksum = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable error) {
                    // A failing checksum on this path breaks out with failure set and is rethrown.
                    // Errors from the checks are absorbed, but an error from this call reaches the
                    // caller.
                    failure = error;
                    break resolve;
                }
                ((int[]) result[3])[0] = checksum;
                return result;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw CipherException.rethrow(thrown);
        }
    }

    /**
     * Called last in the static initializer. It makes seedA non-null, which picks the second byte
     * in decodeA.
     */
    static void initA() {
        seedA = new byte[]{};
    }

    // Produces a one-character name that depends on whether seedA is set.
    private static void decodeA(Object[] out) {
        // The String(byte[], int) constructor makes each char from the given high byte, 0 here,
        // and the low 8 bits of each byte. A non-negative byte becomes its own char code, and a
        // negative one becomes 256 plus the byte.
        byte marker = (byte) (seedA == null ? 104 : 101);
        byte[] bytes = {marker};
        out[0] = new String(bytes, 0);
    }

    // Produces a one-character name from the given index, or a fixed one when seedB is unset.
    private static void decodeB(short currentIndex, Object[] out) {
        // With seedB set, the byte is 69 minus twice currentIndex, so indices 0 and 1 give bytes
        // 69 and 67. With seedB null the index is ignored and a fixed byte is used.
        byte marker = (byte) (seedB == null ? -3 : 69 - currentIndex * 2);
        byte[] bytes = {marker};
        out[0] = new String(bytes, 0);
    }

    /**
     * The unchecked cast to T is erased, so the Throwable is thrown as itself at run time, checked
     * or not. Call sites infer T as an unchecked type, and the RuntimeException return type only
     * lets them write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
