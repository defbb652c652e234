/*
 * Implements AuthorizationSource and builds a four-slot device-state result for callers of
 * queryDeviceState. That method resolves classes, methods and fields by reflection. Their names
 * come from decodeString, decodeNameA and decodeNameB, and resolved Method objects are memoized in
 * ReflectionCache.methodCache under fixed integer keys. The branch it takes depends on a null
 * context, a flag bit read from an object obtained from the context, membership of constants in a
 * Set returned reflectively, the SDK level, and a property comparison. Whichever branch runs ends
 * by invoking one cached three-int method for the status slot. The static counters sequenceA,
 * sequenceB, opCounter and opCounterAlt are shared by every method, and their parity picks some
 * branches.
 */
package com.assaabloy.mobilekeys.api.analytics.engine.reflection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse;
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.decoder.DecodeState4;

import java.lang.reflect.Method;
import java.util.Set;

import kotlin.coroutines.Continuation;

public final class MelSdsDaoImpl implements AuthorizationSource {
    /**
     * Set to 86 by initKeyTableA during class initialization; queryDeviceState masks it with 0xb
     * to get the name key for one constant lookup.
     */
    private static int keyA;

    private static int keyB;
    /**
     * Parity counters shared by requestAuthorization and queryDeviceState; every assignment takes
     * a sum modulo 128, so starting from 0 and 1 they stay in 0..127 and never go negative.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * Mirrors opCounter; decodeString writes one from the other modulo 128 and branches on the
     * parity of the intermediate sum.
     */
    private static int opCounterAlt;

    /**
     * Byte source that decodeNameB reads running differences from; it is filled by initKeyTableB
     * before any decoding can happen.
     */
    private static byte[] keyTableB;
    /**
     * Primary character source for decodeString; when it is non-null, characters are read from it
     * backwards from a computed start index, otherwise shortData is used.
     */
    private static byte[] encodedBytes;

    private static int opCounter;
    /**
     * Key words passed to decodeString's reflective helpers or mixed with the long constant there;
     * xorKeyC feeds the length helper, xorKeyE the position helper and xorKeyA the first-character
     * helper.
     */
    private static int xorKeyC;
    private static int xorKeyA;
    private static int xorKeyE;

    /**
     * Alternative character source read by decodeString only on paths where the byte source is
     * null.
     */
    private static short[] shortData;
    /**
     * Byte table that decodeNameA walks; its length also serves as the name key for the cached
     * status method lookups in queryDeviceState.
     */
    private static byte[] keyTableA;

    static {
        // The order of this block matters: keyA is zeroed here and then set to 86 by initKeyTableA
        // further down, so 86 is the value queryDeviceState sees.
        keyA = 0;
        keyTableB = null;
        // keyTableB is nulled and immediately filled, so decodeNameB never sees a null table after
        // class initialization.
        initKeyTableB();
        opCounter = 0;
        opCounterAlt = 1;
        initKeyTableA();
        sequenceA = 0;
        sequenceB = 1;
        // Fixed key words consumed by decodeString; they are assigned once here and never changed
        // by the shown methods.
        xorKeyE = 1145316475;
        xorKeyC = -1232739862;
        xorKeyA = 1437623621;
        encodedBytes = new byte[]{};
    }

    /**
     * Ignores the continuation and returns null. Its only effect is on sequenceB, and the second
     * assignment replaces the first, so with sequenceA at 0 sequenceB ends at 61.
     */
    @Override
    public final Object requestAuthorization(Continuation<? super AuthorizationResponse> continuation) {
        int sequence = sequenceA;
        sequenceB = (sequence + 47) % 128;
        sequenceB = (sequence + 61) % 128;
        return null;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(byte xorKey, int seed, short addend, int offset, int lengthKey, Object[] out) {
        // Every throwable, checked or not, ends in the outer catch and leaves through rethrow,
        // which throws it unchanged without needing a throws clause.
        try {
            DecodeState4 decodeState4 = new DecodeState4();
            StringBuilder sb = new StringBuilder();
            int keyC = xorKeyC;
            Throwable failure;
            // Reflective failures break out of this labeled block with failure set. Code after the
            // block then throws the cause, typically the target exception wrapped by
            // Method.invoke, in place of the wrapper.
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyC;
                    args[0] = lengthKey;
                    // The two-int helper is resolved once through ReflectionCache.resolveClass and
                    // cached under 1387733312. Later calls, including the position lookup below
                    // that shares the key, reuse it without resolving again.
                    Object method = ReflectionCache.methodCache.get(1387733312);
                    if (method == null) {
                        char classKey = (char) (-1 - android.os.Process.getGidForName(""));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.resolveClass(classKey,
                                941 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                16 - KeyEvent.normalizeMetaState(0))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1387733312, method);
                    }
                    // The helper maps (lengthKey, xorKeyC) to the decoded length; a result of -1
                    // instead switches to computing the length from the table below.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                int fromTable;
                // fromTable records whether the length must be recomputed; it later also adds one
                // to the start index.
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // opCounterAlt advances from opCounter, and the parity of the unreduced sum
                    // decides the next step.
                    int counter = opCounter + 1;
                    opCounterAlt = counter % 128;
                    if (counter % 2 == 0) {
                        throw null;
                    }
                    // Builds a copy of encodedBytes in which each byte has passed through a cached
                    // one-int helper (key 42343022) whose method name comes from decodeNameB; only
                    // whether the copy is null steers the next step.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] copy = new byte[count];
                        for (int pos = 0; pos < count; pos++) {
                            byte item = bytes[pos];
                            byte byteValue;
                            try {
                                Object[] args = {(int) item};
                                Object method = ReflectionCache.methodCache.get(42343022);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass((char) (31443
                                            - ExpandableListView.getPackedPositionType(0L)),
                                            KeyEvent.keyCodeFromString("") + 1804, 19 - Color.blue(0));
                                    byte nameKey = (byte) 0;
                                    byte nameOffset = (byte) nameKey;
                                    Object[] name = new Object[1];
                                    decodeNameB(nameKey, nameOffset, (byte) nameOffset, name);
                                    method = type.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(42343022, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            copy[pos] = byteValue;
                        }
                        bytes = copy;
                    }
                    // With a non-null copy, the length comes from the table entry at a position
                    // returned by the shared two-int helper for (offset, xorKeyE); otherwise it is
                    // read from shortData at offset plus a key-derived shift.
                    if (bytes != null) {
                        byte[] table = encodedBytes;
                        int keyE = xorKeyE;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = keyE;
                            args[0] = offset;
                            Object method = ReflectionCache.methodCache.get(1387733312);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (-1 - android.os.Process.getGidForName("")),
                                        TextUtils.indexOf("", '0') + 941, 16 - Drawable.resolveOpacity(0, 0)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(1387733312, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        // Casting to byte keeps this length in -128..127, and the shortData branch
                        // keeps it in the short range; the length > 0 test below filters what
                        // remains.
                        length = (byte) ((byte) (int) (table[position] ^ 0xd6d35beeb685e1d4L)
                                + (int) (xorKeyC ^ 0xd6d35beeb685e1d4L));
                    } else {
                        length = (short) ((short) (int) (shortData[offset + (int) (xorKeyE ^ 0xd6d35beeb685e1d4L)]
                                ^ 0xd6d35beeb685e1d4L) + (int) (xorKeyC ^ 0xd6d35beeb685e1d4L));
                    }
                }
                // A length of zero or less skips decoding entirely, and out[0] then receives an
                // empty string.
                if (length > 0) {
                    // The start index is picked by the parity of opCounterAlt + 7. The odd case
                    // multiplies offset and length, and the even case uses offset + length - 2
                    // plus a key-derived shift; both add one when the table path set the length.
                    int counter = opCounterAlt + 7;
                    opCounter = counter % 128;
                    int start;
                    int extra;
                    if (counter % 2 != 0) {
                        start = (offset * length >>> 2) * (int) (xorKeyE | 0xd6d35beeb685e1d4L);
                        if (fromTable != 1) {
                            extra = 0;
                        } else {
                            extra = 1;
                        }
                    } else {
                        start = offset + length - 2 + (int) (xorKeyE ^ 0xd6d35beeb685e1d4L);
                        if (fromTable == 0) {
                            extra = 0;
                        } else {
                            extra = 1;
                        }
                    }
                    // decodeState4.index is where the loop below starts reading; it moves downward
                    // one element per character.
                    decodeState4.index = start + extra;
                    int keyAValue = xorKeyA;
                    Object first;
                    try {
                        Object[] args = new Object[4];
                        args[3] = sb;
                        args[2] = keyAValue;
                        args[1] = seed;
                        args[0] = decodeState4;
                        // The four-argument helper, cached under 931731501, receives the state,
                        // seed, xorKeyA and the builder. It returns the builder, and the first
                        // character is taken from decodeState4.current after the call.
                        Object method = ReflectionCache.methodCache.get(931731501);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    586 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    53 - TextUtils.indexOf("", '0')))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(931731501, method);
                        }
                        first = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) first).append(decodeState4.current);
                    // previous must hold the last emitted character before the loop, because each
                    // next character is formed relative to it.
                    decodeState4.previous = decodeState4.current;
                    // A key-mixed copy of encodedBytes is built, but only its nullness is used: it
                    // sets fromBytes, and the loop reads encodedBytes directly.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int nextCounter = opCounter + 23;
                        opCounterAlt = nextCounter % 128;
                        int count = bytes.length;
                        byte[] copy = new byte[count];
                        for (int pos = 0; pos < count; pos++) {
                            copy[pos] = (byte) (int) (bytes[pos] ^ 0xd6d35beeb685e1d4L);
                        }
                        bytes = copy;
                    }
                    int fromBytes;
                    if (bytes != null) {
                        int check = opCounter + 107;
                        opCounterAlt = check % 128;
                        fromBytes = 1;
                    } else {
                        fromBytes = 0;
                    }
                    // Position 0 is the character already appended, so the loop emits length - 1
                    // more.
                    decodeState4.position = 1;
                    while (decodeState4.position < length) {
                        if (fromBytes != 0) {
                            byte item = (byte) (int) (encodedBytes[decodeState4.index--] ^ 0xd6d35beeb685e1d4L);
                            // Each character is the previous one plus ((item + addend) ^ xorKey),
                            // truncated to char. For example previous 'A' (65), item 3, addend 2,
                            // xorKey 1 gives (5 ^ 1) = 4 and so 'E' (69).
                            decodeState4.current = (char) (decodeState4.previous + ((byte) (item + addend) ^ xorKey));
                        } else {
                            short item = (short) (int) (shortData[decodeState4.index--] ^ 0xd6d35beeb685e1d4L);
                            decodeState4.current = (char) (decodeState4.previous + ((short) (item + addend) ^ xorKey));
                        }
                        sb.append(decodeState4.current);
                        decodeState4.previous = decodeState4.current;
                        decodeState4.position++;
                    }
                }
                // out[0] is only written on normal completion; a failure leaves it untouched and
                // the throwable propagates.
                out[0] = sb.toString();
                return;
            }
            // Throwing the cause when present surfaces the exception raised inside the invoked
            // method rather than the reflection wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns Object[4] where slots 0 and 1 are int[1], slot 2 is null and slot 3 is int[1]
     * holding the status from the cached method -92680163 called with (paramInt2, mode, mixed).
     * Slot 0 is always paramInt. Slot 1 is paramInt ^ 1 on the flagged branch, paramInt ^ 0xa on
     * the matched branch and paramInt otherwise. Mode is 16 on those same two branches and 0 on
     * every other one.
     */
    public static Object[] queryDeviceState(Context context, int paramInt, int paramInt2) {
        try {
            Throwable failure;
            query: {
                // With no context, none of the context-dependent checks can run, so the result is
                // built straight from the inputs with mode 0.
                if (context == null) {
                    Object[] result = new Object[4];
                    result[0] = new int[1];
                    result[1] = new int[1];
                    result[3] = new int[1];
                    ((int[]) result[0])[0] = paramInt;
                    ((int[]) result[1])[0] = paramInt;
                    result[2] = null;
                    // The third status argument is a bitwise and multiplicative mix of paramInt;
                    // it is computed in 32-bit int arithmetic, so overflow wraps silently.
                    int mixed = -1611395640 + (0xff7b7c39 | paramInt) * -381
                            + (~(~paramInt | 0xfc685038) | 0xb532c09) * 381 - 986178130;
                    int status;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = paramInt2;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    1843 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    20 - KeyEvent.normalizeMetaState(0));
                            // The method name key is keyTableA.length and the decode offset is
                            // that length minus 4; the same derivation appears at every resolution
                            // of key -92680163.
                            byte nameKey = (byte) keyTableA.length;
                            byte nameOffset = (byte) (nameKey - 4);
                            Object[] name = new Object[1];
                            decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        // Only the first resolution on any branch pays for resolveClass and name
                        // decoding; every later branch hits the cache under -92680163.
                        status = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break query;
                    }
                    ((int[]) result[3])[0] = status;
                    return result;
                }
                // From here on a non-null context is required, because it is the receiver of the
                // reflective call below.
                int counter = sequenceA + 125;
                sequenceB = counter % 128;
                Object contextValue;
                try {
                    // Each decodeString argument is a fixed number adjusted by a platform call.
                    // The first decoded string names the class loaded with Class.forName, and the
                    // second names a no-argument method invoked on the context to obtain
                    // contextValue.
                    byte key = (byte) (-23 - KeyEvent.getDeadChar(0, 0));
                    int seed = 483032015 - ExpandableListView.getPackedPositionChild(0L);
                    short addend = (short) (TextUtils.lastIndexOf("", '0', 0) + 82);
                    int offset = Color.alpha(0) + 222181969;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int lengthKey = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 64;
                    Object[] className = new Object[1];
                    decodeString(key, seed, addend, offset, lengthKey, className);
                    Class<?> type = Class.forName(((String) className[0]).intern());
                    byte methodKey = (byte) (KeyEvent.keyCodeFromString("") + 110);
                    int methodSeed = 483032070 - AndroidCharacter.getMirror('0');
                    short methodAddend = (short) ((ViewConfiguration.getPressedStateDuration() >> 16) - 86);
                    int methodOffset = 222181992 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int methodLengthKey = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 63;
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, methodSeed, methodAddend, methodOffset, methodLengthKey, methodName);
                    contextValue = type.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                } catch (Throwable t) {
                    // The cause of a reflective failure is thrown directly, and the outer catch
                    // sends it through rethrow unchanged.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Two more decoded strings name a class and a public int field on it. The field is
                // read from contextValue, and its bit 2 (value & 2) selects the flagged branch.
                byte fieldClassKey = (byte) (33 - (ViewConfiguration.getPressedStateDuration() >> 16));
                int fieldClassSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 483032016;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                short fieldClassAddend = (short) (-116 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                int fieldClassOffset = 222182010 - KeyEvent.keyCodeFromString("");
                int fieldClassLengthKey = Color.alpha(0) - 63;
                Object[] fieldClassName = new Object[1];
                decodeString(fieldClassKey, fieldClassSeed, fieldClassAddend, fieldClassOffset, fieldClassLengthKey, fieldClassName);
                Class<?> valueClass = Class.forName(((String) fieldClassName[0]).intern());
                byte fieldKey = (byte) (62 - ExpandableListView.getPackedPositionType(0L));
                int fieldSeed = 483032021 - (android.os.Process.myPid() >> 22);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                short fieldAddend = (short) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 43);
                int fieldOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 222182044;
                int fieldLengthKey = -63 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                Object[] fieldName = new Object[1];
                decodeString(fieldKey, fieldSeed, fieldAddend, fieldOffset, fieldLengthKey, fieldName);
                Object[] state;
                flagged: {
                    // Even with bit 2 set, the flagged result is only built when sequenceA + 51 is
                    // odd; an even sum falls through to the plain result below.
                    if ((valueClass.getField(((String) fieldName[0]).intern()).getInt(contextValue) & 2) != 0) {
                        int flagCounter = sequenceA + 51;
                        sequenceB = flagCounter % 128;
                        if (flagCounter % 2 != 0) {
                            state = new Object[4];
                            state[0] = new int[1];
                            state[1] = new int[1];
                            state[3] = new int[1];
                            ((int[]) state[0])[0] = paramInt;
                            ((int[]) state[1])[0] = paramInt ^ 1;
                            state[2] = null;
                            int flaggedMixed = 307143490 + (~(0xec8d079e | paramInt) | 0x1012c860) * -140
                                    + ~(0xfc9fcffe | paramInt) * 70
                                    + (~(0x189fcc68 | paramInt) | 0xf412cbf6) * 70;
                            int status;
                            try {
                                Object[] args = new Object[3];
                                args[2] = flaggedMixed;
                                args[1] = 16;
                                args[0] = paramInt2;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass((char) (android.os.Process.getGidForName("") + 1),
                                            KeyEvent.normalizeMetaState(0) + 1843,
                                            (ViewConfiguration.getTapTimeout() >> 16) + 20);
                                    byte nameKey = (byte) keyTableA.length;
                                    byte nameOffset = (byte) (nameKey - 4);
                                    Object[] name = new Object[1];
                                    decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                status = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break query;
                            }
                            ((int[]) state[3])[0] = status;
                            int doneCounter = sequenceA + 51;
                            sequenceB = doneCounter % 128;
                            // Leaving the labeled block skips construction of the plain result, so
                            // state holds the flagged array.
                            break flagged;
                        }
                    }
                    // Plain result with slot 1 equal to paramInt and mode 0.
                    state = new Object[4];
                    state[0] = new int[1];
                    state[1] = new int[1];
                    state[3] = new int[1];
                    ((int[]) state[0])[0] = paramInt;
                    ((int[]) state[1])[0] = paramInt;
                    state[2] = null;
                    int inverted = ~paramInt;
                    // masked is reused twice in plainMixed with weights 590 and -1180; all terms
                    // wrap in 32-bit arithmetic.
                    int masked = ~(0xfd9052d9 | inverted) | 0x428906 | ~(0x2bd26e0 | inverted);
                    int plainMixed = 1386105178 + (~(0xff6ffd3f | paramInt) | masked) * 590 + masked * -1180
                            + (~(inverted | 0x26fad26) | ~(0xfd42d91f | inverted)) * 590;
                    int status;
                    try {
                        Object[] args = new Object[3];
                        args[2] = plainMixed;
                        args[1] = 0;
                        args[0] = paramInt2;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) TextUtils.getOffsetAfter("", 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class type = (Class) ReflectionCache.resolveClass(classKey,
                                    1843 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    TextUtils.indexOf("", '0') + 21);
                            byte nameKey = (byte) keyTableA.length;
                            byte nameOffset = (byte) (nameKey - 4);
                            Object[] name = new Object[1];
                            decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        status = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break query;
                    }
                    ((int[]) state[3])[0] = status;
                }
                // Only the flagged result changes slot 1, so this test is how a flagged state gets
                // returned; a plain state continues to the Set membership checks.
                if (((int[]) state[1])[0] != paramInt) {
                    int mismatchCounter = sequenceB + 13;
                    sequenceA = mismatchCounter % 128;
                    if (mismatchCounter % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return state;
                }
                // The Set comes from a cached static no-argument method under -1309175216.
                Set entries;
                try {
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 1530,
                                18 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte nameKey = (byte) keyTableA.length;
                        byte nameOffset = (byte) (nameKey - 4);
                        Object[] name = new Object[1];
                        decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                        method = type.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    entries = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break query;
                }
                // The first constant's class is resolved directly, and its field name uses key
                // keyA & 0xb; with keyA 86 (binary 1010110) that is 2, giving an offset of 0.
                Class constantClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                        1529 - ImageFormat.getBitsPerPixel(0), TextUtils.indexOf("", '0', 0) + 19);
                byte constantKey = (byte) (keyA & 0xb);
                byte constantOffset = (byte) (constantKey - 2);
                Object[] constantName = new Object[1];
                decodeNameA(constantKey, constantOffset, (byte) constantOffset, constantName);
                sdkCheck: {
                    // If neither of the two constant values is in the Set, the whole SDK-specific
                    // block is skipped. If either is present, the block is entered, but it only
                    // returns when the SDK level matches.
                    if (!entries.contains(constantClass.getField((String) constantName[0]).get(null))) {
                        char otherKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                        int otherSeed = Color.green(0) + 1530;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class otherClass = (Class) ReflectionCache.resolveClass(otherKey, otherSeed,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                        byte otherNameKey = (byte) keyTableA.length;
                        byte otherNameOffset = (byte) (otherNameKey - 4);
                        Object[] otherName = new Object[1];
                        decodeNameA(otherNameKey, otherNameOffset, (byte) otherNameOffset, otherName);
                        if (!entries.contains(otherClass.getField((String) otherName[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // Only API level 30 returns here, with mode 0; at any other level the SDK
                    // block is left and the property check below still runs.
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] sdkState = new Object[4];
                        sdkState[0] = new int[1];
                        sdkState[1] = new int[1];
                        sdkState[3] = new int[1];
                        ((int[]) sdkState[0])[0] = paramInt;
                        ((int[]) sdkState[1])[0] = paramInt;
                        sdkState[2] = null;
                        int negatedParam = ~paramInt;
                        // The mix again wraps in 32-bit arithmetic; its weights 226, -113 and 113
                        // combine three masked forms of paramInt.
                        int sdkMixed = -1134346912 + (~(0x210d7397 | negatedParam) | 0x263a479e) * 226
                                + (~(negatedParam | 0x273f779f) | (~(0xd9c5b861 | paramInt) | 0x20084396)) * -113
                                + ~(paramInt | 0x210d7397) * 113;
                        int status;
                        try {
                            Object[] args = new Object[3];
                            args[2] = sdkMixed;
                            args[1] = 0;
                            args[0] = paramInt2;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.resolveClass((char) (1
                                        - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                                        1843 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        20 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte nameKey = (byte) keyTableA.length;
                                byte nameOffset = (byte) (nameKey - 4);
                                Object[] name = new Object[1];
                                decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            status = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break query;
                        }
                        ((int[]) sdkState[3])[0] = status;
                        return sdkState;
                    }
                }
                // Any exception during the property check counts as no match.
                boolean matches;
                try {
                    // Up to API 33 the check compares strings. Above it, the check tests a numeric
                    // flag derived from a Long result mixed with paramInt.
                    if (Build.VERSION.SDK_INT <= 33) {
                        byte propertyKey = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 111);
                        int propertySeed = 483032033 - KeyEvent.normalizeMetaState(0);
                        short propertyAddend = (short) (TextUtils.getTrimmedLength("") - 10);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int propertyOffset = 222182078 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        int propertyLengthKey = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 63;
                        Object[] propertyName = new Object[1];
                        // The decoded property name is passed to a cached one-String static method
                        // (key 750495215), and the returned value is compared to a second decoded
                        // string.
                        decodeString(propertyKey, propertySeed, propertyAddend, propertyOffset, propertyLengthKey, propertyName);
                        String name = ((String) propertyName[0]).intern();
                        Object value;
                        try {
                            Object[] args = {name};
                            Object method = ReflectionCache.methodCache.get(750495215);
                            if (method == null) {
                                char classKey = (char) (15698 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                int classSeed = 1641 - TextUtils.lastIndexOf("", '0', 0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.resolveClass(classKey, classSeed,
                                        19 - (globalActionKeyTimeout < 0L ? -1
                                        : globalActionKeyTimeout == 0L ? 0 : 1));
                                byte nameKey = (byte) 3;
                                byte nameOffset = (byte) (nameKey - 3);
                                Object[] methodName = new Object[1];
                                decodeNameA(nameKey, nameOffset, (byte) nameOffset, methodName);
                                method = type.getMethod((String) methodName[0], String.class);
                                ReflectionCache.methodCache.put(750495215, method);
                            }
                            value = ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // The inner catch rethrows the cause. The surrounding catch handles
                            // only Exception, so an Error raised here skips matches = false and
                            // reaches the outer rethrow.
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        byte expectedKey = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 121);
                        int expectedSeed = (android.os.Process.myTid() >> 22) + 483031968;
                        short expectedAddend = (short) (TextUtils.getCapsMode("", 0, 0) + 19);
                        int expectedOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 222182091;
                        int expectedLengthKey = -63 - (ViewConfiguration.getTouchSlop() >> 8);
                        Object[] expected = new Object[1];
                        decodeString(expectedKey, expectedSeed, expectedAddend, expectedOffset, expectedLengthKey, expected);
                        // equals is called on the returned value, so a null value throws
                        // NullPointerException, which the surrounding catch turns into no match.
                        matches = value.equals(((String) expected[0]).intern());
                    } else {
                        // Above API 33 the method cached under 2028288649 must return a Long; any
                        // other type fails the cast and becomes no match through the Exception
                        // catch.
                        int propertyCounter = sequenceA + 75;
                        sequenceB = propertyCounter % 128;
                        byte propertyKey = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) - 113);
                        int propertySeed = View.combineMeasuredStates(0, 0) + 483031966;
                        short propertyAddend = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 103);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int propertyOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 222182049;
                        int propertyLengthKey = -63 - (android.os.Process.myPid() >> 22);
                        Object[] propertyName = new Object[1];
                        decodeString(propertyKey, propertySeed, propertyAddend, propertyOffset, propertyLengthKey, propertyName);
                        String name = ((String) propertyName[0]).intern();
                        int flag;
                        try {
                            Object[] args = {name};
                            Object method = ReflectionCache.methodCache.get(2028288649);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) (64511 - View.MeasureSpec.getMode(0)),
                                        1454 - Color.alpha(0), 18 - android.os.Process.getGidForName(""));
                                byte nameKey = (byte) 0;
                                byte nameOffset = (byte) nameKey;
                                Object[] methodName = new Object[1];
                                decodeNameA(nameKey, nameOffset, (byte) nameOffset, methodName);
                                method = type.getMethod((String) methodName[0], String.class);
                                ReflectionCache.methodCache.put(2028288649, method);
                            }
                            long longValue = (Long) ((Method) method).invoke(null, args);
                            long base = 326791094;
                            long input = paramInt;
                            long factor = 614;
                            long allOnes = -1;
                            long notBase = base ^ allOnes;
                            long maskedBase = (notBase | longValue) ^ allOnes;
                            long notValue = longValue ^ allOnes;
                            long notInput = input ^ allOnes;
                            // The mix runs in 64-bit long arithmetic with wraparound. The fixed
                            // base, the returned value and paramInt are combined through masked
                            // terms weighted by 615, -613, 614 and -1228.
                            long mixed = 615 * base + -613 * longValue + (input | maskedBase | (notValue | base) ^ allOnes) * factor
                                    + -1228 * ((notBase | notInput) ^ allOnes | maskedBase | (notInput | longValue) ^ allOnes)
                                    + ((notBase | notValue | notInput) ^ allOnes | allOnes ^ (notInput | base | longValue)) * factor
                                    + 329520311;
                            int notParam = ~paramInt;
                            int maskedParam = ~(0xa9bf59b3 | paramInt);
                            // The high 32 bits of mixed are masked by one paramInt-derived int and
                            // the low 32 bits by another; the two are ORed together, and the flag
                            // is set only when that result is exactly 1.
                            flag = ((int) (mixed >> 32) & 817269706 + ~(0x931820ba | notParam) * -560
                                    + ~(0xbf7debbf | paramInt) * -560 + (~(0xc29234f0 | notParam) | 0x1108000a) * 560
                                    | (int) mixed & -786970623 + (~(0xd661af4c | notParam) | 0x9650a2 | maskedParam) * -502
                                    + (~(notParam | 0xd6f7ffee) | maskedParam) * 502) == 1 ? 1 : 0;
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Any flag other than 1 means no match. A match also advances sequenceA
                        // from sequenceB + 5.
                        if (flag != 1) {
                            matches = false;
                        } else {
                            int matchCounter = sequenceB + 5;
                            sequenceA = matchCounter % 128;
                            matches = true;
                        }
                    }
                } catch (Exception ex) {
                    matches = false;
                }
                // A match yields slot 1 = paramInt ^ 0xa and mode 16, the second branch that uses
                // the nonzero mode.
                if (matches) {
                    int matchedCounter = sequenceB + 11;
                    sequenceA = matchedCounter % 128;
                    Object[] matchedState = new Object[4];
                    matchedState[0] = new int[1];
                    matchedState[1] = new int[1];
                    matchedState[3] = new int[1];
                    ((int[]) matchedState[0])[0] = paramInt;
                    ((int[]) matchedState[1])[0] = paramInt ^ 0xa;
                    matchedState[2] = null;
                    // Weights -272, -272 and 272 over masked forms of paramInt, wrapping in 32-bit
                    // arithmetic like the other mixes.
                    int matchedMixed = 35669190 + (~(0xfdf29ff6 | ~paramInt) | ~(0x31f73fd | paramInt)) * -272
                            + (~(0xfcf28cd6 | paramInt) | 0x1001320) * -272 + (~(0x30d7329 | paramInt) | 0x21f60dd) * 272;
                    int status;
                    try {
                        Object[] args = new Object[3];
                        args[2] = matchedMixed;
                        args[1] = 16;
                        args[0] = paramInt2;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0')),
                                    1843 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    20 - Gravity.getAbsoluteGravity(0, 0));
                            byte nameKey = (byte) keyTableA.length;
                            byte nameOffset = (byte) (nameKey - 4);
                            Object[] name = new Object[1];
                            decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        status = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break query;
                    }
                    ((int[]) matchedState[3])[0] = status;
                    return matchedState;
                }
                // Fallback when nothing earlier returned: slot 1 equals paramInt and mode is 0.
                Object[] defaultState = new Object[4];
                defaultState[0] = new int[1];
                defaultState[1] = new int[1];
                defaultState[3] = new int[1];
                ((int[]) defaultState[0])[0] = paramInt;
                ((int[]) defaultState[1])[0] = paramInt;
                defaultState[2] = null;
                int negated = ~paramInt;
                // The default mix uses weights -831, -1662 and 831; like the others it only feeds
                // the third status argument.
                int defaultMixed = -513949620 + (~(0x174faddf | negated) | ~(0xfcfcd3e6 | paramInt)) * -831
                        + ~(0x1f7fadff | paramInt) * -1662
                        + (~(paramInt | 0xe8b05220) | (~(negated | 0xe3837e19) | ~(0x1c7c81e6 | paramInt))) * 831;
                int status;
                try {
                    Object[] args = new Object[3];
                    args[2] = defaultMixed;
                    args[1] = 0;
                    args[0] = paramInt2;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.resolveClass((char) (-1
                                - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1)),
                                1843 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        byte nameKey = (byte) keyTableA.length;
                        byte nameOffset = (byte) (nameKey - 4);
                        Object[] name = new Object[1];
                        decodeNameA(nameKey, nameOffset, (byte) nameOffset, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    status = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break query;
                }
                ((int[]) defaultState[3])[0] = status;
                // sequenceA advances from sequenceB + 11 before the default result is returned.
                int finalCounter = sequenceB + 11;
                sequenceA = finalCounter % 128;
                if ((finalCounter % 2 != 0 ? 93 : 62) != 62) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return defaultState;
            }
            // Reached only after a break out of the query block; as in decodeString, the cause of
            // a reflective failure is preferred over its wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a name from keyTableA by running differences.
    private static void decodeNameA(int initialValue, byte recursionDepth, short tracker, Object[] outputHolder) {
        // Reading starts at keyTableA index 4 + 3 * recursionDepth, and 3 * tracker + 1 bytes are
        // produced. The first byte is initialValue + 97, and each next byte subtracts the
        // following table entry. For example initialValue 2 with entries 1 and 2 gives bytes 99,
        // 98 and 96.
        int index = 4 + (3 * recursionDepth);
        int limit = 3 * tracker;
        int accumulator = initialValue + 97;
        byte[] table = keyTableA;
        byte[] outputBuffer = new byte[limit + 1];
        done: {
            int keyValue;
            int decoded;
            // With no table, the first subtraction uses limit itself and writing starts at
            // position 0, so every byte comes from that one subtraction path.
            if (table == null) {
                keyValue = limit;
                decoded = 0;
            } else {
                int position = 0;
                outputBuffer[position] = (byte) accumulator;
                decoded = position + 1;
                // When tracker is 0 the limit is 0, so exactly one byte is written and the table
                // is never read.
                if (position == limit) {
                    break done;
                }
                keyValue = table[index];
            }
            while (true) {
                accumulator -= keyValue;
                index++;
                int position = decoded;
                outputBuffer[position] = (byte) accumulator;
                decoded = position + 1;
                // The loop stops after writing position limit, which keeps the writes inside the
                // limit + 1 byte buffer.
                if (position == limit) {
                    break;
                }
                keyValue = table[index];
            }
        }
        // The hibyte constructor with 0 turns each byte b into char b & 0xff, so the name uses
        // only chars 0..255.
        outputHolder[0] = new String(outputBuffer, 0);
    }

    // Decodes a name from keyTableB by running differences.
    private static void decodeNameB(byte param1, byte param2, int param3, Object[] out) {
        // Produces 1 - 3 * param3 bytes. The first byte is param1 * 3 + 118, and each later byte
        // subtracts successive keyTableB entries starting at index param2 * 2 + 4. For example
        // param3 -1 gives 4 bytes, and param1 1 starts them at 121.
        byte[] arr = keyTableB;
        int resultSize = 1 - param3 * 3;
        int i = param1 * 3 + 118;
        int value = param2 * 2 + 4;
        byte[] result = new byte[resultSize];
        done: {
            int position;
            int step;
            int index;
            // With no table, the step is the result size and writing starts at index 0,
            // subtracting from the start index value.
            if (arr == null) {
                position = value;
                step = resultSize;
                index = 0;
            } else {
                int current = 0;
                index = current + 1;
                result[current] = (byte) i;
                if (index == resultSize) {
                    break done;
                }
                // The first difference is read at the start index. position then advances before
                // each later read, so entries are consumed consecutively.
                step = arr[value];
                position = value;
                value = i;
            }
            while (true) {
                position++;
                int current = index;
                value -= step;
                index = current + 1;
                result[current] = (byte) value;
                if (index == resultSize) {
                    break;
                }
                step = arr[position];
            }
        }
        // The same hibyte-0 String constructor is used, mapping each byte to a char in 0..255.
        out[0] = new String(result, 0);
    }

    /**
     * Runs from the static initializer; it fills keyTableA and sets keyA to 86, overriding the
     * earlier zero assignment.
     */
    static
    void initKeyTableA() {
        keyTableA = new byte[]{};
        keyA = 86;
    }

    /**
     * Runs first in the static initializer, filling keyTableB before any decodeNameB call and
     * setting keyB to 84.
     */
    static
    void initKeyTableB() {
        keyTableB = new byte[]{};
        keyB = 84;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type lets callers write throw rethrow(t) and end the
     * path for the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
