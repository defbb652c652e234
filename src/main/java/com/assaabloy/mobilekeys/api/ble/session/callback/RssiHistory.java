/*
 * Per-device record of RSSI: a signal filter, a queue of timestamps, and the last raw and filtered
 * readings. Fields are public and mutable, with no locking.
 */
package com.assaabloy.mobilekeys.api.ble.session.callback;

import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.ArrayDeque;
import java.util.Queue;

public final class RssiHistory {
    public final SignalFilter filter;
    /**
     * 50 is only the initial capacity; ArrayDeque grows, so nothing here limits how many
     * timestamps it holds.
     */
    public final Queue<Long> timestamps = new ArrayDeque<>(50);
    public int pendingCount;
    public long lastTimestamp;
    public int lastRssi;
    public int filteredRssi;

    public RssiHistory(SignalFilter filter) {
        this.filter = filter;
        // Starts at -127 until the first reading is stored.
        this.lastRssi = -127;
    }

    public RssiHistory() {
        // Default filter built with 0.6 and 2000 milliseconds.
        this(new AmnesiacArmaSignalFilter(0.6, 2_000L));
    }
}
