/*
 * Runs each submitted runnable asynchronously on the main thread by posting it to one shared
 * Handler bound to the main looper.
 */
package com.assaabloy.mobilekeys.api.internal.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    private static final Handler mainHandler;
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public final void execute(final Runnable runnable) {
        MainThreadExecutor.mainHandler.post(runnable);
    }
}
