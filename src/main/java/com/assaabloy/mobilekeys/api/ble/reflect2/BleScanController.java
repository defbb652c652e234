/*
 * Runs a repeating Bluetooth LE scan cycle on a Scheduler and reports its progress to a
 * ScanCallback2, while subclasses supply the actual start, stop, release and query work through
 * abstract hooks. ScanTask is the periodic step: when scanning is allowed it stores the
 * isScanRequired answer in the bluetoothEnabled flag, then either reports onStarted or re-queues
 * itself after 10 s (BLE permission missing) or 1 s. StopTask releases resources, clears the flag
 * and reports onStopped. A BluetoothStateChangeReceiver feeds adapter on/off events back in.
 * Static decode helpers build log texts and reflective lookups, and the resolved methods are
 * cached in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;
import com.assaabloy.mobilekeys.api.ble.decoding.BleSessionHandler;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.runtime.decoder.ArrayState;
import com.runtime.decoder.DecodeIndex;
import com.runtime.decoder.DecodeState3;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Subclasses implement the scan hooks declared below. The controller owns one ScanTask and one
 * StopTask for its whole lifetime, both built in the constructor, and both reach back into this
 * instance through their owner field. Static helpers such as getManager, readBluetoothEnabled and
 * updateBluetoothEnabled are the single path the nested tasks use to read and write this class's
 * private state.
 */
public abstract class BleScanController implements BluetoothStateChangeReceiver.BluetoothStateChangedListener, BleSessionHandler {
    /**
     * Key bytes that decodeName reads as a running sum. initDecodeKeys fills them from the static
     * initializer before any method of this class can run.
     */
    private static byte[] decodeKeyBytes = null;
    private static int decodeKeyOffset = 0;
    /**
     * Mask mixed into every value that decodeString produces: each long returned by the
     * per-character helper is XORed with obfKey ^ 0x2c16bbe08905f4efL. initKey must therefore have
     * run before the first decodeString call, and the static initializer calls it before anything
     * else can decode.
     */
    private static long obfKey;
    /**
     * counterA and counterB are shared by decodeString. Each update sets one counter to (other +
     * constant) % 128, and the parity of the sum before the modulo selects a branch. Example: with
     * counterA = 0, the +103 step at the start of decodeString stores 103 in counterB and takes
     * the odd branch.
     */
    private static int counterA;
    private static int counterB;
    /**
     * rotorA and rotorB follow the same alternating scheme and are used by dispatch, the accessors
     * and the instance methods. They are unsynchronised statics shared by every controller
     * instance, so calls from several threads interleave their updates.
     */
    private static int rotorA;
    private static int rotorB;
    private static final Log4KeysLogger log;
    /**
     * Holds whatever value was last passed to updateBluetoothEnabled: the isScanRequired answer
     * from ScanTask, or false from StopTask. ScanTask reads it through readBluetoothEnabled, and
     * isBluetoothEnabled returns it directly.
     */
    private boolean bluetoothEnabled = false;
    /**
     * Changed only by setStopped. startScan reads it after queuing the stop task and skips
     * scheduling a new scan when it is true.
     */
    private boolean stopped = false;
    protected final Context context;
    /**
     * Queue that runs scanTask and stopTask. scheduleNext passes the scan task to replaceDelayed,
     * and postStopTask uses remove and replaceAtFront.
     */
    public final Scheduler scanner;
    public final ScanConfig settings;
    /**
     * Receives onStarted, onStopped, onFailed and onDeviceFound. The field is private, so the
     * nested tasks reach it through getManager.
     */
    private final ScanCallback2 manager;
    /**
     * Fixed task instances created once in the constructor. Their identity matters because
     * postStopTask removes this exact scanTask object from the scheduler and scheduleNext
     * re-queues the same object.
     */
    private Runnable scanTask;
    private Runnable stopTask;
    /**
     * Built in the constructor with this controller as its listener, so onBluetoothEnabled and
     * onBluetoothDisabled are driven by it once registerStateReceiver has called register(). Both
     * stop and shutdown call unRegister.
     */
    private final BluetoothStateChangeReceiver stateReceiver;

    /**
     * Periodic scan step executed on the scheduler. As an inner class, each instance is bound to
     * the controller that created it, and that controller is captured in owner.
     */
    public final class ScanTask implements Runnable {
        /**
         * Key material for the byte decoders: decodeKeyA feeds decodeStringK and decodeKeyD feeds
         * decodeStringL. Each decoder consumes its array as a running sum from an index derived
         * from its call arguments. The paired int fields are set alongside the arrays by the init
         * methods.
         */
        private static byte[] decodeKeyA = null;
        private static int decodeKeyB = 0;
        private static byte[] decodeKeyD = null;
        private static int decodeKeyE = 0;
        /**
         * counterA and counterB gate decodeChars and decodeShuffled, while rotorC and rotorD gate
         * run and lookupClassMember. Each step stores (other + constant) % 128 in the opposite
         * field of the pair.
         */
        private static int counterA;
        private static int counterB;
        private static int rotorC;
        private static int rotorD;
        /**
         * Source table for decodeChars. Before use, every char is passed through a reflected
         * int-to-char helper, and the mapped copy is indexed by the encoded input.
         */
        private static char[] charTable;
        /**
         * Passed once per decodeChars call to a reflected int-to-int helper. The value that helper
         * returns is subtracted from every looked-up table char.
         */
        private static int seed;
        /**
         * These flags choose the input source in decodeChars: flagD true reads the byte string;
         * otherwise flagA false reads the index array; otherwise the char string is read. The
         * initializer sets both to true, so the byte path is the one taken.
         */
        private static boolean flagA;
        private static boolean flagD;
        /**
         * Table that decodeShuffled slices by the start and length in its params. The slice then
         * goes through per-char transforms, rotation and reversal.
         */
        private static char[] shuffleTable;
        private BleScanController owner = BleScanController.this;

        static {
            // The key arrays are set first, so every later static decoding call in this class sees
            // them. Static initialisation completes before run or lookupClassMember can execute.
            initDecodeKeysB();
            counterA = 0;
            counterB = 1;
            initDecodeKeysA();
            rotorC = 0;
            rotorD = 1;
            charTable = new char[]{};
            seed = -834330080;
            flagA = true;
            flagD = true;
            shuffleTable = new char[]{};
        }

        /**
         * Installs the key bytes that decodeStringK reads, together with decodeKeyB. It is called
         * only from the static initializer.
         */
        static void initDecodeKeysA() {
            decodeKeyA = new byte[]{};
            decodeKeyB = 13;
        }

        // Decodes an obfuscated string into out[0].
        private static void decodeChars(int[] indices, int offset, String chars, String bytes, Object[] out) {
            // Builds a string as long as the chosen input by walking that input back to front.
            // Output position k reads input[length-1-k], shifts it by offset to index the remapped
            // table, and subtracts the seed-derived value. Example: input {2, 0, 1}, offset 0 and
            // value v give table[1]-v, table[0]-v, table[2]-v.
            try {
                int i1 = 2 % 2;
                // A null byte string stays null. It is read only on the flagD path, where
                // state.length is taken from it.
                byte[] bs = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
                char[] cs = (char[]) (chars != null ? chars.toCharArray() : chars);
                ArrayState state = new ArrayState();
                char[] table = charTable;
                Throwable failure;
                // Every reflective failure stores its throwable in failure and breaks out of this
                // block. The code after the block unwraps the cause from the invocation wrapper
                // and rethrows it through rethrow, so the caller sees the underlying exception
                // rather than the reflection wrapper.
                l1: {
                    if (table != null) {
                        int length = table.length;
                        char[] cs1 = new char[length];
                        int i2 = 0;
                        while (i2 < length) {
                            int i3 = counterB + 79;
                            counterA = i3 % 128;
                            if (i3 % 2 != 0) {
                                char c = table[i2];
                                char charValue;
                                try {
                                    Object[] os1 = {(int) c};
                                    // The helper Method is resolved once and cached under this int
                                    // key. Later calls from either parity branch reuse the cached
                                    // entry and skip loadClass and getMethod.
                                    Object o = ReflectionCache.methodCache.get(729814081);
                                    if (o == null) {
                                        o = ((Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0)
                                                + 1), TextUtils.lastIndexOf("", '0', 0, 0) + 480,
                                                Gravity.getAbsoluteGravity(0, 0) + 53)).getMethod("", int.class);
                                        ReflectionCache.methodCache.put(729814081, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs1[i2] = charValue;
                                i2 %= 0;
                                continue;
                            }
                            char c = table[i2];
                            char charValue;
                            try {
                                Object[] os1 = {(int) c};
                                Object o = ReflectionCache.methodCache.get(729814081);
                                if (o == null) {
                                    char c1 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    o = ((Class) ReflectionCache.loadClass(c1,
                                            479 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 54)).getMethod("", int.class);
                                    ReflectionCache.methodCache.put(729814081, o);
                                }
                                charValue = (Character) ((Method) o).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                            cs1[i2] = charValue;
                            i2++;
                        }
                        // The remapped copy is used from here on. charTable itself is never
                        // replaced, so each call remaps it again.
                        table = cs1;
                    }
                    // The seed is turned into the subtraction value by a reflected int-to-int
                    // helper, whose method name is produced by decodeStringL.
                    int seedValue = seed;
                    int intValue;
                    try {
                        Object[] os1 = {seedValue};
                        Object o = ReflectionCache.methodCache.get(1603121196);
                        if (o == null) {
                            char c = (char) (52143 - Gravity.getAbsoluteGravity(0, 0));
                            int i2 = 1736 - ExpandableListView.getPackedPositionGroup(0L);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class c1 = (Class) ReflectionCache.loadClass(c, i2,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21);
                            byte b2 = (byte) 0;
                            byte b3 = (byte) b2;
                            Object[] os2 = new Object[1];
                            decodeStringL(b2, b3, (byte) b3, os2);
                            o = c1.getMethod((String) os2[0], int.class);
                            ReflectionCache.methodCache.put(1603121196, o);
                        }
                        intValue = (Integer) ((Method) o).invoke(null, os1);
                    } catch (Throwable caught) {
                        failure = caught;
                        break l1;
                    }
                    if (flagD) {
                        // On the byte path the position lives in an ArrayState that is handed to a
                        // reflected helper as both arguments after each char. The loop has no
                        // increment of its own, so its progress depends on that helper changing
                        // state.index.
                        state.length = bs.length;
                        char[] cs1 = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            int i2 = counterB + 19;
                            counterA = i2 % 128;
                            int i3 = i2 % 2;
                            // Byte values are added to offset here, whereas the index and char
                            // paths subtract offset before indexing the table.
                            cs1[state.index] = (char) (table[bs[state.length - 1 - state.index] + offset] - intValue);
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = state;
                                os1[0] = state;
                                Object o = ReflectionCache.methodCache.get(-547433537);
                                if (o == null) {
                                    char c = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                    int i4 = 89 - View.getDefaultSize(0, 0);
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    o = ((Class) ReflectionCache.loadClass(c, i4,
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 46)).getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-547433537, o);
                                }
                                ((Method) o).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                            int i4 = counterB + 43;
                            counterA = i4 % 128;
                            if (i4 % 2 != 0) {
                                int i5 = 4 / 5;
                            }
                        }
                        out[0] = new String(cs1);
                        return;
                    }
                    // Index path: the only path in this method that advances its counter inline.
                    // It subtracts offset from each index, again reading the input back to front.
                    if (!flagA) {
                        state.length = indices.length;
                        char[] cs1 = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            cs1[state.index] = (char) (table[indices[state.length - 1 - state.index] - offset] - intValue);
                            state.index++;
                        }
                        out[0] = new String(cs1);
                        return;
                    }
                    // Char path: the same reverse walk over the char string, again relying on the
                    // reflected helper to move state.index between iterations.
                    state.length = cs.length;
                    char[] cs1 = new char[state.length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= state.length) {
                            out[0] = new String(cs1);
                            return;
                        }
                        cs1[state.index] = (char) (table[cs[state.length - 1 - state.index] - offset] - intValue);
                        try {
                            Object[] os1 = new Object[2];
                            os1[1] = state;
                            os1[0] = state;
                            Object o = ReflectionCache.methodCache.get(-547433537);
                            if (o == null) {
                                o = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getDoubleTapTimeout()
                                        >> 16), (ViewConfiguration.getTapTimeout() >> 16) + 89, Color.green(0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-547433537, o);
                            }
                            ((Method) o).invoke(null, os1);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                        int i2 = counterA + 87;
                        counterB = i2 % 128;
                        int i3 = i2 % 2;
                    }
                }
                // Reached only through a break after a reflective failure.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw BleScanController.rethrow(thrown);
            }
        }

        // Decodes an obfuscated string from the shuffle table into out[0].
        private static void decodeShuffled(boolean reverse, int[] params, String flags, Object[] out) {
            // params supplies four ints, read up front: start offset into the table, result
            // length, a value subtracted from every char when positive, and a rotation count. The
            // steps run in a fixed order: slice, optional per-char transform, rotate, optional
            // reverse, subtract. Changing that order would change the result.
            try {
                int i = 2 % 2;
                // A null flags string leaves bs null, which skips the per-char transform entirely.
                byte[] bs = (byte[]) (flags != null ? flags.getBytes("") : flags);
                DecodeIndex cursor = new DecodeIndex();
                int i1 = params[0];
                int i2 = params[1];
                int i3 = params[2];
                int i4 = params[3];
                // Same remapping as decodeChars: each table char goes through a reflected
                // int-to-char helper before slicing.
                char[] table = shuffleTable;
                Throwable failure;
                l1: {
                    if (table != null) {
                        int length = table.length;
                        char[] cs = new char[length];
                        int i5 = 0;
                        while (i5 < length) {
                            int i6 = counterA + 21;
                            counterB = i6 % 128;
                            if (i6 % 2 == 0) {
                                char c = table[i5];
                                char charValue;
                                try {
                                    Object[] os1 = {(int) c};
                                    Object o = ReflectionCache.methodCache.get(-202039225);
                                    if (o == null) {
                                        char c1 = (char) (View.resolveSize(0, 0) + 40677);
                                        int i7 = 1659 - ExpandableListView.getPackedPositionChild(0L);
                                        float length1 = PointF.length(0.0F, 0.0F);
                                        Class c2 = (Class) ReflectionCache.loadClass(c1, i7,
                                                18 - (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1));
                                        byte b1 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeStringL(b1, (byte) (b1 | 0x18), b1, os2);
                                        o = c2.getMethod((String) os2[0], int.class);
                                        ReflectionCache.methodCache.put(-202039225, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs[i5] = charValue;
                                i5 >>= 1;
                            } else {
                                char c = table[i5];
                                char charValue;
                                try {
                                    Object[] os1 = {(int) c};
                                    Object o = ReflectionCache.methodCache.get(-202039225);
                                    if (o == null) {
                                        Class c1 = (Class) ReflectionCache.loadClass((char) (Color.alpha(0)
                                                + 40677), 1660 - (ViewConfiguration.getEdgeSlop() >> 16),
                                                KeyEvent.normalizeMetaState(0) + 18);
                                        byte b1 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeStringL(b1, (byte) (b1 | 0x18), b1, os2);
                                        o = c1.getMethod((String) os2[0], int.class);
                                        ReflectionCache.methodCache.put(-202039225, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs[i5] = charValue;
                                i5++;
                            }
                        }
                        table = cs;
                    }
                    // Copies i2 chars starting at i1. If the slice does not fit inside the table,
                    // System.arraycopy throws IndexOutOfBoundsException, and the outer catch
                    // passes it on through rethrow.
                    char[] cs = new char[i2];
                    System.arraycopy(table, i1, cs, 0, i2);
                    if (bs != null) {
                        char[] cs1 = new char[i2];
                        cursor.index = 0;
                        // c carries the previous transformed char into the next helper call; it
                        // starts at '\0' for position 0. Flag byte 1 selects one two-int helper
                        // and any other value selects another, so every output char depends on the
                        // one before it.
                        char c = '\0';
                        while (cursor.index < i2) {
                            if (bs[cursor.index] == 1) {
                                int i5 = counterB + 77;
                                counterA = i5 % 128;
                                if (i5 % 2 != 0) {
                                    int position = cursor.index;
                                    char c1 = cs[cursor.index];
                                    char charValue;
                                    try {
                                        Object[] os1 = new Object[2];
                                        os1[1] = (int) c;
                                        os1[0] = (int) c1;
                                        Object o = ReflectionCache.methodCache.get(-422236074);
                                        if (o == null) {
                                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                            Class c2 = (Class) ReflectionCache.loadClass((char) ((elapsedCpuTime
                                                    < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                                    1902 - Color.argb(0, 0, 0, 0), KeyEvent.normalizeMetaState(0) + 20);
                                            byte b1 = (byte) 0;
                                            Object[] os2 = new Object[1];
                                            decodeStringL(b1, (byte) (b1 | 0x15), b1, os2);
                                            o = c2.getMethod((String) os2[0], int.class, int.class);
                                            ReflectionCache.methodCache.put(-422236074, o);
                                        }
                                        charValue = (Character) ((Method) o).invoke(null, os1);
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        break l1;
                                    }
                                    cs1[position] = charValue;
                                    int i6 = 99 / 0;
                                } else {
                                    int position = cursor.index;
                                    char c1 = cs[cursor.index];
                                    char charValue;
                                    try {
                                        Object[] os1 = new Object[2];
                                        os1[1] = (int) c;
                                        os1[0] = (int) c1;
                                        Object o = ReflectionCache.methodCache.get(-422236074);
                                        if (o == null) {
                                            char c2 = (char) KeyEvent.getDeadChar(0, 0);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            Class c3 = (Class) ReflectionCache.loadClass(c2,
                                                    1902 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                                    (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                                            byte b1 = (byte) 0;
                                            Object[] os2 = new Object[1];
                                            decodeStringL(b1, (byte) (b1 | 0x15), b1, os2);
                                            o = c3.getMethod((String) os2[0], int.class, int.class);
                                            ReflectionCache.methodCache.put(-422236074, o);
                                        }
                                        charValue = (Character) ((Method) o).invoke(null, os1);
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        break l1;
                                    }
                                    cs1[position] = charValue;
                                }
                            } else {
                                int position = cursor.index;
                                char c1 = cs[cursor.index];
                                char charValue;
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = (int) c;
                                    os1[0] = (int) c1;
                                    Object o = ReflectionCache.methodCache.get(555335990);
                                    if (o == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        Class c2 = (Class) ReflectionCache.loadClass((char) (1
                                                - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1)),
                                                1187 - View.MeasureSpec.getSize(0), TextUtils.indexOf("", "", 0) + 19);
                                        byte b1 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeStringL(b1, (byte) (b1 | 0x21), b1, os2);
                                        o = c2.getMethod((String) os2[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(555335990, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs1[position] = charValue;
                            }
                            // Records this char as the previous value, then passes cursor to
                            // another reflected helper. No inline increment exists here, so
                            // cursor.index moves only through that helper.
                            c = cs1[cursor.index];
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = cursor;
                                os1[0] = cursor;
                                Object o = ReflectionCache.methodCache.get(-699338306);
                                if (o == null) {
                                    Class c1 = (Class) ReflectionCache.loadClass((char) KeyEvent.normalizeMetaState(0),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 2119,
                                            19 - (ViewConfiguration.getTapTimeout() >> 16));
                                    byte b1 = (byte) 0;
                                    Object[] os2 = new Object[1];
                                    decodeStringL(b1, (byte) (b1 | 0x22), b1, os2);
                                    o = c1.getMethod((String) os2[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-699338306, o);
                                }
                                ((Method) o).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                        }
                        cs = cs1;
                    }
                    // The branch that copies from index 0 moves the first i4 chars to the end.
                    // Example: i2 = 5, i4 = 2 and "abcde" give i6 = 3; cs[3..5) receives "ab" and
                    // cs[0..3) receives "cde", which yields "cdeab".
                    if (i4 > 0) {
                        int i5 = counterB + 33;
                        counterA = i5 % 128;
                        if (i5 % 2 != 0) {
                            char[] cs1 = new char[i2];
                            System.arraycopy(cs, 1, cs1, 0, i2);
                            System.arraycopy(cs1, 0, cs, i2 >>> i4, i4);
                            System.arraycopy(cs1, i4, cs, 0, i2 + i4);
                        } else {
                            char[] cs1 = new char[i2];
                            System.arraycopy(cs, 0, cs1, 0, i2);
                            int i6 = i2 - i4;
                            System.arraycopy(cs1, 0, cs, i6, i4);
                            System.arraycopy(cs1, i4, cs, 0, i6);
                        }
                    }
                    // Reverses through a fresh buffer. Continuing the example, "cdeab" becomes
                    // "baedc".
                    if (reverse) {
                        char[] cs1 = new char[i2];
                        cursor.index = 0;
                        while (cursor.index < i2) {
                            cs1[cursor.index] = cs[i2 - cursor.index - 1];
                            cursor.index++;
                        }
                        cs = cs1;
                    }
                    // Subtracts params[2] from every char, so a value of 3 turns 'd' into 'a'. The
                    // step is skipped when the value is zero or negative.
                    if (i3 > 0) {
                        cursor.index = 0;
                        while (cursor.index < i2) {
                            cs[cursor.index] = (char) (cs[cursor.index] - params[2]);
                            cursor.index++;
                            int i5 = counterA + 47;
                            counterB = i5 % 128;
                            int i6 = i5 % 2;
                        }
                    }
                    out[0] = new String(cs);
                    return;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw BleScanController.rethrow(thrown);
            }
        }

        static void initDecodeKeysB() {
            decodeKeyD = new byte[]{};
            decodeKeyE = 186;
        }

        /**
         * The byte overload is the constructor the controller calls; its argument is ignored and
         * it simply delegates here.
         */
        private ScanTask() {
        }

        ScanTask(byte marker) {
            this();
        }

        /**
         * One step of the scan loop. It first refreshes the flag when allowed, then reads it. If
         * the flag is set, it reports onStarted and does not reschedule. If the flag is clear and
         * permission is missing, it warns and retries in 10 000 ms; otherwise it traces and
         * retries in 1 000 ms. When isScanAllowed is false the flag keeps its previous value, so
         * an earlier true still leads to onStarted.
         */
        @Override
        public final void run() {
            int i = 2 % 2;
            if (this.owner.isScanAllowed()) {
                Log4KeysLogger logger = BleScanController.getLog();
                int i1 = 127 - Color.red(0);
                Object[] os = new Object[1];
                decodeChars(null, i1, null,
                        "",
                        os);
                logger.debug(((String) os[0]).intern());
                BleScanController controller = this.owner;
                // Passes isScanRequired straight into the flag through dispatch selector 1
                // (-1535722463 + 1535722464 = 1).
                BleScanController.updateBluetoothEnabled(controller, controller.isScanRequired());
            }
            if (BleScanController.readBluetoothEnabled(this.owner)) {
                int i1 = rotorC + 75;
                rotorD = i1 % 128;
                int i2 = i1 % 2;
                // Returning here without calling scheduleNext ends the polling. The loop resumes
                // only when another scheduleNext caller runs, such as startScan, rescheduleScan or
                // onBluetoothEnabled.
                BleScanController.getManager(this.owner).onStarted();
                int i3 = rotorD + 25;
                rotorC = i3 % 128;
                int i4 = i3 % 2;
                return;
            }
            // The permission check uses the bluetoothMode from settings. A missing permission
            // backs off for 10 s instead of the normal 1 s.
            if (!BleSupportHelper.hasBlePermission(this.owner.context, this.owner.settings.bluetoothMode())) {
                Log4KeysLogger logger = BleScanController.getLog();
                int i1 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 127;
                Object[] os = new Object[1];
                decodeChars(null, i1, null,
                        "",
                        os);
                logger.warn(((String) os[0]).intern());
                this.owner.scheduleNext(10000L);
                return;
            }
            Log4KeysLogger logger = BleScanController.getLog();
            int[] is = {};
            Object[] os = new Object[1];
            decodeShuffled(true, is, null, os);
            logger.trace(((String) os[0]).intern());
            this.owner.scheduleNext(1000L);
        }

        /**
         * Builds b1*3 + 1 bytes by a running difference. The first byte is the start value 101 -
         * s1, and each following byte subtracts decodeKeyA[i] from the previous one, with i
         * starting at s*4 + 4. String(byte[], int) with high byte 0 maps each byte to a char from
         * 0 to 255. Example: b1 = 2 gives a 7-byte result.
         */
        private static void decodeStringK(byte b1, short s, short s1, Object[] out) {
            int i = s * 4 + 4;
            byte[] bs = decodeKeyA;
            int i1 = 101 - s1;
            int i2 = b1 * 3;
            byte[] bs1 = new byte[i2 + 1];
            int i3 = -1;
            // With a null key, the start value and index are recomputed from the length. For a
            // one-byte result the loop returns before any key byte is read.
            if (bs == null) {
                i1 = -i1 + i2;
                i++;
                i3 = -1;
            }
            while (true) {
                i3++;
                bs1[i3] = (byte) i1;
                if (i3 == i2) {
                    out[0] = new String(bs1, 0);
                    return;
                }
                i1 = -bs[i] + i1;
                i++;
            }
        }

        /**
         * Returns a four-slot array: slot 0 holds int[]{i}, slot 1 holds i or i with some bits
         * flipped, slot 2 is null, and slot 3 holds the int returned by a reflected three-int
         * helper. That helper is called with i1, a mode of 0 or 16, and a value derived from i.
         * Slot 1 differs from i exactly when mode 16 was used.
         */
        public static Object[] lookupClassMember(Context context, int i, int i1) {
            try {
                int i2 = 2 % 2;
                Throwable failure;
                l1: {
                    // A null context skips every environment check below and returns the mode-0
                    // result, with slot 1 equal to i.
                    if (context == null) {
                        int i3 = rotorC + 79;
                        rotorD = i3 % 128;
                        int i4 = i3 % 2;
                        Object[] os = new Object[4];
                        int[] is = (int[]) (os[0] = new int[1]);
                        int[] is1 = (int[]) (os[1] = new int[1]);
                        os[3] = new int[1];
                        ((int[]) is)[0] = i;
                        ((int[]) is1)[0] = i;
                        os[2] = null;
                        // The helper's third argument is a mixed bitwise-and-arithmetic function
                        // of i. Each return path computes it inline with its own constants.
                        int i5 = -1102468570 + (~(0x2129be4 | i) | 0x9004) * -502 + ~(~i | 0x73fffef) * -502
                                + (~(i | 0xf8c09014) | 0x2129be4) * 502;
                        int intValue;
                        try {
                            Object[] os1 = new Object[3];
                            os1[2] = i5;
                            os1[1] = 0;
                            os1[0] = i1;
                            Object o = ReflectionCache.methodCache.get(-92680163);
                            if (o == null) {
                                Class c = (Class) ReflectionCache.loadClass((char) Color.green(0),
                                        1843 - Color.alpha(0), Color.green(0) + 20);
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] os2 = new Object[1];
                                decodeStringK(b1, b2, (byte) b2, os2);
                                o = c.getMethod((String) os2[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, o);
                            }
                            intValue = (Integer) ((Method) o).invoke(null, os1);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        ((int[]) os[3])[0] = intValue;
                        return os;
                    }
                    int i3 = rotorD + 5;
                    rotorC = i3 % 128;
                    int i4 = i3 % 2;
                    Object o;
                    try {
                        int[] is = {};
                        Object[] os = new Object[1];
                        // Loads a class whose name comes from decodeShuffled and invokes one of
                        // its no-arg methods on context. A failure here unwraps the cause and
                        // propagates to the caller; there is no fallback.
                        decodeShuffled(false, is,
                                "",
                                os);
                        Class<?> c = Class.forName(((String) os[0]).intern());
                        int[] is1 = {};
                        Object[] os1 = new Object[1];
                        decodeShuffled(false, is1, "", os1);
                        o = c.getMethod(((String) os1[0]).intern(), null).invoke(context, null);
                    } catch (Throwable caught) {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    }
                    int i5 = 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] os = new Object[1];
                    decodeChars(null, i5, null,
                            "",
                            os);
                    Class<?> c = Class.forName(((String) os[0]).intern());
                    int[] is = {};
                    Object[] os1 = new Object[1];
                    decodeShuffled(true, is, "", os1);
                    int i6;
                    // Reads a named int field from the object obtained above and tests the bit
                    // with value 2. When that bit is set, the mode-16 variant with slot 1 = i ^ 1
                    // is built, and it is returned at once because i ^ 1 never equals i.
                    if ((c.getField(((String) os1[0]).intern()).getInt(o) & 2) != 0) {
                        int i7 = rotorD + 117;
                        rotorC = i7 % 128;
                        int i8 = i7 % 2;
                        i6 = 1;
                    } else {
                        i6 = 0;
                    }
                    Object[] os2;
                    if ((i6 ^ 1) != 1) {
                        int i7 = rotorD + 61;
                        rotorC = i7 % 128;
                        int i8 = i7 % 2;
                        os2 = new Object[4];
                        int[] is1 = (int[]) (os2[0] = new int[1]);
                        int[] is2 = (int[]) (os2[1] = new int[1]);
                        os2[3] = new int[1];
                        ((int[]) is1)[0] = i;
                        ((int[]) is2)[0] = i ^ 1;
                        os2[2] = null;
                        int i9 = ~(~i | 0x3ef08a3);
                        int i10 = (0x2c20080 | i9) * -970 + 60941416 + (i9 | 0x12d0823) * 970;
                        int intValue;
                        try {
                            Object[] os3 = new Object[3];
                            os3[2] = i10;
                            os3[1] = 16;
                            os3[0] = i1;
                            Object o1 = ReflectionCache.methodCache.get(-92680163);
                            if (o1 == null) {
                                Class c1 = (Class) ReflectionCache.loadClass((char) KeyEvent.getDeadChar(0,
                                        0), View.getDefaultSize(0, 0) + 1843, 20 - View.resolveSizeAndState(0, 0, 0));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] os4 = new Object[1];
                                decodeStringK(b1, b2, (byte) b2, os4);
                                o1 = c1.getMethod((String) os4[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, o1);
                            }
                            intValue = (Integer) ((Method) o1).invoke(null, os3);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        ((int[]) os2[3])[0] = intValue;
                    } else {
                        os2 = new Object[4];
                        int[] is1 = (int[]) (os2[0] = new int[1]);
                        int[] is2 = (int[]) (os2[1] = new int[1]);
                        os2[3] = new int[1];
                        ((int[]) is1)[0] = i;
                        ((int[]) is2)[0] = i;
                        os2[2] = null;
                        int i7 = ~i;
                        int i8 = -799895802 + (i | 0x300fa83) * -859 + (~(0x300fa83 | i7) | ~(0xfdff277c | i)) * 859
                                + (~(0xfdd4267c | i7) | 0x2b0100) * 859;
                        int intValue;
                        try {
                            Object[] os3 = new Object[3];
                            os3[2] = i8;
                            os3[1] = 0;
                            os3[0] = i1;
                            Object o1 = ReflectionCache.methodCache.get(-92680163);
                            if (o1 == null) {
                                Class c1 = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize()
                                        >> 8), MotionEvent.axisFromString("") + 1844,
                                        TextUtils.lastIndexOf("", '0', 0) + 21);
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] os4 = new Object[1];
                                decodeStringK(b1, b2, (byte) b2, os4);
                                o1 = c1.getMethod((String) os4[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, o1);
                            }
                            intValue = (Integer) ((Method) o1).invoke(null, os3);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        ((int[]) os2[3])[0] = intValue;
                    }
                    // Only the bit-set branch changes slot 1, so this returns exactly that branch
                    // and lets the bit-clear branch continue to the later checks.
                    if (((int[]) os2[1])[0] != i) {
                        return os2;
                    }
                    Set set;
                    try {
                        Object o1 = ReflectionCache.methodCache.get(-1309175216);
                        if (o1 == null) {
                            char c1 = (char) Color.red(0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class c2 = (Class) ReflectionCache.loadClass(c1,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1529,
                                    Color.green(0) + 18);
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            Object[] os3 = new Object[1];
                            decodeStringK(b1, b2, (byte) b2, os3);
                            o1 = c2.getMethod((String) os3[0], null);
                            ReflectionCache.methodCache.put(-1309175216, o1);
                        }
                        // Obtains a Set from a reflected static no-arg method. The code then tests
                        // whether the Set contains either of two static field values of another
                        // loaded class, and the API-level check is reached only if one of them is
                        // present.
                        set = (Set) ((Method) o1).invoke(null, null);
                    } catch (Throwable caught) {
                        failure = caught;
                        break l1;
                    }
                    char c1 = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Class c2 = (Class) ReflectionCache.loadClass(c1,
                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1529,
                            TextUtils.lastIndexOf("", '0', 0, 0) + 19);
                    byte b1 = (byte) 0;
                    byte b2 = (byte) b1;
                    Object[] os3 = new Object[1];
                    decodeStringK(b1, b2, (byte) (b2 + 2), os3);
                    l2: {
                        if (!set.contains(c2.getField((String) os3[0]).get(null))) {
                            char c3 = (char) TextUtils.indexOf("", "", 0, 0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class c4 = (Class) ReflectionCache.loadClass(c3,
                                    1531 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    View.resolveSizeAndState(0, 0, 0) + 18);
                            Object[] os4 = new Object[1];
                            decodeStringK(b1, b2, (byte) b2, os4);
                            if (!set.contains(c4.getField((String) os4[0]).get(null))) {
                                break l2;
                            }
                        }
                        // When the Set matched and Build.VERSION.SDK_INT equals 30, a mode-0
                        // result is returned at once and the comparison below is skipped.
                        if (Build.VERSION.SDK_INT == 30) {
                            int i7 = rotorD + 23;
                            rotorC = i7 % 128;
                            int i8 = i7 % 2;
                            Object[] os4 = new Object[4];
                            int[] is1 = (int[]) (os4[0] = new int[1]);
                            int[] is2 = (int[]) (os4[1] = new int[1]);
                            os4[3] = new int[1];
                            ((int[]) is1)[0] = i;
                            ((int[]) is2)[0] = i;
                            os4[2] = null;
                            int i9 = ~i;
                            int i10 = -736326442 + (~(0xd7cf7079 | i9) | 0x2d5d638d) * -328 + (i | 0x2d5d638d) * 164
                                    + (~(i | 0x28308f86) | 0x54d6009 | ~(i9 | 0xffdf73fd)) * 164;
                            int intValue;
                            try {
                                Object[] os5 = new Object[3];
                                os5[2] = i10;
                                os5[1] = 0;
                                os5[0] = i1;
                                Object o1 = ReflectionCache.methodCache.get(-92680163);
                                if (o1 == null) {
                                    char c3 = (char) Color.green(0);
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class c4 = (Class) ReflectionCache.loadClass(c3,
                                            1844
                                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                            (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 20);
                                    Object[] os6 = new Object[1];
                                    decodeStringK(b1, b2, (byte) b2, os6);
                                    o1 = c4.getMethod((String) os6[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, o1);
                                }
                                intValue = (Integer) ((Method) o1).invoke(null, os5);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                            ((int[]) os4[3])[0] = intValue;
                            return os4;
                        }
                    }
                    boolean equals;
                    // The labelled blocks compute equals. Any Exception during decoding,
                    // reflection or comparison leaves through a break that lands on equals =
                    // false; only the two success paths break past that assignment with true.
                    l3: {
                        l4: {
                            l5: {
                                String s;
                                Exception e2;
                                l6: {
                                    String s1;
                                    try {
                                        // Above API 33 the check uses a reflected String-to-Long
                                        // helper plus a bit-mixed test of that long against i. At
                                        // API 33 or below it uses a reflected String-to-Object
                                        // helper whose result is compared by equals with a decoded
                                        // string.
                                        if (Build.VERSION.SDK_INT > 33) {
                                            int i7 = Color.rgb(0, 0, 0) + 16777343;
                                            Object[] os4 = new Object[1];
                                            decodeChars(null, i7, null,
                                                    "",
                                                    os4);
                                            s = ((String) os4[0]).intern();
                                            break l6;
                                        }
                                        int[] is1 = {};
                                        Object[] os4 = new Object[1];
                                        decodeShuffled(true, is1, "", os4);
                                        s1 = ((String) os4[0]).intern();
                                    } catch (Exception e3) {
                                        e2 = e3;
                                        break l5;
                                    }
                                    l7: {
                                        Object o1;
                                        Exception e3;
                                        try {
                                            Object[] os4 = {s1};
                                            Object o2 = ReflectionCache.methodCache.get(750495215);
                                            if (o2 == null) {
                                                Class c3 = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getTouchSlop()
                                                        >> 8) + 15698), TextUtils.getOffsetBefore("", 0) + 1642,
                                                        18 - (ViewConfiguration.getTouchSlop() >> 8));
                                                Object[] os5 = new Object[1];
                                                decodeStringK(b1, b2, (byte) (b2 + 1), os5);
                                                o2 = c3.getMethod((String) os5[0], String.class);
                                                ReflectionCache.methodCache.put(750495215, o2);
                                            }
                                            o1 = ((Method) o2).invoke(null, os4);
                                        } catch (Throwable e4) {
                                            try {
                                                Throwable cause = e4.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e4;
                                            } catch (Exception e5) {
                                                e3 = e5;
                                                break l7;
                                            }
                                        }
                                        try {
                                            int i7 = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                            Object[] os4 = new Object[1];
                                            decodeChars(null, i7, null, "", os4);
                                            equals = o1.equals(((String) os4[0]).intern());
                                            break l3;
                                        } catch (Exception e4) {
                                            e3 = e4;
                                        }
                                    }
                                    break l4;
                                }
                                long longValue;
                                try {
                                    Object[] os4 = {s};
                                    Object o1 = ReflectionCache.methodCache.get(2028288649);
                                    if (o1 == null) {
                                        Class c3 = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getTapTimeout()
                                                >> 16) + 64511), android.os.Process.getGidForName("") + 1455,
                                                19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                        byte b3 = (byte) decodeKeyA.length;
                                        Object[] os5 = new Object[1];
                                        decodeStringK(b1, b2, b3, os5);
                                        o1 = c3.getMethod((String) os5[0], String.class);
                                        ReflectionCache.methodCache.put(2028288649, o1);
                                    }
                                    longValue = (Long) ((Method) o1).invoke(null, os4);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Exception e4) {
                                        e2 = e4;
                                        break l5;
                                    }
                                }
                                long l = -206664055;
                                long l1 = -1;
                                long l2 = (l ^ l1 | longValue) ^ l1;
                                long l3 = longValue ^ l1;
                                long l4 = 449;
                                long l5 = i;
                                long l6 = 450 * l + -448 * longValue + (l2 | (l3 | l | l5) ^ l1) * l4 + -1347 * l2
                                        + l4 * (l2 | (l | (l5 ^ l1 | l3)) ^ l1) + 862975460;
                                int i7 = ~i;
                                // The long result and i are folded through mixed bitwise and
                                // arithmetic terms. equals becomes true only when the combined int
                                // is exactly 1; otherwise control falls through to equals = false.
                                if (((int) (l6 >> 32) & (~(0xeab1e49d | i7) | ~(0xbfa3c5b7 | i) | ~(i7 | 0x405c3a48)) * 959
                                        + 949224361 + (~(0xeab1e49d | i) | ~(0xbfa3c5b7 | i7) | ~(0x405c3a48 | i)) * 959
                                        | (int) l6 & 1609330717 + ~(0x162e2508 | i) * 216 + (0x7ffe7fba | i7) * -216
                                        + (~(0x162e2508 | i7) | 0x9427854d) * 216) == 1) {
                                    equals = true;
                                    break l3;
                                }
                            }
                        }
                        equals = false;
                    }
                    // A true equals yields the mode-16 result with slot 1 = i ^ 0xa. A false
                    // equals yields the mode-0 result with slot 1 = i.
                    if ((equals ? 6 : 2) != 2) {
                        int i7 = rotorC + 115;
                        rotorD = i7 % 128;
                        int i8 = i7 % 2;
                        Object[] os4 = new Object[4];
                        int[] is1 = (int[]) (os4[0] = new int[1]);
                        int[] is2 = (int[]) (os4[1] = new int[1]);
                        os4[3] = new int[1];
                        ((int[]) is1)[0] = i;
                        ((int[]) is2)[0] = i ^ 0xa;
                        os4[2] = null;
                        int i9 = ~(~i | 0xdeffd4b) * 130 - 1222295010 + (~(i | 0xdeffd4b) | 0xc0c940) * 130;
                        int intValue;
                        try {
                            Object[] os5 = new Object[3];
                            os5[2] = i9;
                            os5[1] = 16;
                            os5[0] = i1;
                            Object o1 = ReflectionCache.methodCache.get(-92680163);
                            if (o1 == null) {
                                Class c3 = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("")
                                        + 1), (ViewConfiguration.getWindowTouchSlop() >> 8) + 1843,
                                        TextUtils.indexOf("", "", 0, 0) + 20);
                                Object[] os6 = new Object[1];
                                decodeStringK(b1, b2, (byte) b2, os6);
                                o1 = c3.getMethod((String) os6[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, o1);
                            }
                            intValue = (Integer) ((Method) o1).invoke(null, os5);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        ((int[]) os4[3])[0] = intValue;
                        return os4;
                    }
                    Object[] os4 = new Object[4];
                    int[] is1 = (int[]) (os4[0] = new int[1]);
                    int[] is2 = (int[]) (os4[1] = new int[1]);
                    os4[3] = new int[1];
                    ((int[]) is1)[0] = i;
                    ((int[]) is2)[0] = i;
                    os4[2] = null;
                    int i7 = ~i;
                    int i8 = (~(0xd9dce53e | i7) | 0x6011841) * -241 + 1528108147 + (~(i7 | 0xdfddfd7f) | 0xd908a104) * 241;
                    int intValue;
                    try {
                        Object[] os5 = new Object[3];
                        os5[2] = i8;
                        os5[1] = 0;
                        os5[0] = i1;
                        Object o1 = ReflectionCache.methodCache.get(-92680163);
                        if (o1 == null) {
                            Class c3 = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                                    '0') + 1), 1843 - (KeyEvent.getMaxKeyCode() >> 16), KeyEvent.normalizeMetaState(0) + 20);
                            Object[] os6 = new Object[1];
                            decodeStringK(b1, b2, (byte) b2, os6);
                            o1 = c3.getMethod((String) os6[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, o1);
                        }
                        intValue = (Integer) ((Method) o1).invoke(null, os5);
                    } catch (Throwable caught) {
                        failure = caught;
                        break l1;
                    }
                    ((int[]) os4[3])[0] = intValue;
                    return os4;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw BleScanController.rethrow(thrown);
            }
        }

        /**
         * Running-sum counterpart of decodeStringK. It produces s*4 + 1 bytes from a starting
         * value of i + 76 and a key index of i1*2 + 4, and each step adds decodeKeyD[index].
         * Example: s = 1 yields 5 bytes and reads key bytes at indices i1*2+4 through i1*2+7.
         */
        private static void decodeStringL(short s, int i, int i1, Object[] out) {
            int i2 = i + 76;
            byte[] bs = decodeKeyD;
            int i3 = i1 * 2 + 4;
            int i4 = s * 4;
            byte[] bs1 = new byte[i4 + 1];
            int i5;
            // A null key reseeds both the value and the index. For a one-byte result (s = 0) the
            // key is never read.
            if (bs == null) {
                i2 = i4 + i3;
                i3++;
                i5 = 0;
            } else {
                i5 = 0;
            }
            while (true) {
                bs1[i5] = (byte) i2;
                if (i5 == i4) {
                    out[0] = new String(bs1, 0);
                    return;
                }
                i5++;
                i2 += bs[i3];
                i3++;
            }
        }
    }

    /**
     * Teardown step that postStopTask places at the front of the scheduler. It reaches the
     * controller through owner and uses its own static decoding tables and counters.
     */
    final class StopTask implements Runnable {
        /**
         * decodeKeyA is read by decodeBytes. decodeKeyB is masked with small constants to form the
         * first argument of several decodeBytes calls.
         */
        private static byte[] decodeKeyA = null;
        private static int decodeKeyB;
        private static int counterA;
        private static int counterB;
        private static int rotorB;
        private static int rotorE;
        private static char[] charTable;
        private BleScanController owner = BleScanController.this;

        static {
            // decodeKeyB is set to 0 and then overwritten by initDecodeKeysStop. The counters and
            // the char table are set after the keys.
            decodeKeyB = 0;
            initDecodeKeysStop();
            counterA = 0;
            counterB = 1;
            rotorB = 0;
            rotorE = 1;
            charTable = new char[]{};
        }

        // Decodes an obfuscated string from the char table into out[0].
        private static void decodeChars(boolean reverse, int[] params, String flags, Object[] out) {
            // Same pipeline as ScanTask.decodeShuffled: slice, per-char transform, rotate,
            // reverse, subtract. params is again read as start, length, subtract value and
            // rotation count, but this version is driven by this class's own charTable and
            // counters.
            try {
                int i = 2 % 2;
                int i1 = counterA + 91;
                counterB = i1 % 128;
                int i2 = i1 % 2;
                byte[] bs = (byte[]) (flags != null ? flags.getBytes("") : flags);
                DecodeIndex cursor = new DecodeIndex();
                int i3 = params[0];
                int i4 = params[1];
                int i5 = params[2];
                int i6 = params[3];
                char[] table = charTable;
                Throwable failure;
                l1: {
                    if (table != null) {
                        int length = table.length;
                        char[] cs = new char[length];
                        // Unlike the ScanTask variant, this remap loop advances i7 itself on every
                        // pass, so its progress never depends on the counter parity.
                        for (int i7 = 0; i7 < length; i7++) {
                            int i8 = counterA + 13;
                            counterB = i8 % 128;
                            int i9 = i8 % 2;
                            char c = table[i7];
                            char charValue;
                            try {
                                Object[] os1 = {(int) c};
                                Object o = ReflectionCache.methodCache.get(-202039225);
                                if (o == null) {
                                    char c1 = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40677);
                                    int i10 = 1660 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class c2 = (Class) ReflectionCache.loadClass(c1, i10,
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 17);
                                    byte b1 = (byte) (decodeKeyB & 0x2a);
                                    byte b2 = (byte) 0;
                                    Object[] os2 = new Object[1];
                                    decodeBytes(b1, b2, (byte) (b2 - 1), os2);
                                    o = c2.getMethod((String) os2[0], int.class);
                                    ReflectionCache.methodCache.put(-202039225, o);
                                }
                                charValue = (Character) ((Method) o).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                            cs[i7] = charValue;
                        }
                        table = cs;
                    }
                    char[] cs = new char[i4];
                    System.arraycopy(table, i3, cs, 0, i4);
                    if (bs != null) {
                        char[] cs1 = new char[i4];
                        cursor.index = 0;
                        int i7 = counterA + 109;
                        counterB = i7 % 128;
                        int i8 = i7 % 2;
                        char c = '\0';
                        // Flag byte 1 and any other value select different two-int helpers, each
                        // given the current char and the previous output char held in c.
                        // cursor.index moves only through the reflected helper called at the end
                        // of each pass.
                        while (cursor.index < i4) {
                            if (bs[cursor.index] == 1) {
                                int i9 = counterA + 13;
                                counterB = i9 % 128;
                                if (i9 % 2 == 0) {
                                    int position = cursor.index;
                                    char c1 = cs[cursor.index];
                                    char charValue;
                                    try {
                                        Object[] os1 = new Object[2];
                                        os1[1] = (int) c;
                                        os1[0] = (int) c1;
                                        Object o = ReflectionCache.methodCache.get(-422236074);
                                        if (o == null) {
                                            Class c2 = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                                                    '0', 0) + 1), TextUtils.getOffsetBefore("", 0) + 1902,
                                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20);
                                            byte b1 = (byte) (decodeKeyB & 0x2d);
                                            byte b2 = (byte) 0;
                                            Object[] os2 = new Object[1];
                                            decodeBytes(b1, b2, (byte) (b2 - 1), os2);
                                            o = c2.getMethod((String) os2[0], int.class, int.class);
                                            ReflectionCache.methodCache.put(-422236074, o);
                                        }
                                        charValue = (Character) ((Method) o).invoke(null, os1);
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        break l1;
                                    }
                                    cs1[position] = charValue;
                                    ((Object) null).hashCode();
                                    throw null;
                                }
                                int position = cursor.index;
                                char c1 = cs[cursor.index];
                                char charValue;
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = (int) c;
                                    os1[0] = (int) c1;
                                    Object o = ReflectionCache.methodCache.get(-422236074);
                                    if (o == null) {
                                        Class c2 = (Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionType(0L),
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1902,
                                                19 - TextUtils.lastIndexOf("", '0', 0));
                                        byte b1 = (byte) (decodeKeyB & 0x2d);
                                        byte b2 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeBytes(b1, b2, (byte) (b2 - 1), os2);
                                        o = c2.getMethod((String) os2[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs1[position] = charValue;
                            } else {
                                int position = cursor.index;
                                char c1 = cs[cursor.index];
                                char charValue;
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = (int) c;
                                    os1[0] = (int) c1;
                                    Object o = ReflectionCache.methodCache.get(555335990);
                                    if (o == null) {
                                        char c2 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                        float length = PointF.length(0.0F, 0.0F);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class c3 = (Class) ReflectionCache.loadClass(c2,
                                                1187 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                                20 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                        byte b1 = (byte) (decodeKeyB & 1);
                                        byte b2 = (byte) (b1 - 1);
                                        Object[] os2 = new Object[1];
                                        decodeBytes(b1, b2, (byte) (b2 - 1), os2);
                                        o = c3.getMethod((String) os2[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(555335990, o);
                                    }
                                    charValue = (Character) ((Method) o).invoke(null, os1);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break l1;
                                }
                                cs1[position] = charValue;
                            }
                            c = cs1[cursor.index];
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = cursor;
                                os1[0] = cursor;
                                Object o = ReflectionCache.methodCache.get(-699338306);
                                if (o == null) {
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class c1 = (Class) ReflectionCache.loadClass((char) (convertQuartSecToDecDegrees
                                            > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                            View.resolveSize(0, 0) + 2119, 19 - (android.os.Process.myPid() >> 22));
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    Object[] os2 = new Object[1];
                                    decodeBytes(b1, b2, (byte) (b2 - 1), os2);
                                    o = c1.getMethod((String) os2[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-699338306, o);
                                }
                                ((Method) o).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                        }
                        cs = cs1;
                    }
                    if (i6 > 0) {
                        int i7 = counterB + 101;
                        counterA = i7 % 128;
                        if (i7 % 2 != 0) {
                            char[] cs1 = new char[i4];
                            System.arraycopy(cs, 1, cs1, 0, i4);
                            System.arraycopy(cs1, 0, cs, i4 >> i6, i6);
                            System.arraycopy(cs1, i6, cs, 0, i4 / i6);
                        } else {
                            // Rotation left by i6: the first i6 chars move to the end. Example:
                            // "abcde" with i6 = 2 becomes "cdeab".
                            char[] cs1 = new char[i4];
                            System.arraycopy(cs, 0, cs1, 0, i4);
                            int i8 = i4 - i6;
                            System.arraycopy(cs1, 0, cs, i8, i6);
                            System.arraycopy(cs1, i6, cs, 0, i8);
                        }
                    }
                    if (reverse) {
                        int i7 = counterA + 81;
                        counterB = i7 % 128;
                        char[] cs1;
                        int i8;
                        if (i7 % 2 == 0) {
                            cs1 = new char[i4];
                            i8 = 1;
                        } else {
                            cs1 = new char[i4];
                            i8 = 0;
                        }
                        while (true) {
                            cursor.index = i8;
                            if (cursor.index >= i4) {
                                break;
                            }
                            int i9 = counterB + 21;
                            counterA = i9 % 128;
                            if (i9 % 2 != 0) {
                                cs1[cursor.index] = cs[i4 % cursor.index];
                                i8 = cursor.index;
                                continue;
                            }
                            // Back-to-front copy: position k receives cs[i4 - k - 1], so "cdeab"
                            // becomes "baedc".
                            cs1[cursor.index] = cs[i4 - cursor.index - 1];
                            i8 = cursor.index + 1;
                        }
                        cs = cs1;
                    }
                    if (i5 > 0) {
                        int i7 = 0;
                        while (true) {
                            cursor.index = i7;
                            if (cursor.index >= i4) {
                                break;
                            }
                            // Subtracts params[2] from every char. The step is skipped when
                            // params[2] is zero or negative.
                            cs[cursor.index] = (char) (cs[cursor.index] - params[2]);
                            i7 = cursor.index + 1;
                        }
                    }
                    out[0] = new String(cs);
                    return;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw BleScanController.rethrow(thrown);
            }
        }

        private StopTask() {
        }

        StopTask(byte marker) {
            this();
        }

        /**
         * Calls releaseResources, and if it throws an Exception, logs it at error level with the
         * exception attached. In every case that completes, the enabled flag is then cleared
         * through dispatch selector 1 and the callback receives onStopped. A later ScanTask
         * therefore reports onStarted only after isScanRequired returns true again while scanning
         * is allowed.
         */
        @Override
        public final void run() {
            int i = 2 % 2;
            int i1 = rotorB + 53;
            rotorE = i1 % 128;
            int i2 = i1 % 2;
            l1: {
                Exception e1;
                l2: {
                    try {
                        if (i2 != 0) {
                            owner.releaseResources();
                            break l1;
                        }
                        owner.releaseResources();
                    } catch (Exception e2) {
                        e1 = e2;
                        break l2;
                    }
                    try {
                        try {
                            int i3 = 57 / 0;
                            break l1;
                        } catch (Exception e2) {
                            e1 = e2;
                        }
                    } catch (Throwable e2) {
                        throw e2;
                    }
                }
                Log4KeysLogger logger = BleScanController.getLog();
                int[] is = {};
                Object[] os = new Object[1];
                decodeChars(false, is,
                        "",
                        os);
                logger.error(((String) os[0]).intern(), e1);
            }
            // Cleared after the release even when the release failed, so isBluetoothEnabled
            // returns false after any stop that reaches this point.
            BleScanController.updateBluetoothEnabled(owner, false);
            BleScanController.getManager(owner).onStopped();
        }

        /**
         * Produces 1 - b2*4 bytes starting at the value 110 - b1. It adds decodeKeyA bytes from
         * index i + 5 onward, because the index is incremented before each read. Example: b2 = -1
         * gives 5 bytes, while b2 = 0 gives a single byte and never reads the key.
         */
        private static void decodeBytes(byte b1, byte b2, int i, Object[] out) {
            int i1 = 1 - b2 * 4;
            int i2 = 110 - b1;
            byte[] bs = decodeKeyA;
            int i3 = i + 4;
            byte[] bs1 = new byte[i1];
            int i4;
            if (bs == null) {
                i4 = 0;
                i2 = i3 + i1;
            } else {
                i4 = 0;
            }
            while (true) {
                i3++;
                int i5 = i4 + 1;
                bs1[i4] = (byte) i2;
                if (i5 == i1) {
                    out[0] = new String(bs1, 0);
                    return;
                }
                byte b3 = bs[i3];
                i4 = i5;
                i2 += b3;
            }
        }

        /**
         * Installs the decodeBytes key array and the decodeKeyB value that the callers mask. It is
         * called only from the static initializer.
         */
        static void initDecodeKeysStop() {
            decodeKeyA = new byte[]{};
            decodeKeyB = 159;
        }
    }

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    @Override
    public abstract void onScanStarted();

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    @Override
    public abstract void onScanStopped();

    /**
     * Called by StopTask.run, where an Exception is logged rather than propagated, and by stop and
     * shutdown. All three callers ignore its boolean result.
     */
    protected abstract boolean releaseResources();

    /**
     * Called only by shutdown, before the receiver is unregistered.
     */
    protected abstract void stopScanning();

    /**
     * Sampled by ScanTask only while isScanAllowed is true. Its answer becomes bluetoothEnabled,
     * and a true answer ends the polling with onStarted.
     */
    protected abstract boolean isScanRequired();

    /**
     * Gates whether ScanTask refreshes the flag at all. While it is false, the previous flag value
     * decides the outcome of each step.
     */
    protected abstract boolean isScanAllowed();

    /**
     * Called only by stop, before the receiver is unregistered.
     */
    protected abstract boolean stopScan();

    /**
     * Sets the mask base that decodeString XORs into every value. The static initializer calls it
     * before creating the logger.
     */
    static void initKey() {
        obfKey = -6721118004076531225L;
    }

    static {
        // Keys and counters are set before initKey and the logger. Static initialisation runs
        // before any instance or static method, so no decode call can see unset state.
        initDecodeKeys();
        counterA = 0;
        counterB = 1;
        rotorA = 0;
        rotorB = 1;
        initKey();
        log = LoggerFactory2.createLogger(BleScanController.class);
        int i = rotorB + 107;
        rotorA = i % 128;
        int i1 = i % 2;
    }

    static void initDecodeKeys() {
        decodeKeyBytes = new byte[]{};
        decodeKeyOffset = 145;
    }

    // Routes the call by a selector computed from the three int arguments.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        // The selector reduces to i + i1. The bitwise terms sum to ~i + i1, which equals i1 - i -
        // 1, and -964 times that cancels the constant and all but one unit of each coefficient. So
        // 1 (-1535722463 + 1535722464) calls applyBluetoothEnabled, and 2 (996213989 - 996213987)
        // returns the adapter. Any other value, such as 0 from -1527246840 + 1527246840, posts the
        // stop task. i2 does not affect the choice.
        int i3 = ~i1;
        int i4 = i * -963 - 964 + i1 * 965 + (~i | ~(i3 | i2)) * -964 + (~(i | i3) | ~(~i2 | i3)) * -964;
        Object o;
        if (i4 != 1) {
            if (i4 != 2) {
                o = postStopTask(args);
            } else {
                // Selector 2 looks up the BluetoothManager system service under a name produced by
                // decodeString and returns its adapter. If getSystemService returns null, the
                // getAdapter call throws NullPointerException.
                BleScanController controller = (BleScanController) args[0];
                int i5 = 2 % 2;
                int i6 = rotorB + 49;
                rotorA = i6 % 128;
                int i7 = i6 % 2;
                Context context = controller.context;
                int i8 = 24418 - ImageFormat.getBitsPerPixel(0);
                Object[] os1 = new Object[1];
                decodeString("", i8, os1);
                o = ((BluetoothManager) context.getSystemService(((String) os1[0]).intern())).getAdapter();
                int i9 = rotorA + 107;
                rotorB = i9 % 128;
                int i10 = i9 % 2;
            }
        } else {
            o = applyBluetoothEnabled(args);
        }
        return o;
    }

    /**
     * Accessor the nested tasks use to reach the private manager field.
     */
    static ScanCallback2 getManager(BleScanController controller) {
        int i = 2 % 2;
        int i1 = rotorB + 45;
        int i2 = rotorA = i1 % 128;
        int i3 = i1 % 2;
        ScanCallback2 manager = controller.manager;
        int i4 = i2 + 83;
        rotorB = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
        return manager;
    }

    /**
     * Expects args[0] to be the controller and args[1] a Boolean; unboxing a null args[1] throws
     * NullPointerException. It returns the stored value, which updateBluetoothEnabled casts back
     * to Boolean.
     */
    private static Object applyBluetoothEnabled(Object[] args) {
        BleScanController controller = (BleScanController) args[0];
        boolean booleanValue = (Boolean) args[1];
        int i = 2 % 2;
        int i1 = rotorA + 3;
        int i2 = rotorB = i1 % 128;
        int i3 = i1 % 2;
        controller.bluetoothEnabled = booleanValue;
        int i4 = i2 + 121;
        rotorA = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 12 / 0;
            return booleanValue;
        }
        return booleanValue;
    }

    /**
     * Accessor the nested ScanTask uses to read the private flag.
     */
    static boolean readBluetoothEnabled(BleScanController controller) {
        int i = 2 % 2;
        int rotor = rotorA;
        int i1 = rotor + 101;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        boolean enabled = controller.bluetoothEnabled;
        if (i2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        rotor += 27;
        rotorB = rotor % 128;
        if (rotor % 2 == 0) {
            throw null;
        }
        return enabled;
    }

    /**
     * Returns the shared class logger so nested tasks can log without touching the private static
     * field.
     */
    static Log4KeysLogger getLog() {
        int i = 2 % 2;
        int i1 = rotorB + 87;
        int i2 = rotorA = i1 % 128;
        int i3 = i1 % 2;
        Log4KeysLogger logger = BleScanController.log;
        int i4 = i2 + 43;
        rotorB = i4 % 128;
        int i5 = i4 % 2;
        return logger;
    }

    /**
     * The third argument is the current time truncated to int. Because the selector depends only
     * on the first two arguments, this always lands on selector 1.
     */
    static boolean updateBluetoothEnabled(BleScanController controller, boolean enabled) {
        return (Boolean) dispatch(new Object[]{controller, Boolean.valueOf(enabled)}, -1535722463, 1535722464,
                (int) System.currentTimeMillis());
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        // Two passes over the encoded chars. The first turns each char into a long with a
        // reflected (int, state, state) helper, XORs it with the obfKey mask and stores it. The
        // second casts each stored long to a char, keeping its low 16 bits. After each char both
        // passes call another helper with the state as both arguments, and neither pass increments
        // state.index inline.
        try {
            int i = 2 % 2;
            int i1 = counterA;
            int i2 = i1 + 103;
            counterB = i2 % 128;
            int i3 = i2 % 2;
            Object o;
            // A null encoded string stays null. chars.length then throws NullPointerException,
            // which the outer catch passes on through rethrow.
            if (encoded != null) {
                i1 += 99;
                counterB = i1 % 128;
                if (i1 % 2 == 0) {
                    encoded.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                o = encoded.toCharArray();
            } else {
                o = encoded;
            }
            char[] chars = (char[]) o;
            DecodeState3 state = new DecodeState3();
            // key seeds the shared DecodeState3 before the first pass, so the per-char helper can
            // read it alongside the index.
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index >= chars.length) {
                    // The first pass has finished here, and values holds one masked long per input
                    // char.
                    char[] result = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            out[0] = new String(result);
                            return;
                        }
                        int i4 = counterA + 97;
                        counterB = i4 % 128;
                        if (i4 % 2 == 0) {
                            result[state.index] = (char) (int) values[state.index];
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = state;
                                os1[0] = state;
                                Object o1 = ReflectionCache.methodCache.get(839647612);
                                if (o1 == null) {
                                    char c = (char) KeyEvent.getDeadChar(0, 0);
                                    int i5 = 1006 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class c1 = (Class) ReflectionCache.loadClass(c, i5,
                                            (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 15);
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    Object[] os2 = new Object[1];
                                    decodeName(b1, b2, (byte) b2, os2);
                                    o1 = c1.getMethod((String) os2[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(839647612, o1);
                                }
                                ((Method) o1).invoke(null, os1);
                            } catch (Throwable caught) {
                                failure = caught;
                                break;
                            }
                            int i5 = 36 / 0;
                            continue;
                        }
                        result[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] os1 = new Object[2];
                            os1[1] = state;
                            os1[0] = state;
                            Object o1 = ReflectionCache.methodCache.get(839647612);
                            if (o1 == null) {
                                char c = (char) (android.os.Process.myTid() >> 22);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class c1 = (Class) ReflectionCache.loadClass(c,
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1005, Color.red(0) + 15);
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] os2 = new Object[1];
                                decodeName(b1, b2, (byte) b2, os2);
                                o1 = c1.getMethod((String) os2[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(839647612, o1);
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                    }
                    break;
                }
                int position = state.index;
                char c = chars[state.index];
                long longValue;
                try {
                    Object[] os1 = new Object[3];
                    os1[2] = state;
                    os1[1] = state;
                    os1[0] = (int) c;
                    Object o1 = ReflectionCache.methodCache.get(19467782);
                    if (o1 == null) {
                        o1 = ((Class) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 2233,
                                18 - TextUtils.lastIndexOf("", '0', 0, 0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(19467782, o1);
                    }
                    longValue = (Long) ((Method) o1).invoke(null, os1);
                } catch (Throwable caught) {
                    failure = caught;
                    break;
                }
                // Applies the mask to each long before storing it. If initKey had not run, obfKey
                // would be 0 and only the constant would be applied.
                values[position] = longValue ^ (obfKey ^ 0x2c16bbe08905f4efL);
                try {
                    Object[] os1 = new Object[2];
                    os1[1] = state;
                    os1[0] = state;
                    Object o1 = ReflectionCache.methodCache.get(839647612);
                    if (o1 == null) {
                        Class c1 = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getPressedStateDuration()
                                >> 16), 1006 - Color.argb(0, 0, 0, 0), View.resolveSize(0, 0) + 15);
                        byte b2 = (byte) 0;
                        byte b3 = (byte) b2;
                        Object[] os2 = new Object[1];
                        decodeName(b2, b3, (byte) b3, os2);
                        o1 = c1.getMethod((String) os2[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(839647612, o1);
                    }
                    ((Method) o1).invoke(null, os1);
                    continue;
                } catch (Throwable caught) {
                    failure = caught;
                }
                break;
            }
            // Reached only through a break after a reflective failure. The wrapper's cause, when
            // present, is rethrown in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Selector 0 path, used by startScan, cancelScan and onBluetoothDisabled. It removes the
     * pending scanTask from the scheduler and hands stopTask to replaceAtFront. It returns null,
     * which every caller ignores.
     */
    private static Object postStopTask(Object[] args) {
        BleScanController controller = (BleScanController) args[0];
        int i = 2 % 2;
        int i1 = rotorA + 9;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        controller.scanner.remove(controller.scanTask);
        controller.scanner.replaceAtFront(controller.stopTask);
        int i3 = rotorA + 61;
        rotorB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 59 / 0;
        }
        return null;
    }

    /**
     * Produces 1 - b1*3 bytes starting at the value 74 - s*4, adding decodeKeyBytes entries from
     * index 4 - s1*3 onward. Every call in this class passes zeros, so the result is one byte long
     * and the key is never read.
     */
    private static void decodeName(short s, byte b1, short s1, Object[] out) {
        int i = 1 - b1 * 3;
        byte[] bs = decodeKeyBytes;
        int i1 = 74 - s * 4;
        int i2 = 4 - s1 * 3;
        byte[] bs1 = new byte[i];
        int i3;
        if (bs == null) {
            int i4 = i2;
            i2++;
            i1 = i4 + i;
            i3 = 0;
        } else {
            i3 = 0;
        }
        while (true) {
            int i4 = i3 + 1;
            bs1[i3] = (byte) i1;
            if (i4 == i) {
                out[0] = new String(bs1, 0);
                return;
            }
            byte b2 = bs[i2];
            i2++;
            i1 += b2;
            i3 = i4;
        }
    }

    /**
     * Throws any Throwable without declaring it: the unchecked cast to T lets a checked exception
     * pass the compiler. The RuntimeException return type lets callers write throw rethrow(t), so
     * the compiler treats the call site as terminating.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Stores the collaborators without null checks and builds both tasks and the receiver. The
     * receiver is not registered here; registerStateReceiver must be called for the Bluetooth
     * callbacks to arrive.
     */
    public BleScanController(Context context, Scheduler scanner, ScanCallback2 manager, ScanConfig settings) {
        this.context = context;
        this.scanner = scanner;
        this.settings = settings;
        this.manager = manager;
        this.scanTask = new ScanTask((byte) 0);
        this.stopTask = new StopTask((byte) 0);
        this.stateReceiver = new BluetoothStateChangeReceiver(this, context);
    }

    /**
     * Registers the receiver so adapter on/off changes reach onBluetoothEnabled and
     * onBluetoothDisabled. stop and shutdown undo this with unRegister.
     */
    public final void registerStateReceiver() {
        int i = 2 % 2;
        int i1 = rotorA + 73;
        rotorB = i1 % 128;
        if (i1 % 2 == 0) {
            this.stateReceiver.register();
            ((Object) null).hashCode();
            throw null;
        }
        this.stateReceiver.register();
    }

    /**
     * Queues the stop task first through selector 0. If the controller is marked stopped, it warns
     * and returns without scheduling a scan. Otherwise it schedules the scan task with zero delay,
     * so the scan runs after the teardown that was just queued.
     */
    public final void startScan() {
        int i = 2 % 2;
        dispatch(new Object[]{this}, -1527246840, 1527246840, System.identityHashCode(this));
        if (this.stopped) {
            Log4KeysLogger logger = log;
            int i1 = Color.rgb(0, 0, 0) + 16779269;
            Object[] os = new Object[1];
            decodeString("",
                    i1, os);
            logger.warn(((String) os[0]).intern());
            return;
        }
        int i1 = rotorA + 45;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        scheduleNext(0L);
        int i3 = rotorB + 43;
        rotorA = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Re-queues the scan task with a 1000 ms delay, the same interval ScanTask uses when
     * permission is present.
     */
    public final void rescheduleScan() {
        int i = 2 % 2;
        int i1 = rotorA + 31;
        rotorB = i1 % 128;
        if (i1 % 2 == 0) {
            scheduleNext(1000L);
            ((Object) null).hashCode();
            throw null;
        }
        scheduleNext(1000L);
        int i2 = rotorB + 99;
        rotorA = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Single entry point for scheduling the scan task, used by ScanTask.run, startScan,
     * rescheduleScan and onBluetoothEnabled. It always passes the same scanTask instance to
     * replaceDelayed.
     */
    protected final void scheduleNext(long delay) {
        int i = 2 % 2;
        int i1 = rotorA + 35;
        rotorB = i1 % 128;
        if (i1 % 2 == 0) {
            this.scanner.replaceDelayed(this.scanTask, delay);
            ((Object) null).hashCode();
            throw null;
        }
        this.scanner.replaceDelayed(this.scanTask, delay);
        int i2 = rotorB + 99;
        rotorA = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns the flag set through setStopped. Nothing in this class sets it on its own.
     */
    public final boolean isStopped() {
        int i = 2 % 2;
        int i1 = rotorB + 25;
        int i2 = rotorA = i1 % 128;
        int i3 = i1 % 2;
        boolean value = this.stopped;
        int i4 = i2 + 47;
        rotorB = i4 % 128;
        int i5 = i4 % 2;
        return value;
    }

    /**
     * The stored value only affects startScan, which skips scheduling while it is true. A stop
     * already in progress is not changed.
     */
    public final void setStopped(boolean stopped) {
        int i = 2 % 2;
        int rotor = rotorB;
        int i1 = rotor + 59;
        rotorA = i1 % 128;
        if (i1 % 2 != 0) {
            this.stopped = stopped;
            throw null;
        }
        this.stopped = stopped;
        rotor += 75;
        rotorA = rotor % 128;
        int i2 = rotor % 2;
    }

    /**
     * Uses stopScanning, whereas stop uses stopScan. Both then unregister the receiver and release
     * resources, in that order.
     */
    public final void shutdown() {
        int i = 2 % 2;
        int i1 = rotorA + 111;
        rotorB = i1 % 128;
        if (i1 % 2 == 0) {
            stopScanning();
            this.stateReceiver.unRegister();
            releaseResources();
            throw null;
        }
        stopScanning();
        this.stateReceiver.unRegister();
        releaseResources();
    }

    /**
     * Asks BleSupportHelper for the live state, unlike isBluetoothEnabled, which returns the
     * cached flag.
     */
    public final boolean isBleEnabled() {
        int i = 2 % 2;
        int i1 = rotorA + 39;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        Context context = this.context;
        if (i2 == 0) {
            BleSupportHelper.isBleEnabled(context);
            ((Object) null).hashCode();
            throw null;
        }
        return BleSupportHelper.isBleEnabled(context);
    }

    /**
     * Returns the cached flag last written through updateBluetoothEnabled, not the live adapter
     * state.
     */
    public final boolean isBluetoothEnabled() {
        int i = 2 % 2;
        int i1 = rotorB + 73;
        rotorA = i1 % 128;
        int i2 = i1 % 2;
        boolean enabled = this.bluetoothEnabled;
        if (i2 != 0) {
            int i3 = 84 / 0;
        }
        return enabled;
    }

    /**
     * Selector 2 (996213989 - 996213987) returns the adapter from the BluetoothManager service.
     */
    protected final BluetoothAdapter getBluetoothAdapter() {
        return (BluetoothAdapter) dispatch(new Object[]{this}, 996213989, -996213987, System.identityHashCode(this));
    }

    /**
     * Selector 0 removes the pending scan and queues the stop task. Unlike startScan, it never
     * schedules a new scan, and subclasses may override it.
     */
    public void cancelScan() {
        dispatch(new Object[]{this}, -1527246840, 1527246840, System.identityHashCode(this));
    }

    /**
     * Uses stopScan, whereas shutdown uses stopScanning. It then unregisters the receiver and
     * releases resources, and the stop task is not queued.
     */
    public final void stop() {
        int i = 2 % 2;
        int i1 = rotorB + 57;
        rotorA = i1 % 128;
        if (i1 % 2 != 0) {
            stopScan();
            this.stateReceiver.unRegister();
            releaseResources();
            int i2 = 21 / 0;
        } else {
            stopScan();
            this.stateReceiver.unRegister();
            releaseResources();
        }
    }

    /**
     * Logs at info level, tells the callback onFailed, and then queues the stop task through
     * selector 0. The failure is reported before the teardown runs, and onStopped follows once
     * StopTask executes.
     */
    @Override
    public void onBluetoothDisabled() {
        int i = 2 % 2;
        int i1 = rotorA + 37;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        Log4KeysLogger logger = log;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int i3 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 13780;
        Object[] os = new Object[1];
        decodeString("",
                i3, os);
        logger.info(((String) os[0]).intern());
        this.manager.onFailed();
        dispatch(new Object[]{this}, -1527246840, 1527246840, System.identityHashCode(this));
        int i4 = rotorA + 85;
        rotorB = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Logs at debug level and schedules the scan task after 1000 ms. That restarts the polling
     * loop even if ScanTask had stopped rescheduling after onStarted.
     */
    @Override
    public void onBluetoothEnabled() {
        int i = 2 % 2;
        int i1 = rotorA + 49;
        rotorB = i1 % 128;
        Log4KeysLogger logger;
        Object o;
        if (i1 % 2 == 0) {
            logger = log;
            int i2 = 56808 % TextUtils.indexOf("", 'w');
            Object[] os = new Object[1];
            decodeString("",
                    i2, os);
            o = os[0];
        } else {
            logger = log;
            int i2 = TextUtils.indexOf("", '0') + 56808;
            Object[] os = new Object[1];
            decodeString("",
                    i2, os);
            o = os[0];
        }
        logger.debug(((String) o).intern());
        scheduleNext(1000L);
        int i2 = rotorA + 37;
        rotorB = i2 % 128;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Forwards the result unchanged to the callback's onDeviceFound; nothing is filtered or stored
     * here.
     */
    public final void setFilter(PooledScanResult result) {
        int i = 2 % 2;
        int i1 = rotorA + 35;
        rotorB = i1 % 128;
        int i2 = i1 % 2;
        this.manager.onDeviceFound(result);
        int i3 = rotorB + 49;
        rotorA = i3 % 128;
        int i4 = i3 % 2;
    }
}
