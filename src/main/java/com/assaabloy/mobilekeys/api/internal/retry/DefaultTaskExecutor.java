/*
 * Watches task lifecycle events and hands follow-up work to a private single-thread scheduler.
 * When a task reports it has started, the observer logs the task's simple class name and queues a
 * RetryTask that drives a TransactionCallable bound to this observer and the task, under the
 * default retry policy. When a task reports it has finished, it logs again and queues a
 * OnceTaskStarter that receives the executor supplied at construction. Log messages and the
 * scheduler thread's name are built at run time by decodeString, which assembles characters from
 * static key tables with helper methods looked up by reflection and cached in ReflectionCache.
 * Static counters shared by every method are advanced modulo 128 on each call.
 */
package com.assaabloy.mobilekeys.api.internal.retry;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.codec.decoder.DecodeState4;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * All instances share the static tables and counters, but each instance owns its own scheduler.
 */
public class DefaultTaskExecutor implements TaskObserver {
    /**
     * Holds the byte deltas read by decodeName; initDecodeTable sets it, and the static
     * initializer calls that first.
     */
    private static byte[] decodeTable = null;
    private static int decodeTableSize = 0;
    /**
     * tableKey, charKey and builderKey are assigned in initKeys and feed decodeString's index and
     * length arithmetic, mostly after an XOR with a fixed 64-bit mask truncated to int.
     */
    private static int tableKey;
    private static int builderKey;
    /**
     * Source table for decodeString; when it is null, the shortData table is read instead.
     */
    private static byte[] byteData;
    private static short[] shortData;
    private static int charKey;
    /**
     * decodeString updates branchCounter and branchState, and the public methods update
     * callCounter and callState; each update applies % 128 to a non-negative sum, so the values
     * stay in 0..127.
     */
    private static int branchCounter;
    private static int branchState;
    private static int callCounter;
    private static int callState;
    /**
     * Created in the static initializer after the key tables, so it exists before any instance
     * method logs.
     */
    private static final Log4KeysLogger logger;
    private OnceTaskStarter reflector;
    /**
     * Has a single worker thread, so every RetryTask and OnceTaskStarter queued by started and
     * finished runs one at a time, in submission order. The factory below runs once for each
     * thread it creates.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        int zero = 2 % 2;
        // Each of these five arguments is a fixed constant adjusted by a platform value that is
        // either shifted or reduced to a sign (-1, 0 or 1).
        byte xorKey = (byte) (29 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        int builderSeed = -1363296494 - MotionEvent.axisFromString("");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        short addKey = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 85);
        int offset = 2056284174 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int lengthSeed = -43 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] out;
        Object[] outRef = out = new Object[1];
        // decodeString writes its result into out[0]; outRef is the same array, so the cast below
        // reads that result.
        decodeString(xorKey, builderSeed, addKey, offset, lengthSeed, out);
        String threadName = ((String) outRef[0]).intern();
        // The worker thread gets the decoded name, which makes it identifiable in thread dumps.
        Thread thread = new Thread(runnable, threadName);
        int counter = DefaultTaskExecutor.callCounter + 117;
        DefaultTaskExecutor.callState = counter % 128;
        int parity = counter % 2;
        return thread;
    });
    /**
     * Passed to each OnceTaskStarter; retries do not use it and stay on the scheduler.
     */
    private final Executor workExecutor;

    static {
        // initDecodeTable runs before initKeys and before the logger is created, so decodeName and
        // decodeString have their tables by the time any instance exists.
        initDecodeTable();
        branchCounter = 0;
        branchState = 1;
        callCounter = 0;
        callState = 1;
        initKeys();
        logger = LoggerFactory2.createLogger(DefaultTaskExecutor.class);
        int counter = callCounter + 45;
        callState = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Keeps the caller's executor as given; no thread starts here, because the scheduler creates
     * its thread only when the first task is submitted.
     */
    public DefaultTaskExecutor(Executor workExecutor) {
        this.workExecutor = workExecutor;
    }

    /**
     * Synchronized on this instance, like finished. False is the only value this method returns.
     */
    @Override
    public final synchronized boolean canStart() {
        int zero = 2 % 2;
        // Both counter updates start from the same read of callState, so the second update
        // overwrites the first.
        int state = callState;
        int counter = state + 109;
        callCounter = counter % 128;
        int parity = counter % 2;
        int nextCounter = state + 109;
        callCounter = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            try {
                int trap = 12 / 0;
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * Logs the finished task's simple class name, then queues a OnceTaskStarter for that task on
     * the scheduler, passing workExecutor along with it.
     */
    @Override
    public final synchronized void finished(TaskProvider task) {
        int zero = 2 % 2;
        Log4KeysLogger log = logger;
        byte xorKey = (byte) (44 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int builderSeed = -1363296490 + (KeyEvent.getMaxKeyCode() >> 16);
        short addKey = (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 86);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 2056284131;
        int lengthSeed = (ViewConfiguration.getScrollBarSize() >> 8) - 35;
        Object[] out;
        Object[] outRef = out = new Object[1];
        decodeString(xorKey, builderSeed, addKey, offset, lengthSeed, out);
        // getSimpleName is empty for anonymous classes, so the log argument may be blank for such
        // tasks.
        log.debug(((String) outRef[0]).intern(), task.getClass().getSimpleName());
        // execute returns at once; the starter runs later on the single scheduler thread, after
        // anything queued before it.
        executor.execute(new OnceTaskStarter(task, workExecutor));
        int counter = callState + 101;
        callCounter = counter % 128;
        if (counter % 2 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Not synchronized, unlike canStart and finished, so it may run at the same time as them; it
     * touches only the logger, the scheduler and the shared counters.
     */
    @Override
    public final void started(TaskProvider task) {
        int zero = 2 % 2;
        Log4KeysLogger log = logger;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        byte xorKey = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 85);
        int builderSeed = -1363296476 - Color.red(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short addKey = (short) (-57 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        int offset = 2056284147 - (byte) KeyEvent.getModifierMetaStateMask();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int lengthSeed = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 27;
        Object[] out;
        Object[] outRef = out = new Object[1];
        decodeString(xorKey, builderSeed, addKey, offset, lengthSeed, out);
        log.debug(((String) outRef[0]).intern(), task.getClass().getSimpleName());
        // The callable wraps this observer together with the task, and the RetryTask also receives
        // the scheduler it runs on.
        executor.execute(new RetryTask(executor, new TransactionCallable(this, task), RetryPolicy.createDefault()));
        int counter = callCounter + 25;
        callState = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string from the key tables and stores it in out[0].
    private static void decodeString(byte xorKey, int builderSeed, short addKey, int offset, int lengthSeed,
            Object[] out) {
        // Works in two phases: it first finds a length, then builds that many characters. Any
        // reflective failure breaks out of the labelled block to the rethrow code at the end, so
        // out[0] is never left unset without an exception.
        try {
            int zero = 2 % 2;
            DecodeState4 state = new DecodeState4();
            StringBuilder builder = new StringBuilder();
            // charKey is read once here and passed, with lengthSeed, to the cached two-int helper
            // that returns the string length.
            int key = charKey;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] lengthArgs = new Object[2];
                    lengthArgs[1] = key;
                    lengthArgs[0] = lengthSeed;
                    // Helper methods are cached in ReflectionCache.methodCache under fixed integer
                    // keys, so decodeClass and getMethod run only on the first lookup. The
                    // table-index call below uses the same key, so both calls share one Method.
                    Object lengthMethod = ReflectionCache.methodCache.get(1387733312);
                    if (lengthMethod == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        float complexToFloat = TypedValue.complexToFloat(0);
                        lengthMethod = ((Class) ReflectionCache.decodeClass((char) (1
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                940 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                16 - ExpandableListView.getPackedPositionGroup(0L)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1387733312, lengthMethod);
                    }
                    // Invoking with a null receiver requires a static method; the Integer it
                    // returns is unboxed here.
                    length = (Integer) ((Method) lengthMethod).invoke(null, lengthArgs);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int useTable;
                // A length of -1 means the helper gave no length directly; the length is then read
                // from byteData or shortData below.
                if (length == -1) {
                    int counter = branchCounter + 81;
                    branchState = counter % 128;
                    int parity = counter % 2;
                    useTable = 1;
                } else {
                    useTable = 0;
                }
                if (useTable != 0) {
                    int counterBase = branchCounter;
                    int counter = counterBase + 119;
                    branchState = counter % 128;
                    if (counter % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    // Each entry of a non-null byteData is passed through a second cached
                    // single-int helper into a new array of the same length; an empty table yields
                    // an empty array.
                    byte[] data = byteData;
                    if (data != null) {
                        counterBase += 37;
                        branchState = counterBase % 128;
                        int dataLength;
                        byte[] decoded;
                        if (counterBase % 2 == 0) {
                            dataLength = data.length;
                            decoded = new byte[dataLength];
                        } else {
                            dataLength = data.length;
                            decoded = new byte[dataLength];
                        }
                        for (int index = 0; index < dataLength; index++) {
                            byte raw = data[index];
                            byte byteValue;
                            try {
                                Object[] byteArgs = {(int) raw};
                                Object byteMethod = ReflectionCache.methodCache.get(42343022);
                                if (byteMethod == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class decoderClass = (Class) ReflectionCache.decodeClass((char) (31444
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1803,
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18);
                                    byte nameKey = (byte) 0;
                                    byte namePosition = (byte) (nameKey - 1);
                                    Object[] name = new Object[1];
                                    // decodeName writes the helper's method name into name[0]
                                    // before getMethod uses it.
                                    decodeName(nameKey, namePosition, (byte) (namePosition + 1), name);
                                    byteMethod = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(42343022, byteMethod);
                                }
                                byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = byteValue;
                        }
                        data = decoded;
                    }
                    if (data != null) {
                        byte[] table = byteData;
                        int tableKeyValue = tableKey;
                        int tableIndex;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = tableKeyValue;
                            indexArgs[0] = offset;
                            Object indexMethod = ReflectionCache.methodCache.get(1387733312);
                            if (indexMethod == null) {
                                indexMethod = ((Class) ReflectionCache.decodeClass((char) (48
                                        - AndroidCharacter.getMirror('0')), (android.os.Process.myPid() >> 22) + 940,
                                        (ViewConfiguration.getTapTimeout() >> 16) + 16))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(1387733312, indexMethod);
                            }
                            // The table index comes from the shared two-int helper, called this
                            // time with offset and tableKey.
                            tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // On the byte-table path, the length is the masked table entry plus the
                        // masked charKey, truncated to a byte, so it lies in -128..127.
                        length = (byte) ((byte) (int) (table[tableIndex] ^ 0xd6d35beeb685e1d4L)
                                + (int) (charKey ^ 0xd6d35beeb685e1d4L));
                    } else {
                        // Without a byte table, the length comes from shortData at offset plus the
                        // masked tableKey, and is truncated to a short.
                        length = (short) ((short) (int) (shortData[offset + (int) (tableKey ^ 0xd6d35beeb685e1d4L)]
                                ^ 0xd6d35beeb685e1d4L) + (int) (charKey ^ 0xd6d35beeb685e1d4L));
                    }
                }
                // A length of zero or less skips character generation, and out[0] becomes the
                // empty string.
                if (length > 0) {
                    // The read position starts near the end of this string's slice and moves down
                    // one index for each later character; the table path starts one entry higher.
                    int start = offset + length - 2 + (int) (tableKey ^ 0xd6d35beeb685e1d4L);
                    int extra;
                    if (useTable != 0) {
                        int counter = branchState + 73;
                        branchCounter = counter % 128;
                        int parity = counter % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    state.index = start + extra;
                    int builderKeyValue = builderKey;
                    Object target;
                    try {
                        Object[] builderArgs = new Object[4];
                        builderArgs[3] = builder;
                        builderArgs[2] = builderKeyValue;
                        builderArgs[1] = builderSeed;
                        builderArgs[0] = state;
                        Object builderMethod = ReflectionCache.methodCache.get(931731501);
                        if (builderMethod == null) {
                            builderMethod = ((Class) ReflectionCache.decodeClass((char) (android.os.Process.myTid()
                                    >> 22), View.MeasureSpec.getMode(0) + 586, 54 - KeyEvent.normalizeMetaState(0)))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(931731501, builderMethod);
                        }
                        // The four-argument helper receives the state, builderKey, builderSeed and
                        // the builder. It returns the object that the first character, left in
                        // state.current, is appended to.
                        target = ((Method) builderMethod).invoke(null, builderArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) target).append(state.current);
                    // Each character is kept as previous, because the next one is computed
                    // relative to it.
                    state.previous = state.current;
                    byte[] source = byteData;
                    if (source != null) {
                        int sourceLength = source.length;
                        byte[] decoded = new byte[sourceLength];
                        for (int index = 0; index < sourceLength; index++) {
                            int counter = branchCounter + 121;
                            branchState = counter % 128;
                            int parity = counter % 2;
                            decoded[index] = (byte) (int) (source[index] ^ 0xd6d35beeb685e1d4L);
                        }
                        source = decoded;
                    }
                    int hasBytes = source != null ? 1 : 0;
                    // The first character already counts, so the loop adds length - 1 more.
                    state.count = 1;
                    while (state.count < length) {
                        int counter = branchState + 73;
                        int counterMod = counter % 128;
                        branchCounter = counterMod;
                        if (counter % 2 != 0) {
                            throw null;
                        }
                        if (hasBytes != 0) {
                            counterMod += 41;
                            branchState = counterMod % 128;
                            int parity = counterMod % 2;
                            byte value = (byte) (int) (byteData[state.index--] ^ 0xd6d35beeb685e1d4L);
                            // Each next character is previous + ((masked entry + addKey) ^
                            // xorKey), narrowed to a char. For example, previous 65, entry 3,
                            // addKey 2 and xorKey 1 give (3 + 2) ^ 1 = 4, so the new character is
                            // 69.
                            state.current = (char) (state.previous + ((byte) (value + addKey) ^ xorKey));
                        } else {
                            // The short table follows the same rule, using 16-bit entries.
                            short value = (short) (int) (shortData[state.index--] ^ 0xd6d35beeb685e1d4L);
                            state.current = (char) (state.previous + ((short) (value + addKey) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // Reached only when no helper call failed.
                out[0] = builder.toString();
                return;
            }
            // A reflective call wraps an exception thrown by the helper in an
            // InvocationTargetException, so its cause is rethrown when present to surface the
            // helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave this method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the fixed keys that decodeString reads; the static initializer calls it after
     * initDecodeTable.
     */
    static void initKeys() {
        tableKey = 871004643;
        charKey = -1232739871;
        builderKey = -406347525;
        byteData = new byte[]{};
    }

    /**
     * Sets the delta table used by decodeName, together with decodeTableSize.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeTableSize = 128;
    }

    // Builds a method name from the decode table and stores it in out[0].
    private static void decodeName(byte lengthKey, short position, byte valueKey, Object[] out) {
        // The first table read is at position + 5, because index is incremented before each read.
        int index = position + 4;
        byte[] table = decodeTable;
        int value = 118 - valueKey * 3;
        // The output length is 1 - 2 * lengthKey, so a lengthKey of 0 gives one byte and a
        // negative key gives a longer name.
        int length = 1 - lengthKey * 2;
        byte[] chars = new byte[length];
        int written;
        // When the table is null, the start position is added to the initial value; both branches
        // begin writing at index 0.
        if (table == null) {
            written = 0;
            value = index + value;
        } else {
            written = 0;
        }
        while (true) {
            index++;
            int next = written + 1;
            chars[written] = (byte) value;
            // The loop writes a byte and stops once length bytes are written; with a length of 1
            // it returns before reading the table.
            if (next == length) {
                // The String(byte[], int) constructor uses 0 as the high byte of every char, so
                // each byte, taken as unsigned, maps to a char in 0..255.
                out[0] = new String(chars, 0);
                return;
            }
            // Each further byte is the previous value plus the next table delta; the sum is kept
            // in an int and narrowed when stored.
            byte delta = table[index];
            written = next;
            value = delta + value;
        }
    }

    /**
     * Casting to the unchecked type T lets a checked Throwable be thrown from a method with no
     * matching throws clause. The RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
