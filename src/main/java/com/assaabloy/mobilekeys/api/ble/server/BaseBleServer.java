/*
 * Base for BLE servers; it keeps the scheduler, context, event listener and configuration passed
 * to its constructor. start goes through dispatch to log, then check BleSupportHelper; if BLE is
 * enabled, it schedules isBleReady at once. release unregisters and then runs the same check
 * again; initStatics only unregisters. Unregistering removes the ready task and puts the
 * isScanning task at the front of the scheduler queue. Log messages and the system service name
 * come from decode, which passes each character through helper methods loaded by reflection and
 * cached in ReflectionCache. The step counters are static, so every instance shares them, and
 * nothing synchronizes access to them.
 */
package com.assaabloy.mobilekeys.api.ble.server;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.decoding.BleConfig;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.decoder.runtime.DecodeState3;

import java.lang.reflect.Method;

public abstract class BaseBleServer {

    /**
     * Read by buildName when it builds the reflective method name; set once, in the static
     * initializer.
     */
    private static byte[] decodeTable = null;
    private static int decodeOffset;
    /**
     * Combined with a fixed constant and XORed into every decoded character value, so it must be
     * set before decode runs.
     */
    private static long decodeKey;
    // Counters driving the string decoder's branches
    private static int decodeStepA;
    private static int decodeStepB;
    // Counters driving the branches of the instance methods
    private static int stepA;
    private static int stepB;

    /**
     * One logger shared by all instances; it is created in the static initializer after the decode
     * table and key.
     */
    private final static Log4KeysLogger logger;

    /**
     * Returned by getSession; not otherwise used here.
     */
    private final BleEventListener sessionData;
    private final Scheduler scheduler;
    private final Context context;
    private final BleConfig keyInfo;
    /**
     * Both tasks are created once, so remove and replace calls are always given the same Runnable
     * object; a new method reference each time would not be guaranteed to match the queued one.
     */
    private final Runnable readyTask;
    private final Runnable connectTask;

    static {
        // The table and key are set up before the logger. No decode runs during class
        // initialization.
        initDecodeTable();
        decodeStepA = 0;
        decodeStepB = 1;
        stepA = 0;
        stepB = 1;
        initDecodeKey();
        logger = LoggerFactory2.createLogger(BaseBleServer.class);
        int next = stepA + 69;
        stepB = next % 128;
        int parity = next % 2;
    }

    /**
     * Runs one of two operations, chosen by the key arguments, on the server in {@code args[0]}.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // With the bit expression below worked out over every combination of one bit from each
        // argument, the sum equals first + second, and hash has no effect.
        int notSecond = ~second;
        int notHash = ~hash;
        int either = notSecond | notHash;
        BleEventListener result;
        // getSession passes -1797932245 + 1797932246 = 1, so it takes the else branch and returns
        // the listener. start passes 762733807 + -762733807 = 0, which is not 1, so it logs and
        // starts, returning null.
        if (first * 51 + second * -49 + (first | hash) * -50 + (~(~first | notSecond | hash) | ~(either | first)) * 50
                + (~(first | notHash) | (~(notSecond | first) | ~either)) * 50 != 1) {
            BaseBleServer server = (BaseBleServer) args[0];
            int zero = 2 % 2;
            int next = stepA + 79;
            stepB = next % 128;
            int parity = next % 2;
            Log4KeysLogger log = BaseBleServer.logger;
            int seed = TextUtils.getCapsMode("", 0, 0) + 45599;
            Object[] out = new Object[1];
            decode("", seed, out);
            log.debug(((String) out[0]).intern());
            // Does nothing when BLE is disabled; otherwise it schedules the ready check.
            server.checkBleAndStart();
            int after = stepB + 83;
            stepA = after % 128;
            int afterParity = after % 2;
            result = null;
        } else {
            BaseBleServer server = (BaseBleServer) args[0];
            int zero = 2 % 2;
            int current = stepB;
            int next = current + 29;
            stepA = next % 128;
            int parity = next % 2;
            // The field set in the constructor; getSession casts it back to BleEventListener.
            result = server.sessionData;
            int after = current + 35;
            stepA = after % 128;
            int afterParity = after % 2;
        }
        return result;
    }

    public BaseBleServer(Scheduler scheduler, Context context, BleEventListener bleEventListener, BleConfig decodedIndication) {
        this.scheduler = scheduler;
        this.context = context;
        this.sessionData = bleEventListener;
        this.keyInfo = decodedIndication;
        // The Runnable drops isBleReady's boolean result; only the call's side effects matter when
        // the scheduler runs it.
        this.readyTask = this::isBleReady;
        this.connectTask = this::isScanning;
    }

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    public abstract void onEnable();

    protected abstract boolean isBleReady();

    private void checkBleAndStart() {
        int zero = 2 % 2;
        int next = stepA + 21;
        stepB = next % 128;
        int parity = next % 2;
        // BleSupportHelper decides. When it reports BLE as disabled, nothing is logged or
        // scheduled, and a later release or start is needed to try again.
        if (!BleSupportHelper.isBleEnabled(context)) {
            int skip = stepA + 13;
            stepB = skip % 128;
            int skipParity = skip % 2;
            return;
        }
        // A zero delay queues the ready task to run as soon as the scheduler reaches it.
        scheduler.replaceDelayed(readyTask, 0L);
    }

    /**
     * Decodes an encoded string with helpers resolved by reflection and stores it in {@code out[0]}.
     */
    private static void decode(String encoded, int seed, Object[] out) {
        // Any Throwable raised inside, whether from reflection or from a helper, ends up at the
        // outer catch and is rethrown without being declared.
        try {
            int zero = 2 % 2;
            Object source;
            if (encoded != null) {
                int next = decodeStepA + 49;
                decodeStepB = next % 128;
                int parity = next % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            // A null encoded string becomes a null array, so chars.length throws a
            // NullPointerException. That exception is rethrown through the outer catch.
            char[] chars = (char[]) source;
            // Holds the seed and the current position. The helper methods get this state object
            // and work on it.
            DecodeState3 state = new DecodeState3();
            state.seed = seed;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            // First pass: for each character, call the cached helper to get a long and unmask it
            // into values. When state.index reaches the end, the inner second pass turns values
            // into chars.
            outer: while (true) {
                // Nothing in this method increments state.index. Both passes depend on the helper
                // cached under 839647612 to move it forward, so the loops end only if that helper
                // advances it.
                if (state.index >= chars.length) {
                    char[] result = new char[length];
                    state.index = 0;
                    // Second pass: narrow each unmasked long to a char and advance through the
                    // same helper.
                    while (state.index < chars.length) {
                        int next = decodeStepA + 87;
                        decodeStepB = next % 128;
                        if (next % 2 == 0) {
                            result[state.index] = (char) (int) values[state.index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // The Method is looked up once per process and cached under this
                                // integer key; after that, later characters skip the class load
                                // and getMethod.
                                Object method = ReflectionCache.cache.get(839647612);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity()
                                            >> 16), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1006,
                                            15 - View.MeasureSpec.getSize(0));
                                    byte zeroByte = (byte) 0;
                                    byte startByte = (byte) zeroByte;
                                    Object[] name = new Object[1];
                                    buildName(zeroByte, startByte, (byte) startByte, name);
                                    // The helper must be a public static method with two Object
                                    // parameters; invoke is given a null receiver.
                                    method = helper.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.cache.put(839647612, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break outer;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        result[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(839647612);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class helper = (Class) ReflectionCache.loadClass((char) (packedPositionForGroup
                                        < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        TextUtils.getTrimmedLength("") + 1006,
                                        15 - (ViewConfiguration.getEdgeSlop() >> 16));
                                byte zeroByte = (byte) 0;
                                byte startByte = (byte) zeroByte;
                                Object[] name = new Object[1];
                                buildName(zeroByte, startByte, (byte) startByte, name);
                                method = helper.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(839647612, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break outer;
                        }
                        int after = decodeStepB + 123;
                        decodeStepA = after % 128;
                        int afterParity = after % 2;
                    }
                    // Only reached after both passes finish without a failure.
                    out[0] = new String(result);
                    return;
                }
                int next = decodeStepB + 21;
                decodeStepA = next % 128;
                int parity = next % 2;
                // The position is saved before the helper call, so the value goes back into the
                // slot of the character just read even if the helper moves state.index.
                int position = state.index;
                char current = chars[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // This second helper takes the character code and the state twice and must
                    // return a boxed Long. Any other return type fails the cast and is rethrown.
                    Object method = ReflectionCache.cache.get(19467782);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        char kind = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
                        int offset = Color.green(0) + 2233;
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass(kind, offset,
                                (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                + 19)).getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(19467782, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The mask decodeKey ^ 0x2c16bbe08905f4efL is the same for every character, so
                // each value is the helper result XORed with one constant.
                values[position] = longValue ^ (decodeKey ^ 0x2c16bbe08905f4efL);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(839647612);
                    if (method == null) {
                        char kind = (char) KeyEvent.getDeadChar(0, 0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class helper = (Class) ReflectionCache.loadClass(kind,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1005,
                                15 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte zeroByte = (byte) 0;
                        byte startByte = (byte) zeroByte;
                        Object[] name = new Object[1];
                        buildName(zeroByte, startByte, (byte) startByte, name);
                        method = helper.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(839647612, method);
                    }
                    ((Method) method).invoke(null, args);
                    // A successful advance loops back to read the next character; only a failure
                    // falls through to the break below.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Method.invoke wraps an exception thrown by a helper in an InvocationTargetException.
            // Rethrowing the cause lets callers see the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. Writing throw in front of its call tells the compiler
            // this path ends.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs through connectTask, which unregisterCallbacks puts at the front of the scheduler; the
     * boolean result is dropped.
     */
    protected abstract boolean isScanning();

    /**
     * Order: the ready task is removed first, then the scanning task goes to the front of the
     * queue.
     */
    private void unregisterCallbacks() {
        int zero = 2 % 2;
        int next = stepA + 101;
        stepB = next % 128;
        if (next % 2 == 0) {
            scheduler.remove(readyTask);
            scheduler.replaceAtFront(connectTask);
            int fault = 97 / 0;
        } else {
            // Removes the pending ready check, whether it was queued by start or by release.
            scheduler.remove(readyTask);
            scheduler.replaceAtFront(connectTask);
        }
    }

    /**
     * Despite its name, this logs a decoded message and unregisters; it sets no static fields.
     */
    public final void initStatics() {
        int zero = 2 % 2;
        int next = stepA + 103;
        stepB = next % 128;
        Log4KeysLogger log;
        Object message;
        if (next % 2 == 0) {
            log = logger;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int seed = 38954 << (scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode("", seed, out);
            message = out[0];
        } else {
            log = logger;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int seed = 38954 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode("", seed, out);
            message = out[0];
        }
        // The decoded text is interned before logging, as every decoded string in this class is.
        log.debug(((String) message).intern());
        // Unlike release, this does not run the BLE check afterwards.
        unregisterCallbacks();
        int after = stepB + 23;
        stepA = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Logs, unregisters, then runs the BLE check again. If BLE is enabled, the ready task is
     * queued once more behind the scanning task.
     */
    public final void release() {
        int zero = 2 % 2;
        int next = stepB + 41;
        stepA = next % 128;
        Log4KeysLogger log;
        Object message;
        if (next % 2 != 0) {
            log = logger;
            int seed = Color.green(0) * 11453;
            Object[] out = new Object[1];
            decode("", seed, out);
            message = out[0];
        } else {
            log = logger;
            int seed = 11149 - Color.green(0);
            Object[] out = new Object[1];
            decode("", seed, out);
            message = out[0];
        }
        log.debug(((String) message).intern());
        unregisterCallbacks();
        // Runs after unregistering, so the ready task that gets queued is the only copy left.
        checkBleAndStart();
    }

    /**
     * The dispatch arguments sum to 1, which selects the branch that returns sessionData.
     */
    public final BleEventListener getSession() {
        return (BleEventListener) dispatch(new Object[]{this}, -1797932245, 1797932246, System.identityHashCode(this));
    }

    /**
     * The dispatch arguments sum to 0, which selects the branch that logs and calls
     * checkBleAndStart.
     */
    public final void start() {
        dispatch(new Object[]{this}, 762733807, -762733807, System.identityHashCode(this));
    }

    /**
     * Gives subclasses the scheduler passed to the constructor.
     */
    protected final Scheduler getScheduler() {
        int zero = 2 % 2;
        int current = stepA;
        int next = current + 83;
        stepB = next % 128;
        int parity = next % 2;
        Scheduler scheduler = this.scheduler;
        int after = current + 55;
        stepB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return scheduler;
    }

    public final Context getContext() {
        int zero = 2 % 2;
        int next = stepB + 43;
        int current = stepA = next % 128;
        int parity = next % 2;
        Context context = this.context;
        int after = current + 19;
        stepB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return context;
    }

    public final BleConfig getKeyInfo() {
        int zero = 2 % 2;
        int next = stepB + 45;
        int current = next % 128;
        stepA = current;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        BleConfig keyInfo = this.keyInfo;
        current += 57;
        stepB = current % 128;
        if (current % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return keyInfo;
    }

    /**
     * The service name is decoded at each call and not cached. It is interned, and the service
     * returned is cast to BluetoothManager, so a service of another type throws
     * ClassCastException.
     */
    protected final BluetoothManager getBluetoothManager() {
        int zero = 2 % 2;
        int next = stepB + 25;
        stepA = next % 128;
        Context source;
        Object name;
        if (next % 2 != 0) {
            source = this.context;
            int seed = 39791 % AndroidCharacter.getMirror('5');
            Object[] out = new Object[1];
            decode("", seed, out);
            name = out[0];
        } else {
            source = this.context;
            int seed = AndroidCharacter.getMirror('0') + 39791;
            Object[] out = new Object[1];
            decode("", seed, out);
            name = out[0];
        }
        return (BluetoothManager) source.getSystemService(((String) name).intern());
    }

    /**
     * Called from the static initializer before any decode can run.
     */
    static void initDecodeKey() {
        decodeKey = 6502655760147819335L;
    }

    /**
     * Sets the table read by buildName and the offset stored beside it.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 252;
    }

    /**
     * Builds a reflective method name from the decode table and stores it in {@code out[0]}.
     */
    private static void buildName(byte lengthFactor, short start, int offset, Object[] out) {
        // The first byte comes from start; each later byte subtracts the next table entry from the
        // running value.
        int value = start * 4 + 74;
        int position = offset * 2 + 4;
        byte[] table = decodeTable;
        // With lengthFactor 0, as every caller passes, length is 1, so the loop writes one byte
        // and returns without reading the table.
        int length = 1 - lengthFactor * 3;
        byte[] bytes = new byte[length];
        int index;
        // The null-table branch reseeds value from length and position. initDecodeTable assigns an
        // array, so decode does not reach this branch once class initialization has run.
        if (table == null) {
            value = length + -position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) value;
            if (nextIndex == length) {
                // The hibyte constructor with 0 turns each byte into a char with a zero high byte.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -table[position];
            position++;
            index = nextIndex;
        }
    }

    /**
     * Generic erasure turns the cast into a no-op, so a checked throwable passes through without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
