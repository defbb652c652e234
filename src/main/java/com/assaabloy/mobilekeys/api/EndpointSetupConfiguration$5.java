package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.state.DecodeIndex;
import com.decoder.state.DecodeState2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class EndpointSetupConfiguration$5 {
    private static byte[] tableA = null;
    private static int tableAOffset = 0;
    private static byte[] tableD = null;
    private static int tableDOffset = 0;
    private static int seqA;
    private static int seqB;
    private static char[] encodedChars;
    private static int keySeed;

    static {
        initTableD();
        seqA = 0;
        seqB = 1;
        initTableA();
        encodedChars = new char[]{};
        keySeed = -1860099798;
    }

    // Builds a string from encoded characters; each step goes through a cached reflective helper.
    private static void transformChars(int length, int offset, boolean reverse, String input, int rotation, Object[] out) {
        try {
            int zero = 2 % 2;
            int step = seqA + 29;
            int next = step % 128;
            seqB = next;
            int parity = step % 2;
            Object source;
            if (input != null) {
                next += 23;
                seqA = next % 128;
                if (next % 2 != 0) {
                    input.toCharArray();
                    throw null;
                }
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] inputChars = (char[]) source;
            DecodeState2 state = new DecodeState2();
            char[] chars = new char[length];
            state.position = 0;
            Throwable error;
            decode: while (true) {
                if (state.position >= length) {
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation);
                        System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.position = 0;
                        while (state.position < length) {
                            reversed[state.position] = chars[length - state.position - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(-1591734987);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    method = ((Class) ReflectionCache.resolveClass((char) (1203
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                            340 - AndroidCharacter.getMirror('0'), TextUtils.getOffsetAfter("", 0) + 47))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methods.put(-1591734987, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break decode;
                            }
                        }
                        chars = reversed;
                    }
                    out[0] = new String(chars);
                    return;
                }
                int loopStep = seqA + 107;
                seqB = loopStep % 128;
                int loopParity = loopStep % 2;
                state.current = inputChars[state.position];
                chars[state.position] = (char) (offset + state.current);
                int position = state.position;
                char c = chars[position];
                int seed = keySeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) c;
                    Object method = ReflectionCache.methods.get(-1321112134);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                990 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-1321112134, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable ex) {
                    error = ex;
                    break;
                }
                chars[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-1591734987);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (View.resolveSize(0, 0) + 1202),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 292, 47 - (android.os.Process.myPid() >> 22)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1591734987, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable ex) {
                    error = ex;
                }
                break;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void decryptString(String input, int[] params, boolean reverse, Object[] out) {
        try {
            Object source = input;
            int zero = 2 % 2;
            int step = seqA + 61;
            seqB = step % 128;
            if (step % 2 == 0) {
                int trap = 63 / 0;
                if (input != null) {
                    source = input.getBytes("");
                }
            } else if (input != null) {
                source = input.getBytes("");
            }
            byte[] flags = (byte[]) source;
            DecodeIndex index = new DecodeIndex();
            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = encodedChars;
            Throwable error;
            decode: {
                if (table != null) {
                    int base = seqA;
                    int tableStep = base + 9;
                    seqB = tableStep % 128;
                    int tableParity = tableStep % 2;
                    int tableLength = table.length;
                    char[] decoded = new char[tableLength];
                    int copyStep = base + 109;
                    seqB = copyStep % 128;
                    if (copyStep % 2 == 0) {
                        int one = 4 / 4;
                    }
                    for (int i = 0; i < tableLength; i++) {
                        char c = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(-202039225);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolveClass((char) (40677 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                        1660 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        TextUtils.getCapsMode("", 0, 0) + 18);
                                byte b = (byte) 3;
                                byte low = (byte) (b - 3);
                                Object[] name = new Object[1];
                                decodeFromTableD(b, low, (byte) low, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-202039225, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            error = ex;
                            break decode;
                        }
                        decoded[i] = charValue;
                    }
                    table = decoded;
                }
                char[] chars = new char[count];
                System.arraycopy(table, start, chars, 0, count);
                if (flags != null) {
                    int flagStep = seqB + 103;
                    seqA = flagStep % 128;
                    char[] result;
                    char previous;
                    if (flagStep % 2 != 0) {
                        result = new char[count];
                        index.position = 1;
                        previous = '\u0001';
                    } else {
                        result = new char[count];
                        index.position = 0;
                        previous = '\0';
                    }
                    while (index.position < count) {
                        if (flags[index.position] == 1) {
                            int at = index.position;
                            char current = chars[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(-422236074);
                                if (method == null) {
                                    char red = (char) Color.red(0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class target = (Class) ReflectionCache.resolveClass(red,
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1901,
                                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                                    byte b = (byte) 0;
                                    byte low = (byte) b;
                                    Object[] name = new Object[1];
                                    decodeFromTableD(b, low, (byte) low, name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break decode;
                            }
                            result[at] = charValue;
                        } else {
                            int at = index.position;
                            char current = chars[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(555335990);
                                if (method == null) {
                                    char argb = (char) Color.argb(0, 0, 0, 0);
                                    int classIndex = 1187 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class target = (Class) ReflectionCache.resolveClass(argb, classIndex, 19 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                    byte b = (byte) (tableD[0] + 1);
                                    byte low = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeFromTableD(b, low, (byte) low, name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break decode;
                            }
                            result[at] = charValue;
                        }
                        previous = result[index.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = index;
                            args[0] = index;
                            Object method = ReflectionCache.methods.get(-699338306);
                            if (method == null) {
                                char size = (char) View.resolveSize(0, 0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(size,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 2118,
                                        20 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                                byte b = (byte) 0;
                                Object[] name = new Object[1];
                                decodeFromTableD((byte) 13, b, (byte) b, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            error = ex;
                            break decode;
                        }
                    }
                    chars = result;
                }
                if (rotation > 0) {
                    int rotateStep = seqB + 31;
                    seqA = rotateStep % 128;
                    if (rotateStep % 2 != 0) {
                        char[] copy = new char[count];
                        System.arraycopy(chars, 1, copy, 0, count);
                        System.arraycopy(copy, 1, chars, count * rotation, rotation);
                        System.arraycopy(copy, rotation, chars, 1, count % rotation);
                    } else {
                        char[] copy = new char[count];
                        System.arraycopy(chars, 0, copy, 0, count);
                        int split = count - rotation;
                        System.arraycopy(copy, 0, chars, split, rotation);
                        System.arraycopy(copy, rotation, chars, 0, split);
                    }
                }
                if (reverse) {
                    int reverseStep = seqA + 71;
                    seqB = reverseStep % 128;
                    char[] reversed;
                    int next;
                    if (reverseStep % 2 == 0) {
                        reversed = new char[count];
                        next = 0;
                    } else {
                        next = 0;
                        reversed = new char[count];
                    }
                    while (true) {
                        index.position = next;
                        if (index.position >= count) {
                            break;
                        }
                        reversed[index.position] = chars[count - index.position - 1];
                        next = index.position + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    int next = 0;
                    while (true) {
                        index.position = next;
                        if (index.position >= count) {
                            break;
                        }
                        chars[index.position] = (char) (chars[index.position] - params[2]);
                        next = index.position + 1;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns {int[1], int[1], null, int[1]}; the last slot comes from a reflectively resolved helper.
    public static Object[] lookupHandles(Context context, int value, int token) {
        try {
            Integer cacheKey = -92680163;
            Integer zero = 0;
            Throwable error;
            lookup: {
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int mixed = 304577794 + (~(0x14c666e4 | value) | 0xe60cc514) * -964
                            + (~(~value | 0x14c666e4) | 0xe2088110) * -964;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = token;
                        Object method = ReflectionCache.methods.get(cacheKey);
                        if (method == null) {
                            char c = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                            int classIndex = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1843;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class target = (Class) ReflectionCache.resolveClass(c, classIndex,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 19);
                            byte b = (byte) 0;
                            byte low = (byte) b;
                            Object[] name = new Object[1];
                            decodeFromTableA(b, low, (byte) low, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(cacheKey, method);
                        }
                        resolved = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break lookup;
                    }
                    ((int[]) result[3])[0] = resolved;
                    return result;
                }
                try {
                    Object[] className = new Object[1];
                    decryptString("", new int[]{}, false, className);
                    Object[] candidates = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                    Object[] firstArg = new Object[1];
                    decryptString("", new int[]{}, false, firstArg);
                    String firstText = (String) firstArg[0];
                    Object firstCandidate;
                    try {
                        Object[] constructorArgs = {firstText};
                        Object[] typeName = new Object[1];
                        decryptString("", new int[]{}, false, typeName);
                        firstCandidate = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(constructorArgs);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    candidates[0] = firstCandidate;
                    Object[] secondArg = new Object[1];
                    decryptString("", new int[]{}, true, secondArg);
                    String secondText = (String) secondArg[0];
                    Object secondCandidate;
                    try {
                        Object[] constructorArgs = {secondText};
                        Object[] typeName = new Object[1];
                        decryptString("", new int[]{}, false, typeName);
                        secondCandidate = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(constructorArgs);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    candidates[1] = secondCandidate;
                    Object provider;
                    try {
                        Object[] typeName = new Object[1];
                        decryptString("", new int[]{}, false, typeName);
                        Class<?> type = Class.forName((String) typeName[0]);
                        Object[] methodName = new Object[1];
                        decryptString("", new int[]{}, true, methodName);
                        provider = type.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    int notValue;
                    int notValueCopy;
                    Object providerArg;
                    try {
                        Object[] typeName = new Object[1];
                        decryptString("", new int[]{}, false, typeName);
                        Class<?> type = Class.forName((String) typeName[0]);
                        int i4 = -TextUtils.getOffsetBefore("", 0);
                        int i5 = (i4 ^ 0xe) + ((i4 & 0xe) << 1);
                        int i6 = -(ViewConfiguration.getTouchSlop() >> 8);
                        int i7 = i6 * 615;
                        int i8 = ((i7 | 0xfffd50c5) << 1) - (i7 ^ 0xfffd50c5);
                        int i9 = ~i6;
                        int i10 = i9 & 0x11f | i9 ^ 0x11f;
                        int i11 = ~i10;
                        int i12 = (~(0xfffffee0 ^ i6 | ~0x11f & i6) | (value ^ i11 | i11 & value)) * 614;
                        int i13 = ~i6;
                        notValue = ~value;
                        int i14 = ~(i13 ^ notValue | i13 & notValue) | ~i10;
                        notValueCopy = ~value;
                        int i15 = ~(notValueCopy & 0x11f | notValueCopy ^ 0x11f);
                        int i16 = ((i8 | i12) << 1) - (i8 ^ i12) + (i14 & i15 | i14 ^ i15) * -1228;
                        int i17 = ~(i13 & ~0x11f | i13 ^ 0xfffffee0 | notValue);
                        int i18 = notValue | i6;
                        int i19 = ~(i18 & 0x11f | i18 ^ 0x11f);
                        int i20 = -(-((i17 & i19 | i17 ^ i19) * 614));
                        int i21 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        Object[] methodName = new Object[1];
                        transformChars(i5, (i16 & i20) + (i20 | i16), false,
                                "",
                                (i21 ^ 9) + ((i21 & 9) << 1), methodName);
                        providerArg = type.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    Object details;
                    try {
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = providerArg;
                        int i4 = 32 - ~-(-View.resolveSizeAndState(0, 0, 0));
                        int i5 = -(-(KeyEvent.getMaxKeyCode() >> 16));
                        int i6 = (i5 & 0x11e) + (i5 | 0x11e);
                        int i7 = -(ViewConfiguration.getScrollBarSize() >> 8);
                        int i8 = i7 * -1965;
                        int i9 = (i8 ^ 0x7350) + ((i8 & 0x7350) << 1);
                        int i10 = (i7 ^ 0xffffffe1 | i7 & ~0x1e) * 983;
                        int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                        int i12 = ~i7;
                        int i13 = ~(~0x1e & notValue | 0xffffffe1 ^ notValue);
                        int i14 = -(-((i13 & i12 | i12 ^ i13) * -983));
                        int i15 = ((i11 | i14) << 1) - (i14 ^ i11);
                        int i16 = ~i7;
                        int i17 = (~(i16 & notValue | i16 ^ notValue) | ~(i12 & 0x1e | i12 ^ 0x1e)) * 983;
                        Object[] typeName = new Object[1];
                        transformChars(i4, i6, true,
                                "",
                                (i15 & i17) + (i17 | i15), typeName);
                        Class<?> type = Class.forName((String) typeName[0]);
                        int i18 = -(byte) KeyEvent.getModifierMetaStateMask();
                        int i19 = (i18 ^ 0xd) + ((i18 & 0xd) << 1);
                        int i20 = -ImageFormat.getBitsPerPixel(0);
                        int i21 = i20 * -500;
                        int i22 = (i21 & ~0x2308b) + (i21 | 0xfffdcf74);
                        int i23 = ~(0xfffffee0 | i20);
                        int i24 = ~i20;
                        int i25 = i24 ^ 0x11f | i24 & 0x11f;
                        int i26 = ~(i25 & value | i25 ^ value);
                        int i27 = (i23 & i26 | i23 ^ i26) * 501;
                        int i28 = (i22 & i27) + (i27 | i22);
                        int i29 = ~(i24 | 0xfffffee0) * 1002;
                        int i30 = i24 | notValue;
                        int i31 = ((i28 | i29) << 1) - (i29 ^ i28) + ~(i30 & 0x11f | i30 ^ 0x11f) * 501;
                        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        int i32 = makeMeasureSpec * -523;
                        int i33 = (i32 & 0x523) + (i32 | 0x523);
                        int i34 = ~(~makeMeasureSpec | 5);
                        int i35 = ~(0xfffffffa ^ makeMeasureSpec | ~5 & makeMeasureSpec);
                        int i36 = -(-((i34 & i35 | i34 ^ i35 | ~(~5 & value | 0xfffffffa ^ value)) * 262));
                        int i37 = (i33 ^ i36) + ((i36 & i33) << 1);
                        int i38 = -(-(~(0xfffffffa | makeMeasureSpec) * -786));
                        int i39 = (i37 & i38) + (i38 | i37);
                        int i40 = ~(0xfffffffa ^ notValueCopy | ~5 & notValueCopy);
                        int i41 = ~makeMeasureSpec;
                        int i42 = ~(i41 & 5 | i41 ^ 5);
                        int i43 = i40 & i42 | i40 ^ i42;
                        int i44 = ~(~5 & makeMeasureSpec | 0xfffffffa ^ makeMeasureSpec);
                        int i45 = (i44 & i43 | i43 ^ i44) * 262;
                        Object[] methodName = new Object[1];
                        transformChars(i19, i31, true,
                                "",
                                (i39 & i45) + (i45 | i39), methodName);
                        details = type.getMethod((String) methodName[0], String.class, int.class).invoke(provider, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    Object[] entryType = new Object[1];
                    decryptString(null, new int[]{}, true, entryType);
                    Class<?> detailsType = Class.forName((String) entryType[0]);
                    Object[] fieldName = new Object[1];
                    decryptString("", new int[]{}, false, fieldName);
                    for (Object entry : (Object[]) detailsType.getField((String) fieldName[0]).get(details)) {
                        Object[] factoryArg = new Object[1];
                        decryptString("", new int[]{}, true, factoryArg);
                        String factoryText = (String) factoryArg[0];
                        Object factory;
                        try {
                            Object[] args = {factoryText};
                            int i4 = -(byte) KeyEvent.getModifierMetaStateMask();
                            int i5 = (i4 & 0x24) + (i4 | 0x24);
                            int i6 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                            int i7 = i6 * -813;
                            int i8 = ~(~0x120 & i6 | 0xfffffedf ^ i6);
                            int i9 = ~(i6 ^ value | i6 & value);
                            int i10 = ~(0xfffffedf ^ notValue | ~0x120 & notValue);
                            int i11 = ~i6;
                            int i12 = i11 ^ 0x120 | i11 & 0x120;
                            int i13 = ~i12;
                            int i14 = i10 ^ i13 | i13 & i10;
                            int i15 = ~i12;
                            int i16 = ~(i11 ^ value | i11 & value);
                            int i17 = i15 & i16 | i15 ^ i16;
                            int i18 = ~(value ^ 0x120 | value & 0x120);
                            int i19 = 4 - Color.green(0);
                            Object[] typeName = new Object[1];
                            transformChars(i5, ((i7 | 0x1cb00) << 1) - (i7 ^ 0x1cb00) - ~((i8 ^ i9 | i8 & i9) * -814) - 1
                                    + (i14 & i9 | i14 ^ i9) * 407 - ~((i17 & i18 | i17 ^ i18) * 407) - 1, true,
                                    "",
                                    i19, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            int red = Color.red(0);
                            int i20 = ~(~0xb & red | 0xfffffff4 ^ red);
                            int i21 = ~(notValue | 0xb);
                            int i22 = red * -1939 + 10681 - ~((i20 & i21 | i20 ^ i21) * -970) - 1;
                            int i23 = ~red;
                            int i24 = -(-(~(i23 ^ 0xb | i23 & 0xb) * 1940));
                            int i25 = (i22 & i24) + (i22 | i24);
                            int i26 = ~(i23 ^ 0xfffffff4 | i23 & ~0xb);
                            int i27 = ~(notValue ^ 0xb | notValue & 0xb);
                            int i28 = -(-((i26 & i27 | i26 ^ i27) * 970));
                            int i29 = (i25 ^ i28) + ((i28 & i25) << 1);
                            int i30 = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int i31 = i30 * -1965 + 286344 + (i30 ^ 0xfffffedc | i30 & ~0x123) * 983;
                            int i32 = ~i30;
                            int i33 = ~(~0x123 & notValue | 0xfffffedc ^ notValue);
                            int i34 = -(-((i32 & i33 | i32 ^ i33) * -983));
                            int i35 = (i31 ^ i34) + ((i31 & i34) << 1);
                            int i36 = ~i30;
                            int i37 = ~(i36 ^ notValue | i36 & notValue);
                            int i38 = ~(i36 & 0x123 | i36 ^ 0x123);
                            int i39 = -(-((i38 & i37 | i37 ^ i38) * 983));
                            int i40 = -TextUtils.lastIndexOf("", '0', 0);
                            Object[] methodName = new Object[1];
                            transformChars(i29, (i35 & i39) + (i39 | i35), false,
                                    "", i40, methodName);
                            factory = type.getMethod((String) methodName[0], String.class).invoke(null, args);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                        byte[] encoded;
                        try {
                            int i4 = -View.MeasureSpec.getSize(0);
                            int i5 = (i4 ^ 0x1c) + ((i4 & 0x1c) << 1);
                            int i6 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                            int i7 = -(android.os.Process.myTid() >> 22);
                            int i8 = i7 * 221 - 2847;
                            int i9 = ~i7;
                            int i10 = ~(i9 & ~0xd | i9 ^ 0xfffffff2);
                            int i11 = notValueCopy ^ i7 | notValueCopy & i7;
                            int i12 = ~(i11 ^ 0xd | i11 & 0xd);
                            int i13 = (i10 ^ i12 | i10 & i12) * 220;
                            int i14 = (i8 ^ i13) + ((i8 & i13) << 1);
                            int i15 = ~(notValueCopy ^ 0xd | notValueCopy & 0xd);
                            int i16 = -(-((i15 & i7 | i7 ^ i15) * -440));
                            Object[] typeName = new Object[1];
                            transformChars(i5, ((i6 | 0x120) << 1) - (i6 ^ 0x120), false,
                                    "",
                                    (i14 & i16) + (i16 | i14) - ~-(-((i7 & 0xd | i7 ^ 0xd | value) * 220)) - 1, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            int i17 = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                            int i18 = (i17 & 0xb) + (i17 | 0xb);
                            int i19 = -View.MeasureSpec.getSize(0);
                            int i20 = i19 * -1965;
                            int i21 = (i20 & 0x45e88) + (i20 | 0x45e88) - ~-(-((i19 ^ 0xfffffedc | i19 & ~0x123) * 983))
                                    - 1;
                            int i22 = ~i19;
                            int i23 = (~(0xfffffedc ^ notValueCopy | ~0x123 & notValueCopy) | i22) * -983;
                            int i24 = (i21 & i23) + (i21 | i23);
                            int i25 = ~(i22 | notValue);
                            int i26 = ~i19;
                            int i27 = ~(i26 & 0x123 | i26 ^ 0x123);
                            int i28 = -(-((i27 & i25 | i25 ^ i27) * 983));
                            int i29 = -(KeyEvent.getMaxKeyCode() >> 16);
                            Object[] methodName = new Object[1];
                            transformChars(i18, (i24 & i28) + (i24 | i28), false,
                                    "", (i29 & 2) + (i29 | 2),
                                    methodName);
                            encoded = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] args = {stream};
                            int i4 = -TextUtils.indexOf("", "", 0, 0);
                            int i5 = i4 * 236 + 17427;
                            int i6 = ~i4;
                            int i7 = ~(i6 & notValue | i6 ^ notValue);
                            int i8 = -(-((i7 & 0x25 | i7 ^ 0x25) * -235));
                            int i9 = (i5 & i8) + (i5 | i8);
                            int i10 = ~i4;
                            int i11 = ~(i10 ^ value | i10 & value);
                            int i12 = (i11 & 0x25 | i11 ^ 0x25) * -470;
                            int i13 = (i9 & i12) + (i12 | i9);
                            int i14 = ~(i4 | 0xffffffda);
                            int i15 = i10 & 0x25 | i10 ^ 0x25;
                            int i16 = ~(i15 & value | i15 ^ value);
                            int i17 = -(-((i14 & i16 | i14 ^ i16) * 235));
                            int i18 = -(ViewConfiguration.getTapTimeout() >> 16);
                            int i19 = 2 - ~-android.os.Process.getGidForName("");
                            Object[] typeName = new Object[1];
                            transformChars((i13 ^ i17) + ((i17 & i13) << 1), ((i18 | 0x120) << 1) - (i18 ^ 0x120), true,
                                    "",
                                    i19, typeName);
                            Class<?> type = Class.forName((String) typeName[0]);
                            int i20 = ViewConfiguration.getEdgeSlop() >> 16;
                            int i21 = (i20 & 0x13) + (i20 | 0x13);
                            int i22 = -View.MeasureSpec.getMode(0);
                            int i23 = i22 * -419 + 122511;
                            int i24 = ~(value ^ 0x123 | value & 0x123) * 420;
                            int i25 = ~i22;
                            int i26 = ~(~i22 | 0xfffffedc);
                            int i27 = ~(notValueCopy ^ 0x123 | notValueCopy & 0x123);
                            int i28 = -KeyEvent.getDeadChar(0, 0);
                            int i29 = i28 * 55;
                            int i30 = ~i28;
                            int i31 = ~(i30 | value);
                            int i32 = ~(0xffffffec | i28);
                            int i33 = (i29 & ~0x7f0) + (i29 | 0xfffff80f)
                                    + (~(notValue ^ 0x13 | notValue & 0x13) | ~(i30 ^ 0x13 | i30 & 0x13)) * -108
                                    + (i31 & i32 | i31 ^ i32 | ~(notValueCopy ^ i28 | notValueCopy & i28)) * 54;
                            int i34 = (~(0xffffffec | i28) | value) * 54;
                            Object[] methodName = new Object[1];
                            transformChars(i21, ((i23 | i24) << 1) - (i23 ^ i24) - ~-(-((i25 & 0x123 | i25 ^ 0x123) * -420)) - 1
                                    + (i26 & i27 | i26 ^ i27) * 420, false,
                                    "",
                                    ((i33 | i34) << 1) - (i34 ^ i33), methodName);
                            parsed = type.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                        int length = candidates.length;
                        int nextSlot;
                        for (int slot = 0; slot < 2; slot = ((nextSlot | 0xfffffff7) << 1) - (nextSlot ^ 0xfffffff7)) {
                            Object candidate = candidates[slot];
                            Object parsedValue;
                            try {
                                int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                                int i6 = ~lastIndexOf;
                                int i7 = ~(i6 ^ 0x23 | i6 & 0x23);
                                int i8 = ~(value | 0x23);
                                int i9 = lastIndexOf * 71 - 2415 - ~((i7 ^ i8 | i7 & i8) * -140) - 1;
                                int i10 = lastIndexOf ^ 0x23 | lastIndexOf & 0x23;
                                int i11 = ~(i10 & value | i10 ^ value) * 70;
                                int i12 = (i9 ^ i11) + ((i9 & i11) << 1);
                                int i13 = ~(i6 | 0x23);
                                int i14 = ~(~0x23 & lastIndexOf | 0xffffffdc ^ lastIndexOf);
                                int i15 = -(-((i13 & i14 | i13 ^ i14 | ~(lastIndexOf | value)) * 70));
                                int i16 = ((i12 | i15) << 1) - (i15 ^ i12);
                                int indexOf = TextUtils.indexOf("", '0', 0, 0);
                                int i17 = indexOf * 989 - 280308;
                                int i18 = 0xfffffee3 ^ notValue | ~0x11c & notValue;
                                int i19 = ~(i18 & indexOf | i18 ^ indexOf);
                                int i20 = indexOf & 0x11c | indexOf ^ 0x11c;
                                int i21 = ~(i20 & value | i20 ^ value);
                                int i22 = (i21 & i19 | i19 ^ i21) * 988;
                                int i23 = ((i17 | i22) << 1) - (i17 ^ i22);
                                int i24 = -(-((indexOf ^ 0xfffffee3 | indexOf & ~0x11c) * -988));
                                int i25 = (i23 ^ i24) + ((i24 & i23) << 1);
                                int i26 = ~indexOf;
                                int i27 = ~(i26 & ~0x11c | i26 ^ 0xfffffee3) | ~(~0x11c & value | 0xfffffee3 ^ value);
                                int i28 = indexOf & notValueCopy | notValueCopy ^ indexOf;
                                int i29 = ~(i28 & 0x11c | i28 ^ 0x11c);
                                int i30 = (i27 & i29 | i27 ^ i29) * 988;
                                int i31 = (i25 ^ i30) + ((i30 & i25) << 1);
                                int threadPriority = android.os.Process.getThreadPriority(0);
                                int i32 = threadPriority * -751;
                                int i33 = ~threadPriority;
                                int i34 = ~(0xffffffeb | i33);
                                int i35 = ~(0xffffffeb ^ value | ~0x14 & value);
                                int i36 = (0xffffc554 ^ i32) + ((i32 & ~0x3aab) << 1) + (i34 ^ i35 | i34 & i35) * 1504;
                                int i37 = ~0x14 & threadPriority | 0xffffffeb ^ threadPriority;
                                int i38 = ~(i37 ^ value | i37 & value) * -1504;
                                int i39 = ((i36 | i38) << 1) - (i38 ^ i36);
                                int i40 = ~i37;
                                int i41 = ~(i33 & 0x14 | i33 ^ 0x14);
                                int i42 = (i41 & i40 | i40 ^ i41) * 752;
                                int i43 = -(((i39 | i42) << 1) - (i42 ^ i39) >> 6);
                                Object[] typeName = new Object[1];
                                transformChars(i16, i31, false,
                                        "",
                                        (i43 ^ 8) + ((i43 & 8) << 1), typeName);
                                Class<?> type = Class.forName((String) typeName[0]);
                                Object[] methodName = new Object[1];
                                decryptString("",
                                        new int[]{}, false, methodName);
                                parsedValue = type.getMethod((String) methodName[0], null).invoke(parsed, null);
                            } catch (Throwable ex) {
                                Throwable cause = ex.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw ex;
                            }
                            if (candidate.equals(parsedValue)) {
                                Object[] result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = value;
                                second[0] = ~(value & 1) & (value | 1);
                                result[2] = null;
                                int mixed = -1614696426 + (~(0x399a8866 | notValue) | 0x6455409) * 168 + ~(0xf9baabf6 | value) * 168
                                        + (~(0xc138a392 | notValue) | 0x38820864 | ~(0x3fdfdc6f | value)) * 168;
                                int resolved;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = token;
                                    Object method = ReflectionCache.methods.get(cacheKey);
                                    if (method == null) {
                                        char c = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        Class target = (Class) ReflectionCache.resolveClass(c,
                                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1842,
                                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                                        byte b = (byte) 0;
                                        byte low = (byte) b;
                                        Object[] name = new Object[1];
                                        decodeFromTableA(b, low, (byte) low, name);
                                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(cacheKey, method);
                                    }
                                    resolved = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable ex) {
                                    Throwable cause = ex.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw ex;
                                }
                                ((int[]) result[3])[0] = resolved;
                                return result;
                            }
                            nextSlot = (slot ^ 0xa) + ((slot & 0xa) << 1);
                        }
                    }
                } catch (Throwable ex) {
                    // any failure falls through to the default result below
                }
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                int mixed = (~(value | 0x3dfda0cf) | 0xc72f3337) * 56 - 481439050 + (~(~value | 0xc72f3337) | 0x3dfda0cf) * 56;
                int resolved;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = token;
                    Object method = ReflectionCache.methods.get(cacheKey);
                    if (method == null) {
                        char c = (char) Color.argb(0, 0, 0, 0);
                        int classIndex = 1843 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float length = PointF.length(0.0F, 0.0F);
                        Class target = (Class) ReflectionCache.resolveClass(c, classIndex, 20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                        byte b = (byte) 0;
                        byte low = (byte) b;
                        Object[] name = new Object[1];
                        decodeFromTableA(b, low, (byte) low, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(cacheKey, method);
                    }
                    resolved = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable ex) {
                    error = ex;
                    break lookup;
                }
                ((int[]) result[3])[0] = resolved;
                return result;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void decodeFromTableA(int length, short offset, short base, Object[] out) {
        int cursor = offset * 4 + 4;
        int value = 101 - base * 4;
        int last = length * 2;
        byte[] table = tableA;
        byte[] bytes = new byte[last + 1];
        int pos;
        if (table == null) {
            value = last + value;
            cursor++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            int nextPos = pos + 1;
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            value += table[cursor];
            cursor++;
            pos = nextPos;
        }
    }

    private static void decodeFromTableD(short base, int offset, int lengthSeed, Object[] out) {
        int length = 1 - lengthSeed * 3;
        int cursor = 4 - offset * 4;
        int value = base + 97;
        byte[] table = tableD;
        byte[] bytes = new byte[length];
        int pos;
        if (table == null) {
            cursor++;
            value = length + value;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            bytes[pos] = (byte) value;
            if (nextPos == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[cursor];
            cursor++;
            value += delta;
            pos = nextPos;
        }
    }

    static void initTableA() {
        tableA = new byte[]{};
        tableAOffset = 147;
    }

    static void initTableD() {
        tableD = new byte[]{};
        tableDOffset = 104;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
