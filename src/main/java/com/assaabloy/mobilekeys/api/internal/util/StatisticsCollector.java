package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;

import java.util.EnumMap;
import java.util.Map;

/** Counts the steps of BLE openings and reports each finished reader session with the device it ran on. */
public final class StatisticsCollector {
    /** Counts steps by type; each step is also reported. */
    public final class Recorder {
        private final Map<StatisticsEvent.Type, Integer> counts = new EnumMap<>(StatisticsEvent.Type.class);

        public synchronized void record(final StatisticsEvent.Type type) {
            final int count = counts.containsKey(type) ? counts.get(type) + 1 : 1;
            counts.put(type, count);
            statistics.report(new StatisticsEvent() {
                @Override
                public String name() {
                    return type.name();
                }

                @Override
                public Map<String, Object> values() {
                    return mapOf("count", count, "device", settings.getDeviceName());
                }
            });
        }

        public synchronized int count(StatisticsEvent.Type type) {
            return counts.containsKey(type) ? counts.get(type) : 0;
        }
    }

    public final Recorder recorder = new Recorder();
    private final StatisticsReporter statistics;
    private final DeviceState settings;

    public StatisticsCollector(StatisticsReporter statistics, DeviceState settings) {
        this.statistics = statistics;
        this.settings = settings;
    }

    /** Reports a finished reader session: how it opened, how it ended and how long since the connection started. */
    public void recordSession(final BleSessionReport report, long connectStartTime) {
        final long duration = System.currentTimeMillis() - connectStartTime;
        statistics.report(new StatisticsEvent() {
            @Override
            public String name() {
                return "BLE_SESSION";
            }

            @Override
            public Map<String, Object> values() {
                return mapOf("action", String.valueOf(report.getAction()), "status",
                        String.valueOf(report.getOpeningStatus()), "attempts", report.getConnectionAttempts(),
                        "disconnectState", String.valueOf(report.getDisconnectState()), "durationMillis", duration,
                        "device", settings.reportContext());
            }
        });
    }
}
