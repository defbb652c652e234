package com.assaabloy.mobilekeys.api.internal.retry;

/** A transaction: running it gives the task that reports its outcome. */
public interface TaskProvider {
    Task2 getTask() throws Exception;
}
