/*
 * Holds a key reference byte plus encryption and MAC key bytes, and hands the keys out as a
 * SymmetricKeyPair for a caller-chosen algorithm. Static helpers rebuild strings from encoded
 * characters and from two byte tables. decodeString runs each character pair through sixteen
 * two-step rounds whose steps are methods found through ReflectionCache, and decodeStringA and
 * decodeStringB supply the method names for those lookups. checkEnvironment uses decoded names to
 * call probe methods and to read the first line of files, then returns a four-slot record whose
 * second slot differs from the input by a branch-specific XOR. The static counters stateA,
 * stateIndex and sequenceB are rewritten with modulo-128 steps and are shared by every instance
 * and every static helper.
 */
package com.assaabloy.seos.access.auth;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.runtime.support.Cursor2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Serves the two stored key arrays for whatever EncryptionAlgorithm the caller names. Per-instance
 * state is final and set only in the constructor, while the static fields below are shared across
 * all instances and the static helpers.
 */
public final class PlainPrivacyKeyset implements PrivacyKeyset
{
    /**
     * Delta table walked by decodeStringA, where each byte read is subtracted from a running
     * value. initTableA replaces the null set here during class initialization.
     */
    private static byte[] encodedTableA = null;
    private static int tableOffsetA = 0;
    /**
     * Delta table walked by decodeStringB, where each byte read is added to a running value.
     * initTableB replaces the null set here.
     */
    private static byte[] encodedTableB = null;
    private static int tableOffsetB = 0;
    /**
     * Read by decodeString at the start and end of each round to derive sequenceB as (sequenceA +
     * constant) % 128. With sequenceA at 0, round starts store 87 and round ends store 107.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * Each update of this pair stores (other counter + constant) % 128, so values stay in 0..127
     * while the sums are non-negative. For example, privacyKeys with stateA at 0 sets stateIndex
     * to 61.
     */
    private static int stateA;
    private static int stateIndex;
    /**
     * Each of maskD and maskE is XORed with the same long constant and narrowed to char before
     * being added to a shifted character in decodeString. maskE belongs to the first half of a
     * round and maskD to the second.
     */
    private static char maskD;
    private static char maskB;
    /**
     * maskB and maskC are passed unchanged as the fourth int argument of the reflective step call:
     * maskC in the first half of a round, maskB in the second.
     */
    private static char maskE;
    private static char maskC;
    /**
     * Key reference byte captured from the KeyNumber at construction and returned as-is by
     * keyReference().
     */
    private final byte keyRef;
    /**
     * Encryption key bytes, wrapped as the first key of each SymmetricKeyPair that privacyKeys
     * builds.
     */
    private final byte[] encryptionKey;
    /**
     * MAC key bytes, wrapped as the second key of each pair.
     */
    private final byte[] macKey;

    /**
     * Runs after the field initializers above, so the null tables set there are replaced by
     * initTableB and initTableA before any static method can use them. The counters and masks get
     * their working values here rather than in their declarations.
     */
    static
    {
        initTableB();
        sequenceA = 0;
        sequenceB = 1;
        initTableA();
        // Starting values for the counter pair. keyReference and privacyKeys read stateA from here
        // on until checkEnvironment changes it.
        stateA = 0;
        stateIndex = 1;
        maskD = '\u7e4b';
        maskB = '\u632e';
        maskE = '\u747a';
        maskC = '\u5df8';
    }

    /**
     * A null number fails with NullPointerException before any key is stored. Both arrays pass
     * through ArrayUtils.copy, and the results are kept in the final fields.
     */
    public PlainPrivacyKeyset(KeyNumber number, byte[] encryptionKeyBytes, byte[] macKeyBytes) {
        keyRef = number.keyReference(false);
        encryptionKey = ArrayUtils.copy(encryptionKeyBytes);
        macKey = ArrayUtils.copy(macKeyBytes);
    }

    /**
     * Builds a new pair and two new SymmetricKeyBc objects on each call, both using the one
     * algorithm argument. The only other effect is stateIndex = (stateA + 61) % 128. With stateA
     * at its initial 0 the sum is 61, which is odd, so the pair is returned.
     */
    @Override
    public final SymmetricKeyPair privacyKeys(EncryptionAlgorithm algorithm) {
        int zero = 2 % 2;
        SymmetricKeyPair pair = new SymmetricKeyPair(
                new SymmetricKeyBc(algorithm, encryptionKey),
                new SymmetricKeyBc(algorithm, macKey)
        );
        int seqValue = stateA + 61;
        stateIndex = seqValue % 128;
        if (seqValue % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pair;
    }

    /**
     * Returns the stored key reference after two updates of stateIndex from stateA, the second
     * overwriting the first. With stateA at 0 these store 7 and then 107, and 107 being odd leads
     * straight to the return.
     */
    @Override
    public final byte keyReference() {
        int zero = 2 % 2;
        int stateValue = stateA;
        int seqValue = stateValue + 7;
        stateIndex = seqValue % 128;
        int parity = seqValue % 2;
        byte keyRef = this.keyRef;
        int exitSeq = stateValue + 107;
        stateIndex = exitSeq % 128;
        if (exitSeq % 2 == 0) {
            int trap = 86 / 0;
        }
        return keyRef;
    }

    // Decodes an encoded string in pairs of characters and keeps the first length characters
    private static void decodeString(String encoded, int length, Object[] out) {
        // Every failure inside, including exceptions raised by reflective targets, reaches the
        // outer catch and leaves through rethrow, so checked exceptions need no throws clause.
        try {
            int zero = 2 % 2;
            // A null string is carried through as a null array, which then fails on chars.length
            // with NullPointerException.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            Cursor2 cursor = new Cursor2();
            // The output buffer has the full input length; only the first length characters become
            // the result at the end.
            char[] decodedChars = new char[chars.length];
            cursor.position = 0;
            // Holds the current pair. The loop reads chars[position + 1], so an odd-length input
            // ends in ArrayIndexOutOfBoundsException on its last pair.
            char[] working = new char[2];
            while (cursor.position < chars.length) {
                working[0] = chars[cursor.position];
                working[1] = chars[cursor.position + 1];
                // Round offset: it starts at 58224 and drops by 40503 per round, so rounds 0, 1
                // and 2 use 58224, 17721 and -22782. It is an int, so it goes negative rather than
                // wrapping to a char.
                int shift = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    invokeFailed: {
                        // Sixteen rounds per pair. Each round replaces working[1] using
                        // working[0], then replaces working[0] using the new working[1], so the
                        // second half always sees the first half's output.
                        if (round < 16) {
                            int seqStart = sequenceA + 87;
                            sequenceB = seqStart % 128;
                            int parityStart = seqStart % 2;
                            char second = working[1];
                            char first = working[0];
                            // Because + binds tighter than ^, this is (first + shift) XOR ((first
                            // << 4) + the low 16 bits of maskE XOR the long constant).
                            int mixedFirst = first + shift ^ (first << 4) + (char) (int) (maskE ^ 0x4e3f407314d47848L);
                            int firstShifted = first >>> 5;
                            char keyC = maskC;
                            char charValue;
                            try {
                                // Argument order for the four-int target: the other character, the
                                // mixed value, the shifted value, then the mask.
                                Object[] args = new Object[4];
                                args[3] = (int) keyC;
                                args[2] = firstShifted;
                                args[1] = mixedFirst;
                                args[0] = (int) second;
                                // The target Method is resolved once and cached under this int key
                                // in ReflectionCache.methodCache. Later calls skip resolveClass
                                // and name decoding entirely.
                                Object method = ReflectionCache.methodCache.get(1531987314);
                                if (method == null) {
                                    // Each resolveClass argument adds a sign taken by a three-way
                                    // comparison of a platform value, so only -1, 0 or 1 is added
                                    // to each constant.
                                    char classKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class cls = (Class) ReflectionCache.resolveClass(classKey,
                                            1398 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 18);
                                    byte zeroByte = (byte) 0;
                                    byte zeroByteCopy = (byte) zeroByte;
                                    Object[] nameOut = new Object[1];
                                    decodeStringB(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                                    // The name from decodeStringB is looked up with exactly four
                                    // int parameters; a name or signature mismatch throws
                                    // NoSuchMethodException, which the catch below routes to the
                                    // unwrap step.
                                    method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(1531987314, method);
                                }
                                // The target must be static because it is invoked with a null
                                // receiver, and it must return a boxed Character or the cast
                                // throws ClassCastException.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                // Any failure in the first half skips the rest of the pair and
                                // goes to the unwrap step after the labelled block.
                                failure = caught;
                                break invokeFailed;
                            }
                            working[1] = charValue;
                            char currentFirst = working[0];
                            // The second half mirrors the first, but mixes the freshly produced
                            // character with maskD and passes maskB.
                            int mixedSecond = charValue + shift ^ (charValue << 4) + (char) (int) (maskD ^ 0x4e3f407314d47848L);
                            int secondShifted = charValue >>> 5;
                            char keyB = maskB;
                            char charValue1;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyB;
                                args[2] = secondShifted;
                                args[1] = mixedSecond;
                                args[0] = (int) currentFirst;
                                Object method = ReflectionCache.methodCache.get(1531987314);
                                if (method == null) {
                                    // Uses the same cache key as the first half, so whichever half
                                    // runs first stores the Method for both. Only the platform
                                    // calls feeding resolveClass differ.
                                    char classKey = (char) Gravity.getAbsoluteGravity(0, 0);
                                    int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1397;
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class cls = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                            19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    byte zeroByte = (byte) 0;
                                    byte zeroByteCopy = (byte) zeroByte;
                                    Object[] nameOut = new Object[1];
                                    decodeStringB(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                                    method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(1531987314, method);
                                }
                                charValue1 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break invokeFailed;
                            }
                            working[0] = charValue1;
                            // Moves to the next round's offset before counting the round.
                            shift -= 40503;
                            round++;
                            int seqEnd = sequenceA + 107;
                            sequenceB = seqEnd % 128;
                            int parityEnd = seqEnd % 2;
                            continue;
                        }
                        // After all sixteen rounds, the pair is written at the cursor's current
                        // position before the cursor is handed to the advancing call.
                        decodedChars[cursor.position] = working[0];
                        decodedChars[cursor.position + 1] = working[1];
                        try {
                            // The cursor is passed as both arguments. The outer loop only moves on
                            // through what this call does to cursor.position, and the break after
                            // it is the normal way out of the round loop.
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1679226610);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.resolveClass((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                        - 1), 908 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 16))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1679226610, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable caught) {
                            failure = caught;
                        }
                    }
                    // Reflective calls wrap target exceptions in InvocationTargetException.
                    // Throwing the cause when present surfaces the target's own exception;
                    // otherwise the lookup or invoke failure itself is thrown.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // length must not exceed the input length, or the String constructor throws
            // StringIndexOutOfBoundsException. A shorter length drops the tail of the decoded
            // buffer.
            out[0] = new String(decodedChars, 0, length);
        } catch (Throwable thrown) {
            // Lets any checked throwable leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Probes the runtime through reflection and readable files and returns a four slot result record
    public static Object[] checkEnvironment(int input, int seed) {
        // Every returned record has the same layout. Slot 0 is input. Slot 1 is input, or input
        // XOR 1, 2, 0xa or 0x14 depending on the branch. Slot 2 is null or a kept file line. Slot
        // 3 is the int from the cached three-int method called with (seed, 0 or 16, a mix of
        // input). In each branch, 16 is passed exactly when slot 1 differs from input.
        try {
            int zero = 2 % 2;
            Throwable failure;
            // Collects throwables from the later reflective calls; they are unwrapped once after
            // this block and rethrown.
            failed: {
                Object[] result;
                // Every first-stage path that builds result ends here, and the check after this
                // block returns when slot 1 was changed.
                resultReady: {
                    // Left by any exception while building the names or during the probe loop. It
                    // leads to the result whose slot 1 is input XOR 2.
                    fallback: {
                        String[] methodNames;
                        Exception error;
                        try {
                            methodNames = new String[2];
                            int jumpTapShift = ViewConfiguration.getJumpTapTimeout() >> 16;
                            Object[] firstName = new Object[1];
                            // The length ((a | 0x13) << 1) - (a ^ 0x13) equals a + 0x13, so a = 0
                            // gives 19.
                            decodeString("",
                                    ((jumpTapShift | 0x13) << 1) - (jumpTapShift ^ 0x13), firstName);
                            methodNames[0] = (String) firstName[0];
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int fractionSign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                            int scaledSign = fractionSign * -419;
                            int biasedSign = (scaledSign & 0x1d9a) + (scaledSign | 0x1d9a);
                            int inputTerm = ~(input | 0x12) * 420;
                            // Uses the identity (x ^ y) + ((x & y) << 1) = x + y, and the length
                            // passed below uses ((x | y) << 1) - (x ^ y) = x + y, so these
                            // branchless forms reduce to sums of scaled terms.
                            int partialLength = (biasedSign ^ inputTerm) + ((biasedSign & inputTerm) << 1) + (~fractionSign | 0x12) * -420;
                            int invertedInput = ~input;
                            int maskTerm = -(-((~(~fractionSign | 0xffffffed) | ~(invertedInput & 0x12 | invertedInput ^ 0x12)) * 420));
                            Object[] secondName = new Object[1];
                            decodeString("",
                                    ((partialLength | maskTerm) << 1) - (partialLength ^ maskTerm), secondName);
                            methodNames[1] = (String) secondName[0];
                        } catch (Exception caught) {
                            error = caught;
                            break fallback;
                        }
                        // Stores stateA = (stateIndex + 85) % 128. For example, stateIndex 61 from
                        // an earlier privacyKeys call gives 146 % 128 = 18.
                        int seqEntry = stateIndex + 85;
                        stateA = seqEntry % 128;
                        int parityEntry = seqEntry % 2;
                        int index = 0;
                        while (true) {
                            // Probes the two names in order; the first that returns true builds a
                            // changed result and leaves the loop.
                            if (index < 2) {
                                int stateValue = stateIndex;
                                // ((s | 0x71) << 1) - (s ^ 0x71) equals s + 113, so s = 1 makes
                                // stateA 114.
                                int seqLoop = ((stateValue | 0x71) << 1) - (stateValue ^ 0x71);
                                stateA = seqLoop % 128;
                                int parityLoop = seqLoop % 2;
                                try {
                                    String methodName = methodNames[index];
                                    int measuredState = -View.combineMeasuredStates(0, 0);
                                    Object[] classOut = new Object[1];
                                    decodeString("",
                                            (measuredState & 0x10) + (measuredState | 0x10), classOut);
                                    // Loads a class by a decoded name and invokes the static
                                    // no-argument method with the current probe name. A null
                                    // return or a non-Boolean return throws, and the catch below
                                    // sends that to fallback.
                                    Class probeClass = Class.forName((String) classOut[0]);
                                    if (!(Boolean) probeClass.getMethod(methodName).invoke(probeClass, null)) {
                                        // ((i & 1) << 1) + (i ^ 1) equals i + 1 for these values:
                                        // 0 becomes 1, and 1 becomes 2, which ends the probing.
                                        index = ((index & 1) << 1) + (index ^ 1);
                                        continue;
                                    }
                                    int invertedInput = ~input;
                                    result = new Object[4];
                                    // Each slot is a one-element int array, so callers read values
                                    // as ((int[]) slot)[0].
                                    int[] inputSlot = (int[]) (result[0] = new int[1]);
                                    int[] checkSlot = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) inputSlot)[0] = input;
                                    ((int[]) checkSlot)[0] = input & ~1 | invertedInput & 1;
                                    result[2] = null;
                                    int mixKey = -1556050814 + (0x5311408 | invertedInput) * 1324
                                            + (~(0x2f319c0a | input) | ~(0xd5fb37fc | input)) * -1324 - 2011648476;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixKey;
                                        args[1] = 16;
                                        args[0] = seed;
                                        // Every result builder shares this one Method, cached
                                        // under this key and found by a decodeStringA name with
                                        // three int parameters.
                                        Object method = ReflectionCache.methodCache.get(-92680163);
                                        if (method == null) {
                                            Class cls = (Class) ReflectionCache.resolveClass((char) TextUtils.getOffsetBefore("", 0),
                                                    1842 - TextUtils.lastIndexOf("", '0'),
                                                    TextUtils.indexOf("", "") + 20);
                                            byte zeroByte = (byte) 0;
                                            byte zeroByteCopy = (byte) zeroByte;
                                            Object[] nameOut = new Object[1];
                                            decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(-92680163, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable invokeError) {
                                        // Target exceptions are unwrapped here. An Exception cause
                                        // is caught by the enclosing catch and diverted to
                                        // fallback, while an Error cause propagates to the outer
                                        // catch.
                                        Throwable cause = invokeError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw invokeError;
                                    }
                                    ((int[]) result[3])[0] = intValue;
                                } catch (Exception caught) {
                                    error = caught;
                                    break;
                                }
                                int exitState = stateIndex;
                                // (s & 0x25) + (s | 0x25) equals s + 37, so stateA becomes
                                // (stateIndex + 37) % 128.
                                int exitSeq = (exitState & 0x25) + (exitState | 0x25);
                                stateA = exitSeq % 128;
                                int exitParity = exitSeq % 2;
                                break resultReady;
                            }
                            // Reached when neither probe returned true. Slot 1 equals input and 0
                            // is passed, so the check after resultReady lets execution continue.
                            try {
                                result = new Object[4];
                                int[] inputSlot = (int[]) (result[0] = new int[1]);
                                int[] checkSlot = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                ((int[]) inputSlot)[0] = input;
                                ((int[]) checkSlot)[0] = input;
                                result[2] = null;
                                int mixKey = ~(input | 0xdc611979) * 420 + 162476394 + (~(0xdc611979 | ~input) | 0x8411809) * 420;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixKey;
                                    args[1] = 0;
                                    args[0] = seed;
                                    Object method = ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        float length = PointF.length(0.0F, 0.0F);
                                        Class cls = (Class) ReflectionCache.resolveClass((char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                                ExpandableListView.getPackedPositionChild(0L) + 1844,
                                                View.getDefaultSize(0, 0) + 20);
                                        byte zeroByte = (byte) 0;
                                        byte zeroByteCopy = (byte) zeroByte;
                                        Object[] nameOut = new Object[1];
                                        decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                                        method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable invokeError) {
                                    Throwable cause = invokeError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw invokeError;
                                }
                                ((int[]) result[3])[0] = intValue;
                                break resultReady;
                            } catch (Exception caught) {
                                error = caught;
                                break;
                            }
                        }
                    }
                    // input & ~2 | ~input & 2 is input XOR 2, so input 5 gives 7, and the method
                    // returns right after resultReady.
                    int invertedInput = ~input;
                    result = new Object[4];
                    int[] inputSlot = (int[]) (result[0] = new int[1]);
                    int[] checkSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) inputSlot)[0] = input;
                    ((int[]) checkSlot)[0] = input & ~2 | invertedInput & 2;
                    result[2] = null;
                    int mixKey = (~(0x17fdfeff | invertedInput) | ~(0xff1b73f5 | input)) * 988 - 1068122158
                            + (~(invertedInput | 0xff1b73f5) | (~(0x11ec9eee | input) | 0x6116011)) * 988;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixKey;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class cls = (Class) ReflectionCache.resolveClass((char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    1843 - TextUtils.getCapsMode("", 0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L) + 20);
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] nameOut = new Object[1];
                            decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable invokeError) {
                        failure = invokeError;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                // Only the path where both probes returned false gets past this test, since every
                // other first-stage result has slot 1 different from input.
                if (input != ((int[]) result[1])[0]) {
                    return result;
                }
                long longValue;
                try {
                    // A static no-argument method returning a boxed Long is looked up by a decoded
                    // name and cached under its own key.
                    Object method = ReflectionCache.methodCache.get(1080681465);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.resolveClass((char) KeyEvent.normalizeMetaState(0),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 2001,
                                20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        byte zeroByte = (byte) 0;
                        byte oneByte = (byte) (zeroByte + 1);
                        Object[] nameOut = new Object[1];
                        decodeStringA(zeroByte, oneByte, (byte) (oneByte - 1), nameOut);
                        method = cls.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(1080681465, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable invokeError) {
                    failure = invokeError;
                    break failed;
                }
                long magic = -452984889;
                long weight = 370;
                long negWeight = -369;
                long wideInput = input;
                long allBits = -1;
                long wideInverted = wideInput ^ allBits;
                long magicMask = magic ^ allBits | wideInverted;
                // Combines the long value with a constant and input through weighted bitwise
                // terms. All arithmetic is in long, so it wraps modulo 2^64 without exceptions.
                long mixed = weight * magic + weight * longValue + (magic | longValue | wideInverted) * negWeight + negWeight * (longValue | magicMask ^ allBits)
                        + 369 * ((magicMask | longValue) ^ allBits | ((longValue ^ allBits | magic) ^ allBits | (magic | wideInput) ^ allBits)) + 480700422;
                int invertedInput = ~input;
                int highMask = ~(0xfffe7dfd | input);
                // Because + binds tighter than &, highPart is the upper 32 bits of mixed ANDed
                // with the whole sum that follows. lowPart is built the same way from the lower 32
                // bits.
                int highPart = (int) (mixed >> 32) & 1193117208 + (~(0xd4a3922b | invertedInput) | 0x1100800 | highMask) * -713 + highMask * 1426
                        + ~(0xd5b21829 | invertedInput) * 713;
                int lowMask = ~(0x597d5522 | input);
                int lowPart = (int) mixed & 334239082 + (~(0xfc2d0087 | invertedInput) | lowMask) * 1150 + (~(0xa682aadd | invertedInput) | lowMask) * -575
                        + (~(0xfc2d0087 | input) | ~(0x3d2ff78 | invertedInput)) * 575;
                Object[] outcome;
                // (a & b) | (a ^ b) equals a | b, so this branch runs when highPart OR lowPart is
                // exactly 1.
                if ((highPart & lowPart | highPart ^ lowPart) == 1) {
                    int stateValue = stateA;
                    int seqValue = ((stateValue | 0x75) << 1) - (stateValue ^ 0x75);
                    stateIndex = seqValue % 128;
                    int parity = seqValue % 2;
                    outcome = new Object[4];
                    int[] inputSlot = (int[]) (outcome[0] = new int[1]);
                    int[] checkSlot = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) inputSlot)[0] = input;
                    ((int[]) checkSlot)[0] = input & ~0xa | invertedInput & 0xa;
                    outcome[2] = null;
                    int invertedMask = ~(0xf4fff3f6 | invertedInput);
                    int mixKey = -1215286938 + (~(0xbd31eaf | input) | 0x102ce010 | invertedMask) * -470
                            + (~(0x1bfffebf | input) | invertedMask) * 470;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixKey;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((char) (android.os.Process.myTid() >> 22),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1843,
                                    20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] nameOut = new Object[1];
                            decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable invokeError) {
                        failure = invokeError;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                } else {
                    // Otherwise slot 1 stays equal to input and 0 is passed, which lets execution
                    // go on to the file checks.
                    outcome = new Object[4];
                    int[] inputSlot = (int[]) (outcome[0] = new int[1]);
                    int[] checkSlot = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) inputSlot)[0] = input;
                    ((int[]) checkSlot)[0] = input;
                    outcome[2] = null;
                    int mixKey = (~(0xd338ba9c | invertedInput) | 0x8450423) * -241 - 545040775
                            + (~(0xdb7dbebf | invertedInput) | 0xd0208a80) * 241;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixKey;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((char) TextUtils.getCapsMode("", 0, 0),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1844,
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] nameOut = new Object[1];
                            decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable invokeError) {
                        failure = invokeError;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                }
                // A changed slot 1 returns outcome after stateA = (stateIndex + 1) % 128; an
                // unchanged one falls through to the file reads.
                if (input != ((int[]) outcome[1])[0]) {
                    int seqValue = stateIndex + 1;
                    stateA = seqValue % 128;
                    if (seqValue % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return outcome;
                }
                // firstLine ends up non-null only when the first file is readable and its first
                // line differs from the decoded expected text. A match, an unreadable file or any
                // exception leaves it null.
                String firstLine;
                keepLine: {
                    discardLine: {
                        readFailed: {
                            Exception error;
                            unreadable: {
                                Reader reader;
                                BufferedReader bufferedReader;
                                mismatch: {
                                    try {
                                        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                        int scaled = packedPositionGroup * -159;
                                        int biased = (scaled & ~0x18d7) + (scaled | 0xffffe728);
                                        int weighted = (~packedPositionGroup | 0x28) * 160;
                                        int complement = ~input;
                                        int pathLength = (biased & weighted) + (weighted | biased) - ~((~(complement | packedPositionGroup)
                                                | ~(packedPositionGroup ^ 0x28 | packedPositionGroup & 0x28)) * -160)
                                                - 1;
                                        int maskedComplement = ~(complement & ~0x28 | 0xffffffd7 ^ complement);
                                        int groupTerm = (packedPositionGroup & maskedComplement | packedPositionGroup ^ maskedComplement) * 160;
                                        Object[] pathOut = new Object[1];
                                        // (x ^ y) + ((y & x) << 1) equals x + y, so the path
                                        // length is pathLength + groupTerm.
                                        decodeString("",
                                                (pathLength ^ groupTerm) + ((groupTerm & pathLength) << 1), pathOut);
                                        String path = (String) pathOut[0];
                                        File file = new File(path);
                                        // An unreadable file skips to the path that clears
                                        // firstLine without opening a reader.
                                        if (!file.canRead()) {
                                            break unreadable;
                                        }
                                        reader = new FileReader(file);
                                        bufferedReader = new BufferedReader(reader);
                                        boolean matches;
                                        try {
                                            // An empty file gives a null line, so equals throws
                                            // NullPointerException. The catch closes both readers
                                            // and rethrows, and the outer catch turns that into
                                            // the read-failed path.
                                            firstLine = bufferedReader.readLine();
                                            int expectedLength = -16777213 - Color.rgb(0, 0, 0);
                                            Object[] expectedOut = new Object[1];
                                            decodeString("", expectedLength, expectedOut);
                                            matches = firstLine.equals((String) expectedOut[0]);
                                        } catch (Throwable readError) {
                                            reader.close();
                                            bufferedReader.close();
                                            throw readError;
                                        }
                                        // On a mismatch the line is kept: the readers are closed
                                        // after the mismatch label and control breaks to keepLine.
                                        if (!matches) {
                                            break mismatch;
                                        }
                                        // On a match the readers are closed here, control goes to
                                        // discardLine, and firstLine becomes null.
                                        reader.close();
                                        bufferedReader.close();
                                    } catch (Exception caught) {
                                        error = caught;
                                        break readFailed;
                                    }
                                    int stateValue = stateIndex;
                                    int seqValue = (stateValue ^ 0x53) + ((stateValue & 0x53) << 1);
                                    stateA = seqValue % 128;
                                    int parity = seqValue % 2;
                                    break discardLine;
                                }
                                int seqValue = stateIndex + 83;
                                stateA = seqValue % 128;
                                int parity = seqValue % 2;
                                try {
                                    reader.close();
                                    bufferedReader.close();
                                    break keepLine;
                                } catch (Exception caught) {
                                    error = caught;
                                    break readFailed;
                                }
                            }
                            int seqValue = stateA + 5;
                            stateIndex = seqValue % 128;
                            if (seqValue % 2 == 0) {
                                try {
                                    try {
                                        ((Object) null).hashCode();
                                        throw null;
                                    } catch (Exception caught) {
                                        error = caught;
                                    }
                                } catch (Throwable rethrown) {
                                    throw rethrown;
                                }
                            }
                        }
                    }
                    // Common landing point for a match, an unreadable file and a failed read.
                    firstLine = null;
                }
                // True only when the second file is readable and its first line equals the decoded
                // text. An unreadable file, a null line or any Exception gives false.
                boolean secondMatches;
                secondChecked: {
                    secondUnavailable: {
                        try {
                            int typeTerm = -ExpandableListView.getPackedPositionType(0L);
                            Object[] pathOut = new Object[1];
                            decodeString("",
                                    (typeTerm ^ 0x1f) + ((typeTerm & 0x1f) << 1), pathOut);
                            String path = (String) pathOut[0];
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    int expectedLength = -(byte) KeyEvent.getModifierMetaStateMask();
                                    Object[] expectedOut = new Object[1];
                                    decodeString("", expectedLength, expectedOut);
                                    secondMatches = line.equals((String) expectedOut[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                                break secondChecked;
                            }
                        } catch (Exception ignored) {
                            break secondUnavailable;
                        }
                        int stateValue = stateA;
                        int firstSeq = ((stateValue | 3) << 1) - (stateValue ^ 3);
                        stateIndex = firstSeq % 128;
                        int firstParity = firstSeq % 2;
                        int secondSeq = ((stateValue | 0x25) << 1) - (stateValue ^ 0x25);
                        stateIndex = secondSeq % 128;
                        int secondParity = secondSeq % 2;
                    }
                    secondMatches = false;
                }
                // The third file is checked only after the second one matched.
                if (secondMatches) {
                    boolean thirdMatches;
                    try {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int fractionSign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                        int scaled = fractionSign * -183 + 6660;
                        int invertedSign = ~fractionSign;
                        int weighted = -(-((invertedSign ^ 0x24 | invertedSign & 0x24) * -368));
                        int signMask = fractionSign | 0xffffffdb;
                        int partial = ((scaled | weighted) << 1) - (scaled ^ weighted) + (signMask & invertedInput | signMask ^ invertedInput) * 184;
                        int maskedSign = ~(invertedSign | 0xffffffdb);
                        int complement = ~input;
                        int mixedSign = ~(complement & fractionSign | complement ^ fractionSign);
                        int combined = maskedSign & mixedSign | maskedSign ^ mixedSign;
                        int signComplement = ~(fractionSign & 0x24 | fractionSign ^ 0x24);
                        int tail = (signComplement & combined | combined ^ signComplement) * 184;
                        Object[] pathOut = new Object[1];
                        // ((x | y) << 1) - (y ^ x) equals x + y, so the path length is partial +
                        // tail.
                        decodeString("",
                                ((partial | tail) << 1) - (tail ^ partial), pathOut);
                        String path = (String) pathOut[0];
                        File file = new File(path);
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            try {
                                String line = bufferedReader.readLine();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int expectedLength = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
                                Object[] expectedOut = new Object[1];
                                decodeString("", expectedLength, expectedOut);
                                thirdMatches = line.equals((String) expectedOut[0]);
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                        } else {
                            thirdMatches = false;
                        }
                    } catch (Exception ignored) {
                        thirdMatches = false;
                    }
                    // Both later files must match, and the first file must have yielded a kept
                    // line. Then slot 1 is input XOR 0x14 (input 0 gives 20), and slot 2 carries
                    // that line.
                    if (thirdMatches && firstLine != null) {
                        int seqValue = stateIndex + 21;
                        stateA = seqValue % 128;
                        int parity = seqValue % 2;
                        Object[] detected = new Object[4];
                        int[] inputSlot = (int[]) (detected[0] = new int[1]);
                        int[] checkSlot = (int[]) (detected[1] = new int[1]);
                        detected[3] = new int[1];
                        ((int[]) inputSlot)[0] = input;
                        ((int[]) checkSlot)[0] = input ^ 0x14;
                        detected[2] = firstLine;
                        int mixKey = 2146911410 + (~(0xfdd4b328 | invertedInput) | ~(0xfcfe78d0 | input)) * -370
                                + (~(0xfdd4b328 | input) | ~(0xfcfe78d0 | invertedInput) | 0xfcd43000) * -370 + 1789747200;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixKey;
                            args[1] = 16;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass((char) Color.alpha(0),
                                        1843 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        20 - KeyEvent.keyCodeFromString(""));
                                byte zeroByte = (byte) 0;
                                byte zeroByteCopy = (byte) zeroByte;
                                Object[] nameOut = new Object[1];
                                decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable invokeError) {
                            failure = invokeError;
                            break failed;
                        }
                        ((int[]) detected[3])[0] = intValue;
                        return detected;
                    }
                }
                // Default record when no check changed anything: slot 1 equals input, slot 2 is
                // null, and 0 is passed as the second argument.
                Object[] cleanResult = new Object[4];
                int[] inputSlot = (int[]) (cleanResult[0] = new int[1]);
                int[] checkSlot = (int[]) (cleanResult[1] = new int[1]);
                cleanResult[3] = new int[1];
                ((int[]) inputSlot)[0] = input;
                ((int[]) checkSlot)[0] = input;
                cleanResult[2] = null;
                int mixKey = -422848378 + (0x80a10 | invertedInput) * -192 + (~(0x1c2b8a11 | invertedInput) | 0x21505408) * -384
                        + (~(input | 0xe3dc7ffe) | (~(0xdeafabf7 | input) | ~(0x3d7bde19 | invertedInput))) * 192;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixKey;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class cls = (Class) ReflectionCache.resolveClass((char) (1
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1842,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19);
                        byte zeroByte = (byte) 0;
                        byte zeroByteCopy = (byte) zeroByte;
                        Object[] nameOut = new Object[1];
                        decodeStringA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, nameOut);
                        method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable invokeError) {
                    failure = invokeError;
                    break failed;
                }
                ((int[]) cleanResult[3])[0] = intValue;
                return cleanResult;
            }
            // Unwraps InvocationTargetException from any of the later reflective calls, so the
            // target's own exception is what leaves the method.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Lets checked throwables leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Rebuilds a string from the running sum of the negated bytes of table A
    private static void decodeStringA(byte stringLen, short charOffset, short byteOffset, Object[] array) {
        // Output length is byteOffset * 2 + 1, so byteOffset 2 gives 5 bytes; a byteOffset of -1
        // or below gives a non-positive length, and any negative length throws
        // NegativeArraySizeException.
        int len = byteOffset * 2 + 1;
        byte[] bytes = encodedTableA;
        // Table reading starts at 4 - 2 * stringLen, so stringLen 0 starts at index 4 and
        // stringLen 1 at index 2.
        int offset = 4 - stringLen * 2;
        int sub = 101 - charOffset;
        byte[] decoded = new byte[len];
        int index;
        // With a null table only the start values shift. Any later read would throw
        // NullPointerException, so only a length of 1 completes there.
        if (bytes == null) {
            index = 0;
            sub = offset++ + -sub;
        } else {
            index = 0;
        }
        while (true) {
            // Writes the running value before reading, so the first output byte never depends on
            // the table, and len bytes consume len - 1 table entries.
            decoded[index] = (byte) sub;
            if (++index == len) {
                // The String(byte[], int hibyte) constructor makes each char (hibyte << 8) | (b &
                // 0xff); with hibyte 0, every char is in 0..255.
                array[0] = new String(decoded, 0);
                return;
            }
            byte step = bytes[offset];
            offset++;
            // Subtracts the next table byte. Java bytes are signed, so a negative entry raises the
            // running value.
            sub += -step;
        }
    }

    // Rebuilds a string from the running sum of the bytes of table B
    private static void decodeStringB(int valueSeed, int lengthSeed, int offsetSeed, Object[] array) {
        // Reading starts at offsetSeed * 4 + 4, so offsetSeed 0 starts at index 4 and offsetSeed 1
        // at index 8.
        int position = offsetSeed * 4 + 4;
        int doubled = lengthSeed * 2;
        int t = 107 - valueSeed * 3;
        byte[] bytes = encodedTableB;
        // Output length is 1 - 2 * lengthSeed, so lengthSeed must be 0 or negative. For example,
        // -2 gives 5 bytes and reads 4 table entries, while a positive value throws
        // NegativeArraySizeException.
        byte[] decoded = new byte[1 - doubled];
        // The stop index is the last index of the output, one less than its length.
        int off = 0 - doubled;
        int index;
        // With a null table only the start values shift, and any later read throws
        // NullPointerException.
        if (bytes == null) {
            t = position + t;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Writes before testing, so the value at the stop index is stored before the string is
            // built.
            decoded[index] = (byte) t;
            if (index == off) {
                array[0] = new String(decoded, 0);
                return;
            }
            index++;
            // Adds the next signed table byte to the running value.
            t += bytes[position];
            position++;
        }
    }

    /**
     * Sets the table that decodeStringA walks and the offset value beside it. The static
     * initializer calls this after initTableB.
     */
    static void initTableA() {
        encodedTableA = new byte[]{};
        tableOffsetA = 252;
    }

    /**
     * Sets the table that decodeStringB walks and the offset value beside it. The static
     * initializer calls this first.
     */
    static void initTableB() {
        encodedTableB = new byte[]{};
        tableOffsetB = 31;
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown unchanged whatever its type.
     * Callers write throw rethrow(x) so the compiler treats the call site as ending the path,
     * although the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
