/*
 * Wraps an Android Handler so runnables can be posted, posted with a delay, posted at the front of
 * the queue, replaced or removed, with each call reporting success as a boolean instead of
 * throwing. A single disabled flag gates these operations: once stopAndPost sets it and clears the
 * handler's queue, later posts are refused with a logged warning, and nothing in this class clears
 * it again. Exceptions raised by the handler are caught and logged through the shared logger. The
 * handler field must be assigned before any method is called. The text of each warning is built at
 * run time by decodeString, which calls helper methods found by reflection and caches them in
 * ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.internal.executor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.runtime.decoder.DecodeState3;

import java.lang.reflect.Method;

abstract class AbstractScheduler implements Scheduler {
    /**
     * Shared static counters that each method advances modulo 128 and tests for parity to choose
     * between branches.
     */
    private static int stateBase = 0;
    private static int stateCounter = 0;
    private static final Log4KeysLogger logger;
    private static int callIndexBase = 0;
    private static int callIndex = 0;
    /**
     * The handler behind every post, removal and looper-thread check; this class never assigns it,
     * so it must be set before the first call.
     */
    Handler handler;
    /**
     * Set once by stopAndPost and never reset here; while it is true, the scheduling methods do
     * not touch the handler.
     */
    private boolean disabled = false;
    private static int lookupKey;
    private static byte[] lookupBytes;
    private static long xorKey;
    static {
        AbstractScheduler.initLookup();
        AbstractScheduler.callIndex = 0;
        AbstractScheduler.callIndexBase = 1;
        AbstractScheduler.stateBase = 0;
        AbstractScheduler.stateCounter = 1;
        AbstractScheduler.initXorKey();
        TextUtils.indexOf("", '0', 0);
        // The logger is created for LooperExecutor, so entries from this class appear under that
        // class's name.
        logger = LoggerFactory2.createLogger(LooperExecutor.class);
        int next = AbstractScheduler.stateCounter + 111;
        AbstractScheduler.stateBase = next % 128;
    }
    @Override
    public boolean post(Runnable runnable) {
        int next = AbstractScheduler.stateBase + 33;
        AbstractScheduler.stateCounter = next % 128;
        // Result reported when the runnable was not posted
        final boolean fallbackResult = next % 2 == 0;
        boolean success;
        try {
            if (!this.disabled) {
                // The boolean from Handler.post is ignored, so success is reported whenever no
                // exception is thrown.
                this.handler.post(runnable);
                success = true;
            } else {
                // decodeString returns nothing and writes its result into this one-element array.
                Object[] message = new Object[1];
                decodeString("", 59453 - Color.blue(0), message);
                logger.warn(((String) message[0]).intern());
                success = fallbackResult;
            }
        } catch (final Exception ex) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Object[] message = new Object[1];
            decodeString("", Long.signum(elapsedRealtime) + 10336, message);
            logger.warn(((String) message[0]).intern(), ex);
            success = fallbackResult;
        }
        next = AbstractScheduler.stateCounter + 109;
        AbstractScheduler.stateBase = next % 128;
        return success;
    }
    /**
     * Works like post, but the handler delays the runnable by delayMillis on its uptime clock;
     * when disabled or failing, it logs a warning and leaves success false.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        int next = AbstractScheduler.stateBase + 37;
        AbstractScheduler.stateCounter = next % 128;
        boolean success = false;
        try {
            if (!this.disabled) {
                this.handler.postDelayed(runnable, delayMillis);
                success = true;
            } else {
                Object[] message = new Object[1];
                decodeString("", 59453 - View.resolveSizeAndState(0, 0, 0), message);
                logger.warn(((String) message[0]).intern());
            }
        } catch (final Exception ex) {
            Object[] message = new Object[1];
            decodeString("", MotionEvent.axisFromString("") + 10338, message);
            logger.warn(((String) message[0]).intern(), ex);
        }
        next = AbstractScheduler.stateCounter + 1;
        AbstractScheduler.stateBase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return success;
    }
    /**
     * On the handler's looper thread, the runnable runs synchronously before this method returns;
     * from any other thread it is placed at the front of the queue. Returns false when disabled or
     * on any exception, including one thrown by the runnable itself when it runs inline.
     */
    public boolean postAtFront(Runnable runnable) {
        int next = AbstractScheduler.stateCounter + 109;
        int state = next % 128;
        AbstractScheduler.stateBase = state;
        try {
            if (this.disabled) {
                Object[] message = new Object[1];
                decodeString("", TextUtils.lastIndexOf("", '0', 0) + 62862, message);
                logger.warn(((String) message[0]).intern());
                return false;
            }
            state += 35;
            AbstractScheduler.stateCounter = state % 128;
            boolean onLooperThread;
            if (state % 2 != 0) {
                onLooperThread = isOnLooperThread();
            } else {
                onLooperThread = isOnLooperThread();
                int division = 32 / 0;
            }
            // Running inline means the runnable executes before anything already queued, which
            // matches the front-of-queue intent.
            if (onLooperThread) {
                // Already on the looper thread: run immediately
                runnable.run();
                next = AbstractScheduler.stateCounter + 69;
                AbstractScheduler.stateBase = next % 128;
            } else {
                this.handler.postAtFrontOfQueue(runnable);
            }
            return true;
        } catch (final Exception ex) {
            Object[] message = new Object[1];
            decodeString("", android.os.Process.getGidForName("") + 10338, message);
            logger.warn(((String) message[0]).intern(), ex);
            return false;
        }
    }
    @Override
    public boolean replaceDelayed(Runnable runnable, long delayMillis) {
        int next = AbstractScheduler.stateBase + 79;
        AbstractScheduler.stateCounter = next % 128;
        final boolean success = this.remove(runnable) & this.postDelayed(runnable, delayMillis);
        next = AbstractScheduler.stateBase + 37;
        AbstractScheduler.stateCounter = next % 128;
        return success;
    }
    @Override
    public boolean replaceAtFront(Runnable runnable) {
        int next = AbstractScheduler.stateBase + 39;
        AbstractScheduler.stateCounter = next % 128;
        boolean success;
        if (next % 2 == 0) {
            success = this.remove(runnable) & this.postAtFront(runnable);
            int division = 13 / 0;
        } else {
            success = this.remove(runnable) & this.postAtFront(runnable);
        }
        next = AbstractScheduler.stateBase + 101;
        AbstractScheduler.stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return success;
    }
    @Override
    public boolean remove(Runnable runnable) {
        int next = AbstractScheduler.stateBase + 27;
        AbstractScheduler.stateCounter = next % 128;
        boolean removed;
        try {
            if (this.disabled) {
                removed = false;
            } else {
                this.handler.removeCallbacks(runnable);
                next = AbstractScheduler.stateBase + 123;
                AbstractScheduler.stateCounter = next % 128;
                removed = true;
            }
        } catch (final Exception ex) {
            Object[] message = new Object[1];
            decodeString("", TextUtils.lastIndexOf("", '0') + 59334, message);
            logger.warn(((String) message[0]).intern(), ex);
            removed = false;
        }
        next = AbstractScheduler.stateCounter + 113;
        AbstractScheduler.stateBase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return removed;
    }
    /**
     * Stops without posting a final runnable, by delegating to stopAndPost with null.
     */
    public boolean stop() {
        int next = AbstractScheduler.stateCounter + 75;
        AbstractScheduler.stateBase = next % 128;
        final boolean success = this.stopAndPost(null);
        next = AbstractScheduler.stateCounter + 69;
        AbstractScheduler.stateBase = next % 128;
        return success;
    }
    /**
     * Disables the scheduler, drops all pending work on the handler, optionally posts one final
     * runnable, then calls finishStop. A second call returns false immediately, so the final
     * runnable and finishStop go through this path at most once per instance.
     */
    public boolean stopAndPost(Runnable postStopRunnable) {
        int next = AbstractScheduler.stateBase + 79;
        int state = next % 128;
        AbstractScheduler.stateCounter = state;
        try {
            if (this.disabled) {
                return false;
            }
            state += 7;
            AbstractScheduler.stateBase = state % 128;
            // The flag is set before the queue is cleared, so any later post or postDelayed is
            // refused, including one made from inside the final runnable.
            this.disabled = true;
            // A null token tells the handler to remove all callbacks and messages, whatever token
            // they carry.
            this.handler.removeCallbacksAndMessages(null);
            if (postStopRunnable != null) {
                next = AbstractScheduler.stateCounter + 29;
                AbstractScheduler.stateBase = next % 128;
                if (next % 2 == 0) {
                    // Posted straight to the handler rather than through post(), because the
                    // disabled flag is already set and post() would refuse it.
                    this.handler.post(postStopRunnable);
                } else {
                    this.handler.post(postStopRunnable);
                    ((Object) null).hashCode();
                    throw null;
                }
            }
            this.finishStop();
            return true;
        } catch (final Exception ex) {
            Object[] message = new Object[1];
            decodeString("", 44351 - Color.green(0), message);
            logger.warn(((String) message[0]).intern(), ex);
            return false;
        }
    }
    public boolean isDisabled() {
        int counter = AbstractScheduler.stateCounter;
        int next = counter + 3;
        AbstractScheduler.stateBase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        final boolean result = this.disabled;
        counter += 19;
        AbstractScheduler.stateBase = counter % 128;
        return result;
    }
    /**
     * Compares the calling thread with the thread of the handler's looper; postAtFront uses the
     * result to choose between running inline and queueing.
     */
    public boolean isOnLooperThread() {
        int next = AbstractScheduler.stateCounter + 25;
        AbstractScheduler.stateBase = next % 128;
        Thread thread = Thread.currentThread();
        boolean success;
        if (next % 2 != 0) {
            success = thread.equals(this.handler.getLooper().getThread());
            int division = 18 / 0;
        } else {
            success = thread.equals(this.handler.getLooper().getThread());
        }
        return success;
    }
    /**
     * Called at the end of a successful stopAndPost, after the queue is cleared and any final
     * runnable is posted; it is protected so subclasses can add their own stop work.
     */
    protected void finishStop() {
        int next = AbstractScheduler.stateBase + 29;
        AbstractScheduler.stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
    /**
     * Sets the value that decodeString combines with a second constant to form the mask applied to
     * each decoded value.
     */
    static void initXorKey() {
        AbstractScheduler.xorKey = -2309512429064424622L;
    }
    /**
     * Sets the byte table read by decodeMethodName; the static initializer runs it before anything
     * is decoded.
     */
    static void initLookup() {
        AbstractScheduler.lookupBytes = new byte[]{};
        AbstractScheduler.lookupKey = 24;
    }
    // Decodes an obfuscated string and stores the result in out[0]
    private static void decodeString(String encoded, int seed, Object[] out) {
        try {
            int baseIndex = AbstractScheduler.callIndexBase;
            int next = baseIndex + 107;
            AbstractScheduler.callIndex = next % 128;
            char[] chars;
            if (encoded != null) {
                baseIndex += 109;
                AbstractScheduler.callIndex = baseIndex % 128;
                if (baseIndex % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = null;
            }
            DecodeState3 state = new DecodeState3();
            state.seed = seed;
            // chars is null when encoded is null, so a null input fails here, and the outer catch
            // rethrows the failure.
            int length = chars.length;
            long[] decoded = new long[length];
            state.position = 0;
            Throwable failure;
            while (true) {
                if (state.position >= chars.length) {
                    char[] result = new char[length];
                    state.position = 0;
                    while (true) {
                        if (state.position >= chars.length) {
                            out[0] = new String(result);
                            return;
                        }
                        result[state.position] = (char) (int) decoded[state.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // On a cache miss, the class is loaded and the method name is built by
                            // decodeMethodName, then the Method is stored under the same key for
                            // later calls.
                            Object method = ReflectionCache.methodCache.get(839647612);
                            if (method == null) {
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.loadClass((char) (fraction
                                        > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        1006 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        TextUtils.getOffsetBefore("", 0) + 15);
                                byte zero = (byte) 0;
                                byte nameOffset = (byte) zero;
                                Object[] name = new Object[1];
                                decodeMethodName(zero, nameOffset, (byte) nameOffset, name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(839647612, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    break;
                }
                int position = state.position;
                char current = chars[state.position];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(19467782);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity()
                                >> 16), TextUtils.indexOf("", '0', 0, 0) + 2234, 19 - Color.green(0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(19467782, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // The mask is xorKey combined with a fixed constant, not xorKey alone.
                decoded[position] = value ^ (AbstractScheduler.xorKey ^ 0x2c16bbe08905f4efL);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(839647612);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getDoubleTapTimeout()
                                >> 16), 1006 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                15 - Drawable.resolveOpacity(0, 0));
                        byte zero = (byte) 0;
                        byte nameOffset = (byte) zero;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, nameOffset, (byte) nameOffset, name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(839647612, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Reflection wraps exceptions from a helper in InvocationTargetException, so the
            // underlying cause is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves decodeString as an unchecked throw.
            throw rethrow(thrown);
        }
    }
    /**
     * Fills a buffer of length*3+1 bytes. It starts from a carry derived from base and writes the
     * carry's low byte at each step, then subtracts the next byte of lookupBytes from the carry.
     * With a length of 0, as both callers pass, the loop writes one byte and returns before
     * reading the table.
     */
    private static void decodeMethodName(final short length, byte offset, byte base, final Object[] target) {
        final byte[] data = AbstractScheduler.lookupBytes;
        int countDown = length * 3;
        int dataPointer = 4 + offset * 4;
        int carry = 74 + base * 4;
        final byte[] buffer = new byte[countDown + 1];
        int position = 0;
        if (data == null) {
            dataPointer++;
            carry += -countDown;
        }
        while (true) {
            buffer[position] = (byte) carry;
            if (position == countDown) {
                // With a high byte of 0, each byte becomes the char with the same low eight bits.
                target[0] = new String(buffer, 0);
                return;
            }
            ++position;
            byte delta = data[dataPointer];
            dataPointer++;
            carry += -delta;
        }
    }
    /**
     * The unchecked generic cast lets a checked Throwable escape without a throws clause. The
     * return type lets callers write throw rethrow(...), but the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
