package com.assaabloy.mobilekeys.api.internal.retry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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
import com.stringguard.decoder.BlockCipher;
import com.stringguard.decoder.DecodeCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import android.media.AudioTrack;
import android.os.Build;
import android.text.AndroidCharacter;
import android.view.Gravity;
import com.common.decoder.DecodeState;
import java.util.Set;

public class ReflectiveStringDecoder implements Task2
{
    private static byte[] keyBytesA = null;
    private static int keyB = 0;
    private static byte[] keyBytesD = null;
    private static int seed;
    private static int decoderCounterA;
    private static int decoderCounterB;
    private static int instanceCounterA;
    private static int instanceCounterB;
    private static long longKey;
    private static int intKey;
    private static char charKey;
    private static int[] blockKeys;
    private final boolean enabled;

    static
    {
        seed = 0;
        initKeyBytesD();
        decoderCounterA = 0;
        decoderCounterB = 1;
        initKeyBytesA();
        instanceCounterA = 0;
        instanceCounterB = 1;
        longKey = 1080560914056155102L;
        intKey = 78282862;
        charKey = '\u0fde';
        blockKeys = new int[] {};
    }

    public ReflectiveStringDecoder()
    {
        this.enabled = true;
    }

    @Override
    public final void execute()
    {
        int unused = 2 % 2;
        int flow = instanceCounterA + 33;
        instanceCounterB = flow % 128;
        if (flow % 2 == 0)
        {
            int trap = 70 / 0;
        }
    }

    @Override
    public final boolean isDone()
    {
        int unused = 2 % 2;
        int flow = instanceCounterB;
        int next = flow + 49;
        instanceCounterA = next % 128;
        boolean result;
        if (next % 2 != 0)
        {
            result = this.enabled;
            int trap = 53 / 0;
        }
        else
        {
            result = this.enabled;
        }
        flow += 73;
        instanceCounterA = flow % 128;
        if (flow % 2 != 0)
        {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    // Decodes a string packed into 32-bit blocks with a 16-round Feistel network.
    private static void decodeIntBlocks(int[] input, int outputLength, Object[] out)
    {
        try
        {
            int unused = 2 % 2;
            BlockCipher state = new BlockCipher();
            char[] block = new char[4];
            char[] output = new char[input.length * 2];
            int[] sourceKeys = blockKeys;
            Throwable failure;
            decode:
            {
                if (sourceKeys != null)
                {
                    int flow = decoderCounterA + 15;
                    decoderCounterB = flow % 128;
                    int flowParity = flow % 2;
                    int mappedCount = sourceKeys.length;
                    int[] mapped = new int[mappedCount];
                    for (int index = 0; index < mappedCount; index++)
                    {
                        int key = sourceKeys[index];
                        int value;
                        try
                        {
                            Object[] args = {key};
                            Object method = ReflectionCache.cache.get(1559710604);
                            if (method == null)
                            {
                                Class target = (Class) ReflectionCache.loadClass((char) (android.os.Process.myTid()
                                        >> 22), TextUtils.lastIndexOf("", '0', 0) + 1864,
                                        19 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte nameSeed = (byte) (seed + 2);
                                byte nameOffset = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    sourceKeys = mapped;
                }
                int keyCount = sourceKeys.length;
                int[] roundKeys = new int[keyCount];
                int[] copiedKeys = blockKeys;
                if (copiedKeys != null)
                {
                    int flow = decoderCounterB + 103;
                    decoderCounterA = flow % 128;
                    int[] mapped;
                    int mappedCount;
                    if (flow % 2 != 0)
                    {
                        mappedCount = copiedKeys.length;
                        mapped = new int[mappedCount];
                    }
                    else
                    {
                        mappedCount = copiedKeys.length;
                        mapped = new int[mappedCount];
                    }
                    for (int index = 0; index < mappedCount; index++)
                    {
                        int key = copiedKeys[index];
                        int value;
                        try
                        {
                            Object[] args = {key};
                            Object method = ReflectionCache.cache.get(1559710604);
                            if (method == null)
                            {
                                char loaderMask = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class target = (Class) ReflectionCache.loadClass(loaderMask,
                                        1862 - (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                        Color.alpha(0) + 19);
                                byte nameSeed = (byte) (seed + 2);
                                byte nameOffset = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    copiedKeys = mapped;
                }
                System.arraycopy(copiedKeys, 0, roundKeys, 0, keyCount);
                state.index = 0;
                int flow = decoderCounterA + 123;
                decoderCounterB = flow % 128;
                int flowParity = flow % 2;
                blocks:
                while (true)
                {
                    if (state.index < input.length)
                    {
                        block[0] = (char) (input[state.index] >> 16);
                        block[1] = (char) input[state.index];
                        block[2] = (char) (input[state.index + 1] >> 16);
                        block[3] = (char) input[state.index + 1];
                        state.left = (block[0] << 16) + block[1];
                        state.right = (block[2] << 16) + block[3];
                        BlockCipher.reverseKeys(roundKeys);
                        int round = 0;
                        while (round < 16)
                        {
                            state.left ^= roundKeys[round];
                            int mixed = BlockCipher.feistel(state.left);
                            int value;
                            try
                            {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(-2017208632);
                                if (method == null)
                                {
                                    long uptime = SystemClock.uptimeMillis();
                                    char loaderMask = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
                                    int classIndex = 956 - View.combineMeasuredStates(0, 0);
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    method = ((Class) ReflectionCache.loadClass(loaderMask, classIndex,
                                            17 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.cache.put(-2017208632, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            }
                            catch (Throwable thrown)
                            {
                                failure = thrown;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                            round++;
                            int roundFlow = decoderCounterB + 27;
                            decoderCounterA = roundFlow % 128;
                            int roundParity = roundFlow % 2;
                        }
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int finalLeft = state.left;
                        int finalRight = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockCipher.reverseKeys(roundKeys);
                        output[state.index * 2] = block[0];
                        output[state.index * 2 + 1] = block[1];
                        output[state.index * 2 + 2] = block[2];
                        output[state.index * 2 + 3] = block[3];
                        try
                        {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(1249939603);
                            if (method == null)
                            {
                                Class target = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout()
                                        >> 16), TextUtils.indexOf("", '0') + 1169, TextUtils.indexOf("", "", 0, 0) + 19);
                                byte nameSeed = (byte) seed;
                                byte nameOffset = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break;
                        }
                    }
                    out[0] = new String(output, 0, outputLength);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    private static void decryptString(int offset, String table, char mask, String encrypted, String key,
                                      Object[] out)
    {
        try
        {
            int unused = 2 % 2;
            int flow = decoderCounterB;
            int next = flow + 63;
            decoderCounterA = next % 128;
            int parity = next % 2;
            Object keySource;
            if (key != null)
            {
                flow += 97;
                decoderCounterA = flow % 128;
                int keyParity = flow % 2;
                keySource = key.toCharArray();
            }
            else
            {
                keySource = key;
            }
            char[] keyChars = (char[]) keySource;
            char[] encryptedChars = (char[]) (encrypted != null ? encrypted.toCharArray() : encrypted);
            char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
            DecodeCursor cursor = new DecodeCursor();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            keyCopy[0] ^= mask;
            tableCopy[2] += (char) offset;
            int outputLength = encryptedChars.length;
            char[] output = new char[outputLength];
            cursor.index = 0;
            while (cursor.index < outputLength)
            {
                Throwable failure;
                step:
                {
                    int tableIndex;
                    int keyIndex;
                    try
                    {
                        Object[] args = {cursor};
                        Object method = ReflectionCache.cache.get(-2147178761);
                        if (method == null)
                        {
                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class target = (Class) ReflectionCache.loadClass((char) (1
                                    - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1378, TextUtils.indexOf("", '0', 0) + 20);
                            byte nameSeed = (byte) 0;
                            byte nameOffset = (byte) nameSeed;
                            Object[] name = new Object[1];
                            decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                            method = target.getMethod((String) name[0], Object.class);
                            ReflectionCache.cache.put(-2147178761, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] nextArgs = {cursor};
                        Object nextMethod = ReflectionCache.cache.get(-1346553599);
                        if (nextMethod == null)
                        {
                            Class target = (Class) ReflectionCache.loadClass((char) (-1
                                    - TextUtils.indexOf("", '0')),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1530,
                                    17 - MotionEvent.axisFromString(""));
                            byte nameSeed = (byte) (seed & 2);
                            byte nameOffset = (byte) (nameSeed - 2);
                            Object[] name = new Object[1];
                            decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                            nextMethod = target.getMethod((String) name[0], Object.class);
                            ReflectionCache.cache.put(-1346553599, nextMethod);
                        }
                        keyIndex = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break step;
                    }
                    int scaled = keyCopy[cursor.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try
                    {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = scaled;
                        args[0] = cursor;
                        Object method = ReflectionCache.cache.get(-1500492389);
                        if (method == null)
                        {
                            char loaderMask = (char) TextUtils.getOffsetBefore("", 0);
                            float friction = ViewConfiguration.getScrollFriction();
                            Class target = (Class) ReflectionCache.loadClass(loaderMask,
                                    2022 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1),
                                    20 - Color.blue(0));
                            byte nameSeed = (byte) (seed & 1);
                            byte nameOffset = (byte) (nameSeed - 1);
                            Object[] name = new Object[1];
                            decodeName(nameSeed, nameOffset, (byte) nameOffset, name);
                            method = target.getMethod((String) name[0], Object.class, int.class, int.class);
                            ReflectionCache.cache.put(-1500492389, method);
                        }
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break step;
                    }
                    int keyScaled = keyCopy[keyIndex] * 32718;
                    char tableValue = tableCopy[tableIndex];
                    char mixedChar;
                    try
                    {
                        Object[] args = new Object[2];
                        args[1] = (int) tableValue;
                        args[0] = keyScaled;
                        Object method = ReflectionCache.cache.get(-1551595854);
                        if (method == null)
                        {
                            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass((char) (-1
                                    - (packed < 0L ? -1 : packed == 0L ? 0 : 1)),
                                    2195 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    ImageFormat.getBitsPerPixel(0) + 20)).getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(-1551595854, method);
                        }
                        mixedChar = (Character) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break step;
                    }
                    tableCopy[keyIndex] = mixedChar;
                    keyCopy[keyIndex] = cursor.current;
                    int position = cursor.index;
                    char encryptedChar = encryptedChars[cursor.index];
                    output[position] = (char) (int) (keyCopy[keyIndex] ^ encryptedChar ^ (longKey ^ 0xefeec6d207d0fdeL)
                            ^ (int) (intKey ^ 0xefeec6d207d0fdeL) ^ (char) (int) (charKey ^ 0xefeec6d207d0fdeL));
                    cursor.index++;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            String decoded = new String(output);
            int tail = decoderCounterB + 21;
            decoderCounterA = tail % 128;
            if (tail % 2 != 0)
            {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = decoded;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public static Object[] resolveComponents(Context context, int input, int key)
    {
        try
        {
            Integer cacheKey = -92680163;
            Integer zero = 0;
            Throwable failure;
            resolve:
            {
                if (context == null)
                {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = input;
                    second[0] = input;
                    result[2] = null;
                    int inverted = ~input;
                    int mixed = (~(inverted | 0x2396fefd) | (~(0xdc690102 | input) | ~(0x1e6a2af6 | inverted))) * 959 + 950438414
                            + (~(input | 0x2396fefd) | (~(0xdc690102 | inverted) | ~(0x1e6a2af6 | input))) * 959;
                    int value;
                    try
                    {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = key;
                        Object method = ReflectionCache.cache.get(cacheKey);
                        if (method == null)
                        {
                            char loaderMask = (char) KeyEvent.keyCodeFromString("");
                            long packed = ExpandableListView.getPackedPositionForGroup(0);
                            Class target = (Class) ReflectionCache.loadClass(loaderMask,
                                    1843 - (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                    View.MeasureSpec.getMode(0) + 20);
                            byte nameSeed = (byte) 0;
                            byte nameOffset = (byte) nameSeed;
                            Object[] name = new Object[1];
                            decodeString(nameSeed, nameOffset, (byte) nameOffset, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(cacheKey, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                try
                {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int sign = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
                    char mask = (char) (TextUtils.lastIndexOf("", '0') + 1);
                    Object[] className = new Object[1];
                    decryptString(sign, "\0\0\0\0", mask,
                            "",
                            "", className);
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) className[0]).intern()), 2);
                    int[] firstBlocks = {};
                    int firstLength = 30 - TextUtils.indexOf("", '0', 0, 0);
                    Object[] firstText = new Object[1];
                    decodeIntBlocks(firstBlocks, firstLength, firstText);
                    String firstValue = ((String) firstText[0]).intern();
                    Object firstExpected;
                    try
                    {
                        Object[] args = {firstValue};
                        int shift = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                        char shiftMask = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        Object[] typeName = new Object[1];
                        decryptString(shift, "\0\0\0\0", shiftMask,
                                "",
                                "", typeName);
                        firstExpected = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[0] = firstExpected;
                    int[] secondBlocks = {};
                    int secondLength = 31 - (ViewConfiguration.getTouchSlop() >> 8);
                    Object[] secondText = new Object[1];
                    decodeIntBlocks(secondBlocks, secondLength, secondText);
                    String secondValue = ((String) secondText[0]).intern();
                    Object secondExpected;
                    try
                    {
                        Object[] args = {secondValue};
                        int shift = Color.blue(0);
                        char shiftMask = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        Object[] typeName = new Object[1];
                        decryptString(shift, "\0\0\0\0", shiftMask,
                                "",
                                "", typeName);
                        secondExpected = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[1] = secondExpected;
                    Object provider;
                    try
                    {
                        int shift = 1893904221 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        char shiftMask = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                        Object[] typeName = new Object[1];
                        decryptString(shift, "\0\0\0\0", shiftMask,
                                "",
                                "", typeName);
                        Class<?> ownerClass = Class.forName(((String) typeName[0]).intern());
                        int nameShift = 691635418 - KeyEvent.normalizeMetaState(0);
                        char nameMask = (char) (24891 - View.getDefaultSize(0, 0));
                        Object[] methodName = new Object[1];
                        decryptString(nameShift, "\0\0\0\0", nameMask,
                                "",
                                "", methodName);
                        provider = ownerClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object identifier;
                    try
                    {
                        int shift = 1877127005 - Color.rgb(0, 0, 0);
                        char shiftMask = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                        Object[] typeName = new Object[1];
                        decryptString(shift, "\0\0\0\0", shiftMask,
                                "",
                                "", typeName);
                        Class<?> ownerClass = Class.forName(((String) typeName[0]).intern());
                        int nameShift = Color.argb(0, 0, 0, 0);
                        char nameMask = (char) (TextUtils.indexOf("", "") + 9436);
                        Object[] methodName = new Object[1];
                        decryptString(nameShift, "\0\0\0\0", nameMask,
                                "",
                                "", methodName);
                        identifier = ownerClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object info;
                    try
                    {
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = identifier;
                        int shift = 1114982534 - View.MeasureSpec.getMode(0);
                        char shiftMask = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                        Object[] typeName = new Object[1];
                        decryptString(shift, "\0\0\0\0", shiftMask,
                                "",
                                "", typeName);
                        Class<?> ownerClass = Class.forName(((String) typeName[0]).intern());
                        int[] nameBlocks = {};
                        int nameLength = 14 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        Object[] methodName = new Object[1];
                        decodeIntBlocks(nameBlocks, nameLength, methodName);
                        info = ownerClass.getMethod(((String) methodName[0]).intern(), String.class, int.class)
                                .invoke(provider, args);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int[] infoBlocks = {};
                    int infoLength = 29 - ImageFormat.getBitsPerPixel(0);
                    Object[] infoTypeName = new Object[1];
                    decodeIntBlocks(infoBlocks, infoLength, infoTypeName);
                    Class<?> infoClass = Class.forName(((String) infoTypeName[0]).intern());
                    int fieldShift = KeyEvent.getMaxKeyCode() >> 16;
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    char fieldMask = (char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 1);
                    Object[] fieldName = new Object[1];
                    decryptString(fieldShift, "\0\0\0\0", fieldMask, "",
                            "", fieldName);
                    for (Object entry : (Object[]) infoClass.getField(((String) fieldName[0]).intern()).get(info))
                    {
                        int[] factoryBlocks = {};
                        int factoryLength = 4 - TextUtils.indexOf("", '0');
                        Object[] factoryText = new Object[1];
                        decodeIntBlocks(factoryBlocks, factoryLength, factoryText);
                        String factoryArgument = ((String) factoryText[0]).intern();
                        Object factory;
                        try
                        {
                            Object[] args = {factoryArgument};
                            int[] typeBlocks = {};
                            int typeLength = 36 - TextUtils.lastIndexOf("", '0', 0, 0);
                            Object[] typeName = new Object[1];
                            decodeIntBlocks(typeBlocks, typeLength, typeName);
                            Class<?> factoryClass = Class.forName(((String) typeName[0]).intern());
                            int nameShift = 1507607364 - KeyEvent.getDeadChar(0, 0);
                            char nameMask = (char) Color.argb(0, 0, 0, 0);
                            Object[] methodName = new Object[1];
                            decryptString(nameShift, "\0\0\0\0", nameMask, "",
                                    "", methodName);
                            factory = factoryClass.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            Throwable cause = thrown.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] encoded;
                        try
                        {
                            int shift = Color.rgb(0, 0, 0) + 16777216;
                            long packed = ExpandableListView.getPackedPositionForGroup(0);
                            char shiftMask = (char) ((packed < 0L ? -1 : packed == 0L ? 0 : 1)
                                    + 59482);
                            Object[] typeName = new Object[1];
                            decryptString(shift, "\0\0\0\0", shiftMask,
                                    "",
                                    "", typeName);
                            Class<?> entryClass = Class.forName(((String) typeName[0]).intern());
                            int nameShift = -746278569 - ExpandableListView.getPackedPositionGroup(0L);
                            char nameMask = (char) (-1 - MotionEvent.axisFromString(""));
                            Object[] methodName = new Object[1];
                            decryptString(nameShift, "\0\0\0\0", nameMask, "",
                                    "", methodName);
                            encoded = (byte[]) entryClass.getMethod(((String) methodName[0]).intern(), null).invoke(entry, null);
                        }
                        catch (Throwable thrown)
                        {
                            Throwable cause = thrown.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw thrown;
                        }
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try
                        {
                            Object[] args = {stream};
                            int[] typeBlocks = {};
                            int typeLength = 36 - MotionEvent.axisFromString("");
                            Object[] typeName = new Object[1];
                            decodeIntBlocks(typeBlocks, typeLength, typeName);
                            Class<?> factoryClass = Class.forName(((String) typeName[0]).intern());
                            int nameShift = TextUtils.lastIndexOf("", '0') + 50132774;
                            long packed = ExpandableListView.getPackedPositionForGroup(0);
                            char nameMask = (char) ((packed < 0L ? -1 : packed == 0L ? 0 : 1)
                                    + 57709);
                            Object[] methodName = new Object[1];
                            decryptString(nameShift, "\0\0\0\0", nameMask,
                                    "",
                                    "", methodName);
                            parsed = factoryClass.getMethod(((String) methodName[0]).intern(), InputStream.class)
                                    .invoke(factory, args);
                        }
                        catch (Throwable thrown)
                        {
                            Throwable cause = thrown.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int expectedCount = expected.length;
                        for (int index = 0; index < 2; index++)
                        {
                            Object candidate = expected[index];
                            Object parsedValue;
                            try
                            {
                                float zeroLength = PointF.length(0.0F, 0.0F);
                                int shift = zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1;
                                long uptime = SystemClock.uptimeMillis();
                                char shiftMask = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
                                Object[] typeName = new Object[1];
                                decryptString(shift, "\0\0\0\0", shiftMask,
                                        "",
                                        "", typeName);
                                Class<?> parsedClass = Class.forName(((String) typeName[0]).intern());
                                int nameShift = 434632986 - (ViewConfiguration.getTapTimeout() >> 16);
                                char nameMask = (char) (MotionEvent.axisFromString("") + 1);
                                Object[] methodName = new Object[1];
                                decryptString(nameShift, "\0\0\0\0", nameMask,
                                        "",
                                        "", methodName);
                                parsedValue = parsedClass.getMethod(((String) methodName[0]).intern(), null).invoke(parsed, null);
                            }
                            catch (Throwable thrown)
                            {
                                Throwable cause = thrown.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            if (candidate.equals(parsedValue))
                            {
                                Object[] result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = input;
                                second[0] = input ^ 1;
                                result[2] = null;
                                int inverted = ~input;
                                int mixed = (~(0x3ddf3f0f | inverted) | ~(0xfbeccbff | input)) * 988 + 1636338370
                                        + (~(inverted | 0xfbeccbff) | (~(0x349f3708 | input) | 0x9400807)) * 988;
                                int value;
                                try
                                {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.cache.get(cacheKey);
                                    if (method == null)
                                    {
                                        Class target = (Class) ReflectionCache.loadClass((char) TextUtils.getCapsMode("",
                                                0, 0), (ViewConfiguration.getScrollBarSize() >> 8) + 1843,
                                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20);
                                        byte nameSeed = (byte) 0;
                                        byte nameOffset = (byte) nameSeed;
                                        Object[] name = new Object[1];
                                        decodeString(nameSeed, nameOffset, (byte) nameOffset, name);
                                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(cacheKey, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                }
                                catch (Throwable thrown)
                                {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = value;
                                return result;
                            }
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
                // No match found: fall back to the default result.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = input;
                second[0] = input;
                result[2] = null;
                int masked = ~(input | 0x3e08fcec);
                int mixed = -817518426 + (~(0xc1f70313 | input) | 0x600d408 | ~(0x38dc28e5 | input)) * -880
                        + (~(0xc1f70313 | ~input) | 0xc723d71a | masked) * -880 + masked * 880;
                int value;
                try
                {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = key;
                    Object method = ReflectionCache.cache.get(cacheKey);
                    if (method == null)
                    {
                        Class target = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                '0', 0, 0) + 1), 1842 - TextUtils.lastIndexOf("", '0', 0, 0),
                                20 - Drawable.resolveOpacity(0, 0));
                        byte nameSeed = (byte) 0;
                        byte nameOffset = (byte) nameSeed;
                        Object[] name = new Object[1];
                        decodeString(nameSeed, nameOffset, (byte) nameOffset, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(cacheKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                    break resolve;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    private static void decodeString(byte base, short offset, byte count, Object[] out)
    {
        int last = count * 4;
        int position = offset * 3 + 4;
        int value = base * 3 + 101;
        byte[] source = keyBytesA;
        byte[] buffer = new byte[last + 1];
        int index;
        if (source == null)
        {
            int start = position;
            index = 0;
            position++;
            value = last + start;
        }
        else
        {
            index = 0;
        }
        while (true)
        {
            buffer[index] = (byte) value;
            if (index == last)
            {
                out[0] = new String(buffer, 0);
                return;
            }
            index++;
            byte delta = source[position];
            position++;
            value += delta;
        }
    }

    static void initKeyBytesA()
    {
        keyBytesA = new byte[] {};
        keyB = 215;
    }

    static void initKeyBytesD()
    {
        keyBytesD = new byte[] {};
        seed = 47;
    }

    private static void decodeName(int base, short length, byte offset, Object[] out)
    {
        int value = 116 - base;
        int last = length * 3;
        int position = 3 - offset * 2;
        byte[] source = keyBytesD;
        byte[] buffer = new byte[last + 1];
        int index = -1;
        if (source == null)
        {
            value = last + value;
        }
        while (true)
        {
            index++;
            buffer[index] = (byte) value;
            if (index == last)
            {
                out[0] = new String(buffer, 0);
                return;
            }
            position++;
            value += source[position];
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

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
}
