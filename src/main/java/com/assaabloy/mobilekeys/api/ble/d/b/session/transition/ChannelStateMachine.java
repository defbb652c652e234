/*
 * Runs four independent countdown timers: active, idle, pending and closing. Each timer is a
 * ScheduledCallbackTask built by init with this machine as its callback. A start call marks a
 * timer scheduled and hands it to the scheduler. A stop call clears the flag and removes it.
 * Expiries come back through onResult, or through invokeTask and runTask, and each one forwards
 * the state and its delay to the StateListener. init must run before any start, stop or reset
 * call, since the timer fields are null until then.
 */
package com.assaabloy.mobilekeys.api.ble.d.b.session.transition;

import com.assaabloy.mobilekeys.api.ble.text.StringDecodeException;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.executor.ResultCallback;
import com.assaabloy.mobilekeys.api.internal.executor.ScheduledCallbackTask;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.decoder.state.DecodeState2;

import java.lang.reflect.Method;

// Schedules and cancels the active, idle, pending and closing timers and reports
// each expiry to the state listener.
public class ChannelStateMachine implements ResultCallback {

    /**
     * Set once by initCounter in the static initializer, then passed with every character to the
     * first reflective helper in decrypt.
     */
    private static int xKey;
    private static final Log4KeysLogger log;
    private ScheduledCallbackTask<TaggedValue<CommandListener>> activeQueue;
    private ScheduledCallbackTask<TaggedValue<CommandListener>> idleQueue;
    private ScheduledCallbackTask<TaggedValue<CommandListener>> pendingQueue;
    private ScheduledCallbackTask<TaggedValue<CommandListener>> closingQueue;
    /**
     * Receives every expiry as the expired state plus the delay that was scheduled for it.
     */
    private StateListener<CommandListener> stateListener;

    static {
        // Runs first, so xKey is set before any later decrypt call reads it.
        initCounter();
        log = LoggerFactory2.createLogger(ChannelStateMachine.class);
    }

    /**
     * Each timer keeps its own fixed delay. Calling init again replaces the timers without
     * stopping the old ones, so scheduled old tasks stay with the scheduler.
     */
    public final void init(Scheduler scheduler, StateListener<CommandListener> listener,
                     long activeTimeout, long idleTimeout, long pendingTimeout,
                     long closingTimeout) {
        stateListener = listener;
        activeQueue = new ScheduledCallbackTask<>(scheduler, this, activeTimeout, true);
        idleQueue = new ScheduledCallbackTask<>(scheduler, this, idleTimeout, true);
        pendingQueue = new ScheduledCallbackTask<>(scheduler, this, pendingTimeout, true);
        closingQueue = new ScheduledCallbackTask<>(scheduler, this, closingTimeout, true);
    }

    /**
     * The start and stop methods are synchronized, so the read of the scheduled flag in activate
     * or deactivate and its update cannot interleave with another start or stop on this machine.
     */
    public final synchronized void startIdle() {
        activate(idleQueue, CommandListener.IDLE);
    }

    public final synchronized void stopIdle() {
        deactivate(idleQueue, CommandListener.IDLE);
    }

    public final synchronized void startActive() {
        activate(activeQueue, CommandListener.ACTIVE);
    }

    public final synchronized void stopActive() {
        deactivate(activeQueue, CommandListener.ACTIVE);
    }

    public final synchronized void startPending() {
        activate(pendingQueue, CommandListener.PENDING);
    }

    public final synchronized void stopPending() {
        deactivate(pendingQueue, CommandListener.PENDING);
    }

    public final synchronized void startClosing() {
        activate(closingQueue, CommandListener.CLOSING);
    }

    public final synchronized void stopClosing() {
        deactivate(closingQueue, CommandListener.CLOSING);
    }

    /**
     * reset itself holds no lock, but each stop call locks on its own. Stopping a timer that is
     * not scheduled does nothing, so reset can be called at any time after init.
     */
    public final void reset() {
        log.trace(decrypt(7, true, 51, "", 123));
        stopPending();
        stopClosing();
        stopActive();
        stopIdle();
    }

    @Override
    public final void onResult(Object result) {
        // Any result that is not a TaggedValue fails with ClassCastException.
        TaggedValue<CommandListener> taggedValue = (TaggedValue<CommandListener>) result;
        stateListener.onStateChange(taggedValue.getValue(), taggedValue.getKey());
    }

    /**
     * Example: with idleTimeout 30000, startIdle builds a TaggedValue of IDLE and 30000, stores it
     * as the payload, and calls replaceDelayed(idleQueue, 30000). The flag is set before the
     * hand-off, so a second start throws StringDecodeException instead of scheduling twice.
     */
    private static void activate(ScheduledCallbackTask<TaggedValue<CommandListener>> queue, CommandListener listener) {
        if (!queue.scheduled) {
            long delay = queue.delayMillis;
            TaggedValue<CommandListener> taggedValue = new TaggedValue<>(listener, delay);
            log.trace(decrypt(21, true, 42, "", 124), listener.label, taggedValue.hashCode(), queue.delayMillis);
            queue.payload = taggedValue;
            queue.scheduled = true;
            queue.scheduler.replaceDelayed(queue, queue.delayMillis);
        } else {
            throw new StringDecodeException(listener.label + decrypt(20, true, 22, "", 124), true);
        }
    }

    /**
     * Stopping is idempotent. A second stop finds the flag already false and skips both the log
     * and the scheduler removal.
     */
    private static void deactivate(ScheduledCallbackTask<TaggedValue<CommandListener>> queue, CommandListener listener) {
        if (queue.scheduled) {
            log.trace(decrypt(4, true, 20, "", 121), listener.label);
            queue.scheduled = false;
            queue.scheduler.remove(queue);
        }
    }

    static void initCounter() {
        xKey = -1860099699;
    }

    /**
     * objects[0] must hold the machine and objects[1] the tagged value. The listener receives the
     * same arguments as in onResult.
     */
    private static Object runTask(Object[] objects) {
        ChannelStateMachine stateMachine = (ChannelStateMachine) objects[0];
        TaggedValue<CommandListener> taggedValue = (TaggedValue<CommandListener>) objects[1];
        stateMachine.stateListener.onStateChange(taggedValue.getValue(), taggedValue.getKey());
        return null;
    }

    public interface StateListener<T> {
        void onStateChange(T arg, long arg2);
    }

    private void notifyTask(TaggedValue<CommandListener> taggedValue) {
        // invokeTask ignores its three int arguments and passes only the array to runTask.
        invokeTask(new Object[]{this, taggedValue}, 724390448, -724390448, System.identityHashCode(this));
    }

    // Decodes an obfuscated string constant through reflectively loaded helper methods.
    private static String decrypt(int blockSize, boolean flag1, int count, String encrypted, int key) {
        // The source characters are shifted by key and mapped one by one through a reflective
        // helper, combined with xKey, into a buffer of count characters. The buffer may then be
        // rotated and then reversed before it becomes a String.
        try {
            char[] encryptedChars = encrypted != null ? encrypted.toCharArray() : null;
            DecodeState2 decodeState = new DecodeState2();
            char[] symbols = new char[count];
            decodeState.index = 0;
            // This loop never increments the index itself, so it ends only when the second
            // reflective call moves decodeState.index forward.
            while (decodeState.index < count) {
                decodeState.current = encryptedChars[decodeState.index];
                symbols[decodeState.index] = (char) (decodeState.current + key);
                int index = decodeState.index;
                Object obj;
                {
                    Object[] arrayOfObject = new Object[2];
                    arrayOfObject[1] = xKey;
                    arrayOfObject[0] = (int) symbols[index];
                    // The Method is looked up once per cache key and reused on later calls.
                    Object localObject1 = ReflectionCache.cache.get(-1321112134);
                    if (localObject1 == null) {
                        localObject1 = ((Class) ReflectionCache.loadClass((char) 0, 990, 16)).getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-1321112134, localObject1);
                    }
                    obj = ((Method) localObject1).invoke(null, arrayOfObject);
                }
                // The helper must return a Character, or the cast throws.
                symbols[index] = (Character) obj;
                {
                    Object[] arrayOfObject = new Object[2];
                    arrayOfObject[1] = decodeState;
                    arrayOfObject[0] = decodeState;
                    Object localObject1 = ReflectionCache.cache.get(-1591734987);
                    if (localObject1 == null) {
                        localObject1 = ((Class) ReflectionCache.loadClass((char) 1202, 292, 47)).getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1591734987, localObject1);
                    }
                    ((Method) localObject1).invoke(null, arrayOfObject);
                }
            }
            // Rotates left by blockSize. Example: with count 5 and blockSize 2, a b c d e becomes
            // c d e a b. A blockSize larger than count makes arraycopy throw.
            if (blockSize > 0) {
                decodeState.rotation = blockSize;
                char[] tmp = new char[count];
                System.arraycopy(symbols, 0, tmp, 0, count);
                System.arraycopy(tmp, 0, symbols, count - decodeState.rotation, decodeState.rotation);
                System.arraycopy(tmp, decodeState.rotation, symbols, 0, count - decodeState.rotation);
            }
            // Reverses the buffer, so tmp[i] takes symbols[count - 1 - i]. The index again
            // advances only through the reflective call.
            if (flag1) {
                char[] tmp = new char[count];
                decodeState.index = 0;
                while (decodeState.index < count) {
                    tmp[decodeState.index] = symbols[count - decodeState.index - 1];
                    {
                        Object[] arrayOfObject = new Object[2];
                        arrayOfObject[1] = decodeState;
                        arrayOfObject[0] = decodeState;
                        Object localObject1 = ReflectionCache.cache.get(-1591734987);
                        if (localObject1 == null) {
                            localObject1 = ((Class) ReflectionCache.loadClass((char) 1202, 292, 47)).getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1591734987, localObject1);
                        }
                        ((Method) localObject1).invoke(null, arrayOfObject);
                    }
                }
                symbols = tmp;
            }
            // intern makes equal results share one String instance.
            return new String(symbols).intern();
        } catch (Throwable throwable) {
            // Method.invoke wraps failures from the helper in InvocationTargetException, so the
            // cause is rethrown when present to surface the underlying error.
            if (throwable.getCause() != null)
                throw sneakyThrow(throwable.getCause());
            throw sneakyThrow(throwable);
        }
    }

    // Reflective entry point that forwards to runTask.
    public static Object invokeTask(Object[] params, int first, int second, int hash) {
        // The three int arguments are ignored.
        return runTask(params);
    }

    /**
     * The cast to the type variable T is unchecked, so checked exceptions leave without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
