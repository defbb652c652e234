package com.assaabloy.mobilekeys.api.internal.retry;

/** The step that a transaction leaves to run once it is done, such as reporting to the callback. */
public interface Task2 {
    void execute();

    boolean isDone();
}
