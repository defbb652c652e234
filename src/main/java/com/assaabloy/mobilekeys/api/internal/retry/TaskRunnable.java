package com.assaabloy.mobilekeys.api.internal.retry;

/** Runs the task that a finished transaction left. */
final class TaskRunnable implements Runnable {
    private final Task2 task;

    TaskRunnable(Task2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
