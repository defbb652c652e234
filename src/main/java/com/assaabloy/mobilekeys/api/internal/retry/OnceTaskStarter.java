package com.assaabloy.mobilekeys.api.internal.retry;

/** Runs a transaction once, without retries, on the work executor, then runs the task it leaves. */
final class OnceTaskStarter implements Runnable {
    private final TaskProvider task;
    private final java.util.concurrent.Executor workExecutor;

    OnceTaskStarter(TaskProvider task, java.util.concurrent.Executor workExecutor) {
        this.task = task;
        this.workExecutor = workExecutor;
    }

    @Override
    public void run() {
        workExecutor.execute(() -> {
            try {
                Task2 next = task.getTask();
                if (next != null) {
                    next.execute();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
