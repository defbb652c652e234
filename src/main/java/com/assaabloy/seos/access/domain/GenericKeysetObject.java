package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.common.decoder.DecodeIndex;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class GenericKeysetObject extends SymmetricKeysetObject {
    private static byte[] encodedTableA = null;
    private static int encodedTableAOffset = 0;
    private static byte[] encodedTableJ = null;
    private static int encodedTableJOffset = 0;
    private static int cursorA;
    private static int cursorB;
    private static int stateHigh;
    private static int stateLow;
    private static char[] encodedChars;

    private List<SymmetricKey> keys;

    static {
        initEncodedTableJ();
        cursorA = 0;
        cursorB = 1;
        initEncodedTableA();
        stateHigh = 0;
        stateLow = 1;
        encodedChars = new char[]{};
    }

    GenericKeysetObject(KeyNumber keyNumber, KeysetFlags keysetFlags, List<SymmetricKey> keys) {
        super(keyNumber, keysetFlags);
        this.keys = keys;
    }

    @Override
    protected List<SymmetricKey> keys(EncryptionAlgorithm algo) {
        int i = 2 % 2;
        int high = stateHigh;
        int step = high + 27;
        stateLow = step % 128;
        int parity = step % 2;
        List<SymmetricKey> keys = this.keys;
        int after = high + 23;
        stateLow = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return keys;
    }

    private static void decodeString(String mask, int[] params, boolean reverse, Object[] out) {
        try {
            int i = 2 % 2;
            int start = cursorB + 123;
            cursorA = start % 128;
            int startParity = start % 2;
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            DecodeIndex index = new DecodeIndex();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = encodedChars;
            Throwable failure;
            decode: {
                if (chars != null) {
                    int count = chars.length;
                    char[] translated = new char[count];
                    for (int pos = 0; pos < count; pos++) {
                        char ch = chars[pos];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.cache.get(-202039225);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class target = (Class) ReflectionCache.resolveClass((char) ((scrollFriction > 0.0F ? 1
                                        : scrollFriction == 0.0F ? 0 : -1) + 40676), 1660 - Color.alpha(0),
                                        17 - TextUtils.lastIndexOf("", '0', 0, 0));
                                byte seed = (byte) 0;
                                Object[] name = new Object[1];
                                decodeStringJ(seed, (byte) (seed | 0xa), seed, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-202039225, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        translated[pos] = charValue;
                    }
                    chars = translated;
                }
                char[] output = new char[length];
                System.arraycopy(chars, offset, output, 0, length);
                if (maskBytes != null) {
                    int step = cursorA + 37;
                    cursorB = step % 128;
                    char[] mixed;
                    char previous;
                    if (step % 2 == 0) {
                        mixed = new char[length];
                        index.position = 0;
                        previous = '\u0001';
                    } else {
                        mixed = new char[length];
                        index.position = 0;
                        previous = '\0';
                    }
                    while (index.position < length) {
                        int loopStep = cursorA + 55;
                        cursorB = loopStep % 128;
                        if (loopStep % 2 == 0 ? maskBytes[index.position] == 0 : maskBytes[index.position] == 1) {
                            int pos = index.position;
                            char current = output[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(-422236074);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                            1902 - TextUtils.getOffsetAfter("", 0), 19 - MotionEvent.axisFromString(""));
                                    byte seed = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeStringJ(seed, (byte) (seed | 0xd), seed, name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.cache.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            mixed[pos] = charValue;
                        } else {
                            int pos = index.position;
                            char current = output[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(555335990);
                                if (method == null) {
                                    char classKey = (char) TextUtils.indexOf("", "", 0, 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class target = (Class) ReflectionCache.resolveClass(classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1186,
                                            19 - (ViewConfiguration.getTouchSlop() >> 8));
                                    byte seed = (byte) 0;
                                    byte seedNext = (byte) (seed + 1);
                                    Object[] name = new Object[1];
                                    decodeStringJ(seed, seedNext, (byte) (seedNext - 1), name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.cache.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            mixed[pos] = charValue;
                        }
                        previous = mixed[index.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = index;
                            args[0] = index;
                            Object method = ReflectionCache.cache.get(-699338306);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        2119 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), 19 - Color.green(0));
                                byte seed = (byte) 0;
                                byte copy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeStringJ(seed, copy, (byte) copy, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    output = mixed;
                }
                if (rotation > 0) {
                    int step = cursorB + 15;
                    cursorA = step % 128;
                    int stepParity = step % 2;
                    char[] copy = new char[length];
                    System.arraycopy(output, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, output, split, rotation);
                    System.arraycopy(copy, rotation, output, 0, split);
                    int after = cursorA + 41;
                    cursorB = after % 128;
                    int afterParity = after % 2;
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    int pos = 0;
                    while (true) {
                        index.position = pos;
                        if (index.position >= length) {
                            break;
                        }
                        reversed[index.position] = output[length - index.position - 1];
                        pos = index.position + 1;
                    }
                    output = reversed;
                }
                if (shift > 0) {
                    int pos = 0;
                    while (true) {
                        index.position = pos;
                        if (index.position >= length) {
                            break;
                        }
                        output[index.position] = (char) (output[index.position] - params[2]);
                        pos = index.position + 1;
                    }
                }
                out[0] = new String(output);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static Object[] resolveAccessState(Context context, int activeActivitiesCount, int action) {
        try {
            int i = 2 % 2;
            Throwable failure;
            resolve: {
                if (context == null) {
                    int high = stateHigh;
                    int step = (high & 0x1d) + (high | 0x1d);
                    stateLow = step % 128;
                    int parity = step % 2;
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = activeActivitiesCount;
                    ((int[]) second)[0] = activeActivitiesCount;
                    result[2] = null;
                    int inverted = ~activeActivitiesCount;
                    int key = -634579550 + (activeActivitiesCount | 0x2442a0) * 988 + (~(0x202446a7 | inverted) | 0xc5088958) * -1976
                            + (~(activeActivitiesCount | 0x1af772a0) | 0x2442a0 | ~(0xe5088d5f | inverted)) * 988;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = action;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass((char) View.MeasureSpec.makeMeasureSpec(0, 0), Color.blue(0) + 1843,
                                    20 - KeyEvent.getDeadChar(0, 0));
                            byte seed = (byte) 0;
                            byte copy = (byte) seed;
                            Object[] name = new Object[1];
                            decodeStringA(seed, copy, (byte) copy, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int after = stateHigh + 55;
                    stateLow = after % 128;
                    if (after % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return result;
                }
                Object reflected;
                try {
                    int[] ownerParams = {};
                    Object[] ownerName = new Object[1];
                    decodeString("",
                            ownerParams, true, ownerName);
                    Class<?> ownerClass = Class.forName((String) ownerName[0]);
                    int[] methodParams = {};
                    Object[] methodName = new Object[1];
                    decodeString("", methodParams, false, methodName);
                    reflected = ownerClass.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int[] classParams = {};
                Object[] className = new Object[1];
                decodeString(null, classParams, true, className);
                Class<?> reflectedClass = Class.forName((String) className[0]);
                int[] fieldParams = {};
                Object[] fieldName = new Object[1];
                decodeString("", fieldParams, false, fieldName);
                int flagSet;
                if ((reflectedClass.getField((String) fieldName[0]).getInt(reflected) & 2) != 0) {
                    int step = stateLow + 21;
                    stateHigh = step % 128;
                    int parity = step % 2;
                    flagSet = 1;
                } else {
                    flagSet = 0;
                }
                Object[] result;
                if (flagSet == 0) {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = activeActivitiesCount;
                    ((int[]) second)[0] = activeActivitiesCount;
                    result[2] = null;
                    int inverted = ~activeActivitiesCount;
                    int key = -1614696426 + (~(0x9a254c0 | inverted) | 0x64d2807) * 168 + ~(0xf9b2d7f8 | activeActivitiesCount) * 168
                            + (~(inverted | 0xf130d738) | 0x88200c0 | ~(0xfef7cc7 | activeActivitiesCount)) * 168;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = action;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class target = (Class) ReflectionCache.resolveClass((char) ((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 1),
                                    1843 - TextUtils.getOffsetBefore("", 0),
                                    20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte seed = (byte) 0;
                            byte copy = (byte) seed;
                            Object[] name = new Object[1];
                            decodeStringA(seed, copy, (byte) copy, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = intValue;
                } else {
                    int step = stateLow + 13;
                    stateHigh = step % 128;
                    int parity = step % 2;
                    int inverted = ~activeActivitiesCount;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = activeActivitiesCount;
                    ((int[]) second)[0] = activeActivitiesCount & ~1 | inverted & 1;
                    result[2] = null;
                    int key = 149251714 + (~(0xf7bef9ff | activeActivitiesCount) | ~(inverted | 0xfcebce06)) * -318
                            + (~(0x286b0e02 | activeActivitiesCount) | 0xd480c004) * -318
                            + (~(0xd794f1fd | activeActivitiesCount) | 0x233e39fb) * 318;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = action;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int classId = 1843 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            float minVolume = AudioTrack.getMinVolume();
                            Class target = (Class) ReflectionCache.resolveClass(classKey, classId, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                            byte seed = (byte) 0;
                            byte copy = (byte) seed;
                            Object[] name = new Object[1];
                            decodeStringA(seed, copy, (byte) copy, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                if (((int[]) result[1])[0] != activeActivitiesCount) {
                    int step = stateLow + 17;
                    stateHigh = step % 128;
                    int parity = step % 2;
                    return result;
                }
                Set features;
                try {
                    Object method = ReflectionCache.cache.get(-1309175216);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                1530 - TextUtils.getOffsetBefore("", 0), Color.alpha(0) + 18);
                        byte seed = (byte) 0;
                        byte copy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeStringA(seed, copy, (byte) copy, name);
                        method = target.getMethod((String) name[0], null);
                        ReflectionCache.cache.put(-1309175216, method);
                    }
                    features = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break resolve;
                }
                Class holderClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                        1530 - TextUtils.getTrimmedLength(""), 18 - Color.red(0));
                byte holderSeed = (byte) 2;
                byte holderIndex = (byte) (holderSeed - 2);
                Object[] holderName = new Object[1];
                decodeStringA(holderSeed, holderIndex, (byte) holderIndex, holderName);
                checkFeatures: {
                    if (!features.contains(holderClass.getField((String) holderName[0]).get(null))) {
                        int step = stateLow + 11;
                        stateHigh = step % 128;
                        int parity = step % 2;
                        Class otherHolder = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
                                1530 - Color.blue(0), ExpandableListView.getPackedPositionGroup(0L) + 18);
                        byte seed = (byte) 0;
                        byte copy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeStringA(seed, copy, (byte) copy, name);
                        if (!features.contains(otherHolder.getField((String) name[0]).get(null))) {
                            break checkFeatures;
                        }
                    }
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] sdkResult = new Object[4];
                        int[] first = (int[]) (sdkResult[0] = new int[1]);
                        int[] second = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        ((int[]) first)[0] = activeActivitiesCount;
                        ((int[]) second)[0] = activeActivitiesCount;
                        sdkResult[2] = null;
                        int inverted = ~activeActivitiesCount;
                        int key = -412803928 + (~(0xdf24b801 | inverted) | 0x20080404) * -108
                                + (~(inverted | 0x26081c05) | (~(0xd9f7e3fa | activeActivitiesCount) | 0xd924a000)) * 54
                                + (activeActivitiesCount | 0xd924a000) * 54;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = 0;
                            args[0] = action;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                                int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1843;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(classKey, classId,
                                        21 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                                byte seed = (byte) 0;
                                byte copy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeStringA(seed, copy, (byte) copy, name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break resolve;
                        }
                        ((int[]) sdkResult[3])[0] = intValue;
                        return sdkResult;
                    }
                }
                boolean equals;
                matched: {
                    mismatch: {
                        try {
                            if ((Build.VERSION.SDK_INT > 33 ? 0 : 1) == 1) {
                                int[] propertyParams = {};
                                Object[] propertyName = new Object[1];
                                decodeString("", propertyParams, false, propertyName);
                                String property = (String) propertyName[0];
                                Object value;
                                try {
                                    Object[] args = {property};
                                    Object method = ReflectionCache.cache.get(750495215);
                                    if (method == null) {
                                        Class target = (Class) ReflectionCache.resolveClass((char) (15697 - TextUtils.lastIndexOf("", '0')),
                                                1642 - View.combineMeasuredStates(0, 0),
                                                TextUtils.indexOf("", "", 0) + 18);
                                        byte seed = (byte) 1;
                                        byte copy = (byte) (seed - 1);
                                        Object[] name = new Object[1];
                                        decodeStringA(seed, copy, (byte) copy, name);
                                        method = target.getMethod((String) name[0], String.class);
                                        ReflectionCache.cache.put(750495215, method);
                                    }
                                    value = ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int[] expectedParams = {};
                                Object[] expected = new Object[1];
                                decodeString("", expectedParams, true, expected);
                                equals = value.equals((String) expected[0]);
                                break matched;
                            }
                            int[] propertyParams = {};
                            Object[] propertyName = new Object[1];
                            decodeString("",
                                    propertyParams, true, propertyName);
                            String property = (String) propertyName[0];
                            int outcome;
                            try {
                                Object[] args = {property};
                                Object method = ReflectionCache.cache.get(2028288649);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass((char) (64511
                                            - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                                            1454 - Gravity.getAbsoluteGravity(0, 0),
                                            18 - TextUtils.indexOf("", '0', 0, 0));
                                    byte seed = (byte) encodedTableA.length;
                                    byte copy = (byte) (seed - 4);
                                    Object[] name = new Object[1];
                                    decodeStringA(seed, copy, (byte) copy, name);
                                    method = target.getMethod((String) name[0], String.class);
                                    ReflectionCache.cache.put(2028288649, method);
                                }
                                long longValue = (Long) ((Method) method).invoke(null, args);
                                long mask = 95311642;
                                long factor = 464;
                                long allBits = -1;
                                long invertedValue = longValue ^ allBits;
                                long wideInput = activeActivitiesCount;
                                long invertedInput = wideInput ^ allBits;
                                long cleared = (invertedValue | mask) ^ allBits;
                                long mixedValue = 465 * mask + -463 * longValue
                                        + ((invertedValue | invertedInput) ^ allBits | cleared | (invertedInput | mask) ^ allBits) * factor
                                        + -464 * (wideInput | mask ^ allBits | invertedValue)
                                        + factor * (cleared | (mask | wideInput) ^ allBits) + 560999763;
                                int inverted = ~activeActivitiesCount;
                                int high = (int) (mixedValue >> 32)
                                        & 1883242122 + (0xbe77fffd | inverted) * 184 + (~(0x8a11bf74 | inverted) | 0xbe76d6bd) * 184;
                                int low = (int) mixedValue & 2088992125 + (0x75de6db6 | activeActivitiesCount) * 376
                                        + (~(inverted | 0x921b9e4e) | 0x65c461b0) * -376
                                        + (~(0x6de461b1 | activeActivitiesCount) | 0x183a0c07) * 376;
                                outcome = (high & low | high ^ low) == 1 ? 10 : 26;
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            if (outcome == 26) {
                                break mismatch;
                            }
                        } catch (Exception ignored) {
                            break mismatch;
                        }
                        int step = stateLow + 115;
                        stateHigh = step % 128;
                        int parity = step % 2;
                        equals = true;
                        break matched;
                    }
                    equals = false;
                }
                if (equals) {
                    int low = stateLow;
                    int step = (low & 0x61) + (low | 0x61);
                    stateHigh = step % 128;
                    int parity = step % 2;
                    int inverted = ~activeActivitiesCount;
                    Object[] matchResult = new Object[4];
                    int[] first = (int[]) (matchResult[0] = new int[1]);
                    int[] second = (int[]) (matchResult[1] = new int[1]);
                    matchResult[3] = new int[1];
                    ((int[]) first)[0] = activeActivitiesCount;
                    ((int[]) second)[0] = activeActivitiesCount & ~0xa | inverted & 0xa;
                    matchResult[2] = null;
                    int mixed = 0x234146dc | inverted;
                    int key = -1200223619 + mixed * 495 + (~mixed | 0x21410408) * 495;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = action;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (android.os.Process.myTid() >> 22);
                            int classId = 1842 - ImageFormat.getBitsPerPixel(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class target = (Class) ReflectionCache.resolveClass(classKey, classId,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19);
                            byte seed = (byte) 0;
                            byte copy = (byte) seed;
                            Object[] name = new Object[1];
                            decodeStringA(seed, copy, (byte) copy, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) matchResult[3])[0] = intValue;
                    int current = stateLow;
                    int after = (current ^ 0x59) + ((current & 0x59) << 1);
                    stateHigh = after % 128;
                    if (after % 2 != 0) {
                        int trap = 41 / 0;
                    }
                    return matchResult;
                }
                Object[] defaultResult = new Object[4];
                int[] first = (int[]) (defaultResult[0] = new int[1]);
                int[] second = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                ((int[]) first)[0] = activeActivitiesCount;
                ((int[]) second)[0] = activeActivitiesCount;
                defaultResult[2] = null;
                int inverted = ~activeActivitiesCount;
                int masked = ~(0x1a3cb28a | inverted);
                int key = 151636926 + (masked | 0xeaf0217c) * 764 + (~(inverted | 0xeaf0217c) | 0x100c9282) * -1528
                        + (0xf0cc93f6 | masked) * 764;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = 0;
                    args[0] = action;
                    Object method = ReflectionCache.cache.get(-92680163);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) KeyEvent.normalizeMetaState(0), 1843 - Color.alpha(0),
                                ImageFormat.getBitsPerPixel(0) + 21);
                        byte seed = (byte) 0;
                        byte copy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeStringA(seed, copy, (byte) copy, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break resolve;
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
            throw sneakyThrow(undeclared);
        }
    }

    private static void decodeStringA(byte currentHashCode, short transformationIndex, short decodedLength, Object[] out) {
        byte[] bytesToDecode = encodedTableA;
        int value = 101 - currentHashCode;
        int position = transformationIndex * 4 + 4;
        int last = decodedLength * 2;
        byte[] decodedBytes = new byte[last + 1];
        int count;
        if (bytesToDecode == null) {
            count = 0;
            position++;
            value = last + value;
        } else {
            count = 0;
        }
        while (true) {
            decodedBytes[count] = (byte) value;
            if (count == last) {
                out[0] = new String(decodedBytes, 0);
                return;
            }
            count++;
            byte delta = bytesToDecode[position];
            position++;
            value += delta;
        }
    }

    private static void decodeStringJ(byte currentHashCode, byte keyIndex, byte decodedLength, Object[] out) {
        int position = currentHashCode * 2 + 4;
        byte[] bytesToDecode = encodedTableJ;
        int value = 110 - keyIndex;
        int size = 1 - decodedLength * 4;
        byte[] decodedBytes = new byte[size];
        int count;
        if (bytesToDecode == null) {
            int nextPosition = position;
            nextPosition++;
            count = 0;
            value = -position + value;
            position = nextPosition;
        } else {
            count = 0;
        }
        while (true) {
            int next = count + 1;
            decodedBytes[count] = (byte) value;
            if (next == size) {
                out[0] = new String(decodedBytes, 0);
                return;
            }
            byte delta = bytesToDecode[position];
            position++;
            count = next;
            value = -delta + value;
        }
    }

    static void initEncodedTableA() {
        encodedTableA = new byte[]{};
        encodedTableAOffset = 136;
    }

    static void initEncodedTableJ() {
        encodedTableJ = new byte[]{};
        encodedTableJOffset = 185;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
