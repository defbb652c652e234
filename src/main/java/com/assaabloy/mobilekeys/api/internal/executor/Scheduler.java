/*
 * The scheduling contract ScheduledCallbackTask depends on; each method reports success as a
 * boolean.
 */
package com.assaabloy.mobilekeys.api.internal.executor;

public interface Scheduler {
    boolean post(Runnable runnable);
    boolean replaceAtFront(Runnable runnable);
    boolean replaceDelayed(Runnable runnable, long delayMillis);
    boolean remove(Runnable runnable);
}
