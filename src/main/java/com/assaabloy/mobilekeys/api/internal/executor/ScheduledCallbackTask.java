/*
 * A Runnable that passes its payload to a ResultCallback when run, but only while its scheduled
 * flag is set. A repeating task re-posts itself through the Scheduler with the same delay. Callers
 * set payload and scheduled and post the task, and clearing scheduled turns a run that is still
 * queued into a no-op.
 */
package com.assaabloy.mobilekeys.api.internal.executor;

public final class ScheduledCallbackTask<TCallbackObject> implements Runnable {
    private final boolean repeating;
    private final ResultCallback<TCallbackObject> callback;
    public final long delayMillis;
    public final Scheduler scheduler;
    public boolean scheduled;
    public TCallbackObject payload;
    public ScheduledCallbackTask(final Scheduler scheduler, final ResultCallback<TCallbackObject> callback, final long delayMillis) {
        this(scheduler, callback, delayMillis, false);
    }
    public ScheduledCallbackTask(final Scheduler scheduler, final ResultCallback<TCallbackObject> callback, final long delayMillis, final boolean repeating) {
        this.scheduler = scheduler;
        this.delayMillis = delayMillis;
        this.callback = callback;
        this.repeating = repeating;
        this.scheduled = false;
    }
    @Override
    public final void run() {
        if (this.scheduled) {
            this.callback.onResult(this.payload);
            if (this.repeating) {
                // replaceDelayed drops any duplicate pending copy before re-posting, so at most
                // one copy stays queued per scheduler.
                this.scheduler.replaceDelayed(this, this.delayMillis);
                this.scheduled = true;
                return;
            } else {
                this.scheduled = false;
            }
        }
    }

}
