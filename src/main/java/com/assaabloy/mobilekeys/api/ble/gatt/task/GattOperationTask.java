/*
 * Wraps one Bluetooth GATT operation as a Runnable and holds static helpers that rebuild strings
 * and probe the device at run time. run passes the stored BluetoothGatt to the subclass's
 * performOperation and hands any StringDecodeException to the BleSession's onOperationFailed.
 * decodeString and resolveDeviceState call helper methods through ReflectionCache: each looks up a
 * Method by an int key in methodCache. On a miss it loads the class with
 * ReflectionCache.loadClass, builds the method name with decodePrimaryName or decodeSecondaryName,
 * and caches the result. The static initializer fills the two name tables those builders read, and
 * class initialization makes it finish before either builder runs.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.task;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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

import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.strings.decoder.DecodeCursor;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Subclasses supply performOperation. The constructor fixes the GATT handle and session for the
 * task's lifetime, so one instance always runs against one connection.
 */
public abstract class GattOperationTask implements Runnable {
    /**
     * Byte deltas that decodePrimaryName subtracts one by one to build reflective method and field
     * names; assigned by initPrimaryTable.
     */
    private static byte[] primaryNameTable = null;
    private static int primaryNameSeed = 0;
    /**
     * Byte deltas that decodeSecondaryName adds one by one to build the method names decodeString
     * looks up; assigned by initSecondaryTable.
     */
    private static byte[] secondaryNameTable = null;
    private static int secondaryNameSeed = 0;
    /**
     * Shared step counters. Each use adds a constant to one counter and stores the sum modulo 128
     * in its partner, so a stepped counter stays in 0..127.
     */
    private static int decodeSeed;
    private static int decodeState;
    private static int flowState;
    private static int flowSeed;
    /**
     * These three masks are each combined with the same 64-bit constant in the last step of
     * decodeString to form the value XORed into every output character.
     */
    private static long longMask;
    private static int intMask;
    private static char charMask;
    /**
     * Receives the failure callback from run.
     */
    private final BleSession session;
    /**
     * Passed to performOperation, and reported back to the session along with any failure.
     */
    private final BluetoothGatt bluetoothGatt;

    static {
        // Runs on class initialization, before any static method here can be called, so both name
        // tables are in place before the builders read them. The secondary table is set first,
        // then the counters, then the primary table.
        initSecondaryTable();
        decodeSeed = 0;
        decodeState = 1;
        initPrimaryTable();
        flowState = 0;
        flowSeed = 1;
        longMask = 1080560914056155102L;
        intMask = -1804100098;
        charMask = '\u0fde';
    }

    // Performs the GATT operation; a thrown exception is reported to the session.
    public abstract void performOperation(BluetoothGatt bluetoothGatt) throws StringDecodeException;

    /**
     * Stores both references without checks. A null gatt reaches performOperation, and
     * onOperationFailed, as null.
     */
    public GattOperationTask(BluetoothGatt bluetoothGatt, BleSession bleSession) {
        this.session = bleSession;
        this.bluetoothGatt = bluetoothGatt;
    }

    @Override // java.lang.Runnable
    public void run() {
        int flowCheck = 2 % 2;
        // Advances the shared counter from flowSeed; this does not change the operation or its
        // outcome.
        int flowValue = flowSeed + 107;
        flowState = flowValue % 128;
        int flowRemainder = flowValue % 2;
        // Only StringDecodeException is caught. An unchecked exception from performOperation
        // leaves run and goes to whatever executes this Runnable, and the session is not told.
        try {
            performOperation(this.bluetoothGatt);
        } catch (StringDecodeException exception) {
            // Reports the failure with the same GATT handle the operation used, then returns
            // early, so the exit counter step below runs only on success.
            this.session.onOperationFailed(this.bluetoothGatt, exception);
            return;
        }
        int exitValue = flowSeed + 31;
        flowState = exitValue % 128;
        int exitRemainder = exitValue % 2;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decodeString(int tableOffset, String tableText, char keyMask, String inputText, String keyText, Object[] result) {
        // Every throwable raised inside, checked or not, is caught at the end and rethrown through
        // rethrow. Callers therefore see the original exception type even though no throws clause
        // lists it.
        try {
            int flowCheck = 2 % 2;
            // A null keyText, inputText or tableText leaves the matching array null. Reading its
            // length below then throws NullPointerException, which the outer catch rethrows.
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            Object inputObject;
            if (inputText != null) {
                int flowValue = decodeSeed + 65;
                decodeState = flowValue % 128;
                if (flowValue % 2 == 0) {
                    inputText.toCharArray();
                    throw null;
                }
                inputObject = inputText.toCharArray();
            } else {
                inputObject = inputText;
            }
            char[] inputChars = (char[]) inputObject;
            Object tableObject;
            if (tableText != null) {
                int flowValue = decodeSeed + 13;
                decodeState = flowValue % 128;
                int flowRemainder = flowValue % 2;
                tableObject = tableText.toCharArray();
            } else {
                tableObject = tableText;
            }
            char[] tableChars = (char[]) tableObject;
            // The cursor carries the position index through the loop, plus a value field that the
            // reflectively invoked helpers leave behind at each step. This method never sets that
            // value itself.
            DecodeCursor cursor = new DecodeCursor();
            int keyLength = keyChars.length;
            // The loop writes into these copies at positions picked per step, so the working
            // arrays stay separate from the ones made from the arguments.
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // These two adjustments need a key of at least one char and a table of at least three.
            // The loop also reads keyCopy[index % 4], so a key shorter than four chars throws
            // ArrayIndexOutOfBoundsException once the index reaches its length.
            keyCopy[0] ^= keyMask;
            // The offset is cast to char first, so only its low 16 bits count and the sum wraps:
            // an offset of 0x10005 adds 5.
            tableCopy[2] += (char) tableOffset;
            int inputLength = inputChars.length;
            // One output char is produced per input char, so the result always has the input's
            // length.
            char[] output = new char[inputLength];
            cursor.index = 0;
            // Each pass does five things in order. It resolves two indices from the cursor, then
            // runs an update with the cursor, a scrambled key char and a table char. It then mixes
            // a second key and table pair into a new table char, and finally writes the key, table
            // and output state. Later passes see the earlier writes, so the characters must be
            // produced in order.
            while (cursor.index < inputLength) {
                Throwable failure;
                // The normal path ends with continue. Every failure breaks out of this block to
                // the unwrapping code after it, which ends the loop.
                decodeStep: {
                    int tableIndex;
                    int keyIndex;
                    try {
                        Object[] cursorArgs = {cursor};
                        // Looked up by a fixed int key. On a miss the class is loaded and the name
                        // rebuilt from the secondary table, then cached, so later characters and
                        // later calls skip the lookup. Every site that reads a key casts and
                        // invokes the cached method the same way, so a key must keep mapping to a
                        // method of one signature.
                        Object tableIndexMethod = ReflectionCache.methodCache.get(-2147178761);
                        if (tableIndexMethod == null) {
                            char classSeed = (char) (android.os.Process.myPid() >> 22);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class targetClass = (Class) ReflectionCache.loadClass(classSeed,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1377,
                                    19 - Gravity.getAbsoluteGravity(0, 0));
                            byte nameBase = (byte) -secondaryNameTable[1];
                            Object[] nameHolder = new Object[1];
                            decodeSecondaryName((byte) 0, nameBase, (byte) (nameBase - 2), nameHolder);
                            // The helper takes a single Object parameter, matching the one-element
                            // argument array holding the cursor.
                            tableIndexMethod = targetClass.getMethod((String) nameHolder[0], Object.class);
                            ReflectionCache.methodCache.put(-2147178761, tableIndexMethod);
                        }
                        // The returned index selects the table char. It must lie within the table
                        // copy, or the read below throws.
                        tableIndex = (Integer) ((Method) tableIndexMethod).invoke(null, cursorArgs);
                        Object[] keyArgs = {cursor};
                        Object keyIndexMethod = ReflectionCache.methodCache.get(-1346553599);
                        if (keyIndexMethod == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                    '0', 0, 0) + 1), AndroidCharacter.getMirror('0') + 1482,
                                    18 - (KeyEvent.getMaxKeyCode() >> 16));
                            byte nameOffset = (byte) 0;
                            byte nameBase = (byte) nameOffset;
                            Object[] nameHolder = new Object[1];
                            decodeSecondaryName(nameOffset, nameBase, (byte) nameBase, nameHolder);
                            keyIndexMethod = targetClass.getMethod((String) nameHolder[0], Object.class);
                            ReflectionCache.methodCache.put(-1346553599, keyIndexMethod);
                        }
                        // This second index selects which key and table slots are mixed and
                        // overwritten in this pass.
                        keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, keyArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decodeStep;
                    }
                    // Key chars cycle with period four. Multiplying a char by 32718 cannot
                    // overflow an int: the largest case, 65535 × 32718, is 2,144,174,130, which is
                    // below 2,147,483,647.
                    int scrambledKey = keyCopy[cursor.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        // The arguments go in the order cursor, scrambled key, table char,
                        // matching the (Object, int, int) lookup. The return value is ignored, so
                        // this call matters only through what it leaves in the cursor.
                        Object[] updateArgs = new Object[3];
                        updateArgs[2] = (int) tableChar;
                        updateArgs[1] = scrambledKey;
                        updateArgs[0] = cursor;
                        Object updateMethod = ReflectionCache.methodCache.get(-1500492389);
                        if (updateMethod == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout()
                                    >> 16), (ViewConfiguration.getEdgeSlop() >> 16) + 2021,
                                    TextUtils.getTrimmedLength("") + 20);
                            byte nameOffset = (byte) 0;
                            byte nameBase = (byte) (nameOffset + 1);
                            Object[] nameHolder = new Object[1];
                            decodeSecondaryName(nameOffset, nameBase, (byte) (nameBase - 1), nameHolder);
                            updateMethod = targetClass.getMethod((String) nameHolder[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-1500492389, updateMethod);
                        }
                        ((Method) updateMethod).invoke(null, updateArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decodeStep;
                    }
                    // Same scaling as above, but applied to the key slot chosen by the second
                    // index rather than the cycling one.
                    int mixedKey = keyCopy[keyIndex] * 32718;
                    char mixedTableChar = tableCopy[tableIndex];
                    char decodedChar;
                    try {
                        Object[] mixArgs = new Object[2];
                        mixArgs[1] = (int) mixedTableChar;
                        mixArgs[0] = mixedKey;
                        Object mixMethod = ReflectionCache.methodCache.get(-1551595854);
                        if (mixMethod == null) {
                            char classSeed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            mixMethod = ((Class) ReflectionCache.loadClass(classSeed,
                                    2195 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), 19 - Color.green(0)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1551595854, mixMethod);
                        }
                        // The mix helper returns a boxed Character, which is unboxed here. A null
                        // return throws NullPointerException, which the catch below takes.
                        decodedChar = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decodeStep;
                    }
                    // Writing back into both copies makes each later character depend on every
                    // earlier step. Reordering or skipping a step changes all of the output that
                    // follows.
                    tableCopy[keyIndex] = decodedChar;
                    keyCopy[keyIndex] = cursor.value;
                    // The position is taken before the index is advanced at the end of the pass.
                    int position = cursor.index;
                    char inputChar = inputChars[cursor.index];
                    // The masks fold into one constant per call. Each output char is the new key
                    // char XOR the input char XOR that constant, kept to its low 16 bits by the
                    // char cast. Because XOR undoes itself, applying the same key stream to the
                    // output gives back the input.
                    long mixed = keyCopy[keyIndex] ^ inputChar ^ (longMask ^ 0xefeec6d207d0fdeL);
                    output[position] = (char) (int) ((int) (intMask ^ 0xefeec6d207d0fdeL) ^ mixed ^ (char) (int) (charMask ^ 0xefeec6d207d0fdeL));
                    cursor.index++;
                    continue;
                }
                // Reflection wraps a helper's exception in InvocationTargetException. Throwing the
                // cause lets the helper's own exception escape, while a failure with no cause,
                // such as a missing method, is thrown as it is.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // result needs at least one slot. The string is stored only after every input char has
            // been handled.
            result[0] = new String(output);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Runs a series of runtime checks and returns a four-slot state array:
    // [0] and [1] hold the (possibly altered) value, [3] holds the check result.
    public static Object[] resolveDeviceState(Context context, int value, int extra) {
        // Every path returns a fresh four-slot array whose slot 2 is null and whose slot 3 holds
        // the result of one call to the cached three-int check helper. That call gets extra, a
        // flag, and a number mixed from value. The flag is 16 exactly in the two branches that
        // store an altered value in slot 1, and 0 in all others.
        try {
            int flowCheck = 2 % 2;
            Throwable failure;
            checks: {
                // Without a context none of the later probes can run, so the value is returned
                // unchanged with flag 0.
                if (context == null) {
                    int flowValue = flowState + 31;
                    flowSeed = flowValue % 128;
                    int flowRemainder = flowValue % 2;
                    Object[] state = new Object[4];
                    int[] original = (int[]) (state[0] = new int[1]);
                    int[] adjusted = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value;
                    state[2] = null;
                    // The check argument is built from value with bitwise masks and
                    // multiplications. Int overflow wraps as Java defines it, so every value
                    // yields some argument.
                    int inverted = ~value;
                    int mask = ~(0x3ab4c313 | inverted) | 0xc00a28e4 | ~(0x3fe1971a | inverted);
                    int checkArgument = 2125004290 + (~(value | 0xc55f7ced) | mask) * 590 + mask * -1180
                            + (~(0xc01e68e5 | inverted) | ~(inverted | 0xc54b3cec)) * 590;
                    int checkResult;
                    try {
                        // The order matches the (int, int, int) lookup: extra first, then the
                        // flag, then the mixed argument.
                        Object[] checkArgs = new Object[3];
                        checkArgs[2] = checkArgument;
                        checkArgs[1] = 0;
                        checkArgs[0] = extra;
                        // All six check sites share this key and expect the same (int, int, int)
                        // method under it. Whichever site misses first resolves and caches the
                        // method for the rest.
                        Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                        if (checkMethod == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0,
                                    0), 1842 - android.os.Process.getGidForName(""),
                                    20 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            // Offset -1 with count 0 makes decodePrimaryName return a one-byte
                            // name.
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameHolder = new Object[1];
                            decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                            checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, checkMethod);
                        }
                        checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) state[3])[0] = checkResult;
                    return state;
                }
                Object contextValue;
                // Rebuilds a class name and a no-argument method name, then calls that method on
                // the context; its result is probed below. A reflective failure here rethrows the
                // underlying cause directly instead of going through the shared failure path.
                try {
                    int nameOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1050210255;
                    char nameMask = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] nameHolder;
                    Object[] decodedName = nameHolder = new Object[1];
                    decodeString(nameOffset, "\0\0\0\0", nameMask,
                            "",
                            "", nameHolder);
                    // Class.forName throws ClassNotFoundException if the rebuilt name matches no
                    // class, and the catch below rethrows it.
                    Class<?> ownerClass = Class.forName(((String) decodedName[0]).intern());
                    int argb = Color.argb(0, 0, 0, 0);
                    char methodMask = (char) (View.combineMeasuredStates(0, 0) + 46460);
                    Object[] methodHolder;
                    Object[] decodedMethod = methodHolder = new Object[1];
                    decodeString(argb, "\0\0\0\0", methodMask,
                            "",
                            "", methodHolder);
                    // A null parameter-type array selects a public method with no parameters, and
                    // null arguments invoke it with none.
                    contextValue = ownerClass.getMethod(((String) decodedMethod[0]).intern(), null).invoke(context, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Two more decodes give a class and the name of a public int field. That field is
                // read from the object returned above.
                int classOffset = ExpandableListView.getPackedPositionChild(0L) + 1;
                char classMask = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] classHolder = new Object[1];
                decodeString(classOffset, "\0\0\0\0", classMask,
                        "",
                        "", classHolder);
                // A failed Class.forName or getField here is not caught locally; it reaches the
                // outer rethrow.
                Class<?> valueClass = Class.forName(((String) classHolder[0]).intern());
                int fieldOffset = 1911747447 - View.MeasureSpec.getSize(0);
                long threadTime = SystemClock.currentThreadTimeMillis();
                char fieldMask = (char) (10008 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                Object[] fieldHolder = new Object[1];
                decodeString(fieldOffset, "\0\0\0\0", fieldMask, "", "", fieldHolder);
                Object[] state;
                // The bit of value 2 in that field picks the branch. When it is set, slot 1 holds
                // value ^ 1, which flips the lowest bit: 6 becomes 7 and 7 becomes 6. The check
                // then runs with flag 16.
                if ((valueClass.getField(((String) fieldHolder[0]).intern()).getInt(contextValue) & 2) != 0) {
                    int flowValue = flowState + 103;
                    flowSeed = flowValue % 128;
                    int flowRemainder = flowValue % 2;
                    state = new Object[4];
                    int[] original = (int[]) (state[0] = new int[1]);
                    int[] adjusted = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value ^ 1;
                    state[2] = null;
                    int inverted = ~value;
                    int checkArgument = -1614696426 + (~(0xd97e5de | inverted) | 0x12401821) * 168 + ~(0xedbfe7de | value) * 168
                            + (~(inverted | 0xed3b461a) | 0x84a1c4 | ~(0x1fd7fdff | value)) * 168;
                    int checkResult;
                    try {
                        Object[] checkArgs = new Object[3];
                        checkArgs[2] = checkArgument;
                        checkArgs[1] = 16;
                        checkArgs[0] = extra;
                        Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                        if (checkMethod == null) {
                            float complexValue = TypedValue.complexToFloat(0);
                            Class targetClass = (Class) ReflectionCache.loadClass((char) (complexValue > 0.0F
                                    ? 1 : complexValue == 0.0F ? 0 : -1),
                                    1843 - View.MeasureSpec.makeMeasureSpec(0, 0), 20 - Color.red(0));
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameHolder = new Object[1];
                            decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                            checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, checkMethod);
                        }
                        checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) state[3])[0] = checkResult;
                } else {
                    // With the bit clear, slot 1 equals value and the check runs with flag 0. The
                    // test below then does not return this array, so it is dropped and the later
                    // probes build their own, though its check call has already run.
                    state = new Object[4];
                    int[] original = (int[]) (state[0] = new int[1]);
                    int[] adjusted = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value;
                    state[2] = null;
                    int checkArgument = ~(value | 0xdaed2984) * 420 - 2144436166 + (~(0xdaed2984 | ~value) | 0xa2d2880) * 420;
                    int checkResult;
                    try {
                        Object[] checkArgs = new Object[3];
                        checkArgs[2] = checkArgument;
                        checkArgs[1] = 0;
                        checkArgs[0] = extra;
                        Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                        if (checkMethod == null) {
                            char classSeed = (char) Color.blue(0);
                            int classIndex = 1843 - TextUtils.getOffsetBefore("", 0);
                            long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                            Class targetClass = (Class) ReflectionCache.loadClass(classSeed, classIndex,
                                    21 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameHolder = new Object[1];
                            decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                            checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, checkMethod);
                        }
                        checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) state[3])[0] = checkResult;
                }
                // value ^ 1 always differs from value, so this returns exactly when the bit test
                // above succeeded.
                if (((int[]) state[1])[0] != value) {
                    return state;
                }
                Set entries;
                try {
                    // Fetches a Set from a no-argument static helper. The next steps test whether
                    // it holds either of two static field values.
                    Object entriesMethod = ReflectionCache.methodCache.get(-1309175216);
                    if (entriesMethod == null) {
                        Class targetClass = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                View.resolveSizeAndState(0, 0, 0) + 1530, 18 - TextUtils.getOffsetBefore("", 0));
                        byte nameBase = (byte) 0;
                        byte nameOffset = (byte) (nameBase - 1);
                        Object[] nameHolder = new Object[1];
                        decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                        entriesMethod = targetClass.getMethod((String) nameHolder[0], null);
                        ReflectionCache.methodCache.put(-1309175216, entriesMethod);
                    }
                    entries = (Set) ((Method) entriesMethod).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break checks;
                }
                char ownerSeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                int ownerIndex = 1530 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Class fieldOwner = (Class) ReflectionCache.loadClass(ownerSeed, ownerIndex,
                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17);
                // Base 2 with offset -1 gives count 0, so the field name here is one byte long.
                byte memberBase = (byte) 2;
                byte memberOffset = (byte) (memberBase - 3);
                Object[] memberHolder = new Object[1];
                decodePrimaryName(memberBase, memberOffset, (byte) (memberOffset + 1), memberHolder);
                sdkCheck: {
                    // If the first field value is absent, the second one is tried. Control skips
                    // the API-level test only when both are absent. A null set throws
                    // NullPointerException here, and the outer catch rethrows it.
                    if (!entries.contains(fieldOwner.getField((String) memberHolder[0]).get(null))) {
                        int flowValue = flowState + 85;
                        flowSeed = flowValue % 128;
                        if (flowValue % 2 == 0) {
                            float minVolume = AudioTrack.getMinVolume();
                            Class otherOwner = (Class) ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1), Gravity.getAbsoluteGravity(0, 0) + 1530,
                                    18 - TextUtils.getTrimmedLength(""));
                            byte otherBase = (byte) 0;
                            byte otherOffset = (byte) (otherBase - 1);
                            Object[] otherHolder = new Object[1];
                            decodePrimaryName(otherBase, otherOffset, (byte) (otherOffset + 1), otherHolder);
                            entries.contains(otherOwner.getField((String) otherHolder[0]).get(null));
                            ((Object) null).hashCode();
                            throw null;
                        }
                        Class otherOwner = (Class) ReflectionCache.loadClass((char) Drawable.resolveOpacity(0,
                                0), View.getDefaultSize(0, 0) + 1530, 18 - View.resolveSizeAndState(0, 0, 0));
                        byte otherBase = (byte) 0;
                        byte otherOffset = (byte) (otherBase - 1);
                        Object[] otherHolder = new Object[1];
                        decodePrimaryName(otherBase, otherOffset, (byte) (otherOffset + 1), otherHolder);
                        if (!entries.contains(otherOwner.getField((String) otherHolder[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // API level 30 is matched exactly. On any other level control falls through to
                    // the property comparison, even when a field value was found.
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        ((int[]) original)[0] = value;
                        ((int[]) adjusted)[0] = value;
                        result[2] = null;
                        // Same shape as the other unchanged-value returns: slot 1 equals value and
                        // the flag is 0.
                        int checkArgument = 468901171 + (~(value | 0xcb6dff5d) | 0xc6412b56) * -465
                                + (0xcb6dff5d | ~(0xc6412b56 | value)) * 930 + (value | 0xcf6dff5f) * 465;
                        int checkResult;
                        try {
                            Object[] checkArgs = new Object[3];
                            checkArgs[2] = checkArgument;
                            checkArgs[1] = 0;
                            checkArgs[0] = extra;
                            Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                            if (checkMethod == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                Class targetClass = (Class) ReflectionCache.loadClass((char) (packedPosition
                                        < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                        TextUtils.indexOf("", '0', 0) + 1844, KeyEvent.keyCodeFromString("") + 20);
                                byte nameBase = (byte) 0;
                                byte nameOffset = (byte) (nameBase - 1);
                                Object[] nameHolder = new Object[1];
                                decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                                checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, checkMethod);
                            }
                            checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break checks;
                        }
                        ((int[]) result[3])[0] = checkResult;
                        return result;
                    }
                }
                boolean matched;
                matchCheck: {
                    mismatch: {
                        // Any Exception inside counts as a mismatch rather than an error,
                        // including a failed lookup or a null lookup result. An Error rethrown
                        // from a lookup cause is not an Exception, so it escapes to the outer
                        // rethrow.
                        try {
                            // Up to API level 33, a string looked up by a decoded key is compared
                            // with a decoded expected string. Above that level, a long looked up
                            // by another decoded key is folded together with value and tested.
                            if (Build.VERSION.SDK_INT <= 33) {
                                int lookupOffset = -1393125577 - android.os.Process.getGidForName("");
                                char lookupMask = (char) (57805 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                Object[] lookupKeyHolder;
                                Object[] decodedLookupKey = lookupKeyHolder = new Object[1];
                                decodeString(lookupOffset, "\0\0\0\0", lookupMask,
                                        "",
                                        "", lookupKeyHolder);
                                String lookupKey = ((String) decodedLookupKey[0]).intern();
                                Object lookupValue;
                                try {
                                    Object[] lookupArgs = {lookupKey};
                                    Object lookupMethod = ReflectionCache.methodCache.get(750495215);
                                    if (lookupMethod == null) {
                                        char lookupSeed = (char) (15698 - TextUtils.indexOf("", ""));
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        Class lookupClass = (Class) ReflectionCache.loadClass(lookupSeed,
                                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1641,
                                                19 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                        byte lookupBase = (byte) 1;
                                        byte lookupNameOffset = (byte) -lookupBase;
                                        Object[] lookupHolder = new Object[1];
                                        decodePrimaryName(lookupBase, lookupNameOffset, (byte) (lookupNameOffset + 1), lookupHolder);
                                        lookupMethod = lookupClass.getMethod((String) lookupHolder[0], String.class);
                                        ReflectionCache.methodCache.put(750495215, lookupMethod);
                                    }
                                    lookupValue = ((Method) lookupMethod).invoke(null, lookupArgs);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int expectedOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 686060743;
                                char expectedMask = (char) (33960 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                Object[] expectedHolder;
                                Object[] decodedExpected = expectedHolder = new Object[1];
                                decodeString(expectedOffset, "\0\0\0\0", expectedMask, "", "", expectedHolder);
                                // equals is called on the looked-up value, so a null result throws
                                // NullPointerException, which is caught as a mismatch.
                                matched = lookupValue.equals(((String) decodedExpected[0]).intern());
                                break matchCheck;
                            }
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int numberOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                            char numberMask = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 18443);
                            Object[] numberKeyHolder = new Object[1];
                            decodeString(numberOffset, "\0\0\0\0", numberMask,
                                    "",
                                    "", numberKeyHolder);
                            String numberKey = ((String) numberKeyHolder[0]).intern();
                            long numberValue;
                            try {
                                Object[] numberArgs = {numberKey};
                                Object numberMethod = ReflectionCache.methodCache.get(2028288649);
                                if (numberMethod == null) {
                                    char lookupSeed = (char) (64511 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                    Class lookupClass = (Class) ReflectionCache.loadClass(lookupSeed,
                                            1455 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            20 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
                                    byte lookupBase = (byte) primaryNameTable.length;
                                    byte lookupNameOffset = (byte) (lookupBase - 5);
                                    Object[] lookupHolder = new Object[1];
                                    decodePrimaryName(lookupBase, lookupNameOffset, (byte) (lookupNameOffset + 1), lookupHolder);
                                    numberMethod = lookupClass.getMethod((String) lookupHolder[0], String.class);
                                    ReflectionCache.methodCache.put(2028288649, numberMethod);
                                }
                                numberValue = (Long) ((Method) numberMethod).invoke(null, numberArgs);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // The long expression combines the looked-up number and value through
                            // masks and multiplications; long overflow wraps.
                            long baseTerm = -815637156;
                            long outerFactor = 399;
                            long innerFactor = 398;
                            long allBits = -1;
                            long firstMask = (baseTerm ^ allBits | numberValue) ^ allBits;
                            long invertedNumber = numberValue ^ allBits;
                            long secondMask = (invertedNumber | baseTerm) ^ allBits;
                            long widenedValue = value;
                            long combined = outerFactor * baseTerm + outerFactor * numberValue + (firstMask | secondMask | (invertedNumber | widenedValue) ^ allBits) * innerFactor
                                    + -1194 * (numberValue | baseTerm) + innerFactor * ((invertedNumber | widenedValue ^ allBits) ^ allBits | firstMask | secondMask) + 1471948561;
                            int invertedValue = ~value;
                            // The high and low 32-bit halves of combined are each masked with a
                            // number derived from value, then ORed. The probe matches only when
                            // the result is exactly 1.
                            if (((int) (combined >> 32) & -1453938172 + (~(0x2fdff4d4 | invertedValue) | 0x858a4a7f) * 519
                                    + (~(0xafdffeff | invertedValue) | ~(0xd5aa4b7f | value)) * -519
                                    + (~(0x858a4a7f | value) | 0xd0200b2b) * 519 | (int) combined & -1121926543
                                    + (~(0x54a9afdf | value) | 0xaa565020 | ~(0xffff5a35 | invertedValue)) * 886
                                    + (~(0xab565020 | invertedValue) | 0xfeff5a35) * -1772 + ~(invertedValue | 0xfeff5a35) * 886) != 1) {
                                break mismatch;
                            }
                        } catch (Exception ignored) {
                            break mismatch;
                        }
                        // Reached only when the string comparison or the numeric test matched.
                        int flowValue = flowSeed + 65;
                        flowState = flowValue % 128;
                        int flowRemainder = flowValue % 2;
                        matched = true;
                        break matchCheck;
                    }
                    matched = false;
                }
                // A match stores value ^ 0xa in slot 1, which flips bits 1 and 3: 5 becomes 15 and
                // 0 becomes 10. The check then runs with flag 16.
                if (matched) {
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) adjusted)[0] = value ^ 0xa;
                    result[2] = null;
                    int inverted = ~value;
                    int checkArgument = -1781835002 + (~(0xf8a8ee8c | value) | ~(0xfdd5c293 | inverted)) * -1808
                            + (~(0xfaaaffec | value) | ~(inverted | 0xffd7d3f3)) * 904
                            + (~(0x22a3d6c | value) | 0x2021160 | ~(0x7571173 | inverted)) * 904;
                    int checkResult;
                    try {
                        Object[] checkArgs = new Object[3];
                        checkArgs[2] = checkArgument;
                        checkArgs[1] = 16;
                        checkArgs[0] = extra;
                        Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                        if (checkMethod == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getWindowTouchSlop()
                                    >> 8), 1843 - KeyEvent.normalizeMetaState(0), Color.argb(0, 0, 0, 0) + 20);
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameHolder = new Object[1];
                            decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                            checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, checkMethod);
                        }
                        checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) result[3])[0] = checkResult;
                    return result;
                }
                // No probe decided, so the value is returned unchanged with flag 0.
                Object[] finalState = new Object[4];
                int[] original = (int[]) (finalState[0] = new int[1]);
                int[] adjusted = (int[]) (finalState[1] = new int[1]);
                finalState[3] = new int[1];
                ((int[]) original)[0] = value;
                ((int[]) adjusted)[0] = value;
                finalState[2] = null;
                int inverted = ~value;
                int checkArgument = -1623927172 + (~(0x146403e6 | inverted) | ~(0xe66f2812 | value)) * 210
                        + (~(value | 0x1df4d7ef) | ~(inverted | 0xeffffc1b)) * 210;
                int checkResult;
                try {
                    Object[] checkArgs = new Object[3];
                    checkArgs[2] = checkArgument;
                    checkArgs[1] = 0;
                    checkArgs[0] = extra;
                    Object checkMethod = ReflectionCache.methodCache.get(-92680163);
                    if (checkMethod == null) {
                        Class targetClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getEdgeSlop()
                                >> 16), 1843 - KeyEvent.getDeadChar(0, 0), KeyEvent.getDeadChar(0, 0) + 20);
                        byte nameBase = (byte) 0;
                        byte nameOffset = (byte) (nameBase - 1);
                        Object[] nameHolder = new Object[1];
                        decodePrimaryName(nameBase, nameOffset, (byte) (nameOffset + 1), nameHolder);
                        checkMethod = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, checkMethod);
                    }
                    checkResult = (Integer) ((Method) checkMethod).invoke(null, checkArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break checks;
                }
                ((int[]) finalState[3])[0] = checkResult;
                int flowValue = flowState + 91;
                flowSeed = flowValue % 128;
                int flowRemainder = flowValue % 2;
                return finalState;
            }
            // Same unwrapping as in decodeString: a wrapped helper exception escapes as itself.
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
     * Called from the static initializer after the secondary table is set. Replacing the table
     * later changes every name built afterwards.
     */
    static void initPrimaryTable() {
        primaryNameTable = new byte[]{};
        primaryNameSeed = 60;
    }

    /**
     * Assigns the table read by decodeSecondaryName; the static initializer calls this first.
     */
    static void initSecondaryTable() {
        secondaryNameTable = new byte[]{};
        secondaryNameSeed = 150;
    }

    // Builds a member name from the primary byte table and stores it in result[0].
    private static void decodePrimaryName(short base, short offset, byte count, Object[] result) {
        // The name has 1 - 2×count bytes, so count must be zero or negative: 0 gives one byte, and
        // -2 gives five. A positive count gives a negative length and throws
        // NegativeArraySizeException.
        int doubled = count * 2;
        byte[] table = primaryNameTable;
        // position is incremented before each table read, so the first delta comes from
        // table[offset + 5]; an offset of -1 reads from index 4 onward.
        int position = offset + 4;
        // Each following byte subtracts the next table delta from this running total. Only the low
        // 8 bits are stored, so a total of 300 is stored as 44.
        int current = 101 - base;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        // With a null table only count 0 completes, since any longer name reads the table and
        // throws NullPointerException. For count 0, last is 0, so this adds nothing.
        if (table == null) {
            current += -last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            bytes[index] = (byte) current;
            int next = index + 1;
            if (index == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to the char of its
                // unsigned value, from 0 to 255, so a byte of -1 becomes char 255.
                result[0] = new String(bytes, 0);
                return;
            }
            current += -table[position];
            index = next;
        }
    }

    // Builds a member name from the secondary byte table and stores it in result[0].
    private static void decodeSecondaryName(byte offset, short base, int count, Object[] result) {
        // The first byte is base + 114. Each later byte adds the next table delta, read from index
        // offset × 3 + 4 onward, so an offset of 1 starts at index 7.
        int current = base + 114;
        byte[] table = secondaryNameTable;
        int doubled = count * 2;
        int position = offset * 3 + 4;
        // Same length rule as in decodePrimaryName: 1 - 2×count bytes, with count 0 giving one
        // byte.
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        // With a null table the first byte becomes position + last, and only count 0 completes,
        // because a longer name reads the table and throws NullPointerException.
        if (table == null) {
            int nextPosition = position;
            index = 0;
            nextPosition++;
            current = position + last;
            position = nextPosition;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            if (index == last) {
                // Same byte-to-char mapping as in decodePrimaryName, so each byte yields a char
                // from 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            byte delta = table[position];
            position++;
            current += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is and callers
        // need not declare checked types. The method never returns; its return type lets callers
        // write throw rethrow(x) so the compiler treats that path as ended.
        throw (T) thrown;
    }
}
