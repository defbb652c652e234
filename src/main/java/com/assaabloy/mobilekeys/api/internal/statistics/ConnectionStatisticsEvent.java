package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Map;

/** A reader connection opened or closed, with its counters. */
public final class ConnectionStatisticsEvent extends StatisticsEvent {
    private final EventCategory category;
    private final int apduCount;
    private final long duration;
    private final String readerId;
    private final long bytesSent;
    private final long bytesReceived;
    private final long transactionTime;
    private final String detail;

    public ConnectionStatisticsEvent(EventCategory category, int apduCount, long duration, String readerId,
            long bytesSent, long bytesReceived, long transactionTime, String detail) {
        this.category = category;
        this.apduCount = apduCount;
        this.duration = duration;
        this.readerId = readerId;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.transactionTime = transactionTime;
        this.detail = detail;
    }

    public EventCategory category() {
        return category;
    }

    @Override
    public String name() {
        return category.name();
    }

    @Override
    public Map<String, Object> values() {
        return mapOf("apduCount", apduCount, "duration", duration, "readerId", readerId, "bytesSent", bytesSent,
                "bytesReceived", bytesReceived, "transactionTime", transactionTime, "detail", detail);
    }
}
