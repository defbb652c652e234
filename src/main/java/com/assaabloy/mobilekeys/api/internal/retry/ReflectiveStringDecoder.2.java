package com.assaabloy.mobilekeys.api.internal.retry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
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
import com.common.decoder.DecodeState;

import java.lang.reflect.Method;
import java.util.Set;

public class ReflectiveStringDecoder {
    private static byte[] tableA = null;
    private static int tableALength = 0;
    private static byte[] tableD = null;
    private static int tableDLength = 0;
    private static int cursorA;
    private static int cursorB;
    private static int stateA;
    private static int stateB;
    private static long keyMask;

    static {
        initTableD();
        cursorA = 0;
        cursorB = 1;
        initTableA();
        stateA = 0;
        stateB = 1;
        keyMask = -3030688534425144361L;
    }

    // Decodes an obfuscated string into out[0], resolving each character through reflective helpers.
    private static void decryptString(String str, int offset, Object[] out) {
        try {
            int unusedParity = 2 % 2;
            int counter = cursorB + 39;
            cursorA = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            DecodeState decodeState = new DecodeState();
            char[] buffer = DecodeState.prepare(ReflectiveStringDecoder.keyMask ^ 0x28fcb50c7cf4d4cbL, chars, offset);
            decodeState.position = 4;
            while (decodeState.position < buffer.length) {
                int loopCounter = cursorB + 49;
                cursorA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                decodeState.outputIndex = decodeState.position - 4;
                int position = decodeState.position;
                long mixed = buffer[decodeState.position] ^ buffer[decodeState.position % 4];
                long outputIndex = decodeState.outputIndex;
                long key = ReflectiveStringDecoder.keyMask;
                Throwable failure;
                invokeFailed: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = outputIndex;
                        args[0] = mixed;
                        Object method = ReflectionCache.methodCache.get(-255104783);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((char) (64682
                                    - ImageFormat.getBitsPerPixel(0)), 1586 - Color.green(0),
                                    19 - ExpandableListView.getPackedPositionType(0L));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeTableD(zero, zeroCopy, (byte) zeroCopy, name);
                            method = target.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(-255104783, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    buffer[position] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        Object method = ReflectionCache.methodCache.get(1413830415);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatDelay()
                                    >> 16), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1863,
                                    19 - KeyEvent.keyCodeFromString(""));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeTableD(zero, one, (byte) (one - 1), name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1413830415, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        failure = t;
                    }
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns {int[] {noFlag}, int[] {derived flag}, null, int[] {computed value}}.
    public static Object[] queryFeatureFlags(Context context, int noFlag, int index) {
        try {
            int unusedParity = 2 % 2;
            Throwable failure;
            invokeFailed: {
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = noFlag;
                    second[0] = noFlag;
                    result[2] = null;
                    int inverted = ~(0x297c4820 | noFlag);
                    int mixed = 1638787312 + (0xd28083c6 | inverted) * -814
                            + (inverted | (~(~noFlag | 0x244f7419) | 0x204c4000)) * 407
                            + (~(noFlag | 0xdbb08be6) | (~(0xd683b7df | noFlag) | 0x204c4000)) * 407;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = index;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                            int classOffset = View.MeasureSpec.getMode(0) + 1843;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    20 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                            byte zero = (byte) 0;
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, (byte) zero, tableLength, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                int counter = stateA + 9;
                ReflectiveStringDecoder.stateB = counter % 128;
                int counterParity = counter % 2;
                Object reflectedValue;
                try {
                    int size = View.MeasureSpec.getSize(0);
                    Object[] className = new Object[1];
                    decryptString("",
                            size, className);
                    Class<?> holderClass = Class.forName(((String) className[0]).intern());
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int methodOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1;
                    Object[] methodName = new Object[1];
                    decryptString("",
                            methodOffset, methodName);
                    reflectedValue = holderClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int fieldClassOffset = TextUtils.lastIndexOf("", '0') + 1;
                Object[] fieldClassName = new Object[1];
                decryptString("",
                        fieldClassOffset, fieldClassName);
                Class<?> fieldClass = Class.forName(((String) fieldClassName[0]).intern());
                int fieldOffset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                Object[] fieldName = new Object[1];
                decryptString("", fieldOffset, fieldName);
                Object[] flags;
                if (((fieldClass.getField(((String) fieldName[0]).intern()).getInt(reflectedValue) & 2) != 0 ? 1 : 0) != 1) {
                    flags = new Object[4];
                    int[] first = (int[]) (flags[0] = new int[1]);
                    int[] second = (int[]) (flags[1] = new int[1]);
                    flags[3] = new int[1];
                    first[0] = noFlag;
                    second[0] = noFlag;
                    flags[2] = null;
                    int mixed = -2001053886 + (~(0x31cad71c | noFlag) | 0xc90854dc) * -964
                            + (~(0x31cad71c | ~noFlag) | 0xc80000c0) * -964;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = index;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize()
                                    >> 24), 1843 - TextUtils.getOffsetAfter("", 0), 20 - View.MeasureSpec.getMode(0));
                            byte zero = (byte) 0;
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, (byte) zero, tableLength, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) flags[3])[0] = intValue;
                } else {
                    flags = new Object[4];
                    int[] first = (int[]) (flags[0] = new int[1]);
                    int[] second = (int[]) (flags[1] = new int[1]);
                    flags[3] = new int[1];
                    first[0] = noFlag;
                    second[0] = noFlag ^ 1;
                    flags[2] = null;
                    int inverted = ~noFlag;
                    int mixed = 1617019830 + (~(0xf1e499d1 | noFlag) | ~(0xf7116dd8 | inverted)) * -1808
                            + (~(0xf9ee9bf7 | noFlag) | ~(inverted | 0xff1b6ffe)) * 904
                            + (~(0x8ee9227 | noFlag) | 0x80a0226 | ~(0xe1b662e | inverted)) * 904;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = index;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.loadClass((char) (length > 0.0F ? 1
                                    : length == 0.0F ? 0 : -1), View.combineMeasuredStates(0, 0) + 1843,
                                    20 - Color.blue(0));
                            byte zero = (byte) 0;
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, (byte) zero, tableLength, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) flags[3])[0] = intValue;
                }
                if (((int[]) flags[1])[0] != noFlag) {
                    return flags;
                }
                Set set;
                try {
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        char classKey = (char) TextUtils.getOffsetAfter("", 0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class target = (Class) ReflectionCache.loadClass(classKey,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1531,
                                TextUtils.indexOf("", '0') + 19);
                        byte zero = (byte) 0;
                        byte tableLength = (byte) tableA.length;
                        Object[] name = new Object[1];
                        decodeTableA(zero, (byte) zero, tableLength, name);
                        method = target.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break invokeFailed;
                }
                Class constantsClass = (Class) ReflectionCache.loadClass((char) Color.green(0),
                        TextUtils.indexOf("", "") + 1530, 18 - Gravity.getAbsoluteGravity(0, 0));
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                Object[] constantName = new Object[1];
                decodeTableA(zero, zeroCopy, (byte) (zeroCopy + 2), constantName);
                sdkCheck: {
                    if (!set.contains(constantsClass.getField((String) constantName[0]).get(null))) {
                        int branchCounter = ReflectiveStringDecoder.stateB + 95;
                        stateA = branchCounter % 128;
                        if (branchCounter % 2 != 0) {
                            char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class target = (Class) ReflectionCache.loadClass(classKey,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1529,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 17);
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, zeroCopy, tableLength, name);
                            boolean contains = set.contains(target.getField((String) name[0]).get(null));
                            int unusedQuotient = 47 / 0;
                            if (!contains) {
                                break sdkCheck;
                            }
                        } else {
                            Class target = (Class) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0),
                                    1530 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    -16777198 - Color.rgb(0, 0, 0));
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, zeroCopy, tableLength, name);
                            if (!set.contains(target.getField((String) name[0]).get(null))) {
                                break sdkCheck;
                            }
                        }
                    }
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] sdkResult = new Object[4];
                        int[] first = (int[]) (sdkResult[0] = new int[1]);
                        int[] second = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        first[0] = noFlag;
                        second[0] = noFlag;
                        sdkResult[2] = null;
                        int inverted = ~(0xe4e49a89 | ~noFlag);
                        int mixed = (0xe0000a80 | inverted | ~(0x1b1b6576 | noFlag)) * -338 - 986009338
                                + (~(noFlag | 0xfb1b6ff6) | inverted) * 338;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = index;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.loadClass((char) (android.os.Process.myTid()
                                        >> 22), (ViewConfiguration.getJumpTapTimeout() >> 16) + 1843,
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 20);
                                byte tableLength = (byte) tableA.length;
                                Object[] name = new Object[1];
                                decodeTableA(zero, zeroCopy, tableLength, name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break invokeFailed;
                        }
                        ((int[]) sdkResult[3])[0] = intValue;
                        return sdkResult;
                    }
                }
                boolean matched;
                decided: {
                    notMatched: {
                        lookupFailed: {
                            String lookupKey;
                            Exception lookupFailure;
                            numericLookup: {
                                try {
                                    if ((Build.VERSION.SDK_INT > 33 ? 61 : 26) != 26) {
                                        int gidOffset = android.os.Process.getGidForName("") + 1;
                                        Object[] name = new Object[1];
                                        decryptString("",
                                                gidOffset, name);
                                        lookupKey = ((String) name[0]).intern();
                                        break numericLookup;
                                    }
                                } catch (Exception ignored) {
                                    break notMatched;
                                }
                                String stringKey;
                                try {
                                    int trimmedLength = TextUtils.getTrimmedLength("");
                                    Object[] name = new Object[1];
                                    decryptString("",
                                            trimmedLength, name);
                                    stringKey = ((String) name[0]).intern();
                                } catch (Exception caught) {
                                    lookupFailure = caught;
                                    break lookupFailed;
                                }
                                stringLookupFailed: {
                                    Object lookedUp;
                                    Exception stringFailure;
                                    try {
                                        Object[] args = {stringKey};
                                        Object method = ReflectionCache.methodCache.get(750495215);
                                        if (method == null) {
                                            char classKey = (char) (15698 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                            int classOffset = 1642 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                            Class target = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                    + 17);
                                            Object[] name = new Object[1];
                                            decodeTableA(zero, zeroCopy, (byte) (zeroCopy + 3), name);
                                            method = target.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(750495215, method);
                                        }
                                        lookedUp = ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        try {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        } catch (Exception caught) {
                                            stringFailure = caught;
                                            break stringLookupFailed;
                                        }
                                    }
                                    try {
                                        int compareOffset = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
                                        Object[] expected = new Object[1];
                                        decryptString("", compareOffset, expected);
                                        matched = lookedUp.equals(((String) expected[0]).intern());
                                        break decided;
                                    } catch (Exception caught) {
                                        stringFailure = caught;
                                    }
                                }
                                break notMatched;
                            }
                            long longValue;
                            try {
                                Object[] args = {lookupKey};
                                Object method = ReflectionCache.methodCache.get(2028288649);
                                if (method == null) {
                                    char classKey = (char) (64511 - (ViewConfiguration.getTapTimeout() >> 16));
                                    int classOffset = 1454 - View.getDefaultSize(0, 0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class target = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19);
                                    Object[] name = new Object[1];
                                    decodeTableA(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = target.getMethod((String) name[0], String.class);
                                    ReflectionCache.methodCache.put(2028288649, method);
                                }
                                longValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                try {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                } catch (Exception caught) {
                                    lookupFailure = caught;
                                    break lookupFailed;
                                }
                            }
                            long base = -1356093760;
                            long factor = -958;
                            long weight = 959;
                            long allOnes = -1;
                            long invertedValue = longValue ^ allOnes;
                            long widened = noFlag;
                            long invertedWidened = widened ^ allOnes;
                            long invertedBase = base ^ allOnes;
                            long combined = factor * base + factor * longValue
                                    + ((invertedValue | invertedWidened) ^ allOnes | (invertedBase | widened) ^ allOnes
                                    | (invertedWidened | base) ^ allOnes) * weight
                                    + -959 * ((longValue | base) ^ allOnes)
                                    + weight * ((base | widened) ^ allOnes | ((invertedBase | invertedWidened) ^ allOnes
                                    | (invertedValue | widened) ^ allOnes)) + 2012405165;
                            int inverted = ~noFlag;
                            int masked = ~(0xfefdbff5 | noFlag);
                            if (((int) (combined >> 32) & (~(0x2102620a | inverted) | 0x56ac95b5 | masked) * -252 - 1483885610
                                    + (masked | ~(0x77aef7bf | inverted)) * 252 | (int) combined
                                    & 783267140 + ~(0xffadb5ff | inverted) * -783 + (~(0x6581b035 | inverted) | 0xbb2c05df) * 783)
                                    == 1) {
                                int matchCounter = stateA + 121;
                                ReflectiveStringDecoder.stateB = matchCounter % 128;
                                int matchParity = matchCounter % 2;
                                matched = true;
                                break decided;
                            }
                        }
                    }
                    matched = false;
                }
                if (matched) {
                    Object[] matchedResult = new Object[4];
                    int[] first = (int[]) (matchedResult[0] = new int[1]);
                    int[] second = (int[]) (matchedResult[1] = new int[1]);
                    matchedResult[3] = new int[1];
                    first[0] = noFlag;
                    second[0] = noFlag ^ 0xa;
                    matchedResult[2] = null;
                    int inverted = ~noFlag;
                    int mixed = 1998814998 + ~(noFlag | 0x4a10f26) * 216 + (0xfff53f3f | inverted) * -216
                            + (~(0x4a10f26 | inverted) | 0x8bc4e0) * 216;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = index;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) Color.red(0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class target = (Class) ReflectionCache.loadClass(classKey,
                                    1844 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    19 - TextUtils.lastIndexOf("", '0'));
                            byte tableLength = (byte) tableA.length;
                            Object[] name = new Object[1];
                            decodeTableA(zero, zeroCopy, tableLength, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invokeFailed;
                    }
                    ((int[]) matchedResult[3])[0] = intValue;
                    return matchedResult;
                }
                Object[] defaultResult = new Object[4];
                int[] first = (int[]) (defaultResult[0] = new int[1]);
                int[] second = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                first[0] = noFlag;
                second[0] = noFlag;
                defaultResult[2] = null;
                int inverted = ~noFlag;
                int mixed = 1923972206 + (0x37ff75c9 | noFlag) * -676 + (~(0x371e45c8 | inverted) | 0xc8008a36) * 676
                        + (~(noFlag | 0xff1ecffe) | (~(inverted | 0x31f171c1) | 0x60e0408)) * 676;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = index;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        char classKey = (char) (AndroidCharacter.getMirror('0') - 48);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class target = (Class) ReflectionCache.loadClass(classKey,
                                1844 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                19 - android.os.Process.getGidForName(""));
                        byte tableLength = (byte) tableA.length;
                        Object[] name = new Object[1];
                        decodeTableA(zero, zeroCopy, tableLength, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break invokeFailed;
                }
                ((int[]) defaultResult[3])[0] = intValue;
                return defaultResult;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void decodeTableA(int offset, short count, byte salt, Object[] out) {
        byte[] bytes = tableA;
        int value = salt + 97;
        int scaled = count * 4;
        int index = 4 - offset * 3;
        byte[] result = new byte[1 - scaled];
        int end = 0 - scaled;
        int position = -1;
        if (bytes == null) {
            int previous = index;
            index++;
            value = previous + -end;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == end) {
                out[0] = new String(result, 0);
                return;
            }
            int delta = -bytes[index];
            index++;
            value += delta;
        }
    }

    private static void decodeTableD(short offset, int count, byte length, Object[] out) {
        byte[] bytes = tableD;
        int end = length * 2;
        int value = count * 2 + 119;
        int index = 3 - offset * 2;
        byte[] result = new byte[end + 1];
        int position;
        if (bytes == null) {
            position = 0;
            value = index + -end;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == end) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value += -bytes[index];
        }
    }

    static void initTableA() {
        tableA = new byte[]{};
        tableALength = 73;
    }

    static void initTableD() {
        tableD = new byte[]{};
        tableDLength = 117;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
