/*
 * Runs a unit of work that reports success or failure, and retries it on a scheduled executor with
 * a growing delay until a policy's retry limit is reached. Each attempt's Result may carry a
 * follow-up Task2, which is handed to the same executor when the attempt succeeds or when retries
 * run out. Log texts are built at run time by decodeString, which takes characters from static
 * tables and combines them through static methods found by reflection and cached in
 * ReflectionCache. Static counters modulo 128 are updated along the way, and in two places their
 * parity selects a branch.
 */
package com.assaabloy.mobilekeys.api.internal.retry;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.decoder.runtime.CounterHolder;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A future whose value is set only on a successful attempt. The same instance is rescheduled for
 * each retry: run is overridden without calling the superclass version, so the future stays
 * incomplete between attempts and can be run again.
 */
class RetryTask extends FutureTask<RetryTask.Result> {

    /**
     * Bytes read by decodeText, starting at a position derived from its byte argument; filled by
     * initStringBytes before any decoding.
     */
    private static byte[] stringBytes = null;
    private static int stringOffset = 0;
    /**
     * Passed unchanged to the second reflective step of decodeString for each position.
     */
    private static long hashSeed;
    /**
     * Characters indexed by decodeString, at index*hash or hash+index depending on counter parity.
     */
    private static char[] charTable;
    /**
     * Rolling counters kept modulo 128; decodeString reads sequence and writes sequenceNext, and
     * the other two are updated by turns across methods.
     */
    private static int sequence;
    private static int sequenceNext;
    private static int indexState;
    private static int stateIndex;
    private static final Log4KeysLogger logger;
    /**
     * Placeholder for an attempt whose callable threw, so run treats the exception as a failure
     * with no follow-up task.
     */
    private static Result emptyResult;

    static {
        // The tables must be filled before the logger and the placeholder are created, because any
        // decode reads them. Worked counter: stateIndex 1 + 87 = 88, so indexState becomes 88.
        initStringBytes();
        sequence = 0;
        sequenceNext = 1;
        indexState = 0;
        stateIndex = 1;
        initTables();
        logger = LoggerFactory2.createLogger(RetryTask.class);
        emptyResult = new Result(false, null);
        int counter = stateIndex + 87;
        indexState = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Failed attempts so far, incremented before it is compared with the limit. With a maximum of
     * 3, failures one to three reschedule and the fourth gives up, so the callable runs at most
     * four times.
     */
    private int retryCount = 0;
    private final Callable<Result> callable;
    private final ScheduledExecutorService executor;
    private final RetryPolicy retryPolicy;
    /**
     * Delay before the next retry, in the policy's time unit; it grows after each scheduling.
     * Example: a start of 100 with factor 2 gives waits of 100, 200, 400.
     */
    private int delay;

    /**
     * Outcome of one attempt: whether it succeeded and an optional task to run afterwards.
     */
    static final class Result {
        final boolean succeeded;
        /**
         * May be null; notifyListener then queues nothing.
         */
        final Task2 next;

        Result(boolean succeeded, Task2 next) {
            this.succeeded = succeeded;
            this.next = next;
        }
    }

    /**
     * The callable also goes to the superclass, but run calls the stored field directly, so the
     * superclass run logic is never used.
     */
    RetryTask(ScheduledExecutorService executor, Callable<Result> callable, RetryPolicy policy) {
        super(callable);
        this.callable = callable;
        this.executor = executor;
        retryPolicy = policy;
        // The starting delay comes from the policy through RetryPolicy.dispatch and is unboxed
        // from an Integer.
        delay = ((Integer) RetryPolicy.dispatch(new Object[]{policy}, 57074093, -57074093, System.identityHashCode(policy))).intValue();
    }

    /**
     * Schedules this instance once more, then grows the delay, so the first retry waits the
     * starting delay and the factor only applies to later retries.
     */
    private void scheduleRetry() {
        int unused = 2 % 2;
        int counter = stateIndex + 111;
        indexState = counter % 128;
        int parity = counter % 2;
        // Scheduling this object works because a FutureTask is a Runnable; the executor calls the
        // overridden run again.
        executor.schedule(this, delay, retryPolicy.getTimeUnit());
        delay *= retryPolicy.getBackoffFactor();
        int counterAfter = indexState + 3;
        stateIndex = counterAfter % 128;
        int parityAfter = counterAfter % 2;
    }

    /**
     * Hands the follow-up task to the executor wrapped in a TaskRunnable, so it runs
     * asynchronously and not on the retry thread.
     */
    private void notifyListener(Task2 next) {
        int unused = 2 % 2;
        int counter = stateIndex + 103;
        indexState = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A null next means the attempt produced nothing to follow up.
        if (next != null) {
            executor.execute(new TaskRunnable(next));
        }
        int counterAfter = indexState + 43;
        stateIndex = counterAfter % 128;
        if (counterAfter % 2 == 0) {
            throw null;
        }
    }

    /**
     * One attempt: calls the callable, then decides whether to finish, reschedule or give up.
     */
    @Override
    public void run() {
        int unused = 2 % 2;
        // Starts from the failure placeholder so that an exception thrown by the callable falls
        // through to the failure branch below.
        Result result = emptyResult;
        try {
            result = callable.call();
        } catch (Exception cmnf) {
            // Builds the warning text; the arguments passed to decodeString come from platform
            // calls on empty or zero inputs.
            int decodedLength = 30 - TextUtils.lastIndexOf("", '0');
            int decodeHash = ViewConfiguration.getTouchSlop() >> 8;
            float pointLength = PointF.length(0.0F, 0.0F);
            char decodeKey = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 12736);
            Object[] decoded = new Object[1];
            decodeString(decodedLength, decodeHash, decodeKey, decoded);
            // The decoded text is interned and logged with the caught exception; the attempt then
            // counts as failed.
            logger.warn(((String) decoded[0]).intern(), cmnf);
        }
        if (!result.succeeded) {
            int counter = indexState + 55;
            stateIndex = counter % 128;
            int parity = counter % 2;
            retryCount++;
            // Limit check after the increment, so the limit is the number of retries, not of total
            // attempts.
            if (retryCount > retryPolicy.getMaxRetries()) { // Max tries
                int decodedLength = TextUtils.indexOf("", "", 0, 0) + 50;
                int decodeHash = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 31;
                char decodeKey = (char) (Color.red(0) + 44285);
                Object[] decoded = new Object[1];
                decodeString(decodedLength, decodeHash, decodeKey, decoded);
                // Logged together with the configured maximum.
                logger.warn(((String) decoded[0]).intern(), Integer.valueOf(retryPolicy.getMaxRetries()));
                // Giving up still queues the follow-up task; set is called only on the success
                // branch, so the future is not completed here.
                notifyListener(result.next);
            } else {
                int decodedLength = View.getDefaultSize(0, 0) + 55;
                int decodeHash = 81 - ExpandableListView.getPackedPositionType(0L);
                char decodeKey = (char) (30471 - Color.argb(0, 0, 0, 0));
                Object[] decoded = new Object[1];
                decodeString(decodedLength, decodeHash, decodeKey, decoded);
                logger.debug(((String) decoded[0]).intern(), Integer.valueOf(retryCount));
                // Reschedules this same instance; retryCount and delay carry over into the next
                // attempt.
                scheduleRetry();
                int counterAfter = stateIndex + 25;
                indexState = counterAfter % 128;
                int parityAfter = counterAfter % 2;
            }
        } else { // Success
            // The follow-up is queued before set completes the future, so it can already be queued
            // when get returns.
            notifyListener(result.next);
            set(result);
        }
    }

    /**
     * Run once from the static initializer, before any call to decodeString.
     */
    static void initTables() {
        charTable = new char[]{};
        hashSeed = 3400462646912431749L;
    }

    /**
     * Run first in the static initializer, so decodeText can read these bytes.
     */
    static void initStringBytes() {
        stringBytes = new byte[]{};
        stringOffset = 182;
    }

    /**
     * Builds a String of _length characters into strings[0] in two passes. The first pass computes
     * one long per position through three cached reflective calls: a lookup on the table
     * character, a combining step using position, hashSeed and index, and a call on holder. The
     * second pass narrows each long to a char. Each Method is found once, from a class given by
     * ReflectionCache.loadClass and a name built by decodeText, and then kept in methodCache under
     * an integer key. Any failure is unwrapped and rethrown unchecked.
     */
    private static void decodeString(int _length, int hash, char index, Object[] strings) {
        try {
            int unused = 2 % 2;
            CounterHolder holder = new CounterHolder();
            // One computed value per output character, filled in by position.
            long[] values = new long[_length];
            holder.index = 0;
            Throwable failure;
            while (true) {
                // The loop never increments holder.index itself; it relies on the reflective call
                // that takes holder to move it forward.
                if (holder.index < _length) {
                    int counter = sequence + 1;
                    sequenceNext = counter % 128;
                    // Counter parity picks how the table is indexed. Example: hash 3 at position 2
                    // reads index 6 here and index 5 in the other branch.
                    if (counter % 2 == 0) {
                        int position = holder.index;
                        char ch = charTable[holder.index * hash];
                        long charValue;
                        try {
                            Object[] args = {(int) ch};
                            // Cache hit skips the class load and name lookup; a miss fills the
                            // shared cache for later calls and the other branch.
                            Object method = ReflectionCache.methodCache.get(-1686882066);
                            if (method == null) {
                                char classKey = (char) (View.resolveSizeAndState(0, 0, 0) + 47457);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey,
                                        1150 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        TextUtils.getCapsMode("", 0, 0) + 19);
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) byte_low, o);
                                // A public method taking one int, named by decodeText.
                                method = clazz.getMethod((String) o[0], int.class);
                                ReflectionCache.methodCache.put(-1686882066, method);
                            }
                            // A static method, so the receiver is null; the Long result is
                            // unboxed.
                            charValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        long offset = holder.index;
                        long hs = hashSeed;
                        long finalValue;
                        try {
                            // The table value, position, seed and key character are combined into
                            // the final value for this position.
                            Object[] args = new Object[]{charValue, offset, hs, (int) index};
                            Object method = ReflectionCache.methodCache.get(-489853958);
                            if (method == null) {
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass((char) (TextUtils.getTrimmedLength("")
                                        + 58377), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1021,
                                        18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) (byte_low + 2), o);
                                method = clazz.getMethod((String) o[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-489853958, method);
                            }
                            finalValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        // Stored at the position read before the calls, in case holder.index
                        // changes during them.
                        values[position] = finalValue;
                        try {
                            // The same holder is passed twice; this call is what advances the
                            // loop.
                            Object[] args = new Object[]{holder, holder};
                            Object method = ReflectionCache.methodCache.get(-1271829362);
                            if (method == null) {
                                char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey,
                                        1287 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        KeyEvent.getDeadChar(0, 0) + 27);
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) (byte_low + 1), o);
                                method = clazz.getMethod((String) o[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    } else {
                        int position = holder.index;
                        char ch = charTable[hash + holder.index];
                        long charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.methodCache.get(-1686882066);
                            if (method == null) {
                                char classKey = (char) (47457 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey,
                                        (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1149,
                                        18 - TextUtils.lastIndexOf("", '0', 0, 0));
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) byte_low, o);
                                method = clazz.getMethod((String) o[0], int.class);
                                ReflectionCache.methodCache.put(-1686882066, method);
                            }
                            charValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        long offset = holder.index;
                        long hs = hashSeed;
                        long finalValue;
                        try {
                            Object[] args = new Object[]{charValue, offset, hs, (int) index};
                            Object method = ReflectionCache.methodCache.get(-489853958);
                            if (method == null) {
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                        '0') + 58378), 1020 - TextUtils.indexOf("", '0', 0, 0),
                                        18 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) (byte_low + 2), o);
                                method = clazz.getMethod((String) o[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-489853958, method);
                            }
                            finalValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        values[position] = finalValue;
                        try {
                            Object[] args = new Object[]{holder, holder};
                            Object method = ReflectionCache.methodCache.get(-1271829362);
                            if (method == null) {
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass((char) View.MeasureSpec.makeMeasureSpec(0,
                                        0), TextUtils.indexOf("", "", 0) + 1286,
                                        27 - (ViewConfiguration.getScrollBarSize() >> 8));
                                byte byte_index = (byte) 0;
                                byte byte_low = (byte) byte_index;
                                Object[] o = new Object[1];
                                decodeText(byte_index, byte_low, (byte) (byte_low + 1), o);
                                method = clazz.getMethod((String) o[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    int counterAfter = sequence + 115;
                    sequenceNext = counterAfter % 128;
                    int parityAfter = counterAfter % 2;
                    continue;
                }
                // Second pass: each computed value becomes one character.
                char chars[] = new char[_length];
                holder.index = 0;
                while (true) {
                    // Ends once holder has been advanced past the last position.
                    if (holder.index >= _length) {
                        strings[0] = new String(chars);
                        return;
                    }
                    // The cast keeps only the low 16 bits of each value.
                    chars[holder.index] = (char) ((int) values[holder.index]);
                    try {
                        Object[] args = new Object[]{holder, holder};
                        Object method = ReflectionCache.methodCache.get(-1271829362);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1285,
                                    (KeyEvent.getMaxKeyCode() >> 16) + 27);
                            byte byte_index = (byte) 0;
                            byte byte_low = (byte) byte_index;
                            Object[] o = new Object[1];
                            decodeText(byte_index, byte_low, (byte) (byte_low + 1), o);
                            method = clazz.getMethod((String) o[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1271829362, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                }
                break;
            }
            // Reflective calls wrap exceptions in InvocationTargetException, so the cause is
            // thrown when there is one, to surface the real error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves unchanged through the unchecked rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Writes k*2+1 bytes: the first is 71+s, and each next one is the previous minus
     * stringBytes[hash], with hash starting at 4-4b and moving up one byte each step.
     */
    private static void decodeText(int k, byte b, short s, Object[] strings) {
        int decodeAlpha1 = (71 + s);
        int hash = (4 - (b * 4));
        byte[] array = stringBytes;
        byte[] letters = new byte[(k * 2) + 1];
        int key = -1;
        // With no byte array, the start value and position are shifted instead.
        if(array == null)
        {
            decodeAlpha1 += (-(k * 2));
            hash += 1;
        }
        while(true)
        {
            key++;
            letters[key] = (byte)decodeAlpha1;
            if(key == k * 2)
            {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255 instead of
                // decoding it as a charset.
                strings[0] = new String(letters, 0);
                break;
            }
            decodeAlpha1 += (-array[hash]);
            hash += 1;
        }
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * pass through. The return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
