package com.assaabloy.mobilekeys.api.ble.filter;

import android.os.SystemClock;

/**
 * Moving-average filter: each sample moves the value by the given share of its distance to it.
 * A sample that comes after a silence longer than the memory starts the value afresh.
 */
public final class AmnesiacArmaSignalFilter implements SignalFilter {
    private final double coefficient;
    private final long memoryMillis;
    private double value;
    private long lastSampleTime = -1L;

    public AmnesiacArmaSignalFilter(double coefficient, long memoryMillis) {
        this.coefficient = coefficient;
        this.memoryMillis = memoryMillis;
    }

    @Override
    public double filter(double sample) {
        long now = SystemClock.elapsedRealtime();
        if (lastSampleTime < 0 || now - lastSampleTime > memoryMillis) {
            value = sample;
        } else {
            value = value + coefficient * (sample - value);
        }
        lastSampleTime = now;
        return value;
    }
}
