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
}
