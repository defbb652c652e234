/*
 * Builds a retry task that reports a data-storage decryption failure to a callback, and holds
 * static helpers that turn strings and byte tables stored in the class into class, method and
 * field names for reflective calls. getTask first makes a reflective dispatch on the session
 * store, then wraps the callback with an ApiException in a CallbackOutcome. loadHandles walks
 * objects obtained from a Context through reflectively named getters, parses the bytes of each
 * entry of an array field, and compares a value from each parsed object with two constructed
 * expected objects. Whether a match is found changes the second slot and the dispatched value of
 * its four-slot result. Reflected methods are resolved once and kept in ReflectionCache.cache
 * under integer keys, and the static cursors are rewritten modulo 128 as the helpers run.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.retry.CallbackOutcome;
import com.assaabloy.mobilekeys.api.internal.retry.Task2;
import com.assaabloy.mobilekeys.api.internal.retry.TaskProvider;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.codec.decoder.ArrayState;
import com.codec.decoder.DecodeState3;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Acts as a TaskProvider whose only task outcome is a DATA_STORAGE_DECRYPTION_FAILED error sent to
 * the stored callback. The instance holds just the callback and the store, and all decoding state
 * is static and shared by every instance and thread.
 */
public class DecryptionFailureHandler implements TaskProvider {
    /**
     * Byte table read by decodeByteSeed, where each output byte after the first subtracts one
     * entry of it. initTableA sets it from the static initializer.
     */
    private static byte[] bytesTableA = null;
    private static int offsetB = 0;
    /**
     * Byte table read by decodeSecondaryByteSeed, where each output byte after the first subtracts
     * one entry of it. initTableB sets it from the static initializer.
     */
    private static byte[] bytesTableB = null;
    private static int offsetTableB = 0;
    /**
     * cursorA and cursorB are rewritten from each other plus a constant, modulo 128, so both stay
     * within 0 to 127 once they have been written.
     */
    private static int cursorA;
    private static int cursorB;
    private static int taskCounter;
    private static int taskStep;
    /**
     * Translation table for decodeWithKey. Each entry is first passed through a reflective char
     * mapping into a copy, so the field itself is never changed by decoding.
     */
    private static char[] charTable;
    /**
     * Passed to a reflective int method in decodeWithKey to get the shift subtracted from each
     * table entry.
     */
    private static int seed;
    /**
     * addUseXor and decryptionOrder pick which input decodeWithKey reads. decryptionOrder is
     * checked first, so addUseXor matters only when decryptionOrder is false.
     */
    private static boolean addUseXor;
    private static boolean decryptionOrder;
    /**
     * Combined with a second constant by XOR in decodeString, and the result is XORed into every
     * reflectively produced long before it is narrowed to a char.
     */
    private static long xk;
    private final MobileKeysCallback callback;
    private final SeosSessionManager store;

    static {
        initTableB();
        cursorA = 0;
        cursorB = 1;
        initTableA();
        taskCounter = 0;
        taskStep = 1;
        charTable = new char[]{};
        seed = -834329847;
        addUseXor = true;
        decryptionOrder = true;
        xk = 5876242491265632188L;
    }

    /**
     * Both references are kept as given. getTask passes store to a reflective dispatch and wraps
     * callback in the outcome, and neither is checked for null here.
     */
    public DecryptionFailureHandler(MobileKeysCallback callback, SeosSessionManager store) {
        this.callback = callback;
        this.store = store;
    }

    /**
     * Each call creates a new CallbackOutcome, so a retry loop asking for the task again gets a
     * fresh outcome carrying a new exception.
     */
    @Override
    public final Task2 getTask() {
        int ignored = 2 % 2;
        // The fourth dispatch argument is evaluated left to right and assigns store into args[0]
        // before System.identityHashCode runs, so when reflectiveDispatch executes, args already
        // holds the store and the last argument is its identity hash. The Boolean it returns is
        // unboxed and then dropped.
        Object[] args = new Object[1];
        ((Boolean) SeosSessionManager.reflectiveDispatch(args, 1139923429, -1139923429,
                System.identityHashCode(args[0] = store))).booleanValue();
        // The error code is fixed, so whatever failed upstream, the callback sees a
        // decryption-failed ApiException.
        CallbackOutcome outcome = new CallbackOutcome(callback, new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED));
        // With taskStep at 1 the step is 116, so taskCounter becomes 116 and the even parity leads
        // straight to the return.
        int step = taskStep + 115;
        taskCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return outcome;
    }

    // Decodes an obfuscated string into result[0] using reflectively resolved helpers.
    private static void decodeString(String encoded, int key, Object[] result) {
        // Works in two passes over the characters, both driven by a DecodeState3 that carries the
        // key and the current index. The first pass maps each char through a reflective (int,
        // Object, Object) method and XORs the resulting long with the class mask. The second pass
        // narrows each long to a char. Neither loop increments state.index itself, so both rely on
        // the reflective (Object, Object) call to move it forward. A null input makes chars.length
        // throw NullPointerException, which the outer catch rethrows unchecked.
        try {
            int ignored = 2 % 2;
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState3 state = new DecodeState3();
            state.key = key;
            int length = chars.length;
            // Holds one long per input character, filled by index so that output position i always
            // comes from input position i.
            long[] decoded = new long[length];
            // The index is reset here and again before the second pass because the same state
            // object drives both loops.
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index < chars.length) {
                    int index = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // The method is resolved once and then reused under this integer key. The
                        // three loadClass arguments are computed from platform calls whose results
                        // are shifted or offset.
                        Object method = ReflectionCache.cache.get(19467782);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) (android.os.Process.myPid()
                                    >> 22), 2233 - TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 19))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(19467782, method);
                        }
                        // Invoked with a null receiver, so the resolved method has to be static.
                        // Its boxed result is cast to Long, and any other return type fails here
                        // and ends the decode.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    // Every character is masked with the same value, so it is the reflective
                    // method's use of key and index that makes equal characters decode
                    // differently.
                    decoded[index] = longValue ^ (xk ^ 0x2c16bbe08905f4efL);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // This key is shared with the second pass, so whichever pass resolves the
                        // stepping method first caches it for the other.
                        Object method = ReflectionCache.cache.get(839647612);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getJumpTapTimeout()
                                    >> 16), 1006 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 15);
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            Object[] methodName = new Object[1];
                            // The method name is produced by decodeSecondaryByteSeed from the byte
                            // table rather than taken from a literal.
                            decodeSecondaryByteSeed(low, high, (byte) high, methodName);
                            method = type.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.cache.put(839647612, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    // Only the cursor fields change here. The parity test has no effect on the
                    // decoded characters.
                    int step = cursorB + 39;
                    cursorA = step % 128;
                    if (step % 2 != 0) {
                        int remainder = 2 % 3;
                    }
                    continue;
                }
                // Second pass: the output is sized to the input length, so the result always has
                // as many characters as the input.
                char[] output = new char[length];
                state.index = 0;
                int step = cursorB + 95;
                cursorA = step % 128;
                int parity = step % 2;
                while (true) {
                    if (state.index >= chars.length) {
                        // The string is only published into result[0] once every position is
                        // filled, so a caller never sees a partial result.
                        result[0] = new String(output);
                        return;
                    }
                    int loopStep = cursorA + 1;
                    cursorB = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // The narrowing cast keeps the low 16 bits of each long. For example, a value
                    // of 0x10041 becomes the char 0x0041.
                    output[state.index] = (char) (int) decoded[state.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.cache.get(839647612);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getJumpTapTimeout()
                                    >> 16), 1006 - View.MeasureSpec.getSize(0),
                                    15 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            Object[] methodName = new Object[1];
                            decodeSecondaryByteSeed(low, high, (byte) high, methodName);
                            method = type.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.cache.put(839647612, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                }
                break;
            }
            // Reflective calls wrap the callee's exception in InvocationTargetException, so the
            // cause is thrown when present and the wrapper is thrown only when there is no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Every failure, checked or not, leaves this method through rethrow, so callers get
            // the original throwable without any throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes one of three inputs, read back to front: the bytes of bytesText when decryptionOrder
     * is set, otherwise the chars of text when addUseXor is set, otherwise indices. Each element
     * picks an entry of the translated char table, shifted by offset, and a reflectively computed
     * shift is subtracted from that entry. The byte branch adds offset to the index while the
     * other two subtract it. Every call in this class passes null for indices and text, so those
     * calls depend on decryptionOrder selecting the byte branch.
     */
    private static void decodeWithKey(int[] indices, int offset, String text, String bytesText, Object[] result) {
        try {
            Object source = bytesText;
            int ignored = 2 % 2;
            // A null bytesText stays null, so only the byte branch would then fail, at
            // bytes.length, and that failure is rethrown unchecked.
            if (bytesText != null) {
                int step = cursorA + 3;
                cursorB = step % 128;
                if (step % 2 == 0) {
                    bytesText.getBytes("");
                    ((Object) null).hashCode();
                    throw null;
                }
                source = bytesText.getBytes("");
            }
            byte[] bytes = (byte[]) source;
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            ArrayState state = new ArrayState();
            // Only a local reference is taken. The translated entries go into a new array, so
            // charTable keeps its original contents between calls.
            char[] table = charTable;
            Throwable failure;
            fail: {
                if (table != null) {
                    int step = cursorB + 83;
                    cursorA = step % 128;
                    int parity = step % 2;
                    int length = table.length;
                    char[] copy = new char[length];
                    // Every table entry goes through a reflective int-to-Character method. A
                    // failure on any entry abandons the whole decode through the fail label.
                    for (int index = 0; index < length; index++) {
                        int loopStep = cursorA + 83;
                        cursorB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char current = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                method = ((Class) ReflectionCache.loadClass((char) (convertQuartSecToDecDegrees
                                        > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                        479 - (ViewConfiguration.getTouchSlop() >> 8),
                                        52 - TextUtils.lastIndexOf("", '0'))).getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break fail;
                        }
                        copy[index] = charValue;
                    }
                    table = copy;
                }
                // The shift is computed once per call from seed and then applied to every output
                // character.
                int seedValue = seed;
                int shift;
                try {
                    Object[] args = {seedValue};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class type = (Class) ReflectionCache.loadClass((char) (52143
                                - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
                                TextUtils.indexOf("", '0', 0, 0) + 1737, 19 - TextUtils.lastIndexOf("", '0', 0, 0));
                        byte low = (byte) 0;
                        byte high = (byte) low;
                        Object[] methodName = new Object[1];
                        // The last byte argument is high plus one, so this name comes from
                        // different decodeSecondaryByteSeed inputs than the stepping-method names.
                        decodeSecondaryByteSeed(low, high, (byte) (high + 1), methodName);
                        method = type.getMethod((String) methodName[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break fail;
                }
                // Branch order matters: when decryptionOrder is true the other inputs are never
                // read, whatever addUseXor holds.
                if (decryptionOrder) {
                    int step = cursorB + 119;
                    cursorA = step % 128;
                    int parity = step % 2;
                    state.length = bytes.length;
                    char[] output = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // The output is reversed relative to the input. With three bytes,
                        // output[0] uses bytes[2] and output[2] uses bytes[0], and each byte value
                        // plus offset must be a valid index into the table.
                        output[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - shift);
                        // state.index is not incremented in this loop, so the reflective (Object,
                        // Object) call on the ArrayState is what moves it forward.
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char low = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass(low,
                                        90 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                        android.os.Process.getGidForName("") + 48))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break fail;
                        }
                    }
                    result[0] = new String(output);
                    return;
                }
                // Reads the characters of text back to front, and each character minus offset must
                // land inside the table.
                if (addUseXor) {
                    state.length = chars.length;
                    char[] output = new char[state.length];
                    state.index = 0;
                    int step = cursorA + 101;
                    cursorB = step % 128;
                    int parity = step % 2;
                    while (state.index < state.length) {
                        // Only the cursors change here. The parity value is not used.
                        int loopStep = cursorA + 123;
                        cursorB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        output[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char low = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                float length = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(low,
                                        89 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), Color.green(0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break fail;
                        }
                    }
                    result[0] = new String(output);
                    return;
                }
                // The fallback branch is the only one that advances state.index itself instead of
                // relying on a reflective stepping call.
                state.length = indices.length;
                char[] output = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // Example: with indices {5, 9} and offset 2, output[0] is table[7] minus shift
                    // and output[1] is table[3] minus shift.
                    output[state.index] = (char) (table[indices[state.length - 1 - state.index] - offset] - shift);
                    state.index++;
                }
                result[0] = new String(output);
                return;
            }
            // A failure from any reflective step ends up here and is unwrapped the same way as in
            // decodeString.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns {int[]{size}, int[]{size, or size ^ 1 when a looked-up value equals one of the two
    // expected values}, null, int[]{value computed by the cached three-int method}}.
    public static Object[] loadHandles(Context c, int size, int flags) {
        // All three dispatch sites share this key, so the three-int method resolved by whichever
        // path runs first is the one the others reuse.
        try {
            Integer methodKey = -92680163;
            Integer zero = 0;
            Throwable failure;
            fail: {
                // With no Context there is nothing to inspect, so both size slots hold size
                // unchanged, and the dispatch gets 0 as its second argument together with a value
                // mixed from size.
                if (c == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = size;
                    second[0] = size;
                    result[2] = null;
                    // The mixed value depends only on size and uses plain int arithmetic, so its
                    // intermediate products wrap silently on overflow.
                    int mixed = -1614696426 + (~(0xfe0edb75 | size) | 0x1312408) * 336
                            + (~(size | 0x33baf7c) | 0xfc045001) * -168 + (~(~size | 0x33baf7c) | 0xfe0edb75) * 168;
                    int dispatched;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = flags;
                        // A failure to resolve or invoke the method here goes to the fail block
                        // below and leaves the method through rethrow.
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass((char) ((elapsedCpuTime < 0L
                                    ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1), 1843 - Gravity.getAbsoluteGravity(0, 0),
                                    20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            Object[] methodName = new Object[1];
                            decodeByteSeed(low, high, (byte) high, methodName);
                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        dispatched = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break fail;
                    }
                    ((int[]) result[3])[0] = dispatched;
                    return result;
                }
                // Every throwable raised in this block, including the rethrown causes of the
                // nested catches, is dropped by the empty catch that ends it, and control falls
                // through to the default result.
                try {
                    int arrayTypeKey = 126 - ExpandableListView.getPackedPositionChild(0L);
                    Object[] arrayTypeName = new Object[1];
                    decodeWithKey(null, arrayTypeKey, null,
                            "",
                            arrayTypeName);
                    // A two-element array of a class named by a decoded string. Both slots are
                    // filled from single-String constructors before any comparison runs.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) arrayTypeName[0]).intern()), 2);
                    int firstValueKey = Color.blue(0) + 55541;
                    Object[] firstValueName = new Object[1];
                    decodeString("",
                            firstValueKey, firstValueName);
                    String firstValue = ((String) firstValueName[0]).intern();
                    Object firstExpected;
                    try {
                        Object[] firstArgs = {firstValue};
                        int firstTypeKey = 127 - TextUtils.indexOf("", "", 0, 0);
                        Object[] firstTypeName = new Object[1];
                        decodeWithKey(null, firstTypeKey, null,
                                "",
                                firstTypeName);
                        // Loads the named class and builds the first expected object through its
                        // public one-String constructor.
                        firstExpected = Class.forName(((String) firstTypeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(firstArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    expected[0] = firstExpected;
                    int secondValueKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
                    Object[] secondValueName = new Object[1];
                    decodeWithKey(null, secondValueKey, null,
                            "",
                            secondValueName);
                    String secondValue = ((String) secondValueName[0]).intern();
                    Object secondExpected;
                    try {
                        Object[] secondArgs = {secondValue};
                        int secondTypeKey = KeyEvent.normalizeMetaState(0) + 127;
                        Object[] secondTypeName = new Object[1];
                        decodeWithKey(null, secondTypeKey, null,
                                "",
                                secondTypeName);
                        // Built the same way as the first expected object but from its own decoded
                        // value. Each slot may hold an instance of a different class.
                        secondExpected = Class.forName(((String) secondTypeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(secondArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    expected[1] = secondExpected;
                    Object firstLookup;
                    try {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int contextTypeKey = 128 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        Object[] contextTypeName = new Object[1];
                        decodeWithKey(null, contextTypeKey, null,
                                "",
                                contextTypeName);
                        Class<?> contextType = Class.forName(((String) contextTypeName[0]).intern());
                        int getterKey = 127 - View.combineMeasuredStates(0, 0);
                        Object[] getterName = new Object[1];
                        decodeWithKey(null, getterKey, null,
                                "",
                                getterName);
                        // Calls a no-argument getter on the Context, found by name on a decoded
                        // type.
                        firstLookup = contextType.getMethod(((String) getterName[0]).intern(), null).invoke(c, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    Object secondLookup;
                    try {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int contextTypeKey = 128 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        Object[] contextTypeName = new Object[1];
                        decodeWithKey(null, contextTypeKey, null,
                                "",
                                contextTypeName);
                        Class<?> contextType = Class.forName(((String) contextTypeName[0]).intern());
                        int getterKey = KeyEvent.keyCodeFromString("") + 127;
                        Object[] getterName = new Object[1];
                        decodeWithKey(null, getterKey, null,
                                "",
                                getterName);
                        // A second no-argument getter on the Context. Its result is later passed
                        // as the String argument of the lookup below.
                        secondLookup = contextType.getMethod(((String) getterName[0]).intern(), null).invoke(c, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    Object info;
                    try {
                        Object[] infoArgs = new Object[2];
                        // The lookup method takes (String, int), so secondLookup must be a String
                        // and the int argument is the fixed value 64.
                        infoArgs[1] = 64;
                        infoArgs[0] = secondLookup;
                        int lookupTypeKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 60127;
                        Object[] lookupTypeName = new Object[1];
                        decodeString("",
                                lookupTypeKey, lookupTypeName);
                        Class<?> lookupType = Class.forName(((String) lookupTypeName[0]).intern());
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int lookupMethodKey = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 11778;
                        Object[] lookupMethodName = new Object[1];
                        decodeString("", lookupMethodKey,
                                lookupMethodName);
                        // Invoked on firstLookup, so firstLookup has to be an instance of the
                        // decoded lookup type.
                        info = lookupType.getMethod(((String) lookupMethodName[0]).intern(), String.class, int.class).invoke(firstLookup, infoArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int infoTypeKey = 126 - MotionEvent.axisFromString("");
                    Object[] infoTypeName = new Object[1];
                    decodeWithKey(null, infoTypeKey, null,
                            "",
                            infoTypeName);
                    Class<?> infoType = Class.forName(((String) infoTypeName[0]).intern());
                    int fieldKey = 42773 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] fieldName = new Object[1];
                    decodeString("", fieldKey, fieldName);
                    // Reads a public array field of the lookup result, and each element is parsed
                    // and compared in turn. An empty array skips the loop and yields the default
                    // result.
                    for (Object entry : (Object[]) infoType.getField(((String) fieldName[0]).intern()).get(info)) {
                        int factoryArgKey = 44616 - TextUtils.lastIndexOf("", '0', 0);
                        Object[] factoryArgName = new Object[1];
                        decodeString("", factoryArgKey, factoryArgName);
                        String factoryArg = ((String) factoryArgName[0]).intern();
                        Object factory;
                        try {
                            Object[] factoryArgs = {factoryArg};
                            int factoryTypeKey = 126 - (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] factoryTypeName = new Object[1];
                            decodeWithKey(null, factoryTypeKey, null,
                                    "",
                                    factoryTypeName);
                            Class<?> factoryType = Class.forName(((String) factoryTypeName[0]).intern());
                            int factoryMethodKey = 12251 - Drawable.resolveOpacity(0, 0);
                            Object[] factoryMethodName = new Object[1];
                            decodeString("", factoryMethodKey, factoryMethodName);
                            // A static factory method taking one String, rebuilt for every entry
                            // even though its argument is the same each time.
                            factory = factoryType.getMethod(((String) factoryMethodName[0]).intern(), String.class).invoke(null, factoryArgs);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        byte[] encoded;
                        try {
                            float length = PointF.length(0.0F, 0.0F);
                            int entryTypeKey = 60077 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                            Object[] entryTypeName = new Object[1];
                            decodeString("",
                                    entryTypeKey, entryTypeName);
                            Class<?> entryType = Class.forName(((String) entryTypeName[0]).intern());
                            int entryMethodKey = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            Object[] entryMethodName = new Object[1];
                            decodeWithKey(null, entryMethodKey, null, "", entryMethodName);
                            // Each entry gives its bytes through a no-argument method on the
                            // decoded entry type.
                            encoded = (byte[]) entryType.getMethod(((String) entryMethodName[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // The stream holds only this entry's bytes, and the parse method is called
                        // on the factory with it.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArgs = {stream};
                            int parserTypeKey = 127 - ExpandableListView.getPackedPositionGroup(0L);
                            Object[] parserTypeName = new Object[1];
                            decodeWithKey(null, parserTypeKey, null,
                                    "",
                                    parserTypeName);
                            Class<?> parserType = Class.forName(((String) parserTypeName[0]).intern());
                            int parseMethodKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 18143;
                            Object[] parseMethodName = new Object[1];
                            decodeString("",
                                    parseMethodKey, parseMethodName);
                            parsed = parserType.getMethod(((String) parseMethodName[0]).intern(), InputStream.class).invoke(factory, parseArgs);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int expectedCount = expected.length;
                        // Each of the two expected objects is compared with a value read from the
                        // parsed entry. The first equal pair returns at once, so later entries are
                        // never parsed.
                        for (int index = 0; index < 2; index++) {
                            Object candidate = expected[index];
                            Object actual;
                            try {
                                int valueTypeKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 29917;
                                Object[] valueTypeName = new Object[1];
                                decodeString("",
                                        valueTypeKey, valueTypeName);
                                Class<?> valueType = Class.forName(((String) valueTypeName[0]).intern());
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int valueMethodKey = 26628 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                Object[] valueMethodName = new Object[1];
                                decodeString("",
                                        valueMethodKey, valueMethodName);
                                actual = valueType.getMethod(((String) valueMethodName[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            // equals is called on the expected object, so a null actual value
                            // counts as no match instead of failing.
                            if (candidate.equals(actual)) {
                                Object[] result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = size;
                                // XOR with 1 flips only the lowest bit, so size 6 becomes 7 and
                                // size 7 becomes 6. This is the one slot that differs from the
                                // default result.
                                second[0] = size ^ 1;
                                result[2] = null;
                                int inverted = ~size;
                                // The mixed value here is built from ~size with a formula of its
                                // own, and the dispatch gets 16 as its second argument instead of
                                // 0.
                                int mixed = -88317625 + (~(0x2598d3ad | inverted) | 0xd53a584b) * -983
                                        + (~(inverted | 0xd53a584b) | 0x208083a4) * 983;
                                int dispatched;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = flags;
                                    Object method = ReflectionCache.cache.get(methodKey);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity()
                                                >> 16), TextUtils.lastIndexOf("", '0', 0) + 1844,
                                                (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                                        byte low = (byte) -1;
                                        byte high = (byte) (low + 1);
                                        Object[] methodName = new Object[1];
                                        decodeByteSeed(low, high, (byte) high, methodName);
                                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(methodKey, method);
                                    }
                                    dispatched = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    // A failure here is thrown from inside the outer try, so it is
                                    // swallowed there and the default path runs and dispatches
                                    // again.
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                ((int[]) result[3])[0] = dispatched;
                                return result;
                            }
                        }
                    }
                } catch (Throwable t) {}
                // Default result, reached with a Context when no entry matches or when any step
                // above throws. Both size slots hold size and the dispatch gets 0.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = size;
                second[0] = size;
                result[2] = null;
                int inverted = ~size;
                // Another size-only mixing formula that wraps on int overflow, with constants
                // different from the null-Context case.
                int mixed = -1134346912 + (~(0x1e011612 | inverted) | 0x232dea19) * 226
                        + (~(inverted | 0x3f2dfe1b) | (~(0xdcd215e6 | size) | 0x2010210)) * -113 + ~(size | 0x1e011612) * 113;
                int dispatched;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = flags;
                    Object method = ReflectionCache.cache.get(methodKey);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                1842 - MotionEvent.axisFromString(""), 20 - View.MeasureSpec.getMode(0));
                        byte low = (byte) -1;
                        byte high = (byte) (low + 1);
                        Object[] methodName = new Object[1];
                        decodeByteSeed(low, high, (byte) high, methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, method);
                    }
                    dispatched = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Unlike the match path, a failure of this final dispatch is not swallowed. It
                    // is unwrapped and rethrown unchecked to the caller.
                    failure = t;
                    break fail;
                }
                ((int[]) result[3])[0] = dispatched;
                return result;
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

    /**
     * Builds size * 4 + 1 bytes and turns them into a String. The first byte is base * 2 + 101,
     * and each later byte is the previous one minus the table entry at the next position. The
     * first subtraction reads table[start + 5]. For example, size 2 gives 9 bytes, and start -1
     * makes the first subtraction read table[4].
     */
    private static void decodeByteSeed(short start, short base, short size, Object[] result) {
        int last = size * 4;
        int value = base * 2 + 101;
        byte[] table = bytesTableA;
        int position = start + 4;
        byte[] output = new byte[last + 1];
        int index;
        if (table == null) {
            index = 0;
            value = -position + value;
        } else {
            index = 0;
        }
        while (true) {
            output[index] = (byte) value;
            position++;
            // The loop stops right after writing index last, so the output array is filled
            // exactly.
            if (index == last) {
                // This String constructor turns each byte into a char with a zero high byte, so
                // each byte becomes a character from 0 to 255.
                result[0] = new String(output, 0);
                return;
            }
            index++;
            value = -table[position] + value;
        }
    }

    /**
     * Run from the static initializer. It sets the table read by decodeByteSeed along with its
     * paired offset.
     */
    static void initTableA() {
        bytesTableA = new byte[]{};
        offsetB = 41;
    }

    /**
     * Run from the static initializer before initTableA. It sets the table read by
     * decodeSecondaryByteSeed along with its paired offset.
     */
    static void initTableB() {
        bytesTableB = new byte[]{};
        offsetTableB = 75;
    }

    /**
     * Builds size * 2 + 1 bytes. The first byte is base * 2 + 74, and each later byte is the
     * previous one minus a table entry. The entries are read from table[start * 4 + 4] onward, one
     * position further for each byte. Unlike decodeByteSeed, the entry is read before the position
     * advances, so the first subtraction uses the starting position itself. For example, start 1
     * makes the first subtraction read table[8].
     */
    private static void decodeSecondaryByteSeed(int start, short size, byte base, Object[] result) {
        int value = base * 2 + 74;
        byte[] table = bytesTableB;
        int position = start * 4 + 4;
        int last = size * 2;
        byte[] output = new byte[last + 1];
        done: {
            int delta;
            int next;
            if (table == null) {
                value = position;
                delta = last;
                next = 0;
            } else {
                int index = 0;
                output[index] = (byte) value;
                next = index + 1;
                // With size 0 only the first byte is written, and the table is never read.
                if (index == last) {
                    break done;
                }
                delta = table[position];
            }
            while (true) {
                position++;
                value += -delta;
                int index = next;
                output[index] = (byte) value;
                next = index + 1;
                if (index == last) {
                    break;
                }
                delta = table[position];
            }
        }
        // The bytes become chars with a zero high byte, just as in decodeByteSeed.
        result[0] = new String(output, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw rethrow(t)"
        // so the compiler treats the call as ending the method, since it never returns normally.
        throw (T) thrown;
    }
}
