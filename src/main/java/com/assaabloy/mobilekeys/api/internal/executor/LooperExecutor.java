package com.assaabloy.mobilekeys.api.internal.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** A scheduler that runs its tasks on one looper thread: a given looper, or a thread of its own. */
public final class LooperExecutor extends AbstractScheduler {
    private final HandlerThread thread;

    public LooperExecutor(Looper looper) {
        this.thread = null;
        this.handler = new Handler(looper);
    }

    public LooperExecutor(String threadName) {
        this.thread = new HandlerThread(threadName);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    @Override
    protected void finishStop() {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
