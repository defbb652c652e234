/*
 * Chooses between the Seos global activate and deactivate APDUs using a flag fixed at
 * construction. It also reports that the command does not use secure messaging. The static
 * buildReflectArgs inspects a Context through reflection and runs a chain of membership, SDK-level
 * and name-lookup tests. It returns a four-slot array holding the key, the key or a variant of it,
 * null, and an int from a cached static three-int method. decryptString, decodeStringA and
 * decodeStringB turn stored tables and small seeds into the class, method and field names these
 * lookups need. Two pairs of static counters, lastState/currentState and
 * stateSlotHigh/stateSlotLow, are advanced modulo 128 by the instance methods, buildReflectArgs
 * and decryptString, and their parity decides some branches.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.runtime.decoder.DecodeIndex;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Builds the Seos command that activates or deactivates the global state.
 */
public class GlobalEnableDisableCommand extends VoidResultCommand {

    /**
     * Set once by the constructor and read only by createCommand and toString, which use it to
     * pick the activate or the deactivate path.
     */
    private final boolean enable;

    /**
     * Package-private, so instances are created from code in the same package; because the field
     * is final, the chosen direction cannot change after construction.
     */
    GlobalEnableDisableCommand(boolean enable){
        this.enable = enable;
    }

    /**
     * Returns SeosApduFactory.activateGlobal() when the flag is set and deactivateGlobalCommand()
     * otherwise. Both paths first advance the shared counters. Starting from currentState 1,
     * counter is 72, so lastState becomes 72. The enable path then adds 51, leaving currentState
     * at 123.
     */
    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        int zero = 2 % 2;
        // The sum wraps at 128, so lastState stays in 0..127 while currentState is non-negative,
        // which every assignment in this class preserves.
        int counter = currentState + 71;
        int next = counter % 128;
        lastState = next;
        int parity = counter % 2;
        // Only the enable path writes currentState here; the deactivate path changes lastState
        // alone before returning its APDU.
        if (enable) {
            next += 51;
            currentState = next % 128;
            int nextParity = next % 2;
            return SeosApduFactory.activateGlobal();
        }
        else {
            return SeosApduFactory.deactivateGlobalCommand();
        }
    }

    /**
     * Always returns false; the counter steps around the return only change shared static state.
     * From lastState 0, the first step gives currentState 119. Adding 49 gives 168, which wraps to
     * 40 for lastState.
     */
    @Override
    public boolean supportsSecureMessaging() {
        int zero = 2 % 2;
        int counter = lastState + 119;
        // The chained assignment stores the wrapped value in currentState and keeps it in next, so
        // the second step builds on the value just stored.
        int next = currentState = counter % 128;
        int parity = counter % 2;
        int counter2 = next + 49;
        lastState = counter2 % 128;
        int parity2 = counter2 % 2;
        return false;
    }

    /**
     * Produces the label chosen by the flag, followed by a closing brace. The deactivate label is
     * decoded by decryptString. Afterward currentState is advanced from lastState plus 87.
     */
    @Override
    public String toString() {
        int zero = 2 % 2;
        StringBuilder builder = new StringBuilder("");
        String label;
        if(enable){
            // On the enable path the label is assigned directly without calling decryptString, and
            // only lastState is stepped.
            int counter = currentState + 65;
            lastState = counter % 128;
            int parity = counter % 2;
            label = "";
        } else {
            // decryptString returns void, so the decoded text comes back through the one-slot
            // result array and is cast to String.
            int[] params = {};
            Object[] result = new Object[1];
            decryptString("", params, false, result);
            label = (String) result[0];
        }
        String text = builder.append(label).append('}').toString();
        // This step reads the lastState left by the branch above, which only the enable path has
        // changed inside this call.
        int counter = lastState + 87;
        currentState = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return text;
    }

    /**
     * Computes a four-slot result array whose values depend on the context and platform state.
     */
    public static Object[] buildReflectArgs(
            final Context ctx,
            final int key,
            final int operation
    ) {
        // Every normal exit returns a four-slot array. Slot 0 holds the key, slot 1 the key or a
        // variant of it, and slot 2 null. Slot 3 holds the int returned by the cached static (int,
        // int, int) method, called with operation, a mode of 0 or 16, and a value mixed from the
        // key. Failures inside the labelled block are stored in failure and rethrown below, with
        // any cause unwrapped. The outer catch passes every throwable through rethrow$, so checked
        // exceptions need no throws clause.
        try {
            int zero = 2 % 2;
            // Advances the shared counters on entry. entryState is kept in a local because the
            // non-null-context path adds 19 to it before storing lastState.
            int entryCounter = lastState + 41;
            int entryState = entryCounter % 128;
            currentState = entryState;
            if (entryCounter % 2 == 0) {
                throw null;
            }
            // Assigned just before every break out of the lookup block, so the code after the
            // block always has a throwable to rethrow.
            Throwable failure;
            lookup: {
                // A null context skips every Context-based test and returns at once, with slot 1
                // equal to the key and mode 0.
                if (ctx == null) {
                    Object[] nullContextResult = new Object[4];
                    // The chained assignment stores a new one-element array in the result slot
                    // while keeping a typed local reference to it for the key writes.
                    int[] keyHolder = (int[]) (nullContextResult[0] = new int[1]);
                    int[] resultKey = (int[]) (nullContextResult[1] = new int[1]);
                    nullContextResult[3] = new int[1];
                    ((int[]) keyHolder)[0] = key;
                    ((int[]) resultKey)[0] = key;
                    nullContextResult[2] = null;
                    int notKey = ~key;
                    // A fixed mix of key bits and constants, passed as the third argument of the
                    // reflected call. Each branch below uses its own constants, so for the same
                    // key this argument depends on the path taken.
                    int mixed = -1614696426 + (~(0x1722b035 | notKey) | 0x84d0408) * 168 + ~(0xf7b2fbf7 | key) * 168
                            + (~(key | 0x1f6fb43d) | (~(notKey | 0xe3b07bc3) | 0x14028034)) * 168;
                    int intValue;
                    try {
                        Object[] invokeArgs = new Object[3];
                        invokeArgs[2] = mixed;
                        invokeArgs[1] = 0;
                        invokeArgs[0] = operation;
                        // The method is looked up once and kept in ReflectionCache.methodCache
                        // under this integer. Every three-int lookup in this method uses the same
                        // integer, so whichever branch misses first fills the cache for the
                        // others.
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            // On a cache miss the class comes from ReflectionCache.resolveClass,
                            // with three numbers derived from platform calls, and the method name
                            // comes from decodeStringA. getMethod needs the exact int, int, int
                            // signature; invoke unboxes the Integer arguments.
                            char classSeed = (char) (AndroidCharacter.getMirror('0') - 48);
                            int classId = 1843 - KeyEvent.getDeadChar(0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 20);
                            byte seed = (byte) 0;
                            byte seedCopy = (byte) seed;
                            Object[] nameResult = new Object[1];
                            decodeStringA(seed, seedCopy, (byte) (seedCopy - 1), nameResult);
                            method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        // A null receiver makes this a static call. A result that is not an
                        // Integer fails the cast, and that exception is caught and routed through
                        // failure like any reflective error.
                        intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable thrown) {
                        // Breaking out of the labelled block means the partly filled array is
                        // never returned; the throwable is rethrown after the block.
                        failure = thrown;
                        break lookup;
                    }
                    ((int[]) nullContextResult[3])[0] = intValue;
                    return nullContextResult;
                }
                // From here the context is non-null. Adding 19 to the entry state gives lastState:
                // with lastState 0 on entry, entryState is 41 and lastState becomes 60.
                entryState += 19;
                lastState = entryState % 128;
                int parity = entryState % 2;
                Object contextInfo;
                // Loads a class by a decoded name and calls a decoded no-argument method of it on
                // the context, producing the object whose int field is tested next. Errors here do
                // not go through failure: the cause, when present, is thrown at once and reaches
                // the outer catch.
                try {
                    int[] params = {};
                    Object[] result = new Object[1];
                    decryptString("",
                            params, false, result);
                    Class<?> contextClass = Class.forName((String) result[0]);
                    int[] params2 = {};
                    Object[] result2 = new Object[1];
                    decryptString("", params2, true, result2);
                    // Passing null as the parameter-type array and as the argument array means a
                    // method with no parameters, called with no arguments.
                    contextInfo = contextClass.getMethod((String) result2[0], null).invoke(ctx, null);
                } catch (Throwable thrown) {
                    Throwable rootCause = thrown.getCause();
                    if (rootCause != null) {
                        throw rootCause;
                    }
                    throw thrown;
                }
                int[] params = {};
                Object[] result = new Object[1];
                decryptString("",
                        params, true, result);
                // A second decoded class name and a decoded field name select an int field, which
                // is read from the object obtained above.
                Class<?> infoClass = Class.forName((String) result[0]);
                int[] params2 = {};
                Object[] result2 = new Object[1];
                decryptString("", params2, false, result2);
                int flagSet;
                // Only bit 0x2 of the field is tested. When it is set, flagSet also depends on the
                // parity of currentState + 0x25, since (s & b) + (s | b) equals s + b. With
                // currentState 1 the sum is 38, which is even, so flagSet becomes 1. With
                // currentState 2 the sum is 39 and flagSet stays 0.
                if ((infoClass.getField((String) result2[0]).getInt(contextInfo) & 2) != 0) {
                    int state = currentState;
                    int next = (state & 0x25) + (state | 0x25);
                    lastState = next % 128;
                    if (next % 2 == 0) {
                        flagSet = 1;
                    } else {
                        flagSet = 0;
                    }
                } else {
                    flagSet = 0;
                }
                Object[] rslt;
                // The flagged branch uses mode 16 and stores key XOR 1 in slot 1, because ~(key &
                // 1) & (key | 1) flips only the lowest bit: key 6 gives 7, and key 7 gives 6.
                if (flagSet != 0) {
                    int state = currentState;
                    // (s & 0x63) + (s | 0x63) is simply s + 0x63, wrapped to 128 for lastState.
                    int next = (state & 0x63) + (state | 0x63);
                    lastState = next % 128;
                    int nextParity = next % 2;
                    rslt = new Object[4];
                    int[] keyHolder = (int[]) (rslt[0] = new int[1]);
                    int[] resultKey = (int[]) (rslt[1] = new int[1]);
                    rslt[3] = new int[1];
                    ((int[]) keyHolder)[0] = key;
                    ((int[]) resultKey)[0] = ~(key & 1) & (key | 1);
                    rslt[2] = null;
                    int notKey = ~key;
                    int masked = ~(0x1cbd45d3 | notKey);
                    int mixed = -1928978682 + (0xe0428a20 | masked) * -712 + (~(notKey | 0x1fbd75df) | ~(0xfcffcff3 | key)) * -712
                            + (0x179071cc | masked) * 712;
                    int intValue;
                    try {
                        Object[] invokeArgs = new Object[3];
                        invokeArgs[2] = mixed;
                        invokeArgs[1] = 16;
                        invokeArgs[0] = operation;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            // This miss path derives its resolveClass inputs from different
                            // platform calls than the null-context branch. The shared cache
                            // integer is what makes both branches reuse one method.
                            char classSeed = (char) (TextUtils.indexOf("", '0') + 1);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class targetClass = (Class) ReflectionCache.resolveClass(classSeed,
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1843,
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte seed = (byte) 0;
                            byte seedCopy = (byte) seed;
                            Object[] nameResult = new Object[1];
                            decodeStringA(seed, seedCopy, (byte) (seedCopy - 1), nameResult);
                            method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break lookup;
                    }
                    ((int[]) rslt[3])[0] = intValue;
                } else {
                    // The unflagged branch keeps slot 1 equal to the key and uses mode 0, which
                    // sends it past the slot-1 test below into the further checks.
                    rslt = new Object[4];
                    int[] keyHolder = (int[]) (rslt[0] = new int[1]);
                    int[] resultKey = (int[]) (rslt[1] = new int[1]);
                    rslt[3] = new int[1];
                    ((int[]) keyHolder)[0] = key;
                    ((int[]) resultKey)[0] = key;
                    rslt[2] = null;
                    int masked = ~(0xcbf7cbec | ~key);
                    int mixed = (0xc1248be0 | masked | ~(0x34083413 | key)) * -338 + 124617158 + (masked | ~(0xf52cbff3 | key)) * 338;
                    int intValue;
                    try {
                        Object[] invokeArgs = new Object[3];
                        invokeArgs[2] = mixed;
                        invokeArgs[1] = 0;
                        invokeArgs[0] = operation;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classSeed = (char) (Color.rgb(0, 0, 0) + 16777216);
                            int classId = TextUtils.lastIndexOf("", '0') + 1844;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19);
                            byte seed = (byte) 0;
                            byte seedCopy = (byte) seed;
                            Object[] nameResult = new Object[1];
                            decodeStringA(seed, seedCopy, (byte) (seedCopy - 1), nameResult);
                            method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break lookup;
                    }
                    ((int[]) rslt[3])[0] = intValue;
                    // Only the unflagged branch takes this extra counter step before the shared
                    // checks.
                    int tailCounter = lastState + 75;
                    currentState = tailCounter % 128;
                    int tailParity = tailCounter % 2;
                }
                // key XOR 1 never equals key, so this test is true exactly for arrays built by the
                // flagged branch, and those return here. Unflagged arrays go on to the set and SDK
                // checks. The step (s ^ b) + ((s & b) << 1) equals s + 0x31.
                if (((int[]) rslt[1])[0] != key) {
                    int state = currentState;
                    int next = (state ^ 0x31) + ((state & 0x31) << 1);
                    lastState = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return rslt;
                }
                // A static no-argument method, cached under its own integer, supplies the Set that
                // the next checks probe for membership.
                Set set;
                try {
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        Class targetClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                Color.rgb(0, 0, 0) + 16778746, 18 - (ViewConfiguration.getTouchSlop() >> 8));
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        Object[] nameResult = new Object[1];
                        decodeStringA(seed, seedCopy, (byte) (seedCopy - 1), nameResult);
                        method = targetClass.getMethod((String) nameResult[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break lookup;
                }
                // Resolves a class and decodes the name of one of its static fields; the field's
                // value is the first element looked for in the set. The decodeStringA seeds for
                // that name are taken from cipherBytesA.
                Class setClass = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.lastIndexOf("", '0')),
                        1530 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        18 - (android.os.Process.myPid() >> 22));
                byte zeroSeed = (byte) 0;
                byte[] table = cipherBytesA;
                byte tableSeed = (byte) -table[3];
                Object[] fieldName = new Object[1];
                decodeStringA(zeroSeed, tableSeed, (byte) (tableSeed - 3), fieldName);
                // The SDK test runs when the set contains the first field value or, failing that,
                // the value of a second static field. If the set contains neither, control leaves
                // checkSdk and goes straight to the name checks.
                checkSdk: {
                    if (!set.contains(setClass.getField((String) fieldName[0]).get(null))) {
                        int counter = lastState + 59;
                        currentState = counter % 128;
                        int counterParity = counter % 2;
                        char classSeed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class altClass = (Class) ReflectionCache.resolveClass(classSeed, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1529,
                                18 - TextUtils.getOffsetBefore("", 0));
                        byte seedCopy = (byte) zeroSeed;
                        Object[] altName = new Object[1];
                        decodeStringA(zeroSeed, seedCopy, (byte) (seedCopy - 1), altName);
                        if (!set.contains(altClass.getField((String) altName[0]).get(null))) {
                            break checkSdk;
                        }
                    }
                    // On API level 30 the method returns here, with slot 1 equal to the key and
                    // mode 0; any other level falls through to the name checks. The step ((s | b)
                    // << 1) - (s ^ b) equals s + 0x33.
                    if (Build.VERSION.SDK_INT == 30) {
                        int state = currentState;
                        int next = ((state | 0x33) << 1) - (state ^ 0x33);
                        lastState = next % 128;
                        int nextParity = next % 2;
                        Object[] sdkResult = new Object[4];
                        int[] keyHolder = (int[]) (sdkResult[0] = new int[1]);
                        int[] resultKey = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        ((int[]) keyHolder)[0] = key;
                        ((int[]) resultKey)[0] = key;
                        sdkResult[2] = null;
                        int notKey = ~key;
                        int mixed = -301065964 + (~(0x2f5016f7 | notKey) | 0x347ceafe) * -90
                                + (~(0x2f5016f7 | key) | 0xb001401) * -45
                                + (~(key | 0xcb831501) | 0x2f5016f7 | ~(notKey | 0x347ceafe)) * 45;
                        int intValue;
                        try {
                            Object[] invokeArgs = new Object[3];
                            invokeArgs[2] = mixed;
                            invokeArgs[1] = 0;
                            invokeArgs[0] = operation;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char classSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class targetClass = (Class) ReflectionCache.resolveClass(classSeed,
                                        1844 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21);
                                byte seedCopy = (byte) zeroSeed;
                                Object[] nameResult = new Object[1];
                                decodeStringA(zeroSeed, seedCopy, (byte) (seedCopy - 1), nameResult);
                                method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break lookup;
                        }
                        ((int[]) sdkResult[3])[0] = intValue;
                        return sdkResult;
                    }
                }
                // equals ends true only when one of the two lookups below matches. Every Exception
                // raised inside ends in equals = false instead of a throw. Errors and other
                // non-Exception throwables propagate to the outer catch.
                boolean equals;
                resolved: {
                    notMatched: {
                        failed: {
                            String lookupName;
                            Exception error;
                            haveName: {
                                try {
                                    // Above API level 33, a decoded name goes to a String-to-long
                                    // method, tested further down. At or below 33, a different
                                    // decoded name goes to a String-argument method whose result
                                    // is compared with another decoded string.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        int[] params3 = {};
                                        Object[] result3 = new Object[1];
                                        decryptString("",
                                                params3, false, result3);
                                        lookupName = (String) result3[0];
                                        break haveName;
                                    }
                                } catch (Exception ex) {
                                    // If decoding throws here, the lookup is abandoned and equals
                                    // becomes false.
                                    break notMatched;
                                }
                                String legacyLookupName;
                                try {
                                    int[] params3 = {};
                                    Object[] result3 = new Object[1];
                                    decryptString("", params3, true, result3);
                                    legacyLookupName = (String) result3[0];
                                } catch (Exception ex) {
                                    error = ex;
                                    // Breaking to failed also ends in equals = false, since the
                                    // failed block sits inside notMatched and falls through to the
                                    // same assignment.
                                    break failed;
                                }
                                mismatch: {
                                    Throwable reflectFailure;
                                    Exception ignoredError;
                                    reflectError: {
                                        invokeError: {
                                            Object[] invokeArgs;
                                            Object method;
                                            // Filling the cache is split into two tries. A failure
                                            // while resolving the class, or while decoding the
                                            // name and calling getMethod, leaves reflectFailure
                                            // set. Both cases reach the same rethrow-and-catch
                                            // code after the invokeError block.
                                            cached: {
                                                Class targetClass;
                                                byte seedPlusOne;
                                                byte negatedSeed;
                                                Object[] nameResult;
                                                try {
                                                    // The one-element argument array is built before the
                                                    // cache test, so a cached method can be invoked as
                                                    // soon as control leaves the cached block.
                                                    invokeArgs = new Object[]{legacyLookupName};
                                                    method = ReflectionCache.methodCache.get(750495215);
                                                    if (method != null) {
                                                        break cached;
                                                    }
                                                    char classSeed = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16)
                                                            + 15698);
                                                    int classId = 1642 - TextUtils.getOffsetAfter("", 0);
                                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                    targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                                                            + 17);
                                                    // zeroSeed is 0, so decodeStringA receives startIdx
                                                    // 0, maskVal 1 and endOff -1.
                                                    seedPlusOne = (byte) (zeroSeed + 1);
                                                    negatedSeed = (byte) -seedPlusOne;
                                                    nameResult = new Object[1];
                                                } catch (Throwable thrown) {
                                                    reflectFailure = thrown;
                                                    break reflectError;
                                                }
                                                try {
                                                    decodeStringA(zeroSeed, seedPlusOne, negatedSeed, nameResult);
                                                    method = targetClass.getMethod((String) nameResult[0], String.class);
                                                    ReflectionCache.methodCache.put(750495215, method);
                                                } catch (Throwable thrown) {
                                                    reflectFailure = thrown;
                                                    break invokeError;
                                                }
                                            }
                                            Object value;
                                            try {
                                                // value must be non-null, or the equals call below
                                                // throws; that exception is caught and treated as a
                                                // mismatch.
                                                value = ((Method) method).invoke(null, invokeArgs);
                                            } catch (Throwable thrown) {
                                                reflectFailure = thrown;
                                                break invokeError;
                                            }
                                            try {
                                                int[] params3 = {};
                                                Object[] result3 = new Object[1];
                                                decryptString("", params3, false, result3);
                                                // A match leaves through resolved with equals true.
                                                // break resolved skips the equals = false assignment
                                                // at the end of notMatched.
                                                equals = value.equals((String) result3[0]);
                                                break resolved;
                                            } catch (Exception ex) {
                                                ignoredError = ex;
                                                break mismatch;
                                            }
                                        }
                                    }
                                    // Rethrowing the cause and catching it at once turns any
                                    // reflective Exception into a mismatch. Only non-Exception
                                    // throwables escape to the outer catch.
                                    try {
                                        Throwable rootCause = reflectFailure.getCause();
                                        if (rootCause != null) {
                                            throw rootCause;
                                        }
                                        throw reflectFailure;
                                    } catch (Exception ex) {
                                        ignoredError = ex;
                                    }
                                }
                                break notMatched;
                            }
                            // Set to 1 only when the long returned by the lookup, mixed with the
                            // key and fixed constants, yields a final expression equal to 1.
                            int matched;
                            try {
                                Object[] invokeArgs = {lookupName};
                                Object method = ReflectionCache.methodCache.get(2028288649);
                                if (method == null) {
                                    char classSeed = (char) (TextUtils.getTrimmedLength("") + 64511);
                                    int classId = View.resolveSize(0, 0) + 1454;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                            19 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                    // The seed here is the length of cipherBytesA, and endOff is
                                    // that length minus 5.
                                    byte lengthSeed = (byte) table.length;
                                    Object[] nameResult = new Object[1];
                                    decodeStringA(zeroSeed, lengthSeed, (byte) (lengthSeed - 5), nameResult);
                                    method = targetClass.getMethod((String) nameResult[0], String.class);
                                    ReflectionCache.methodCache.put(2028288649, method);
                                }
                                // The result is unboxed from Long. Any other type throws
                                // ClassCastException, which the catch below treats as a failure,
                                // so equals ends false.
                                long longValue = (Long) ((Method) method).invoke(null, invokeArgs);
                                long base = 26182956;
                                long factorA = -500;
                                long factorB = 501;
                                long allOnes = -1;
                                // x ^ -1 is the bitwise complement, so notValue and notBase are
                                // ~longValue and ~base. keyLong widens the key with its sign so
                                // the mixing runs in 64 bits.
                                long notValue = longValue ^ allOnes;
                                long notBase = base ^ allOnes;
                                long keyLong = key;
                                long mixedLong = factorA * base + factorA * longValue + ((notValue | base) ^ allOnes | (notBase | longValue | keyLong) ^ allOnes) * factorB
                                        + 1002 * ((notBase | notValue) ^ allOnes) + factorB * (allOnes ^ (notBase | keyLong ^ allOnes | longValue)) + 630128449;
                                int notKey = ~key;
                                // Java precedence makes this (high half & sum) | (low half & sum),
                                // since + binds before & and & before |. Only that combined value
                                // is compared with 1.
                                matched = ((int) (mixedLong >> 32) & 1434016113 + ~(0xfafeedf7 | notKey) * -783
                                        + (~(notKey | 0x3064c1e2) | 0xdaba6c37) * 783 | (int) mixedLong & -1283003026
                                        + (~(0x3555cf77 | key) | ~(0xdfab79cd | key)) * 69
                                        + (~(0x3054cf72 | key) | 0x5010005 | ~(0xdaaa79c8 | key)) * -69 + 1343471168) == 1
                                        ? 1 : 0;
                            } catch (Throwable thrown) {
                                try {
                                    Throwable rootCause = thrown.getCause();
                                    if (rootCause != null) {
                                        throw rootCause;
                                    }
                                    throw thrown;
                                } catch (Exception ex) {
                                    error = ex;
                                    break failed;
                                }
                            }
                            // A match advances the counters twice, by s + 0x15 and then s + 0x31,
                            // each wrapped to 128. From currentState 1, lastState becomes 22 and
                            // currentState 71.
                            if (matched == 1) {
                                int state = currentState;
                                int next = ((state | 0x15) << 1) - (state ^ 0x15);
                                int nextState = next % 128;
                                lastState = nextState;
                                int nextParity = next % 2;
                                int after = (nextState ^ 0x31) + ((nextState & 0x31) << 1);
                                currentState = after % 128;
                                int afterParity = after % 2;
                                equals = true;
                                break resolved;
                            }
                        }
                    }
                    equals = false;
                }
                // (equals ? 75 : 95) != 95 holds exactly when equals is true. That path uses mode
                // 16 and stores key XOR 0xa in slot 1: key & ~0xa keeps the other bits, while ~key
                // & 0xa flips bits 1 and 3. Key 6 gives 12.
                if ((equals ? 75 : 95) != 95) {
                    int notKey = ~key;
                    Object[] matchResult = new Object[4];
                    int[] keyHolder = (int[]) (matchResult[0] = new int[1]);
                    int[] resultKey = (int[]) (matchResult[1] = new int[1]);
                    matchResult[3] = new int[1];
                    ((int[]) keyHolder)[0] = key;
                    ((int[]) resultKey)[0] = key & ~0xa | notKey & 0xa;
                    matchResult[2] = null;
                    int mixed = -1770913977 + (~(0x1395a4ad | notKey) | 0xe73d874b) * -983
                            + (~(0xe73d874b | notKey) | 0x108020a4) * 983;
                    int intValue;
                    try {
                        Object[] invokeArgs = new Object[3];
                        invokeArgs[2] = mixed;
                        invokeArgs[1] = 16;
                        invokeArgs[0] = operation;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class targetClass = (Class) ReflectionCache.resolveClass((char) ((zoomControlsTimeout < 0L ? -1
                                    : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                    1842 - android.os.Process.getGidForName(""),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                            byte seedCopy = (byte) zeroSeed;
                            Object[] nameResult = new Object[1];
                            decodeStringA(zeroSeed, seedCopy, (byte) (seedCopy - 1), nameResult);
                            method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break lookup;
                    }
                    ((int[]) matchResult[3])[0] = intValue;
                    // Advances currentState by 5 from lastState before the match array is
                    // returned.
                    int tailCounter = lastState + 5;
                    currentState = tailCounter % 128;
                    if ((tailCounter % 2 == 0 ? 1 : 32) != 1) {
                        return matchResult;
                    }
                    int crash = 81 / 0;
                    return matchResult;
                }
                // Reached when no earlier return was taken and equals is false. The default array
                // keeps the key in slot 1 and uses mode 0.
                Object[] defaultResult = new Object[4];
                int[] keyHolder = (int[]) (defaultResult[0] = new int[1]);
                int[] resultKey = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                ((int[]) keyHolder)[0] = key;
                ((int[]) resultKey)[0] = key;
                defaultResult[2] = null;
                int notKey = ~key;
                int masked = ~(key | 0x3e669415);
                int mixed = 125954790 + (~(0xf9b9ebee | notKey) | ~(0xc6c63ff1 | key)) * 520 + (~(0x3939c00e | notKey) | masked) * -1040
                        + (masked | (~(notKey | 0xc1996bea) | 0xc0802be0)) * 520;
                int intValue;
                try {
                    Object[] invokeArgs = new Object[3];
                    invokeArgs[2] = mixed;
                    invokeArgs[1] = 0;
                    invokeArgs[0] = operation;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        char classSeed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        int classId = View.MeasureSpec.getMode(0) + 1843;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 19);
                        byte seedCopy = (byte) zeroSeed;
                        Object[] nameResult = new Object[1];
                        decodeStringA(zeroSeed, seedCopy, (byte) (seedCopy - 1), nameResult);
                        method = targetClass.getMethod((String) nameResult[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, invokeArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break lookup;
                }
                ((int[]) defaultResult[3])[0] = intValue;
                return defaultResult;
            }
            // Reached only by a break out of lookup. A cause, when present, is thrown in place of
            // its wrapper, which unwraps exceptions raised by Method.invoke.
            Throwable rootCause = failure.getCause();
            if (rootCause != null) {
                throw rootCause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow$ never returns; the throw keyword only lets the compiler treat this line as
            // ending the method.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Decodes a string from the shared character table, driven by the given parameters.
     */
    private static void decryptString(
            String input,
            int[] params,
            boolean reverse,
            Object[] outResult
    ) {
        // Builds a string from a slice of the decodedChars table in up to five stages. First it
        // maps every table character through a cached int-to-char method and copies length
        // characters from offset. Then it may combine each character with the previous output,
        // rotate left by shift1, reverse, and subtract a parameter from every character. params
        // supplies offset, length, the two shifts and the subtrahends at positions 2 and 5. The
        // result is delivered through outResult[0].
        try {
            int zero = 2 % 2;
            // A null input leaves data null, which skips the per-character combine stage below.
            byte[] data = (byte[]) (input != null ? input.getBytes("") : input);
            DecodeIndex index = new DecodeIndex();
            // offset plus length must fit within the table, or System.arraycopy throws
            // IndexOutOfBoundsException, which reaches the outer catch.
            int offset = params[0];
            int length = params[1];
            int shift2 = params[2];
            int shift1 = params[3];
            char[] table = decodedChars;
            Throwable failure;
            decode: {
                // When the table is present, each character is mapped into a fresh array, so the
                // decodedChars array itself is never written.
                if (table != null) {
                    int counter = stateSlotLow + 83;
                    stateSlotHigh = counter % 128;
                    int tableLength;
                    char[] tempArr;
                    if (counter % 2 != 0) {
                        tableLength = table.length;
                        tempArr = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        tempArr = new char[tableLength];
                    }
                    int pos = 0;
                    while (pos < tableLength) {
                        int loopCounter = stateSlotLow + 21;
                        stateSlotHigh = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        char source = table[pos];
                        char charValue;
                        try {
                            Object[] invokeArgs = {(int) source};
                            // A single cached method, stored under its own integer, maps every
                            // table character. Its name comes from decodeStringB with endOff 0,
                            // which builds a one-byte buffer.
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            if (method == null) {
                                Class targetClass = (Class) ReflectionCache.resolveClass((char) (MotionEvent.axisFromString("") + 40678),
                                        1660 - ExpandableListView.getPackedPositionType(0L),
                                        TextUtils.indexOf("", "", 0, 0) + 18);
                                byte seed = (byte) 0;
                                Object[] nameResult = new Object[1];
                                decodeStringB(seed, (byte) (seed | 0xa), seed, nameResult);
                                method = targetClass.getMethod((String) nameResult[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        tempArr[pos] = charValue;
                        pos++;
                        int endCounter = stateSlotLow + 19;
                        stateSlotHigh = endCounter % 128;
                        if (endCounter % 2 != 0) {
                            int one = 2 / 2;
                        }
                    }
                    table = tempArr;
                }
                // cur holds the working characters for all remaining stages; the copy starts at
                // offset in the mapped table.
                char[] cur = new char[length];
                System.arraycopy(table, offset, cur, 0, length);
                // Each output character depends on the current character and the previous output
                // character, so positions must be processed strictly in order. prevVal starts as
                // the NUL character.
                if (data != null) {
                    char[] nextBuf = new char[length];
                    index.position = 0;
                    char prevVal = '\0';
                    while (index.position < length) {
                        // An input byte of 1 selects one cached two-int method; any other byte
                        // selects a second one, cached under a different integer.
                        if (data[index.position] == 1) {
                            int branchCounter = stateSlotHigh + 101;
                            stateSlotLow = branchCounter % 128;
                            if (branchCounter % 2 == 0) {
                                int slot = index.position;
                                char current = cur[index.position];
                                char charValue;
                                try {
                                    Object[] invokeArgs = new Object[2];
                                    invokeArgs[1] = (int) prevVal;
                                    invokeArgs[0] = (int) current;
                                    Object method = ReflectionCache.methodCache.get(-422236074);
                                    if (method == null) {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class targetClass = (Class) ReflectionCache.resolveClass((char) (1 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1)),
                                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1902,
                                                68 - AndroidCharacter.getMirror('0'));
                                        byte seed = (byte) 0;
                                        Object[] nameResult = new Object[1];
                                        decodeStringB(seed, (byte) (seed | 0xd), seed, nameResult);
                                        method = targetClass.getMethod((String) nameResult[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                nextBuf[slot] = charValue;
                                ((Object) null).hashCode();
                                throw null;
                            }
                            // The usual route for a byte of 1: the cached method receives the
                            // current character and the previous output character and returns the
                            // new character for this slot.
                            int slot = index.position;
                            char current = cur[index.position];
                            char charValue;
                            try {
                                Object[] invokeArgs = new Object[2];
                                invokeArgs[1] = (int) prevVal;
                                invokeArgs[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-422236074);
                                if (method == null) {
                                    char classSeed = (char) (ViewConfiguration.getTouchSlop() >> 8);
                                    int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1902;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class targetClass = (Class) ReflectionCache.resolveClass(classSeed, classId,
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 19);
                                    byte seed = (byte) 0;
                                    Object[] nameResult = new Object[1];
                                    decodeStringB(seed, (byte) (seed | 0xd), seed, nameResult);
                                    method = targetClass.getMethod((String) nameResult[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            nextBuf[slot] = charValue;
                        } else {
                            // Same shape as the byte-1 path, but with the other cached method,
                            // whose name decodeStringB builds from startIdx 1 and endOff 0.
                            int slot = index.position;
                            char current = cur[index.position];
                            char charValue;
                            try {
                                Object[] invokeArgs = new Object[2];
                                invokeArgs[1] = (int) prevVal;
                                invokeArgs[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                            TextUtils.getTrimmedLength("") + 1187, AndroidCharacter.getMirror('0') - 29);
                                    byte seed = (byte) 0;
                                    byte seedPlusOne = (byte) (seed + 1);
                                    Object[] nameResult = new Object[1];
                                    decodeStringB(seed, seedPlusOne, (byte) (seedPlusOne - 1), nameResult);
                                    method = targetClass.getMethod((String) nameResult[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            nextBuf[slot] = charValue;
                        }
                        // The character just produced becomes prevVal for the next position,
                        // chaining each output to the one before.
                        prevVal = nextBuf[index.position];
                        // The loop never increments index.position itself. The reflected call
                        // receives the index object in both argument slots, and the loop ends only
                        // once index.position reaches length.
                        try {
                            Object[] invokeArgs = new Object[2];
                            invokeArgs[1] = index;
                            invokeArgs[0] = index;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                char classSeed = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class targetClass = (Class) ReflectionCache.resolveClass(classSeed,
                                        2120 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18);
                                byte seed = (byte) 0;
                                byte seedCopy = (byte) seed;
                                Object[] nameResult = new Object[1];
                                decodeStringB(seed, seedCopy, (byte) seedCopy, nameResult);
                                method = targetClass.getMethod((String) nameResult[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    // The combined buffer replaces cur only after every position has been filled.
                    cur = nextBuf;
                }
                int revPos;
                // Rotates left by shift1. With length 5 and shift1 2, tPos is 3: the first two
                // characters move to the end and the rest shift down, so abcde becomes cdeab.
                // shift1 must not exceed length, or arraycopy throws.
                if (shift1 > 0) {
                    char[] shiftBuf = new char[length];
                    revPos = 0;
                    System.arraycopy(cur, 0, shiftBuf, 0, length);
                    int tPos = length - shift1;
                    System.arraycopy(shiftBuf, 0, cur, tPos, shift1);
                    System.arraycopy(shiftBuf, shift1, cur, 0, tPos);
                } else {
                    revPos = 0;
                }
                // Reversal writes cur[length - 1 - i] to position i, using index.position as the
                // loop variable. For length 3, positions 0, 1 and 2 take the characters from 2, 1
                // and 0.
                if (reverse) {
                    char[] revBuf = new char[length];
                    while (true) {
                        index.position = revPos;
                        if (index.position >= length) {
                            break;
                        }
                        revBuf[index.position] = cur[length - index.position - 1];
                        revPos = index.position + 1;
                    }
                    cur = revBuf;
                }
                // Subtracts a parameter from every character. At each position the parity of the
                // stepped counter chooses params[5] when odd and params[2], which equals shift2,
                // when even. The cast to char wraps, so subtracting past zero gives values near
                // 0xFFFF.
                if (shift2 > 0) {
                    int shiftCounter = stateSlotHigh + 109;
                    stateSlotLow = shiftCounter % 128;
                    int shiftParity = shiftCounter % 2;
                    int subPos = 0;
                    while (true) {
                        index.position = subPos;
                        if (index.position >= length) {
                            break;
                        }
                        int loopCounter = stateSlotLow + 57;
                        stateSlotHigh = loopCounter % 128;
                        int currentPos;
                        if (loopCounter % 2 != 0) {
                            cur[index.position] = (char) (cur[index.position] - params[5]);
                            currentPos = index.position;
                        } else {
                            cur[index.position] = (char) (cur[index.position] - params[2]);
                            currentPos = index.position;
                        }
                        subPos = currentPos + 1;
                    }
                }
                // new String copies the array, so the returned text does not depend on later
                // writes to cur.
                outResult[0] = new String(cur);
                return;
            }
            // Reached only by a break out of decode. As in buildReflectArgs, a wrapped cause is
            // thrown in place of its wrapper.
            Throwable rootCause = failure.getCause();
            if (rootCause != null) {
                throw rootCause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Lets any Throwable, checked or not, leave a method that declares none. The cast to the type
     * variable T is unchecked and erased, so the compiler accepts it and the JVM performs no
     * check. The RuntimeException return type is never produced; it lets callers write throw
     * rethrow$(x).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable obj) throws T {
        throw (T) obj;
    }


    /**
     * Sets the table read by decodeStringA and the offset stored beside it; the static block calls
     * this before any decoding can run.
     */
    static void initCipherBytesA() {
        cipherBytesA = new byte[]{};
        cipherOffsetB = 169;
    }

    /**
     * Sets the table read by decodeStringB and the offset stored beside it, also from the static
     * block.
     */
    static void initCipherBytesD() {
        cipherBytesD = new byte[]{};
        cipherOffsetE = 55;
    }

    static {
        // The field declarations below have no initializers, so these assignments give the class
        // its starting values. Static initializers run in textual order, so adding initializers
        // there would reset the fields after this block. currentState 1 and lastState 0 are the
        // starting points used in the worked counter examples above.
        initCipherBytesD();
        stateSlotHigh = 0;
        stateSlotLow = 1;
        initCipherBytesA();
        lastState = 0;
        currentState = 1;
        decodedChars = new char[]{};
    }

    /**
     * Byte table read by decodeStringA when a name needs more than one byte; cipherOffsetB is set
     * together with it.
     */
    private static byte[] cipherBytesA;
    private static int cipherOffsetB;
    /**
     * Byte table read by decodeStringB, starting at index 3 * maskVal + 4.
     */
    private static byte[] cipherBytesD;
    private static int cipherOffsetE;
    /**
     * Counter pair advanced modulo 128 only inside decryptString. The parity of the sums picks
     * between its two subtraction parameters, among other branches.
     */
    private static int stateSlotHigh;
    private static int stateSlotLow;
    /**
     * Counter pair shared by the instance methods and buildReflectArgs. Most updates add a
     * constant to the other field of the pair and wrap at 128.
     */
    private static int lastState;
    private static int currentState;
    /**
     * Source table for decryptString; it is mapped into a fresh copy on every call.
     */
    private static char[] decodedChars;

    /**
     * Writes count = 1 - 3 * startIdx bytes and returns them as a String through outRef[0]. The
     * first byte is 101 - maskVal. Each later byte subtracts the next entry of cipherBytesA,
     * reading from endOff + 5 onward. With startIdx 0 the buffer has one byte, and the loop stops
     * after the first write, before the table is read. A positive startIdx makes count negative,
     * and the allocation throws NegativeArraySizeException.
     */
    private static void decodeStringA(
            byte startIdx,
            short maskVal,
            int endOff,
            Object[] outRef
    ) {
        int pos = endOff + 4;
        byte[] key = cipherBytesA;
        int value = 101 - maskVal;
        int count = 1 - startIdx * 3;
        byte[] buf = new byte[count];
        int outIndex;
        // A null table changes the first byte to count minus the starting value.
        if (key == null) {
            value = -value + count;
            outIndex = 0;
        } else {
            outIndex = 0;
        }
        while (true) {
            pos++;
            int nextIndex = outIndex + 1;
            buf[outIndex] = (byte) value;
            if (nextIndex == count) {
                // The high-byte String constructor turns each byte into a char in 0..255, so
                // negative bytes do not become negative chars.
                outRef[0] = new String(buf, 0);
                return;
            }
            value = -key[pos] + value;
            outIndex = nextIndex;
        }
    }

    /**
     * Builds 1 - 2 * endOff bytes, the last at index -2 * endOff, and returns them through
     * outRef[0]. The first byte is 110 - startIdx; each later byte subtracts the next table entry,
     * starting at 3 * maskVal + 4, from the running value. With endOff 0 the buffer holds one byte
     * and the method stops before reading the table. With endOff -1 it holds three bytes, built
     * from two table entries.
     */
    private static void decodeStringB(
            short maskVal,
            byte startIdx,
            int endOff,
            Object[] outRef
    ) {
        int doubled = endOff * 2;
        int value = 110 - startIdx;
        byte[] key = cipherBytesD;
        int acc = maskVal * 3 + 4;
        byte[] buf = new byte[1 - doubled];
        int lastIndex = 0 - doubled;
        done: {
            int delta;
            int outIndex;
            int readPos;
            // A null table skips the separate first write. The loop writes byte 0 itself, as the
            // running total 3 * maskVal + 4 minus the start value.
            if (key == null) {
                delta = value;
                outIndex = 0;
                readPos = acc;
            } else {
                int first = 0;
                buf[first] = (byte) value;
                outIndex = first + 1;
                // When the buffer has only one byte, the method finishes here without reading the
                // table.
                if (first == lastIndex) {
                    break done;
                }
                delta = key[acc];
                readPos = acc;
                acc = value;
            }
            while (true) {
                readPos++;
                int current = outIndex;
                acc += -delta;
                buf[current] = (byte) acc;
                outIndex = current + 1;
                if (current == lastIndex) {
                    break;
                }
                delta = key[readPos];
            }
        }
        outRef[0] = new String(buf, 0);
    }

}
