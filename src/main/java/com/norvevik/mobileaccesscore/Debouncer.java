package com.norvevik.mobileaccesscore;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Manages debouncing of callbacks.
 *
 * Keeps track of a set of keys, invoking a callback if the key doesn't receive a new
 * update in the debounce period.
 */

class Debouncer<T> {
  private Callback2<T> callback;
  private int delayMillis;
  /**
   * A single thread runs every task and callback, so callbacks for different keys never overlap.
   */
  private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
  private final ConcurrentHashMap<T, DebounceTask> pending = new ConcurrentHashMap<>();

  public Debouncer(Callback2<T> callback, int delayMillis) {
    this.callback = callback;
    this.delayMillis = delayMillis;
  }

  /**
   * Loops until the key has a live task: either this call inserts a new task and schedules it, or
   * it extends an existing one. If the existing task has already started running, extendDeadline
   * returns false and the loop retries the insert.
   */
  void schedule(T key) {
    DebounceTask myTask = new DebounceTask(key);
    DebounceTask existingTask;
    do {
      existingTask = pending.putIfAbsent(key, myTask);
      if (existingTask == null) {
        executor.schedule(myTask, delayMillis, TimeUnit.MILLISECONDS);
      }
    } while (existingTask != null && !existingTask.extendDeadline());
  }

  void shutdown() {
    executor.shutdownNow();
  }

  interface Callback2<T> {
    void onExpired(T key);
  }

  private class DebounceTask implements Runnable {
    private final T key; // map key; needed so we can remove from pending when done
    private final Object lock = new Object(); // monitor to protect deadline
    private long deadline;

    DebounceTask(T key) {
      this.key = key;
      extendDeadline();
    }

    /**
     * Sets the deadline to now + delayMillis. Effectively restarts the timer.
     */
    boolean extendDeadline() {
      synchronized (lock) {
        if (deadline < 0) {
          // Mark that run() has already started and we can't extend our deadline anymore
          return false;
        }
        deadline = System.currentTimeMillis() + delayMillis;
        return true;
      }
    }

    @Override
    public void run() {
      synchronized (lock) {
        // The task is scheduled once per insert; later extensions only move the deadline, so on
        // wake-up it reschedules itself for the remaining time instead of firing early.
        long remainingTime = deadline - System.currentTimeMillis();
        if (remainingTime > 0) {
          // We have another deadline ahead of us, so kick it off there
          executor.schedule(this, remainingTime, TimeUnit.MILLISECONDS);
        } else {
          // Mark deadline in the past to prevent extension
          deadline = -1;
          try {
            OpenpathLogging.d("callback for key " + key);
            callback.onExpired(key);
          } finally {
            // Removed even if the callback throws, so the key can be scheduled again.
            pending.remove(key);
          }
        }
      }
    }
  }
}
