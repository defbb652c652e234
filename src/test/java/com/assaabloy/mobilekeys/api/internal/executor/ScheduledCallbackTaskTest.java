package com.assaabloy.mobilekeys.api.internal.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScheduledCallbackTaskTest {

    /** Records what the task asks of its scheduler. */
    private static final class RecordingScheduler implements Scheduler {
        final List<Long> delays = new ArrayList<>();

        @Override
        public boolean post(Runnable runnable) {
            return true;
        }

        @Override
        public boolean replaceAtFront(Runnable runnable) {
            return true;
        }

        @Override
        public boolean replaceDelayed(Runnable runnable, long delayMillis) {
            delays.add(delayMillis);
            return true;
        }

        @Override
        public boolean remove(Runnable runnable) {
            return true;
        }
    }

    @Test
    public void repeatingTaskDeliversPayloadAndSchedulesItselfAgain() {
        RecordingScheduler scheduler = new RecordingScheduler();
        List<String> results = new ArrayList<>();
        ScheduledCallbackTask<String> task = new ScheduledCallbackTask<>(scheduler, results::add, 250L, true);
        task.payload = "tick";
        task.scheduled = true;

        task.run();

        assertEquals(List.of("tick"), results);
        assertEquals(List.of(250L), scheduler.delays);
        assertTrue(task.scheduled);
    }

    @Test
    public void oneShotTaskRunsOnceAndIsNotScheduledAgain() {
        RecordingScheduler scheduler = new RecordingScheduler();
        List<String> results = new ArrayList<>();
        ScheduledCallbackTask<String> task = new ScheduledCallbackTask<>(scheduler, results::add, 250L);
        task.payload = "once";
        task.scheduled = true;

        task.run();
        task.run();

        assertEquals(List.of("once"), results);
        assertTrue(scheduler.delays.isEmpty());
        assertFalse(task.scheduled);
    }
}
