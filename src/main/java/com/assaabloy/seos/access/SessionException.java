/*
 * Defines a checked exception that records the session stage (Phase) at which it was raised, next
 * to static helpers that build a four-slot result for a caller-supplied int. buildDeviceInfo reads
 * a flag field from an object it gets reflectively from the Context. It then asks a reflected
 * method for a feature set, checks Build.VERSION.SDK_INT and compares a value looked up by a
 * decoded name, and from all this picks one of several results whose slot 3 comes from one shared
 * reflected (int, int, int) method. decodeString and decodeName build the class, method, field and
 * lookup names those steps need, and every Method found is stored in ReflectionCache.methodCache
 * so later calls skip resolution. The static counters are shared by getPhase and the static
 * helpers, and each write to them is reduced modulo 128. Failures from reflected calls are
 * unwrapped to their cause and rethrown unchecked through rethrow.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.lorrivel.decode.DecodeState2;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Carries the Phase a session failed in, along with the usual message and optional cause; the
 * static members below never touch instance state and are shared by every caller in the process.
 */
public class SessionException extends Exception {
    /**
     * Set once by whichever constructor runs and returned by getPhase; neither constructor checks
     * it, so a null Phase passed in is stored and returned as null.
     */
    private final Phase phase;

    /**
     * Byte source that decodeName reads, and whose length, narrowed to a byte, seeds the
     * one-character method names built at most reflective lookups; it stays null until initData
     * runs from the static block below.
     */
    private static byte[] encryptedData = null;

    private static int bufferSize = 0;

    static {
        // Static initializers run in textual order, so this block runs after the null and 0
        // initializers above and its assignments survive; if it were moved above them, those
        // initializers would overwrite what initData stores.
        initData();
    }

    /**
     * Stepped only inside decodeString: each call sets stateCounterB from stateCounterA + 49 and,
     * after a rotation, sets stateCounterA from stateCounterB + 57, both reduced modulo 128.
     */
    private static int stateCounterA = 0;

    private static int stateCounterB = 1;

    /**
     * Stepped by getPhase and buildDeviceInfo in turn with offsetValue; every write is a
     * non-negative sum reduced modulo 128, so both counters stay within 0 to 127.
     */
    private static int cursorIndex = 0;

    private static int offsetValue = 1;

    /**
     * Passed as the second int argument of the reflected per-character step in decodeString; no
     * shown code reassigns it.
     */
    private static int seedKey = -1860099825;

    /**
     * Stage at which a session failed, supplied to each constructor and read back through
     * getPhase.
     */
    public enum Phase {
        SELECT_SEOS,
        SELECT_DF,
        AUTHENTICATION,
    }

    /**
     * Builds an exception with no cause; the phase is kept beside the message passed to Exception.
     */
    public SessionException(Phase phase, String message) {
        super(message);
        this.phase = phase;
    }

    /**
     * Keeps the supplied cause so getCause on this exception returns the underlying failure, with
     * the phase recorded as in the other constructor.
     */
    public SessionException(Phase phase, String message, Exception cause) {
        super(message, cause);
        this.phase = phase;
    }

    /**
     * Returns the stored phase, and as a side effect advances the shared counters cursorIndex and
     * offsetValue.
     */
    public Phase getPhase() {
        int ignored = 2 % 2;
        int next = offsetValue + 67;
        // cursorIndex becomes (offsetValue + 67) % 128; from the initial offsetValue of 1 this
        // gives 68.
        int counter = cursorIndex = next % 128;
        int parity = next % 2;
        Phase phase = this.phase;
        int following = counter + 1;
        // offsetValue becomes cursorIndex + 1 modulo 128, which is 69 on a first call from the
        // initial state; because 68 is even and reducing modulo 128 keeps parity, following always
        // has the same parity as the offsetValue read on entry, so this method alone never changes
        // that parity.
        offsetValue = following % 128;
        if (following % 2 == 0) {
            int trap = 44 / 0;
        }
        return phase;
    }

    // Decodes an obfuscated string of destLen chars into result[0].
    private static void decodeString(int destLen, int charOffset, boolean reverse, String srcStr, int offset, Object[] result) {
        // Any Throwable raised in here reaches the outer catch and leaves through rethrow
        // unchecked, including NegativeArraySizeException for a negative destLen and
        // IndexOutOfBoundsException when offset exceeds destLen.
        try {
            int ignored = 2 % 2;
            int b = stateCounterA + 49;
            // stateCounterB is refreshed from stateCounterA + 49 modulo 128 on every call, for
            // example 0 gives 49, before any character is produced.
            stateCounterB = b % 128;
            int m = b % 2;
            // A null srcStr leaves src null, so the first read of src below throws
            // NullPointerException whenever destLen is positive; with destLen 0 and offset 0 the
            // loop ends at once and an empty string is stored.
            char[] src = (char[]) (srcStr != null ? srcStr.toCharArray() : srcStr);
            // st carries the current index and character between this loop and the reflected
            // helpers, which receive the same object as both arguments.
            DecodeState2 st = new DecodeState2();
            char[] dest = new char[destLen];
            st.index = 0;
            Throwable failure;
            // Each pass either finishes the string, once the index reaches destLen, or transforms
            // one character; a reflective failure is saved in failure and leaves the labelled
            // loop, so result is never written with a partial string.
            decode: while (true) {
                if (st.index >= destLen) {
                    // A positive offset rotates the finished characters left by offset: tmp from
                    // position shift onward moves to the front and tmp before shift moves to the
                    // back, so destLen 5, offset 2 and chars abcde become cdeab; offset must not
                    // exceed destLen, or the copy length destLen - shift is negative.
                    if (offset > 0) {
                        st.shift = offset;
                        char[] tmp = new char[destLen];
                        System.arraycopy(dest, 0, tmp, 0, destLen);
                        System.arraycopy(tmp, 0, dest, destLen - st.shift, st.shift);
                        System.arraycopy(tmp, st.shift, dest, 0, destLen - st.shift);
                        int d = stateCounterB + 57;
                        // stateCounterA is advanced only when a rotation happens, from
                        // stateCounterB + 57 modulo 128.
                        stateCounterA = d % 128;
                        if (d % 2 != 0) {
                            int n = 4 % 4;
                        }
                    }
                    // Reversal runs after rotation, so the rotated example cdeab ends as baedc.
                    if (reverse) {
                        char[] dest2 = new char[destLen];
                        // The index must be reset here because the forward pass left it at
                        // destLen, and the reflected step below advances it from wherever it
                        // stands.
                        st.index = 0;
                        while (st.index < destLen) {
                            // Mirrors position i to destLen - 1 - i of the rotated array into a
                            // fresh array, so the source is never overwritten while it is still
                            // being read.
                            dest2[st.index] = dest[destLen - st.index - 1];
                            try {
                                // advances st.index
                                Object[] args = new Object[2];
                                args[1] = st;
                                args[0] = st;
                                // Both index-advancing sites share cache key -1591734987, so
                                // whichever runs first stores the Method the other reuses; a miss
                                // resolves the class through ReflectionCache.resolveClass and
                                // looks up a method taking two Object parameters.
                                Object method = ReflectionCache.methodCache.get(-1591734987);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (ExpandableListView.getPackedPositionChild(0L) + 1203),
                                            TextUtils.indexOf("", "", 0) + 292,
                                            47 - ExpandableListView.getPackedPositionGroup(0L)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1591734987, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                // The Throwable is kept so that, after leaving the loop, its cause
                                // can be unwrapped below.
                                failure = t;
                                break decode;
                            }
                        }
                        // From here on dest refers to the reversed copy, which is what becomes the
                        // result string.
                        dest = dest2;
                    }
                    // result is a one-slot out-parameter, written only on success; each caller
                    // reads slot 0 after the call returns.
                    result[0] = new String(dest);
                    return;
                }
                st.current = src[st.index];
                // Each source char is shifted by charOffset in int arithmetic and truncated to 16
                // bits by the cast, for example charOffset 3 and source char 100 give 103, before
                // the reflected per-character step rewrites it.
                dest[st.index] = (char) (charOffset + st.current);
                int position = st.index;
                char ch = dest[position];
                // The reflected method must return a Character; any other return type makes the
                // cast below throw ClassCastException inside the same try, so it is recorded as
                // failure like any other error.
                int key = seedKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) ch;
                    // Cache key -1321112134 holds the per-character method; a miss resolves its
                    // class and a method taking two int parameters, then stores it for later
                    // characters and calls.
                    Object method = ReflectionCache.methodCache.get(-1321112134);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) Color.alpha(0), 990 - (KeyEvent.getMaxKeyCode() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 16)).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1321112134, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // Overwrites the shifted character at the same position, so the finished array
                // holds only values returned by the reflected method.
                dest[position] = charValue;
                try {
                    // advances st.index
                    Object[] args = new Object[2];
                    args[1] = st;
                    args[0] = st;
                    Object method = ReflectionCache.methodCache.get(-1591734987);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (TextUtils.indexOf("", "", 0, 0) + 1202),
                                TextUtils.indexOf("", "", 0, 0) + 292, Color.rgb(0, 0, 0) + 16777263))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1591734987, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue re-enters the loop with the advanced index; reaching the break
                    // below means the advance failed.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // getCause unwraps one level, so an InvocationTargetException from Method.invoke is
            // replaced by the exception the invoked method threw; a Throwable with no cause is
            // rethrown as it is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns a four-slot result array depending on the context's application flags and the platform build.
    public static Object[] buildDeviceInfo(Context context, int value, int argument) {
        // The outer try sends every Throwable, checked or not, through rethrow so callers see it
        // without a throws clause.
        try {
            int ignored = 2 % 2;
            int state = cursorIndex;
            // (state ^ 0x75) + ((state & 0x75) << 1) is state + 0x75, written as XOR plus shifted
            // carries; state 3 gives 118 + 2 = 120, which is 3 + 117.
            int next = (state ^ 0x75) + ((state & 0x75) << 1);
            offsetValue = next % 128;
            // failure holds the Throwable from whichever reflected call failed; breaking to
            // invokeFailed jumps to the unwrapping code at the end of the method.
            Throwable failure;
            invokeFailed: {
                // nullContext is left whenever context is non-null; falling through it means
                // context was null, and the short result below is returned without reading
                // anything from the context.
                nullContext: {
                    if (next % 2 == 0) {
                        int trap = 94 / 0;
                        if (context != null) {
                            break nullContext;
                        }
                    } else if (context != null) {
                        break nullContext;
                    }
                    // ((state | 0x53) << 1) - (state ^ 0x53) equals state + 0x53, because a + b =
                    // 2(a | b) - (a ^ b).
                    int step = ((state | 0x53) << 1) - (state ^ 0x53);
                    offsetValue = step % 128;
                    int parity = step % 2;
                    // Every result built in this method has the same shape: slots 0 and 1 are
                    // one-element int arrays seeded with value, slot 2 is null, and slot 3 is a
                    // one-element int array filled from the shared reflected method.
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int inverse = ~value;
                    // mixed depends only on value and fixed constants, evaluated with wrapping
                    // 32-bit arithmetic, and goes to the reflected call as its third argument.
                    int mixed = -1498314714 + (value | 0x1dcd804b) * -50 + (~(0xfab2fff4 | value) | ~(inverse | 0x1dedac4f)) * 50
                            + (~(inverse | 0x1dcd804b) | (~(0x18a0ac44 | inverse) | 0xe21253b0)) * 50;
                    int intValue;
                    try {
                        // Arguments are (argument, 0 or 16, mixed); across all six call sites the
                        // middle argument is 16 exactly when slot 1 no longer equals value, and 0
                        // when it does.
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = argument;
                        // All six sites share cache key -92680163, so the (int, int, int) method
                        // resolved by whichever site runs first serves every later call, whatever
                        // class arguments the other sites compute.
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((char) (MotionEvent.axisFromString("") + 1),
                                    1843 - ExpandableListView.getPackedPositionGroup(0L),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                            // decodeName gets count 0 here, so the method name is one character
                            // derived from encryptedData's length plus 97, narrowed to a byte;
                            // encryptedData must be non-null, which the static block ensures.
                            byte nameSeed = (byte) encryptedData.length;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) 0, nameSeed, (byte) (nameSeed - 4), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        // Method.invoke boxes the int result; if the resolved method returns
                        // anything else, the cast to Integer throws ClassCastException inside the
                        // try, and it is recorded as failure.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                int notValue = ~value;
                // notValue and invertedValue both hold ~value; the expressions below use one or
                // the other interchangeably.
                int invertedValue = ~value;
                Object appInfo;
                // A failure while finding the class or method or fetching the info object is
                // unwrapped and rethrown here rather than routed through invokeFailed, but it
                // still ends in the outer catch and rethrow.
                try {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int floatSign = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
                    int scaledSign = floatSign * -109;
                    int base = (scaledSign & 0x9f9) + (scaledSign | 0x9f9);
                    int notSign = ~floatSign;
                    int notValueMask = ~(value ^ 0x17 | value & 0x17);
                    int firstTerm = (notSign ^ notValueMask | notValueMask & notSign) * -220;
                    // (x ^ y) + ((x & y) << 1) is plain x + y, so withFirst is base + firstTerm;
                    // the sums through nameLength are built the same way.
                    int withFirst = (base ^ firstTerm) + ((base & firstTerm) << 1);
                    int notSignMask = ~(floatSign ^ 0x17 | floatSign & 0x17);
                    int notValueOr = ~(value | 0x17);
                    int secondTerm = -(-((notSignMask ^ notValueOr | notSignMask & notValueOr) * 220));
                    int withSecond = (withFirst ^ secondTerm) + ((withFirst & secondTerm) << 1);
                    int notSignOr = ~(notSign | 0x17);
                    int flippedSign = ~(0xffffffe8 ^ floatSign | floatSign & ~0x17);
                    int thirdTerm = (notSignOr & flippedSign | notSignOr ^ flippedSign) * 110;
                    // nameLength, and the char offset computed next, are derived from value
                    // combined with platform readings, here the sign of
                    // TypedValue.complexToFloat(0) and the thread id, not stored as constants.
                    int nameLength = (withSecond ^ thirdTerm) + ((thirdTerm & withSecond) << 1);
                    int tidBits = android.os.Process.myTid() >> 22;
                    int tidScaled = tidBits * 530;
                    int tidBase = (tidScaled & 0x422) + (tidScaled | 0x422);
                    int tidShifted = ((tidBase | 0x20ddc) << 1) - (0x20ddc ^ tidBase);
                    int tidNotOr = ~(invertedValue | tidBits);
                    int tidMask = ~(tidBits & 0xfe | tidBits ^ 0xfe);
                    int tidTerm = -(-((tidMask & tidNotOr | tidNotOr ^ tidMask) * 529));
                    // (x & y) + (x | y) is another form of x + y, so tidSum is tidShifted +
                    // tidTerm.
                    int tidSum = (tidShifted & tidTerm) + (tidTerm | tidShifted);
                    int tidNotXor = ~(tidBits ^ value | tidBits & value);
                    int tidExtra = (tidNotXor & ~0xfe | 0xffffff01 ^ tidNotXor) * 529;
                    int scrollBits = ViewConfiguration.getScrollBarSize() >> 8;
                    Object[] className = new Object[1];
                    decodeString(nameLength, ((tidSum | tidExtra) << 1) - (tidExtra ^ tidSum), true,
                            "",
                            (scrollBits & 8) + (scrollBits | 8), className);
                    // Class.forName loads the decoded name through the caller's class loader; a
                    // ClassNotFoundException goes to the catch below.
                    Class<?> infoClass = Class.forName((String) className[0]);
                    int deadChar = -KeyEvent.getDeadChar(0, 0);
                    int deadBase = deadChar * 141 - 5022;
                    int deadValueTerm = -(-((value ^ 0x12 | value & 0x12) * 140));
                    int notDead = ~deadChar;
                    int notDeadMask = ~(notDead & 0x12 | notDead ^ 0x12);
                    int notInvertedMask = ~(invertedValue ^ 0x12 | invertedValue & 0x12);
                    int deadSum = (deadBase ^ deadValueTerm) + ((deadBase & deadValueTerm) << 1)
                            - ~((notDeadMask ^ notInvertedMask | notDeadMask & notInvertedMask) * -280) - 1;
                    int deadOr = ~(0xffffffed | deadChar);
                    int deadNotXor = ~(notValue ^ deadChar | notValue & deadChar);
                    int deadCombined = deadOr ^ deadNotXor | deadOr & deadNotXor;
                    int deadInverse = ~deadChar;
                    int deadInverseMask = deadInverse & 0x12 | deadInverse ^ 0x12;
                    int deadValueMask = ~(deadInverseMask & value | deadInverseMask ^ value);
                    int deadTerm = (deadValueMask & deadCombined | deadCombined ^ deadValueMask) * 140;
                    int metaState = -(-KeyEvent.normalizeMetaState(0));
                    int rotation = 5 - ~ImageFormat.getBitsPerPixel(0);
                    Object[] methodName = new Object[1];
                    decodeString((deadSum ^ deadTerm) + ((deadTerm & deadSum) << 1), (metaState & 0x100) + (metaState | 0x100), true,
                            "", rotation,
                            methodName);
                    // The decoded no-argument method is invoked on context itself, so the method
                    // must exist on the decoded class and context must be an instance of it; the
                    // returned object is what the flag field is later read from.
                    appInfo = infoClass.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int capsMode = -TextUtils.getCapsMode("", 0, 0);
                int capsScaled = capsMode * -515;
                int capsBase = (capsScaled ^ 0x44aa) + ((capsScaled & 0x44aa) << 1);
                int capsValueMask = ~(~0x22 & value | 0xffffffdd ^ value);
                int capsNotOr = ~(invertedValue | capsMode);
                int capsTerm = (capsValueMask & capsNotOr | capsValueMask ^ capsNotOr | ~(notValue ^ 0x22 | notValue & 0x22)) * -516;
                int capsSum = ((capsBase | capsTerm) << 1) - (capsTerm ^ capsBase);
                int notCaps = ~capsMode;
                int notCapsMask = notCaps ^ 0xffffffdd | notCaps & ~0x22;
                int capsValueNot = ~(notCapsMask & value | notCapsMask ^ value);
                int notCapsOr = notCaps ^ invertedValue | notCaps & invertedValue;
                int notCapsOrMask = ~(notCapsOr & 0x22 | notCapsOr ^ 0x22);
                int capsExtra = -(-((capsValueNot & notCapsOrMask | capsValueNot ^ notCapsOrMask) * 516));
                // -~x - 1 equals x because ~x = -x - 1, so classNameLength is capsSum + capsExtra
                // plus the final term.
                int classNameLength = (capsSum & capsExtra) + (capsExtra | capsSum)
                        - ~-(-((~(notCaps | 0x22) | ~(invertedValue | 0x22)) * 516)) - 1;
                int packedType = ExpandableListView.getPackedPositionType(0L);
                int typeScaled = packedType * -209;
                int typeBase = (typeScaled ^ 0xffff3244) + ((typeScaled & ~0xcdbb) << 1);
                int notType = ~packedType;
                int typeTerm = -(-(~(notType & ~0xfc | notType ^ 0xffffff03) * 210));
                int typeSum = (typeBase & typeTerm) + (typeTerm | typeBase);
                int invType = ~packedType;
                int typeValueTerm = (~(0xffffff03 | notValue) | ~(invType | value)) * 210;
                int typeCombined = ((typeSum | typeValueTerm) << 1) - (typeSum ^ typeValueTerm);
                int invTypeOr = invType | notValue;
                int invTypeMask = ~(invTypeOr & 0xfc | invTypeOr ^ 0xfc);
                int typeFlip = packedType & ~0xfc | 0xffffff03 ^ packedType;
                int typeValueMask = ~(typeFlip & value | typeFlip ^ value);
                int typeExtra = (typeValueMask & invTypeMask | invTypeMask ^ typeValueMask) * 210;
                int gidRotation = 17 - ~-android.os.Process.getGidForName("");
                Object[] flagsClassName = new Object[1];
                decodeString(classNameLength, ((typeCombined | typeExtra) << 1) - (typeExtra ^ typeCombined), true,
                        "",
                        gidRotation, flagsClassName);
                // flagsClass is the type whose public int field is read from appInfo below.
                Class<?> flagsClass = Class.forName((String) flagsClassName[0]);
                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                int groupSign = -(-(packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1));
                // fieldNameLength is groupSign + 5 by the XOR-plus-carry identity, with groupSign
                // the sign of ExpandableListView.getPackedPositionForGroup(0).
                int fieldNameLength = (groupSign ^ 5) + ((groupSign & 5) << 1);
                int flingBits = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                int flingScaled = flingBits * 141;
                int flingBase = ((flingScaled | 0xffff73ea) << 1) - (flingScaled ^ 0xffff73ea);
                int notFling = ~flingBits;
                int flingTerm = (~(notFling | 0x102) | ~(notFling ^ value | notFling & value)) * -280;
                int invFling = ~flingBits;
                int invFlingMask = ~(invFling ^ value | invFling & value);
                int flingValueOr = ~(0xfffffefd | value);
                int flingSum = ((flingBase | flingTerm) << 1) - (flingTerm ^ flingBase) + (flingValueOr & invFlingMask | invFlingMask ^ flingValueOr) * 140;
                int flingMask = ~(invFling ^ 0xfffffefd | invFling & ~0x102 | value);
                int notFlingOr = notFling | notValue;
                int notFlingMask = ~(notFlingOr & 0x102 | notFlingOr ^ 0x102);
                int flingCombined = flingMask & notFlingMask | flingMask ^ notFlingMask;
                int notValueFlip = ~0x102 & notValue | 0xfffffefd ^ notValue;
                int valueFlipMask = ~(notValueFlip & flingBits | notValueFlip ^ flingBits);
                int flingExtra = (flingCombined & valueFlipMask | flingCombined ^ valueFlipMask) * 140;
                int fieldCharOffset = (flingSum & flingExtra) + (flingExtra | flingSum);
                int sizeState = View.resolveSizeAndState(0, 0, 0);
                int sizeBase = sizeState * 881 + 2643;
                int notSize = ~sizeState;
                int notSizeMask = ~(notSize ^ 0xfffffffc | notSize & ~3);
                int notSizeValue = ~(notSize ^ value | notSize & value);
                int sizeCombined = notSizeMask & notSizeValue | notSizeMask ^ notSizeValue;
                int sizeValueOr = ~(0xfffffffc | value);
                int sizeTerm = -(-((sizeCombined & sizeValueOr | sizeCombined ^ sizeValueOr) * -880));
                int sizeSum = (sizeBase ^ sizeTerm) + ((sizeBase & sizeTerm) << 1);
                int sizeValue = sizeState & value | sizeState ^ value;
                int sizeExtra = -(-((~(notSize ^ invertedValue | notSize & invertedValue) | 3 | ~sizeValue) * -880));
                Object[] fieldName = new Object[1];
                // The field name is decoded without reversal; its rotation comes from the sizeSum
                // and sizeExtra sums.
                decodeString(fieldNameLength, fieldCharOffset, false, "", (sizeSum & sizeExtra) + (sizeExtra | sizeSum) + ~sizeValue * 880, fieldName);
                int flagSet;
                // Reads the decoded int field from appInfo and tests the bit with value 2;
                // getField finds only public fields, and a missing field throws
                // NoSuchFieldException, which reaches the outer catch because this line is outside
                // the earlier try.
                if ((flagsClass.getField((String) fieldName[0]).getInt(appInfo) & 2) != 0) {
                    int step = cursorIndex + 111;
                    offsetValue = step % 128;
                    int parity = step % 2;
                    flagSet = 1;
                } else {
                    flagSet = 0;
                }
                Object[] result;
                // Flag clear: slot 1 keeps value and the reflected call gets 0 as its middle
                // argument.
                if (flagSet == 0) {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int mixed = -242922394 + (~(0xfeebffff | notValue) | 0x640d407) * 220
                            + (~(0xf669feaf | notValue) | 0xec2d557) * -440 + (0xfeebffff | value) * 220;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) View.getDefaultSize(0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            Class cls = (Class) ReflectionCache.resolveClass(classKey, 1843 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    20 - TextUtils.indexOf("", ""));
                            byte nameSeed = (byte) encryptedData.length;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) 0, nameSeed, (byte) (nameSeed - 4), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int step = offsetValue + 33;
                    cursorIndex = step % 128;
                    int parity = step % 2;
                } else {
                    int current = cursorIndex;
                    int step = (current & 0x77) + (current | 0x77);
                    offsetValue = step % 128;
                    int parity = step % 2;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    // value & ~1 | ~value & 1 is value ^ 1, flipping bit 0; 6 gives 7 and 7 gives
                    // 6.
                    second[0] = value & ~1 | notValue & 1;
                    result[2] = null;
                    int mixed = -1215042378 + (~(0xcb68d4dd | notValue) | 0x39c3ff29) * -328 + (value | 0x39c3ff29) * 164
                            + (~(0x34972b22 | value) | 0x940d409 | ~(0xfbebfffd | notValue)) * 164;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        // Middle argument 16, matching the changed slot 1.
                        args[1] = 16;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class cls = (Class) ReflectionCache.resolveClass(classKey,
                                    1844 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 20);
                            byte nameSeed = (byte) encryptedData.length;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) 0, nameSeed, (byte) (nameSeed - 4), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                // value ^ 1 never equals value, so only the flag-set result is returned here;
                // after the flag-clear branch control goes on to the feature checks, and the
                // result returned comes from those checks.
                if (((int[]) result[1])[0] != value) {
                    return result;
                }
                Set features;
                try {
                    // Cache key -1309175216 holds a static no-argument method whose result is cast
                    // to Set; a different return type throws ClassCastException, which is recorded
                    // as failure.
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0')),
                                1530 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                ImageFormat.getBitsPerPixel(0) + 19);
                        byte nameSeed = (byte) encryptedData.length;
                        Object[] nameOut = new Object[1];
                        decodeName((byte) 0, nameSeed, (byte) (nameSeed - 4), nameOut);
                        method = cls.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    features = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break invokeFailed;
                }
                char holderKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                // holderClass, and altClass below, are resolved on every call, because only Method
                // objects are put in methodCache.
                Class holderClass = (Class) ReflectionCache.resolveClass(holderKey, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1529,
                        18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                byte nameBase = (byte) 0;
                byte nameSpan = (byte) (nameBase + 2);
                Object[] firstFieldName = new Object[1];
                // With count 0, decodeName reads nothing from encryptedData; the field name is a
                // single character computed from nameSpan alone.
                decodeName(nameBase, nameSpan, (byte) (nameSpan - 2), firstFieldName);
                sdkCheck: {
                    // Field.get(null) reads a static field; the name must match a public field of
                    // holderClass, or getField throws NoSuchFieldException.
                    if (!features.contains(holderClass.getField((String) firstFieldName[0]).get(null))) {
                        Class altClass = (Class) ReflectionCache.resolveClass((char) (Color.rgb(0, 0, 0) + 16777216),
                                Drawable.resolveOpacity(0, 0) + 1530, TextUtils.indexOf("", '0', 0) + 19);
                        byte nameSeed = (byte) encryptedData.length;
                        Object[] secondFieldName = new Object[1];
                        decodeName(nameBase, nameSeed, (byte) (nameSeed - 4), secondFieldName);
                        // sdkCheck is left early only when neither static field's value is in
                        // features; if either one is present, the SDK test below runs.
                        if (!features.contains(altClass.getField((String) secondFieldName[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // The extra result is produced only when SDK_INT is exactly 30; any other
                    // level falls out of sdkCheck to the matched decision.
                    if (Build.VERSION.SDK_INT == 30) {
                        int current = cursorIndex;
                        int step = (current ^ 0x4d) + ((current & 0x4d) << 1);
                        offsetValue = step % 128;
                        int parity = step % 2;
                        Object[] sdkResult = new Object[4];
                        int[] first = (int[]) (sdkResult[0] = new int[1]);
                        int[] second = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        first[0] = value;
                        second[0] = value;
                        sdkResult[2] = null;
                        int mixed = -1728068650 + (~(0xcab8e499 | notValue) | 0x3a73ef6d) * -328 + (value | 0x3a73ef6d) * 164
                                + (~(value | 0x35471b66) | 0xa30e409 | ~(0xfafbeffd | notValue)) * 164;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = argument;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char classKey = (char) View.MeasureSpec.getSize(0);
                                int classId = Color.rgb(0, 0, 0) + 16779059;
                                long uptimeNow = SystemClock.uptimeMillis();
                                Class cls = (Class) ReflectionCache.resolveClass(classKey, classId,
                                        21 - (uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1));
                                byte nameSeed = (byte) encryptedData.length;
                                Object[] nameOut = new Object[1];
                                decodeName(nameBase, nameSeed, (byte) (nameSeed - 4), nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break invokeFailed;
                        }
                        ((int[]) sdkResult[3])[0] = intValue;
                        // Returned with slot 1 unchanged and middle argument 0, like the
                        // null-context result.
                        return sdkResult;
                    }
                }
                // matched is assigned in three places: the SDK > 33 comparison when it succeeds,
                // the equals test on lower levels, and false for every other exit from
                // lookupFailed.
                boolean matched;
                decided: {
                    lookupFailed: {
                        int sdkInt;
                        try {
                            // The read sits in a try, so an Exception here would count as no match
                            // rather than a failure of the method.
                            sdkInt = Build.VERSION.SDK_INT;
                        } catch (Exception ex) {
                            break lookupFailed;
                        }
                        readFailed: {
                            // Levels above 33 pass a decoded name to a reflected String-to-Long
                            // method and test the mixed halves; lower levels pass a decoded name
                            // to a String-to-Object method and compare the result with a second
                            // decoded string.
                            if (sdkInt > 33) {
                                int step = offsetValue + 73;
                                cursorIndex = step % 128;
                                int parity = step % 2;
                                String propertyName;
                                try {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                                    int frictionScaled = frictionSign * -1939;
                                    int frictionBase = (frictionScaled ^ 0x6669) + ((frictionScaled & 0x6669) << 1);
                                    int frictionOr = ~(0xffffffe4 | frictionSign);
                                    int invertedMask = ~(invertedValue ^ 0x1b | invertedValue & 0x1b);
                                    int frictionTerm = (frictionOr & invertedMask | frictionOr ^ invertedMask) * -970;
                                    int notFriction = ~frictionSign;
                                    int frictionSum = ((frictionBase | frictionTerm) << 1) - (frictionTerm ^ frictionBase)
                                            - ~(~(notFriction & 0x1b | notFriction ^ 0x1b) * 1940) - 1;
                                    int invFriction = ~frictionSign;
                                    int invFrictionMask = ~(invFriction & ~0x1b | invFriction ^ 0xffffffe4);
                                    int notValueMask = ~(notValue ^ 0x1b | notValue & 0x1b);
                                    int frictionExtra = (invFrictionMask & notValueMask | invFrictionMask ^ notValueMask) * 970;
                                    // propertyLength is frictionSum + frictionExtra by the (x & y)
                                    // + (x | y) identity, with the sign of
                                    // ViewConfiguration.getScrollFriction() as the platform input.
                                    int propertyLength = (frictionSum & frictionExtra) + (frictionExtra | frictionSum);
                                    int tidBits = -(android.os.Process.myTid() >> 22);
                                    int tidBase = tidBits * 868 + 214396;
                                    int notTid = ~tidBits;
                                    int notTidOr = ~(notTid | notValue);
                                    int valueFlip = ~(0xffffff08 ^ notValue | ~0xf7 & notValue);
                                    int tidTerm = -(-((notTidOr & valueFlip | notTidOr ^ valueFlip) * -867));
                                    int tidSum = (tidBase ^ tidTerm) + ((tidBase & tidTerm) << 1);
                                    int invTid = ~tidBits;
                                    int invTidFlip = invTid ^ 0xffffff08 | invTid & ~0xf7;
                                    int tidValueMix = ~(notTid & value | notTid ^ value) | ~invTidFlip;
                                    int valueMask = ~(~0xf7 & value | 0xffffff08 ^ value);
                                    int tidMixTerm = -(-((tidValueMix & valueMask | tidValueMix ^ valueMask) * -1734));
                                    int flipNotValue = ~(invTidFlip ^ notValue | invTidFlip & notValue);
                                    int invTidMask = invTid & 0xf7 | invTid ^ 0xf7;
                                    int invTidValue = ~(invTidMask & value | invTidMask ^ value);
                                    int tidCombined = invTidValue & flipNotValue | flipNotValue ^ invTidValue;
                                    int tidFlip = tidBits & ~0xf7 | 0xffffff08 ^ tidBits;
                                    int tidFlipValue = ~(tidFlip & value | tidFlip ^ value);
                                    // The char offset combines the thread-id sums with -~x - 1,
                                    // which equals x, so the last product is simply added.
                                    int propertyCharOffset = ((tidSum | tidMixTerm) << 1) - (tidMixTerm ^ tidSum)
                                            - ~((tidFlipValue & tidCombined | tidCombined ^ tidFlipValue) * 867) - 1;
                                    long uptimeNow = SystemClock.uptimeMillis();
                                    int uptimeSign = uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1;
                                    int uptimeScaled = uptimeSign * 595;
                                    int uptimeBase = ((uptimeScaled | 0xffffe42e) << 1) - (uptimeScaled ^ 0xffffe42e);
                                    int notUptime = ~uptimeSign;
                                    int notUptimeMask = ~(notUptime & 6 | notUptime ^ 6);
                                    int notValueSix = ~(notValue ^ 6 | notValue & 6);
                                    int uptimeTerm = -(-((notUptimeMask & notValueSix | notUptimeMask ^ notValueSix) * -1188));
                                    int uptimeSum = (uptimeBase ^ uptimeTerm) + ((uptimeTerm & uptimeBase) << 1);
                                    int invUptime = ~uptimeSign;
                                    int invUptimeMask = ~(invUptime & 6 | invUptime ^ 6);
                                    int valueSix = ~(0xfffffff9 ^ value | ~6 & value);
                                    int uptimeCombined = invUptimeMask & valueSix | invUptimeMask ^ valueSix;
                                    int uptimeNotOr = ~(notValue | uptimeSign);
                                    int uptimeMixTerm = -(-((uptimeCombined & uptimeNotOr | uptimeCombined ^ uptimeNotOr) * 594));
                                    int uptimeTotal = (uptimeSum & uptimeMixTerm) + (uptimeMixTerm | uptimeSum);
                                    int uptimeFlip = ~(uptimeSign & ~6 | 0xfffffff9 ^ uptimeSign) | ~(0xfffffff9 ^ invertedValue | invertedValue & ~6);
                                    int uptimeExtra = (uptimeFlip & uptimeNotOr | uptimeFlip ^ uptimeNotOr) * 594;
                                    Object[] decoded = new Object[1];
                                    decodeString(propertyLength, propertyCharOffset, false,
                                            "",
                                            (uptimeTotal ^ uptimeExtra) + ((uptimeExtra & uptimeTotal) << 1), decoded);
                                    propertyName = (String) decoded[0];
                                } catch (Exception ex) {
                                    break lookupFailed;
                                }
                                long longValue;
                                try {
                                    Object[] args = {propertyName};
                                    // Cache key 2028288649 holds a static method taking one
                                    // String; its name is decoded with count 0 from nameBase
                                    // alone.
                                    Object method = ReflectionCache.methodCache.get(2028288649);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.resolveClass((char) (Color.alpha(0) + 64511),
                                                1454 - ExpandableListView.getPackedPositionType(0L),
                                                (KeyEvent.getMaxKeyCode() >> 16) + 19);
                                        byte nameSeed = (byte) nameBase;
                                        Object[] nameOut = new Object[1];
                                        decodeName(nameBase, nameSeed, (byte) nameSeed, nameOut);
                                        method = cls.getMethod((String) nameOut[0], String.class);
                                        ReflectionCache.methodCache.put(2028288649, method);
                                    }
                                    // Unboxing a null or non-Long return throws inside the try,
                                    // and the handler below turns it into a no-match.
                                    longValue = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    // The nested try turns an Exception from the call, or from its
                                    // cause, into a no-match by leaving readFailed; an Error is
                                    // rethrown past these labels to the outer catch.
                                    try {
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    } catch (Exception ex) {
                                        break readFailed;
                                    }
                                }
                                long constant = 57768306;
                                long factor = 569;
                                long allOnes = -1;
                                long notConstant = constant ^ allOnes;
                                long notLong = longValue ^ allOnes;
                                long notEither = notConstant | notLong;
                                long wideValue = value;
                                long notWide = wideValue ^ allOnes;
                                long notWideOrConstant = notWide | constant;
                                // mixed is computed in 64-bit arithmetic from longValue and value
                                // with fixed constants, so it wraps modulo 2^64 rather than 2^32
                                // before being split into halves.
                                long mixed = factor * constant + factor * longValue + -1136 * (notEither ^ allOnes | (notConstant | notWide) ^ allOnes | (notLong | notWide) ^ allOnes)
                                        + -568 * ((notConstant | wideValue) ^ allOnes | (notLong | wideValue) ^ allOnes | (notWideOrConstant | longValue) ^ allOnes)
                                        + 568 * ((notEither | wideValue) ^ allOnes | ((notWide | longValue) ^ allOnes | notWideOrConstant ^ allOnes)) + 598543099;
                                // + binds tighter than &, so high is the upper 32 bits of mixed
                                // ANDed with the constant plus the value-dependent terms, not with
                                // the constant alone; low below is formed the same way from the
                                // lower 32 bits.
                                int high = (int) (mixed >> 32) & 2116870112
                                        + (~(0x7555e205 | notValue) | ~(0xcbaa3ffa | value)) * -831 + ~(0xff55f7b5 | value) * -1662
                                        + (~(0x34ffc84f | notValue) | ~(0xcb0037b0 | value) | ~(0x8aaa1dfa | value)) * 831;
                                int low = (int) mixed & 1123419369
                                        + (~(0xb5a92b7f | notValue) | 0xa0012a2a | ~(0x5f56d480 | value)) * -68
                                        + ~(0xff57feaa | notValue) * -68 + (~(0xa0a92b7f | notValue) | 0xb5012a2a) * 68;
                                // (high & low) | (high ^ low) equals high | low, so the match
                                // needs the OR of the two masked halves to be exactly 1; high 0
                                // and low 1 match, while high 1 and low 2 give 3 and do not.
                                if ((high & low | high ^ low) == 1) {
                                    int tail = offsetValue + 105;
                                    cursorIndex = tail % 128;
                                    int tailParity = tail % 2;
                                    matched = true;
                                    break decided;
                                }
                                // No match: control falls out of readFailed and lookupFailed to
                                // the assignment of false.
                                int tail = offsetValue + 49;
                                cursorIndex = tail % 128;
                                int tailParity = tail % 2;
                            } else {
                                // Levels 33 and below use a different decoded name and an equality
                                // test instead of the numeric check.
                                String propertyName;
                                try {
                                    int minFling = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    int notMinFling = ~minFling;
                                    int minFlingOr = ~(notMinFling | 0xfffffff2);
                                    int minFlingValue = minFlingOr & value | value ^ minFlingOr;
                                    int minFlingMask = minFling ^ 0xd | minFling & 0xd;
                                    int notMinFlingMask = ~minFlingMask;
                                    int minFlingBase = minFling * -375 - 4875 + (minFlingValue & notMinFlingMask | minFlingValue ^ notMinFlingMask) * 376;
                                    int minFlingNotValue = ~(minFling & notValue | notValue ^ minFling);
                                    int invMinFlingMask = ~minFlingMask;
                                    int minFlingTerm = -(-((minFlingNotValue & invMinFlingMask | minFlingNotValue ^ invMinFlingMask) * -376));
                                    int minFlingSum = (minFlingBase & minFlingTerm) + (minFlingTerm | minFlingBase);
                                    int minFlingExtra = (~(notMinFling ^ value | notMinFling & value) | 0xd) * 376;
                                    int propertyLength = (minFlingSum ^ minFlingExtra) + ((minFlingExtra & minFlingSum) << 1);
                                    int offsetAfter = -TextUtils.getOffsetAfter("", 0);
                                    int offsetScaled = offsetAfter * -183;
                                    int offsetBase = ((offsetScaled | 0xb61c) << 1) - (offsetScaled ^ 0xb61c) - ~-(-((~offsetAfter | 0xfc) * -368)) - 1;
                                    int offsetFlip = offsetAfter ^ 0xffffff03 | offsetAfter & ~0xfc;
                                    int offsetTerm = (offsetFlip & notValue | offsetFlip ^ notValue) * 184;
                                    int offsetSum = (offsetBase ^ offsetTerm) + ((offsetTerm & offsetBase) << 1);
                                    int notOffset = ~offsetAfter;
                                    int notOffsetMask = ~(notOffset & ~0xfc | notOffset ^ 0xffffff03);
                                    int offsetNotValue = ~(notValue ^ offsetAfter | notValue & offsetAfter);
                                    int offsetCombined = notOffsetMask & offsetNotValue | notOffsetMask ^ offsetNotValue;
                                    int offsetMask = ~(offsetAfter & 0xfc | offsetAfter ^ 0xfc);
                                    int offsetExtra = -(-((offsetMask & offsetCombined | offsetCombined ^ offsetMask) * 184));
                                    // propertyCharOffset is offsetSum + offsetExtra, with
                                    // TextUtils.getOffsetAfter on an empty string as the platform
                                    // input.
                                    int propertyCharOffset = (offsetSum & offsetExtra) + (offsetExtra | offsetSum);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int elapsedSign = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                                    int elapsedBase = elapsedSign * -51 + 530;
                                    int elapsedOr = notValue ^ elapsedSign | notValue & elapsedSign;
                                    int elapsedTerm = -(-(~(elapsedOr & 0xa | elapsedOr ^ 0xa) * 52));
                                    int elapsedSum = (elapsedBase & elapsedTerm) + (elapsedBase | elapsedTerm);
                                    int invertedFlip = ~(0xfffffff5 ^ invertedValue | ~0xa & invertedValue);
                                    int elapsedNotOr = ~(0xfffffff5 | elapsedSign);
                                    int elapsedMixTerm = (elapsedNotOr & invertedFlip | invertedFlip ^ elapsedNotOr | ~(notValue ^ elapsedSign | notValue & elapsedSign)) * -52;
                                    int elapsedTotal = (elapsedSum & elapsedMixTerm) + (elapsedMixTerm | elapsedSum);
                                    int notElapsed = ~elapsedSign;
                                    int elapsedExtra = (~(notElapsed & 0xa | notElapsed ^ 0xa) | ~(notElapsed ^ notValue | notElapsed & notValue)) * 52;
                                    Object[] decoded = new Object[1];
                                    decodeString(propertyLength, propertyCharOffset, true,
                                            "",
                                            ((elapsedTotal | elapsedExtra) << 1) - (elapsedExtra ^ elapsedTotal), decoded);
                                    propertyName = (String) decoded[0];
                                } catch (Exception ex) {
                                    break readFailed;
                                }
                                compareFailed: {
                                    Object property;
                                    try {
                                        Object[] args = {propertyName};
                                        // Cache key 750495215 holds a static method taking one
                                        // String and returning any Object; its name is a single
                                        // character computed from nameBase + 3.
                                        Object method = ReflectionCache.methodCache.get(750495215);
                                        if (method == null) {
                                            Class cls = (Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0', 0) + 15699),
                                                    1642 - TextUtils.indexOf("", ""),
                                                    KeyEvent.normalizeMetaState(0) + 18);
                                            byte nameSeed = (byte) (nameBase + 3);
                                            Object[] nameOut = new Object[1];
                                            decodeName(nameBase, nameSeed, (byte) (nameSeed - 3), nameOut);
                                            method = cls.getMethod((String) nameOut[0], String.class);
                                            ReflectionCache.methodCache.put(750495215, method);
                                        }
                                        // The result may be any object, including null; it is
                                        // compared with the decoded expected string below.
                                        property = ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        try {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        } catch (Exception ex) {
                                            break compareFailed;
                                        }
                                    }
                                    try {
                                        int repeatBits = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        int notRepeat = ~repeatBits;
                                        int notRepeatMask = ~(notRepeat & ~1 | notRepeat ^ 0xfffffffe);
                                        int invertedOne = ~(invertedValue & ~1 | 0xfffffffe ^ invertedValue);
                                        int repeatBase = repeatBits * -445 - 445 - ~((invertedOne & notRepeatMask | notRepeatMask ^ invertedOne) * 446) - 1;
                                        int invRepeat = ~repeatBits;
                                        int invRepeatMask = ~(invRepeat ^ 1 | invRepeat & 1);
                                        int repeatOr = repeatBits | 0xfffffffe;
                                        int repeatValue = ~(repeatOr & value | repeatOr ^ value);
                                        int repeatTerm = (repeatValue & invRepeatMask | invRepeatMask ^ repeatValue) * 446;
                                        // 201 - ~x equals 202 + x, so the expected string's char
                                        // offset is 202 plus KeyEvent.normalizeMetaState(0).
                                        int expectedCharOffset = 201 - ~KeyEvent.normalizeMetaState(0);
                                        int pressedBits = ViewConfiguration.getPressedStateDuration() >> 16;
                                        Object[] expected = new Object[1];
                                        // The expected length is repeatBase + repeatTerm, by the
                                        // 2(a | b) - (a ^ b) identity, plus one more product; the
                                        // rotation (pressedBits ^ 1) + ((pressedBits & 1) << 1) is
                                        // pressedBits + 1.
                                        decodeString(((repeatBase | repeatTerm) << 1) - (repeatTerm ^ repeatBase) + ~(invRepeat ^ 0xfffffffe | invRepeat & ~1) * 446, expectedCharOffset,
                                                true, "", (pressedBits ^ 1) + ((pressedBits & 1) << 1), expected);
                                        // equals is called on the reflected result, so a null
                                        // result throws NullPointerException, which the catch
                                        // below turns into a no-match.
                                        matched = property.equals((String) expected[0]);
                                        break decided;
                                    } catch (Exception ex) {
                                        break compareFailed;
                                    }
                                }
                            }
                        }
                    }
                    // Every path that leaves lookupFailed without a decision ends here, so lookup,
                    // read and comparison failures all mean no match.
                    matched = false;
                }
                if (matched) {
                    int step = cursorIndex + 93;
                    offsetValue = step % 128;
                    int parity = step % 2;
                    Object[] matchResult = new Object[4];
                    int[] first = (int[]) (matchResult[0] = new int[1]);
                    int[] second = (int[]) (matchResult[1] = new int[1]);
                    matchResult[3] = new int[1];
                    first[0] = value;
                    // ~(value & 0xa) & (value | 0xa) is value ^ 0xa, flipping bits 1 and 3; value
                    // 3 gives 9 and value 8 gives 2, and slot 1 can never equal value here.
                    second[0] = ~(value & 0xa) & (value | 0xa);
                    matchResult[2] = null;
                    int mixed = (~(0x2d8f960 | notValue) | ~(value | 0x805cd67)) * 959 - 1112047875
                            + (~(0x2d8f960 | value) | ~(notValue | 0x805cd67)) * 959;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        // Middle argument 16, consistent with the changed slot 1.
                        args[1] = 16;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
                                    MotionEvent.axisFromString("") + 1844,
                                    20 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte nameSeed = (byte) encryptedData.length;
                            Object[] nameOut = new Object[1];
                            decodeName(nameBase, nameSeed, (byte) (nameSeed - 4), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) matchResult[3])[0] = intValue;
                    // cursorIndex becomes offsetValue + 17 modulo 128 before the matched result is
                    // returned.
                    int tail = offsetValue + 17;
                    cursorIndex = tail % 128;
                    int tailParity = tail % 2;
                    return matchResult;
                }
                // Fallback result: slot 1 keeps value and the middle argument is 0, as in the
                // null-context and level-30 results.
                Object[] plainResult = new Object[4];
                int[] first = (int[]) (plainResult[0] = new int[1]);
                int[] second = (int[]) (plainResult[1] = new int[1]);
                plainResult[3] = new int[1];
                first[0] = value;
                second[0] = value;
                plainResult[2] = null;
                // As with every mixed, this one is derived only from value and fixed constants in
                // wrapping 32-bit arithmetic.
                int mixed = ~(value | 0xd5fdfccf) * 521 - 204918706 + (~(0xd5fdfccf | notValue) | 0xd02110c8) * 521;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = argument;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.resolveClass((char) TextUtils.getCapsMode("", 0, 0),
                                1843 - KeyEvent.keyCodeFromString(""), View.combineMeasuredStates(0, 0) + 20);
                        byte nameSeed = (byte) encryptedData.length;
                        Object[] nameOut = new Object[1];
                        decodeName(nameBase, nameSeed, (byte) (nameSeed - 4), nameOut);
                        method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break invokeFailed;
                }
                ((int[]) plainResult[3])[0] = intValue;
                int current = cursorIndex;
                // step is current + 0x6f by the 2(a | b) - (a ^ b) identity, and offsetValue is
                // set from it modulo 128.
                int step = ((current | 0x6f) << 1) - (current ^ 0x6f);
                offsetValue = step % 128;
                if (step % 2 == 0) {
                    int trap = 3 / 0;
                }
                return plainResult;
            }
            // Reached only by break invokeFailed from one of the reflected calls; the recorded
            // Throwable, or its cause when present, is rethrown through the outer catch and
            // rethrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective member name from encryptedData into result[0].
    private static void decodeName(byte count, byte start, byte position, Object[] result) {
        // Reads encryptedData directly; the static block runs initData before any static method
        // can execute, so the field is set by then.
        byte[] source = encryptedData;
        // sourceIndex starts at 4 - 2 * position; every caller in this class passes count 0, which
        // makes length 1, so the loop returns after the first byte and never indexes source.
        int sourceIndex = 4 - position * 2;
        // length is 3 * count + 1, so count 2 gives 7 bytes: start + 97 followed by six bytes,
        // each formed by subtracting the next source byte from the running value.
        int length = count * 3 + 1;
        int current = start + 97;
        byte[] output = new byte[length];
        int outputIndex;
        // With a null source, the starting value is lowered by sourceIndex and sourceIndex
        // advances once before the first byte is written.
        if (source == null) {
            current += -sourceIndex;
            sourceIndex++;
            outputIndex = 0;
        } else {
            outputIndex = 0;
        }
        while (true) {
            // Each output byte keeps only the low 8 bits of the running int current, which itself
            // is never reduced.
            output[outputIndex] = (byte) current;
            if (++outputIndex == length) {
                // String(byte[], int hibyte) maps each byte b to the char (hibyte << 8) | (b &
                // 0xff), so hibyte 0 gives chars 0 to 255 with no charset decoding.
                result[0] = new String(output, 0);
                return;
            }
            // The running value drops by each source byte in turn, and sourceIndex advances one
            // byte per output byte.
            current += -source[sourceIndex];
            sourceIndex++;
        }
    }

    /**
     * Sets encryptedData and bufferSize; it runs once from the static block and is
     * package-visible, so a later call from the package replaces the array that decodeName reads.
     */
    static void initData() {
        encryptedData = new byte[]{

        };
        bufferSize = 64;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original Throwable is thrown unchanged;
        // the RuntimeException return type lets callers write throw rethrow(t) so the compiler
        // treats the path as ending, though the method never returns.
        throw (T) thrown;
    }
}
