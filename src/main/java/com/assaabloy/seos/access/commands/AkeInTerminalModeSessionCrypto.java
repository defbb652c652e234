/*
 * Builds the terminal-mode ECC general-authenticate APDU from a stored card response and key
 * selection, then turns the card's tagged reply into a session channel by wrapping tagged byte
 * values as AES-128 keys. The normal flow is createCommand, then the card exchange, then
 * parseResponse, which delegates to parseSessionResponse, feeds a KeyDerivationResult into a
 * SessionEstablishmentResult and returns its sessionCrypto. The static method createSecureObjects
 * stands apart from that flow: it resolves classes and methods by names produced at runtime by
 * decodeText and decryptBlocks, walks an array reached through the given context, and returns a
 * four-slot array whose contents depend on whether any parsed entry matched one of two expected
 * objects. Static counters are shared by every instance and by the static helpers.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.session.ApduResponseReader;
import com.assaabloy.seos.access.internal.session.TagDataMap;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.util.SeosException;
import com.codec.cipher.BlockCipher;
import com.codec.cipher.Cursor2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * One step of a session as a Command; the instance keeps only the three final values set in the
 * constructor, and all mutable state is static.
 */
public class AkeInTerminalModeSessionCrypto
        implements Command {

    /**
     * Sent as the data field of the APDU; the constructor stores the caller's array reference as
     * given.
     */
    private final byte[] cardResponse;
    /**
     * Turned into a key reference through keyReference, together with global.
     */
    private final KeyNumber keyNumber;
    /**
     * Only passed to keyReference; it has no other use in this class.
     */
    private final boolean global;
    /**
     * Byte data summed by decodeStringA; set to an empty array during class initialisation.
     */
    private static byte[] stringDataA = null;
    /**
     * Assigned together with stringDataA by initStringDataA.
     */
    private static int stringOffsetA = 0;
    /**
     * Byte data summed by decodeStringB; set during class initialisation.
     */
    private static byte[] stringDataB = null;
    private static int stringOffsetB = 0;
    // Control-flow counters; they do not change any result.
    private static int state1 = 0;
    /**
     * Starts at 1 and, like state1, is updated as a sum modulo 128 in the decoding loops.
     */
    private static int state2 = 1;
    /**
     * flagA and flagB are updated by createCommand, parseResponse and supportsSecureMessaging,
     * always as a non-negative sum modulo 128, so they stay within 0 to 127; their parity picks
     * branches in those methods.
     */
    private static int flagA = 0;
    private static int flagB = 1;
    /**
     * charKeyA and charKeyE feed the mixed term of the two half-rounds in decodeText, charKeyD and
     * charKeyC are passed as the fourth reflective argument; after the XOR with a long, the casts
     * keep only the low 16 bits.
     */
    private static char charKeyE = 58773;
    private static char charKeyC = 29461;
    private static char charKeyA = 6878;
    private static char charKeyD = 32129;
    /**
     * decryptBlocks maps each entry through a reflective call and sizes its round-key array from
     * this table's length.
     */
    private static int[] keyTable = new int[0];

    static {
        // Runs once at class load, before any static method can read the arrays; each init only
        // assigns, so their order does not change the values.
        initStringDataB();
        initStringDataA();
    }

    static void initStringDataA() { stringDataA = new byte[]{}; stringOffsetA = 128; }
    static void initStringDataB() { stringDataB = new byte[]{}; stringOffsetB = 14; }

    /**
     * Throws any Throwable without a throws clause: the cast to T is erased, so no check happens.
     * The RuntimeException return type lets callers write throw rethrow(t); the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T { throw (T) throwable; }

    /**
     * Builds a String whose bytes are a running sum: the first byte comes from 101 - 2*i and each
     * later byte adds the next element of stringDataA, read from j + 5 onward. The output has 1 -
     * 2*length bytes, so length must be zero or negative; with length 0, as every caller passes,
     * the array has one slot, outIdx is 0 and the loop stores the start value and stops before
     * reading data. A positive length gives a negative array size and throws.
     */
    private static void decodeStringA(short i, short j, short length, Object[] cache) {
        int i1 = length * 2;
        int i2 = 101 - ((int) i) * 2;
        byte[] data = stringDataA;
        int index = j + 4;
        byte[] key = new byte[(1 - i1)];
        int outIdx = 0 - i1;
        int decoded = i2;
        int it = 0;
        // Only when data is null is the start value shifted by outIdx; the loop is still entered
        // afterward.
        if (data == null) { it = 0; decoded += outIdx; }
        while (true) {
            index++;
            key[it] = (byte) decoded;
            if (it == outIdx) { break; }
            decoded += data[index];
            it++;
        }
        // The two-argument byte constructor with hibyte 0 makes each char the unsigned value of
        // its byte.
        cache[0] = new String(key, 0);
    }

    /**
     * Same running-sum scheme as decodeStringA, but the output has 1 - 3*length bytes, the start
     * value is 67 + 2*i, and reading begins at index 4 - 2*i1 because the index is bumped before
     * each read. The callers pass length 0, so only the start value is emitted and stringDataB is
     * never read.
     */
    private static void decodeStringB(int i, int i1, short length, Object[] cache) {
        int i2 = length * 3;
        int i3 = 3 - i1 * 2;
        byte[] data = stringDataB;
        int i4 = 67 + i * 2;
        byte[] arr = new byte[(1 - i2)];
        int out = 0 - i2;
        int decoded = i3;
        int it = 0;
        int transient1 = i4;
        // With null data the start value becomes i3 + out instead of i4.
        if (data == null) { transient1 = i3 + out; it = 0; }
        while (true) {
            decoded++;
            arr[it] = (byte) transient1;
            if (it == out) { break; }
            transient1 += data[decoded];
            it++;
        }
        cache[0] = new String(arr, 0);
    }

    /**
     * Transforms input two chars at a time with 16 rounds per pair: each round calls a
     * reflectively found static method twice, once per half, and writes the results back into the
     * pair. After the rounds the pair goes into dest and the cursor is advanced by another
     * reflective call. The input must have even length, because both chars[index] and
     * chars[index+1] are read; a null input fails at chars.length and the error is rethrown. Every
     * caller passes "", so the loop body does not run and only the length argument decides the
     * result.
     */
    private static void decodeText(String input, int length, Object[] cache) {
        try {
            char[] chars = input != null ? input.toCharArray() : null;
            final Cursor2 cursor = new Cursor2();
            char[] dest = new char[chars.length];
            cursor.index = 0;
            char[] inB = new char[2];
            while (cursor.index < chars.length) {
                state1 = (state2 + 43) % 128;
                inB[0] = chars[cursor.index];
                inB[1] = chars[cursor.index + 1];
                // Round key starts at 58224 and drops by 40503 each round: 58224, 17721, -22782
                // and so on; int arithmetic lets it go negative.
                int key = 58224;
                for (int ri = 0; ri < 16; ri++) {
                    state2 = (state1 + 1) % 128;
                    char x = inB[1];
                    char y = inB[0];
                    // + binds tighter than ^, so this is (y + key) XOR ((y << 4) + low16(charKeyA
                    // ^ constant)).
                    int mixed = y + key ^ (y << 4) + (char) (int) (charKeyA ^ 0x4e3f407314d47848L);
                    int shifted = y >>> 5;
                    char roundKey = charKeyD;
                    char result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) x;
                        // The Method is cached in the shared ReflectionCache under a fixed int id,
                        // so the class lookup and name decoding below happen only on the first
                        // call; every later call reuses the same Method.
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            char classSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            int classOffset = 1397 - TextUtils.getOffsetBefore("", 0);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            // The three arguments identifying the class are computed from platform
                            // calls at lookup time.
                            Class cls = (Class) ReflectionCache.loadClass(classSeed, classOffset,
                                    19 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            // decodeStringB with length 0 supplies the method name as a
                            // one-character string.
                            decodeStringB((byte) 20, zero, (byte) zero, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        // Static invoke (null receiver); the boxed Character is unboxed into the
                        // new right half.
                        result = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps exceptions thrown by the target in an exception whose
                        // cause is the original; rethrowing the cause lets callers see the
                        // target's own exception, while lookup failures without a cause pass
                        // through unchanged.
                        final Throwable cause = e.getCause();
                        if (cause != null) { throw cause; }
                        throw e;
                    }
                    // The first call's result replaces the right half, and the second call then
                    // works on it, Feistel style.
                    inB[1] = result;
                    char first = inB[0];
                    // Same shape as the first half-round, but keyed by the new right half and
                    // charKeyE.
                    int mixedNext = result + key ^ (result << 4) + (char) (int) (charKeyE ^ 0x4e3f407314d47848L);
                    int shiftedNext = result >>> 5;
                    char roundKeyNext = charKeyC;
                    char resultNext;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKeyNext;
                        args[2] = shiftedNext;
                        args[1] = mixedNext;
                        args[0] = (int) first;
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0')),
                                    1397 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    19 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeStringB((byte) 20, zero, (byte) zero, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        resultNext = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) { throw cause; }
                        throw e;
                    }
                    inB[0] = resultNext;
                    // Steps the round key; the change of state1 below does not affect the output.
                    key -= 40503;
                    state1 = (state2 + 15) % 128;
                }
                // Both halves of the finished pair are stored at the cursor position before the
                // cursor moves.
                dest[cursor.index] = inB[0];
                dest[cursor.index + 1] = inB[1];
                // Advances the cursor to the next pair of characters.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    // Cursor advance is itself looked up reflectively and cached under its own id;
                    // it receives the cursor as both arguments.
                    Object method = ReflectionCache.cache.get(1679226610);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 907,
                                (android.os.Process.myPid() >> 22) + 16))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(1679226610, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) { throw cause; }
                    throw e;
                }
            }
            // Keeps only the first length chars of dest, so length must not exceed the number of
            // processed chars.
            cache[0] = new String(dest, 0, length);
        } catch (final Throwable t) {
            // Any failure, checked or not, leaves through rethrow unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Decrypts ptr, read two ints per block, with a 16-round cipher whose round keys come from
     * keyTable mapped through a reflective int-to-int method. Each block is split into four 16-bit
     * chars that end up in outCharacters, which holds twice as many chars as ptr has ints, and
     * out[0] gets the first len of them.
     */
    private static void decryptBlocks(int[] ptr, int len, Object[] out) {
        try {
            final BlockCipher cipher = new BlockCipher();
            char[] kBlock = new char[4];
            char[] outCharacters = new char[ptr.length * 2];
            // First pass over keyTable; its result only fixes the length of sessionKeys, since the
            // values copied in come from the second pass below.
            int[] keyData = keyTable;
            if (keyData != null) {
                int[] unpacked = new int[keyData.length];
                for (int ii = 0; ii < unpacked.length; ii++) {
                    state1 = (state2 + 3) % 128;
                    int packed = keyData[ii];
                    int value;
                    try {
                        Object[] args = {packed};
                        // Both passes share cache id 1559710604, so the second pass finds the
                        // Method the first one stored.
                        Object method = ReflectionCache.cache.get(1559710604);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L) + 1863,
                                    19 - Gravity.getAbsoluteGravity(0, 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeStringB(zero, zeroCopy, (byte) zeroCopy, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(1559710604, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) { throw cause; }
                        throw e;
                    }
                    unpacked[ii] = value;
                }
                keyData = unpacked;
            }
            // The rounds read indexes 0 to 15 plus 16 and 17 after them, so at least 18 entries
            // are needed.
            final int[] sessionKeys = new int[keyData.length];
            int[] src = keyTable;
            if (src != null) {
                int[] mapped = new int[src.length];
                for (int m = 0; m < mapped.length; m++) {
                    state2 = (state1 + 23) % 128;
                    int packed = src[m];
                    int value;
                    try {
                        Object[] args = {packed};
                        Object method = ReflectionCache.cache.get(1559710604);
                        if (method == null) {
                            char classSeed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class cls = (Class) ReflectionCache.loadClass(classSeed,
                                    1864 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    TextUtils.getOffsetAfter("", 0) + 19);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeStringB(zero, zeroCopy, (byte) zeroCopy, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(1559710604, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) { throw cause; }
                        throw e;
                    }
                    mapped[m] = value;
                }
                src = mapped;
            }
            // Copies the second-pass values into sessionKeys, with the length already fixed by the
            // first pass.
            System.arraycopy(src, 0, sessionKeys, 0, sessionKeys.length);
            cipher.index = 0;
            // The loop runs while the reflective advance call below keeps cipher.index below
            // ptr.length; ptr[index + 1] is read too, so an odd-length ptr overruns on its last
            // block.
            while (cipher.index < ptr.length) {
                // >> 16 and the char cast take the high and low 16 bits of each int; for example
                // 0x00010002 gives chars 1 and 2.
                kBlock[0] = (char) (ptr[cipher.index] >> 16);
                kBlock[1] = (char) ptr[cipher.index];
                kBlock[2] = (char) (ptr[cipher.index + 1] >> 16);
                kBlock[3] = (char) ptr[cipher.index + 1];
                // Rebuilds the ints from the chars; chars are unsigned, so (1 << 16) + 2 restores
                // 0x00010002 without sign extension from the low half.
                cipher.left = (kBlock[0] << 16) + kBlock[1];
                cipher.right = (kBlock[2] << 16) + kBlock[3];
                // expandKey(sessionKeys) is called before the rounds and again after them on every
                // block.
                BlockCipher.expandKey(sessionKeys);
                for (int counter = 0; counter < 16; counter++) {
                    state1 = (state2 + 123) % 128;
                    // Each round XORs the left half with its round key, substitutes it, then mixes
                    // through a reflective call that receives the cipher object three times and
                    // the substituted value once.
                    cipher.left ^= sessionKeys[counter];
                    int sub = BlockCipher.substitute(cipher.left);
                    int mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = sub;
                        args[0] = cipher;
                        Object method = ReflectionCache.cache.get(-2017208632);
                        if (method == null) {
                            char classSeed = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                            int classOffset = Drawable.resolveOpacity(0, 0) + 956;
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass(classSeed, classOffset,
                                    16 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(-2017208632, method);
                        }
                        mixed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) { throw cause; }
                        throw e;
                    }
                    // Halves rotate: the old right becomes left and the mixed value becomes right.
                    cipher.left = cipher.right;
                    cipher.right = mixed;
                }
                // Swapping back after the last round cancels the final rotation before the two
                // closing keys are applied.
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                // Keys 16 and 17 whiten the output halves after the 16 rounds.
                cipher.right ^= sessionKeys[16];
                cipher.left ^= sessionKeys[17];
                kBlock[0] = (char) (cipher.left >>> 16);
                kBlock[1] = (char) cipher.left;
                kBlock[2] = (char) (cipher.right >>> 16);
                kBlock[3] = (char) cipher.right;
                BlockCipher.expandKey(sessionKeys);
                // Four chars per block go to index*2 through index*2+3; if the index moves by two
                // per block, block index 2 fills chars 4 to 7 and blocks do not overlap.
                outCharacters[cipher.index * 2] = kBlock[0];
                outCharacters[cipher.index * 2 + 1] = kBlock[1];
                outCharacters[cipher.index * 2 + 2] = kBlock[2];
                outCharacters[cipher.index * 2 + 3] = kBlock[3];
                // Advances the cipher to the next block.
                try {
                    Object[] args = new Object[2];
                    args[1] = cipher;
                    args[0] = cipher;
                    Object method = ReflectionCache.cache.get(1249939603);
                    if (method == null) {
                        char classSeed = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class cls = (Class) ReflectionCache.loadClass(classSeed,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1167,
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19);
                        byte one = (byte) 1;
                        byte zero = (byte) (one - 1);
                        Object[] name = new Object[1];
                        decodeStringB(one, zero, (byte) zero, name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(1249939603, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) { throw cause; }
                    throw e;
                }
                state2 = (state1 + 81) % 128;
            }
            // Trims to len chars, dropping any trailing chars from the last block.
            out[0] = new String(outCharacters, 0, len);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a four-slot result: slot 0 holds keyData, slot 1 holds keyData or keyData with its
     * low bit flipped, slot 2 is null, and slot 3 holds the return value of a reflective static
     * (int,int,int) method called with mode. With a null context it returns right away with the
     * second argument 0. Otherwise it looks for a match between parsed entries and two expected
     * objects: a match passes 16 and flips the low bit in slot 1, and no match or any failure
     * leads to the default path with 0.
     */
    public static Object[] createSecureObjects(final Context context, final int keyData, final int mode) {
        try {
            // One cache id serves all three calls of the final method, so whichever path runs
            // first stores it for the others.
            Integer methodKey = -92680163;
            Integer zero = 0;
            // With no context nothing can be looked up, so the result is built straight from
            // keyData.
            if (context == null) {
                final Object[] result = new Object[4];
                result[0] = new int[1];
                result[1] = new int[1];
                result[3] = new int[1];
                ((int[]) result[0])[0] = keyData;
                ((int[]) result[1])[0] = keyData;
                result[2] = null;
                int notKey = ~keyData;
                // The third argument is derived from keyData alone by mixed bitwise and arithmetic
                // terms.
                int arg1 = 161882562 + (~(0xccd818f6 | notKey) | 0x2dfb1302) * -933
                        + (~(notKey | 0x2dfb1302) | 0xc00008f4) * 933 - 814590134;
                int caller;
                try {
                    Object[] args = new Object[3];
                    args[2] = arg1;
                    args[1] = zero;
                    args[0] = mode;
                    Object obj = ReflectionCache.cache.get(methodKey);
                    if (obj == null) {
                        final Class cls = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1844, 20 - Color.blue(0));
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        // With first 0 and second -1, the length argument is 0, so decodeStringA
                        // returns a single-character name.
                        decodeStringA(first, second, (byte) (second + 1), name);
                        obj = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, obj);
                    }
                    // Unboxed into the int stored in slot 3.
                    caller = (Integer) ((Method) obj).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) { throw cause; }
                    throw e;
                }
                ((int[]) result[3])[0] = caller;
                return result;
            }
            // Everything from here to the end of the entry loop sits inside a catch-all, so this
            // part either returns the matched result or drops through to the default result built
            // after the loop.
            try {
                int notKey = ~keyData;
                int notKeyCopy = ~keyData;
                Object[] elementTypeName = new Object[1];
                {
                    int red = Color.red(0);
                    int redScaled = red * 960;
                    // Blocks like this compute a length through bitwise identities such as (a | b)
                    // * 2 - (a ^ b) = a + b and -~x - 1 = x, mixing in keyData and platform
                    // values.
                    int maskedNot = ~(0xffffffd9 ^ notKey | ~0x26 & notKey);
                    int maskedRed = ~(red ^ keyData | red & keyData);
                    int partial = ((redScaled | 0xfffee372) << 1) - (redScaled ^ 0xfffee372)
                            - ~((maskedNot ^ maskedRed | maskedRed & maskedNot) * 959) - 1;
                    int shiftedPartial = ((partial | 0x9219) << 1) - (partial ^ 0x9219);
                    int maskedKey = ~(0xffffffd9 | keyData);
                    int maskedCopy = ~(notKeyCopy ^ red | red & notKeyCopy);
                    int scaled = -(-((maskedKey ^ maskedCopy | maskedKey & maskedCopy) * 959));
                    decodeText("", (shiftedPartial & scaled) + (scaled | shiftedPartial), elementTypeName);
                }
                // Two-slot array of a type named at runtime; the cast to Object[] needs a
                // reference type, and a ClassCastException here is caught by the catch-all and
                // leads to the default result.
                Object[] expected = (Object[]) Array.newInstance(Class.forName((String) elementTypeName[0]), 2);

                Object[] firstText = new Object[1];
                // The block table is decrypted into the text handed to the first expected object's
                // String constructor.
                decryptBlocks(new int[]{45980404, -805613317, -613451648, -1096331975, -1197307944, 970009023, 1489340694, 722918669, 2052250810, 544552095, -613451648, -1096331975, 502792401, 384483389, -1345693105, 17806168},
                        ExpandableListView.getPackedPositionGroup(0L) + 31, firstText);
                String firstValue = (String) firstText[0];
                Object[] firstArgs = {firstValue};
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] firstTypeName = new Object[1];
                decodeText("", 36 - ~(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), firstTypeName);
                // The first expected object is built through a public String constructor of a
                // runtime-named class.
                expected[0] = Class.forName((String) firstTypeName[0]).getDeclaredConstructor(String.class)
                        .newInstance(firstArgs);

                Object[] secondText = new Object[1];
                int fadingShift = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                decryptBlocks(new int[]{1851521792, 1367529706, 2052250810, 544552095, -613451648, -1096331975, 502792401, 384483389, -1253007067, -543252903, 137941713, 1202801967, -1782133021, 425640798, -670425763, 44169333},
                        (fadingShift ^ 0x1f) + ((fadingShift & 0x1f) << 1), secondText);
                String secondValue = (String) secondText[0];
                Object[] secondArgs = {secondValue};
                int alphaShift = -Color.alpha(0);
                Object[] secondTypeName = new Object[1];
                decodeText("", (alphaShift & 0x26) + (alphaShift | 0x26), secondTypeName);
                // The second expected object is built the same way from the second decrypted text.
                expected[1] = Class.forName((String) secondTypeName[0]).getDeclaredConstructor(String.class)
                        .newInstance(secondArgs);

                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int fractionSign = -(-(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                Object[] contextTypeName = new Object[1];
                decryptBlocks(new int[]{-395133746, -1179985796, 236272868, 498276819, 296132343, 1357836895, 331823097, 1062836274, -945524325, -1945926930, -486780434, -804323771},
                        (fractionSign & 0x17) + (fractionSign | 0x17), contextTypeName);
                Class<?> contextType = Class.forName((String) contextTypeName[0]);
                Object[] firstMethodName = new Object[1];
                decodeText("", 15 - ~-android.os.Process.getGidForName(""), firstMethodName);
                // getMethod with a null parameter array and invoke with null arguments both mean
                // no arguments, so this is a no-arg instance call on context.
                Object contextResult = contextType.getMethod((String) firstMethodName[0], null).invoke(context, null);

                Class contextTypeAgain;
                {
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    int keyMask = ~(0xffffffe8 ^ keyData | ~0x17 & keyData) | ~(notKeyCopy | measureSpec);
                    int notKeyMask = ~(notKey | 0x17);
                    int notSpec = ~measureSpec;
                    int specMask = notSpec ^ 0xffffffe8 | notSpec & ~0x17;
                    int specKey = ~(specMask & keyData | specMask ^ keyData);
                    int specNotKey = notSpec ^ notKey | notSpec & notKey;
                    int specNotKeyMask = ~(specNotKey ^ 0x17 | specNotKey & 0x17);
                    int specLow = ~(notSpec | 0x17);
                    int notKeyLow = ~(notKey ^ 0x17 | notKey & 0x17);
                    Object[] typeName = new Object[1];
                    // Decrypts the same block table as the earlier context type name, with its own
                    // computed length.
                    decryptBlocks(new int[]{-395133746, -1179985796, 236272868, 498276819, 296132343, 1357836895, 331823097, 1062836274, -945524325, -1945926930, -486780434, -804323771},
                            measureSpec * -515 + 11891 + (keyMask ^ notKeyMask | keyMask & notKeyMask) * -516
                                    - ~-(-((specKey ^ specNotKeyMask | specKey & specNotKeyMask) * 516)) - 1
                                    + (specLow & notKeyLow | specLow ^ notKeyLow) * 516,
                            typeName);
                    contextTypeAgain = Class.forName((String) typeName[0]);
                }

                Object contextValue;
                {
                    int delayShift = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                    int base = delayShift * 141 - 3906 + (keyData ^ 0xe | keyData & 0xe) * 140;
                    int notShift = ~delayShift;
                    int weighted = (~(notShift | 0xe) | ~(notKey ^ 0xe | notKey & 0xe)) * -280;
                    int shiftMask = ~(~0xe & delayShift | 0xfffffff1 ^ delayShift);
                    int shiftKey = ~(delayShift & notKeyCopy | notKeyCopy ^ delayShift);
                    int merged = shiftKey & shiftMask | shiftMask ^ shiftKey;
                    int notShiftMask = notShift ^ 0xe | notShift & 0xe;
                    int notShiftKey = ~(notShiftMask & keyData | notShiftMask ^ keyData);
                    Object[] methodName = new Object[1];
                    decryptBlocks(new int[]{610580859, 1684142218, -70239366, -1938188229, 1446431530, 164346190, -1286996839, -1242213815},
                            ((base | weighted) << 1) - (weighted ^ base)
                                    - ~((merged & notShiftKey | merged ^ notShiftKey) * 140) - 1,
                            methodName);
                    // A second no-arg call on context; its result becomes the String argument of
                    // the lookup below.
                    contextValue = contextTypeAgain.getMethod((String) methodName[0], null).invoke(context, null);
                }

                Object[] lookupArgs = new Object[2];
                // Passed as the int parameter of the lookup method; slot 0 holds the value from
                // the context.
                lookupArgs[1] = 64;
                lookupArgs[0] = contextValue;
                Class lookupType;
                {
                    int indexOf = TextUtils.indexOf("", '0', 0);
                    int scaledIndex = indexOf * 503;
                    int shiftedIndex = ((scaledIndex | 0x42ce) << 1) - (scaledIndex ^ 0x42ce);
                    int indexMask = indexOf ^ 0x22 | indexOf & 0x22;
                    int weightedMask = -(-(indexMask * -502));
                    int sum = (shiftedIndex ^ weightedMask) + ((shiftedIndex & weightedMask) << 1);
                    int notIndex = ~indexOf;
                    int notIndexMask = ~(notIndex ^ 0xffffffdd | notIndex & ~0x22) | ~(notIndex ^ notKey | notIndex & notKey);
                    int maskKey = indexMask & keyData | indexMask ^ keyData;
                    int notMaskKey = ~maskKey;
                    int weightedNot = -(-((notIndexMask & notMaskKey | notIndexMask ^ notMaskKey) * -502));
                    int combinedNot = ~(notIndex | notKey | 0x22);
                    int notMaskKeyCopy = ~maskKey;
                    Object[] typeName = new Object[1];
                    decodeText("", (sum & weightedNot) + (weightedNot | sum)
                            - ~-(-((notMaskKeyCopy & combinedNot | combinedNot ^ notMaskKeyCopy) * 502)) - 1, typeName);
                    lookupType = Class.forName((String) typeName[0]);
                }
                Object[] lookupMethodName = new Object[1];
                decryptBlocks(new int[]{610580859, 1684142218, -70239366, -1938188229, -1221519666, 1248677188, -980928977, -679308451},
                        16777229 - ~-(-Color.rgb(0, 0, 0)), lookupMethodName);
                // Invoked on the first context result with the (String, int) pair built above.
                Object lookupResult = lookupType.getMethod((String) lookupMethodName[0], String.class, int.class)
                        .invoke(contextResult, lookupArgs);

                Object[] resultTypeName = new Object[1];
                decryptBlocks(new int[]{-395133746, -1179985796, 236272868, 498276819, 296132343, 1357836895, 331823097, 1062836274, -199728094, -1400068431, -70239366, -1938188229, -1221519666, 1248677188, -980928977, -679308451},
                        30 - TextUtils.indexOf("", "", 0, 0), resultTypeName);
                Class resultType = Class.forName((String) resultTypeName[0]);

                Object[] entries;
                {
                    char mirror = AndroidCharacter.getMirror('0');
                    int notMirror = ~mirror;
                    int keyMask = ~(0x25 ^ keyData | 0x25 & keyData);
                    int base = mirror * -947 - 36062 - ~((notMirror & keyMask | notMirror ^ keyMask) * -948) - 1;
                    int notMirrorCopy = ~mirror;
                    int mirrorMask = notMirrorCopy & 0x25 | notMirrorCopy ^ 0x25;
                    int weighted = ~(mirrorMask & notKey | mirrorMask ^ notKey) * -948;
                    Object[] fieldName = new Object[1];
                    decryptBlocks(new int[]{-322555487, -1714174624, -663775057, -1826307119, -934423628, 104947582},
                            (base ^ weighted) + ((base & weighted) << 1) + (mirror ^ 0x25 | mirror & 0x25) * 948, fieldName);
                    // Reads a public field of the lookup result and casts it to Object[]; a null
                    // or non-array value throws and leads to the default result.
                    entries = (Object[]) resultType.getField((String) fieldName[0]).get(lookupResult);
                }
                int count = entries.length;
                int index = 0;
                // Each entry is parsed and compared against both expected objects; an empty array
                // skips the loop straight to the default result.
                while (index < count) {
                    Object entry = entries[index];
                    Object[] factoryText = new Object[1];
                    int rgbShift = -Color.rgb(0, 0, 0);
                    // Called with an empty block table, so the decrypt loop does not run and only
                    // len decides the text.
                    decryptBlocks(new int[]{}, (rgbShift & ~0xfffffa) + (rgbShift | 0xff000005), factoryText);
                    String factoryValue = (String) factoryText[0];
                    Object[] factoryArgs = {factoryValue};
                    Class<?> factoryType;
                    {
                        int indexOf = TextUtils.indexOf("", '0', 0);
                        int scaledIndex = indexOf * 491;
                        int notIndex = ~indexOf;
                        int notIndexMask = notIndex | 0xffffffd9;
                        Object[] typeName = new Object[1];
                        decodeText("", ((scaledIndex | 0xffffb76a) << 1) - (scaledIndex ^ 0xffffb76a)
                                + (notIndexMask ^ notKey | notIndexMask & notKey) * -490
                                + (~(0xffffffd9 ^ indexOf | ~0x26 & indexOf) | ~(0xffffffd9 ^ keyData | ~0x26 & keyData)) * 490
                                + notIndex * 490, typeName);
                        factoryType = Class.forName((String) typeName[0]);
                    }
                    int tapShift = -(ViewConfiguration.getTapTimeout() >> 16);
                    Object[] factoryMethodName = new Object[1];
                    decodeText("", ((tapShift | 0xb) << 1) - (tapShift ^ 0xb), factoryMethodName);
                    // Static factory call taking the text decrypted above; the factory is created
                    // anew for each entry.
                    Object factory = factoryType.getMethod((String) factoryMethodName[0], String.class).invoke(null, factoryArgs);

                    Class entryType;
                    {
                        int metaShift = -KeyEvent.normalizeMetaState(0);
                        int base = metaShift * 868 + 24304;
                        int notShift = ~metaShift;
                        int notShiftKey = ~(notShift ^ notKey | notShift & notKey);
                        int maskedNotKey = ~(0xffffffe3 | notKey);
                        int weighted = (notShiftKey ^ maskedNotKey | notShiftKey & maskedNotKey) * -867;
                        int sum = ((base | weighted) << 1) - (weighted ^ base);
                        int shiftLow = ~(~metaShift | 0xffffffe3);
                        int shiftKey = ~(notShift ^ keyData | notShift & keyData);
                        int weightedKey = (shiftLow ^ shiftKey | shiftLow & shiftKey | ~(0xffffffe3 ^ keyData | ~0x1c & keyData))
                                * -1734;
                        int shiftMask = notShift | 0xffffffe3;
                        int shiftMaskKey = ~(shiftMask & notKeyCopy | shiftMask ^ notKeyCopy);
                        int shiftHigh = notShift ^ 0x1c | notShift & 0x1c;
                        int shiftHighKey = ~(shiftHigh & keyData | shiftHigh ^ keyData);
                        int metaMask = ~0x1c & metaShift | 0xffffffe3 ^ metaShift;
                        Object[] typeName = new Object[1];
                        decryptBlocks(new int[]{-395133746, -1179985796, 236272868, 498276819, 296132343, 1357836895, 331823097, 1062836274, -1166091459, -441416282, 1787043166, -1205190557, -816594335, -1630263148},
                                (sum ^ weightedKey) + ((weightedKey & sum) << 1)
                                        + (shiftMaskKey & shiftHighKey | shiftMaskKey ^ shiftHighKey
                                        | ~(metaMask & keyData | metaMask ^ keyData)) * 867,
                                typeName);
                        entryType = Class.forName((String) typeName[0]);
                    }

                    byte[] entryBytes;
                    {
                        int edgeShift = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                        int base = edgeShift * 1773 - 9735;
                        int notShift = ~edgeShift;
                        int shiftMask = ~(notShift & ~0xb | notShift ^ 0xfffffff4)
                                | ~(0xfffffff4 ^ keyData | ~0xb & keyData);
                        int keyShift = ~(notKey ^ edgeShift | notKey & edgeShift | 0xb);
                        int weighted = -(-((shiftMask ^ keyShift | shiftMask & keyShift) * 886));
                        int sum = ((base | weighted) << 1) - (base ^ weighted);
                        int keyLow = ~(notKey ^ 0xb | notKey & 0xb);
                        int weightedLow = -(-((keyLow & edgeShift | edgeShift ^ keyLow) * -1772));
                        Object[] methodName = new Object[1];
                        decryptBlocks(new int[]{1275999914, -919011008, 1437184174, -1308152987, 689660878, -1736648837},
                                (sum ^ weightedLow) + ((weightedLow & sum) << 1)
                                        - ~(~(edgeShift & notKeyCopy | notKeyCopy ^ edgeShift) * 886) - 1,
                                methodName);
                        // No-arg call on the entry that must return a byte array; anything else
                        // fails the cast.
                        entryBytes = (byte[]) entryType.getMethod((String) methodName[0], null).invoke(entry, null);
                    }
                    // The entry's bytes are wrapped in a stream that the factory's method reads.
                    ByteArrayInputStream stream = new ByteArrayInputStream(entryBytes);
                    Object[] parseArgs = new Object[]{stream};
                    Class parserType;
                    {
                        int axisFromString = MotionEvent.axisFromString("");
                        int scaledAxis = axisFromString * 302;
                        int base = (scaledAxis & 0x5982) + (scaledAxis | 0x5982);
                        int notAxis = ~axisFromString;
                        int notAxisKey = ~(notAxis & notKey | notAxis ^ notKey);
                        int weighted = -(-((notAxisKey & 0x26 | notAxisKey ^ 0x26) * -602));
                        int notAxisCopy = ~axisFromString;
                        int axisMask = ~(notAxisCopy & keyData | notAxisCopy ^ keyData)
                                | ~(notAxisCopy ^ 0xffffffd9 | notAxisCopy & ~0x26);
                        int axisKey = axisFromString & notKey | notKey ^ axisFromString;
                        int axisKeyMask = ~(axisKey & 0x26 | axisKey ^ 0x26);
                        Object[] typeName = new Object[1];
                        decodeText("", (base & weighted) + (weighted | base) + (axisKeyMask & axisMask | axisMask ^ axisKeyMask) * -301
                                + ~(notKey | 0x26) * 301, typeName);
                        parserType = Class.forName((String) typeName[0]);
                    }
                    int barShift = -(-(ViewConfiguration.getScrollBarSize() >> 8));
                    Object[] parseMethodName = new Object[1];
                    decryptBlocks(new int[]{938825669, 308774992, -823678740, 710423954, 2018552272, 219389492, -24847679, -1370876001, 982682884, -1311949077},
                            (barShift & 0x13) + (barShift | 0x13), parseMethodName);
                    // The method is found on parserType but invoked on the factory object with the
                    // stream.
                    Object parsed = parserType.getMethod((String) parseMethodName[0], InputStream.class)
                            .invoke(factory, parseArgs);

                    // The parsed entry is checked against both expected objects; the first match
                    // in either slot ends the method.
                    for (int candidate = 0; candidate < 2; candidate++) {
                        Object expectedValue = expected[candidate];
                        Class<?> parsedType;
                        {
                            int doubleTapShift = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                            int scaledTap = doubleTapShift * -209;
                            int base = (scaledTap ^ 0xffffe43e) + ((scaledTap & ~0x1bc1) << 1);
                            int notTap = ~doubleTapShift;
                            int weighted = ~(notTap | 0xffffffdd) * 210;
                            int maskedKey = ~(0xffffffdd ^ notKeyCopy | ~0x22 & notKeyCopy);
                            int notTapCopy = ~doubleTapShift;
                            int tapKey = ~(notTapCopy ^ keyData | notTapCopy & keyData);
                            int sum = ((base | weighted) << 1) - (base ^ weighted)
                                    - ~((maskedKey ^ tapKey | maskedKey & tapKey) * 210) - 1;
                            int tapNotKey = notTap | notKey;
                            int tapNotKeyMask = ~(tapNotKey & 0x22 | tapNotKey ^ 0x22);
                            int tapMask = ~(doubleTapShift & ~0x22 | 0xffffffdd ^ doubleTapShift | keyData);
                            int weightedMask = (tapMask & tapNotKeyMask | tapNotKeyMask ^ tapMask) * 210;
                            Object[] typeName = new Object[1];
                            decodeText("", (sum ^ weightedMask) + ((sum & weightedMask) << 1), typeName);
                            parsedType = Class.forName((String) typeName[0]);
                        }
                        Object actual;
                        {
                            int threadPriority = android.os.Process.getThreadPriority(0);
                            int priorityShift = (threadPriority ^ 0x14) + ((threadPriority & 0x14) << 1) >> 6;
                            int scaledPriority = priorityShift * 592;
                            int base = ((scaledPriority | 0xffffcafe) << 1) - (scaledPriority ^ 0xffffcafe);
                            int notPriority = ~priorityShift;
                            int weighted = ~(notPriority ^ 0x17 | notPriority & 0x17) * -1182;
                            int priorityMask = ~(notPriority & ~0x17 | notPriority ^ 0xffffffe8 | notKeyCopy);
                            int priorityLow = ~(priorityShift ^ 0x17 | priorityShift & 0x17);
                            int sum = (base ^ weighted) + ((weighted & base) << 1)
                                    - ~((priorityMask & priorityLow | priorityMask ^ priorityLow) * -591) - 1;
                            int notPriorityCopy = ~priorityShift;
                            int priorityKey = notPriorityCopy & keyData | keyData ^ notPriorityCopy;
                            int weightedKey = (priorityKey & ~0x17 | priorityKey ^ 0xffffffe8) * 591;
                            Object[] methodName = new Object[1];
                            decodeText("", (sum & weightedKey) + (sum | weightedKey), methodName);
                            actual = parsedType.getMethod((String) methodName[0], null).invoke(parsed, null);
                        }
                        // equals is called on the expected object, which newInstance produced, so
                        // a null actual gives false instead of throwing.
                        if (!expectedValue.equals(actual)) {
                            continue;
                        }
                        // Matched path: slot 1 gets keyData with its lowest bit flipped, because
                        // (~(x & 1)) & (x | 1) equals x ^ 1, so 6 becomes 7 and 7 becomes 6.
                        Object[] res = new Object[4];
                        res[0] = new int[1];
                        res[1] = new int[1];
                        res[3] = new int[1];
                        ((int[]) res[0])[0] = keyData;
                        ((int[]) res[1])[0] = (~(keyData & 1) & (keyData | 1));
                        res[2] = null;
                        // Derived from keyData through the same style of bitwise arithmetic as the
                        // other two paths, with different constants.
                        int callId = -1388462170 + (0xffafec1f | keyData) * -381
                                + (~(0xf2aea013 | notKey) | 0x1f2f6c1f) * 381 + 1999475808;
                        Object[] args = new Object[3];
                        args[2] = callId;
                        // 16 on the matched path, against 0 on the other two paths.
                        args[1] = 16;
                        args[0] = mode;
                        // Shares the cache slot with the other paths; the Method is reused if
                        // either was taken before.
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            float firstFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            float secondFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            final Class cls = (Class) ReflectionCache.loadClass(
                                    (char) (firstFraction > 0.0F ? 1 : firstFraction == 0.0F ? 0 : -1),
                                    (secondFraction > 0.0F ? 1 : secondFraction == 0.0F ? 0 : -1) + 1843,
                                    20 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeStringA(first, second, (byte) (second + 1), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        // Not wrapped in the cause-unwrapping block, so an exception from this
                        // call reaches the catch-all and the default result is built, calling the
                        // method again with 0.
                        final int subtotal = (Integer) ((Method) method).invoke(null, args);
                        ((int[]) res[3])[0] = subtotal;
                        return res;
                    }
                    // The two steps add 1: after subtracting 84, (a | 85) * 2 - (a ^ 85) equals a
                    // + 85, so index 0 becomes -84 and then 1.
                    index -= 84;
                    index = ((index | 0x55) << 1) - (index ^ 0x55);
                }
            } catch (Throwable ignored) {
                // Any failure here falls back to the default result below.
            }
            // Default result for no context match or any failure above: slot 1 keeps keyData
            // unchanged.
            final Object[] result = new Object[4];
            result[0] = new int[1];
            result[1] = new int[1];
            result[3] = new int[1];
            ((int[]) result[0])[0] = keyData;
            ((int[]) result[1])[0] = keyData;
            result[2] = null;
            // Third argument for the default path, derived from keyData alone.
            int arg = -1962095122 + (~(keyData | 0x24c7b904) | 0x1f9ae4fd) * -668
                    + (0x24c7b904 | ~(0x1f9ae4fd | keyData)) * 1336 + (keyData | 0x3fdffdfd) * 668;
            int value;
            try {
                Object[] args = new Object[3];
                args[2] = arg;
                // The boxed Integer 0 created at the start is passed here, as on the null-context
                // path.
                args[1] = zero;
                args[0] = mode;
                Object method = ReflectionCache.cache.get(methodKey);
                if (method == null) {
                    final Class cls = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0, 0),
                            1843 - Gravity.getAbsoluteGravity(0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                    byte first = (byte) 0;
                    byte second = (byte) (first - 1);
                    Object[] name = new Object[1];
                    decodeStringA(first, second, (byte) (second + 1), name);
                    method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                    ReflectionCache.cache.put(methodKey, method);
                }
                // Failures of this call are not swallowed: the cause is unwrapped and leaves
                // through the outer rethrow.
                value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) { throw cause; }
                throw e;
            }
            ((int[]) result[3])[0] = value;
            return result;
        } catch (final Throwable t2) {
            throw rethrow(t2);
        }
    }

    /**
     * Package-private constructor; it stores all three values as given, without checks.
     */
    AkeInTerminalModeSessionCrypto(byte[] cardResponse, KeyNumber keyNumber, boolean global) {
        this.cardResponse = cardResponse;
        this.keyNumber = keyNumber;
        this.global = global;
    }

    /**
     * Builds the general-authenticate ECC terminal-mode command for the stored key reference and
     * puts cardResponse in its data field. The branch is chosen by the parity of flagB + 93, and a
     * second parity test on flagB + 63 comes before the return. With flagB at 1, the first sum is
     * 94 (even, second branch) and the second is 64 (even), so the command is returned;
     * selectionResult is not read.
     */
    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        int counter = flagB + 93;
        flagA = counter % 128;
        ApduCommand command;
        if (counter % 2 != 0) {
            // Both branches build the same command from keyNumber.keyReference(global) and
            // cardResponse.
            command = SeosApduFactory.generalAuthenticateEccTerminalMode(keyNumber.keyReference(global));
            command.setData(cardResponse);
            int trap = 78 / 0;
        } else {
            command = SeosApduFactory.generalAuthenticateEccTerminalMode(keyNumber.keyReference(global));
            command.setData(cardResponse);
        }
        int check = flagB + 63;
        flagA = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return command;
    }

    /**
     * Parses the card's reply into a tag map and requires TAG_D, which is checked but never read.
     * Values under TAG_I and TAG_J become the two AES-128 keys Td and Tc, and TAG_G supplies Pt.
     * The presence of TAG_I, TAG_J and TAG_G is not checked here, so a missing tag is handled by
     * getBytes or SymmetricKeyBc.
     */
    public SecureChannelOps parseSessionResponse(byte[] response) {
        TagDataMap responseData = ApduResponseReader.parse(response);

        if (!responseData.hasTag(ApduResponseReader.TAG_D)) {
            // An absent TAG_D ends parsing with a SeosException that carries an empty message.
            throw new SeosException("");
        }

        SymmetricKeyBc Td = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, responseData.getBytes(ApduResponseReader.TAG_I));
        SymmetricKeyBc Tc = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, responseData.getBytes(ApduResponseReader.TAG_J));

        // The second key pair is used only when both TAG_H and TAG_F are present; with only one of
        // them, neither is used and the two-key result is built.
        boolean hasRd = responseData.hasTag(ApduResponseReader.TAG_H) && responseData.hasTag(ApduResponseReader.TAG_F);

        SymmetricKeyBc Bd = null;
        SymmetricKeyBc Bc = null;

        if (hasRd) {
            Bd = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, responseData.getBytes(ApduResponseReader.TAG_H));
            Bc = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, responseData.getBytes(ApduResponseReader.TAG_F));
        }

        byte[] Pt = responseData.getBytes(ApduResponseReader.TAG_G);

        // The four-key constructor receives the optional pair in the order Bd, Bc, after Td and
        // Tc.
        KeyDerivationResult keyDrvResult = hasRd ? new KeyDerivationResult(Td, Tc, Bd, Bc) : new KeyDerivationResult(Td, Tc);

        // The algorithm given here matches the one used for every key above; the returned
        // SecureChannelOps comes from sessionCrypto.
        SessionEstablishmentResult ser = new SessionEstablishmentResult(EncryptionAlgorithm.AES_128, keyDrvResult, Pt);
        return ser.sessionCrypto();
    }

    /**
     * Always returns false; the counter updates do not affect the result. From flagA 0, flagB
     * becomes 105 and flagA becomes 60.
     */
    @Override
    public boolean supportsSecureMessaging() {
        int counter = flagA + 105;
        int next = flagB = counter % 128;
        int check = next + 83;
        flagA = check % 128;
        return false;
    }

    /**
     * Delegates to parseSessionResponse, so a missing TAG_D surfaces here as a SeosException.
     * Before returning it tests the parity of flagA + 25: with flagB at 1, flagA becomes 74, the
     * sum is 99 (odd), and the result is returned.
     */
    @Override
    public Object parseResponse(byte[] response) {
        int counter = flagB + 73;
        flagA = counter % 128;
        SecureChannelOps result = parseSessionResponse(response);
        int check = flagA + 25;
        flagB = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return result;
    }
}
