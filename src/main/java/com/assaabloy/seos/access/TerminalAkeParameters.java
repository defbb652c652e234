/*
 * Carries the settings for a terminal-side authentication step between a terminal and a card: the
 * card connection, the card session parameters, and for both terminal and card a key number with a
 * global-key flag, plus a terminal session that is set later. Instances come from Builder, whose
 * build calls the private validating constructor. Every instance accessor, the setter included,
 * also advances two shared static counters, so the branch each call takes depends on the calls
 * made before it, on any instance. The static loadReflectedHandles reaches classes and members by
 * names that decodeChars, decodeString, decodeName and decodeNameAlt rebuild from tables set in
 * the static initializer, and reports its outcome in a four-slot array.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.protection.decoder.ArrayState;
import com.protection.decoder.TableState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class TerminalAkeParameters {
    // Byte tables from which reflective method names are rebuilt.
    private static byte[] methodNameBytes;
    /**
     * Assigned 0xBE by initMethodNames together with methodNameBytes, the table of signed
     * increments that decodeName walks when it builds a name longer than one character.
     */
    private static int methodNameOffset;
    /**
     * Table walked by decodeNameAlt: after the first character, each byte read from here is added
     * to the running value to give the next character of the name it rebuilds for decodeString.
     */
    private static byte[] accessorNameBytes;
    /**
     * Assigned 0x23 by initAccessorNames in the same step that sets accessorNameBytes.
     */
    private static int accessorNameOffset;
    // Counters that drive the obfuscated control flow.
    private static int decodeStep;
    /**
     * Written by decodeChars and decodeString from decodeStep plus a fixed step, reduced mod 128.
     * decodeChars also writes decodeStep back from decodeParity, so the two values feed each
     * other. Their parities choose between the branches of the reverse loop in decodeChars and of
     * the table copy and code-array loops in decodeString.
     */
    private static int decodeParity;
    /**
     * accessStep and accessParity are advanced by each instance accessor and the setter; every
     * write is a non-negative sum reduced by % 128, so both stay in 0 to 127. Being static, the
     * pair is moved by calls on any instance.
     */
    private static int accessStep;
    private static int accessParity;
    /**
     * Character table indexed by decodeString. When it is non-null, each entry is first mapped
     * through a cached reflective call into a new array, and the lookups use those converted
     * values rather than the entries stored here.
     */
    private static char[] keyChars;
    /**
     * Argument of the reflective call cached under 1603121196 in decodeString; the int that call
     * returns is subtracted from every table entry decodeString looks up.
     */
    private static int keyValue;
    /**
     * decodeFromChars and decodeFromBytes pick which input decodeString reads. The bytes test
     * comes first, so while decodeFromBytes stays true the char branch and the code-array branch
     * are not reached.
     */
    private static boolean decodeFromChars;
    private static boolean decodeFromBytes;


    /**
     * Second argument of the per-character reflective call in decodeChars; it is the same for
     * every character and every call.
     */
    private static int keySeed;

    private final SeosConnection cardSeosConnection;
    private final SessionParameters cardSessionParameters;

    private final KeyNumber terminalKeyNumber;
    /**
     * Boxed from the primitive constructor argument, so it holds TRUE or FALSE and is never null
     * even though the declared type allows null.
     */
    private final Boolean terminalGlobalKey;

    private final KeyNumber cardKeyNumber;
    /**
     * Boxed from a primitive in the same way as terminalGlobalKey, so it is never null.
     */
    private final Boolean cardGlobalKey;

    /**
     * Neither final nor set by the constructor: it stays null until setTerminalSession runs, and
     * getTerminalSession returns whatever value was set last.
     */
    private Session terminalSession;

    /**
     * Private, so within this class only Builder.build creates instances. The four object
     * arguments go through DataValidator.notNull; the two flags are primitives and need no check,
     * and when their setters were never called on the builder they arrive as false.
     */
    private TerminalAkeParameters(SeosConnection cardSeosConnection, SessionParameters cardSessionParameters, KeyNumber terminalKeyNumber, boolean terminalGlobalKey, KeyNumber cardKeyNumber, boolean cardGlobalKey) {
        DataValidator.notNull(cardSeosConnection, "");
        DataValidator.notNull(cardSessionParameters, "");
        DataValidator.notNull(terminalKeyNumber, "");
        DataValidator.notNull(cardKeyNumber, "");
        // This check works on the keyset obtained from the session parameters, so it has to come
        // after the notNull check on cardSessionParameters; in the other order a null argument
        // would end in a NullPointerException here instead of in that check.
        DataValidator.isNull(cardSessionParameters.getAuthenticationKeyset(), "");

        // Plain reference assignments: the connection and session parameters are shared with the
        // caller, so later changes the caller makes to those objects show through the
        // package-private getters.
        this.cardSeosConnection = cardSeosConnection;
        this.cardSessionParameters = cardSessionParameters;

        this.terminalKeyNumber = terminalKeyNumber;
        this.terminalGlobalKey = terminalGlobalKey;

        this.cardKeyNumber = cardKeyNumber;
        this.cardGlobalKey = cardGlobalKey;
    }

    // The accessors update the control-flow counters; the throwing branches guard the obfuscated flow.
    public KeyNumber getTerminalKeyNumber() {
        int zero = 2 % 2;
        int parity = accessParity;
        // Reads accessParity but writes only accessStep, twice; the second write replaces the
        // first. From the initial state, with accessParity 1, next is 114 and after is 50, so
        // accessStep ends at 50, the even test passes and the key number is returned.
        int next = parity + 113;
        accessStep = next % 128;
        int remainder = next % 2;
        KeyNumber terminalKeyNumber = this.terminalKeyNumber;
        int after = parity + 49;
        accessStep = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return terminalKeyNumber;
    }

    /**
     * Chains accessParity into accessStep and back again, and returns the field on every path
     * since neither remainder is tested. From accessParity 1, next is 36 so accessStep becomes 36,
     * then after is 85 and accessParity becomes 85.
     */
    public Boolean getTerminalGlobalKey() {
        int zero = 2 % 2;
        int next = accessParity + 35;
        int step = accessStep = next % 128;
        int remainder = next % 2;
        Boolean terminalGlobalKey = this.terminalGlobalKey;
        int after = step + 49;
        accessParity = after % 128;
        int afterRemainder = after % 2;
        return terminalGlobalKey;
    }

    /**
     * Reads accessStep, writes accessParity, then writes accessStep from the reduced step. It
     * reaches the return only when next is odd and step + 47 is even: from accessStep 0, next is
     * 67, step becomes 67 + 47 = 114, and accessStep ends at 114 with the key number returned.
     */
    public KeyNumber getCardKeyNumber() {
        int zero = 2 % 2;
        int next = accessStep + 67;
        int step = next % 128;
        accessParity = step;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        KeyNumber cardKeyNumber = this.cardKeyNumber;
        step += 47;
        accessStep = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return cardKeyNumber;
    }

    /**
     * Both counter writes go to accessParity, and the second one is computed from the accessStep
     * read at entry, not from next. The flag is returned when both sums are odd: from accessStep
     * 0, next is 113 and current + 83 is 83, so accessParity ends at 83.
     */
    public Boolean getCardGlobalKey() {
        int zero = 2 % 2;
        int current = accessStep;
        int next = current + 113;
        accessParity = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        Boolean cardGlobalKey = this.cardGlobalKey;
        current += 83;
        accessParity = current % 128;
        if (current % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return cardGlobalKey;
    }

    /**
     * Package-private, so only code in this package installs the session, and a second call
     * replaces the first session. Its counter update ends on every path: from accessStep 0, next
     * is 119, accessParity becomes 119, after is 240 and accessStep becomes 240 % 128 = 112.
     */
    void setTerminalSession(Session terminalSession) {
        int zero = 2 % 2;
        int next = accessStep + 119;
        int step = accessParity = next % 128;
        int remainder = next % 2;
        this.terminalSession = terminalSession;
        int after = step + 121;
        accessStep = after % 128;
        int afterRemainder = after % 2;
    }

    /**
     * Both writes go to accessParity; the second adds 71 to the accessStep read at entry rather
     * than to next. The connection is returned only when both sums are odd: from accessStep 0 they
     * are 87 and 71, leaving accessParity at 71.
     */
    SeosConnection getCardSeosConnection() {
        int zero = 2 % 2;
        int current = accessStep;
        int next = current + 87;
        accessParity = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        SeosConnection cardSeosConnection = this.cardSeosConnection;
        current += 71;
        accessParity = current % 128;
        if (current % 2 == 0) {
            int trap = 4 / 0;
        }
        return cardSeosConnection;
    }

    /**
     * The value is returned when step + 19 is even. From accessStep 0, next is 57 so accessParity
     * becomes 57, then after is 76 and accessStep becomes 76, which passes the test.
     */
    SessionParameters getCardSessionParameters() {
        int zero = 2 % 2;
        int next = accessStep + 57;
        int step = accessParity = next % 128;
        int remainder = next % 2;
        SessionParameters cardSessionParameters = this.cardSessionParameters;
        int after = step + 19;
        accessStep = after % 128;
        if (after % 2 != 0) {
            int trap = 35 / 0;
        }
        return cardSessionParameters;
    }

    /**
     * Returns null until setTerminalSession has been called. The counter update ends on every
     * path: from accessParity 1, next is 6 so accessStep becomes 6, then after is 23 and
     * accessParity becomes 23.
     */
    Session getTerminalSession() {
        int zero = 2 % 2;
        int next = accessParity + 5;
        int step = accessStep = next % 128;
        int remainder = next % 2;
        Session terminalSession = this.terminalSession;
        int after = step + 17;
        accessParity = after % 128;
        int afterRemainder = after % 2;
        return terminalSession;
    }

    // Reflectively reads entries from the context's package data, compares them with two expected
    // values and returns a four-slot array whose last slot holds the computed check value.
    public static Object[] loadReflectedHandles(Context context, int seed, int request) {
        // Every failure ends in the outer catch, which hands it to rethrow unchanged; the labeled
        // blocks only decide whether a failure is reported or replaced by a result. A break to
        // fail reports the error, while breaks to verify or inspect, and breaks out of the scan
        // loops, fall through to the no-match array built after those blocks.
        try {
            // One cache key serves all three places that call the three-int method, so whichever
            // runs first resolves and stores the Method and the others reuse it instead of
            // resolving again.
            Integer cacheKey = -92680163;
            // Middle argument of the three-int call on both no-match paths, the null-context path
            // and the fallback; the match path passes 16 in its place.
            Integer zeroArg = 0;
            Throwable failure;
            fail: {
                // Without a context there is nothing to query, so the method answers at once with
                // the same shape as the no-match result: seed in both int slots, null in slot 2
                // and the three-int call's result in slot 3.
                if (context == null) {
                    // Slots 0, 1 and 3 each hold a one-element int array, so callers read values
                    // as ((int[]) result[i])[0]; on all three return paths slot 2 is null.
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = seed;
                    second[0] = seed;
                    result[2] = null;
                    // Depends only on seed: fixed constants are mixed in with NOT and OR, the two
                    // terms are multiplied by 262 and summed with a constant, and any int overflow
                    // wraps silently.
                    int code = (~(0x2d279171 | seed) | 0xe08c0bf6) * 262 - 1472333746
                            + (~(~seed | 0x2d279171) | 0xe08c0bf6) * 262;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = zeroArg;
                        args[0] = request;
                        // On a cache miss the class comes from ReflectionCache.resolveClass, the
                        // method name from decodeName, and the Method found with three int
                        // parameters is stored; the Android calls on fixed inputs are used only to
                        // build the resolveClass arguments.
                        Object method = ReflectionCache.methodCache.get(cacheKey);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // Each argument is a comparison or a library call on fixed inputs
                            // turned into a small integer; the chained ternaries map a double or
                            // long to -1, 0 or 1 before the fixed additions.
                            Class target = (Class) ReflectionCache.resolveClass((char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1842,
                                    20 - KeyEvent.keyCodeFromString(""));
                            byte count = (byte) 0;
                            byte start = (byte) count;
                            Object[] names = new Object[1];
                            // With count 0, decodeName writes its starting value once and returns
                            // a one-character name without reading methodNameBytes.
                            decodeName(count, start, (byte) start, names);
                            method = target.getMethod((String) names[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(cacheKey, method);
                        }
                        // Invoked as a static method, with a null receiver, on request, 0 and
                        // code; the boxed Integer it returns is unboxed into slot 3. A failure
                        // here breaks to fail and is reported, not replaced by a result.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break fail;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // A failure while building the expected values, reading the entries array, or
                // preparing an entry inside the scan breaks here; the remaining work is skipped
                // and the fallback array is returned instead of an error.
                verify: {
                    Object[] expected;
                    int notSeed;
                    String firstValue;
                    Throwable verifyError;
                    try {
                        // -(-x) is x, and (a & b) + (a | b) always equals a + b, so the offset
                        // handed to decodeString is this library-derived value plus 0x7f.
                        int i3 = -(-(ViewConfiguration.getWindowTouchSlop() >> 8));
                        Object[] decodedType = new Object[1];
                        decodeString((i3 & 0x7f) + (i3 | 0x7f), null, null,
                                "",
                                decodedType);
                        // The decoded class name fixes the element type of the two-slot expected
                        // array. Array.newInstance gives a typed array, so storing an object of
                        // another type would throw ArrayStoreException, which the catches around
                        // the stores turn into the fallback.
                        expected = (Object[]) Array.newInstance(Class.forName((String) decodedType[0]), 2);
                        int i4 = -KeyEvent.getDeadChar(0, 0);
                        int i5 = i4 * 491;
                        int i6 = ~i4;
                        // notSeed, like invertedSeed further down, is ~seed; the long expressions
                        // that follow mix these with Android-derived terms to form decoder
                        // offsets, lengths, shifts and rotations, so those values depend on seed
                        // as well.
                        notSeed = ~seed;
                        int i7 = ~(0xffffff80 | i4);
                        int i8 = ~(0xffffff80 ^ seed | ~0x7f & seed);
                        Object[] decodedValue = new Object[1];
                        // Patterns such as (a ^ b | a & b) equal a | b, while ((a | b) << 1) - (a
                        // ^ b) and (a ^ b) + ((a & b) << 1) both equal a + b; read that way, these
                        // expressions are sums of products of small terms.
                        decodeString((i5 & ~0xf296) + (i5 | 0xffff0d69) + (i6 ^ 0xffffff80 | i6 & ~0x7f | notSeed) * -490
                                + (i7 ^ i8 | i8 & i7) * 490 + ~i4 * 490, null, null,
                                "",
                                decodedValue);
                        firstValue = (String) decodedValue[0];
                    } catch (Throwable thrown) {
                        verifyError = thrown;
                        break verify;
                    }
                    // Failures from constructor and method calls break here, after the nested try
                    // has chosen the throwable's cause when it has one; the outcome is the same
                    // fallback result as a break to verify.
                    inspect: {
                        Object firstExpected;
                        Throwable inspectError;
                        try {
                            // The decoded value sits in a one-element array because newInstance
                            // takes the constructor arguments as a varargs array.
                            Object[] args = {firstValue};
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int i3 = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                            int i4 = i3 * -419;
                            int i5 = ((i4 | 0xcf36) << 1) - (i4 ^ 0xcf36);
                            int i6 = ~(seed | 0x7e) * 420;
                            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
                            int i8 = ~i3;
                            int i9 = (i8 ^ 0x7e | i8 & 0x7e) * -420;
                            int i10 = ~(i8 & ~0x7e | i8 ^ 0xffffff81);
                            int i11 = ~(notSeed ^ 0x7e | notSeed & 0x7e);
                            Object[] decodedType = new Object[1];
                            decodeString(((i7 | i9) << 1) - (i7 ^ i9) + (i10 ^ i11 | i10 & i11) * 420, null, null,
                                    "",
                                    decodedType);
                            // Finds the declared constructor taking one String on the decoded
                            // class and calls it with firstValue; the new object becomes
                            // expected[0].
                            firstExpected = Class.forName((String) decodedType[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable thrown) {
                            // Throwing the cause and catching it again just stores the cause, or
                            // the original throwable when there is none, in inspectError before
                            // leaving the block.
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable unwrapped) {
                                inspectError = unwrapped;
                                break inspect;
                            }
                        }
                        int invertedSeed;
                        int seedMix;
                        String secondValue;
                        try {
                            // The store into the typed array happens inside this try, so an object
                            // of the wrong type counts as a verify failure and leads to the
                            // fallback.
                            expected[0] = firstExpected;
                            int i5 = -(ViewConfiguration.getLongPressTimeout() >> 16);
                            invertedSeed = ~seed;
                            int i6 = ~i5;
                            // 0xffffff80 ^ x | ~0x7f & x sets every bit above bit 6 and keeps the
                            // low seven bits of x, so seedMix is 0xffffff80 plus the low seven
                            // bits of invertedSeed; it is reused when the parser class name is
                            // decoded.
                            seedMix = 0xffffff80 ^ invertedSeed | ~0x7f & invertedSeed;
                            int i7 = i5 * 193 + 24511 + (~(i6 | 0x7f) | invertedSeed) * -192
                                    - ~((~seedMix | ~(~i5 | 0xffffff80)) * -384) - 1;
                            int i8 = i6 & ~0x7f | i6 ^ 0xffffff80;
                            int i9 = ~(i8 & seed | i8 ^ seed);
                            int i10 = ~(0xffffff80 ^ notSeed | ~0x7f & notSeed | i5);
                            int i11 = i9 & i10 | i9 ^ i10;
                            int i12 = ~(i5 | 0x7f | seed);
                            int i13 = (i12 & i11 | i11 ^ i12) * 192;
                            Object[] decodedValue = new Object[1];
                            decodeString((i7 & i13) + (i13 | i7), null, null,
                                    "",
                                    decodedValue);
                            secondValue = (String) decodedValue[0];
                        } catch (Throwable thrown) {
                            verifyError = thrown;
                            break verify;
                        }
                        Object secondExpected;
                        try {
                            Object[] args = {secondValue};
                            int i5 = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            Object[] decodedType = new Object[1];
                            decodeString(i5, null, null,
                                    "",
                                    decodedType);
                            // Same construction as for expected[0], now with secondValue; both
                            // expected objects exist before any entry is scanned.
                            secondExpected = Class.forName((String) decodedType[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable unwrapped) {
                                inspectError = unwrapped;
                                break inspect;
                            }
                        }
                        try {
                            expected[1] = secondExpected;
                        } catch (Throwable thrown) {
                            verifyError = thrown;
                            break verify;
                        }
                        Object service;
                        try {
                            // Resolves a class and a no-argument method by decoded names and calls
                            // that method on context; the returned object, service, is the
                            // receiver of the two-argument call further down.
                            int resolveOpacity = Drawable.resolveOpacity(0, 0);
                            int i5 = resolveOpacity * -589 + 13593;
                            int i6 = ~(0xffffffe8 ^ resolveOpacity | ~0x17 & resolveOpacity);
                            int i7 = ~(0xffffffe8 ^ notSeed | ~0x17 & notSeed) | i6 | ~(notSeed ^ resolveOpacity | notSeed & resolveOpacity);
                            int i8 = ~resolveOpacity;
                            int i9 = i8 ^ 0x17 | i8 & 0x17;
                            int i10 = ~(i9 ^ seed | i9 & seed);
                            int i11 = (i7 ^ i10 | i7 & i10) * 590;
                            int i12 = (i5 & i11) + (i5 | i11);
                            int i13 = ~(0xffffffe8 ^ notSeed | ~0x17 & notSeed);
                            int i14 = i13 & i6 | i13 ^ i6;
                            int i15 = ~(resolveOpacity | notSeed);
                            int i16 = (i14 & i15 | i14 ^ i15) * -1180;
                            int i17 = (i12 & i16) + (i16 | i12);
                            int i18 = ~(i8 | invertedSeed);
                            int i19 = ~(invertedSeed ^ 0x17 | invertedSeed & 0x17);
                            int i20 = (i18 & i19 | i18 ^ i19) * 590;
                            int i21 = ((i17 | i20) << 1) - (i20 ^ i17);
                            int i22 = -TextUtils.indexOf("", "", 0);
                            int i23 = i22 * 193;
                            int i24 = ((i23 | 0x86f3) << 1) - (i23 ^ 0x86f3);
                            int i25 = ~i22;
                            int i26 = ~(i25 & 0xb3 | i25 ^ 0xb3);
                            int i27 = (i26 & notSeed | notSeed ^ i26) * -192;
                            int i28 = (i24 & i27) + (i27 | i24);
                            int i29 = ~i22;
                            int i30 = (~(i29 ^ 0xffffff4c | i29 & ~0xb3) | ~(0xffffff4c ^ notSeed | ~0xb3 & notSeed)) * -384;
                            int i31 = i29 & ~0xb3 | i29 ^ 0xffffff4c;
                            int i32 = ~(i31 & seed | i31 ^ seed);
                            int i33 = ~(0xffffff4c | invertedSeed | i22);
                            int i34 = i32 & i33 | i32 ^ i33;
                            int i35 = i22 & 0xb3 | i22 ^ 0xb3;
                            int i36 = ~(i35 & seed | i35 ^ seed);
                            int i37 = ((i28 | i30) << 1) - (i28 ^ i30) + (i36 & i34 | i34 ^ i36) * 192;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i38 = -(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            int i39 = i38 * 592;
                            int i40 = ((i39 | 0xffffd684) << 1) - (i39 ^ 0xffffd684);
                            int i41 = ~i38;
                            int i42 = -(-(~(i41 ^ 0x12 | i41 & 0x12) * -1182));
                            int i43 = i41 ^ 0xffffffed | i41 & ~0x12;
                            int i44 = ~(i43 & notSeed | i43 ^ notSeed);
                            int i45 = ~(i38 & 0x12 | i38 ^ 0x12);
                            int i46 = (i40 & i42) + (i40 | i42) + (i45 & i44 | i44 ^ i45) * -591;
                            int i47 = seed ^ i41 | i41 & seed;
                            int i48 = (i47 & ~0x12 | i47 ^ 0xffffffed) * 591;
                            Object[] decodedType;
                            Object[] typeHolder = decodedType = new Object[1];
                            // decodeChars receives the length, the per-character shift, reverse
                            // set to true and a rotation derived from the global action key
                            // timeout term; the name it builds goes to Class.forName.
                            decodeChars(i21, i37, true,
                                    "",
                                    (i46 & i48) + (i48 | i46), decodedType);
                            Class<?> type = Class.forName((String) typeHolder[0]);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int i49 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                            int i50 = i49 * -665;
                            int i51 = ~i49;
                            int i52 = (i50 & 0x162e) + (i50 | 0x162e) + i51 * -333;
                            int i53 = ~(i51 ^ notSeed | i51 & notSeed);
                            int i54 = ~(seed | 0x11);
                            int i55 = -(-((i53 & i54 | i53 ^ i54) * 333));
                            int i56 = ~(i51 & seed | i51 ^ seed);
                            int i57 = ~(notSeed ^ 0x11 | notSeed & 0x11);
                            int i58 = ((i52 | i55) << 1) - (i55 ^ i52) - ~-(-((i56 & i57 | i56 ^ i57) * 333)) - 1;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int i59 = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                            int i60 = ((i59 | 0xb3) << 1) - (i59 ^ 0xb3);
                            int i61 = -(ViewConfiguration.getPressedStateDuration() >> 16);
                            int i62 = i61 * -1529;
                            int i63 = ~i61;
                            int i64 = i63 & ~0xb | i63 ^ 0xfffffff4;
                            int i65 = ~(i64 & invertedSeed | i64 ^ invertedSeed);
                            int i66 = ~i61;
                            int i67 = i66 ^ 0xb | i66 & 0xb;
                            int i68 = ~(i67 ^ seed | i67 & seed);
                            int i69 = i65 ^ i68 | i65 & i68;
                            int i70 = 0xfffffff4 ^ i61 | ~0xb & i61;
                            int i71 = ~(i70 ^ seed | i70 & seed);
                            int i72 = ~(i66 ^ 0xfffffff4 | i66 & ~0xb);
                            int i73 = ~(i66 ^ notSeed | i66 & notSeed);
                            int i74 = ~(i66 ^ seed | i66 & seed);
                            int i75 = 0xfffffff4 | invertedSeed;
                            int i76 = ~(i61 & i75 | i75 ^ i61);
                            Object[] decodedMethod;
                            Object[] methodHolder = decodedMethod = new Object[1];
                            decodeChars(i58, i60, false,
                                    "",
                                    (i62 & ~0x20d3) + (i62 | 0xffffdf2c) + (i69 ^ i71 | i69 & i71) * 765
                                    - ~((i72 ^ i73 | i72 & i73) * 1530) - 1 + (i76 & i74 | i74 ^ i76) * 765, decodedMethod);
                            // getMethod(name, null) and invoke(context, null) treat null as an
                            // empty parameter list, so this finds and calls a public method taking
                            // no arguments, with context as the receiver.
                            service = type.getMethod((String) methodHolder[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable unwrapped) {
                                inspectError = unwrapped;
                                break inspect;
                            }
                        }
                        Object name;
                        try {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int i5 = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
                            int i6 = i5 * -183;
                            int i7 = ~i5;
                            int i8 = i5 ^ 0xffffffe9 | i5 & ~0x16;
                            int i9 = (i6 & 0xfe6) + (i6 | 0xfe6) + (i7 & 0x16 | i7 ^ 0x16) * -368
                                    - ~((i8 & notSeed | i8 ^ notSeed) * 184) - 1;
                            int i10 = ~i5;
                            int i11 = ~(i10 & ~0x16 | i10 ^ 0xffffffe9);
                            int i12 = ~(invertedSeed ^ i5 | invertedSeed & i5);
                            int i13 = i11 & i12 | i11 ^ i12;
                            int i14 = ~(i5 & 0x16 | i5 ^ 0x16);
                            int i15 = (i14 & i13 | i13 ^ i14) * 184;
                            int i16 = ((i9 | i15) << 1) - (i15 ^ i9);
                            int i17 = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            int i18 = (i17 ^ 0xb3) + ((i17 & 0xb3) << 1);
                            int i19 = -ExpandableListView.getPackedPositionGroup(0L);
                            int i20 = ~i19;
                            int i21 = ~(i20 & notSeed | i20 ^ notSeed);
                            int i22 = ~i19;
                            int i23 = ~(i22 & 0x11 | i22 ^ 0x11);
                            int i24 = i21 & i23 | i21 ^ i23;
                            int i25 = 0xffffffee ^ i19 | ~0x11 & i19;
                            int i26 = ~(i25 ^ seed | i25 & seed);
                            int i27 = i19 & ~0x11 | 0xffffffee ^ i19;
                            int i28 = i19 * 714 - 12104 + (i24 ^ i26 | i24 & i26) * -713
                                    - ~(~(i27 & seed | i27 ^ seed) * 1426) - 1;
                            int i29 = -(-(~(0xffffffee ^ notSeed | ~0x11 & notSeed) * 713));
                            Object[] decodedType;
                            Object[] typeHolder = decodedType = new Object[1];
                            decodeChars(i16, i18, true,
                                    "",
                                    (i28 ^ i29) + ((i28 & i29) << 1), decodedType);
                            Class<?> type = Class.forName((String) typeHolder[0]);
                            int i30 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] decodedMethod = new Object[1];
                            decodeString((i30 ^ 0x7f) + ((i30 & 0x7f) << 1), null, null,
                                    "",
                                    decodedMethod);
                            // A second no-argument call on context; its result, name, becomes the
                            // first argument of the two-argument call on service.
                            name = type.getMethod((String) decodedMethod[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable unwrapped) {
                                inspectError = unwrapped;
                                break inspect;
                            }
                        }
                        Object info;
                        try {
                            // args holds name and the int 64 in the order of the (String, int)
                            // parameter types asked of getMethod; the call is made on service, so
                            // service must be an instance of the decoded class.
                            Object[] args = new Object[2];
                            args[1] = 64;
                            args[0] = name;
                            int alpha = Color.alpha(0);
                            int i5 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                            int i6 = -(-Color.red(0));
                            Object[] decodedType;
                            Object[] typeHolder = decodedType = new Object[1];
                            // Color.alpha(0) is 0, so by (a ^ b) + ((a & b) << 1) = a + b the
                            // length passed here is 0 + 0x21.
                            decodeChars((alpha ^ 0x21) + ((alpha & 0x21) << 1), ((i5 | 0xb0) << 1) - (i5 ^ 0xb0), false,
                                    "",
                                    (i6 & 0x12) + (i6 | 0x12), decodedType);
                            Class<?> type = Class.forName((String) typeHolder[0]);
                            int i7 = -TextUtils.indexOf("", '0', 0);
                            int i8 = ~i7;
                            int i9 = i8 ^ 0xffffff81 | i8 & ~0x7e;
                            int i10 = notSeed ^ i7 | notSeed & i7;
                            int i11 = ~(0xffffff81 ^ i7 | ~0x7e & i7);
                            int i12 = ~(i7 & seed | i7 ^ seed);
                            int i13 = ~(i8 ^ seed | i8 & seed);
                            Object[] decodedMethod = new Object[1];
                            decodeString(i7 * -317 - -40194 - ~-(-((~(i10 ^ 0x7e | i10 & 0x7e) | ~(i9 ^ seed | i9 & seed)) * -318)) - 1
                                    + (i12 & i11 | i11 ^ i12) * -318 - ~-(-((~0x7e & i13 | 0xffffff81 ^ i13) * 318)) - 1,
                                    null, null,
                                    "",
                                    decodedMethod);
                            info = type.getMethod((String) decodedMethod[0], String.class, int.class).invoke(service, args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable unwrapped) {
                                inspectError = unwrapped;
                                break inspect;
                            }
                        }
                        Object[] entries;
                        int entryCount;
                        int entryIndex;
                        try {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i6 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            Object[] decodedType = new Object[1];
                            decodeString((i6 & 0x7e) + (i6 | 0x7e), null, null,
                                    "",
                                    decodedType);
                            // The decoded field is read with getField, so it has to be public, and
                            // it must hold an Object array or the cast fails and the fallback
                            // result is used.
                            Class<?> type = Class.forName((String) decodedType[0]);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int i7 = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            Object[] decodedField = new Object[1];
                            decodeString(i7, null, null, "", decodedField);
                            entries = (Object[]) type.getField((String) decodedField[0]).get(info);
                            // entryCount is taken once, so the scan works over the array as it was
                            // here; an empty array ends the scan at once and yields the fallback
                            // result.
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable thrown) {
                            verifyError = thrown;
                            break verify;
                        }
                        // Each pass turns one entry into a parsed object and compares it with both
                        // expected values. The first match returns at once, and a failure on any
                        // entry ends the whole scan rather than moving on to the next entry.
                        scan: while (entryIndex < entryCount) {
                            Object entry;
                            String typeName;
                            try {
                                entry = entries[entryIndex];
                                int i6 = ViewConfiguration.getLongPressTimeout() >> 16;
                                Object[] decodedName = new Object[1];
                                // The same type name is decoded again for every entry; it is the
                                // argument of the static factory method looked up next.
                                decodeString((i6 ^ 0x7f) + ((i6 & 0x7f) << 1), null, null, "", decodedName);
                                typeName = (String) decodedName[0];
                            } catch (Throwable thrown) {
                                verifyError = thrown;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] args = {typeName};
                                int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                int i6 = packedPositionType * -949;
                                int i7 = ~(0xffffff80 | invertedSeed);
                                int i8 = ~packedPositionType;
                                int i9 = ~(i8 ^ seed | i8 & seed);
                                int i10 = ~(invertedSeed ^ packedPositionType | invertedSeed & packedPositionType);
                                int i11 = ~(seed ^ 0x7f | seed & 0x7f);
                                int i12 = (i6 & ~0x1d6ca) + (i6 | 0xfffe2935) + (i7 ^ i9 | i7 & i9) * 1900
                                        + (i10 ^ i11 | i10 & i11) * -950;
                                int i13 = ~(invertedSeed ^ 0x7f | invertedSeed & 0x7f);
                                int i14 = ~(packedPositionType & seed | packedPositionType ^ seed);
                                int i15 = (i14 & i13 | i13 ^ i14) * 950;
                                Object[] decodedType = new Object[1];
                                decodeString(((i12 | i15) << 1) - (i12 ^ i15), null, null,
                                        "",
                                        decodedType);
                                Class<?> type = Class.forName((String) decodedType[0]);
                                float maxVolume = AudioTrack.getMaxVolume();
                                int i16 = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                                int i17 = (i16 & 0xa) + (i16 | 0xa);
                                int i18 = ViewConfiguration.getTouchSlop() >> 8;
                                int i19 = i18 * 70;
                                int i20 = ~i18;
                                int i21 = i20 ^ 0xffffff4a | i20 & ~0xb5;
                                int i22 = ~(i21 & seed | i21 ^ seed);
                                int i23 = i18 & 0xb5 | i18 ^ 0xb5;
                                int i24 = ~(i23 & seed | i23 ^ seed);
                                int i25 = ~i18;
                                int i26 = ~(i25 & 0xb5 | i25 ^ 0xb5) | ~(i20 ^ seed | i20 & seed);
                                int i27 = ~(seed ^ 0xb5 | seed & 0xb5);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int i28 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                int i29 = i28 * 221;
                                int i30 = (i29 ^ 0xfffff772) + ((i29 & ~0x88d) << 1);
                                int i31 = ~i28;
                                int i32 = notSeed | i28;
                                int i33 = (~(i31 & ~0xa | i31 ^ 0xfffffff5) | ~(i32 & 0xa | i32 ^ 0xa)) * 220;
                                int i34 = ~(notSeed ^ 0xa | notSeed & 0xa);
                                int i35 = (i30 & i33) + (i33 | i30) + (i34 & i28 | i28 ^ i34) * -440;
                                int i36 = -(-((i28 & 0xa | i28 ^ 0xa | seed) * 220));
                                Object[] decodedMethod;
                                Object[] methodHolder = decodedMethod = new Object[1];
                                decodeChars(i17, (i19 ^ 0xffffcfec) + ((i19 & ~0x3013) << 1) + (i22 & i24 | i22 ^ i24) * 69
                                        + (i26 & i27 | i26 ^ i27) * -69 - ~(~(~0xb5 & i18 | 0xffffff4a ^ i18) * 69) - 1,
                                        false, "",
                                        (i35 ^ i36) + ((i36 & i35) << 1), decodedMethod);
                                // Invoked with a null receiver, so the method found must be
                                // static; its result, factory, is the receiver of the InputStream
                                // method called later for this entry.
                                factory = type.getMethod((String) methodHolder[0], String.class).invoke(null, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable unwrapped) {
                                    inspectError = unwrapped;
                                    break;
                                }
                            }
                            byte[] encoded;
                            try {
                                int i6 = -View.resolveSizeAndState(0, 0, 0);
                                Object[] decodedType = new Object[1];
                                decodeString((i6 & 0x7f) + (i6 | 0x7f), null, null,
                                        "",
                                        decodedType);
                                Class<?> type = Class.forName((String) decodedType[0]);
                                int i7 = ViewConfiguration.getFadingEdgeLength() >> 16;
                                int i8 = i7 * -520;
                                int i9 = ((i8 | 0x166e) << 1) - (i8 ^ 0x166e);
                                int i10 = ~i7 | 0xb;
                                int i11 = ~(i10 & seed | i10 ^ seed) * 521;
                                int i12 = (i9 & i11) + (i11 | i9) + ~(0xfffffff4 ^ i7 | ~0xb & i7) * -1042;
                                int i13 = ~(0xfffffff4 ^ i7 | ~0xb & i7);
                                int i14 = ~i7;
                                int i15 = ~(i14 & notSeed | i14 ^ notSeed | 0xb);
                                int i16 = -(-((i15 & i13 | i13 ^ i15) * 521));
                                int i17 = ((i12 | i16) << 1) - (i16 ^ i12);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int i18 = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                int i19 = i18 * 628;
                                int i20 = seed | 0xb6;
                                int i21 = ~i18;
                                int i22 = ((i19 | 0x1be78) << 1) - (i19 ^ 0x1be78)
                                        - ~-(-((i20 & i21 | i20 ^ i21) * -627)) - 1;
                                int i23 = ~(~0xb6 & seed | 0xffffff49 ^ seed);
                                int i24 = (i23 & i18 | i18 ^ i23) * -627;
                                int i25 = ~(notSeed ^ 0xb6 | notSeed & 0xb6);
                                int i26 = ~(i18 | seed);
                                int i27 = ((i22 | i24) << 1) - (i22 ^ i24) + (i26 & i25 | i25 ^ i26) * 627;
                                int i28 = -Gravity.getAbsoluteGravity(0, 0);
                                int i29 = i28 * 450;
                                int i30 = ~i28;
                                int i31 = ~(i30 | 7);
                                int i32 = 0xfffffff8 ^ i28 | ~7 & i28;
                                int i33 = ~(i32 ^ seed | i32 & seed);
                                int i34 = (i29 ^ 0xfffff3c0) + ((i29 & ~0xc3f) << 1) + (i31 ^ i33 | i33 & i31) * 449;
                                int i35 = ~(i30 ^ 7 | i30 & 7) * -1347;
                                int i36 = ~i28;
                                int i37 = ~(i36 & 7 | i36 ^ 7);
                                int i38 = ~7 & invertedSeed | 0xfffffff8 ^ invertedSeed;
                                int i39 = ~(i28 & i38 | i38 ^ i28);
                                Object[] decodedMethod;
                                Object[] methodHolder = decodedMethod = new Object[1];
                                decodeChars(i17, i27, false, "",
                                        ((i34 | i35) << 1) - (i35 ^ i34) - ~-(-((i39 & i37 | i37 ^ i39) * 449)) - 1,
                                        decodedMethod);
                                // Each entry must be an instance of the decoded class, and its
                                // no-argument method must return a byte array, or the cast or the
                                // call fails and the scan ends.
                                encoded = (byte[]) type.getMethod((String) methodHolder[0], null).invoke(entry, null);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable unwrapped) {
                                    inspectError = unwrapped;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                // The bytes are wrapped in a ByteArrayInputStream because the
                                // method looked up on the factory next takes an InputStream
                                // parameter.
                                stream = new ByteArrayInputStream(encoded);
                            } catch (Throwable thrown) {
                                inspectError = thrown;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] args = {stream};
                                int i6 = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int i7 = i6 * -112;
                                int i8 = (i7 & ~0x378f) + (i7 | 0xffffc870);
                                int i9 = ~(0xffffff80 | invertedSeed);
                                int i10 = (i9 & i6 | i6 ^ i9) * 226;
                                int i11 = ((i8 | i10) << 1) - (i10 ^ i8);
                                int i12 = ~i6;
                                int i13 = ~(i12 ^ 0x7f | i12 & 0x7f);
                                int i14 = ~(i12 & seed | i12 ^ seed);
                                int i15 = i14 & i13 | i13 ^ i14;
                                // seedMix, computed while the expected values were built, feeds
                                // the offset used to decode this class name.
                                int i16 = ~(i6 & seedMix | seedMix ^ i6);
                                int i17 = -(-((i16 & i15 | i15 ^ i16) * -113));
                                Object[] decodedType = new Object[1];
                                decodeString((i11 & i17) + (i17 | i11) + ~(0xffffff80 ^ seed | ~0x7f & seed) * 113, null, null,
                                        "",
                                        decodedType);
                                Class<?> type = Class.forName((String) decodedType[0]);
                                int i18 = -(ViewConfiguration.getTouchSlop() >> 8);
                                int i19 = i18 * 829;
                                int i20 = ((i19 | 0x3d87) << 1) - (i19 ^ 0x3d87);
                                int i21 = ~i18;
                                int i22 = ~(i21 & ~0x13 | i21 ^ 0xffffffec);
                                int i23 = ~(notSeed ^ i18 | notSeed & i18 | 0x13);
                                int i24 = (i22 & i23 | i22 ^ i23) * -828;
                                int i25 = i18 & 0x13 | i18 ^ 0x13;
                                int i26 = (i20 & i24) + (i24 | i20) + (i25 ^ notSeed | i25 & notSeed) * -828;
                                int i27 = -(-(~i25 * 828));
                                int i28 = (i26 & i27) + (i27 | i26);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int i29 = -(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                int i30 = ((i29 | 0xb6) << 1) - (i29 ^ 0xb6);
                                int indexOf = TextUtils.indexOf("", "", 0);
                                int i31 = indexOf * 371;
                                int i32 = ~(~2 & notSeed | 0xfffffffd ^ notSeed);
                                int i33 = ~(~indexOf | seed);
                                int i34 = (i31 ^ 0x2e6) + ((i31 & 0x2e6) << 1) + (i32 & i33 | i32 ^ i33) * -370;
                                int i35 = ~(~indexOf | notSeed);
                                int i36 = ~(~2 & seed | 0xfffffffd ^ seed);
                                int i37 = i35 & i36 | i35 ^ i36;
                                int i38 = indexOf & 2 | indexOf ^ 2;
                                int i39 = ~i38;
                                int i40 = (i37 & i39 | i37 ^ i39) * -370;
                                Object[] decodedMethod;
                                Object[] methodHolder = decodedMethod = new Object[1];
                                decodeChars(i28, i30, false,
                                        "",
                                        (i34 & i40) + (i40 | i34) + ~i38 * 370, decodedMethod);
                                // The parsed object is built once per entry and then compared with
                                // each expected object in the loop below.
                                parsed = type.getMethod((String) methodHolder[0], InputStream.class).invoke(factory, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable unwrapped) {
                                    inspectError = unwrapped;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                // The loop below bounds expectedIndex by 2, the length given to
                                // Array.newInstance when expected was created.
                                int expectedCount = expected.length;
                                expectedIndex = 0;
                            } catch (Throwable thrown) {
                                inspectError = thrown;
                                break;
                            }
                            while (true) {
                                Object candidate;
                                try {
                                    // Once both expected objects were tried without a match, the
                                    // scan moves to the next entry; this is the only place
                                    // entryIndex advances.
                                    if (expectedIndex >= 2) {
                                        entryIndex++;
                                        continue scan;
                                    }
                                    candidate = expected[expectedIndex];
                                } catch (Throwable thrown) {
                                    inspectError = thrown;
                                    break;
                                }
                                Object actual;
                                try {
                                    int i7 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    int i8 = i7 * 881;
                                    int i9 = (i8 ^ 0x7502) + ((i8 & 0x7502) << 1);
                                    int i10 = ~i7;
                                    int i11 = ~(i10 ^ 0xffffffdd | i10 & ~0x22);
                                    int i12 = ~(i10 ^ seed | i10 & seed);
                                    int i13 = i11 & i12 | i11 ^ i12;
                                    int i14 = ~(~0x22 & seed | 0xffffffdd ^ seed);
                                    int i15 = -(-((i13 & i14 | i13 ^ i14) * -880));
                                    int i16 = (i9 ^ i15) + ((i9 & i15) << 1);
                                    int i17 = ~(i10 | notSeed);
                                    int i18 = i17 & 0x22 | i17 ^ 0x22;
                                    int i19 = ~(i7 & seed | i7 ^ seed);
                                    int i20 = (i18 & i19 | i18 ^ i19) * -880;
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    int i21 = -(-(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                    int i22 = offsetBefore * 592;
                                    int i23 = ~offsetBefore;
                                    int i24 = i23 ^ 0xfffffffe | i23 & ~1;
                                    int i25 = ~(i24 & notSeed | i24 ^ notSeed);
                                    int i26 = ~(offsetBefore | 1);
                                    int i27 = i23 & seed | seed ^ i23;
                                    Object[] decodedType;
                                    Object[] typeHolder = decodedType = new Object[1];
                                    decodeChars((i16 ^ i20) + ((i20 & i16) << 1) + i19 * 880, ((i21 | 0xac) << 1) - (i21 ^ 0xac),
                                            false,
                                            "",
                                            ((i22 | 0xfffffdb2) << 1) - (i22 ^ 0xfffffdb2)
                                            + ~(i23 ^ 1 | i23 & 1) * -1182 - ~((i26 & i25 | i25 ^ i26) * -591) - 1
                                            - ~((i27 & ~1 | i27 ^ 0xfffffffe) * 591) - 1, decodedType);
                                    Class<?> type = Class.forName((String) typeHolder[0]);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int i28 = -(-(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    int argb = Color.argb(0, 0, 0, 0);
                                    long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                                    int i29 = -(elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1);
                                    Object[] decodedMethod;
                                    Object[] methodHolder = decodedMethod = new Object[1];
                                    decodeChars((i28 & 0x16) + (i28 | 0x16), ((argb | 0xad) << 1) - (argb ^ 0xad), true,
                                            "",
                                            (i29 & 0xb) + (i29 | 0xb), decodedMethod);
                                    // The method giving the value to compare is resolved and
                                    // called again for each expected object, always with the same
                                    // parsed receiver.
                                    actual = type.getMethod((String) methodHolder[0], null).invoke(parsed, null);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable unwrapped) {
                                        inspectError = unwrapped;
                                        break;
                                    }
                                }
                                Object[] matched;
                                int checkArg;
                                try {
                                    // equals runs on the expected object with the parsed entry's
                                    // value as argument, so the expected class's equals decides
                                    // what counts as a match.
                                    if (!candidate.equals(actual)) {
                                        // The two steps add 0xffffff87, which is -121, and then
                                        // 0x7a, which is 122: a net increment of one, so index 0
                                        // becomes -121 and then 1.
                                        int i8 = ((expectedIndex | 0xffffff87) << 1) - (expectedIndex ^ 0xffffff87);
                                        expectedIndex = (i8 ^ 0x7a) + ((i8 & 0x7a) << 1);
                                        continue;
                                    }
                                    matched = new Object[4];
                                    int[] first = (int[]) (matched[0] = new int[1]);
                                    int[] second = (int[]) (matched[1] = new int[1]);
                                    matched[3] = new int[1];
                                    first[0] = seed;
                                    // ~(x & 1) & (x | 1) is x ^ 1, so slot 1 holds seed with its
                                    // lowest bit flipped: seed 6 gives 7 and seed 7 gives 6. That
                                    // difference from seed, together with 16 as the middle
                                    // argument, sets the match result apart from the no-match
                                    // results.
                                    second[0] = ~(seed & 1) & (seed | 1);
                                    matched[2] = null;
                                    // Like the no-match codes, checkArg depends only on seed,
                                    // combined with fixed constants and multiplied by 464 or -464;
                                    // it becomes the third argument of the call below.
                                    checkArg = 2065526598 + (~(0x22814b1e | notSeed) | 0xd850a0c0 | ~(notSeed | 0x27ae1f25)) * 464
                                            + (0xfad1ebde | seed) * -464 + (~(seed | 0x27ae1f25) | 0xd850a0c0) * 464;
                                } catch (Throwable thrown) {
                                    inspectError = thrown;
                                    break;
                                }
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = checkArg;
                                    args[1] = 16;
                                    args[0] = request;
                                    // Shares the cache key with the other two call sites, so a
                                    // Method stored by an earlier call is reused; on a miss the
                                    // resolveClass arguments are built from further library calls
                                    // on fixed inputs.
                                    Object method = ReflectionCache.methodCache.get(cacheKey);
                                    if (method == null) {
                                        Class target = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                                KeyEvent.getDeadChar(0, 0) + 1843,
                                                TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                                        byte count = (byte) 0;
                                        byte start = (byte) count;
                                        Object[] names = new Object[1];
                                        decodeName(count, start, (byte) start, names);
                                        method = target.getMethod((String) names[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(cacheKey, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable unwrapped) {
                                        inspectError = unwrapped;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) matched[3])[0] = intValue;
                                    // Returns on the first match, so remaining expected objects
                                    // and entries are not examined.
                                    return matched;
                                } catch (Throwable thrown) {
                                    inspectError = thrown;
                                    break;
                                }
                            }
                            // Reached only after a failure broke out of the inner loop; it ends
                            // the scan too, so the fallback result is returned.
                            break;
                        }
                    }
                }
                // Result for no match, an empty entries array or a verify or inspect failure: seed
                // in both int slots, null in slot 2 and a seed-derived code passed with middle
                // argument 0.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                result[2] = null;
                // Depends only on seed: it is combined with fixed constants under NOT and OR,
                // multiplied by 301 or -301 and added to a constant, with int overflow wrapping
                // silently.
                int code = 116200236 + ~(0x32ccfc6 | seed) * -301 + (~(0xfcfbfa3d | seed) | ~(~seed | 0x228ce44)) * -301
                        + (~(seed | 0xfdd731bb) | 0xfcfbfa3d) * 301;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = zeroArg;
                    args[0] = request;
                    Object method = ReflectionCache.methodCache.get(cacheKey);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                1843 - TextUtils.getOffsetAfter("", 0), (byte) KeyEvent.getModifierMetaStateMask() + 21);
                        byte count = (byte) 0;
                        byte start = (byte) count;
                        Object[] names = new Object[1];
                        decodeName(count, start, (byte) start, names);
                        method = target.getMethod((String) names[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(cacheKey, method);
                    }
                    // A failure in this final call breaks to fail and is reported, unlike failures
                    // during the scan, which are replaced by this same result.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break fail;
                }
                ((int[]) result[3])[0] = intValue;
                return result;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is thrown when there is one and the throwable itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable throwable) {
            // rethrow lets checked throwables leave this method even though it declares none.
            throw rethrow(throwable);
        }
    }

    // Builds a method name from the method name table; the result goes to out[0].
    private static void decodeName(byte count, byte start, short base, Object[] out) {
        // position starts at 3 - 3 * start and is incremented before each table read, so the first
        // table index read is 4 - 3 * start.
        int position = 3 - start * 3;
        // The first character is 3 * base + 101 unless the table is missing; each later character
        // is the previous value plus the next table byte, so the table stores differences between
        // neighbours.
        int value = base * 3 + 101;
        // The name has count * 2 + 1 characters; with count 0, as the calls in
        // loadReflectedHandles pass, one character is written and the loop returns before any
        // table read.
        int last = count * 2;
        byte[] table = methodNameBytes;
        byte[] bytes = new byte[last + 1];
        int cursor;
        // With no table the starting value becomes position + last in place of the base-derived
        // one.
        if (table == null) {
            cursor = 0;
            value = position + last;
        } else {
            cursor = 0;
        }
        while (true) {
            position++;
            bytes[cursor] = (byte) value;
            if (cursor == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to a char from 0 to 255,
                // so negative bytes become chars above 127.
                out[0] = new String(bytes, 0);
                return;
            }
            cursor++;
            // Table bytes are signed, so a negative entry lowers the running value; the sum is an
            // int and only its low 8 bits survive the byte cast on the next pass.
            value = table[position] + value;
        }
    }

    /**
     * Called from the static initializer, which runs before any decodeName call can happen; it
     * sets the table and methodNameOffset together.
     */
    static void initMethodNames() {
        methodNameBytes = new byte[]{};
        methodNameOffset = 0xBE;
    }

    /**
     * Called first in the static initializer; decodeNameAlt reads the table it sets.
     */
    static void initAccessorNames() {
        accessorNameBytes = new byte[]{};
        accessorNameOffset = 0x23;
    }

    /**
     * Collects constructor arguments without checking them; validation waits for build, so setters
     * may be called in any order and more than once, the last value winning.
     */
    public static class Builder {
        /**
         * Named cardApduConnection here, but build passes it as the cardSeosConnection constructor
         * argument.
         */
        private SeosConnection cardApduConnection;
        private SessionParameters cardSessionParameters;
        private KeyNumber terminalKeyNumber;
        /**
         * Primitive flags default to false when their setters are never called.
         */
        private boolean terminalGlobalKey;
        private KeyNumber cardKeyNumber;
        private boolean cardGlobalKey;

        public Builder() {}

        /**
         * Each call makes a new instance sharing the same connection and parameter objects; a
         * missing connection, session parameters or key number is caught by the constructor's
         * checks here, not by the setters.
         */
        public TerminalAkeParameters build() {
            return new TerminalAkeParameters(this.cardApduConnection, this.cardSessionParameters, this.terminalKeyNumber, this.terminalGlobalKey, this.cardKeyNumber, this.cardGlobalKey);
        }

        /**
         * Every setter returns this, so calls can be chained before build.
         */
        public Builder setCardSeosConnection(SeosConnection cardApduConnection) {
            this.cardApduConnection = cardApduConnection;
            return this;
        }

        public Builder setCardSessionParameters(SessionParameters cardSessionParameters) {
            this.cardSessionParameters = cardSessionParameters;
            return this;
        }

        public Builder setTerminalKeyNumber(KeyNumber terminalKeyNumber) {
            this.terminalKeyNumber = terminalKeyNumber;
            return this;
        }

        /**
         * Stores a primitive, which the constructor boxes into the instance's Boolean field.
         */
        public Builder setTerminalGlobalKey(boolean terminalGlobalKey) {
            this.terminalGlobalKey = terminalGlobalKey;
            return this;
        }

        public Builder setCardKeyNumber(KeyNumber cardKeyNumber) {
            this.cardKeyNumber = cardKeyNumber;
            return this;
        }

        public Builder setCardGlobalKey(boolean cardGlobalKey) {
            this.cardGlobalKey = cardGlobalKey;
            return this;
        }
    }

    static {
        // Runs once at class initialization, before any static method or constructor of the class
        // can execute, so the tables, counters, flags and keys are set before the decoders read
        // them.
        TerminalAkeParameters.initAccessorNames();
        // decodeStep starts at 0 and decodeParity at 1, the same 0 and 1 pair later given to
        // accessStep and accessParity; the worked traces in the accessor comments start from these
        // values.
        TerminalAkeParameters.decodeStep = 0;
        TerminalAkeParameters.decodeParity = 1;
        TerminalAkeParameters.initMethodNames();
        TerminalAkeParameters.accessStep = 0;
        TerminalAkeParameters.accessParity = 1;
        // keyChars is set non-null here, so decodeString always runs its table conversion step.
        TerminalAkeParameters.keyChars = new char[]{};
        TerminalAkeParameters.keyValue = -834329739;
        // With both flags true, decodeString reads its byte input and returns from that branch.
        TerminalAkeParameters.decodeFromChars = true;
        TerminalAkeParameters.decodeFromBytes = true;
        TerminalAkeParameters.keySeed = -1860099624;
    }

    // Rebuilds a string from shifted characters, optionally rotated and reversed; the result goes to out[0].
    private static void decodeChars(int length, int shift, boolean reverse, String encoded, int rotation, Object[] out) {
        try {
            int zero = 2 % 2;
            // A null encoded string leaves input null; it is read only when length is above zero.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ArrayState state = new ArrayState();
            // length sets the size of the result, not the encoded string; encoded must have at
            // least length characters or input[state.index] throws and the error is rethrown.
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                // Finishing steps run once every character is built: first rotation, then
                // reversal.
                if (state.index >= length) {
                    // Rotates left by rotation places: with length 5 and rotation 2, "abcde"
                    // becomes "cdeab". rotation must not exceed length, or an arraycopy length
                    // turns negative and throws; zero or a negative value skips the step.
                    if (rotation > 0) {
                        state.offset = rotation;
                        char[] copy = new char[length];
                        // The copy is needed because both arraycopy calls write into decoded while
                        // they must read the characters in their original order.
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.offset, state.offset);
                        System.arraycopy(copy, state.offset, decoded, 0, length - state.offset);
                        // decodeStep is set from decodeParity here, the only write to decodeStep
                        // in this method.
                        int step = decodeParity + 87;
                        decodeStep = step % 128;
                        int remainder = step % 2;
                    }
                    // Reversal fills a new array; on the odd-step path reversed[i] is
                    // decoded[length - 1 - i], so "cdeab" becomes "baedc".
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            int step = decodeStep + 89;
                            decodeParity = step % 128;
                            if (step % 2 == 0) {
                                reversed[state.index] = decoded[length >> state.index >>> 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    // Called after each character with state in both arguments; no
                                    // statement in this loop increments state.index, so moving it
                                    // on is left to this call.
                                    Object method = ReflectionCache.methodCache.get(-1591734987);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1203),
                                                292 - (ViewConfiguration.getEdgeSlop() >> 16), 47 - Color.blue(0)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1591734987, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                            } else {
                                reversed[state.index] = decoded[length - state.index - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(-1591734987);
                                    if (method == null) {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        method = ((Class) ReflectionCache.resolveClass((char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1202),
                                                KeyEvent.keyCodeFromString("") + 292,
                                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 47))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1591734987, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                            }
                        }
                        decoded = reversed;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                int step = decodeStep + 11;
                decodeParity = step % 128;
                int remainder = step % 2;
                state.current = input[state.index];
                // Each character starts as shift plus the encoded char, cut to 16 bits by the
                // cast, and is then replaced by the Character returned from the call cached under
                // -1321112134 with that value and keySeed.
                decoded[state.index] = (char) (shift + state.current);
                int position = state.index;
                char ch = decoded[position];
                int seed = keySeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) ch;
                    // The Method is looked up once and cached; the Android calls on fixed
                    // arguments only build the resolveClass arguments.
                    Object method = ReflectionCache.methodCache.get(-1321112134);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass((char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                Color.rgb(0, 0, 0) + 16778206, 16 - TextUtils.indexOf("", "")))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1321112134, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    // A failure leaves the main loop with failure set; the code after the loop
                    // throws its cause, or the failure itself.
                    break;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // Same cache key as in the reversal loop, so one Method serves both places; as
                    // there, no statement here advances state.index.
                    Object method = ReflectionCache.methodCache.get(-1591734987);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (1202 - Color.blue(0)), AndroidCharacter.getMirror('0') + 244,
                                TextUtils.getOffsetAfter("", 0) + 47)).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1591734987, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue starts the next character; the break after the catch runs only when
                    // this call failed.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rebuilds a string through the key character table; the result goes to out[0].
    private static void decodeString(int offset, int[] codes, String chars, String bytes, Object[] out) {
        try {
            int zero = 2 % 2;
            // Both inputs are converted up front; a null argument simply leaves its array null,
            // which matters only if its branch is taken.
            byte[] byteInput = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
            char[] charInput = (char[]) (chars != null ? chars.toCharArray() : chars);
            // TableState carries the index and length used by the branch loops.
            TableState state = new TableState();
            char[] table = keyChars;
            Throwable failure;
            fail: {
                // When a key table is present, each entry is mapped through the call cached under
                // 729814081 into a new array; keyChars keeps its original entries.
                if (table != null) {
                    int step = decodeStep + 99;
                    decodeParity = step % 128;
                    int length;
                    char[] converted;
                    int index;
                    // The parity of decodeStep + 99 picks the first index copied: 0 when odd, 1
                    // when even. From decodeStep 0 the sum is 99, so copying starts at index 0.
                    if (step % 2 == 0) {
                        length = table.length;
                        converted = new char[length];
                        index = 1;
                    } else {
                        length = table.length;
                        converted = new char[length];
                        index = 0;
                    }
                    for (; index < length; index++) {
                        char entry = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.methodCache.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
                                        479 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 53)).getMethod("", int.class);
                                ReflectionCache.methodCache.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break fail;
                        }
                        converted[index] = charValue;
                    }
                    int after = decodeStep + 31;
                    decodeParity = after % 128;
                    int remainder = after % 2;
                    table = converted;
                }
                // mask comes from one reflective call on keyValue, resolved through a name built
                // by decodeNameAlt; it is subtracted from each table entry used below.
                int key = keyValue;
                int mask;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.methodCache.get(1603121196);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) (View.getDefaultSize(0, 0) + 52143),
                                View.resolveSizeAndState(0, 0, 0) + 1736, (android.os.Process.myTid() >> 22) + 20);
                        byte count = (byte) 0;
                        byte base = (byte) count;
                        Object[] names = new Object[1];
                        decodeNameAlt(count, base, (byte) (base - 1), names);
                        method = target.getMethod((String) names[0], int.class);
                        ReflectionCache.methodCache.put(1603121196, method);
                    }
                    mask = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break fail;
                }
                // Reads the byte input back to front: with bytes b0 b1 b2, decoded[0] comes from
                // b2 and decoded[2] from b0. Bytes are signed, so offset is added before indexing
                // and the sum must fall inside table, or the lookup throws and the error is
                // rethrown.
                if (decodeFromBytes) {
                    state.length = byteInput.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // The subtraction can go below zero; the char cast keeps the low 16 bits
                        // of the result.
                        decoded[state.index] = (char) (table[byteInput[state.length - 1 - state.index] + offset] - mask);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // As in decodeChars, nothing here increments state.index; the call
                            // cached under -547433537, given state in both arguments, is all that
                            // runs between characters.
                            Object method = ReflectionCache.methodCache.get(-547433537);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.resolveClass((char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 90,
                                        47 - KeyEvent.getDeadChar(0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break fail;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Mirrors the byte branch, but subtracts offset from each char before indexing
                // instead of adding it.
                if (decodeFromChars) {
                    state.length = charInput.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        int step = decodeStep + 75;
                        decodeParity = step % 128;
                        int remainder = step % 2;
                        decoded[state.index] = (char) (table[charInput[state.length - 1 - state.index] - offset] - mask);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(-547433537);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.resolveClass((char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                        89 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        View.MeasureSpec.getMode(0) + 47)).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break fail;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Final branch reads the int codes array, which must be non-null by the time it is
                // reached.
                state.length = codes.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int step = decodeStep + 113;
                    decodeParity = step % 128;
                    int next;
                    if (step % 2 == 0) {
                        decoded[state.index] = (char) (table[codes[state.length / state.index] * offset] << mask);
                        next = state.index >>> 1;
                    } else {
                        // The odd-step path reads codes back to front, subtracts offset before the
                        // table lookup and advances the index by one.
                        decoded[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - mask);
                        next = state.index + 1;
                    }
                    state.index = next;
                }
                out[0] = new String(decoded);
                return;
            }
            // Failures from any reflective call in this method arrive here; the cause is thrown
            // when present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Builds a method name from the accessor name table; the result goes to out[0].
    private static void decodeNameAlt(byte count, short base, byte start, Object[] out) {
        byte[] table = accessorNameBytes;
        // position is incremented before each read, so the first table index read is start + 5;
        // with start -1, as decodeString passes, that is index 4.
        int position = start + 4;
        int last = count * 2;
        // The first character is 76 - 4 * base, raised by last when the table is missing; later
        // characters add table bytes to the running value.
        int value = 76 - base * 4;
        byte[] bytes = new byte[last + 1];
        // cursor starts at -1 and is incremented before each write, so writing starts at index 0
        // and the name has count * 2 + 1 characters; count 0 gives one character with no table
        // read.
        int cursor = -1;
        if (table == null) {
            value += last;
        }
        while (true) {
            cursor++;
            bytes[cursor] = (byte) value;
            if (cursor == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to a char from 0 to 255.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += table[position];
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so nothing is checked at run time and the original
        // throwable propagates as is; callers infer T as RuntimeException and need no throws
        // clause. The RuntimeException return type lets them write throw rethrow(t), which the
        // language treats as ending the path.
        throw (T) thrown;
    }
}
