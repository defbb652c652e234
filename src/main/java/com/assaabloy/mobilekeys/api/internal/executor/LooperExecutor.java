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

    /** Posts the task args[1] on the executor args[0]: the static entry that the BLE connection manager calls. */
    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        return ((LooperExecutor) args[0]).post((Runnable) args[1]);
    }

    @Override
    protected void finishStop() {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
