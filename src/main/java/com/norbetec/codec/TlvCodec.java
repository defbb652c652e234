package com.norbetec.codec;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.common.util.CounterHolder;

import app.cipher.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

public final class TlvCodec {

    private static byte[] byteNameTable = null;
    private static byte[] shortNameTable = null;
    // Stepped on every call; their parity selects the branch taken.
    private static int flowCounter;
    private static int flowToggle;
    private static char[] encodedChars;
    private static long seedValue;

    static {
        initShortNameTable();
        initByteNameTable();
        flowCounter = 0;
        flowToggle = 1;
        encodedChars = new char[]{};
        seedValue = 6975562563882589763L;
    }

    public static Object getConstant(Object[] select) {
        return getMagicValue();
    }

    private static void decodeString(int len, int offset, char key, Object[] dst) {
        try {
            int parity = 2 % 2;
            CounterHolder counter = new CounterHolder();
            long[] transformed = new long[len];
            counter.index = 0;
            while (counter.index < len) {
                int stepValue = 53 % 128;
                int stepParity = 53 % 2;
                int position = counter.index;
                char encoded = encodedChars[offset + counter.index];
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(-1686882066);
                    if (method == null) {
                        char classKey = (char) (TextUtils.getOffsetBefore("", 0) + 47457);
                        int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1149;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18);
                        Object[] name = new Object[1];
                        decodeName((short) 0, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(-1686882066, method);
                    }
                    charValue = ((Long) ((Method) method).invoke(null, args)).longValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long index = counter.index;
                long seed = seedValue;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = index;
                    args[0] = charValue;
                    Object method = ReflectionCache.methodCache.get(-489853958);
                    if (method == null) {
                        char classKey = (char) (TextUtils.lastIndexOf("", '0') + 58378);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                1022 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                TextUtils.lastIndexOf("", '0', 0) + 19);
                        Object[] name = new Object[1];
                        decodeName((short) 2, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-489853958, method);
                    }
                    mixed = ((Long) ((Method) method).invoke(null, args)).longValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                transformed[position] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.methodCache.get(-1271829362);
                    if (method == null) {
                        char classKey = (char) View.resolveSize(0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                1287 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                27 - Color.argb(0, 0, 0, 0));
                        Object[] name = new Object[1];
                        decodeName((short) 1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            char[] srcStr = new char[len];
            counter.index = 0;
            while (counter.index < len) {
                int stepValue = 123 % 128;
                int stepParity = 123 % 2;
                srcStr[counter.index] = (char) (int) transformed[counter.index];
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.methodCache.get(-1271829362);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                1287 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                Color.red(0) + 27);
                        Object[] name = new Object[1];
                        decodeName((short) 1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            dst[0] = new String(srcStr);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static short xorBytes(byte[] part1, short offset1, byte[] part2,
                                 short offset2, byte[] res, short size, short len) {
        int parity = 2 % 2;
        while (len > 0) {
            int step = flowToggle + 113;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                byte first = part1[offset1];
                throw new ArithmeticException();
            }
            res[size++] = (byte) (part1[offset1++] ^ part2[offset2++]);
            len--;
        }
        return size;
    }

    public static short getTlvLength(byte[] data, short offset) {
        int parity = 2 % 2;
        short p = offset;
        short length;
        if ((data[p++] & (short) 0x001F) == 0x1F) {
            int step = flowCounter + 23;
            flowToggle = step % 128;
            int stepParity = step % 2;
            if (data[p++] < 0) {
                StringDecoder.raise((short) 0x6A80);
            }
            length = 2;
        } else {
            length = 1;
        }
        byte tmp = data[p++];
        if (tmp >= 0) {
            int step = flowCounter + 21;
            flowToggle = step % 128;
            int stepParity = step % 2;
            return ++length;
        } else {
            return (short) (1 + length + (short) (tmp & 0x7F));
        }
    }

    public static short readLength(byte[] data, short offset) {
        int parity = 2 % 2;
        short p = offset;
        int step = flowToggle + 7;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            if ((short) (data[p] & (short) 0x23) == (short) 0x7B) {
                if (data[p++] < 0) {
                    StringDecoder.raise((short) 0x6A80);
                }
            }
        } else {
            if ((short) (data[p++] & (short) 0x001F) == (short) 0x1F) {
                if (data[p++] < 0) {
                    StringDecoder.raise((short) 0x6A80);
                }
            }
        }
        short len = data[p++];
        if (len >= 0) {
            return len;
        }
        len = (short) (len & 0x7F);
        if (len == 1) {
            int lengthStep = flowToggle + 39;
            flowCounter = lengthStep % 128;
            if (lengthStep % 2 != 0) {
                return (short) (data[p] & 0x1c21);
            }
            return (short) (data[p++] & 0xff);
        }
        if (len == 0) {
            return -1;
        }
        if (len > 4) {
            StringDecoder.raise((short) 0x6A80);
        }
        while (len > 2) {
            if (data[p++] != 0) {
                StringDecoder.raise((short) 0x6a80);
            }
            len--;
            int loopStep = flowCounter + 85;
            flowToggle = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        len = (short) (data[p++] << 8);
        return (short) (len + (short) (data[p++] & (short) 0xFF));
    }

    public static short nextTlvOffset(byte[] data, short offset) {
        int parity = 2 % 2;
        int toggle = flowToggle;
        int step = toggle + 31;
        flowCounter = step % 128;
        int stepParity = step % 2;
        // Skip the tag; a two-byte tag adds one to the header size
        int p = (short) (offset + 1);
        int l;
        if ((data[offset] & (short) 0x001F) == 0x1F) {
            p++;
            p = (short) p;
            int tagStep = toggle + 21;
            flowCounter = tagStep % 128;
            int tagParity = tagStep % 2;
            l = 2;
        } else {
            l = 1;
        }
        // Add the length field and the value length
        short next = (short) (p + 1);
        short tmp = (short) data[p];
        int total;
        if (tmp >= 0) {
            total = l + 1 + tmp;
        } else {
            int len = (short) (tmp & 0x7f);
            if (len == 1) {
                short size = (short) (l + 2 + (data[next] & 0xff));
                toggle += 79;
                flowCounter = toggle % 128;
                int sizeParity = toggle % 2;
                return size;
            }
            if ((len == 0) || (len > 4)) {
                StringDecoder.raise((short) 0x6A80);
            }
            short header = (short) (l + len);
            int loopStep = flowCounter + 85;
            flowToggle = loopStep % 128;
            int loopParity = loopStep % 2;
            while (len > 2) {
                short after = (short) (next + 1);
                if (data[next] != 0) {
                    StringDecoder.raise((short) 0x6A80);
                }
                len--;
                len = (short) len;
                next = after;
            }
            total = header + 1 + (short) (((short) data[next] << 8) + ((short) data[next + 1] & 0xFF));
        }
        return (short) total;
    }

    public static short readTag(byte[] data, short offset) {
        int parity = 2 % 2;
        int state = flowCounter;
        int step = state + 89;
        flowToggle = step % 128;
        int stepParity = step % 2;
        short tag = (short) (data[offset] & 0xff);
        if ((tag & 0x001F) != 0x1F) {
            state += 5;
            flowToggle = state % 128;
            int returnParity = state % 2;
            return tag;
        }
        tag = (short) (data[offset] << 8);
        tag = (short) (tag + (short) (data[offset + 1] & 0xff));
        return tag;
    }

    public static boolean isConstructed(short tag) {
        int parity = 2 % 2;
        if (tag == (short) (tag & (short) 0xff)) {
            int step = flowToggle + 93;
            flowCounter = step % 128;
            tag &= step % 2 != 0 ? 0x7 : 0x20;
        } else {
            tag &= 0x2000;
        }
        if (tag != 0x0000) {
            int step = flowCounter + 21;
            flowToggle = step % 128;
            int stepParity = step % 2;
            return true;
        }
        return false;
    }

    public static short writeTlv(byte[] data, short offset, short tag,
                                 short dataLen) {
        int parity = 2 % 2;
        int state = flowCounter;
        int step = state + 19;
        flowToggle = step % 128;
        int stepParity = step % 2;
        short off = offset;
        if (tag != (short) (tag & (short) 0xff)) {
            data[off++] = (byte) (tag >> 8);
            data[off++] = (byte) tag;
        } else {
            data[off++] = (byte) tag;
        }
        boolean fits = false;
        if (dataLen >= 0) {
            int lengthStep = state + 73;
            flowToggle = lengthStep % 128;
            fits = lengthStep % 2 == 0 ? dataLen <= 6116 : dataLen <= 0xff;
        }
        if (fits && dataLen < 0x80) {
            data[off++] = (byte) dataLen;
        } else if (fits) {
            data[off++] = (byte) 0x81;
            data[off++] = (byte) dataLen;
        } else {
            data[off++] = (byte) 0x82;
            data[off++] = (byte) (dataLen >> 8);
            data[off++] = (byte) dataLen;
        }
        state += 55;
        flowToggle = state % 128;
        int endParity = state % 2;
        return off;
    }

    private static Object getMagicValue() {
        int parity = 2 % 2;
        int toggle = flowToggle;
        int step = toggle + 47;
        flowCounter = step % 128;
        int stepParity = step % 2;
        int nextStep = toggle + 75;
        flowCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new NullPointerException();
        }
        return (short) 4218;
    }

    // Each result holds the input value, a marker derived from it, an optional line and a status code.
    public static Object[] resolveMethods(int modulo, int selected) {
        try {
            int parity = 2 % 2;
            Object[] statics;
            resolved: {
                lookupFailed: {
                    String[] paths;
                    int pathIndex;
                    try {
                        paths = new String[2];
                        float minVolume = AudioTrack.getMinVolume();
                        int firstLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19;
                        int firstOffset = -16777216 - Color.rgb(0, 0, 0);
                        char firstKey = (char) (TextUtils.indexOf("", "", 0) + 32826);
                        Object[] firstName = new Object[1];
                        decodeString(firstLength, firstOffset, firstKey, firstName);
                        paths[0] = ((String) firstName[0]).intern();
                        int secondLength = TextUtils.lastIndexOf("", '0', 0) + 19;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int secondOffset = 20 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        char secondKey = (char) (56655 - TextUtils.getCapsMode("", 0, 0));
                        Object[] secondName = new Object[1];
                        decodeString(secondLength, secondOffset, secondKey, secondName);
                        paths[1] = ((String) secondName[0]).intern();
                        pathIndex = 0;
                    } catch (Exception ignored) {
                        break lookupFailed;
                    }
                    while (true) {
                        try {
                            if (pathIndex >= 2) {
                                statics = new Object[4];
                                int[] original = (int[]) (statics[0] = new int[1]);
                                int[] marker = (int[]) (statics[1] = new int[1]);
                                statics[3] = new int[1];
                                original[0] = modulo;
                                marker[0] = modulo;
                                statics[2] = null;
                                int inverted = ~modulo;
                                int masked = ~(0xfcfab3fd | modulo);
                                int code = (~(0xc74dcc26 | inverted) | 0x8322009 | masked) * -502 + 393717164
                                        + (~(inverted | 0xcf7fec2f) | masked) * 502;
                                int status;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = code;
                                    args[1] = 0;
                                    args[0] = selected;
                                    Object method = ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize()
                                                >> 8), 1843 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                                20 - View.MeasureSpec.getSize(0));
                                        Object[] name = new Object[1];
                                        decodeByte(1, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                ((int[]) statics[3])[0] = status;
                                break resolved;
                            }
                        } catch (Exception ignored) {
                            break;
                        }
                        int loopStep = flowToggle + 63;
                        flowCounter = loopStep % 128;
                        int loopParity = loopStep % 2;
                        try {
                            String flagMethod = paths[pathIndex];
                            int classLength = 15 - TextUtils.indexOf("", '0');
                            float minVolume = AudioTrack.getMinVolume();
                            int classOffset = 37 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            char classKey = (char) ((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 44204);
                            Object[] className = new Object[1];
                            decodeString(classLength, classOffset, classKey, className);
                            Class<?> x = Class.forName(((String) className[0]).intern());
                            if (!(Boolean) x.getMethod(flagMethod).invoke(x, (Object[]) null)) {
                                pathIndex++;
                                continue;
                            }
                        } catch (Exception ignored) {
                            break;
                        }
                        int flagStep = flowCounter + 21;
                        flowToggle = flagStep % 128;
                        int flagParity = flagStep % 2;
                        try {
                            statics = new Object[4];
                            int[] original = (int[]) (statics[0] = new int[1]);
                            int[] marker = (int[]) (statics[1] = new int[1]);
                            statics[3] = new int[1];
                            original[0] = modulo;
                            marker[0] = modulo ^ 1;
                            statics[2] = null;
                            int code = (~(0xf131d2d1 | modulo) | 0x8800926) * -283 + 1790374152
                                    + ~(0xf9b1dbf7 | modulo) * 283;
                            int status;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = selected;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    char classKey = (char) TextUtils.indexOf("", "", 0, 0);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                            1843 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                            TextUtils.getTrimmedLength("") + 20);
                                    Object[] name = new Object[1];
                                    decodeByte(1, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            ((int[]) statics[3])[0] = status;
                            break resolved;
                        } catch (Exception ignored) {
                            break;
                        }
                    }
                }
                statics = new Object[4];
                int[] original = (int[]) (statics[0] = new int[1]);
                int[] marker = (int[]) (statics[1] = new int[1]);
                statics[3] = new int[1];
                original[0] = modulo;
                marker[0] = modulo ^ 2;
                statics[2] = null;
                int masked = ~(0xdc7779f1 | modulo);
                int inverted = ~modulo;
                int code = (0x2088206 | masked) * -280 + 234586126 + (masked | ~(0x1e5bb207 | modulo)) * 140
                        + (~(0xde7ffbf7 | modulo) | ~(0xfdf77df9 | inverted) | ~(inverted | 0x3fdbb60f)) * 140;
                int status;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = 16;
                    args[0] = selected;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0), 1843 - Color.green(0),
                                MotionEvent.axisFromString("") + 21);
                        Object[] name = new Object[1];
                        decodeByte(1, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                ((int[]) statics[3])[0] = status;
            }
            if (modulo == ((int[]) statics[1])[0]) {
                long timeValue;
                try {
                    Object method = ReflectionCache.methodCache.get(1080681465);
                    if (method == null) {
                        char classKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                2002 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                20 - Color.blue(0));
                        Object[] name = new Object[1];
                        decodeByte(0, name);
                        method = owner.getMethod((String) name[0], (Class<?>[]) null);
                        ReflectionCache.methodCache.put(1080681465, method);
                    }
                    timeValue = ((Long) ((Method) method).invoke(null, (Object[]) null)).longValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long negated = ~timeValue;
                long wideModulo = modulo;
                long negatedModulo = ~wideModulo;
                long maskedValue = timeValue | 0xffffffffb04e6299L;
                long combined = ~(negatedModulo | timeValue);
                long mixed = 85L * timeValue + -113648419635L
                        + (~(negatedModulo | 0x4fb19d66L) | ~(negated | 0x4fb19d66L) | ~(negated | negatedModulo)
                        | ~(maskedValue | wideModulo)) * -84L
                        + (~(negated | wideModulo) | 0xffffffffb04e6299L | combined) * -84L
                        + (combined | ~maskedValue) * 84L + 1364755764L;
                int invertedModulo = ~modulo;
                Object[] checkResult;
                if (((int) (mixed >> 32)
                        & (~(0x41ca1634 | modulo) | 0x28018000) * -566 - 923052630 + ~(0x69cb9634 | modulo) * 566
                        | (int) mixed
                        & (~(0x990a217c | modulo) | 0xbca0342d) * -948 + 1913840073
                        + ~(0xbdaa357d | invertedModulo) * -948
                        + 1597368472) == 1) {
                    checkResult = new Object[4];
                    int[] original = (int[]) (checkResult[0] = new int[1]);
                    int[] marker = (int[]) (checkResult[1] = new int[1]);
                    checkResult[3] = new int[1];
                    original[0] = modulo;
                    marker[0] = modulo ^ 0xa;
                    checkResult[2] = null;
                    int code = ~(0x16bf7b3f | invertedModulo) * -560 - 780046970 + ~(0x17bfff3f | modulo) * -560
                            + (~(0xee6d58c7 | invertedModulo) | 0x10922338) * 560;
                    int status;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = selected;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                    1844 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                            Object[] name = new Object[1];
                            decodeByte(1, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    ((int[]) checkResult[3])[0] = status;
                } else {
                    checkResult = new Object[4];
                    int[] original = (int[]) (checkResult[0] = new int[1]);
                    int[] marker = (int[]) (checkResult[1] = new int[1]);
                    checkResult[3] = new int[1];
                    original[0] = modulo;
                    marker[0] = modulo;
                    checkResult[2] = null;
                    int masked = ~(0x2efdff67 | modulo);
                    int code = (0x28011360 | masked) * -476 - 948715546 + masked * 952
                            + ~(0x2efdff67 | invertedModulo) * 476;
                    int status;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 0;
                        args[0] = selected;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (TextUtils.indexOf("", '0') + 1);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                    1843 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    KeyEvent.keyCodeFromString("") + 20);
                            Object[] name = new Object[1];
                            decodeByte(1, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    ((int[]) checkResult[3])[0] = status;
                }
                if (modulo != ((int[]) checkResult[1])[0]) {
                    return checkResult;
                }
                // First line of the first decoded file, kept only when it differs from the decoded reference
                String firstLine;
                lineRead: {
                    lineMissing: {
                        Reader reader;
                        BufferedReader bufferedReader;
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int pathLength = 40 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            int pathOffset = 53 - Color.blue(0);
                            char pathKey = (char) (TextUtils.getTrimmedLength("") + 10313);
                            Object[] pathName = new Object[1];
                            decodeString(pathLength, pathOffset, pathKey, pathName);
                            String path = ((String) pathName[0]).intern();
                            File file = new File(path);
                            if (!file.canRead()) {
                                break lineMissing;
                            }
                            reader = new FileReader(file);
                            bufferedReader = new BufferedReader(reader);
                            boolean matches;
                            try {
                                firstLine = bufferedReader.readLine();
                                int expectedLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int expectedOffset = 94
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                char expectedKey = (char) KeyEvent.keyCodeFromString("");
                                Object[] expected = new Object[1];
                                decodeString(expectedLength, expectedOffset, expectedKey, expected);
                                matches = firstLine.equals(((String) expected[0]).intern());
                            } catch (Throwable t) {
                                reader.close();
                                bufferedReader.close();
                                throw t;
                            }
                            if (matches) {
                                reader.close();
                                bufferedReader.close();
                                break lineMissing;
                            }
                        } catch (Exception ignored) {
                            break lineMissing;
                        }
                        int readStep = flowCounter + 29;
                        flowToggle = readStep % 128;
                        int readMarker = readStep % 2 != 0 ? 65 : 72;
                        try {
                            if (readMarker != 72) {
                                reader.close();
                                bufferedReader.close();
                                break lineRead;
                            }
                            reader.close();
                            bufferedReader.close();
                        } catch (Exception ignored) {
                            break lineMissing;
                        }
                        throw new NullPointerException();
                    }
                    firstLine = null;
                }
                boolean flagFound;
                flagChecked: {
                    flagMissing: {
                        try {
                            int pathLength = ImageFormat.getBitsPerPixel(0) + 32;
                            int pathOffset = Color.blue(0) + 96;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char pathKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                            Object[] pathName = new Object[1];
                            decodeString(pathLength, pathOffset, pathKey, pathName);
                            String path = ((String) pathName[0]).intern();
                            File file = new File(path);
                            if ((file.canRead() ? 87 : 99) != 99) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    int expectedLength = 1 - (KeyEvent.getMaxKeyCode() >> 16);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int expectedOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
                                    char expectedKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                                    Object[] expected = new Object[1];
                                    decodeString(expectedLength, expectedOffset, expectedKey, expected);
                                    flagFound = line.equals(((String) expected[0]).intern());
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                                break flagChecked;
                            }
                        } catch (Exception ignored) {
                            break flagMissing;
                        }
                        int fileStep = flowCounter + 25;
                        flowToggle = fileStep % 128;
                        if ((fileStep % 2 != 0 ? 0 : 1) != 0) {
                            flagFound = true;
                            break flagChecked;
                        }
                    }
                    flagFound = false;
                }
                if (flagFound) {
                    boolean secondFound;
                    try {
                        int pathLength = (android.os.Process.myTid() >> 22) + 36;
                        int pathOffset = ExpandableListView.getPackedPositionChild(0L) + 129;
                        char pathKey = (char) (37569 - Color.green(0));
                        Object[] pathName = new Object[1];
                        decodeString(pathLength, pathOffset, pathKey, pathName);
                        String path = ((String) pathName[0]).intern();
                        File file = new File(path);
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            try {
                                String line = bufferedReader.readLine();
                                int expectedLength = TextUtils.indexOf("", "", 0) + 1;
                                int expectedOffset = TextUtils.indexOf("", '0', 0) + 128;
                                char expectedKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                                Object[] expected = new Object[1];
                                decodeString(expectedLength, expectedOffset, expectedKey, expected);
                                secondFound = line.equals(((String) expected[0]).intern());
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                        } else {
                            secondFound = false;
                        }
                    } catch (Exception ignored) {
                        secondFound = false;
                    }
                    if (secondFound) {
                        int matchStep = flowCounter + 51;
                        int matchState = flowToggle = matchStep % 128;
                        if ((matchStep % 2 != 0 ? 74 : 36) == 36) {
                            throw new ArithmeticException();
                        }
                        if ((firstLine == null ? 1 : 0) == 0) {
                            int lineStep = matchState + 3;
                            flowCounter = lineStep % 128;
                            int lineParity = lineStep % 2;
                            Object[] found = new Object[4];
                            int[] original = (int[]) (found[0] = new int[1]);
                            int[] marker = (int[]) (found[1] = new int[1]);
                            found[3] = new int[1];
                            original[0] = modulo;
                            marker[0] = modulo ^ 0x14;
                            found[2] = firstLine;
                            int code = (~(0x18d92bf6 | modulo) | 0x604d409 | ~(0xff27fffd | invertedModulo)) * 886
                                    - 699209700
                                    + (~(0xe726d409 | invertedModulo) | 0x1e05fffd) * -1772
                                    + ~(0x1e05fffd | invertedModulo) * 886;
                            int status;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = selected;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0),
                                            1843 - TextUtils.getCapsMode("", 0, 0),
                                            20 - TextUtils.getCapsMode("", 0, 0));
                                    Object[] name = new Object[1];
                                    decodeByte(1, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            ((int[]) found[3])[0] = status;
                            return found;
                        }
                    }
                }
                Object[] passed = new Object[4];
                int[] original = (int[]) (passed[0] = new int[1]);
                int[] marker = (int[]) (passed[1] = new int[1]);
                passed[3] = new int[1];
                original[0] = modulo;
                marker[0] = modulo;
                passed[2] = null;
                int code = (~(0x2ae75c52 | invertedModulo) | 0x30143059) * 226 - 1134346912
                        + (~(0xcfebcfa6 | modulo) | 0x20041050 | ~(0x3af77c5b | invertedModulo)) * -113
                        + ~(modulo | 0x2ae75c52) * 113;
                int status;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = 0;
                    args[0] = selected;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                TextUtils.getTrimmedLength("") + 1843,
                                20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        Object[] name = new Object[1];
                        decodeByte(1, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    status = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                ((int[]) passed[3])[0] = status;
                return passed;
            }
            int endStep = flowToggle + 13;
            flowCounter = endStep % 128;
            int endParity = endStep % 2;
            return statics;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static void initShortNameTable() {
        shortNameTable = new byte[]{};
    }

    static void initByteNameTable() {
        byteNameTable = new byte[]{};
    }

    // Builds a one-character method name from the given code
    private static void decodeByte(int code, Object[] dst) {
        byte value = (byte) (byteNameTable == null ? code + 103 : code + 100);
        byte[] buf = {value};
        dst[0] = new String(buf, 0);
    }

    // Builds a one-character method name from the given code
    private static void decodeName(short code, Object[] dst) {
        byte value = (byte) (shortNameTable == null ? -4 : code + 71);
        byte[] buf = {value};
        dst[0] = new String(buf, 0);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
