package com.assaabloy.mobilekeys.api.internal.retry;

/** Starts transactions and is told when they finish. */
public interface TaskObserver {
    boolean canStart();

    void started(TaskProvider task);

    void finished(TaskProvider task);
}
