package com.assaabloy.seos.access.auth;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.TerminalAkeParameters;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.guard.decoder.DecodeIndex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

public class MutualAuthenticationFactory {

    private static int cyclicStateA = 0;

    private static int cyclicStateE = 1;

    private static byte[] stringKeysA = null;

    private static int stringSeedA = 0;

    private static char[] encodedChars;

    private static byte[] stringKeysD = null;

    private static int stringSeedD = 0;

    static {
        initStringsD();
        rotationOne = 0;
        rotationTwo = 1;
        initStringsA();
        cyclicStateA = 0;
        cyclicStateE = 1;
        encodedChars = new char[]{};
    }

    private static int rotationOne;

    private static int rotationTwo;

    /**
     * Creates a mutual authentication template, symmetric or asymmetric.
     *
     * @param srcValue symmetric when true, asymmetric when false
     * @return Returns a mutual authentication app template
     */
    public static MutualAuthenticationTemplate createTemplate(final boolean srcValue, final Session cfg, final SymmetricKeyPair keyPair, final AuthenticationKeyset keyset, final SelectionResult result, final boolean controlFlag, final boolean elementCount, final boolean functionState) {
        final int oldDerivFrag = 2 % 2;
        int currentIdx = cyclicStateE + 7;
        cyclicStateA = currentIdx % 128;
        asymmetric: {
            if (currentIdx % 2 != 0) {
                int trap = 53 / 0;
                if (!srcValue) {
                    break asymmetric;
                }
            } else if (!srcValue) {
                break asymmetric;
            }
            SymmetricAuthentication authentication = new SymmetricAuthentication(cfg, keyPair, keyset, result, controlFlag);
            int nextIdx = cyclicStateE + 79;
            cyclicStateA = nextIdx % 128;
            int parity = nextIdx % 2;
            return authentication;
        }
        return new AsymmetricAuthentication(cfg, keyPair, keyset, elementCount, functionState);
    }

    /**
     * Creates a terminal mutual authentication template.
     *
     * @return Returns a mutual authentication app template for a terminal
     */
    public static MutualAuthenticationTemplate createTerminalAuthentication(final Session sk, final SymmetricKeyPair sessionId, final Session commType, final TerminalAkeParameters loggingLevel) {
        int zero = 2 % 2;
        TerminalAsymmetricAuthentication res = new TerminalAsymmetricAuthentication(sk, sessionId, commType, loggingLevel);
        int counter = cyclicStateA + 113;
        cyclicStateE = counter % 128;
        int parity = counter % 2;
        return res;
    }

    /**
     * Decodes the specified encoded string using a set of transformation parameters.
     *
     * @param encodedString the string to be decoded
     * @param decodingTable an array of 4 integers {offset, length, step, shift}: step is subtracted from each
     *                      character, shift rotates the result
     * @param reverseResult if true, reverses the decoded string
     * @param decodedString an array to store the decoded string
     */
    private static void decodeString(String encodedString, int[] decodingTable, boolean reverseResult, Object[] decodedString) {
        try {
            int zero = 2 % 2;
            int entryCounter = rotationOne + 15;
            rotationTwo = entryCounter % 128;
            int entryParity = entryCounter % 2;
            // Convert the encoded string to a byte array
            byte[] flags = encodedString != null ? encodedString.getBytes("") : null;
            DecodeIndex CODABAR = new DecodeIndex();
            // Extract the transformation parameters from the decoding table
            int decodingOffset = decodingTable[0];
            int decodingLength = decodingTable[1];
            int decodingStep = decodingTable[2];
            int decodingShift = decodingTable[3];
            char[] qrcode = encodedChars;
            Throwable failure;
            failed: {
                if (qrcode != null) {
                    int tableCounter = rotationOne + 101;
                    rotationTwo = tableCounter % 128;
                    int tableParity = tableCounter % 2;
                    int data = qrcode.length;
                    char[] decodedChars = new char[data];
                    int staticContents = 0;
                    while (staticContents < data) {
                        int loopCounter = rotationOne + 89;
                        rotationTwo = loopCounter % 128;
                        if (loopCounter % 2 == 0) {
                            char encoded = qrcode[staticContents];
                            char charValue;
                            try {
                                Object[] args = {(int) encoded};
                                Object method = ReflectionCache.methods.get(-202039225);
                                if (method == null) {
                                    char classSeed = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 40677);
                                    int classIndex = Color.green(0) + 1660;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classSeed, classIndex,
                                            19 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    byte zeroByte = (byte) 0;
                                    byte nameSeed = (byte) zeroByte;
                                    Object[] name = new Object[1];
                                    decodeStringD(zeroByte, nameSeed, (byte) (nameSeed | 0xa), name);
                                    method = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(-202039225, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decodedChars[staticContents] = charValue;
                            staticContents >>>= 1;
                        } else {
                            char encoded = qrcode[staticContents];
                            char charValue;
                            try {
                                Object[] args = {(int) encoded};
                                Object method = ReflectionCache.methods.get(-202039225);
                                if (method == null) {
                                    Class decoderClass = (Class) ReflectionCache.loadClass((char) (40677
                                            - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                            1659 - TextUtils.indexOf("", '0', 0), ImageFormat.getBitsPerPixel(0) + 19);
                                    byte zeroByte = (byte) 0;
                                    byte nameSeed = (byte) zeroByte;
                                    Object[] name = new Object[1];
                                    decodeStringD(zeroByte, nameSeed, (byte) (nameSeed | 0xa), name);
                                    method = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(-202039225, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decodedChars[staticContents] = charValue;
                            staticContents++;
                        }
                    }
                    qrcode = decodedChars;
                }
                // Extract the transformed substring from the decoded character table
                char[] transformedString = new char[decodingLength];
                System.arraycopy(qrcode, decodingOffset, transformedString, 0, decodingLength);
                // Transform each character through the reflected helpers, chained on the previous result
                if (flags != null) {
                    char[] keyStream = new char[decodingLength];
                    CODABAR.index = 0;
                    char keystream = '\u0000';
                    while (CODABAR.index < decodingLength) {
                        if (flags[CODABAR.index] == 1) {
                            int flagCounter = rotationTwo + 21;
                            rotationOne = flagCounter % 128;
                            if (flagCounter % 2 != 0) {
                                int resultIndex = CODABAR.index;
                                char current = transformedString[CODABAR.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) keystream;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methods.get(-422236074);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(
                                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1902,
                                                20 - View.MeasureSpec.getSize(0));
                                        byte zeroByte = (byte) 0;
                                        byte nameSeed = (byte) zeroByte;
                                        Object[] name = new Object[1];
                                        decodeStringD(zeroByte, nameSeed, (byte) (nameSeed | 0xd), name);
                                        method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methods.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                keyStream[resultIndex] = charValue;
                                int trap = 80 / 0;
                            } else {
                                int resultIndex = CODABAR.index;
                                char current = transformedString[CODABAR.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) keystream;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methods.get(-422236074);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(
                                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                                TextUtils.getCapsMode("", 0, 0) + 1902,
                                                (ViewConfiguration.getTouchSlop() >> 8) + 20);
                                        byte zeroByte = (byte) 0;
                                        byte nameSeed = (byte) zeroByte;
                                        Object[] name = new Object[1];
                                        decodeStringD(zeroByte, nameSeed, (byte) (nameSeed | 0xd), name);
                                        method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methods.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                keyStream[resultIndex] = charValue;
                            }
                        } else {
                            int resultIndex = CODABAR.index;
                            char current = transformedString[CODABAR.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) keystream;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(555335990);
                                if (method == null) {
                                    char classSeed = (char) Color.alpha(0);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classSeed,
                                            1188 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                            19 - View.MeasureSpec.getMode(0));
                                    byte zeroByte = (byte) 0;
                                    byte nameSeed = (byte) zeroByte;
                                    Object[] name = new Object[1];
                                    decodeStringD(zeroByte, nameSeed, (byte) (nameSeed + 1), name);
                                    method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            keyStream[resultIndex] = charValue;
                        }
                        keystream = keyStream[CODABAR.index];
                        // Advances the shared index
                        try {
                            Object[] args = new Object[2];
                            args[1] = CODABAR;
                            args[0] = CODABAR;
                            Object method = ReflectionCache.methods.get(-699338306);
                            if (method == null) {
                                char classSeed = (char) (MotionEvent.axisFromString("") + 1);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                float length = PointF.length(0.0F, 0.0F);
                                Class indexClass = (Class) ReflectionCache.loadClass(classSeed,
                                        2118 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                        19 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                byte zeroByte = (byte) 0;
                                byte nameSeed = (byte) zeroByte;
                                Object[] name = new Object[1];
                                decodeStringD(zeroByte, nameSeed, (byte) nameSeed, name);
                                method = indexClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                    }
                    transformedString = keyStream;
                }
                // Rotate the string by decodingShift characters
                if (decodingShift > 0) {
                    int rotationCounter = rotationOne + 5;
                    rotationTwo = rotationCounter % 128;
                    if (rotationCounter % 2 == 0) {
                        char[] rotatedString = new char[decodingLength];
                        System.arraycopy(transformedString, 1, rotatedString, 0, decodingLength);
                        System.arraycopy(rotatedString, 0, transformedString, decodingLength + decodingShift, decodingShift);
                        System.arraycopy(rotatedString, decodingShift, transformedString, 1, decodingLength >>> decodingShift);
                    } else {
                        char[] rotatedString = new char[decodingLength];
                        System.arraycopy(transformedString, 0, rotatedString, 0, decodingLength);
                        int remaining = decodingLength - decodingShift;
                        System.arraycopy(rotatedString, 0, transformedString, remaining, decodingShift);
                        System.arraycopy(rotatedString, decodingShift, transformedString, 0, remaining);
                    }
                }
                // Reverse the string
                if (reverseResult) {
                    char[] reversedString = new char[decodingLength];
                    CODABAR.index = 0;
                    while (CODABAR.index < decodingLength) {
                        reversedString[CODABAR.index] = transformedString[decodingLength - CODABAR.index - 1];
                        CODABAR.index++;
                    }
                    transformedString = reversedString;
                }
                // Undo the character shift
                if (decodingStep > 0) {
                    CODABAR.index = 0;
                    while (CODABAR.index < decodingLength) {
                        transformedString[CODABAR.index] = (char) (transformedString[CODABAR.index] - decodingTable[2]);
                        CODABAR.index++;
                    }
                }
                // Convert the decoded string to a String object and store it in the output array
                decodedString[0] = new String(transformedString);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the environment checks and returns four slots: the given state, the state adjusted by the checks,
     * the line read during the checks or null, and a value derived from the mask.
     */
    public static Object[] checkDeviceState(int deviceState, int deviceStateMask) {
        try {
            int zero = 2 % 2;
            Throwable failure;
            failed: {
                Object[] result;
                stateReady: {
                    lookupFailed: {
                        String[] methodNames;
                        int checkIndex;
                        Exception lookupError;
                        try {
                            methodNames = new String[2];
                            int[] firstTable = {};
                            Object[] firstName = new Object[1];
                            decodeString("",
                                    firstTable, false, firstName);
                            methodNames[0] = (String) firstName[0];
                            int[] secondTable = {};
                            Object[] secondName = new Object[1];
                            decodeString("",
                                    secondTable, false, secondName);
                            methodNames[1] = (String) secondName[0];
                            checkIndex = 0;
                        } catch (Exception thrown) {
                            lookupError = thrown;
                            break lookupFailed;
                        }
                        while (true) {
                            try {
                                if (checkIndex >= 2) {
                                    result = new Object[4];
                                    int[] original = (int[]) (result[0] = new int[1]);
                                    int[] adjusted = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) original)[0] = deviceState;
                                    ((int[]) adjusted)[0] = deviceState;
                                    result[2] = null;
                                    int inverted = ~deviceState;
                                    int seed = -1614696426 + (~(0x123b9aa4 | inverted) | 0x540640b) * 168
                                            + ~(0xfabf9bf4 | deviceState) * 168
                                            + (~(inverted | 0xe8979154) | 0x12280aa0 | ~(0x177bfeaf | deviceState)) * 168;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = seed;
                                        args[1] = 0;
                                        args[0] = deviceStateMask;
                                        Object method = ReflectionCache.methods.get(-92680163);
                                        if (method == null) {
                                            char classSeed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            int classIndex = 1843 - (android.os.Process.myTid() >> 22);
                                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                            Class deriveClass = (Class) ReflectionCache.loadClass(classSeed, classIndex,
                                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                    + 19);
                                            byte zeroByte = (byte) 0;
                                            byte nameSeed = (byte) (zeroByte - 1);
                                            Object[] name = new Object[1];
                                            decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                                            method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methods.put(-92680163, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) result[3])[0] = intValue;
                                    break stateReady;
                                }
                            } catch (Exception thrown) {
                                lookupError = thrown;
                                break;
                            }
                            int stateE = cyclicStateE;
                            int loopCounter = (stateE ^ 0x61) + ((stateE & 0x61) << 1);
                            cyclicStateA = loopCounter % 128;
                            int loopParity = loopCounter % 2;
                            try {
                                String methodName = methodNames[checkIndex];
                                int[] classTable = {};
                                Object[] className = new Object[1];
                                decodeString("", classTable, false, className);
                                Class checkClass = Class.forName((String) className[0]);
                                if (!(Boolean) checkClass.getMethod(methodName).invoke(checkClass, null)) {
                                    int step = (checkIndex ^ 0xffffffd7) + ((checkIndex & ~0x28) << 1);
                                    checkIndex = (step & 0x2a) + (step | 0x2a);
                                    continue;
                                }
                                int inverted = ~deviceState;
                                result = new Object[4];
                                int[] original = (int[]) (result[0] = new int[1]);
                                int[] adjusted = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                ((int[]) original)[0] = deviceState;
                                ((int[]) adjusted)[0] = deviceState & ~1 | inverted & 1;
                                result[2] = null;
                                int seed = 122476520 + (~(0xf6b32bf7 | deviceState) | ~(0x2d6dfee9 | inverted)) * 497
                                        + (~(0xd6b20117 | inverted) | 0x20012ae0 | ~(0x2d6dfee9 | deviceState)) * 497;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = seed;
                                    args[1] = 16;
                                    args[0] = deviceStateMask;
                                    Object method = ReflectionCache.methods.get(-92680163);
                                    if (method == null) {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class deriveClass = (Class) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                                : scrollFriction == 0.0F ? 0 : -1) - 1),
                                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1843,
                                                20 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                        byte zeroByte = (byte) 0;
                                        byte nameSeed = (byte) (zeroByte - 1);
                                        Object[] name = new Object[1];
                                        decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                                        method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(-92680163, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = intValue;
                            } catch (Exception thrown) {
                                lookupError = thrown;
                                break;
                            }
                            int stateA = cyclicStateA;
                            int doneCounter = ((stateA | 0x49) << 1) - (stateA ^ 0x49);
                            cyclicStateE = doneCounter % 128;
                            int doneParity = doneCounter % 2;
                            break stateReady;
                        }
                    }
                    int inverted = ~deviceState;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = deviceState;
                    ((int[]) adjusted)[0] = deviceState & ~2 | inverted & 2;
                    result[2] = null;
                    int seed = 1813175926 + (~(0xf6b9dff6 | deviceState) | ~(inverted | 0x1fffefdf)) * 920
                            + (~(0xe4195c22 | inverted) | 0x9462009) * 920
                            + (~(0xf6b9dff6 | inverted) | ~(0xed5f7c2b | deviceState) | ~(0x1fffefdf | deviceState)) * 920;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = deviceStateMask;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            char classSeed = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            int classIndex = ExpandableListView.getPackedPositionGroup(0L) + 1843;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class deriveClass = (Class) ReflectionCache.loadClass(classSeed, classIndex,
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
                            byte zeroByte = (byte) 0;
                            byte nameSeed = (byte) (zeroByte - 1);
                            Object[] name = new Object[1];
                            decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                            method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                if (deviceState != ((int[]) result[1])[0]) {
                    return result;
                }
                long longValue;
                try {
                    Object method = ReflectionCache.methods.get(1080681465);
                    if (method == null) {
                        Class timeClass = (Class) ReflectionCache.loadClass((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                2001 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                19 - (byte) KeyEvent.getModifierMetaStateMask());
                        byte zeroByte = (byte) 0;
                        byte nameSeed = (byte) (zeroByte - 1);
                        Object[] name = new Object[1];
                        decodeStringA(zeroByte, nameSeed, (byte) (nameSeed + 1), name);
                        method = timeClass.getMethod((String) name[0], null);
                        ReflectionCache.methods.put(1080681465, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                long mixConstant = -449195469;
                long allOnes = -1;
                long invertedConstant = mixConstant ^ allOnes;
                long stateValue = deviceState;
                long factor = 283;
                long invertedValue = longValue ^ allOnes;
                long mixed = 284 * mixConstant + -282 * longValue
                        + -283 * ((invertedConstant | longValue) ^ allOnes | (invertedConstant | stateValue) ^ allOnes)
                        + ((mixConstant | invertedValue) ^ allOnes) * factor
                        + factor * ((invertedConstant | invertedValue | stateValue) ^ allOnes) + 476911002;
                int inverted = ~deviceState;
                int high = (int) (mixed >> 32) & 501358106 + (~(0x56c5d0c5 | deviceState) | 0xa8302630) * 336
                        + (~(0xac702670 | deviceState) | 0x5285d085) * -168 + (0x56c5d0c5 | ~(0xac702670 | inverted)) * 168;
                int low = (int) mixed
                        & 482483749 + (~(0x251054ba | deviceState) | 0x309a00ef) * -964
                        + (~(0x251054ba | inverted) | 0x108a0045) * -964;
                Object[] checked;
                if ((high & low | high ^ low) == 1) {
                    checked = new Object[4];
                    int[] original = (int[]) (checked[0] = new int[1]);
                    int[] adjusted = (int[]) (checked[1] = new int[1]);
                    checked[3] = new int[1];
                    ((int[]) original)[0] = deviceState;
                    ((int[]) adjusted)[0] = deviceState ^ 0xa;
                    checked[2] = null;
                    int seed = -1342316250 + (~(inverted | 0x3e2847f4) | 0xd33009) * -160
                            + (0x3e2847f4 | ~(0x38fb73ed | inverted)) * 160;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = deviceStateMask;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            Class deriveClass = (Class) ReflectionCache.loadClass((char) TextUtils.getTrimmedLength(""),
                                    1843 - View.MeasureSpec.getSize(0), 20 - Drawable.resolveOpacity(0, 0));
                            byte zeroByte = (byte) 0;
                            byte nameSeed = (byte) (zeroByte - 1);
                            Object[] name = new Object[1];
                            decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                            method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = intValue;
                    int stateA = cyclicStateA;
                    int branchCounter = (stateA ^ 0x6f) + ((stateA & 0x6f) << 1);
                    cyclicStateE = branchCounter % 128;
                    int branchParity = branchCounter % 2;
                } else {
                    checked = new Object[4];
                    int[] original = (int[]) (checked[0] = new int[1]);
                    int[] adjusted = (int[]) (checked[1] = new int[1]);
                    checked[3] = new int[1];
                    ((int[]) original)[0] = deviceState;
                    ((int[]) adjusted)[0] = deviceState;
                    checked[2] = null;
                    int seed = -1841495572 + (~(0x34767afa | inverted) | ~(0xc65cb0fe | deviceState)) * 210
                            + (~(0xcfddb5ff | inverted) | ~(0x3df77ffb | deviceState)) * 210;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = deviceStateMask;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            char classSeed = (char) KeyEvent.keyCodeFromString("");
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class deriveClass = (Class) ReflectionCache.loadClass(classSeed,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1842,
                                    19 - android.os.Process.getGidForName(""));
                            byte zeroByte = (byte) 0;
                            byte nameSeed = (byte) (zeroByte - 1);
                            Object[] name = new Object[1];
                            decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                            method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = intValue;
                }
                if (deviceState != ((int[]) checked[1])[0]) {
                    int stateA = cyclicStateA;
                    int returnCounter = ((stateA | 0x6f) << 1) - (stateA ^ 0x6f);
                    cyclicStateE = returnCounter % 128;
                    int returnParity = returnCounter % 2;
                    return checked;
                }
                // First line of a file; null unless the file is readable and the line differs from the expected one
                String firstLine;
                lineRead: {
                    lineMissing: {
                        int lineCounter;
                        counted: {
                            unreadable: {
                                lineMatched: {
                                    try {
                                        int[] pathTable = {};
                                        Object[] pathName = new Object[1];
                                        decodeString("",
                                                pathTable, false, pathName);
                                        String path = (String) pathName[0];
                                        File file = new File(path);
                                        if ((!file.canRead() ? 28 : 91) == 28) {
                                            break unreadable;
                                        }
                                        Reader fileReader = new FileReader(file);
                                        BufferedReader lineReader = new BufferedReader(fileReader);
                                        int comparison;
                                        try {
                                            firstLine = lineReader.readLine();
                                            int[] expectedTable = {};
                                            Object[] expected = new Object[1];
                                            decodeString(null, expectedTable, true, expected);
                                            comparison = !firstLine.equals((String) expected[0]) ? 66 : 60;
                                        } catch (Throwable thrown) {
                                            fileReader.close();
                                            lineReader.close();
                                            throw thrown;
                                        }
                                        if (comparison != 66) {
                                            fileReader.close();
                                            lineReader.close();
                                            break lineMatched;
                                        }
                                        fileReader.close();
                                        lineReader.close();
                                    } catch (Exception thrown) {
                                        break lineMissing;
                                    }
                                    int stateA = cyclicStateA;
                                    int readCounter = (stateA ^ 0x49) + ((stateA & 0x49) << 1);
                                    cyclicStateE = readCounter % 128;
                                    int readParity = readCounter % 2;
                                    break lineRead;
                                }
                                int stateA = cyclicStateA;
                                lineCounter = (stateA ^ 0x4d) + ((stateA & 0x4d) << 1);
                                cyclicStateE = lineCounter % 128;
                                break counted;
                            }
                            int stateE = cyclicStateE;
                            int skipCounter = stateE + 67;
                            cyclicStateA = skipCounter % 128;
                            int skipParity = skipCounter % 2;
                            lineCounter = (stateE & 0x6b) + (stateE | 0x6b);
                            cyclicStateA = lineCounter % 128;
                        }
                        int lineParity = lineCounter % 2;
                    }
                    firstLine = null;
                }
                boolean equals;
                firstChecked: {
                    firstUnreadable: {
                        try {
                            int[] pathTable = {};
                            Object[] pathName = new Object[1];
                            decodeString("",
                                    pathTable, true, pathName);
                            String path = (String) pathName[0];
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader fileReader = new FileReader(file);
                                BufferedReader lineReader = new BufferedReader(fileReader);
                                try {
                                    String line = lineReader.readLine();
                                    int[] expectedTable = {};
                                    Object[] expected = new Object[1];
                                    decodeString("", expectedTable, false, expected);
                                    equals = line.equals((String) expected[0]);
                                } finally {
                                    fileReader.close();
                                    lineReader.close();
                                }
                                break firstChecked;
                            }
                        } catch (Exception thrown) {
                            break firstUnreadable;
                        }
                        int stateE = cyclicStateE;
                        int firstCounter = (stateE ^ 0x15) + ((stateE & 0x15) << 1);
                        cyclicStateA = firstCounter % 128;
                        int firstParity = firstCounter % 2;
                    }
                    equals = false;
                }
                defaultResult: {
                    if (equals) {
                        boolean equals1;
                        secondChecked: {
                            secondUnreadable: {
                                try {
                                    int[] pathTable = {};
                                    Object[] pathName = new Object[1];
                                    decodeString("",
                                            pathTable, false, pathName);
                                    String path = (String) pathName[0];
                                    File file = new File(path);
                                    if (file.canRead()) {
                                        Reader fileReader = new FileReader(file);
                                        BufferedReader lineReader = new BufferedReader(fileReader);
                                        try {
                                            String line = lineReader.readLine();
                                            int[] expectedTable = {};
                                            Object[] expected = new Object[1];
                                            decodeString("", expectedTable, false, expected);
                                            equals1 = line.equals((String) expected[0]);
                                        } finally {
                                            fileReader.close();
                                            lineReader.close();
                                        }
                                        break secondChecked;
                                    }
                                } catch (Exception thrown) {
                                    break secondUnreadable;
                                }
                                int secondCounter = cyclicStateE + 87;
                                cyclicStateA = secondCounter % 128;
                                int secondParity = secondCounter % 2;
                            }
                            equals1 = false;
                        }
                        if (equals1) {
                            int stateA = cyclicStateA;
                            int matchCounter = (stateA ^ 0x2f) + ((stateA & 0x2f) << 1);
                            cyclicStateE = matchCounter % 128;
                            if (matchCounter % 2 == 0) {
                                int trap = 70 / 0;
                                if ((firstLine != null ? 38 : 4) != 38) {
                                    break defaultResult;
                                }
                            } else if (firstLine == null) {
                                break defaultResult;
                            }
                            int adjustedState = deviceState & ~0x14 | inverted & 0x14;
                            Object[] matched = new Object[4];
                            int[] original = (int[]) (matched[0] = new int[1]);
                            int[] adjusted = (int[]) (matched[1] = new int[1]);
                            matched[3] = new int[1];
                            ((int[]) original)[0] = deviceState;
                            ((int[]) adjusted)[0] = adjustedState;
                            matched[2] = firstLine;
                            int seed = -954414952 + (~(inverted | 0xcaf50ef2) | 0x5083009 | ~(0xf5cafbef | deviceState)) * 717
                                    + (~(0xcaf50ef2 | deviceState) | (~(0xf5cafbef | inverted) | 0x5083009)) * 717;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = seed;
                                args[1] = 16;
                                args[0] = deviceStateMask;
                                Object method = ReflectionCache.methods.get(-92680163);
                                if (method == null) {
                                    char classSeed = (char) TextUtils.getOffsetBefore("", 0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class deriveClass = (Class) ReflectionCache.loadClass(classSeed,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1842,
                                            20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                    byte zeroByte = (byte) 0;
                                    byte nameSeed = (byte) (zeroByte - 1);
                                    Object[] name = new Object[1];
                                    decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                                    method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-92680163, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            ((int[]) matched[3])[0] = intValue;
                            return matched;
                        }
                    }
                }
                Object[] fallback = new Object[4];
                int[] original = (int[]) (fallback[0] = new int[1]);
                int[] adjusted = (int[]) (fallback[1] = new int[1]);
                fallback[3] = new int[1];
                ((int[]) original)[0] = deviceState;
                ((int[]) adjusted)[0] = deviceState;
                fallback[2] = null;
                int seed = -1946229672 + (~(0xf9685ae7 | inverted) | ~(0x16ad111 | inverted)) * -867
                        + (~(0xf9685ae7 | deviceState) | 0x6952408 | ~(0x16ad111 | deviceState)) * -1734
                        + (~(deviceState | 0x7fff519) | (~(0xf96adbf7 | inverted) | ~(0xfffd7eef | deviceState))) * 867;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = 0;
                    args[0] = deviceStateMask;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class deriveClass = (Class) ReflectionCache.loadClass((char) ((zoomControlsTimeout < 0L ? -1
                                : zoomControlsTimeout == 0L ? 0 : 1) - 1), TextUtils.lastIndexOf("", '0', 0) + 1844,
                                20 - View.resolveSizeAndState(0, 0, 0));
                        byte zeroByte = (byte) 0;
                        byte nameSeed = (byte) (zeroByte - 1);
                        Object[] name = new Object[1];
                        decodeStringA(zeroByte, nameSeed, (byte) -nameSeed, name);
                        method = deriveClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                ((int[]) fallback[3])[0] = intValue;
                return fallback;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void decodeStringA(byte lengthSeed, int keyIndex, short valueSeed, Object[] result) {
        byte[] keys = stringKeysA;
        int index = keyIndex + 4;
        int value = valueSeed + 100;
        int doubled = lengthSeed * 2;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int position = -1;
        if (keys == null) {
            position = -1;
            value = index + value;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            value = keys[index] + value;
        }
    }

    private static void decodeStringD(byte lengthSeed, short keyIndex, byte valueSeed, Object[] result) {
        int index = 3 - keyIndex * 4;
        int length = lengthSeed * 4 + 1;
        int value = 110 - valueSeed;
        byte[] keys = stringKeysD;
        byte[] bytes = new byte[length];
        int position;
        if (keys == null) {
            value = length + value;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == length) {
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += keys[index];
            position = next;
        }
    }

    static void initStringsA() {
        stringKeysA = new byte[]{};
        stringSeedA = 13;
    }

    static void initStringsD() {
        stringKeysD = new byte[]{};
        stringSeedD = 83;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
